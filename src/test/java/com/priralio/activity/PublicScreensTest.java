/*
 * Opens each public screen directly, as MainActivity's tiles do, and drives it against QcmsServer.
 * It covers the paged parts search, the station search and detail, the news lists and pages,
 * personal settings and an empty search. The static helpers waitForToast, open and rowText are
 * shared with the other screen tests in the package. rowText builds a fresh row view from the
 * adapter, so a row can be read without the ListView being laid out.
 */
package com.priralio.activity;

import static com.priralio.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priralio.net.HttpUtil;
import com.priralio.stubs.QcmsServer;
import com.priralio.tools.CMainControl;
import com.priralio.tools.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The public screens, each opened as from MainActivity's tile, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PublicScreensTest {
	@Before
	public void setUp() {
		QcmsServer.start();
		// resetlogin before each test keeps a session or user model from another test out of these
		// screens.
		CMainControl.resetlogin();
	}

	static void waitForToast() {
		// This returns as soon as any toast has been recorded, so callers reset ShadowToast first
		// whenever an earlier toast exists.
		waitFor(() -> ShadowToast.getLatestToast() != null);
	}

	/** Opens the screen as MainActivity's tile does, with no extras. */
	static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	static String rowText(ListView list, int position, int id) {
		// A null convertView makes the adapter inflate a new row for that position.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void partsLookUpPagesThroughNexturl() {
		PartsFoundActivity a = open(PartsFoundActivity.class);
		ListView list = a.findViewById(R.id.partsfoundlist);
		View more = a.findViewById(R.id.partsfoundmore);
		((EditText) a.findViewById(R.id.partsfoundedit)).setText("配件");
		a.findViewById(R.id.partsfoundbtn).performClick();
		// The first search answer fills five rows and, because it carries a nexturl, shows the
		// more button.
		waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals("历城配件商行", rowText(list, 0, R.id.partsname));
		assertEquals(View.VISIBLE, more.getVisibility());
		// The more tap fetches the next page and appends it, giving six rows; that page has no
		// nexturl, so the button goes GONE.
		more.performClick();
		waitFor(() -> list.getAdapter().getCount() == 6);
		assertEquals("寿光配件商店", rowText(list, 5, R.id.partsname));
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void stationLookUpOpensTheStationDetail() {
		ServiceNetFoundActivity a = open(ServiceNetFoundActivity.class);
		ListView list = a.findViewById(R.id.servicenetfoundlist);
		((EditText) a.findViewById(R.id.servicenetfoundedit)).setText("青岛");
		a.findViewById(R.id.servicenetfoundbtn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("黄岛服务站", rowText(list, 0, R.id.servicenetname));
		// The click is given with a null view, so the screen's handler has to work from the
		// position alone.
		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(a).getNextStartedActivity();
		// The station id travels as a string extra named service_id.
		assertEquals("2", intent.getExtras().getString("service_id"));

		// The detail screen is built from the intent the list started, so it sees the same extras.
		ServiceNetDetailActivity d = Robolectric.buildActivity(ServiceNetDetailActivity.class, intent).setup().get();
		TextView address = d.findViewById(R.id.servicenetdetail2);
		// The address arrives from a background request, so the test waits for the text to be
		// non-empty before comparing.
		waitFor(() -> address.getText().length() > 0);
		assertEquals("青岛市黄岛区长江路16号", address.getText().toString());
		assertEquals("黄岛服务站", ((TextView) d.findViewById(R.id.servicenetdetail1)).getText().toString());
	}

	@Test
	public void qcNewsListOpensTheItemsPage() {
		QCNewsListActivity a = open(QCNewsListActivity.class);
		ListView list = a.findViewById(R.id.qcnewslist);
		// The list has no adapter until the news reply arrives, so the wait is on the adapter
		// rather than on a row count.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("服务网络覆盖新增三省", rowText(list, 1, R.id.qcnewstitle));
		list.performItemClick(null, 1, 0);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals("4", intent.getExtras().getString("id"));
		QCNewsActivity n = Robolectric.buildActivity(QCNewsActivity.class, intent).setup().get();
		WebView web = n.findViewById(R.id.qcnewsweb);
		// The page URL is built from HttpUtil.IP and the id taken from the intent, 4 here.
		assertEquals(HttpUtil.IP + "/qcms-android/newsdetail?id=4", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void oilEngineMaintenanceListsItsNews() {
		OilEngineMaintainedActivity a = open(OilEngineMaintainedActivity.class);
		// This screen reuses the qcnewslist id for its list.
		ListView list = a.findViewById(R.id.qcnewslist);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("油机日常保养要点", rowText(list, 0, R.id.qcnewstitle));
		list.performItemClick(null, 0, 0);
		assertEquals("6", shadowOf(a).getNextStartedActivity().getExtras().getString("id"));
	}

	@Test
	public void personalSettingsSwitchPushChangePasswordAndLogOut() {
		// A sales session is opened through httpUtil directly instead of through the login screen.
		// username is set by hand because the settings screen keys the stored push flag by it.
		CMainControl.ProductSaleModel = CMainControl.httpUtil.ProductSaleUserlogin("2", "sale1", "123456").getData();
		CMainControl.username = "sale1";
		PersonalSetActivity a = open(PersonalSetActivity.class);
		ListView list = a.findViewById(R.id.personalsetlist);
		// Tapping row 1's image switches the push flag stored under the user name followed by
		// messagePush, from 0 to 1.
		list.getAdapter().getView(1, null, list).findViewById(R.id.mylistimg).performClick();
		assertEquals(1, Utils.getValue(a, "sale1messagePush", 0));

		// a mistyped old password is refused and keeps the session
		((EditText) a.findViewById(R.id.personalsetoldpwd)).setText("111111");
		((EditText) a.findViewById(R.id.personalsetnewpwd)).setText("新密码654321");
		a.findViewById(R.id.personalsetmodifybtn).performClick();
		waitForToast();
		assertEquals("原密码错误!", ShadowToast.getTextOfLatestToast());

		// Reset so that the next waitForToast waits for the new answer.
		ShadowToast.reset();
		((EditText) a.findViewById(R.id.personalsetoldpwd)).setText("123456");
		a.findViewById(R.id.personalsetmodifybtn).performClick();
		waitForToast();
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// the answer sets no cookie, and the session goes on
		assertEquals("ok", CMainControl.httpUtil.getProductSaleSenior("M", null).getStatus());
		// A request made right after the change still succeeds, and the new password is accepted
		// for a fresh login.
		assertEquals("ok", CMainControl.httpUtil.ProductSaleUserlogin("2", "sale1", "新密码654321").getStatus());

		ShadowToast.reset();
		a.findViewById(R.id.personalsetlogoutbtn).performClick();
		waitForToast();
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		// Logging out clears the sales model locally as well as on the server.
		assertNull(CMainControl.ProductSaleModel);
		// the server ended the session
		assertEquals("未登录或登录已失效，请重新登录!", CMainControl.httpUtil.getProductSaleSenior("M", null).getStatus());
	}

	@Test
	public void anEmptyResultIsShownAsSuch() {
		PartsFoundActivity a = open(PartsFoundActivity.class);
		((EditText) a.findViewById(R.id.partsfoundedit)).setText("不存在的配件");
		a.findViewById(R.id.partsfoundbtn).performClick();
		waitForToast();
		assertEquals("没有搜索到相关信息", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) a.findViewById(R.id.partsfoundlist)).getAdapter().getCount());
	}
}
