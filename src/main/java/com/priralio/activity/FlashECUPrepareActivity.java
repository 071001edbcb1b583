/*
 * Flashes an ECU over an already connected VCI in two steps. "Next" runs FilePropertyTask: it
 * looks up the hex file for the supply number, downloads it again when the local MD5 differs from
 * the server's, and prepares the flash; only success sets mbflag. "Flash" runs
 * CMainControl.FlashEcu on a plain thread, while mHandler polls progress every 500 ms and, on a
 * zero status, starts RecordTask to upload the flash record. A full wake lock is held while the
 * screen is in the foreground, and leaving the screen ends the VCI session.
 */
package com.priralio.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priralio.bluetooth.VciComServiceObj;
import com.priralio.model.ReceiveHexFileModel;
import com.priralio.model.ReceiveSubmitModel;
import com.priralio.net.HttpUtil;
import com.priralio.tools.CMainControl;
import com.priralio.tools.HorizontalProgressBarWithNumber;
import com.priralio.tools.Utils;

import java.io.IOException;

/**
 * ECU刷写：VCI已连接后输入供货号，取得并校验刷写文件，再刷写ECU（可同时写入IQA/EIN），
 * 刷写成功后上传刷写记录。退出时断开VCI。
 */
public class FlashECUPrepareActivity extends Activity {
	/**
	 * Kept apart from what 0, which carries the flash result in arg1.
	 */
	private static final int MSG_PROGRESS_UPDATE = 1;
	private ImageView mBack, mcheckImage;
	private EditText mECUSupply, medIQA, medEIN;
	private TextView mECUType, errorText;
	private Button mnext, mflashBtn;
	private HorizontalProgressBarWithNumber mProgressBar;
	private PowerManager powerManager = null;
	private WakeLock wakeLock = null;
	private String mStrSupplyNO;
	private String strIQA = "", strEIN = "";
	/**
	 * True only after a successful prepare; "Flash" refuses to run while it is false.
	 */
	private boolean mbflag;
	/**
	 * Toggled by the checkbox image and passed to FlashEcu together with the IQA and EIN text.
	 */
	private boolean misWrite;
	/**
	 * Set by the finish message; the next progress poll sees it and stops.
	 */
	private boolean misfinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_flashecuprepare);
		mbflag = false;
		initView();
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen on; the acquire in onResume and the release in onPause
		// are paired, so the lock is held only while the screen is in the foreground.
		wakeLock = this.powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Exits the VCI and drops the Bluetooth link whenever this screen is destroyed, so going
		// back ends the session.
		CMainControl.ExitVci();
		VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	}

	private void initView() {
		mECUSupply = (EditText) findViewById(R.id.flashecuprepareedit1);
		mECUType = (TextView) findViewById(R.id.flashecupreparetext2);
		medIQA = (EditText) findViewById(R.id.flashecuiqa);
		medEIN = (EditText) findViewById(R.id.flashecuein);
		mcheckImage = (ImageView) findViewById(R.id.flashecucheck);
		errorText = (TextView) findViewById(R.id.errortextview);
		mProgressBar = (HorizontalProgressBarWithNumber) findViewById(R.id.id_progressbar01);
		mBack = (ImageView) findViewById(R.id.flashecuprepareback);
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mcheckImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				misWrite = !misWrite;
				mcheckImage.setImageResource(misWrite ? R.drawable.checkbox_check
						: R.drawable.checkbox_uncheck);
			}
		});
		mnext = (Button) findViewById(R.id.flashEcupreparebtn);
		mnext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HttpUtil.checkNetWorkStatus(v.getContext())) {
					Toast.makeText(v.getContext(), "请打开网络连接",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!Utils.isFastClick()) {
						Utils.showProgressDialog(FlashECUPrepareActivity.this,
								"正在准备数据..");
						// Cleared before each prepare so that a failed prepare for a new supply
						// number cannot be flashed with the previous data.
						mbflag = false;
						mStrSupplyNO = mECUSupply.getText().toString();
						FilePropertyTask task = new FilePropertyTask();
						task.execute(1000);
					}
				}
			}
		});
		mflashBtn = (Button) findViewById(R.id.flashecubtn);
		mflashBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mbflag) {
					Toast.makeText(v.getContext(), "请先准备刷写数据",
							Toast.LENGTH_SHORT).show();
				} else if (!Utils.isFastClick()) {
					// Captured when flashing starts and reused by RecordTask, so edits made during
					// the flash are not uploaded.
					strIQA = medIQA.getText().toString().trim();
					strEIN = medEIN.getText().toString().trim();
					misfinish = false;
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							// FlashEcu blocks until it finishes, so it runs off the UI thread and
							// reports its status back through mHandler.
							int status = CMainControl.FlashEcu(strIQA, misWrite,
									strEIN);
							Message msg = Message.obtain();
							msg.what = 0;
							msg.arg1 = status;
							mHandler.sendMessage(msg);
						}
					});
					thread.start();
					errorText.setVisibility(View.VISIBLE);
					errorText.setText("正在刷写");
					// Starts the progress polling, which reschedules itself until misfinish is
					// set.
					mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
					// Both buttons stay disabled until the finish message, so a second prepare or
					// flash cannot start mid-flash.
					mnext.setEnabled(false);
					mflashBtn.setEnabled(false);
				}
			}
		});
	}

	// what == 0: flashing finished (arg1 = status); MSG_PROGRESS_UPDATE: poll progress every 500 ms
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				misfinish = true;
				mnext.setEnabled(true);
				mflashBtn.setEnabled(true);
				// Only status 0 counts as success and triggers the record upload; any other status
				// is shown as an error code.
				if (msg.arg1 == 0) {
					mProgressBar.setProgress(100);
					errorText.setText("刷写完成！");
					RecordTask task = new RecordTask();
					task.execute(1000);
				} else {
					errorText.setText("刷写错误。错误代码：" + msg.arg1);
				}
			} else if (msg.what == MSG_PROGRESS_UPDATE) {
				if (misfinish) {
					mHandler.removeMessages(MSG_PROGRESS_UPDATE);
				} else {
					mProgressBar.setProgress(CMainControl.getFlashEcuProgress());
					mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 500);
				}
			}
		};
	};

	private class FilePropertyTask extends AsyncTask<Integer, Integer, String> {
		private String result;
		private String strECUType = "";

		@Override
		protected void onProgressUpdate(Integer... values) {
			Utils.dissmissProgressDialog();
			if (values[0] == 1001) {
				Toast.makeText(FlashECUPrepareActivity.this, "未知错误！",
						Toast.LENGTH_SHORT).show();
			} else if (values[0] == 100) {
				Toast.makeText(FlashECUPrepareActivity.this, result,
						Toast.LENGTH_SHORT).show();
			} else if (values[0] == 101) {
				Toast.makeText(FlashECUPrepareActivity.this, "MD5码校验错误！",
						Toast.LENGTH_SHORT).show();
			} else if (values[0] == 2) {
				Toast.makeText(FlashECUPrepareActivity.this, "未知ECU类型",
						Toast.LENGTH_SHORT).show();
			} else {
				mECUType.setText(strECUType);
				mbflag = true;
			}
		}

		@Override
		protected String doInBackground(Integer... params) {
			ReceiveHexFileModel rem = CMainControl.httpUtil
					.GetECUHexFileProperty(mStrSupplyNO);
			if (rem == null) {
				publishProgress(1001);
				return null;
			}
			result = rem.getStatus();
			if (!result.equals("ok")) {
				publishProgress(100);
				return null;
			}
			if (rem.getData() == null) {
				publishProgress(1001);
				return null;
			}
			String filename = rem.getData().getHex_file_name();
			String md5 = rem.getData().getMd5();
			strECUType = rem.getData().getEcu_type();
			String localmd5 = "";
			// If the file is missing or hashing throws, localmd5 stays empty, so it cannot match
			// the server value and a download follows.
			if (CMainControl.fileutils.FindHexFile(filename)) {
				try {
					localmd5 = CMainControl.fileutils.fileMD5(filename);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 本地没有文件或文件已过期，重新下载
			if (!localmd5.equals(md5)) {
				rem = CMainControl.httpUtil.GetECUHexFile(mStrSupplyNO);
				if (rem == null) {
					publishProgress(1001);
					return null;
				}
				result = rem.getStatus();
				if (!result.equals("ok")) {
					publishProgress(100);
					return null;
				}
				if (rem.getData() == null) {
					publishProgress(1001);
					return null;
				}
				filename = rem.getData().getHex_file_name();
				md5 = rem.getData().getMd5();
				strECUType = rem.getData().getEcu_type();
				try {
					CMainControl.fileutils.StoreHexFile(filename,
							rem.getData().getHex_file_data());
					localmd5 = CMainControl.fileutils.fileMD5(filename);
				} catch (Exception e) {
					publishProgress(1001);
					e.printStackTrace();
					return null;
				}
				// A freshly stored file whose MD5 still differs is rejected with 101 and never
				// prepared.
				if (!localmd5.equals(md5)) {
					publishProgress(101);
					return null;
				}
			}
			// The values from the latest response are used, so after a download the re-fetched
			// type and name apply.
			if (CMainControl.prepareFlashEcu(strECUType, filename, mStrSupplyNO)) {
				publishProgress(0);
			} else {
				publishProgress(2);
			}
			return null;
		}
	}

	private class RecordTask extends AsyncTask<Integer, Integer, String> {
		private String result;

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values[0] == 1001) {
				Toast.makeText(FlashECUPrepareActivity.this, "未知错误！",
						Toast.LENGTH_SHORT).show();
			} else if (values[0] == 100) {
				Toast.makeText(FlashECUPrepareActivity.this, result,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(FlashECUPrepareActivity.this, "刷写记录已上传",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected String doInBackground(Integer... params) {
			// Sends the supply number, ECU type and file name held in CMainControl, plus the EIN
			// and IQA captured at flash time and the logged-in after-service user's name.
			ReceiveSubmitModel rem = CMainControl.httpUtil.ecuFlashRecordAdd(
					CMainControl.supply_number, CMainControl.ecu_type, strEIN,
					strIQA, CMainControl.flashfile_name,
					CMainControl.AfterServiceUserLoginModel.getName());
			if (rem == null) {
				publishProgress(1001);
			} else {
				result = rem.getStatus();
				if (result.equals("ok")) {
					publishProgress(0);
				} else {
					publishProgress(100);
				}
			}
			return null;
		}
	}
}
