/*
 * Lists parts sellers, each row headed by the seller name with address, contact name, phone,
 * longitude and latitude beneath. The seller list given to the constructor may be null, which
 * getCount reports as zero rows, and getView reads the list at the row's position, reusing child
 * views through a tag-stored ViewHolder.
 */
package com.priralio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priralio.activity.R;
import com.priralio.model.PartsModel;

import java.util.List;

public class PartsListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<PartsModel> parts;

	public PartsListAdapter(Context context, List<PartsModel> parts) {
		this.mInflater = LayoutInflater.from(context);
		this.parts = parts;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before data arrives; with a
		// count of zero the list view asks getView for no rows, so the null list is not
		// dereferenced.
		if(null == this.parts){
			return 0;
		}
		else{
			return this.parts.size();
		}
		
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
		// A fresh row is inflated and its six text views cached only when no recycled view is
		// offered.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_partsfound, null);
			holder.tv1 = (TextView) convertView.findViewById(R.id.partstext1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.partstext2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.partstext3);
			holder.tv4 = (TextView) convertView.findViewById(R.id.partstext4);
			holder.tv5 = (TextView) convertView.findViewById(R.id.partstext5);
			holder.title = (TextView)convertView.findViewById(R.id.partsname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// tv1 to tv5 receive address, contact, phone, longitude and latitude in that order, and
		// the title view gets the seller name; all are rewritten on every bind.
		holder.tv1.setText(this.parts.get(position).getAddress());
		holder.tv2.setText(this.parts.get(position).getContact_name());
		holder.tv3.setText(this.parts.get(position).getPhone());
		holder.tv4.setText(this.parts.get(position).getLongitude());
		holder.tv5.setText(this.parts.get(position).getLatitude());
		holder.title.setText(this.parts.get(position).getSeller_name());
		
		return convertView;
	}
	
	/**
	 * 记录显示的数据对象
	 *
	 */
	public final class ViewHolder {
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
		public TextView tv4;
		public TextView tv5;
		public TextView distance;
		public TextView title;
	}
}
