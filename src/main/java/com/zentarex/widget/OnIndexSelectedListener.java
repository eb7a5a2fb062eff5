/*
 * Callback that receives the currently selected index as an int.
 */
package com.zentarex.widget;

public interface OnIndexSelectedListener {
	public void onIndexSelected(int currentIndex);
}
