/*
 * Static helpers that convert dp to pixels and check whether the device has a connected network.
 */
package com.galderix.graphics.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtils {

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
		// density 1.5 gives 4.5, plus 0.5 is 5.0, so the result is 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 当前是否有可用网络
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null result means there is no active network, so it counts as not connected.
		return info != null && info.isConnected();
	}
}
