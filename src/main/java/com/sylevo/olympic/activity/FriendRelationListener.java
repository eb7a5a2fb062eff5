/*
 * Receives a friend-list row index, reads that row's friend, and sends a request chosen by the
 * friend's isAttention value.
 */
package com.sylevo.olympic.activity;

import android.database.Cursor;

import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.UserProfile;
import com.sylevo.olympic.service.OlympicService;

final class FriendRelationListener implements IntCallback {
    private FriendActivity activity;

    FriendRelationListener(FriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int integer) {
        // The integer is used as the cursor row directly, without the minus-one offset the
        // item-click path applies.
        Cursor cursor = activity.friendAdapter.getCursor(integer);
        UserProfile friend = CaiboDao.getInstance().readFriend(cursor, null);
        // isAttention 1 or 3 (followed) takes queryFeedByUser, any other value queryArchiveByUser;
        // both keep the request id in resultCode so a cancel can reach it.
        if (!friend.isAttention.equals("1") && !friend.isAttention.equals("3")) {
             activity.resultCode = OlympicService.getInstance().queryArchiveByUser(friend.userId,
                new FriendFollowHandler(activity, friend));
            // The list is reloaded right after sending, not when the request's result arrives.
            activity.loadFriends();
        } else {
            activity.resultCode = OlympicService.getInstance().queryFeedByUser(friend.userId,
                new FriendFollowHandler(activity, friend));
            activity.loadFriends();
        }
    }
}
