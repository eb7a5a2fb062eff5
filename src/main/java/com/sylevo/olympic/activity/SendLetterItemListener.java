/*
 * Item action handler for the letter list. Only when the activity's style is 2 does it read the
 * tapped row into activity.dataSource. It then opens a choice dialog handled by
 * SendLetterDialogListener.
 */
package com.sylevo.olympic.activity;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;

import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;

final class SendLetterItemListener implements BlogActionListener {
	final SendLetterActivity activity;
	private byte flag;

	public SendLetterItemListener(SendLetterActivity activity1) {
		activity = activity1;
		flag = 23;
	}

	@Override
	public final void onItemAction(TimelineListController controller,
			View view, int position) {
		if (2 == activity.style) {
			Cursor cursor = activity.listController.getCursor(position);
			SendLetterActivity sendLetterActivity2 = activity;
			CaiboDao.getInstance();
			// Set before the dialog opens, because SendLetterDialogListener copies
			// dataSource.content.
			sendLetterActivity2.dataSource = CaiboDao.readTweetNote(cursor,
					null);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.choose_operation).setItems(
					R.array.send_letter_choice,
					new SendLetterDialogListener(this)).show();
		}
	}

	@Override
	public final void refresh() {
	}
}
