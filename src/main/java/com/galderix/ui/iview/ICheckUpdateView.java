/*
 * Callbacks for an update check, delivering either the update info or a failure message.
 */
package com.galderix.ui.iview;

import com.galderix.beans.UpdateInfo;

public interface ICheckUpdateView {
	public void onCheckUpdateSuccess(UpdateInfo info);
	
	public void failed(String msg);
}
