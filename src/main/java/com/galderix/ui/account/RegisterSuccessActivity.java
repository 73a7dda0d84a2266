/*
 * Gives two ways on after registering. Each starts another screen and then finishes this one, so
 * pressing back never returns here.
 */
package com.galderix.ui.account;

import android.os.Bundle;
import android.view.View;

import com.galderix.R;
import com.galderix.helper.UIHelper;
import com.galderix.ui.BaseActivity;

/**
 * Shown after registering (already logged in): bind the payment account now or go to the
 * account page.
 */
public class RegisterSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);
        findViewById(R.id.bind_user).setOnClickListener(this);
        findViewById(R.id.back_to_main).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.bind_user:
            // This path starts the account-binding screen through UIHelper.bingUser and does not
            // open the account page.
            UIHelper.bingUser(this);
            finish();
            break;
        case R.id.back_to_main:
            UIHelper.mainActivity(this, UIHelper.FRAGMENT_MYACCOUNT);
            finish();
            break;
        }
    }
}
