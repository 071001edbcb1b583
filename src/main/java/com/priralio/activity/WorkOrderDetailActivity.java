/*
 * Shows one work order, passed in the launching Intent under "data", and uses the int "type" extra
 * to decide which actions the screen offers. A fixer viewing their own order in status 3 gets a
 * submit button, and a background lookup of the station's coordinates runs so they can be handed
 * to the next screen. A business user viewing an order in status 1 gets a station chooser, pass
 * and refuse toggles, and a submit button that starts SubmitTask. The detail icons open user or
 * station screens. Results come back through onActivityResult or through the tasks' progress
 * callbacks, and a successful submit closes this screen.
 */
package com.priralio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priralio.model.MyWorkOrderModel;
import com.priralio.model.ReceiveServiceNetDeatailModel;
import com.priralio.model.ReceiveSubmitModel;
import com.priralio.model.ServiceNetModel;
import com.priralio.tools.CMainControl;
import com.priralio.tools.Utils;

@SuppressWarnings("unused")
public class WorkOrderDetailActivity extends Activity {

	private TextView tv0,tv1,tv2,tv3,tv4,tv5,tv9,tv10,tv11,tv12,tv13,tv14,tv6;
	private Button sumbitBtn;
	private Button sumbitchoosestationBtn;
	private ImageView backBtn,tv6Btn,tv9Btn,tv10Btn;
	
	/**
	 * Read by the click handlers and by SubmitTask's background thread to get the order id.
	 */
	private MyWorkOrderModel data;
	/**
	 * Set only in onActivityResult after a station is picked, so it stays null until then.
	 */
	private String mstation_id;
	private String apply_user_id,apply_user_type,fix_user_id,service_id;
	/**
	 * Stay null until SearchTask succeeds, so tapping submit before the lookup ends passes null
	 * coordinates to the next screen.
	 */
	private String longti,lati;
	/**
	 * Starts false; the pass and refuse toggles set it, and SubmitTask uses it to choose which
	 * request to send.
	 */
	private boolean mispassed;
	
	private int mtype;
	/**
	 * Request codes for startActivityForResult, told apart in onActivityResult.
	 */
	private static final int FINISH_SUBMIT = 0;
	private static final int WORKORDER_FINISH_SUBMIT = 1;
	
	private ImageView workorderstationchoose;
	private LinearLayout relevancestationlayout;
	private EditText ed15;
	
