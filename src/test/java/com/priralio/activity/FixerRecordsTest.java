/*
 * Robolectric tests of diagnosis records. One follows a fixer from an order in repair through
 * making a record without ECU, photos, a position and the upload; another makes a record offline
 * by reading the VciBox, shows it and deletes it; two check WorkOrderNumberInputActivity's rules.
 * Records live as files read through CMainControl.fileutils, so what one screen saves, the list
 * screens show once back returns to them.
 */
package com.priralio.activity;

import static com.priralio.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.priralio.model.MyWorkOrderModel;
import com.priralio.stubs.QcmsServer;
import com.priralio.stubs.VciBox;
import com.priralio.tools.CMainControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Diagnosis records: made for an order and uploaded, and managed offline, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class FixerRecordsTest {
	@Before
	public void setUp() {
		QcmsServer.start();
	}

	/**
	 * Finds the order by its code in the logged-in fixer's list; null if absent.
	 */
	private static MyWorkOrderModel fixerOrder(String code) {
		for (MyWorkOrderModel m : CMainControl.httpUtil.GetMyWorkFixOrderList("", "", null).getData().getData()) {
			if (m.getService_sheet_code().equals(code)) {
				return m;
			}
		}
		return null;
	}

	/**
	 * The tap starts a camera intent; the reply carries a 16 by 16 bitmap under "data".
	 */
	private static void takePhoto(Activity a, int id) {
		click(a, id);
		Intent camera = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void recordMadeForOrderInRepairIsUploaded() {
		login("wxry1");
		Intent i = new Intent();
		// The order is handed over as an extra, and type makes the detail act for a fixer.
		i.putExtra("data", fixerOrder("fw2015030003"));
		i.putExtra("type", CMainControl.TYPE_FIXER);
		WorkOrderDetailActivity d = start(WorkOrderDetailActivity.class, i);
		// lati is filled once the screen has a position.
		waitFor(() -> ReflectionHelpers.getField(d, "lati") != null);
		click(d, R.id.submitdiagdata);
		FixerMyWorkOrderActivity fm = open(d, FixerMyWorkOrderActivity.class);

		// add a record without ECU for this order, then pick it
		click(fm, R.id.fixermyworkorderchoose);
		ChooseFileActivity cf = open(fm, ChooseFileActivity.class);
		// No records exist yet for this order.
		assertEquals(0, rows(cf, R.id.choosefilelist));
		click(cf, R.id.recordmanageadd);
		WorkOrderNumberInputActivity ni = open(cf, WorkOrderNumberInputActivity.class);
		// The number comes filled in from the order.
		assertEquals("fw2015030003", text(ni, R.id.workordernumber));
		// Row 1 is the without-ECU choice, so the button leads straight to AddNewRecordActivity
		// instead of Diag1Activity as with row 0.
		tapRow(ni, R.id.worknumberlist, 1);
		click(ni, R.id.workordernumberinputbtn);
		AddNewRecordActivity ar = open(ni, AddNewRecordActivity.class);
		click(ar, R.id.addnewrecordsave);
		back(ar, ni);
		back(ni, cf);
		// The saved record now shows in the chooser.
		assertEquals(1, rows(cf, R.id.choosefilelist));
		clickRow(cf, R.id.choosefilelist, 0);
		back(cf, fm);
		// Record file names begin with the order code and an underscore.
		assertTrue(text(fm, R.id.fixermyworkorderfile).startsWith("fw2015030003_"));

		takePhoto(fm, R.id.fixermyworkorderimg1);
		takePhoto(fm, R.id.fixermyworkorderimg2);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(36.70);
		here.setLongitude(117.15);
		// A position is set before submit for the screen to read.
		shadowOf((LocationManager) fm.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		type(fm, R.id.fixermyworkordermachine, "M001003");
		calm();
		click(fm, R.id.fixermyworkordersubmit);
		waitFor(fm::isFinishing);
		assertEquals("提交完成", ShadowToast.getTextOfLatestToast());
		back(fm, d);
		assertTrue(d.isFinishing());
		// Status 4 is what the server stores once the record is uploaded.
		assertEquals(4, fixerOrder("fw2015030003").getStatus());
	}

	@Test
	public void recordManageAddsOfflineFromEcuShowsAndDeletes() {
		VciBox.install();
		FixerFunctionActivity f = start(FixerFunctionActivity.class, new Intent());
		click(f, R.id.fixerrecordmanage);
		RecordManageActivity rm = open(f, RecordManageActivity.class);
		assertEquals(0, rows(rm, R.id.recordmanagelist));
		click(rm, R.id.recordmanageadd);
		WorkOrderNumberInputActivity ni = open(rm, WorkOrderNumberInputActivity.class);
		type(ni, R.id.workordernumber, "FW2015039999");
		// Row 0 means with ECU, so the button leads to Diag1Activity.
		tapRow(ni, R.id.worknumberlist, 0);
		click(ni, R.id.workordernumberinputbtn);
		Diag1Activity d1 = open(ni, Diag1Activity.class);
		calm();
		clickRow(d1, R.id.diag1list, 0);
		waitFor(() -> shadowOf(d1).peekNextStartedActivity() != null);
		Diag2Activity d2 = open(d1, Diag2Activity.class);
		// Row 9 is the ECU whose codes include P1601.
		clickRow(d2, R.id.diag2list, 9);
		AddNewRecordActivity ar = open(d2, AddNewRecordActivity.class);
		// Save becomes enabled only after the ECU has been read.
		waitFor(() -> ar.findViewById(R.id.addnewrecordsave).isEnabled());
		click(ar, R.id.addnewrecordsave);
		back(ar, d2);
		back(d2, d1);
		back(d1, ni);
		// Backing out finishes the input screen, which then starts the record list.
		assertTrue(ni.isFinishing());

		RecordManageActivity rm2 = open(ni, RecordManageActivity.class);
		assertEquals(1, rows(rm2, R.id.recordmanagelist));
		clickRow(rm2, R.id.recordmanagelist, 0);
		RecordDetailActivity rd = open(rm2, RecordDetailActivity.class);
		String record = text(rd, R.id.recorddetailtext);
		assertTrue(record, record.startsWith("派工单号：FW2015039999\n"));
		assertTrue(record, record.contains(VciBox.ECU_TEXT));
		assertTrue(record, record.contains("故障码：") && record.contains("P1601"));
		// the stored file itself is encrypted
		String name = CMainControl.fileutils.ReadAllRecordFile().get(0);
		// The raw file must not contain the order number in clear.
		assertFalse(CMainControl.fileutils.ReadRecordFileEx(name).contains("FW2015039999"));

		ListView list = (ListView) rm2.findViewById(R.id.recordmanagelist);
		// Builds a row view from the adapter and taps its delete button, which works without the
		// row being laid out.
		list.getAdapter().getView(0, null, list).findViewById(R.id.recorddelete).performClick();
		assertEquals(0, rows(rm2, R.id.recordmanagelist));
		assertTrue(CMainControl.fileutils.ReadAllRecordFile().isEmpty());
	}

	@Test
	public void allRecordsListAddsForATypedNumber() {
		// Opened without an order, the number field is left editable.
		ChooseFileActivity cf = start(ChooseFileActivity.class, new Intent());
		click(cf, R.id.recordmanageadd);
		WorkOrderNumberInputActivity ni = open(cf, WorkOrderNumberInputActivity.class);
		assertTrue(ni.findViewById(R.id.workordernumber).isEnabled());
	}

	@Test
	public void numberInputNeedsNumberAndEcuChoice() {
		WorkOrderNumberInputActivity ni = start(WorkOrderNumberInputActivity.class, new Intent());
		click(ni, R.id.workordernumberinputbtn);
		// The number is checked first, then the ECU choice; neither failure starts a screen.
		assertEquals("请输入派工单号码", ShadowToast.getTextOfLatestToast());
		type(ni, R.id.workordernumber, "FW2015039999");
		click(ni, R.id.workordernumberinputbtn);
		assertEquals("请选择是否有ECU", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(ni).getNextStartedActivity());
	}
}
