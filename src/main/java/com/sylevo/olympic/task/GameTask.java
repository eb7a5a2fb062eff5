/*
 * Runs one of many numbered request operations. A static factory picks the operation code and
 * stores its arguments in shared fields. execute builds the matching MobileApiRequests request and
 * sends it, and onText parses the text reply by the same code. List replies become arrays of
 * Tweet, ChatMessage, TweetItem, UserInfo or UserInfo3 passed to notifyResult, while action
 * replies are checked for "succ". The same fields carry different meanings per operation, so a
 * factory and the execute branch it feeds must agree on which field holds what.
 */
package com.sylevo.olympic.task;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.ChatMessage;
import com.sylevo.olympic.model.Tweet;
import com.sylevo.olympic.model.TweetItem;
import com.sylevo.olympic.model.UserInfo;
import com.sylevo.olympic.model.UserInfo3;
import com.sylevo.olympic.service.MobileApiRequests;
import com.zentarex.core.data.json.JsonArray;
import com.zentarex.core.data.json.JsonException;
import com.zentarex.core.data.json.JsonObject;
import com.zentarex.common.net.Request;
import com.zentarex.common.task.TaskListener;

public final class GameTask extends TextTask {

	private String userId;
	private String secondaryId;
	private String matchId;
	private String channel;	
	private String dateRange;
	/**
	 * Left at zero by the factories that build non-paged operations.
	 */
	private int pageIndex, pageSize;
	private int startIndex, endIndex;
	/**
	 * Public; execute passes it to getThemeTopics for operations 39 and 40, and the content
	 * factory fills it for addThemeCollection under operation 68.
	 */
	public String issueNo;
	/**
	 * No factory here sets it; it reaches getGroupTopics for operations 56 and 57 only when
	 * assigned directly.
	 */
	public String betNumbers;
	private String playType;
	/**
	 * Static, so one value is shared by every GameTask. The three-argument create sets it true and
	 * the page-size create sets it false. execute reads it for operations 54 and 55, so those pick
	 * getTopicPage or getLatestTopics by whichever of the two factories ran last, in any instance.
	 */
	private static boolean isMultiBet = false;
	private String filter;

	private GameTask(TaskListener listener, int opCode) {
		super(listener, opCode);
	}

	/**
	 * Starts at page 1 with 20 per page and startIndex 1, leaves endIndex at zero, and turns the
	 * shared flag on.
	 */
	public static GameTask create(TaskListener listener, int opCode, String userId) {
		isMultiBet = true;
		GameTask instance = new GameTask(listener, opCode);
		instance.userId = userId;
		instance.pageIndex = 1;
		instance.pageSize = 20;
		instance.startIndex = 1;
		return instance;
	}

	/**
	 * Same start page but a caller-chosen size; turns the shared flag off and leaves startIndex
	 * and endIndex at zero.
	 */
	public static GameTask create(TaskListener listener, int opCode, String userId, int pageSize) {
		isMultiBet = false;
		GameTask instance = new GameTask(listener, opCode);
		instance.userId = userId;
		instance.pageIndex = 1;
		instance.pageSize = pageSize;
		return instance;
	}
	/**
	 * Leaves the shared flag as it is, so operations 54 and 55 built here follow the flag set last
	 * elsewhere.
	 */
	public static GameTask create(TaskListener listener, int opCode, String userId, int pageSize, int pageIndex, String playType) {
		GameTask instance = new GameTask(listener, opCode);
		instance.userId = userId;
		instance.pageSize = pageSize;
		instance.pageIndex = pageIndex;
		instance.playType = playType;
		return instance;
	}

	/**
	 * The only factory that sets endIndex; with startIndex it bounds the range getMailList
	 * receives for operations 64, 66, 67, 70 and 71.
	 */
	public static GameTask create(TaskListener listener, int opCode, String userId, String matchId, int pageSize, int pageIndex, int startIndex, int endIndex) {
		GameTask instance = new GameTask(listener, opCode);
		instance.userId = userId;
		instance.matchId = matchId;
		instance.pageIndex = pageIndex;
		instance.pageSize = pageSize;
		instance.startIndex = startIndex;
		instance.endIndex = endIndex;
		return instance;
	}

