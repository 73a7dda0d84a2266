package com.galderix.ui.account;

import com.galderix.ui.BaseActivity;

public class LoginActivity extends BaseActivity {
}
