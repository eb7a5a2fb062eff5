/*
 * Shows the splash screen and sets its background image, sends two requests, then after three
 * seconds hands over to the login screen. One request is a device registration that runs until it
 * succeeds; the other asks whether a newer splash image exists. The SWITCHCODE string resource
 * decides the image: "1" and "2" use bundled themed images, and any other value uses a downloaded
 * image from getPhotoDirectory, falling back to the bundled default. Replies to both requests go
 * to ImageUpdateHandler through responseHandler. That handler writes the downloaded image into the
 * same directory and file name that loadSplashDrawable reads.
 */
package com.sylevo.olympic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RelativeLayout;

import com.sylevo.olympic.activity.SettingsStore;
import com.sylevo.olympic.activity.MessageForwardingHandler;
import com.sylevo.olympic.service.OlympicService;
import com.zentarex.util.DeviceInfo;
import com.zentarex.common.util.log.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CaiboActivity extends Activity {
	/**
	 * Static, so every getPhotoDirectory call shares one lock and the existence check and mkdirs
	 * run as one step.
	 */
	private static Object lock = new Object();
	String packageName;
	private String euroTypeCode = "01";
	private String olympicTypeCode = "02";
	/**
	 * Channel sent with the splash-image version check in onCreate.
	 */
	private String channelCode = "5";
	private String defaultTypeCode = "03";

	/**
	 * Sent with the registration request and also hashed into signCode, so both must use the same
	 * value.
	 */
	private String signVersion = "2";
	/**
	 * ImageUpdateHandler reads these file names directly, so renaming one changes both where the
	 * download is written and where it is read.
	 */
	String defaultLoadingImage = "loading.jpg";
	String euroLoadingImage = "euroloading.jpg";
	String olympicLoadingImage = "olympicloading.jpg";

	/**
	 * For SWITCHCODE "1" or "2" returns the bundled themed image. Otherwise it decodes the
	 * downloaded default image when that file exists, and falls back to the bundled loading image
	 * when it does not.
	 */
	private Drawable loadSplashDrawable() {
		Drawable drawable = null;
		if (CaiboApp.getInstance().getString(R.string.SWITCHCODE).equals("1")) {
			drawable = getResources().getDrawable(R.drawable.euroloading);
		} else if (CaiboApp.getInstance().getString(R.string.SWITCHCODE).equals("2")) {
			drawable = getResources().getDrawable(R.drawable.olympicloading);
		} else {
			if (packageName == null)
				packageName = "com.sylevo.olympic";
			String path = getPhotoDirectory(packageName);
			CaiboApp app = CaiboApp.getInstance();
			File file = null;
			if (app.getString(R.string.SWITCHCODE).equals("1"))
				file = new File(path, euroLoadingImage);
			else if (app.getString(R.string.SWITCHCODE).equals("2"))
				file = new File(path, olympicLoadingImage);
			else
				file = new File(path, defaultLoadingImage);
			// If the file exists but cannot be opened, drawable stays null and onCreate sets no
			// background.
			if (file.exists()) {
				try {
					FileInputStream fis = new FileInputStream(file);
					Bitmap bitmap = BitmapFactory.decodeStream(fis);
					drawable = new BitmapDrawable(bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				if (app.getString(R.string.SWITCHCODE).equals("1"))
					drawable = getResources().getDrawable(R.drawable.euroloading);
				else if (app.getString(R.string.SWITCHCODE).equals("2"))
					drawable = getResources().getDrawable(R.drawable.olympicloading);
				else
					drawable = getResources().getDrawable(R.drawable.loading);
			}
		}
		return drawable;
	}

	/**
	 * Both this activity and ImageUpdateHandler use this path, so the image read here is the one
	 * written there. External storage is used when mounted, otherwise the app data folder, e.g.
	 * /data/data/com.sylevo.olympic/photo/.
	 */
	public static String getPhotoDirectory(String packetName) {
		synchronized (lock) {
			// 获得 存储引导图和启动图 的目录路径
			String pathString;
			// With storage mounted, every package shares the external path. Otherwise the package
			// name is substituted into the data path, as in the example above.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				pathString = Environment.getExternalStorageDirectory() + "/sylevo/caibo/photo/";
			} else {
				pathString = "/data/data/%packetname%/photo/".replaceFirst("%packetname%", packetName);
			}
			Log.d("CaiboActivity", "iniLoadPicPath: " + pathString);

			File guidePhotoDirectory = new File(pathString);
			// The path is returned even when mkdirs fails; the later file read or write then fails
			// instead.
			if (!guidePhotoDirectory.exists()) {
				guidePhotoDirectory.mkdirs();
			}
			return pathString;
		}
	}

	/**
	 * Makes an HTTP GET with a 5-second connect timeout and returns the body stream only for
	 * status 200. Any other status returns null, which ImageUpdateHandler treats as nothing to
	 * save. The caller closes the stream.
	 */
	public static InputStream openImageStream(String path) throws IOException {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		InputStream inputStream = null;
		if (conn.getResponseCode() == 200) {
			inputStream = conn.getInputStream();
		}
		return inputStream;
	}

	/**
	 * Receives the replies to both OlympicService requests and holds this activity, so it can
	 * reach packageName and the image file names.
	 */
	private MessageForwardingHandler responseHandler = new ImageUpdateHandler(this);

	/**
	 * The layout must be set before findViewById can find the loading layout whose background is
	 * replaced.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		packageName = getPackageName();
		AppLog.debug("CaiboActivity", "packetName:" + packageName);
		Drawable splash = loadSplashDrawable();
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.linearLayout_loading);
		layout.setBackgroundDrawable(splash);

		// 设备编号
		String maccode = SettingsStore.getString2(this, "new_maccode");
		AppLog.debug("CaiboActivity", "new_maccode:" + maccode);
		// Registration runs only while new_maccode is empty. ImageUpdateHandler stores "1" when
		// the server answers "0", so later launches skip this block.
		if (maccode == null || maccode.equals("")) {
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();

			AppLog.debug("CaiboActivity", "imei:" + imei);

			String imsi = tm.getSubscriberId();
			AppLog.debug("CaiboActivity", "imsi:" + imsi);
			WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
			WifiInfo wfi = wifiManager.getConnectionInfo();
			String mac = wfi.getMacAddress();
			String macCode = null;
			AppLog.debug("CaiboActivity", "mac:" + mac);
			String sid = CaiboApp.getInstance().getString(R.string.SID);
			AppLog.debug("CaiboActivity", "sid:" + sid);
			String ctimes = DeviceInfo.formatTime(System.currentTimeMillis());
			AppLog.debug("CaiboActivity", "time:" + ctimes);
			StringBuffer buf = new StringBuffer();

			// The identifier is chosen in this order: IMSI, then Wi-Fi MAC, then IMEI, else an
			// empty string. For example, with imsi null and mac set, the MAC is used.
			if (imsi != null) {
				macCode = imsi;
				buf.append(macCode);
			} else if (mac != null) {
				macCode = mac;
				buf.append(macCode);
			} else if (imei != null) {
				macCode = imei;
				buf.append(macCode);
			} else {
				macCode = "";
				buf.append(macCode);
			}
			// The hash input is the identifier, sid, time, signVersion and the key joined with no
			// separators. The same values except the key are sent next to the hash.
			buf.append(sid);
			buf.append(ctimes);
			buf.append(signVersion);
			buf.append("YOUR_SIGN_KEY");
			String signCode = DeviceInfo.hash(buf.toString());
			OlympicService.getInstance().submitFiveArgs(macCode, sid, ctimes, signVersion, signCode, responseHandler);
		}

		// 启动图动态更新
		if (!CaiboApp.getInstance().getString(R.string.SWITCHCODE).equals("1") && !CaiboApp.getInstance().getString(R.string.SWITCHCODE).equals("2")) {
			// Only the downloadable default image is versioned. The stored version, or "0" on
			// first run, is sent, and the reply goes to ImageUpdateHandler.
			String version = SettingsStore.getString2(CaiboActivity.this, "loadimage_version");
			if (version == null || version.equals(""))
				version = "0";
			OlympicService.getInstance().submitThreeArgs(version, channelCode, CaiboApp.getInstance().getString(R.string.SID), responseHandler);

		}
		// After 3000 ms SplashDelayTask opens LoginActivity and finishes this activity. A newly
		// downloaded image is shown only on a later launch, because loadSplashDrawable has already
		// run.
		SplashDelayTask task = new SplashDelayTask(CaiboActivity.this);
		new Handler().postDelayed(task, 3000);

	}
}
