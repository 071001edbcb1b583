/*
 * Submits a diagnostic record for a work order: the user picks a saved record, takes two photos,
 * and the upload also carries the current location and its distance from the service station
 * coordinates passed in the extras. Choices come back through onActivityResult. The record name
 * arrives via the application object, and the photos are kept in static CMainControl fields that
 * the submit check and SubmitTask both read. SubmitTask writes the photos to files, decrypts the
 * record, pulls its titled values and posts everything in one call. Success returns RESULT_OK and
 * closes the screen.
 */
package com.priralio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priralio.model.MyWorkOrderModel;
import com.priralio.model.ReceiveSubmitModel;
import com.priralio.tools.CMainControl;
import com.priralio.tools.FixerMyWorkOrderActivityData;
import com.priralio.tools.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 提交诊断记录：维修中的派工单选择本机记录、拍两张照片，连同当前位置和到服务站的距离上传。
 * 成功后返回 RESULT_OK，派工单详情随之关闭。
 */
public class FixerMyWorkOrderActivity extends Activity {
	/**
	 * Request codes that tell onActivityResult which of the three launched screens has answered.
	 */
	private static final int CHOOSE_FILE = 1;
	private static final int TAKE_PHOTO1 = 2;
	private static final int TAKE_PHOTO2 = 3;
	private FixerMyWorkOrderActivityData appData;
	private MyWorkOrderModel data;
	/**
	 * Station coordinates as strings from the extras; if either is null, SubmitTask sends a
	 * distance of "0".
	 */
	private String longti, lati;
	/**
	 * Stays null until a record is chosen, and submit is refused while it is null.
	 */
	private String mfileName;
	private ImageView backBtn, chooseBtn, mimg1, mimg2;
	private TextView mcode, mfile;
	private EditText mmachine, mprovince, mcounty;
	private Button msubmitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fixermyworkorder);
		appData = (FixerMyWorkOrderActivityData) getApplication();
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		data = (MyWorkOrderModel) getIntent().getExtras().get("data");
		longti = getIntent().getExtras().getString("longti");
		lati = getIntent().getExtras().getString("lati");
		// 照片只属于本次提交
		CMainControl.mbitmap = null;
		CMainControl.mbitmap2 = null;

		mcode = (TextView) findViewById(R.id.fixermyworkordercode);
		mfile = (TextView) findViewById(R.id.fixermyworkorderfile);
		mmachine = (EditText) findViewById(R.id.fixermyworkordermachine);
		mprovince = (EditText) findViewById(R.id.fixermyworkorderprovince);
		mcounty = (EditText) findViewById(R.id.fixermyworkordercounty);
		mimg1 = (ImageView) findViewById(R.id.fixermyworkorderimg1);
		mimg2 = (ImageView) findViewById(R.id.fixermyworkorderimg2);
		mcode.setText(data.getService_sheet_code());

		backBtn = (ImageView) findViewById(R.id.fixermyworkorderback);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		chooseBtn = (ImageView) findViewById(R.id.fixermyworkorderchoose);
		chooseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FixerMyWorkOrderActivity.this, ChooseFileActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderNumber", data.getService_sheet_code());
				intent.putExtras(bundle);
				startActivityForResult(intent, CHOOSE_FILE);
			}
		});

		mimg1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO1);
			}
		});

		mimg2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO2);
			}
		});

		msubmitBtn = (Button) findViewById(R.id.fixermyworkordersubmit);
		msubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order (record, both photos, location, repeated tap), and
				// only the first failing one is reported.
				if (mfileName == null) {
					Toast.makeText(v.getContext(), "请选择诊断记录", Toast.LENGTH_SHORT).show();
				} else if (CMainControl.mbitmap == null || CMainControl.mbitmap2 == null) {
					Toast.makeText(v.getContext(), "请拍摄两张照片", Toast.LENGTH_SHORT).show();
				} else {
					Location location = getLocation();
					if (location == null) {
						Toast.makeText(v.getContext(), "无法获取当前位置", Toast.LENGTH_SHORT).show();
					} else if (!Utils.isFastClick()) {
						Utils.showProgressDialog(FixerMyWorkOrderActivity.this, "正在提交..");
						SubmitTask task = new SubmitTask(location);
						task.execute(1000);
					}
				}
			}
		});
	}

	/**
	 * Uses only the last known fix, GPS first and then network, and requests no new fix, so it
	 * returns null when neither provider has one.
	 */
	private Location getLocation() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		return location;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled chooser or camera leaves the earlier choice or photo as it was.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case CHOOSE_FILE:
			// The chooser passes its selection through the shared application object, not through
			// the result intent.
			mfileName = appData.GetFileName();
			mfile.setText(mfileName);
			break;
		case TAKE_PHOTO1:
			// Without an output URI the camera returns only a small bitmap in the "data" extra;
			// this is the image that gets uploaded.
			CMainControl.mbitmap = (Bitmap) intent.getExtras().get("data");
			mimg1.setImageBitmap(CMainControl.mbitmap);
			break;
		case TAKE_PHOTO2:
			CMainControl.mbitmap2 = (Bitmap) intent.getExtras().get("data");
			mimg2.setImageBitmap(CMainControl.mbitmap2);
			break;
		}
	}

	/**
	 * 取记录中"标题：内容"一行的内容，没有这一行时为空串。
	 */
	private static String getRecordValue(String record, String title) {
		// Example: for a record holding the line "VCI：V1" and the title "VCI" this returns "V1";
		// the +1 skips the single full-width colon character.
		for (String line : record.split("\n")) {
			if (line.startsWith(title + "：")) {
				return line.substring(title.length() + 1);
			}
		}
		return "";
	}

	/**
	 * 把照片存为 JPEG 文件，返回完整路径（上传时作文件名）。
	 */
	private static String saveBitmap(Bitmap bitmap, String name) throws IOException {
		// Both photos use fixed names in QCFile on external storage, so each submission overwrites
		// the previous files.
		File file = new File(Environment.getExternalStorageDirectory() + "/QCFile/" + name);
		// Creates the QCFile folder the first time; it has no effect once the folder exists.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return file.getPath();
	}

	/**
	 * Progress codes: 1001 for a local or network failure, 100 for a server status other than "ok"
	 * (shown as text), 0 for success.
	 */
	private class SubmitTask extends AsyncTask<Integer, Integer, String> {
		private String result;
		private String strLongitude, strLatitude, strDistance;
		private String strFile;
		private String strMachine, strProvince, strCounty;

		/**
		 * Runs on the UI thread, so the location, distance and text fields are fixed at the moment
		 * of the tap, before the background work starts.
		 */
		public SubmitTask(Location location) {
			strLongitude = String.valueOf(location.getLongitude());
			strLatitude = String.valueOf(location.getLatitude());
			// 服务站坐标未取到时距离记为0
			if (longti == null || lati == null) {
				strDistance = "0";
			} else {
				// The station's latitude and longitude come first, then the current fix, each pair
				// in latitude-then-longitude order.
				strDistance = String.valueOf(CMainControl.Distance(Double.parseDouble(lati),
						Double.parseDouble(longti), location.getLatitude(), location.getLongitude()));
			}
			strFile = mfileName;
			strMachine = mmachine.getText().toString().trim();
			strProvince = mprovince.getText().toString().trim();
			strCounty = mcounty.getText().toString().trim();
		}

		@Override
		protected String doInBackground(Integer... params) {
			String img1, img2;
			try {
				// If writing either photo fails, the task reports 1001 and no upload is attempted.
				img1 = saveBitmap(CMainControl.mbitmap, "img1.jpg");
				img2 = saveBitmap(CMainControl.mbitmap2, "img2.jpg");
			} catch (IOException e) {
				e.printStackTrace();
				publishProgress(1001);
				return null;
			}
			// The chosen record is decrypted, and its titled lines supply the VCI, time, fault
			// codes, ECU number and running time; an absent title sends an empty string.
			String record = Utils.AES_Decrypt(CMainControl.fileutils.ReadRecordFileEx(strFile));
			ReceiveSubmitModel rem = CMainControl.httpUtil.DiagRecordSubmit(
					String.valueOf(CMainControl.AfterServiceUserLoginModel.getAfter_service_station_id()),
					String.valueOf(CMainControl.AfterServiceUserLoginModel.getId()), strMachine, strFile,
					strLongitude, strLatitude, getRecordValue(record, AddNewRecordActivity.TITLE_VCI),
					data.getService_sheet_code(), strDistance, img1,
					getRecordValue(record, AddNewRecordActivity.TITLE_TIME),
					getRecordValue(record, AddNewRecordActivity.TITLE_DTC), strCounty, strProvince,
					getRecordValue(record, AddNewRecordActivity.TITLE_ECUCODE),
					getRecordValue(record, AddNewRecordActivity.TITLE_RUNTIME), img2);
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

		@Override
		protected void onProgressUpdate(Integer... values) {
			// The dialog is dismissed for every outcome; only code 0 sets RESULT_OK and closes the
			// screen.
			Utils.dissmissProgressDialog();
			if (values[0] == 1001) {
				Toast.makeText(FixerMyWorkOrderActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			} else if (values[0] == 100) {
				Toast.makeText(FixerMyWorkOrderActivity.this, result, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(FixerMyWorkOrderActivity.this, "提交完成", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
