/*
 * Requests the account summary of one user and passes the outcome to the view. getAccountInfo
 * builds the parameters, post sends them through AccountInfoApi, and each listener callback ends
 * in one call on mIView, either onSuccess or onFailed.
 */
package com.galderix.presenters;

import com.galderix.apis.AccountInfoApi;
import com.galderix.beans.BaseResult;
import com.galderix.beans.ResultAccountInfo;
import com.galderix.helper.ErrorHelper;
import com.galderix.listeners.OnTaskListener;
import com.galderix.ui.iview.IAccountInfoView;

import java.util.HashMap;
import java.util.Map;

public class AccountInfoPresenter {
    private IAccountInfoView mIView;

    public AccountInfoPresenter(IAccountInfoView iView) {
        this.mIView = iView;
    }

    public void getAccountInfo(String uid) {
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", "mymoney");
        params.put("user_id", uid);
        post(params);
    }

    private void post(Map<String, Object> params) {
        AccountInfoApi api = new AccountInfoApi(new OnTaskListener() {
            @Override
            public void success(Object result) {
                if (result instanceof ResultAccountInfo) {
                    ResultAccountInfo rl = (ResultAccountInfo) result;
                    // A result of the right type but with a null accountInfo falls through to the
                    // same failure as an unexpected result type.
                    if (rl.accountInfo != null) {
                        mIView.onSuccess(rl.accountInfo);
                        return;
                    }
                }
                mIView.onFailed("解析异常，请联系管理员");
            }

            @Override
            public void error(Object error) {
                String err = "未知异常";
                // Anything other than a BaseResult, null included, keeps the default message; a
                // BaseResult has its error code turned into text by ErrorHelper.accountInfoError.
                if (error != null && error instanceof BaseResult) {
                    err = ErrorHelper.accountInfoError(
                            ((BaseResult) error).getErrorCode());
                }
                mIView.onFailed(err);
            }
        });
        api.execute(params);
    }
}
