package com.sylevo.olympic.service;

import android.content.Context;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.activity.MessageForwardingHandler;
import com.sylevo.olympic.activity.SettingsStore;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.FavoriteManager;
import com.sylevo.olympic.model.ImageLoader;
import com.sylevo.olympic.model.Tweet;
import com.sylevo.olympic.model.UserInfo3;
import com.sylevo.olympic.task.AccountTask;
import com.sylevo.olympic.task.ApiTask;
import com.sylevo.olympic.task.CodeRequest;
import com.sylevo.olympic.task.GameTask;
import com.sylevo.olympic.task.ListRequest;
import com.sylevo.olympic.task.LotteryTask;
import com.sylevo.olympic.task.NoteTask;
import com.sylevo.olympic.task.OrderTask;
import com.sylevo.olympic.task.ScoreLiveTask;
import com.sylevo.olympic.task.ServiceRequest;
import com.sylevo.olympic.task.UserTask;
import com.zentarex.common.data.ResponseParser;
import com.zentarex.common.net.Request;
import com.zentarex.common.net.RequestCallback;
import com.zentarex.common.net.RequestDispatcher;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Single entry point that builds each server request, binds its callback and queues it on one
 * shared dispatcher. Every query and submit method returns the id of the request it queued.
 * Methods that first check for a current account return -1 when there is none; they queue nothing,
 * and their callback is never called.
 */
public final class OlympicService
{
  private static OlympicService instance;
  private RequestDispatcher dispatcher;
  private UserInfo3[] items;

  private OlympicService()
  {
    this.dispatcher = new RequestDispatcher();
    // The response handler is attached in the constructor, so it is in place before the instance
    // is returned and before any request can be queued on this dispatcher.
    this.dispatcher.setResponseHandler(new ResponseHandler(this.dispatcher, new ResponseParser()));
  }

  /**
   * Returns the account held by the application. If there is none, it looks up the stored entry
   * saved under the "lastAccount_nickname" setting. The result can still be null, so callers must
   * check it.
   */
  public static Category getCurrentAccount(Context paramContext) {
    Category account = CaiboApp.getInstance().getAccount();
    if (account == null)
    {
      // The looked-up value is handed to the application even when the lookup found nothing.
      account = FavoriteManager.getInstance(paramContext).get(SettingsStore.getString2(paramContext, "lastAccount_nickname"));
      CaiboApp.getInstance().setAccount(account);
    }

    return account;
  }

  /**
   * The instance is created lazily on first use. Because release() clears the field, the next call
   * after a release builds a new instance with a new dispatcher and response handler.
   */
  public static OlympicService getInstance()
  {
    if (instance == null)
      instance = new OlympicService();

    return instance;
  }

  // Binds the callback, queues the request and returns its id.
  private short send(Request request, RequestCallback callback)
  {
    // The callback is bound before enqueue, so it is already on the request when the dispatcher
    // receives it.
    request.setCallback(callback);
    this.dispatcher.enqueue(request);
    return request.getRequestId();
  }

