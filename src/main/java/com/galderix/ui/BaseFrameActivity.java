/*
 * Base for fragment activities that adds only a short toast helper, without the dialogs of the
 * plain activity base.
 */
package com.galderix.ui;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Activity基类
 * 
 */
public class BaseFrameActivity extends FragmentActivity {
    
    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
