package com.galderix.ui.account;

import com.galderix.ui.BaseActivity;

public class RegisterActivity extends BaseActivity {
}
