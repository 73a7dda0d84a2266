/*
 * Asks the server whether a newer app version exists and reports the answer to the view.
 * checkUpdate packs the version fields, getCheckCode sends them through CheckUpdateApi, and the
 * listener turns the response into onCheckUpdateSuccess or failed.
 */
package com.galderix.presenters;

import com.galderix.apis.CheckUpdateApi;
import com.galderix.beans.BaseResult;
import com.galderix.beans.ResultUpdate;
import com.galderix.helper.ErrorHelper;
import com.galderix.listeners.OnTaskListener;
import com.galderix.ui.iview.ICheckUpdateView;

import java.util.HashMap;
import java.util.Map;

public class CheckUpdatePresenter {
    private ICheckUpdateView mIView;

    public CheckUpdatePresenter(ICheckUpdateView iView) {
        this.mIView = iView;
    }

    public void checkUpdate(String version_code, String version_name) {
        Map<String, Object> params = new HashMap<>();
        params.put("version_code", version_code);
        params.put("version_name", version_name);
        // The platform is fixed to "android"; version_code and version_name are passed on as
        // unchanged strings.
        params.put("source", "android");
        getCheckCode(params);
    }

    private void getCheckCode(Map<String, Object> params) {
        CheckUpdateApi api = new CheckUpdateApi(new OnTaskListener() {
            @Override
            public void success(Object result) {
                if (result instanceof ResultUpdate) {
                    ResultUpdate rl = (ResultUpdate) result;
                    // updateInfo is forwarded without a null check, so the view receives whatever
                    // the parsed result holds; any other result type is reported through failed.
                    mIView.onCheckUpdateSuccess(rl.updateInfo);
                } else {
                    mIView.failed("暂无更新");
                }
            }

            @Override
            public void error(Object error) {
                String err = "未知异常";
                if (error != null && error instanceof BaseResult) {
                    err = ErrorHelper.checkUpdateError(
                            ((BaseResult) error).getErrorCode());
                }
                mIView.failed(err);
            }
        });
        api.execute(params);
    }
}
