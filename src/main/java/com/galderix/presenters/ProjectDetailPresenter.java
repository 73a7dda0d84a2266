/*
 * Loads the details of one project for a user and passes them to the view. queryProjectDetail
 * fills the parameters with the command from Config.CMD, post sends them through ProjectDetailApi,
 * and the listener calls onSuccess or onFailed on mViews.
 */
package com.galderix.presenters;

import com.galderix.cache.Config;
import com.galderix.apis.ProjectDetailApi;
import com.galderix.beans.BaseResult;
import com.galderix.beans.ResultProjectDetail;
import com.galderix.helper.ErrorHelper;
import com.galderix.listeners.OnTaskListener;
import com.galderix.ui.iview.IProjectDetailView;

import java.util.HashMap;
import java.util.Map;

public class ProjectDetailPresenter {
    private IProjectDetailView mViews;

    public ProjectDetailPresenter(IProjectDetailView iView) {
        this.mViews = iView;
    }

    public void queryProjectDetail(String projectId, String uid) {
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", Config.CMD.PROJECT_DETAIL);
        params.put("project_id", projectId);
        params.put("user_id", uid);
        post(params);
    }

    private void post(Map<String, Object> params) {
        ProjectDetailApi api = new ProjectDetailApi(new OnTaskListener() {
            @Override
            public void success(Object result) {
                // A success carrying anything other than a ResultProjectDetail, null included, is
                // reported through onFailed; a matching result passes its detail on even if that
                // field is null.
                if (!(result instanceof ResultProjectDetail)) {
                    mViews.onFailed("参数错误");
                } else {
                    ResultProjectDetail res = (ResultProjectDetail) result;
                    mViews.onSuccess(res.detail);
                }
            }

            @Override
            public void error(Object error) {
                String err = "未知异常";
                // ErrorHelper.projectDetailError maps the code of a BaseResult; other errors keep
                // the default text.
                if (error != null && error instanceof BaseResult) {
                    err = ErrorHelper.projectDetailError(
                            ((BaseResult) error).getErrorCode());
                }
                mViews.onFailed(err);
            }
        });
        api.execute(params);
    }

}
