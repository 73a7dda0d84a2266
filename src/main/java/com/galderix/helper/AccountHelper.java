/*
 * Keeps the current user's login state in a process-wide singleton. Only the user name is saved,
 * in private shared preferences. setCurLogin fills every field, logout clears all fields except
 * the name, and hasLogin reads only the id.
 */
package com.galderix.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galderix.MainApplication;

public class AccountHelper {
    private static AccountHelper mHelper;

    /**
     * The instance is created on the first call; later calls return the same instance.
     */
    public static AccountHelper getInstance() {
        if (mHelper == null) {
            mHelper = new AccountHelper();
        }
        return mHelper;
    }

    private String mUserName;
    private String mId;

    private String mPhone;
    private boolean mHasBind;
    private final String KEY_USERNAME = "userName";

    private SharedPreferences mSPreferences;


    private AccountHelper() {
        mSPreferences = MainApplication.getInstance().getSharedPreferences("account", Context.MODE_PRIVATE);
        // Only the name is restored, so after a restart hasLogin is false until setCurLogin runs
        // again.
        mUserName = mSPreferences.getString(KEY_USERNAME, "");
    }

    /**
     * Persists only the user name, and writes it synchronously with commit before returning.
     */
    public void setCurLogin(String userName, String id, String phone, boolean hasBind) {
        mUserName = userName;
        mId = id;
        mPhone = phone;
        mHasBind = hasBind;

        //持久化
        mSPreferences.edit().putString(KEY_USERNAME, mUserName).commit();
    }

    public boolean hasLogin() {
        //只要mId不为空，则代表登录成功。
        return !TextUtils.isEmpty(mId);
    }

    public String getId() {
        return mId;
    }

    /**
     * Clearing mId is what makes hasLogin false; the user name stays in memory and in preferences.
     */
    public void logout() {
        mId = null;
        mPhone = "";
        mHasBind = false;
    }


    /**
     * 获取当前登录用户的用户名。
     */
    public String getUserName() {
        return mUserName;
    }

    /**
     * 更新当前用户的绑定状态
     */
    public void setBind(boolean hasBind) {
        this.mHasBind = hasBind;
    }

    /**
     * 当前用户是否已绑定
     *
     * @return true、false
     */
    public boolean hasBind() {
        return mHasBind;
    }

    /**
     * 获取当前用户的手机号
     */
    public String getPhone() {
        return mPhone;
    }


}
