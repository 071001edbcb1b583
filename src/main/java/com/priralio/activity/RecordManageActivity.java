/*
 * Builds its list in onStart rather than onCreate, so records saved while another screen was in
 * front appear when this one returns. The same TitleList feeds the adapter and the click handler,
 * so a tapped position maps to the file name shown in that row. A record is opened by name in
 * RecordDetailActivity, which reads and decrypts the file.
 */
package com.priralio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.priralio.adapter.RecordManageAdapter;
import com.priralio.tools.CMainControl;
import com.priralio.tools.SwipeListView;

import java.util.List;

/**
 * 记录管理：列出本机保存的所有诊断记录，左滑删除，点击查看，"添加"不联网新建记录。
 */
public class RecordManageActivity extends Activity {
	private SwipeListView m_list;
	private RecordManageAdapter m_adpater;
	private ImageView backBtn;
	private ImageView addBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recordmanage);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		m_list = (SwipeListView) findViewById(R.id.recordmanagelist);
	}

	@Override
	protected void onStart() {
		List<String> TitleList = CMainControl.fileutils.ReadAllRecordFile();
		m_adpater = new RecordManageAdapter(TitleList, this, m_list.getRightViewWidth());
		//为ListView对象设置适配器
		m_list.setAdapter(m_adpater);

		// Listeners are set again on every onStart; each set call replaces the previous listener.
		backBtn = (ImageView) findViewById(R.id.recordmanageback);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecordManageActivity.this.finish();
			}
		});

		addBtn = (ImageView) findViewById(R.id.recordmanageadd);
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 不带派工单号：不联网模式，保存后 WorkOrderNumberInputActivity 重新打开记录管理
				Intent intent = new Intent(RecordManageActivity.this, WorkOrderNumberInputActivity.class);
				startActivity(intent);
				// Finishing here leaves no copy of this list behind the input screen.
				RecordManageActivity.this.finish();
			}
		});

		// A final copy of this start's names, so taps use the list the current adapter was built
		// from.
		final List<String> list = TitleList;
		//为ListView列表项设置监听器
		m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(RecordManageActivity.this, RecordDetailActivity.class);
				Bundle bundle = new Bundle();
				// Put as Serializable; RecordDetailActivity reads it back with getSerializable.
				bundle.putSerializable("data", list.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		super.onStart();
	}
}
