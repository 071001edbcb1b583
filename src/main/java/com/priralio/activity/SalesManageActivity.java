/*
 * Keeps one index, mpanel, and shows one LinearLayout of mpanels at a time; showPanel is the only
 * place it changes, along with the title from TITLES. The panel numbers are ordered so the panel
 * above each is its number minus one, which onBackPressed and SubmitTask both use to step back.
 * mcompanyId and muserId tie the panels together: opening a company sets mcompanyId, the staff
 * list and any new user fall under it, and a null id turns a submit into an add.
 */
package com.priralio.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.priralio.model.ProductSaleUserModel;
import com.priralio.model.ReceiveSaleCompanyList;
import com.priralio.model.ReceiveSaleCompanyModel;
import com.priralio.model.ReceiveSaleUserDetailModel;
import com.priralio.model.ReceiveSaleUserList;
import com.priralio.model.ReceiveSubmitModel;
import com.priralio.model.ReceiveSaleCompanyModel.SaleCompanyModel;
import com.priralio.tools.CMainControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 经销商管理：一个界面依次切换四个面板——经销商列表、经销商信息（新增/修改）、
 * 经销商的销售人员列表、销售人员信息（新增/修改）。返回键回到上一个面板。
 */
public class SalesManageActivity extends Activity{
	/**
	 * The order matters: each panel's parent is the one numbered one lower, and the values index
	 * both mpanels and TITLES.
	 */
	private static final int PANEL_COMPANY_LIST = 0, PANEL_COMPANY = 1, PANEL_USER_LIST = 2, PANEL_USER = 3;
	private static final String[] TITLES = {"经销商管理", "经销商信息", "销售人员管理", "销售人员信息"};
	private LinearLayout[] mpanels = new LinearLayout[4];
	private int mpanel;
	private TextView mtitle;
	private ImageView mbackBtn;
	private EditText mcompanyNameEdit,muserNameEdit;
	private ListView mcompanyList,muserList;
	private Button mcompanyMoreBtn,muserMoreBtn,mcompanyUsersBtn;
	/**
	 * Nine company fields, in the order of the AddSaleCompany and ModifySaleCompany arguments and
	 * of the detail texts in DetailTask.
	 */
	private EditText[] mcompanyEdits = new EditText[9];
	/**
	 * Seven user fields, in the order of the AddSaleUser and ModifySaleUser arguments.
	 */
	private EditText[] muserEdits = new EditText[7];
	/**
	 * Replaced on a first-page load and appended to by 更多; list positions index into it when a row
	 * is tapped.
	 */
	private List<SaleCompanyModel> mcompanies = new ArrayList<SaleCompanyModel>();
	private List<ProductSaleUserModel> musers = new ArrayList<ProductSaleUserModel>();
	/**
	 * Links from the last reply of each list; null hides the matching 更多 button.
	 */
	private String mcompanyNexturl,muserNexturl;
	// 当前打开的经销商、销售人员 id，为 null 时表单用于新增
	private String mcompanyId,muserId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salesmanage);

		initView();
	}

	private void initView(){
		mtitle = (TextView)findViewById(R.id.salesmanagetitle);
		mbackBtn = (ImageView)findViewById(R.id.salesmanageback);
		mpanels[PANEL_COMPANY_LIST] = (LinearLayout)findViewById(R.id.salecompanylistlayout);
		mpanels[PANEL_COMPANY] = (LinearLayout)findViewById(R.id.salecompanylayout);
		mpanels[PANEL_USER_LIST] = (LinearLayout)findViewById(R.id.saleuserlistlayout);
		mpanels[PANEL_USER] = (LinearLayout)findViewById(R.id.saleuserlayout);
		mcompanyNameEdit = (EditText)findViewById(R.id.salecompanyname);
		muserNameEdit = (EditText)findViewById(R.id.saleusername);
		mcompanyList = (ListView)findViewById(R.id.salecompanylist);
		muserList = (ListView)findViewById(R.id.saleuserlist);
		mcompanyMoreBtn = (Button)findViewById(R.id.salecompanymore);
		muserMoreBtn = (Button)findViewById(R.id.saleusermore);
		mcompanyUsersBtn = (Button)findViewById(R.id.salecompanyusers);
		// The order of this array fixes which box holds which form value.
		int[] companyIds = {R.id.salecompanytext1, R.id.salecompanytext2, R.id.salecompanytext3, R.id.salecompanytext4,
				R.id.salecompanytext5, R.id.salecompanytext6, R.id.salecompanytext7, R.id.salecompanytext8, R.id.salecompanytext9};
		for(int i = 0; i < companyIds.length; i++)
			mcompanyEdits[i] = (EditText)findViewById(companyIds[i]);
		int[] userIds = {R.id.saleusertext1, R.id.saleusertext2, R.id.saleusertext3, R.id.saleusertext4,
				R.id.saleusertext5, R.id.saleusertext6, R.id.saleusertext7};
		for(int i = 0; i < userIds.length; i++)
			muserEdits[i] = (EditText)findViewById(userIds[i]);

		mbackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes the back icon through the same panel stepping as the device back key.
				onBackPressed();
			}
		});

		findViewById(R.id.salecompanysearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A search always starts over from the first page, using the name in the box.
				new ListTask(PANEL_COMPANY_LIST, null).execute(1000);
			}
		});
		mcompanyMoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ListTask(PANEL_COMPANY_LIST, mcompanyNexturl).execute(1000);
			}
		});
		findViewById(R.id.salecompanyadd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing mcompanyId makes the next submit an add, and the staff button is hidden
				// because a new company has no id to list under.
				mcompanyId = null;
				for(EditText ed : mcompanyEdits)
					ed.setText("");
				mcompanyUsersBtn.setVisibility(View.GONE);
				showPanel(PANEL_COMPANY);
			}
		});
		mcompanyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Fetches the full record; the panel switches only when the detail arrives.
				new DetailTask(PANEL_COMPANY, mcompanies.get(position).getId()+"").execute(1000);
			}
		});
		findViewById(R.id.salecompanysubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SubmitTask(PANEL_COMPANY).execute(1000);
			}
		});
		mcompanyUsersBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name filter is cleared, so the first staff query sends an empty name.
				muserNameEdit.setText("");
				showPanel(PANEL_USER_LIST);
				// Lists staff under the mcompanyId set by DetailTask when this company was opened.
				new ListTask(PANEL_USER_LIST, null).execute(1000);
			}
		});

		findViewById(R.id.saleusersearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ListTask(PANEL_USER_LIST, null).execute(1000);
			}
		});
		muserMoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ListTask(PANEL_USER_LIST, muserNexturl).execute(1000);
			}
		});
		findViewById(R.id.saleuseradd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new user is added under mcompanyId when SubmitTask runs.
				muserId = null;
				for(EditText ed : muserEdits)
					ed.setText("");
				showPanel(PANEL_USER);
			}
		});
		muserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				new DetailTask(PANEL_USER, musers.get(position).getId()+"").execute(1000);
			}
		});
		findViewById(R.id.saleusersubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SubmitTask(PANEL_USER).execute(1000);
			}
		});

		// Starts on the company list and loads its first page at once.
		showPanel(PANEL_COMPANY_LIST);
		new ListTask(PANEL_COMPANY_LIST, null).execute(1000);
	}

	private void showPanel(int panel){
		mpanel = panel;
		for(int i = 0; i < mpanels.length; i++)
			mpanels[i].setVisibility(i == panel ? View.VISIBLE : View.GONE);
		mtitle.setText(TITLES[panel]);
	}

	@Override
	public void onBackPressed() {
		// From the company list, back leaves the screen; from any other panel it moves to the
		// number one lower, e.g. PANEL_USER (3) to PANEL_USER_LIST (2), then PANEL_USER_LIST to
		// PANEL_COMPANY (1).
		if(mpanel == PANEL_COMPANY_LIST)
			finish();
		else
			showPanel(mpanel - 1);
	}

	private String text(EditText ed){
		// Trimmed, so a value of only spaces is sent as empty text.
		return ed.getText().toString().trim();
	}

	/**
	 * 查询经销商列表（PANEL_COMPANY_LIST）或当前经销商的销售人员列表（PANEL_USER_LIST），nexturl 为 null 时从第一页开始。
	 */
	private class ListTask extends AsyncTask<Integer, Integer, String>
	{
		private int list;
		private String result,nexturl,name;
		private List<SaleCompanyModel> companies;
		private List<ProductSaleUserModel> users;
		/**
		 * This reply's link only; on success it is copied into mcompanyNexturl or muserNexturl.
		 */
		private String pageNexturl;
		public ListTask(int list,String nexturl) {
			this.list = list;
			this.nexturl = nexturl;
			// The filter is read at construction, on the UI thread, from the box that belongs to
			// the chosen list.
			this.name = text(list == PANEL_COMPANY_LIST ? mcompanyNameEdit : muserNameEdit);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			if(values[0] == 1001){
				Toast.makeText(SalesManageActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			}
			else if(values[0] == 100)
				Toast.makeText(SalesManageActivity.this, result, Toast.LENGTH_SHORT).show();
			else{
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				if(list == PANEL_COMPANY_LIST){
					// A null nexturl marks a first page, so earlier rows are dropped; otherwise
					// the new page is appended after them.
					if(nexturl == null)
						mcompanies = new ArrayList<SaleCompanyModel>();
					if(companies != null)
						mcompanies.addAll(companies);
					// Stored whether or not this page had rows; it stays null when the reply had
					// no data, which hides 更多.
					mcompanyNexturl = pageNexturl;
					for(SaleCompanyModel model : mcompanies)
						items.add(item(model.getName(), model.getContact_person()+" "+model.getMobile_phone()));
					// A new SimpleAdapter is built each time from the whole accumulated list, so
					// positions line up with mcompanies.
					mcompanyList.setAdapter(adapter(items));
					mcompanyMoreBtn.setVisibility(pageNexturl==null ? View.GONE : View.VISIBLE);
				}
				else{
					if(nexturl == null)
						musers = new ArrayList<ProductSaleUserModel>();
					if(users != null)
						musers.addAll(users);
					muserNexturl = pageNexturl;
					for(ProductSaleUserModel model : musers)
						items.add(item(model.getName(), model.getFull_name()+" "+model.getPhone_number()));
					muserList.setAdapter(adapter(items));
					muserMoreBtn.setVisibility(pageNexturl==null ? View.GONE : View.VISIBLE);
				}
				// Counts every row shown, so a 更多 page with no new rows gives no toast unless the
				// whole list is empty.
				if(items.size()==0)
					Toast.makeText(SalesManageActivity.this, "没有搜索到相关信息", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * The keys match the from-array used in adapter().
		 */
		private Map<String, Object> item(String name,String info){
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("name", name);
			item.put("info", info);
			return item;
		}

		private SimpleAdapter adapter(List<Map<String, Object>> items){
			return new SimpleAdapter(SalesManageActivity.this, items, R.layout.listview_salemanage,
					new String[]{"name","info"}, new int[]{R.id.salemanagename,R.id.salemanageinfo});
		}

		@Override
		protected String doInBackground(Integer... params) {
			if(list == PANEL_COMPANY_LIST){
				// The list is scoped by the business user's id from CMainControl, so
				// BussinesUserModel must be set.
				ReceiveSaleCompanyList rem = CMainControl.httpUtil.getSaleCompanyList(CMainControl.BussinesUserModel.getId()+"", name, nexturl);
				if(rem==null){
					publishProgress(1001);
					return null;
				}
				result = rem.getStatus();
				if(result.equals("ok") && rem.getData()!=null){
					companies = rem.getData().getData();
					pageNexturl = rem.getData().getNexturl();
				}
			}
			else{
				// Staff are listed under the company that is currently open.
				ReceiveSaleUserList rem = CMainControl.httpUtil.getSaleUserList(mcompanyId, name, nexturl);
				if(rem==null){
					publishProgress(1001);
					return null;
				}
				result = rem.getStatus();
				if(result.equals("ok") && rem.getData()!=null){
					users = rem.getData().getData();
					pageNexturl = rem.getData().getNexturl();
				}
			}
			// A status other than "ok" leaves companies or users null and goes out as code 100.
			publishProgress(result.equals("ok") ? 0 : 100);
			return null;
		}
	}

	/**
	 * 读取一个经销商（PANEL_COMPANY）或销售人员（PANEL_USER）的信息，填入表单后切换到该面板，用于修改。
	 */
	private class DetailTask extends AsyncTask<Integer, Integer, String>
	{
		private int form;
		private String result,id;
		private SaleCompanyModel company;
		private ProductSaleUserModel user;
		public DetailTask(int form,String id) {
			this.form = form;
			this.id = id;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			if(values[0] == 1001){
				Toast.makeText(SalesManageActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			}
			else if(values[0] == 100)
				Toast.makeText(SalesManageActivity.this, result, Toast.LENGTH_SHORT).show();
			else if(company == null && user == null)
				Toast.makeText(SalesManageActivity.this, "没有搜索到相关信息", Toast.LENGTH_SHORT).show();
			else if(form == PANEL_COMPANY){
				// The id is stored only once the detail arrives, so a failed fetch leaves the
				// previous form and id as they were.
				mcompanyId = id;
				// This order must match mcompanyEdits and the Add and Modify argument order.
				String[] texts = {company.getName(), company.getAddress(), company.getPhone(), company.getEmail(), company.getComment(),
						company.getSale_product_type(), company.getSale_product_brand(), company.getContact_person(), company.getMobile_phone()};
				for(int i = 0; i < texts.length; i++)
					mcompanyEdits[i].setText(texts[i]);
				mcompanyUsersBtn.setVisibility(View.VISIBLE);
				showPanel(PANEL_COMPANY);
			}
			else{
				muserId = id;
				// The third field is always blanked from a detail, so it is sent empty unless it
				// is retyped.
				String[] texts = {user.getFull_name(), user.getName(), "", user.getPhone_number(), user.getEmail(),
						user.getComment(), user.getUser_type()+""};
				for(int i = 0; i < texts.length; i++)
					muserEdits[i].setText(texts[i]);
				showPanel(PANEL_USER);
			}
		}

		@Override
		protected String doInBackground(Integer... params) {
			if(form == PANEL_COMPANY){
				ReceiveSaleCompanyModel rem = CMainControl.httpUtil.getSaleCompanyDetail(id);
				if(rem==null){
					publishProgress(1001);
					return null;
				}
				result = rem.getStatus();
				// company can be null even with an "ok" status; onProgressUpdate checks for that.
				company = rem.getData();
			}
			else{
				ReceiveSaleUserDetailModel rem = CMainControl.httpUtil.getSaleUserDetail(id);
				if(rem==null){
					publishProgress(1001);
					return null;
				}
				result = rem.getStatus();
				user = rem.getData();
			}
			publishProgress(result.equals("ok") ? 0 : 100);
			return null;
		}
	}

	/**
	 * 提交经销商（PANEL_COMPANY）或销售人员（PANEL_USER）表单：打开的是已有记录时修改，否则新增。成功后回到列表并重新查询。
	 */
	private class SubmitTask extends AsyncTask<Integer, Integer, String>
	{
		private int form;
		private String result;
		private String[] v;
		public SubmitTask(int form) {
			this.form = form;
			// The values are read and trimmed when the task is built, on the UI thread.
			EditText[] edits = form == PANEL_COMPANY ? mcompanyEdits : muserEdits;
			v = new String[edits.length];
			for(int i = 0; i < edits.length; i++)
				v[i] = text(edits[i]);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			if(values[0] == 1001){
				Toast.makeText(SalesManageActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
			}
			else if(values[0] == 100)
				Toast.makeText(SalesManageActivity.this, result, Toast.LENGTH_SHORT).show();
			else{
				Toast.makeText(SalesManageActivity.this, "提交完成", Toast.LENGTH_SHORT).show();
				// form minus one is the list above the form, e.g. PANEL_USER (3) to
				// PANEL_USER_LIST (2); reloading from the first page shows the new or changed
				// entry.
				showPanel(form - 1);
				new ListTask(form - 1, null).execute(1000);
			}
		}

		@Override
		protected String doInBackground(Integer... params) {
			ReceiveSubmitModel rem;
			if(form == PANEL_COMPANY){
				// A null mcompanyId means the form was opened by 添加, so this is an add; otherwise
				// it modifies the company opened last.
				if(mcompanyId == null)
					rem = CMainControl.httpUtil.AddSaleCompany(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8]);
				else
					rem = CMainControl.httpUtil.ModifySaleCompany(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], mcompanyId);
			}
			else{
				// An add takes mcompanyId as the owning company; a modify takes muserId.
				if(muserId == null)
					rem = CMainControl.httpUtil.AddSaleUser(v[0], v[1], v[2], v[3], v[4], v[5], v[6], mcompanyId);
				else
					rem = CMainControl.httpUtil.ModifySaleUser(v[0], v[1], v[2], v[3], v[4], v[5], v[6], muserId);
			}
			if(rem==null){
				publishProgress(1001);
			}
			else{
				result = rem.getStatus();
				publishProgress(result.equals("ok") ? 0 : 100);
			}
			return null;
		}
	}
}
