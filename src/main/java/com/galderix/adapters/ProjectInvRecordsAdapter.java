/*
 * Feeds a list widget with bid records, one row per ProjectDetailRecordInfo, showing a 1-based
 * sequence number, the date, the amount and the name. Callers replace the rows with setList or
 * append a page with putList. Both routes end in putList, which calls notifyDataSetChanged so the
 * widget asks again for getCount and getView. Rows are recycled: a ViewHolder stored as the view's
 * tag caches the four TextViews, so they are looked up only when a row is first inflated.
 */
package com.galderix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galderix.R;
import com.galderix.beans.ProjectDetailRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 投标动态 适配器
 */
public class ProjectInvRecordsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	/**
	 * Created by the constructor and never reassigned, so it is never null; incoming elements are
	 * added with addAll, so later changes to a caller's list do not show until the next setList or
	 * putList.
	 */
	private List<ProjectDetailRecordInfo> mProjectDetailRecordInfos;

	public ProjectInvRecordsAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mProjectDetailRecordInfos = new ArrayList<ProjectDetailRecordInfo>();
	}

	/**
	 * A null argument leaves the current rows untouched rather than clearing them, while an empty
	 * list clears every row and still refreshes.
	 */
	public void setList(List<ProjectDetailRecordInfo> recordInfos) {
		if (recordInfos != null) {
			mProjectDetailRecordInfos.clear();
			putList(recordInfos);
		}
	}

	public void putList(List<ProjectDetailRecordInfo> recordInfos) {
		if (recordInfos != null) {
			mProjectDetailRecordInfos.addAll(recordInfos);
			ProjectInvRecordsAdapter.this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mProjectDetailRecordInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mProjectDetailRecordInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows the row's place in the list, not the
		// record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		ProjectDetailRecordInfo item = mProjectDetailRecordInfos.get(position);

		// A recycled row carries the ViewHolder attached when it was inflated, so no findViewById
		// lookups are repeated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {

			convertView = mInflater.inflate(R.layout.item_project_inv_record,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		// The counter comes from the position, not from the record: position 0 shows "1" and
		// position 4 shows "5".
		holder.invCount.setText(String.valueOf(position + 1));
		holder.invDate.setText(item.invest_date);
		holder.invMoney.setText(item.invest_money);
		holder.invUser.setText(item.invest_name);

		return convertView;
	}

	class ViewHolder {
		TextView invCount;

		TextView invUser;

		TextView invDate;

		TextView invMoney;

		public ViewHolder(View v) {
			this.invCount = (TextView) v.findViewById(R.id.inv_count);
			this.invDate = (TextView) v.findViewById(R.id.inv_date);
			this.invMoney = (TextView) v.findViewById(R.id.inv_money);
			this.invUser = (TextView) v.findViewById(R.id.inv_user);
		}
	}

}
