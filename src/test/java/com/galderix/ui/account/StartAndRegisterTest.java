/*
 * Tests starting the app, registering through RegisterActivity and RegisterDialog, and binding the
 * payment account. fill drives the shared register form up to the agreement box: it checks that
 * the code button turns on only for a full phone number, fetches a code, and returns the phone.
 * Tests chain screens by taking the intent the last screen started (awaitStarted) and starting it
 * through the session. The agreement box is left unchecked, so each test checks it itself, or
 * leaves it as the refusal order needs.
 */
package com.galderix.ui.account;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galderix.MainApplication;
import com.galderix.R;
import com.galderix.TestSupport;
import com.galderix.helper.AccountHelper;
import com.galderix.ui.AgreeActivity;
import com.galderix.ui.BindWebViewActivity;
import com.galderix.ui.MainActivity;
import com.galderix.ui.WelComeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1, 3 and 8: start, register (activity and dialog), bind the payment account. */
@RunWith(RobolectricTestRunner.class)
public class StartAndRegisterTest extends AccountTestBase {

    @Test
    public void launcherOffersLoginRegisterAndProjectList() {
        // Resolves the launcher entry from the package manifest, so the test also checks which
        // activity starts the app.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galderix");
        assertEquals(WelComeActivity.class.getName(), launch.getComponent().getClassName());
        WelComeActivity w = session.start(WelComeActivity.class, launch);
        // The welcome screen stores itself in a static field, which loginOut later uses to close
        // it.
        assertSame(w, MainApplication.welcomeActivity);
        press(w, R.id.login);
        assertEquals(LoginActivity.class.getName(), awaitStarted(w).getComponent().getClassName());
        press(w, R.id.register);
        assertEquals(RegisterActivity.class.getName(), awaitStarted(w).getComponent().getClassName());
        press(w, R.id.brower);
        Intent list = awaitStarted(w);
        assertEquals(MainActivity.class.getName(), list.getComponent().getClassName());
        // The browse button sends extra 2; the login paths send 1.
        assertEquals(2, list.getIntExtra("key_next_fragment", 0));
        MainApplication.loginOut();
        // loginOut also finishes the stored welcome screen.
        assertTrue(w.isFinishing());
    }

    /** Fills the form up to the agreement box; returns the phone. */
    static String fill(Object form, String name, String code, String pw, String rePw) {
        // A phone no other test has used, so the code read later belongs to this form.
        String phone = TestSupport.uniquePhone();
        type(form, R.id.username_edt, name);
        // Ten digits leave the code button disabled; the full number on the next line enables it.
        type(form, R.id.phone_number_edt, phone.substring(0, 10));
        assertFalse(find(form, R.id.check_code_btn).isEnabled());
        type(form, R.id.phone_number_edt, phone);
        assertTrue(find(form, R.id.check_code_btn).isEnabled());
        press(form, R.id.check_code_btn);
        assertEquals("验证码获取成功", awaitTip());
        confirmTip();
        // A null code means type the real code just issued; a given code is typed as it is.
        type(form, R.id.check_code_edt, code != null ? code : TestSupport.lastCode(phone));
        type(form, R.id.password_edt, pw);
        type(form, R.id.re_password_edt, rePw);
        return phone;
    }

    @Test
    public void registerWithActivityThenBind() throws Exception {
        RegisterActivity a = session.start(RegisterActivity.class, null);
        String name = TestSupport.uniqueName();
        String phone = fill(a, name, null, PW, PW);
        ((CheckBox) find(a, R.id.agree_chx)).setChecked(true);
        press(a, R.id.register_btn);
        // Registration starts the success screen and finishes the form.
        Intent success = awaitStarted(a);
        assertTrue(a.isFinishing());
        assertTrue(AccountHelper.getInstance().hasLogin());
        assertEquals(name, AccountHelper.getInstance().getUserName());

        RegisterSuccessActivity s = session.start(RegisterSuccessActivity.class, success);
        press(s, R.id.bind_user);
        BingUserActivity b = session.start(BingUserActivity.class, awaitStarted(s));
        // The bind screen is filled with the phone registered above.
        assertEquals(phone, ((TextView) find(b, R.id.phone_number)).getText().toString());
        // The bind checks run in order: real name, then ID number, then the agreement box.
        refused(b, R.id.bing_btn, "请输入真实姓名");
        type(b, R.id.name_edt, "张三");
        refused(b, R.id.bing_btn, "请输入身份证号码");
        type(b, R.id.idnum_edt, "110101199001011234");
        refused(b, R.id.bing_btn, "您尚未同意示例平台网站服务协议");
        press(b, R.id.agree_text);
        AgreeActivity agree = session.start(AgreeActivity.class, awaitStarted(b));
        // Only checks that the agreement text is there, by its length.
        assertTrue(agree.getString(R.string.agree_info1).length() > 10);
        press(agree, R.id.back_btn);
        assertTrue(agree.isFinishing());

        ((CheckBox) find(b, R.id.agree_chx)).setChecked(true);
        press(b, R.id.bing_btn);
        BindWebViewActivity web = session.start(BindWebViewActivity.class, awaitStarted(b));
        assertTrue(TestSupport.browse(web).contains("binding_success"));
        assertEquals("绑定汇付宝成功！", awaitTip());
        // The bind flag is still false while the success tip is open.
        assertFalse(AccountHelper.getInstance().hasBind());
        confirmTip();
        // Confirming the tip sets the bind flag and closes the web screen.
        assertTrue(AccountHelper.getInstance().hasBind());
        assertTrue(web.isFinishing());
    }

