/*
 * Dialog that shows an inflated layout and closes on any tap on that layout's root view.
 */
package com.galderix.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.galderix.R;
import com.galderix.ui.BaseDialog;

/**
 * 微信公众号，点击关闭
 */
public class WxDialog extends BaseDialog implements View.OnClickListener {

    public WxDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null parent ignores the root's layout_* attributes. The root view is
        // kept in a local so it can take the click listener.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wx, null);
        setContentView(view);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
