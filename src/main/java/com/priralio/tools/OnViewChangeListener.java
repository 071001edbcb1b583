/*
 * Receives the clamped page index from MyScrollLayout.snapToScreen, called as each snap begins.
 */
package com.priralio.tools;

/**
 * Told by MyScrollLayout which screen it moves to.
 */
public interface OnViewChangeListener {
	public void OnViewChange(int view);
}
