/*
 * Lists stored FavoriteManager accounts and lets the user log in with, add or delete them. A row
 * click reads the account's Category. When a password is stored, it logs in at once through
 * OlympicService with a LoginHandler and a cancellable progress dialog. Otherwise it opens
 * LoginActivity with the name filled in. The right title button toggles the adapter's edit mode,
 * and a Button with a String tag asks for confirmation before removing the account of that title.
 */
package com.sylevo.olympic.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.sylevo.olympic.R;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.FavoriteManager;
import com.sylevo.olympic.service.OlympicService;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户管理
 */
public class AccountManageActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	boolean editable = true;
	/**
	 * 增加账户
	 */
	private View addAccountView;
	
	private ListView listView;
	private ProgressDialog progressDialog;
	AccountManageAdapter accountAdapter;

	Button editButton;
	/**
	 * Tracks whether the list is in edit mode. Each press of the edit button flips it, so the
	 * label alternates between edit and finish.
	 */
	private boolean editing = false;
	
	@Override
	public void onClick(View v) {
		if (v.equals(addAccountView)) {
			startActivity(new Intent(this, AddAccountActitvity.class));
		} else if (v.equals(editButton)) {
			accountAdapter.setEditMode(editable);
			if(editing) {
				accountAdapter.setEditMode(false);
				editButton.setText(R.string.edit);
			}else {
				accountAdapter.setEditMode(true);
				editButton.setText(R.string.finish);
			}
			editing=!editing;
		} else if (v instanceof Button && v.getTag() != null) {
			final String title = (String) v.getTag();
			AlertDialog.Builder builder = new AlertDialog.Builder(AccountManageActivity.this)
					.setTitle(getString(R.string.prompt))
					.setMessage(getString(R.string.confirm_delete))
					.setPositiveButton(R.string.ok, new AccountRemoveClickListener(this, title))
					.setNegativeButton(R.string.cancel, new AccountCancelClickListener(this));
			builder.show();
			
		} 
	}
	
	

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accoutmanage);
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		setLeftButton((byte) 0, R.string.back, backListener);
		setRightButton((byte) 0, R.string.edit, this);
		setTitle(R.string.accountmanage);

		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);

		addAccountView = this.findViewById(R.id.addaccount);
		addAccountView.setOnClickListener(this);
		
		editButton = (Button) findViewById(R.id.titleBtnRight);
		editButton.setOnClickListener(this);

		// On a new instance the adapter is still null, so the account names are copied from
		// FavoriteManager's key array into a list in array order.
		if(accountAdapter == null){
			String[] keys = FavoriteManager.getInstance(this).keyArray();
			ArrayList<String> accounts = new ArrayList<String>();
			for (int i = 0; i < keys.length; i++) {
				accounts.add(keys[i]);
			}
			
			accountAdapter = new AccountManageAdapter(this, this, accounts);
			listView.setAdapter(accountAdapter);
			listView.setDividerHeight(0);
			listView.setOnItemClickListener(this);
		}

	}
	
	

	@Override
	public void onItemClick(@SuppressWarnings("rawtypes")AdapterView parent, View view, int position, long id) {
		// The adapter item is the account key, and a null item makes the click do nothing.
		String key = (String)accountAdapter.getItem(position);
		if(key == null){
			return;
		}
		Category account = FavoriteManager.getInstance(this).get(key);
		// The Category serves as an account record: title is the user name, icon holds the saved
		// password, and selected is passed on as the nickname flag.
		String title = account.title;
		String password = account.icon;
		boolean nickSetted = account.selected;
		if(password != null) {
			// 清空已有的登录进度条
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
			progressDialog = ProgressDialog.show(this, getString(R.string.waiting), getString(R.string.loding));
			LoginHandler handler = new LoginHandler(this, progressDialog, title, password, nickSetted);
			OlympicService service = OlympicService.getInstance();
			TelephonyManager telecomManager = (TelephonyManager) this.getSystemService("phone");
			String imei = telecomManager.getDeviceId();
			String imsi = telecomManager.getSubscriberId();
			WifiManager wm = (WifiManager) this.getSystemService("wifi");  
	        String mac = wm.getConnectionInfo().getMacAddress();  
	        // The device code prefers the IMSI, then the Wi-Fi MAC address, then the IMEI, and is
	        // empty when none is available. For example, a device with no SIM but with a MAC sends
	        // the MAC.
	        String code = imsi != null ? imsi : (mac != null ? mac : (imei != null ? imei : ""));
			
			short requestCode = service.submitWithExtra(title, password, handler, code);
			// The request code returned by submitWithExtra goes to CancelRequestListener, linking
			// a dialog cancel to this request.
			progressDialog.setOnCancelListener(new CancelRequestListener(requestCode));
			progressDialog.setCancelable(true);
		}else {
			
			// Without a stored password, the login screen opens with the user name filled in and a
			// null password.
			Intent intent = new Intent(this,LoginActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("username", title);
			bundle.putString("password", null);
			intent.putExtras(bundle);
			this.startActivity(intent);
		}

	}
}
