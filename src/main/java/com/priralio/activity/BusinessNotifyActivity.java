/*
 * Lists business notices fetched from the server and opens a notice's details when one is tapped.
 * initView starts a SearchTask, which reads the "type" extra and calls
 * CMainControl.httpUtil.getQCNewsList off the UI thread. The task stores the rows in listDatas and
 * reports an outcome code through publishProgress. onProgressUpdate then shows a toast or binds a
 * QCNewsListAdapater. The item click reads the same listDatas, so it depends on the task having
 * filled that list before any rows appear.
 */
package com.priralio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.priralio.adapter.QCNewsListAdapater;
import com.priralio.model.QCNewsListModel;
import com.priralio.model.ReceiveQCNewsListModel;
import com.priralio.tools.CMainControl;

import java.util.List;

public class BusinessNotifyActivity extends Activity{
	private ListView mlist;
	private ImageView mbackBtn;
	private List<QCNewsListModel> listDatas;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businessnotify);
		
		initView();		
	}
	
	private void initView(){
		mlist = (ListView)findViewById(R.id.businessnotifylist);   
		mbackBtn = (ImageView)findViewById(R.id.businessnotifyback);
		
		mbackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		SearchTask asyncTask = new SearchTask();
		 asyncTask.execute(1000);	
		 
	 	 mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			  @Override
			  public void onItemClick(AdapterView<?> parent, View view,int position, long id) {	
				  Intent intent =	new Intent(BusinessNotifyActivity.this,QCNewsActivity.class);
				  Bundle bundle = new Bundle();  
				  // The notice id goes to the detail screen as a string under "id". The position
				  // indexes listDatas directly, which matches because the adapter was built from
				  // that same list.
				  bundle.putString("id", String.valueOf(listDatas.get(position).getId()));
				  intent.putExtras(bundle);
				  startActivity(intent);
			  }
		 });		 
	}
	
	/**
	 * Every outcome reaches the UI thread as a progress code rather than as the return value. The
	 * code is 1001 when no response came back, 100 when the status isn't "ok" (the status text
	 * becomes the toast), and 0 when the data was stored.
	 */
	private class SearchTask extends AsyncTask<Integer, Integer, String> 
	{
		private String result;
		public SearchTask( ) {
			
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			if(values[0] == 1001){
				Toast.makeText(BusinessNotifyActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			}
			else if(values[0] == 100)
              Toast.makeText(BusinessNotifyActivity.this, result, Toast.LENGTH_SHORT).show();
			else{
			 if(listDatas==null){
				 Toast.makeText(BusinessNotifyActivity.this, "没有搜索到相关信息", Toast.LENGTH_SHORT).show();
			 }
			 else{
				QCNewsListAdapater adapter = new QCNewsListAdapater(BusinessNotifyActivity.this,listDatas);
				mlist.setAdapter(adapter);
			 }
			}
		}
		
		@Override
		protected String doInBackground(Integer... params) {
			// The caller must supply extras containing a string "type". Without extras,
			// getExtras() returns null and the task fails at this line.
			String strNewsType = getIntent().getExtras().getString("type");
			ReceiveQCNewsListModel rem = CMainControl.httpUtil.getQCNewsList(strNewsType);
			if(rem==null){
				publishProgress(1001);
			}
			else
			{
				result = rem.getStatus();
				if(result.equals("ok")){  
                  // A null data wrapper leaves listDatas null, and onProgressUpdate turns that
                  // into the "no results" toast instead of an empty list.
                  if(rem.getData()==null){
                      listDatas = null;
                  }
                  else{
                      listDatas =  rem.getData().getData();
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
