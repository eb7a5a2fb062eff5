/*
 * Base activity whose window is a BaseLayout: a title bar on top, with the subclass's own content
 * placed below it. onCreate turns off the window title, installs the layout and adds the activity
 * to the shared ActivityStack list, and onDestroy takes it out again. The setContentView overrides
 * put views into that layout and track the current body in customView, so layout must exist first
 * and subclasses have to call super.onCreate before them. The title-bar helpers route button setup
 * through applyButtonState, trade the progress bar against the right button, and check header tabs
 * by matching their text.
 */
package com.sylevo.olympic.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.sylevo.olympic.R;
import com.zentarex.widget.WithIconButton;

public class BaseActivity extends Activity {
	LayoutInflater inflater;

	BaseLayout layout;

	private View customView;
	public View.OnClickListener backListener = new FinishClickListener(this);
	public View.OnClickListener finishListener = new HomeClickListener(this);

	// state: 0 shows text, 1 shows an icon, 2 hides the button
	static private void applyButtonState(byte state, int resId, WithIconButton button) {
		// Values other than 0, 1 and 2 leave the button as it is. State 2 only hides it, so any
		// earlier text, icon and listener stay attached.
		switch (state) {
		case 0:
			button.setVisibility(View.VISIBLE);
			button.setText(resId);
			button.setIcon(null);
			break;
		case 1:
			button.setVisibility(View.VISIBLE);
			// The id is stored on the button as well as turned into a drawable, and the text is
			// cleared so only the icon shows.
			button.iconResId = resId;
			button.setIcon(button.getContext().getResources().getDrawable(resId));
			button.setText(null);
			break;
		case 2:
			button.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public final void setLeftButton(byte state, int resId, View.OnClickListener listener) {
		applyButtonState(state, resId, layout.leftButton);
		// The listener is set for every state, including a hidden button in state 2.
		layout.leftButton.setOnClickListener(listener);
		if (resId == R.string.back) {
			layout.leftButton.setPadding(layout.leftButton.getPaddingLeft(), layout.leftButton.getPaddingTop(), layout.leftButton.getPaddingRight(),
					layout.leftButton.getPaddingBottom());
		}
	}

	public final void showMessageRes(int messageId) {

		showAlert(getString(messageId));
	}

	public final void setBesideLeftButton(View.OnClickListener listener) {

		applyButtonState((byte) 0, R.string.main_plaza, layout.besideLeftButton);
		layout.besideLeftButton.setOnClickListener(listener);
	}

	/**
	 * Only view2 is remembered in customView. A later call, or setContentView, removes view2 but
	 * leaves the first view in the layout.
	 */
	public final void setBodyViews(View view, View view2) {
		if (customView != null) {
			layout.removeView(customView);
			customView = null;
		}
		if (view != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			layout.addView(view, params);

		}
		if (view2 != null) {

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

			layout.addView(view2, params);
			customView = view2;
		}
	}

	public final void setProgressVisible(boolean isvisable) {

		// The progress bar and the right button are shown one at a time. Hiding progress makes the
		// right button VISIBLE even if state 2 had hidden it.
		if (isvisable) {
			layout.progressBar.setVisibility(View.VISIBLE);
			layout.rightButton.setVisibility(View.GONE);
		} else {
			layout.progressBar.setVisibility(View.GONE);
			layout.rightButton.setVisibility(View.VISIBLE);
		}
	}

	public final void setRightButton(byte state, int resId, View.OnClickListener listener) {

		applyButtonState(state, resId, layout.rightButton);
		layout.rightButton.setOnClickListener(listener);
	}

	/**
	 * 设置title的text
	 * 
	 * @param text
	 */
	public final void setTitleText(String text) {

		layout.titleText.setText(text);
	}

	public final void showAlert(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		// The OK button has a null listener, so it only dismisses the dialog.
		builder.setPositiveButton(R.string.ok, null);
		builder.show();
	}

	public final void checkTab(String string) {

		// Checks the first of headTitle1 to headTitle5 whose text equals the string. headTitle6 is
		// never compared. When nothing matches, headTitle1 is checked and an error is logged.
		if (layout.headTitle1.getText().equals(string))
			layout.headTitle1.setChecked(true);
		else if (layout.headTitle2.getText().equals(string))
			layout.headTitle2.setChecked(true);
		else if (layout.headTitle3.getText().equals(string))
			layout.headTitle3.setChecked(true);
		else if (layout.headTitle4.getText().equals(string))
			layout.headTitle4.setChecked(true);
		else if (layout.headTitle5.getText().equals(string))
			layout.headTitle5.setChecked(true);
		else {
			layout.headTitle1.setChecked(true);
			Log.e("BaseActivity", "the item is not visible now~");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// This must come before any content is set, which is why it runs before the content view
		// call below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		layout = new BaseLayout(this);
		// Calls the superclass directly, because this class's own setContentView adds into layout
		// rather than replacing the window content.
		super.setContentView(layout);
		ActivityStack.getInstance().activities.add(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		ActivityStack activityStack = ActivityStack.getInstance();
		// Removal is guarded by contains, so running it a second time is harmless.
		if (activityStack.activities.contains(BaseActivity.this))
			activityStack.activities.remove(BaseActivity.this);
	}

	@Override
	public void setContentView(int layoutResId) {

		// The inflater is created on first use and reused afterwards.
		if (inflater == null)
			inflater = LayoutInflater.from(this);
		// Inflated with no parent, then handed to setContentView(View), which supplies the
		// full-size layout params.
		setContentView(inflater.inflate(layoutResId, null));
	}

	@Override
	public void setContentView(View view) {

		// Swaps out the previous body view, so repeated calls replace the content instead of
		// stacking it.
		if (customView != null) {
			layout.removeView(customView);
			customView = null;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		layout.addView(view, params);
		customView = view;
	}

	@Override
	public void setTitle(int resId) {

		// Sends the title to the title bar's text instead of the window title, which onCreate
		// turned off.
		setTitleText(getResources().getString(resId));
	}
}
