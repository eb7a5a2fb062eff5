/*
 * Shows the plaza screen: two grids of entries inside a Workspace, a row of page dots, and a title
 * button that flips between the two pages. onCreate reads the "issencond" extra to decide whether
 * to open on page two. It then builds each grid through createAdapter, which takes its items from
 * buildSquareItems, and gives both grids one item-click listener. currentPage follows the visible
 * page for the title button and showSecondScreen. onDestroy walks the tabButtons array that
 * createAdapter allocates and unregisters Handler tags from CaiboApp.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.zentarex.widget.WithNewIconButton;
import com.zentarex.widget.Workspace;

import java.util.ArrayList;
import java.util.HashMap;

public class PlazaActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText searchEditText;

	private ImageButton searchButton;

	private LinearLayout searchLayout;

	LinearLayout pageIndicatorLayout;

	private Workspace workspace;

	/**
	 * Opens on the second page only when it equals "true".
	 */
	private String issecond = "false";
	/**
	 * 1-based page number, whereas Workspace screens are 0-based.
	 */
	int currentPage = 1;

	private boolean pageFlag = true;

	/**
	 * Time of the last title-button flip, used to throttle repeated taps.
	 */
	private long lastSwitchTime = System.currentTimeMillis();
	WithNewIconButton[] tabButtons;

	/**
	 * 将切换广场页面的原点设成灰色
	 * 
	 */
	void updatePageIndicator(LinearLayout lay) {

		// Every child of the layout must be an ImageView. All dots are greyed first, and the
		// caller then darkens the current one.
		for (int i = 0; i < lay.getChildCount(); i++) {
			ImageView childImg = (ImageView) lay.getChildAt(i);
			Drawable drawable = getResources().getDrawable(
					R.drawable.page_point_gray);
			childImg.setImageDrawable(drawable);
		}
	}

	/**
	 * 根据不同的样式获取不同的GridView的适配器
	 * 
	 * @return
	 */
	private SimpleAdapter createAdapter(int type) {
		SimpleAdapter adapter = null;
		// Type 1 builds the first page and type 2 the second. Each call allocates a fresh 9-slot
		// tabButtons array, so the second call in onCreate replaces the first array. Any other
		// type returns null.
		switch (type) {
		case 1:
			tabButtons = new WithNewIconButton[9];
			adapter = new PlazaStyleBoxLotteryAdapter(this, this,
					buildSquareItems(type),
					new String[] { "ItemImage", "ItemText" }, new int[] {
							R.id.ItemImage, R.id.ItemText });
			break;
		case 2:
			tabButtons = new WithNewIconButton[9];
			adapter = new PlazaStyleBoxAdapter(this, this,
					buildSquareItems(type),
					new String[] { "ItemImage", "ItemText" }, new int[] {
							R.id.ItemImage, R.id.ItemText });
			break;
		}
		return adapter;
	}

	/**
	 * 初始化广场的内容
	 * 
	 * @return
	 */
	private ArrayList buildSquareItems(int type) {

		// Images and texts are parallel arrays. The loop below runs over imageId's length, so
		// itemText must have at least as many entries.
		Integer[] imageId = null;
		int i;
		switch (type) {
		case 1:
			imageId = new Integer[] { R.drawable.square_score,
					R.drawable.square_newlottery, R.drawable.square_bafangyuce,
					R.drawable.square_newtrends,
					R.drawable.square_specialisttalk,
					R.drawable.square_freelook,R.drawable.square_hotretweet,
					R.drawable.square_hotcomment, R.drawable.square_hottopic };

			break;
		case 2:

			// When the SID resource equals this literal, the second page gets ten entries instead
			// of nine, with square_tuiguang added.
			if (CaiboApp.getInstance().getString(R.string.SID).equals(
					"27002000026")) {
				imageId = new Integer[] { R.drawable.square_daletou,
						R.drawable.square_shuangseqiu, R.drawable.square_3d,
						R.drawable.square_pailie3, R.drawable.square_jingcai,
						R.drawable.square_zucai,
						R.drawable.square_officialgroup,
						R.drawable.square_tuiguang, R.drawable.square_score,
						R.drawable.square_newlottery };
			} else {
				imageId = new Integer[] { R.drawable.square_daletou,
						R.drawable.square_shuangseqiu, R.drawable.square_3d,
						R.drawable.square_pailie3, R.drawable.square_jingcai,
						R.drawable.square_zucai,
						R.drawable.square_officialgroup, R.drawable.square_score,
						R.drawable.square_newlottery };
			}
			break;
		}
		String[] itemText = null;
		switch (type) {
		case 1:
			itemText = new String[] { getString(R.string.square_score),
					getString(R.string.square_newlottery),
					getString(R.string.square_bafangyuce),
					getString(R.string.square_newtrends),
					getString(R.string.square_guessyoulike),
					getString(R.string.square_freelook),getString(R.string.square_hotretweet),
					getString(R.string.square_hotcomment),
					getString(R.string.square_hottopic) };

			break;
		case 2:
			if (CaiboApp.getInstance().getString(R.string.SID).equals(
					"27002000026")) {
				itemText = new String[] { getString(R.string.square_daletou),
						getString(R.string.square_shuangseqiu),
						getString(R.string.square_3d),
						getString(R.string.square_pailie3),
						getString(R.string.square_jiangcai),
						getString(R.string.square_zucai),
						getString(2131362069),
						getString(R.string.square_tuiguang),
						getString(R.string.square_score),
						getString(R.string.square_newlottery) };
			} else {
				itemText = new String[] { getString(R.string.square_daletou),
						getString(R.string.square_shuangseqiu),
						getString(R.string.square_3d),
						getString(R.string.square_pailie3),
						getString(R.string.square_jiangcai),
						getString(R.string.square_zucai),
						getString(2131362069),
						getString(R.string.square_score),
						getString(R.string.square_newlottery) };
			}
			break;
		}
		ArrayList fillMaps = new ArrayList();
		// Each map uses the ItemImage and ItemText keys that createAdapter maps to the grid item
		// views.
		for (i = 0; i < imageId.length; i++) {
			HashMap map = new HashMap();
			map.put("ItemImage", imageId[i]);
			map.put("ItemText", itemText[i]);
			fillMaps.add(map);
		}
		return fillMaps;
	}

	public final void showSecondScreen() {
		// Page 2 corresponds to Workspace screen index 1.
		currentPage = 2;

		workspace.setCurrentScreen(1);
		// 更改原点的颜色
		this.updatePageIndicator(pageIndicatorLayout);
		// 将第二页的原点设成黑色
		ImageView childImg = (ImageView) pageIndicatorLayout.getChildAt(1);
		Drawable drawable = getResources().getDrawable(
				R.drawable.page_point_black);
		childImg.setImageDrawable(drawable);

	}

	@Override
	public void onClick(View v) {
		long currentTime;
		if (v.equals(searchLayout) || v.equals(searchButton)
				|| v.equals(searchEditText)) {

			Intent intent = new Intent(this, SearchEditActivity.class);

			startActivity(intent);

		} else if (v.getId() == R.id.titleBtnRight) {
			currentTime = System.currentTimeMillis();
			// Taps less than 1800 ms after the last flip are ignored. For example, flips at 1000
			// ms and 2500 ms are 1500 ms apart, so the second tap does nothing.
			if ((currentTime - lastSwitchTime) >= 1800) {
				lastSwitchTime = currentTime;

				if (currentPage == 1) {
					workspace.scrollToScreen(1);
					currentPage = 2;
				} else {
					workspace.scrollToScreen(0);
					currentPage = 1;
				}
			}
		}

	}

	private AdapterView.OnItemClickListener itemClickListener = new PlazaItemClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.blogsquare);
		Bundle bu = getIntent().getExtras();
		if (bu != null) {
			// A missing key gives null, which the "true".equals check below treats as the first
			// page.
			issecond = bu.getString("issencond");
		}
		setLeftButton((byte) 2, -1, null);
		setTitle(R.string.main_plaza);

		searchLayout = (LinearLayout) findViewById(R.id.LinearLayout_search);
		searchLayout.setOnClickListener(this);

		searchButton = (ImageButton) findViewById(R.id.ImageButton_search);
		searchButton.setOnClickListener(this);

		searchEditText = (EditText) findViewById(R.id.EditText_search);
		searchEditText.setOnClickListener(this);

		// 页码
		pageIndicatorLayout = (LinearLayout) findViewById(R.id.linearLayout_pagenum);
		workspace = (Workspace) findViewById(R.id.workspace);
		// When opening on the second page, the title button offers the previous screen and the
		// second dot is darkened.
		if ("true".equals(issecond)) {
			currentPage = 2;
			setRightButton((byte) 0, R.string.previous_screen,
					this);
			workspace.showNextScreen();
			// 更改原点的颜色
			this.updatePageIndicator(pageIndicatorLayout);
			// 将第二页的原点设成黑色
			ImageView childImg = (ImageView) pageIndicatorLayout.getChildAt(1);
			Drawable drawable = getResources().getDrawable(
					R.drawable.page_point_black);
			childImg.setImageDrawable(drawable);
		} else {
			setRightButton((byte) 0, R.string.next_screen, this);
		}
	    // Swipes between pages are reported to PlazaPageSelectListener.
	    workspace.setOnScreenChangeListener(new PlazaPageSelectListener(this));

		GridView gridView1 = (GridView) findViewById(R.id.gridview1);

		GridView gridView2 = (GridView) findViewById(R.id.gridview2);

		// 创建不同风格的适配器
		gridView1.setAdapter(createAdapter(1));
	
			gridView2.setAdapter(createAdapter(2));
		

		gridView1.setOnItemClickListener(itemClickListener);
		gridView2.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (tabButtons != null) {
			CaiboApp app = CaiboApp.getInstance();
			// Only slots 1, 3 and 6 map to listener types 1, 0 and 3. All other slots, and any
			// slot that is empty or has no tag, are skipped.
			for (int i = 0; i < tabButtons.length; i++) {
				if (tabButtons[i] == null || tabButtons[i].getTag() == null) {
					continue;
				}
				int type;
				switch (i) {
				case 1:
					type = 1;
					break;
				case 3:
					type = 0;
					break;
				case 6:
					type = 3;
					break;
				default:
					type = -1;
					break;
				}
				if (type != -1) {
					app
							.removeListener(type, (Handler) tabButtons[i]
									.getTag());
				}
			}
		}
	}
}