	public static GameTask create(TaskListener listener, String userId) {
		// Fixed operation 52, which execute maps to getFollowedThemes and onText parses as a
		// UserInfo array or an error object.
		GameTask instance = new GameTask(listener, 52);
		instance.userId = userId;
		return instance;
	}

	public static GameTask create(TaskListener listener, String userId, String topicId) {
		// Fixed operation 65: topicId goes into matchId, the field deleteMailList reads.
		GameTask instance = new GameTask(listener, 65);
		instance.userId = userId;
		instance.matchId = topicId;
		return instance;
	}

	/**
	 * Fields are reused by position: userId takes the first argument, secondaryId the second and
	 * issueNo the content, which is the order addThemeCollection reads them in execute.
	 */
	public static GameTask create(TaskListener listener, String secondaryId, String matchId, String content) {
		GameTask instance = new GameTask(listener, 68);
		instance.userId = secondaryId;
		instance.secondaryId = matchId;
		instance.issueNo = content;
		return instance;
	}

	/**
	 * Meant for operations 361 and 362, where execute passes channel first to searchKjTopics; page
	 * size is fixed at 20.
	 */
	public static GameTask createQuery(TaskListener listener, int opCode, String id,
			int pageIndex) {
		GameTask instance = new GameTask(listener, opCode);
		instance.channel = id;
		instance.pageSize = 20;
		instance.pageIndex = pageIndex;
		Category accountType = CaiboApp.getInstance().getAccount();

		// Without an account from CaiboApp, a fixed numeric id is sent in place of the account
		// key.
		instance.userId = accountType == null ? "99999999999999999" : accountType.key;
		return instance;
	}

	public static GameTask createQuery(TaskListener listener, String userId) {
		GameTask instance = new GameTask(listener, 288);
		instance.userId = userId;
		instance.pageIndex = 1;
		// Operation 288 asks getUserGroups for the first page of 50.
		instance.pageSize = 50;
		return instance;
	}

	/**
	 * The second argument is stored in filter, which deleteTopic reads for operation 289.
	 */
	public static GameTask createQuery(TaskListener listener, String userId, String matchId) {
		GameTask instance = new GameTask(listener, 289);
		instance.userId = userId;
		instance.filter = matchId;
		return instance;
	}

	public static GameTask createDetail(TaskListener listener, String userId, String userId2) {
		// Operation 69 passes both ids, in this order, to cancelAttention.
		GameTask instance = new GameTask(listener, 69);
		instance.userId = userId;
		instance.secondaryId = userId2;
		return instance;
	}

