/*
 * Handles lottery-list results. On success, opcode 354 fills the refresh helper and advances page
 * numbering; on failure it logs and shows a toast. Every message then stops either the load-more
 * or the refresh indicator.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.model.LotteryResult;
import com.zentarex.common.util.log.AppLog;

final class LotteryListHandler extends MessageForwardingHandler {
	private LotteryListActivity activity;

	LotteryListHandler(LotteryListActivity activity1) {
		activity = activity1;
	}

	@Override
	public final void handleMessage(Message msg) {
		int i = msg.what;
		int itemId = msg.arg1;
		if (i == 0) {
			switch (itemId) {
			case 354:
				LotteryResult lotteryResult = (LotteryResult) msg.obj;
				int t = lotteryResult.relist.size();
				// An empty result only shows a toast and leaves pageNumber unchanged.
				if (t == 0) {
					Toast.makeText(activity, "暂无数据！", Toast.LENGTH_LONG).show();
				} else {
					// Load-more advances pageNumber by one; a refresh resets it to 2, the page
					// after the first.
					if (activity.loadingMore) {
						LotteryListActivity lotteryListActivity2 = activity;
						lotteryListActivity2.pageNumber++;
					} else {
						activity.pageNumber = 2;
					}
					// a full page of 20 means more may follow
					boolean infoTag = t < 20;
					// A batch of 12 passes false as the second argument; exactly 20 or more passes
					// true.
					activity.refreshHelper.setItems(lotteryResult.relist,
							!infoTag, activity.loadingMore);
				}
				break;
			}
		} else {
			AppLog.log("LotteryListActivity", "response fail");
			switch (itemId) {
			case 354:
				Toast.makeText(activity, "获取开奖列表失败,请稍后重试", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
		// Runs for every message, other opcodes included, so the indicator always stops.
		if (activity.loadingMore) {
            activity.refreshHelper.setLoadingMore(false);
        } else {
            activity.refreshHelper.setRefreshing(false);
        }
	}
}
