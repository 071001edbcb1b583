/*
 * flag is the only selection state, and it is public so the caller can read the choice. Each bind
 * draws a row's box from flag, so one click and one redraw are enough to move the tick.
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

/**
 * Two rows, "有ECU" and "无ECU"; tapping one ticks it and sets flag to 1 or 2 (0 while nothing is
 * chosen).
 */
public class WorkOrderNumberInputAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private static final String[] TITLES = { "有ECU", "无ECU" };
	public int flag = 0;

	public WorkOrderNumberInputAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Object getItem(int position) {
		return TITLES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_workordernumber, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.workordernumberimg);
		TextView text = (TextView) convertView.findViewById(R.id.workordernumbertext);
		text.setText(TITLES[position]);
		// Row n shows ticked when flag is n + 1. With flag 2, row 0 compares 2 with 1 and shows
		// unticked, while row 1 compares 2 with 2 and shows ticked.
		image.setImageResource(flag == position + 1 ? R.drawable.checkbox_check : R.drawable.checkbox_uncheck);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The redraw covers both rows, so the tick leaves the other row.
				flag = position + 1;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
