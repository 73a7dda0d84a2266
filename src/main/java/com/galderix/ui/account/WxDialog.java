package com.galderix.ui.account;

import android.content.Context;

import com.galderix.ui.BaseDialog;

public class WxDialog extends BaseDialog {

    public WxDialog(Context context) {
        super(context);
    }
}
