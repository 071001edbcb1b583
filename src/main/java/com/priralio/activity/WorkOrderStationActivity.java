/*
 * Lets the user pick a repair station from those linked to the current business user and hands it
 * back to the caller. initView starts the first SearchTask with no next URL. Each finished task
 * appends its page to listDatas and rebuilds a SimpleAdapter showing name and address. It shows
 * the more button only while the reply named a next page. Tapping a row sets RESULT_OK with the
 * chosen ServiceNetModel as "data" and finishes, so the caller must start this screen for a
 * result.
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
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.priralio.model.ReceiveServiceNetModel;
import com.priralio.model.ServiceNetModel;
import com.priralio.tools.CMainControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择维修站：列出业务员可调度的维修站，点击一行把该 ServiceNetModel 作为 "data" 返回。
 */
public class WorkOrderStationActivity extends Activity{
	private ListView mlist;
	private ImageView mbackBtn;
	private Button mmoreBtn;
	/**
	 * This list grows by one page per task and is never cleared, so a tapped row's position
	 * indexes straight into it.
	 */
	private List<ServiceNetModel> listDatas = new ArrayList<ServiceNetModel>();
	private String mnexturl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workorderstation);

		initView();
	}

	private void initView(){
		mlist = (ListView)findViewById(R.id.workorderstationlist);
		mbackBtn = (ImageView)findViewById(R.id.workorderstationback);
		mmoreBtn = (Button)findViewById(R.id.workorderstationmore);

		mbackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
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
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The model goes in as a Serializable, so ServiceNetModel must implement
				// Serializable for this call to compile.
				bundle.putSerializable("data", listDatas.get(position));
				intent.putExtras(bundle);
				// The result is set before finish so that it is delivered when the screen closes.
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// The first page loads at once; later pages come only from the more button.
		new SearchTask(null).execute(1000);
	}

	private class SearchTask extends AsyncTask<Integer, Integer, String>
	{
		private String result,nexturl;
		private List<ServiceNetModel> pageDatas;
		public SearchTask(String nexturl) {
			this.nexturl = nexturl;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			if(values[0] == 1001){
				Toast.makeText(WorkOrderStationActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			}
			else if(values[0] == 100)
				Toast.makeText(WorkOrderStationActivity.this, result, Toast.LENGTH_SHORT).show();
			else{
				if(pageDatas!=null)
					listDatas.addAll(pageDatas);
				if(listDatas.size()==0)
					Toast.makeText(WorkOrderStationActivity.this, "没有搜索到相关信息", Toast.LENGTH_SHORT).show();
				// The rows are rebuilt from the whole list each time. For example, 10 stations
				// plus a page of 5 gives 15 maps, each with "name" and "address" keys bound to the
				// two row TextViews.
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				for(ServiceNetModel model : listDatas){
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("name", model.getName());
					item.put("address", model.getAddress());
					items.add(item);
				}
				mlist.setAdapter(new SimpleAdapter(WorkOrderStationActivity.this, items, R.layout.listview_workorderstation,
						new String[]{"name","address"}, new int[]{R.id.workorderstationname,R.id.workorderstationaddress}));
				mmoreBtn.setVisibility(mnexturl==null ? View.GONE : View.VISIBLE);
			}
		}

		@Override
		protected String doInBackground(Integer... params) {
			// The business user's id is turned into text by string concatenation.
			// CMainControl.BussinesUserModel must already be set when this runs.
			ReceiveServiceNetModel rem = CMainControl.httpUtil.getServiceNetByID(CMainControl.BussinesUserModel.getId()+"", nexturl);
			if(rem==null){
				publishProgress(1001);
			}
			else
			{
				result = rem.getStatus();
				if(result.equals("ok")){
					// A missing data block counts as no rows and no next page.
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
