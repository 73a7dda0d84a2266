package com.galderix.ui;

public class AboutActivity extends BaseActivity {
}
