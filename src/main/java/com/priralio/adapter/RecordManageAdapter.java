/*
 * Rows are looked up with findViewById on every bind rather than through a holder. fileList is the
 * caller's own list and is changed in place when a row is deleted, so the caller sees the removal
 * too.
 */
package com.priralio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priralio.activity.R;
import com.priralio.tools.CMainControl;

import java.util.List;

/**
 * Rows of record file names for a SwipeListView. Each row holds, beyond its right edge, a delete
 * area of rightWidth that removes the record file and its row.
 */
public class RecordManageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> fileList;
	/**
	 * This width is in pixels, since LinearLayout.LayoutParams takes pixels.
	 */
	private int mRightWidth;

	public RecordManageAdapter(List<String> fileList, Context context, int rightWidth) {
		this.mInflater = LayoutInflater.from(context);
		this.fileList = fileList;
		this.mRightWidth = rightWidth;
	}

	@Override
	public int getCount() {
		return this.fileList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.fileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_recordmanage, null);
		}
		// A recycled row may still be slid open.
		convertView.scrollTo(0, 0);
		TextView name = (TextView) convertView.findViewById(R.id.recordname);
		TextView delete = (TextView) convertView.findViewById(R.id.recorddelete);
		// The width is set on every bind, so the delete area always has mRightWidth and the row's
		// full height.
		delete.setLayoutParams(new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		name.setText(fileList.get(position));
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The file is deleted before its name leaves the list. Both steps read
				// fileList.get(position), and after remove that index would give the next name.
				CMainControl.fileutils.DelRecordFile(fileList.get(position));
				fileList.remove(position);
				// The redraw rebinds every row, which gives each remaining row a listener with its
				// new position.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
