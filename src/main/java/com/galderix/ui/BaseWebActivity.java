/*
 * Hosts a WebView for subclasses, which supply the layout, the web view id and an init step that
 * loads the first page through get or post. onCreate wires the optional return button, progress
 * bar, title view and failure view; each is used only when its hook returns a non-zero id. It then
 * sets JavaScript, storage and the cache mode from the network state, and calls init last. Every
 * in-page navigation goes through isAction, which turns result URLs into tip dialogs that finish
 * the screen and hands tel: links to the dialer. The failed flag is shared by the web client
 * callbacks and the click handler.
 */
package com.galderix.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.galderix.graphics.utils.DeviceUtils;
import com.galderix.helper.AccountHelper;

/**
 * web页面基类
 */
public abstract class BaseWebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Value for the type extra meaning the page is loaded with a POST body; subclasses default to
     * it.
     */
    public static final int TYPE_POST = 0;

    public static final int TYPE_GET = 1;

    private WebView webview;

    /**
     * Filled by the subclass in init from its intent.
     */
    protected String url = null;

    /**
     * The view with this id must be a WebView, or the cast in onCreate fails.
     */
    protected abstract int getWebViewSource();

    protected abstract int getLayoutId();

    /**
     * Runs at the end of onCreate, after the clients and settings are in place, so the first load
     * already uses them.
     */
    protected abstract void init();

    private ProgressBar progressBar;

    /**
     * Optional hooks return 0 for no such view; getFailedSource is tested with > 0, the others
     * with != 0.
     */
    protected int getTitleSource() {
        return 0;
    }

    protected int getFailedSource() {
        return 0;
    }

    protected int getReturnBtn() {
        return 0;
    }

    protected int getProgressBarSource() {
        return 0;
    }

    private boolean willFinish = false;

    /**
     * Set by onReceivedError and cleared on every page start and every click; onPageFinished reads
     * it to show or hide the failure view.
     */
    private boolean failed = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.getLayoutId());
        if (this.getReturnBtn() != 0) {
            findViewById(this.getReturnBtn()).setOnClickListener(this);
        }

        if (this.getProgressBarSource() != 0) {
            // progressBar stays null when the hook returns 0; onProgressChanged checks the same
            // hook before touching it.
            progressBar = (ProgressBar) findViewById(this.getProgressBarSource());
        }

        webview = (WebView) this.findViewById(this.getWebViewSource());

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d(url);
                // Returning true stops the WebView from loading the URL itself.
                return isAction(url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Refuse pages with invalid certificates
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.d(url);
                super.onPageStarted(view, url, favicon);
                willFinish = false;
                // Cleared here so an error from the previous page does not show the failure view
                // for the new one.
                failed = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only records the error; the failure view is switched when the page finishes.
                failed = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (BaseWebActivity.this.getFailedSource() > 0) {
                    if (failed) {
                        findViewById(BaseWebActivity.this.getFailedSource()).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(BaseWebActivity.this.getFailedSource()).setVisibility(View.GONE);
                    }
                }
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                // Each time the app cache reaches its quota it is granted twice the size it asked
                // for, e.g. 5 MB required gives a 10 MB quota.
                quotaUpdater.updateQuota(requiredStorage * 2);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (BaseWebActivity.this.getTitleSource() != 0) {
                    ((TextView) findViewById(BaseWebActivity.this.getTitleSource())).setText(title);
                }

            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                // A page that closes its window finishes the whole activity.
                finish();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (BaseWebActivity.this.getProgressBarSource() != 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    // The bar is shown on every update and hidden at 100, so it reappears on the
                    // next load.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

        });
        WebSettings setting = webview.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setAppCacheEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setDomStorageEnabled(true);
        setting.setAllowFileAccess(true);
        // Checked once at creation: offline, cached copies are used even when stale, and the
        // network only when no copy exists.
        boolean net = DeviceUtils.isNetworkConnected(this);
        if (net) {
            setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean action = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always finishes the screen and never steps back through web history; returning
            // true marks the key as handled.
            this.back();
            action = true;
        } else {
            action = super.onKeyDown(keyCode, event);
        }
        return action;
    }

    private void back() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // Any click clears the failure flag, but only the return button id leads to back;
        // subclasses that override onClick replace all of this.
        this.failed = false;
        if (v.getId() == BaseWebActivity.this.getReturnBtn()) {
            this.back();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after super.onDestroy, once the activity is closing.
        this.webview.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the web view follows the activity lifecycle.
        this.webview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.webview.onResume();
    }

    protected void get(String url) {
        webview.loadUrl(url);
    }

    /**
     * postData is sent as the request body as given.
     */
    protected void post(String url, byte[] postData) {
        webview.postUrl(url, postData);
    }

    /**
     * Matches substrings anywhere in the URL, in order. Binding failure or success shows a dialog
     * and returns true, so the page is not loaded. An investment result shows its dialog but then
     * falls through to the tel check, so it returns false and the page still loads behind the
     * dialog; e.g. a URL containing invest_success shows the dialog and returns false. A tel: URL
     * opens the dialer and returns true.
     */
    private boolean isAction(String url) {
        boolean action = true;

        if (url.contains("binding_failed")) {
            this.showTipDialog("绑定", "绑定汇付宝失败了。您重新打开试下。", "重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BaseWebActivity.this.finish();
                }
            });
        } else if (url.contains("binding_success")) {
            this.showTipDialog("绑定", "绑定汇付宝成功！", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BaseWebActivity.this.finish();
                    // The account is marked as bound only when the user confirms, right after the
                    // finish call.
                    AccountHelper.getInstance().setBind(true);
                }
            });
        } else {
            if (url.contains("invest_failed")) {
                this.showTipDialog("投资", "投资失败了，您重新打开试下。", "重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BaseWebActivity.this.finish();
                    }
                });
            } else if (url.contains("invest_success")) {
                this.showTipDialog("投资", "投资成功！", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BaseWebActivity.this.finish();
                    }
                });
            }

            if (url.startsWith("tel:")) {
                // Opens the dialer with the number filled in rather than calling.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            } else {
                action = false;
            }
        }

        return action;
    }
}
