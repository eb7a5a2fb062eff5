/*
 * Forwards each pull-to-refresh event of the friend list to FriendActivity.loadFriends.
 */
package com.sylevo.olympic.activity;

import com.zentarex.widget.RefreshListener;

final class FriendRefreshListener implements RefreshListener {
    private FriendActivity activity;

    FriendRefreshListener(FriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadFriends();
    }
}
