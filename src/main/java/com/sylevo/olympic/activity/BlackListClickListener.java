/*
 * Asks the user to confirm removing someone from the blacklist when a row's button is clicked. A
 * confirmed choice goes to RemoveBlackListClickListener and a cancel goes to FriendNoOpListener.
 */
package com.sylevo.olympic.activity;

import android.app.AlertDialog;
import android.view.View;

import com.sylevo.olympic.R;
import com.zentarex.common.util.log.AppLog;

final class BlackListClickListener implements View.OnClickListener {

	private FriendActivity activity;

	BlackListClickListener(FriendActivity owneractivity) {
		activity = owneractivity;
	}

	@Override
	public final void onClick(View v) {
		// Only friendKey 3 reacts to the click; under every other key the click falls through and
		// does nothing.
		switch (activity.friendKey) {
		case 3:
			AppLog.debug("FriendActivity", "black");
			// The view's tag must be a String holding the user id, or this cast throws.
			String value = (String) v.getTag();

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder
					.setTitle(R.string.message_alert)
					.setMessage(R.string.makesure_remove_black_user)
					.setPositiveButton(R.string.ok,
							new RemoveBlackListClickListener(activity, value))
					.setNegativeButton(R.string.cancel,
							new FriendNoOpListener(activity)).show();

			break;

		default:
			break;
		}
	}
}
