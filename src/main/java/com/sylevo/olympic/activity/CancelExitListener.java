/*
 * When a dialog is cancelled, cancels the pending request identified by EditInfoActivity.taskId
 * and then closes the activity.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class CancelExitListener
implements android.content.DialogInterface.OnCancelListener
{

	@Override
	public final void onCancel(DialogInterface dialoginterface)
	{
		// The request is cancelled first and the activity finished second; both happen on every
		// cancel.
		new CancelRequestListener(activity.taskId).onCancel(dialoginterface);
		activity.finish();
	}

	CancelExitListener(EditInfoActivity editInfoActivity)
	{
	    activity = editInfoActivity;
	}

	private EditInfoActivity activity;
}
