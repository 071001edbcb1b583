/*
 * Menu screen for the repair user, where each of six table rows opens another activity. Most rows
 * pass a "type" extra: the string "3" for notifications, CMainControl.TYPE_FIXER for applying for
 * and querying work orders, and CMainControl.TYPE_INFO for undertaking information. ECU flashing
 * opens Diag1Activity only when Bluetooth is on or the device has none, and undertaking
 * information opens only for a logged-in user whose type is 0.
 */
package com.priralio.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.Toast;

import com.priralio.tools.CMainControl;

public class FixerFunctionActivity extends Activity {
	private TableRow fixerOrderApplybtn;// 前台工单申请
	private TableRow fixerMyOrderBtn;// 工单查询管理
	private TableRow fixerRecordManagerbtn;// 记录管理
	private TableRow fixerRecordFlashEcubtn;// ECU刷写
	private TableRow fixerMessageBtn;// 消息栏
	private TableRow fixerRecordUndertakeBtn; // 查询承接信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_fixerfunction);
		initView();
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		// 消息栏
		fixerMessageBtn = (TableRow) findViewById(R.id.fixerMessage);
		fixerMessageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent(FixerFunctionActivity.this,
						BusinessNotifyActivity.class);
				// Here "type" is put as a String, while the other rows put an int, so the receiver
				// must read it with getString.
				bundle.putString("type", "3");
				intent.putExtras(bundle);
				FixerFunctionActivity.this.startActivity(intent);
			}
		});
		// 工单申请
		fixerOrderApplybtn = (TableRow) findViewById(R.id.fixerorderapplybtn);
		fixerOrderApplybtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent(FixerFunctionActivity.this,
						WorkOrderApplyActivity.class);
				// The same TYPE_FIXER value is passed to the work order query screen.
				bundle.putInt("type", CMainControl.TYPE_FIXER);
				intent.putExtras(bundle);
				FixerFunctionActivity.this.startActivity(intent);
			}
		});
		// 工单查询管理
		fixerMyOrderBtn = (TableRow) findViewById(R.id.fixermyorderbtn);
		fixerMyOrderBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent(FixerFunctionActivity.this,
						MyWorkOrderFoundActivity.class);
				bundle.putInt("type", CMainControl.TYPE_FIXER);
				intent.putExtras(bundle);
				FixerFunctionActivity.this.startActivity(intent);
			}
		});

		// 记录管理
		fixerRecordManagerbtn = (TableRow) findViewById(R.id.fixerrecordmanage);
		fixerRecordManagerbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FixerFunctionActivity.this,
						RecordManageActivity.class);
				FixerFunctionActivity.this.startActivity(intent);

			}
		});
		// ECU刷写
		fixerRecordFlashEcubtn = (TableRow) findViewById(R.id.fixerflashecu);
		fixerRecordFlashEcubtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BluetoothAdapter blueAdapter = BluetoothAdapter
						.getDefaultAdapter();
				// If Bluetooth is off, this asks the system to enable it with request code 2 and
				// does not open Diag1Activity this time. Without Bluetooth it lists no device.
				if (blueAdapter != null && !blueAdapter.isEnabled()) {
					Intent enableIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableIntent, 2);
				} else {
					Intent intent = new Intent(FixerFunctionActivity.this,
							Diag1Activity.class);
					Bundle bundle = new Bundle();
					// Diag1Activity receives the int extra flashEcu set to 3 for the ECU flashing
					// entry.
					bundle.putInt("flashEcu", 3);
					intent.putExtras(bundle);
					FixerFunctionActivity.this.startActivity(intent);
				}
			}
		});
		// 承接信息
		fixerRecordUndertakeBtn = (TableRow) findViewById(R.id.fixerRecordUndertake);
		fixerRecordUndertakeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only user type 0 may open undertaking information; any other type gets a toast
				// and stays on this screen.
				if (CMainControl.AfterServiceUserLoginModel.getUser_type() == 0) {
					Bundle bundle = new Bundle();
					Intent intent = new Intent(FixerFunctionActivity.this,
							MyWorkOrderFoundInfoActivity.class);
					bundle.putInt("type", CMainControl.TYPE_INFO);
					intent.putExtras(bundle);
					FixerFunctionActivity.this.startActivity(intent);
				} else {
					Toast.makeText(FixerFunctionActivity.this, "登录帐号权限不正确！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
