/*
 * Shows the work order passed in the launching intent's "data" extra and lets the user either
 * accept it by assigning a fixer or refuse it with a reason, then submits that choice. InitView
 * fills the read-only fields, keeps the applicant, fixer and station ids as strings for the detail
 * screens, and wires every listener. The pass and unpass toggles set mispassed and show one of two
 * layouts. Submit is enabled again either by a fixer returned from FixerOrderListActivity through
 * onActivityResult or by non-blank text in the reason box. SubmitTask then sends one of two
 * requests off the UI thread and reports the outcome in onProgressUpdate, closing the screen on
 * success.
 */
package com.priralio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priralio.model.FixerListModel;
import com.priralio.model.MyWorkOrderModel;
import com.priralio.model.ReceiveFixerSubmitModel;
import com.priralio.tools.CMainControl;
import com.priralio.tools.Utils;

public class WorkOrderDetailUndertakeActivity extends Activity
{

	/**
	 * Each tvN is bound to the view with id textcontextN. tv14 receives the chosen fixer's name,
	 * and ed15 holds the refusal reason.
	 */
	private TextView tv0, tv1, tv2, tv3, tv4, tv5, tv6, tv9, tv10, tv11, tv12,
			tv13, tv14;
	private EditText ed15;
	private ImageView workorderfixerchoose;
	private LinearLayout relevancefixerlayout;
	private Button sumbitchoosefixerBtn;
	private MyWorkOrderModel data;
	private ImageView tv6Btn, tv9Btn, tv10Btn;
	private ImageView backBtn;
	private int mtype;
	private String apply_user_id, apply_user_type, fix_user_id, service_id;
	/**
	 * Set only when FixerOrderListActivity returns a result, so it stays 0 until a fixer is
	 * picked.
	 */
	private int m_FixerID;
	/**
	 * Captured, trimmed, at the moment submit is tapped, not as the user types.
	 */
	private String m_strRejectReason;

	/**
	 * FINISH_SUBMIT is the progress code for a successful submit, next to the literal codes 100
	 * and 1001 used in SubmitTask. WORKORDER_FINISH_SUBMIT is the request code for picking a
	 * fixer.
	 */
	private static final int FINISH_SUBMIT = 0;
	private static final int WORKORDER_FINISH_SUBMIT = 1;

	private String lati;

	private String longti;
	private ImageView mpassImage, munpassImage;
	private LinearLayout mpassLayout, munpassLayout;
	/**
	 * Stays false until the pass toggle is tapped, so a form whose toggles are never touched is
	 * submitted as a refusal.
	 */
	private boolean mispassed;
	private boolean munpasseflag;

