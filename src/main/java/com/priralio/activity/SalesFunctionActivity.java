/*
 * Three tab buttons show one of three panels by switching visibility; no record of the open tab is
 * kept. The submit panel collects seven text fields plus the spinner index and sends them through
 * SubmitTask. The two search panels share one ListTask class, whose mode picks the request, the
 * list, the adapter and the next-page link to write. Every task reports through publishProgress:
 * 1001 for no reply, 100 for a status other than "ok" (shown as the toast), 0 for success. The
 * my-sales request takes its ids from CMainControl.ProductSaleModel, so a sales user must be
 * logged in first.
 */
package com.priralio.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.priralio.adapter.MySalesFoundAdapter;
import com.priralio.model.MySalesModel;
import com.priralio.model.ReceiveMySaleModel;
import com.priralio.model.ReceiveProductSaleSeniorModel;
import com.priralio.model.ReceiveSubmitModel;
import com.priralio.tools.CMainControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售功能 of the logged-in sales user, one page each: 销售登记 (ProuductSaleInfoSubmit), 我的销售
 * (getMySaleList over a date range) and 销售查询 (getProductSaleSenior by machine). Both lists page
 * through the server's nexturl with "更多".
 */
public class SalesFunctionActivity extends Activity {
	private ImageView backBtn;
	private Button tab1, tab2, tab3;
	private LinearLayout layout1, layout2, layout3;

	private EditText ed1; // 机器编号
	private EditText ed2; // 品牌
	private EditText ed3; // 供货号
	private EditText ed4; // 用户姓名
	private EditText ed5; // 用户电话
	private EditText ed6; // 用户地址
	private EditText ed7; // 销售价格
	private Spinner mspinner; // 应用类型
	/**
	 * Position in mItems of the chosen type, sent as its decimal string; it starts at 0, which is
	 * also the spinner's first item.
	 */
	private int mapplicationType;
	private Button msubmitBtn;

	private EditText mstart, mend;
	private Button mysalesBtn, mysalesMore;
	private ListView mysalesList;
	/**
	 * Added to in place, so the adapter set in initView follows every page; only a new search
	 * clears it.
	 */
	private List<MySalesModel> mysalesDatas = new ArrayList<MySalesModel>();
	private MySalesFoundAdapter mysalesAdapter;
	/**
	 * Written by ListTask mode 0 and set to null whenever a reply arrives, before it is read.
	 */
	private String mysalesNexturl;

