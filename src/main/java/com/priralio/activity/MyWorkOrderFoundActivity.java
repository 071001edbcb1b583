/*
 * Searches work orders by start and end dates for the role in the "type" extra: fixers and
 * business staff see their own orders, and the info role sees orders waiting to be undertaken.
 * SearchTask picks the endpoint by role, replaces or extends listDatas, rebuilds the adapter and
 * stores the next-page URL for the more button. A row tap opens the undertake detail for the info
 * role and the normal detail otherwise, passing the order and the role.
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

import com.priralio.adapter.MyWorkOrderFoundAdapter;
import com.priralio.model.MyWorkOrderModel;
import com.priralio.model.ReceiveMyWorkOrderModel;
import com.priralio.tools.CMainControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的派工单：业务员（"type" 0）或维修人员（"type" 1）按申请日期查询自己的派工单，点击一行打开详情；
 * 信息员（"type" 3）查询待承接的派工单，点击一行打开承接详情。
 */
public class MyWorkOrderFoundActivity extends Activity{
	private ListView mlist;
	private ImageView mbackBtn;
	private EditText mstartEdit,mendEdit;
	private Button msearchBtn,mmoreBtn;
	private List<MyWorkOrderModel> listDatas = new ArrayList<MyWorkOrderModel>();
	/**
	 * Next-page URL from the latest response; null hides the more button.
	 */
	private String mnexturl;
	/**
	 * Selects both the search endpoint and which detail screen a row opens.
	 */
	private int mtype;
	// the layout of this list; MyWorkOrderFoundInfoActivity shows its own title
	protected int LAYOUT = R.layout.activity_myworkorderfound;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(LAYOUT);

		initView();
	}

	private void initView(){
		mtype = getIntent().getExtras().getInt("type");
		mlist = (ListView)findViewById(R.id.myworkorderfoundlist);
		mbackBtn = (ImageView)findViewById(R.id.myworkorderfoundback);
		mstartEdit = (EditText)findViewById(R.id.myworkorderfoundstart);
		mendEdit = (EditText)findViewById(R.id.myworkorderfoundend);
		msearchBtn = (Button)findViewById(R.id.myworkorderfoundsearch);
		mmoreBtn = (Button)findViewById(R.id.myworkorderfoundmore);

		mbackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		msearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null URL restarts from the first page, so the list is replaced.
				new SearchTask(null).execute(1000);
			}
		});

		mmoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SearchTask(mnexturl).execute(1000);
			}
		});

		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The info role opens the undertake screen and every other role opens the normal
				// detail; both receive the order and the role.
				Intent intent = new Intent(MyWorkOrderFoundActivity.this,
						mtype == CMainControl.TYPE_INFO ? WorkOrderDetailUndertakeActivity.class : WorkOrderDetailActivity.class);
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
		// onResume also runs right after onCreate, so it performs the first search; initView
		// starts none.
		super.onResume();
		// 从详情返回后派工单状态可能已变，重新查询
		new SearchTask(null).execute(1000);
	}

	private class SearchTask extends AsyncTask<Integer, Integer, String>
	{
		private String result,nexturl,startdate,enddate;
		private List<MyWorkOrderModel> pageDatas;
		/**
		 * Runs on the UI thread and reads the date fields at the time of the tap, so "more" sends
		 * whatever dates are currently entered along with the next-page URL.
		 */
		public SearchTask(String nexturl) {
			this.nexturl = nexturl;
			startdate = mstartEdit.getText().toString().trim();
			enddate = mendEdit.getText().toString().trim();
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			if(values[0] == 1001){
				Toast.makeText(MyWorkOrderFoundActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			}
			else if(values[0] == 100)
				Toast.makeText(MyWorkOrderFoundActivity.this, result, Toast.LENGTH_SHORT).show();
			else{
				// 首页查询替换列表，加载更多时追加
				if(nexturl==null)
					listDatas = new ArrayList<MyWorkOrderModel>();
				if(pageDatas!=null)
					listDatas.addAll(pageDatas);
				if(listDatas.size()==0)
					Toast.makeText(MyWorkOrderFoundActivity.this, "没有搜索到相关信息", Toast.LENGTH_SHORT).show();
				// A new adapter is set on every update, so item positions always match the current
				// listDatas.
				mlist.setAdapter(new MyWorkOrderFoundAdapter(MyWorkOrderFoundActivity.this,listDatas));
				mmoreBtn.setVisibility(mnexturl==null ? View.GONE : View.VISIBLE);
			}
		}

		@Override
		protected String doInBackground(Integer... params) {
			ReceiveMyWorkOrderModel rem;
			// Fixer and info roles have their own endpoints; every other value uses the business
			// list.
			if(mtype == CMainControl.TYPE_FIXER)
				rem = CMainControl.httpUtil.GetMyWorkFixOrderList(startdate, enddate, nexturl);
			else if(mtype == CMainControl.TYPE_INFO)
				rem = CMainControl.httpUtil.GetMyWorkInfoUndertakeOrderList(startdate, enddate, nexturl);
			else
				rem = CMainControl.httpUtil.GetMyWorkBussinessOrderList(startdate, enddate, nexturl);
			if(rem==null){
				publishProgress(1001);
			}
			else
			{
				result = rem.getStatus();
				if(result.equals("ok")){
					if(rem.getData()==null){
						pageDatas = null;
						// With no data block the list is treated as empty and paging ends.
						mnexturl = null;
					}
					else{
						pageDatas = rem.getData().getData();
						mnexturl = rem.getData().getNexturl();
					}
					publishProgress(0);
				}
				else{
					publishProgress(100);
				}
			}
			return null;
		}
	}
}
