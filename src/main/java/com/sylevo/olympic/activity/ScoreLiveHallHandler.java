/*
 * Applies service replies to the live score hall activity. Every reply first closes the progress
 * dialog, clears loading and picks a tab page from the activity's current type code. On success it
 * dispatches on msg.arg1: 304 rebuilds the followed-matches sections, 310 loads an issue's match
 * list, and 311 stores an issue list and opens a menu. Kinds 321 and 322 merge incremental score
 * updates into the shown lists, and 337 appends another page. Failures show a mapped error toast.
 * Finally the page's refresh or load-more indicator is turned off for 304, 310 and 337.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevo.olympic.R;
import com.sylevo.olympic.model.MatchData;
import com.sylevo.olympic.model.MatchInfo;
import com.sylevo.olympic.model.TweetGroup;
import com.zentarex.common.util.log.AppLog;
import com.zentarex.widget.AdapterPair;
import com.zentarex.widget.ScoreListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

final class ScoreLiveHallHandler extends MessageForwardingHandler {
    private ScoreLiveHallActivity activity;

    ScoreLiveHallHandler(ScoreLiveHallActivity scoreLiveHallActivity) {
        this.activity = scoreLiveHallActivity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        Log.d("ScoreLiveHallActivity", "handleMessage");
        // msg.what carries the result code, where 0 is success. msg.arg1 carries the request kind,
        // which decides both the page and the branch taken below.
        int code = msg.what;
        int type = msg.arg1;
        // This runs for every reply, success or failure, so the dialog does not stay open once any
        // response arrives.
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        ScoreLiveHallActivity.clearLoading(this.activity);
        // Tab index derived from the current lottery type
        int i2 = 2;
        // Every listed request kind uses the same mapping: a null currentTypeCode gives page 1,
        // "300" keeps 2, "201" gives 3, "400" gives 4, and any other code gives -1. Unlisted kinds
        // also give -1. For example, kind 310 with code "201" selects page 3.
        switch (type) {
            case 304:
            case 310:
            case 311:
                if (this.activity.currentTypeCode == null) {
                    i2 = 1;
                    break;
                } else if (this.activity.currentTypeCode.equals("300")) {
                    break;
                } else if (this.activity.currentTypeCode.equals("201")) {
                    i2 = 3;
                    break;
                } else if (this.activity.currentTypeCode.equals("400")) {
                    i2 = 4;
                    break;
                } else {
                    i2 = -1;
                    break;
                }
            case 321:
                if (this.activity.currentTypeCode == null) {
                    i2 = 1;
                    break;
                } else if (this.activity.currentTypeCode.equals("300")) {
                    break;
                } else if (this.activity.currentTypeCode.equals("201")) {
                    i2 = 3;
                    break;
                } else if (this.activity.currentTypeCode.equals("400")) {
                    i2 = 4;
                    break;
                } else {
                    i2 = -1;
                    break;
                }
            case 322:
                if (this.activity.currentTypeCode == null) {
                    i2 = 1;
                    break;
                } else if (this.activity.currentTypeCode.equals("300")) {
                    break;
                } else if (this.activity.currentTypeCode.equals("201")) {
                    i2 = 3;
                    break;
                } else if (this.activity.currentTypeCode.equals("400")) {
                    i2 = 4;
                    break;
                } else {
                    i2 = -1;
                    break;
                }
            case 337:
                if (this.activity.currentTypeCode == null) {
                    i2 = 1;
                    break;
                } else if (this.activity.currentTypeCode.equals("300")) {
                    break;
                } else if (this.activity.currentTypeCode.equals("201")) {
                    i2 = 3;
                    break;
                } else if (this.activity.currentTypeCode.equals("400")) {
                    i2 = 4;
                    break;
                } else {
                    i2 = -1;
                    break;
                }
            default:
                i2 = -1;
                break;
        }
        // The page index is narrowed to a byte and boxed as the map key, so -1 looks up Byte -1.
        // As with any Map.get, the result is null when no page is stored under that key.
        AdapterPair tabPair = (AdapterPair) this.activity.pages.get(Byte.valueOf((byte) i2));
        if (code == 0) {
            switch (type) {
                case 304:
                    View currentSubView = tabPair.getView();
                    // The empty-state text view is looked up inside the selected page's view and
                    // assigned to the activity's field.
                    this.activity.noAttentionView = (TextView) currentSubView.findViewById(R.id.textView_noAttention_info);
                    Vector attentionMatchList = (Vector) msg.obj;
                    // A null list leaves the page untouched apart from the dialog and indicator
                    // handling.
                    if (attentionMatchList != null) {
                        int dataCount = attentionMatchList.size();
                        Log.d("ScoreLiveHallActivity", "myattention count:" + dataCount);
                        if (dataCount == 0) {
                            this.activity.noAttentionView.setVisibility(View.VISIBLE);
                            // On the first load, an empty followed list triggers a full match
                            // reload and a count refresh. Later loads instead remove the sections
                            // and set the hint text.
                            if (this.activity.firstLoad) {
                                this.activity.reloadMatches();
                                ScoreLiveHallActivity.refreshAttentionCount(this.activity);
                            } else {
                                // A later empty result drops all three sections, hides the list
                                // content and shows a hint on adding matches.
                                this.activity.headerAdapter.removeSection("足彩");
                                this.activity.headerAdapter.removeSection("竞彩");
                                this.activity.headerAdapter.removeSection("北单");
                                this.activity.headerAdapter.notifyDataSetChanged();
                                tabPair.setContentVisible(false);
                                this.activity.noAttentionView.setVisibility(View.VISIBLE);
                                this.activity.noAttentionView.setText("您目前没有关注的比赛，请切换至”足彩、竞彩“标签点击“编辑”添加比赛。");
                            }
                        } else {
                            ScoreLiveHallActivity.refreshAttentionCount(this.activity);
                            this.activity.noAttentionView.setVisibility(View.GONE);
                            tabPair.setContentVisible(true);
                            Vector<MatchInfo> footBallList = new Vector<>();
                            Vector<MatchInfo> beidanList = new Vector<>();
                            Vector<MatchInfo> jingcaiList = new Vector<>();
                            // Matches are split by lotteryId: "300", "302" and "303" go to the
                            // first list, "201" to the second and "400" to the third, and any
                            // other id is dropped. For example, ids 302, 201 and 999 give one
                            // match in each of the first two lists and none in the third.
                            for (int i3 = 0; i3 < attentionMatchList.size(); i3++) {
                                MatchInfo match = (MatchInfo) attentionMatchList.elementAt(i3);
                                if (match.lotteryId.equals("300") || match.lotteryId.equals("302") || match.lotteryId.equals("303")) {
                                    footBallList.add(match);
                                } else if (match.lotteryId.equals("201")) {
                                    jingcaiList.add(match);
                                } else if (match.lotteryId.equals("400")) {
                                    beidanList.add(match);
                                }
                            }
                            // Each section is removed and then re-added only when its list is
                            // non-empty, so a category with no followed matches disappears instead
                            // of keeping stale rows.
                            this.activity.headerAdapter.removeSection("足彩");
                            if (footBallList.size() > 0) {
                                // The adapter gets the extra argument 1 only when the page's tab
                                // text equals neither attentionText nor removeText; otherwise the
                                // three-argument constructor is used. The same check repeats for
                                // each section.
                                boolean r = !((String) this.activity.tabTexts.get(Byte.valueOf((byte) i2))).equals(this.activity.attentionText) && !((String) this.activity.tabTexts.get(Byte.valueOf((byte) i2))).equals(this.activity.removeText);
                                ScoreListAdapter adapter = r ? new ScoreListAdapter(this.activity, footBallList, (byte) 0, 1) : new ScoreListAdapter(this.activity, footBallList, (byte) 0);
                                this.activity.headerAdapter.addSection("足彩", adapter);
                            }
                            this.activity.headerAdapter.removeSection("竞彩");
                            if (jingcaiList.size() > 0) {
                                boolean r2 = !((String) this.activity.tabTexts.get(Byte.valueOf((byte) i2))).equals(this.activity.attentionText) && !((String) this.activity.tabTexts.get(Byte.valueOf((byte) i2))).equals(this.activity.removeText);
                                ScoreListAdapter adapter2 = r2 ? new ScoreListAdapter(this.activity, jingcaiList, (byte) 0, 1) : new ScoreListAdapter(this.activity, jingcaiList, (byte) 0);
                                this.activity.headerAdapter.addSection("竞彩", adapter2);
                            }
                            this.activity.headerAdapter.removeSection("北单");
                            if (beidanList.size() > 0) {
                                boolean r3 = !((String) this.activity.tabTexts.get(Byte.valueOf((byte) i2))).equals(this.activity.attentionText) && !((String) this.activity.tabTexts.get(Byte.valueOf((byte) i2))).equals(this.activity.removeText);
                                ScoreListAdapter adapter3 = r3 ? new ScoreListAdapter(this.activity, beidanList, (byte) 0, 1) : new ScoreListAdapter(this.activity, beidanList, (byte) 0);
                                this.activity.headerAdapter.addSection("北单", adapter3);
                            }
                            // The followed list arrives whole, so the page is marked as having
                            // nothing more to load.
                            tabPair.setAdapter(this.activity.headerAdapter);
                            tabPair.setHasMore(false);
                        }
                    }
                    break;
                case 310:
                    TweetGroup temp = (TweetGroup) msg.obj;
                    // The group title is used as the issue name. It replaces any earlier name
                    // stored for the current tab and is shown on the page's issue button.
                    String issue = temp.title;
                    AppLog.b("ScoreLiveHallActivity", "GETMATCHLISTBYLOTTERYTYPE issue:" + issue);
                    // issueNames is keyed by currentTab, not by the page index computed above.
                    if (this.activity.issueNames.containsKey(Byte.valueOf(this.activity.currentTab))) {
                        this.activity.issueNames.remove(Byte.valueOf(this.activity.currentTab));
                    }
                    this.activity.issueNames.put(Byte.valueOf(this.activity.currentTab), issue);
                    Button issueButton = (Button) tabPair.getView().findViewById(R.id.issuelist_button);
                    issueButton.setText(issue);
                    Vector<MatchInfo> matchlistByLottery = temp.items;
                    if (matchlistByLottery != null) {
                        int count = matchlistByLottery.size();
                        Log.d("ScoreLiveHallActivity", "matchlistByLottery count:" + count);
                        if (count != 0) {
                            // 20 items is the threshold: 20 or more enables loading more and fewer
                            // disables it. For example, 19 items sets hasMore to false.
                            boolean hasMore = count >= 20;
                            // Unlike the followed-list branch, the second comparison here is with
                            // addAttentionText.
                            boolean r4 = !((String) this.activity.tabTexts.get(Byte.valueOf((byte) i2))).equals(this.activity.attentionText) && !((String) this.activity.tabTexts.get(Byte.valueOf((byte) i2))).equals(this.activity.addAttentionText);
                            ScoreListAdapter matchListAdapter = r4 ? new ScoreListAdapter(this.activity, matchlistByLottery, (byte) 0, 1) : new ScoreListAdapter(this.activity, matchlistByLottery, (byte) 0);
                            tabPair.setAdapter(matchListAdapter);
                            tabPair.setHasMore(hasMore);
                            break;
                        } else {
                            // An empty list only shows a toast, and the page's existing adapter
                            // stays in place.
                            Toast.makeText(this.activity, "暂无该彩期的比赛列表！", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                    break;
                case 311:
                    List tempList = new ArrayList();
                    String[] tempIssues = (String[]) msg.obj;
                    // The issue names are copied in order into a list stored per current tab,
                    // which replaces any earlier list.
                    for (int i4 = 0; i4 < tempIssues.length; i4++) {
                        tempList.add(tempIssues[i4]);
                    }
                    if (this.activity.issueLists.containsKey(Byte.valueOf(this.activity.currentTab))) {
                        this.activity.issueLists.remove(Byte.valueOf(this.activity.currentTab));
                    }
                    this.activity.issueLists.put(Byte.valueOf(this.activity.currentTab), tempList);
                    Button btn = (Button) tabPair.getView().findViewById(R.id.issuelist_button);
                    // The list is stored before the context menu is opened on the issue button.
                    this.activity.openContextMenu(btn);
                    break;
                case 321:
                    // This is the incremental update for the sectioned followed-matches page.
                    // secondaryList and primaryList are each split by lotteryId in the same way as
                    // the full list, and then applied section by section.
                    MatchData aheadrecord = (MatchData) msg.obj;
                    if (aheadrecord != null) {
                        AppLog.b("ScoreLiveHallActivity", "synMatch2 is not null");
                        // Current rows are read from each section by its label. A null result for
                        // a section skips every step below that needs existing rows.
                        Vector<MatchInfo> footBallAheadList = tabPair.getSectionItems("足彩");
                        Vector<MatchInfo> jingcaiAheadList = tabPair.getSectionItems("竞彩");
                        Vector<MatchInfo> beidanAheadList = tabPair.getSectionItems("北单");
                        Vector<MatchInfo> footBallList2 = new Vector<>();
                        Vector<MatchInfo> jingcaiList2 = new Vector<>();
                        Vector<MatchInfo> beidanList2 = new Vector<>();
                        Vector<MatchInfo> footBallOldList = null;
                        Vector<MatchInfo> jingcaiOldList = null;
                        Vector<MatchInfo> beidanOldList = null;
                        if (aheadrecord.secondaryList != null) {
                            AppLog.b("ScoreLiveHallActivity", "synMatch2 newList is not null");
                            Vector<MatchInfo> newList = aheadrecord.secondaryList;
                            for (int i5 = 0; i5 < newList.size(); i5++) {
                                MatchInfo match2 = (MatchInfo) newList.elementAt(i5);
                                if (match2.lotteryId.equals("300") || match2.lotteryId.equals("302") || match2.lotteryId.equals("303")) {
                                    footBallList2.add(match2);
                                } else if (match2.lotteryId.equals("201")) {
                                    jingcaiList2.add(match2);
                                } else if (match2.lotteryId.equals("400")) {
                                    beidanList2.add(match2);
                                }
                            }
                            // For each section that has rows, its update flags are cleared first
                            // and then takeNewMatches runs with that section's secondaryList
                            // entries. The return value is not used in this branch.
                            if (footBallAheadList != null) {
                                ScoreLiveHallActivity.clearUpdateFlags(footBallAheadList);
                                ScoreLiveHallActivity.takeNewMatches(footBallList2, footBallAheadList);
                            }
                            if (jingcaiAheadList != null) {
                                ScoreLiveHallActivity.clearUpdateFlags(jingcaiAheadList);
                                ScoreLiveHallActivity.takeNewMatches(jingcaiList2, jingcaiAheadList);
                            }
                            if (beidanAheadList != null) {
                                ScoreLiveHallActivity.clearUpdateFlags(beidanAheadList);
                                ScoreLiveHallActivity.takeNewMatches(beidanList2, beidanAheadList);
                            }
                        }
                        Vector<MatchInfo> footBallMergedList = null;
                        Vector<MatchInfo> jingcaiMergedList = null;
                        Vector<MatchInfo> beidanMergedList = null;
                        if (aheadrecord.primaryList != null) {
                            AppLog.b("ScoreLiveHallActivity", "synMatch2 oldList is not null");
                            Vector<MatchInfo> oldList = aheadrecord.primaryList;
                            AppLog.b("ScoreLiveHallActivity", "oldMatchs size:" + oldList.size());
                            // The old lists are created only when primaryList is present.
                            // Otherwise they stay null and reach countMatches as null.
                            footBallOldList = new Vector<>();
                            jingcaiOldList = new Vector<>();
                            beidanOldList = new Vector<>();
                            for (int i6 = 0; i6 < oldList.size(); i6++) {
                                MatchInfo match3 = (MatchInfo) oldList.elementAt(i6);
                                if (match3.lotteryId.equals("300") || match3.lotteryId.equals("302") || match3.lotteryId.equals("303")) {
                                    footBallOldList.add(match3);
                                } else if (match3.lotteryId.equals("201")) {
                                    jingcaiOldList.add(match3);
                                } else if (match3.lotteryId.equals("400")) {
                                    beidanOldList.add(match3);
                                }
                            }
                            // mergeScores combines each section's primaryList entries with its
                            // current rows. A section with no rows keeps a null merged list.
                            if (footBallAheadList != null) {
                                footBallMergedList = this.activity.mergeScores(footBallOldList, footBallAheadList);
                            }
                            if (jingcaiAheadList != null) {
                                jingcaiMergedList = this.activity.mergeScores(jingcaiOldList, jingcaiAheadList);
                            }
                            if (beidanAheadList != null) {
                                beidanMergedList = this.activity.mergeScores(beidanOldList, beidanAheadList);
                            }
                        }
                        // countMatches compares each section's new and old lists. The result
                        // becomes the index passed to updateSection along with the new and merged
                        // lists.
                        int footballIndex = ScoreLiveHallActivity.countMatches(footBallList2, footBallOldList);
                        int jingcaiIndex = ScoreLiveHallActivity.countMatches(jingcaiList2, jingcaiOldList);
                        int beidanIndex = ScoreLiveHallActivity.countMatches(beidanList2, beidanOldList);
                        tabPair.updateSection(footBallList2, footBallMergedList, footballIndex, "足彩");
                        tabPair.updateSection(jingcaiList2, jingcaiMergedList, jingcaiIndex, "竞彩");
                        tabPair.updateSection(beidanList2, beidanMergedList, beidanIndex, "北单");
                        break;
                    }
                    break;
                case 322:
                    MatchData aheadrecord2 = (MatchData) msg.obj;
                    // This is the single-list form of the update: all current rows are used, and
                    // nothing happens unless both the reply and the rows exist.
                    Vector<MatchInfo> aheadList = tabPair.getAllItems();
                    if (aheadrecord2 != null && aheadList != null) {
                        ScoreLiveHallActivity.clearUpdateFlags(aheadList);
                        AppLog.b("ScoreLiveHallActivity", "synMatch is not null");
                        Vector<MatchInfo> matchs = null;
                        if (aheadrecord2.secondaryList != null) {
                            AppLog.b("ScoreLiveHallActivity", "synMatch newList is not null");
                            // Here the result of takeNewMatches is kept and passed on as the new
                            // matches.
                            matchs = ScoreLiveHallActivity.takeNewMatches(aheadrecord2.secondaryList, aheadList);
                        }
                        Vector<MatchInfo> recordMacthlist = null;
                        Vector<MatchInfo> oldSecondaryList = null;
                        if (aheadrecord2.primaryList != null) {
                            AppLog.b("ScoreLiveHallActivity", "synMatch oldList is not null");
                            Vector<MatchInfo> oldList2 = aheadrecord2.primaryList;
                            // primaryList is merged with the rows and is also kept as the old list
                            // for the count passed last to updateAllSections.
                            recordMacthlist = this.activity.mergeScores(oldList2, aheadList);
                            oldSecondaryList = oldList2;
                        }
                        Vector<MatchInfo> nostartMatchs = null;
                        if (aheadrecord2.tertiaryList != null) {
                            AppLog.b("ScoreLiveHallActivity", "synMatch noStartList is not null");
                            // collectFinishedMatches checks the tertiaryList entries against the
                            // rows, and its result is passed as the third list.
                            nostartMatchs = ScoreLiveHallActivity.collectFinishedMatches(aheadrecord2.tertiaryList, aheadList);
                        }
                        tabPair.updateAllSections(matchs, recordMacthlist, nostartMatchs, ScoreLiveHallActivity.countMatches(matchs, oldSecondaryList));
                        break;
                    }
                    break;
                case 337:
                    TweetGroup temp2 = (TweetGroup) msg.obj;
                    Vector<MatchInfo> matchlistByLottery2 = temp2.items;
                    if (matchlistByLottery2 != null) {
                        int dataCount2 = matchlistByLottery2.size();
                        Log.d("ScoreLiveHallActivity", "matchlistByLottery more count:" + dataCount2);
                        if (dataCount2 != 0) {
                            // The append position comes from the loadMoreCounts entry for the
                            // current tab.
                            int pageIndex = ((Integer) this.activity.loadMoreCounts.get(Byte.valueOf(this.activity.currentTab))).intValue();
                            // The same 20-item threshold applies as for the first page, so exactly
                            // 20 returned items keep loading more enabled.
                            boolean hasMore2 = dataCount2 >= 20;
                            tabPair.appendItems(matchlistByLottery2, pageIndex);
                            tabPair.setHasMore(hasMore2);
                            break;
                        } else {
                            // An empty page shows a toast and disables any further loading.
                            Toast.makeText(this.activity, "没有更多数据！", Toast.LENGTH_LONG).show();
                            tabPair.setHasMore(false);
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Failure codes are mapped to a string resource. A result of 0 means no message is
            // known, so no toast is shown.
            int errorId = ErrorCodeMapper.getErrorMessageRes(msg.what);
            if (errorId != 0) {
                Toast.makeText(this.activity, errorId, Toast.LENGTH_LONG).show();
            }
        }
        // This runs after both success and failure, so the indicator is reset either way. 304 and
        // 310 end the pull refresh and 337 ends loading more. Kinds such as 311, 321 and 322
        // change no indicator.
        switch (type) {
            case 304:
            case 310:
                tabPair.setRefreshing(false);
                return;
            case 337:
                tabPair.setLoadingMore(false);
                return;
            default:
                return;
        }
    }
}
