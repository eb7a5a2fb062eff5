/*
 * Edits the user's profile: head image, introduction, location and sex, with the nickname shown
 * read-only once it is set. Starting values arrive as extras written by newIntent and read back in
 * onCreate. The head image comes from the camera or the gallery through a context menu, the
 * introduction from InformationEditActivity, and the location from SetLocationActivity. Each of
 * these returns through onActivityResult, which updates the matching field and label. Saving packs
 * the fields as strings into a table and submits it through OlympicService, with a cancelable
 * progress dialog shown while saveCallback waits for the reply.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevo.olympic.LotteryTextRecord;
import com.sylevo.olympic.R;
import com.sylevo.olympic.model.ImageFileUtil;
import com.sylevo.olympic.model.ImageLoader;
import com.sylevo.olympic.service.OlympicService;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EditInfoActivity extends BaseActivity implements android.view.View.OnClickListener {

	String userId;
	private String nickName;
	byte sex;
	short taskId;

	/**
	 * These request codes match cases 1, 2 and 3 in onActivityResult; the location screen uses
	 * code 4, which is written directly where it is started.
	 */
	private int requestCamera = 1;
	private int requestGallery = 2;
	private int requestIntroduce = 3;
	private String introduce = null;
	private int	province;
	private int	city;
	/**
	 * Local path of the new head image; it stays null until a photo is taken or picked, and a null
	 * path is sent as an empty sma_image.
	 */
	private String photoPath;
	private ImageView	headImage;
	private String headUrl;
	private LinearLayout	uploadHeadLayout;
	private RelativeLayout	nickNameLayout,introduceLayout;
	private RelativeLayout	locationLayout;
	private TextView nickNameText,introduceText;
	private TextView	locationText;
	private RadioGroup	sexGroup;
	RadioButton femaleRadio;
	RadioButton maleRadio;
	
	ProgressDialog progressDialog;

	private RadioGroup.OnCheckedChangeListener sexCheckListener = new GenderChangeListener(this);

	private MessageForwardingHandler saveCallback = new SaveInfoHandler(this);

	
	/**
	 * The extra keys must match the ones onCreate reads; note that the introduction is stored
	 * under "instruction".
	 */
	public static Intent newIntent(Context context, String userid, String nickName, String introduce, int province,
			int city, byte sex, String headURL) {

		Intent intent = new Intent(context, EditInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("userid", userid);
		bundle.putString("nickname", nickName);
		bundle.putString("instruction", introduce);
		bundle.putInt("province", province);
		bundle.putInt("city", city);
		bundle.putByte("sex", sex);
		bundle.putString("headURL", headURL);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Looks up the province's entry at index province - 1, so province is 1-based; 0 would fall
	 * outside the list, which is why onCreate only names a location when both numbers are
	 * non-zero.
	 */
	private String getCityName( int city, int province) {
		SetLocationActivity setLocationActivity = new SetLocationActivity();
		List<LotteryTextRecord> cities = new ArrayList<LotteryTextRecord>();
		cities = SetLocationActivity.loadCities(this);
		return cities.get(province-1).selectResult(province, city, cities);
	}

	/**
	 * Uses the same 1-based indexing as getCityName; the province name is the title of its entry.
	 */
	private String getProvinceName( int province) {
		SetLocationActivity setLocationActivity = new SetLocationActivity();
		List<LotteryTextRecord> cities = new ArrayList<LotteryTextRecord>();
		cities = SetLocationActivity.loadCities(this);
		return cities.get(province-1).getTitle();
	}

	private void showHeadImage(String path) {
		Display display = getWindowManager().getDefaultDisplay();
		// The target box is an eighth of the display width and a tenth of its height; for example,
		// a 480 by 800 display gives 60 by 80 before toPixels converts them for decodeBitmap.
		int width = display.getWidth() / 8;
		int height = display.getHeight() / 10;
		Bitmap bitmap = ImageFileUtil.decodeBitmap(path, ImageFileUtil.toPixels(this, width), ImageFileUtil.toPixels(
				this, height));
		headImage.setVisibility(View.VISIBLE);
		headImage.setImageBitmap(bitmap);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		OlympicService.getInstance().getCurrentAccount(this);
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled, so a cancelled camera, gallery or edit screen
		// leaves every field as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: {
				// 拍照
				Bundle bundle = data.getExtras();
				Object object = bundle.get("data");
				Bitmap bitmap = (Bitmap) object;
				// After these two lines and the check below, width holds the smaller side; for
				// example, a 640 by 480 photo gives width 480 and height 640, so the crop is 480
				// by 480.
				int height = bitmap.getWidth();
				int width = bitmap.getHeight();
				if (width > height) {
					width = height;
				}
				// crop to a square from the top-left corner
				Bitmap squareBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, width);
				// The original bitmap can be recycled once the square copy exists.
				bitmap.recycle();

				String cpath = this.getCacheDir().getPath();
				photoPath = cpath + "/" + "image_tmpPhoto.jpg";
				// If the file cannot be written, photoPath is cleared, so a later save sends an
				// empty image rather than a path with no file.
				if (!ImageFileUtil.saveBitmap(squareBitmap, photoPath, Bitmap.CompressFormat.JPEG)) {
					photoPath = null;
				}
				showHeadImage(photoPath);
				// Recycled only after showHeadImage, which decodes its own bitmap from the saved
				// file.
				squareBitmap.recycle();
				break;
			}
			case 2: {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// The gallery returns a content URI; querying its DATA column gives the file path
				// that is later sent as sma_image.
				Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
				if (actualimagecursor != null && actualimagecursor.moveToFirst()) {
					// When the query returns no row, photoPath keeps its previous value.
					photoPath = actualimagecursor.getString(0);
				}
				if (actualimagecursor != null) {
					actualimagecursor.close();
				}
				showHeadImage(photoPath);
				break;
			}
			case 3: {
				introduce = data.getStringExtra("introduce");
				introduceText.setText(introduce);
				break;
			}
			case 4: {
				// Each value falls back to the current one if the location screen did not send it.
				province = data.getIntExtra("province", province);
				city = data.getIntExtra("city", city);
				String provinceName = getProvinceName(province);
				String cityName = getCityName(city, province);
				String s= provinceName + "  " + cityName;
				locationText.setText(s);
				break;
			}
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(layout.leftButton)) {
			finish();
		} else if (v.equals(layout.rightButton)) {
			// Every field is sent as a string; an unset introduction or image goes as an empty
			// string, because the table cannot take null values.
			String provinceInt = String.valueOf(province);
			String cityInt=  String.valueOf(city);
			String intSex= String.valueOf(sex);

			Hashtable<String, String> infoTable = new Hashtable<String, String>();
			infoTable.put("province", provinceInt);
			infoTable.put("city", cityInt);
			infoTable.put("sex", intSex);
			infoTable.put("signatures", introduce != null ? introduce : "");
			if (photoPath != null) {
				infoTable.put("sma_image", photoPath);
			} else {
				infoTable.put("sma_image", "");
			}

			// Any dialog from an earlier save is closed first, so only one progress dialog is on
			// screen.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
			// The returned task id is kept; the reply is delivered to saveCallback.
			taskId = OlympicService.getInstance().submitWithTable(infoTable, saveCallback);
			progressDialog = ProgressDialog.show(this, null, "保存信息中.....");
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new CancelExitListener(this));

		}
		else if (v.equals(introduceLayout)) {
			// The current introduction is handed over so the edit screen starts from it, and its
			// result returns as request code 3.
			String str = introduce;
			Intent intent = new Intent(this, InformationEditActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("introduce", str);
			intent.putExtras(bundle);
			startActivityForResult(intent, requestIntroduce);

		} else if (v.equals(uploadHeadLayout)) {
			// Opens the camera or gallery menu that onCreateContextMenu builds for this view.
			openContextMenu(uploadHeadLayout);

		} else if (v.equals(locationLayout )) {
			Intent intent1 = new Intent(this, SetLocationActivity.class);
			startActivityForResult(intent1,4);
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Intent intent;
		// The item ids 1 and 2 are the ones added in onCreateContextMenu.
		switch (item.getItemId()) {
		case 1: {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, requestCamera);
			break;
		}
		case 2: {
			Uri photoUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			intent = new Intent(Intent.ACTION_PICK, photoUri);
			startActivityForResult(intent, requestGallery);
			break;
		}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editinfo);
		Bundle bundle = this.getIntent().getExtras();
		// The extras are required: a missing bundle makes getExtras return null and this line
		// would fail.
		userId = bundle.getString("userid");
		nickName = bundle.getString("nickname");
		headUrl = bundle.getString("headURL");
		sex = bundle.getByte("sex");
		introduce = bundle.getString("instruction");
		province = bundle.getInt("province");
		city = bundle.getInt("city");
		headImage = (ImageView) findViewById(R.id.userHead);
		uploadHeadLayout = (LinearLayout) findViewById(R.id.UploadingHeadImage);
		// Registers the view so that openContextMenu in onClick can show the image menu for it.
		registerForContextMenu(uploadHeadLayout);
		introduceLayout = (RelativeLayout) findViewById(R.id.intrduceRelativeLayout);
		locationLayout = (RelativeLayout) findViewById(R.id.LocationRelativeLayout);
		nickNameLayout = (RelativeLayout)findViewById(R.id.NickNameRelativeLayout);
		nickNameText = (TextView) findViewById(R.id.NicknameTextView);
		introduceText = (TextView) findViewById(R.id.IntroduceTextView);
		locationText = (TextView) findViewById(R.id.LocationTextView);
		femaleRadio = (RadioButton) findViewById(R.id.famel);
		maleRadio = (RadioButton) findViewById(R.id.man);
		sexGroup = (RadioGroup) findViewById(R.id.sex);
		sexGroup.setOnCheckedChangeListener(sexCheckListener);
		uploadHeadLayout.setOnClickListener(this);
		introduceLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		
		ImageLoader loader = ImageLoader.getInstance(this);
		// A bitmap that is not yet loaded is replaced by the default head, and
		// ImageViewLoadCallback is given headImage for the async load.
		Bitmap bitmap = loader.getBitmap(headUrl);
		if (bitmap == null) {
			bitmap = loader.getDefaultHead();
			ImageViewLoadCallback callback = new ImageViewLoadCallback(headImage);
			loader.loadBitmap(headUrl, callback);
		}
		headImage.setImageBitmap(bitmap);
		// A nickname that is already set is shown greyed out, and only an unset nickname makes its
		// row clickable.
		if (nickName != null) {
			nickNameText.setTextColor(getResources().getColor(R.color.grey));
			nickNameText.setText(nickName);
		} else {
			nickNameLayout.setOnClickListener(this);
		}
		introduceText.setText(introduce);
		// The location label is filled only when both numbers are set, since the name lookups
		// index by province - 1.
		if (province != 0 && city != 0) {
			String s = getProvinceName(province) + "   " + getCityName(city, province);
			locationText.setText(s);
		}
		// Sex 0 and 2 both select the male button, and 1 selects female; any other value leaves
		// the radios as the layout sets them.
		if (sex==2 || sex==0) {

			maleRadio.setChecked(true);
			femaleRadio.setChecked(false);
		} else if (sex==1) {
			femaleRadio.setChecked(true);
			maleRadio.setChecked(false);
		}

		setLeftButton((byte) 0, R.string.cancel, this);
		setRightButton((byte) 0, R.string.save, this);
		setTitle(R.string.editinfo);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(getString(R.string.insert_image));
		menu.add(0, 1, 0, getString(R.string.new_image));
		menu.add(0, 2, 0, getString(R.string.old_image));
	}

}
