/*
 * Picks one of three reading modes and turns a preview option on or off. Choices are made by
 * tapping rows, because the radio buttons and checkbox are not clickable themselves. Each tap
 * stores the choice in SettingsStore under "readmode" or "showpreivewweibo". onCreate restores
 * both values and defaults to "readmode_img".
 */
package com.sylevo.olympic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.sylevo.olympic.R;

public class ReadingModelActivity extends BaseActivity implements View.OnClickListener
{
    private RelativeLayout classicsLayout;
    private RelativeLayout textLayout;
    private RelativeLayout previewLayout;
    private RelativeLayout showPreviewLayout;
    private RadioButton previewRadio;
    private RadioButton classicsRadio;
    private RadioButton textRadio;
    private CheckBox previewCheckBox;

    /**
     * Clears all three radios, then checks the one for the mode, so exactly one is set. An unknown
     * mode string leaves none checked.
     */
    private void selectReadMode(String mode)
    {
        previewRadio.setChecked(false);
        textRadio.setChecked(false);
        classicsRadio.setChecked(false);

        if (mode.equals("readmode_classical"))
        {
            classicsRadio.setChecked(true);
        }
        else if (mode.equals("readmode_img"))
        {
            previewRadio.setChecked(true);
        }
        else if (mode.equals("readmode_txt"))
        {
            textRadio.setChecked(true);
        }

    }

    public void onClick(View v)
    {
        // Separate if blocks rather than else-if. Each view matches at most one of them, so each
        // tap does one thing.
        if (v.equals(previewLayout))
        {
            selectReadMode("readmode_img");
            SettingsStore.putString(ReadingModelActivity.this, "readmode", "readmode_img");
        }

        if (v.equals(classicsLayout))
        {
            selectReadMode("readmode_classical");
            SettingsStore.putString(ReadingModelActivity.this, "readmode", "readmode_classical");
        }

        if (v.equals(textLayout))
        {
            selectReadMode("readmode_txt");
            SettingsStore.putString(ReadingModelActivity.this, "readmode", "readmode_txt");
        }
        if (v.equals(showPreviewLayout))
        {
            // The checkbox is not clickable, so this row tap is the only way its state and the
            // stored boolean change.
            previewCheckBox.setChecked(previewCheckBox.isChecked() ? false : true);
            SettingsStore.putBoolean(ReadingModelActivity.this, "showpreivewweibo", previewCheckBox.isChecked());
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.readingmodel);
        setLeftButton((byte) 0, R.string.back, backListener);
        layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
        setRightButton((byte) 2, -1, null);
        setTitle(R.string.reading_model);
        previewRadio = (RadioButton) findViewById(R.id.previewradiobtn);
        classicsRadio = (RadioButton) findViewById(R.id.classicsradiobtn);
        textRadio = (RadioButton) findViewById(R.id.textradiobtn);

        // Disabling direct clicks sends every tap to the parent row's listener, which keeps the UI
        // and the stored value in step.
        previewRadio.setClickable(false);
        classicsRadio.setClickable(false);
        textRadio.setClickable(false);

        previewCheckBox = (CheckBox) findViewById(R.id.preview_on_off_choice);
        previewCheckBox.setClickable(false);

        previewLayout = (RelativeLayout) findViewById(R.id.previewlayout);
        previewLayout.setOnClickListener(this);

        classicsLayout = (RelativeLayout) findViewById(R.id.classicslayout);
        classicsLayout.setOnClickListener(this);

        textLayout = (RelativeLayout) findViewById(R.id.textlayout);
        textLayout.setOnClickListener(this);

        showPreviewLayout = (RelativeLayout) findViewById(R.id.show_preview_layout);
        showPreviewLayout.setOnClickListener(this);

        // Read once on entry. Later changes go straight to SettingsStore from onClick.
        boolean showPreviewWeibo = SettingsStore.getBoolean2(ReadingModelActivity.this, "showpreivewweibo");
        previewCheckBox.setChecked(showPreviewWeibo);

        String mode = SettingsStore.getString2(ReadingModelActivity.this, "readmode");

        // With no stored mode, the image mode is shown as selected but is not written back until a
        // row is tapped.
        if (mode == null)
        {
            mode = "readmode_img";
        }
        selectReadMode(mode);

    }

}
