/*
 * Shows live football scores in four tabs: followed matches (tab 1) and three lottery tabs (2, 3,
 * 4) tied to the type codes "300", "201" and "400". Each tab's list lives in an AdapterPair cached
 * in pages, keyed by the Byte tab number. showPage builds or reuses that page, and refreshData and
 * loadMore send requests through OlympicService whose replies arrive at requestHandler. While the
 * screen is visible, a Timer runs ScoreSyncTask every 15 seconds for the current type code, and
 * static helpers merge fetched scores into the shown MatchInfo lists. The right title button
 * switches the current tab between normal and choice mode, and that tab's button label is kept in
 * tabTexts.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.MatchInfo;
import com.sylevo.olympic.service.CheckLatestService;
import com.sylevo.olympic.service.OlympicService;
import com.zentarex.core.data.json.JsonArray;
import com.zentarex.core.data.json.JsonException;
import com.zentarex.core.data.json.JsonObject;
import com.zentarex.core.data.json.JsonRequest;
import com.zentarex.common.util.log.AppLog;
import com.zentarex.widget.AdapterPair;
import com.zentarex.widget.ListItemHolder;
import com.zentarex.widget.ScoreHelper;
import com.zentarex.widget.ScoreListAdapter;
import com.zentarex.widget.SectionedAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

/**
 * Tab numbers 1 to 4 double as the view ids set on the tab buttons in onCreate and as keys in
 * every per-tab Hashtable, so the same byte value must be used everywhere.
 */
