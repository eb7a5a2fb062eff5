/*
 * Turns app-level calls into queued network requests through one shared service object. Each
 * public request method builds a task from a factory or constructor given the single
 * RequestDispatcher, sets any extra fields, then hands it to send, which attaches the caller's
 * RequestCallback, queues the task and yields its short request id. Many methods first read the
 * current account from CaiboApp; when none is set they queue nothing and return -1, while the rest
 * queue on every call. The dispatcher lives until release shuts it down and drops the instance, so
 * the next getInstance builds a fresh service with a new dispatcher.
 */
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
 * The private constructor and static instance field make getInstance the only way to obtain one,
 * and final prevents subclassing.
 */
public final class OlympicService
{
  /**
   * Set lazily by getInstance and reset to null by release; between those, every caller shares
   * this object and its dispatcher.
   */
  private static OlympicService instance;
  /**
   * Every task built here is given this dispatcher. release nulls it after shutdown, so an
   * instance must not be used for requests once release has run.
   */
  private RequestDispatcher dispatcher;
  /**
   * Array held for other code through setItems and getItems; nothing else in this class reads it,
   * and release clears it.
   */
  private UserInfo3[] items;

  private OlympicService()
  {
    this.dispatcher = new RequestDispatcher();
    // The handler is given the same dispatcher it is installed on, plus a new ResponseParser, so
    // responses to every request queued here pass through this one handler.
    this.dispatcher.setResponseHandler(new ResponseHandler(this.dispatcher, new ResponseParser()));
  }

  /**
   * Returns the in-memory account, falling back to a stored one only when CaiboApp holds none.
   */
  public static Category getCurrentAccount(Context context) {
    Category account = CaiboApp.getInstance().getAccount();
    if (account == null)
    {
      // The fallback looks up FavoriteManager by the nickname saved in settings under
      // "lastAccount_nickname".
      account = FavoriteManager.getInstance(context).get(SettingsStore.getString2(context, "lastAccount_nickname"));
      // Storing the result means later calls, and the account checks in the request methods, see
      // it. If the lookup gives null, null is stored and the next call repeats the lookup. The
      // request methods read getAccount directly and never take this fallback themselves.
      CaiboApp.getInstance().setAccount(account);
    }

    return account;
  }

