/*
 * Lists ECUs and initialises the tapped one through CMainControl.InitEcu, passing the row
 * position. Without launch extras, a successful init opens the Diag3Activity menu. With extras,
 * which Diag1Activity supplies for an existing work order, it opens AddNewRecordActivity for a
 * result, passing flag 1 and the order number. An OK result from there finishes this screen with
 * OK too. Destroying this screen calls CMainControl.ExitVci.
 */
package com.priralio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.priralio.adapter.ECUListAdapter;
import com.priralio.tools.CMainControl;

public class Diag2Activity extends Activity {
	private static final int ADD_NEW_RECORD = 1;
	private ListView listview;	
	private ImageView backview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diag2);
		InitView();
	}
	
	private void InitView(){
		backview  = (ImageView)findViewById(R.id.diag2back);
		backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Diag2Activity.this.finish();
			}
		});
		
		listview = (ListView)findViewById(R.id.diag2list);
		
		BaseAdapter adapter = new ECUListAdapter(this);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				boolean result = false; 
				// The row position is passed unchanged, so the row order in ECUListAdapter must
				// match the indices InitEcu expects.
				result = CMainControl.InitEcu(position);
				if(result)
				{
					// Diag1Activity launches this screen without extras for a new work order and
					// with orderNumber and flag 1 for an existing one, and that choice decides the
					// branch here.
					if(Diag2Activity.this.getIntent().getExtras()==null)
					{
						Intent intent=new Intent(Diag2Activity.this,Diag3Activity.class); 
						startActivity(intent);
					}
					else
					{
						Intent intent=new Intent(Diag2Activity.this,AddNewRecordActivity.class);
						Bundle bundle=new Bundle();
						bundle.putInt("flag", 1);
						String orderNumber = Diag2Activity.this.getIntent().getExtras().getString("orderNumber");					 
						bundle.putString("orderNumber", orderNumber);
						intent.putExtras(bundle);
						startActivityForResult(intent,ADD_NEW_RECORD);
					}
				}
				else
				{
					Toast.makeText(Diag2Activity.this, "初始化ECU失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// This runs whenever the screen is destroyed, including the finish after a forwarded OK
		// result, so ExitVci is called on every exit path.
		CMainControl.ExitVci();
		super.onDestroy();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
	        case ADD_NEW_RECORD:
	        {
	        	if (resultCode == RESULT_OK) {
	        		setResult(RESULT_OK);				
					this.finish();
				} 
	        }
	        break;
	    }
	}
}
