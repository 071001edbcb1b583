/*
 * Builds a diagnostic record as text lines of the form title, full-width colon, value, shows it,
 * and saves it AES-encrypted under a name made from the work order number and the creation time.
 * Every record starts with the order number and time. When "flag" selects the ECU mode, ReadTask
 * fetches VCI, ECU number, running time, fault codes and ID values through CMainControl off the UI
 * thread, and Save stays disabled until those lines are appended. A successful save returns
 * RESULT_OK to the caller.
 */
package com.priralio.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priralio.diag.CDtc;
import com.priralio.tools.CMainControl;
import com.priralio.tools.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 新建诊断记录："flag" 1 时从已初始化的ECU读取编号、运行时间、故障码和ID，"flag" 2 时无ECU。
 * 保存为该派工单号的加密记录文件（文件名 派工单号_时间），并返回 RESULT_OK。
 * 记录每行一项"标题：内容"，上传时 FixerMyWorkOrderActivity 按标题取值。
 */
public class AddNewRecordActivity extends Activity {
	/**
	 * The titles double as lookup keys: FixerMyWorkOrderActivity.getRecordValue finds a line by
	 * title plus the full-width colon, so renaming a title stops those values being read from
	 * saved records.
	 */
	public static final String TITLE_ORDER = "派工单号", TITLE_TIME = "记录时间", TITLE_VCI = "VCI",
			TITLE_ECUCODE = "ECU编号", TITLE_RUNTIME = "发动机运行时间", TITLE_DTC = "故障码";
	/**
	 * Compared with the int "flag" extra; any other value, including a missing extra read as 0,
	 * produces a record with only the order number and time.
	 */
	private static final int HAVE_ECU = 1;
	private ImageView backBtn;
	private Button saveBtn;
	private TextView mnumber, mcontext;
	private String morderNumber;
	private String mrecord;
	private Date mdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addnewrecord);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		int flag = getIntent().getExtras().getInt("flag");
		morderNumber = getIntent().getExtras().getString("orderNumber");
		mdate = new Date();
		mnumber = (TextView) findViewById(R.id.addnewrecordnumber);
		mcontext = (TextView) findViewById(R.id.addnewrecordtext);
		mnumber.setText(morderNumber);

		backBtn = (ImageView) findViewById(R.id.addnewrecordback);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		saveBtn = (Button) findViewById(R.id.addnewrecordsave);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is the order number, an underscore and 14 digits from year to second,
				// taken from mdate when the screen opened, not from when Save is pressed.
				String name = morderNumber + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(mdate);
				if (CMainControl.fileutils.SaveRecordFile(name, Utils.AES_Encrypt(mrecord))) {
					Toast.makeText(AddNewRecordActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(AddNewRecordActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The header is built before the branch so that ReadTask's result is appended after it
		// rather than replacing it.
		mrecord = TITLE_ORDER + "：" + morderNumber + "\n" + TITLE_TIME + "："
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mdate) + "\n";
		if (flag == HAVE_ECU) {
			// Disabled so that a record without the ECU lines cannot be saved in this mode;
			// onPostExecute enables it again.
			saveBtn.setEnabled(false);
			Utils.showProgressDialog(this, "正在读取ECU数据...");
			ReadTask task = new ReadTask();
			task.execute(100);
		} else {
			mcontext.setText(mrecord);
		}
	}

	private class ReadTask extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			StringBuilder sb = new StringBuilder();
			sb.append(TITLE_VCI).append("：").append(CMainControl.vciTitle).append("\n");
			sb.append(TITLE_ECUCODE).append("：").append(CMainControl.ReadEcuCode()).append("\n");
			sb.append(TITLE_RUNTIME).append("：").append(CMainControl.ReadEcuRunningTime()).append("\n");
			// A null list from ReadDtc leaves this line with an empty value; several codes share
			// one line joined by a full-width semicolon, e.g. two entries give "name1 des1；name2
			// des2".
			sb.append(TITLE_DTC).append("：");
			List<CDtc> dtcs = CMainControl.ReadDtc();
			if (dtcs != null) {
				for (int i = 0; i < dtcs.size(); i++) {
					if (i > 0)
						sb.append("；");
					sb.append(dtcs.get(i).sDtcName).append(" ").append(dtcs.get(i).sDtcDes);
				}
			}
			sb.append("\n");
			// Each ID map adds one more "title：context" line, so the number of lines after the
			// fault codes varies.
			List<Map<String, Object>> ids = CMainControl.ReadId();
			if (ids != null) {
				for (Map<String, Object> id : ids) {
					sb.append(id.get("title")).append("：").append(id.get("context")).append("\n");
				}
			}
			return sb.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			Utils.dissmissProgressDialog();
			mrecord = mrecord + result;
			mcontext.setText(mrecord);
			saveBtn.setEnabled(true);
		}
	}
}
