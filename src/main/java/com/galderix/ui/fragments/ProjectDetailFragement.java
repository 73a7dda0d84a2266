/*
 * Shows one project's details and its paged investment records, and starts an investment.
 * setProjectId stores the id and clears hasUpdate; updateFragment then scrolls to the top, shows a
 * wait dialog and asks ProjectDetailPresenter for the details and ProjectDetailRecordPresenter for
 * the first page of records, whose replies come back in onSuccess or onFailed and in
 * onLoadSuccess. updateFragment runs from onCreateView, from onHiddenChanged while hasUpdate is
 * false, and from the retry button. The invest button checks login, then binding, then a non-empty
 * amount before posting the order to a web view.
 */
package com.galderix.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galderix.R;
import com.galderix.adapters.ProjectInvRecordsAdapter;
import com.galderix.beans.PayModel;
import com.galderix.cache.Config;
import com.galderix.beans.ProjectDetailInfo;
import com.galderix.beans.ProjectDetailRecordInfo;
import com.galderix.helper.AccountHelper;
import com.galderix.helper.UIHelper;
import com.galderix.presenters.ProjectDetailPresenter;
import com.galderix.presenters.ProjectDetailRecordPresenter;
import com.galderix.ui.InvWebViewActivity;
import com.galderix.ui.MainActivity;
import com.galderix.ui.account.LoginDialog;
import com.galderix.ui.iview.IProjectDetailRecordView;
import com.galderix.ui.iview.IProjectDetailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectDetailFragement extends BaseFragment implements IProjectDetailView, IProjectDetailRecordView, View.OnClickListener {
	private static ProjectDetailFragement fragment;

	public static ProjectDetailFragement getInstance() {
		if (fragment == null)
			fragment = new ProjectDetailFragement();
		return fragment;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Let the next getInstance make a fresh fragment, so this one no longer holds the destroyed activity's views.
		if (fragment == this)
			fragment = null;
	}

	private ProjectDetailPresenter mPresenter;
	private String mProjectId;
	private View mView;
	private ListView mListView;
	private ProjectInvRecordsAdapter mAdapter;
	private EditText mMoneyEdt;
	private String mLastProjectId;
	private ProjectDetailRecordPresenter mProjectDetailRecordPresenter;
	private TextView mTipBtn;

	/**
	 * True once updateFragment has loaded the current id, false after setProjectId; it stops
	 * onHiddenChanged from reloading the same project each time the fragment is shown.
	 */
	boolean hasUpdate = false;
	/**
	 * Zero-based page of records last requested; reset to 0 by each update and raised by the
	 * load-more button.
	 */
	private int page = 0;

	/**
	 * Records per page; a reply shorter than this is taken as the last page.
	 */
	private final int count = 15;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment instance, before onCreateView calls updateFragment.
		mPresenter = new ProjectDetailPresenter(this);
		mProjectDetailRecordPresenter = new ProjectDetailRecordPresenter(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_project_detail, null);
		// Must follow the inflate, as updateFragment uses mView; it does nothing while no project
		// id is set.
		updateFragment();
		mView.findViewById(R.id.invest_btn).setOnClickListener(this);
		mView.findViewById(R.id.back_btn).setOnClickListener(this);
		mMoneyEdt = (EditText) mView.findViewById(R.id.invest_money);
		mListView = (ListView) mView.findViewById(R.id.inv_record);
		mAdapter = new ProjectInvRecordsAdapter(getActivity());
		mListView.setAdapter(mAdapter);

		mTipBtn = (TextView) mView.findViewById(R.id.record_btn);
		return mView;
	}

	public void setProjectId(String projectId) {
		hasUpdate = false;
		mProjectId = projectId;
	}

	public void updateFragment() {
		if (mProjectId != null) {
			((ScrollView) mView.findViewById(R.id.scrollView)).fullScroll(ScrollView.FOCUS_UP);
			String uid = AccountHelper.getInstance().getId();
			// A null or empty user id is sent as an empty string, so a user who is not logged in
			// can still load the project.
			uid = TextUtils.isEmpty(uid) ? "" : uid;
			hasUpdate = true;
			showWaitDialog("正在加载");
			mPresenter.queryProjectDetail(mProjectId, uid);
			// Reset before the request so onLoadSuccess treats the reply as the first page and
			// replaces the list instead of appending.
			page = 0;
			mProjectDetailRecordPresenter.postProjectDetailRecord(mProjectId, uid, page, count);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads only when shown, with an id set that differs from mLastProjectId and has not
		// been loaded since setProjectId.
		if (!hidden && mProjectId != null && !mProjectId.equals(mLastProjectId) && !hasUpdate)
			updateFragment();

	}

	@Override
	public void onSuccess(ProjectDetailInfo info) {
		closeWaitDialog();
		((TextView) mView.findViewById(R.id.project_name)).setText(info.project_name);
		((TextView) mView.findViewById(R.id.project_annualized)).setText(info.year_rate + "%");
		((TextView) mView.findViewById(R.id.project_monthlimit)).setText(info.time_limit + "天");
		((TextView) mView.findViewById(R.id.project_sum)).setText(info.money + "W");
		((TextView) mView.findViewById(R.id.project_datelimit)).setText(info.pepayment_time);
		((TextView) mView.findViewById(R.id.project_payment_method)).setText(info.repayment_type);
		((TextView) mView.findViewById(R.id.project_investment_progress)).setText(info.progress + "%");
		((TextView) mView.findViewById(R.id.project_investment_full_less)).setText(info.remaining_money + "元");
		

		String money = info.available_monry;
		TextView leftMoneyView = ((TextView) mView.findViewById(R.id.project_account_left));
		
		// a numeric balance is shown as money; anything else is a prompt that opens login on click
		if (money != null && money.matches("\\d+\\.?\\d*")) {
			// Only digits with an optional decimal part match: "1200.5" and "12." show as money
			// with the unit added, while "-5", ".5" or null fall to the branch below.
			money = money + "元";
			leftMoneyView.setText(money);
			leftMoneyView.setOnClickListener(null);
		}
		else {
			leftMoneyView.setText(money);
			leftMoneyView.setOnClickListener(this);
		}

		// Each section is built as label and value lines by setView, then set on its TextView in
		// one call.
		SpannableStringBuilder projectInfoSb = new SpannableStringBuilder();
		setView(projectInfoSb, "项目名称：", info.project_name);
		setView(projectInfoSb, "融资公司：", info.rzcompany);
		setView(projectInfoSb, "企业代表 人：", info.qy_represen);
		setView(projectInfoSb, "项目情况：", info.projectdesc);
		((TextView) mView.findViewById(R.id.project_info)).setText(projectInfoSb);

		SpannableStringBuilder projectRiskControl = new SpannableStringBuilder();
		setView(projectRiskControl, "担保机构：", info.db_organization);
		setView(projectRiskControl, "担保情况：", info.db_desc);
		setView(projectRiskControl, "反担保情况：", info.re_db_desc);
		setView(projectRiskControl, "风险控制系综述：", info.risk_control);
		((TextView) mView.findViewById(R.id.project_risk_control)).setText(projectRiskControl);

		SpannableStringBuilder projectFd = new SpannableStringBuilder();
		setView(projectFd, "注册资金（万元）：", info.registered_cap);
		setView(projectFd, "资产净值（万元）：", info.asset_value);
		setView(projectFd, "行业：", info.industry);
		setView(projectFd, "经营情况述：", info.business_desc);
		setView(projectFd, "公司详情：", info.company_desc);
		((TextView) mView.findViewById(R.id.project_financing_details)).setText(projectFd);

		setMode(info.repayModels);

		// Clears any amount typed for the previously shown project.
		mMoneyEdt.setText("");

		TextView invBtn = (TextView) mView.findViewById(R.id.invest_btn);
		// Only status_code "final_passed" allows investing; any other status shows status_name on
		// the button and disables both the button and the amount field.
		if ("final_passed".equals(info.status_code)) {
			invBtn.setText("立即投资");
			mMoneyEdt.setEnabled(true);
			invBtn.setEnabled(true);
		} else {
			invBtn.setText(info.status_name);
			invBtn.setEnabled(false);
			mMoneyEdt.setEnabled(false);
		}
	}

	// appends "tip" and "content" in two colors, followed by a line break
	private void setView(SpannableStringBuilder sb, String tip, String cont) {
		// Spans use absolute offsets: with sb at length 10, a 5-character tip and a 3-character
		// value, the tip is colored over 10 to 15, the value over 15 to 18, and the line break at
		// 18 stays uncolored.
		int s = sb.length();
		sb.append(tip);

		// A null value becomes empty, so the label is still shown and the value span has zero
		// length.
		if (cont == null)
			cont = "";
		sb.append(cont);
		int le = tip.length();
		sb.setSpan(new ForegroundColorSpan(0xFF3A3A3A), s, s + le, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s = s + le;
		le = cont.length();
		sb.setSpan(new ForegroundColorSpan(0xFF7C7B7B), s, s + le, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		sb.append("\n");
	}

	@Override
	public void onFailed(String msg) {
		this.closeWaitDialog();
		// Retry reruns updateFragment, which reloads both the details and the first page of
		// records.
		showTipDialog("警告", msg, "重试", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				updateFragment();
			}
		});
	}

	/**
	 * A null list leaves the current rows in place; otherwise all old rows are removed and one row
	 * is inflated per PayModel, in list order.
	 */
	private void setMode(List<PayModel> models) {
		if (models != null) {
			LinearLayout modelView = (LinearLayout) mView.findViewById(R.id.project_payment_model);
			modelView.removeAllViews();
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for (int i = 0; i < models.size(); i++) {
				PayModel model = models.get(i);
				View view = inflater.inflate(R.layout.item_repay_model, null);
				// Keeps the first 10 characters of the date; a shorter or null date leaves the
				// time field with the layout's default text.
				if (model.date != null && model.date.length() >= 10)
					((TextView) view.findViewById(R.id.time)).setText(model.date.substring(0, 10));
				((TextView) view.findViewById(R.id.type)).setText(model.type);
				((TextView) view.findViewById(R.id.money)).setText(model.money);
				modelView.addView(view);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn :
			((MainActivity) getActivity()).switchContent(ProjectsListFragment.getInstance());
			break;
		case R.id.invest_btn :
			// Checked in order: login dialog first, then the binding screen, then the amount.
			if (!AccountHelper.getInstance().hasLogin())
				new LoginDialog(getActivity()).show();
			else if (!AccountHelper.getInstance().hasBind()) {
				UIHelper.bingUser(getActivity());
			} else {
				String money = mMoneyEdt.getText().toString().trim();
				if (TextUtils.isEmpty(money)) {
					showToast("请输入投资金额");
				} else {
					// The amount is posted as the trimmed text typed, with no numeric check here,
					// together with the user id, project id and source.
					String url = Config.URL.PROJECT_INVEST;
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("user_id", AccountHelper.getInstance().getId());
					param.put("invest_amount", money);
					param.put("project_id", mProjectId);
					param.put("source", "android");
					InvWebViewActivity.startByPost(getActivity(), url, param);
				}
			}
			break;
		case R.id.project_account_left:
			// The balance label has this fragment as listener only when its text is not a number;
			// a click opens login only for a user who is not logged in.
			if(!AccountHelper.getInstance().hasLogin())
				new LoginDialog(getActivity()).show();
		default :
			break;
		}
	}

	@Override
	public void onLoadSuccess(ArrayList<ProjectDetailRecordInfo> info) {
		// A null reply is ignored, leaving the list and the tip button as they were.
		if (info != null) {
			// The first page replaces the list; later pages are appended.
			if (page == 0)
				mAdapter.setList(info);
			else
				mAdapter.putList(info);

			// Tip button states: no records at all; last page reached; a full page for a logged-in
			// user offers more; a full page for a user who is not logged in offers login. E.g. 15
			// records on page 0 offer more, and an empty page 1 then hides the button, as the list
			// still has 15 and 0 is under 15.
			if (mAdapter.getCount() == 0) {
				mTipBtn.setText("暂无投资记录");
				mTipBtn.setOnClickListener(null);
				mTipBtn.setVisibility(View.VISIBLE);
			} else if (info.size() < count) {
				mTipBtn.setVisibility(View.GONE);
				mTipBtn.setOnClickListener(null);
			} else if (AccountHelper.getInstance().hasLogin()) {
				mTipBtn.setText("加载更多");
				mTipBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Raised before the request so the reply is appended as the next page.
						page++;
						String uid = AccountHelper.getInstance().getId();
						uid = TextUtils.isEmpty(uid) ? "" : uid;
						mProjectDetailRecordPresenter.postProjectDetailRecord(mProjectId, uid, page, count);
					}
				});
				mTipBtn.setVisibility(View.VISIBLE);
			} else {
				mTipBtn.setText("登录查看更多详情");
				mTipBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new LoginDialog(getActivity()).show();
					}
				});
				mTipBtn.setVisibility(View.VISIBLE);
			}

		}

	}

}