	private String mstation_id;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acitvity_workorderdetailundertake);
		super.onCreate(savedInstanceState);
		InitView();

	}

	private void InitView()
	{
		longti = null;
		lati = null;

		// The launching intent must carry extras with a MyWorkOrderModel under "data" and an int
		// under "type".
		data = (MyWorkOrderModel) getIntent().getExtras().get("data");
		mtype = getIntent().getExtras().getInt("type");

		tv6Btn = (ImageView) findViewById(R.id.tv6deatil);
		tv9Btn = (ImageView) findViewById(R.id.tv9deatil);
		tv10Btn = (ImageView) findViewById(R.id.tv10deatil);

		sumbitchoosefixerBtn = (Button) findViewById(R.id.submitchoosefixer);
		workorderfixerchoose = (ImageView) findViewById(R.id.workorderfixerchoose);
		relevancefixerlayout = (LinearLayout) findViewById(R.id.relevancefixer);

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
		ed15 = (EditText) findViewById(R.id.textcontext15);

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
		// Appending "" turns the numeric ids into strings, so setText(CharSequence) is used rather
		// than setText(int), which would look the number up as a resource id.
		tv6.setText(data.getApply_user_id() + "");
		tv9.setText(data.getStation_id() + "");
		tv10.setText(data.getMaintainer_id() + "");
		tv11.setText(getStatus(data.getStatus()));
		tv12.setText(data.getComment());
		tv13.setText(data.getBuy_time());
		// These string copies are read later by the click listeners that open the applicant,
		// station and fixer detail screens.
		apply_user_id = data.getApply_user_id() + "";
		apply_user_type = data.getApply_user_type() + "";
		fix_user_id = data.getMaintainer_id() + "";
		service_id = data.getStation_id() + "";

		// The fixer picker and submit button are always shown, but submit starts disabled until a
		// fixer is returned or a reason is typed.
		workorderfixerchoose.setVisibility(View.VISIBLE);
		relevancefixerlayout.setVisibility(View.VISIBLE);
		sumbitchoosefixerBtn.setVisibility(View.VISIBLE);

		sumbitchoosefixerBtn.setEnabled(false);

		tv6Btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Bundle mBundle = new Bundle();
				Intent intent = new Intent(WorkOrderDetailUndertakeActivity.this,
						UserDetailInfoActivity.class);
				mBundle.putString("user_id", apply_user_id);
				mBundle.putString("user_type", apply_user_type);
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});

		tv9Btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Bundle mBundle = new Bundle();
				Intent intent = new Intent(WorkOrderDetailUndertakeActivity.this,
						ServiceNetDetailActivity.class);
				mBundle.putString("service_id", service_id);
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});

		tv10Btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Bundle mBundle = new Bundle();
				Intent intent = new Intent(WorkOrderDetailUndertakeActivity.this,
						UserDetailInfoActivity.class);
				mBundle.putString("user_id", fix_user_id);
				// tv10只能是维修人员
				mBundle.putString("user_type", "1");
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});

		backBtn = (ImageView) findViewById(R.id.workorderdetailback);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		mpassImage.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				// Switching to pass disables submit again, so a fixer has to be picked (or text
				// entered) after the switch before submitting.
				sumbitchoosefixerBtn.setEnabled(false);
				sumbitchoosefixerBtn.setBackgroundResource(R.drawable.roundbuttongay);
				mispassed = true;
				mpassImage.setImageResource(R.drawable.checkbox_check);
				munpassImage.setImageResource(R.drawable.checkbox_uncheck);
				mpassLayout.setVisibility(View.VISIBLE);
				munpassLayout.setVisibility(View.GONE);
			}
		});

		munpassImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Switching to unpass hides the pass layout and disables submit until the reason
				// box gets non-blank text.
				sumbitchoosefixerBtn.setBackgroundResource(R.drawable.roundbuttongay);
				sumbitchoosefixerBtn.setEnabled(false);
				mispassed = false;
				munpassImage.setImageResource(R.drawable.checkbox_check);
				mpassImage.setImageResource(R.drawable.checkbox_uncheck);
				mpassLayout.setVisibility(View.GONE);
				munpassLayout.setVisibility(View.VISIBLE);
			}
		});

		workorderfixerchoose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(WorkOrderDetailUndertakeActivity.this,
						FixerOrderListActivity.class);
				// The picked fixer comes back in onActivityResult under this request code.
				startActivityForResult(intent, WORKORDER_FINISH_SUBMIT);
			}
		});

		sumbitchoosefixerBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Disabling the button before starting the task keeps a second tap from sending a
				// second request. Only the failure paths in onProgressUpdate enable it again.
				m_strRejectReason = ed15.getText().toString().trim();
				sumbitchoosefixerBtn.setEnabled(false);
				SubmitTask asyncTask = new SubmitTask(data.getId(), m_FixerID,
						m_strRejectReason);
				asyncTask.execute(100);
			}
		});

		ed15.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Only whitespace-trimmed text counts, so a reason of spaces alone disables
				// submit.
				if (ed15.getText().toString().trim().length() != 0)
				{
					sumbitchoosefixerBtn
							.setBackgroundResource(R.drawable.roundbutton);
					sumbitchoosefixerBtn.setEnabled(true);
				} else
				{
					sumbitchoosefixerBtn.setBackgroundResource(R.drawable.roundbuttongay);
					sumbitchoosefixerBtn.setEnabled(false);
				}
			}
		});

	}

	/**
	 * Maps status codes 0 through 6 to their display labels. Any other value, such as -1 or 7,
	 * gets the unknown-status label.
	 */
	private String getStatus(int status)
	{
		if (0 == status)
		{
			return "待关联业务员";
		} else if (1 == status)
		{
			return "待调度 ";
		} else if (2 == status)
		{
			return "待承接";
		} else if (3 == status)
		{
			return "维修中";
		} else if (4 == status)
		{
			return "已完成（正常结束的派工单）";
		} else if (5 == status)
		{
			return "关闭状态（异常结束的派工单）";
		} else if (6 == status)
		{
			return "已生成派工单";
		}
		return "未知状态";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case WORKORDER_FINISH_SUBMIT:
			if (resultCode == RESULT_OK)
			{
				// The result intent must carry a FixerListModel under "data". A cancelled picker
				// skips this branch and leaves the previous choice in place.
				FixerListModel fixerModel = (FixerListModel) data.getExtras()
						.getSerializable("data");
				tv14.setText(fixerModel.getName());

				// Kept for the next SubmitTask. Submit is enabled here whichever toggle is
				// currently selected.
				m_FixerID = fixerModel.getFixerID();

				sumbitchoosefixerBtn.setBackgroundResource(R.drawable.roundbutton);
				sumbitchoosefixerBtn.setEnabled(true);
			}
			break;
		}
	}

	/**
	 * Takes the order id, fixer id and reason as they were at click time. doInBackground makes the
	 * network call and turns the outcome into a progress code, so the toast and button changes run
	 * on the UI thread in onProgressUpdate. The String return value is always null and is not
	 * used.
	 */
	private class SubmitTask extends AsyncTask<Integer, Integer, String>
	{
		private int nWorkOrderID;

		private int nFixerID;

		private String result;

		private String strRejectReason;

		public SubmitTask(int nWorkOrderID, int nFixerID, String strRejectReason)
		{
			this.nWorkOrderID = nWorkOrderID;
			this.nFixerID = nFixerID;
			this.strRejectReason = strRejectReason;
		}

		@Override
		protected String doInBackground(Integer... params)
		{

			ReceiveFixerSubmitModel rem;
			// Accepted: assign the chosen fixer; otherwise refuse with the entered reason
			if (mispassed)
			{
				rem = CMainControl.httpUtil.ChooseFixerSubmit(
						String.valueOf(nWorkOrderID),
						String.valueOf(nFixerID));
			} else
			{
				rem = CMainControl.httpUtil.refuseFixerdispatch(
						String.valueOf(nWorkOrderID),
						strRejectReason);
			}
			// A null response gives code 1001. Status "ok" gives FINISH_SUBMIT (0). Any other
			// status gives 100, and the status text is kept in result so the toast can show it.
			if (rem == null)
			{
				publishProgress(1001);
			} else
			{
				result = rem.getStatus();
				if (result.equals("ok"))
				{
					publishProgress(FINISH_SUBMIT);
				} else
				{
					publishProgress(100);
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			// The progress dialog is dismissed for every outcome before the message is chosen.
			Utils.dissmissProgressDialog();
			// Both failure codes enable submit again so the user can retry. Only the success code
			// closes the activity.
			if (values[0] == 1001)
			{
				Toast.makeText(WorkOrderDetailUndertakeActivity.this, "未知错误！",
						Toast.LENGTH_SHORT).show();
				sumbitchoosefixerBtn.setEnabled(true);
			} else if (values[0] == 100)
			{
				Toast.makeText(WorkOrderDetailUndertakeActivity.this, result,
						Toast.LENGTH_SHORT).show();
				sumbitchoosefixerBtn.setEnabled(true);
			} else
			{
				Toast.makeText(WorkOrderDetailUndertakeActivity.this, "提交完成",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}

	}

}
