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
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory == null)
    {
      // The looked-up value is handed to the application even when the lookup found nothing.
      localCategory = FavoriteManager.getInstance(paramContext).get(SettingsStore.getString2(paramContext, "lastAccount_nickname"));
      CaiboApp.getInstance().setAccount(localCategory);
    }

    return localCategory;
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
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      // String.valueOf(0) sends the text "0". The last three ints are paramInt, 1 and 0.
      // queryOtherInfo uses the same shape with code 71 and a final 1.
      GameTask localGameTask = GameTask.create(this.dispatcher, 67, localCategory.key, String.valueOf(0), 20, paramInt, 1, 0);
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryByTypeAndKey(int paramInt, String paramString, RequestCallback callback)
  {
    ServiceRequest localServiceRequest = ServiceRequest.createWithIdAndKey(this.dispatcher, paramInt, paramString);
    send(localServiceRequest, callback);
    return localServiceRequest.getRequestId();
  }

  public final short submitBet(Tweet paramTweet, RequestCallback callback)
  {
    ApiTask localApiTask = ApiTask.createTicketTask(this.dispatcher, paramTweet);
    send(localApiTask, callback);
    return localApiTask.getRequestId();
  }

  /**
   * The factory takes the string and count ahead of the tweet, unlike the parameter order here.
   */
  public final short submitBetWithCount(Tweet paramTweet, String paramString, int paramInt, RequestCallback callback)
  {
    ApiTask localApiTask = ApiTask.createPagedTicketTask(this.dispatcher, paramString, paramInt, paramTweet);
    send(localApiTask, callback);
    return localApiTask.getRequestId();
  }

  public final short queryUserInfo(RequestCallback callback)
  {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      GameTask localGameTask = GameTask.createQuery(this.dispatcher, localCategory.key);
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryRecordsPage(RequestCallback callback, int paramInt1, int paramInt2)
  {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      // Same argument shape as queryAccountInfo, with code 66. A fixed 1 takes the slot where that
      // method puts paramInt, and the two caller ints fill the last two slots.
      GameTask localGameTask = GameTask.create(this.dispatcher, 66, localCategory.key, String.valueOf(0), 20, 1, paramInt1, paramInt2);
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryByName(RequestCallback callback, String paramString)
  {
    ScoreLiveTask localScoreLiveTask = ScoreLiveTask.createIssueList(this.dispatcher, paramString);
    send(localScoreLiveTask, callback);
    return localScoreLiveTask.getRequestId();
  }

  public final short queryByNameWithLimit(RequestCallback callback, String paramString, int paramInt)
  {
    LotteryTask localLotteryTask = LotteryTask.createPaged(this.dispatcher, paramString, paramInt);
    send(localLotteryTask, callback);
    return localLotteryTask.getRequestId();
  }

  public final short submitWithTwoFields(RequestCallback callback, String paramString1, String paramString2)
  {
    // Requests built with the plain constructor carry their inputs in public fields. All of them
    // must be set before send() queues the request.
    ApiTask localApiTask = new ApiTask(this.dispatcher, 291);
    localApiTask.phone = paramString1;
    localApiTask.address = paramString2;
    send(localApiTask, callback);
    return localApiTask.getRequestId();
  }

  public final short submitWithThreeFields(RequestCallback callback, String paramString1, String paramString2, String paramString3)
  {
    // paramString2 is passed ahead of paramString1. The count is fixed at 1.
    ScoreLiveTask localScoreLiveTask = ScoreLiveTask.createPagedQuery(this.dispatcher, 310, paramString2, paramString1, paramString3, 1);
    send(localScoreLiveTask, callback);
    return localScoreLiveTask.getRequestId();
  }

  public final short submitWithFieldsAndCount(RequestCallback callback, String paramString1, String paramString2, String paramString3, int paramInt)
  {
    // Uses the same factory and argument order as submitWithThreeFields, but with code 337 and the
    // caller's count instead of the fixed 1.
    ScoreLiveTask localScoreLiveTask = ScoreLiveTask.createPagedQuery(this.dispatcher, 337, paramString2, paramString1, paramString3, paramInt);
    send(localScoreLiveTask, callback);
    return localScoreLiveTask.getRequestId();
  }

  public final short submitWithFourFields(RequestCallback callback, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    ScoreLiveTask localScoreLiveTask = ScoreLiveTask.createMatchQuery(this.dispatcher, paramString1, paramString2, paramString3, paramString4);
    send(localScoreLiveTask, callback);
    return localScoreLiveTask.getRequestId();
  }

  public final short submitBetDetails(RequestCallback callback, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7)
  {
    ApiTask localApiTask = new ApiTask(this.dispatcher, 365);
    localApiTask.orderId = paramString1;
    localApiTask.cardNumber = paramString2;
    localApiTask.amount = paramString3;
    localApiTask.name = paramString4;
    localApiTask.address = paramString5;
    localApiTask.phone = paramString6;
    localApiTask.note = paramString7;
    send(localApiTask, callback);
    return localApiTask.getRequestId();
  }

  public final short submitWithParamMap(RequestCallback callback, String paramString, HashMap paramHashMap)
  {
    ApiTask localApiTask = ApiTask.createParamsTask(this.dispatcher, paramString, paramHashMap);
    send(localApiTask, callback);
    return localApiTask.getRequestId();
  }

  public final short queryByUser(String paramString, int paramInt, RequestCallback callback)
  {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      GameTask localGameTask = GameTask.create(this.dispatcher, 18, localCategory.key, 20, paramInt, paramString);
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryByUserPaged(String paramString, int paramInt1, RequestCallback callback, int paramInt2)
  {
    OrderTask localOrderTask = OrderTask.createWithExtra(this.dispatcher, paramString, paramInt1, paramInt2);
    send(localOrderTask, callback);
    return localOrderTask.getRequestId();
  }

  public final short queryWithCallback(String paramString, MessageForwardingHandler paramMessageForwardingHandler)
  {
    ServiceRequest localServiceRequest = ServiceRequest.createWithKey(this.dispatcher, paramString);
    send(localServiceRequest, paramMessageForwardingHandler);
    return localServiceRequest.getRequestId();
  }

  public final short submitWithTag(String paramString, RequestCallback callback) {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      GameTask localGameTask = GameTask.create(this.dispatcher, 56, localCategory.key, 20);
      localGameTask.betNumbers = paramString;
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryWithTagAndType(String paramString1, String paramString2, int paramInt, RequestCallback callback) {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      GameTask localGameTask = GameTask.create(this.dispatcher, 57, localCategory.key, 20, paramInt, paramString1);
      localGameTask.betNumbers = paramString2;
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short querySimple(String paramString1, String paramString2, RequestCallback callback)
  {
    ServiceRequest localServiceRequest = ServiceRequest.createWithDeviceId(this.dispatcher, paramString1, paramString2);
    send(localServiceRequest, callback);
    return localServiceRequest.getRequestId();
  }

  public final short submitWithExtra(String paramString1, String paramString2, RequestCallback callback, String paramString3)
  {
    ServiceRequest localServiceRequest = ServiceRequest.createWithTripleAlt(this.dispatcher, paramString1, paramString2, paramString3);
    send(localServiceRequest, callback);
    return localServiceRequest.getRequestId();
  }

  public final short submitThreeArgs(String paramString1, String paramString2, String paramString3, RequestCallback callback)
  {
    ServiceRequest localServiceRequest = ServiceRequest.createWithThreeFields(this.dispatcher, paramString1, paramString2, paramString3);
    send(localServiceRequest, callback);
    return localServiceRequest.getRequestId();
  }

  public final short submitFourArgs(String paramString1, String paramString2, String paramString3, String paramString4, RequestCallback callback)
  {
    // The factory receives the arguments in the order 1, 4, 2, 3, not in parameter order. Keep
    // this mapping when renaming or reordering the parameters.
    CodeRequest localCodeRequest = CodeRequest.create(this.dispatcher, paramString1, paramString4, paramString2, paramString3);
    send(localCodeRequest, callback);
    return localCodeRequest.getRequestId();
  }

  public final short submitFiveArgs(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, RequestCallback callback)
  {
    ServiceRequest localServiceRequest = ServiceRequest.createWithFiveFields(this.dispatcher, paramString1, paramString2, paramString3, paramString4, paramString5);
    send(localServiceRequest, callback);
    return localServiceRequest.getRequestId();
  }

  public final short submitWithFlag(String paramString1, String paramString2, boolean paramBoolean, RequestCallback callback)
  {
    ApiTask localApiTask = ApiTask.createLoginTask(this.dispatcher, paramString1, paramString2, paramBoolean);
    send(localApiTask, callback);
    return localApiTask.getRequestId();
  }

  public final short submitWithTable(Hashtable paramHashtable, RequestCallback callback) {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      UserTask localUserTask = UserTask.createUploadImage(this.dispatcher, localCategory.key, paramHashtable);
      send(localUserTask, callback);
      s = localUserTask.getRequestId();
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
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      // Same shape as queryAccountInfo with code 71. The last int is 1 instead of 0.
      GameTask localGameTask = GameTask.create(this.dispatcher, 71, localCategory.key, String.valueOf(0), 20, paramInt, 1, 1);
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryOtherByKey(int paramInt, String paramString, RequestCallback callback)
  {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      GameTask localGameTask = GameTask.create(this.dispatcher, 22, localCategory.key, 20, paramInt, paramString);
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryOtherAll(RequestCallback callback)
  {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      GameTask localGameTask = GameTask.create(this.dispatcher, 17, localCategory.key);
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryByKeyAndCount(String paramString, int paramInt, RequestCallback callback)
  {
    GameTask localGameTask = GameTask.createQuery(this.dispatcher, 362, paramString, paramInt);
    send(localGameTask, callback);
    return localGameTask.getRequestId();
  }

  public final short queryByKeyPaged(String paramString, int paramInt1, RequestCallback callback, int paramInt2)
  {
    OrderTask localOrderTask = OrderTask.createPagedWithExtra(this.dispatcher, paramString, paramInt1, paramInt2);
    send(localOrderTask, callback);
    return localOrderTask.getRequestId();
  }

  public final short queryByKey(String paramString, RequestCallback callback)
  {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      // Sent only when an account is set, but the key given to create is paramString, not the
      // account key.
      GameTask localGameTask = GameTask.create(this.dispatcher, 19, paramString, 20);
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryByTwoKeysAndCount(String paramString1, String paramString2, int paramInt, RequestCallback callback)
  {
    GameTask localGameTask = GameTask.create(this.dispatcher, 20, paramString1, 20, paramInt, paramString2);
    send(localGameTask, callback);
    return localGameTask.getRequestId();
  }

  public final short queryByTwoKeys(String paramString1, String paramString2, RequestCallback callback)
  {
    ServiceRequest localServiceRequest = ServiceRequest.createWithPair(this.dispatcher, paramString1, paramString2);
    send(localServiceRequest, callback);
    return localServiceRequest.getRequestId();
  }

  public final short queryByThreeKeys(String paramString1, String paramString2, String paramString3, RequestCallback callback)
  {
    ServiceRequest localServiceRequest = ServiceRequest.createWithTriple(this.dispatcher, paramString1, paramString2, paramString3);
    send(localServiceRequest, callback);
    return localServiceRequest.getRequestId();
  }

  public final short queryByFourKeys(String paramString1, String paramString2, String paramString3, String paramString4, RequestCallback callback)
  {
    ServiceRequest localServiceRequest = ServiceRequest.createWithFourFields(this.dispatcher, paramString1, paramString2, paramString3, paramString4);
    send(localServiceRequest, callback);
    return localServiceRequest.getRequestId();
  }

  public final short queryByFiveKeys(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, RequestCallback callback)
  {
    ScoreLiveTask localScoreLiveTask = ScoreLiveTask.createRangeQuery(this.dispatcher, paramString1, paramString2, paramString3, paramString4, paramString5);
    send(localScoreLiveTask, callback);
    return localScoreLiveTask.getRequestId();
  }

  public final short queryByKeyWithFlag(String paramString1, String paramString2, boolean paramBoolean, RequestCallback callback)
  {
    ApiTask localApiTask = ApiTask.createRegisterTask(this.dispatcher, paramString1, paramString2, paramBoolean);
    send(localApiTask, callback);
    return localApiTask.getRequestId();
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
    AccountTask localAccountTask = AccountTask.createCodeTask(this.dispatcher, paramString);
    send(localAccountTask, callback);
    return localAccountTask.getRequestId();
  }

  public final short queryBriefPair(RequestCallback callback, String paramString1, String paramString2)
  {
    ScoreLiveTask localScoreLiveTask = ScoreLiveTask.createByPeriod(this.dispatcher, paramString1, paramString2);
    send(localScoreLiveTask, callback);
    return localScoreLiveTask.getRequestId();
  }

  public final short queryBriefTriple(RequestCallback callback, String paramString1, String paramString2, String paramString3)
  {
    LotteryTask localLotteryTask = LotteryTask.createQuery(this.dispatcher, paramString1, paramString2, paramString3);
    send(localLotteryTask, callback);
    return localLotteryTask.getRequestId();
  }

  public final short queryBriefQuad(RequestCallback callback, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    ScoreLiveTask localScoreLiveTask = ScoreLiveTask.createMatchQueryByLeague(this.dispatcher, paramString1, paramString2, paramString3, paramString4);
    send(localScoreLiveTask, callback);
    return localScoreLiveTask.getRequestId();
  }

  public final short queryBriefWithLimit(RequestCallback callback, String paramString, int paramInt)
  {
    // Both numbers are sent as strings: a paramInt of 3 becomes "3", and the fixed 20 becomes
    // "20".
    AccountTask localAccountTask = AccountTask.createWithParams(this.dispatcher, 355, paramString, String.valueOf(paramInt), String.valueOf(20));
    send(localAccountTask, callback);
    return localAccountTask.getRequestId();
  }

  public final short queryCountByType(int paramInt, RequestCallback callback)
  {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      GameTask localGameTask = GameTask.create(this.dispatcher, 48, localCategory.key, 20, paramInt, null);
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short submitCountByName(RequestCallback callback, String paramString)
  {
    ApiTask localApiTask = new ApiTask(this.dispatcher, 364);
    localApiTask.orderId = paramString;
    send(localApiTask, callback);
    return localApiTask.getRequestId();
  }

  public final short queryCountByTypeAndKey(int paramInt, String paramString, RequestCallback callback)
  {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      GameTask localGameTask = GameTask.create(this.dispatcher, 32, localCategory.key, 20, paramInt, paramString);
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryCountAll(RequestCallback callback)
  {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      // All three trailing ints are fixed at 1, for example code 70, "0", 20, 1, 1, 1.
      GameTask localGameTask = GameTask.create(this.dispatcher, 70, localCategory.key, String.valueOf(0), 20, 1, 1, 1);
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryCountByNameWithLimit(RequestCallback callback, String paramString, int paramInt)
  {
    // Same call shape as queryBriefWithLimit, but with code 360.
    AccountTask localAccountTask = AccountTask.createWithParams(this.dispatcher, 360, paramString, String.valueOf(paramInt), String.valueOf(20));
    send(localAccountTask, callback);
    return localAccountTask.getRequestId();
  }

  public final short queryCountPair(RequestCallback callback, String paramString1, String paramString2)
  {
    AccountTask localAccountTask = AccountTask.createLoginTask(this.dispatcher, paramString1, paramString2);
    send(localAccountTask, callback);
    return localAccountTask.getRequestId();
  }

  public final short submitCountWithThreeFields(RequestCallback callback, String paramString1, String paramString2, String paramString3)
  {
    ApiTask localApiTask = new ApiTask(this.dispatcher, 366);
    localApiTask.orderId = paramString1;
    localApiTask.amount = paramString2;
    localApiTask.note = paramString3;
    send(localApiTask, callback);
    return localApiTask.getRequestId();
  }

  public final short submitCountWithFourFields(RequestCallback callback, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    ScoreLiveTask localScoreLiveTask = ScoreLiveTask.createScheduleQuery(this.dispatcher, paramString1, paramString2, paramString3, paramString4);
    send(localScoreLiveTask, callback);
    return localScoreLiveTask.getRequestId();
  }

  public final short queryCountByUser(String paramString, int paramInt, RequestCallback callback)
  {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      // issueNo is filled in after creation and before send().
      GameTask localGameTask = GameTask.create(this.dispatcher, 40, localCategory.key, 20, paramInt, null);
      localGameTask.issueNo = paramString;
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryCountByKey(String paramString, RequestCallback callback)
  {
    // Uses the same factory as queryByKeyAndCount, with code 361 and the count fixed at 1.
    GameTask localGameTask = GameTask.createQuery(this.dispatcher, 361, paramString, 1);
    send(localGameTask, callback);
    return localGameTask.getRequestId();
  }

  public final short queryCountByTwoKeys(String paramString1, String paramString2, int paramInt, RequestCallback callback)
  {
    GameTask localGameTask = GameTask.create(this.dispatcher, 34, paramString1, 20, paramInt, paramString2);
    send(localGameTask, callback);
    return localGameTask.getRequestId();
  }

  public final short queryCountBriefPair(String paramString1, String paramString2, RequestCallback callback)
  {
    ServiceRequest localServiceRequest = ServiceRequest.createWithPairAlt(this.dispatcher, paramString1, paramString2);
    send(localServiceRequest, callback);
    return localServiceRequest.getRequestId();
  }

  public final short submitUserAction(String paramString1, String paramString2, String paramString3, RequestCallback callback)
  {
    System.out.println("userId:" + paramString1);
    GameTask localGameTask = GameTask.create(this.dispatcher, paramString1, paramString2, paramString3);
    send(localGameTask, callback);
    return localGameTask.getRequestId();
  }

  public final short submitProfileUpdate(String paramString1, String paramString2, String paramString3, String paramString4, RequestCallback callback)
  {
    ApiTask localApiTask = new ApiTask(this.dispatcher, 105);
    localApiTask.orderId = paramString1;
    localApiTask.remark = paramString2;
    localApiTask.password = paramString3;
    localApiTask.userName = paramString4;
    send(localApiTask, callback);
    return localApiTask.getRequestId();
  }

  public final UserInfo3[] getItems() {
    return this.items;
  }

  public final short queryRankByType(int paramInt, RequestCallback callback)
  {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      GameTask localGameTask = GameTask.create(this.dispatcher, 50, localCategory.key, 20, paramInt, null);
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryRankByTypeAndKey(int paramInt, String paramString, RequestCallback callback)
  {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      GameTask localGameTask = GameTask.create(this.dispatcher, 24, localCategory.key, 20, paramInt, paramString);
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryRankAll(RequestCallback callback)
  {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      GameTask localGameTask = GameTask.create(this.dispatcher, 21, localCategory.key, 20);
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryRankPair(RequestCallback callback, String paramString1, String paramString2)
  {
    AccountTask localAccountTask = AccountTask.createSignedTask(this.dispatcher, paramString1, paramString2);
    send(localAccountTask, callback);
    return localAccountTask.getRequestId();
  }

  public final short queryRankByUser(String paramString, int paramInt, RequestCallback callback)
  {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      GameTask localGameTask = GameTask.create(this.dispatcher, 53, localCategory.key, 20, paramInt, paramString);
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryRankByKey(String paramString, RequestCallback callback)
  {
    GameTask localGameTask = GameTask.create(this.dispatcher, 33, paramString, 20);
    send(localGameTask, callback);
    return localGameTask.getRequestId();
  }

  public final short queryRankByTwoKeys(String paramString1, String paramString2, int paramInt, RequestCallback callback)
  {
    // This request is sent whether or not an account is set; with no account the key argument is
    // null. paramString2 is the key passed to create, and paramString1 is applied afterwards as
    // the date range.
    Category localCategory = CaiboApp.getInstance().getAccount();
    String str = null;
    if (localCategory != null)
      str = localCategory.key;

    GameTask localGameTask = GameTask.create(this.dispatcher, 38, str, 20, paramInt, paramString2);
    localGameTask.setDateRange(paramString1);
    send(localGameTask, callback);
    return localGameTask.getRequestId();
  }

  public final short queryRankBriefPair(String paramString1, String paramString2, RequestCallback callback)
  {
    ServiceRequest localServiceRequest = ServiceRequest.createWithPairBeta(this.dispatcher, paramString1, paramString2);
    send(localServiceRequest, callback);
    return localServiceRequest.getRequestId();
  }

  public final short submitRankAction(String paramString1, String paramString2, String paramString3, String paramString4, RequestCallback callback)
  {
    ScoreLiveTask localScoreLiveTask = ScoreLiveTask.createResultQuery(this.dispatcher, paramString1, paramString2, paramString3, paramString4);
    send(localScoreLiveTask, callback);
    return localScoreLiveTask.getRequestId();
  }

  public final short queryHistoryByType(int paramInt, RequestCallback callback)
  {
    // No account key is sent, so this runs whether or not anyone is logged in.
    GameTask localGameTask = GameTask.create(this.dispatcher, 55, null, 20, paramInt, null);
    send(localGameTask, callback);
    return localGameTask.getRequestId();
  }

  public final short queryHistory(RequestCallback callback) {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      GameTask localGameTask = GameTask.create(this.dispatcher, 25, localCategory.key, 20);
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryHistoryPair(RequestCallback callback, String paramString1, String paramString2)
  {
    ApiTask localApiTask = new ApiTask(this.dispatcher, 367);
    localApiTask.orderId = paramString1;
    localApiTask.amount = paramString2;
    send(localApiTask, callback);
    return localApiTask.getRequestId();
  }

  public final short queryHistoryByKey(String paramString, int paramInt, RequestCallback callback)
  {
    OrderTask localOrderTask = OrderTask.createWithPageSize(this.dispatcher, 148, paramString, paramInt);
    send(localOrderTask, callback);
    return localOrderTask.getRequestId();
  }

  public final short queryHistoryByUser(String paramString, RequestCallback callback)
  {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      // paramString takes the slot that holds "0" in queryAccountInfo, and 50 takes the slot that
      // holds 20 there.
      GameTask localGameTask = GameTask.create(this.dispatcher, 64, localCategory.key, paramString, 50, 1, 1, 0);
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryHistoryByTwoKeys(String paramString1, String paramString2, RequestCallback callback)
  {
    GameTask localGameTask = GameTask.createDetail(this.dispatcher, paramString1, paramString2);
    send(localGameTask, callback);
    return localGameTask.getRequestId();
  }

  public final short submitHistoryAction(String paramString1, String paramString2, String paramString3, String paramString4, RequestCallback callback)
  {
    ScoreLiveTask localScoreLiveTask = ScoreLiveTask.createCancelNoticeQuery(this.dispatcher, paramString1, paramString2, paramString3, paramString4);
    send(localScoreLiveTask, callback);
    return localScoreLiveTask.getRequestId();
  }

  public final short queryFollowList(RequestCallback callback) {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      GameTask localGameTask = GameTask.create(this.dispatcher, 23, localCategory.key, 20);
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryFollowByKey(String paramString, int paramInt, RequestCallback callback)
  {
    OrderTask localOrderTask = OrderTask.createWithPageSize(this.dispatcher, 130, paramString, paramInt);
    send(localOrderTask, callback);
    return localOrderTask.getRequestId();
  }

  public final short queryFollowByUser(String paramString, RequestCallback callback)
  {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      GameTask localGameTask = GameTask.createQuery(this.dispatcher, localCategory.key, paramString);
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryFollowByTwoKeys(String paramString1, String paramString2, RequestCallback callback)
  {
    OrderTask localOrderTask = OrderTask.createByFilter(this.dispatcher, paramString1, paramString2);
    send(localOrderTask, callback);
    return localOrderTask.getRequestId();
  }

  public final short queryFavoriteList(RequestCallback callback) {
    // Always sent with a null key, regardless of login.
    GameTask localGameTask = GameTask.create(this.dispatcher, 41, null, 20);
    send(localGameTask, callback);
    return localGameTask.getRequestId();
  }

  public final short queryFavoriteByKey(String paramString, int paramInt, RequestCallback callback)
  {
    OrderTask localOrderTask = OrderTask.createWithPageSize(this.dispatcher, 132, paramString, paramInt);
    send(localOrderTask, callback);
    return localOrderTask.getRequestId();
  }

  public final short queryFavoriteByUser(String paramString, RequestCallback callback)
  {
    // Sent with or without an account; the key is null when there is none. paramString is applied
    // as the date range before the request is queued.
    Category localCategory = CaiboApp.getInstance().getAccount();
    String str = null;
    if (localCategory != null)
      str = localCategory.key;

    GameTask localGameTask = GameTask.create(this.dispatcher, 37, str, 20);
    localGameTask.setDateRange(paramString);
    send(localGameTask, callback);
    return localGameTask.getRequestId();
  }

  public final short submitFavorite(String paramString1, String paramString2, RequestCallback callback)
  {
    ApiTask localApiTask = new ApiTask(this.dispatcher, 99);
    localApiTask.message = paramString1;
    localApiTask.password = paramString2;
    send(localApiTask, callback);
    return localApiTask.getRequestId();
  }

  public final short queryNoticeList(RequestCallback callback) {
    // Always sent with a null key, regardless of login.
    GameTask localGameTask = GameTask.create(this.dispatcher, 49, null, 20);
    send(localGameTask, callback);
    return localGameTask.getRequestId();
  }

  public final short queryNoticeByKey(String paramString, int paramInt, RequestCallback callback)
  {
    OrderTask localOrderTask = OrderTask.createWithPageSize(this.dispatcher, 134, paramString, paramInt);
    send(localOrderTask, callback);
    return localOrderTask.getRequestId();
  }

  public final short queryNoticeByUser(String paramString, RequestCallback callback)
  {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      GameTask localGameTask = GameTask.create(this.dispatcher, 39, localCategory.key, 20);
      localGameTask.issueNo = paramString;
      send(localGameTask, callback);
      s = localGameTask.getRequestId();
    }

    return s;
  }

  public final short queryNoticeByTwoKeys(String paramString1, String paramString2, RequestCallback callback)
  {
    GameTask localGameTask = GameTask.create(this.dispatcher, paramString1, paramString2);
    send(localGameTask, callback);
    return localGameTask.getRequestId();
  }

  public final short queryMessageList(RequestCallback callback) {
    // Always sent with a null key, regardless of login.
    GameTask localGameTask = GameTask.create(this.dispatcher, 54, null, 20);
    send(localGameTask, callback);
    return localGameTask.getRequestId();
  }

  public final short queryMessageByKey(String paramString, int paramInt, RequestCallback callback)
  {
    ListRequest localListRequest = ListRequest.create(this.dispatcher, 83, paramString, paramInt, 20);
    send(localListRequest, callback);
    return localListRequest.getRequestId();
  }

  public final short queryMessageByUser(String paramString, RequestCallback callback)
  {
    GameTask localGameTask = GameTask.create(this.dispatcher, paramString);
    send(localGameTask, callback);
    return localGameTask.getRequestId();
  }

  public final short queryMessageByTwoKeys(String paramString1, String paramString2, RequestCallback callback)
  {
    UserTask localUserTask = UserTask.createLogin(this.dispatcher, paramString1, paramString2);
    send(localUserTask, callback);
    return localUserTask.getRequestId();
  }

  public final short queryInboxList(RequestCallback callback) {
    // Uses the same code 54 as queryMessageList, but through the create overload without the 20.
    GameTask localGameTask = GameTask.create(this.dispatcher, 54, null);
    send(localGameTask, callback);
    return localGameTask.getRequestId();
  }

  public final short queryInboxByKey(String paramString, int paramInt, RequestCallback callback)
  {
    ListRequest localListRequest = ListRequest.create(this.dispatcher, 84, paramString, paramInt, 30);
    send(localListRequest, callback);
    return localListRequest.getRequestId();
  }

  public final short queryInboxByUser(String paramString, RequestCallback callback)
  {
    OrderTask localOrderTask = OrderTask.createPaged(this.dispatcher, 147, paramString, 20);
    send(localOrderTask, callback);
    return localOrderTask.getRequestId();
  }

  public final short queryInboxByTwoKeys(String paramString1, String paramString2, RequestCallback callback)
  {
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory == null)
      return -1;
    UserTask localUserTask = UserTask.createChangePassword(this.dispatcher, localCategory.key, paramString1, paramString2);
    send(localUserTask, callback);
    return localUserTask.getRequestId();
  }

  public final short queryOutboxList(RequestCallback callback) {
    // Passes -1 in the slot where the other list queries pass 20.
    GameTask localGameTask = GameTask.create(this.dispatcher, 51, null, -1);
    send(localGameTask, callback);
    return localGameTask.getRequestId();
  }

  public final short queryOutboxByUser(String paramString, RequestCallback callback)
  {
    OrderTask localOrderTask = OrderTask.createPaged(this.dispatcher, 129, paramString, 30);
    send(localOrderTask, callback);
    return localOrderTask.getRequestId();
  }

  public final short queryOutboxByTwoKeys(String paramString1, String paramString2, RequestCallback callback)
  {
    ScoreLiveTask localScoreLiveTask = ScoreLiveTask.createLeagueQuery(this.dispatcher, paramString1, paramString2);
    send(localScoreLiveTask, callback);
    return localScoreLiveTask.getRequestId();
  }

  public final short queryDraftList(RequestCallback callback) {
    ApiTask localApiTask = new ApiTask(this.dispatcher, 257);
    send(localApiTask, callback);
    return localApiTask.getRequestId();
  }

  public final short queryDraftByUser(String paramString, RequestCallback callback)
  {
    OrderTask localOrderTask = OrderTask.createPaged(this.dispatcher, 131, paramString, 30);
    send(localOrderTask, callback);
    return localOrderTask.getRequestId();
  }

  public final short queryTrashList(RequestCallback callback) {
    LotteryTask localLotteryTask = LotteryTask.createLotteryTypes(this.dispatcher);
    send(localLotteryTask, callback);
    return localLotteryTask.getRequestId();
  }

  public final short queryTrashByUser(String paramString, RequestCallback callback)
  {
    OrderTask localOrderTask = OrderTask.createPaged(this.dispatcher, 133, paramString, 30);
    send(localOrderTask, callback);
    return localOrderTask.getRequestId();
  }

  public final short queryArchiveByUser(String paramString, RequestCallback callback) {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      OrderTask localOrderTask = OrderTask.createByKey(this.dispatcher, 135, localCategory.key, paramString);
      send(localOrderTask, callback);
      s = localOrderTask.getRequestId();
    }

    return s;
  }

  public final short queryFeedByUser(String paramString, RequestCallback callback) {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      OrderTask localOrderTask = OrderTask.createByKey(this.dispatcher, 136, localCategory.key, paramString);
      send(localOrderTask, callback);
      s = localOrderTask.getRequestId();
    }

    return s;
  }

  public final short queryProfileByUser(String paramString, RequestCallback callback) {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      OrderTask localOrderTask = OrderTask.createByKey(this.dispatcher, 137, localCategory.key, paramString);
      send(localOrderTask, callback);
      s = localOrderTask.getRequestId();
    }

    return s;
  }

  public final short queryStatsByUser(String paramString, RequestCallback callback) {
    short s = -1;
    Category localCategory = CaiboApp.getInstance().getAccount();
    if (localCategory != null)
    {
      OrderTask localOrderTask = OrderTask.createByKey(this.dispatcher, 144, localCategory.key, paramString);
      send(localOrderTask, callback);
      s = localOrderTask.getRequestId();
    }

    return s;
  }

  public final short queryTagsByUser(String paramString, RequestCallback callback)
  {
    // Same factory as queryMessageByKey, with code 81, the int fixed at 1 and 20 as the last
    // value.
    ListRequest localListRequest = ListRequest.create(this.dispatcher, 81, paramString, 1, 20);
    send(localListRequest, callback);
    return localListRequest.getRequestId();
  }

  public final short queryGroupsByUser(String paramString, RequestCallback callback)
  {
    // Same as queryTagsByUser, but with code 82 and 30 as the last value.
    ListRequest localListRequest = ListRequest.create(this.dispatcher, 82, paramString, 1, 30);
    send(localListRequest, callback);
    return localListRequest.getRequestId();
  }

  public final short submitTitle(String paramString, RequestCallback callback)
  {
    ApiTask localApiTask = new ApiTask(this.dispatcher, 103);
    localApiTask.userName = paramString;
    send(localApiTask, callback);
    return localApiTask.getRequestId();
  }

  public final short submitContentA(String paramString, RequestCallback callback)
  {
    ApiTask localApiTask = new ApiTask(this.dispatcher, 101);
    localApiTask.token = paramString;
    send(localApiTask, callback);
    return localApiTask.getRequestId();
  }

  public final short submitContentB(String paramString, RequestCallback callback)
  {
    ApiTask localApiTask = new ApiTask(this.dispatcher, 102);
    localApiTask.token = paramString;
    send(localApiTask, callback);
    return localApiTask.getRequestId();
  }

  public final short submitSubject(String paramString, RequestCallback callback)
  {
    ApiTask localApiTask = new ApiTask(this.dispatcher, 290);
    localApiTask.userName = paramString;
    send(localApiTask, callback);
    return localApiTask.getRequestId();
  }

  public final short submitNote(String paramString, RequestCallback callback)
  {
    NoteTask localNoteTask = new NoteTask(this.dispatcher, paramString);
    send(localNoteTask, callback);
    return localNoteTask.getRequestId();
  }
}
