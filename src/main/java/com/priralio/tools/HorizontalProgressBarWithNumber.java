/*
 * Draws the standard horizontal bar first, then writes the whole-number percentage centred over it
 * in black text, sized by screen density.
 */
package com.priralio.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar with the percentage written across it.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		mPaint.setColor(Color.BLACK);
		mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer percentage: progress 37 of max 50 gives 3700 / 50 = 74%; a max of 0 is treated
		// as 1, so there is no division by zero.
		String text = getProgress() * 100 / Math.max(getMax(), 1) + "%";
		// Centred across by the measured text width, and down by moving the baseline half of
		// ascent plus descent, since ascent is negative.
		canvas.drawText(text, (getWidth() - mPaint.measureText(text)) / 2,
				getHeight() / 2 - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
	}
}
