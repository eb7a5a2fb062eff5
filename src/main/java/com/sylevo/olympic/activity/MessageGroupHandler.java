/*
 * Caches message-list responses for a MessageGroup in the database, then refreshes the matching
 * tab on the Handler's thread. postEvent clears rows on a first-page response, inserts the
 * returned items and forwards only the item count; handleMessage finds the tab's
 * TimelineListController by database type and requeries it. Request types come in pairs, a
 * first-page type and a load-more type sharing one database type, and group.currentType counts
 * loaded pages.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.ChatMessage;
import com.sylevo.olympic.model.Tweet;
import com.sylevo.olympic.model.TweetItem;

final class MessageGroupHandler extends MessageForwardingHandler {
    /**The tab group.*/
    private MessageGroup group;

    /**
     * Constructor.
     * @param currentGroup the tab group
     */
    MessageGroupHandler(MessageGroup currentGroup) {
        super();
        group = currentGroup;
    }

    /**
     * Map the incoming request id to database type.
     * @param msgId the incoming request id
     * @return the mapped database type, -1 if mapping failed
     */
    private static byte mapMessageType(int msgId) {
        // Example: 21 (first page) and 22 (load more) both map to 4, so both pages read and write
        // the same cached rows; any unlisted id gives -1.
        byte type = -1;
        switch (msgId) {
        case 21:
        case 22:
            type = 4;
            break;
        case 23:
        case 24:
            type = 3;
            break;
        case 25:
        case 32:
            type = 5;
            break;
        case 66:
        case 67:
            type = 21;
            break;
        case 70:
        case 71:
            type = 65;
            break;
        default:
            break;
        }
        return type;
    }

    /**
     * Through the base class the first parameter lands in Message.what and the second in arg1, so
     * handleMessage reads what as the status and arg1 as the request type.
     */
    @Override
    public final void postEvent(int requestId, int type, int param, Object result) {
        // Write the response to database
        String userId = CaiboApp.getInstance().getAccount().key;
        byte dbType = mapMessageType(type);
        int length = 0;

        boolean first = (type == 21) 
                || (type == 25) 
                || (type == 23) 
                || (type == 66) 
                || (type == 70);

        // The delete runs for every first-page type even when result is null, so an empty first
        // page leaves that tab's cache empty.
        if (first) {
            // First page: clear the cached rows of this type
            CaiboDao.getInstance().deleteTweets(group, userId, dbType, 
                    null, null);
            group.currentType = 1;
        }
        // result must be the array type matching its request type; a null result keeps length at
        // 0.
        if (null != result) {
            switch (type) {
            case 21:
            case 22:
                Tweet[] tweets = (Tweet[]) result;
                length = tweets.length;
                CaiboDao.getInstance().insertTweetBriefs(group, userId, 
                        dbType, null, tweets);
                break;
            case 23:
            case 24:
                ChatMessage[] messages = (ChatMessage[]) result;
                length = messages.length;
                CaiboDao.getInstance().insertTweetNotes(group, userId, 
                        dbType, messages);
                break;
            case 25:
            case 32:
                TweetItem[] tweetItems = (TweetItem[]) result;
                length = tweetItems.length;
                CaiboDao.getInstance().insertTweetItems(group, userId, 
                        dbType, null, tweetItems);
                break;
            case 66:
            case 67:
            case 70:
            case 71:
                ChatMessage[] notes = (ChatMessage[]) result;
                length = notes.length;
                CaiboDao.getInstance().insertTweetNotes(group, userId, 
                        dbType, notes);
                break;
            default:
                break;
            }
        }
        // Only the count travels to the Handler's thread; handleMessage re-reads the items from
        // the database, so the inserts above must finish before this call.
        super.postEvent(requestId, type, length, null);
    }

    @Override
    public final void handleMessage(Message message) {
        // Analyze the message content and refresh the view
        int requestId = message.what;
        int type = message.arg1;
        int length = message.arg2;
        byte dbType = mapMessageType(type);
        // true for first-page requests, false for load-more requests
        boolean helper;
        switch (type) {
        case 21:
        case 23:
        case 25:
        case 66:
        case 70:
            helper = true;
            break;
        default:
            helper = false;
            break;
        }
        // The controller is found by database type, so both pages of a pair refresh the same tab.
        TimelineListController controller = (TimelineListController) 
            group.tabViews.get(dbType);
        if (requestId == 0) {
            // This branch needs an empty response and currentType still 0; postEvent sets it to 1
            // on each first page, and load-more responses raise it further.
            if (length == 0 && group.currentType == 0) {
                // No data
                Toast.makeText(group, "暂无数据！", Toast.LENGTH_LONG).
                    show();
                if (helper) {
                    controller.requeryAndReplace(false);
                } else {
                    controller.requeryCursor(false);
                }
            } else {
                // Example: 20 items give hasMore true and 19 give false, so a page shorter than 20
                // is taken as the last one.
                boolean hasMore = message.arg2 >= 20;
                if (helper) {
                    controller.requeryAndReplace(hasMore);
                } else {
                    controller.requeryCursor(hasMore);
                }
            }
            // First-page types clear the refreshing state; load-more types clear the loading state
            // and advance the page count.
            switch (type) {
            case 21:
            case 23:
            case 25:
            case 66:
            case 70:
                controller.setRefreshing(false);
                break;
            case 22:
            case 24:
            case 32:
            case 67:
            case 71:
                controller.setLoadingState(false);
                group.currentType++;
                break;
            default:
                break;
            }
        } else {
            // Both states are cleared because this branch does not check which kind of request
            // failed; a zero resource id from ErrorCodeMapper means no toast.
            controller.setRefreshing(false);
            controller.setLoadingState(false);
            int errorResId = ErrorCodeMapper.getErrorMessageRes(message.
                    what);
            if (errorResId != 0) {
                Toast.makeText(group, errorResId, Toast.LENGTH_LONG)
                    .show();
            }
        }
    }
}
