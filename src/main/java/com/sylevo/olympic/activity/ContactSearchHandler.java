/*
 * Receives favorite-search results for SearchContactActivity. postEvent stores any returned
 * profiles through CaiboDao.insertFriends with the user id and 7 (the same value SearchTextWatcher
 * passes to queryFriends), bumps reserved on a non-empty reply and forwards only the count;
 * handleMessage closes the static progress dialog and requeries the list.
 */
package com.sylevo.olympic.activity;

import android.os.Message;

import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.UserProfile;

final class ContactSearchHandler extends MessageForwardingHandler
{
	private SearchContactActivity activity;

	ContactSearchHandler(SearchContactActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void postEvent(int code, int command, int version, Object data)
	{
		UserProfile[] profiles = (UserProfile[]) data;
		int size = 0;
		if (profiles != null && profiles.length > 0)
		{
			size = profiles.length;
			CaiboDao.getInstance().insertFriends(activity, activity.userId, 7, profiles);
		}

		if (size > 0)
			activity.reserved += 1;

		// The profile count goes in place of the version and the data is dropped, because the
		// profiles already live in the database.
		super.postEvent(code, command, size, null);
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (SearchContactActivity.progressDialog != null && SearchContactActivity.progressDialog.isShowing())
		{
			SearchContactActivity.progressDialog.dismiss();
			SearchContactActivity.progressDialog = null;
		}
		if (msg.what == 0)
		{
			// The footer is kept only when arg2 is exactly 30; with 12 or 0, requeryCursor removes
			// it.
			boolean addFooter = (msg.arg2 == 30);
			// 添加footer
			activity.listController.requeryCursor(addFooter);
			// 131 ends the pull-to-refresh state through setRefreshing(false), and 132 resets the
			// footer through setLoadingState(false); other commands change neither.
			if (msg.arg1 == 131)
			{
				activity.listController.setRefreshing(false);
			} else if (msg.arg1 == 132)
			{
				activity.listController.setLoadingState(false);
			}
		}
	}
}
