/*
 * Feeds a list widget with one row per college, each row showing that college's name. The adapter
 * holds the caller's list itself, not a copy, and reads it by position for the count, the item and
 * the row text.
 */
package com.wellero.daqiwlxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellero.daqiwlxy.R;
import com.wellero.daqiwlxy.model.CollegeModel;

import java.util.List;

/**
 * Rows of the college search on the login screen: the college name.
 */
public class AdapterLoginCollege extends BaseAdapter {

    private List<CollegeModel> list;
    private LayoutInflater mLayoutInflater;

    public AdapterLoginCollege(Context context, List<CollegeModel> list) {
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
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
        // The row id is just the position, so an id stays tied to an item only while the list
        // order does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its name text is reset; a new row is inflated
        // only when none is passed in.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_listview_login_college, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_college_name)).setText(list.get(position).getName());
        return convertView;
    }
}
