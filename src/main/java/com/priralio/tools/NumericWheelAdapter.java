/*
 * Maps a zero-based wheel index to minValue + index, formatted with the pattern when one is given.
 */
package com.priralio.tools;

/**
 * The numbers min..max for a WheelView, optionally shown through a String.format pattern.
 */
public class NumericWheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public int getItemsCount() {
		// The range includes both ends: 1..12 gives 12 items, and a max below the min gives zero
		// or a negative count.
		return maxValue - minValue + 1;
	}

	public String getItem(int index) {
		int value = minValue + index;
		// With the pattern %02d and min 1, index 4 reads 05.
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