	private EditText mmachine;
	private Button seniorBtn, seniorMore;
	private ListView seniorList;
	private List<MySalesModel> seniorDatas = new ArrayList<MySalesModel>();
	private MySalesFoundAdapter seniorAdapter;
	/**
	 * Same role as mysalesNexturl for the machine search in mode 1.
	 */
	private String seniorNexturl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salesfunction);
		initView();
	}

	private void initView() {
		backBtn = (ImageView) findViewById(R.id.salesfunctionback);
		tab1 = (Button) findViewById(R.id.salesfunctiontab1);
		tab2 = (Button) findViewById(R.id.salesfunctiontab2);
		tab3 = (Button) findViewById(R.id.salesfunctiontab3);
		layout1 = (LinearLayout) findViewById(R.id.salesrecordlayout);
		layout2 = (LinearLayout) findViewById(R.id.mysaleslayout);
		layout3 = (LinearLayout) findViewById(R.id.salesseniorlayout);
		ed1 = (EditText) findViewById(R.id.salesedit1);
		ed2 = (EditText) findViewById(R.id.salesedit2);
		ed3 = (EditText) findViewById(R.id.salesedit3);
		ed4 = (EditText) findViewById(R.id.salesedit4);
		ed5 = (EditText) findViewById(R.id.salesedit5);
		ed6 = (EditText) findViewById(R.id.salesedit6);
		ed7 = (EditText) findViewById(R.id.salesedit7);
		mspinner = (Spinner) findViewById(R.id.salesspinner);
		msubmitBtn = (Button) findViewById(R.id.salessubmitbtn);
		mstart = (EditText) findViewById(R.id.mysalesstart);
		mend = (EditText) findViewById(R.id.mysalesend);
		mysalesBtn = (Button) findViewById(R.id.mysalesbtn);
		mysalesMore = (Button) findViewById(R.id.mysalesmore);
		mysalesList = (ListView) findViewById(R.id.mysaleslist);
		mmachine = (EditText) findViewById(R.id.salessenioredit);
		seniorBtn = (Button) findViewById(R.id.salesseniorbtn);
		seniorMore = (Button) findViewById(R.id.salesseniormore);
		seniorList = (ListView) findViewById(R.id.salesseniorlist);
		mysalesAdapter = new MySalesFoundAdapter(this, mysalesDatas);
		mysalesList.setAdapter(mysalesAdapter);
		seniorAdapter = new MySalesFoundAdapter(this, seniorDatas);
		seniorList.setAdapter(seniorAdapter);

		// The same application types as WorkOrderApplyActivity; the index is sent.
		String[] mItems = { "载货汽车/轻卡", "载货汽车/微卡", "载货汽车/低速载货汽车",
				"载货汽车/三轮汽车", "工程车", "皮卡", "载客汽车", "城市公交车", "收割机", "拖拉机",
				"农用水泵", "农用架构机械", "装载机", "挖掘机", "压路机", "推土机", "破碎机", "发电机组", "空压机",
				"叉车", "起重机", "船用柴油机", "配套其他设备/备注说明" };
		ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mItems);
		_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mspinner.setAdapter(_Adapter);
		mspinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position itself is the code sent, so reordering mItems changes the values
				// the server receives.
				mapplicationType = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		OnClickListener tabListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// v is compared by identity with the three tabs, so exactly one panel is visible
				// after any tab tap.
				layout1.setVisibility(v == tab1 ? View.VISIBLE : View.GONE);
				layout2.setVisibility(v == tab2 ? View.VISIBLE : View.GONE);
				layout3.setVisibility(v == tab3 ? View.VISIBLE : View.GONE);
			}
		};
		tab1.setOnClickListener(tabListener);
		tab2.setOnClickListener(tabListener);
		tab3.setOnClickListener(tabListener);

		msubmitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ed7, the price, is not required here and is sent even when empty.
				if (ed1.getText().toString().length() == 0 || ed2.getText().toString().length() == 0
						|| ed3.getText().toString().length() == 0 || ed4.getText().toString().length() == 0
						|| ed5.getText().toString().length() == 0 || ed6.getText().toString().length() == 0) {
					Toast.makeText(SalesFunctionActivity.this, "请完善提交信息", Toast.LENGTH_SHORT).show();
				} else {
					// Values are read now, on the UI thread; this order is the order SubmitTask
					// passes to ProuductSaleInfoSubmit.
					SubmitTask asyncTask = new SubmitTask(ed1.getText().toString(), ed2.getText().toString(),
							ed3.getText().toString(), ed4.getText().toString(), ed5.getText().toString(),
							ed6.getText().toString(), ed7.getText().toString());
					asyncTask.execute(1000);
				}
			}
		});
		mysalesBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mysalesDatas.clear();
				mysalesAdapter.notifyDataSetChanged();
				// A null link starts the my-sales query over; the dates are read when the task is
				// built.
				new ListTask(0, null).execute(1000);
			}
		});
		mysalesMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dates are read again from the boxes when this task is built, along with the
				// stored link.
				new ListTask(0, mysalesNexturl).execute(1000);
			}
		});
		seniorBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				seniorDatas.clear();
				seniorAdapter.notifyDataSetChanged();
				new ListTask(1, null).execute(1000);
			}
		});
		seniorMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new ListTask(1, seniorNexturl).execute(1000);
			}
		});
	}

	private class SubmitTask extends AsyncTask<Integer, Integer, String> {
		private String result;
		private String[] fields;

		/**
		 * Expects the seven fields in order: machine number, brand, supply number, name, phone,
		 * address, price.
		 */
		public SubmitTask(String... fields) {
			this.fields = fields;
		}

		@Override
		protected String doInBackground(Integer... params) {
			ReceiveSubmitModel rem = CMainControl.httpUtil.ProuductSaleInfoSubmit(fields[0], fields[1],
					fields[2], fields[3], fields[4], fields[5], fields[6], String.valueOf(mapplicationType));
			if (rem == null) {
				publishProgress(1001);
			} else {
				result = rem.getStatus();
				if (result.equals("ok")) {
					publishProgress(0);
				} else {
					publishProgress(100);
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values[0] == 1001) {
				Toast.makeText(SalesFunctionActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			} else if (values[0] == 100) {
				Toast.makeText(SalesFunctionActivity.this, result, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(SalesFunctionActivity.this, "提交完成", Toast.LENGTH_SHORT).show();
				// Fields are cleared only after success, so a failed submit keeps them for another
				// try; the spinner keeps its choice.
				ed1.setText("");
				ed2.setText("");
				ed3.setText("");
				ed4.setText("");
				ed5.setText("");
				ed6.setText("");
				ed7.setText("");
			}
		}
	}

	/**
	 * mode 0 pages "my sales", mode 1 the sales of one machine.
	 */
	private class ListTask extends AsyncTask<Integer, Integer, String> {
		private String result;
		private int mode;
		private String nexturl;
		private List<MySalesModel> page;
		/**
		 * Copied from the boxes in the constructor, on the UI thread, so doInBackground never
		 * reads views.
		 */
		private String start, end, machine;

		public ListTask(int mode, String nexturl) {
			this.mode = mode;
			this.nexturl = nexturl;
			this.start = mstart.getText().toString();
			this.end = mend.getText().toString();
			this.machine = mmachine.getText().toString();
		}

		@Override
		protected String doInBackground(Integer... params) {
			if (mode == 0) {
				ReceiveMySaleModel rem = CMainControl.httpUtil.getMySaleList(
						String.valueOf(CMainControl.ProductSaleModel.getProduct_sale_company_id()),
						String.valueOf(CMainControl.ProductSaleModel.getId()),
						start, end, nexturl);
				if (rem == null) {
					publishProgress(1001);
					return null;
				}
				result = rem.getStatus();
				// Cleared before the status is checked, so a failed or empty reply hides 更多.
				mysalesNexturl = null;
				// page stays null when the status is not "ok" or the data is missing.
				if (result.equals("ok") && rem.getData() != null) {
					page = rem.getData().getData();
					mysalesNexturl = rem.getData().getNexturl();
				}
			} else {
				ReceiveProductSaleSeniorModel rem = CMainControl.httpUtil.getProductSaleSenior(
						machine, nexturl);
				if (rem == null) {
					publishProgress(1001);
					return null;
				}
				result = rem.getStatus();
				seniorNexturl = null;
				if (result.equals("ok") && rem.getData() != null) {
					page = rem.getData().getData();
					seniorNexturl = rem.getData().getNexturl();
				}
			}
			// Both mode branches fall through to this one shared status check.
			if (result.equals("ok")) {
				publishProgress(0);
			} else {
				publishProgress(100);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values[0] == 1001) {
				Toast.makeText(SalesFunctionActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			} else if (values[0] == 100) {
				Toast.makeText(SalesFunctionActivity.this, result, Toast.LENGTH_SHORT).show();
			} else {
				// The empty toast does not return early; the list is still notified and the 更多
				// button still updated below.
				if (page == null || page.size() == 0) {
					Toast.makeText(SalesFunctionActivity.this, "没有搜索到相关信息", Toast.LENGTH_SHORT).show();
				}
				if (mode == 0) {
					if (page != null) {
						mysalesDatas.addAll(page);
					}
					mysalesAdapter.notifyDataSetChanged();
					// Visible only while the server named a next page.
					mysalesMore.setVisibility(mysalesNexturl == null ? View.GONE : View.VISIBLE);
				} else {
					if (page != null) {
						seniorDatas.addAll(page);
					}
					seniorAdapter.notifyDataSetChanged();
					seniorMore.setVisibility(seniorNexturl == null ? View.GONE : View.VISIBLE);
				}
			}
		}
	}
}
