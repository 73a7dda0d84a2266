/*
 * Drives login, registration, logout and password recovery against one account endpoint. Each
 * public method puts its own "cmd" and fields into a map, and account adds the source tag and
 * sends the map through AccountApi. A ResultLogin success is saved as the current login in
 * AccountHelper before the view's success() is called.
 */
package com.galderix.presenters;

import com.galderix.apis.AccountApi;
import com.galderix.beans.BaseResult;
import com.galderix.beans.ResultLogin;
import com.galderix.helper.AccountHelper;
import com.galderix.helper.ErrorHelper;
import com.galderix.listeners.OnTaskListener;
import com.galderix.ui.iview.ILoginRegisterView;

import java.util.HashMap;
import java.util.Map;

public class LoginRegeditPresenter {
    private ILoginRegisterView mILoginRegisterView;

    public LoginRegeditPresenter(ILoginRegisterView iView) {
        this.mILoginRegisterView = iView;
    }


    public void login(String userName, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", "login");
        params.put("login_name", userName);
        params.put("password", password);
        account(params);
    }

    public void register(String userName, String password, String phone, String checkCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", "appregister");
        params.put("login_name", userName);
        params.put("telephone", phone);
        params.put("password", password);
        // The confirmation field is filled from the same password, so the two always match on this
        // path.
        params.put("rep_password", password);
        params.put("telcode", checkCode);
        account(params);
    }

    public void logout(String userName) {
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", "logout");
        params.put("login_name", userName);
        // Logout goes through the same handler as login, so its success response is also expected
        // to be a ResultLogin and is written into AccountHelper.
        account(params);
    }


    public void forgetPassword(String userName, String phone, String password, String checkCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", "retrievepwd");
        params.put("login_name", userName);
        params.put("password", password);
        params.put("rep_password", password);
        params.put("telephone", phone);
        params.put("telcode", checkCode);
        account(params);
    }

    private void account(Map<String, Object> params) {
        // The source tag is added here rather than in each builder, so every account command
        // carries it; this writes into the caller's map.
        params.put("source", "android");
        AccountApi api = new AccountApi(new OnTaskListener() {
            @Override
            public void success(Object result) {
                if (result instanceof ResultLogin) {
                    ResultLogin rl = (ResultLogin) result;
                    // Only the exact string "YES" counts as bound; null or any other value,
                    // including "yes", gives false, and calling equals on the literal avoids a
                    // null dereference.
                    boolean hasBind = "YES".equals(rl.getHasBind());
                    AccountHelper.getInstance().setCurLogin(
                            rl.getName(), rl.getUid(), rl.getPhone(), hasBind);
                    mILoginRegisterView.success();
                } else {
                    mILoginRegisterView.failed("登录成功，但用户信息异常，请联系管理员");
                }
            }

            @Override
            public void error(Object error) {
                String err = "未知异常";
                if (error != null && error instanceof BaseResult) {
                    err = ErrorHelper.accountError(
                            ((BaseResult) error).getErrorCode());
                }
                mILoginRegisterView.failed(err);
            }
        });
        api.execute(params);
    }
}
