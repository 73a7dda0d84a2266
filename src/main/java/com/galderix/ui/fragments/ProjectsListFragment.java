/*
 * Shows the project list in a pull-to-refresh XListView and opens a project's detail page on tap.
 * Requests go to ProjectsPresenter with a page size and page number; success and failed both stop
 * the list's refresh and load-more indicators, and success moves the page on and decides whether
 * more can be loaded. One static instance is handed out by getInstance and cleared in onDestroy.
 */
package com.galderix.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galderix.R;
import com.galderix.adapters.QueryProjectsAdapter;
import com.galderix.beans.ProjectInfo;
import com.galderix.presenters.ProjectsPresenter;
import com.galderix.ui.MainActivity;
import com.galderix.ui.iview.IProjectsListView;
import com.galderix.widge.XListView;

import java.util.List;

public class ProjectsListFragment extends BaseFragment implements XListView.IXListViewListener, IProjectsListView, AdapterView.OnItemClickListener {
	private static ProjectsListFragment fragment;

	public static ProjectsListFragment getInstance() {
		if (fragment == null)
			fragment = new ProjectsListFragment();
		return fragment;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Let the next getInstance make a fresh fragment, so this one no longer holds the destroyed activity's views.
		if (fragment == this)
			fragment = null;
	}

	private XListView mXListView;
	private View mView;
	private ProjectsPresenter mPresenter;
	private QueryProjectsAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_projects, null);
		// Created with each new view, before the onRefresh below uses it.
		mPresenter = new ProjectsPresenter(this);
		mXListView = (XListView) mView.findViewById(R.id.projects_list);
		
		mAdapter = new QueryProjectsAdapter(getActivity());
		mXListView.setAdapter(mAdapter);
		
		// Load-more stays off until a full page arrives in success.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		mXListView.setOnItemClickListener(this);

		onRefresh();

		return mView;
	}

	/**
	 * Page size and the next page to request; onRefresh resets the page and each non-null reply
	 * advances it.
	 */
	int count = 10;
	int page = 0;

	@Override
	public void success(List<ProjectInfo> projectInfos, boolean isFresh) {
		mXListView.stopLoadMore();
		mXListView.stopRefresh();
		if (projectInfos != null) {
			page++;
			// Load-more stays on only after a full page: a reply of 10 enables it, a reply of 7
			// turns it off.
			mXListView.setPullLoadEnable(projectInfos.size() == count);
			// The presenter's isFresh flag picks between replacing the list and appending to it.
			if (isFresh)
				mAdapter.setList(projectInfos);
			else
				mAdapter.putList(projectInfos);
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
		mPresenter.queryProjects(count, page);
	}

	@Override
	public void onLoadMore() {
		// Requests the page that success already advanced after the previous reply.
		mPresenter.queryProjects(count, page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the list header
		if (position != 0) {
			// Positions are offset by the header: position 1 is adapter item 0.
			ProjectInfo p = (ProjectInfo) mAdapter.getItem(position - 1);
			ProjectDetailFragement pdf = ProjectDetailFragement.getInstance();
			// The id is set before switching, so the detail fragment sees the new id with
			// hasUpdate cleared and loads it when shown.
			pdf.setProjectId(p.getProject_id());
			((MainActivity) getActivity()).switchContent(pdf);
		}
	}

}
