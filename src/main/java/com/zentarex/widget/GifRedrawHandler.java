/*
 * Any message posted here triggers a redraw of the GifView passed in at construction.
 */
package com.zentarex.widget;

import android.os.Handler;
import android.os.Message;

final class GifRedrawHandler extends Handler {

	private GifView view;

	GifRedrawHandler(GifView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		view.invalidate();
	}
}
