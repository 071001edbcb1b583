/*
 * Runs the app's home screen: a paged banner with indicator dots that advances on a timer, and a
 * grid of tiles that open other screens or the dialer, three of them gated on login models held in
 * CMainControl. onCreate binds views, wires the tiles, starts the banner timer, registers the push
 * message receiver, schedules a popup for any push notification carried by the launching intent,
 * and starts VersionTask to compare the installed version name with the server's. onResume
 * refreshes the lock icons and onDestroy tears down the timer, receiver, pending popup callback
 * and popup.
 */
package com.priralio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.priralio.model.ReceiveAppVersionModel;
import com.priralio.push.MyReceiver;
import com.priralio.tools.CMainControl;
import com.priralio.tools.MyScrollLayout;
import com.priralio.tools.OnViewChangeListener;
import com.priralio.tools.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements View.OnClickListener,OnViewChangeListener {
	 // for push
    public static boolean isForeground = false;
    /**
     * Broadcast action that registerMessageReceiver filters on, so only intents with this action
     * reach mMessageReceiver through that registration.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Number prefilled in the dialer by the layout1 tile; ACTION_DIAL only opens the dialer, so no
     * call permission is needed.
     */
    public static final String PHONENUMBER="05550100000";
	private LinearLayout layout1, layout2, layout3, layout4, layout5, layout6;
	private LinearLayout layout7, layout8, layout9, layout10, layout11;
	private ImageView image9, image10, image11;
	private MyScrollLayout mScrollLayout;
	private LinearLayout pointLLayout;
	private ImageView[] imgs;
	/**
	 * Number of banner pages, taken from the scroll layout's children; the dot row must hold at
	 * least this many ImageView children.
	 */
	private int count;
	/**
	 * Index of the page whose dot is disabled, which marks it as current; kept in step by
	 * OnViewChange.
	 */
	private int currentItem;
	/**
	 * Static banner position advanced by the timer, shared by all instances and reset to 0 in
	 * onCreate.
	 */
	private static int mnowimage;
	private MyReceiver mMessageReceiver;
	private PopupWindow window;
	private Handler mHandler = new Handler();
	private View popupView;
	private TextView tvppptitle;
	private TextView tvpppcontext;
	
	/**
	 * Daemon timer, so its thread does not keep the process alive; cancelled in onDestroy.
	 */
	private Timer timer = new Timer(true);
	private TimerTask task = new TimerTask(){
		public void run(){
			// Runs on the timer thread, so it only posts a message and leaves the view work to
			// taskHandler on the main thread.
			taskHandler.sendEmptyMessage(1);
		}
	};
	/**
	 * Created with the activity on the main thread, so dispatchMessage runs there; it ignores the
	 * message content and treats any message as one tick.
	 */
	private Handler taskHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			mnowimage = mnowimage+1;
			// Wraps the position over three pages: 0 becomes 1, 1 becomes 2, 2 becomes 0.
			mnowimage = mnowimage % 3;
			setcurrentPoint(mnowimage);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Restarts the banner cycle because mnowimage is static and may still hold a previous
		// instance's value.
		mnowimage = 0;
		// Views must be bound before setlistener runs and before the timer can call snapToScreen
		// on mScrollLayout.
		initView();
		setlistener();
		// First banner tick after 5 seconds, then one every 10 seconds.
		timer.scheduleAtFixedRate(task, 5000, 10000);
		registerMessageReceiver(); // used for receive msg
		// The delay lets the activity window attach before the push popup is shown against its
		// decor view.
		mHandler.postDelayed(mRunnable, 500);
		JPushInterface.init(getApplicationContext());
		String strCurrentVersion = getCurrentVersion(MainActivity.this);
        // Fetches the server version off the main thread and reports back through
        // onProgressUpdate.
        VersionTask appVT = new VersionTask(strCurrentVersion);
        appVT.execute(100);
       
	}
	
	@Override
	 public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	private void setlistener() {
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layout4.setOnClickListener(this);
		layout5.setOnClickListener(this);
		layout6.setOnClickListener(this);
		layout7.setOnClickListener(this);
		layout8.setOnClickListener(this);
		
		layout9.setOnClickListener(this);
		layout10.setOnClickListener(this);
		layout11.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout1:
			Intent myIntentDial = new Intent("android.intent.action.DIAL",Uri.parse("tel:"+PHONENUMBER));
			startActivity(myIntentDial);
			break;
		case R.id.layout2:
			Intent intent2 = new Intent(v.getContext(),PartsFoundActivity.class);
			startActivity(intent2);
			break;
		case R.id.layout3:
			Intent intent3 = new Intent(v.getContext(),ServiceNetFoundActivity.class);
			startActivity(intent3);
			break;
		case R.id.layout4:
			Intent intent4 = new Intent(v.getContext(),QCNewsListActivity.class);
			startActivity(intent4);
			break;
		case R.id.layout5:
			Intent intent5 = new Intent(v.getContext(),OilEngineMaintainedActivity.class);
			startActivity(intent5);
			break;
		case R.id.layout6:
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// If Bluetooth is off, this tap only asks the user to enable it with request code 2.
			// Diag1Activity opens when Bluetooth is on, or absent (it then lists no device).
			if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		        startActivityForResult(enableBtIntent, 2);
			} else {
				Intent intent6 = new Intent(v.getContext(),Diag1Activity.class);
				startActivity(intent6);
			}
			break;
		case R.id.layout7:
			Intent intent7 = new Intent(v.getContext(),PersonalSetActivity.class);
			startActivity(intent7);
			break;
		case R.id.layout8:
			Intent intent8 = new Intent(v.getContext(),FlashVCIPrepareActivity.class);
			startActivity(intent8);
		
			break;
		case R.id.layout9:
			// Login-gated tile: a null model means no login for that role, so LoginActivity opens
			// with a type extra naming the role; otherwise the role's function screen opens
			// directly.
			if(CMainControl.ProductSaleModel==null) {
				Intent intent9 = new Intent(v.getContext(),LoginActivity.class);
				Bundle bundle9 = new Bundle();
				bundle9.putInt("type", CMainControl.TYPE_SALES);
				intent9.putExtras(bundle9);
				startActivity(intent9);
			}
		else {
			Intent intent9 = new Intent(v.getContext(),SalesFunctionActivity.class);
			startActivity(intent9);
		}
			break;
		case R.id.layout10:
			if (CMainControl.BussinesUserModel == null){
				Intent intent10 = new Intent(v.getContext(), LoginActivity.class);
				Bundle bundle10 = new Bundle();
				bundle10.putInt("type", CMainControl.TYPE_BUSSINES);
				intent10.putExtras(bundle10);
				startActivity(intent10);
			} else {
				Intent intent10 = new Intent(v.getContext(),BusinessFunctionActivity.class);
				startActivity(intent10);
			}
			break;
		case R.id.layout11:
			if (CMainControl.AfterServiceUserLoginModel==null) {
				Intent intent11 = new Intent(v.getContext(), LoginActivity.class);
				Bundle bundle11 = new Bundle();
				bundle11.putInt("type", CMainControl.TYPE_FIXER);
				intent11.putExtras(bundle11);
				startActivity(intent11);
			} else {
				Intent intent11 = new Intent(v.getContext(),FixerFunctionActivity.class);
				startActivity(intent11);
			}
			break;
		
		default:
			break;
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}
	private String getCurrentVersion(Context context) {  
  	    String versionName;
  	    try {  
  	        // Flag 0 asks for no extra package details; only versionName is read.
  	        PackageInfo pi=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);  
  	        versionName = pi.versionName;  
  	    } catch (PackageManager.NameNotFoundException e) {  
  	        e.printStackTrace();
  	        // An unknown package yields an empty version name, which differs from any non-empty
  	        // server version and so triggers the update dialog.
  	        versionName = "";
  	    }
  	    return versionName;   
  	}

	private void initView() {
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout3 = (LinearLayout) findViewById(R.id.layout3);
		layout4 = (LinearLayout) findViewById(R.id.layout4);
		layout5 = (LinearLayout) findViewById(R.id.layout5);
		layout6 = (LinearLayout) findViewById(R.id.layout6);
		layout7 = (LinearLayout) findViewById(R.id.layout7);
		layout8 = (LinearLayout) findViewById(R.id.layout8);
		
		layout9 = (LinearLayout) findViewById(R.id.layout9);
		layout10 = (LinearLayout) findViewById(R.id.layout10);
		layout11 = (LinearLayout) findViewById(R.id.layout11);
		image9 = (ImageView) findViewById(R.id.maincoin9img);
		image10 = (ImageView) findViewById(R.id.maincoin10img);
		image11 = (ImageView) findViewById(R.id.maincoin11img);
		
		mScrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
		pointLLayout = (LinearLayout) findViewById(R.id.llayout);

		// Dot i belongs to page i and its tag stores that index; at least one page is required
		// because the first dot is disabled below.
		count = mScrollLayout.getChildCount();
		imgs = new ImageView[count];
		for (int i = 0; i < count; i++) {
			imgs[i] = (ImageView) pointLLayout.getChildAt(i);
			imgs[i].setEnabled(true);
			imgs[i].setTag(i);
		}

		currentItem = 0;
		// A disabled dot marks the current page.
		imgs[currentItem].setEnabled(false);
		mScrollLayout.SetOnViewChangeListener(this);
		
	}

	@Override
	public void onResume() {
		// isForeground is true only between onResume and onPause; it is static so other classes
		// can read it.
		isForeground = true;
		// Icons are refreshed on every resume, so returning from a login screen shows the new lock
		// state.
		if(CMainControl.ProductSaleModel==null) {
		    image9.setImageResource(R.drawable.maincoin9lock);
		} else {
			image9.setImageResource(R.drawable.maincoin9unlock);
		}
		 if (CMainControl.BussinesUserModel == null)
			 image10.setImageResource(R.drawable.maincoin10lock);
		 else
			 image10.setImageResource(R.drawable.maincoin10unlock);
		 if (CMainControl.AfterServiceUserLoginModel == null)
			 image11.setImageResource(R.drawable.maincoin11lock);
		 else
			 image11.setImageResource(R.drawable.maincoin11unlock);
		super.onResume();
	}

	@Override
	public void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();

	}
	@Override
	public void onDestroy() {
		// Stops banner ticks, drops the receiver registered in onCreate, cancels a popup still
		// pending, and dismisses a shown popup so its window is not leaked.
		timer.cancel();
		unregisterReceiver(mMessageReceiver);
		mHandler.removeCallbacks(mRunnable);
		if (window != null) {
			window.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	public void OnViewChange(int view) {
		// Out-of-range indexes are ignored. Example: with currentItem 0 and view 2, dot 0 is
		// re-enabled, dot 2 disabled and currentItem set to 2.
		if ((view >= 0) && (view <= count - 1)) {
			if (currentItem != view) {
				imgs[currentItem].setEnabled(true);
				imgs[view].setEnabled(false);
				currentItem = view;
			}
		}
	}
	private void setcurrentPoint(int position) {
		// Called from taskHandler with positions 0 to 2.
		mScrollLayout.snapToScreen(position);
	}
/**
 * Reports through progress codes rather than its result: 1001 when no response arrives, 100 when
 * the status is not ok, 0 once the server version is stored.
 */
private class VersionTask extends AsyncTask<Integer, Integer, String>
{
	private String strAppNetVersion;
	private String strAppCurrentVersion;
	/**
	 * Server status text, shown as a toast for code 100.
	 */
	private String result;
	
	public VersionTask(String strVersion) {
	    	strAppCurrentVersion = strVersion;
	}
	
	@Override
	protected String doInBackground(Integer... params) {
		 // Blocking request for the server version; a null return is treated as no usable
		 // response.
		 ReceiveAppVersionModel rem = CMainControl.httpUtil.getAppNewVersion("0");
		 if (rem == null) {
			 publishProgress(1001);
		 } else {
			 result = rem.getStatus();
			 if (result.equals("ok")) {
				strAppNetVersion = rem.getVersion();
				publishProgress(0);
			 } else {
				publishProgress(100);
			 }
		 }
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		
		// Runs on the main thread and dismisses any progress dialog before reporting.
		Utils.dissmissProgressDialog();
		if (values[0] == 1001) {
			Toast.makeText(MainActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
		} else if (values[0] == 100) {
			Toast.makeText(MainActivity.this, result, Toast.LENGTH_SHORT).show();
		} else {
			//update 
			if (!strAppNetVersion.equals(strAppCurrentVersion)) {
			    String strInfo = "当前APP版本为：" + strAppCurrentVersion + "；" + "网上发布最新版本为：" + strAppNetVersion + "；" + "请下载最新版本！";
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				
				//the msg
				 builder.setMessage(strInfo);
				
				 //the OK button
				 builder.setCancelable(false);
				 builder.setPositiveButton("确定",
				  new DialogInterface.OnClickListener() {
				   @Override
				   public void onClick(DialogInterface dialog, int id) {
					  dialog.dismiss();
				   }
				  });

				 //generate the alert
				 AlertDialog alert = builder.create();
				 alert.show();
			}
		}
	}
	
}

private void registerMessageReceiver() {
    // Registered once from onCreate and unregistered in onDestroy.
    mMessageReceiver = new MyReceiver();
    IntentFilter filter = new IntentFilter();
    // Priority only matters for ordered broadcasts, where higher-priority receivers run first.
    filter.setPriority(1000);
    filter.addAction(MESSAGE_RECEIVED_ACTION);
    registerReceiver(mMessageReceiver, filter);
}

private Runnable mRunnable = new Runnable() {
	
	@Override
	public void run() {
		// Only the launching intent is read; without extras there is no push to show.
		Intent intentTemp= getIntent();
		if (intentTemp== null)
        {
            return;
        }
	    Bundle bundle = getIntent().getExtras();
	    if (bundle== null)
        {
            return;
        }
      // Keys defined by JPushInterface for the notification title and alert text.
      String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
      String content = bundle.getString(JPushInterface.EXTRA_ALERT);
      // The popup and its views are built once and reused; later runs only reset the texts.
      if (window == null) {
    	  popupView = LayoutInflater.from(MainActivity.this).inflate(R.layout.pppwindows, null);
          Button cusPopupBtn1 = (Button) popupView.findViewById(R.id.pppbtn);
          tvppptitle = (TextView) popupView.findViewById(R.id.ppptitletext);
          tvpppcontext = (TextView) popupView.findViewById(R.id.pppcontexttext);
          //首先要设置PopupWindow的宽度和高度.
          window = new PopupWindow(popupView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);  
          cusPopupBtn1.setOnClickListener(new View.OnClickListener(){
          		@Override
          		public void onClick(View v) {
          			window.dismiss();	
          		}
          	});
      }
      tvppptitle.setText(title);
      tvpppcontext.setText(content);
      window.setFocusable(true);
      // A background drawable together with focus lets the popup close on an outside touch or the
      // back key.
      window.setBackgroundDrawable(new BitmapDrawable());
      window.update();
      window.showAtLocation(MainActivity.this.getWindow().getDecorView(), Gravity.CENTER_VERTICAL, 0, 0);
	}
};

}//end class
