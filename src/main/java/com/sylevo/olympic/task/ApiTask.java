/*
 * Handles many API calls in one class, each chosen by the numeric type given at construction.
 * Callers or the factories fill the public fields before submitting. execute builds the request:
 * types 291 and 365 need no login, and every other type needs an account whose key is sent as uid.
 * Types 97 and 112 can run twice: when the tweet has an attachment, stage 1 uploads it, onText
 * stores the reply in ticket.attach and resubmits the same task, and stage 2 posts the topic.
 * onText parses each reply by type, mostly a "succ" check on a result field.
 */
package com.sylevo.olympic.task;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.model.Tweet;
import com.sylevo.olympic.model.UserProfile;
import com.sylevo.olympic.service.MobileApiRequests;
import com.zentarex.common.data.json.JsonFormatException;
import com.zentarex.common.data.json.JsonList;
import com.zentarex.common.data.json.JsonMap;
import com.zentarex.common.net.Request;
import com.zentarex.common.task.TaskListener;
import com.zentarex.common.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public final class ApiTask extends TextTask {
	public String userName;
	public String password;
	/**
	 * Sent as 1 or 0 by types 50 and 104.
	 */
	private boolean enabled;
	public String message;
	public String token;

	private HashMap params;
	public String orderId;
	public String name;
	public String address;
	public String phone;
	public String cardNumber;
	public String amount;
	public String remark;

	public String note;
	private int pageNo;

	private Tweet ticket = null;
	/**
	 * 0 for tasks not built by the ticket factories; 1 means the attachment upload is still due,
	 * and 2 means the topic itself goes next.
	 */
	private int stage = 0;

	public ApiTask(final TaskListener listener, final int taskType) {
		super(listener, taskType);
	}

	/**
	 * Type 112: starts at stage 1 when the tweet carries an attachment, otherwise directly at
	 * stage 2.
	 */
	public static ApiTask createTicketTask(final TaskListener listener,
			final Tweet ticket) {
		final ApiTask task = new ApiTask(listener, 112);
		task.ticket = ticket;

		if (ticket.attach != null)
			task.stage = 1;
		else
			task.stage = 2;

		return task;
	}

	/**
	 * Type 97 uses the same staging; n is kept in userName and sent to saveTopic along with
	 * pageNo.
	 */
	public static ApiTask createPagedTicketTask(final TaskListener listener,
			final String n, final int pageNo, final Tweet ticket) {
		final ApiTask task = new ApiTask(listener, 97);
		task.ticket = ticket;
		task.userName = n;
		task.pageNo = pageNo;

		if (ticket.attach != null)
			task.stage = 1;
		else
			task.stage = 2;

		return task;
	}

	/**
	 * Type 50: message is kept in password, and execute sends both through saveComment with
	 * isTencent as 1 or 0.
	 */
	public static ApiTask createLoginTask(final TaskListener listener,
			final String userName, final String message,
			final boolean isTencent) {
		final ApiTask task = new ApiTask(listener, 50);
		task.userName = userName;
		task.password = message;
		task.enabled = isTencent;

		return task;
	}

	/**
	 * Type 363 sends only params, through setPushStatus; token is kept in orderId.
	 */
	public static ApiTask createParamsTask(final TaskListener listener, final String token,
			final HashMap newValue) {
		final ApiTask task = new ApiTask(listener, 363);
		task.orderId = token;
		task.params = newValue;
		return task;
	}

	/**
	 * Type 104 is sent through sendComment with the same fields as type 50.
	 */
	public static ApiTask createRegisterTask(final TaskListener listener,
			final String email, final String password,
			final boolean isTencent) {
		final ApiTask task = new ApiTask(listener, 104);
		task.userName = email;
		task.password = password;
		task.enabled = isTencent;

		return task;
	}

	@Override
	public final void execute() {
		MobileApiRequests requests = MobileApiRequests.getInstance();
		Request request = null;

		final int type = getType();
		// Types 291 and 365 skip the account check; any other type returns silently when no one is
		// logged in, and the listener hears nothing.
		if (type == 291) {
			request = requests.checkUpdate(phone,address);
		} else if (365 == type) {
			request = requests.setNickNameForUnionUser(orderId, cardNumber, amount, name, address, phone, note);
		} else {
			if (CaiboApp.getInstance().getAccount() == null)
				return;
			String uid = CaiboApp.getInstance().getAccount().key;
			switch (type) {
			case 50:
				request = requests.saveComment(uid, userName, password,
						enabled ? 1 : 0);
				break;
			case 51:
				request = requests.getThemes();
				break;
			case 97:
				if (ticket == null)
					break;

				// Stage 1 uploads the picture; onText then stores the reply and resubmits this
				// task, which arrives here at stage 2.
				if (stage == 1) {
					request = requests.uploadGroupPic(ticket.attach);
				} else if (stage == 2) {
					// After an upload, attach holds the server's reply text, so attachType becomes
					// 1.
					if (ticket.attach != null)
						ticket.attachType = 1;
					else
						ticket.attachType = 0;
					request = requests.saveTopic(uid, userName, ticket.content,
							ticket.attachType, ticket.attach, ticket.originalId, pageNo);
				}
				break;
			case 99:
				request = requests.sendMail(uid, message, password);
				break;
			case 101:
				request = requests.addFavorite(uid, token);
				break;
			case 102:
				request = requests.deleteUserTopic(uid, token);
				break;
			case 103:
				request = requests.getTopicById(userName);
				break;
			case 104:
				request = requests.sendComment(uid, userName, password,
						enabled ? 1 : 0);
				break;	
			case 105:
				request = requests.reportTopic(uid, password, userName);
				break;
			case 112:
				if (ticket == null)
					break;

				if (stage == 1) {
					request = requests.uploadGroupPic(ticket.attach);
				} else if (stage == 2) {
					if (ticket.attach != null)
						ticket.attachType = 1;
					else
						ticket.attachType = 0;
					
					request = requests.publishTopic(uid, ticket.content, ticket.attachType, ticket.attach);
				}
				break;
			case 257:
				request = requests.checkNewMessages(uid);
				break;
			case 290:
				request = requests.deleteMailById(uid, userName);
				break;
			case 363:
				request = requests.setPushStatus(params);
				break;
			case 364:
				request = requests.getPushStatus(orderId);
				break;
			case 366:
				request = requests.setSysBlogForUnionUser(orderId,amount, note);
				break;
			case 367:
				request = requests.getSysBlogForUnionUser(orderId,amount);
				break;
			case 1793:
				request = requests.getTopicStat(orderId, userName);
				break;
			}
		}

		// An unknown type, or a ticket type without a ticket, leaves request null and sends
		// nothing.
		if (request != null)
			send(request);
	}

	/**
	 * Failure codes reach the listener. Exceptions are printed and reported as failure -1.
	 */
	@Override
	public final void onFailure(final int code) {
		notifyFailure(code, getType(), null);
	}

	@Override
	public final void onException(final Exception ex) {
		ex.printStackTrace();
		notifyFailure(-1, getType(), null);
	}

	@Override
	protected final void onBytes(final byte[] bytes) {
		// Stage-1 upload replies go straight to onResponseBody, which decodes them as UTF-8 and
		// calls onText, instead of to super.onBytes.
		if (getType() == 97 && stage == 1)
			onResponseBody(bytes);
		else if (getType() == 112 && stage == 1)
			onResponseBody(bytes);
		else
			super.onBytes(bytes);
	}

	@Override
	public final void onText(final String text) {
		switch (getType()) { 
		case 50:
		case 99:
		case 102:
		case 104:
		case 105:
		case 290:
			// Result "succ" gives result code 0 and any other value gives failure -1; parse errors
			// are only printed, with no notification.
			try {
				JsonMap object = new JsonMap(text);
				if (object.getString("result").equals("succ"))
					notifyResult(0, getType(), -1, null);
				else
					notifyFailure(-1, getType(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 97:
		case 112:
			if (ticket == null)
				return;

			// stage must become 2 before the resubmit, or the next execute would upload again; the
			// new run posts with the uploaded attach.
			if (stage == 1) {
				ticket.attach = text;
				stage = 2;

				getTaskManager().submit(getTaskHandle());
			} else if (stage == 2) {
				try {
					JsonMap object = new JsonMap(text);
					if (object.getString("result").equals("succ"))
						notifyResult(0, getType(), -1, null);
					else
						notifyFailure(-1, getType(), null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 101:
			// Type 101 replies with plain text, compared without regard to case.
			if (text.toLowerCase().equals("succ"))
				notifyResult(0, getType(), -1, null);
			else
				notifyFailure(-1, getType(), null);
			break;
		case 103:
			Logger.log("BlogTask", text);
			try {
				// An empty JSON array is reported as failure 26369.
				if (text.equals("[]")) {
					notifyFailure(26369, getType(), null);
					return; // no more listBlog
				}

				JsonList object = new JsonList(text);
				Tweet[] ac = new Tweet[object.length()];

				ArrayList ads = new ArrayList();
				// ads is replaced for each element, so it ends up holding the last element's list,
				// while an element that yields exactly one tweet fills its slot in ac.
				for (int i = 0; i < ac.length; i++) {
					ads = Tweet.parseAll((JsonMap) object.get(i));
					if (ads.size() == 1)
						ac[i] = (Tweet) ads.get(0);
				}
				// When the first element did not yield exactly one tweet, the listener gets that
				// last list; otherwise it gets only the first tweet.
				if (ac[0] == null)
					notifyResult(0, getType(), -1, ads);
				else
					notifyResult(0, getType(), -1, ac[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 257:
			try {
				// Each count goes to a fixed slot that the listener reads by index; slots not set
				// here stay 0.
				int[] news = new int[31];

				JsonMap object = new JsonMap(text);
				news[5] = object.getInt("atme");
				news[6] = object.getInt("pl");
				news[7] = object.getInt("sx");
				news[9] = object.getInt("gz");
				news[18] = object.getInt("tx");
				news[19] = object.getInt("zj");
				news[20] = object.getInt("ssqkj");
				news[21] = object.getInt("sdkj");
				news[22] = object.getInt("qlckj");
				news[23] = object.getInt("qxckj");
				news[24] = object.getInt("dltkj");
				news[25] = object.getInt("pskj");
				news[26] = object.getInt("eekj");
				news[27] = object.getInt("zckj");
				news[10] = object.getInt("xtxx");
				news[30] = object.getInt("news");

				notifyResult(0, getType(), -1, news);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 291:
			try {
				JsonMap object = new JsonMap(text);
				// A missing isUpdate counts as -1: only 1 reports the add text, and anything else
				// reports result code 74497 with no data.
				int bDef = object.optInt("isUpdate", -1);
				if (bDef == 1) {
					String updateInfo = object.getString("add");
					notifyResult(0, getType(), -1, updateInfo);
				} else
					notifyResult(74497, getType(), -1, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 363:
			try {
				JsonMap object = new JsonMap(text);
				if ("succ".equals(object.optString("result")))
					notifyResult(0, getType(), -1, null);
				else
					notifyFailure(-1, getType(), null);
			} catch (JsonFormatException e) {
				e.printStackTrace();
			}
			break;
		case 364:
			try {
				HashMap newValue = new HashMap();
				JsonMap object = new JsonMap(text);
				// Each flag is true only when its text is exactly "1".
				newValue.put("zj", "1".equals(object.getText("zj")));
				newValue.put("ssqkj", "1".equals(object.getText("ssqkj")));
				newValue.put("sdkj", "1".equals(object.getText("sdkj")));
				newValue.put("qlckj", "1".equals(object.getText("qlckj")));
				newValue.put("qxckj", "1".equals(object.getText("qxckj")));
				newValue.put("dltkj", "1".equals(object.getText("dltkj")));
				newValue.put("pskj", "1".equals(object.getText("pskj")));
				newValue.put("eekj", "1".equals(object.getText("eekj")));
				newValue.put("zckj", "1".equals(object.getText("zckj")));
				notifyResult(0, getType(), -1,
						newValue);
			} catch (JsonFormatException e) {
				e.printStackTrace();
			}
			break;
		case 365:
			try {
				JsonMap obj = new JsonMap(text);
				UserProfile profile = UserProfile.parse(obj);
				// The numeric code reaches the listener as the third argument, beside the parsed
				// profile.
				int code = Integer.valueOf(obj.getText("code"));
				notifyResult(0, getType(), code,
						profile);
			} catch (JsonFormatException e) {
				e.printStackTrace();
			}
			break;
		case 366:
		case 367:
			try {
				JsonMap object = new JsonMap(text);
				String status = object.getText("code");
				notifyResult(0, getType(), -1,
						status);
			} catch (JsonFormatException localJSONException) {
				// parse errors are ignored here
			}
			break;
		case 1793:
			try {
				// Every element is parsed with parseCount, but only the first reaches the
				// listener.
				JsonList object = new JsonList(text);
				Tweet[] bbs = new Tweet[object.length()];

				for (int i = 0; i < bbs.length; i++) {
					bbs[i] = Tweet.parseCount((JsonMap) object.get(i));
				}

				notifyResult(0, getType(), -1, bbs[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