  public final short queryAccountInfo(int paramInt, RequestCallback callback)
  {
    // Stays -1 when there is no current account; in that case nothing is queued.
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      // String.valueOf(0) sends the text "0". The last three ints are paramInt, 1 and 0.
      // queryOtherInfo uses the same shape with code 71 and a final 1.
      GameTask task = GameTask.create(this.dispatcher, 67, account.key, String.valueOf(0), 20, paramInt, 1, 0);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryByTypeAndKey(int paramInt, String paramString, RequestCallback callback)
  {
    ServiceRequest task = ServiceRequest.createWithIdAndKey(this.dispatcher, paramInt, paramString);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitBet(Tweet paramTweet, RequestCallback callback)
  {
    ApiTask task = ApiTask.createTicketTask(this.dispatcher, paramTweet);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * The factory takes the string and count ahead of the tweet, unlike the parameter order here.
   */
  public final short submitBetWithCount(Tweet paramTweet, String paramString, int paramInt, RequestCallback callback)
  {
    ApiTask task = ApiTask.createPagedTicketTask(this.dispatcher, paramString, paramInt, paramTweet);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryUserInfo(RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.createQuery(this.dispatcher, account.key);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryRecordsPage(RequestCallback callback, int paramInt1, int paramInt2)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      // Same argument shape as queryAccountInfo, with code 66. A fixed 1 takes the slot where that
      // method puts paramInt, and the two caller ints fill the last two slots.
      GameTask task = GameTask.create(this.dispatcher, 66, account.key, String.valueOf(0), 20, 1, paramInt1, paramInt2);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryByName(RequestCallback callback, String paramString)
  {
    ScoreLiveTask task = ScoreLiveTask.createIssueList(this.dispatcher, paramString);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryByNameWithLimit(RequestCallback callback, String paramString, int paramInt)
  {
    LotteryTask task = LotteryTask.createPaged(this.dispatcher, paramString, paramInt);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitWithTwoFields(RequestCallback callback, String paramString1, String paramString2)
  {
    // Requests built with the plain constructor carry their inputs in public fields. All of them
    // must be set before send() queues the request.
    ApiTask task = new ApiTask(this.dispatcher, 291);
    task.phone = paramString1;
    task.address = paramString2;
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitWithThreeFields(RequestCallback callback, String paramString1, String paramString2, String paramString3)
  {
    // paramString2 is passed ahead of paramString1. The count is fixed at 1.
    ScoreLiveTask task = ScoreLiveTask.createPagedQuery(this.dispatcher, 310, paramString2, paramString1, paramString3, 1);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitWithFieldsAndCount(RequestCallback callback, String paramString1, String paramString2, String paramString3, int paramInt)
  {
    // Uses the same factory and argument order as submitWithThreeFields, but with code 337 and the
    // caller's count instead of the fixed 1.
    ScoreLiveTask task = ScoreLiveTask.createPagedQuery(this.dispatcher, 337, paramString2, paramString1, paramString3, paramInt);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitWithFourFields(RequestCallback callback, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    ScoreLiveTask task = ScoreLiveTask.createMatchQuery(this.dispatcher, paramString1, paramString2, paramString3, paramString4);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitBetDetails(RequestCallback callback, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7)
  {
    ApiTask task = new ApiTask(this.dispatcher, 365);
    task.orderId = paramString1;
    task.cardNumber = paramString2;
    task.amount = paramString3;
    task.name = paramString4;
    task.address = paramString5;
    task.phone = paramString6;
    task.note = paramString7;
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitWithParamMap(RequestCallback callback, String paramString, HashMap paramHashMap)
  {
    ApiTask task = ApiTask.createParamsTask(this.dispatcher, paramString, paramHashMap);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryByUser(String paramString, int paramInt, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 18, account.key, 20, paramInt, paramString);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryByUserPaged(String paramString, int paramInt1, RequestCallback callback, int paramInt2)
  {
    OrderTask task = OrderTask.createWithExtra(this.dispatcher, paramString, paramInt1, paramInt2);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryWithCallback(String paramString, MessageForwardingHandler paramMessageForwardingHandler)
  {
    ServiceRequest task = ServiceRequest.createWithKey(this.dispatcher, paramString);
    send(task, paramMessageForwardingHandler);
    return task.getRequestId();
  }

  public final short submitWithTag(String paramString, RequestCallback callback) {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 56, account.key, 20);
      task.betNumbers = paramString;
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryWithTagAndType(String paramString1, String paramString2, int paramInt, RequestCallback callback) {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 57, account.key, 20, paramInt, paramString1);
      task.betNumbers = paramString2;
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short querySimple(String paramString1, String paramString2, RequestCallback callback)
  {
    ServiceRequest task = ServiceRequest.createWithDeviceId(this.dispatcher, paramString1, paramString2);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitWithExtra(String paramString1, String paramString2, RequestCallback callback, String paramString3)
  {
    ServiceRequest task = ServiceRequest.createWithTripleAlt(this.dispatcher, paramString1, paramString2, paramString3);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitThreeArgs(String paramString1, String paramString2, String paramString3, RequestCallback callback)
  {
    ServiceRequest task = ServiceRequest.createWithThreeFields(this.dispatcher, paramString1, paramString2, paramString3);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitFourArgs(String paramString1, String paramString2, String paramString3, String paramString4, RequestCallback callback)
  {
    // The factory receives the arguments in the order 1, 4, 2, 3, not in parameter order. Keep
    // this mapping when renaming or reordering the parameters.
    CodeRequest task = CodeRequest.create(this.dispatcher, paramString1, paramString4, paramString2, paramString3);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitFiveArgs(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, RequestCallback callback)
  {
    ServiceRequest task = ServiceRequest.createWithFiveFields(this.dispatcher, paramString1, paramString2, paramString3, paramString4, paramString5);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitWithFlag(String paramString1, String paramString2, boolean paramBoolean, RequestCallback callback)
  {
    ApiTask task = ApiTask.createLoginTask(this.dispatcher, paramString1, paramString2, paramBoolean);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitWithTable(Hashtable paramHashtable, RequestCallback callback) {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      UserTask task = UserTask.createUploadImage(this.dispatcher, account.key, paramHashtable);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  /**
   * Keeps the caller's array itself, not a copy, so later changes to its elements are seen through
   * getItems(). release() clears it.
   */
  public final void setItems(UserInfo3[] paramArrayOfUserInfo3) {
    this.items = paramArrayOfUserInfo3;
  }

  /**
   * Returns null once release() has run on this instance.
   */
  public final RequestDispatcher getDispatcher() {
    return this.dispatcher;
  }

  public final void cancel(short requestId) {
    this.dispatcher.cancelRequest(requestId);
  }

  public final short queryOtherInfo(int paramInt, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      // Same shape as queryAccountInfo with code 71. The last int is 1 instead of 0.
      GameTask task = GameTask.create(this.dispatcher, 71, account.key, String.valueOf(0), 20, paramInt, 1, 1);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryOtherByKey(int paramInt, String paramString, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 22, account.key, 20, paramInt, paramString);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryOtherAll(RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 17, account.key);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryByKeyAndCount(String paramString, int paramInt, RequestCallback callback)
  {
    GameTask task = GameTask.createQuery(this.dispatcher, 362, paramString, paramInt);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryByKeyPaged(String paramString, int paramInt1, RequestCallback callback, int paramInt2)
  {
    OrderTask task = OrderTask.createPagedWithExtra(this.dispatcher, paramString, paramInt1, paramInt2);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryByKey(String paramString, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      // Sent only when an account is set, but the key given to create is paramString, not the
      // account key.
      GameTask task = GameTask.create(this.dispatcher, 19, paramString, 20);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryByTwoKeysAndCount(String paramString1, String paramString2, int paramInt, RequestCallback callback)
  {
    GameTask task = GameTask.create(this.dispatcher, 20, paramString1, 20, paramInt, paramString2);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryByTwoKeys(String paramString1, String paramString2, RequestCallback callback)
  {
    ServiceRequest task = ServiceRequest.createWithPair(this.dispatcher, paramString1, paramString2);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryByThreeKeys(String paramString1, String paramString2, String paramString3, RequestCallback callback)
  {
    ServiceRequest task = ServiceRequest.createWithTriple(this.dispatcher, paramString1, paramString2, paramString3);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryByFourKeys(String paramString1, String paramString2, String paramString3, String paramString4, RequestCallback callback)
  {
    ServiceRequest task = ServiceRequest.createWithFourFields(this.dispatcher, paramString1, paramString2, paramString3, paramString4);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryByFiveKeys(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, RequestCallback callback)
  {
    ScoreLiveTask task = ScoreLiveTask.createRangeQuery(this.dispatcher, paramString1, paramString2, paramString3, paramString4, paramString5);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryByKeyWithFlag(String paramString1, String paramString2, boolean paramBoolean, RequestCallback callback)
  {
    ApiTask task = ApiTask.createRegisterTask(this.dispatcher, paramString1, paramString2, paramBoolean);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Teardown runs in this order: drop the items, shut down the dispatcher and then clear it,
   * release the shared favourite and image stores, and last clear the singleton field. After this
   * the released object has no dispatcher, so any query on a reference kept from before throws
   * NullPointerException. Callers must get a new object through getInstance(), which builds a
   * fresh dispatcher.
   */
  public final void release(Context paramContext) {
    this.items = null;
    this.dispatcher.shutdown();
    this.dispatcher = null;
    FavoriteManager.getInstance(paramContext);
    FavoriteManager.release();
    ImageLoader.getInstance(paramContext);
    ImageLoader.release();
    instance = null;
  }

  public final short queryBrief(RequestCallback callback, String paramString)
  {
    AccountTask task = AccountTask.createCodeTask(this.dispatcher, paramString);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryBriefPair(RequestCallback callback, String paramString1, String paramString2)
  {
    ScoreLiveTask task = ScoreLiveTask.createByPeriod(this.dispatcher, paramString1, paramString2);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryBriefTriple(RequestCallback callback, String paramString1, String paramString2, String paramString3)
  {
    LotteryTask task = LotteryTask.createQuery(this.dispatcher, paramString1, paramString2, paramString3);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryBriefQuad(RequestCallback callback, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    ScoreLiveTask task = ScoreLiveTask.createMatchQueryByLeague(this.dispatcher, paramString1, paramString2, paramString3, paramString4);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryBriefWithLimit(RequestCallback callback, String paramString, int paramInt)
  {
    // Both numbers are sent as strings: a paramInt of 3 becomes "3", and the fixed 20 becomes
    // "20".
    AccountTask task = AccountTask.createWithParams(this.dispatcher, 355, paramString, String.valueOf(paramInt), String.valueOf(20));
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryCountByType(int paramInt, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 48, account.key, 20, paramInt, null);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short submitCountByName(RequestCallback callback, String paramString)
  {
    ApiTask task = new ApiTask(this.dispatcher, 364);
    task.orderId = paramString;
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryCountByTypeAndKey(int paramInt, String paramString, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 32, account.key, 20, paramInt, paramString);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryCountAll(RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      // All three trailing ints are fixed at 1, for example code 70, "0", 20, 1, 1, 1.
      GameTask task = GameTask.create(this.dispatcher, 70, account.key, String.valueOf(0), 20, 1, 1, 1);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryCountByNameWithLimit(RequestCallback callback, String paramString, int paramInt)
  {
    // Same call shape as queryBriefWithLimit, but with code 360.
    AccountTask task = AccountTask.createWithParams(this.dispatcher, 360, paramString, String.valueOf(paramInt), String.valueOf(20));
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryCountPair(RequestCallback callback, String paramString1, String paramString2)
  {
    AccountTask task = AccountTask.createLoginTask(this.dispatcher, paramString1, paramString2);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitCountWithThreeFields(RequestCallback callback, String paramString1, String paramString2, String paramString3)
  {
    ApiTask task = new ApiTask(this.dispatcher, 366);
    task.orderId = paramString1;
    task.amount = paramString2;
    task.note = paramString3;
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitCountWithFourFields(RequestCallback callback, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    ScoreLiveTask task = ScoreLiveTask.createScheduleQuery(this.dispatcher, paramString1, paramString2, paramString3, paramString4);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryCountByUser(String paramString, int paramInt, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      // issueNo is filled in after creation and before send().
      GameTask task = GameTask.create(this.dispatcher, 40, account.key, 20, paramInt, null);
      task.issueNo = paramString;
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryCountByKey(String paramString, RequestCallback callback)
  {
    // Uses the same factory as queryByKeyAndCount, with code 361 and the count fixed at 1.
    GameTask task = GameTask.createQuery(this.dispatcher, 361, paramString, 1);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryCountByTwoKeys(String paramString1, String paramString2, int paramInt, RequestCallback callback)
  {
    GameTask task = GameTask.create(this.dispatcher, 34, paramString1, 20, paramInt, paramString2);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryCountBriefPair(String paramString1, String paramString2, RequestCallback callback)
  {
    ServiceRequest task = ServiceRequest.createWithPairAlt(this.dispatcher, paramString1, paramString2);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitUserAction(String paramString1, String paramString2, String paramString3, RequestCallback callback)
  {
    System.out.println("userId:" + paramString1);
    GameTask task = GameTask.create(this.dispatcher, paramString1, paramString2, paramString3);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitProfileUpdate(String paramString1, String paramString2, String paramString3, String paramString4, RequestCallback callback)
  {
    ApiTask task = new ApiTask(this.dispatcher, 105);
    task.orderId = paramString1;
    task.remark = paramString2;
    task.password = paramString3;
    task.userName = paramString4;
    send(task, callback);
    return task.getRequestId();
  }

  public final UserInfo3[] getItems() {
    return this.items;
  }

  public final short queryRankByType(int paramInt, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 50, account.key, 20, paramInt, null);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryRankByTypeAndKey(int paramInt, String paramString, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 24, account.key, 20, paramInt, paramString);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryRankAll(RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 21, account.key, 20);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryRankPair(RequestCallback callback, String paramString1, String paramString2)
  {
    AccountTask task = AccountTask.createSignedTask(this.dispatcher, paramString1, paramString2);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryRankByUser(String paramString, int paramInt, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 53, account.key, 20, paramInt, paramString);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryRankByKey(String paramString, RequestCallback callback)
  {
    GameTask task = GameTask.create(this.dispatcher, 33, paramString, 20);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryRankByTwoKeys(String paramString1, String paramString2, int paramInt, RequestCallback callback)
  {
    // This request is sent whether or not an account is set; with no account the key argument is
    // null. paramString2 is the key passed to create, and paramString1 is applied afterwards as
    // the date range.
    Category account = CaiboApp.getInstance().getAccount();
    String str = null;
    if (account != null)
      str = account.key;

    GameTask task = GameTask.create(this.dispatcher, 38, str, 20, paramInt, paramString2);
    task.setDateRange(paramString1);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryRankBriefPair(String paramString1, String paramString2, RequestCallback callback)
  {
    ServiceRequest task = ServiceRequest.createWithPairBeta(this.dispatcher, paramString1, paramString2);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitRankAction(String paramString1, String paramString2, String paramString3, String paramString4, RequestCallback callback)
  {
    ScoreLiveTask task = ScoreLiveTask.createResultQuery(this.dispatcher, paramString1, paramString2, paramString3, paramString4);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryHistoryByType(int paramInt, RequestCallback callback)
  {
    // No account key is sent, so this runs whether or not anyone is logged in.
    GameTask task = GameTask.create(this.dispatcher, 55, null, 20, paramInt, null);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryHistory(RequestCallback callback) {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 25, account.key, 20);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryHistoryPair(RequestCallback callback, String paramString1, String paramString2)
  {
    ApiTask task = new ApiTask(this.dispatcher, 367);
    task.orderId = paramString1;
    task.amount = paramString2;
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryHistoryByKey(String paramString, int paramInt, RequestCallback callback)
  {
    OrderTask task = OrderTask.createWithPageSize(this.dispatcher, 148, paramString, paramInt);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryHistoryByUser(String paramString, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      // paramString takes the slot that holds "0" in queryAccountInfo, and 50 takes the slot that
      // holds 20 there.
      GameTask task = GameTask.create(this.dispatcher, 64, account.key, paramString, 50, 1, 1, 0);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryHistoryByTwoKeys(String paramString1, String paramString2, RequestCallback callback)
  {
    GameTask task = GameTask.createDetail(this.dispatcher, paramString1, paramString2);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitHistoryAction(String paramString1, String paramString2, String paramString3, String paramString4, RequestCallback callback)
  {
    ScoreLiveTask task = ScoreLiveTask.createCancelNoticeQuery(this.dispatcher, paramString1, paramString2, paramString3, paramString4);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryFollowList(RequestCallback callback) {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 23, account.key, 20);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryFollowByKey(String paramString, int paramInt, RequestCallback callback)
  {
    OrderTask task = OrderTask.createWithPageSize(this.dispatcher, 130, paramString, paramInt);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryFollowByUser(String paramString, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.createQuery(this.dispatcher, account.key, paramString);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryFollowByTwoKeys(String paramString1, String paramString2, RequestCallback callback)
  {
    OrderTask task = OrderTask.createByFilter(this.dispatcher, paramString1, paramString2);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryFavoriteList(RequestCallback callback) {
    // Always sent with a null key, regardless of login.
    GameTask task = GameTask.create(this.dispatcher, 41, null, 20);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryFavoriteByKey(String paramString, int paramInt, RequestCallback callback)
  {
    OrderTask task = OrderTask.createWithPageSize(this.dispatcher, 132, paramString, paramInt);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryFavoriteByUser(String paramString, RequestCallback callback)
  {
    // Sent with or without an account; the key is null when there is none. paramString is applied
    // as the date range before the request is queued.
    Category account = CaiboApp.getInstance().getAccount();
    String str = null;
    if (account != null)
      str = account.key;

    GameTask task = GameTask.create(this.dispatcher, 37, str, 20);
    task.setDateRange(paramString);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitFavorite(String paramString1, String paramString2, RequestCallback callback)
  {
    ApiTask task = new ApiTask(this.dispatcher, 99);
    task.message = paramString1;
    task.password = paramString2;
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryNoticeList(RequestCallback callback) {
    // Always sent with a null key, regardless of login.
    GameTask task = GameTask.create(this.dispatcher, 49, null, 20);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryNoticeByKey(String paramString, int paramInt, RequestCallback callback)
  {
    OrderTask task = OrderTask.createWithPageSize(this.dispatcher, 134, paramString, paramInt);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryNoticeByUser(String paramString, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 39, account.key, 20);
      task.issueNo = paramString;
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryNoticeByTwoKeys(String paramString1, String paramString2, RequestCallback callback)
  {
    GameTask task = GameTask.create(this.dispatcher, paramString1, paramString2);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryMessageList(RequestCallback callback) {
    // Always sent with a null key, regardless of login.
    GameTask task = GameTask.create(this.dispatcher, 54, null, 20);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryMessageByKey(String paramString, int paramInt, RequestCallback callback)
  {
    ListRequest task = ListRequest.create(this.dispatcher, 83, paramString, paramInt, 20);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryMessageByUser(String paramString, RequestCallback callback)
  {
    GameTask task = GameTask.create(this.dispatcher, paramString);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryMessageByTwoKeys(String paramString1, String paramString2, RequestCallback callback)
  {
    UserTask task = UserTask.createLogin(this.dispatcher, paramString1, paramString2);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryInboxList(RequestCallback callback) {
    // Uses the same code 54 as queryMessageList, but through the create overload without the 20.
    GameTask task = GameTask.create(this.dispatcher, 54, null);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryInboxByKey(String paramString, int paramInt, RequestCallback callback)
  {
    ListRequest task = ListRequest.create(this.dispatcher, 84, paramString, paramInt, 30);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryInboxByUser(String paramString, RequestCallback callback)
  {
    OrderTask task = OrderTask.createPaged(this.dispatcher, 147, paramString, 20);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryInboxByTwoKeys(String paramString1, String paramString2, RequestCallback callback)
  {
    Category account = CaiboApp.getInstance().getAccount();
    if (account == null)
      return -1;
    UserTask task = UserTask.createChangePassword(this.dispatcher, account.key, paramString1, paramString2);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryOutboxList(RequestCallback callback) {
    // Passes -1 in the slot where the other list queries pass 20.
    GameTask task = GameTask.create(this.dispatcher, 51, null, -1);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryOutboxByUser(String paramString, RequestCallback callback)
  {
    OrderTask task = OrderTask.createPaged(this.dispatcher, 129, paramString, 30);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryOutboxByTwoKeys(String paramString1, String paramString2, RequestCallback callback)
  {
    ScoreLiveTask task = ScoreLiveTask.createLeagueQuery(this.dispatcher, paramString1, paramString2);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryDraftList(RequestCallback callback) {
    ApiTask task = new ApiTask(this.dispatcher, 257);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryDraftByUser(String paramString, RequestCallback callback)
  {
    OrderTask task = OrderTask.createPaged(this.dispatcher, 131, paramString, 30);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryTrashList(RequestCallback callback) {
    LotteryTask task = LotteryTask.createLotteryTypes(this.dispatcher);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryTrashByUser(String paramString, RequestCallback callback)
  {
    OrderTask task = OrderTask.createPaged(this.dispatcher, 133, paramString, 30);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryArchiveByUser(String paramString, RequestCallback callback) {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      OrderTask task = OrderTask.createByKey(this.dispatcher, 135, account.key, paramString);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryFeedByUser(String paramString, RequestCallback callback) {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      OrderTask task = OrderTask.createByKey(this.dispatcher, 136, account.key, paramString);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryProfileByUser(String paramString, RequestCallback callback) {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      OrderTask task = OrderTask.createByKey(this.dispatcher, 137, account.key, paramString);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryStatsByUser(String paramString, RequestCallback callback) {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      OrderTask task = OrderTask.createByKey(this.dispatcher, 144, account.key, paramString);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryTagsByUser(String paramString, RequestCallback callback)
  {
    // Same factory as queryMessageByKey, with code 81, the int fixed at 1 and 20 as the last
    // value.
    ListRequest task = ListRequest.create(this.dispatcher, 81, paramString, 1, 20);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryGroupsByUser(String paramString, RequestCallback callback)
  {
    // Same as queryTagsByUser, but with code 82 and 30 as the last value.
    ListRequest task = ListRequest.create(this.dispatcher, 82, paramString, 1, 30);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitTitle(String paramString, RequestCallback callback)
  {
    ApiTask task = new ApiTask(this.dispatcher, 103);
    task.userName = paramString;
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitContentA(String paramString, RequestCallback callback)
  {
    ApiTask task = new ApiTask(this.dispatcher, 101);
    task.token = paramString;
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitContentB(String paramString, RequestCallback callback)
  {
    ApiTask task = new ApiTask(this.dispatcher, 102);
    task.token = paramString;
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitSubject(String paramString, RequestCallback callback)
  {
    ApiTask task = new ApiTask(this.dispatcher, 290);
    task.userName = paramString;
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitNote(String paramString, RequestCallback callback)
  {
    NoteTask task = new NoteTask(this.dispatcher, paramString);
    send(task, callback);
    return task.getRequestId();
  }
}
