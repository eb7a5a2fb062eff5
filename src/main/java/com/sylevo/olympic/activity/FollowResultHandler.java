/*
 * Applies the reply to a follow-match request from the live score hall. Each reply first closes
 * the activity's progress dialog if it is showing and clears its loading state. It then sets the
 * match's attention flag and the row's check box to the outcome and shows a toast. Finally it
 * refreshes whichever of the panel's two adapters exist, so the list redraws the new state.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.model.MatchInfo;
import com.zentarex.widget.AdapterPair;
import com.zentarex.widget.ListItemHolder;

final class FollowResultHandler extends MessageForwardingHandler {
    private ScoreLiveHallActivity activity;
    private final MatchInfo match;
    private final ListItemHolder itemHolder;
    private final AdapterPair panel;

    FollowResultHandler(ScoreLiveHallActivity scoreLiveHallActivity, MatchInfo matchInfo, ListItemHolder listItemHolder, AdapterPair adapterPair) {
        this.activity = scoreLiveHallActivity;
        this.match = matchInfo;
        this.itemHolder = listItemHolder;
        this.panel = adapterPair;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        int code = msg.what;
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        ScoreLiveHallActivity.clearLoading(this.activity);
        // Only what == 0 counts as success. Any other code resets the flag to "0" and unchecks the
        // box, so a failed follow does not leave the row checked.
        if (code == 0) {
            this.match.isAttention = "1";
            this.itemHolder.chooseBox.setChecked(true);
            Toast.makeText(this.activity, "关注成功，请在我的关注里查看比赛状况", Toast.LENGTH_SHORT).show();
        } else {
            this.match.isAttention = "0";
            this.itemHolder.chooseBox.setChecked(false);
            Toast.makeText(this.activity, "关注失败", Toast.LENGTH_SHORT).show();
        }
        // Either adapter may be null, so each one is checked before it is notified.
        if (this.panel.getSectionedAdapter() != null) {
            this.panel.getSectionedAdapter().notifyDataSetChanged();
        }
        if (this.panel.getListAdapter() != null) {
            this.panel.getListAdapter().notifyDataSetChanged();
        }
    }
}
