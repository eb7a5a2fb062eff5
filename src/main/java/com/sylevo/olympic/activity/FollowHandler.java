/*
 * Handles results of follow (kind 135) and unfollow (kind 136) requests for one user profile. On
 * success it updates the profile's isAttention, stores it through CaiboDao, refreshes the list
 * cursor and reloads the activity's data. On failure it shows a mapped error message.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.UserProfile;

public final class FollowHandler extends MessageForwardingHandler {
    private TimeLineActivity activity;

    private UserProfile profile;

    public FollowHandler(TimeLineActivity activity, UserProfile profile) {
        this.activity = activity;
        this.profile = profile;
    }

    @Override
    public void handleMessage(Message message) {
        int resultStatus = message.what;
        int categoryId = message.arg1;
        String accountId = null;

        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        // loadingDialog is cleared even when it was not showing, so the next request starts
        // without one.
        activity.loadingDialog = null;
        //获取帐号id
        Category category = CaiboApp.getInstance().getAccount();
        if (category != null) {
            accountId = category.key;
        } else {
            // With no current account, this fixed id is used for the database update.
            accountId = "99999999999999999";
        }

        if (resultStatus == 0) {
            switch (categoryId) {
            //如果返回的结果是加关注,修改关系字段
            case 135:
                // Following raises 0 to 1 and 2 to 3. Any other value is left alone, but the
                // success toast still shows.
                int type = Integer.parseInt(profile.isAttention);
                if (type == 0 || type == 2) {
                    type++;
                    profile.isAttention = String.valueOf(type);//至数据库里
                    CaiboDao.getInstance().updateFriendRelation(activity, accountId, activity.timelineType, profile);

                }

                Toast.makeText(activity, "添加关注成功", Toast.LENGTH_SHORT).show();
                activity.listController.adapter.getCursor().requery();//刷新下
                activity.listController.adapter.notifyDataSetChanged();
                break;
            // 取消关注
            case 136:
                // Unfollowing lowers 1 to 0 and 3 to 2, the reverse of the follow step.
                type = Integer.parseInt(profile.isAttention);
                if (type == 3 || type == 1) {
                    type--;
                    profile.isAttention = String.valueOf(type);
                    CaiboDao.getInstance().updateFriendRelation(activity, accountId, activity.timelineType, profile);
                }
                Toast.makeText(activity, "成功解除关注", Toast.LENGTH_SHORT).show();
                activity.listController.adapter.getCursor().requery();
                activity.listController.adapter.notifyDataSetChanged();
                break;
            }
            // Every success status reloads the data, including kinds other than 135 and 136.
            activity.refreshData();
        } else {
            int errorMessageRes = ErrorCodeMapper.getErrorMessageRes(message.what);
            if (errorMessageRes != 0) {
                Toast.makeText(activity, errorMessageRes, Toast.LENGTH_LONG).show();
            }
        }
    }
}
