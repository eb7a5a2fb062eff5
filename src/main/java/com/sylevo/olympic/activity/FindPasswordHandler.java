/*
 * Handles the account lookup reply in the find-password flow. Code -1 only shows a toast saying
 * the name is unknown. Any other code reads a UserInfo2 from msg.obj, saves whichever phone and
 * mail are present to SettingsStore, notes which are missing in an "isnull" extra, shows a toast
 * chosen by the code, saves the typed user name and opens FindPasswords.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.R;
import com.sylevo.olympic.model.UserInfo2;

final class FindPasswordHandler extends MessageForwardingHandler
{
	private FindPasswordActivity activity;

	FindPasswordHandler(FindPasswordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		int code = msg.what;
		if (code == -1)
		{
			Toast.makeText(this.activity, R.string.nameinexist, Toast.LENGTH_LONG).show();
		} else
		{
			Bundle bundle = new Bundle();
			UserInfo2 user = (UserInfo2) msg.obj;
			if (user == null)
			{
				// With no user object, the extra tells FindPasswords that nothing is bound.
				bundle.putString("isnull", "nothingbind");
			} else
			{
				// The branches are chosen by which of mail and phone are non-empty; when both are
				// empty, no branch matches and the bundle carries no isnull key.
				if ((user.mail.length() != 0) && (user.phone.length() != 0))
				{
					// 都绑定了
					SettingsStore.putString(activity, "phone", user.phone);
					SettingsStore.putString(activity, "emailss", user.mail);
					bundle.putString("isnull", "");
				} else if ((user.phone.length() != 0) && (user.mail.length() == 0))
				{
					// 绑定了手机
					SettingsStore.putString(activity, "phone", user.phone);
					bundle.putString("isnull", "notemail");
				} else if ((user.mail.length() != 0) && (user.phone.length() == 0))
				{
					// 绑定了邮箱
					SettingsStore.putString(activity, "emailss", user.mail);
					bundle.putString("isnull", "notphone");
				}
			}
			Intent intent = new Intent(activity, FindPasswords.class);
			intent.putExtras(bundle);
			// Codes 0x08, 0x0803, 0x0802 and 0x0801 each pick a bind-status message; other codes
			// go through ErrorCodeMapper, and a result of 0 shows no toast.
			if (code == 0x08)
			{
				Toast.makeText(this.activity, R.string.bindstatus_nothing, Toast.LENGTH_LONG).show();
			} else if (code == 0x0803)
			{
				Toast.makeText(this.activity, R.string.bindstatux_all, Toast.LENGTH_LONG).show();
			} else if (code == 0x0802)
			{
				Toast.makeText(this.activity, R.string.bindstatus_mail, Toast.LENGTH_LONG).show();
			} else if (code == 0x0801)
			{
				Toast.makeText(this.activity, R.string.bindstatus_phone, Toast.LENGTH_LONG).show();
			} else if (code == -1)
			{
				Toast.makeText(this.activity, R.string.bindstatus_fail, Toast.LENGTH_LONG).show();
			} else
			{
				int resId = ErrorCodeMapper.getErrorMessageRes(code);
				if (resId != 0)
				{
					Toast.makeText(this.activity, resId, Toast.LENGTH_LONG).show();
				}
			}
			// 保存昵称
			SettingsStore.putString(activity, "findpasswd_nickName", this.activity.userName);
			activity.startActivity(intent);
		}
	}
}
