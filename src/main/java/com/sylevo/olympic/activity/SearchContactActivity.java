/*
 * Shows the current user's contacts in a pull-to-refresh list with a search box, and hands the
 * chosen contact's nickname back to the activity that opened it. onCreate reads the user id and
 * caller code from the launch extras, deletes and then queries the local friend rows of kind 7,
 * and wraps the cursor in a list controller. It then fires a server request whose answers arrive
 * through callback while a cancelable progress dialog is shown. onDestroy closes the cursor and
 * deletes the same rows, and a successful result for request code 1 is repackaged and returned to
 * the caller.
 */
package com.sylevo.olympic.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.service.OlympicService;
import com.zentarex.widget.PullToRefreshListView;

public class SearchContactActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Caller code from the launch extras: 1 selects the blog-compose result intent in
     * onActivityResult, and any other value selects the letter one.
     */
    private int fromActivity = 0;

    /**
     * 此Activity的启动Intent
     */
    public static Intent newIntent(Context context, String userId, int from) {
        // Both extras are needed: onCreate reads them from getExtras without a null check, so this
        // activity must be started with an intent built here.
        Intent intent = new Intent(context, SearchContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putInt("from_activity", from);
        intent.putExtras(bundle);
        return intent;
    }

    int reserved;

    PullToRefreshListView listView;
    String userId;
    TimelineListController listController;
    /**
     * Service responses for the request started in onCreate are delivered to this handler, which
     * is built with this activity.
     */
    public MessageForwardingHandler callback = new ContactSearchHandler(this);

    /**
     *  Controls
     */
    AutoCompleteTextView searchInput;
    TextView headerView;
    /** 在线好友分类标题. */
    TextView onlineHeaderView;

    // ----------------------------- 事件处理 -----------------------------
    public void onClick(View v) {
    }

    /**
     * 搜索框文本事件
     */
    private TextWatcher searchWatcher = new SearchTextWatcher(this);

    /**
     * 好友列表点击回调
     */
    private BlogActionListener selectionListener = new ContactListCallback(this);

    ContactCursorAdapter contactCursorAdapter;

    // ------------------阻塞progressdialog------------------
    public static ProgressDialog progressDialog = null;

    // ----------------------------- 生命周期 -----------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is expected to be non-null and to carry both keys written by newIntent.
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getString("user_id");
        fromActivity = bundle.getInt("from_activity");

        setContentView(R.layout.searchfrequentcontact);
        // ------------------setup quick links------------------
        setLeftButton((byte) 0, R.string.back, backListener);
        layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
        setRightButton((byte) 2, -1, null);
        setTitle(R.string.commonconcat);

        /** 搜索框查询联系人 */
        searchInput = (AutoCompleteTextView) findViewById(R.id.EditText_SearchFrequentContact);
        searchInput.addTextChangedListener(searchWatcher);

        CaiboDao.getInstance();
        // The user id and kind 7 here must match the queryFriends call below and the deleteFriends
        // call in onDestroy, since together they clear and read one set of rows.
        CaiboDao.deleteFriends(this, userId, 7);
        CaiboDao.getInstance();
        Cursor contactCursor = CaiboDao.queryFriends(this, userId, 7);
        listView = (PullToRefreshListView) findViewById(R.id.ListView_SearchFrequentContact);
        headerView = (TextView) LayoutInflater.from(this).inflate(R.layout.topic_list, null);
        onlineHeaderView = (TextView) LayoutInflater.from(this).inflate(R.layout.topic_list, null);
        onlineHeaderView.setText(R.string.search_online);
        contactCursorAdapter = new ContactCursorAdapter(this, contactCursor, (byte) 9);
        listController = new TimelineListController(listView, contactCursorAdapter);
        // Row taps go to selectionListener, which is built with this activity.
        listController.listener = selectionListener;
        // The short id returned for this request is passed to the dialog's cancel listener below,
        // so cancelling the dialog hands that id to it.
        short requestId = OlympicService.getInstance().queryDraftByUser(userId, callback);
        progressDialog = ProgressDialog.show(this, "请稍后", "正在加载数据");
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new CancelRequestListener(requestId));
        listController.completeRefresh();
        // Keeps the keyboard hidden at start and lets the window resize when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    protected void onDestroy() {
        super.onDestroy();
        // Closes the cursor opened in onCreate; the adapter reached through the controller is the
        // one built from that cursor.
        listController.adapter.getCursor().close();
        CaiboDao.getInstance();
        CaiboDao.deleteFriends(this, userId, 7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is handled; any other result leaves this
        // activity open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Intent intent;
            // The intent only carries the result back through setResult, so its target class is
            // not started here; fromActivity 1 picks the blog class, and any other value, such as
            // the 2 that SendLetterActivity passes, picks the letter class.
            if (fromActivity == 1) {
                intent = new Intent(this, SendblogActivity.class);
            } else {
                intent = new Intent(this, SendLetterActivity.class);
            }
            // Forwards the picked nickname under the same key, which SendLetterActivity reads when
            // its request code 3 returns.
            intent.putExtra("friend_nickname_key", data.getStringExtra("friend_nickname_key"));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
