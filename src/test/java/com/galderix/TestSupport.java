package com.galderix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.galderix.cache.Config;
import com.galderix.helper.AccountHelper;
import com.galderix.presenters.GetCheckCodePresenter;
import com.galderix.presenters.LoginRegeditPresenter;
import com.galderix.ui.iview.IGetCheckCodeView;
import com.galderix.ui.iview.ILoginRegisterView;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** Runs the backend stand-in for the tests and plays the user's and the browser's part. */
public final class TestSupport {

    private static final AtomicInteger SEQ = new AtomicInteger();

    /** Lines the backend printed; kept in the system properties so that every sandbox sees one server. */
    @SuppressWarnings("unchecked")
    public static synchronized List<String> backendOutput() {
        List<String> lines = (List<String>) System.getProperties().get("galderix.backend.output");
        if (lines == null) {
            final List<String> out = Collections.synchronizedList(new ArrayList<String>());
            BackendServer.start(URI.create(Config.URL.BASE_URL).getPort(), new PrintStream(new OutputStream() {
                private final ByteArrayOutputStream line = new ByteArrayOutputStream();

                @Override
                public void write(int b) {
                    System.out.write(b);
                    if (b == '\n') {
                        out.add(new String(line.toByteArray(), StandardCharsets.UTF_8).trim());
                        line.reset();
                    } else {
                        line.write(b);
                    }
                }
            }, true));
            System.getProperties().put("galderix.backend.output", out);
            lines = out;
        }
        return lines;
    }

    /**
     * One test's session: the backend runs, nobody is logged in, and the screens the test started end
     * after it (the fragments are singletons: the next MainActivity takes them).
     */
    public static class Session extends ExternalResource {
        private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

        @Override
        protected void before() {
            backendOutput();
            AccountHelper.getInstance().logout();
        }

        public <T extends Activity> T start(Class<T> cls, Intent intent) {
            return add(Robolectric.buildActivity(cls, intent)).get();
        }

        public <T extends Activity> ActivityController<T> add(ActivityController<T> screen) {
            started.add(screen.setup());
            return screen;
        }

        @Override
        public void after() {
            for (ActivityController<?> c : started) c.pause().stop().destroy();
            started.clear();
        }
    }

    /** The check code the backend last "sent by SMS" to this phone. */
    public static String lastCode(String phone) {
        List<String> lines = backendOutput();
        synchronized (lines) {
            for (int i = lines.size() - 1; i >= 0; i--) {
                String[] parts = lines.get(i).split(" ");
                if (parts.length == 3 && parts[0].equals("SMS") && parts[1].equals(phone)) {
                    return parts[2];
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds, as the app's answers arrive there. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out waiting");
    }

    public static String uniqueName() {
        return "u" + (System.currentTimeMillis() % 100000000L) + SEQ.incrementAndGet();
    }

    public static String uniquePhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 100000000L);
    }

    /** Registers a new user through the app's presenters, which logs them in; returns {name, phone}. */
    public static String[] registerUser(String password) {
        backendOutput();
        final String name = uniqueName();
        final String phone = uniquePhone();
        final String[] outcome = new String[1];
        new GetCheckCodePresenter(new IGetCheckCodeView() {
            public void getCodeSuccess() { outcome[0] = "ok"; }
            public void failed(String msg) { outcome[0] = msg; }
        }).getRegisterCheckCode(name, phone);
        await(() -> outcome[0] != null);
        outcome[0] = null;
        new LoginRegeditPresenter(new ILoginRegisterView() {
            public void success() { outcome[0] = "ok"; }
            public void failed(String msg) { outcome[0] = msg; }
        }).register(name, password, phone, lastCode(phone));
        await(() -> outcome[0] != null);
        assertTrue(outcome[0], "ok".equals(outcome[0]));
        return new String[] {name, phone};
    }

    /**
     * Plays the browser for a web screen: posts what the activity gave its WebView to the server,
     * follows the answer page's link through the screen's WebViewClient and returns that link.
     */
    public static String browse(Activity web) throws Exception {
        String url = web.getIntent().getStringExtra("url");
        String body = web.getIntent().getStringExtra("params");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        String page = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, m.find());
        WebView webView = (WebView) web.findViewById(R.id.webview);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, m.group(1));
        shadowOf(Looper.getMainLooper()).idle();
        return m.group(1);
    }
}
