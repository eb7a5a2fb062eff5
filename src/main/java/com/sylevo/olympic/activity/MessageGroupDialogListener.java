/*
 * Click listener for a two-item dialog in MessageGroup: item 0 opens a reply screen for the
 * current message tab's commentId, and item 1 opens blog details for its topicId.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class MessageGroupDialogListener implements DialogInterface.OnClickListener {
    private MessageGroup group;

    MessageGroupDialogListener(MessageGroup group) {
        this.group = group;
    }

    @Override
    public final void onClick(DialogInterface dialog, int items) {
        // Any index other than 0 or 1 does nothing.
        if (items == 0) {
            Intent intent = SendblogActivity.newReplyIntent(group,
                    group.messageTab.commentId);
            group.startActivity(intent);

        } else if (items == 1) {
            Intent intent = BlogDetailsActivity.newIntent(group,
                    group.messageTab.topicId, 2, 5, null);
            group.startActivity(intent);
        }
    }
}
