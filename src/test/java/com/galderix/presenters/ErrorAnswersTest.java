/*
 * Checks that requests the server refuses show the right text on each screen and web page. answer
 * builds a java.lang.reflect.Proxy for any view interface that records a callback as its method
 * name plus its first argument. One helper therefore serves the check-code, project-detail, record
 * and account views, each driven by calling its presenter. The web part starts activities from a
 * bare Activity and passes each started intent to assertFailed. assertFailed loads the page and
 * checks both the marker in the page and the alert dialog text.
 */
package com.galderix.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galderix.TestSupport;
import com.galderix.cache.Config;
import com.galderix.helper.AccountHelper;
import com.galderix.helper.UIHelper;
import com.galderix.ui.BindWebViewActivity;
import com.galderix.ui.InvWebViewActivity;
import com.galderix.ui.iview.IAccountInfoView;
import com.galderix.ui.iview.IGetCheckCodeView;
import com.galderix.ui.iview.IProjectDetailRecordView;
import com.galderix.ui.iview.IProjectDetailView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** The stand-in's refusals reach each screen's view as the presenters map them. */
@RunWith(RobolectricTestRunner.class)
public class ErrorAnswersTest {

    /**
     * The Session rule runs around every test; its setup and teardown are left to TestSupport.
     */
    @Rule
    public final TestSupport.Session session = new TestSupport.Session();

    /** Sends one request through a presenter and returns the first callback, as "method:message". */
    @SuppressWarnings("unchecked")
    private static <V> String answer(Class<V> view, Consumer<V> request) {
        // A one-element array so the proxy's handler lambda can write the result.
        final String[] got = new String[1];
        // Every call on the proxy overwrites got[0]. A call with no arguments records only the
        // method name, and a call with arguments records name, colon and the first argument.
        V v = (V) Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[] {view},
                (proxy, method, args) -> got[0] = method.getName() + (args == null ? "" : ":" + args[0]));
        request.accept(v);
        // Presenters answer asynchronously, so this waits until the first callback has set got[0].
        TestSupport.await(() -> got[0] != null);
        return got[0];
    }

    /**
     * Each case sends one request that the server refuses and compares the method name and text
     * the view receives.
     */
    @Test
    public void refusedRequestsShowTheMappedText() {
        // seed: zhangsan 13800138001, lisi 13900139002
        assertEquals("failed:手机号已注册", answer(IGetCheckCodeView.class,
                v -> new GetCheckCodePresenter(v).getRegisterCheckCode(TestSupport.uniqueName(), "13800138001")));
        // A freshly made name is not registered, so the forgot-password request fails on the name.
        assertEquals("failed:用户名不存在", answer(IGetCheckCodeView.class,
                v -> new GetCheckCodePresenter(v).getForgetCheckCode(TestSupport.uniqueName(), "13800138001")));
        // The name and the phone belong to two different seeded users, so the pair does not match.
        assertEquals("failed:手机号和用户名不匹配", answer(IGetCheckCodeView.class,
                v -> new GetCheckCodePresenter(v).getForgetCheckCode("zhangsan", "13900139002")));
        // A fresh phone number is on no account, even though the name exists.
        assertEquals("failed:手机号码不存在", answer(IGetCheckCodeView.class,
                v -> new GetCheckCodePresenter(v).getForgetCheckCode("zhangsan", TestSupport.uniquePhone())));
        // Project id "999" is not on the server; the record presenter at 166 gets the same refusal
        // for it.
        assertEquals("onFailed:项目不存在", answer(IProjectDetailView.class,
                v -> new ProjectDetailPresenter(v).queryProjectDetail("999", "")));
        assertEquals("onFailed:项目不存在", answer(IProjectDetailRecordView.class,
                v -> new ProjectDetailRecordPresenter(v).postProjectDetailRecord("999", "", 0, 15)));
        // User id "999999" has no account, so the account lookup fails on the name.
        assertEquals("onFailed:用户名不存在", answer(IAccountInfoView.class,
                v -> new AccountInfoPresenter(v).getAccountInfo("999999")));
    }

    @Test
    public void refusedWebPostsShowTheFailureDialog() throws Exception {
        // A bare activity, taken through its lifecycle by setup(), only serves as the context that
        // starts the web screens.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // wangwu (1003) is not bound; a malformed ID number is refused and leaves the account unbound.
        UIHelper.bingUser(from, "1003", "王五", "123");
        // The ID number "123" is the malformed one the server refuses.
        assertFailed(from, BindWebViewActivity.class, "binding_failed", "绑定汇付宝失败了。您重新打开试下。");
        // The refused bind must not set the bind flag.
        assertFalse(AccountHelper.getInstance().hasBind());

        // zhangsan (1001) cannot invest more than the balance.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("user_id", "1001");
        // Far above the user's balance, so the server refuses the investment.
        param.put("invest_amount", "99999999");
        param.put("project_id", "101");
        param.put("source", "android");
        InvWebViewActivity.startByPost(from, Config.URL.PROJECT_INVEST, param);
        assertFailed(from, InvWebViewActivity.class, "invest_failed", "投资失败了，您重新打开试下。");
    }

    private static void assertFailed(Activity from, Class<? extends Activity> web, String marker, String message)
            throws Exception {
        // getNextStartedActivity takes the intent the last call started, so each assertFailed must
        // follow its own start call directly.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Builds the given web activity from that intent; the page text that browse returns must
        // contain the failure marker.
        assertTrue(TestSupport.browse(Robolectric.buildActivity(web, intent).setup().get()).contains(marker));
        // The latest alert dialog is the one the web screen opened on failure.
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
