/*
 * Binds rows from a Vector to one of three list layouts, chosen by the type byte given at
 * construction: match rows, lottery-result rows, or rows of draws by issue. getView switches on
 * that type, and match rows share their binding with unknown types through bindMatchView. Recycled
 * rows keep their widget lookups in holder objects stored as view tags. In issue mode, rendering
 * certain positions calls the load listener's onReload, and nextPage tracks which page was
 * requested last. choiceMode changes how numbers are filled in issue rows and whether match rows
 * show an arrow or a checkbox.
 */
package com.zentarex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sylevo.olympic.R;
import com.sylevo.olympic.activity.ImageViewLoadCallback;
import com.sylevo.olympic.model.ImageLoader;
import com.sylevo.olympic.model.LotteryIssue;
import com.sylevo.olympic.model.LotteryIssue2;
import com.sylevo.olympic.model.MatchInfo;
import com.zentarex.util.DeviceInfo;
import com.zentarex.common.util.log.AppLog;

import java.util.Vector;

public final class ScoreListAdapter extends BaseAdapter{
	
	/**
	 * Values compared against viewType in getView; a type that matches none of the cases is drawn
	 * as a match row.
	 */
	private final int MODE_MATCH = 0, MODE_LOTTERY = 1, MODE_ISSUE = 2, MODE_OTHER = 3;
	
	private byte viewType;
	
	
	private Vector items;
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * In issue rows, 1 selects reversed number filling. In match rows, 0 shows the arrow, 1 shows
	 * the checkbox, and any other value leaves their visibility as the recycled view had it.
	 */
	public int choiceMode;
	private ListEventListener loadListener;
	
	/**
	 * currentPage is the page number derived from the position just rendered. nextPage is the page
	 * that the next onReload call stands for, and it only advances when a listener is actually
	 * called.
	 */
	private int currentPage= 0;
	public int nextPage = 1;
	
	
	private ItemClickListener clickListener;
	
	/**
	 * Defaults choiceMode to 0.
	 */
	public ScoreListAdapter(Context cxt, Vector objects, byte type) {
		this(cxt, objects, type, 0);
	}

