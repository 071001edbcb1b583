/*
 * Collects a repair work order from a form and submits it in the background. onCreate loads the
 * layout, and InitView binds the text fields, the vehicle-type spinner, the two warranty check
 * images and the submit button. Tapping the purchase-date field opens a popup of year, month and
 * day wheels, and the chosen date is written back into that field as text. The submit button runs
 * checkEdit, then a network check and a fast-click guard, and then starts a SearchTask. SearchTask
 * copies the field values and sends them with mtype and mflag through CMainControl.httpUtil;
 * onProgressUpdate reports the result and finishes the activity on success.
 */
package com.priralio.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Toast;

import com.priralio.model.ReceiveSubmitModel;
import com.priralio.tools.CMainControl;
import com.priralio.tools.NumericWheelAdapter;
import com.priralio.tools.OnWheelScrollListener;
import com.priralio.tools.Utils;
import com.priralio.tools.WheelView;

import java.util.Calendar;

/**
 * 此类实现维修工单
 */
public class WorkOrderApplyActivity extends Activity {

	/**
	 * Set in onCreate before InitView runs, and used later by getDataPick to inflate the date
	 * picker.
	 */
	private LayoutInflater inflater = null;
	/**
	 * A new popup is built on each tap of the date field. The set and cancel buttons dismiss it,
	 * and the dismiss listener sets this back to null.
	 */
	private PopupWindow menuWindow; // 弹出框
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private ImageView backBtn; // 返回键
	private EditText ed1; // 用户姓名
	private EditText ed2; // 用户电话
	private EditText ed3; // 用户地址
	private EditText ed4; // 故障描述
	private EditText ed8; // 备注
	private EditText ed9; // 购买时间
	private EditText ed11; // 车辆品牌
	private EditText ed13; // 供货号
	private EditText ed14; // 整车编号
	private Spinner mspinner; // 车辆型号

	// 下面两个布局用来判断维修人身份
	private ImageView passImage; // 带保修
	private ImageView unpassImage; // 不在保修
	private LinearLayout bottomLayout; // 维修人直接提交工单

