/*
 * Robolectric tests that log in through the app's own presenter against the backend, then drive
 * the account fragment of MainActivity and the statistics, records and about screens by clicking
 * real views and checking which activity, dialog or fragment follows. Each test logs in or
 * registers first, so the login state in the AccountHelper singleton is set before any screen
 * starts. Screens are started through the session rule, and results that arrive asynchronously are
 * polled with TestSupport.await. Fragment visibility is read from the ProjectsListFragment and
 * MyAccountFragment singletons. Private view state of the chart is read by reflection through the
 * field helper.
 */
package com.galderix.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galderix.R;
import com.galderix.TestSupport;
import com.galderix.cache.Config;
import com.galderix.graphics.base.PointView;
import com.galderix.graphics.base.TextChart;
import com.galderix.graphics.chart.ChartCanvas;
import com.galderix.graphics.chart.Param;
import com.galderix.helper.AccountHelper;
import com.galderix.helper.UIHelper;
import com.galderix.presenters.LoginRegeditPresenter;
import com.galderix.ui.AboutActivity;
import com.galderix.ui.AccountInfoActivity;
import com.galderix.ui.MainActivity;
import com.galderix.ui.RecordActivity;
import com.galderix.ui.account.BingUserActivity;
import com.galderix.ui.account.WxDialog;
import com.galderix.ui.iview.ILoginRegisterView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

