/*
 * Handles private-letter events for SendLetterActivity. postEvent reverses a received ChatMessage
 * array, caches it under receiverId, and forwards only evt, uid and the count. handleMessage then
 * updates the screen by uid and by the activity's style, which is 1 or 2 in the branches shown.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.ChatMessage;

final class SendLetterHandler extends MessageForwardingHandler {

	private SendLetterActivity activity;

	SendLetterHandler(SendLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void postEvent(int evt, int uid, int count, Object data) {
        int size = 0;
        if (data != null)
        switch (uid) {
        case 64:
            // 接收到私信记录缓存到本地数据库
        	ChatMessage[] tweets = (ChatMessage[]) data;
        	
        	// 调换ChatMessages的顺序
    		ChatMessage swapData = new ChatMessage();
    		int len = tweets.length;
    		// Reverses the array in place. For 5 messages, indices 0↔4 and 1↔3 swap and index 2
    		// stays; an empty or one-item array is left unchanged.
    		for (int i = 0; i < len / 2; i++) {
    			swapData = tweets[i];
    			tweets[i] = tweets[len - 1 - i];
    			tweets[len - 1 - i] = swapData;
    		}

            size = tweets.length;
            CaiboDao.getInstance().insertTweetNotes(activity,
                    activity.receiverId, (byte) 23, tweets);
            break;
        }

        super.postEvent(evt, uid, size, null);
	}


	@Override
	public final void handleMessage(Message msg) {
		int evt = msg.what;
		switch (evt) {
		case 0: {
			int uid = msg.arg1;
			// Style 2 requeries the list on every success, before any uid-specific handling.
			if (2 == activity.style) {
				activity.listController.requeryCursor(false);
			}

			switch (uid) {
			case 64:
				activity.setProgressVisible(false);
				break;

			case 99:
				if (null != activity.dialog && activity.dialog.isShowing()) {
					activity.dialog.dismiss();
				}
				// 清除提醒
				activity.clearPrivateMsubTip();
				// Style 1 closes the screen after sending. Style 2 stays open, clears the input
				// and requeries the list a second time.
				if (1 == activity.style) {
					Toast.makeText(activity, "私信已成功发送！",
							Toast.LENGTH_SHORT).show();
					activity.finish();
				} else if (2 == activity.style) {
					// 把输入框的内容清空
					activity.letterInput.setText(null);
					Toast.makeText(activity, "私信已成功发送！",
							Toast.LENGTH_SHORT).show();
					activity.listController.requeryCursor(false);
				}

				break;

			case 65:
				Toast.makeText(activity, "以全部删除与该好友的短信",
						Toast.LENGTH_SHORT).show();
				activity.finish();
				break;
			}

			break;
		}

		default:
			int resId = ErrorCodeMapper.getErrorMessageRes(evt);
			if (resId != 0)
				Toast.makeText(activity, resId, Toast.LENGTH_LONG).show();
			break;
		}
	}

}
