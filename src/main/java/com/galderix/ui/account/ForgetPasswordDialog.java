/*
 * Shows the forgotten-password flow inside a dialog. The check-code button requests a code with
 * user name and phone, and the submit button validates the form and sends user name, phone, new
 * password and code. Both presenters report to this dialog through getCodeSuccess, success and the
 * shared failed, each closing the wait dialog opened before the request. A successful reset
 * dismisses the dialog once the tip is confirmed.
 */
package com.galderix.ui.account;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.galderix.R;
import com.galderix.presenters.GetCheckCodePresenter;
import com.galderix.presenters.LoginRegeditPresenter;
import com.galderix.ui.BaseDialog;
import com.galderix.ui.iview.IGetCheckCodeView;
import com.galderix.ui.iview.ILoginRegisterView;

public class ForgetPasswordDialog extends BaseDialog implements View.OnClickListener, ILoginRegisterView,
        IGetCheckCodeView, TextWatcher {

    private EditText mUserName, mPassword, mRePassword, mPhone, mCheckCode;
    private LoginRegeditPresenter mPresenter;
    private GetCheckCodePresenter mCheckCodePresenter;
    /**
     * Enabled only while the phone field holds at least 11 characters; see afterTextChanged.
     */
    private View getCheckCodeBtn;

    public ForgetPasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_forget_password);
        findViewById(R.id.find_password_btn).setOnClickListener(this);
        getCheckCodeBtn = findViewById(R.id.check_code_btn);
        getCheckCodeBtn.setOnClickListener(this);

        mPresenter = new LoginRegeditPresenter(this);
        mCheckCodePresenter = new GetCheckCodePresenter(this);

        mUserName = (EditText) findViewById(R.id.username_edt);
        mPassword = (EditText) findViewById(R.id.password_edt);
        mRePassword = (EditText) findViewById(R.id.re_password_edt);

        mPhone = (EditText) findViewById(R.id.phone_number_edt);
        // Watches the phone field so the code button tracks its length.
        mPhone.addTextChangedListener(this);
        mCheckCode = (EditText) findViewById(R.id.check_code_edt);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Requires a user name and phone number before a code is requested; both are trimmed.
        case R.id.check_code_btn:
            String phone = mPhone.getText().toString().trim();
            String userName = mUserName.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                showToast("请输入用户名");
            } else if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号");
            } else {
                showWaitDialog("正在获取验证码");
                mCheckCodePresenter.getForgetCheckCode(userName, phone);
            }
            break;
        case R.id.find_password_btn:
            forgetPassword();
            break;
        }
    }

    /**
     * Checks stop at the first failure in this order: user name, phone, password present, password
     * length at least 6 after trimming, the two password fields equal, then the code. A password
     * "12345" is rejected for length before the repeat is checked.
     */
    private void forgetPassword() {
        String userName = mUserName.getText().toString().trim();
        String checkCode = mCheckCode.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        String rePassword = mRePassword.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            showToast("请输入用户名");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
        } else if (password.length() < 6) {
            showToast("请输入6位及其以上密码");
        } else if (!password.equals(rePassword)) {
            showToast("两次密码输入不相同,请重新输入");
        } else if (TextUtils.isEmpty(checkCode)) {
            showToast("请填写验证码");
        } else {
            showWaitDialog("正在找回密码");
            mPresenter.forgetPassword(userName, phone, password, checkCode);
        }
    }

    @Override
    public void success() {
        closeWaitDialog();
        showTipDialog("成功", "密码修改成功！", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
    }

    @Override
    public void failed(String msg) {
        closeWaitDialog();
        showTipDialog("失败", msg, "重试");
    }

    @Override
    public void getCodeSuccess() {
        closeWaitDialog();
        showTipDialog("成功", "验证码获取成功", "确定");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Untrimmed length, so 11 characters of any kind enable the button and deleting below 11
        // disables it again.
        getCheckCodeBtn.setEnabled(s.toString().length() >= 11);
    }
}
