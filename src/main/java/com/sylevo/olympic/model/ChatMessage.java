/*
 * Carries one private message and converts it between JSON and a parameter string. parseFrom fills
 * an existing message from a server object and cleans the content text on the way in. toParams
 * writes the same keys back out as a JSON string, keeping the recieverId and recieverHead
 * spellings the server uses.
 */
package com.sylevo.olympic.model;

import com.sylevo.olympic.model.Tweet;

public final class ChatMessage {

    public String ytMailId;
    public String senderId;
    public String receiverId;
    public String content;
    public String createDate;
    public String senderHead;
    public String nickName;
    public String receiverHead;
    public String vip;
    private byte type;
    private byte status;

    public static void parseFrom(com.zentarex.core.data.json.JsonObject jobj, ChatMessage message) {
        if (message != null) {
            message.ytMailId = jobj.optString("ytMailId");
            message.senderId = jobj.optString("senderId");
            message.receiverId = jobj.optString("recieverId");
            // The content is replaced only when the key is present. The face substitution and HTML
            // decoding that follow run either way, on the new text or on whatever the object
            // already held.
            if (jobj.optString("content", null) != null) {
                message.content = jobj.optString("content");
            }
            message.content = Tweet.replaceFaces(message.content);
            message.content = com.zentarex.engine.util.HtmlUtil.decode(message.content);
            message.createDate = jobj.optString("createDate");
            // The int is narrowed to a byte, which keeps the low 8 bits, so 300 would become 44;
            // status below is narrowed the same way.
            message.type = (byte) jobj.optInt("type");
            message.senderHead = jobj.optString("senderHead");
            message.nickName = jobj.optString("nickName");
            message.status = (byte) jobj.optInt("status");
            message.receiverHead = jobj.optString("recieverHead");
            message.vip = jobj.optString("vip");
        }
    }

    /**
     * Returns null if any put throws JsonException. Otherwise the string holds the stored content,
     * which is the already processed text and not the raw server value.
     */
    public final String toParams() {
        String result = null;
        com.zentarex.core.data.json.JsonObject obj = new com.zentarex.core.data.json.JsonObject();
        try {
            obj.put("ytMailId", (Object) ytMailId);
            obj.put("senderId", (Object) senderId);
            obj.put("recieverId", (Object) receiverId);
            obj.put("content", (Object) content);
            obj.put("createDate", (Object) createDate);
            obj.put("type", type);
            obj.put("senderHead", (Object) senderHead);
            obj.put("nickName", (Object) nickName);
            obj.put("status", status);
            obj.put("recieverHead", (Object) receiverHead);
            obj.put("vip", (Object) vip);
            result = obj.toString();
        } catch (com.zentarex.core.data.json.JsonException e) {
            e.printStackTrace();
        }
        return result;
    }
}
