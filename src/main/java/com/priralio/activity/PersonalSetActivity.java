/*
 * Shows the settings list and sends two server requests through one task: a password change and a
 * logout. Both buttons first call getLoginName, which checks the three login models of
 * CMainControl, and refuse with 请先登录 when all are null. On success the task updates shared state.
 * A new password goes into CMainControl.password, and also into stored preferences when the
 * remember flag is 1. A logout calls resetlogin and rebuilds the list so it shows no user name.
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

import com.priralio.adapter.PersonalSetAdapter1;
import com.priralio.model.ReceiveSubmitModel;
import com.priralio.tools.CMainControl;
import com.priralio.tools.Utils;

/**
 * 个人设置: the switches of PersonalSetAdapter1, the change of password and the logout of the
 * logged-in user.
 */
public class PersonalSetActivity extends Activity {
	private ImageView mbackBtn;
	private ListView mlist;
	private EditText mold;
	private EditText mnew;
	private Button mmodifyBtn;
	private Button mlogoutBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalset);
		initView();
	}

	/**
	 * resetlogin keeps username, so the models tell whether anyone is logged in; "" means nobody.
	 */
	private String getLoginName() {
		// Any one non-null model counts as a login: the sales, business or after-service user.
		if (CMainControl.ProductSaleModel == null && CMainControl.BussinesUserModel == null
				&& CMainControl.AfterServiceUserLoginModel == null) {
			return "";
		}
		return CMainControl.username;
	}

	private void initView() {
		mbackBtn = (ImageView) findViewById(R.id.personalsetback);
		mlist = (ListView) findViewById(R.id.personalsetlist);
		mold = (EditText) findViewById(R.id.personalsetoldpwd);
		mnew = (EditText) findViewById(R.id.personalsetnewpwd);
		mmodifyBtn = (Button) findViewById(R.id.personalsetmodifybtn);
		mlogoutBtn = (Button) findViewById(R.id.personalsetlogoutbtn);
		// The adapter gets the name once, so it has to be rebuilt after logout to change it.
		mlist.setAdapter(new PersonalSetAdapter1(getLoginName(), this));

		mbackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mmodifyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (0 == getLoginName().length()) {
					Toast.makeText(PersonalSetActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
				} else if (mold.getText().toString().length() == 0 || mnew.getText().toString().length() == 0) {
					Toast.makeText(PersonalSetActivity.this, "请输入原密码和新密码", Toast.LENGTH_SHORT).show();
				} else {
					SubmitTask asyncTask = new SubmitTask(mold.getText().toString(), mnew.getText().toString());
					asyncTask.execute(1000);
				}
			}
		});
		mlogoutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (0 == getLoginName().length()) {
					Toast.makeText(PersonalSetActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
				} else {
					// Null passwords select userLogout inside SubmitTask.
					SubmitTask asyncTask = new SubmitTask(null, null);
					asyncTask.execute(1000);
				}
			}
		});
	}

	/**
	 * With a new password it sends passwdmodify, without one userLogout.
	 */
	private class SubmitTask extends AsyncTask<Integer, Integer, String> {
		private String result;
		private String oldpwd;
		private String newpwd;

		public SubmitTask(String oldpwd, String newpwd) {
			this.oldpwd = oldpwd;
			this.newpwd = newpwd;
		}

		@Override
		protected String doInBackground(Integer... params) {
			ReceiveSubmitModel rem;
			// Only newpwd is tested, so the mode is fixed when the task is built; the modify
			// button always passes two non-null strings.
			if (newpwd != null) {
				rem = CMainControl.httpUtil.passwdmodify(oldpwd, newpwd);
			} else {
				rem = CMainControl.httpUtil.userLogout();
			}
			if (rem == null) {
				publishProgress(1001);
			} else {
				result = rem.getStatus();
				// Any status other than "ok" is shown as the toast text through code 100.
				if (result.equals("ok")) {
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
				Toast.makeText(PersonalSetActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			} else if (values[0] == 100) {
				Toast.makeText(PersonalSetActivity.this, result, Toast.LENGTH_SHORT).show();
			} else if (newpwd != null) {
				CMainControl.password = newpwd;
				// The saved password is replaced only when the flag under REMEMBERPASSWORD_TAG is
				// 1 (read with default 0), so the stored copy does not keep the old password.
				if (1 == Utils.getValue(PersonalSetActivity.this, CMainControl.REMEMBERPASSWORD_TAG, 0)) {
					Utils.putValue(PersonalSetActivity.this, CMainControl.PASSWORD_TAG, newpwd);
				}
				mold.setText("");
				mnew.setText("");
				Toast.makeText(PersonalSetActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
			} else {
				// resetlogin runs before getLoginName so the models are already cleared and the
				// rebuilt list gets the empty name.
				CMainControl.resetlogin();
				mlist.setAdapter(new PersonalSetAdapter1(getLoginName(), PersonalSetActivity.this));
				Toast.makeText(PersonalSetActivity.this, "已退出登录", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
