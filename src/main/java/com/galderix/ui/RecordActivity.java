/*
 * Shows the logged-in user's records in a pull-to-refresh list, fetched through ProjectsPresenter
 * in pages of count items. onRefresh resets page to 0 and requests it, and onLoadMore requests the
 * current page. success advances page on every non-null result, then either replaces the list or
 * appends to it. Both navigation buttons and the back key open MainActivity on a chosen tab and
 * close this screen.
 */
package com.galderix.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galderix.R;
import com.galderix.adapters.RecordsAdapter;
import com.galderix.beans.ProjectInfo;
import com.galderix.helper.AccountHelper;
import com.galderix.helper.UIHelper;
import com.galderix.presenters.ProjectsPresenter;
import com.galderix.ui.iview.IProjectsListView;
import com.galderix.widge.XListView;

import java.util.List;

public class RecordActivity extends BaseActivity implements XListView.IXListViewListener, IProjectsListView,
        View.OnClickListener {

    private XListView mXListView;
    private RecordsAdapter mAdapter;
    private ProjectsPresenter mPresenter;
    private String id;
    private TextView mNotip;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);

        mPresenter = new ProjectsPresenter(this);
        mXListView = (XListView) findViewById(R.id.list);
        mAdapter = new RecordsAdapter(this);
        mXListView.setAdapter(mAdapter);
        mXListView.setXListViewListener(this);
        // Load-more starts off and is switched on by success only after a full page arrives.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(true);

        // Read once at creation, so every request in this screen's life uses this id.
        id = AccountHelper.getInstance().getId();

        mNotip = (TextView) findViewById(R.id.no_tip);

        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.brower_btn).setOnClickListener(this);

        onRefresh();
    }

    /**
     * Page size sent with every request; success also compares result sizes against it.
     */
    int count = 10;
    /**
     * Index of the next page to request.
     */
    int page = 0;

    @Override
    public void success(List<ProjectInfo> projectInfos, boolean isRefresh) {
        mXListView.stopLoadMore();
        mXListView.stopRefresh();
        // A null list only stops the spinners and leaves page unchanged.
        if (projectInfos != null) {
            page++;
            if (isRefresh) {
                // An empty first page hides the list and shows the no-records tip instead.
                if (projectInfos.size() == 0) {
                    mXListView.setVisibility(View.GONE);
                    mNotip.setVisibility(View.VISIBLE);
                } else {
                    mAdapter.setList(projectInfos);
                    mXListView.setVisibility(View.VISIBLE);
                    mNotip.setVisibility(View.GONE);
                }
            } else {
                mAdapter.putList(projectInfos);
            }

            // More is offered only when a full page came back: with count 10, a refresh returning
            // 10 rows sets page to 1 and enables load-more; a next call returning 4 appends them
            // and disables it.
            mXListView.setPullLoadEnable(projectInfos.size() == count);
        }
    }

    @Override
    public void failed(String msg) {
        mXListView.stopLoadMore();
        mXListView.stopRefresh();
        showToast(msg);
    }

    @Override
    public void onRefresh() {
        page = 0;
        mPresenter.investRecords(id, count, page);
    }

    @Override
    public void onLoadMore() {
        mPresenter.investRecords(id, count, page);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            // Each exit replaces this screen.
            UIHelper.mainActivity(this, UIHelper.FRAGMENT_MYACCOUNT);
            finish();
            break;
        case R.id.brower_btn:
            UIHelper.mainActivity(this, UIHelper.FRAGMENT_PROJECT_LIST);
            finish();
            break;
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
