/*
 * Searches service stations by a typed term and lists the results page by page. The search button
 * stores the term in mterm, clears listDatas and starts a SearchTask with no next URL. The more
 * button starts one with mnexturl, which the previous task stored from the server's reply. Each
 * task appends its page to the same listDatas object the adapter was built on, so
 * notifyDataSetChanged is enough to redraw. Tapping a row opens the detail screen for that
 * station.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.priralio.adapter.ServiceNetListAdapter;
import com.priralio.model.ServiceNetModel;
import com.priralio.model.ReceiveServiceNetModel;
import com.priralio.tools.CMainControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务站查询: a term searches service stations by name or address; "更多" follows the server's nexturl.
 * A row opens ServiceNetDetailActivity with the station's id as the String "service_id".
 */
public class ServiceNetFoundActivity extends Activity {
	private ListView mlist;
	private ImageView mbackBtn;
	private EditText medit;
	private Button msearchBtn;
	private Button mmoreBtn;
	/**
	 * The adapter holds this very list instance, so it is cleared and appended in place and never
	 * replaced.
	 */
	private List<ServiceNetModel> listDatas = new ArrayList<ServiceNetModel>();
	private ServiceNetListAdapter madapter;
	/**
	 * The term of the latest search. Further pages reuse it even if the text box has changed
	 * since.
	 */
	private String mterm;
	/**
	 * Written by each finished task and null when the reply had no next page or no data block.
	 * Null hides the more button.
	 */
	private String mnexturl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicenetfound);
		initView();
	}

	private void initView() {
		mlist = (ListView) findViewById(R.id.servicenetfoundlist);
		mbackBtn = (ImageView) findViewById(R.id.servicenetfoundback);
		medit = (EditText) findViewById(R.id.servicenetfoundedit);
		msearchBtn = (Button) findViewById(R.id.servicenetfoundbtn);
		mmoreBtn = (Button) findViewById(R.id.servicenetfoundmore);
		madapter = new ServiceNetListAdapter(this, listDatas);
		mlist.setAdapter(madapter);

		mbackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		msearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new search starts again from the first page.
				mterm = medit.getText().toString();
				// Clearing before the task starts removes the old rows at once, so the new first
				// page is appended to an empty list.
				listDatas.clear();
				madapter.notifyDataSetChanged();
				SearchTask asyncTask = new SearchTask(null);
				asyncTask.execute(1000);
			}
		});
		mmoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchTask asyncTask = new SearchTask(mnexturl);
				asyncTask.execute(1000);
			}
		});
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ServiceNetFoundActivity.this, ServiceNetDetailActivity.class);
				Bundle bundle = new Bundle();
				// The id is sent as text: for example, id 42 becomes "42", which matches the
				// String the detail screen reads.
				bundle.putString("service_id", String.valueOf(listDatas.get(position).getId()));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private class SearchTask extends AsyncTask<Integer, Integer, String> {
		private String result;
		private String nexturl;
		private List<ServiceNetModel> page;

		public SearchTask(String nexturl) {
			this.nexturl = nexturl;
		}

		@Override
		protected String doInBackground(Integer... params) {
			ReceiveServiceNetModel rem = CMainControl.httpUtil.getServiceNet(mterm, nexturl);
			if (rem == null) {
				publishProgress(1001);
			} else {
				result = rem.getStatus();
				if (result.equals("ok")) {
					// A missing data block counts as an empty page with no next page.
					if (rem.getData() != null) {
						page = rem.getData().getData();
						// This field is written on the background thread and read in
						// onProgressUpdate, which runs after publishProgress.
						mnexturl = rem.getData().getNexturl();
					} else {
						mnexturl = null;
					}
					publishProgress(0);
				} else {
					publishProgress(100);
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// 1001 means no reply object, and 100 means a status other than "ok", shown as it is.
			// Any other code is a successful page.
			if (values[0] == 1001) {
				Toast.makeText(ServiceNetFoundActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			} else if (values[0] == 100) {
				Toast.makeText(ServiceNetFoundActivity.this, result, Toast.LENGTH_SHORT).show();
			} else {
				// An empty page still reaches the visibility update below, so the more button is
				// set on every success.
				if (page == null || page.size() == 0) {
					Toast.makeText(ServiceNetFoundActivity.this, "没有搜索到相关信息", Toast.LENGTH_SHORT).show();
				} else {
					listDatas.addAll(page);
					madapter.notifyDataSetChanged();
				}
				// The button shows only while the server names a next page.
				mmoreBtn.setVisibility(mnexturl == null ? View.GONE : View.VISIBLE);
			}
		}
	}
}
