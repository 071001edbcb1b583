/*
 * Shows a list of repair staff records, one row each with a three-digit sequence number, name,
 * phone and a fixed heading. The list passed to the constructor is read directly by getCount,
 * getItem and getView, and refresh swaps in a new list and tells the view to redraw.
 */
package com.priralio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priralio.activity.R;
import com.priralio.model.FixerListModel;

import java.util.List;

public class FixerListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<FixerListModel> fixerList;

	public FixerListAdapter(Context context, List<FixerListModel> fixerList) {
		this.mInflater = LayoutInflater.from(context);
		this.fixerList = fixerList;
	}

	@Override
	public int getCount() {
		return this.fixerList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.fixerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row id.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Rows are inflated only when no recycled view is offered; otherwise the cached holder is
		// reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_fixerfound, null);
			holder.number = (TextView) convertView.findViewById(R.id.fixerlistnumber);
			holder.name = (TextView) convertView.findViewById(R.id.fixerlistname);
			holder.phone = (TextView) convertView.findViewById(R.id.fixerlistphone);
			holder.title = (TextView)convertView.findViewById(R.id.fixertitleinfo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Numbers are one-based and zero-padded to at least three digits: position 4 gives "005",
		// position 999 gives "1000".
		String position_str = String.format("%03d", (position+1));
		holder.name.setText(this.fixerList.get(position).getName());
		holder.number.setText(position_str);
		holder.phone.setText(this.fixerList.get(position).getPhone());
		holder.title.setText("维修人员信息");
		return convertView;
	}
	
	/**
	 * Replaces the backing list reference, then notifyDataSetChanged makes the attached view query
	 * getCount again and rebind the visible rows.
	 */
	public void refresh(List<FixerListModel> mFixerList){
	    this.fixerList = mFixerList;
	    this.notifyDataSetChanged();
	}
	
	/**
	 * 记录显示的数据对象
	 *
	 */
	public final class ViewHolder {
		public TextView name;
		public TextView number;
		public TextView phone;
		public TextView title;
	}
}
