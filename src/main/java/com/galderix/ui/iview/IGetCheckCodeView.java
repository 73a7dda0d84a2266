/*
 * Callbacks that signal either that getting a check code succeeded or a failure message.
 */
package com.galderix.ui.iview;

public interface IGetCheckCodeView {
	
    public void getCodeSuccess();

	public void failed(String msg);
}
