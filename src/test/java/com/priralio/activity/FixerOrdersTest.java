/*
 * Robolectric tests of the work-order jobs: each logs in as a fixer (wxry1) or a dispatcher
 * (xxy1), opens FixerFunctionActivity, taps a job and follows the screens it starts, against the
 * QcmsServer started in setUp. Lists fill from worker threads, so counts are taken after waitFor.
 * Results are checked on screen and by asking the server through CMainControl.httpUtil after
 * logging in as the user whose list is wanted.
 */
package com.priralio.activity;

import static com.priralio.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.priralio.model.MyWorkOrderModel;
import com.priralio.stubs.QcmsServer;
import com.priralio.tools.CMainControl;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The station and fixer order jobs, through FixerFunctionActivity as a logged-in user opens them. */
@RunWith(RobolectricTestRunner.class)
public class FixerOrdersTest {
	@Before
	public void setUp() {
		QcmsServer.start();
	}

	/**
	 * Fix orders of whoever is logged in, with both filters empty.
	 */
	private static List<MyWorkOrderModel> fixerOrders() {
		return CMainControl.httpUtil.GetMyWorkFixOrderList("", "", null).getData().getData();
	}

	@Test
	public void noticesForFixers() {
		login("wxry1");
		FixerFunctionActivity f = start(FixerFunctionActivity.class, new Intent());
		click(f, R.id.fixerMessage);
		BusinessNotifyActivity n = open(f, BusinessNotifyActivity.class);
		waitFor(() -> rows(n, R.id.businessnotifylist) > 0);
		// Exactly one notice is expected for fixers.
		assertEquals(1, rows(n, R.id.businessnotifylist));
		assertTrue(rowText(n, R.id.businessnotifylist, 0).contains("维修人员刷写操作规范"));
	}

	@Test
	public void fixerAppliesForWorkOrder() {
		login("wxry1");
		FixerFunctionActivity f = start(FixerFunctionActivity.class, new Intent());
		click(f, R.id.fixerorderapplybtn);
		WorkOrderApplyActivity a = open(f, WorkOrderApplyActivity.class);
		// ids and values are parallel: the ith value is typed into the ith field, so both must
		// keep the same length and order.
		int[] ids = { R.id.textcontext1, R.id.textcontext2, R.id.textcontext3, R.id.textcontext4, R.id.textcontext8,
				R.id.textcontext9, R.id.textcontext11, R.id.textcontext13, R.id.textcontext14 };
		String[] values = { "田野", "13600000099", "山东省泰安市", "冒黑烟", "无", "2014-5-6", "农用车", "SN20000001", "M009" };
		for (int i = 0; i < ids.length; i++) {
			type(a, ids[i], values[i]);
		}
		calm();
		click(a, R.id.goodssaleinfocompletebtn);
		// The form closes itself once the submit is done.
		waitFor(a::isFinishing);
		assertEquals("提交完成", ShadowToast.getTextOfLatestToast());
		// Order "0010" is read back to check the stored customer, status 1 and station 1.
		MyWorkOrderModel m = CMainControl.httpUtil.getWorkOrderSenior("0010", null).getData().getData().get(0);
		assertEquals("田野", m.getCustomer_name());
		assertEquals(1, m.getStatus());
		assertEquals(1, m.getStation_id());
	}

	@Test
	public void myWorkOrdersOpenDetail() {
		login("wxry1");
		FixerFunctionActivity f = start(FixerFunctionActivity.class, new Intent());
		click(f, R.id.fixermyorderbtn);
		MyWorkOrderFoundActivity l = open(f, MyWorkOrderFoundActivity.class);
		waitFor(() -> rows(l, R.id.myworkorderfoundlist) > 0);
		assertEquals(2, rows(l, R.id.myworkorderfoundlist));
		assertTrue(rowText(l, R.id.myworkorderfoundlist, 0).contains("fw2015030003"));
		clickRow(l, R.id.myworkorderfoundlist, 0);
		WorkOrderDetailActivity d = open(l, WorkOrderDetailActivity.class);
		assertEquals("fw2015030003", text(d, R.id.textcontext0));
	}

	@Test
	public void dispatcherAcceptsWithFixerAndRefuses() {
		// Only a dispatcher may take orders; undertakeNeedsDispatcher shows the fixer's refusal.
		login("xxy1");
		FixerFunctionActivity f = start(FixerFunctionActivity.class, new Intent());
		click(f, R.id.fixerRecordUndertake);
		MyWorkOrderFoundInfoActivity l = open(f, MyWorkOrderFoundInfoActivity.class);
		waitFor(() -> rows(l, R.id.myworkorderfoundlist) > 0);
		assertEquals(2, rows(l, R.id.myworkorderfoundlist));
		assertTrue(rowText(l, R.id.myworkorderfoundlist, 0).contains("fw2015030002"));

		// pass: pick a fixer of the station and accept
		clickRow(l, R.id.myworkorderfoundlist, 0);
		WorkOrderDetailUndertakeActivity d = open(l, WorkOrderDetailUndertakeActivity.class);
		// passorder is tapped before a fixer can be chosen.
		click(d, R.id.passorder);
		click(d, R.id.workorderfixerchoose);
		FixerOrderListActivity fl = open(d, FixerOrderListActivity.class);
		waitFor(() -> rows(fl, R.id.fixerorderlist) > 0);
		assertEquals(2, rows(fl, R.id.fixerorderlist));
		assertTrue(rowText(fl, R.id.fixerorderlist, 0).contains("wxry1"));
		clickRow(fl, R.id.fixerorderlist, 0);
		// Returning from the fixer list hands the pick back, and the detail shows it in
		// textcontext14.
		back(fl, d);
		assertEquals("wxry1", text(d, R.id.textcontext14));
		click(d, R.id.submitchoosefixer);
		waitFor(d::isFinishing);
		assertEquals("提交完成", ShadowToast.getTextOfLatestToast());

		// refuse the other one with a reason
		clickRow(l, R.id.myworkorderfoundlist, 1);
		WorkOrderDetailUndertakeActivity r = open(l, WorkOrderDetailUndertakeActivity.class);
		click(r, R.id.unpassorder);
		type(r, R.id.textcontext15, "缺少配件");
		click(r, R.id.submitchoosefixer);
		waitFor(r::isFinishing);

		// With both orders handled, the dispatcher's list is empty.
		assertTrue(CMainControl.httpUtil.GetMyWorkInfoUndertakeOrderList("", "", null).getData().getData().isEmpty());
		// The fixer's orders are read under the fixer's login.
		login("wxry1");
		MyWorkOrderModel accepted = fixerOrders().get(0);
		assertEquals("fw2015030002", accepted.getService_sheet_code());
		// Status 3 is what the accepted order carries.
		assertEquals(3, accepted.getStatus());
	}

	@Test
	public void undertakeNeedsDispatcher() {
		login("wxry1");
		FixerFunctionActivity f = start(FixerFunctionActivity.class, new Intent());
		click(f, R.id.fixerRecordUndertake);
		assertEquals("登录帐号权限不正确！", ShadowToast.getTextOfLatestToast());
		// No screen was started after the refusal.
		assertNull(shadowOf(f).getNextStartedActivity());
	}
}
