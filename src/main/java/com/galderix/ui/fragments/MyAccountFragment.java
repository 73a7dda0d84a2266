/*
 * Shows the account screen: the logged-in user's name, whether the binding entry is still open,
 * and entries that open other screens or start an update check. One static instance is handed out
 * by getInstance and cleared in onDestroy. The same login and bind refresh runs when the view is
 * built, when the fragment is shown again and on resume, so the screen follows login changes made
 * elsewhere. An update check goes from the button through CheckUpdatePresenter back to
 * onCheckUpdateSuccess or failed, and both close the wait dialog opened before the request.
 */
package com.galderix.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galderix.R;
import com.galderix.beans.UpdateInfo;
import com.galderix.helper.AccountHelper;
import com.galderix.helper.UIHelper;
import com.galderix.presenters.CheckUpdatePresenter;
import com.galderix.ui.MainActivity;
import com.galderix.ui.account.WxDialog;
import com.galderix.ui.iview.ICheckUpdateView;

public class MyAccountFragment extends BaseFragment implements View.OnClickListener, ICheckUpdateView {

	/**
	 * Shared instance; null until first requested and null again after the instance it holds is
	 * destroyed.
	 */
	private static MyAccountFragment fragment;

	public static MyAccountFragment getInstance() {
		if (fragment == null)
			fragment = new MyAccountFragment();
		return fragment;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Let the next getInstance make a fresh fragment, so this one no longer holds the destroyed activity's views.
		if (fragment == this)
			fragment = null;
	}

	private TextView mUserName;
	private View mView;
	/**
	 * Binding entry; disabled once the account is bound, and enabled while it is not.
	 */
	private View mHuiFuBao;
	private CheckUpdatePresenter checkUpdatePresenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the container's layout params are not applied to the
		// layout's root.
		mView = inflater.inflate(R.layout.fragment_myaccount, null);
		mView.findViewById(R.id.myaccount_wytz).setOnClickListener(this);
		mView.findViewById(R.id.myaccount_zjtj).setOnClickListener(this);
		mView.findViewById(R.id.myaccount_tzjl).setOnClickListener(this);
		mView.findViewById(R.id.myaccount_wx).setOnClickListener(this);
		mView.findViewById(R.id.myaccount_gy).setOnClickListener(this);
		mView.findViewById(R.id.account_loadout).setOnClickListener(this);
		mView.findViewById(R.id.check_update).setOnClickListener(this);
		mHuiFuBao = mView.findViewById(R.id.myaccount_hhb);
		mHuiFuBao.setOnClickListener(this);

		mUserName = (TextView) mView.findViewById(R.id.username_text);
		// Only a logged-in user gets the name and bind state filled in; otherwise the layout's
		// defaults stay. A bound account disables the bind entry and hides the tip.
		if (mUserName != null && AccountHelper.getInstance().hasLogin()) {
			mUserName.setText(AccountHelper.getInstance().getUserName());
			boolean bind = AccountHelper.getInstance().hasBind();
			mHuiFuBao.setEnabled(!bind);
			mView.findViewById(R.id.tip).setVisibility(bind ? View.GONE : View.VISIBLE);
			

		}
		// The presenter reports back through the ICheckUpdateView methods below.
		checkUpdatePresenter = new CheckUpdatePresenter(this);
		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_loadout :
			AccountHelper.getInstance().logout();
			((MainActivity) getActivity()).setStatus();
			// after logout, continue to the project list
		case R.id.myaccount_wytz :
			((MainActivity) getActivity()).switchContent(ProjectsListFragment.getInstance());
			break;
		case R.id.myaccount_zjtj :
			UIHelper.accountStatistics(getActivity());
			break;
		case R.id.myaccount_tzjl :
			UIHelper.investRecords(getActivity());
			break;
		case R.id.myaccount_hhb :
			UIHelper.bingUser(getActivity());
			break;
		case R.id.myaccount_wx :
			new WxDialog(getActivity()).show();
			break;
		case R.id.myaccount_gy :
			UIHelper.about(getActivity());
			break;
		case R.id.check_update :
			try {
				// The package's own version code and name are sent to the presenter, the code as a
				// string. The wait dialog is shown only after this lookup succeeds, so a lookup
				// failure leaves no dialog open.
				PackageManager pManager = this.getActivity().getPackageManager();
				PackageInfo packInfo = pManager.getPackageInfo(this.getActivity().getPackageName(), 0);
				showWaitDialog("正在检查更新");
				checkUpdatePresenter.checkUpdate(String.valueOf(packInfo.versionCode), packInfo.versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refreshes only when the fragment becomes visible again, not when it is hidden.
		if (!hidden && mUserName != null && AccountHelper.getInstance().hasLogin()) {
			mUserName.setText(AccountHelper.getInstance().getUserName());
			boolean bind = AccountHelper.getInstance().hasBind();
			mHuiFuBao.setEnabled(!bind);
			mView.findViewById(R.id.tip).setVisibility(bind ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped while hidden; onHiddenChanged does the refresh when the fragment is shown again.
		if (!this.isHidden() && mUserName != null && AccountHelper.getInstance().hasLogin()) {
			mUserName.setText(AccountHelper.getInstance().getUserName());
			boolean bind = AccountHelper.getInstance().hasBind();
			mHuiFuBao.setEnabled(!bind);
			mView.findViewById(R.id.tip).setVisibility(bind ? View.GONE : View.VISIBLE);
		}

	}

	@Override
	public void onCheckUpdateSuccess(final UpdateInfo info) {
		this.closeWaitDialog();
		// Only the exact value "YES" means the installed version is newest; any other value, null
		// included, offers the update.
		if ("YES".equals(info.if_newest))
			new AlertDialog.Builder(this.getActivity()).setTitle("更新").setMessage("您当前版本已经是最新版！").setPositiveButton("确定", null).show();
		else
			new AlertDialog.Builder(this.getActivity()).setTitle("更新").setMessage("最新版本为" + info.version_name).setNegativeButton("取消", null)
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							// The download address is opened as sent, by whatever app handles
							// ACTION_VIEW for it.
							Uri content_url = Uri.parse(info.version_site);

							intent.setData(content_url);

							MyAccountFragment.this.startActivity(intent);
						}
					}).show();

	}

	@Override
	public void failed(String msg) {
		// The wait dialog from the update check is closed before the error text is shown as a
		// toast.
		this.closeWaitDialog();
		this.showToast(msg);
	}

}
