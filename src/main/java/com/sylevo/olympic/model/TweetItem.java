/*
 * Models one reply under a post, parsed from JSON by fillFrom and written back by toJson. Both
 * content and content_text pass through Tweet.replaceFaces and then HtmlUtil.decode. For a reply
 * to another reply, contentText is replaced by the quoted content_ref text and the quoted author's
 * nickname is kept.
 */
package com.sylevo.olympic.model;

import com.zentarex.engine.util.HtmlUtil;
import com.zentarex.core.data.json.JsonException;
import com.zentarex.core.data.json.JsonObject;

/**
 * 跟帖
 */
public final class TweetItem {
	public String reserved;
	/** 昵称 */
	public String nickname;
	/** 内容 */
	public String content;
	/** */
	public String contentText;
	/** 话题ID */
	public String topicId;
	/** 发表时间 */
	public String time;
	/** 头像 */
	public String midImage;
	/** 跟帖 */
	public String replyId;
	/** 跟帖贴子昵称 */
	public String replyNickname;
	/** 跟帖ID */
	public String commentId;

	public String vip;

	public TweetItem() {

	}

	/** 由JSON生成TweetItem */
	public static TweetItem parse(final JsonObject json) {
		TweetItem item = new TweetItem();

		fillFrom(json, item);

		return item;
	}

	/** 由JSON填充TweetItem */
	public static void fillFrom(final JsonObject json, TweetItem item) {
		// The whole body is one try block, so if reading nick_name or mid_image throws, no later
		// field is set.
		try {
			if (item == null) {
				return;
			}

			item.nickname =
					json.getString("nick_name");

			item.midImage =
					json.getString("mid_image");

			item.topicId =
					json.optString("topicid");

			// content is left null, not blank, when the key is absent.
			if (json.stringOr("content", null) != null) {
				item.content =
						json.optString("content");
				item.content =
						Tweet.replaceFaces(item.content);
				item.content =
						HtmlUtil.decode(item.content);
			}

			item.contentText =
					json
							.optString("content_text");
			if (item.contentText != null) {
			    // 解析新表情
				item.contentText =
						Tweet.replaceFaces(item.contentText);
				
                // 解析HTML转义字符
                item.contentText =
                        HtmlUtil.decode(item.contentText);
			}

			// 设置发表时间
			if (json.stringOr("timeformate", null) != null) {
				// timeformate wins over time; with neither key present, time is set to null.
				item.time =
						json.getString("timeformate");
			} else if (json.stringOr("time", null) != null) {
				item.time =
						json.getString("time");
			} else {
				item.time = null;
			}
			// 跟帖ID
			item.commentId =
					json.stringOr("ycid", null);

			// 回复跟帖ID
			item.replyId =
					json.stringOr("replyid", null);

			// Only a non-null replyId other than "0" loads content_ref into contentText,
			// overwriting the value from content_text, and reads nick_name_ref.
			if (item.replyId != null && !item.replyId.equals("0")) {
				if (json.optString("content_ref") != null) {
					item.contentText =
							json.optString("content_ref");
					item.contentText =
							HtmlUtil
									.decode(Tweet.replaceFaces(item.contentText));

				}

				item.replyNickname =
						json
								.stringOr("nick_name_ref", null);
			}

			item.vip =
					json.optString("vip");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String toJson() {
		String json;
		JsonObject object = new JsonObject();

		try {
			object.put("nick_name", nickname);
			object.put("mid_image", midImage);
			object.put("content", content);
			object.put("topicid", topicId);
			// An empty contentText is left out rather than written as an empty string.
			if (contentText != null && contentText.length() > 0) {
				object.put("content_text", contentText);
			}
			object.put("timeformate", time);
			if (commentId != null) {
				object.put("ycid", commentId);
			}

			// With a replyId, contentText is also written as content_ref, which fillFrom uses
			// instead of content_text when the reply is read back.
			if (replyId != null) {
				object.put("replyid", replyId);
				object.put("nick_name_ref", replyNickname);
				object.put("content_ref", contentText);
			}

			object.put("vip", vip);
			json = object.toString();

		} catch (JsonException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}
}
