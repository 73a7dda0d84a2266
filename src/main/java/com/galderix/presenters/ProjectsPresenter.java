/*
 * Loads paged project lists for the view, either all projects or the investment records of one
 * user. Both queries share post, ProjectsApi and ResultProjects, and differ only in the Config.CMD
 * command and the user_id field. The listener hands the list to mViews.success together with a
 * refresh flag worked out from the page number.
 */
package com.galderix.presenters;

import com.galderix.cache.Config;
import com.galderix.apis.ProjectsApi;
import com.galderix.beans.BaseResult;
import com.galderix.beans.ResultProjects;
import com.galderix.helper.ErrorHelper;
import com.galderix.listeners.OnTaskListener;
import com.galderix.ui.iview.IProjectsListView;

import java.util.HashMap;
import java.util.Map;

public class ProjectsPresenter {
    private IProjectsListView mViews;

    public ProjectsPresenter(IProjectsListView iView) {
        this.mViews = iView;
    }

    public void queryProjects(int count, int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", Config.CMD.PROJECT_QUERY);
        params.put("total", String.valueOf(count));
        params.put("start_page", String.valueOf(page));
        // A refresh is signalled only for page 0: queryProjects(10, 0) passes true, while
        // queryProjects(10, 2) passes false.
        post(params, page == 0);
    }

    public void investRecords(String id, int count, int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", Config.CMD.PROJECT_INVEST);
        params.put("total", String.valueOf(count));
        params.put("start_page", String.valueOf(page));
        params.put("user_id", id);
        post(params, page == 0);
    }

    /**
     * isRefresh is final because the anonymous listener captures it and reports it back with the
     * list.
     */
    private void post(Map<String, Object> params, final boolean isRefresh) {
        ProjectsApi api = new ProjectsApi(new OnTaskListener() {
            @Override
            public void success(Object result) {
                if (!(result instanceof ResultProjects)) {
                    mViews.failed("参数错误");
                } else {
                    ResultProjects res = (ResultProjects) result;
                    mViews.success(res.projectInfos, isRefresh);
                }
            }

            @Override
            public void error(Object error) {
                String err = "未知异常";
                if (error != null && error instanceof BaseResult) {
                    // Both commands map errors through ErrorHelper.projectsError; other errors
                    // keep the default text.
                    err = ErrorHelper.projectsError(
                            ((BaseResult) error).getErrorCode());
                }
                mViews.failed(err);
            }
        });
        api.execute(params);
    }
}
