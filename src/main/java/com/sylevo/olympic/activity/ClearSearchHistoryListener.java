/*
 * Erases the saved search history by writing null under "search_history" in SettingsStore, then
 * confirms with a short toast.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 清除搜索历史
 */
final class ClearSearchHistoryListener implements DialogInterface.OnClickListener {
    private SettingActivity activity;

    ClearSearchHistoryListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsStore.putString(activity, "search_history", null);
        Toast.makeText(activity, "搜索历史清空完毕！", Toast.LENGTH_SHORT).show();
    }
}
