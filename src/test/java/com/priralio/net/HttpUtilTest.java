/*
 * Calls HttpUtil through CMainControl.httpUtil, the instance the screens use, against QcmsServer
 * on the address HttpUtil targets. setUp starts the server, which re-seeds its records and drops
 * all sessions, then resets the app's login state, so every test begins logged out. Calls that
 * need a user take no user id, so tests store the login's data in CMainControl's static models
 * before making them. Paged lists are followed through their absolute nexturl until none is
 * returned. Failures come back as status text, either the server's message or one of HttpUtil's
 * netError strings.
 */
package com.priralio.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.priralio.model.MyWorkOrderModel;
import com.priralio.model.ReceiveAfterServiceUserLoginModel;
import com.priralio.model.ReceiveBussinesUserLoginModel;
import com.priralio.model.ReceiveHexFileModel;
import com.priralio.model.ReceiveMyWorkOrderModel;
import com.priralio.model.ReceiveProductSaleUseLoginModel;
import com.priralio.stubs.QcmsServer;
import com.priralio.tools.CMainControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** HttpUtil against the server stand-in, through CMainControl.httpUtil as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
	/**
	 * One shared instance: the session from a login carries over to the calls after it within a
	 * test.
	 */
	private final HttpUtil http = CMainControl.httpUtil;

	@Before
	public void setUp() {
		QcmsServer.start();
		// Runs after start(), which has already dropped every server session, so the first guarded
		// call fails.
		CMainControl.resetlogin();
	}

	private void loginBusiness() {
		ReceiveBussinesUserLoginModel rem = http.BussinesUserlogin("0", "ywy1", "123456");
		assertEquals("ok", rem.getStatus());
		// Later business-user calls draw the user from this static model.
		CMainControl.BussinesUserModel = rem.getData();
	}

	/**
	 * Walks every page: next starts null for the first page, then takes each page's nexturl until
	 * a page has none. With 8 orders and pages of 5 that is two calls, 5 rows and then 3.
	 */
	private List<MyWorkOrderModel> allBusinessOrders(String start, String end) {
		List<MyWorkOrderModel> all = new ArrayList<MyWorkOrderModel>();
		String next = null;
		do {
			ReceiveMyWorkOrderModel rem = http.GetMyWorkBussinessOrderList(start, end, next);
			assertEquals("ok", rem.getStatus());
			all.addAll(rem.getData().getData());
			next = rem.getData().getNexturl();
		} while (next != null);
		return all;
	}

	@Test
	public void eachRoleLogsInAndItsSessionOpensTheStationCalls() {
		// no session yet after the re-seed
		assertEquals("未登录或登录已失效，请重新登录!", http.getServiceNetByID("1", null).getStatus());

		loginBusiness();
		assertEquals(1, CMainControl.BussinesUserModel.getId());
		assertEquals("张伟", CMainControl.BussinesUserModel.getFull_name());

		ReceiveAfterServiceUserLoginModel xxy = http.AfterServiceUserlogin("1", "xxy1", "123456");
		// A dispatcher of station 1 has user_type 0; a repair worker at the same station has 1.
		assertEquals(0, xxy.getData().getUser_type());
		ReceiveAfterServiceUserLoginModel wxry = http.AfterServiceUserlogin("1", "wxry1", "123456");
		assertEquals("ok", wxry.getStatus());
		assertEquals(1, wxry.getData().getUser_type());
		assertEquals(1, wxry.getData().getAfter_service_station_id());

		ReceiveProductSaleUseLoginModel sale = http.ProductSaleUserlogin("2", "sale1", "123456");
		assertEquals("ok", sale.getStatus());
		assertEquals(1, sale.getData().getProduct_sale_company_id());

		// The same call that failed at the start now returns station 1.
		assertEquals("历城服务站", http.getServiceNetByID("1", null).getData().getData().get(0).getName());
	}

	@Test
	public void businessOrdersPageThroughNexturlAndFilterByDate() {
		loginBusiness();
		ReceiveMyWorkOrderModel first = http.GetMyWorkBussinessOrderList("", "", null);
		// The first page holds 5 of the 8 orders and links to the next page by an absolute URL
		// under HttpUtil.IP.
		assertEquals(5, first.getData().getData().size());
		assertTrue(first.getData().getNexturl().startsWith(HttpUtil.IP + "/qcms-android/"));
		assertEquals(8, allBusinessOrders("", "").size());

		// Dates without leading zeros; 3 orders fall between 5 and 8 March, listed in stored
		// order.
		List<MyWorkOrderModel> march5to8 = allBusinessOrders("2015-3-5", "2015-3-8");
		assertEquals(3, march5to8.size());
		assertEquals("fw2015030005", march5to8.get(0).getService_sheet_code());
	}

	@Test
	public void submittedOrderIsListedAndDispatchedToTheStation() {
		loginBusiness();
		// The address holds a space and '&', so it must be encoded on the way out to come back
		// whole in the list.
		assertEquals("ok", http.WorkOrderSubmit("韩冰", "13600009999", "济南市槐荫区 经十路&纬二路", "无法启动", "", "2014-6-1",
				"0", "0", 1, "农用车", "3", "SN20000001", "M009999").getStatus());
		List<MyWorkOrderModel> orders = allBusinessOrders("", "");
		// A new order is appended, so it is the last row of the full list; status 1 means it waits
		// for dispatch.
		MyWorkOrderModel added = orders.get(orders.size() - 1);
		assertEquals("韩冰", added.getCustomer_name());
		assertEquals("济南市槐荫区 经十路&纬二路", added.getCustomer_address());
		assertEquals(1, added.getStatus());

		// Dispatch to station 1; the station's dispatcher then logs in and finds the order last
		// among those waiting, at status 2.
		assertEquals("ok", http.ChooseStationSubmit("1", "1", added.getId() + "").getStatus());
		ReceiveAfterServiceUserLoginModel xxy = http.AfterServiceUserlogin("1", "xxy1", "123456");
		CMainControl.AfterServiceUserLoginModel = xxy.getData();
		List<MyWorkOrderModel> waiting = http.GetMyWorkInfoUndertakeOrderList("", "", null).getData().getData();
		assertEquals(added.getId(), waiting.get(waiting.size() - 1).getId());
		assertEquals(2, waiting.get(waiting.size() - 1).getStatus());
	}

	@Test
	public void versionCheckReturnsTheStoredVersion() {
		assertEquals("1.0", http.getAppNewVersion("0").getVersion());
	}

	@Test
	public void downloadedHexFileMatchesItsMd5() throws Exception {
		ReceiveHexFileModel prop = http.GetECUHexFileProperty("SN10000001");
		assertEquals("ok", prop.getStatus());
		assertTrue(prop.getData().getEcu_type().startsWith("qc"));
		// The property call carries the MD5 but no file data.
		assertNull(prop.getData().getHex_file_data());

		ReceiveHexFileModel file = http.GetECUHexFile("SN10000001");
		String name = file.getData().getHex_file_name();
		// The stored file's MD5 must equal the one the server reported, so StoreHexFile must keep
		// the served text byte for byte.
		CMainControl.fileutils.StoreHexFile(name, file.getData().getHex_file_data());
		assertTrue(CMainControl.fileutils.FindHexFile(name));
		assertEquals(prop.getData().getMd5(), CMainControl.fileutils.fileMD5(name));
		assertEquals(file.getData().getMd5(), prop.getData().getMd5());
	}

	@Test
	public void errorsReachTheCallerAsStatusText() {
		assertEquals("用户名或密码错误!", http.BussinesUserlogin("0", "ywy1", "654321").getStatus());
		// a type the server cannot read is answered 400
		assertEquals(HttpUtil.netError3, http.getQCNewsList("x").getStatus());
		assertNotNull(http.getQCNewsList("1").getData());
		// With the server stopped the call gives netError1; the finally block restarts it even if
		// the assertion fails.
		QcmsServer.stop();
		try {
			assertEquals(HttpUtil.netError1, http.getAppNewVersion("0").getStatus());
		} finally {
			QcmsServer.start();
		}
	}
}
