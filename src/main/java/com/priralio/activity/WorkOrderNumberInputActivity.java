/*
 * Collects a work order number and, through the adapter's flag, a choice that sends the user to
 * either Diag1Activity or AddNewRecordActivity with both values. When launched with extras, the
 * number is prefilled from "orderNumber" and locked, and misHaveNet is set, which switches the
 * request code to the NET variant. onActivityResult uses that request code to pick the follow-up.
 * Without net, a successful result opens RecordManageActivity and then closes this screen. With
 * net, the screen just closes.
 */
package com.priralio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.priralio.adapter.WorkOrderNumberInputAdapter;

public class WorkOrderNumberInputActivity extends Activity
{
	private EditText edit;

	private ImageView backview;
	private Button nextbtn;
	private ListView mlistView;

	/**
	 * These constants serve both as flag values read from the adapter and as request codes. Flag 1
	 * leads to Diag1Activity and flag 2 to AddNewRecordActivity. Codes 3 and 4 mark the same two
	 * paths when misHaveNet is true.
	 */
	private static final int NONETECU = 1;
	private static final int NONETNOECU = 2;
	private static final int NETECU = 3;
	private static final int NETNOECU = 4;
	private boolean misHaveNet;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ADJUST_PAN pans the window so the focused input stays visible above the soft keyboard.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workorderinput);
		initView();
	}

	private void initView()
	{
		misHaveNet = false;
		mlistView = (ListView) findViewById(R.id.worknumberlist);
		final WorkOrderNumberInputAdapter adapter = new WorkOrderNumberInputAdapter(
				this);
		mlistView.setAdapter(adapter);
		backview = (ImageView) findViewById(R.id.workorderapplyback);
		backview.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		nextbtn = (Button) findViewById(R.id.workordernumberinputbtn);
		nextbtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// edit is assigned further down in initView, which finishes before any click can
				// arrive.
				String number = edit.getText().toString().trim();
				if (number.length() == 0)
				{
					Toast.makeText(v.getContext(), "请输入派工单号码", Toast.LENGTH_SHORT)
							.show();
				}
				else
				{
					// The adapter's flag is read at click time. 0 means nothing was chosen, and
					// values other than 0, 1 and 2 lead to no action.
					int flag = adapter.flag;
					if (flag == 0)
					{
						Toast.makeText(v.getContext(), "请选择是否有ECU", Toast.LENGTH_SHORT)
								.show();
					}
					else if (NONETECU == flag)
					{
						Intent intent = new Intent(v.getContext(), Diag1Activity.class);
						Bundle mBundle = new Bundle();
						mBundle.putInt("flag", flag);
						mBundle.putString("orderNumber", number);
						intent.putExtras(mBundle);
						// For example, a prefilled number with flag 1 starts Diag1Activity under
						// request code NETECU (3), so a successful return just closes this screen.
						if (misHaveNet == true)
						{
							startActivityForResult(intent, NETECU);
						}
						else
						{
							startActivityForResult(intent, NONETECU);
						}

					}
					else if (NONETNOECU == flag)
					{
						Intent intent = new Intent(v.getContext(),
								AddNewRecordActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putInt("flag", flag);
						mBundle.putString("orderNumber", number);
						intent.putExtras(mBundle);
						if (misHaveNet == true)
						{
							startActivityForResult(intent, NETNOECU);
						}
						else
						{
							startActivityForResult(intent, NONETNOECU);
						}

					}
				}
			}
		});
		edit = (EditText) findViewById(R.id.workordernumber);
		// Any extras bundle triggers the prefill and the lock. If "orderNumber" is absent,
		// getString returns null and the field is left empty but still disabled.
		if (getIntent().getExtras() != null)
		{
			String worknumber = getIntent().getExtras().getString("orderNumber");
			edit.setText(worknumber);
			edit.setEnabled(false);
			misHaveNet = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		// The no-net paths go on to RecordManageActivity after a successful result. A cancelled
		// child leaves this screen open for another try.
		case NONETECU:

			if (resultCode == RESULT_OK)
			{
				Intent intent = new Intent(this, RecordManageActivity.class);
				startActivity(intent);
				finish();
			}
			break;

		case NONETNOECU:

			if (resultCode == RESULT_OK)
			{
				Intent intent = new Intent(this, RecordManageActivity.class);
				startActivity(intent);
				finish();
			}
			break;

		case NETECU:
			if (resultCode == RESULT_OK)
			{
				finish();
			}
			break;

		case NETNOECU:

			if (resultCode == RESULT_OK)
			{
				finish();
			}
			break;
		}
	}
}