  /**
   * Creates the service on the first call and again after release, which resets instance to null;
   * each new object builds its own dispatcher.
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
    // The callback is attached before the request is queued, so the request already carries it
    // once the dispatcher holds it.
    request.setCallback(callback);
    this.dispatcher.enqueue(request);
    // This id is what cancel() takes to withdraw the request.
    return request.getRequestId();
  }

  /**
   * Account-gated: with no account in CaiboApp nothing is queued and -1 comes back; otherwise the
   * id of a task built with 67 and keyed by the account.
   */
  public final short queryAccountInfo(int pageIndex, RequestCallback callback)
  {
    // -1 stays the result unless the branch below queues a task; every account-gated method here
    // uses the same pattern.
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      // String.valueOf(0) sends the text "0". The last three ints are pageIndex, 1 and 0.
      // queryOtherInfo uses the same shape with code 71 and a final 1.
      GameTask task = GameTask.create(this.dispatcher, 67, account.key, String.valueOf(0), 20, pageIndex, 1, 0);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  /**
   * Not account-gated: itemId and mail go to the factory unchecked here, and a request is queued
   * on every call.
   */
  public final short queryByTypeAndKey(int itemId, String mail, RequestCallback callback)
  {
    ServiceRequest task = ServiceRequest.createWithIdAndKey(this.dispatcher, itemId, mail);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Queues the ticket with no account check; submitBetWithCount is the variant that also passes a
   * user name and page number.
   */
  public final short submitBet(Tweet ticket, RequestCallback callback)
  {
    ApiTask task = ApiTask.createTicketTask(this.dispatcher, ticket);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * The factory takes userName and pageNo ahead of ticket, the reverse of this method's parameter
   * order.
   */
  public final short submitBetWithCount(Tweet ticket, String userName, int pageNo, RequestCallback callback)
  {
    ApiTask task = ApiTask.createPagedTicketTask(this.dispatcher, userName, pageNo, ticket);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Account-gated like queryAccountInfo, but uses the createQuery overload that takes only the
   * account key.
   */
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

  /**
   * Returns -1 without queuing when no account is set.
   */
  public final short queryRecordsPage(RequestCallback callback, int startIndex, int endIndex)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      // Same argument shape as queryAccountInfo, with code 66. A fixed 1 takes the slot where that
      // method puts pageIndex, and the two caller ints fill the last two slots.
      GameTask task = GameTask.create(this.dispatcher, 66, account.key, String.valueOf(0), 20, 1, startIndex, endIndex);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  /**
   * period goes to the issue-list factory unchanged; no account check.
   */
  public final short queryByName(RequestCallback callback, String period)
  {
    ScoreLiveTask task = ScoreLiveTask.createIssueList(this.dispatcher, period);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * issueNo and pageIndex pass straight to LotteryTask.createPaged; with no account check the
   * request is always queued.
   */
  public final short queryByNameWithLimit(RequestCallback callback, String issueNo, int pageIndex)
  {
    LotteryTask task = LotteryTask.createPaged(this.dispatcher, issueNo, pageIndex);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * The task is built directly with 291 and both fields are assigned before send, so the queued
   * task carries them.
   */
  public final short submitWithTwoFields(RequestCallback callback, String phone, String address)
  {
    ApiTask task = new ApiTask(this.dispatcher, 291);
    task.phone = phone;
    task.address = address;
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Not account-gated; account here is a caller-supplied string, not CaiboApp's account.
   */
  public final short submitWithThreeFields(RequestCallback callback, String period, String account, String lotteryType)
  {
    // account is passed ahead of period. The count is fixed at 1.
    ScoreLiveTask task = ScoreLiveTask.createPagedQuery(this.dispatcher, 310, account, period, lotteryType, 1);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Same factory as submitWithThreeFields with 337 in place of 310, and the caller's page in place
   * of the fixed 1; account again precedes period in the factory call.
   */
  public final short submitWithFieldsAndCount(RequestCallback callback, String period, String account, String lotteryType, int page)
  {
    ScoreLiveTask task = ScoreLiveTask.createPagedQuery(this.dispatcher, 337, account, period, lotteryType, page);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * One of several ScoreLiveTask factories given account, matchId, period and lotteryType in that
   * order; queryBriefQuad, submitCountWithFourFields, submitRankAction and submitHistoryAction use
   * the others.
   */
  public final short submitWithFourFields(RequestCallback callback, String account, String matchId, String period, String lotteryType)
  {
    ScoreLiveTask task = ScoreLiveTask.createMatchQuery(this.dispatcher, account, matchId, period, lotteryType);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Seven caller strings are copied onto a task built with 365; none is checked here, and every
   * assignment comes before send.
   */
  public final short submitBetDetails(RequestCallback callback, String orderId, String cardNumber, String amount, String name, String address, String phone, String note)
  {
    ApiTask task = new ApiTask(this.dispatcher, 365);
    task.orderId = orderId;
    task.cardNumber = cardNumber;
    task.amount = amount;
    task.name = name;
    task.address = address;
    task.phone = phone;
    task.note = note;
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * The HashMap goes to the factory as passed, alongside the token; no account check.
   */
  public final short submitWithParamMap(RequestCallback callback, String token, HashMap params)
  {
    ApiTask task = ApiTask.createParamsTask(this.dispatcher, token, params);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Account-gated. Shares the create(int, key, 20, pageIndex, playType) shape with queryOtherByKey
   * (22), queryCountByTypeAndKey (32), queryRankByTypeAndKey (24) and queryRankByUser (53); this
   * one uses 18.
   */
  public final short queryByUser(String playType, int pageIndex, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 18, account.key, 20, pageIndex, playType);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  /**
   * Uses OrderTask.createWithExtra; queryByKeyPaged uses createPagedWithExtra with the same
   * argument order.
   */
  public final short queryByUserPaged(String account, int pageSize, RequestCallback callback, int extra)
  {
    OrderTask task = OrderTask.createWithExtra(this.dispatcher, account, pageSize, extra);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Takes a MessageForwardingHandler in place of a RequestCallback; since it is passed to send, it
   * must be a RequestCallback subtype.
   */
  public final short queryWithCallback(String key, MessageForwardingHandler handler)
  {
    ServiceRequest task = ServiceRequest.createWithKey(this.dispatcher, key);
    send(task, handler);
    return task.getRequestId();
  }

  /**
   * Account-gated; betNumbers is set on the task after creation and before send.
   */
  public final short submitWithTag(String betNumbers, RequestCallback callback) {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 56, account.key, 20);
      task.betNumbers = betNumbers;
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  /**
   * Same five-argument shape as queryByUser with 57, plus betNumbers assigned before the task is
   * queued.
   */
  public final short queryWithTagAndType(String playType, String betNumbers, int pageIndex, RequestCallback callback) {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 57, account.key, 20, pageIndex, playType);
      task.betNumbers = betNumbers;
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  /**
   * No account is needed: both strings go straight to the factory and the request is always
   * queued.
   */
  public final short querySimple(String loginName, String password, RequestCallback callback)
  {
    ServiceRequest task = ServiceRequest.createWithDeviceId(this.dispatcher, loginName, password);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitWithExtra(String nickname, String password, RequestCallback callback, String deviceId)
  {
    ServiceRequest task = ServiceRequest.createWithTripleAlt(this.dispatcher, nickname, password, deviceId);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Both password strings are forwarded as given; no comparison between them is made here.
   */
  public final short submitThreeArgs(String newPassword, String newPassword2, String token, RequestCallback callback)
  {
    ServiceRequest task = ServiceRequest.createWithThreeFields(this.dispatcher, newPassword, newPassword2, token);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * The factory receives code second, ahead of registerName and sign, while this method takes
   * phoneNumber, registerName, sign, code.
   */
  public final short submitFourArgs(String phoneNumber, String registerName, String sign, String code, RequestCallback callback)
  {
    CodeRequest task = CodeRequest.create(this.dispatcher, phoneNumber, code, registerName, sign);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * All five strings are forwarded in their parameter order; no account check.
   */
  public final short submitFiveArgs(String mac, String phone, String imei, String cpu, String fw, RequestCallback callback)
  {
    ServiceRequest task = ServiceRequest.createWithFiveFields(this.dispatcher, mac, phone, imei, cpu, fw);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * isTencent is not examined here; it is handed to createLoginTask with the user name and
   * message.
   */
  public final short submitWithFlag(String userName, String message, boolean isTencent, RequestCallback callback)
  {
    ApiTask task = ApiTask.createLoginTask(this.dispatcher, userName, message, isTencent);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Account-gated; the account key and the caller's Hashtable go to UserTask.createUploadImage.
   */
  public final short submitWithTable(Hashtable params, RequestCallback callback) {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      UserTask task = UserTask.createUploadImage(this.dispatcher, account.key, params);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  /**
   * Keeps the caller's array reference without copying, so later changes to that array show
   * through getItems.
   */
  public final void setItems(UserInfo3[] newItems) {
    this.items = newItems;
  }

  /**
   * Returns the shared dispatcher, which is null once release has run.
   */
  public final RequestDispatcher getDispatcher() {
    return this.dispatcher;
  }

  /**
   * Takes an id returned by any request method; a -1 from an account-gated method means nothing
   * was queued.
   */
  public final void cancel(short requestId) {
    this.dispatcher.cancelRequest(requestId);
  }

  public final short queryOtherInfo(int pageIndex, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 71, account.key, String.valueOf(0), 20, pageIndex, 1, 1);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  /**
   * Account-gated; same five-argument shape as queryByUser, with 22.
   */
  public final short queryOtherByKey(int pageIndex, String playType, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 22, account.key, 20, pageIndex, playType);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  /**
   * Account-gated; uses the two-argument create with only 17 and the account key, with no fixed 20
   * and no page index.
   */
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

  /**
   * No account check: id and the caller's pageIndex go to createQuery with 362; queryCountByKey
   * uses 361 with a fixed 1.
   */
  public final short queryByKeyAndCount(String id, int pageIndex, RequestCallback callback)
  {
    GameTask task = GameTask.createQuery(this.dispatcher, 362, id, pageIndex);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Counterpart of queryByUserPaged that goes through createPagedWithExtra.
   */
  public final short queryByKeyPaged(String account, int pageIndex, RequestCallback callback, int extra)
  {
    OrderTask task = OrderTask.createPagedWithExtra(this.dispatcher, account, pageIndex, extra);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryByKey(String userId, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      // Sent only when an account is set, but the key given to create is userId, not the
      // account key.
      GameTask task = GameTask.create(this.dispatcher, 19, userId, 20);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  /**
   * No account check. 20 appears twice: as the first int and as the fixed value after the key.
   * Example: pageIndex 2 gives create(20, userId, 20, 2, playType). queryCountByTwoKeys is the
   * same with 34 first.
   */
  public final short queryByTwoKeysAndCount(String userId, String playType, int pageIndex, RequestCallback callback)
  {
    GameTask task = GameTask.create(this.dispatcher, 20, userId, 20, pageIndex, playType);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * ServiceRequest offers createWithPair, createWithPairAlt and createWithPairBeta, each given
   * nickname then mobile; this method uses createWithPair.
   */
  public final short queryByTwoKeys(String nickname, String mobile, RequestCallback callback)
  {
    ServiceRequest task = ServiceRequest.createWithPair(this.dispatcher, nickname, mobile);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * All three values, isUpdate included, arrive as strings and pass through unchanged.
   */
  public final short queryByThreeKeys(String isUpdate, String mac, String lastTime, RequestCallback callback)
  {
    ServiceRequest task = ServiceRequest.createWithTriple(this.dispatcher, isUpdate, mac, lastTime);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Forwarded in parameter order: loginName, email, code, newPassword.
   */
  public final short queryByFourKeys(String loginName, String email, String code, String newPassword, RequestCallback callback)
  {
    ServiceRequest task = ServiceRequest.createWithFourFields(this.dispatcher, loginName, email, code, newPassword);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Five strings go to createRangeQuery in the order received; no account check.
   */
  public final short queryByFiveKeys(String account, String startTime, String endTime, String period, String lotteryType, RequestCallback callback)
  {
    ScoreLiveTask task = ScoreLiveTask.createRangeQuery(this.dispatcher, account, startTime, endTime, period, lotteryType);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Counterpart of submitWithFlag, using createRegisterTask with email, password and the isTencent
   * flag.
   */
  public final short queryByKeyWithFlag(String email, String password, boolean isTencent, RequestCallback callback)
  {
    ApiTask task = ApiTask.createRegisterTask(this.dispatcher, email, password, isTencent);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Tears down shared state: drops items, shuts the dispatcher down, releases the FavoriteManager
   * and ImageLoader singletons, then clears instance. This object's request methods dereference
   * the dispatcher, so only a fresh getInstance result should be used afterwards.
   */
  public final void release(Context context) {
    this.items = null;
    // shutdown runs before the field is nulled, since after that this object can no longer reach
    // the dispatcher.
    this.dispatcher.shutdown();
    this.dispatcher = null;
    FavoriteManager.getInstance(context);
    FavoriteManager.release();
    ImageLoader.getInstance(context);
    ImageLoader.release();
    // Cleared last, so the next getInstance returns a new service with a new dispatcher.
    instance = null;
  }

  /**
   * No account check; the code string alone goes to createCodeTask.
   */
  public final short queryBrief(RequestCallback callback, String code)
  {
    AccountTask task = AccountTask.createCodeTask(this.dispatcher, code);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * account and period are caller strings, not tied to CaiboApp's account.
   */
  public final short queryBriefPair(RequestCallback callback, String account, String period)
  {
    ScoreLiveTask task = ScoreLiveTask.createByPeriod(this.dispatcher, account, period);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Three strings go to LotteryTask.createQuery in order; queued on every call.
   */
  public final short queryBriefTriple(RequestCallback callback, String issueNo, String keyword, String playType)
  {
    LotteryTask task = LotteryTask.createQuery(this.dispatcher, issueNo, keyword, playType);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Same four arguments as submitWithFourFields, but through createMatchQueryByLeague.
   */
  public final short queryBriefQuad(RequestCallback callback, String account, String matchId, String period, String lotteryType)
  {
    ScoreLiveTask task = ScoreLiveTask.createMatchQueryByLeague(this.dispatcher, account, matchId, period, lotteryType);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryBriefWithLimit(RequestCallback callback, String userName, int pageIndex)
  {
    // Both numbers are sent as strings: a pageIndex of 3 becomes "3", and the fixed 20 becomes
    // "20".
    AccountTask task = AccountTask.createWithParams(this.dispatcher, 355, userName, String.valueOf(pageIndex), String.valueOf(20));
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Account-gated; passes null for playType, where queryCountByTypeAndKey forwards one.
   */
  public final short queryCountByType(int pageIndex, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 48, account.key, 20, pageIndex, null);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  /**
   * Only orderId is set on the task built with 364.
   */
  public final short submitCountByName(RequestCallback callback, String orderId)
  {
    ApiTask task = new ApiTask(this.dispatcher, 364);
    task.orderId = orderId;
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Account-gated; five-argument create with 32.
   */
  public final short queryCountByTypeAndKey(int pageIndex, String playType, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 32, account.key, 20, pageIndex, playType);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  /**
   * Account-gated with no page argument: create(70, key, "0", 20, 1, 1, 1) is built every time, so
   * repeated calls queue identical requests.
   */
  public final short queryCountAll(RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 70, account.key, String.valueOf(0), 20, 1, 1, 1);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  /**
   * Same shape as queryBriefWithLimit with 360: pageIndex 2 is sent as "2", and the fixed 20 as
   * "20".
   */
  public final short queryCountByNameWithLimit(RequestCallback callback, String userName, int pageIndex)
  {
    AccountTask task = AccountTask.createWithParams(this.dispatcher, 360, userName, String.valueOf(pageIndex), String.valueOf(20));
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * userName and appId go to createLoginTask; queryRankPair sends the same pair through
   * createSignedTask.
   */
  public final short queryCountPair(RequestCallback callback, String userName, String appId)
  {
    AccountTask task = AccountTask.createLoginTask(this.dispatcher, userName, appId);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * orderId, amount and note are set on a task built with 366 before it is queued.
   */
  public final short submitCountWithThreeFields(RequestCallback callback, String orderId, String amount, String note)
  {
    ApiTask task = new ApiTask(this.dispatcher, 366);
    task.orderId = orderId;
    task.amount = amount;
    task.note = note;
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitCountWithFourFields(RequestCallback callback, String account, String matchId, String period, String lotteryType)
  {
    ScoreLiveTask task = ScoreLiveTask.createScheduleQuery(this.dispatcher, account, matchId, period, lotteryType);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Account-gated; the playType slot is null here.
   */
  public final short queryCountByUser(String issueNo, int pageIndex, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      // issueNo is filled in after creation and before send().
      GameTask task = GameTask.create(this.dispatcher, 40, account.key, 20, pageIndex, null);
      task.issueNo = issueNo;
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryCountByKey(String id, RequestCallback callback)
  {
    GameTask task = GameTask.createQuery(this.dispatcher, 361, id, 1);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Not account-gated; userId is the key passed to create with 34 and the fixed 20.
   */
  public final short queryCountByTwoKeys(String userId, String playType, int pageIndex, RequestCallback callback)
  {
    GameTask task = GameTask.create(this.dispatcher, 34, userId, 20, pageIndex, playType);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryCountBriefPair(String nickname, String mobile, RequestCallback callback)
  {
    ServiceRequest task = ServiceRequest.createWithPairAlt(this.dispatcher, nickname, mobile);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Not account-gated; userId is printed to standard output before the three-string create
   * overload builds the task.
   */
  public final short submitUserAction(String userId, String matchId, String content, RequestCallback callback)
  {
    System.out.println("userId:" + userId);
    GameTask task = GameTask.create(this.dispatcher, userId, matchId, content);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * orderId, remark, password and userName are set on a task built with 105 before it is queued.
   */
  public final short submitProfileUpdate(String orderId, String remark, String password, String userName, RequestCallback callback)
  {
    ApiTask task = new ApiTask(this.dispatcher, 105);
    task.orderId = orderId;
    task.remark = remark;
    task.password = password;
    task.userName = userName;
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Returns the array last passed to setItems, or null before any call to setItems and after
   * release.
   */
  public final UserInfo3[] getItems() {
    return this.items;
  }

  /**
   * Account-gated; null playType with 50, as queryCountByType does with 48.
   */
  public final short queryRankByType(int pageIndex, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 50, account.key, 20, pageIndex, null);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryRankByTypeAndKey(int pageIndex, String playType, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 24, account.key, 20, pageIndex, playType);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  /**
   * Account-gated; three-argument create with 21 and the fixed 20, no page index.
   */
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

  public final short queryRankPair(RequestCallback callback, String userName, String appId)
  {
    AccountTask task = AccountTask.createSignedTask(this.dispatcher, userName, appId);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryRankByUser(String playType, int pageIndex, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 53, account.key, 20, pageIndex, playType);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  /**
   * Unlike queryByKey, this userId request with 33 is queued with or without an account.
   */
  public final short queryRankByKey(String userId, RequestCallback callback)
  {
    GameTask task = GameTask.create(this.dispatcher, 33, userId, 20);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryRankByTwoKeys(String dateRange, String playType, int pageIndex, RequestCallback callback)
  {
    // This request is sent whether or not an account is set; with no account the key argument is
    // null. playType is the key passed to create, and dateRange is applied afterwards as
    // the date range.
    Category account = CaiboApp.getInstance().getAccount();
    String str = null;
    if (account != null)
      str = account.key;

    GameTask task = GameTask.create(this.dispatcher, 38, str, 20, pageIndex, playType);
    task.setDateRange(dateRange);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryRankBriefPair(String nickname, String mobile, RequestCallback callback)
  {
    ServiceRequest task = ServiceRequest.createWithPairBeta(this.dispatcher, nickname, mobile);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitRankAction(String account, String matchId, String period, String lotteryType, RequestCallback callback)
  {
    ScoreLiveTask task = ScoreLiveTask.createResultQuery(this.dispatcher, account, matchId, period, lotteryType);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Queued with no account check; the key and playType slots are both null, so only pageIndex
   * varies. Example: pageIndex 3 gives create(55, null, 20, 3, null).
   */
  public final short queryHistoryByType(int pageIndex, RequestCallback callback)
  {
    GameTask task = GameTask.create(this.dispatcher, 55, null, 20, pageIndex, null);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Account-gated; three-argument create with 25.
   */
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

  /**
   * The task built with 367 carries orderId and amount.
   */
  public final short queryHistoryPair(RequestCallback callback, String orderId, String amount)
  {
    ApiTask task = new ApiTask(this.dispatcher, 367);
    task.orderId = orderId;
    task.amount = amount;
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * OrderTask.createWithPageSize is also used by queryFollowByKey (130), queryFavoriteByKey (132)
   * and queryNoticeByKey (134); this one uses 148. Each forwards the caller's pageIndex unchecked.
   */
  public final short queryHistoryByKey(String account, int pageIndex, RequestCallback callback)
  {
    OrderTask task = OrderTask.createWithPageSize(this.dispatcher, 148, account, pageIndex);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryHistoryByUser(String matchId, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      // matchId takes the slot that holds "0" in queryAccountInfo, and 50 takes the slot that
      // holds 20 there.
      GameTask task = GameTask.create(this.dispatcher, 64, account.key, matchId, 50, 1, 1, 0);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  /**
   * Both ids go to createDetail; no account check.
   */
  public final short queryHistoryByTwoKeys(String userId, String userId2, RequestCallback callback)
  {
    GameTask task = GameTask.createDetail(this.dispatcher, userId, userId2);
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitHistoryAction(String account, String matchId, String period, String lotteryType, RequestCallback callback)
  {
    ScoreLiveTask task = ScoreLiveTask.createCancelNoticeQuery(this.dispatcher, account, matchId, period, lotteryType);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Account-gated; three-argument create with 23.
   */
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

  public final short queryFollowByKey(String account, int pageIndex, RequestCallback callback)
  {
    OrderTask task = OrderTask.createWithPageSize(this.dispatcher, 130, account, pageIndex);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Account-gated; the two-string createQuery overload is given the account key and matchId.
   */
  public final short queryFollowByUser(String matchId, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.createQuery(this.dispatcher, account.key, matchId);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  /**
   * The caller's account string and filter go to createByFilter.
   */
  public final short queryFollowByTwoKeys(String account, String filter, RequestCallback callback)
  {
    OrderTask task = OrderTask.createByFilter(this.dispatcher, account, filter);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Queued without an account; the key is always null here. queryNoticeList and queryMessageList
   * do the same with 49 and 54.
   */
  public final short queryFavoriteList(RequestCallback callback) {
    GameTask task = GameTask.create(this.dispatcher, 41, null, 20);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryFavoriteByKey(String account, int pageIndex, RequestCallback callback)
  {
    OrderTask task = OrderTask.createWithPageSize(this.dispatcher, 132, account, pageIndex);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryFavoriteByUser(String dateRange, RequestCallback callback)
  {
    // Sent with or without an account; the key is null when there is none. dateRange is applied
    // as the date range before the request is queued.
    Category account = CaiboApp.getInstance().getAccount();
    String str = null;
    if (account != null)
      str = account.key;

    GameTask task = GameTask.create(this.dispatcher, 37, str, 20);
    task.setDateRange(dateRange);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * message and password are set on a task built with 99.
   */
  public final short submitFavorite(String message, String password, RequestCallback callback)
  {
    ApiTask task = new ApiTask(this.dispatcher, 99);
    task.message = message;
    task.password = password;
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryNoticeList(RequestCallback callback) {
    GameTask task = GameTask.create(this.dispatcher, 49, null, 20);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryNoticeByKey(String account, int pageIndex, RequestCallback callback)
  {
    OrderTask task = OrderTask.createWithPageSize(this.dispatcher, 134, account, pageIndex);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Account-gated; issueNo is assigned after create and before send, as in queryCountByUser.
   */
  public final short queryNoticeByUser(String issueNo, RequestCallback callback)
  {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      GameTask task = GameTask.create(this.dispatcher, 39, account.key, 20);
      task.issueNo = issueNo;
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  /**
   * Two-string create overload given userId and topicId; no account check.
   */
  public final short queryNoticeByTwoKeys(String userId, String topicId, RequestCallback callback)
  {
    GameTask task = GameTask.create(this.dispatcher, userId, topicId);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryMessageList(RequestCallback callback) {
    GameTask task = GameTask.create(this.dispatcher, 54, null, 20);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * The ListRequest calls differ only in the first int, page and final value: this one forwards
   * defaultPage with 20, queryInboxByKey forwards it with 30, while queryTagsByUser and
   * queryGroupsByUser fix the page at 1 with 20 and 30.
   */
  public final short queryMessageByKey(String query, int defaultPage, RequestCallback callback)
  {
    ListRequest task = ListRequest.create(this.dispatcher, 83, query, defaultPage, 20);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Single-string create overload; no account check.
   */
  public final short queryMessageByUser(String userId, RequestCallback callback)
  {
    GameTask task = GameTask.create(this.dispatcher, userId);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * The caller's account and password go to createLogin; CaiboApp's account isn't consulted.
   */
  public final short queryMessageByTwoKeys(String account, String password, RequestCallback callback)
  {
    UserTask task = UserTask.createLogin(this.dispatcher, account, password);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Same 54 and null key as queryMessageList, but through the overload without the fixed 20.
   */
  public final short queryInboxList(RequestCallback callback) {
    GameTask task = GameTask.create(this.dispatcher, 54, null);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryInboxByKey(String query, int defaultPage, RequestCallback callback)
  {
    ListRequest task = ListRequest.create(this.dispatcher, 84, query, defaultPage, 30);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryInboxByUser(String account, RequestCallback callback)
  {
    OrderTask task = OrderTask.createPaged(this.dispatcher, 147, account, 20);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Returns -1 early with no account; otherwise the account key is passed ahead of the caller's
   * accountName and password.
   */
  public final short queryInboxByTwoKeys(String accountName, String password, RequestCallback callback)
  {
    Category account = CaiboApp.getInstance().getAccount();
    if (account == null)
      return -1;
    UserTask task = UserTask.createChangePassword(this.dispatcher, account.key, accountName, password);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Passes -1 where queryFavoriteList and similar methods pass 20.
   */
  public final short queryOutboxList(RequestCallback callback) {
    GameTask task = GameTask.create(this.dispatcher, 51, null, -1);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * OrderTask.createPaged is used with 147 and 20 by queryInboxByUser, and with 30 here (129), in
   * queryDraftByUser (131) and in queryTrashByUser (133).
   */
  public final short queryOutboxByUser(String account, RequestCallback callback)
  {
    OrderTask task = OrderTask.createPaged(this.dispatcher, 129, account, 30);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryOutboxByTwoKeys(String account, String league, RequestCallback callback)
  {
    ScoreLiveTask task = ScoreLiveTask.createLeagueQuery(this.dispatcher, account, league);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Task built with 257 and no fields set; no account check.
   */
  public final short queryDraftList(RequestCallback callback) {
    ApiTask task = new ApiTask(this.dispatcher, 257);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryDraftByUser(String account, RequestCallback callback)
  {
    OrderTask task = OrderTask.createPaged(this.dispatcher, 131, account, 30);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * createLotteryTypes takes only the dispatcher, so every call queues the same request.
   */
  public final short queryTrashList(RequestCallback callback) {
    LotteryTask task = LotteryTask.createLotteryTypes(this.dispatcher);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryTrashByUser(String account, RequestCallback callback)
  {
    OrderTask task = OrderTask.createPaged(this.dispatcher, 133, account, 30);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Account-gated; createByKey gets 135, the account key and the caller's key. queryFeedByUser,
   * queryProfileByUser and queryStatsByUser repeat this with 136, 137 and 144.
   */
  public final short queryArchiveByUser(String key, RequestCallback callback) {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      OrderTask task = OrderTask.createByKey(this.dispatcher, 135, account.key, key);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryFeedByUser(String key, RequestCallback callback) {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      OrderTask task = OrderTask.createByKey(this.dispatcher, 136, account.key, key);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryProfileByUser(String key, RequestCallback callback) {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      OrderTask task = OrderTask.createByKey(this.dispatcher, 137, account.key, key);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryStatsByUser(String key, RequestCallback callback) {
    short s = -1;
    Category account = CaiboApp.getInstance().getAccount();
    if (account != null)
    {
      OrderTask task = OrderTask.createByKey(this.dispatcher, 144, account.key, key);
      send(task, callback);
      s = task.getRequestId();
    }

    return s;
  }

  public final short queryTagsByUser(String query, RequestCallback callback)
  {
    ListRequest task = ListRequest.create(this.dispatcher, 81, query, 1, 20);
    send(task, callback);
    return task.getRequestId();
  }

  public final short queryGroupsByUser(String query, RequestCallback callback)
  {
    ListRequest task = ListRequest.create(this.dispatcher, 82, query, 1, 30);
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * Only userName is set, on a task built with 103; submitSubject does the same with 290.
   */
  public final short submitTitle(String userName, RequestCallback callback)
  {
    ApiTask task = new ApiTask(this.dispatcher, 103);
    task.userName = userName;
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * token is the only field set; submitContentB is identical except for 102 in place of 101.
   */
  public final short submitContentA(String token, RequestCallback callback)
  {
    ApiTask task = new ApiTask(this.dispatcher, 101);
    task.token = token;
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitContentB(String token, RequestCallback callback)
  {
    ApiTask task = new ApiTask(this.dispatcher, 102);
    task.token = token;
    send(task, callback);
    return task.getRequestId();
  }

  public final short submitSubject(String userName, RequestCallback callback)
  {
    ApiTask task = new ApiTask(this.dispatcher, 290);
    task.userName = userName;
    send(task, callback);
    return task.getRequestId();
  }

  /**
   * NoteTask is constructed directly with the path; no factory and no account check.
   */
  public final short submitNote(String path, RequestCallback callback)
  {
    NoteTask task = new NoteTask(this.dispatcher, path);
    send(task, callback);
    return task.getRequestId();
  }
}
