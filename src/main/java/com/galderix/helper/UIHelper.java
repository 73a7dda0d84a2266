/*
 * Static navigation helpers: each method opens one screen of the app from the given context,
 * mostly with a plain explicit Intent. mainActivity also hands the target sub-page to
 * MainActivity. The bingUser overload that takes user details posts them to a configured URL in a
 * web view instead.
 */
package com.galderix.helper;

import android.content.Context;
import android.content.Intent;

import com.galderix.cache.Config;
import com.galderix.ui.AboutActivity;
import com.galderix.ui.AccountInfoActivity;
import com.galderix.ui.AgreeActivity;
import com.galderix.ui.BindWebViewActivity;
import com.galderix.ui.MainActivity;
import com.galderix.ui.RecordActivity;
import com.galderix.ui.WelComeActivity;
import com.galderix.ui.account.BingUserActivity;
import com.galderix.ui.account.ForgetPasswordActivity;
import com.galderix.ui.account.LoginActivity;
import com.galderix.ui.account.RegisterActivity;
import com.galderix.ui.account.RegisterSuccessActivity;

import java.util.HashMap;
import java.util.Map;

public class UIHelper {

    /**
     * key：下一个要显示的页面
     */
    public final static String KEY_NEXT_FRAGMENT = "key_next_fragment";

    /**
     * Sub-page numbers passed as key to mainActivity.
     */
    public final static int FRAGMENT_MYACCOUNT = 1;
    public final static int FRAGMENT_PROJECT_LIST = 2;


    /**
     * Neither this nor the other plain launchers add FLAG_ACTIVITY_NEW_TASK, so callers pass an
     * Activity context; Android requires that flag when an activity is started from a non-Activity
     * context.
     */
    public static void registerActivity(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    public static void registerSuccess(Context context) {
        context.startActivity(new Intent(context, RegisterSuccessActivity.class));
    }


    public static void loginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
    public static void agree(Context context) {
        context.startActivity(new Intent(context, AgreeActivity.class));
    }

    public static void forgetPasswordActivity(Context context) {
        context.startActivity(new Intent(context, ForgetPasswordActivity.class));
    }

    public static void welComeActivity(Context context) {
        context.startActivity(new Intent(context, WelComeActivity.class));
    }

    /**
     * 进入我的账户详情页面
     *
     * @param context
     */
    public static void accountStatistics(Context context) {
        context.startActivity(new Intent(context, AccountInfoActivity.class));
    }

    /**
     * 进入MainActivity。
     *
     * @param context
     * @param key     代表MainActivity的子页面的序号
     * @see #FRAGMENT_MYACCOUNT
     * @see #FRAGMENT_PROJECT_LIST
     */
    public static void mainActivity(Context context, int key) {
        // The key is passed both through the static setter and as the Intent extra, with the same
        // value in each.
        MainActivity.setNextFragment(key);

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(UIHelper.KEY_NEXT_FRAGMENT, key);
        // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity in the task: screens
        // above it are closed, and it receives the Intent through onNewIntent instead of being
        // recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 进入投资记录页面
     */
    public static void investRecords(Context ctx) {
        ctx.startActivity(new Intent(ctx, RecordActivity.class));
    }

    /**
     * 进入绑定页面
     */
    public static void bingUser(Context ctx) {
        ctx.startActivity(new Intent(ctx, BingUserActivity.class));
    }

    /**
     * 进入绑定操作页面
     */
    public static void bingUser(Context ctx, String uid, String uname, String idNum) {
        // Sends uid, uname and idNum as POST parameters under the fixed keys user_id, user_name_ch
        // and id_num.
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", uid);
        params.put("user_name_ch", uname);
        params.put("id_num", idNum);
        BindWebViewActivity.startByPost(ctx, Config.URL.BING_USER, params);
    }

    /**
     * 进入关于页面
     */
    public static void about(Context ctx) {
        ctx.startActivity(new Intent(ctx, AboutActivity.class));
    }


}
