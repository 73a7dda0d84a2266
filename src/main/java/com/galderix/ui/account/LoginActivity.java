/*
 * Login form that checks its two fields locally and hands the request to LoginRegeditPresenter,
 * which answers through the ILoginRegisterView callbacks success and failed. A wait dialog opens
 * before each request and is closed in whichever callback arrives. Every path that calls the
 * presenter therefore relies on one of those callbacks running. On success the main screen opens
 * on the account tab and this form finishes.
 */
package com.galderix.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galderix.R;
import com.galderix.helper.UIHelper;
import com.galderix.presenters.LoginRegeditPresenter;
import com.galderix.ui.BaseActivity;
import com.galderix.ui.iview.ILoginRegisterView;

/**
 * Logs in by user name and password; success opens the main screen's account page.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ILoginRegisterView {

    private EditText mUserName, mPassword;
    private LoginRegeditPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);

        // The presenter is given this activity as its view, so its results come back through
        // success and failed below.
        mPresenter = new LoginRegeditPresenter(this);

        mUserName = (EditText) findViewById(R.id.username_edt);
        mPassword = (EditText) findViewById(R.id.password_edt);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.back_btn:
            finish();
            break;
        case R.id.forget_password:
            // This screen stays below, so a finished reset comes back here to log in.
            UIHelper.forgetPasswordActivity(this);
            break;
        case R.id.register_btn:
            // Registering logs in, so this form is not needed after it.
            UIHelper.registerActivity(this);
            finish();
            break;
        case R.id.login_btn:
            String userName = mUserName.getText().toString().trim();
            String password = mPassword.getText().toString().trim();
            // Both fields are trimmed first, so input made only of spaces counts as empty. The
            // first empty field, name before password, gets the toast, and no request is sent.
            if (TextUtils.isEmpty(userName)) {
                showToast("请输入用户名");
            } else if (TextUtils.isEmpty(password)) {
                showToast("请输入密码");
            } else {
                showWaitDialog("正在登录");
                mPresenter.login(userName, password);
            }
            break;
        }
    }

    @Override
    public void success() {
        closeWaitDialog();
        // Finishing after starting the main screen takes the login form off the back stack, so
        // pressing back on the account page does not return to it.
        UIHelper.mainActivity(this, UIHelper.FRAGMENT_MYACCOUNT);
        finish();
    }

    @Override
    public void failed(String msg) {
        closeWaitDialog();
        // The server's message is shown with a retry button. The form keeps its input, so the user
        // can edit it and submit again.
        showTipDialog("失败", msg, "重试");
    }
}
