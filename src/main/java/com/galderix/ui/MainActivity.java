/*
 * Hosts a single content area that swaps between the account page and the project list, plus a
 * header that shows either login/register buttons or an account button depending on login state.
 * onCreate reads the requested tab into the static nextFragment, binds the header views and calls
 * setStatus. onResume then shows that tab through switchContent. mCurFragment tracks what is on
 * screen, and the back key uses it to return to the project list before allowing an exit.
 */
package com.galderix.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.galderix.MainApplication;
import com.galderix.R;
import com.galderix.helper.AccountHelper;
import com.galderix.helper.UIHelper;
import com.galderix.ui.account.LoginDialog;
import com.galderix.ui.account.RegisterDialog;
import com.galderix.ui.fragments.MyAccountFragment;
import com.galderix.ui.fragments.ProjectDetailFragement;
import com.galderix.ui.fragments.ProjectsListFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts the account page and the project list in R.id.content. nextFragment is static, so
 * setNextFragment and the launch intent both choose what the next onResume shows.
 */
public class MainActivity extends BaseFrameActivity {
    /**
     * Static, so setNextFragment can set it while no instance is resumed; onResume consumes it and
     * resets it.
     */
    private static int nextFragment;
    private int curFragment = -1;

    private FragmentManager mFragmentManager;
    /**
     * The last fragment passed to either switchContent overload; null until the first one, which
     * is why both overloads add instead of hiding or replacing on the first call.
     */
    private Fragment mCurFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A launch without the extra opens on the project list.
        nextFragment = getIntent().getIntExtra(UIHelper.KEY_NEXT_FRAGMENT, UIHelper.FRAGMENT_PROJECT_LIST);
        mFragmentManager = getSupportFragmentManager();

        noLoginLy = findViewById(R.id.no_login_ly);
        findViewById(R.id.head_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginDialog dialog = new LoginDialog(MainActivity.this);
                dialog.show();
            }
        });
        findViewById(R.id.head_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterDialog dialog = new RegisterDialog(MainActivity.this);
                dialog.show();
            }
        });

        loginLy = findViewById(R.id.head_my_account);
        loginLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchContent(MyAccountFragment.getInstance());
            }
        });
        // Must follow the two header lookups above, since setStatus reads noLoginLy and loginLy.
        setStatus();
    }

    /**
     * Hides the current fragment instead of removing it, so a fragment shown before keeps its
     * views and is only shown again when it is already added.
     */
    public void switchContent(Fragment to) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mCurFragment == null) {
            transaction.add(R.id.content, to).commit();
        } else {
            if (!to.isAdded()) {
                transaction.hide(mCurFragment).add(R.id.content, to).commit();
            } else {
                transaction.hide(mCurFragment).show(to).commit();
            }
        }
        mCurFragment = to;
    }

    /**
     * FRAGMENT_MYACCOUNT selects the account page and any other value the project list. Unlike the
     * overload above, replace removes the current fragment instead of hiding it.
     */
    public void switchContent(int toId) {
        Fragment to;
        if (toId == UIHelper.FRAGMENT_MYACCOUNT) {
            to = MyAccountFragment.getInstance();
        } else {
            to = ProjectsListFragment.getInstance();
        }

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mCurFragment == null) {
            transaction.add(R.id.content, to).commit();
        } else {
            transaction.replace(R.id.content, to).commit();
        }
        mCurFragment = to;
    }

    /**
     * Both are assigned in onCreate before setStatus first reads them.
     */
    private View noLoginLy, loginLy;

    /**
     * Refreshes the project detail page if it is the one showing, then shows exactly one of the
     * two header groups for the current login state.
     */
    public void setStatus() {
        if (mCurFragment == ProjectDetailFragement.getInstance()) {
            ProjectDetailFragement.getInstance().updateFragment();
        }

        if (AccountHelper.getInstance().hasLogin()) {
            noLoginLy.setVisibility(View.INVISIBLE);
            loginLy.setVisibility(View.VISIBLE);
        } else {
            loginLy.setVisibility(View.INVISIBLE);
            noLoginLy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * Static flag for the two-press exit window; the TimerTask clears it on the Timer's own
     * background thread, not on the UI thread.
     */
    private static Boolean isExit = false;

    /**
     * The project list is the root page: back from anywhere else returns there. From the list, a
     * logged-out user exits at once. A logged-in user must press twice within 2000 ms: a press at
     * 0 s arms the flag, and a second press at 1.5 s logs out and finishes, while one at 2.5 s
     * only arms it again.
     */
    private void exitBy2Click() {
        if (mCurFragment != ProjectsListFragment.getInstance()) {
            switchContent(ProjectsListFragment.getInstance());
        } else {
            if (!AccountHelper.getInstance().hasLogin()) {
                finish();
                return;
            }
            if (!isExit) {
                isExit = true;
                showToast("再按一次退出程序");
                Timer tExit = new Timer();
                tExit.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false; // 取消退出
                    }
                }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
            } else {
                MainApplication.loginOut();
                finish();
            }
        }
    }

    public static void setNextFragment(int nextFragment) {
        MainActivity.nextFragment = nextFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The switch uses the hiding overload of switchContent, and a value matching neither case
        // shows nothing new but is still reset below.
        if (nextFragment != curFragment) {
            switch (nextFragment) {
            case UIHelper.FRAGMENT_MYACCOUNT:
                switchContent(MyAccountFragment.getInstance());
                break;
            case UIHelper.FRAGMENT_PROJECT_LIST:
                switchContent(ProjectsListFragment.getInstance());
                break;
            }

            // curFragment is never reassigned, so this sets nextFragment to -1. Later resumes keep
            // the current page until setNextFragment or a new launch sets a tab again.
            nextFragment = curFragment;
        }
    }
}
