/*
 * Drives the sales user's function screen against QcmsServer after a sales login made through
 * httpUtil in setUp. It covers recording a sale, listing one's own sales from a start date, and a
 * machine search that pages through nexturl. recordSale fills all seven fields of the form,
 * submits, and waits for the answer toast, which each test then reads.
 */
package com.priralio.activity;

import static com.priralio.activity.PublicScreensTest.open;
import static com.priralio.activity.PublicScreensTest.rowText;
import static com.priralio.activity.Screens.waitFor;
import static com.priralio.activity.PublicScreensTest.waitForToast;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.priralio.stubs.QcmsServer;
import com.priralio.tools.CMainControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sales user's function screen, opened as MainActivity opens it after the login, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SalesFunctionTest {
	private SalesFunctionActivity a;

	@Before
	public void setUp() {
		QcmsServer.start();
		// The login is made before the screen opens, so the screen finds ProductSaleModel already
		// set.
		CMainControl.ProductSaleModel = CMainControl.httpUtil.ProductSaleUserlogin("2", "sale1", "123456").getData();
		a = open(SalesFunctionActivity.class);
	}

	private void fill(int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private void recordSale(String machine) {
		fill(R.id.salesedit1, machine);
		fill(R.id.salesedit2, "农用");
		fill(R.id.salesedit3, "SN20000001");
		fill(R.id.salesedit4, "程亮");
		fill(R.id.salesedit5, "13500000009");
		fill(R.id.salesedit6, "山东省济南市");
		fill(R.id.salesedit7, "32000");
		a.findViewById(R.id.salessubmitbtn).performClick();
		// Waiting here means every caller sees the submission's toast, whether it reports success
		// or a refusal.
		waitForToast();
	}

	@Test
	public void aRecordedSaleShowsInMySales() {
		recordSale("M003001");
		assertEquals("提交完成", ShadowToast.getTextOfLatestToast());
		// The second tab shows the my-sales layout.
		a.findViewById(R.id.salesfunctiontab2).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.mysaleslayout).getVisibility());
		ListView list = a.findViewById(R.id.mysaleslist);
		// Only the start date is given, and it lies before every seeded sale.
		fill(R.id.mysalesstart, "2015-1-1");
		a.findViewById(R.id.mysalesbtn).performClick();
		// sale1's three seeded sales and the new one (HttpUtil lower-cases the reply)
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("程亮", rowText(list, 3, R.id.listviewmysalsefoundtext2));
		// The machine was entered as M003001 and is listed lower-cased.
		assertEquals("m003001", rowText(list, 3, R.id.listviewmysalsefoundtext5));
	}

	@Test
	public void salesOfAMachinePageThroughNexturl() {
		recordSale("M002006");
		a.findViewById(R.id.salesfunctiontab3).performClick();
		ListView list = a.findViewById(R.id.salesseniorlist);
		View more = a.findViewById(R.id.salesseniormore);
		// M00200 is a prefix that matches the seeded sales and the new M002006; the first page
		// brings five and the more tap the sixth.
		fill(R.id.salessenioredit, "M00200");
		a.findViewById(R.id.salesseniorbtn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitFor(() -> list.getAdapter().getCount() == 6);
		assertEquals("m002006", rowText(list, 5, R.id.listviewmysalsefoundtext5));
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void aServerRefusalShowsItsStatus() {
		// Ending the session on the server before submitting makes the server refuse the sale, and
		// the toast then shows the refusal's status text.
		CMainControl.httpUtil.userLogout();
		recordSale("M003002");
		assertEquals("未登录或登录已失效，请重新登录!", ShadowToast.getTextOfLatestToast());
	}
}
