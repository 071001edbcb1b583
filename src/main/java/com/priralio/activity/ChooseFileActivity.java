/*
 * Lets the user pick a saved record file, either for one work order or across all of them, and
 * hands the choice back to the caller. Each onStart rereads the titles through
 * CMainControl.fileutils, rebuilds the SwipeListView adapter and rebinds the listeners to the
 * fresh list. Files added on the number-input screen therefore appear after returning. A tap
 * stores the title in the shared application object through SetFileName and finishes with
 * RESULT_OK and an empty intent, so the caller must read the name from the application object. A
 * long press opens the record's details instead.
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
import com.priralio.tools.FixerMyWorkOrderActivityData;
import com.priralio.tools.SwipeListView;

import java.util.List;

public class ChooseFileActivity extends Activity {
	private static final int ADD_NEWRECORD = 1;
	private FixerMyWorkOrderActivityData appData;
	private SwipeListView m_list;
	private RecordManageAdapter m_adpater;
	private ImageView backBtn;
	private ImageView addBtn;
	private String mstrfile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choosefile);
		// The application object must be a FixerMyWorkOrderActivityData, or this cast throws
		// ClassCastException.
		appData = (FixerMyWorkOrderActivityData) getApplication();
		super.onCreate(savedInstanceState);
		initView();		
	}
	
	private void initView(){
		m_list = (SwipeListView) findViewById(R.id.choosefilelist);
	}
	
	@Override
	protected void onStart() {
		List<String> TitleList = null;
		
		if(getIntent().getExtras()!=null)
		{
			// An "orderNumber" extra narrows the list to that order's files; without any extras,
			// every record file is listed.
			mstrfile = getIntent().getExtras().getString("orderNumber");
			TitleList = CMainControl.fileutils.ReadRecordFiles(mstrfile);
		}
		else
		{
			TitleList = CMainControl.fileutils.ReadAllRecordFile();
		}		
		m_adpater = new RecordManageAdapter(TitleList, this, m_list.getRightViewWidth());
		//为ListView对象设置适配器
		m_list.setAdapter(m_adpater);
		
		backBtn = (ImageView) findViewById(R.id.choosefileback);
	    backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseFileActivity.this.finish();
			}
		});
	    
	    addBtn = (ImageView)findViewById(R.id.recordmanageadd);
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				// Without extras (all files) the number is typed on the next screen.
				if (ChooseFileActivity.this.getIntent().getExtras() != null) {
					String orderNumber = ChooseFileActivity.this.getIntent().getExtras().getString("orderNumber");
					bundle.putString("orderNumber", orderNumber);
					intent.putExtras(bundle);
				}
				intent.setClass(ChooseFileActivity.this, WorkOrderNumberInputActivity.class);
				startActivityForResult(intent, ADD_NEWRECORD);
			}
		});
	    
	    // The list is captured as final for the listeners. Because the listeners are set again on
	    // each onStart, they always index the list currently shown.
	    final List<String> list = TitleList;
		//为ListView列表项设置监听器
		m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent resultIntent = new Intent();
				appData.SetFileName(list.get(position));				
				ChooseFileActivity.this.setResult(RESULT_OK, resultIntent);
				ChooseFileActivity.this.finish();
			}
		});
		
		m_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ChooseFileActivity.this,RecordDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("data", list.get(position));
				intent.putExtras(bundle);
			    startActivity(intent);
				// Returning true consumes the long press, so the plain click listener doesn't also
				// fire and finish the screen.
				return true;
			}
			
		});
		super.onStart();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Nothing is handled here; the refreshed list comes from onStart running again when this
		// screen returns to the foreground.
		case ADD_NEWRECORD:
			break;
		}
	}
}
