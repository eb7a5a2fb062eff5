/*
 * Handles the choice list opened by SendLetterItemListener. Item 0 opens a confirmation with ok
 * and cancel buttons. Item 1 copies the selected letter's content to the clipboard and shows a
 * toast. Item 2 dismisses the dialog.
 */
package com.sylevo.olympic.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.sylevo.olympic.R;

final class SendLetterDialogListener implements DialogInterface.OnClickListener {
	private SendLetterItemListener owner;

	SendLetterDialogListener(SendLetterItemListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int position) {
		if (position == 0) {
			// In the confirmation, ok goes to ResendClickListener and cancel to
			// DismissDialogListener, both bound to the activity.
			SendLetterActivity sendLetterActivity = owner.activity;
			AlertDialog.Builder builder = new AlertDialog.Builder(
					sendLetterActivity);
			builder.setMessage(R.string.affirm_delect).setPositiveButton(
					R.string.ok, new ResendClickListener(sendLetterActivity))
					.setNegativeButton(R.string.cancel,
							new DismissDialogListener(sendLetterActivity))
					.show();
		} else if (position == 1) {
			// dataSource is filled by SendLetterItemListener before this dialog opens, so content
			// reflects the tapped row.
			ClipboardManager clip = (ClipboardManager) owner.activity
					.getSystemService("clipboard");
			clip.setText(owner.activity.dataSource.content);
			Toast.makeText(owner.activity, "已复制到剪切板中", Toast.LENGTH_SHORT).show();
		} else if (position == 2) {
			dialog.dismiss();
		}
	}
}
