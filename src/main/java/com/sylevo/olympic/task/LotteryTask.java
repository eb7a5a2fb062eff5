/*
 * Fetches lottery data for three operation codes: 352 yields a Vector of IssueList, 353 one
 * LotteryResult2 for an issue, keyword and play type, and 354 one page of LotteryResult for an
 * issue. execute sends the request chosen by the code, and onText turns the reply into that model
 * for notifyResult. A reply of "fail" in any letter case is reported as an error before parsing.
 */
package com.sylevo.olympic.task;

import com.sylevo.olympic.model.IssueList;
import com.sylevo.olympic.model.LotteryResult;
import com.sylevo.olympic.model.LotteryResult2;
import com.sylevo.olympic.service.MobileApiRequests;
import com.zentarex.core.data.json.JsonArray;
import com.zentarex.core.data.json.JsonException;
import com.zentarex.core.data.json.JsonObject;
import com.zentarex.common.net.Request;
import com.zentarex.common.task.TaskListener;
import com.zentarex.common.util.log.AppLog;

import java.util.Vector;

public final class LotteryTask extends TextTask {

	private String keyword, issueNo, playType;
	private int pageIndex, pageSize;

	private LotteryTask(TaskListener listener, int opCode) {
		super(listener, opCode);
	}

	/**
	 * Page size is fixed at 20; only the page index varies.
	 */
	public static LotteryTask createPaged(TaskListener listener, String issueNo, int pageIndex) {
		LotteryTask instance = new LotteryTask(listener, 354);
		instance.issueNo = issueNo;
		instance.pageIndex = pageIndex;
		instance.pageSize = 20;
		return instance;
	}

	public static LotteryTask createQuery(TaskListener listener, String iss, String k,String pt) {
		LotteryTask instance = new LotteryTask(listener, 353);
		instance.issueNo = iss;
		instance.keyword = k;
		instance.playType = pt;
		return instance;
	}
	
	public static LotteryTask createLotteryTypes(TaskListener listener) {
		LotteryTask instance = new LotteryTask(listener, 352);
		return instance;
	}

	@Override
	public final void execute() {
		int opCode = getOpCode();
		MobileApiRequests.getInstance();
		Request request = null;
		switch (opCode) {
		case 352:
			request = MobileApiRequests.syncLotteryHall();
			break;
		case 353:
			request = MobileApiRequests.syncLotteryDetails(issueNo,keyword,playType);
			break;
		case 354:
			 request = MobileApiRequests.syncLotteryList(issueNo, pageIndex, pageSize);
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
		// Unlike GameTask, the exception is not printed; it is only reported as -1.
		notifyError(-1, getOpCode(), null);
	}

	@Override
	public final void onText(String t) {
		int opCode = getOpCode();
		// The raw reply is logged before any parsing.
		AppLog.debug("LotteryTask", t);
		switch (opCode) {
		case 352:
			if(t.toLowerCase().equals("fail")){
				notifyError(-1,opCode,null);
				return;
			}

			try {
				JsonArray jArray = new JsonArray(t);
				AppLog.debug("LotteryTask", "jArray length:"+jArray.length());
				Vector vlt = new Vector();
				for(int i = 0; i < jArray.length(); i ++){
					IssueList issl = new IssueList();
					JsonObject jo = (JsonObject)jArray.get(i);
					// Null entries are skipped, so the Vector can hold fewer items than the array.
					if(jo != null){
						issl.name = jo.optString("lotteryType");
						AppLog.debug("LotteryTask", "lotteryType:"+issl.name);
						// Each entry's "list" array becomes the issues of a fresh IssueList; a
						// JsonException anywhere in the loop drops the whole result without a
						// callback.
						issl.issues = new IssueList().parseIssues(jo.getJsonArray("list"));
						vlt.add(issl);
					}
				}
				notifyResult(0,opCode,-1,vlt);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			 break;
		case 353:
			if(t.toLowerCase().equals("fail")){
				notifyError(-1,opCode,null);
				return;
			}
			try {
				 // An empty object is reported through notifyResult, not notifyError, with status
				 // -1, 100 in the third argument and no data.
				 if(t.equals("{}")){
					 notifyResult(-1,opCode,100, null);
					 return;
				 }
				 JsonObject jo = new JsonObject(t);
					LotteryResult2 ltr = new LotteryResult2().parseResult(jo);
					 
					notifyResult(0,opCode,-1, ltr);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			 break;
		case 354:
			if(t.toLowerCase().equals("fail")){
				notifyError(-1,opCode,null);
				return;
			}
			try {
				 JsonObject jo = new JsonObject(t);
					LotteryResult ltr = new LotteryResult().parse(jo);
					 
					notifyResult(0,opCode,-1, ltr);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			 break;
		default:
			break;
		}
	}

}
