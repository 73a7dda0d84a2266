/*
 * Callbacks for login or registration, giving either a bare success signal or a failure message.
 */
package com.galderix.ui.iview;

public interface ILoginRegisterView{
	void success();
	
	void failed(String msg);
}
