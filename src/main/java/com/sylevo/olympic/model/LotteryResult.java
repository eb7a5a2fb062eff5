/*
 * Parses one page of draw results from JSON into a new LotteryResult. Its relist Vector holds one
 * LotteryIssue per non-null array entry, each reading lotteryNumber, issue and ernie_date.
 */
package com.sylevo.olympic.model;

import com.zentarex.core.data.json.JsonArray;
import com.zentarex.core.data.json.JsonException;
import com.zentarex.core.data.json.JsonObject;

import java.util.Vector;

/**
 * 开奖结果
 */
public final class LotteryResult {
	// 最大页
	private String maxPage;
	// 彩种编号
	private String lotteryId;
	// 每页数量
	private String pageSize;
	// 当前页
	private String currentPage;

	public Vector relist;

	// 彩种名称
	private String lotteryName;
	/**
	 * 由JSON生成开奖结果，各期的所属对象为当前实例
	 * @param json
	 * @return
	 */
	public final LotteryResult parse(final JsonObject json) {
		// parse is an instance method that fills a fresh object. Each LotteryIssue's owner is the
		// instance parse was called on, not the object it returns.
		LotteryResult item = new LotteryResult();
		try {
			item.maxPage =
					json.optString("maxPage");

			item.lotteryId =
					json.optString("lotteryId");

			item.pageSize =
					json
							.optString("pageSize");

			item.currentPage =
					json
							.optString("currentPage");

			JsonArray jsonList = json.optArray("relist");
			// Without a relist array, the returned object's relist stays null rather than empty.
			if (jsonList != null) {
				item.relist = new Vector();

				for (int i = 0; i < jsonList.length(); i++) {

					LotteryIssue issue = new LotteryIssue(this);
					JsonObject obj = (JsonObject) jsonList.get(i);
					
					if(obj != null) {
						issue.lotteryNumber = obj.optString("lotteryNumber");
						issue.issue = obj.optString("issue");
						issue.ernieDate = obj.optString("ernie_date");
						item.relist.add(issue);
					}
				}
			}

			item.lotteryName =
					json.optString("lotteryName");
		} catch (JsonException e) {
			e.printStackTrace();
		}
		return item;
	}
}
