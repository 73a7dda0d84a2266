/*
 * Requests a check code for a user name and phone number, either for password recovery or for
 * registration. The two public methods differ only in the "cmd" value. Both share getCheckCode,
 * which sends the map through CheckCodeApi and reports to the view.
 */
package com.galderix.presenters;

import com.galderix.apis.CheckCodeApi;
import com.galderix.beans.BaseResult;
import com.galderix.helper.ErrorHelper;
import com.galderix.listeners.OnTaskListener;
import com.galderix.ui.iview.IGetCheckCodeView;

import java.util.HashMap;
import java.util.Map;

public class GetCheckCodePresenter {
    private IGetCheckCodeView mIGetCheckCodeView;

    public GetCheckCodePresenter(IGetCheckCodeView iView) {
        this.mIGetCheckCodeView = iView;
    }

    public void getForgetCheckCode(String userName, String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", "getPwdTelCode");
        params.put("login_name", userName);
        params.put("telephone", phone);
        getCheckCode(params);
    }

    public void getRegisterCheckCode(String userName, String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", "registerTelCode");
        params.put("login_name", userName);
        params.put("telephone", phone);
        getCheckCode(params);
    }

    private void getCheckCode(Map<String, Object> params) {
        CheckCodeApi api = new CheckCodeApi(new OnTaskListener() {
            @Override
            public void success(Object result) {
                // The result object is ignored entirely, so any success callback, even one with a
                // null or unexpected result, counts as success.
                mIGetCheckCodeView.getCodeSuccess();
            }

            @Override
            public void error(Object error) {
                String err = "未知异常";
                // Only a BaseResult error is mapped through ErrorHelper.checkCodeError; anything
                // else, null included, reports the default message.
                if (error != null && error instanceof BaseResult) {
                    err = ErrorHelper.checkCodeError(
                            ((BaseResult) error).getErrorCode());
                }
                mIGetCheckCodeView.failed(err);
            }
        });
        api.execute(params);
    }
}
