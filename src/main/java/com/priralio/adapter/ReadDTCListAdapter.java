/*
 * Binds each CDtc's name and description to a row inflated from listview_readdtc. The row's two
 * TextViews are kept in a ViewHolder set as its tag, so a recycled row skips the lookups. Each
 * bind also gives the row a click listener tied to that row's CDtc.
 */
package com.priralio.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priralio.activity.FixAdviceActivity;
import com.priralio.activity.R;
import com.priralio.diag.CDtc;

import java.util.List;

/**
 * Lists the trouble codes read from the ECU; a null list (an ECU that reads no codes) shows no
 * rows. Tapping a code opens its repair advice.
 */
public class ReadDTCListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<CDtc> dtcList;

	public ReadDTCListAdapter(Context context, List<CDtc> dtcList) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.dtcList = dtcList;
	}

	@Override
	public int getCount() {
		return dtcList == null ? 0 : dtcList.size();
	}

	@Override
	public Object getItem(int position) {
		return dtcList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to reuse, so a row and its holder are made;
		// otherwise the holder stored on the row is read back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_readdtc, null);
			holder.name = (TextView) convertView.findViewById(R.id.dtcname);
			holder.des = (TextView) convertView.findViewById(R.id.dtcdes);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CDtc dtc = dtcList.get(position);
		holder.name.setText(dtc.sDtcName);
		holder.des.setText(dtc.sDtcDes);
		// The listener is replaced on every bind, so a recycled row opens the advice for the code
		// it shows now, not for the code it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FixAdviceActivity.class);
				Bundle bundle = new Bundle();
				// FixAdviceActivity gets the advice text under the "advice" key.
				bundle.putString("advice", dtc.sAdviceDes);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public final class ViewHolder {
		public TextView name;
		public TextView des;
	}
}