	@Override
	public final void execute() {
		// An operation code with no case leaves request null, so nothing is sent and the listener
		// gets no callback.
		int opCode = getOpCode();
		MobileApiRequests.getInstance();
		Request request = null;
		switch (opCode) {
		case 17:
			// Operation 17 ignores pageIndex and always requests page 1.
			request = MobileApiRequests.getUserTopicPage(userId, 1, pageSize);
			break;
		case 18:
			request = MobileApiRequests.getUserTopicPage(userId, pageIndex, pageSize);
			break;
		case 19:
			request = MobileApiRequests.getUserTopicFirstPage(userId, pageSize, playType);
			break;
		case 20:
			request = MobileApiRequests.getUserTopicPage(userId, pageIndex, pageSize);
			break;
		case 21:
		case 22:
			request = MobileApiRequests.getAtTopics(userId, pageIndex, pageSize);
			break;
		case 23:
		case 24:
			request = MobileApiRequests.getNewMails(userId, pageIndex, pageSize);
			break;
		case 25:
		case 32:
			request = MobileApiRequests.getComments(userId, pageIndex, pageSize);
			break;
		case 33:
		case 34:
			request = MobileApiRequests.getFavoriteTopics(userId, pageIndex, pageSize);
			break;
		case 35:
		case 36:
			 request =  MobileApiRequests.getExpertTopics(userId, pageIndex, pageSize);
			break;
		case 37:
		case 38:
			// dateRange is set only through setDateRange; without that call null is passed.
			request = MobileApiRequests.getOtherTopics(userId, dateRange, pageIndex, pageSize);
			break;
		case 39:
		case 40:
			request = MobileApiRequests.getThemeTopics(userId, issueNo, pageIndex, pageSize);
			break;
		case 41:
		case 48:	
			request = MobileApiRequests.getHotComments(userId, pageIndex, pageSize);
			break;
		case 49:
		case 50:
			request = MobileApiRequests.getHotTopics(userId, pageIndex, pageSize);
			break;
		case 51:
			request = MobileApiRequests.getThemes();
			break;
		case 52:
			request = MobileApiRequests.getFollowedThemes(userId);
			break;
		case 53:
			request = MobileApiRequests.getTopicComments(userId, playType, pageIndex, pageSize);
			break;
		case 54:
		case 55:
			// The static flag is read here at execute time, not at creation, so a later factory
			// call can change this branch.
			if (isMultiBet) {
				request = MobileApiRequests.getTopicPage(pageIndex, pageSize);
				break;
			}
			request = MobileApiRequests.getLatestTopics(pageIndex, pageSize);
			break;
		case 56:
		case 57:
			request = MobileApiRequests.getGroupTopics(userId, betNumbers, pageIndex, pageSize);
			break;
		case 64:
		case 66:
		case 67:
		case 70:
		case 71:
			 request = MobileApiRequests.getMailList(userId, matchId, pageIndex, pageSize, startIndex, endIndex);
			break;
		case 65:
			request = MobileApiRequests.deleteMailList(userId, matchId);
			break;
		case 68:
			 request =MobileApiRequests.addThemeCollection(userId, secondaryId, issueNo);
			break;
		case 69:
			request = MobileApiRequests.cancelAttention(userId, secondaryId);
			break;
		case 288:
			request = MobileApiRequests.getUserGroups(userId, pageIndex, pageSize);
			break;
		case 289:
			request = MobileApiRequests.deleteTopic(userId, filter);
			break;
		case 361:
		case 362:
			request = MobileApiRequests.searchKjTopics(channel, userId, pageIndex, pageSize);
			break;
		default:
			break;
		}
		if (request != null) {
			send(request);
		}
	}

	@Override
	public final void onFailure(int code) {
		// Forwards the transport's code unchanged, with no message.
		notifyError(code, getOpCode(), null);
	}

	@Override
	public final void onError(Exception e) {
		// Exceptions are printed and reported with code -1.
		e.printStackTrace();
		notifyError(-1, getOpCode(), null);
	}

