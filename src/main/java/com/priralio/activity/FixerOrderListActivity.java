/*
 * Lists the service station's repair staff a page at a time and returns the tapped person as the
 * result. SearchTask fetches one page through getFixerNetByID, appends it to listDatas and stores
 * the next-page URL in mnexturl. The more button reuses that URL. A row tap sends the matching
 * FixerListModel back as the "data" extra with RESULT_OK.
 */
package com.priralio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.priralio.adapter.FixerListAdapter;
import com.priralio.model.FixerListModel;
import com.priralio.model.ReceiveFixerListModel;
import com.priralio.tools.CMainControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择维修人员：列出本服务站的维修人员，点击一行把该 FixerListModel 作为 "data" 返回。
 */
public class FixerOrderListActivity extends Activity {
	private ListView mlist;
	private ImageView mbackBtn;
	private Button mmoreBtn;
	private FixerListAdapter madapter;
	private List<FixerListModel> listDatas = new ArrayList<FixerListModel>();
	/**
	 * Next-page URL from the latest response; null means there are no more pages and hides the
	 * more button.
	 */
	private String mnexturl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fixerorderlist);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		mlist = (ListView) findViewById(R.id.fixerorderlist);
		mbackBtn = (ImageView) findViewById(R.id.fixerorderlistback);
		mmoreBtn = (Button) findViewById(R.id.fixerorderlistmore);
		madapter = new FixerListAdapter(this, listDatas);
		mlist.setAdapter(madapter);

		mbackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mmoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchTask task = new SearchTask(mnexturl);
				task.execute(1000);
			}
		});

		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Positions map directly to listDatas because the adapter is refreshed with that
				// same list.
				bundle.putSerializable("data", listDatas.get(position));
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// A null URL requests the first page.
		SearchTask task = new SearchTask(null);
		task.execute(1000);
	}

	private class SearchTask extends AsyncTask<Integer, Integer, String> {
		private String result, nexturl;
		private List<FixerListModel> pageDatas;

		public SearchTask(String nexturl) {
			this.nexturl = nexturl;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values[0] == 1001) {
				Toast.makeText(FixerOrderListActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			} else if (values[0] == 100) {
				Toast.makeText(FixerOrderListActivity.this, result, Toast.LENGTH_SHORT).show();
			} else {
				if (pageDatas != null)
					listDatas.addAll(pageDatas);
				if (listDatas.size() == 0)
					Toast.makeText(FixerOrderListActivity.this, "没有搜索到相关信息", Toast.LENGTH_SHORT).show();
				madapter.refresh(listDatas);
				mmoreBtn.setVisibility(mnexturl == null ? View.GONE : View.VISIBLE);
			}
		}

		@Override
		protected String doInBackground(Integer... params) {
			ReceiveFixerListModel rem = CMainControl.httpUtil.getFixerNetByID(nexturl);
			if (rem == null) {
				publishProgress(1001);
			} else {
				result = rem.getStatus();
				if (result.equals("ok")) {
					if (rem.getData() == null) {
						pageDatas = null;
						// Written on the background thread and read in onProgressUpdate, which
						// runs after publishProgress.
						mnexturl = null;
					} else {
						pageDatas = rem.getData().getData();
						mnexturl = rem.getData().getNexturl();
					}
					publishProgress(0);
				} else {
					publishProgress(100);
				}
			}
			return null;
		}
	}
}
