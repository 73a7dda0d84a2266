/*
 * Shows a static screen whose only wired control, the back button, finishes the activity.
 */
package com.galderix.ui;

import android.os.Bundle;
import android.view.View;

import com.galderix.R;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through the switch and do nothing.
        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            break;
        }
    }
}
