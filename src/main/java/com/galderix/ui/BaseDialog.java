/*
 * Dialog counterpart of the activity base class. It defaults to the NoTitleDialog style, closes
 * when touched outside, and offers the same toast, wait dialog and tip dialog helpers, built on
 * the dialog's own context. The helper dialogs are created in onCreate, so the helpers must not be
 * called before that has run.
 */
package com.galderix.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.galderix.R;

public class BaseDialog extends Dialog {
    private ProgressDialog mDialog;
    private AlertDialog.Builder mTipDialog;
    
    public BaseDialog(Context context, int theme) {
        super(context, theme);
        
    }
    
    public BaseDialog(Context context) {
        // The one-argument constructor always uses the no-title style.
        this(context, R.style.NoTitleDialog);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDialog = new ProgressDialog(getContext());        
        mTipDialog = new AlertDialog.Builder(getContext());
        
        // Set after super.onCreate, so every subclass gets outside-touch closing unless it changes
        // this later.
        setCanceledOnTouchOutside(true);
    }
    
    protected void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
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
    
    protected void showTipDialog(String title, String msg, String button, DialogInterface.OnClickListener listener) {
        mTipDialog.setTitle(title).setMessage(msg).setPositiveButton(button, listener).show();
    }
}
