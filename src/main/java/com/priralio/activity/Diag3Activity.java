/*
 * Offers the diagnostic functions after an ECU has been initialised. The three layouts open
 * DiagReadIdActivity, DiagReadDTCActivity and DiagReadDataActivity, and the back image finishes
 * the screen. Destroying this screen calls CMainControl.ExitService, while Diag2Activity beneath
 * it calls ExitVci on its own destroy.
 */
package com.priralio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priralio.tools.CMainControl;

public class Diag3Activity  extends Activity {
	private LinearLayout layoutReadId;
	private LinearLayout layoutReadDtc;
	private LinearLayout layoutReadData;
	private ImageView backView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_diag3);
		initView();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		// This runs before super.onDestroy on every exit, including the back button, so each visit
		// to this menu ends with exactly one ExitService call.
		CMainControl.ExitService();
		super.onDestroy();
	}
	
	private void initView(){
		layoutReadId = (LinearLayout)findViewById(R.id.readid);
		layoutReadId.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Diag3Activity.this,DiagReadIdActivity.class);
				startActivity(intent);
			}
		});
		
		layoutReadDtc = (LinearLayout)findViewById(R.id.readdtc);
		layoutReadDtc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Diag3Activity.this,DiagReadDTCActivity.class);
				startActivity(intent);
			}
		});
		
		layoutReadData = (LinearLayout)findViewById(R.id.readdata);
		layoutReadData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Diag3Activity.this,DiagReadDataActivity.class);
				startActivity(intent);
			}
		});
		
		backView = (ImageView)findViewById(R.id.diag3back);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Diag3Activity.this.finish();
			}
		});
	}
}
