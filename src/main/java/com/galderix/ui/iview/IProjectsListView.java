/*
 * Callbacks that deliver either a project list with a flag telling whether more data exists, or a
 * failure message.
 */
package com.galderix.ui.iview;

import com.galderix.beans.ProjectInfo;

import java.util.List;

public interface IProjectsListView {
	public void success(List<ProjectInfo> data, boolean isMoreData);
	public void failed(String msg);
}
