/*
 * Runs the screen that reads, erases and flashes the unit behind CMainControl.flashVci. Each
 * button starts background work and disables all three buttons until a result comes back on the UI
 * thread. Reading and erasing use AsyncTasks that publish one FlashStatus code, which is turned
 * into a toast. Flashing runs on a plain Thread that posts a what == 0 message carrying its
 * status, while mHandler polls FlashRatio every 500 ms until misfinish turns true. A full wake
 * lock is held from onResume to onPause, and onDestroy exits the session and drops the Bluetooth
 * link.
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
import com.priralio.tools.CMainControl;
import com.priralio.tools.HorizontalProgressBarWithNumber;
import com.priralio.tools.Utils;

public class FlashVCIActivity extends Activity {
	private ImageView mBack;
	private Button mReadBarCodeBtn, mflashBtn;
	private Button mClearBtn;
	private EditText ed1, ed2;
	private HorizontalProgressBarWithNumber mProgressBar;
	private static final int MSG_PROGRESS_UPDATE = 1;
	private PowerManager powerManager = null;
	private WakeLock wakeLock = null;
	private TextView errorText;
	private String strBarCode = "";
	private String strVer = "";
	/**
	 * Set false when a flash starts and true when its completion message arrives; the progress
	 * poll stops rescheduling itself once it sees true.
	 */
	private boolean misfinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_flashvci);
		initView();
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The lock is only created here; onResume acquires it and onPause releases it, so it is
		// held only while the screen is in the foreground.
		wakeLock = this.powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Any way of leaving the screen, including the back image calling finish(), ends the
		// session and disconnects the device.
		CMainControl.ExitVci();
		VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
		super.onDestroy();
	}

	private void initView() {
		ed1 = (EditText) findViewById(R.id.flashvciedit1);
		ed2 = (EditText) findViewById(R.id.flashvciedit2);
		ed1.setEnabled(true);
		ed2.setEnabled(true);
		// Pre-filled with CMainControl.ecu_type, so the version field read by the flash button
		// starts with that value.
		ed2.setText(CMainControl.ecu_type);
		errorText = (TextView) findViewById(R.id.errortextview);
		mProgressBar = (HorizontalProgressBarWithNumber) findViewById(R.id.id_progressbar01);
		mBack = (ImageView) findViewById(R.id.flashvciback);
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mReadBarCodeBtn = (Button) findViewById(R.id.readBarcodebtn);
		mReadBarCodeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.showProgressDialog(FlashVCIActivity.this,
						"正在读取，请稍后...");
				// All three buttons stay disabled until VCIVerTask.onProgressUpdate re-enables
				// them, so no second operation can start on the shared flashVci meanwhile.
				mReadBarCodeBtn.setEnabled(false);
				mflashBtn.setEnabled(false);
				mClearBtn.setEnabled(false);
				VCIVerTask verTask = new VCIVerTask();
				// The argument 100 is never read by doInBackground.
				verTask.execute(100);
			}
		});
		mClearBtn = (Button) findViewById(R.id.Clearvcibtn);
		mClearBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.showProgressDialog(FlashVCIActivity.this,
						"正在擦除，请稍后...");
				
				mReadBarCodeBtn.setEnabled(false);
				mflashBtn.setEnabled(false);
				mClearBtn.setEnabled(false);
				VCIClearTask clearTask = new VCIClearTask();
				clearTask.execute(100);
			}
		});
		mflashBtn = (Button) findViewById(R.id.flashvcibtn);
		mflashBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are read on the UI thread before the worker starts, so the worker
				// uses the values from this click.
				strBarCode = ed1.getText().toString().trim();
				strVer = ed2.getText().toString().trim();
				// isFastClick filters rapid repeat taps, so a double tap cannot start two flashing
				// threads.
				if (!Utils.isFastClick()) {
					misfinish = false;
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							// FlashVci blocks this worker thread; its status is 0 on success, and
							// any other value is shown through getErrorCode.
							int status = CMainControl.FlashVci(strBarCode,
									strVer);
							Message msg = Message.obtain();
							msg.what = 0;
							msg.arg1 = status;
							mHandler.sendMessage(msg);
						}
					});
					thread.start();
					errorText.setVisibility(View.VISIBLE);
					// Starts the poll loop right away, while the flashing thread runs in parallel.
					mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
					
					mReadBarCodeBtn.setEnabled(false);
					mflashBtn.setEnabled(false);
					mClearBtn.setEnabled(false);
				}
			}
		});
	}

	/**
	 * Frame counter for the animated dots; it cycles 0..5.
	 */
	private int pos = 0;
	// what == 0: flashing finished (arg1 = status); MSG_PROGRESS_UPDATE: poll progress every 500 ms
	private Handler mHandler = new Handler() {
		// Runs on the main thread, so UI updates from the flashing thread and the poll both happen
		// here in message order.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				misfinish = true;
				mReadBarCodeBtn.setEnabled(true);
				mflashBtn.setEnabled(true);
				mClearBtn.setEnabled(true);
				if (msg.arg1 == 0) {
					errorText.setText("刷写完成！");
				} else {
					errorText.setVisibility(View.VISIBLE);
					errorText.setText("刷写错误。错误代码：" + getErrorCode(msg.arg1));
				}
			} else if (msg.what == MSG_PROGRESS_UPDATE) {
				int progress = CMainControl.flashVci.FlashRatio();
				mProgressBar.setProgress(progress);
				if (misfinish) {
					// If completion arrives between ticks, the next tick still reads the ratio one
					// last time, then removes any pending tick and stops.
					mHandler.removeMessages(MSG_PROGRESS_UPDATE);
				} else {
					mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 500);
					// Example: pos 5 becomes 6 % 6 = 0, which shows the text with no dots, so the
					// six frames repeat every 3 seconds.
					pos++;
					pos %= 6;
					switch (pos) {
					case 0:
						errorText.setText("正在刷写");
						break;
					case 1:
						errorText.setText("正在刷写.");
						break;
					case 2:
						errorText.setText("正在刷写..");
						break;
					case 3:
						errorText.setText("正在刷写...");
						break;
					case 4:
						errorText.setText("正在刷写....");
						break;
					case 5:
						errorText.setText("正在刷写.....");
						break;
					}
				}
			}
		};
	};

	/**
	 * Turns a nonzero flash status into text: 1 to 12 have their own messages, and any other
	 * value, including negatives, falls to the default. Status 0 never gets here because the
	 * handler reports success itself.
	 */
	private String getErrorCode(int errorCode) {
		String str;
		switch (errorCode) {
		case 1:
			str = "准备刷写";
			break;
		case 2:
			str = "载入数据文件失败";
			break;
		case 3:
			str = "初始化VCI错误";
			break;
		case 4:
			str = "认证错误";
			break;
		case 5:
			str = "请求刷写错误";
			break;
		case 6:
			str = "请求擦除错误";
			break;
		case 7:
			str = "数据传输错误";
			break;
		case 8:
			str = "请求校验错误";
			break;
		case 9:
			str = "写入VCI信息错误";
			break;
		case 10:
			str = "读取VCI信息错误";
			break;
		case 11:
			str = "进入应用程序错误";
			break;
		case 12:
			str = "校验VCI信息错误";
			break;
		default:
			str = "未知故障";
			break;
		}
		return str;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
	};

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	};

	/**
	 * doInBackground calls GetVCIInfo, then FlashStatus, and publishes that code once; all UI work
	 * is in onProgressUpdate, and the null result is ignored.
	 */
	private class VCIVerTask extends AsyncTask<Integer, Integer, String> {
		@Override
		protected void onProgressUpdate(Integer... values) {
			Utils.dissmissProgressDialog();
			String strBarcode = "";
			if (values[0] == 0) {
				// The barcode bytes are turned into a String with the platform default charset and
				// trimmed. Only status 0 fills it, so ed1 is cleared on any failure.
				strBarcode = new String(
						CMainControl.flashVci.vciID.productBarCode).trim();
				Toast.makeText(FlashVCIActivity.this,
						"版本读取成功！", Toast.LENGTH_LONG).show();
			} else if (values[0] == 3) {
				Toast.makeText(FlashVCIActivity.this,
						"设置VCI工作模式失败！",
						Toast.LENGTH_LONG).show();
			} else if (values[0] == 4) {
				Toast.makeText(FlashVCIActivity.this,
						"安全验证失败！",
						Toast.LENGTH_LONG).show();
			} else if (values[0] == 10) {
				Toast.makeText(FlashVCIActivity.this,
						"读取VCI信息错误！",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(FlashVCIActivity.this, "未知状态！",
						Toast.LENGTH_LONG).show();
			}
			mReadBarCodeBtn.setEnabled(true);
			mflashBtn.setEnabled(true);
			mClearBtn.setEnabled(true);
			ed1.setText(strBarcode);
		}

		@Override
		protected String doInBackground(Integer... params) {
			CMainControl.flashVci.GetVCIInfo();
			int nStatus = CMainControl.flashVci.FlashStatus();
			publishProgress(nStatus);
			return null;
		}
	}

	/**
	 * Same pattern as VCIVerTask but calls ClearProgram, and it also gives its own toasts for
	 * status 5 and 13.
	 */
	private class VCIClearTask extends AsyncTask<Integer, Integer, String> {
		@Override
		protected void onProgressUpdate(Integer... values) {
			Utils.dissmissProgressDialog();
			if (values[0] == 0) {
				Toast.makeText(FlashVCIActivity.this, "VCI擦除成功！", Toast.LENGTH_LONG).show();
			} else if (values[0] == 3) {
				Toast.makeText(FlashVCIActivity.this,
						"设置VCI工作模式失败！", Toast.LENGTH_LONG).show();
			} else if (values[0] == 4) {
				Toast.makeText(FlashVCIActivity.this, "安全验证失败！", Toast.LENGTH_LONG).show();
			} else if (values[0] == 5) {
				Toast.makeText(FlashVCIActivity.this, "请求编程失败！", Toast.LENGTH_LONG).show();
			} else if (values[0] == 13) {
				Toast.makeText(FlashVCIActivity.this, "重启VCI失败！", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(FlashVCIActivity.this, "未知状态！", Toast.LENGTH_LONG).show();
			}
			mReadBarCodeBtn.setEnabled(true);
			mflashBtn.setEnabled(true);
			mClearBtn.setEnabled(true);
		}

		@Override
		protected String doInBackground(Integer... params) {
			CMainControl.flashVci.ClearProgram();
			int nStatus = CMainControl.flashVci.FlashStatus();
			publishProgress(nStatus);
			return null;
		}
	}
}
