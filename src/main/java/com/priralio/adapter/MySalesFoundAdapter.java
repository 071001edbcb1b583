/*
 * Lists sales records with customer name, phone, sale date, machine id and a one-based row number,
 * alternating the row background by position. getView reads the model list given to the
 * constructor at the row's position, and recycled rows keep their child views in a ViewHolder
 * stored as the tag.
 */
package com.priralio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priralio.activity.R;
import com.priralio.model.MySalesModel;

import java.util.List;

public class MySalesFoundAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MySalesModel> sales;
	
	public MySalesFoundAdapter(Context context, List<MySalesModel> sales) {
		this.mInflater = LayoutInflater.from(context);
		this.sales = sales;
	}

	@Override
	public int getCount() {
		return this.sales.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * The lint warning about inflating without a parent is suppressed because inflate is passed a
	 * null root.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_mysalesfound, null);
			holder.customerName = (TextView) convertView.findViewById(R.id.listviewmysalsefoundtext2);
			holder.customerPhone = (TextView) convertView.findViewById(R.id.listviewmysalsefoundtext3);
			holder.saleDate = (TextView) convertView.findViewById(R.id.listviewmysalsefoundtext4);
			holder.machineId = (TextView) convertView.findViewById(R.id.listviewmysalsefoundtext5);
			holder.number = (TextView) convertView.findViewById(R.id.listviewmysalsefoundtext1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each field is written on every call so a recycled row drops the values of the position
		// it showed before.
		holder.customerName.setText(this.sales.get(position).getCustomer_name());
		holder.customerPhone.setText(this.sales.get(position).getCustomer_phone());
		holder.saleDate.setText(this.sales.get(position).getSale_date());
		holder.machineId.setText(this.sales.get(position).getMachine_id());

		// One-based and zero-padded: position 0 shows "001", position 11 shows "012".
		String position_str = String.format("%03d", (position+1));
		holder.number.setText(position_str);
		// Odd positions (the second, fourth row and so on) take the first color and even ones the
		// second, giving stripes; both branches set a color because a recycled row still carries
		// its old background.
		if(position%2 != 0){
			convertView.setBackgroundResource(R.color.mysaleslistlinecolor1);
		}
		else{
			convertView.setBackgroundResource(R.color.mysaleslistlinecolor2);
		}
		return convertView;
	}
	
	/**
	 * 记录显示的数据对象
	 *
	 */
	public final class ViewHolder {
		public TextView customerName;
		public TextView customerPhone;
		public TextView saleDate;
		public TextView machineId;
		public TextView number;
	}
}
