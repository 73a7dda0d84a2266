/*
 * Entry screen with three buttons that route to login, registration or the main screen's project
 * list. It records itself in a static field of MainApplication when created, so that other code
 * can reach it later.
 */
package com.galderix.ui;

import android.os.Bundle;
import android.view.View;

import com.galderix.MainApplication;
import com.galderix.R;
import com.galderix.helper.UIHelper;

/**
 * Launcher: log in, register or browse the project list. It stays under the screens it opens;
 * MainApplication.loginOut finishes it.
 */
public class WelComeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Set on every onCreate, so a recreated activity overwrites the reference to the old
        // instance.
        MainApplication.welcomeActivity = this;
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.brower).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.login:
            UIHelper.loginActivity(this);
            break;
        case R.id.register:
            UIHelper.registerActivity(this);
            break;
        case R.id.brower:
            // Browsing opens the main screen straight on the project list tab, with no login step.
            UIHelper.mainActivity(this, UIHelper.FRAGMENT_PROJECT_LIST);
            break;
        }
    }
}
