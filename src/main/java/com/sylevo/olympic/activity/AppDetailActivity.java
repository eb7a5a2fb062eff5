/*
 * Shows details of one recommended application, named by the appId intent extra, and sends
 * requests about it for the current account. onCreate issues queryCountPair with the account key
 * and appId, and results come back through an AppDetailHandler. showAppInfo fills the reward text,
 * logo, name, size and introduction from an AppInfo. Either button sends queryRankPair and closes
 * the screen. While started, the activity stays bound to ApplicationDownloadService and keeps the
 * service taken from the binder.
 */
package com.sylevo.olympic.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.model.AppInfo;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.ImageLoader;
import com.sylevo.olympic.service.ApplicationDownloadService;
import com.sylevo.olympic.service.OlympicService;
import com.sylevo.olympic.service.ServiceBinder;

public class AppDetailActivity extends BaseActivity implements ServiceConnection, View.OnClickListener {
    private final int stateMax = 4;
    private final int stateComplete = 3;
    private final int stateRunning = 2;
    private final int stateIdle = 1;

    private int currentState = stateIdle;
    private Button downloadButton;
    Button caibiButton;
    TextView nameView;
    TextView sizeView;
    TextView introView;
    ImageView logoView;

    private String appId;
    private Context context;
    /**
     * Holds the current account from CaiboApp, not the application; its key is sent with each
     * request.
     */
    private Category appInfo;

    /**
     * Receives the results of both queryCountPair and queryRankPair.
     */
    private MessageForwardingHandler resultCallback = new AppDetailHandler(this);

    /**
     * Fills the detail views with the loaded application info.
     */
    static void showAppInfo(AppDetailActivity activity, AppInfo info) {
        // The reward text is built by plain replacement of %d in the resource string, not by
        // format, so rewardFee is inserted exactly as given.
        activity.caibiButton.setText(activity.getResources().getText(R.string.reward_fee).toString()
                .replace("%d", info.rewardFee));
        ImageLoader loader = ImageLoader.getInstance(activity);
        Bitmap bitmap = loader.getBitmap(info.logoMidPath);
        // A cached bitmap is shown at once. Otherwise a load into logoView starts, and
        // setImageBitmap(null) leaves the view empty until it arrives.
        if (bitmap == null) {
            loader.loadBitmap(info.logoMidPath, new ImageViewLoadCallback(activity.logoView));
        }
        activity.logoView.setImageBitmap(bitmap);
        activity.nameView.setText(info.appName);
        activity.nameView.getPaint().setFakeBoldText(true);
        // size in bytes shown as megabytes
        Float size = Float.valueOf(info.appFileSize) / 1.048576E06F;
        // Bytes are divided by 1048576 and shown with two decimals; for example, 5242880 bytes
        // becomes 5.00M.
        activity.sizeView.setText(String.format("%.2f", size) + "M");
        activity.introView.setText(info.introduction);
        // Status "1" adds a long toast saying the app is already downloaded.
        if (info.appStatus != null && "1".equals(info.appStatus)) {
            Toast.makeText(activity, activity.getResources().getText(R.string.already_download), Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
        // The caibi and download buttons share this listener, so either one sends the same
        // queryRankPair request and then finishes.
        OlympicService.getInstance().queryRankPair(resultCallback, appInfo.key, this.appId);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        appInfo = CaiboApp.getInstance().getAccount();
        setContentView(R.layout.app_detail);
        Intent intent = getIntent();
        appId = intent.getStringExtra("appId");
        caibiButton = (Button) findViewById(R.id.get_caibi);
        downloadButton = (Button) findViewById(R.id.download);
        logoView = (ImageView) findViewById(R.id.app_logo);
        nameView = (TextView) findViewById(R.id.app_name);
        sizeView = (TextView) findViewById(R.id.app_size);
        introView = (TextView) findViewById(R.id.app_introduce);
        caibiButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        layout.rightIconButton.setVisibility(View.GONE);
        setTitle(R.string.application_recommend);
        setLeftButton((byte) 0, R.string.back, backListener);
        layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
        layout.rightButton.setVisibility(View.GONE);

        OlympicService.getInstance().queryCountPair(resultCallback, appInfo.key, this.appId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is cast to ServiceBinder to reach the download service, and downloadService
        // returns to null after a disconnect.
        this.binder = service;
        this.downloadService = ((ServiceBinder) binder).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.downloadService = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent service = new Intent().setClass(this, ApplicationDownloadService.class);
        // Binding in onStart and unbinding in onStop keep the two calls paired for each visible
        // period.
        bindService(service, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        unbindService(this);
        super.onStop();
    }

    private IBinder binder;
    ApplicationDownloadService downloadService;
}
