/*
 * Each row holds a single TextView, and that TextView itself is the row's tag, so no holder class
 * is needed. Names are shown exactly as given, so a newline in a name puts the rest of it on a
 * second line of the row.
 */
package com.priralio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priralio.activity.R;

import java.util.ArrayList;

/**
 * Lists the names of the paired Bluetooth devices.
 */
public class VCIListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<String> nameList;

	public VCIListAdapter(Context context, ArrayList<String> nameList) {
		this.mInflater = LayoutInflater.from(context);
		this.nameList = nameList;
	}

	@Override
	public int getCount() {
		// nameList must not be null, because size is called on it.
		return this.nameList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.nameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView name;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_vci, null);
			name = (TextView) convertView.findViewById(R.id.vciname);
			// A recycled row gives this TextView back from its tag.
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}
		name.setText(nameList.get(position));
		return convertView;
	}
}
