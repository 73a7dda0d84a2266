/*
 * Gives fragments shared helpers for a short toast, one reusable progress dialog and a tip dialog
 * with a single positive button. Both dialogs are built in onCreate from the host activity, so the
 * show and close helpers work only after onCreate has run.
 */
package com.galderix.ui.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

public class BaseFragment extends Fragment {
	private ProgressDialog mDialog;
	private AlertDialog.Builder mTipDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDialog = new ProgressDialog(getActivity());
		mTipDialog = new AlertDialog.Builder(getActivity());
	}

	protected void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	protected void showWaitDialog(String msg) {
		mDialog.setMessage(msg);
		mDialog.show();
	}

	protected void closeWaitDialog() {
		mDialog.dismiss();
	}
	
	
	protected void showTipDialog(String title, String msg, String button) {
		// The builder is shared, so each call overwrites the previous title, message and button
		// before building and showing a new dialog.
		mTipDialog.setTitle(title).setMessage(msg).setPositiveButton(button, null).show();
	}
	
	protected void showTipDialog(String title, String msg, String button, DialogInterface.OnClickListener listener) {
		mTipDialog.setTitle(title).setMessage(msg).setPositiveButton(button, listener).show();
	}
	
	
}
