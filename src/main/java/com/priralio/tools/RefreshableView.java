/*
 * Intercepts a downward drag only while the wrapped list is at its top, then takes over the touch
 * stream. Each move pushes the header down by half the drag. Lifting past refreshDistance keeps
 * the header showing; lifting short of it hides the header. downY is recorded during interception
 * and shared with onTouchEvent. After onRefresh only the caller's finishRefreshing hides the
 * header, so the caller must call it when its work ends.
 */
package com.priralio.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a list: pulling the list down from its top shows a header, and letting go far enough
 * calls the listener's onRefresh on the UI thread; finishRefreshing hides the header again.
 */
public class RefreshableView extends LinearLayout {
	public interface PullToRefreshListener {
		void onRefresh();
	}

	private PullToRefreshListener mListener;
	private TextView header;
	private AbsListView listView;
	private float downY;
	private int touchSlop;
	private int refreshDistance;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The minimum finger travel before a move counts as a drag, so taps and small jitters stay
		// with the list.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels, for example 180 on a density-3 screen.
		refreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(View.GONE);
		// Added in the constructor, before the inflated children, so the header sits first and
		// above them.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Keeps the last AbsListView child found; if there is none, listView stays null and
		// isListAtTop counts that as being at the top.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AbsListView) {
				listView = (AbsListView) getChildAt(i);
			}
		}
	}

	/**
	 * The id told lists apart in the saved refresh times of the usual version of this view; no
	 * times are kept here.
	 */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		mListener = listener;
	}

	public void finishRefreshing() {
		header.setVisibility(View.GONE);
	}

	private boolean isListAtTop() {
		// At the top when there is no list, the list is empty, or position 0 is the first shown
		// and has not scrolled above the top padding.
		return listView == null || listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// onTouchEvent only sees events after interception, so the DOWN position it measures
			// from must be captured here.
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Steals the gesture only for a downward move beyond the touch slop while at the top;
			// upward moves and moves in mid-list stay with the list.
			return ev.getY() - downY > touchSlop && isListAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float distance = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			header.setVisibility(View.VISIBLE);
			// Half the drag becomes top padding, so a 200-pixel pull moves the prompt down 100
			// pixels; upward drags clamp to 0.
			header.setPadding(0, (int) Math.max(distance / 2, 0), 0, 0);
			// The prompt switches once the pull passes refreshDistance, matching the test on
			// release.
			header.setText(distance > refreshDistance ? "释放立即刷新" : "下拉可以刷新");
			break;
		case MotionEvent.ACTION_UP:
			// A refresh needs both the distance and a listener; without a listener the header just
			// hides.
			if (distance > refreshDistance && mListener != null) {
				header.setPadding(0, 0, 0, 0);
				header.setText("正在刷新...");
				mListener.onRefresh();
			} else {
				finishRefreshing();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			finishRefreshing();
			break;
		}
		// Returning true keeps the rest of the gesture coming here.
		return true;
	}
}
