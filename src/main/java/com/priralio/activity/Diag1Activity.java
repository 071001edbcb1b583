/*
 * Connects to a paired Bluetooth VCI and then routes to the next diagnostic screen. onStart lists
 * the paired device names from VciComServiceObj.gVciComSer. Tapping one shows a progress dialog,
 * reconnects to that device and starts the runnable, which polls the connection state once a
 * second through the handler. The handler then either opens the screen chosen by mflag, which
 * onCreate sets from the launch extras, or shows a timeout toast, and in both cases it cancels the
 * polling. When the order-number path later returns RESULT_OK, this screen passes that result up
 * and finishes.
 */
package com.priralio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.priralio.adapter.VCIListAdapter;
import com.priralio.bluetooth.VciComServiceObj;
import com.priralio.tools.CMainControl;
import com.priralio.tools.Utils;

import java.util.ArrayList;

@SuppressLint("HandlerLeak") public class Diag1Activity extends Activity {
	private ArrayList<String> mstrList;
	public static final int MAXTRY = 10;
	private ListView mList;
	private ProgressDialog progressDialog; 
	private static final int ADD_NEW_RECORD = 1;
	private ImageView addView;
	private ImageView backView;
	//0进入新工单，1进入已有工单，2进入升级ECU，3进入升级VCI
	private int mflag;
	/**
	 * Counts the polls since the last device tap and is reset to zero before each connection
	 * attempt.
	 */
	private int mtryCount;
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {   
				progressDialog.dismiss();				
				if(mflag == 0){
					Intent intent = new Intent(Diag1Activity.this, Diag2Activity.class); 
					startActivity(intent);
				}
				else{
					if(1 == mflag)
					{
						Intent intent = new Intent(Diag1Activity.this, Diag2Activity.class); 
						Bundle bundle = new Bundle();
						String orderNumber = getIntent().getExtras().getString("orderNumber");						 
						bundle.putString("orderNumber", orderNumber);
						bundle.putInt("flag", 1);
						intent.putExtras(bundle);
						startActivityForResult(intent,ADD_NEW_RECORD);
					}
					else if(2 == mflag)
					{
						Intent intent = new Intent(Diag1Activity.this, FlashECUPrepareActivity.class); 
						startActivity(intent);
					}
					else if(3==mflag)
					{
						Intent intent = new Intent(Diag1Activity.this, FlashVCIActivity.class); 
						startActivity(intent);
					}				
				}
				// By the time this message is handled, run() has already re-posted itself, because
				// both run on the main looper. This removal therefore cancels the next poll.
				handler.removeCallbacks(runnable);
			}else if(msg.what == 2)
			{
				progressDialog.dismiss();
				ErrorInit();
				handler.removeCallbacks(runnable);
			}
			super.handleMessage(msg);
		}
	};
	
	private void ErrorInit(){
		Toast.makeText(this, "连接蓝牙设备超时", Toast.LENGTH_LONG).show();
	}
	
	private Runnable runnable=new Runnable(){
		@Override
		public void run(){
			// The first poll runs one second after the tap and each later poll a second apart.
			// With MAXTRY at 10, the timeout message goes out on the tenth poll, about ten seconds
			// after the tap.
			mtryCount++;
			int status = VciComServiceObj.gVciComSer.getState();
			// This code treats state 3 as a finished connection; any other state keeps the polling
			// going until the try limit.
			if(3 == status)
			{
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);	
			}
			
			if(MAXTRY == mtryCount)
			{
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
			handler.postDelayed(this, 1000);//每秒重新检查一次连接状态
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_diag1);
		
		InitView();
		
		mflag = 0;		
		// The extras are checked in order, so an orderNumber wins over flashEcu and flashVCI. For
		// example, extras holding only flashEcu=1 give mflag 2. Extras with none of these keys
		// leave mflag at 0, because getInt returns 0 for a missing key.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			mflag = 0;
		} else {
			if (bundle.getString("orderNumber") != null)
			{
				mflag = 1;
			}
			else if(bundle.getInt("flashEcu")!=0){
				mflag = 2;
			}
			else if(bundle.getInt("flashVCI")!=0){
				mflag = 3;
			}
		}
		super.onCreate(savedInstanceState);
	}
	
	/*
	 * 初始化界面元素
	 * */
	private void InitView(){
		mList = (ListView)findViewById(R.id.diag1list);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  @Override
		  public void onItemClick(AdapterView<?> parent, View view,int position, long id) {	
			  	if(Utils.isFastClick())
			  	{
			  		//NOTHING...
			  	}
			  	else
			  	{
			  		// The dialog can't be cancelled, so it stays up until the handler dismisses it
			  		// on success or timeout.
			  		progressDialog=ProgressDialog.show(Diag1Activity.this, "连接蓝牙设备中...", "请等待...", true, false);
			  		mtryCount = 0;
			  		String title = mstrList.get(position);
			  		CMainControl.vciTitle = title;
			  		VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
			  		// This sleep blocks the UI thread for one second between the disconnect and
			  		// the reconnect.
			  		SystemClock.sleep(1000);
			  		VciComServiceObj.gVciComSer.connectToVciBlueDevice(title);
			  		handler.postDelayed(runnable, 1000);
			  	}
		  }
	    });
		
		addView = (ImageView)findViewById(R.id.diag1add);
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the system Bluetooth settings so a new device can be paired; onStart
				// reloads the paired list when the user comes back.
				Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");   
				startActivity(intent); 
			}
		});
		
		backView = (ImageView)findViewById(R.id.diag1back);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Diag1Activity.this.finish();
			}
		});
	}
	
	@Override
	protected void onStart() {
		VCIListAdapter adapter = new VCIListAdapter(this,getData());  
		mList.setAdapter(adapter);
		super.onStart();
	}
	
	
	private ArrayList<String> getData() {
		mstrList = VciComServiceObj.gVciComSer.getPairedBlueDeviceList();
		return mstrList;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
	        case ADD_NEW_RECORD:
	        {
	        	// Only the order-number path starts Diag2Activity for a result, so this forwards
	        	// an OK from the record chain to this screen's own caller.
	        	if (resultCode == RESULT_OK) {
	        		setResult(RESULT_OK);				
					this.finish();
				} 
	        }
	        break;
	    }
	}
}
