/*
 * Shows one draw of a lottery. onCreate reads the lottery id, issue and name from the intent
 * extras, binds the views, and queries OlympicService.queryBriefTriple for that issue through
 * callback. The prev and next buttons repeat the query from currentIssue with a different last
 * argument. The static showLotteryDetail takes the activity and a LotteryResult2 and fills the
 * header, drawn numbers, sales, prize table and match table. It records detail.issue in
 * currentIssue, which becomes the base for the next prev or next query.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sylevo.olympic.R;
import com.sylevo.olympic.model.Sender;
import com.sylevo.olympic.model.ImageLoader;
import com.sylevo.olympic.model.LotteryResult2;
import com.sylevo.olympic.model.ListItem;
import com.sylevo.olympic.model.MatchInfo;
import com.sylevo.olympic.service.OlympicService;
import com.zentarex.common.LotteryViewUtil;
import com.zentarex.common.util.log.AppLog;

/**
 * 开奖信息页面.
 *
 */
public class LotteryDetailsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LotteryDetailsActivity";
    private String lotteryId;
    private String issueNumber;
    private String lotteryName;
    ImageView lotteryIconView;
    TextView lotteryNameView;
    TextView issueView;
    TextView drawDateView;
    TextView openNumberLabelView;
    TableLayout awardsTable; // 奖项
    TableLayout againstTable; // 对阵

    TextView buyAmountView;
    TextView salesSfcView;
    TextView salesRx9View;

    ImageView titleLineImage;
    ImageView openNumberLineImage;
    
    TableRow firstInfoRow;
    TableRow secondInfoRow;

    ImageView againstLineImage;
    TextView againstNameView;
    ImageView teamsLineImage;

    /**
     * Ids returned by queryBriefTriple for the opening, previous and next queries; each is
     * overwritten by the next query of its kind.
     */
    private short currentRequestId;
    private short prevRequestId;
    private short nextRequestId;

    private Button prevIssueButton;
    private Button nextIssueButton;

    ProgressDialog loadingDialog;

    /**
     * Issue of the detail last shown. It stays empty until showLotteryDetail runs, so a prev or
     * next tap before then queries with an empty issue.
     */
    String currentIssue = "";
    /**
     * Mode set before each query: COMMON for the opening query, PRE and NEXT for the two buttons.
     * requestMode keeps only the last one set.
     */
    static private final byte REQ_MODE_COMMON = 0;
    static private final byte REQ_MODE_PRE = 1;
    static private final byte REQ_MODE_NEXT = 2;
    private byte requestMode = REQ_MODE_COMMON;

    /**
     * Each call replaces loadingDialog with a new cancelable dialog, so the back key can dismiss
     * it while the query is still pending.
     */
    void showLoadingDialog() {
        loadingDialog = ProgressDialog.show(LotteryDetailsActivity.this, null, "正在获取开奖详情信息.....");
        loadingDialog.setCancelable(true);
    }

    /**
     * Handler passed to every queryBriefTriple call; it is built with this activity when the
     * activity object is constructed.
     */
    private MessageForwardingHandler callback = new LotteryDetailsHandler(this);

    /**
     * Applies one result to the activity's views. The fields compared with "" must be non-null,
     * because equals is called on each of them.
     */
    static void showLotteryDetail(LotteryDetailsActivity activity, LotteryResult2 detail) {
        activity.currentIssue = detail.issue;
        // Both tables are emptied first so that rows from an earlier issue do not pile up under
        // the new ones.
        activity.awardsTable.removeAllViews();
        activity.againstTable.removeAllViews();

        // Uses ImageLoader's bitmap when getBitmap returns one; otherwise it starts a load and
        // hands the icon view to a LotteryImageCallback.
        Bitmap icon = ImageLoader.getInstance(activity).getBitmap(detail.picUrl);
        if (icon != null) {
            activity.lotteryIconView.setImageBitmap(icon);
        } else {
            ImageLoader.getInstance(activity).loadBitmap(detail.picUrl,
                    new LotteryImageCallback(activity, activity.lotteryIconView));
        }

        // 两步彩 labels its number row 全民彩果, and every other lottery uses 开奖号码.
        if (detail.lotteryName.equals("两步彩")) {
            activity.openNumberLabelView.setText("全民彩果：");
        } else {
            activity.openNumberLabelView.setText("开奖号码：");
        }
        // The title divider is shown when either the name or the issue is nonempty. Nothing here
        // hides it again, so a divider shown for an earlier issue stays visible.
        if (!detail.lotteryName.equals("") || !detail.issue.equals("")) {
            activity.titleLineImage.setVisibility(View.VISIBLE);
        }
        // Numbers are laid into the two info rows only when a draw date or number string exists.
        // 进球彩 goes through showGoalNumbers with 8, 胜负任九 through showNumbers with 7, and all others
        // through showNumbers with 8.
        if (!detail.ernieDate.equals("") || !detail.lotteryNumber.equals("")) {
            activity.openNumberLineImage.setVisibility(View.VISIBLE);
            if (detail.lotteryName.equals("进球彩")) {
                LotteryViewUtil.showGoalNumbers(detail.lotteryNumber, activity.firstInfoRow, activity.secondInfoRow, 8);
            } else if (detail.lotteryName.equals("胜负任九")) {
                LotteryViewUtil.showNumbers(detail.lotteryNumber, activity.firstInfoRow, activity.secondInfoRow, 7);
            } else {
                LotteryViewUtil.showNumbers(detail.lotteryNumber, activity.firstInfoRow, activity.secondInfoRow, 8);
            }
        }

        activity.lotteryNameView.setText(detail.lotteryName);
        // An empty issue leaves the previous text in place; issue "123" shows as 第123期.
        if (!detail.issue.equals("")) {
            activity.issueView.setText("第" + detail.issue + "期");
        }
        if (!detail.ernieDate.equals("")) {
            activity.drawDateView.setText("开奖时间：" + detail.ernieDate);
        }
        // Each sales line is made visible only when its value is nonempty, and an empty value
        // leaves the line as it was.
        if (!detail.buyAmount.equals("")) {
            activity.buyAmountView.setVisibility(View.VISIBLE);
            activity.buyAmountView.setText("本期销量：" + detail.buyAmount);
        }
        if (!detail.salesSfc.equals("")) {
            activity.salesSfcView.setVisibility(View.VISIBLE);
            activity.salesSfcView.setText("胜负彩销量：" + detail.salesSfc);
        }
        if (!detail.salesRx9.equals("")) {
            activity.salesRx9View.setVisibility(View.VISIBLE);
            activity.salesRx9View.setText("任九销量：" + detail.salesRx9);
        }

        // 奖项
        if (detail.prizeLevels != null && detail.prizeLevels.size() > 0) {
            // A header row is added before the prize rows, and only when prizeLevels has entries.
            View titleRow = activity.getLayoutInflater().inflate(R.layout.tablerow_openlottery_title, null);
            activity.awardsTable.addView(titleRow, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int i = 0; i < detail.prizeLevels.size(); i++) {
                // Each prize level is a Sender whose name, avatar and url fill the award,
                // winning-note and per-note bonus columns. For example, avatar 3 and url 500 show
                // as 3注 and 500元.
                Sender award = (Sender) detail.prizeLevels.elementAt(i);
                View row = activity.getLayoutInflater().inflate(R.layout.tablerow_openlottery, null);
                TextView awardView = (TextView) row.findViewById(R.id.textView_awards);
                TextView noteView = (TextView) row.findViewById(R.id.textView_winningNote);
                TextView bonusView = (TextView) row.findViewById(R.id.textView_single_Note_Bonus);
                awardView.setText(award.name);
                noteView.setText(String.valueOf(award.avatar) + "注");
                bonusView.setText(String.valueOf(award.url) + "元");
                activity.awardsTable.addView(row, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        // 对阵
        if (!detail.againstName.equals("")) {
            // The match section appears only when againstName is nonempty, and its header and rows
            // further need againstNames to have entries.
            activity.againstLineImage.setVisibility(View.VISIBLE);
            activity.againstNameView.setText(detail.againstName);
            activity.againstNameView.setVisibility(View.VISIBLE);
            if (detail.againstNames != null && detail.againstNames.size() > 0) {
                activity.teamsLineImage.setVisibility(View.VISIBLE);
                View titleRow = activity.getLayoutInflater().inflate(R.layout.tablerow_againstlist, null);
                titleRow.setBackgroundResource(R.color.lottery_details_table_bg);
                TextView numberTitle = (TextView) titleRow.findViewById(R.id.textView_screening);
                TextView teamsTitle = (TextView) titleRow.findViewById(R.id.textView_teams);
                TextView scoreTitle = (TextView) titleRow.findViewById(R.id.textView_score);
                TextView resultTitle = (TextView) titleRow.findViewById(R.id.textView_results);
                // three titles: no score column; otherwise the score column is shown too
                if (detail.againstNames.size() == 3) {
                    numberTitle.setText((CharSequence) detail.againstNames.elementAt(0));
                    teamsTitle.setText((CharSequence) detail.againstNames.elementAt(1));
                    resultTitle.setText((CharSequence) detail.againstNames.elementAt(2));
                } else {
                    scoreTitle.setVisibility(View.VISIBLE);
                    numberTitle.setText((CharSequence) detail.againstNames.elementAt(0));
                    teamsTitle.setText((CharSequence) detail.againstNames.elementAt(1));
                    scoreTitle.setText((CharSequence) detail.againstNames.elementAt(2));
                    resultTitle.setText((CharSequence) detail.againstNames.elementAt(3));
                }
                activity.againstTable.addView(titleRow, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Match rows follow the header, one per ListItem in matchResults; none are added
                // when it is null or empty.
                if (detail.matchResults != null && detail.matchResults.size() > 0) {
                    for (int i = 0; i < detail.matchResults.size(); i++) {
                        ListItem match = (ListItem) detail.matchResults.elementAt(i);
                        View row = activity.getLayoutInflater().inflate(R.layout.tablerow_againstlist, null);
                        TextView numberView = (TextView) row.findViewById(R.id.textView_screening);
                        TextView teamsView = (TextView) row.findViewById(R.id.textView_teams);
                        TextView scoreView = (TextView) row.findViewById(R.id.textView_score);
                        TextView resultView = (TextView) row.findViewById(R.id.textView_results);
                        // For each match, index fills the number column, title the teams, desc the
                        // score and url the result.
                        numberView.setText(String.valueOf(match.index));
                        teamsView.setText(match.title);
                        // The score cell is shown only for a nonempty desc, so a match without a
                        // score keeps that cell hidden.
                        if (!match.desc.equals("")) {
                            scoreView.setText(match.desc);
                            scoreView.setVisibility(View.VISIBLE);
                        }
                        resultView.setText(match.url);
                        activity.againstTable.addView(row, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            }
        }
    }

    /**
     * Only drops the activity's reference to the dialog; the dialog object itself is not touched
     * here.
     */
    static void clearLoadingDialog(LotteryDetailsActivity activity) {
        activity.loadingDialog = null;
    }

    @Override
    public void onClick(View v) {
        // Both buttons query from currentIssue: the prev button sends "1", the next button sends
        // "2", and onCreate sends "0".
        if (v.equals(prevIssueButton)) {
            AppLog.log(TAG, "doPreRefresh");
            requestMode = REQ_MODE_PRE;
            prevRequestId = OlympicService.getInstance().queryBriefTriple(
                    callback, lotteryId, currentIssue, "1");
            // The dialog appears only when the returned id is positive; otherwise the tap shows
            // nothing.
            if (prevRequestId > 0) {
            	showLoadingDialog();
            }
        } else if (v.equals(nextIssueButton)) {
            AppLog.log(TAG, "doNextRefresh");
            requestMode = REQ_MODE_NEXT;
            nextRequestId = OlympicService.getInstance().queryBriefTriple(
                    callback, lotteryId, currentIssue, "2");
            if (nextRequestId > 0) {
            	showLoadingDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.lotterydetails);

        // getExtras must be non-null, so the activity has to be started with extras. A missing key
        // leaves its field null.
        Bundle bundle = getIntent().getExtras();
        // expect 3 arguments passed in from the intent object:
        // "lotteryid", "issue", "lotteryname"
        lotteryId = bundle.getString("lotteryid");
        issueNumber = bundle.getString("issue");
        lotteryName = bundle.getString("lotteryname");

        lotteryIconView = (ImageView) findViewById(R.id.imageView_details_lotteryIcon);
        lotteryNameView = (TextView) findViewById(R.id.textView_details_lotteryName);
        issueView = (TextView) findViewById(R.id.textView_details_issue);
        drawDateView = (TextView) findViewById(R.id.textView_details_ernieDate);
        openNumberLabelView = (TextView) findViewById(R.id.textView_details_openNumber);

        buyAmountView = (TextView) findViewById(R.id.textView_details_buyamont);
        salesSfcView = (TextView) findViewById(R.id.textView_details_sales_sfc);
        salesRx9View = (TextView) findViewById(R.id.textView_details_sales_rx9);

        prevIssueButton = (Button) findViewById(R.id.button_preIssue);
        prevIssueButton.setOnClickListener(this);
        nextIssueButton = (Button) findViewById(R.id.button_nextIssue);
        nextIssueButton.setOnClickListener(this);
        
        firstInfoRow = (TableRow) findViewById(R.id.lotteryByIssue_tableRow1);
        secondInfoRow = (TableRow) findViewById(R.id.lotteryByIssue_tableRow2);
        
        awardsTable = (TableLayout) findViewById(R.id.tableLayout_details_awards);
        againstLineImage = (ImageView) findViewById(R.id.imageView_details_againstName_line);
        againstNameView = (TextView) findViewById(R.id.textView_details_againstName);
        teamsLineImage = (ImageView) findViewById(R.id.imageView_details_againstNames_line);
        againstTable = (TableLayout) findViewById(R.id.tableLayout_details_againstList); // 对阵信息

        titleLineImage = (ImageView) findViewById(R.id.imageView_lotteryTitleInfo_line);
        openNumberLineImage = (ImageView) findViewById(R.id.imageView_openNumberInfo_line);
                
        // The title bar shows the lottery name with a back button on the left. The right button
        // gets mode 2 with no text and no listener.
        setTitleText(lotteryName);
        setLeftButton((byte) 0, R.string.back, backListener);
        layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
        setRightButton((byte) 2, -1, null);

        // fire the first request
       AppLog.log(TAG, "doCurrentRefresh");
        // The opening query uses the issue from the intent with "0". Once a result is shown
        // through showLotteryDetail, currentIssue takes over as the base for later taps.
        requestMode = REQ_MODE_COMMON;
        currentRequestId = OlympicService.getInstance()
                .queryBriefTriple(callback, lotteryId, issueNumber, "0");
        if (currentRequestId > 0) {
        	showLoadingDialog();
        }
    }

}
