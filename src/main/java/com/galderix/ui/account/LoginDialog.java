package com.galderix.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galderix.R;
import com.galderix.presenters.LoginRegeditPresenter;
import com.galderix.ui.BaseDialog;
import com.galderix.ui.MainActivity;
import com.galderix.ui.iview.ILoginRegisterView;

/**
 * Same login as LoginActivity, shown as a dialog; success dismisses it and, inside MainActivity,
 * refreshes the header and an open project detail.
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener, ILoginRegisterView {

    private EditText mUserName, mPassword;
    private LoginRegeditPresenter mPresenter;

    /** The context it was made with: getContext() is the dialog's themed wrapper around it. */
    private final Context mContext;

    public LoginDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);

        mPresenter = new LoginRegeditPresenter(this);

        mUserName = (EditText) findViewById(R.id.username_edt);
        mPassword = (EditText) findViewById(R.id.password_edt);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.forget_password:
            // This dialog stays open below, so a finished reset comes back here to log in.
            new ForgetPasswordDialog(mContext).show();
            break;
        case R.id.register_btn:
            dismiss();
            new RegisterDialog(mContext).show();
            break;
        case R.id.login_btn:
            String userName = mUserName.getText().toString().trim();
            String password = mPassword.getText().toString().trim();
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
        dismiss();
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).setStatus();
        }
    }

    @Override
    public void failed(String msg) {
        closeWaitDialog();
        showTipDialog("失败", msg, "重试");
    }
}
