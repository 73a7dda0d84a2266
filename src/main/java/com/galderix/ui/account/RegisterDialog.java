package com.galderix.ui.account;

import android.content.Context;

import com.galderix.ui.BaseDialog;

public class RegisterDialog extends BaseDialog {

    public RegisterDialog(Context context) {
        super(context);
    }
}