	private ImageView mpassImage,munpassImage;
	private LinearLayout mpassLayout,munpassLayout;
	private boolean munpasseflag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, so the order of these two calls
		// matters.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_workorderdetail);
		super.onCreate(savedInstanceState);
		InitView();
	}
	
	private void InitView(){
		longti = null;
		lati = null;
		// The extras must hold a MyWorkOrderModel under "data"; getInt returns 0 if "type" is
		// missing.
		data = (MyWorkOrderModel) this.getIntent().getExtras().get("data");
		mtype =  this.getIntent().getExtras().getInt("type");
		sumbitBtn = (Button) findViewById(R.id.submitdiagdata);
		sumbitchoosestationBtn = (Button) findViewById(R.id.submitchoosestation);
		tv6Btn = (ImageView) findViewById(R.id.tv6deatil);
		tv9Btn = (ImageView) findViewById(R.id.tv9deatil);
		tv10Btn = (ImageView) findViewById(R.id.tv10deatil);
		
		workorderstationchoose = (ImageView) findViewById(R.id.workorderstationchoose);
		relevancestationlayout = (LinearLayout) findViewById(R.id.relevancestation);
		
		tv0 = (TextView) findViewById(R.id.textcontext0);
		tv1 = (TextView) findViewById(R.id.textcontext1);
		tv2 = (TextView) findViewById(R.id.textcontext2);
		tv3 = (TextView) findViewById(R.id.textcontext3);
		tv4 = (TextView) findViewById(R.id.textcontext4);
		tv5 = (TextView) findViewById(R.id.textcontext5);
		tv6 = (TextView) findViewById(R.id.textcontext6);
		tv9 = (TextView) findViewById(R.id.textcontext9);
		tv10 = (TextView) findViewById(R.id.textcontext10);
		tv11 = (TextView) findViewById(R.id.textcontext11);
		tv12 = (TextView) findViewById(R.id.textcontext12);
		tv13 = (TextView) findViewById(R.id.textcontext13);
		tv14 = (TextView) findViewById(R.id.textcontext14);
		
		mpassLayout = (LinearLayout) findViewById(R.id.passlayout);
		munpassLayout = (LinearLayout) findViewById(R.id.unpasslayout);
		mpassImage = (ImageView) findViewById(R.id.passorder);
		munpassImage = (ImageView) findViewById(R.id.unpassorder);
	
		tv0.setText(data.getService_sheet_code());
		tv1.setText(data.getCustomer_name());
		tv2.setText(data.getCustomer_phone());
		tv3.setText(data.getCustomer_address());
		tv4.setText(data.getTrouble_info());
		tv5.setText(data.getApply_date());
		// Adding "" makes a String, so setText never takes its int overload, which would treat the
		// value as a resource id.
		tv6.setText(data.getApply_user_id()+"");
		tv9.setText(data.getStation_id()+"");
		tv10.setText(data.getMaintainer_id()+"");// 维修工id
		tv11.setText(getStatus(data.getStatus()));
		tv12.setText(data.getComment());
		tv13.setText(data.getBuy_time());
		ed15 =  (EditText) findViewById(R.id.textcontext15);
		
	
		// These ids are cached as strings for the click handlers below.
		apply_user_id=data.getApply_user_id()+"";
	
		apply_user_type=data.getApply_user_type()+"";
		fix_user_id=data.getMaintainer_id()+"";
		service_id=data.getStation_id()+"";
		tv6Btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent(WorkOrderDetailActivity.this, UserDetailInfoActivity.class);
				bundle.putString("user_id", apply_user_id);
				bundle.putString("user_type", apply_user_type);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		tv9Btn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent(WorkOrderDetailActivity.this, ServiceNetDetailActivity.class);
				bundle.putString("service_id", service_id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
		});
		tv10Btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent(WorkOrderDetailActivity.this, UserDetailInfoActivity.class);
				bundle.putString("user_id", fix_user_id);
				// The maintainer is always opened with user type "1", while the applicant uses the
				// type stored on the order.
				bundle.putString("user_type", "1");
				intent.putExtras(bundle);
				startActivity(intent);
			}});
		// 如果是维修工对维修中的派工单操作，需要获取维修站的经纬度信息
		if (mtype == CMainControl.TYPE_FIXER && data.getMaintainer_id() == CMainControl.AfterServiceUserLoginModel.getId()
				&& 3 == data.getStatus()) {
			sumbitBtn.setVisibility(View.VISIBLE);
			SearchTask asyncTask = new SearchTask(service_id);
			// The argument 100 is ignored by doInBackground.
			asyncTask.execute(100);
		}
		// 如果是业务员对待调度派工单操作，需要选择维修站
		if (mtype == CMainControl.TYPE_BUSSINES && 1 == data.getStatus()) {
			workorderstationchoose.setVisibility(View.VISIBLE);
			relevancestationlayout.setVisibility(View.VISIBLE);
			sumbitchoosestationBtn.setVisibility(View.VISIBLE);
			sumbitchoosestationBtn.setEnabled(false);
		}

		// 点击选择维修站，跳转到维修站选择列表activity
		workorderstationchoose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WorkOrderDetailActivity.this, WorkOrderStationActivity.class);
				// The picked station comes back in onActivityResult under WORKORDER_FINISH_SUBMIT.
				startActivityForResult(intent, WORKORDER_FINISH_SUBMIT);
			}

		});

		sumbitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", data);
				bundle.putString("longti", longti);
				bundle.putString("lati", lati);
				// 提交故障单操作
				Intent intent = new Intent(WorkOrderDetailActivity.this, FixerMyWorkOrderActivity.class);
				intent.putExtras(bundle);
				// In onActivityResult, RESULT_OK under FINISH_SUBMIT closes this screen as well.
				startActivityForResult(intent, FINISH_SUBMIT);
			}
		});

		sumbitchoosestationBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// SubmitTask reads mispassed to decide whether this station id or the ed15 text is
				// sent.
				SubmitTask asyncTask = new SubmitTask(mstation_id);
				asyncTask.execute(100);
			}
		});
		backBtn = (ImageView) findViewById(R.id.workorderdetailback);
		
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		
		// Choosing pass disables submit again and shows the pass layout. Submit is re-enabled by
		// picking a station or by typing in ed15.
		mpassImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sumbitchoosestationBtn.setEnabled(false);
				sumbitchoosestationBtn.setBackgroundResource(R.drawable.roundbuttongay);
				mispassed = true;
				mpassImage.setImageResource(R.drawable.checkbox_check);
				munpassImage.setImageResource(R.drawable.checkbox_uncheck);
		
				mpassLayout.setVisibility(View.VISIBLE);
				munpassLayout.setVisibility(View.GONE);
			
		
			}
		});
		
		// Choosing refuse shows the reason layout and disables submit until non-blank text is
		// typed.
		munpassImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sumbitchoosestationBtn.setBackgroundResource(R.drawable.roundbuttongay);
				sumbitchoosestationBtn.setEnabled(false);
				mispassed = false;
				munpassImage.setImageResource(R.drawable.checkbox_check);
				mpassImage.setImageResource(R.drawable.checkbox_uncheck);
				mpassLayout.setVisibility(View.GONE);
				munpassLayout.setVisibility(View.VISIBLE);
			}
		});
		
		ed15.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only text that is non-empty after trimming enables the button; for example "  "
				// does not.
				if(ed15.getText().toString().trim().length()!=0){
					 sumbitchoosestationBtn.setBackgroundResource(R.drawable.roundbutton);
					 sumbitchoosestationBtn.setEnabled(true);
				}
			}
			
		});
		
	}


	/**
	 * Maps status codes 0 to 6 to labels; any other value, such as 7 or -1, gives "未知状态".
	 */
	private String getStatus(int status) {
		if( 0 == status)
			return "待关联业务员";
		if( 1 == status)
			return "待调度 ";
		if( 2 == status)
			return "待承接";
		if( 3 == status)
			return "维修中";
		if( 4 == status)
			return "已完成（正常结束的派工单）";
		if( 5 == status)
			return "关闭状态（异常结束的派工单）";
		if( 6 == status)
			return "已生成派工单";
		return "未知状态";
	}

	/**
	 * Fetches station details off the UI thread. It reports the outcome through publishProgress:
	 * 1001 means no response, 100 means a non-ok status, and 0 means ok. onProgressUpdate then
	 * runs on the UI thread to show a toast or store the coordinates.
	 */
	private class SearchTask extends AsyncTask<Integer, Integer, String> {
		private String service_id, result;
		private ServiceNetModel servicenetModel;

		public SearchTask(String service_id) {
			this.service_id = service_id;
		}

		@Override
		protected String doInBackground(Integer... params) {
			ReceiveServiceNetDeatailModel rem = CMainControl.httpUtil.getServiceNetDetail(service_id);
			if (rem == null)
				publishProgress(1001);
			else {
				result = rem.getStatus();
				// Calls equals on the status, so a response with a null status would throw here.
				if (result.equals("ok")) {
					if (rem.getData() == null)
						servicenetModel = null;
					else
						servicenetModel = rem.getData().get(0);
					publishProgress(0);
				} else {
					publishProgress(100);
				}
			}
			// onPostExecute is not overridden, so all UI work happens in onProgressUpdate.
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values[0] == 1001)
				Toast.makeText(WorkOrderDetailActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			else if (values[0] == 100)
				Toast.makeText(WorkOrderDetailActivity.this, result, Toast.LENGTH_SHORT).show();
			else {
				if (servicenetModel == null)
					Toast.makeText(WorkOrderDetailActivity.this, "没有搜索到相关信息", Toast.LENGTH_SHORT).show();
				else {
					// Writes the activity fields that the submit click handler later puts in its
					// bundle.
					longti = servicenetModel.getLongitude();
					lati = servicenetModel.getLatitude();
				}
			}
		}
	}

	/**
	 * Sends the business user's decision on this order and reports back with the same 1001, 100
	 * and 0 codes as SearchTask.
	 */
	private class SubmitTask extends AsyncTask<Integer, Integer, String> {
		private String station_id, result;

		public SubmitTask(String station_id) {
			this.station_id = station_id;
		}

		@Override
		protected String doInBackground(Integer... params) {

			ReceiveSubmitModel rem;
			
			// Pass sends the user id, the chosen station id and the order id. Refuse sends the
			// user id, the order id, "0" and the trimmed reason text.
			if(mispassed){
				rem = CMainControl.httpUtil.ChooseStationSubmit(CMainControl.BussinesUserModel.getId() + "", station_id,
						data.getId() + "");
			}else{
				rem = CMainControl.httpUtil.refusedispatch(CMainControl.BussinesUserModel.getId() + "",
					data.getId() + "", "0", ed15.getText().toString().trim());
			}
			if (rem == null)
				publishProgress(1001);
			else {
				result = rem.getStatus();
				if (result.equals("ok")) {
					publishProgress(0);
				} else {
					// 上报错误信息
					publishProgress(100);
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// The dialog is dismissed before every outcome is shown, whether error or success.
			Utils.dissmissProgressDialog();
			if (values[0] == 1001)
				Toast.makeText(WorkOrderDetailActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			else if (values[0] == 100)
				Toast.makeText(WorkOrderDetailActivity.this, result, Toast.LENGTH_SHORT).show();
			else {
				Toast.makeText(WorkOrderDetailActivity.this, "提交完成", Toast.LENGTH_SHORT).show();
				// Only a response with status "ok" closes the detail screen.
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FINISH_SUBMIT:
			if (resultCode == Activity.RESULT_OK) {
				// Any other result code leaves this screen open.
				finish();
			}
			break;
		// 从选择列表点击确定跳转回来的
		case WORKORDER_FINISH_SUBMIT:
			if (resultCode == Activity.RESULT_OK) {
				// The parameter data here is the returned Intent and hides the work-order field of
				// the same name.
				ServiceNetModel serviceNet = (ServiceNetModel) data.getExtras().getSerializable("data");

				// Stores the id for SubmitTask, shows the station name, and enables submit. This
				// path does not need text in ed15.
				mstation_id = serviceNet.getId() + "";
				tv14.setText(serviceNet.getName());
				 sumbitchoosestationBtn.setBackgroundResource(R.drawable.roundbutton);
				 sumbitchoosestationBtn.setEnabled(true);
				
			
			}
			break;
		default:
			break;
		}
	}
}
