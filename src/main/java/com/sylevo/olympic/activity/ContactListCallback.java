/*
 * Reacts to list events on SearchContactActivity. refresh asks OlympicService for more favorites,
 * passing the activity's reserved count plus one; ContactSearchHandler raises that count after
 * each non-empty reply. onItemAction turns a tapped row into a result: the typed-name row returns
 * its own text, the online row opens FriendActivity, and a contact row returns "@" plus the stored
 * nickname.
 */
package com.sylevo.olympic.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.UserProfile;
import com.sylevo.olympic.service.OlympicService;

final class ContactListCallback implements BlogActionListener
{
	private SearchContactActivity activity;

	ContactListCallback(SearchContactActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void refresh()
	{
		OlympicService.getInstance().queryFavoriteByKey(activity.userId, activity.reserved + 1, activity.callback);
	}

	@Override
	public void onItemAction(TimelineListController controller, View view, int position)
	{
		// headerView and onlineHeaderView are attached as footer rows by SearchTextWatcher while
		// text is typed, so they are matched by identity before a position is treated as a cursor
		// row.
		if (view.equals(activity.headerView))
		{
			Intent intent = new Intent();
			intent.putExtra("friend_nickname_key", activity.headerView.getText());
			// 放回木有结果
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else if (view.equals(activity.onlineHeaderView))
		{
			String nickName = activity.searchInput.getText().toString();
			Intent intent = FriendActivity.newIntent(activity, nickName, activity.userId, true);
			// Launched for a result with request code 1, and the activity stays open, unlike the
			// other two branches.
			activity.startActivityForResult(intent, 1);
		} else
		{
			// The controller's cursor is moved to this row, and CaiboDao.readFriend builds the
			// profile from it.
			Cursor cursor = activity.listController.getCursor(position);
			UserProfile profile = CaiboDao.getInstance().readFriend(cursor, null);
			Intent intent = new Intent();
			intent.putExtra("friend_nickname_key", "@" + profile.nickname);
			// 返回选中的结果
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
