/*
 * Lists investment records, one ProjectInfo per row: the project name, the invest date and amount,
 * the income, the repayment date and a status image. setList clears the rows and delegates to
 * putList, which appends and notifies the widget. getView reuses rows through a ViewHolder tag and
 * maps the status code to one of three record images.
 */
package com.galderix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galderix.R;
import com.galderix.beans.ProjectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资记录 适配器
 */
public class RecordsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private List<ProjectInfo> mProjectInfos;

	public RecordsAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mProjectInfos = new ArrayList<ProjectInfo>();
	}

	/**
	 * Null input is ignored and keeps the old rows; an empty list clears them.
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
			RecordsAdapter.this.notifyDataSetChanged();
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
		// The position doubles as the id, so ids are not tied to a record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		ProjectInfo item = mProjectInfos.get(position);

		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {

			convertView = mInflater.inflate(R.layout.item_inv_record, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		holder.projectName.setText(item.getProject_name());
		holder.invDate.setText(item.getInvest_time());
		holder.invMoney.setText(item.getInvest_money());
		holder.getMoney.setText(item.getInvest_income());
		holder.getDate.setText(item.getPepayment_time());

		// The codes are the same three the project list adapter switches on, but each maps to a
		// record image. The code must be non-null for the switch.
		String status_code = item.getStatus_code();
		int ic = 0;
		switch (status_code) {
		case "final_passed":// 投标中
			ic = R.drawable.img_record_status_toubiao;

			break;
		case "finishd":// 已结束
			ic = R.drawable.img_record_status_yihuikuan;
			break;
		case "repayment":// 还款中
			ic = R.drawable.img_record_status_huikuan;
			break;
		// Unrecognised codes keep ic at 0.
		default:
			break;
		}
		// A resource id of 0 leaves the view with no image, so a recycled row does not keep the
		// previous item's status picture.
		holder.statusImg.setImageResource(ic);

		return convertView;
	}

	class ViewHolder {
		TextView projectName;

		TextView invDate;

		TextView invMoney;

		TextView getMoney;

		TextView getDate;

		ImageView statusImg;

		/**
		 * The invest date and amount bind to the project_put views, and the income and repayment
		 * date bind to the project_get views.
		 */
		public ViewHolder(View v) {
			projectName = (TextView) v.findViewById(R.id.project_name);
			invDate = (TextView) v.findViewById(R.id.project_put_date);
			invMoney = (TextView) v.findViewById(R.id.project_put_money);
			getMoney = (TextView) v.findViewById(R.id.project_get_money);
			getDate = (TextView) v.findViewById(R.id.project_get_time);
			statusImg = (ImageView) v.findViewById(R.id.img_status);
		}
	}

}
