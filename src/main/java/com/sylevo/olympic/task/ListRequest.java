/*
 * Runs topic or user searches and turns the JSON array reply into model objects. The task type
 * picks the pair: 81 and 83 call searchTopics and yield a Tweet array, while 82 and 84 call
 * searchUsers and yield a UserProfile array. create only stores the query and paging values.
 * execute builds the request from them at send time, and onText parses the reply with the same
 * type switch.
 */
package com.sylevo.olympic.task;

import com.sylevo.olympic.model.Tweet;
import com.sylevo.olympic.model.UserProfile;
import com.sylevo.olympic.service.MobileApiRequests;
import com.zentarex.core.data.json.JsonArray;
import com.zentarex.core.data.json.JsonException;
import com.zentarex.core.net.NetRequest;
import com.zentarex.common.task.TaskListener;

/**
 * 搜索请求任务
 */

public final class ListRequest extends TextTask {
	private String query;
	private int page;
	private int pageSize;

	private ListRequest(TaskListener inputData, int type) {
		super(inputData, type);
	}

	/**
	 * defaultPage and maxSingleCount are passed unchanged as page and pageSize to the search call.
	 */
	public final static ListRequest create(TaskListener inputData, int type,
			String query, int defaultPage, int maxSingleCount) {
		ListRequest task = new ListRequest(inputData, type);
		task.query = query;
		task.page = defaultPage;
		task.pageSize = maxSingleCount;

		return task;
	}

	@Override
	public final void execute() {
		// Stays null for any other task type, so such a task sends nothing.
		NetRequest response = null;

		switch (getTaskType()) {
		case 81:
		case 83:
			response = MobileApiRequests.getInstance().searchTopics(query,
					page, pageSize);
			break;
		case 82:
		case 84:
			response = MobileApiRequests.getInstance().searchUsers(query, page,
					pageSize);
			break;
		}

		if (response != null) {
			sendRequest(response);
		}
	}

	@Override
	public final void onError(int code) {
		notifyError(code, getTaskType(), null);
	}

	@Override
	public final void onException(Exception e) {
		notifyError(-1, getTaskType(), null);
	}

	@Override
	public final void onText(String text) {
		switch (getTaskType()) {
		case 81:
		case 83:
			try {
				JsonArray array = new JsonArray(text);
				int len = array.length();
				// An empty reply array gives a zero-length array, which is still passed to the
				// listener with code 0.
				Tweet[] tweets = new Tweet[len];
				for (int i = 0; i < len; ++i) {
					tweets[i] = Tweet.parse(array.getJsonObject(i));
				}
				notifyResult(0, getTaskType(),
						-1, tweets);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			break;
		case 82:
		case 84:
			try {
				JsonArray array = new JsonArray(text);
				int len = array.length();
				UserProfile[] users = new UserProfile[len];
				for (int i = 0; i < len; ++i) {
					users[i] = UserProfile.parse(array.getJsonObject(i));
				}
				notifyResult(0, getTaskType(),
						-1, users);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;

		}
	}
}
