/*
 * Records the running Application as a static singleton when it is created and switches every
 * xUtils log level from one flag; a static logout clears the account and closes the stored
 * activity.
 */
package com.galderix;

import android.app.Activity;
import android.app.Application;

import com.lidroid.xutils.util.LogUtils;
import com.galderix.helper.AccountHelper;

public class MainApplication extends Application {

	private static MainApplication mInstance;
	private boolean debug = false;
	public static Activity welcomeActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		
		// debug is false and never reassigned here, so all five log levels end up disabled.
		LogUtils.allowD = debug;
		LogUtils.allowI = debug;
		LogUtils.allowW = debug;
		LogUtils.allowE = debug;
		LogUtils.allowWtf = debug;
	}

	public static MainApplication getInstance() {
		return mInstance;
	}

	public static void loginOut() {
		AccountHelper.getInstance().logout();
		// welcomeActivity is only assigned outside this class; when it is null, only the account
		// logout runs.
		if (welcomeActivity != null) {
			welcomeActivity.finish();
		}
	}
}
