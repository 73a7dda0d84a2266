/*
 * Base activity that gives subclasses a short toast, one reusable progress dialog and a tip dialog
 * with a single positive button. Both dialogs are built in onCreate, so the dialog helpers only
 * work after super.onCreate has run.
 */
package com.galderix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Activity基类
 * 
 */
public class BaseActivity extends Activity {
    private ProgressDialog mDialog;
    /**
     * One builder is reused: each showTipDialog call overwrites its title, message and button and
     * then shows a new dialog.
     */
    private AlertDialog.Builder mTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDialog = new ProgressDialog(this);        
        mTipDialog = new AlertDialog.Builder(BaseActivity.this);
    }
    
    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    
    protected void showWaitDialog(String msg) {
        mDialog.setMessage(msg);
        mDialog.show();
    }
    
    protected void closeWaitDialog() {
        mDialog.dismiss();
    }
    
    protected void showTipDialog(String title, String msg, String button) {
        mTipDialog.setTitle(title).setMessage(msg).setPositiveButton(button, null).show();
    }
    
    /**
     * The listener runs when the single button is pressed; the three-argument overload passes
     * null, so there the button only dismisses.
     */
    protected void showTipDialog(String title, String msg, String button, DialogInterface.OnClickListener listener) {
        mTipDialog.setTitle(title).setMessage(msg).setPositiveButton(button, listener).show();
    }
}