public class ScoreLiveHallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab buttons; they are found by their layout ids once only, because onCreate then replaces
     * those ids with 1 to 4.
     */
    private Button atternationButton;
    private Button zucaiButton;
    private Button jingcaiButton;
    private Button beidanButton;

    /**
     * The tab buttons in screen order; updateTabBackgrounds picks each button's drawable by its
     * index here, so the order must match the four entries of its drawable arrays.
     */
    private Vector tabButtons;
    /**
     * Tab selected by the previous switch; onClick does nothing for a tap on the tab that is
     * already active.
     */
    private byte lastTab;

    /**
     * Tab whose page showPage last displayed; onClick reads it before calling showPage, so it
     * still names the page being left.
     */
    private byte activeType;
    /**
     * Page of each tab, keyed by the Byte tab number; the attention page is replaced every time it
     * is shown, and lottery pages are kept once built.
     */
    public Hashtable pages;

    /**
     * Last page number asked for per tab; showPage starts a new tab at 1 and loadMore overwrites
     * it.
     */
    public Hashtable loadMoreCounts;
    /**
     * Right-button label per tab, restored whenever that tab is selected, so the edit state of
     * each tab survives tab switches.
     */
    public Hashtable tabTexts;

    /**
     * Receives the replies to the list, refresh, load-more and issue requests sent from this
     * screen.
     */
    public MessageForwardingHandler requestHandler = new ScoreLiveHallHandler(this);

    String addAttentionText;
    String removeText;
    String attentionText;
    private String completeText;

    /**
     * At most one timer runs; startRefreshTimer cancels the old one before scheduling, and onStop
     * and onDestroy cancel it.
     */
    private Timer refreshTimer;
    /**
     * Starts on the attention tab, matching the page onCreate shows.
     */
    public byte currentTab = 1;

    /**
     * Type code of the lottery tab ("300", "201" or "400"), or null for the attention tab;
     * refreshData and loadMore also overwrite it.
     */
    String currentTypeCode;

    /**
     * Id of a pending request; -1 means none, and each cancel resets it to -1 so the same request
     * is never cancelled twice.
     */
    short mainRequestId = -1;

    private short refreshRequestId = -1;

    private short loadMoreRequestId = -1;

    /**
     * Set from the "frommoreitem" intent extra; it decides whether the left title button acts as a
     * back button.
     */
    private boolean fromMoreItem = false;

    /**
     * Dialog shown while a follow, unfollow or issue request is pending; clearLoading drops the
     * reference.
     */
    ProgressDialog progressDialog;

    /**
     * Issue key per tab, passed to the service when a lottery tab is refreshed or loaded further.
     */
    Hashtable lotteryKeys;

    ScoreHelper slh;

    /**
     * Issue titles per tab, listed by onCreateContextMenu; a chosen title is sent as the issue.
     */
    Hashtable issueLists;
    TextView titleView;
    /**
     * Set by buildSelectedMatchesJson as soon as any of the three attention sections exists.
     */
    boolean hasSelectedMatches = false;
    boolean firstLoad = true;

    /**
     * One section adapter shared by every attention page that showPage creates.
     */
    SectionedAdapter headerAdapter = new ScoreLiveHallHeaderAdapter(this);

    /** issue shown on each tab, keyed by the Byte tab */
    Hashtable issueNames = new Hashtable();
    /** hint shown on the attention tab when no match is followed */
    TextView noAttentionView;
    /** the 15 s sync of the attention tab runs while set */
    boolean syncEnabled = true;

    /**
     * currentTab is boxed to a Byte here, so the lookup only finds entries whose keys were also
     * stored as Byte.
     */
    String getCurrentIssue() {
        return (String) issueNames.get(currentTab);
    }

    // asks for the scores of the followed matches in progress (321)
    void requestMatchData() {
        // Only followed matches whose progress state is "1" go into this JSON, so nothing is sent
        // when none of them is in play.
        String json = buildSelectedMatchesJson();
        if (json != null && json.length() > 0) {
            OlympicService.getInstance().queryOutboxByTwoKeys(getCurrentUserId(), json, requestHandler);
        }
    }

    // first load with no followed match: asks again, the next empty reply shows the hint
    void reloadMatches() {
        // Cleared before the refresh so that the next empty reply counts as a real empty list.
        firstLoad = false;
        refreshData((byte) 1);
    }

    // the followed matches are now shown, so their counter is cleared
    static void refreshAttentionCount(ScoreLiveHallActivity activity) {
        // The activity argument is not used; only the shared static counter is reset, as onCreate
        // also does.
        CheckLatestService.reservedIntA = 0;
    }

    static void clearLoading(ScoreLiveHallActivity activity) {
        activity.progressDialog = null;
    }

    // comma separated ids of the current page's matches in the given state
    String getMatchIdsByState(String state) {
        // Only the current tab's page is scanned. With no page, or no item list, the result is the
        // empty string.
        AdapterPair page = (AdapterPair) pages.get(currentTab);
        if (page != null) {
            AppLog.log("ScoreLiveHallActivity", "SynMatchTask matchList is not null");
            Vector matches = page.getAllItems();
            if (matches != null) {
                StringBuffer ids = new StringBuffer();
                AppLog.log("ScoreLiveHallActivity", "SynMatchTask matchs size:" + matches.size());
                for (int i = 0; i < matches.size(); i++) {
                    MatchInfo match = (MatchInfo) matches.elementAt(i);
                    // Each match's progress state is kept in startTime. Example: ids 11, 12, 13
                    // with states "1", "2", "1" and state "1" give "11,13" once the trailing comma
                    // is cut below.
                    if (match.startTime.equals(state)) {
                        ids.append(match.matchId);
                        ids.append(",");
                    }
                }
                String result = ids.toString();
                if (result.length() > 0) {
                    result = result.substring(0, result.length() - 1);
                }
                return result;
            }
        }
        return "";
    }

    // copy the latest scores into the shown matches, returns the shown matches that just finished
    Vector mergeScores(Vector latest, Vector shown) {
        // Matches are paired by matchId with a nested loop, so each latest entry is compared
        // against every shown row.
        Vector finished = new Vector();
        for (int i = 0; i < latest.size(); i++) {
            MatchInfo latestMatch = (MatchInfo) latest.elementAt(i);
            for (int j = 0; j < shown.size(); j++) {
                MatchInfo shownMatch = (MatchInfo) shown.elementAt(j);
                if (shownMatch.matchId.equals(latestMatch.matchId)) {
                    shownMatch.matchStatus = latestMatch.matchStatus;
                    shownMatch.startTime = latestMatch.startTime;
                    if (latestMatch.scoreHost.equals(shownMatch.scoreHost)
                            && latestMatch.scoreAway.equals(shownMatch.scoreAway)) {
                        // An unchanged score clears both markers; buyCount "1" marks a row whose
                        // score changed in this pass.
                        shownMatch.buyCount = "0";
                        shownMatch.totalCount = "0";
                    } else {
                        shownMatch.buyCount = "1";
                        // 3: both scores changed, 1: home score changed, 2: away score changed
                        if (!latestMatch.scoreHost.equals(shownMatch.scoreHost)
                                && !latestMatch.scoreAway.equals(shownMatch.scoreAway)) {
                            shownMatch.totalCount = "3";
                        } else if (!latestMatch.scoreHost.equals(shownMatch.scoreHost)) {
                            shownMatch.totalCount = "1";
                        } else {
                            shownMatch.totalCount = "2";
                        }
                        // The score helper is told about the change before the new score is
                        // copied, while the old and new values still differ.
                        slh.notifyScoreChanged();
                        shownMatch.scoreHost = latestMatch.scoreHost;
                        shownMatch.scoreAway = latestMatch.scoreAway;
                    }
                    shownMatch.startTime = latestMatch.startTime;
                    // Only rows whose score did not change can be moved out here. Example: an
                    // unchanged row with latest state "2" is removed from shown, marked "1" and
                    // returned as finished; a changed row stays listed even if it has ended.
                    if (!shownMatch.buyCount.equals("1")) {
                        if (shownMatch.startTime.equals("2")) {
                            shown.removeElementAt(j);
                            shownMatch.buyCount = "1";
                            finished.add(shownMatch);
                        } else {
                            shownMatch.buyCount = "0";
                        }
                    }
                }
            }
        }
        return finished;
    }

    // marks all latest matches as updated and drops their old copies from the shown list
    static Vector takeNewMatches(Vector latest, Vector shown) {
        Vector taken = new Vector();
        for (int i = 0; i < latest.size(); i++) {
            MatchInfo latestMatch = (MatchInfo) latest.elementAt(i);
            // Every latest match is returned with the updated marker, whether or not an older copy
            // with the same matchId was in shown.
            latestMatch.buyCount = "1";
            taken.add(latestMatch);
            for (int j = 0; j < shown.size(); j++) {
                if (((MatchInfo) shown.elementAt(j)).matchId.equals(latestMatch.matchId)) {
                    shown.removeElementAt(j);
                }
            }
        }
        return taken;
    }

    private void updateTabBackgrounds(Button newSelectedButton) {
        // Index 0 uses the left-end drawable, index 3 the right-end one, and the two middle tabs
        // share the middle drawable.
        int[] tabButtonsBkgs = new int[] { R.drawable.scorelive_lbtn_normal,
                R.drawable.scorelive_mbtn_normal, R.drawable.scorelive_mbtn_normal,
                R.drawable.scorelive_rbtn_normal };
        int[] tabButtonSelectedBkgs = new int[] {
                R.drawable.scorelive_lbtn_select, R.drawable.scorelive_mbtn_select,
                R.drawable.scorelive_mbtn_select, R.drawable.scorelive_rbtn_select };

        if (tabButtons != null) {
            for (int i = 0; i < tabButtons.size(); ++i) {
                Button buttonItem = (Button) tabButtons.elementAt(i);
                // Buttons are matched by equals, so the given button must be one of those in
                // tabButtons for any tab to be drawn as selected.
                if (buttonItem.equals(newSelectedButton)) {
                    buttonItem.setBackgroundResource(tabButtonSelectedBkgs[i]);
                } else {
                    buttonItem.setBackgroundResource(tabButtonsBkgs[i]);
                }
            }
        }
    }

    /**
     * Resets both update markers on every match so the next merge starts from a clean state.
     */
    static void clearUpdateFlags(Vector matches) {
        for (int i = 0; i < matches.size(); i++) {
            MatchInfo match = (MatchInfo) matches.elementAt(i);
            match.buyCount = "0";
            match.totalCount = "0";
        }
    }

    // moves the shown matches whose latest progress state is "2" into the returned list
    static Vector collectFinishedMatches(Vector latest, Vector shown) {
        Vector finished = new Vector();
        for (int i = 0; i < latest.size(); i++) {
            MatchInfo latestMatch = (MatchInfo) latest.elementAt(i);
            for (int j = 0; j < shown.size(); j++) {
                MatchInfo shownMatch = (MatchInfo) shown.elementAt(j);
                // A shown match is taken only when the latest entry with its matchId is in state
                // "2"; its fields are overwritten with the latest values before it is marked and
                // moved.
                if (shownMatch.matchId.equals(latestMatch.matchId) && latestMatch.startTime.equals("2")) {
                    shownMatch.matchStatus = latestMatch.matchStatus;
                    shownMatch.startTime = latestMatch.startTime;
                    shownMatch.matchId = latestMatch.matchId;
                    shownMatch.scoreHost = latestMatch.scoreHost;
                    shownMatch.scoreAway = latestMatch.scoreAway;
                    shownMatch.startTime = latestMatch.startTime;
                    shownMatch.buyCount = "1";
                    finished.add(shownMatch);
                    shown.removeElementAt(j);
                }
            }
        }
        return finished;
    }

    private void showPage(byte typeIndex) {
        // Recorded first, so a later tab switch knows which page to stop loading on.
        activeType = typeIndex;

        // check if exists:
        if (pages.containsKey(typeIndex)) {
            // The attention page is always rebuilt with a new view and adapter and then refreshed,
            // so followed matches are fetched again on every visit.
            if (typeIndex == 1) {
                // my attention
                LayoutInflater inflater = LayoutInflater.from(this);
                View listContentView = inflater.inflate(R.layout.scorelive_listcontent, null);
                RelativeLayout relativeLayout_lotteryName = (RelativeLayout) listContentView
                        .findViewById(R.id.relativeLayout_issue);
                // The attention page has no issue selector, so its issue row is hidden.
                relativeLayout_lotteryName.setVisibility(View.GONE);
                this.setBodyViews(null, listContentView);

                // create list view and build components
                AdapterPair page = new AdapterPair(this, listContentView, headerAdapter);
                page.setClickListener(new ScoreLiveListener(this, typeIndex));

                // replace old value:
                if (pages.containsKey(typeIndex)) {
                    pages.remove(typeIndex);
                }
                pages.put(typeIndex, page);
                this.refreshData(typeIndex);
            } else {
                // A cached lottery page is shown as it is, with no new request; only the timer
                // keeps it current.
                this.setBodyViews(null, ((AdapterPair) pages.get(typeIndex)).getView());
            }
        } else {
            // The page counter is written under currentTab; callers set currentTab to the tab
            // being shown before calling this.
            loadMoreCounts.put(currentTab, 1);
            LayoutInflater inflater = LayoutInflater.from(this);
            View listContentView = inflater.inflate(R.layout.scorelive_listcontent, null);
            RelativeLayout relativeLayout_lotteryName = (RelativeLayout) listContentView
                    .findViewById(R.id.relativeLayout_issue);
            if (typeIndex == 1) {
                relativeLayout_lotteryName.setVisibility(View.GONE);
                this.setBodyViews(null, listContentView);

                // create list view and build components
                AdapterPair page = new AdapterPair(this, listContentView, headerAdapter);
                page.setClickListener(new ScoreLiveListener(this, typeIndex));

                // store the page:
                pages.put(typeIndex, page);
                this.refreshData(typeIndex);

            } else {
                TextView textView_lotteryName = (TextView) listContentView
                        .findViewById(R.id.textView_lotteryName);
                Button issueListButton = (Button) listContentView.findViewById(R.id.issuelist_button);
                // The issue button opens a context menu; onCreateContextMenu fills it from
                // issueLists and onContextItemSelected loads the chosen issue.
                this.registerForContextMenu(issueListButton);
                issueListButton.setOnClickListener(new ScoreLiveHallClickListener(this));
                if (typeIndex == 2) {
                    textView_lotteryName.setText(R.string.livescore_zucai);
                } else if (typeIndex == 3) {
                    textView_lotteryName.setText(R.string.livescore_jingcai);
                } else if (typeIndex == 4) {
                    textView_lotteryName.setText(R.string.livescore_olympic);
                }

                this.setBodyViews(null, listContentView);
                // create list view and build components:
                AdapterPair page = new AdapterPair(this, listContentView , new ScoreListAdapter(this, new Vector(), (byte) 0));
                page.setClickListener(new ScoreLiveListener(this, typeIndex));
                // store the page:
                pages.put(typeIndex, page);
                this.refreshData(typeIndex);
            }
        }

    }

    /**
     * Choice mode 1 shows the edit controls in the list cells and 0 hides them; the header or list
     * is told to redraw right after.
     */
    private void updateAttentionState(boolean isEditMode) {
        boolean toEdit = isEditMode;

        if (pages.containsKey(this.currentTab)) {
            // update UI for adapter: header & cell view:
            AdapterPair page = (AdapterPair) pages.get(this.currentTab);
            if (page != null) {
                if (this.currentTab == 1) {
                    // header & list for myattention:
                    SectionedAdapter header = page.getSectionedAdapter();
                    // Attention sections are looked up by their section titles, the same three
                    // keys used by buildSelectedMatchesJson; a missing section is skipped.
                    ScoreListAdapter listZucai = page.getScoreAdapter("足彩");
                    if (listZucai != null) {
                        listZucai.choiceMode = toEdit ? 1 : 0;
                    }
                    ScoreListAdapter listJingcai = page.getScoreAdapter("竞彩");
                    if (listJingcai != null) {
                        listJingcai.choiceMode = toEdit ? 1 : 0;
                    }
                    ScoreListAdapter listBeidan = page.getScoreAdapter("北单");
                    if (listBeidan != null) {
                        listBeidan.choiceMode = toEdit ? 1 : 0;
                    }

                    // notice to re-draw the UI.
                    if (header != null) {
                        header.notifyDataSetChanged();
                    }
                } else {
                    ScoreListAdapter list = page.getListAdapter();
                    if (list != null) {
                        if (toEdit) {
                            list.choiceMode = 1;
                        } else {
                            list.choiceMode = 0;
                        }

                        // notice to redraw.
                        list.notifyDataSetChanged();
                    }
                }
            } // end if page != null
            // update UI for tab:
            if (this.tabTexts.containsKey(this.currentTab)) {
                // The old label is removed before the new one is stored, so each tab keeps exactly
                // one entry.
                this.tabTexts.remove(currentTab);
            }
            // In edit mode every tab shows the complete label; leaving edit mode restores the
            // tab's own label: remove on tab 1, add-to-attention on tab 2, attention on tabs 3 and
            // 4.
            if (toEdit) { // done button
                this.layout.rightButton.setText(R.string.livescore_complete);
                this.tabTexts.put(this.currentTab, getResources()
                        .getString(R.string.livescore_complete));
            } else {
                if (currentTab == 1) {
                    // attention tab, can be removed
                    this.layout.rightButton.setText(R.string.score_live_remove);
                    this.tabTexts.put(this.currentTab, getResources().getString(R.string.score_live_remove));
                } else if (currentTab == 2) {
                    this.layout.rightButton
                            .setText(R.string.score_live_add_to_attention);
                    this.tabTexts.put(this.currentTab, getResources().getString(
                            R.string.score_live_add_to_attention));
                } else {
                    this.layout.rightButton.setText(R.string.livescore_atten);
                    this.tabTexts.put(this.currentTab, getResources().getString(
                            R.string.livescore_atten));
                }
            }
        }// end if exist page

    }

    /**
     * A null list counts as zero. Example: sizes 3 and null give 3, and null and null give 0.
     */
    static int countMatches(Vector first, Vector second) {
        int count = 0;
        if (first != null) {
            count = first.size() + 0;
        }
        return second != null ? count + second.size() : count;
    }

    // build json string used to query multi briefPair
    final String buildSelectedMatchesJson() {
        // Selected matches come only from the attention page (tab 1); without that page the result
        // is the empty string.
        AdapterPair zucaiPair = (AdapterPair) pages.get((byte) 1);
        if (zucaiPair != null) {
            StringBuffer querySate = new StringBuffer();

            // should query the briefPairs by transfer json string
            String[] typeCodes = new String[] { "300", "201", "400" };
            List<Vector> queryMatches = new ArrayList<Vector>();
            List<String> queryCodes = new ArrayList<String>();
            for (int i = 0; i < typeCodes.length; i++) {
                String currentTypeCode = typeCodes[i];
                Vector matches = null;
                if (currentTypeCode.equals("300")) {
                    matches = zucaiPair.getSectionItems("足彩");
                } else if (currentTypeCode.equals("201")) {
                    matches = zucaiPair.getSectionItems("竞彩");
                } else if (currentTypeCode.equals("400")) {
                    matches = zucaiPair.getSectionItems("北单");
                }
                if (matches != null) {
                    hasSelectedMatches = true;
                    Vector selectedItems = new Vector();
                    for (int j = 0; j < matches.size(); j++) {
                        MatchInfo matchInfo = (MatchInfo) matches.elementAt(j);
                        if (matchInfo.startTime.equals("1")) {
                            selectedItems.add(matchInfo);
                        }
                    }
                    // Sections with no match in state "1" are left out, so the list below holds
                    // between zero and three entries.
                    if (selectedItems.size() > 0) { //not add match list without selected item.
                        queryMatches.add(selectedItems);
                        queryCodes.add(currentTypeCode);
                    }
                }
            }

            try {
                for (int i = 0; i < queryMatches.size(); i++) {

                    Vector matches = (Vector) queryMatches.get(i);
                    String currentTypeCode = queryCodes.get(i);

                    if (matches != null) {
                        JsonArray content = new JsonArray();
                        for (int k = 0; k < matches.size(); k++) {
                            MatchInfo selectedItem = (MatchInfo) matches.elementAt(k);
                            JsonObject matchItem = new JsonObject();
                            matchItem.put("issue", (Object) selectedItem.issue);
                            matchItem.put("matchId", (Object) selectedItem.matchId);
                            content.add(matchItem);
                        }
                        if (content.length() > 0) {
                            JsonRequest zcRequest = new JsonRequest();
                            // Each code is first serialised on its own as one object, like
                            // {"300":[...]}, and the braces are trimmed below to merge several
                            // objects into one.
                            String jsonSubString = zcRequest.beginObject().key(currentTypeCode).value(
                                    content).endObject().toString();
                            // Example with two codes: {"300":[a]} loses its last brace and gains a
                            // comma, {"201":[b]} loses its first brace, giving
                            // {"300":[a],"201":[b]}. With three codes, the middle object loses
                            // both braces.
                            if (queryMatches.size() == 1) {
                                querySate.append(jsonSubString);
                            } else if (queryMatches.size() == 2) {
                                if (i == 0) {
                                    querySate.append(jsonSubString.substring(0,
                                            jsonSubString.length() - 1));
                                    querySate.append(",");
                                } else {
                                    querySate.append(jsonSubString.substring(1,
                                            jsonSubString.length()));
                                }
                            } else if (queryMatches.size() == 3) {
                                if (i == 0) {
                                    querySate.append(jsonSubString.substring(0,
                                            jsonSubString.length() - 1));
                                    querySate.append(",");
                                } else if (i == 1) {
                                    querySate.append(jsonSubString.substring(1,
                                            jsonSubString.length() - 1));
                                    querySate.append(",");
                                } else {
                                    querySate.append(jsonSubString.substring(1,
                                            jsonSubString.length()));
                                }
                            }
                        } // end if has content of each type code.
                    }
                } // end for next typeCodes
            } catch (JsonException jsonEx) {
                // A JSON error is only printed, and whatever text was built so far is still
                // returned.
                jsonEx.printStackTrace();
            }
            return querySate.toString();
        }

        return "";
    }

    // currentUserId.
    static String getCurrentUserId() {
        Category account = CaiboApp.getInstance().getAccount();
        // Fixed fallback id used when no account is signed in; otherwise the account's key is the
        // user id.
        String userId = "99999999999999999";
        if (account != null) {
            userId = account.key;
        }
        return userId;
    }

    // start Timer.
    private void startRefreshTimer(String typeCode) {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
            AppLog.log("ScoreLiveHallActivity", "timer cancel");
        }
        // A new Timer is made each time, since a cancelled one cannot schedule again; the task
        // runs at once and then every 15000 ms with the given type code, which is null on the
        // attention tab.
        refreshTimer = new Timer();
        refreshTimer.schedule(new ScoreSyncTask(this, typeCode), 0, 15 * 1000);
    }

    /**
     * Switches straight to tab 4 without the lastTab check that onClick uses, and cancels only the
     * main request.
     */
    protected final void selectBeidanTab() {
        // cancel the pending request:
        if (mainRequestId != -1) {
            OlympicService.getInstance().getDispatcher().cancelRequest(mainRequestId);
            mainRequestId = -1;
        }
        updateTabBackgrounds(beidanButton);
        currentTab = 4;
        currentTypeCode = "400";
        lastTab = currentTab;
        showPage((byte) 4);
        startRefreshTimer(currentTypeCode);
        this.layout.rightButton.setText((CharSequence) this.tabTexts.get(currentTab));
    }

    // refresh data
    public final void refreshData(byte tab) {
        AdapterPair page = (AdapterPair) pages.get(tab);
        AppLog.log("ScoreLiveHallActivity", "doRefreshData mType");

        OlympicService service = OlympicService.getInstance();
        // The issue key may be missing if no issue was ever stored for this tab; it is passed on
        // as is.
        String key = (String) lotteryKeys.get(tab);
        // map the tab to its lottery type code:
        switch (tab) {
        case 1:
            currentTypeCode = null;
            break;
        case 2:
            currentTypeCode = "300";
            break;
        case 3:
            currentTypeCode = "201";
            break;
        case 4:
            currentTypeCode = "400";
            break;
        default:
            break;
        }
        // The attention tab asks for the user's followed matches, while lottery tabs ask for their
        // code's list under the stored issue key.
        if (currentTypeCode == null) {
            refreshRequestId = service.queryBriefPair(requestHandler, getCurrentUserId(),
                    currentTypeCode);
        } else {
            refreshRequestId = service.submitWithThreeFields(requestHandler, currentTypeCode,
                    getCurrentUserId(), key);
        }
        // The refreshing indicator is shown only when the service returned a request id of zero or
        // more. The page must already exist in pages, because it is used without a null check.
        if (refreshRequestId >= 0) {
            page.setRefreshing(true);
        }
    }

    // load more data
    public final void loadMore(byte tab, int pageNum) {
        AppLog.log("ScoreLiveHallActivity", "doLoadMore mType");
        AdapterPair page = (AdapterPair) pages.get(tab);
        // The loading indicator is set before the tab is mapped, and the tab's page must already
        // be stored in pages.
        page.setLoadingMore(true);
        OlympicService service = OlympicService.getInstance();
        String key = (String) lotteryKeys.get(tab);
        // map the tab to its lottery type code:
        switch (tab) {
        case 1:
            currentTypeCode = null;
            break;
        case 2:
            currentTypeCode = "300";

            break;
        case 3:
            currentTypeCode = "201";
            break;
        case 4:
            currentTypeCode = "400";
            break;
        default:
            break;
        }
        // remember the requested page number of this tab
        if (this.loadMoreCounts.containsKey(tab)) {
            this.loadMoreCounts.remove(tab);
        }
        // The requested page number is kept even for the attention tab, where no request is sent
        // below.
        this.loadMoreCounts.put(tab, pageNum);
        if (currentTypeCode != null) {
            loadMoreRequestId = service.submitWithFieldsAndCount(requestHandler, currentTypeCode,
                    getCurrentUserId(), key, pageNum);
        }
    }

    // detail, clicked.
    public final void openMatchDetails(AdapterPair page, int position) {
        // The list position is shifted down by one before the lookup, so position 1 reads the item
        // at index 0.
        MatchInfo match = page.getMatch(position - 1);
        if (match != null) {
            AppLog.log("ScoreLiveHallActivity matchId", "" + match.matchId);
            String userId = getCurrentUserId();
            String matchId = match.matchId;
            String lotteryId = match.lotteryId;
            String issueNo = match.issue;
            String state = match.startTime;
            Intent i = new Intent(this, MatchDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            bundle.putString("matchId", matchId);
            bundle.putString("lotteryId", lotteryId);
            bundle.putString("issue", issueNo);
            // The match's progress state goes to the details screen under the key "start".
            bundle.putString("start", state);
            i.putExtras(bundle);
            startActivity(i);
        } else {
            Toast.makeText(this, "该比赛异常", Toast.LENGTH_SHORT).show();
        }
    }

    // click to add/remove attention.
    public final void onAttentionClick(AdapterPair page, View cell, int position) {
        // The same one-off shift of the position as in openMatchDetails applies here.
        MatchInfo match = page.getMatch(position - 1);
        if (match != null) {
            AppLog.log("ScoreLiveHallActivity onEditItemClick matchId", "" + match.matchId);
            ListItemHolder holder = (ListItemHolder) cell.getTag();
            // isAttention "0" means the match is not followed and "1" means it is; any other value
            // leaves the tap with no effect.
            if (match.isAttention.equals("0")) {
                // add this match into caredList if not finished.
                if (!match.startTime.equals("2")) {
                    String userId = getCurrentUserId();
                    String matchId = match.matchId;
                    String lotteryId = match.lotteryId;
                    String issueNo = match.issue;
                    // The handler gets the match, its cell holder and the page, so the reply can
                    // update that one row.
                    FollowResultHandler addCareHandler = new FollowResultHandler(this, match,holder,page);
                    OlympicService.getInstance().queryBriefQuad(addCareHandler, userId, matchId,
                            lotteryId, issueNo);

                    // The dialog can be cancelled by the user; this does not cancel the request,
                    // whose reply still reaches the handler.
                    progressDialog = ProgressDialog.show(this, null, "正在添加关注.....");
                    progressDialog.setCancelable(true);
                } else {
                    Toast.makeText(this, "已结束的比赛无法关注！", Toast.LENGTH_SHORT).show();
                }
            } else { // has care,
                if (match.isAttention.equals("1")) {
                    String userId = getCurrentUserId();
                    String matchId = match.matchId;
                    String lotteryId = match.lotteryId;
                    String issueName = match.issue;

                    UnfollowHandler removeCareHandler = new UnfollowHandler(this, match,holder,page);
                    OlympicService.getInstance().submitCountWithFourFields(removeCareHandler,
                            userId, matchId, lotteryId, issueName);
                    progressDialog = ProgressDialog.show(this, null, "正在取消关注.....");
                    progressDialog.setCancelable(true);
                }
            }
        } else {
            Toast.makeText(this, "该比赛异常", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        // Tab buttons are told apart by the ids 1 to 4 given to them in onCreate.
        if (v.equals(atternationButton) || v.equals(zucaiButton)
                || v.equals(jingcaiButton) || v.equals(beidanButton)) {
            switch (v.getId()) {
            case 1:
                currentTypeCode = null;
                currentTab = 1;
                updateTabBackgrounds(atternationButton);
                break;
            case 2:
                currentTypeCode = "300";
                currentTab = 2;
                updateTabBackgrounds(zucaiButton);
                break;
            case 3:
                currentTypeCode = "201";
                currentTab = 3;
                updateTabBackgrounds(jingcaiButton);
                break;
            case 4:
                currentTypeCode = "400";
                currentTab = 4;
                updateTabBackgrounds(beidanButton);

                break;
            default:
                break;
            }

            // Pending requests are cancelled only when the tab actually changes, so replies meant
            // for the old tab cannot fill the new one.
            if (lastTab != currentTab) {
                lastTab = currentTab;
                if (mainRequestId != -1) {
                    OlympicService.getInstance().getDispatcher().cancelRequest(mainRequestId);
                    mainRequestId = -1;
                }
                if (refreshRequestId != -1) {
                    OlympicService.getInstance().getDispatcher().cancelRequest(refreshRequestId);
                    refreshRequestId = -1;
                }
                // cancel loadmore
                if (loadMoreRequestId != -1) {
                    OlympicService.getInstance().getDispatcher().cancelRequest(loadMoreRequestId);
                    loadMoreRequestId = -1;
                    // reset loadmore state:
                    AdapterPair page = (AdapterPair) pages.get(activeType);
                    if (page != null) {
                        page.setLoadingMore(false);
                    }
                }

                // The page is shown first, then the timer restarts with the new code and the tab's
                // saved label is restored.
                showPage(currentTab);
                startRefreshTimer(currentTypeCode);
                this.layout.rightButton.setText((CharSequence) this.tabTexts.get(currentTab));
            }
        } else if (v.equals(layout.rightButton)) {
            // Any of the three normal labels means the tab is not in edit mode, so a tap enters
            // it; any other label, such as complete, leaves it.
            if (this.layout.rightButton.getText().equals(getText(R.string.livescore_atten))
                    || this.layout.rightButton.getText().equals(
                            getText(R.string.score_live_add_to_attention))
                    || this.layout.rightButton.getText().equals(
                            getText(R.string.score_live_remove))) {
                // update to edit mode:
                updateAttentionState(true);

            } else {
                // done with the currentButton
                updateAttentionState(false);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The stored issue key of the current tab is dropped, and no new key is stored here.
        if (this.lotteryKeys.containsKey(this.currentTab)) {
            this.lotteryKeys.remove(currentTab);
        }
        if (mainRequestId != -1) {
            OlympicService.getInstance().getDispatcher().cancelRequest(mainRequestId);
            mainRequestId = -1;
        }

        // The menu item title is the issue text, because onCreateContextMenu adds each issue as a
        // title.
        String issue = (String) item.getTitle();
        AdapterPair page = (AdapterPair) pages.get(this.currentTab);
        page.resetIssueList();

        View listContentView = page.getView();
        Button issueListButton = (Button) listContentView.findViewById(R.id.issuelist_button);

        // The request is sent only when the page view has an issue button, which only lottery
        // pages have.
        if (issueListButton != null) {

            OlympicService.getInstance().submitWithThreeFields(requestHandler, currentTypeCode,
                    getCurrentUserId(), issue);
            progressDialog = ProgressDialog.show(this, null, "正在获取比赛列表.....");
            progressDialog.setCancelable(true);
            issueListButton.setText(issue);
        }

        return super.onContextItemSelected(item);
    }

    // initialize the ContentView
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init frame:
        fromMoreItem = this.getIntent().getBooleanExtra("frommoreitem", false);
        // Only the title area is set here; each tab's list becomes the body later in showPage.
        this.setBodyViews(LayoutInflater.from(this).inflate(R.layout.scorelive_titlecontent, null),
                null);

        // The helper is started here and stopped in onDestroy, and mergeScores notifies it when a
        // score changes.
        slh = new ScoreHelper( this );
        slh.start();
        
        if (fromMoreItem) {
            setLeftButton((byte) 0, R.string.back, backListener);
            layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
        } else {
            setLeftButton((byte) 2, -1, null);
        }
        // The left button gets this background in both cases, whichever mode was set above.
        layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
        setRightButton((byte) 0, R.string.score_live_remove, this);
        setTitle(R.string.square_score);

        atternationButton = (Button) findViewById(R.id.button_myattention);
        atternationButton.setOnClickListener(this);
        atternationButton.setBackgroundResource(R.drawable.scorelive_lbtn_select);
        // The id is replaced by the tab number so that onClick can switch on it; these buttons can
        // no longer be found by their layout ids after this.
        atternationButton.setId(1);
        zucaiButton = (Button) findViewById(R.id.button_zucai);
        zucaiButton.setOnClickListener(this);
        zucaiButton.setId(2);
        jingcaiButton = (Button) findViewById(R.id.button_jingcai);
        jingcaiButton.setOnClickListener(this);
        jingcaiButton.setId(3);
        beidanButton = (Button) findViewById(R.id.button_beidan);
        beidanButton.setOnClickListener(this);
        beidanButton.setId(4);

        tabButtons = new Vector();
        tabButtons.add(atternationButton);
        tabButtons.add(zucaiButton);
        tabButtons.add(jingcaiButton);
        tabButtons.add(beidanButton);

        // The shared static counter is reset on entry, as in refreshAttentionCount.
        CheckLatestService.reservedIntA = 0;
        // fields
        pages = new Hashtable();
        tabTexts = new Hashtable();
        // The first tab's label matches the right button set above, so a tap there enters edit
        // mode.
        tabTexts.put((byte) 1, getResources().getString(R.string.score_live_remove));
        tabTexts.put((byte) 2, getResources().getString(R.string.score_live_add_to_attention));
        tabTexts.put((byte) 3, getResources().getString(R.string.livescore_atten));
        tabTexts.put((byte) 4, getResources().getString(R.string.livescore_atten));

        issueLists = new Hashtable();
        loadMoreCounts = new Hashtable();
        lotteryKeys = new Hashtable();

        firstLoad = true;
        attentionText = getResources().getString(R.string.livescore_atten);
        completeText = getResources().getString(R.string.livescore_complete);
        addAttentionText = getResources().getString(R.string.score_live_add_to_attention);
        removeText = getResources().getString(R.string.score_live_remove);

        // show me the page after initializing
        showPage((byte) 1);
        
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        AppLog.log("ScoreLiveHallActivity", "onCreateContextMenu");
        // The menu item id is the issue's index, but onContextItemSelected reads only the title;
        // with no list for the tab, the menu stays empty.
        List issues = (List) issueLists.get(currentTab);
        if (issues != null) {
            menu.setHeaderTitle("期次设置");
            for (int i = 0; i < issues.size(); i++) {
                menu.add(0, i, 0, (CharSequence) issues.get(i));
            }
        }
    }

    @Override
    protected void onDestroy() {
        AppLog.log("ScoreLiveHallActivity", "onDestroy");
        // stop the timer:
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (slh != null) {
            slh.stop();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        AppLog.log("ScoreLiveHallActivity", "onResume");
        // The sync restarts with whatever type code was last set, which refreshData and loadMore
        // may also have changed.
        startRefreshTimer(currentTypeCode);
        super.onResume();
    }

    @Override
    protected void onStop() {
        AppLog.log("ScoreLiveHallActivity", "onStop");
        // stop the timer:
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        super.onStop();
    }
}
