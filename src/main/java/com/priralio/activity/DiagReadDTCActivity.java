/*
 * Reads the diagnostic trouble codes through CMainControl.ReadDtc and lists them, repeating the
 * read each time the activity starts and on each pull-to-refresh. Reads happen in SearchTask: the
 * background thread stores the result in mlist, then publishes a progress update so the adapter is
 * rebuilt on the UI thread. The clear button asks for confirmation, calls CMainControl.ClearDtc on
 * the UI thread and reports the boolean result in a toast. Clearing does not reread the list, so
 * old codes stay visible until the next refresh or start.
 */
package com.priralio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.priralio.adapter.ReadDTCListAdapter;
import com.priralio.diag.CDtc;
import com.priralio.tools.CMainControl;
import com.priralio.tools.RefreshableView;
import com.priralio.tools.Utils;

import java.util.List;

/**
 * 诊断读故障码
 *
 */
public class DiagReadDTCActivity extends Activity {
	private ImageView backView;// 返回
	private ListView listview;
	private List<CDtc> mlist;
	private BaseAdapter madapter;
	private RefreshableView refreshableView;
    private ImageView cleanDtcBtn;//清除故障码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before InitView, because InitView looks up its views by id.
		setContentView(R.layout.activity_diagreaddtc);
		InitView();
		super.onCreate(savedInstanceState);
	
	}

	private void InitView() {
		listview = (ListView) findViewById(R.id.diagreaddtclist);
		refreshableView = (RefreshableView) findViewById(R.id.readdtcrefreshable_view);
		cleanDtcBtn = (ImageView) findViewById(R.id.diagcleardtc);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				// This only starts a new task, so finishRefreshing runs at once, before the read
				// has finished.
				settingAdater();
				refreshableView.finishRefreshing();
			}
		}, 0);

		backView = (ImageView) findViewById(R.id.diagreaddtcback);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cleanDtcBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder bulid = new AlertDialog.Builder(DiagReadDTCActivity.this);
				bulid.setTitle("清除DTC");
				bulid.setMessage("确定要清楚故障码?");
				bulid.setPositiveButton("是", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The call runs on the UI thread, so the dialog's click handler waits
						// until ClearDtc returns.
						boolean isClear = CMainControl.ClearDtc();
						if (isClear) {
							Toast.makeText(DiagReadDTCActivity.this, "清除DTC成功", Toast.LENGTH_LONG).show();
						}else {
							Toast.makeText(DiagReadDTCActivity.this, "清除DTC失败", Toast.LENGTH_LONG).show();
						}
					}
				});
				bulid.setNegativeButton("否", null);
				bulid.show();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		settingAdater();
	}

	private void settingAdater() {
		SearchTask asyncTask = new SearchTask();
		asyncTask.execute(1000);
	}

	private class SearchTask extends AsyncTask<Integer, Integer, String> {
		public SearchTask() {
		}

		@Override
		protected String doInBackground(Integer... status) {
			// 获取数据
			mlist = CMainControl.ReadDtc();
			Log.v("TT", "2222222222222222");
			// Progress updates run on the UI thread, so the list is built in onProgressUpdate; the
			// task returns null and defines no onPostExecute.
			publishProgress(0);
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			// Closes the progress dialog held by Utils before the list is shown.
			Utils.dissmissProgressDialog();
			// 更新页面
			madapter = new ReadDTCListAdapter(DiagReadDTCActivity.this, mlist);
			listview.setAdapter(madapter);
		}
	}

}
