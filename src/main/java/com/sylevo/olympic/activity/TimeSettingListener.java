/*
 * Time picker for push settings. A click parses the stored "H:MM" text into an hour and a minute
 * and opens a 24-hour TimePickerDialog. The picked time is formatted, shown in the TextView and
 * saved as StartTime when timeType is 0, otherwise as EndTime.
 */
package com.sylevo.olympic.activity;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

public final class TimeSettingListener implements TimePickerDialog.OnTimeSetListener, View.OnClickListener {
    private PushSettingActivity activity;
    private TextView textView;
    private int timeType;
    private String time;

    public TimeSettingListener(PushSettingActivity activity1, TextView textView1, String str, int timeType1) {
        activity = activity1;
        textView = textView1;
        time = str;
        timeType = timeType1;
    }

    @Override
    public final void onClick(View view) {
        // time must hold a colon with numbers on either side, e.g. "08:30" gives 8 and 30;
        // otherwise substring or parseInt throws.
        int hour = time.indexOf(":");
        int i = Integer.parseInt(time.substring(0, hour));
        int min = Integer.parseInt(time.substring(hour + 1, time.length()));
        TimePickerDialog dialog = new TimePickerDialog(activity, this, i, min, true);
        dialog.show();
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Storing it back in time makes the next click open the dialog at the new value.
        time = PushSettingActivity.formatTwoDigits(hourOfDay) + ":" + PushSettingActivity.formatTwoDigits(minute);
        textView.setText(time);
        if (timeType == 0) {
            SettingsStore.putString(activity, "StartTime", time);
        } else {
            SettingsStore.putString(activity, "EndTime", time);
        }
    }
}
