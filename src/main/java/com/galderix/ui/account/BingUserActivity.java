/*
 * Collects a real name and ID number from a logged-in user and submits them with the account id
 * through UIHelper.bingUser. The phone field only displays the account's phone number. Back and
 * browse buttons, and the back key, open MainActivity on a tab and close this screen.
 */
package com.galderix.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galderix.R;
import com.galderix.helper.AccountHelper;
import com.galderix.helper.UIHelper;
import com.galderix.ui.BaseActivity;

public class BingUserActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameEdt, idNumEdt;
    private TextView phone;
    private CheckBox agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bing_user);
        // Without a login the screen closes at once and no views or listeners are bound.
        if (!AccountHelper.getInstance().hasLogin()) {
            finish();
        } else {
            nameEdt = (EditText) findViewById(R.id.name_edt);
            idNumEdt = (EditText) findViewById(R.id.idnum_edt);
            phone = (TextView) findViewById(R.id.phone_number);
            agree = (CheckBox) findViewById(R.id.agree_chx);
            phone.setText(AccountHelper.getInstance().getPhone());

            findViewById(R.id.bing_btn).setOnClickListener(this);
            findViewById(R.id.back_btn).setOnClickListener(this);
            findViewById(R.id.brower_btn).setOnClickListener(this);
            findViewById(R.id.agree_text).setOnClickListener(this);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.back_btn:
            UIHelper.mainActivity(this, UIHelper.FRAGMENT_MYACCOUNT);
            finish();
            break;
        case R.id.brower_btn:
            UIHelper.mainActivity(this, UIHelper.FRAGMENT_PROJECT_LIST);
            finish();
            break;

        case R.id.agree_text:
            // Opens the service agreement.
            UIHelper.agree(this);
            break;
        case R.id.bing_btn:
            String uname = nameEdt.getText().toString().trim();
            String idNum = idNumEdt.getText().toString().trim();
            // The user id is taken from the account, not from the form.
            String uid = AccountHelper.getInstance().getId();
            // Checks run in order, name, ID number, then agreement, and the first failure shows
            // its toast and stops the submit.
            if (TextUtils.isEmpty(uname)) {
                showToast("请输入真实姓名");
            } else if (TextUtils.isEmpty(idNum)) {
                showToast("请输入身份证号码");
            } else if (!agree.isChecked()) {
                showToast("您尚未同意示例平台网站服务协议");
            } else {
                UIHelper.bingUser(this, uid, uname, idNum);
            }
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Same exit as the back button, and only for the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UIHelper.mainActivity(this, UIHelper.FRAGMENT_MYACCOUNT);
            finish();
        }
        return false;
    }
}
