/*
 * Reads identification entries through CMainControl.ReadId on a worker thread and lists them as
 * title and value pairs. settingAdater runs once from onCreate and again on each pull-to-refresh.
 * The worker stores mlist and sends message 1, so the handler builds the list on the main thread.
 * m_isInit limits the loading dialog to the first load: the first call shows it and the first
 * message dismisses it.
 */
package com.priralio.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.priralio.tools.CMainControl;
import com.priralio.tools.RefreshableView;

import java.util.List;
import java.util.Map;

/**
 * 诊断读ID
 *
 */
@SuppressWarnings("deprecation")
public class DiagReadIdActivity extends Activity {
	private ImageView backView;// 返回
	private ListView listview;
	private List<Map<String, Object>> mlist;
	private RefreshableView refreshableView;
	SimpleAdapter madapter;
	private ProgressDialog progressDialog;
	/**
	 * False until the first result reaches the handler; while false, settingAdater shows the
	 * loading dialog.
	 */
	private boolean m_isInit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_diagreadid);
		InitView();
		settingAdater();
		super.onCreate(savedInstanceState);

	}

	private void InitView() {
		listview = (ListView) findViewById(R.id.diagreadidlist);
		refreshableView = (RefreshableView) findViewById(R.id.readidrefreshable_view);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				settingAdater();
				refreshableView.finishRefreshing();
			}
		}, 0);

		backView = (ImageView) findViewById(R.id.diagreadidback);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void settingAdater() {
		if (!m_isInit) {
			// The dialog is indeterminate and cannot be cancelled, so it stays up until the first
			// result arrives.
			progressDialog = ProgressDialog.show(this, "数据加载中...", "请等待...",
					true, false);
		}
		Thread _thread = new Thread() {
			public void run() {
				Looper.prepare();
				getData();
				Message _msg = new Message();
				_msg.what = 1;
				// The handler was created on the main thread, so this message hands the UI work to
				// that thread.
				handler.sendMessage(_msg);
				Looper.myLooper().quit();
				Looper.loop();
			}

			private void getData() {
				mlist = CMainControl.ReadId();
			}
		};
		_thread.start();
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!m_isInit) {
				progressDialog.dismiss();
				m_isInit = true;
			}
			switch (msg.what) {
			case 1:
				InitList();
				break;

			default:

				break;
			}
		}
	};

	private void InitList() {
		// A null result from ReadId gives a toast and leaves the list as it was.
		if (mlist == null) {
			Toast.makeText(this,"没有可以读取的ID", Toast.LENGTH_LONG).show();
		} else {
			// The keys "title" and "context" of each map fill the views R.id.idname and
			// R.id.iddata.
			madapter = new SimpleAdapter(this, mlist,
					R.layout.listview_readid, new String[] { "title", "context" },
					new int[] { R.id.idname, R.id.iddata });
			listview.setAdapter(madapter);
		}
	}
}
