package com.galderix.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galderix.TestSupport;

import org.junit.Rule;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's hands for the account screens: type, press, read toasts and tip dialogs. */
public abstract class AccountTestBase {
    static final String PW = "abc123";

    @Rule
    public final TestSupport.Session session = new TestSupport.Session();

    static void type(Object screen, int id, String text) {
        ((TextView) find(screen, id)).setText(text);
    }

    static void press(Object screen, int id) {
        find(screen, id).performClick();
    }

    static View find(Object screen, int id) {
        return screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
    }

    /** Presses and expects a toast, with no request sent (no wait dialog, no tip). */
    static void refused(Object screen, int id, String toast) {
        ShadowDialog.reset();
        ShadowAlertDialog.reset();
        press(screen, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Waits for the tip dialog that answers a request and returns its message. */
    static String awaitTip() {
        TestSupport.await(() -> tipDialog() != null);
        return shadowOf(tipDialog()).getMessage().toString();
    }

    static AlertDialog tipDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || d instanceof ProgressDialog || !d.isShowing() ? null : d;
    }

    /** Presses the tip's button and clears it. */
    static void confirmTip() {
        tipDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset();
        ShadowAlertDialog.reset();
    }

    static Intent awaitStarted(Activity from) {
        Intent[] next = new Intent[1];
        TestSupport.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }
}
