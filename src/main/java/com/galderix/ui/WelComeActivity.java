package com.galderix.ui;

public class WelComeActivity extends BaseActivity {
}
