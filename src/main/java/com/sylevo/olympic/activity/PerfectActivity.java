/*
 * Drives the welcome screen. onCreate takes the last stored account from CaiboDao and requests its
 * profile, which PerfectInfoHandler receives. Rows open the profile editor, the plaza and the
 * timeline with key mrcb, and a return from the editor re-requests the profile. The finish button
 * submits the stored credentials through OlympicService with a LoginHandler and a terminal id
 * picked from the device.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.UserInfo2;
import com.sylevo.olympic.service.OlympicService;

public class PerfectActivity extends BaseActivity implements View.OnClickListener {
    private String password;
    private String sessionToken;
    private String userId;

    private Button submitButton;
    
    /**
     * 简介信息
     */
    private View editInfoView;
    private View plazaView;
    private View famousBlogView;
    
    int statusCode;
    byte sex; // 性别
    int province; // 所在省份
    int city;  // 所在市
    String introduce = "";
    String headUrl = "";
    TextView infoText;

    UserInfo2 userInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        
        this.setLeftButton((byte) 0, R.string.back, backListener);
        this.layout.leftButton.setBackgroundResource(com.sylevo.olympic.R.drawable.title_left_button);
        this.setRightButton((byte) 0, R.string.finish, this);
        this.setTitle(R.string.welcome);
                
        //获取userId 和 sessionToken 
        Category[] accounts = CaiboDao.getInstance().getAccounts(this);
        int size = accounts.length;
        Category defaultAcc = accounts[size-1];
        password = defaultAcc.title;
        sessionToken = defaultAcc.icon;
        userId = defaultAcc.key;
        
      //请求用户信息
        OlympicService.getInstance().queryMessageByTwoKeys(
                userId, password, this.userInfoListener);

        // titleBtnRight is the right title button already wired to this class by setRightButton.
        // Finding it here gives onClick the reference it compares against.
        submitButton = (Button) findViewById(R.id.titleBtnRight);
        submitButton.setOnClickListener(this);
        infoText=(TextView) findViewById(R.id.perfectinfo2);
        
        // 简介
        this.editInfoView = findViewById(R.id.perfectinfos);
        editInfoView.setOnClickListener(this);
        
        // 广场
        this.plazaView = findViewById(R.id.blogpzzas);
        plazaView.setOnClickListener(this);
        
        // 名人堂
        this.famousBlogView = findViewById(R.id.famousblog);
        famousBlogView.setOnClickListener(this);
         
    }
    
   
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Any return under request code 1 re-queries, whatever the result code.
		if(requestCode == 1) {
			OlympicService.getInstance().queryMessageByTwoKeys(
	                userId, password, this.userInfoListener);
		}
	}



	private MessageForwardingHandler userInfoListener 
            = new PerfectInfoHandler(this);
        
  
    @Override
    public void onClick(View v) {
        if (v.equals(this.submitButton)) {
            ProgressDialog progressDialog 
                = ProgressDialog.show(this, getString(R.string.waiting), getString(R.string.loding));
            LoginHandler loginHandler = new LoginHandler(this,
                    progressDialog, this.password, this.sessionToken, true);
            OlympicService service = OlympicService.getInstance();
            // 终端标识：优先用IMSI，其次MAC地址，再次IMEI
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");
            String deviceId = telephonyManager.getDeviceId();
            String subscriberId = telephonyManager.getSubscriberId();
            String terminalId = ((WifiManager) getSystemService("wifi")).getConnectionInfo().getMacAddress();
            if (subscriberId != null) {
                terminalId = subscriberId;
            } else if (terminalId == null) {
                if (deviceId != null) {
                    terminalId = deviceId;
                } else {
                    terminalId = "";
                }
            }
            service.submitWithExtra(this.password, this.sessionToken, loginHandler, terminalId);
        } else if (v.equals(this.editInfoView)) {
		    // province, city, sex, introduce and headUrl are sent with their current values, which
		    // are declared as zero and empty strings.
		    startActivityForResult(EditInfoActivity.newIntent(this, userId, password, introduce, province, city, sex, headUrl), 1);
		} else if (v.equals(this.plazaView)) {
		    startActivity(new Intent(this, PlazaActivity.class));
		} else if (v.equals(this.famousBlogView)) {
		    startActivity(TimeLineActivity.buildOtherIntent(this, "mrcb"));
		}
    }
}
