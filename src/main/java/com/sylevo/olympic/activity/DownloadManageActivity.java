/*
 * Lists the package files found in a fixed download folder and installs the one tapped. onCreate
 * collects file paths ending in "apk", and loadApkInfos turns each readable archive into an
 * ApkInfo with icon, label, package name and path. Those items are stored in apkList. On a tap,
 * CheckInstallService may first be started for that file's name, and then the system installer is
 * opened for the file.
 */
package com.sylevo.olympic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylevo.olympic.R;
import com.sylevo.olympic.service.CheckInstallService;
import com.zentarex.util.DeviceInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * 应用管理 管控下载应用列表
 */

public class DownloadManageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private ListView listView;
	private ApkListAdapter apkAdapter;
	
	/**
	 * Public, static and mutable; onCreate scans this directory only once, when the activity is
	 * created.
	 */
	public static String downloadDir = "/sdcard/appvendor/caibo/download/";
	ArrayList apkList = new ArrayList();
	
	/**
	 * Archives that getPackageArchiveInfo cannot read are skipped, so the result can be shorter
	 * than apkpaths; url holds the package name, not a web address.
	 */
	private ArrayList loadApkInfos(Context context, ArrayList apkpaths) {
		PackageManager pm = context.getPackageManager();
		ArrayList list = new ArrayList();
		for (int i = 0; i < apkpaths.size(); i++) {
			PackageInfo packageInfo = pm.getPackageArchiveInfo((String)apkpaths.get(i), PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				ApplicationInfo appInfo = packageInfo.applicationInfo;
				ApkInfo item = new ApkInfo(this);
				item.icon = pm.getApplicationIcon(appInfo);
				item.appName = pm.getApplicationLabel(appInfo).toString();
				item.url = appInfo.packageName;
				item.savePath = (String)apkpaths.get(i);
				item.fileName = new File(item.savePath).getName();

				list.add(item);
			}
		}
		return list;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.manage_download);
		
		layout.rightButton.setVisibility(View.GONE);
		setTitle(R.string.application_title);
		setLeftButton((byte) 0, R.string.back, backListener);
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		layout.embeddedButtons.setVisibility(View.GONE);
		
		
		listView = (ListView) findViewById(R.id.download_listview);
		
		ArrayList<String> apkpaths = new ArrayList<String>();

		File dir = new File(downloadDir);
		// A missing folder or an empty listing leaves apkpaths empty, so the list shows nothing.
		if(dir.exists() && dir.isDirectory()){
			File[] files = dir.listFiles();
			if (files != null && files.length > 0) {
				int len = files.length;
				for(int i=0; i< len; i++){
					// Matches the path's last three characters case-sensitively, so "a.APK" is not
					// listed.
					if(files[i].getPath().endsWith("apk")){
						apkpaths.add(files[i].getPath());
					}
				}
			}
		}
		
		apkList = loadApkInfos(this, apkpaths);
		
		apkAdapter = new ApkListAdapter(this);
		
		listView.setAdapter(apkAdapter);
		listView.setOnItemClickListener(this);
		
		
		inflater = LayoutInflater.from(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// pos indexes apkList directly, so list rows must be in the same order as apkList.
		String msg_code = DeviceInfo.getDeviceValue(((ApkInfo)apkList.get(pos)).fileName);
		String msg_code_old = SettingsStore.getString2(this, ((ApkInfo)apkList.get(pos)).fileName);
		// The service starts when a stored value exists for this file name or the device value is
		// "1".
		if (msg_code_old != null || (msg_code != null && "1".equals(msg_code))) {
			Intent sn = new Intent(this, CheckInstallService.class);
			sn.putExtra("fileName", ((ApkInfo)apkList.get(pos)).fileName);
			msg_code_old = SettingsStore.getString2(this, ((ApkInfo)apkList.get(pos)).fileName);
			// The stored value is passed unless it is null or empty, in which case the device
			// value is used; a stored "" with device value "1" passes "1".
			sn.putExtra("msg_code", msg_code_old == null || msg_code_old.length() == 0 ? DeviceInfo.getDeviceValue(((ApkInfo)apkList.get(pos)).fileName) : msg_code_old);
			startService(sn);
		}
		ApkInfo item = (ApkInfo) apkList.get(pos);
		Intent intent = new Intent();
		// The installer runs as a new task and is given the file with the package-archive MIME
		// type; this happens on every tap, whether or not the service was started.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(item.savePath)), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
