/*
 * Runs the registration screen. onCreate wires the title-bar finish button and the three text
 * fields to onClick. A finish click validates the input, shows a progress dialog and sends the
 * name and password through OlympicService.querySimple, with registerListener as the reply
 * handler. Cancelling the dialog passes the returned sequence id to CancelRequestListener. A
 * result for request code 3 clears all three fields.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylevo.olympic.R;
import com.sylevo.olympic.service.OlympicService;

public class RegisterAcitivity extends BaseActivity implements View.OnClickListener{
    EditText userNameEdit;
    EditText passwordEdit;
    private EditText confirmPasswordEdit;
    /**
     * Built once per activity with a reference to it, and handed to the service with every
     * submission.
     */
    private MessageForwardingHandler registerListener = new RegisterHandler(this);
    ProgressDialog progressDialog;
    private Button finishButton;
    /**
     * Tests run in order and stop at the first failure, which shows a string resource and returns
     * false. The order is: no field empty, password equals confirmation, name byte length, name
     * characters, then checkPassword.
     */
    private boolean checkInput() {
        String userName = userNameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String confirm = confirmPasswordEdit.getText().toString();

        if (userName == null || userName.length() == 0 || password == null || password.length() == 0
                        || confirm == null || confirm.length() == 0) {
            showMessageRes(R.string.fullinfo);
            return false;
        }
        
        if (!password.equals(confirm)) {
            showMessageRes(R.string.inputdifferent);
            return false;
        }

        try {
            // GB2312 encodes each Chinese character as two bytes and each ASCII character as one,
            // so "ab张三" counts as 6 and fits the 4 to 16 range.
            int nameLength = userName.getBytes("gb2312").length;
            if (nameLength > 16 || nameLength < 4) {
                showMessageRes(R.string.usrename_length_limit);
                return false;
            }
        } catch(Exception e) {
            
        }
        
        // 用户名只能为～
        if (userName.matches("[0-9]+")) {
            // An all-digit name such as "12345" shows this message and then reaches the final
            // return false.
            showMessageRes(R.string.username_number_limit);
        } 
        else if (!userName.matches("[a-zA-Z0-9\u4e00-\u9fff]+")) {
            // Only ASCII letters, digits and CJK characters in U+4E00 to U+9FFF are accepted.
            showMessageRes(R.string.username_char_limit);
        }
        else {
            // A result of 0 means the password passed; any other value is a message resource id
            // and is shown directly.
            int ret = checkPassword(password);
            if (ret == 0) {
                return true;
            }
            showMessageRes(ret);
        }
        return false;
    }
    
    /**
     * Requires a non-empty string. Returns false unless the first character is a digit. Any later
     * non-digit also returns false, so every character must be a digit stepping by gapInt: "12345"
     * with 1 or "54321" with -1.
     */
    private static boolean isSequential(String string, int gapInt) {
        int i = 1;
        int first = string.charAt(0);

        if (first >= '0' && first <= '9') {
            first -= '0';
        } else {
            return false;
        }

        for (; i < string.length(); i++) {
            int value = string.charAt(i);

            if (value >= '0' && value <= '9') {
                value -= '0';
            } else {
                return false;
            }

            // For "135" with gap 1, the check stops at '3' because 3 != 1 + 1.
            if (value != first + gapInt) {
                return false;
            }

            first = value;
        }
        return true;
    }



    /**
     * Returns 0 or the resource id of the first rule that fails, so order decides the message.
     * "111" reports same_number, not length.
     */
    public static int checkPassword(String input) {
        int length = input.length();
        
        // For length 4 the pattern is "([0-9])\1{3}", which matches four copies of one digit, such
        // as "7777".
        if (input.matches("([0-9])\\1{" + (length - 1) + "}")) {
            return R.string.password_same_number;
        }
        
        // This runs before the character check, so "Ab!" reports upper case.
        if (input.matches(".*[A-Z].*")) {
            return R.string.password_upper_case;
        }
        
        if (!input.matches("[a-z0-9_]+")) {
            return R.string.password_char_limit;
        }
        
        // Sequence checks come before the length check, so "123" reports consecutive digits.
        if (isSequential(input, -1) ||
                isSequential(input, 1)) {
            return R.string.password_consecutive_number;
        }
        
        // Accepts 6 to 16 characters inclusive.
        if (length < 6 || length > 16) {
            return R.string.password_length_limit;
        }


        return 0;
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // The fields are cleared whatever the resultCode is.
        if (requestCode == 3) {
            userNameEdit.setText(null);
            passwordEdit.setText(null);
            confirmPasswordEdit.setText(null);
        }
    }




    @Override
    public void onClick(View v) {
        // The text fields share this listener, but the equals test means only the finish button
        // leads to validation.
        if (v.equals(finishButton) && checkInput()) {
            String userName = userNameEdit.getText().toString();
            String password = passwordEdit.getText().toString();

            progressDialog = ProgressDialog.show(this, getString(R.string.wait),
                    getString(R.string.registering));
    
            // The returned sequence id identifies this request, so cancelling the dialog cancels
            // only this request.
            short seqId = OlympicService.getInstance().querySimple(userName,password,registerListener);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new CancelRequestListener(seqId));
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.register);

        setLeftButton((byte) 0, R.string.back, backListener);
        layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
        setRightButton((byte) 0, R.string.finish, this);
        setTitle(R.string.register);
        finishButton = (Button) this.findViewById(R.id.titleBtnRight);
        finishButton.setOnClickListener(this);
        userNameEdit = (EditText) findViewById(R.id.nameEdit1);
        userNameEdit.setOnClickListener(this);
        passwordEdit = (EditText) findViewById(R.id.passEdit1);
        passwordEdit.setOnClickListener(this);
        confirmPasswordEdit = (EditText) findViewById(R.id.passEditok);
        confirmPasswordEdit.setOnClickListener(this);
    }

    



}
