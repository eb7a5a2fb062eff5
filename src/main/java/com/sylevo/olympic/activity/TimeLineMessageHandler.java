/*
 * Handles request results for TimeLineActivity: what is the return code and arg1 the request code.
 * On success, code 352 turns a Vector of IssueList into a sectioned adapter for classicListView,
 * and code 293 loads the Address logo when isActiveWithValue accepts its url and logo. On failure,
 * every message is logged, but only code 352 also shows a toast.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.model.Address;
import com.sylevo.olympic.model.ImageLoader;
import com.sylevo.olympic.model.IssueList;
import com.zentarex.common.util.log.AppLog;
import com.zentarex.widget.ScoreListAdapter;
import com.zentarex.widget.SectionedAdapter;

import java.util.Vector;

final class TimeLineMessageHandler extends MessageForwardingHandler {
    final TimeLineActivity timeLineActivity;

    TimeLineMessageHandler(TimeLineActivity activity) {
        super();
        timeLineActivity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        int _returnCode = msg.what;
        int _userCode = msg.arg1;

        // Runs before the result is checked, so the loading dialog closes on success and failure
        // alike.
        if (timeLineActivity.loadingDialog != null && timeLineActivity.loadingDialog.isShowing()) {
            timeLineActivity.loadingDialog.dismiss();
        }
        timeLineActivity.loadingDialog = null;

        if (_returnCode == 0) {
            // request succ

            Address address;
            String path_bonus;
            switch (_userCode) {
                case 352:
                    // 获取开奖大厅列表成功！
                    timeLineActivity.showClassicList();

                    Vector lists = (Vector) msg.obj;

                    SectionedAdapter sectionedAdapter = new SectionHeaderAdapter(this);

                    for (int i = 0; i < lists.size(); i++) {
                        IssueList list = (IssueList) lists.elementAt(i);
                        // Lists with null or empty issues are skipped before any adapter is built.
                        if (list.issues == null || list.issues.size() <= 0) {
                            continue;
                        }
                        ScoreListAdapter listAdapter = new ScoreListAdapter(timeLineActivity, list.issues, (byte) 1);
                        // A list with an empty name gets no section even though its adapter was
                        // built; three lists, one without issues and one named "", yield a single
                        // section.
                        if (!list.name.equals("") && list.issues.size() > 0) {
                            sectionedAdapter.addSection(list.name, listAdapter);
                        }
                    }

                    // Installed even when every list was skipped.
                    timeLineActivity.classicListView.setAdapter(sectionedAdapter);
                    timeLineActivity.classicListView.completeRefresh();
                    break;
                case 293:
                    address = (Address) msg.obj;
                    path_bonus = address.logo;
                    if (TimeLineActivity.isActiveWithValue(address.url, path_bonus)) {
                        // BlogImageCallback receives this handler and the address to use once the
                        // bitmap loads.
                        ImageLoader.getInstance(timeLineActivity).loadBitmap(address.logo,
                                new BlogImageCallback(this, address));
                    }
                    break;
                default:
                    break;
            }
        } else{
            AppLog.log("TimeLineActivity", "response fail");
            // request fail

            switch (_userCode) {
                case 352:
                    Toast.makeText(timeLineActivity, "获取开奖大厅失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
