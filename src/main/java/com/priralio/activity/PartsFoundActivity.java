/*
 * Keeps one growing list across pages: a search empties it and fetches from the start, while 更多
 * appends the page behind the stored link. The term is saved in mterm on search, so 更多 continues
 * that term even if the box has changed since. mnexturl is written by the background task and read
 * by the 更多 button. Each SearchTask reports through publishProgress: 1001 when no reply came, 100
 * when the status is not "ok" (the status becomes the toast text), and 0 on success.
 */
package com.priralio.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.priralio.adapter.PartsListAdapter;
import com.priralio.model.PartsModel;
import com.priralio.model.ReceivePartsModel;
import com.priralio.tools.CMainControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 配件查询: a term searches parts sellers by name or address; "更多" follows the server's nexturl.
 */
public class PartsFoundActivity extends Activity {
	private ListView mlist;
	private ImageView mbackBtn;
	private EditText medit;
	private Button msearchBtn;
	private Button mmoreBtn;
	/**
	 * Added to in place, so the adapter set once in initView sees every page.
	 */
	private List<PartsModel> listDatas = new ArrayList<PartsModel>();
	private PartsListAdapter madapter;
	private String mterm;
	/**
	 * Set only in SearchTask.doInBackground and passed back to getParts by 更多.
	 */
	private String mnexturl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partsfound);
		initView();
	}

	private void initView() {
		mlist = (ListView) findViewById(R.id.partsfoundlist);
		mbackBtn = (ImageView) findViewById(R.id.partsfoundback);
		medit = (EditText) findViewById(R.id.partsfoundedit);
		msearchBtn = (Button) findViewById(R.id.partsfoundbtn);
		mmoreBtn = (Button) findViewById(R.id.partsfoundmore);
		madapter = new PartsListAdapter(this, listDatas);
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
				listDatas.clear();
				// Notified before the request, so old rows vanish at once rather than when the
				// reply arrives.
				madapter.notifyDataSetChanged();
				SearchTask asyncTask = new SearchTask(null);
				asyncTask.execute(1000);
			}
		});
		mmoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the stored link and mterm, so this page continues the last search, not the
				// text now in the box.
				SearchTask asyncTask = new SearchTask(mnexturl);
				asyncTask.execute(1000);
			}
		});
	}

	private class SearchTask extends AsyncTask<Integer, Integer, String> {
		private String result;
		private String nexturl;
		private List<PartsModel> page;

		public SearchTask(String nexturl) {
			this.nexturl = nexturl;
		}

		@Override
		protected String doInBackground(Integer... params) {
			// Runs off the UI thread; a null reply is the only case reported as 1001.
			ReceivePartsModel rem = CMainControl.httpUtil.getParts(mterm, nexturl);
			if (rem == null) {
				publishProgress(1001);
			} else {
				result = rem.getStatus();
				if (result.equals("ok")) {
					if (rem.getData() != null) {
						page = rem.getData().getData();
						// Written on the background thread and read in onProgressUpdate after
						// publishProgress.
						mnexturl = rem.getData().getNexturl();
					} else {
						// With no data there is no next page, so the 更多 button hides below.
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
			if (values[0] == 1001) {
				Toast.makeText(PartsFoundActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			} else if (values[0] == 100) {
				Toast.makeText(PartsFoundActivity.this, result, Toast.LENGTH_SHORT).show();
			} else {
				// An empty page only shows a toast; rows from earlier pages stay in the list.
				if (page == null || page.size() == 0) {
					Toast.makeText(PartsFoundActivity.this, "没有搜索到相关信息", Toast.LENGTH_SHORT).show();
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
