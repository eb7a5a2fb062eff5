/*
 * Stores the image quality chosen in a radio group under "ImagedefauQualityStr". The low, high and
 * middle buttons map to "loe_image", "high_image" and "middle_image".
 */
package com.sylevo.olympic.activity;

import android.widget.RadioGroup;

import com.sylevo.olympic.R;

final class ImageQualityListener implements RadioGroup.OnCheckedChangeListener {
    private SettingActivity activity;

    ImageQualityListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.low:
                SettingsStore.putString(activity, "ImagedefauQualityStr", "loe_image");
                break;
            case R.id.high:
                SettingsStore.putString(activity, "ImagedefauQualityStr", "high_image");
                break;
            case R.id.middle:
                SettingsStore.putString(activity, "ImagedefauQualityStr",
                        "middle_image");
                break;
            // Any other checked id leaves the stored value unchanged.
            default:
                break;
        }
    }
}
