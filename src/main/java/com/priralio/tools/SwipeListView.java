/*
 * Interception decides, once per gesture, whether a drag is sideways. If it is, onTouchEvent
 * scrolls the touched row's own view between 0 and mRightViewWidth, and on release snaps it fully
 * open or shut. mOpenItemView remembers the one open row, so the next touch on any other row
 * closes it. Vertical gestures fall through to ListView's normal scrolling and clicks.
 */
package com.priralio.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows slide left by a sideways drag to show an action area of getRightViewWidth()
 * at their right end; the adapter lays that area out beyond the row's visible width.
 */
public class SwipeListView extends ListView {
	private int mRightViewWidth;
	private int touchSlop;
	private float mDownX, mDownY;
	private int mStartScroll;
	private boolean mIsHorizontal;
	private View mCurrentItemView;
	private View mOpenItemView;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 80 dp, for example 240 pixels at density 3.
		mRightViewWidth = (int) (80 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public int getRightViewWidth() {
		return mRightViewWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mIsHorizontal = false;
			int position = pointToPosition((int) mDownX, (int) mDownY);
			// Off any row pointToPosition gives INVALID_POSITION (-1), and getChildAt returns null
			// for an index out of range; the null checks below depend on that.
			mCurrentItemView = getChildAt(position - getFirstVisiblePosition());
			// Only one row stays open: touching another closes the open one.
			if (mOpenItemView != null && mOpenItemView != mCurrentItemView) {
				mOpenItemView.scrollTo(0, 0);
				mOpenItemView = null;
			}
			// Starting from the row's current scroll lets an open row be dragged back shut.
			mStartScroll = mCurrentItemView == null ? 0 : mCurrentItemView.getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// Sideways only when the move passes the touch slop and exceeds the vertical move: dx
			// 30 with dy 10 qualifies, while dx 30 with dy 40 stays a list scroll.
			if (mCurrentItemView != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mIsHorizontal = true;
				// Returning true sends the later events of this gesture to onTouchEvent, with
				// mIsHorizontal set.
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mIsHorizontal) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Dragging left raises the scroll: from 0, a 50-pixel move left gives 50. The clamp
			// keeps the row between its resting place and the full width of the action area.
			int x = mStartScroll + (int) (mDownX - ev.getX());
			mCurrentItemView.scrollTo(Math.max(0, Math.min(x, mRightViewWidth)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps at half the area: with 240 pixels, a scroll of 130 opens the row and 110
			// closes it.
			if (mCurrentItemView.getScrollX() > mRightViewWidth / 2) {
				mCurrentItemView.scrollTo(mRightViewWidth, 0);
				mOpenItemView = mCurrentItemView;
			} else {
				mCurrentItemView.scrollTo(0, 0);
				mOpenItemView = null;
			}
			// Cleared so the next gesture starts out treated as vertical.
			mIsHorizontal = false;
			break;
		}
		return true;
	}
}
