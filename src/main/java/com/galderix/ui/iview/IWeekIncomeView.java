/*
 * Callbacks that signal either that week income was fetched, passing no data, or a failure
 * message.
 */
package com.galderix.ui.iview;

public interface IWeekIncomeView {

	public void getWeekIncomeSuccess();

	public void onFailed(String msg);

}
