/*
 * Collects extra profile data for the newest stored account before making it current. onCreate
 * shows the title of the last account returned by CaiboDao. The address row starts
 * SetLocationActivity with request code 1, and onActivityResult turns the returned province and
 * city codes into names for the address text. Save makes the account CaiboApp's current account,
 * writes both codes to SettingsStore, and returns to PerfectActivity while clearing activities
 * above it. The left title button opens BindAccountActivity.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.LotteryTextRecord;
import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.FavoriteManager;

import java.util.ArrayList;
import java.util.List;

public class AddInfoAcitivity extends BaseActivity implements View.OnClickListener {

    private Button bindButton;
    private Button saveButton;

    private TextView nicknameView;
    private TextView addressText;
    /**
     * Province and city codes are 1-based ids and stay 0 until a location is picked.
     */
    private int provinceCode = 0;
    private int cityCode = 0;
    private RelativeLayout addressLayout;
    private TextView nicknameDisplay;
    private String accountName;


    /**
     * Reloads the city list and asks the province record at index provinceId - 1 to resolve
     * cityId. provinceId must be at least 1; for example, province 3 reads index 2.
     */
    private String getCityName(int cityId, int provinceId) {
        SetLocationActivity locationActivity = new SetLocationActivity();
        List<LotteryTextRecord> _data = new ArrayList<LotteryTextRecord>();
        _data = SetLocationActivity.loadCities(this);

        return _data.get(provinceId - 1).selectResult(provinceId, cityId, _data);
    }

    /**
     * Province ids map to list index id - 1, so province 1 is the first record; an id of 0 or one
     * past the list end throws IndexOutOfBoundsException.
     */
    private String getProvinceName(int provinceId) {
        SetLocationActivity locationActivity = new SetLocationActivity();
        List<LotteryTextRecord> _data = new ArrayList<LotteryTextRecord>();
        _data = SetLocationActivity.loadCities(this);
        return _data.get(provinceId - 1).getTitle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data == null) {
                    break;
                }
                // Missing extras keep the current codes as defaults.
                provinceCode = data.getIntExtra("province", provinceCode);
                cityCode = data.getIntExtra("city", cityCode);
                String provinceInfo = getProvinceName(provinceCode);
                String cityInfo = getCityName(cityCode, provinceCode);
                addressText.setText(provinceInfo + " " + cityInfo);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(saveButton)) {
            FavoriteManager manager = FavoriteManager.getInstance(this);
            // accountName is the title read in onCreate, used here as the FavoriteManager key.
            Category accountCategory = manager.get(accountName);
            CaiboApp.getInstance().setAccount(accountCategory);

            SettingsStore.putInt(this, "province", provinceCode);
            SettingsStore.putInt(this, "city", cityCode);

            Intent intentpre = new Intent(this, PerfectActivity.class);
            intentpre.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentpre);
            finish();
        } else if (v.equals(bindButton)) {
            Intent intent = new Intent(this, BindAccountActivity.class);
            startActivity(intent);
        } else if (v.equals(addressLayout)) {
            Intent selectAddressIntent = new Intent(this, SetLocationActivity.class);
            startActivityForResult(selectAddressIntent, 1);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addinfo);

        setLeftButton((byte) 0, R.string.cancel, this);
        setRightButton((byte) 0, R.string.save, this);
        setTitle(R.string.add_userifo);

        bindButton = (Button) findViewById(R.id.titleBtnLeft);
        bindButton.setOnClickListener(this);

        saveButton = (Button) findViewById(R.id.titleBtnRight);
        saveButton.setOnClickListener(this);

        nicknameView = (TextView) findViewById(R.id.nicknameText);
        nicknameDisplay = (TextView) findViewById(R.id.nicknameText);
        addressLayout = (RelativeLayout) findViewById(R.id.adresslayout);
        addressLayout.setOnClickListener(this);

        addressText = (TextView) findViewById(R.id.addresstext1);
        // Both codes start at 0 on a new instance, so the address is normally filled later from
        // the location result.
        if (provinceCode != 0 && cityCode != 0) {
            addressText.setText(getProvinceName(provinceCode) + "   " + getCityName(cityCode, provinceCode));
        }

        CaiboDao helper = CaiboDao.getInstance();
        Category[] cazArray = helper.getAccounts(this);
        // Requires at least one stored account. The last array entry is the one whose title is
        // shown and later saved as current.
        Category categoryNew = cazArray[cazArray.length - 1];
        accountName = categoryNew.title;
        nicknameView.setText(accountName);
    }
}
