/*
 * Drives MainActivity's project list, project detail and investing, the Back key, and tel: links
 * on a web screen, all through Robolectric views. The helpers build on each other: startMain sets
 * main and list, and openFirstProject, text, click and pull all use them, so startMain must run
 * first. click, ok and back idle the main looper, so work posted by a click or key has run before
 * the next assert. Network-backed steps wait with await. The tests rely on the data the server
 * returns: a first page of 10 projects, 3 more on the next page, 15 records for the first project,
 * and a balance of 100000.00 for a new user.
 */
package com.galderix.ui;

import static com.galderix.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galderix.R;
import com.galderix.TestSupport;
import com.galderix.helper.AccountHelper;
import com.galderix.helper.UIHelper;
import com.galderix.ui.account.BingUserActivity;
import com.galderix.ui.account.LoginDialog;
import com.galderix.ui.fragments.ProjectDetailFragement;
import com.galderix.ui.fragments.ProjectsListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Project list, detail, invest, back/exit and tel: links on MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {
    @Rule
    public final TestSupport.Session session = new TestSupport.Session();
    /**
     * Set again by every startMain; holds the activity for the current scenario.
     */
    private MainActivity main;
    /**
     * Besides the projects, its count includes a header and a footer view, so an empty list would
     * still count 2.
     */
    private ListView list;

    /** Starts the main screen and waits for the first page (10 projects + header + footer). */
    private void startMain() {
        main = session.start(MainActivity.class, null);
        list = (ListView) main.findViewById(R.id.projects_list);
        // The projects load asynchronously after start, so the count is polled rather than read
        // once.
        await(() -> list.getCount() == 12);
    }

    private String text(int id) {
        // Works only for ids that resolve to a TextView in main's current layout.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Runs the work the click posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first project and waits for its figures and records. */
    private ListView openFirstProject() {
        // Position 1 is the first project, because position 0 is the list header.
        list.performItemClick(null, 1, 1);
        // The detail fragment is shown before its data arrives, so this waits for the record list
        // to exist and the project name to be filled.
        await(() -> main.findViewById(R.id.inv_record) != null && text(R.id.project_name).length() > 0);
        ListView records = (ListView) main.findViewById(R.id.inv_record);
        // The records come from their own request and can arrive after the figures.
        await(() -> records.getCount() > 0);
        return records;
    }

    /** Presses the positive button of the latest tip dialog. */
    private void ok() {
        // Works only while the latest alert dialog is the tip; a dialog opened after it would take
        // its place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pull(int action, int y) {
        // Builds a touch event at x = 50 with zero times and no meta state; only the action and y
        // matter to the pull gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, y, 0));
    }

    @Test
    public void browseRefreshAndLoadMore() {
        startMain();
        // Asks the adapter directly for the view at position 1, because rows that are not laid out
        // cannot be found by id.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("绿源农业设备采购融资", ((TextView) row.findViewById(R.id.project_name)).getText().toString());
        assertEquals("立即投资", ((TextView) row.findViewById(R.id.project_inv_btn)).getText().toString());

        // a full page: the footer loads the next one (3 more), after which it hides
        TextView footer = (TextView) list.findViewById(R.id.xlistview_footer_hint_textview);
        assertEquals("查看更多", footer.getText().toString());
        list.findViewById(R.id.xlistview_footer_content).performClick();
        // 12 plus the 3 projects of the second page gives 15.
        await(() -> list.getCount() == 15);
        // The second page holds fewer than 10 projects, so the footer hides.
        assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());

        // pulling down past the header refreshes back to the first page
        TextView hint = (TextView) list.findViewById(R.id.xlistview_header_hint_textview);
        pull(MotionEvent.ACTION_DOWN, 100);
        // A move of 30 px keeps the header in its pull state.
        pull(MotionEvent.ACTION_MOVE, 130);
        assertEquals("下拉刷新", hint.getText().toString());
        // A move of 300 px passes the release threshold, and the hint changes.
        pull(MotionEvent.ACTION_MOVE, 400);
        assertEquals("松开刷新数据", hint.getText().toString());
        // Releasing past the threshold starts the refresh, and the hint shows loading until the
        // answer comes.
        pull(MotionEvent.ACTION_UP, 400);
        assertEquals("正在加载...", hint.getText().toString());
        // The refresh replaces the two pages with the first page only, and the header hint returns
        // to its pull text.
        await(() -> list.getCount() == 12 && "下拉刷新".equals(hint.getText().toString()));
        // A full first page shows the footer again.
        assertEquals(View.VISIBLE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
    }

    @Test
    public void detailRecordsAndBalance() {
        startMain();
        ListView records = openFirstProject();
        assertEquals("绿源农业设备采购融资", text(R.id.project_name));
        assertTrue(((android.view.ViewGroup) main.findViewById(R.id.project_payment_model)).getChildCount() > 1);
        // 15 records on the first page of history.
        assertEquals(15, records.getCount());
        assertTrue(records.getChildCount() > 5); // the rows are laid out inside the scroll view

        // logged out: balance prompt, records link and invest button all ask for a login
        assertEquals("登录后可查看余额", text(R.id.project_account_left));
        for (int id : new int[] {R.id.project_account_left, R.id.record_btn, R.id.invest_btn}) {
            // Clearing the dialog record first means the dialog checked below comes from this
            // click.
            ShadowDialog.reset();
            click(id);
            assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertEquals("登录查看更多详情", text(R.id.record_btn));

        // logged in (as LoginDialog ends): the balance shows and the records page on
        TestSupport.registerUser("abc123");
        // Refreshes the header for the logged-in account without going through the dialog.
        main.setStatus();
        assertEquals(View.VISIBLE, main.findViewById(R.id.head_my_account).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.no_login_ly).getVisibility());
        // The balance and the records button both change only after their requests return.
        await(() -> "100000.00元".equals(text(R.id.project_account_left)) && "加载更多".equals(text(R.id.record_btn)));
        click(R.id.record_btn);
        // The records button now loads the next page, so the count grows past 15.
        await(() -> records.getCount() > 15);

        click(R.id.back_btn);
        assertTrue(ProjectsListFragment.getInstance().isVisible());
        // Back on the detail hides the detail fragment and shows the list again, without leaving
        // the activity.
        assertTrue(ProjectDetailFragement.getInstance().isHidden());
    }

    @Test
    public void investWhenLoggedInAndBound() throws Exception {
        TestSupport.registerUser("abc123");
        startMain();
        openFirstProject();
        BigDecimal left = new BigDecimal(text(R.id.project_investment_full_less).replace("元", ""));

        // not bound yet: the bind screen; bind through the app's web path
        click(R.id.invest_btn);
        assertEquals(BingUserActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        UIHelper.bingUser(main, AccountHelper.getInstance().getId(), "王测试", "110101199001011234");
        // Loads the bind result page that the bingUser call started; ok then confirms its tip.
        TestSupport.browse(session.start(BindWebViewActivity.class, shadowOf(main).getNextStartedActivity()));
        ok();
        // The bind flag is checked only after the tip has been confirmed.
        assertTrue(AccountHelper.getInstance().hasBind());

        click(R.id.invest_btn);
        assertEquals("请输入投资金额", ShadowToast.getTextOfLatestToast());
        // With no amount entered, only a toast shows and no activity starts.
        assertNull(shadowOf(main).getNextStartedActivity());

        ((TextView) main.findViewById(R.id.invest_money)).setText("123.45");
        click(R.id.invest_btn);
        Intent inv = shadowOf(main).getNextStartedActivity();
        assertEquals(InvWebViewActivity.class.getName(), inv.getComponent().getClassName());
        // Starts the invest page from the intent the invest button produced.
        Activity web = session.start(InvWebViewActivity.class, inv);
        assertTrue(TestSupport.browse(web).contains("invest_success"));
        assertEquals("投资成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ok();
        // Confirming the success tip finishes the web screen.
        assertTrue(web.isFinishing());

        // reopened, the project shows the record, the smaller remainder and the balance
        click(R.id.back_btn);
        ListView records = openFirstProject();
        // A new user's 100000.00 minus 123.45 is 99876.55.
        await(() -> "99876.55元".equals(text(R.id.project_account_left)));
        // BigDecimal subtraction keeps two decimals, so 123.45 taken from a remainder such as
        // 5000.00 prints "4876.55" before the unit is added.
        assertEquals(left.subtract(new BigDecimal("123.45")) + "元", text(R.id.project_investment_full_less));
        View first = records.getAdapter().getView(0, null, records);
        // The new investment is expected in the first row, position 0.
        assertEquals("123.45", ((TextView) first.findViewById(R.id.inv_money)).getText().toString());
    }

    private void back(Activity a) {
        // Only the key-down event is sent; the test expects Back to act on it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backExitAndTelLinks() {
        // logged out: Back leaves the detail for the list, then finishes
        startMain();
        openFirstProject();
        back(main);
        assertTrue(ProjectsListFragment.getInstance().isVisible());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        // Runs the Session rule's teardown by hand, so the second scenario can start another
        // MainActivity in the same test.
        session.after();

        // logged in: the first Back only warns, a second one within 2 s logs out and finishes
        TestSupport.registerUser("abc123");
        startMain();
        back(main);
        // A toast confirms the first Back was caught, and the activity stays.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        // The second Back also logs the account out.
        assertFalse(AccountHelper.getInstance().hasLogin());

        // a tel: link on a web screen opens the dialer
        Activity web = session.start(InvWebViewActivity.class,
                new Intent(main, InvWebViewActivity.class).putExtra(InvWebViewActivity.KEY_URL, "about:blank"));
        WebView webView = (WebView) web.findViewById(R.id.webview);
        // True means the app handled the URL itself instead of loading it in the WebView.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:4008001234"));
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }
}
