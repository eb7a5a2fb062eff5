/*
 * Live nickname filter for SearchContactActivity. onTextChanged swaps the adapter's cursor.
 * Non-empty text searches CaiboDao by nickname and shows the typed-name and online-search rows in
 * place of the loading footer. Empty text removes those rows, restores the footer and reloads the
 * full friend list.
 */
package com.sylevo.olympic.activity;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;

import com.sylevo.olympic.database.CaiboDao;

final class SearchTextWatcher implements TextWatcher
{
	/**
	 * Records whether the two search rows are attached, so typing more characters does not add
	 * them again.
	 */
	private boolean footersAdded;
	private SearchContactActivity activity;

	SearchTextWatcher(SearchContactActivity activity)
	{
		this.activity = activity;
		footersAdded = false;
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (s.length() > 0)
		{
			if (!footersAdded)
			{
				// The loading footer is hidden first, so the two search rows are the only footers
				// while text is present.
				activity.listController.setFooterVisible(false);
				activity.listView.addFooterView(activity.headerView);
				activity.listView.addFooterView(activity.onlineHeaderView);
				footersAdded = true;
			}
			Cursor newCursor = CaiboDao.getInstance().searchFriendsByNickname(activity, activity.userId, s.toString());
			activity.contactCursorAdapter.changeCursor(newCursor);
			// The typed-name row shows the text with "@" in front, and ContactListCallback returns
			// it as-is when tapped.
			activity.headerView.setText("@" + s);
		} else
		{
			// These rows have to come off before setFooterVisible(true), which adds the loading
			// footer only when no footer at all is attached.
			activity.listView.removeFooterView(activity.headerView);
			activity.listView.removeFooterView(activity.onlineHeaderView);
			activity.listController.setFooterVisible(true);
			
			Cursor newCursor = CaiboDao.getInstance().queryFriends(activity, activity.userId, 7);
			activity.contactCursorAdapter.changeCursor(newCursor);
			footersAdded = false;
		}
	}
}
