/*
 * Callbacks that deliver either the loaded account info or a failure message.
 */
package com.galderix.ui.iview;

import com.galderix.beans.AccountInfo;

public interface IAccountInfoView {
	
	public void onSuccess(AccountInfo accountInfo);
	
	public void onFailed(String msg);

}
