/*
 * Callbacks that deliver either one project's detail info or a failure message.
 */
package com.galderix.ui.iview;

import com.galderix.beans.ProjectDetailInfo;

public interface IProjectDetailView {

	public void onSuccess(ProjectDetailInfo detailInfo);

	public void onFailed(String msg);

}
