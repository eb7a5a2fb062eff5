/*
 * Handler that updates a count badge: each message it receives sets the button's count.
 */
package com.sylevo.olympic.activity;

import android.os.Handler;
import android.os.Message;

import com.zentarex.widget.WithNewIconButton;

final class PlazaHandler extends Handler {
	private PlazaActivity activity;
	private WithNewIconButton button;
	public PlazaHandler(PlazaActivity activity,WithNewIconButton button){
		this.activity=activity;
		this.button=button;
	}


	@Override
	public final void handleMessage(Message msg) {
		// Only arg2 is read; what and arg1 are ignored.
		button.setCount(msg.arg2);
	}
}
