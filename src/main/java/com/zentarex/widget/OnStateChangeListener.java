/*
 * Callback that reports a loaded flag together with an int size.
 */
package com.zentarex.widget;

public interface OnStateChangeListener {
	public void onStateChanged(boolean loaded, int size);
}
