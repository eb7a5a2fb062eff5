/*
 * Handles user account operations. Operations 114 and 116, built by createLogin and
 * createChangePassword, parse the reply into a UserInfo2, and operation 113 returns a user id.
 * Image upload runs as up to two requests on the same task, tracked by imageStep. In step 1 the
 * image is sent, and onText stores the returned text back into imageParams under "sma_image" and
 * reruns the task. In step 2 the form goes out through updateUser.
 */
package com.sylevo.olympic.task;

import com.sylevo.olympic.model.UserInfo2;
import com.sylevo.olympic.model.UserProfile;
import com.sylevo.olympic.service.MobileApiRequests;
import com.zentarex.core.data.json.JsonObject;
import com.zentarex.common.net.Request;
import com.zentarex.common.task.TaskListener;

import java.util.Hashtable;

public final class UserTask extends TextTask {

	private String account, password, oldPassword, verifyCode;
	private Hashtable imageParams;
	/**
	 * Only operation 115 moves it off zero.
	 */
	private int imageStep = 0;// 0 none, 1 image, 2 form

	private UserTask(TaskListener listener, int opCode) {
		super(listener, opCode);
	}

	public static UserTask createLogin(TaskListener listener, String account,
			String password) {
		UserTask instance = new UserTask(listener, 114);
		instance.account = account;
		instance.password = password;
		return instance;
	}

	 
	public static UserTask createChangePassword(TaskListener listener,String old,String account,
			String password) {
		UserTask instance = new UserTask(listener, 116);
		instance.oldPassword = old;
		instance.account = account;
		instance.password = password;
		return instance;
	}
	
	public static UserTask createUploadImage(TaskListener listener,String account,
			Hashtable params) {
		UserTask instance = new UserTask(listener, 115);
		instance.account = account;
		instance.imageParams = params;
		// A "sma_image" entry means the image must be uploaded first; without one the task goes
		// straight to the form step. params must not be null.
		if (instance.imageParams.get("sma_image") != null)
			instance.imageStep = 1;
		else
			instance.imageStep = 2;
		return instance;
	}

	@Override
	public final void execute() {
		Request request = null;
		MobileApiRequests.getInstance();
		switch (getOpCode()) {
		case 113:
			request = MobileApiRequests.getUserIdByName(account, password);
			break;
		case 114:
			request = MobileApiRequests.getUserInfo(account, password);
			break;
		case 116:
			// There is no break here, so control continues into the 115 branch; a change-password
			// task keeps imageStep 0, so neither branch runs and this request is the one sent.
			request = MobileApiRequests.getUserInfoByIdOrNick(oldPassword, account, password);
		case 115:
			if (imageStep == 1) {
				request = MobileApiRequests.uploadGroupPic(imageParams.get("sma_image").toString());
			} else if (imageStep == 2) {
				request = MobileApiRequests.updateUser(this.account, imageParams);
			} 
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
		notifyError(code, getOpCode(), null);
	}

	@Override
	public final void onError(Exception e) {
		notifyError(-1, getOpCode(), null);
	}

	@Override
	public final void onText(final String t) {
		final int opCode = getOpCode();
		switch (opCode) {
		case 113:
			try {
				final JsonObject jo = new JsonObject(t);
				String userId = jo.getString("userid");
				// A userid of "-1" is reported as an error; any exception is swallowed without
				// notifying.
				if (!"-1".equals(userId))
					notifyResult(0, opCode, -1, userId);
				else
					notifyError(-1, opCode, null);
			} catch (Exception e) {
			}
			break;
		case 114:
		case 116:
			// Only the exact lower-case text "fail" counts as an error here, unlike the
			// case-insensitive check in LotteryTask.
			if (t.equals("fail")){
				notifyError(-1, opCode, null);
				return;
			}
			try {
				JsonObject jo = new JsonObject(t);
			UserInfo2 userProfile = new UserInfo2();
			if(userProfile.profile!=null){
				UserProfile.fillFrom(jo, userProfile.profile);
			}else {
				userProfile.profile=UserProfile.parse(jo);
			}
			userProfile.signatures= jo.optString("signatures");
			userProfile.instruction= jo.optString("instruction");
			userProfile.address= jo.optString("address");
			// Any exception from these reads is caught and printed, and no result is sent.
			userProfile.fans= jo.getInt("fans");
			userProfile.topicSize= jo.getInt("topicsize");
			userProfile.attention= jo.getInt("attention");
			userProfile.favoriteSize= jo.getInt("favoritesize");
			userProfile.themeSize= jo.optInt("themesize") ;
			userProfile.blackSize= jo.optInt("blacksize");
			userProfile.province= jo.optInt("province");
			userProfile.city= jo.optInt("city");
			userProfile.isAtt= jo.getInt("isAtt");
			userProfile.isBlack= jo.getInt("isBlack");
			notifyResult(0, opCode, -1, userProfile);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 115:

			if (imageStep == 1) {
				// imageStep must become 2 before run: the rerun execute then sends updateUser with
				// the reply text in place of the original value instead of uploading again.
				imageParams.put("sma_image", t);
				imageStep = 2;
				getManager().run(getHandle());
			} else if (imageStep == 2) {
				try {
					final JsonObject jo = new JsonObject(t);
					if (jo.getString("result").equals("succ"))
						notifyResult(0, opCode, -1, null);
					else
						notifyError(-1, opCode, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected final void onBytes(byte[] bytes) {
		// While the upload step is pending, raw bytes go to handleRawBytes; otherwise the base
		// class handles them.
		if (getOpCode() == 115 && imageStep == 1)
			this.handleRawBytes(bytes);
		else
			super.onBytes(bytes);
	}

}