	@Override
	public final void onText(final String t) {
		// Each case parses one reply shape; a JsonException is printed and swallowed, so on
		// malformed input the listener is not notified.
		final int opCode = getOpCode();
		switch (opCode) {
		case 17:
			try {
				JsonArray ja = new JsonArray(t);
				Tweet[] tweets = new Tweet[ja.length()];
				for (int i = 0; i < tweets.length; i++) {
					tweets[i] = Tweet.parse(ja.getJsonObject(i));
					if (getOpCode() == 33 || getOpCode() == 34) 
						tweets[i].isCc = true;
				}
				notifyResult(0, opCode, -1, tweets);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			break;
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
		case 41:
		case 48:
		case 49:
		case 50:
		case 54:
		case 55:
		case 56:
		case 57:
		case 361:
		case 362:
			try {
				JsonArray ja = new JsonArray(t);
				Tweet[] tweets = new Tweet[ja.length()];
				for (int i = 0; i < tweets.length; i++) {
					tweets[i] = Tweet.parse(ja.getJsonObject(i));
					// Operations 33 and 34 mark each parsed Tweet with isCc; the other codes
					// sharing this branch leave it unset.
					if (getOpCode() == 33 || getOpCode() == 34) 
						tweets[i].isCc = true;
				}
				notifyResult(0, opCode, -1, tweets);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			break;
		case 23:
		case 24:
		case 64:
		case 66:
		case 67:
		case 70:
		case 71:
			try {
				// An empty array reply yields a null result rather than a zero-length array, so
				// listeners must handle null.
				if (t.equals("[]")) {
					notifyResult(0, opCode, -1, null);
					break;
				}
				JsonArray ja = new JsonArray(t);
				ChatMessage[] messages = new ChatMessage[ja.length()];
				for (int i = 0; i < messages.length; i++) {
					JsonObject jo = ja.getJsonObject(i);
					ChatMessage message = new ChatMessage();
					ChatMessage.parseFrom(jo, message);
					messages[i] = message;
				}
				notifyResult(0, opCode, -1, messages);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			break;
		case 25:
		case 32:
		case 53:
			try {
				JsonArray ja = new JsonArray(t);
				TweetItem[] items = new TweetItem[ja.length()];
				for (int i = 0; i < items.length; i++) {
					items[i] = TweetItem.parse(ja.getJsonObject(i));
				}
				notifyResult(0, opCode, -1, items);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			break;
		case 51:
			try {
				JsonArray jArray = new JsonArray(t);
				UserInfo[] infos = new UserInfo[jArray.length()];
				for (int i = 0; i < infos.length; i++) {
					// Elements are cast to JsonObject; a non-object element throws, and the
					// broader Exception catch swallows it along with JSON errors.
					infos[i] = UserInfo.fromJson((JsonObject)jArray.get(i));
				}
				notifyResult(0, opCode, -1, infos);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 52:
			// Operation 52 replies either with an array of themes or with an object carrying
			// result and msg; the first character decides which path runs.
			if (t.charAt(0) == '{') {
				try {
					JsonObject jo = new JsonObject(t);
					// The parsed number is discarded; a non-numeric result throws, so notifyError
					// with msg is skipped.
					Integer.parseInt(jo.getString("result"));
					String msg = jo.getString("msg");
					notifyError(-1, opCode, msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			try {
				JsonArray jArray = new JsonArray(t);
				UserInfo[] infos = new UserInfo[jArray.length()];
				for (int i = 0; i < infos.length; i++) {
					infos[i] = UserInfo.fromJson((JsonObject)jArray.get(i));
				}
				notifyResult(0, opCode, -1, infos);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 65:
		case 68:
		case 69:
		case 289:
			// Action operations accept a JSON object whose result is "succ" or the bare text
			// "succ"; anything else is reported as an error, except a malformed object, which is
			// only printed.
			if(t.charAt(0) == '{'){
			try { 
				JsonObject jo = new JsonObject(t);
				if (jo.getString("result").equals("succ"))
					notifyResult(0, opCode, -1, null);
				else
					notifyError(-1, opCode, null);
			} catch (Exception e) { 
				e.printStackTrace();
			}
			}else{
				if (t.equals("succ"))
					notifyResult(0, opCode, -1, null);
				else
					notifyError(-1, opCode, null);
			}
			break;
		case 288:
			try {
				// retList holds JSON array text inside the object and is parsed a second time;
				// when it is absent the result is null.
				final String retList = new JsonObject(t).getStringOrDefault("retList", null);
				if (retList != null) {
					JsonArray jArray = new JsonArray(retList);
					UserInfo3[] infos = new UserInfo3[jArray.length()];
					for (int i = 0; i < infos.length; i++) {
						infos[i] = UserInfo3.parseUserInfo(jArray.getJsonObject(i));
					}
					notifyResult(0, opCode, -1, infos);
				} else {
					notifyResult(0, opCode, -1, null);
				}
			} catch (JsonException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Must be called before execute for operations 37 and 38, the only ones that read dateRange.
	 */
	public final void setDateRange(String rangeConf) {		 
		dateRange = rangeConf;
	}

}
