/*
 * Handles a follow-state change on FriendActivity and first closes the progress dialog. On
 * success, opcode 135 moves isAttention from 0 to 1 or from 2 to 3, and 136 moves it back. Either
 * change is saved via CaiboDao, followed by a toast and a requery of the friend list cursor. On
 * failure it shows the mapped error text.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.UserProfile;

public final class FriendFollowHandler extends MessageForwardingHandler {
    private FriendActivity activity;
    private UserProfile friend;

    public FriendFollowHandler(FriendActivity activity1, UserProfile friend1) {
        activity = activity1;
        friend = friend1;
    }

    @Override
    public final void handleMessage(Message msg) {
        int i = msg.what;
        int itemId = msg.arg1;
        if (activity.progressDialog != null
                && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        FriendActivity.clearProgressDialog(activity);
        if (i == 0) {
            switch (itemId) {
                case 135:
                    // Only 0 and 2 step up, e.g. "2" becomes "3"; a value already 1 or 3 is left
                    // alone, but the toast and refresh still run. parseInt throws on a non-numeric
                    // value.
                    int n = Integer.parseInt(friend.isAttention);
                    if (n == 0 || n == 2) {
                        friend.isAttention = String.valueOf(n + 1);
                        CaiboDao.getInstance();
                        CaiboDao.updateFriendRelation(activity, activity.friendUserId, activity.friendKey, friend);
                    }
                    Toast.makeText(activity, "\u6dfb\u52a0\u5173\u6ce8\u6210\u529f", Toast.LENGTH_SHORT).show();
                    // Requery reloads the cursor, so the saved relation is read back before the
                    // adapter redraws.
                    activity.friendAdapter.adapter.getCursor().requery();
                    activity.friendAdapter.adapter.notifyDataSetChanged();
                    break;

                case 136:
                    int j = Integer.parseInt(friend.isAttention);
                    // Mirror of 135: 1 becomes 0 and 3 becomes 2.
                    if (j == 3 || j == 1) {
                        friend.isAttention = String.valueOf(j - 1);
                        CaiboDao.getInstance();
                        CaiboDao.updateFriendRelation(activity, activity.friendUserId, activity.friendKey, friend);
                    }
                    Toast.makeText(activity, "\u6210\u529f\u89e3\u9664\u5173\u6ce8", Toast.LENGTH_SHORT).show();
                    activity.friendAdapter.adapter.getCursor().requery();
                    activity.friendAdapter.adapter.notifyDataSetChanged();
                    break;
            }
        } else {
            // A zero resource id means no message is shown; on success, other opcodes only close
            // the dialog.
            int errorId = ErrorCodeMapper.getErrorMessageRes(msg.what);
            if (errorId != 0)
                Toast.makeText(activity, errorId, Toast.LENGTH_LONG).show();
        }
    }
}
