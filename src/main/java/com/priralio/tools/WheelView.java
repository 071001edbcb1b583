/*
 * Shows three rows, each a third of the height: the item before, the current item in black with
 * its label, and the item after in grey. Drag distance builds up in offset, and each full row
 * height moves currentItem by one through setCurrentItem, which wraps or clamps the index. Nothing
 * draws or moves until an adapter is set, and setting one clamps the current item to the new
 * range.
 */
package com.priralio.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of numbers: shows the current item between its neighbours, and a vertical drag turns
 * it one item per row height. Listeners hear when a drag starts and ends.
 */
public class WheelView extends View {
	private NumericWheelAdapter adapter;
	private int currentItem;
	private String label;
	/**
	 * When true, indices wrap past either end; when false they stop there.
	 */
	private boolean isCyclic;
	private float lastY;
	/**
	 * Drag distance not yet turned into whole items; reset on every touch down.
	 */
	private float offset;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * getResources().getDisplayMetrics().density);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// Keeps the current item inside the new range, e.g. day 31 becomes 28 in February.
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		// An empty adapter leaves currentItem at 0, since max(0, min(i, -1)) is 0.
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		// Affects only later moves and draws; currentItem is not rewrapped here.
		this.isCyclic = isCyclic;
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// With no adapter or no items, the index is left unchanged.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (isCyclic) {
			// The double modulo brings negatives into range: with count 12, -1 gives ((-1 % 12) +
			// 12) % 12 = 11, and 12 gives 0.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		currentItem = index;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// At least 1, so a zero-height view cannot spin the while loop below forever.
		int itemHeight = Math.max(getHeight() / 3, 1);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			offset = 0;
			// Listeners hear a start on every touch down, even for a tap that never moves.
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up makes offset positive, which steps to the next item.
			offset += lastY - event.getY();
			lastY = event.getY();
			// Uses up whole rows: with height 60, an offset of 130 steps twice and leaves 10 for
			// the next move.
			while (Math.abs(offset) >= itemHeight) {
				setCurrentItem(currentItem + (offset > 0 ? 1 : -1));
				offset -= offset > 0 ? itemHeight : -itemHeight;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		int itemHeight = getHeight() / 3;
		// i from -1 to 1 fills rows 0, 1 and 2 of the three: previous, current, next.
		for (int i = -1; i <= 1; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				// At the ends of a wheel that does not wrap, the top or bottom row stays blank.
				continue;
			}
			String text = adapter.getItem(index);
			if (i == 0 && label != null) {
				text += label;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Each row's text is centred at row top itemHeight * (i + 1) plus half a row, with the
			// baseline moved by half of ascent plus descent.
			canvas.drawText(text, getWidth() / 2, itemHeight * (i + 1) + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}
}
