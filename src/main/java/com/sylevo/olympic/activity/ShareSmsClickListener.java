/*
 * Opens the SMS composer prefilled with the given share text.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

final class ShareSmsClickListener implements DialogInterface.OnClickListener {
	private BlogDetailsActivity activity;
	private final String smsBody;
	
	ShareSmsClickListener(BlogDetailsActivity activity, String smsBody) {
		this.activity = activity;
		this.smsBody = smsBody;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A shift key-down is first dispatched to the activity layout; any exception from it is
		// ignored, so the SMS screen always opens.
		try {
			final KeyEvent close = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
			close.dispatch(activity.layout);
		} catch (Exception e) {
			
		}
		// The smsto: URI carries no address, so the user chooses the recipient.
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", smsBody);
		activity.startActivity(intent);
	}
}
