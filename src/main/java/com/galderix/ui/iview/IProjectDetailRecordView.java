/*
 * Callbacks that deliver either a loaded list of project detail records or a failure message.
 */
package com.galderix.ui.iview;

import com.galderix.beans.ProjectDetailRecordInfo;

import java.util.ArrayList;

public interface IProjectDetailRecordView {

	public void onLoadSuccess(ArrayList<ProjectDetailRecordInfo> records);

	public void onFailed(String msg);

}
