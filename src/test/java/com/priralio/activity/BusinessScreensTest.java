/*
 * Each test logs in as a business user against QcmsServer, then drives real activities under
 * Robolectric. It clicks a row of BusinessFunctionActivity, checks which activity the recorded
 * intent names, builds that activity from the intent, types into fields, clicks buttons, and
 * finally checks the server's data through CMainControl.httpUtil. The screens load and submit
 * asynchronously, so results are awaited with Screens.waitFor rather than read at once. The tests
 * rely on the server's data containing orders in status 1, at least one notice and at least one
 * dealer company.
 */
package com.priralio.activity;

import static com.priralio.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priralio.model.MyWorkOrderModel;
import com.priralio.model.ReceiveMyWorkOrderModel;
import com.priralio.model.ServiceNetModel;
import com.priralio.stubs.QcmsServer;
import com.priralio.tools.CMainControl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The business user's jobs, through the screens BusinessFunctionActivity opens, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class BusinessScreensTest {

	@Before
	public void login() {
		// Runs before each test, so the server is started and the static business user is set
		// before any screen reads it.
		QcmsServer.start();
		// as LoginActivity does for type 0
		CMainControl.BussinesUserModel = CMainControl.httpUtil.BussinesUserlogin("0", "ywy1", "123456").getData();
	}

	/** Clicks a row of BusinessFunctionActivity and returns the intent it starts. */
	private static Intent menu(int row) {
		// A fresh menu for each call; under Robolectric the click only records the started intent,
		// so nothing is launched.
		Activity menu = Robolectric.buildActivity(BusinessFunctionActivity.class).setup().get();
		menu.findViewById(row).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// Fails early if the intent names a different screen, then builds the expected one so its
		// getIntent returns this intent.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static ListView listed(Activity a, int id) {
		ListView list = (ListView) a.findViewById(id);
		// Waits until the adapter exists and has rows, since the list fills asynchronously.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	private static Intent clickRow(Activity a, ListView list, int position) {
		// A null view is enough: performItemClick calls the list's item-click listener with this
		// position and id.
		list.performItemClick(null, position, position);
		// Null when the click starts nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	private static String rowText(ListView list, int position, int id) {
		ListAdapter adapter = list.getAdapter();
		// Builds a fresh row view from the adapter instead of reading an on-screen child, so rows
		// outside the laid-out area can be read too.
		return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static ReceiveMyWorkOrderModel.MyWorkOrderListModel myOrders() {
		// Reads the user's orders straight from the server with empty and null filters, bypassing
		// the screens.
		return CMainControl.httpUtil.GetMyWorkBussinessOrderList("", "", null).getData();
	}

	private static int rowOf(ListView list, String code) {
		// Linear search on the code shown in each row's second text field; fail reports the code
		// when no row shows it.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (rowText(list, i, R.id.myworkorderlisttext2).equals(code))
				return i;
		fail(code + " not listed");
		// fail throws, so this line never runs; Java's definite-return rule still requires it.
		return -1;
	}

	@Test
	public void noticesOpenOneNotice() {
		BusinessNotifyActivity notify = open(BusinessNotifyActivity.class, menu(R.id.private_functiontr1));
		ListView list = listed(notify, R.id.businessnotifylist);
		Intent news = clickRow(notify, list, 0);
		assertEquals(QCNewsActivity.class.getName(), news.getComponent().getClassName());
		// Checks only that the id extra is non-empty, not its value.
		assertFalse(news.getStringExtra("id").isEmpty());
	}

	private static WorkOrderApplyActivity filledApply() {
		WorkOrderApplyActivity apply = open(WorkOrderApplyActivity.class, menu(R.id.private_functiontr2));
		type(apply, R.id.textcontext1, "zhang");
		type(apply, R.id.textcontext2, "13800000000");
		type(apply, R.id.textcontext3, "hefei");
		type(apply, R.id.textcontext4, "no start");
		type(apply, R.id.textcontext8, "urgent");
		// Tapping the date field opens a popup wheel, and pressing its set button writes the
		// chosen date back into the field.
		apply.findViewById(R.id.textcontext9).performClick();
		// The application's most recent popup is taken to be the date wheel.
		PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		wheel.getContentView().findViewById(R.id.set).performClick();
		String date = ((TextView) apply.findViewById(R.id.textcontext9)).getText().toString();
		// Expects a four-digit year, then a month and a day of one or two digits each; on failure
		// the message shows the actual text.
		assertTrue(date, date.matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
		type(apply, R.id.textcontext11, "brand");
		// The form is filled and passorder clicked, but the final submit is left to the callers,
		// so the success and refusal tests share this setup.
		apply.findViewById(R.id.passorder).performClick();
		return apply;
	}

	private static String today() {
		// Unpadded year-month-day for the list filter; Locale.ROOT keeps the digits ASCII whatever
		// the default locale.
		return new SimpleDateFormat("yyyy-M-d", Locale.ROOT).format(new Date());
	}

	@Test
	public void applyForWorkOrderWithDateFromWheel() {
		WorkOrderApplyActivity apply = filledApply();
		String date = ((TextView) apply.findViewById(R.id.textcontext9)).getText().toString();
		apply.findViewById(R.id.goodssaleinfocompletebtn).performClick();
		// Waits for the screen to finish itself before checking the toast and the server.
		waitFor(apply::isFinishing);
		assertEquals("提交完成", ShadowToast.getTextOfLatestToast());
		// Takes the first order listed for today as the one just submitted.
		MyWorkOrderModel order = CMainControl.httpUtil.GetMyWorkBussinessOrderList(today(), "", null).getData().getData().get(0);
		assertEquals("zhang", order.getCustomer_name());
		// The stored buy time must be exactly the text the wheel wrote.
		assertEquals(date, order.getBuy_time());
	}

	@Test
	public void myWorkOrdersOpenDetail() {
		MyWorkOrderFoundActivity mine = open(MyWorkOrderFoundActivity.class, menu(R.id.private_functiontr3));
		ListView list = listed(mine, R.id.myworkorderfoundlist);
		// The first page must match the size of the server's unfiltered list.
		assertEquals(myOrders().getData().size(), list.getAdapter().getCount());
		mine.findViewById(R.id.myworkorderfoundmore).performClick();
		// After more is clicked the list must reach 8 rows, and the more button must then be gone.
		waitFor(() -> list.getAdapter().getCount() == 8);
		assertEquals(View.GONE, mine.findViewById(R.id.myworkorderfoundmore).getVisibility());
		Intent detail = clickRow(mine, list, 0);
		WorkOrderDetailActivity shown = open(WorkOrderDetailActivity.class, detail);
		// The detail screen's first field shows the same code as the clicked row.
		assertEquals(rowText(list, 0, R.id.myworkorderlisttext2), ((TextView) shown.findViewById(R.id.textcontext0)).getText().toString());
		// The detail intent must carry TYPE_BUSSINES as its type extra.
		assertEquals(CMainControl.TYPE_BUSSINES, detail.getExtras().getInt("type"));
	}

	private static MyWorkOrderModel orderIn(int status) {
		// Returns the first of the user's orders in the given status, or fails the test when none
		// is in it.
		for (MyWorkOrderModel order : myOrders().getData())
			if (order.getStatus() == status)
				return order;
		fail("no order in status " + status);
		return null;
	}

	@Test
	public void dispatchToStationShowsNewStatusInList() {
		String code = orderIn(1).getService_sheet_code();
		ActivityController<MyWorkOrderFoundActivity> mine = Robolectric.buildActivity(MyWorkOrderFoundActivity.class, menu(R.id.private_functiontr3)).setup();
		ListView list = listed(mine.get(), R.id.myworkorderfoundlist);
		// The expected status text has a trailing space, exactly as the row renders it.
		assertEquals("待调度 ", rowText(list, rowOf(list, code), R.id.myworkorderlisttext3));
		WorkOrderDetailActivity detail = open(WorkOrderDetailActivity.class, clickRow(mine.get(), list, rowOf(list, code)));
		// Paused here and resumed later as if the user came back from the detail screen; the final
		// wait expects the list to show the new status after the resume.
		mine.pause();

		// passorder shows the station choice, and the choose click starts the station list for a
		// result.
		detail.findViewById(R.id.passorder).performClick();
		detail.findViewById(R.id.workorderstationchoose).performClick();
		// The intent given to startActivityForResult, kept to deliver the result back below.
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		WorkOrderStationActivity stations = open(WorkOrderStationActivity.class, pick);
		ListView stationList = listed(stations, R.id.workorderstationlist);
		// Picking row 0 must finish the station screen with RESULT_OK and a ServiceNetModel under
		// the extra data.
		stationList.performItemClick(null, 0, 0);
		assertTrue(stations.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(stations).getResultCode());
		Intent picked = shadowOf(stations).getResultIntent();
		ServiceNetModel station = (ServiceNetModel) picked.getExtras().getSerializable("data");
		// receiveResult feeds the pick back through onActivityResult for the same request, so the
		// chosen name must appear in textcontext14.
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, picked);
		assertEquals(station.getName(), ((TextView) detail.findViewById(R.id.textcontext14)).getText().toString());

		detail.findViewById(R.id.submitchoosestation).performClick();
		waitFor(detail::isFinishing);
		mine.resume();
		// After dispatch the row's status must change from awaiting dispatch to awaiting
		// acceptance.
		waitFor(() -> rowText(list, rowOf(list, code), R.id.myworkorderlisttext3).equals("待承接"));
	}

	@Test
	public void refuseDispatchSendsReason() {
		MyWorkOrderModel order = orderIn(1);
		// Builds the detail screen directly, with the order and the user type as extras, skipping
		// the list.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkOrderDetailActivity.class);
		intent.putExtra("data", order);
		intent.putExtra("type", CMainControl.TYPE_BUSSINES);
		WorkOrderDetailActivity detail = Robolectric.buildActivity(WorkOrderDetailActivity.class, intent).setup().get();
		// unpassorder switches to refusal, and textcontext15 takes the reason.
		detail.findViewById(R.id.unpassorder).performClick();
		type(detail, R.id.textcontext15, "too far");
		detail.findViewById(R.id.submitchoosestation).performClick();
		waitFor(detail::isFinishing);
		// Checks only that the order left status 1, not which status it moved to.
		for (MyWorkOrderModel o : myOrders().getData())
			if (o.getId() == order.getId())
				assertTrue(o.getStatus() != 1);
	}

	@Test
	public void detailOpensApplicantInfo() {
		MyWorkOrderModel order = orderIn(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkOrderDetailActivity.class);
		intent.putExtra("data", order);
		intent.putExtra("type", CMainControl.TYPE_BUSSINES);
		WorkOrderDetailActivity detail = Robolectric.buildActivity(WorkOrderDetailActivity.class, intent).setup().get();
		// tv6deatil opens the applicant's details, whose name arrives asynchronously.
		detail.findViewById(R.id.tv6deatil).performClick();
		UserDetailInfoActivity user = open(UserDetailInfoActivity.class, shadowOf(detail).getNextStartedActivity());
		TextView name = (TextView) user.findViewById(R.id.userdetailinfotext1);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("ywy1", name.getText().toString());
		detail.findViewById(R.id.tv9deatil).performClick();
		// tv9deatil must pass the order's station id as the string extra service_id.
		assertEquals(order.getStation_id() + "", shadowOf(detail).getNextStartedActivity().getStringExtra("service_id"));
	}

	@Test
	public void searchByCodeOpensDetail() {
		MyWorkOrderModel order = myOrders().getData().get(0);
		WorkOrderSeniorFindActivity find = open(WorkOrderSeniorFindActivity.class, menu(R.id.private_functiontr4));
		// Searches by the first order's code and expects that same order as row 0.
		type(find, R.id.workorderseniorfindcode, order.getService_sheet_code());
		find.findViewById(R.id.workorderseniorfindsearch).performClick();
		ListView list = listed(find, R.id.workorderseniorfindlist);
		Intent detail = clickRow(find, list, 0);
		assertEquals(order.getId(), ((MyWorkOrderModel) detail.getExtras().getSerializable("data")).getId());
		assertEquals(CMainControl.TYPE_BUSSINES, detail.getExtras().getInt("type"));
	}

	private static ListView rowsOf(SalesManageActivity sales, int id, String name) {
		ListView list = (ListView) sales.findViewById(id);
		// Waits until a row with this name appears, since the list reloads after a submit.
		waitFor(() -> {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
				if (rowText(list, i, R.id.salemanagename).equals(name))
					return true;
			return false;
		});
		return list;
	}

	private static void clickRowNamed(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (rowText(list, i, R.id.salemanagename).equals(name))
				list.performItemClick(null, i, i);
	}

	private static void fill(Activity a, String prefix, String... values) {
		for (int i = 0; i < values.length; i++)
			type(a, a.getResources().getIdentifier(prefix + (i + 1), "id", a.getPackageName()), values[i]);
	}

	@Test
	public void dealerCompanyAddedThenModified() {
		SalesManageActivity sales = open(SalesManageActivity.class, menu(R.id.private_functiontr5));
		sales.findViewById(R.id.salecompanyadd).performClick();
		// The address contains &, and the edited one below adds =; the final assertion requires
		// that both come back from the server unchanged.
		fill(sales, "salecompanytext", "newco", "wuhu 5&6", "0553100", "a@b.cn", "none", "engines", "brand1", "li", "13900000000");
		sales.findViewById(R.id.salecompanysubmit).performClick();
		ListView list = rowsOf(sales, R.id.salecompanylist, "newco");
		clickRowNamed(list, "newco");
		EditText address = (EditText) sales.findViewById(R.id.salecompanytext2);
		waitFor(() -> sales.findViewById(R.id.salecompanylayout).getVisibility() == View.VISIBLE);
		assertEquals("wuhu 5&6", address.getText().toString());
		address.setText("bengbu 1&2=3");
		// Reset so the wait below sees this submit's toast, not the one left by the add.
		ShadowToast.reset();
		sales.findViewById(R.id.salecompanysubmit).performClick();
		waitFor(() -> "提交完成".equals(ShadowToast.getTextOfLatestToast()));
		// Reads the company back from the server, filtered by the user's id and the company name.
		assertEquals("bengbu 1&2=3", CMainControl.httpUtil.getSaleCompanyList(CMainControl.BussinesUserModel.getId() + "", "newco", null)
				.getData().getData().get(0).getAddress());
	}

	@Test
	public void dealerUserAddedThenModified() {
		SalesManageActivity sales = open(SalesManageActivity.class, menu(R.id.private_functiontr5));
		ListView companies = listed(sales, R.id.salecompanylist);
		// Selecting the first company is what makes its users button visible.
		companies.performItemClick(null, 0, 0);
		waitFor(() -> sales.findViewById(R.id.salecompanyusers).getVisibility() == View.VISIBLE);
		sales.findViewById(R.id.salecompanyusers).performClick();
		sales.findViewById(R.id.saleuseradd).performClick();
		// Seven values fill saleusertext1 to saleusertext7.
		fill(sales, "saleusertext", "wang wu", "sale9", "654321", "13700000000", "w@b.cn", "new", "0");
		sales.findViewById(R.id.saleusersubmit).performClick();
		ListView users = rowsOf(sales, R.id.saleuserlist, "sale9");
		clickRowNamed(users, "sale9");
		waitFor(() -> sales.findViewById(R.id.saleuserlayout).getVisibility() == View.VISIBLE);
		assertEquals("13700000000", ((EditText) sales.findViewById(R.id.saleusertext4)).getText().toString());
		// A non-ASCII password, which the login below must accept exactly as typed.
		type(sales, R.id.saleusertext3, "新密码111");
		type(sales, R.id.saleusertext4, "13711111111");
		ShadowToast.reset();
		sales.findViewById(R.id.saleusersubmit).performClick();
		waitFor(() -> "提交完成".equals(ShadowToast.getTextOfLatestToast()));
		// Logging in as type 2 with the new password proves both the password and the phone number
		// changed.
		assertEquals("13711111111", CMainControl.httpUtil.ProductSaleUserlogin("2", "sale9", "新密码111").getData().getPhone_number());
	}

	@Test
	public void applyRefusesEmptyRequiredField() {
		WorkOrderApplyActivity apply = filledApply();
		// Emptying one required field must block the submit with a prompt and leave the screen
		// open.
		type(apply, R.id.textcontext4, "");
		apply.findViewById(R.id.goodssaleinfocompletebtn).performClick();
		waitFor(() -> "请完善提交信息".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(apply.isFinishing());
		// The refused submit must create no order dated today.
		assertTrue(CMainControl.httpUtil.GetMyWorkBussinessOrderList(today(), "", null).getData().getData().isEmpty());
	}

	@Test
	public void serverRefusalShowsAsStatus() {
		MyWorkOrderModel order = orderIn(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkOrderDetailActivity.class);
		intent.putExtra("data", order);
		intent.putExtra("type", CMainControl.TYPE_BUSSINES);
		WorkOrderDetailActivity detail = Robolectric.buildActivity(WorkOrderDetailActivity.class, intent).setup().get();
		// another session dispatched it meanwhile
		assertEquals("ok", CMainControl.httpUtil.ChooseStationSubmit("1", "1", order.getId() + "").getStatus());
		// The order's status changed underneath, so refusing now gets a server rejection whose
		// message must show while the screen stays open.
		detail.findViewById(R.id.unpassorder).performClick();
		type(detail, R.id.textcontext15, "too far");
		detail.findViewById(R.id.submitchoosestation).performClick();
		waitFor(() -> "工单当前状态不允许此操作!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());

		SalesManageActivity sales = open(SalesManageActivity.class, menu(R.id.private_functiontr5));
		sales.findViewById(R.id.salecompanyadd).performClick();
		// Submitting an empty company form must show the name-required message and keep the form
		// visible.
		sales.findViewById(R.id.salecompanysubmit).performClick();
		waitFor(() -> "公司名称不能为空!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, sales.findViewById(R.id.salecompanylayout).getVisibility());
	}
}
