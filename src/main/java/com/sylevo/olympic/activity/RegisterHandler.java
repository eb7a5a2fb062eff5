/*
 * Handles the outcome of registration for RegisterAcitivity. postEvent saves the entered
 * credentials and records the returned Category in FavoriteManager before forwarding the event.
 * handleMessage treats msg.what as a result code: 0 stores the account and opens the binding
 * screen, and any other code shows a mapped error toast. Both methods dismiss the activity's
 * progress dialog.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.FavoriteManager;

final class RegisterHandler extends MessageForwardingHandler {
	private RegisterAcitivity activity;

	RegisterHandler(RegisterAcitivity acitivity) {
		this.activity = acitivity;
	}

	public final void postEvent(int type, int key, int optional, Object obj) {
		// obj is cast before the type is checked, so every event passed here must carry a Category
		// or null, or the cast throws ClassCastException.
		Category category = (Category) obj;

		switch (type) {
		case 0:
			activity.progressDialog.dismiss();
			if (category != null) {
				String regName = activity.userNameEdit.getText().toString();
				String regPass = activity.passwordEdit.getText().toString();

				SettingsStore.putString(activity, "regid", category.key);
				SettingsStore.putString(activity, "regname", regName);
				SettingsStore.putString(activity, "regpass", regPass);

				// The saved password is also kept on the category as its icon, and the entry is
				// then replaced by title if FavoriteManager already holds it, or added otherwise.
				category.selected = false;
				category.icon = regPass;
				FavoriteManager manager = FavoriteManager.getInstance(activity);
				if (manager.contains(category.title)) {
					manager.update(category.title, category);
				} else {
					manager.add(category);
				}
			}
			// Type 0 still reaches the superclass even when category is null.
			super.postEvent(type, key, optional, obj);
			break;
		default:
			super.postEvent(type, key, optional, obj);
			break;
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		int errorCode = msg.what;
		int errorMessageRes = 0;

		activity.progressDialog.dismiss();
		if (errorCode == 0) {
			CaiboApp caiboApp = CaiboApp.getInstance();
			Category category = (Category) msg.obj;
			caiboApp.setAccount(category);
			
			Intent intent = new Intent(activity, BindAccountActivity.class);
			// Request code 3 identifies this result when the bind screen returns to the activity.
			activity.startActivityForResult(intent, 3);
			
			Toast.makeText(activity, R.string.register_succeed, Toast.LENGTH_LONG).show();
		} else {
			switch (errorCode) {
			case 513:{
				errorMessageRes = ErrorCodeMapper.getErrorMessageRes(513);
				break;
			}
			case 515:
				// For 515 and 516 the user name text is also selected so it can be retyped.
				activity.userNameEdit.selectAll();
				errorMessageRes = ErrorCodeMapper.getErrorMessageRes(515);
				break;

			case 516:
				activity.userNameEdit.selectAll();
				errorMessageRes = ErrorCodeMapper.getErrorMessageRes(516);
				break;

			case 517:{
				errorMessageRes = ErrorCodeMapper.getErrorMessageRes(517);
				break;
			}
			default:
				errorMessageRes = ErrorCodeMapper.getErrorMessageRes(errorCode);
			}

			// When the mapper returns 0, no toast is shown.
			if (errorMessageRes != 0) {
				Toast.makeText(activity, errorMessageRes, Toast.LENGTH_LONG).show();
			}
		}

	}
}
