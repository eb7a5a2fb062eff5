/*
 * Search screen that keeps a keyword history in settings and starts a blog or a user search from
 * the typed text. onCreate loads the history string, splits it on the separator and shows each
 * word as a row. onClick moves the typed keyword to the front of the history, trims the list,
 * writes it back, refreshes the rows and then opens the matching result screen. The history is
 * stored as one string whose words are joined by "!#@", so splitTokens and the join loop in
 * onClick must agree on that separator.
 */
package com.sylevo.olympic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 搜索界面
 */
public class SearchEditActivity extends BaseActivity implements View.OnClickListener {

	// 搜索框
	AutoCompleteTextView searchInput;	
	/**查找用户button*/
	private Button searchUserButton;
	private Button searchBlogButton;
	
	// 表格
	private ListView resultList;

	// 表格适配器
	private SimpleAdapter resultAdapter;

	// 表格数据
	private ArrayList resultItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editsearch);
		setLeftButton((byte) 0, R.string.back, backListener);
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		setRightButton((byte) 2, -1, null);
		setTitle(R.string.square_search);

		searchUserButton = (Button) findViewById(R.id.searchUser);
		searchUserButton.setOnClickListener(this);
		searchBlogButton = (Button) findViewById(R.id.searchBlog);		
		searchBlogButton.setOnClickListener(this);		
		searchInput = (AutoCompleteTextView) findViewById(R.id.EditText_searchedit);

		resultList = (ListView) findViewById(R.id.ListViewsearch_result);
		// resultItems is the adapter's backing list; refreshResults refills it in place, so this
		// same list object must be kept.
		resultItems = new ArrayList();
		resultAdapter = new SimpleAdapter(this, resultItems, R.layout.search_item, new String[] { "content" },
				new int[] { R.id.ItemContent });
		resultList.setAdapter(resultAdapter);

		// 读取搜索历史记录
		String searchHistory = SettingsStore.getString(this, "search_history");
		if (searchHistory != null) {
			Vector words = splitTokens(searchHistory, "!#@");
			refreshResults(resultAdapter, resultItems, words);
		}

		resultList.setOnItemClickListener(new SearchItemClickListener2(this));
	}

	
	/**
	 * 分解关键字
	 */
	private static Vector splitTokens(String s, String token) {
		// StringTokenizer treats each character of token as a separate delimiter and drops empty
		// pieces, so "a!#@b" gives a and b.
		StringTokenizer stk = new StringTokenizer(s, token);
		Vector v = new Vector();
		while (stk.hasMoreElements()) {
			v.addElement((String) stk.nextElement());
		}
		return v;
	}

	/**
	 * 刷新搜索结果
	 */
	private static void refreshResults(SimpleAdapter adapter, ArrayList items, Vector words) {
		// Clearing first makes the rows mirror words exactly; each word becomes a map under key
		// content, the key the adapter binds to ItemContent.
		items.clear();

		int index = 0;
		while (index < words.size()) {
			HashMap map = new HashMap();
			map.put("content", words.elementAt(index));
			items.add(map);
			index++;
		}

		// The adapter holds items itself, so a change notice is all it needs to redraw.
		adapter.notifyDataSetChanged();
	}

	public void onClick(View v) {
		if (v.equals(searchBlogButton) || v.equals(this.searchUserButton)) {
			// The key is trimmed; an empty key is still stored in the history and searched.
			String key = searchInput.getText().toString().trim();
			// 标记历史
			String searchHistory = SettingsStore.getString(this, "search_history");

			Vector words = null;
			if (searchHistory != null) {
				words = splitTokens(searchHistory, "!#@");
				// A repeated keyword is removed here and re-added at the front below, so it
				// appears only once.
				if (words.contains(key)) {
					words.remove(key);
				} else {
					// 限制历史记录条数
					if (words.size() > 10) {
						// Drops the last, oldest word only when more than 10 are stored: with 11
						// stored it goes to 10 and the insert below brings it back to 11, so the
						// history settles at 11 words.
						words.remove(words.size() - 1);
					}
				}
				words.insertElementAt(key, 0); // 将输入的字符加入最前端

				StringBuffer buffer = new StringBuffer();
				int i = 0;
				// Puts the separator between words only, so [a, b] is written as "a!#@b".
				while (i < words.size()) {
					buffer.append((String) words.elementAt(i));
					if (i < words.size() - 1) {
						buffer.append("!#@");
					}
					i++;
				}
				SettingsStore.putString(this, "search_history", buffer.toString());
			} else {// 没有历史数据
				SettingsStore.putString(this, "search_history", key);
				words = new Vector();
				words.add(key);
			}
			refreshResults(resultAdapter, resultItems, words);
			// The account key is used only by the user search below.
			String userId = CaiboApp.getInstance().getAccount().key;
			if (v.equals(searchBlogButton)) {
				startActivity(TimeLineActivity.buildKeywordsIntent(this, key));
			} else if (v.equals(searchUserButton)) {
				startActivity(FriendActivity.newIntent(this, key, userId, false));
			}
		}
	}
}
