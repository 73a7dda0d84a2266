/*
 * Renders ProjectInfo rows for a project listing: a name with a status icon, an amount, a rate and
 * a term each with a shrunken unit, a repayment date and a funding progress bar. Data enters
 * through setList, which replaces the rows, or putList, which appends and notifies the widget.
 * getView recycles rows through a tagged ViewHolder. It then hands status handling to
 * setProjectStatus and unit sizing to setLastSmall.
 */
package com.galderix.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galderix.R;
import com.galderix.beans.ProjectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目 适配器
 */
public class QueryProjectsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private Context context;

	private List<ProjectInfo> mProjectInfos;

	public QueryProjectsAdapter(Context context) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mProjectInfos = new ArrayList<ProjectInfo>();
	}

	/**
	 * A null list is ignored and the old rows stay; an empty list clears every row.
	 */
	public void setList(List<ProjectInfo> projectInfos) {
		if (projectInfos != null) {
			mProjectInfos.clear();
			putList(projectInfos);
		}
	}

	public void putList(List<ProjectInfo> projectInfos) {
		if (projectInfos != null) {
			mProjectInfos.addAll(projectInfos);
			QueryProjectsAdapter.this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mProjectInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mProjectInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		ProjectInfo item = mProjectInfos.get(position);

		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {

			convertView = mInflater.inflate(R.layout.item_project, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		// This call also sets the name text, and it may overwrite the button label taken from
		// status_name.
		setProjectStatus(holder, item.getStatus_code(), item.getStatus_name(),
				item.getProject_name());

		// Each value gets a one-character unit appended, e.g. money 50 becomes "50万", and
		// setLastSmall shrinks only that unit.
		holder.projectMoney.setText(setLastSmall(item.getMoney() + "万"));
		holder.projectLl.setText(setLastSmall(item.getYear_rate() + "%"));
		holder.projectDate.setText(setLastSmall(item.getTime_limit() + "天"));

		holder.projectPaymentDate.setText("还款日期：" + item.getPepayment_time());
		// The bar takes the value cast to int, which drops any fraction (45.6 draws as 45), while
		// the label below appends the uncast value and a percent sign.
		holder.projectProgress.setProgress((int) item.getProgress());
		holder.projectProgressTip.setText(new StringBuilder()
				.append(item.getProgress()).append("%").toString());

		return convertView;
	}

	class ViewHolder {
		TextView projectName;

		TextView projectMoney;

		TextView projectLl;

		TextView projectDate;

		TextView projectProgressTip;

		TextView projectPaymentDate;

		TextView projectInvBtn;

		ProgressBar projectProgress;

		public ViewHolder(View v) {
			projectName = (TextView) v.findViewById(R.id.project_name);
			projectMoney = (TextView) v.findViewById(R.id.project_money);
			projectLl = (TextView) v.findViewById(R.id.project_ll);
			projectDate = (TextView) v.findViewById(R.id.project_date);
			projectProgressTip = (TextView) v
					.findViewById(R.id.project_progress_tv);
			projectPaymentDate = (TextView) v
					.findViewById(R.id.project_payment_date);
			projectInvBtn = (TextView) v.findViewById(R.id.project_inv_btn);

			projectProgress = (ProgressBar) v
					.findViewById(R.id.project_progress_bar);
		}
	}

	/**
	 * Callers always append a unit, so the string has at least one character and the span covers
	 * exactly that last character at half size.
	 */
	private SpannableStringBuilder setLastSmall(String mstr) {
		SpannableStringBuilder style = new SpannableStringBuilder(mstr);

		// EXCLUSIVE_EXCLUSIVE stops text inserted at either edge of the span from taking the
		// smaller size.
		style.setSpan(new RelativeSizeSpan(0.5f),// 设置小号字体
				mstr.length() - 1, mstr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 结束位置

		return style;
	}

	/**
	 * Sets the name and button text, then picks an icon and an enabled state from the status code;
	 * only "final_passed" enables the views and relabels the button.
	 */
	private void setProjectStatus(ViewHolder vHolder, String status_code,
			String status_name, String projectName) {
		TextView projectNameTV = vHolder.projectName;
		TextView projectInvBtn = vHolder.projectInvBtn;

		projectNameTV.setText(projectName);
		projectInvBtn.setText(status_name);

		// An ic of 0 means no drawable, so unknown codes show the name with no icon; canUse starts
		// false, so a recycled row stays disabled unless the current item is open for bidding.
		int ic = 0;
		boolean canUse = false;
		// status_code must not be null, because a switch on a null String throws
		// NullPointerException.
		switch (status_code) {
		case "final_passed":// 投标中
			canUse = true;
			ic = R.drawable.img_status_tou;

			projectInvBtn.setText("立即投资");
			break;
		case "finishd":// 已结束
			ic = R.drawable.img_status_shu;
			break;
		case "repayment":// 还款中
			ic = R.drawable.img_status_huan;
			break;
		default:
			break;
		}

		// The icon is drawn to the left of the name. All four sides are set on every bind, which
		// clears any icon left over from a recycled row.
		projectNameTV.setCompoundDrawablesWithIntrinsicBounds(ic, 0, 0, 0);
		projectInvBtn.setEnabled(canUse);
		projectNameTV.setEnabled(canUse);
	}

}
