package com.galderix.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class URLAction {

	/**
	 * Returns true if the URL is a binding result or a "tel:" link; "tel:" links open the dialer.
	 */
	public static  boolean isAction(String text, Activity activity) {
		boolean isAction = true;
		// Markers are checked before "tel:", so either marker returns true and starts nothing.
		if (!text.contains("bangding_failed") && !text.contains("bandding_success")) {
			if (text.startsWith("tel:")) {
				// ACTION_DIAL only opens the dialer with the number; no call is placed.
				activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(text)));
			} else {
				isAction = false;
			}
		}
		return isAction;
	}
}
