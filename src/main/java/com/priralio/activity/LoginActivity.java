/*
 * Logs in for the role given by the "type" extra: the title, the login call and the destination
 * screen are all chosen from it. LoginTask runs the role's login request off the UI thread. On
 * "ok" it stores the returned user model in the matching CMainControl field, and then
 * onProgressUpdate keeps the credentials, saves them when remember-password is on, opens the
 * role's function screen and closes this one. Any non-ok status is shown as returned by the
 * server.
 */
package com.priralio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priralio.model.ReceiveAfterServiceUserLoginModel;
import com.priralio.model.ReceiveBussinesUserLoginModel;
import com.priralio.model.ReceiveProductSaleUseLoginModel;
import com.priralio.tools.CMainControl;
import com.priralio.tools.Utils;

/**
 * 登录. The int "type" extra names the role (CMainControl.TYPE_*); after "ok" the role's model is
 * set and its function screen opens.
 */
public class LoginActivity extends Activity {
	private ImageView mbackBtn;
	private TextView mtitle;
	private EditText mname;
	private EditText mpassword;
	private Button mloginBtn;
	/**
	 * Role read from the extras; values other than business and fixer fall through to the sales
	 * role everywhere.
	 */
	private int mtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		mtype = getIntent().getExtras().getInt("type");
		mbackBtn = (ImageView) findViewById(R.id.loginback);
		mtitle = (TextView) findViewById(R.id.logintitle);
		mname = (EditText) findViewById(R.id.loginname);
		mpassword = (EditText) findViewById(R.id.loginpassword);
		mloginBtn = (Button) findViewById(R.id.loginbtn);

		// The role constants are not final, so they are compared with if rather than case labels.
		if (mtype == CMainControl.TYPE_BUSSINES) {
			mtitle.setText("业务员登录");
		} else if (mtype == CMainControl.TYPE_FIXER) {
			mtitle.setText("服务站登录");
		} else {
			mtitle.setText("销售登录");
		}
		// 记住密码: the switch is PersonalSetAdapter1's row 0.
		if (1 == Utils.getValue(this, CMainControl.REMEMBERPASSWORD_TAG, 0)) {
			// Prefilled only while the flag is 1; turning it off leaves the stored values in place
			// but stops showing them.
			mname.setText(Utils.getValue(this, CMainControl.USERNAME_TAG, ""));
			mpassword.setText(Utils.getValue(this, CMainControl.PASSWORD_TAG, ""));
		}

		mbackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mloginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = mname.getText().toString();
				String password = mpassword.getText().toString();
				// Only an empty field is refused; the input is not trimmed, so a name of spaces is
				// sent as entered.
				if (name.length() == 0 || password.length() == 0) {
					Toast.makeText(LoginActivity.this, "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					LoginTask asyncTask = new LoginTask(name, password);
					asyncTask.execute(1000);
				}
			}
		});
	}

	private class LoginTask extends AsyncTask<Integer, Integer, String> {
		private String result;
		private String name;
		private String password;

		public LoginTask(String name, String password) {
			this.name = name;
			this.password = password;
		}

		@Override
		protected String doInBackground(Integer... params) {
			// The role goes to the server as its int value in string form.
			String type = String.valueOf(mtype);
			// Each branch stores its model only on "ok", so a failed login leaves the earlier
			// model in place.
			if (mtype == CMainControl.TYPE_BUSSINES) {
				ReceiveBussinesUserLoginModel rem = CMainControl.httpUtil.BussinesUserlogin(type, name, password);
				if (rem == null) {
					publishProgress(1001);
					return null;
				}
				result = rem.getStatus();
				if (result.equals("ok")) {
					CMainControl.BussinesUserModel = rem.getData();
				}
			} else if (mtype == CMainControl.TYPE_FIXER) {
				ReceiveAfterServiceUserLoginModel rem = CMainControl.httpUtil.AfterServiceUserlogin(type, name, password);
				if (rem == null) {
					publishProgress(1001);
					return null;
				}
				result = rem.getStatus();
				if (result.equals("ok")) {
					CMainControl.AfterServiceUserLoginModel = rem.getData();
				}
			} else {
				ReceiveProductSaleUseLoginModel rem = CMainControl.httpUtil.ProductSaleUserlogin(type, name, password);
				if (rem == null) {
					publishProgress(1001);
					return null;
				}
				result = rem.getStatus();
				if (result.equals("ok")) {
					CMainControl.ProductSaleModel = rem.getData();
				}
			}
			// result is always set here, because every null response has already returned after
			// reporting 1001.
			if (result.equals("ok")) {
				publishProgress(0);
			} else {
				publishProgress(100);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values[0] == 1001) {
				Toast.makeText(LoginActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			} else if (values[0] == 100) {
				Toast.makeText(LoginActivity.this, result, Toast.LENGTH_SHORT).show();
			} else {
				// Kept in CMainControl for the rest of the session whether or not
				// remember-password is on.
				CMainControl.username = name;
				CMainControl.password = password;
				// The flag is read again at this point, so the setting at login time decides
				// whether the credentials are written.
				if (1 == Utils.getValue(LoginActivity.this, CMainControl.REMEMBERPASSWORD_TAG, 0)) {
					Utils.putValue(LoginActivity.this, CMainControl.USERNAME_TAG, name);
					Utils.putValue(LoginActivity.this, CMainControl.PASSWORD_TAG, password);
				}
				Intent intent;
				if (mtype == CMainControl.TYPE_BUSSINES) {
					intent = new Intent(LoginActivity.this, BusinessFunctionActivity.class);
				} else if (mtype == CMainControl.TYPE_FIXER) {
					intent = new Intent(LoginActivity.this, FixerFunctionActivity.class);
				} else {
					intent = new Intent(LoginActivity.this, SalesFunctionActivity.class);
				}
				startActivity(intent);
				// Finishing means Back from the function screen does not return to the login form.
				finish();
			}
		}
	}
}
