/*
 * Cancelling the dialog first aborts the pending request held in the activity's requestState, then
 * closes BlogDetailsActivity.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class BlogDetailsCancelListener implements DialogInterface.OnCancelListener {
	
	private BlogDetailsActivity activity;
	
	BlogDetailsCancelListener(BlogDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		new CancelRequestListener(activity.requestState).onCancel(dialog);
		activity.finish();
	}
}
