/*
 * Loads one page of records for a project and user and hands them to the view.
 * postProjectDetailRecord builds the paging parameters, post sends them through
 * ProjectInvRecordApi, and the listener calls onLoadSuccess or onFailed on mViews.
 */
package com.galderix.presenters;

import com.galderix.apis.ProjectInvRecordApi;
import com.galderix.beans.BaseResult;
import com.galderix.beans.ResultDetailRecord;
import com.galderix.helper.ErrorHelper;
import com.galderix.listeners.OnTaskListener;
import com.galderix.ui.iview.IProjectDetailRecordView;

import java.util.HashMap;
import java.util.Map;

public class ProjectDetailRecordPresenter {
    private IProjectDetailRecordView mViews;

    public ProjectDetailRecordPresenter(IProjectDetailRecordView iView) {
        this.mViews = iView;
    }

    public void postProjectDetailRecord(String projectId, String uid, int page, int count) {
        Map<String, Object> params = new HashMap<>();
        params.put("project_id", projectId);
        params.put("user_id", uid);
        // page and count go in as Integer objects, not as strings as in ProjectsPresenter, and no
        // "cmd" key is set; the map is passed on with exactly these four keys.
        params.put("start_page", page);
        params.put("total", count);
        post(params);
    }

    private void post(Map<String, Object> params) {
        ProjectInvRecordApi api = new ProjectInvRecordApi(new OnTaskListener() {
            @Override
            public void success(Object result) {
                if (!(result instanceof ResultDetailRecord)) {
                    mViews.onFailed("参数错误");
                } else {
                    ResultDetailRecord res = (ResultDetailRecord) result;
                    mViews.onLoadSuccess(res.pdRecordInfos);
                }
            }

            @Override
            public void error(Object error) {
                String err = "未知异常";
                if (error != null && error instanceof BaseResult) {
                    // Errors are mapped with ErrorHelper.projectDetailError, the same mapping the
                    // project detail screen uses; errors that are not a BaseResult keep the
                    // default text.
                    err = ErrorHelper.projectDetailError(
                            ((BaseResult) error).getErrorCode());
                }
                mViews.onFailed(err);
            }
        });
        api.execute(params);
    }

}
