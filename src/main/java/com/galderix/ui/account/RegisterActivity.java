/*
 * Registration screen that runs two requests. GetCheckCodePresenter asks the server to send an SMS
 * check code to the entered phone, and LoginRegeditPresenter then registers using that code. Each
 * presenter calls back into this activity through its view interface: getCodeSuccess for the code
 * and success for registering, with failed shared by both. A text watcher on the phone field
 * enables the check-code button only when the field holds eleven or more characters. The register
 * button runs register(), which validates the whole form before sending anything.
 */
package com.galderix.ui.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galderix.R;
import com.galderix.helper.UIHelper;
import com.galderix.presenters.GetCheckCodePresenter;
import com.galderix.presenters.LoginRegeditPresenter;
import com.galderix.ui.BaseActivity;
import com.galderix.ui.iview.IGetCheckCodeView;
import com.galderix.ui.iview.ILoginRegisterView;

/**
 * Registers by user name, phone, SMS check code and password; success (which also logs in) opens
 * RegisterSuccessActivity.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, ILoginRegisterView,
        IGetCheckCodeView, TextWatcher {

    private EditText mUserName, mPassword, mRePassword, mPhone, mCheckCode;
    private CheckBox mAgree;
    private LoginRegeditPresenter mPresenter;
    private GetCheckCodePresenter mCheckCodePresenter;
    /**
     * Kept as a field because afterTextChanged enables or disables it on every edit of the phone
     * field.
     */
    private View getCheckCodeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);
        findViewById(R.id.agree_text).setOnClickListener(this);
        getCheckCodeBtn = findViewById(R.id.check_code_btn);
        getCheckCodeBtn.setOnClickListener(this);

        // Both presenters take this activity as their view, so their results run success,
        // getCodeSuccess and failed below.
        mPresenter = new LoginRegeditPresenter(this);
        mCheckCodePresenter = new GetCheckCodePresenter(this);

        mUserName = (EditText) findViewById(R.id.username_edt);
        mPassword = (EditText) findViewById(R.id.password_edt);
        mRePassword = (EditText) findViewById(R.id.re_password_edt);
        mAgree = (CheckBox) findViewById(R.id.agree_chx);

        mPhone = (EditText) findViewById(R.id.phone_number_edt);
        mPhone.addTextChangedListener(this);
        mCheckCode = (EditText) findViewById(R.id.check_code_edt);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.back_btn:
            finish();
            break;
        case R.id.agree_text:
            UIHelper.agree(this);
            break;
        case R.id.check_code_btn:
            // A code request needs only the name and the phone, checked in that order after
            // trimming; the password fields and the agreement box are not checked yet.
            String phone = mPhone.getText().toString().trim();
            String userName = mUserName.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                showToast("请输入用户名");
            } else if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号");
            } else {
                showWaitDialog("正在获取验证码");
                mCheckCodePresenter.getRegisterCheckCode(userName, phone);
            }
            break;
        case R.id.register_btn:
            register();
            break;
        }
    }

    private void register() {
        // Empty fields first, then password length (after trimming), the repeat, the agreement box.
        String userName = mUserName.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String checkCode = mCheckCode.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        String rePassword = mRePassword.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            showToast("请输入用户名");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (TextUtils.isEmpty(checkCode)) {
            showToast("请填写验证码");
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
        } else if (password.length() < 6) {
            showToast("请输入6位及其以上密码");
        } else if (!password.equals(rePassword)) {
            showToast("两次密码输入不相同,请重新输入");
        } else if (!mAgree.isChecked()) {
            showToast("您尚未同意示例平台网站服务协议");
        } else {
            showWaitDialog("正在注册");
            // The presenter takes name, password, phone and code, an order that differs from the
            // order of the form's fields.
            mPresenter.register(userName, password, phone, checkCode);
        }
    }

    @Override
    public void success() {
        closeWaitDialog();
        // Finishing after opening the success screen removes the filled-in form, so pressing back
        // there does not return to it.
        UIHelper.registerSuccess(this);
        finish();
    }

    /**
     * The only failure callback here, so it closes the wait dialog for either request.
     */
    @Override
    public void failed(String msg) {
        closeWaitDialog();
        showTipDialog("失败", msg, "重试");
    }

    @Override
    public void getCodeSuccess() {
        closeWaitDialog();
        // This only confirms that the code was requested. The user still has to type the received
        // code into the check-code field before registering.
        showTipDialog("成功", "验证码获取成功", "确定");
    }

    /**
     * Only afterTextChanged does anything; this method and onTextChanged are empty to satisfy
     * TextWatcher.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts the raw, untrimmed characters of the whole field: typing the eleventh digit of
        // 12345678901 enables the button, deleting one disables it again, and spaces count toward
        // the total.
        getCheckCodeBtn.setEnabled(s.toString().length() >= 11);
    }
}