	private Button mbtn; // 提交工单
	/**
	 * Zero-based index into the spinner's mItems array, sent to the server as a decimal string.
	 */
	private int mcarType; // 车辆型号
	private int mtype; // 用户类型
	/**
	 * -1 means no warranty choice has been made yet, and checkEdit then refuses to submit. The
	 * pass image sets 1, the unpass image sets 0, and a fixer user gets 2. The value is sent to
	 * the server unchanged.
	 */
	private int mflag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is added, so this call comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(R.layout.activity_workorderapply);
		InitView();
	}

	private void InitView() {
		// Read from the launching intent's extras. It decides whether the warranty row is shown
		// and which submit branch SearchTask takes.
		mtype = getIntent().getExtras().getInt("type");
		ed1 = (EditText) findViewById(R.id.textcontext1);
		ed2 = (EditText) findViewById(R.id.textcontext2);
		ed3 = (EditText) findViewById(R.id.textcontext3);
		ed4 = (EditText) findViewById(R.id.textcontext4);
		ed8 = (EditText) findViewById(R.id.textcontext8);
		ed9 = (EditText) findViewById(R.id.textcontext9);
		ed11 = (EditText) findViewById(R.id.textcontext11);
		ed13 = (EditText) findViewById(R.id.textcontext13);
		ed14 = (EditText) findViewById(R.id.textcontext14);
		mspinner = (Spinner) findViewById(R.id.workorderspinner);
		// 建立数据源
		String[] mItems = { "载货汽车/轻卡", "载货汽车/微卡", "载货汽车/低速载货汽车",
				"载货汽车/三轮汽车", "工程车", "皮卡", "载客汽车", "城市公交车", "收割机", "拖拉机",
				"农用水泵", "农用架构机械", "装载机", "挖掘机", "压路机", "推土机", "破碎机", "发电机组", "空压机",
				"叉车", "起重机", "船用柴油机", "配套其他设备/备注说明" };
		// 建立Adapter并且绑定数据源
		ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mItems);
		// 绑定 Adapter到控件
		_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mspinner.setAdapter(_Adapter);
		mspinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The selected position is kept as is. For example, the sixth entry in mItems
				// gives 5.
				mcarType = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		passImage = (ImageView) findViewById(R.id.passorder);
		unpassImage = (ImageView) findViewById(R.id.unpassorder);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomlayout);
		backBtn = (ImageView) findViewById(R.id.workorderapplyback);
		mbtn = (Button) findViewById(R.id.goodssaleinfocompletebtn);
		mbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 提交填写的信息
				if (checkEdit()) {
					// Validation runs first, so missing-field toasts appear before any network
					// check.
					if (!CMainControl.httpUtil.checkNetWorkStatus(v
							.getContext())) {
						Toast.makeText(v.getContext(), "请打开网络连接",
								Toast.LENGTH_SHORT).show();
					} else {
						// When Utils.isFastClick returns true, the tap is dropped with no
						// feedback. This keeps repeated presses from starting extra tasks or
						// dialogs.
						if (!Utils.isFastClick()) {
							Utils.showProgressDialog(
									WorkOrderApplyActivity.this, "正在提交..");
							// Arguments are in the constructor's order. The spinner index goes
							// between the brand and the supply number, matching strCarType's
							// parameter position.
							SearchTask asyncTask = new SearchTask(ed1.getText()
									.toString(), ed2.getText().toString(), ed3
									.getText().toString(), ed4.getText()
									.toString(), ed8.getText().toString(), ed9
									.getText().toString(), ed11.getText()
									.toString(),
									String.valueOf(mcarType), ed13.getText()
											.toString(), ed14.getText()
											.toString());
							// The 1000 argument is never read by doInBackground.
							asyncTask.execute(1000);
						}
					}
				}
			}
		});

		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 设置日期
		ed9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopwindow(getDataPick());
			}
		});
		// 高级维修人校验
		if (CMainControl.TYPE_FIXER == mtype) {
			// A fixer gets the fixed warranty value 2 and the choice row is hidden, so checkEdit's
			// mflag test passes without a tap.
			mflag = 2;
			bottomLayout.setVisibility(View.GONE);
		}

		// 设置icon事件
		passImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each image sets mflag and swaps both drawables, so the pair behaves like a
				// two-way radio choice.
				mflag = 1;

				passImage.setImageResource(R.drawable.checkbox_check);
				unpassImage.setImageResource(R.drawable.checkbox_uncheck);
			}
		});
		unpassImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mflag = 0;
				unpassImage.setImageResource(R.drawable.checkbox_check);
				passImage.setImageResource(R.drawable.checkbox_uncheck);
			}
		});
	}

	private void showPopwindow(View view) {
		menuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A focusable popup with a background drawable can be closed by the back key or by a touch
		// outside it. That path also fires the dismiss listener.
		menuWindow.setFocusable(true);
		// 设置弹出窗体的背景
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);

		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clearing the reference keeps a stale popup from being reused. The next date tap
				// always builds a fresh one.
				menuWindow = null;
			}
		});
	}

	// 设置日期和时间选择器View
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
		int curDate = c.get(Calendar.DATE);

		View view = inflater.inflate(R.layout.datapick, null);
		year = (WheelView) view.findViewById(R.id.year);
		year.setAdapter(new NumericWheelAdapter(1950, curYear));
		year.setLabel("年");
		year.setCyclic(true);// 可循环滚动
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		month.setAdapter(new NumericWheelAdapter(1, 12));
		month.setLabel("月");
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		// The day wheel is sized for the current month before setCurrentItem, so the index curDate
		// - 1 is always within range.
		initDay(curYear, curMonth);
		day.setLabel("日");
		day.setCyclic(true);

		year.setCurrentItem(curYear - 1950);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);

		Button bt = (Button) view.findViewById(R.id.set);
		bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wheel indices are turned back into values: year index + 1950, month index + 1,
				// day index + 1. Month and day are not zero-padded here, even though the day wheel
				// displays with "%02d".
				String str = new StringBuilder().append((year.getCurrentItem() + 1950))
						.append("-").append((month.getCurrentItem() + 1))
						.append("-").append((day.getCurrentItem() + 1))
						.toString();
				ed9.setText(str);
				menuWindow.dismiss();
			}
		});
		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
			}
		});
		return view;
	}

	/**
	 * Shared by the year and month wheels only. When either stops scrolling, the day wheel is
	 * rebuilt to the length of the month now selected.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int n_year = year.getCurrentItem() + 1950;// 年
			int n_month = month.getCurrentItem() + 1;// 月

			initDay(n_year, n_month);
		}
	};

	/**
	 * 针对改变月份、年份后重置天数
	 */
	private void initDay(int year, int month) {
		// A new adapter replaces the old one. The "%02d" format only affects how days are shown on
		// the wheel, not the value read back.
		day.setAdapter(new NumericWheelAdapter(1, getDay(year, month), "%02d"));
	}

	/**
	 * Shows a toast and returns false on the first empty required field or on an unchosen mflag.
	 * ed13 and ed14 are not checked, so the supply number and vehicle number may be empty.
	 */
	private Boolean checkEdit() {
		if (ed1.getText().toString().length() == 0) {
			Toast.makeText(this, "请完善提交信息", Toast.LENGTH_SHORT).show();
			return false;
		} else if (ed2.getText().toString().length() == 0) {
			Toast.makeText(this, "请完善提交信息", Toast.LENGTH_SHORT).show();
			return false;
		} else if (ed3.getText().toString().length() == 0) {
			Toast.makeText(this, "请完善提交信息", Toast.LENGTH_SHORT).show();
			return false;
		} else if (ed4.getText().toString().length() == 0) {
			Toast.makeText(this, "请完善提交信息", Toast.LENGTH_SHORT).show();
			return false;
		} else if (ed8.getText().toString().length() == 0) {
			Toast.makeText(this, "请完善提交信息", Toast.LENGTH_SHORT).show();
			return false;
		} else if (ed9.getText().toString().length() == 0) {
			Toast.makeText(this, "请完善提交信息", Toast.LENGTH_SHORT).show();
			return false;
		} else if (ed11.getText().toString().length() == 0) {
			Toast.makeText(this, "请完善提交信息", Toast.LENGTH_SHORT).show();
			return false;
		} else if (mflag == -1) {
			Toast.makeText(this, "请完善提交信息", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private int getDay(int year, int month) {
		// The starting 30 is always overwritten by the month switch.
		int day = 30;
		boolean flag = false;
		// Any year divisible by 4 counts as a leap year. For example, getDay(1996, 2) returns 29,
		// getDay(1997, 2) returns 28, and getDay(1997, 4) returns 30.
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	/**
	 * Holds string copies of the form, taken on the UI thread, so the background work never reads
	 * the views. It does read mtype and mflag from the activity when it runs.
	 */
	private class SearchTask extends AsyncTask<Integer, Integer, String> {

		private String strCustomerName;
		private String strCustomerPhone;
		private String strCustomerAddress;
		private String strTroubleInfo;
		private String strComment;
		private String strBuyTime;
		private String strCarBrand;
		private String strSupplyNumber;
		private String strMachineId;
		private String result;
		private String strCarType;

		public SearchTask(String strCustomerName, String strCustomerPhone,
				String strCustomerAddress, String strTroubleInfo, String strComment,
				String strBuyTime, String strCarBrand, String strCarType,
				String strSupplyNumber, String strMachineId) {
			this.strCustomerName = strCustomerName;
			this.strCustomerPhone = strCustomerPhone;
			this.strCustomerAddress = strCustomerAddress;
			this.strTroubleInfo = strTroubleInfo;
			this.strComment = strComment;
			this.strBuyTime = strBuyTime;
			this.strCarBrand = strCarBrand;
			this.strCarType = strCarType;
			this.strSupplyNumber = strSupplyNumber;
			this.strMachineId = strMachineId;
		}

		@Override
		protected String doInBackground(final Integer... params) {

			ReceiveSubmitModel rem = null;
			// Business users send "0" as the station id. Fixers send the station id from the
			// logged-in after-service user model.
			if (CMainControl.TYPE_BUSSINES == mtype) {
				rem = CMainControl.httpUtil.WorkOrderSubmit(strCustomerName,
						strCustomerPhone, strCustomerAddress, strTroubleInfo,
						strComment, strBuyTime, "0", String
								.valueOf(CMainControl.TYPE_BUSSINES), mflag,
						strCarBrand, strCarType, strSupplyNumber, strMachineId);
			} else if (CMainControl.TYPE_FIXER == mtype) {
				rem = CMainControl.httpUtil.WorkOrderSubmit(strCustomerName,
						strCustomerPhone, strCustomerAddress, strTroubleInfo,
						strComment, strBuyTime, String
								.valueOf(CMainControl.AfterServiceUserLoginModel
										.getAfter_service_station_id()),
						String.valueOf(CMainControl.TYPE_FIXER), mflag, strCarBrand,
						strCarType, strSupplyNumber, strMachineId);
			}

			// rem stays null when the request returns nothing, or when mtype matches neither user
			// type. Both cases are reported as code 1001.
			if (rem == null) {
				publishProgress(1001);
			} else {
				// Kept in a field because onProgressUpdate shows this status text as the error
				// message whenever it is not "ok".
				result = rem.getStatus();
				if (result.equals("ok")) {
					publishProgress(0);
				} else {
					publishProgress(100);
				}
			}
			// The return value is unused, and onPostExecute is not overridden. The whole outcome
			// is delivered through the publishProgress codes 0, 100 and 1001.
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread, so the progress dialog is closed here first for every code.
			// Only code 0 shows success and finishes the activity.
			Utils.dissmissProgressDialog();
			if (values[0] == 1001) {
				Toast.makeText(WorkOrderApplyActivity.this, "未知错误！",
						Toast.LENGTH_SHORT).show();
			} else if (values[0] == 100) {
				// 处理错误原因
				Toast.makeText(WorkOrderApplyActivity.this, result,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(WorkOrderApplyActivity.this, "提交完成",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}

	}

}
