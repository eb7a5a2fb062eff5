/*
 * Holds one app entry and fills an existing object in place from JSON through three static
 * parsers, each reading a different response shape: a list entry, a detail record, and a result
 * with code and path. Each parser catches JsonException and prints the trace. When a read throws,
 * the assignments after it are skipped, so those fields keep whatever the object held before.
 */
package com.sylevo.olympic.model;

public final class AppInfo {
    public String id;
    public String appName;
    public String remark;

    private String downloadCount;
    public String rewardFee;
    public String appPath;
    public String logoMidPath;
    private String logoBigPath;
    public String appInfoId;
    public String appFileSize;
    public String appStatus;
    public String code;
    public String introduction;
    public String msgCode;

    /**
     * The five list-entry fields are read with getString, so one failing read stops the rest; a
     * failure on rewardFee, for instance, leaves logoMidPath and appInfoId unchanged.
     */
    public static void parseAppInfo(com.zentarex.core.data.json.JsonObject jobj, AppInfo result) {
        try {
            result.appName = jobj.getString("appName");
            result.remark = jobj.getString("remark");
            result.rewardFee = jobj.getString("rewardFee");
            result.logoMidPath = jobj.getString("logoMidPath");
            result.appInfoId = jobj.getString("appInfoId");
        } catch (com.zentarex.core.data.json.JsonException e) {
            e.printStackTrace();
        }
    }

    public static void parseAppDetail(com.zentarex.core.data.json.JsonObject jobj, AppInfo result) {
        try {
            // Only appPath and remark use optString, so their absence cannot abort the parse. The
            // detail record gives the id under appId and the text under jieshao, which land in
            // appInfoId and introduction.
            result.appPath = jobj.optString("appPath");
            result.appName = jobj.getString("appName");
            result.downloadCount = jobj.getString("downloadcount");
            result.appInfoId = jobj.getString("appId");
            result.logoBigPath = jobj.getString("logoBigPath");
            result.appStatus = jobj.getString("status");
            result.remark = jobj.optString("remark", "");
            result.appFileSize = jobj.getString("appFileSize");
            result.rewardFee = jobj.getString("rewardFee");
            result.logoMidPath = jobj.getString("logoMidPath");
            result.introduction = jobj.getString("jieshao");
        } catch (com.zentarex.core.data.json.JsonException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析结果代码和应用路径。
     */
    public static void parseAppResult(com.zentarex.core.data.json.JsonObject jobj, AppInfo result) {
        try {
            // A failure reading code leaves appPath and msgCode as they were.
            result.code = jobj.getString("code");
            result.appPath = jobj.getString("appPath");
            result.msgCode = jobj.getString("msg_code");
        } catch (com.zentarex.core.data.json.JsonException e) {
            e.printStackTrace();
        }
    }
}
