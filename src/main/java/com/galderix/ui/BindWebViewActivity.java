/*
 * Web screen that opens a URL and reports binding results. Callers use startByGet, or startByPost,
 * which adds sign and timestamp entries to the caller's map, turns it into JSON, encrypts it with
 * Des3 and passes it as one allParameters form field. init reads the extras back and posts that
 * body, or falls back to a GET of the same URL when the body is empty. Its two buttons reopen the
 * main screen on the account or the project list tab.
 */
package com.galderix.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.galderix.R;
import com.galderix.helper.Des3;
import com.galderix.helper.UIHelper;

import java.util.Map;

public class BindWebViewActivity extends BaseWebActivity {

    /**
     * Extra keys shared by the start methods and init.
     */
    public static final String KEY_URL = "url";

    public static final String KEY_TYPE = "type";

    public static final String KEY_PARAMS = "params";

    /**
     * POST is the default when no type extra is present; startByGet sets none, but it also sets no
     * params, so init falls back to GET.
     */
    private int type = BaseWebActivity.TYPE_POST;

    @Override
    protected void init() {
        Intent intent = getIntent();
        this.url = intent.getStringExtra(BindWebViewActivity.KEY_URL);
        this.type = intent.getIntExtra(BindWebViewActivity.KEY_TYPE, this.type);
        switch (this.type) {
        case BaseWebActivity.TYPE_POST:
            String post = intent.getStringExtra(BindWebViewActivity.KEY_PARAMS);
            // A missing or empty params extra means a GET; otherwise the string's bytes in the
            // platform default charset become the body.
            if (TextUtils.isEmpty(post)) {
                this.get(this.url);
            } else {
                this.post(this.url, post.getBytes());
            }
            break;
        default:
            this.get(this.url);
            break;
        }
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.brower_btn).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_web;
    }

    @Override
    protected int getWebViewSource() {
        return R.id.webview;
    }

    public static void startByGet(Context context, String url) {
        Intent intent = new Intent(context, BindWebViewActivity.class);
        intent.putExtra(BindWebViewActivity.KEY_URL, url);
        context.startActivity(intent);
    }

    public static void startByPost(Context context, String url, Map<String, Object> params) {
        if (params != null){
            // Writes into the caller's map; getSecretPost puts the same keys again, so the
            // timestamp sent is the later reading.
            params.put("sign", "DES3_KEY_PLACEHOLDER");
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        }
        Intent intent = new Intent(context, BindWebViewActivity.class);
        intent.putExtra(BindWebViewActivity.KEY_URL, url);
        intent.putExtra(BindWebViewActivity.KEY_TYPE, BaseWebActivity.TYPE_POST);
        intent.putExtra(BindWebViewActivity.KEY_PARAMS, BindWebViewActivity.getSecretPost(params));
        context.startActivity(intent);
    }

    private static String getSecretPost(Map<String, Object> params) {
        if (params != null){
            params.put("sign", "DES3_KEY_PLACEHOLDER");
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        }

        Gson gson = new Gson();
        // Gson turns a null map into the text null, which is then encrypted.
        String json = gson.toJson(params);
        String secretJson = null;
        try {
            secretJson = Des3.encode(json, "DES3_KEY_PLACEHOLDER", "DES3_IV_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each plus sign becomes %2B so a form decoder does not read it as a space, e.g. a+b is
        // sent as a%2Bb.
        if (!TextUtils.isEmpty(secretJson)) secretJson = secretJson.replace("+", "%2B");
        return "allParameters=" + secretJson;
    }

    /**
     * Replaces the base click handler, so the base reset of the failure flag does not happen on
     * these clicks.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:
                UIHelper.mainActivity(this, UIHelper.FRAGMENT_MYACCOUNT);
                finish();
                break;
            case R.id.brower_btn:
                UIHelper.mainActivity(this, UIHelper.FRAGMENT_PROJECT_LIST);
                finish();
                break;
        }
    }
}
