/*
 * Fetches the whole list once when the screen opens, with no paging. SearchTask stores the rows in
 * listDatas on the background thread and publishes a code: 1001 for no reply, 100 with the status
 * text, 0 for success. On success onProgressUpdate builds a fresh adapter. The click handler reads
 * the same listDatas to find the tapped row's id, so positions match the adapter built from it.
 * Subclasses change the type and layout through the two protected fields before onCreate runs.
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

/**
 * 新闻资讯: the news of type "2" ("1" and "3" are the business and fixer notices). Tapping a row
 * opens QCNewsActivity with that row's id as a String, as BusinessNotifyActivity does.
 */
public class QCNewsListActivity extends Activity{
	// the news type and the layout of this list; OilEngineMaintainedActivity sets its own
	protected String NEWS_TYPE = "2";
	/**
	 * Read by setContentView in onCreate; any layout set here must contain qcnewslist and
	 * qcnewslistback, because initView looks both up.
	 */
	protected int LAYOUT = R.layout.activity_qcnewslist;
	private ListView mlist;
	private ImageView mbackBtn;
	/**
	 * Null until a successful reply that carries data; each load replaces it rather than
	 * appending.
	 */
	private List<QCNewsListModel> listDatas;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(LAYOUT);

		initView();
	}

	private void initView(){
		mlist = (ListView)findViewById(R.id.qcnewslist);
		mbackBtn = (ImageView)findViewById(R.id.qcnewslistback);

		mbackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Started before the click listener is set; taps cannot reach a row earlier, because the
		// list has no adapter until the reply arrives.
		SearchTask asyncTask = new SearchTask();
		asyncTask.execute(1000);

		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(QCNewsListActivity.this,QCNewsActivity.class);
				Bundle bundle = new Bundle();
				// getId is turned into a String because QCNewsActivity reads the extra with
				// getString.
				bundle.putString("id", String.valueOf(listDatas.get(position).getId()));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private class SearchTask extends AsyncTask<Integer, Integer, String>
	{
		private String result;

		@Override
		protected void onProgressUpdate(Integer... values) {
			if(values[0] == 1001){
				Toast.makeText(QCNewsListActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			}
			else if(values[0] == 100)
				Toast.makeText(QCNewsListActivity.this, result, Toast.LENGTH_SHORT).show();
			else{
				// A reply with an "ok" status but no data leaves listDatas null and ends up here.
				if(listDatas==null || listDatas.size()==0){
					Toast.makeText(QCNewsListActivity.this, "没有搜索到相关信息", Toast.LENGTH_SHORT).show();
				}
				else{
					QCNewsListAdapater adapter = new QCNewsListAdapater(QCNewsListActivity.this,listDatas);
					mlist.setAdapter(adapter);
				}
			}
		}

		@Override
		protected String doInBackground(Integer... params) {
			ReceiveQCNewsListModel rem = CMainControl.httpUtil.getQCNewsList(NEWS_TYPE);
			if(rem==null){
				publishProgress(1001);
			}
			else
			{
				result = rem.getStatus();
				if(result.equals("ok")){
					if(rem.getData()!=null){
						listDatas = rem.getData().getData();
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
