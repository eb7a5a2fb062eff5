/*
 * Handles the reply to a password reset. On success it reads the nickname saved under
 * "findpasswd_nickName", confirms with a toast and opens the login screen with that username and
 * an empty password. Codes 1538, 1539, 1542 and 1543 show a matching alert or message, and all
 * other codes are ignored.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.R;

final class ResetPasswordHandler extends MessageForwardingHandler {
    private ReSetPasswd activity;

    ResetPasswordHandler(ReSetPasswd reSetPasswd) {
        this.activity = reSetPasswd;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        int code = msg.what;
        if (code == 0) {
            String nickName = SettingsStore.getString2(this.activity, "findpasswd_nickName");
            Toast.makeText(this.activity, R.string.update_succeed, Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setClass(this.activity, LoginActivity.class);
            Bundle nb = new Bundle();
            nb.putString("username", nickName);
            // The password extra is set to an empty string rather than left out, so the login
            // screen receives both keys.
            nb.putString("password", "");
            intent.putExtras(nb);
            this.activity.startActivity(intent);
            return;
        }
        switch (code) {
            case 1538:
                this.activity.showAlert("修改失败");
                return;
            case 1539:
                this.activity.showMessageRes(R.string.code_wrong);
                return;
            case 1540:
            case 1541:
            default:
                return;
            case 1542:
                this.activity.showAlert("新密码过于简单");
                return;
            case 1543:
                this.activity.showAlert("新密码不合法");
                return;
        }
    }
}
