/*
 * Lists recommended applications for the current account, page by page. The first onResume shows a
 * cancellable loading dialog and asks OlympicService for page 1 with queryBriefWithLimit.
 * loadNextPage asks for page + 1 with queryCountByNameWithLimit. Both send their results to an
 * AppListHandler, and the manage button opens DownloadManageActivity.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.service.OlympicService;

import java.util.Vector;

public class ApplicationListActivity extends BaseActivity implements View.OnClickListener {

    TextView caibiView;
    private ListView listView;
    private Button manageButton;
    OlympicService apiClient = OlympicService.getInstance();
    /**
     * The account and the service client are read once, when the activity is constructed, so the
     * key stays fixed for its lifetime.
     */
    Category account = CaiboApp.getInstance().getAccount();
    private boolean firstLoad;
    /**
     * Pages start at 1. loadNextPage does not change page itself and only requests the following
     * one; for example, page 1 asks for page 2.
     */
    int page = 1;
    Vector items = new Vector();

    int loadedCount = 0;
    ApplicationListAdapter adapter;
    ProgressDialog loadingDialog;
    MessageForwardingHandler resultCallback = new AppListHandler(this);
    ProgressBar loadingBar;

    /**
     * Shows the loading dialog and requests the page after the current one.
     */
    static void loadNextPage(ApplicationListActivity activity) {
        activity.loadingDialog = ProgressDialog.show(activity, null, "数据加载中");
        activity.loadingDialog.setCancelable(true);
        activity.apiClient.queryCountByNameWithLimit(activity.resultCallback, activity.account.key, activity.page + 1);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(manageButton)) {
            startActivity(new Intent(this, DownloadManageActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the first onResume after creation loads data.
        firstLoad = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.application_list);

        listView = (ListView) findViewById(R.id.application_ListView);
        caibiView = (TextView) findViewById(R.id.caibi_own);
        manageButton = (Button) findViewById(R.id.manage_download);
        manageButton.setOnClickListener(this);

        layout.rightIconButton.setVisibility(View.GONE);
        setTitle(R.string.application_title);
        setLeftButton((byte) 0, R.string.back, backListener);
        layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
        layout.rightButton.setVisibility(View.GONE);
        adapter = new ApplicationListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AppItemClickListener(this));
    }

    @Override
    protected void onResume() {
        // Only the first resume loads data; coming back from DownloadManageActivity resumes
        // without a new request.
        if (firstLoad) {
            loadingDialog = ProgressDialog.show(this, null, "数据加载中");
            loadingDialog.setCancelable(true);
            apiClient.queryBriefWithLimit(resultCallback, account.key, page);
        }
        firstLoad = false;
        super.onResume();
    }
}
