/*
 * List adapter that shows news items as rows with a title and a date. It reuses recycled row views
 * through a ViewHolder kept in each view's tag. It reads the list it was given directly, so
 * changes to that list appear once the adapter is notified.
 */
package com.priralio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priralio.activity.R;
import com.priralio.model.QCNewsListModel;

import java.util.List;

/**
 * Lists news or notices, each row showing the title and the date.
 */
public class QCNewsListAdapater extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<QCNewsListModel> newsList;

	public QCNewsListAdapater(Context context, List<QCNewsListModel> newsList) {
		this.mInflater = LayoutInflater.from(context);
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		return this.newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the item id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row inflates the layout and looks up its views; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_qcnews, null);
			holder.title = (TextView) convertView.findViewById(R.id.qcnewstitle);
			holder.date = (TextView) convertView.findViewById(R.id.qcnewsdate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(newsList.get(position).getTitle());
		holder.date.setText(newsList.get(position).getDate());
		return convertView;
	}

	public final class ViewHolder {
		public TextView title;
		public TextView date;
	}
}
