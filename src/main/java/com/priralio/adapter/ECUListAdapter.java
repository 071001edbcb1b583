/*
 * Supplies a fixed catalogue of ECU entries to a list view, each row showing an image, a name and
 * a description. The constructor fills three index-aligned lists once, getCount takes its size
 * from the name list, and getView reads all three lists at the row's position, reusing inflated
 * rows through a holder stored in the view's tag.
 */
package com.priralio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priralio.activity.R;

import java.util.ArrayList;

public class ECUListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<String> ecuDesctribs;
	private ArrayList<String> ecuNames;
	/**
	 * The three lists are parallel: entry i of each describes row i, so a new ECU must be added at
	 * the same place in all three, or rows show mismatched data or getView throws
	 * IndexOutOfBoundsException when a shorter list is indexed past its end.
	 */
	private ArrayList<Integer> ecuimage;

	public ECUListAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		ecuNames = new ArrayList<String>();
		ecuDesctribs = new ArrayList<String>();
		ecuimage = new ArrayList<Integer>();

		// Drawable resource ids in row order; position 0 shows the first id added here.
		ecuimage.add(R.drawable.ecu1);
		ecuimage.add(R.drawable.ecu2);
		ecuimage.add(R.drawable.ecu3);
		ecuimage.add(R.drawable.ecu4);
		ecuimage.add(R.drawable.ecu5);
		ecuimage.add(R.drawable.ecu6);
		ecuimage.add(R.drawable.ecu6);
		ecuimage.add(R.drawable.ecu7);
		ecuimage.add(R.drawable.ecu8);
		ecuimage.add(R.drawable.ecu9);
		ecuimage.add(R.drawable.ecu10);
		ecuimage.add(R.drawable.ecu11);
		ecuimage.add(R.drawable.ecu12);
		ecuimage.add(R.drawable.ecu13);
		ecuimage.add(R.drawable.ecu14);
		ecuimage.add(R.drawable.ecu15);
		
		// Row titles; the size of this list drives getCount and so sets how many rows exist.
		ecuNames.add("金宁VE泵");
		ecuNames.add("南岳电控");
		ecuNames.add("龙泵VE泵");
		ecuNames.add("龙泵单体泵");
		ecuNames.add("EDC17(cv54)");
		ecuNames.add("EDC17(c55)");
		ecuNames.add("EDC17(c63)");
		ecuNames.add("EDC17(c81)");
		ecuNames.add("SCR(ACT)");
		ecuNames.add("龙泵共轨");
		ecuNames.add("EDC17CV54(5.02)+ACT");
		ecuNames.add("EDC17C81+ACT");
		ecuNames.add("天利易控");
		ecuNames.add("锐科单体泵");
		ecuNames.add("EDC17CV54(5.03)");
		ecuNames.add("EDC17(c62)");

		// Subtitles, one per title in the same order.
		ecuDesctribs.add("金宁VE泵");
		ecuDesctribs.add("南岳电控");
		ecuDesctribs.add("龙泵VE泵");
		ecuDesctribs.add("龙泵单体泵");
		ecuDesctribs.add("一款博世发动机的ECU");
		ecuDesctribs.add("一款博世发动机的ECU");
		ecuDesctribs.add("一款博世发动机的ECU");
		ecuDesctribs.add("一款博世发动机的ECU");
		ecuDesctribs.add("一款后处理系统的ECU");
		ecuDesctribs.add("一款龙泵发动机的ECU");
		ecuDesctribs.add("发动机ECU和后处理ECU");
		ecuDesctribs.add("发动机ECU和后处理ECU");
		ecuDesctribs.add("易控单体泵");
		ecuDesctribs.add("锐科单体泵");
		ecuDesctribs.add("一款博世发动机的ECU");
		ecuDesctribs.add("一款博世发动机的ECU");
	}

	@Override
	public int getCount() {
		return this.ecuNames.size();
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
		// A null convertView means no recycled row is available, so one is inflated and its child
		// views are looked up once and kept in a holder set as the tag; recycled rows fetch that
		// holder back instead of searching the view tree again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_chooseecu, null);
			holder.ecuimg = (ImageView) convertView.findViewById(R.id.ecuimage);
			holder.ecuname = (TextView) convertView.findViewById(R.id.ecuname);
			holder.ecudescribe = (TextView) convertView.findViewById(R.id.ecudescribe);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are rewritten on every call because a recycled row still shows whatever
		// position it held before.
		holder.ecuname.setText(ecuNames.get(position));
		holder.ecudescribe.setText(ecuDesctribs.get(position));
		holder.ecuimg.setImageResource(ecuimage.get(position));
		return convertView;
	}
	
	/**
	 * Caches the child views of one row so they are looked up only when the row is inflated.
	 */
	public final class ViewHolder {
		public ImageView ecuimg;
		public TextView ecuname;
		public TextView ecudescribe;
	}
}
