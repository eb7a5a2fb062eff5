/*
 * Routes taps and load-more events in the friend list. friendKey sets the mode. Keys 1, 2 and 3
 * open the tapped user's profile. Key 6 either returns "@nickname" to the caller or opens the
 * profile. Key 5 returns the nickname and user id. Other keys ignore taps.
 */
package com.sylevo.olympic.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.UserProfile;

final class FriendItemClickListener implements BlogActionListener {
    private FriendActivity activity;

    FriendItemClickListener(FriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refresh() {
        // Asking for more rows loads the next batch of friends.
        activity.loadMoreFriends();
    }

    @Override
    public void onItemAction(TimelineListController ctr, View view, int position) {
        if (1 == activity.friendKey
            || 2 == activity.friendKey
            || 3 == activity.friendKey
            || 6 == activity.friendKey
            || 5 == activity.friendKey) {
            // The cursor row is one below the list position.
            Cursor cursor = activity.friendAdapter.getCursor(position - 1);
            UserProfile user = CaiboDao.getInstance().readFriend(cursor, null);
            String userId = user.userId;
            String nickName = user.nickname;
            if (3 == activity.friendKey) {
                // The last argument to newIntent depends on the key: 3 for key 3, 0 for keys 1 and
                // 6, 1 for key 2.
                Intent intent = PersonalInformationActivity.newIntent(activity, userId, nickName, 3);
                activity.startActivity(intent);
            } else if (1 == activity.friendKey) {
                Intent intent = PersonalInformationActivity.newIntent(activity, userId, nickName, 0);
                activity.startActivity(intent);
            } else if (6 == activity.friendKey) {
                // With selectFriend set, the "@" prefixed nickname goes back as the result and the
                // list closes.
                if (activity.selectFriend) {
                    Intent intent = new Intent(activity, SearchContactActivity.class);
                    intent.putExtra("friend_nickname_key", "@" + nickName);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    Intent intent = PersonalInformationActivity.newIntent(activity, userId, nickName, 0);
                    activity.startActivity(intent);
                }
            } else if (2 == activity.friendKey) {
                Intent intent = PersonalInformationActivity.newIntent(activity, userId, nickName, 1);
                activity.startActivity(intent);
            } else if (5 == activity.friendKey) {
                // Key 5 returns both nickname and user id and closes the list without opening a
                // profile.
                Intent intent = new Intent();
                intent.putExtra("friend_nickname_key", nickName);
                intent.putExtra("friend_user_id",userId);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