	public ScoreListAdapter(Context cxt, Vector objects, byte type, int mode) {
		inflater = LayoutInflater.from(cxt);
		context = cxt;
		items = objects;
		choiceMode = mode;
		viewType = type;
	}

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public final View getView(int pos, View inView, ViewGroup parent) {
		switch (viewType) {
			case MODE_MATCH :
				inView = bindMatchView(pos, inView);
				break;
			// In issue mode each item in items must be a LotteryIssue, or the cast below fails.
			case MODE_ISSUE : {
				// every 20 rows, ask the listener for the next page once
				if ((pos + 1) % 20 == 0) {
					// Example: pos 19 gives page 1, so with nextPage 1 the listener is called and
					// nextPage becomes 2. Scrolling back to pos 19 later gives 1 != 2, so no
					// second call is made, and pos 39 then requests page 2. With no listener set,
					// nextPage stays put and the request repeats.
					currentPage = (pos + 1) / 20;
					if (currentPage == nextPage) {
						if (loadListener != null) {
							loadListener.onReload();
							nextPage++;
						}
					}
				}
				LotteryItemHolder holder;
				// A fresh row is inflated and its child views are looked up once. A recycled row
				// reuses the holder kept in its tag.
				if (inView == null) {
					inView = inflater.inflate(R.layout.lotterybyissue_listitem, null);
					holder = new LotteryItemHolder(this);
					holder.issueText = (TextView) inView.findViewById(R.id.textView_issue_name);
					holder.timeText = (TextView) inView.findViewById(R.id.textView_ernie_date);
					holder.row1 = (TableRow) inView.findViewById(R.id.lotteryByIssue_tableRow1);
					holder.row2 = (TableRow) inView.findViewById(R.id.lotteryByIssue_tableRow2);
					inView.setTag(holder);
				} else {
					holder = (LotteryItemHolder) inView.getTag();
				}
				LotteryIssue lotto = (LotteryIssue) items.elementAt(pos);
				holder.issueText.setText(lotto.issue + "期：");
				holder.timeText.setText(lotto.ernieDate);
				if (choiceMode == 1) {
					DeviceInfo.fillNumbersReversed(lotto.lotteryNumber, holder.row1, holder.row2, 12);
				} else {
					DeviceInfo.fillNumbers(lotto.lotteryNumber, holder.row1, holder.row2, 12);
				}
			}
				break;
			// Lottery mode always inflates a new row and ignores inView, so holders are never read
			// back from a recycled view here. Items must be LotteryIssue2.
			case MODE_LOTTERY: {
				ImageLoader loader = ImageLoader.getInstance(context);
				inView = inflater.inflate(R.layout.lottery_listitem, null);
				LotteryItemHolder holder = new LotteryItemHolder(this);
				// The first three positions get a fixed highlight background colour.
				if (pos<3) {
					inView.setBackgroundColor(0xFFFFC868);
				}
				holder.iconView = (ImageView) inView.findViewById(R.id.imageView_lottery_icon);
				holder.nameText = (TextView) inView.findViewById(R.id.textView_lottory_name);
				holder.issueText = (TextView) inView.findViewById(R.id.textView_issue);
				holder.row1 = (TableRow) inView.findViewById(R.id.lottery_tableRow1);
				holder.row2 = (TableRow) inView.findViewById(R.id.lottery_tableRow2);
				holder.timeText = (TextView) inView.findViewById(R.id.textView_lottery_time);
				
				inView.setTag(holder);

				LotteryIssue2 lotto = (LotteryIssue2) items.elementAt(pos);
				
				// A cached small bitmap is used directly. Otherwise an asynchronous load is
				// started, and its callback fills the icon view later.
				Bitmap bmp = loader.getSmallBitmap(lotto.picUrl);
				if (bmp!=null) {
					holder.iconView.setImageBitmap(bmp);
				} else {
					loader.loadBitmap(lotto.picUrl, new ImageViewLoadCallback(holder.iconView));
				}
				
				holder.nameText.setText(lotto.lotteryName);
				holder.issueText.setText(lotto.issue + "期");
				// Only for this one lottery name, the issue text gets extra left padding.
				if (lotto.lotteryName.equals("超级大乐透")) {
					holder.issueText.setPadding(40, 0, 0, 0);
				}
				holder.timeText.setText(lotto.ernieDateStr);
				
				// For these three lottery names the open numbers are shown as one bold black line,
				// with commas turned into spaces, in a new TextView added to the row's layout.
				// Every other lottery fills the two table rows instead.
				if (lotto.lotteryName.equals("胜负任九")||lotto.lotteryName.equals("进球彩")||lotto.lotteryName.equals("半全场")) {
					TextView textView = new TextView(context);
					StringBuffer result = new StringBuffer();
					String havescore = lotto.openNumber.replaceAll(",", " ");
					result.append("<font color='black'><b>");
					result.append(havescore);
					result.append("</b></font>");
					textView.setText(Html.fromHtml(result.toString()));
					textView.setPadding(100, 50, 0, 0);
					((RelativeLayout)inView.findViewById(R.id.lottery_listitem_relativeLayout)).addView(textView);
				} else {
					DeviceInfo.fillNumbers(lotto.openNumber, holder.row1, holder.row2, 8);
				}
			}
			
				break;
				
			// Unknown view types fall back to the match layout.
			default :
				inView = bindMatchView(pos, inView);
				break;
		}
		return inView;

	}

	
	/**
	 * Fills a match row from the MatchInfo at pos, reusing the holder of a recycled view. Every
	 * string field read below must be non-null, since equals and split are called on them
	 * directly.
	 */
	private View bindMatchView(int pos, View inView) {
		ListItemHolder holder;
		if (inView == null) {
			inView = inflater.inflate(R.layout.match_listitem, null);
			holder = new ListItemHolder(this);

			holder.status = (TextView) inView.findViewById(R.id.textView_status);
			holder.statusAbove = (TextView) inView.findViewById(R.id.textView_status_above);
			holder.statusBelow = (TextView) inView.findViewById(R.id.textView_status_below);
			
			holder.home = (TextView) inView.findViewById(R.id.textView_home);
			holder.leagueName = (TextView) inView.findViewById(R.id.textView_leagueName);
			holder.scoreButton = (Button) inView.findViewById(R.id.button_score);
			holder.away = (TextView) inView.findViewById(R.id.textView_away);
			holder.guessResultView = (TextView) inView.findViewById(R.id.textView_caiguo);
			
			holder.arrow = (TextView) inView.findViewById(R.id.textView_arrow);
			holder.chooseBox = (CheckBox) inView.findViewById(R.id.checkbox_choose);
			holder.attentionIcon = (ImageView) inView.findViewById(R.id.imageView_shouzhi);
			
			holder.goalNotify = (ImageView) inView.findViewById(R.id.goal_notify);
			
			// The checkbox only mirrors isAttention and does not take clicks itself, so taps reach
			// the list row.
			holder.chooseBox.setClickable(false);
			inView.setTag(holder);
		} else {
			holder = (ListItemHolder) inView.getTag();
		}
		

		MatchInfo match = (MatchInfo) items.elementAt(pos);
		
		// The notify icon stays in the layout when hidden (INVISIBLE rather than GONE), so the row
		// keeps its spacing.
		if (match.lotteryTitle != null&&"1".equals(match.lotteryTitle)) {
			holder.goalNotify.setVisibility(View.VISIBLE);
			holder.goalNotify.setBackgroundResource(R.drawable.laba);
		} else {
			holder.goalNotify.setVisibility(View.INVISIBLE);
		}
		
		// A status with exactly one space is shown on two lines: "A B" puts A above and B below.
		// "A" or "A B C" is shown whole in the single status view.
		String[] status = match.matchStatus.split(" ");
		
		if (status==null||status.length!=2) {
			holder.statusAbove.setVisibility(View.GONE);
			holder.statusBelow.setVisibility(View.GONE);
			holder.status.setVisibility(View.VISIBLE);
			
			holder.status.setText(match.matchStatus);
		} else {
			holder.statusAbove.setVisibility(View.VISIBLE);
			holder.statusBelow.setVisibility(View.VISIBLE);
			holder.status.setVisibility(View.GONE);
			
			holder.statusAbove.setText(status[0]);
			holder.statusBelow.setText(status[1]);
		}
		
		// A buyCount of "1" overrides the alternating even/odd row background.
		if (match.buyCount.equals("1")) {
			AppLog.log("VectorAdapter", "bg_changed");
			inView.setBackgroundResource(R.drawable.scorelive_list_bg_changed);
		} else {
			if (pos % 2 == 0) {
				inView.setBackgroundResource(R.drawable.scorelive_list_bg);
			} else {
				inView.setBackgroundResource(R.drawable.scorelive_list_bg2);
			}
		}
		// The score only shows when both sides are non-empty: host "2" and away "1" give "2-1".
		String scoreString = "";
		if (!match.scoreHost.equals("") && !match.scoreAway.equals("")) {
			StringBuffer buf = new StringBuffer();
			buf.append(match.scoreHost).append("-").append(match.scoreAway);
			scoreString = buf.toString();
		}
		
		StringBuffer buf = new StringBuffer();
		buf.append("彩果:").append(match.guessResult);
		
		int resultColor;
		// startTime "0" replaces any score with a dash and greys it, "2" draws it in red, and any
		// other value draws it in blue. The status colour is set alongside.
		if (match.startTime.equals("0")) {
			resultColor = context.getResources().getColor(R.color.gray);
			scoreString = "—";
			holder.status.setTextColor(context.getResources().getColor(R.color.black));
		} else if (match.startTime.equals("2")) {
			resultColor = context.getResources().getColor(R.color.red);
			holder.status.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			resultColor = context.getResources().getColor(R.color.blue);
			holder.status.setTextColor(context.getResources().getColor(R.color.red));
		}
		holder.scoreButton.setTextColor(resultColor);
		holder.guessResultView.setTextColor(resultColor);
		holder.scoreButton.setText(scoreString);
		holder.guessResultView.setText(buf.toString());
		
		// Team names are cut to their first four characters. A handicap that is non-empty and not
		// "0" is appended in brackets: home "ABCDEF" with handicap "-1" shows "ABCD(-1)".
		StringBuffer homeBuffer = new StringBuffer();
		String homeString = match.home.length() > 4 ? match.home.subSequence(0, 4).toString()
				: match.home;
		homeBuffer.append(homeString);
		if (match.handicap != null && !match.handicap.equals("")
				&& !match.handicap.equals("0")) {
			homeBuffer.append("(");
			homeBuffer.append(match.handicap);
			homeBuffer.append(")");
		}
		holder.home.setText(homeBuffer.toString());
		holder.leagueName.setText(match.leagueName);

		String awayString = match.away.length() > 4 ? match.away.subSequence(0, 4)
				.toString() : match.away;
		holder.away.setText(awayString);

		// totalCount picks the red side: 1 for home, 2 for away, 3 for both, and 0 for neither.
		// Any other value keeps the colours the recycled view already had.
		if (match.totalCount.equals("0")) {
			holder.home.setTextColor(context.getResources().getColor(R.color.black));
			holder.away.setTextColor(context.getResources().getColor(R.color.black));
		} else if (match.totalCount.equals("1")) {
			holder.home.setTextColor(context.getResources().getColor(R.color.red));
			holder.away.setTextColor(context.getResources().getColor(R.color.black));
		} else if (match.totalCount.equals("2")) {
			holder.home.setTextColor(context.getResources().getColor(R.color.black));
			holder.away.setTextColor(context.getResources().getColor(R.color.red));
		} else if (match.totalCount.equals("3")) {
			holder.home.setTextColor(context.getResources().getColor(R.color.red));
			holder.away.setTextColor(context.getResources().getColor(R.color.red));
		}
		
		switch (choiceMode) {
			case 0 :
				holder.arrow.setVisibility(View.VISIBLE);
				holder.chooseBox.setVisibility(View.GONE);
				break;
			case 1 :
				holder.chooseBox.setVisibility(View.VISIBLE);
				holder.arrow.setVisibility(View.GONE);
				break;
		}
		// Only a visible checkbox is synced with isAttention.
		if (holder.chooseBox.getVisibility() == View.VISIBLE) {
			if (match.isAttention.equals("1")) {
				holder.chooseBox.setChecked(true);
			} else {
				holder.chooseBox.setChecked(false);
			}
		}
		
		holder.attentionIcon.setVisibility(View.VISIBLE);
		// An empty position maps to -1, which hides the icon through the default case. A
		// non-numeric position makes Integer.valueOf throw NumberFormatException.
		int positionNum = "".equals(match.position) ? -1 : Integer
				.valueOf(match.position);
		
		switch (positionNum) {
			case 0 :
				holder.attentionIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.mo));
				break;
			case 1 :
				holder.attentionIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ci));
				break;
			case 2 :
				holder.attentionIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.shou));
				break;
			default :
				holder.attentionIcon.setVisibility(View.GONE);
				break;
		}
		return inView;
	}

	public final Vector getItems() {
		return items;
	}

	public final void setClickListener(ItemClickListener listener) {
		this.clickListener = listener;
	}

	public final void setLoadListener(ListEventListener loadListener) {
		this.loadListener = loadListener;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.elementAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

}
