/*
 * Requests user-relation data from the mobile API and turns the text replies into results for a
 * task handler. A static factory fixes the task type and fills only the fields that type reads.
 * execute() then chooses one MobileApiRequests call from type() and sends it, and onText() parses
 * the reply with a switch over the same type codes. User lists are delivered as UserProfile
 * arrays, while replies carrying only a result string give a result with null data or a failure.
 * Types 145 and 146 instead pass an int through the third argument of notifyResult.
 */
package com.sylevo.olympic.task;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.UserProfile;
import com.sylevo.olympic.service.MobileApiRequests;

/**
 * Each instance is built by one factory and carries one type code; fields that factory does not
 * set stay at Java defaults (0 or null).
 */
public final class OrderTask extends TextTask {

    /**
     * Sent as the first argument of every request except types 149 and 150, which send the key of
     * CaiboApp's current account instead.
     */
    private String account;

    /**
     * Page number sent with the paged list requests (129–134, 147–150); createPaged and
     * createWithExtra start it at 1, the other factories take it from the caller or leave it 0.
     */
    private int pageIndex;

    /**
     * Entries per page for the same paged requests; createWithPageSize fixes it at 30 and
     * createPagedWithExtra at 20.
     */
    private int pageSize;

    /**
     * Sent only for types 149 and 150, as the last argument of getSpUsers.
     */
    private int extra;

    /**
     * User key sent by the single-user requests 135, 136, 137, 144, 145 and 146.
     */
    private String query;

    /**
     * Sent only for type 151, to addMoreAttentions.
     */
    private String filter;

    /**
     * Private, so every task is built through a factory that sets the type-specific fields before
     * execute() runs.
     */
    private OrderTask(com.zentarex.core.task.TaskHandler handler, int taskType) {
        super(handler, taskType);
    }

    /**
     * Creates a paged task that starts at the first page.
     */
    public static OrderTask createPaged(com.zentarex.core.task.TaskHandler handler, int taskType, String account, int pageSize) {
        OrderTask task = new OrderTask(handler, taskType);
        task.account = account;
        task.pageIndex = 1;
        task.pageSize = pageSize;

        return task;
    }

    /**
     * Creates a task that works on the user given by key.
     */
    public static OrderTask createByKey(com.zentarex.core.task.TaskHandler handler, int taskType, String account, String key) {
        // pageIndex and pageSize stay 0 here, because the types that read query send no page
        // parameters.
        OrderTask task = new OrderTask(handler, taskType);
        task.account = account;
        task.query = key;

        return task;
    }

    /**
     * Creates a task of type 149 that starts at the first page.
     */
    public static OrderTask createWithExtra(com.zentarex.core.task.TaskHandler handler, String account, int pageSize, int extra) {
        // pageIndex starts at 1, as in createPaged, and extra is forwarded to getSpUsers.
        OrderTask task = new OrderTask(handler, 149);
        task.account = account;
        task.pageIndex = 1;
        task.pageSize = pageSize;
        task.extra = extra;

        return task;
    }

    /**
     * Creates a task of type 151.
     */
    public static OrderTask createByFilter(com.zentarex.core.task.TaskHandler handler, String account, String filter) {
        OrderTask task = new OrderTask(handler, 151);
        task.account = account;
        task.filter = filter;

        return task;
    }

    /**
     * Creates a paged task with 30 entries per page.
     */
    public static OrderTask createWithPageSize(com.zentarex.core.task.TaskHandler handler, int taskType, String account, int pageIndex) {
        OrderTask task = new OrderTask(handler, taskType);
        task.account = account;
        task.pageIndex = pageIndex;
        task.pageSize = 30;

        return task;
    }

    /**
     * Creates a task of type 150 with 20 entries per page.
     */
    public static OrderTask createPagedWithExtra(com.zentarex.core.task.TaskHandler handler, String account, int pageIndex, int extra) {
        OrderTask task = new OrderTask(handler, 150);
        task.account = account;
        task.pageIndex = pageIndex;
        task.pageSize = 20;
        task.extra = extra;

        return task;
    }

    @Override
    public void onFailure(int errorCode) {
        // The transport error code is passed through as is, with no data.
        notifyFailure(errorCode, type(), null);
    }

    @Override
    public void onException(Exception e) {
        // Any exception, whatever its kind, becomes error code -1.
        notifyFailure(-1, type(), null);
    }

