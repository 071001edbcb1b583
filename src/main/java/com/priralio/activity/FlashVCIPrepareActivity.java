/*
 * Checks a supply number with the server and prepares hex data before opening Diag1Activity in
 * flash mode. The first press of next starts FilePropertyTask, which fetches file properties. If a
 * local hex file matches the server MD5 it is loaded with GetVCIHexData; otherwise SearchTask
 * downloads the file, stores it, checks its MD5 and calls prepareFlashEcu. Success shows the
 * version and sets mbflag, so a later press with the same supply number starts Diag1Activity with
 * extra "flashVCI" = 3.
 */
package com.priralio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priralio.model.ReceiveHexFileModel;
import com.priralio.net.HttpUtil;
import com.priralio.tools.CMainControl;
import com.priralio.tools.Utils;

import java.io.IOException;

public class FlashVCIPrepareActivity extends Activity {
	private ImageView mBack;
	private EditText mVCISupply;
	private TextView mVCIVer;
	private Button mnext;
	private String mStrSupplyNO;
	/**
	 * True only after a preparation for mStrSupplyNO has succeeded; onCreate and onResume reset
	 * it, so coming back to this screen forces a new preparation.
	 */
	private Boolean mbflag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_flashvciprepare);
		mbflag = false;
		initView();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		mbflag = false;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		mVCISupply = (EditText) findViewById(R.id.flashvciprepareedit1);
		mVCIVer = (TextView) findViewById(R.id.flashvcipreparetext2);
		mnext = (Button) findViewById(R.id.flashVcipreparebtn);
		mnext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The compare uses the untrimmed text and must match exactly, so any edit after a
				// success sends the number through preparation again.
				if (mbflag
						&& mVCISupply.getText().toString()
								.equals(mStrSupplyNO)) {
					Intent intent = new Intent(FlashVCIPrepareActivity.this,
							Diag1Activity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("flashVCI", 3);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					if (!HttpUtil.checkNetWorkStatus(v.getContext())) {
						Toast.makeText(v.getContext(), "请打开网络连接",
								Toast.LENGTH_SHORT).show();
					} else {
						if (!Utils.isFastClick()) {
							Utils.showProgressDialog(FlashVCIPrepareActivity.this,
									"正在准备数据..");
							// Saved before the task starts because both background tasks read this
							// field, not the EditText.
							mStrSupplyNO = mVCISupply.getText()
									.toString();
							FilePropertyTask task = new FilePropertyTask();
							task.execute(1000);
						}
					}
				}
			}
		});
	}

	/**
	 * Publishes 1001 for no response or no data, 100 for a status other than "ok", 2 when loading
	 * fails and 0 on success. When it hands off to SearchTask it publishes nothing, so the
	 * progress dialog stays up until SearchTask dismisses it.
	 */
	private class FilePropertyTask extends AsyncTask<Integer, Integer, String> {
		private String result;
		private String strVCIVer = "";

		@Override
		protected void onProgressUpdate(Integer... values) {
			Utils.dissmissProgressDialog();
			if (values[0] == 1001) {
				Toast.makeText(FlashVCIPrepareActivity.this, "未知错误！",
						Toast.LENGTH_SHORT).show();
			} else if (values[0] == 100) {
				Toast.makeText(FlashVCIPrepareActivity.this, result,
						Toast.LENGTH_SHORT).show();
			} else if (values[0] == 101) {
				Toast.makeText(FlashVCIPrepareActivity.this, "MD5码校验错误！",
						Toast.LENGTH_SHORT).show();
			} else if (values[0] == 2) {
				Toast.makeText(FlashVCIPrepareActivity.this, "未知ECU类型",
						Toast.LENGTH_SHORT).show();
			} else {
				mVCIVer.setText(strVCIVer);
				mbflag = true;
			}
		}

		@Override
		protected String doInBackground(Integer... params) {
			ReceiveHexFileModel rem = CMainControl.httpUtil
					.GetECUHexFileProperty(mStrSupplyNO);

			if (rem == null) {
				publishProgress(1001);
			} else {
				// Set on the background thread and read in onProgressUpdate, where code 100 shows
				// this server status text as the toast.
				result = rem.getStatus();
				if (result.equals("ok")) {
					if (rem.getData() != null) {
						String md5 = "";
						String filename = rem.getData().getHex_file_name();
						strVCIVer = rem.getData().getEcu_type();
						boolean isfoundfile = false;
						isfoundfile = CMainControl.fileutils
								.FindHexFile(filename);
						Log.v("TT", "isfoundfile=========>" + isfoundfile);
						Log.v("TT", "fileName=========>" + filename);
						if (isfoundfile) {
							try {
								// If fileMD5 throws, md5 stays "" and the comparison below fails,
								// which sends the flow to a fresh download.
								md5 = CMainControl.fileutils
										.fileMD5(filename);
								Log.v("TT", "md5=========>" + md5);
							} catch (IOException e) {
								e.printStackTrace();
							}
							if (md5.equals(rem.getData().getMd5())) {
								// This local boolean hides the result field, so the status string
								// kept for code 100 is not changed.
								boolean result = CMainControl.GetVCIHexData(
										strVCIVer, filename, mStrSupplyNO);
								if (result) {
									publishProgress(0);
								} else {
									publishProgress(2);
								}
							} else {
								// local file is stale, download it again
								SearchTask asyncTask = new SearchTask();
								asyncTask.execute(1000);
							}
						} else {
							// There is no local file with the server's name, so the whole file is
							// fetched.
							SearchTask asyncTask = new SearchTask();
							asyncTask.execute(1000);
						}
					} else {
						publishProgress(1001);
					}
				} else {
					publishProgress(100);
				}
			}
			return null;
		}
	}

	/**
	 * Downloads the hex content, writes it through StoreHexFile, then hashes the stored file and
	 * compares it with the received MD5. Code 101 is published only on a mismatch, and store or
	 * hash failures publish 1001 and return early.
	 */
	private class SearchTask extends AsyncTask<Integer, Integer, String> {
		private String result;
		private String strVCIVer = "";

		@Override
		protected void onProgressUpdate(Integer... values) {
			Utils.dissmissProgressDialog();
			if (values[0] == 1001) {
				Toast.makeText(FlashVCIPrepareActivity.this, "未知错误！",
						Toast.LENGTH_SHORT).show();
			} else if (values[0] == 100) {
				Toast.makeText(FlashVCIPrepareActivity.this, result,
						Toast.LENGTH_SHORT).show();
			} else if (values[0] == 101) {
				Toast.makeText(FlashVCIPrepareActivity.this, "MD5码校验错误！",
						Toast.LENGTH_SHORT).show();
			} else if (values[0] == 2) {
				Toast.makeText(FlashVCIPrepareActivity.this, "未知ECU类型",
						Toast.LENGTH_SHORT).show();
			} else {
				mVCIVer.setText(strVCIVer);
				mbflag = true;
			}
		}

		@Override
		protected String doInBackground(Integer... params) {
			ReceiveHexFileModel rem = CMainControl.httpUtil
					.GetECUHexFile(mStrSupplyNO);

			if (rem == null) {
				publishProgress(1001);
			} else {
				result = rem.getStatus();
				if (result.equals("ok")) {
					if (rem.getData() != null) {
						String filename = rem.getData().getHex_file_name();
						String fileContext = rem.getData().getHex_file_data();
						String recevicemd5 = rem.getData().getMd5();
						strVCIVer = rem.getData().getEcu_type();
						boolean result;
						try {
							CMainControl.fileutils.StoreHexFile(filename,
									fileContext);
						} catch (Exception e1) {
							publishProgress(1001);
							e1.printStackTrace();
							return null;
						}
						String md5;
						try {
							md5 = CMainControl.fileutils.fileMD5(filename);
						} catch (IOException e) {
							publishProgress(1001);
							e.printStackTrace();
							return null;
						}
						if (recevicemd5.equals(md5)) {
							// After a download, preparation goes through prepareFlashEcu rather
							// than GetVCIHexData, with the same status codes 0 and 2.
							result = CMainControl.prepareFlashEcu(strVCIVer,
									filename, mStrSupplyNO);
							if (result) {
								publishProgress(0);
							} else {
								publishProgress(2);
							}
						} else {
							publishProgress(101);
						}
					} else {
						publishProgress(1001);
					}
				} else {
					publishProgress(100);
				}
			}

			return null;
		}
	}
}
