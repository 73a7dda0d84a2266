package com.galderix.ui;

import android.os.Bundle;
import android.view.View;

import com.galderix.R;

/**
 * Shows the platform's service agreement; the text is in the layout's string resources.
 */
public class AgreeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
