/*
 * Shows one user's name, full name, phone number and email. initView wires the back arrow and
 * starts a SearchTask with the "user_id" and "user_type" extras. The task fetches the user off the
 * UI thread and keeps the result in its user field. It then signals a status code, which
 * onProgressUpdate turns into either a toast or filled text fields.
 */
package com.priralio.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priralio.model.ReceiveUserModel;
import com.priralio.model.ReceiveUserModel.UserModel;
import com.priralio.tools.CMainControl;

/**
 * 用户详细信息：按 "user_id" 与 "user_type"（0 业务员，1 维修站人员）查询并显示。
 */
public class UserDetailInfoActivity extends Activity{
	private ImageView mbackBtn;
	private TextView tv1,tv2,tv3,tv4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userdetailinfo);

		initView();
	}

	private void initView(){
		mbackBtn = (ImageView)findViewById(R.id.userdetailinfoback);
		tv1 = (TextView)findViewById(R.id.userdetailinfotext1);
		tv2 = (TextView)findViewById(R.id.userdetailinfotext2);
		tv3 = (TextView)findViewById(R.id.userdetailinfotext3);
		tv4 = (TextView)findViewById(R.id.userdetailinfotext4);

		mbackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Both extras are read as Strings. A missing key gives null, and that null is passed on to
		// getUserinfo.
		new SearchTask(getIntent().getExtras().getString("user_id"),getIntent().getExtras().getString("user_type")).execute(1000);
	}

	private class SearchTask extends AsyncTask<Integer, Integer, String>
	{
		private String result,user_id,user_type;
		private UserModel user;
		public SearchTask(String user_id,String user_type) {
			this.user_id = user_id;
			this.user_type = user_type;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			// 1001 means no reply object, 100 means a status other than "ok" whose text is shown,
			// and 0 means success.
			if(values[0] == 1001){
				Toast.makeText(UserDetailInfoActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			}
			else if(values[0] == 100)
				Toast.makeText(UserDetailInfoActivity.this, result, Toast.LENGTH_SHORT).show();
			else{
				// An "ok" reply without data leaves user null, so the not-found toast appears
				// instead of empty fields.
				if(user==null){
					Toast.makeText(UserDetailInfoActivity.this, "没有搜索到相关信息", Toast.LENGTH_SHORT).show();
				}
				else{
					tv1.setText(user.getName());
					tv2.setText(user.getFull_name());
					tv3.setText(user.getPhone_number());
					tv4.setText(user.getEmail());
				}
			}
		}

		@Override
		protected String doInBackground(Integer... params) {
			// This runs on the background thread. user and result are set before publishProgress
			// so that onProgressUpdate can read them.
			ReceiveUserModel rem = CMainControl.httpUtil.getUserinfo(user_id, user_type);
			if(rem==null){
				publishProgress(1001);
			}
			else
			{
				result = rem.getStatus();
				if(result.equals("ok")){
					user = rem.getData();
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
