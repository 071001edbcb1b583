/*
 * Lists work orders as rows of sequence number, sheet code and a readable status label, striped by
 * position. getView takes each order from the constructor's list at the row position and maps its
 * integer status to text through getStatus.
 */
package com.priralio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priralio.activity.R;
import com.priralio.model.MyWorkOrderModel;

import java.util.List;

public class MyWorkOrderFoundAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MyWorkOrderModel> orders;
	
	public MyWorkOrderFoundAdapter(Context context, List<MyWorkOrderModel> orders) {
		this.mInflater = LayoutInflater.from(context);
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return this.orders.size();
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
			convertView = mInflater.inflate(R.layout.listview_myworkorderfound, null);
			holder.Tv1 = (TextView) convertView.findViewById(R.id.myworkorderlisttext1);
			holder.Tv2 = (TextView) convertView.findViewById(R.id.myworkorderlisttext2);
			holder.Tv3 = (TextView) convertView.findViewById(R.id.myworkorderlisttext3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// One-based and zero-padded to three digits: position 2 shows "003".
		String position_str = String.format("%03d", (position+1));
		holder.Tv1.setText(position_str);
		holder.Tv2.setText(this.orders.get(position).getService_sheet_code());
		holder.Tv3.setText(getStatus(this.orders.get(position).getStatus()));
		// Both branches set a color so a reused row never keeps the stripe of its previous
		// position.
		if(position%2 != 0){
			convertView.setBackgroundResource(R.color.mysaleslistlinecolor1);
		}
		else{
			convertView.setBackgroundResource(R.color.mysaleslistlinecolor2);
		}
		return convertView;
	}

	/**
	 * Maps status codes 0 to 5 to fixed labels for the stages of an order, from awaiting a
	 * salesperson through dispatch, acceptance and repair to completed or closed; any other value,
	 * including negatives, yields the unknown-status label.
	 */
	private String getStatus(int status){
		if(0 == status){
			return "待关联业务员";
		}
		else if(1 == status){
			return "待调度 ";
		}
		else if(2 == status){
			return "待承接";			
		}
		else if(3 == status){
			return "维修中";
		}
		else if(4 == status){
			return "已完成（正常结束的派工单）";
		}
		else if(5 == status){
			return "关闭状态（异常结束的派工单）";
		}
		else{
			return "未知状态";
		}
	}
	/**
	 * 记录显示的数据对象
	 *
	 */
	public final class ViewHolder {
		/**
		 * Tv1 holds the row number, Tv2 the sheet code and Tv3 the status label.
		 */
		public TextView Tv1;
		public TextView Tv2;
		public TextView Tv3;
	}
}
