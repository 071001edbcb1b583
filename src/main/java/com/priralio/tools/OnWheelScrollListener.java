/*
 * WheelView calls onScrollingStarted on touch down and onScrollingFinished on lift or cancel, in
 * the order the listeners were added.
 */
package com.priralio.tools;

/**
 * Told when a WheelView starts and stops turning.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
