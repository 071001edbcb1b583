/*
 * Looks up work orders by code and lists them page by page. The search button starts a SearchTask
 * with the trimmed code and no next URL. The more button starts one with mnexturl taken from the
 * previous reply. The task fetches off the UI thread and stores the page and the next URL.
 * onProgressUpdate then rebuilds listDatas and sets a new adapter. Tapping a row opens
 * WorkOrderDetailActivity with the order as "data" and the "type" read at start.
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
 * 派工单高级查询：按派工单编号查询，点击一行打开详情，"type" 原样传给详情。
 */
public class WorkOrderSeniorFindActivity extends Activity{
	private ListView mlist;
	private ImageView mbackBtn;
	private EditText mcodeEdit;
	private Button msearchBtn,mmoreBtn;
	private List<MyWorkOrderModel> listDatas = new ArrayList<MyWorkOrderModel>();
	private String mnexturl;
	/**
	 * Read once from the extras and passed unchanged to every detail screen opened from this list.
	 */
	private int mtype;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workorderseniorfind);

		initView();
	}

	private void initView(){
		// getInt returns 0 when "type" is missing, so the detail screens then receive 0.
		mtype = getIntent().getExtras().getInt("type");
		mlist = (ListView)findViewById(R.id.workorderseniorfindlist);
		mbackBtn = (ImageView)findViewById(R.id.workorderseniorfindback);
		mcodeEdit = (EditText)findViewById(R.id.workorderseniorfindcode);
		msearchBtn = (Button)findViewById(R.id.workorderseniorfindsearch);
		mmoreBtn = (Button)findViewById(R.id.workorderseniorfindmore);

		mbackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		msearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SearchTask(mcodeEdit.getText().toString().trim(),null).execute(1000);
			}
		});

		mmoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is read again from the box, but the page fetched is decided by mnexturl
				// from the previous reply.
				new SearchTask(mcodeEdit.getText().toString().trim(),mnexturl).execute(1000);
			}
		});

		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(WorkOrderSeniorFindActivity.this,WorkOrderDetailActivity.class);
				Bundle bundle = new Bundle();
				// listDatas holds exactly the rows on screen, because the adapter is rebuilt from
				// it after every page.
				bundle.putSerializable("data", listDatas.get(position));
				bundle.putInt("type", mtype);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private class SearchTask extends AsyncTask<Integer, Integer, String>
	{
		private String result,code,nexturl;
		private List<MyWorkOrderModel> pageDatas;
		public SearchTask(String code,String nexturl) {
			this.code = code;
			this.nexturl = nexturl;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			if(values[0] == 1001){
				Toast.makeText(WorkOrderSeniorFindActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			}
			else if(values[0] == 100)
				Toast.makeText(WorkOrderSeniorFindActivity.this, result, Toast.LENGTH_SHORT).show();
			else{
				// A task with no next URL is a new search, so it starts a fresh list. For example,
				// a search followed by more twice shows page 1, 2 and 3. A new search drops back
				// to just its own first page.
				if(nexturl==null)
					listDatas = new ArrayList<MyWorkOrderModel>();
				if(pageDatas!=null)
					listDatas.addAll(pageDatas);
				if(listDatas.size()==0)
					Toast.makeText(WorkOrderSeniorFindActivity.this, "没有搜索到相关信息", Toast.LENGTH_SHORT).show();
				// A new adapter is set each time because listDatas may just have been replaced by
				// a new object.
				mlist.setAdapter(new MyWorkOrderFoundAdapter(WorkOrderSeniorFindActivity.this,listDatas));
				mmoreBtn.setVisibility(mnexturl==null ? View.GONE : View.VISIBLE);
			}
		}

		@Override
		protected String doInBackground(Integer... params) {
			ReceiveMyWorkOrderModel rem = CMainControl.httpUtil.getWorkOrderSenior(code, nexturl);
			if(rem==null){
				publishProgress(1001);
			}
			else
			{
				result = rem.getStatus();
				if(result.equals("ok")){
					// A missing data block counts as no rows and no next page, which hides the
					// more button.
					if(rem.getData()==null){
						pageDatas = null;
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
