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

import com.priralio.adapter.MyWorkOrderFoundAdapter;
import com.priralio.model.MyWorkOrderModel;
import com.priralio.model.ReceiveMyWorkOrderModel;
import com.priralio.tools.CMainControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 承接信息：服务站信息员（"type" 3）按日期查询待承接的派工单，点击一行打开承接详情。
 */
public class MyWorkOrderFoundInfoActivity extends Activity {
	private ListView mlist;
	private ImageView mbackBtn;
	private EditText mstartEdit, mendEdit;
	private Button msearchBtn, mmoreBtn;
	private List<MyWorkOrderModel> listDatas = new ArrayList<MyWorkOrderModel>();
	private String mnexturl;
	private int mtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myworkorderfoundinfo);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		mtype = getIntent().getExtras().getInt("type");
		mlist = (ListView) findViewById(R.id.myworkorderfoundinfolist);
		mbackBtn = (ImageView) findViewById(R.id.myworkorderfoundinfoback);
		mstartEdit = (EditText) findViewById(R.id.myworkorderfoundinfostart);
		mendEdit = (EditText) findViewById(R.id.myworkorderfoundinfoend);
		msearchBtn = (Button) findViewById(R.id.myworkorderfoundinfosearch);
		mmoreBtn = (Button) findViewById(R.id.myworkorderfoundinfomore);

		mbackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		msearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchTask task = new SearchTask(null);
				task.execute(1000);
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
				Intent intent = new Intent(MyWorkOrderFoundInfoActivity.this,
						WorkOrderDetailUndertakeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", listDatas.get(position));
				bundle.putInt("type", mtype);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 承接或拒绝后派工单不再待承接，返回时重新查询
		SearchTask task = new SearchTask(null);
		task.execute(1000);
	}

	private class SearchTask extends AsyncTask<Integer, Integer, String> {
		private String result, nexturl, startdate, enddate;
		private List<MyWorkOrderModel> pageDatas;

		public SearchTask(String nexturl) {
			this.nexturl = nexturl;
			startdate = mstartEdit.getText().toString().trim();
			enddate = mendEdit.getText().toString().trim();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values[0] == 1001) {
				Toast.makeText(MyWorkOrderFoundInfoActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			} else if (values[0] == 100) {
				Toast.makeText(MyWorkOrderFoundInfoActivity.this, result, Toast.LENGTH_SHORT).show();
			} else {
				// 首页查询替换列表，加载更多时追加
				if (nexturl == null)
					listDatas = new ArrayList<MyWorkOrderModel>();
				if (pageDatas != null)
					listDatas.addAll(pageDatas);
				if (listDatas.size() == 0)
					Toast.makeText(MyWorkOrderFoundInfoActivity.this, "没有搜索到相关信息", Toast.LENGTH_SHORT).show();
				mlist.setAdapter(new MyWorkOrderFoundAdapter(MyWorkOrderFoundInfoActivity.this, listDatas));
				mmoreBtn.setVisibility(mnexturl == null ? View.GONE : View.VISIBLE);
			}
		}

		@Override
		protected String doInBackground(Integer... params) {
			ReceiveMyWorkOrderModel rem = CMainControl.httpUtil.GetMyWorkInfoUndertakeOrderList(startdate, enddate, nexturl);
			if (rem == null) {
				publishProgress(1001);
			} else {
				result = rem.getStatus();
				if (result.equals("ok")) {
					if (rem.getData() == null) {
						pageDatas = null;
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
