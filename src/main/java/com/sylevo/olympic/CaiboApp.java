/*
 * Application singleton that holds app-wide state: the map manager, the notification manager, 31
 * integer counters with per-counter Handler listeners, the current account, and the repeating
 * alarm that starts CheckLatestService. onCreate sets the static instance returned by getInstance,
 * and stopCheckService clears it, after which getInstance throws. setValue stores a counter and
 * messages every Handler registered for that id. resetAndAggregate zeroes a counter and recomputes
 * total counter 11 or 12 through setValue, so listeners of the totals are told as well.
 */
package com.sylevo.olympic;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.baidu.mapapi.BMapManager;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.FavoriteManager;
import com.sylevo.olympic.activity.SettingsStore;
import com.sylevo.olympic.service.AppUpdater;
import com.sylevo.olympic.service.CheckLatestService;
import com.sylevo.olympic.service.OlympicService;
import com.zentarex.common.util.log.AppLog;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class CaiboApp extends Application {

	private NotificationManager notificationManager;

	/**
	 * Maps a counter id, stored as a boxed Integer, to a Vector of Handlers.
	 */
	private Hashtable listeners;

	private int[] values;

	public BMapManager mapManager = null;
	public String mapKey = "YOUR_BAIDU_MAP_KEY";
	/**
	 * Cleared by MapPermissionListener when the map key check reports error 300.
	 */
	boolean permissionGranted = true;
	
	@Override
	public void onCreate() {
		super.onCreate();

		// Set before mapManager.init, because MapPermissionListener writes through
		// CaiboApp.instance.
		instance = this;
		mapManager = new BMapManager(this);
		mapManager.init(mapKey, new MapPermissionListener());

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		listeners = new Hashtable();

		// Counter slots 0 to 30, as the unread-count poll fills them. getValue returns 0 and
		// setValue does nothing for ids outside that range.
		values = new int[31];

		AppLog.init(getPackageName(), "sylevo");

		// Stores the window as "HH:mm", the form CheckLatestService and the push settings read.
		if (getString(R.string.SWITCHCODE).equals("1") || getString(R.string.SWITCHCODE).equals("2")) {

			// padTwoDigits(7) gives "07", so the stored window is "07:00" to "22:00".
			String startTime = padTwoDigits(7) + ":00";
			String endTime = padTwoDigits(22) + ":00";
			SettingsStore.putString(instance, "StartTime", startTime);
			SettingsStore.putString(instance, "EndTime", endTime);
		}

	}
	
	@Override
	public void onTerminate() {
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		super.onTerminate();
	}

	/**
	 * Left-pads one-character numbers with "0": 7 gives "07", 22 stays "22".
	 */
	private static String padTwoDigits(int num) {
		String foo = "" + num;
		return foo.length() == 1 ? "0" + foo : foo;
	}

	/***
	 * 此段代码用于处理全局信息 采用单实例模式 处理外部对本类的引用 在onCreate()方法中赋值
	 */
	static CaiboApp instance = null;

	/**
	 * 获取应用程序的引用
	 * 
	 * @return 应用程序的引用，不会返回null
	 */
	public static CaiboApp getInstance() {
		// Throws rather than returning null, both before onCreate and after stopCheckService
		// clears instance.
		if (instance != null) {
			return instance;
		} else {
			throw new NullPointerException("app not create or be terminated!");
		}
	}

	/**
	 * Each call builds the same service, action and request code 0, so the result matches any
	 * alarm already set and AlarmManager.cancel removes it.
	 */
	private PendingIntent buildCheckIntent() {
		Intent checkIntent = new Intent(this, CheckLatestService.class);
		checkIntent.setAction("repeating");
		PendingIntent p = PendingIntent.getService(this, 0, checkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		return p;
	}

	public final int getValue(int id) {
		if (id >= 0 && id < values.length)
			return values[id];
		return 0;
	}

	public final void setValue(int id, int value) {
		if (id >= 0 && id < values.length) {
			values[id] = value;
			// The id is boxed to an Integer, matching the keys addListener stored. Every listener
			// gets what 100001 with arg1 = id and arg2 = value, even when the value is unchanged.
			if (listeners.containsKey(id)) {
				List list = (List) listeners.get(id);
				int size = list.size();
				for (int i = 0; i < size; i++) {
					Handler dest = (Handler) list.get(i);
					dest.sendMessage(Message.obtain(dest, 100001, id, value));
				}
			}
		}
	}

	/**
	 * A Handler is kept once per id, and adding it again does nothing. It stays referenced until
	 * removeListener drops it.
	 */
	public final void addListener(int id, Handler h) {
		if (listeners.containsKey(id)) {
			List list = (List) listeners.get(id);
			if (!list.contains(h))
				list.add(h);
		} else {
			Vector list = new Vector();
			list.addElement(h);
			listeners.put(id, list);
		}
	}

	private Category currentAccount;

	/**
	 * Only the title is persisted; getAccount later looks the account up by that title in
	 * FavoriteManager.
	 */
	public final void setAccount(Category account) {
		currentAccount = account;
		if (account != null)
			SettingsStore.putString(this, "current_account", account.title);
		else
			SettingsStore.putString(this, "current_account", null);
	}

	public final Category getAccount() {
		// Reloads after the field has been lost, for example in a new process. It stays null when
		// no title is stored.
		if (currentAccount == null) {
			String k = SettingsStore.getString2(this, "current_account");
			if (k != null)
				currentAccount = FavoriteManager.getInstance(this).get(k);
		}
		return currentAccount;
	}

	/**
	 * Ids 0 to 4 refresh counter 12 as the sum of 0 to 3, and ids 5, 6, 7 and 10 refresh counter
	 * 11 as the sum of 5 to 7. Id 8 is only zeroed, and other ids are ignored. Example: with
	 * values 0 to 3 = 2, 3, 1, 4, resetting id 1 gives 12 = 2 + 0 + 1 + 4 = 7.
	 */
	public final void resetAndAggregate(int id) {
		if (id < 0 || id >= values.length)
			return;
		switch (id) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			setValue(id, 0);
			setValue(12, values[2] + values[0] + values[1] + values[3]);
			break;
		case 5:
		case 6:
		case 7:
		case 10:
			setValue(id, 0);
			setValue(11, values[5] + values[6] + values[7]);
			break;
		case 8:
			setValue(id, 0);
			break;
		}

	}

	public final void removeListener(int id, Handler h) {
		if (listeners.containsKey(id)) {
			List list = (List) listeners.get(id);
			list.remove(h);
		}
	}

	private boolean checkServiceRunning = false;

	/**
	 * Cancels the alarm and clears all notifications, then drops app-wide state. Afterwards
	 * getInstance throws and getNotificationManager returns null.
	 */
	public final void stopCheckService() {
		AppLog.debug("CaiboApp", "stopCheckService");
		PendingIntent p = buildCheckIntent();
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(p);
		notificationManager.cancelAll();
		checkServiceRunning = false;
		OlympicService.getInstance().release(this);

		instance = null;

		notificationManager = null;

		AppUpdater.getInstance();
		AppUpdater.resetInstance();

		SettingsStore.putString(this, "current_account", null);
		AppLog.release();

	}

	/**
	 * Cancels any earlier alarm first, so repeated calls leave a single schedule.
	 */
	public final void startCheckService() {
		AppLog.debug("CaiboApp", "startCheckService1");
		PendingIntent p = buildCheckIntent();
		long now = SystemClock.elapsedRealtime();
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(p);
		AppLog.debug("CaiboApp", "startCheckService2");
		SharedPreferences sp = getSharedPreferences("com.sylevo.olympic.setting", MODE_PRIVATE);
		// A missing setting uses the default of 120 seconds.
		int repeat = sp.getInt("mMessageAlert", -1);
		if (repeat == -1)
			repeat = 120;
		else {
			// alert setting index -> interval in seconds, -1 means off
			switch (repeat) {
			case 0:
				repeat = -1;
				break;
			case 1:
				repeat = 30;
				break;
			case 2:
				repeat = 120;
				break;
			case 3:
				repeat = 300;
				break;
			default:
				repeat = 120;
				break;
			}
		}

		AppLog.debug("CaiboApp", "repeat: " + repeat);

		// Index 0 means off, so the alarm stays cancelled.
		if (repeat < 0) {
			checkServiceRunning = false;
		} else {
			// Example: index 3 gives 300 s, which is 300000 ms. The first run is 300000 ms from
			// now on the elapsed-realtime clock, then every 300000 ms, waking the device.
			repeat *= 1000;
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, now + repeat, repeat, p);
			checkServiceRunning = true;
		}
	}

	/**
	 * Reflects only the last start or stop call made in this process.
	 */
	public final boolean isCheckServiceRunning() {
		return checkServiceRunning;
	}

	public final NotificationManager getNotificationManager() {
		return notificationManager;
	}

	/**
	 * Private and only ever set to true, so once set it stays set for this instance.
	 */
	private boolean pendingFlag;

	public final boolean isPendingFlagSet() {
		return pendingFlag;
	}

	public final void setPendingFlag() {
		pendingFlag = true;
	}

}
