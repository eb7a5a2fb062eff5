/*
 * Lists the current account's saved drafts from the local database and lets the user open or
 * delete them. The draft cursor is opened in onCreate, handed to a DraftBoxAdapter, requeried in
 * onResume and after each delete, and closed in onDestroy. The title's right button switches the
 * adapter in and out of edit mode. Tapping a row sends that draft's content, attachment and id to
 * SendblogActivity so it can be edited and sent.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.Tweet;

public class DraftBoxActivity extends BaseActivity implements android.view.View.OnClickListener,
														android.widget.AdapterView.OnItemClickListener {

	private ListView	listView;
	private Button	rightButton;
	private DraftBoxAdapter		draftAdapter;
	/**
	 * Mirrors the adapter's edit mode so the right button knows which way to switch and which
	 * label to show next.
	 */
	private boolean	editing;

	@Override
	public void onClick(View v) {
		if (v.equals(rightButton)) {
			if (editing) {
				draftAdapter.setEditMode(false);
				rightButton.setText(R.string.edit);
			} else {
				draftAdapter.setEditMode(true);
				rightButton.setText(R.string.finish);
			}
			// Flipped after the branch so that the branch acts on the old state, and the field
			// then matches what the adapter was just told.
			editing = !editing;
		} else if (v instanceof Button && v.getTag() != null) {
			// the delete button of a row carries the draft id as its tag
			String draftId = (String) v.getTag();
			String userid = CaiboApp.getInstance().getAccount().key;
			// Deletes with the same user key and type value 20 that onCreate used for the query,
			// so the row leaves the list the cursor reads.
			CaiboDao.getInstance().deleteTweets(draftAdapter.activity, userid, 20, draftId, null);
			// The adapter's cursor does not see the delete until it is requeried.
			draftAdapter.getCursor().requery();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timeline2);
		setLeftButton((byte) 0, R.string.back, backListener);
		setRightButton((byte) 0, R.string.edit, this);
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		rightButton = (Button) findViewById(R.id.titleBtnRight);
		setTitle(R.string.mdraft);

		listView = (ListView) findViewById(R.id.timeline_ListView01);
		listView.setOnItemClickListener(this);

		String userid = CaiboApp.getInstance().getAccount().key;
		Cursor cursor = CaiboDao.getInstance().queryTweets(this, userid, 20, null, null);
		DraftBoxAdapter adapter = new DraftBoxAdapter(this, this, cursor);
		listView.setAdapter(adapter);
		draftAdapter = adapter;
		// An empty draft box still gets its adapter, so requery in onResume can fill the list
		// later; the toast only tells the user it is empty for now.
		if (cursor.getCount() == 0) {
			Toast toast = Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG);
			toast.show();
		}
	}

	@Override
	protected void onDestroy() {
		// The cursor is owned here, not by the list, so it must be closed before the activity goes
		// away.
		draftAdapter.getCursor().close();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView adaptrerView, View view, int index, long id) {
		// The adapter's item at the tapped position is read as a Cursor, and readTweetBrief takes
		// the draft fields from that row.
		Cursor cursor = (Cursor) draftAdapter.getItem(index);
		Tweet tweet = CaiboDao.getInstance().readTweetBrief(cursor, null);
		String content = tweet.content;
		String attach = tweet.attach;
		String topicId = tweet.topicId;
		Intent draftboxIntent = new Intent(this, SendblogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("type", (byte) 7);
		bundle.putString("content", content);
		// The attach extra is left out when the draft has no attachment, so the receiver finds no
		// key instead of a null value.
		if (attach != null) bundle.putString("attach", attach);
		// The draft's id travels in topicId and is sent under draft_id, so the sending screen can
		// tell which draft it came from.
		bundle.putString("draft_id", topicId);
		draftboxIntent.putExtras(bundle);
		startActivity(draftboxIntent);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (draftAdapter != null) {
			// Requery picks up drafts added or changed while another activity, such as
			// SendblogActivity, was in front.
			draftAdapter.getCursor().requery();
		}
	}

}
