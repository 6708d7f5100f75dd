/*
 * Shows training plans one row per plan, each row titled with the plan's LPLN_NAME. The adapter
 * keeps the caller's list reference and indexes it by position for the count, the item and the
 * row.
 */
package com.wellero.daqiwlxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellero.daqiwlxy.R;
import com.wellero.daqiwlxy.model.ResponseTrainPlanModel;

import java.util.List;

/**
 * Rows of the plan drop-down: the plan's name.
 */
public class TrainPlanListViewAdapter extends BaseAdapter {
	private List<ResponseTrainPlanModel> list;
	private LayoutInflater mLayoutInflater;

	public TrainPlanListViewAdapter(Context context,
			List<ResponseTrainPlanModel> list) {
		this.list = list;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id; the plan's own LPLN_ID is not used here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when given, so each call only sets the title text.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.sst_train_listview_planitem, null);
		}
		((TextView) convertView.findViewById(R.id.textviewTitle)).setText(list
				.get(position).getLPLN_NAME());
		return convertView;
	}
}
