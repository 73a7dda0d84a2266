/*
 * Tests logging in and resetting a forgotten password, once through LoginActivity and once through
 * LoginDialog inside MainActivity. user() gives each test a registered account that is logged out,
 * with a known name, phone and password. login and reset take the form as an Object, because
 * AccountTestBase.find serves both Activity and Dialog, so one script runs against both forms.
 * reset walks the form's checks in order, fetches a code, reads it with TestSupport.lastCode, and
 * shows a wrong code is refused before the real one changes the password. Each test then logs in
 * with the new password and follows the register link.
 */
package com.galderix.ui.account;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.galderix.R;
import com.galderix.TestSupport;
import com.galderix.helper.AccountHelper;
import com.galderix.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2 and 4: log in and reset a forgotten password, each with the activity and the dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndResetTest extends AccountTestBase {

    /** A registered user, logged out again; returns {name, phone}. */
    static String[] user() {
        // Element 0 is the name and element 1 the phone, as reset reads them.
        String[] u = TestSupport.registerUser(PW);
        // Logged out so every test begins at a login or reset form.
        AccountHelper.getInstance().logout();
        return u;
    }

    static void login(Object form, String name, String pw) {
        type(form, R.id.username_edt, name);
        type(form, R.id.password_edt, pw);
        press(form, R.id.login_btn);
    }

    /** Resets the password on an open reset form: a wrong code first, then the printed one. */
    static void reset(Object form, String[] u, String newPw) {
        // With every field blank, the first check is the user name.
        refused(form, R.id.find_password_btn, "请输入用户名");
        type(form, R.id.username_edt, u[0]);
        type(form, R.id.phone_number_edt, u[1]);
        // With name and phone filled in, the next check is the password, before the code.
        refused(form, R.id.find_password_btn, "请输入密码");
        press(form, R.id.check_code_btn);
        assertEquals("验证码获取成功", awaitTip());
        confirmTip();
        // Read only after the success tip, once the code for this phone has been issued.
        String code = TestSupport.lastCode(u[1]);
        type(form, R.id.password_edt, newPw);
        type(form, R.id.re_password_edt, newPw);
        refused(form, R.id.find_password_btn, "请填写验证码");
        // Picks a code sure to differ from the real one: 111111 when the real code is 000000, else
        // 000000.
        type(form, R.id.check_code_edt, code.equals("000000") ? "111111" : "000000");
        press(form, R.id.find_password_btn);
        assertEquals("手机验证码错误", awaitTip());
        confirmTip();
        type(form, R.id.check_code_edt, code);
        press(form, R.id.find_password_btn);
        assertEquals("密码修改成功！", awaitTip());
        confirmTip();
        // Ends logged out, so the login after reset proves the new password on its own.
        AccountHelper.getInstance().logout();
    }

    @Test
    public void loginActivityRefusesEmptyShowsWrongPasswordThenOpensAccount() {
        String[] u = user();
        LoginActivity a = session.start(LoginActivity.class, null);
        refused(a, R.id.login_btn, "请输入用户名");
        type(a, R.id.username_edt, u[0]);
        refused(a, R.id.login_btn, "请输入密码");
        // The right name with a wrong password gets the server's wrong-password tip.
        login(a, u[0], "abc999");
        assertEquals("输入密码错误", awaitTip());
        confirmTip();
        // Adding "x" makes a name no account uses.
        login(a, u[0] + "x", PW);
        assertEquals("用户名不存在", awaitTip());
        confirmTip();
        login(a, u[0], PW);
        // A successful login starts MainActivity.
        Intent main = awaitStarted(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Login sends extra 1, whereas the welcome screen's browse button sends 2.
        assertEquals(1, main.getIntExtra("key_next_fragment", 0));
        // The login activity closes itself after starting the main screen.
        assertTrue(a.isFinishing());
        assertTrue(AccountHelper.getInstance().hasLogin());
    }

    @Test
    public void loginDialogInMainShowsWrongPasswordThenRefreshesHeader() {
        String[] u = user();
        MainActivity m = session.start(MainActivity.class, null);
        // Logged out, so the account header is hidden before the dialog.
        assertEquals(View.INVISIBLE, m.findViewById(R.id.head_my_account).getVisibility());
        press(m, R.id.head_login);
        LoginDialog d = (LoginDialog) ShadowDialog.getLatestDialog();
        refused(d, R.id.login_btn, "请输入用户名");
        type(d, R.id.username_edt, u[0]);
        refused(d, R.id.login_btn, "请输入密码");
        login(d, u[0], "abc999");
        assertEquals("输入密码错误", awaitTip());
        confirmTip();
        login(d, u[0], PW);
        // The dialog closes only once the login request has succeeded.
        TestSupport.await(() -> !d.isShowing());
        assertTrue(AccountHelper.getInstance().hasLogin());
        assertEquals(View.VISIBLE, m.findViewById(R.id.head_my_account).getVisibility());
        assertEquals(View.INVISIBLE, m.findViewById(R.id.no_login_ly).getVisibility());
    }

    @Test
    public void resetWithActivityThenLogInWithNewPassword() {
        String[] u = user();
        LoginActivity a = session.start(LoginActivity.class, null);
        press(a, R.id.forget_password);
        // Starts the reset screen from the intent that the forgot-password press produced.
        ForgetPasswordActivity f = session.start(ForgetPasswordActivity.class, awaitStarted(a));
        reset(f, u, "xyz789");
        // On success the reset screen finishes, leaving the login activity.
        assertTrue(f.isFinishing());
        // The old password is now refused.
        login(a, u[0], PW);
        assertEquals("输入密码错误", awaitTip());
        confirmTip();
        login(a, u[0], "xyz789");
        assertEquals(MainActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
        assertTrue(AccountHelper.getInstance().hasLogin());

        press(a, R.id.register_btn);
        assertEquals(RegisterActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
    }

    @Test
    public void resetWithDialogThenLogInWithNewPassword() {
        String[] u = user();
        MainActivity m = session.start(MainActivity.class, null);
        press(m, R.id.head_login);
        LoginDialog d = (LoginDialog) ShadowDialog.getLatestDialog();
        press(d, R.id.forget_password);
        ForgetPasswordDialog f = (ForgetPasswordDialog) ShadowDialog.getLatestDialog();
        reset(f, u, "xyz789");
        // The reset dialog closes on success, and the login dialog below it stays open.
        assertFalse(f.isShowing());
        assertTrue(d.isShowing());
        login(d, u[0], "xyz789");
        TestSupport.await(() -> !d.isShowing());
        assertEquals(View.VISIBLE, m.findViewById(R.id.head_my_account).getVisibility());

        AccountHelper.getInstance().logout();
        press(m, R.id.head_login);
        LoginDialog again = (LoginDialog) ShadowDialog.getLatestDialog();
        press(again, R.id.register_btn);
        // The register link closes the login dialog and opens a RegisterDialog in its place.
        assertFalse(again.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RegisterDialog);
    }
}