    @Test
    public void registerFormRefusesInOrderAndShowsServerErrors() {
        // A name already taken, used for the server's refusal at the end.
        String taken = TestSupport.registerUser(PW)[0];
        AccountHelper.getInstance().logout();
        RegisterActivity a = session.start(RegisterActivity.class, null);
        refused(a, R.id.register_btn, "请输入用户名");
        type(a, R.id.phone_number_edt, TestSupport.uniquePhone());
        // The code button also checks the name first and sends nothing without it.
        refused(a, R.id.check_code_btn, "请输入用户名");
        type(a, R.id.username_edt, taken);
        // The phone is cleared so that the next refusal is for the phone.
        type(a, R.id.phone_number_edt, "");
        refused(a, R.id.register_btn, "请输入手机号");
        type(a, R.id.phone_number_edt, TestSupport.uniquePhone());
        refused(a, R.id.register_btn, "请填写验证码");
        type(a, R.id.check_code_edt, "123456");
        refused(a, R.id.register_btn, "请输入密码");
        // Seven characters with the spaces, but refused as too short, so the spaces do not count
        // toward six.
        type(a, R.id.password_edt, " abc12 ");
        refused(a, R.id.register_btn, "请输入6位及其以上密码");
        type(a, R.id.password_edt, PW);
        type(a, R.id.re_password_edt, "abc124");
        // A repeated password that differs by one character is refused before the agreement check.
        refused(a, R.id.register_btn, "两次密码输入不相同,请重新输入");
        type(a, R.id.re_password_edt, PW);
        refused(a, R.id.register_btn, "您尚未同意示例平台网站服务协议");

        // fill sets every field again with the taken name and a fresh phone, so only the server
        // can refuse.
        fill(a, taken, null, PW, PW);
        ((CheckBox) find(a, R.id.agree_chx)).setChecked(true);
        press(a, R.id.register_btn);
        assertEquals("用户名已存在", awaitTip());
        // A refused registration leaves the account logged out.
        assertFalse(AccountHelper.getInstance().hasLogin());
    }

    @Test
    public void registerDialogInMainShowsWrongCodeThenSucceeds() {
        MainActivity m = session.start(MainActivity.class, null);
        press(m, R.id.head_register);
        RegisterDialog d = (RegisterDialog) ShadowDialog.getLatestDialog();
        String name = TestSupport.uniqueName();
        // Types 000000 as the code instead of the real one.
        String phone = fill(d, name, "000000", PW, PW);
        ((CheckBox) find(d, R.id.agree_chx)).setChecked(true);
        // If the real code happens to be 000000, 111111 is typed instead, so the code sent is
        // always wrong.
        if ("000000".equals(TestSupport.lastCode(phone))) {
            type(d, R.id.check_code_edt, "111111");
        }
        press(d, R.id.register_btn);
        assertEquals("手机验证码错误", awaitTip());
        confirmTip();
        // The real code for this phone, read after the refusal.
        type(d, R.id.check_code_edt, TestSupport.lastCode(phone));
        press(d, R.id.register_btn);
        // The dialog has no activity of its own, so the success screen is started from the main
        // screen.
        Intent success = awaitStarted(m);
        assertEquals(RegisterSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertFalse(d.isShowing());
        assertEquals(name, AccountHelper.getInstance().getUserName());
        assertEquals(View.VISIBLE, m.findViewById(R.id.head_my_account).getVisibility());

        RegisterSuccessActivity s = session.start(RegisterSuccessActivity.class, success);
        press(s, R.id.back_to_main);
        // Going back to main from the success screen sends extra 1.
        assertEquals(1, awaitStarted(s).getIntExtra("key_next_fragment", 0));
    }
}
