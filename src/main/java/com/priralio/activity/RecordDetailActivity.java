/*
 * Reads the record file named by the "data" extra through CMainControl.fileutils, decrypts it with
 * Utils.AES_Decrypt, and shows the text under the file name.
 */
package com.priralio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.priralio.tools.CMainControl;
import com.priralio.tools.Utils;

/**
 * 记录详情：解密并显示一个诊断记录文件（"data" 为文件名）。
 */
public class RecordDetailActivity extends Activity {
	private ImageView backBtn;
	private TextView mtitle, mcontext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recorddetail);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// Read with getSerializable because RecordManageActivity puts the name with
		// putSerializable; a String is Serializable, so the cast holds.
		String name = (String) getIntent().getExtras().getSerializable("data");
		mtitle = (TextView) findViewById(R.id.recorddetailname);
		mcontext = (TextView) findViewById(R.id.recorddetailtext);
		mtitle.setText(name);
		mcontext.setText(Utils.AES_Decrypt(CMainControl.fileutils.ReadRecordFileEx(name)));

		backBtn = (ImageView) findViewById(R.id.recorddetailback);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
