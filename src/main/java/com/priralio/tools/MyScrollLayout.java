/*
 * Lays the children side by side, each measured with this layout's own specs, so page n starts at
 * n times the width. A drag scrolls the content with the finger, and lifting hands off to
 * snapToScreen. That method clamps the target, starts a Scroller animation and notifies the
 * listener at once. computeScroll then advances the scroll each frame until the Scroller finishes.
 * mCurScreen is the shared state that keeps the right page in view after a re-measure.
 */
package com.priralio.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pages, one child per screen, each as wide as this layout. A swipe or snapToScreen
 * moves to a screen and tells the OnViewChangeListener.
 */
public class MyScrollLayout extends ViewGroup {
	private Scroller mScroller;
	private int mCurScreen;
	private float mLastMotionX;
	private OnViewChangeListener mOnViewChangeListener;

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-applies the current page's offset after every measure, so a new width still shows
		// page mCurScreen rather than a stale pixel offset.
		scrollTo(mCurScreen * getMeasuredWidth(), 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	public void snapToScreen(int whichScreen) {
		// Clamps to a real page: -1 becomes 0, and 5 with three children becomes 2; with no
		// children the min gives -1 and the max lifts it to 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration equals the distance in pixels, so a 480-pixel move lasts 480 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		mCurScreen = whichScreen;
		invalidate();
		if (mOnViewChangeListener != null) {
			// The listener hears the new page when the animation starts, not when it ends.
			mOnViewChangeListener.OnViewChange(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset stays true while the animation runs; postInvalidate asks for another
		// frame, and that frame calls computeScroll again.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch during an animation stops it where it is, so the drag carries on from the
			// current offset.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left (x falling) gives a positive delta and scrolls toward the next
			// page; no bounds are applied while dragging.
			scrollBy((int) (mLastMotionX - event.getX()), 0);
			mLastMotionX = event.getX();
			break;
		// Rounds to the nearest page: at width 480, scrollX 700 gives (700 + 240) / 480 = 1.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Settles on the screen that covers most of the view.
			snapToScreen((getScrollX() + getWidth() / 2) / Math.max(getWidth(), 1));
			break;
		}
		// Consuming every event keeps the MOVE and UP of the same gesture coming here.
		return true;
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		// Holds one listener only: a second call replaces the first, and null turns notification
		// off.
		mOnViewChangeListener = listener;
	}
}
