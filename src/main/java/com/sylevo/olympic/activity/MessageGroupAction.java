/*
 * Routes list actions for a message group screen by the byte type it was built with. On item
 * clicks, type 3 opens a letter, 4 opens blog details for a tweet's topic, and 5 stores a tweet
 * item and offers a choice dialog. Types 21 and 65 open details for a chat message's mail id.
 * refresh puts the tab's list into a loading state and starts the service query matching the same
 * type, handing over the group's refresh callback for the result.
 */
package com.sylevo.olympic.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.ChatMessage;
import com.sylevo.olympic.model.Tweet;
import com.sylevo.olympic.service.OlympicService;

final class MessageGroupAction implements BlogActionListener {
    private MessageGroup group;
    private byte type;

    public MessageGroupAction(MessageGroup messageGroup, byte b) {
        this.group = messageGroup;
        this.type = b;
    }

    @Override // com.sylevo.olympic.activity.BlogActionListener
    public final void onItemAction(TimelineListController listController, View view, int id) {
        if (3 == this.type) {
            MessageGroup.openLetter(this.group, listController, id);
        } else if (4 == this.type) {
            // The cursor is read at id - 1, so list position 1 maps to cursor row 0.
            Cursor cursor = listController.getCursor(id - 1);
            CaiboDao.getInstance();
            Tweet lastTweet = CaiboDao.readTweetBrief(cursor, null);
            // This branch passes 2 and the tweet content as the last two arguments. The chat
            // branch below passes 4 and null instead.
            Intent intent = BlogDetailsActivity.newIntent(this.group, lastTweet.topicId, 2, this.group.currentTab, lastTweet.content);
            this.group.startActivity(intent);
        } else if (5 == this.type) {
            MessageGroup group = this.group;
            Cursor cursor2 = listController.getCursor(id - 1);
            CaiboDao.getInstance();
            // The chosen tweet item is stored on the group before the dialog is shown, so it is
            // already set when the dialog listener runs.
            group.messageTab = CaiboDao.readTweetItem(cursor2, null);
            new AlertDialog.Builder(group).setTitle("请选择").setItems(R.array.comment_dialog, new MessageGroupDialogListener(group)).show();
        } else if (21 == this.type || 65 == this.type) {
            Cursor cursor3 = listController.getCursor(id - 1);
            CaiboDao.getInstance();
            ChatMessage chatMessage = CaiboDao.readTweetNote(cursor3, null);
            Intent intent2 = BlogDetailsActivity.newIntent(this.group, chatMessage.ytMailId, 4, this.group.currentTab, null);
            this.group.startActivity(intent2);
        }
    }

    @Override // com.sylevo.olympic.activity.BlogActionListener
    public final void refresh() {
        byte g = this.type;
        ((TimelineListController) this.group.tabViews.get(this.type)).setLoadingState(true);
        OlympicService instance = OlympicService.getInstance();
        switch (g) {
            case 3:
                // Each query sends currentType + 1, so a currentType of 0 is sent as 1.
                instance.queryRankByTypeAndKey(this.group.currentType + 1, this.group.groupName, this.group.refreshCallback);
                return;
            case 4:
                instance.queryOtherByKey(this.group.currentType + 1, this.group.groupName, this.group.refreshCallback);
                return;
            case 5:
                instance.queryCountByTypeAndKey(this.group.currentType + 1, this.group.groupName, this.group.refreshCallback);
                return;
            case 21:
                instance.queryAccountInfo(this.group.currentType + 1, this.group.refreshCallback);
                return;
            case 65:
                instance.queryOtherInfo(this.group.currentType + 1, this.group.refreshCallback);
                return;
            default:
                return;
        }
    }
}
