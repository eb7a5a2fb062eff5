/*
 * Static helpers that read and write values in the private SharedPreferences file
 * "com.sylevo.olympic.setting". Every method opens the file by that name, so all callers share one
 * store. Writers commit before returning. Missing keys read as -1 for ints, null for strings, true
 * for getBoolean and false for getBoolean2.
 */
package com.sylevo.olympic.activity;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsStore {
	public static int getInt(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"com.sylevo.olympic.setting", Context.MODE_PRIVATE);
		// An unset key returns -1, so callers cannot tell it apart from a stored -1.
		int value = sharedPreferences.getInt(key, -1);

		return value;
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences settings = context.getSharedPreferences(
				"com.sylevo.olympic.setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putInt(key, value);
		// commit writes the change synchronously, and its boolean result is ignored.
		editor.commit();
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(
				"com.sylevo.olympic.setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// A null value removes the key, so a later getString returns null, just as it would for a
		// key that was never set.
		if (value == null)
			editor.remove(key);
		else
			editor.putString(key, value);

		editor.commit();
	}

	public static void putBoolean(Context context, String key,
			boolean value) {
		SharedPreferences settings = context.getSharedPreferences(
				"com.sylevo.olympic.setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Has exactly the same effect as putBoolean.
	 */
	public static void saveBoolean(Context context, String key,
			boolean value) {
		SharedPreferences settings = context.getSharedPreferences(
				"com.sylevo.olympic.setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getBoolean(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"com.sylevo.olympic.setting", Context.MODE_PRIVATE);
		// Unset keys read as true here; getBoolean2 is the variant that reads them as false.
		boolean value = sharedPreferences.getBoolean(key, true);

		return value;
	}

	public static String getString(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"com.sylevo.olympic.setting", Context.MODE_PRIVATE);
		String value = sharedPreferences.getString(key, null);

		return value;
	}

	public static String getString2(Context context, String key) {
		return getString(context, key);
	}

	public static int getInt2(Context context, String key) {
		return getInt(context, key);
	}

	/** Like getBoolean, but an unset key reads false. */
	public static boolean getBoolean2(Context context, String key) {
		return context.getSharedPreferences("com.sylevo.olympic.setting", Context.MODE_PRIVATE).getBoolean(key, false);
	}

}
