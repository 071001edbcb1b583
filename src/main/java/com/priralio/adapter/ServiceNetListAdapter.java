/*
 * Each station fills one listview_servicenetfound row: title gets the name, tv1 the address, tv2
 * the contact person and tv3 the phone. The TextViews are kept in a ViewHolder tag between binds.
 * getItem gives null and getItemId gives 0 for every row, so a caller picks a station from its own
 * list by position.
 */
package com.priralio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priralio.activity.R;
import com.priralio.model.ServiceNetModel;

import java.util.List;

/**
 * Lists service stations, each with name, address, contact and phone.
 */
public class ServiceNetListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ServiceNetModel> stations;

	public ServiceNetListAdapter(Context context, List<ServiceNetModel> stations) {
		this.mInflater = LayoutInflater.from(context);
		this.stations = stations;
	}

	@Override
	public int getCount() {
		// The list is not checked for null here, so it must be given.
		return this.stations.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_servicenetfound, null);
			holder.title = (TextView) convertView.findViewById(R.id.servicenetname);
			holder.tv1 = (TextView) convertView.findViewById(R.id.servicenettext1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.servicenettext2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.servicenettext3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All four setters read the same entry through get(position).
		holder.title.setText(this.stations.get(position).getName());
		holder.tv1.setText(this.stations.get(position).getAddress());
		holder.tv2.setText(this.stations.get(position).getContact_person());
		holder.tv3.setText(this.stations.get(position).getPhone());
		return convertView;
	}

	/**
	 * These fields are filled once, when the row is inflated.
	 */
	public final class ViewHolder {
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
		public TextView title;
	}
}
