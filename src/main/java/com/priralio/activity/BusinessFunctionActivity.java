/*
 * Shows a menu of five table rows, and tapping a row opens another screen. The first row opens the
 * notice list with the string type "1". Rows two to four open the work-order apply, my-work-order
 * and advanced-search screens, each with the integer CMainControl.TYPE_BUSSINES under the same
 * "type" key. The fifth row opens sales management with no extras.
 */
package com.priralio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;

import com.priralio.tools.CMainControl;

public class BusinessFunctionActivity extends Activity{
	private TableRow ta1,ta2,ta3,ta4,ta5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_businessfunction);
		InitView();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Each row is looked up by id and given its click listener, so the layout must contain all
	 * five ids; a missing one makes findViewById return null and the setOnClickListener call then
	 * throws.
	 */
	private void InitView(){
		ta1 = (TableRow)findViewById(R.id.private_functiontr1);
		ta1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle(); 
				Intent intent=new Intent(BusinessFunctionActivity.this,BusinessNotifyActivity.class);
				// The type is stored as a String because BusinessNotifyActivity reads it back with
				// getString, and an int stored under this key would read as null there.
				bundle.putString("type", "1");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		ta2 = (TableRow)findViewById(R.id.private_functiontr2);
		ta2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle(); 
				Intent intent=new Intent(BusinessFunctionActivity.this,WorkOrderApplyActivity.class);
				// These receiving screens get the type as an int, unlike the notice list, so the
				// value type under "type" depends on the destination.
				bundle.putInt("type",CMainControl.TYPE_BUSSINES);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
	    ta3 = (TableRow)findViewById(R.id.private_functiontr3);
		ta3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				Intent intent=new Intent(BusinessFunctionActivity.this,MyWorkOrderFoundActivity.class);
				bundle.putInt("type",CMainControl.TYPE_BUSSINES);
				intent.putExtras(bundle);
				startActivity(intent);
				}
		});
		
		ta4 = (TableRow)findViewById(R.id.private_functiontr4);
		ta4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle(); 
				Intent intent=new Intent(BusinessFunctionActivity.this,WorkOrderSeniorFindActivity.class);
				bundle.putInt("type",CMainControl.TYPE_BUSSINES);
				intent.putExtras(bundle);
				startActivity(intent);
				}
		});
		
		ta5 = (TableRow)findViewById(R.id.private_functiontr5);
		ta5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(BusinessFunctionActivity.this,SalesManageActivity.class);
				startActivity(intent);
			}
		});
	}		
}
