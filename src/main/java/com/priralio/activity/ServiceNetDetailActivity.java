/*
 * Shows one service station's details. initView wires the back arrow and starts a SearchTask with
 * the "service_id" extra. The task fetches the station off the UI thread, keeps it in the
 * activity's mstation field and reports a status code through publishProgress. onProgressUpdate
 * then runs on the UI thread and either shows a toast or fills the seven text fields. mstation is
 * shared between the two task methods: the background step writes it before publishing and the UI
 * step only reads it.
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

import com.priralio.model.ReceiveServiceNetDeatailModel;
import com.priralio.model.ServiceNetModel;
import com.priralio.tools.CMainControl;

/**
 * 服务站详情 of the station named by the String "service_id" extra.
 */
public class ServiceNetDetailActivity extends Activity {
	private ImageView mbackBtn;
	private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7;
	private ServiceNetModel mstation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this line has
		// to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicenetdetail);
		initView();
	}

	private void initView() {
		mbackBtn = (ImageView) findViewById(R.id.servicenetdetailback);
		tv1 = (TextView) findViewById(R.id.servicenetdetail1);
		tv2 = (TextView) findViewById(R.id.servicenetdetail2);
		tv3 = (TextView) findViewById(R.id.servicenetdetail3);
		tv4 = (TextView) findViewById(R.id.servicenetdetail4);
		tv5 = (TextView) findViewById(R.id.servicenetdetail5);
		tv6 = (TextView) findViewById(R.id.servicenetdetail6);
		tv7 = (TextView) findViewById(R.id.servicenetdetail7);
		mbackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The extras bundle must be present. A missing "service_id" key makes getString return
		// null, and that null id is passed on to getServiceNetDetail.
		SearchTask asyncTask = new SearchTask(getIntent().getExtras().getString("service_id"));
		asyncTask.execute(1000);
	}

	private class SearchTask extends AsyncTask<Integer, Integer, String> {
		private String result;
		private String service_id;

		public SearchTask(String service_id) {
			this.service_id = service_id;
		}

		@Override
		protected String doInBackground(Integer... params) {
			ReceiveServiceNetDeatailModel rem = CMainControl.httpUtil.getServiceNetDetail(service_id);
			// The codes are 1001 when no reply object came back, 100 when the status is not "ok"
			// (its text is then shown), and 0 on success.
			if (rem == null) {
				publishProgress(1001);
			} else {
				result = rem.getStatus();
				if (result.equals("ok")) {
					// The station comes as a one-item list.
					if (rem.getData() != null && rem.getData().size() > 0) {
						mstation = rem.getData().get(0);
					}
					// Code 0 is sent even when the list is null or empty. mstation then stays
					// null, so onProgressUpdate shows the not-found toast instead of blank fields.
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
				Toast.makeText(ServiceNetDetailActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			} else if (values[0] == 100) {
				Toast.makeText(ServiceNetDetailActivity.this, result, Toast.LENGTH_SHORT).show();
			} else if (mstation == null) {
				Toast.makeText(ServiceNetDetailActivity.this, "没有搜索到相关信息", Toast.LENGTH_SHORT).show();
			} else {
				tv1.setText(mstation.getName());
				tv2.setText(mstation.getAddress());
				tv3.setText(mstation.getContact_person());
				tv4.setText(mstation.getPhone());
				tv5.setText(mstation.getLongitude());
				tv6.setText(mstation.getLatitude());
				tv7.setText(mstation.getComment());
			}
		}
	}
}
