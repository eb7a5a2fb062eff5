/*
 * Holds a user's id, name, purchase total and expert flag. fromJson and fillFrom fill these from
 * JSON, and toJson writes them back.
 */
package com.sylevo.olympic.model;

import com.zentarex.core.data.json.JsonObject;

/**
 * 用户信息
 */
public final class UserInfo {

	// 用户id
	public String userId;
	// 姓名
	public String name;
	// 累计购彩
	private int countAll;
	// 是否专家
	public boolean cc;
	
	public static UserInfo fromJson(JsonObject json) {
		UserInfo info = new UserInfo();
		fillFrom(json, info);
		return info;
	}

	/**
	 * A null info is ignored. Fields are read in the order name, id, count_all, isCc, so an
	 * exception leaves every field after the failing one unset.
	 */
	public static void fillFrom(JsonObject json, UserInfo info) {
		if (info != null) {
			try {
				// 名称
				info.name =
						json.getString("name");

				// 用户id
				info.userId =
						json.optString("id");
				// 累计购彩
				info.countAll =
						json.getInt("count_all");
				// 是否专家
				info.cc =
						json.intOr("isCc", 0) != 0;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String toJson() {
		String json;

		try {
			JsonObject object = new JsonObject();
			object.put("name", name);
			object.put("id", userId);
			object.putInt("count_all", countAll);
			object.putBoolean("isCc", cc);
			json = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}

		return json;
	}

	@Override
	public String toString() {
		
		// Wraps the name in hashes, e.g. a name of abc gives #abc#.
		return "#" + name + "#";
	}
}
