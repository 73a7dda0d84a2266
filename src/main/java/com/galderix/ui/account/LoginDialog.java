package com.galderix.ui.account;

import android.content.Context;

import com.galderix.ui.BaseDialog;

public class LoginDialog extends BaseDialog {

    public LoginDialog(Context context) {
        super(context);
    }
}
