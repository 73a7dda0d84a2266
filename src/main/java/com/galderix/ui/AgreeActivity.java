package com.galderix.ui;

public class AgreeActivity extends BaseActivity {
}