    @Override
    public void onText(String text) {
        // The reply format depends on the type: a bare JSON array of users, an object with a
        // result string, or an object holding an int. In the list branches a JsonException is only
        // printed, so the handler then gets neither a result nor a failure.
        int taskType = type();

        switch (taskType) {
            case 129:
            case 130:
                try {
                    // Each array element becomes a UserProfile in reply order, so an empty array
                    // yields a zero-length array rather than null.
                    com.zentarex.core.data.json.JsonArray jsonArray = new com.zentarex.core.data.json.JsonArray(text);
                    UserProfile[] profiles = new UserProfile[jsonArray.length()];
                    for (int i = 0; i < profiles.length; i++) {
                        profiles[i] = UserProfile.parse(jsonArray.getJsonObject(i));
                    }

                    notifyResult(0, taskType, -1, profiles);
                    return;
                } catch (com.zentarex.core.data.json.JsonException e) {
                    e.printStackTrace();
                }

                break;
            case 131:
            case 132:
            case 147:
            case 148:
            case 149:
            case 150:
                // Same parsing as for 129/130; the users are delivered in reply order with -1 as
                // the int argument.
                try {
                    com.zentarex.core.data.json.JsonArray jsonArray = new com.zentarex.core.data.json.JsonArray(text);
                    UserProfile[] profiles = new UserProfile[jsonArray.length()];
                    for (int i = 0; i < profiles.length; i++) {
                        profiles[i] = UserProfile.parse(jsonArray.getJsonObject(i));
                    }

                    notifyResult(0, taskType, -1, profiles);
                    return;
                } catch (com.zentarex.core.data.json.JsonException e) {
                    e.printStackTrace();
                }

                break;
            case 135:
            case 136:
            case 137:
            case 144:
            case 151:
            {
                try {
                    // "succ" reports success with no data and "fail" reports failure -1. Any other
                    // value reports nothing, and an exception while parsing or reading is
                    // swallowed without a report.
                    com.zentarex.core.data.json.JsonObject json = new com.zentarex.core.data.json.JsonObject(text);
                    String result = json.getString("result");
                    if (result.equals("succ")) {
                        notifyResult(0, taskType, -1, null);
                    } else if (result.equals("fail")) {
                        notifyFailure(-1, taskType, null);
                    }
                } catch (Exception e) {
                }
            }

            break;
            case 145:
            {
                try {
                    com.zentarex.core.data.json.JsonObject json = new com.zentarex.core.data.json.JsonObject(text);
                    // The relation value becomes the int argument of the result, e.g.
                    // {"relation":2} gives notifyResult(0, 145, 2, null); errors are only printed.
                    int relation = json.getInt("relation");
                    notifyResult(0, taskType, relation, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            break;
            case 133:
            case 134:
            {
                // An exact "{}" reply is reported as success with null data rather than an empty
                // array. Any other reply keeps its users inside retList, which is read as a string
                // and then parsed as an array.
                if (!text.equals("{}")) {
                    try {
                        com.zentarex.core.data.json.JsonObject json = new com.zentarex.core.data.json.JsonObject(text);
                        String jsonArrayStr = json.optString("retList");
                        com.zentarex.core.data.json.JsonArray jsonArray = new com.zentarex.core.data.json.JsonArray(jsonArrayStr);
                        UserProfile[] profiles = new UserProfile[jsonArray.length()];
                        for (int i = 0; i < profiles.length; i++) {
                            profiles[i] = UserProfile.parse(jsonArray.getJsonObject(i));
                        }

                        notifyResult(0, taskType, -1, profiles);
                        return;

                    } catch (com.zentarex.core.data.json.JsonException e) {
                        e.printStackTrace();
                    }
                } else {
                    notifyResult(0, taskType, -1, null);
                    return;
                }

                break;
            }
            case 146:
            {
                // "result" holds either "fail" or a numeric state
                try {
                    com.zentarex.core.data.json.JsonObject json = new com.zentarex.core.data.json.JsonObject(text);
                    // result is read as a raw Object so that both a number and a string can
                    // arrive. Its toString() is parsed as an int, e.g. {"result":3} passes state 3
                    // as the int argument. Other non-numeric text makes parseInt throw, which is
                    // printed and not reported.
                    Object result = json.get("result");
                    String resStr = result.toString();
                    if (!result.equals("fail")) {
                        int state = Integer.parseInt(resStr);

                        notifyResult(0, taskType, state, null);
                    } else {
                        notifyFailure(-1, taskType, null);
                    }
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
    public void execute() {
        com.zentarex.common.net.HttpRequest request = null;

        MobileApiRequests.getInstance();
        int taskType = type();
        // Each type picks one request; a type with no case leaves request null, and nothing is
        // sent.
        switch (taskType) {
            case 129:
            case 130: {
                // The list requests for 129–132 also send the key of CaiboApp's current account,
                // alongside account.
                Category category = CaiboApp.getInstance().getAccount();
                request = MobileApiRequests.getFans(account, category.key, pageIndex, pageSize);
            }
            break;
            case 131:
            case 132: {
                Category category = CaiboApp.getInstance().getAccount();
                request = MobileApiRequests.getAttentions(account, category.key, pageIndex, pageSize);
            }
            break;
            case 133:
            case 134: {
                request = MobileApiRequests.getBlackUsers(account, pageIndex, pageSize);
            }
            break;
            case 135:
                request = MobileApiRequests.addAttention(account, query);
                break;
            case 136:
                request = MobileApiRequests.cancelAttention(account, query);
                break;
            case 137:
                request = MobileApiRequests.addBlackUser(account, query);
                break;
            case 144:
                request = MobileApiRequests.deleteBlackUser(account, query);
                break;
            case 145:
                request = MobileApiRequests.getRelation(account, query);
                break;
            case 146:
                request = MobileApiRequests.checkBlackUser(account, query);
                break;
            case 147:
            case 148:
                request = MobileApiRequests.getMailPage(account, pageIndex, pageSize);
                break;
            case 149:
            case 150:
                // The account key is taken from CaiboApp here instead of from the account field.
                request = MobileApiRequests.getSpUsers(CaiboApp.getInstance().getAccount().key, pageIndex, pageSize, extra);
                break;
            case 151:
                request = MobileApiRequests.addMoreAttentions(account, filter);
                break;
            default:
                break;
        }

        if (null != request) {
            sendRequest(request);
        }
    }

}
