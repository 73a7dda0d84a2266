/*
 * Shows the current account's summary screen. onCreate asks a presenter to load account info for
 * the signed-in id, and the presenter reports back through onSuccess or onFailed. onSuccess fills
 * the amount text views and passes seven daily income points to a chart view. The back key and the
 * back button both reopen the main screen on its account tab and finish this screen. The browse
 * button opens the project list tab instead.
 */
package com.galderix.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galderix.R;
import com.galderix.beans.AccountInfo;
import com.galderix.beans.WeekIncome;
import com.galderix.graphics.chart.ChartCanvas;
import com.galderix.graphics.chart.Param;
import com.galderix.helper.AccountHelper;
import com.galderix.helper.UIHelper;
import com.galderix.presenters.AccountInfoPresenter;
import com.galderix.ui.iview.IAccountInfoView;

import java.util.LinkedList;

/**
 * 账户信息
 */
public class AccountInfoActivity extends BaseActivity implements IAccountInfoView, View.OnClickListener {

    /**
     * Created in onCreate with this activity as its view callback; it owns the account fetch.
     */
    private AccountInfoPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acount_info);

        // The layout is set before the fetch starts, so the views that onSuccess looks up already
        // exist when a result arrives.
        mPresenter = new AccountInfoPresenter(this);
        mPresenter.getAccountInfo(AccountHelper.getInstance().getId());

        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.projects_brower).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                UIHelper.mainActivity(this, UIHelper.FRAGMENT_MYACCOUNT);
                finish();
                break;
            case R.id.projects_brower:
                UIHelper.mainActivity(this, UIHelper.FRAGMENT_PROJECT_LIST);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leads to the account tab of the main screen instead of only closing this screen;
        // every key, back included, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            UIHelper.mainActivity(this, UIHelper.FRAGMENT_MYACCOUNT);
            finish();
        }
        return false;
    }

    @Override
    public void onSuccess(AccountInfo accountInfo) {
        // A null result leaves every view as the layout defines it.
        if (accountInfo != null){
            ((TextView)findViewById(R.id.greet_name)).setText("您好，"+accountInfo.userName);
            ((TextView)findViewById(R.id.available_amount)).setText(accountInfo.available_money);
            ((TextView)findViewById(R.id.total_amount)).setText(accountInfo.allMoney);
            ((TextView)findViewById(R.id.pending_interest)).setText(accountInfo.duein_money);
            ((TextView)findViewById(R.id.add_earn)).setText(accountInfo.income);
            ((TextView)findViewById(R.id.week_earn)).setText(accountInfo.weekincome);
            ((TextView)findViewById(R.id.month_earn)).setText(accountInfo.monthincome);
            final ChartCanvas canvas = (ChartCanvas) findViewById(R.id.chatview);
            WeekIncome winfo = accountInfo.weekIncomeInfo;
            // The list is built in the order sevenday down to oneday, so the chart always receives
            // exactly seven points in that order.
            LinkedList<Param> grades = new LinkedList<Param>();
            grades.add(new Param(winfo.sevenday, winfo.sevendayEarnings));
            grades.add(new Param(winfo.sixday, winfo.sixdayEarnings));
            grades.add(new Param(winfo.fiveday, winfo.fivedayEarnings));
            grades.add(new Param(winfo.fourday, winfo.fourdayEarnings));
            grades.add(new Param(winfo.threeday, winfo.threedayEarnings));
            grades.add(new Param(winfo.twoday, winfo.twodayEarnings));
            grades.add(new Param(winfo.oneday, winfo.onedayEarnings));
            canvas.setPoints(grades);
        }
    }

    @Override
    public void onFailed(String msg) {
        // The presenter's failure message is shown as a short toast.
        showToast(msg);
    }
}