/** Jobs 9-12: the account page, its statistics with the income chart, the investment records and the update check. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {
    /** lisi in stubs/backend/seed.json: bound as 李四, balance 80000, 16 investments (oldest: 金穗粮油收购周转, 15000). */
    static final String LISI = "lisi", LISI_PW = "lisi2024";
    /**
     * Every activity in these tests is started or added through this rule, none through
     * Robolectric directly.
     */
    @Rule
    public final TestSupport.Session session = new TestSupport.Session();

    /**
     * The extra asks MainActivity to open on the account fragment, so the account views can be
     * read without first clicking a tab.
     */
    private MainActivity accountPage() {
        return session.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(UIHelper.KEY_NEXT_FRAGMENT, UIHelper.FRAGMENT_MYACCOUNT));
    }

    /**
     * The anonymous view writes "ok" or the failure message into a one-slot array, because the
     * callbacks cannot assign a local variable. The await polls until the slot is filled, and the
     * assert then fails the test with the server's message when login is refused.
     */
    private static void login(String name, String password) {
        final String[] out = new String[1];
        new LoginRegeditPresenter(new ILoginRegisterView() {
            public void success() { out[0] = "ok"; }
            public void failed(String msg) { out[0] = msg; }
        }).login(name, password);
        TestSupport.await(() -> out[0] != null);
        assertEquals("ok", out[0]);
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView, and
     * NullPointerException if the id is not in the layout.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what was
     * started since the previous call. It gives null when nothing was started.
     */
    private static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Whether some TextView under root shows this text. */
    private static boolean shows(View root, String text) {
        // The search is depth first, and the text must match a TextView's whole text. Buttons also
        // count, since they extend TextView.
        if (root instanceof TextView) return text.equals(((TextView) root).getText().toString());
        if (!(root instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
            if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * getDeclaredField looks only at the object's runtime class, so a field declared in a
     * superclass gives NoSuchFieldException. The cast to T is unchecked, so a wrong type fails
     * only where the caller uses the value.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    @Test
    public void accountPageShowsTheUserAndStartsEachEntry() {
        login(LISI, LISI_PW);
        MainActivity main = accountPage();
        assertEquals(LISI, text(main, R.id.username_text));
        // For a user who is already bound, the bind tip is hidden and the bind entry is disabled.
        assertEquals(View.GONE, main.findViewById(R.id.tip).getVisibility());
        assertFalse(main.findViewById(R.id.myaccount_hhb).isEnabled());

        // Each click is followed by started(), which consumes that click's intent, so the next
        // check cannot see a stale one.
        main.findViewById(R.id.myaccount_zjtj).performClick();
        assertEquals(AccountInfoActivity.class.getName(), started(main));
        main.findViewById(R.id.myaccount_tzjl).performClick();
        assertEquals(RecordActivity.class.getName(), started(main));
        main.findViewById(R.id.myaccount_gy).performClick();
        assertEquals(AboutActivity.class.getName(), started(main));
        // Robolectric only records a started intent and does not launch it, so the about screen is
        // started here by hand.
        AboutActivity about = session.start(AboutActivity.class, null);
        assertTrue(shows(about.getWindow().getDecorView(), about.getString(R.string.about_detail)));
        about.findViewById(R.id.back_btn).performClick();
        assertTrue(about.isFinishing());

        main.findViewById(R.id.myaccount_wx).performClick();
        // The dialog is taken as the latest dialog shown, so no other dialog may open between the
        // click and this line.
        Dialog wx = ShadowDialog.getLatestDialog();
        assertTrue(wx instanceof WxDialog && wx.isShowing());
        View wxView = wx.getWindow().getDecorView();
        assertTrue(shows(wxView, main.getString(R.string.follow_mm)));
        ((ViewGroup) wxView.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The preceding line clicks the first child of the dialog's content view, and that click
        // must dismiss the dialog.
        assertFalse(wx.isShowing());

        main.findViewById(R.id.myaccount_wytz).performClick();
        // Fragment transactions are not run at once, so the test polls until the list is shown and
        // the account fragment is hidden.
        TestSupport.await(() -> ProjectsListFragment.getInstance().isVisible() && MyAccountFragment.getInstance().isHidden());

        // Log out from the account page: the list, and the header offers log-in again.
        main.findViewById(R.id.head_my_account).performClick();
        TestSupport.await(() -> MyAccountFragment.getInstance().isVisible());
        main.findViewById(R.id.account_loadout).performClick();
        // Logging out clears the login state immediately. The visibility checks below need no
        // wait.
        assertFalse(AccountHelper.getInstance().hasLogin());
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_login_ly).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.head_my_account).getVisibility());
        TestSupport.await(() -> ProjectsListFragment.getInstance().isVisible());

        // A fresh user is not bound: the tip shows and the bind entry opens the bind screen.
        String name = TestSupport.registerUser("abc123")[0];
        // The newly registered user is expected to be logged in, because the username check below
        // compares against the name registerUser returned. The main screen is refreshed before the
        // header is clicked again.
        main.setStatus();
        main.findViewById(R.id.head_my_account).performClick();
        TestSupport.await(() -> MyAccountFragment.getInstance().isVisible());
        assertEquals(name, text(main, R.id.username_text));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tip).getVisibility());
        main.findViewById(R.id.myaccount_hhb).performClick();
        assertEquals(BingUserActivity.class.getName(), started(main));
    }

    private static double amount(Activity a, int id) {
        // Throws NumberFormatException if the shown amount is not a plain number.
        return Double.parseDouble(text(a, id));
    }

    @Test
    public void statisticsShowTheAmountsAndTheTipFollowsATappedPoint() throws Exception {
        login(LISI, LISI_PW);
        AccountInfoActivity info = session.start(AccountInfoActivity.class, null);
        // An empty greeting means the account data has not arrived yet, so the test waits for it
        // before reading any amount.
        TestSupport.await(() -> text(info, R.id.greet_name).length() > 0);
        assertEquals("您好，李四", text(info, R.id.greet_name));
        assertEquals("80000.00", text(info, R.id.available_amount));
        // From the seed: lisi's money in unfinished projects is 85000 and the interest of all 16 investments 3773.84.
        double earned = amount(info, R.id.add_earn);
        // Each shown value is rounded to 0.01. Summing the rounded earnings with exact amounts can
        // drift by up to 0.005 per value, and the 0.011 delta covers this. For example, with
        // earned at 1000.00 the total must read 166000.00.
        assertEquals(80000 + 85000 + earned, amount(info, R.id.total_amount), 0.011);
        // Pending interest and earned interest each carry up to 0.01 of rounding, which gives the
        // 0.021 delta.
        assertEquals(3773.84, amount(info, R.id.pending_interest) + earned, 0.021);

        // The chart holds the last 7 days, oldest first; together they make the week's income.
        ChartCanvas chart = (ChartCanvas) info.findViewById(R.id.chatview);
        List<Param> days = field(chart, "points");
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM-dd");
        // Index 0 is six days before today and index 6 is today, both as MM-dd, so the list must
        // hold exactly seven points in date order.
        assertEquals(md.format(LocalDate.now().minusDays(6)), days.get(0).tip);
        assertEquals(md.format(LocalDate.now()), days.get(6).tip);
        double week = 0;
        for (Param p : days) week += p.value;
        // There are seven point values, each rounded to 0.01, plus the rounded week figure. Their
        // errors add up to about 0.04, which the 0.05 delta covers.
        assertEquals(amount(info, R.id.week_earn), week, 0.05);
        // Bitmap.createBitmap throws for a zero width or height, so the chart must already be laid
        // out.
        assertTrue(chart.getHeight() > 0);
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        // Drawn at an unchanged size, the next pre-draw pass asks for no redraw (else it redraws forever).
        chart.getViewTreeObserver().dispatchOnPreDraw();
        assertFalse(chart.isDirty());
        // The tip is read through its private date and text charts, which hold the strings drawn
        // in the tooltip.
        Object tip = field(chart, "tipChart");
        TextChart tipDate = field(tip, "dateChart"), tipIncome = field(tip, "textChart");
        assertEquals(days.get(6).tip, tipDate.getText()); // today's point at first

        List<PointView> points = field(chart, "pointViews");
        // Points 2 and 5 are tapped with a DOWN and an UP 50 ms apart at the point's centre. After
        // each tap the tip must show that day.
        for (int i : new int[] {2, 5}) {
            float x = points.get(i).getCenter().x, y = points.get(i).getCenter().y;
            long t = SystemClock.uptimeMillis();
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            assertEquals(days.get(i).tip, tipDate.getText());
            // The value is joined as a Java double, so for example a value of 12.5 must show as
            // 收益(元):12.5.
            assertEquals("收益(元):" + days.get(i).value, tipIncome.getText());
        }
    }

    @Test
    public void statisticsBackButtonsReturnToTheRunningMainScreen() {
        login(LISI, LISI_PW);
        // MainActivity is built as a controller, so the test can pause, stop, restart and resume
        // it by hand.
        ActivityController<MainActivity> main = session.add(Robolectric.buildActivity(MainActivity.class));
        AccountInfoActivity info = session.start(AccountInfoActivity.class, null);
        // Each step pairs a button with the fragment expected afterwards. In the check at the end
        // of the step, 2 selects the project list and any other value selects the account
        // fragment.
        for (int[] step : new int[][] {{R.id.back_btn, UIHelper.FRAGMENT_MYACCOUNT}, {R.id.projects_brower, 2}}) {
            // Pausing and stopping puts the main screen in the background while the statistics
            // screen is in front.
            main.pause().stop();
            info.findViewById(step[0]).performClick();
            Intent back = shadowOf(info).getNextStartedActivity();
            // The flags must be exactly these two, with no others set.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
            // With these flags the system hands the intent to the running main screen and resumes it.
            main.newIntent(back).restart().resume();
            // Idling the main looper runs the fragment switch that the new intent posts.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue((step[1] == 2 ? ProjectsListFragment.getInstance() : MyAccountFragment.getInstance()).isVisible());
        }
    }

    private static int shownRecords(RecordActivity records) {
        ListView list = (ListView) records.findViewById(R.id.list);
        // The adapter count includes the list's header and footer rows. With one header and one
        // footer, an adapter count of 12 means 10 records.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void recordsPageThroughTheInvestmentsAndTellWhenThereAreNone() throws Exception {
        login(LISI, LISI_PW);
        RecordActivity records = session.start(RecordActivity.class, null);
        ListView list = (ListView) records.findViewById(R.id.list);
        // More than two rows means records have arrived beyond the header and footer rows.
        TestSupport.await(() -> list.getAdapter().getCount() > 2);
        assertEquals(10, shownRecords(records));
        // More pages: the footer loads the next (the last 6 of 16, oldest last).
        list.findViewById(R.id.xlistview_footer_content).performClick();
        // Clicking the footer loads the next page asynchronously, so the test polls until the
        // count grows.
        TestSupport.await(() -> shownRecords(records) > 10);
        assertEquals(16, shownRecords(records));
        // The last record sits just before the footer rows. getView with a null convertView builds
        // a fresh row for it.
        View oldest = list.getAdapter().getView(list.getAdapter().getCount() - 1 - list.getFooterViewsCount(), null, list);
        assertEquals("金穗粮油收购周转", ((TextView) oldest.findViewById(R.id.project_name)).getText().toString());
        assertEquals("15000.00", ((TextView) oldest.findViewById(R.id.project_put_money)).getText().toString());
        // The status icon is identified by the drawable resource it was created from.
        assertEquals(R.drawable.img_record_status_yihuikuan,
                shadowOf(((ImageView) oldest.findViewById(R.id.img_status)).getDrawable()).getCreatedFromResId());
        // Once all 16 records are loaded, the footer hides and the no-records tip stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.no_tip).getVisibility());

        // Pull down to refresh: back to the first page.
        long t = SystemClock.uptimeMillis();
        // Selecting row 0 puts the list at its top, which the pull-down gesture needs.
        list.setSelection(0);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // There are nine MOVE events from y=100 to y=500 in steps of 50. Together with the DOWN at
        // y=50, the drag is 450 pixels long.
        for (int y = 100; y <= 500; y += 50)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 500, 0));
        // The refresh reloads only the first page, so the count falls back from 16 to 10.
        TestSupport.await(() -> shownRecords(records) == 10);

        // A user who never invested sees the no-records tip instead of the list.
        TestSupport.registerUser("abc123");
        RecordActivity none = session.start(RecordActivity.class, null);
        // The tip is shown only after the empty answer arrives, so the test polls for it.
        TestSupport.await(() -> none.findViewById(R.id.no_tip).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.list).getVisibility());
    }

    /** Presses check update and waits for the answer dialog (the wait dialog is an AlertDialog too). */
    private static AlertDialog checkUpdate(MainActivity main) {
        // The reset clears earlier dialogs, so a dialog left from a previous check cannot be taken
        // as the answer.
        ShadowAlertDialog.reset();
        main.findViewById(R.id.check_update).performClick();
        // ProgressDialog extends AlertDialog, so the wait dialog must be skipped explicitly while
        // the test polls for the answer.
        TestSupport.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void checkUpdateAnswersNewestOrOffersTheNewVersion() {
        TestSupport.registerUser("abc123");
        MainActivity main = accountPage();
        AlertDialog offer = checkUpdate(main);
        // The package's version as first installed is older than the server's newest, so the
        // server answers with an offer.
        assertEquals("最新版本为1.1", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The download intent is recorded only after the main looper is idled.
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Config.URL.BASE_URL + "download/galderix-1.1.apk", download.getDataString());

        // Installed as version code 2, the newest.
        PackageInfo installed = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName());
        // This changes the version code reported by the package manager, so the next check sends
        // 2, which the server treats as newest.
        installed.versionCode = 2;
        assertEquals("您当前版本已经是最新版！", shadowOf(checkUpdate(main)).getMessage().toString());
    }
}
