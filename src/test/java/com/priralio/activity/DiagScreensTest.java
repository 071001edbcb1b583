/*
 * Robolectric tests that walk the diagnosis screens from the main screen's tile to live data,
 * talking to the VciBox that setUp installs and the QcmsServer it starts. The private helpers
 * chain: ecuFromTheMainTile returns the ECU screen, idAndCodes reads from it and returns the code
 * screen, and clearAndLiveData needs both to clear the codes and open the live data. Screens read
 * on worker threads, so each step after a tap polls with waitFor, and the thread checks make the
 * first test end with no reader left. The Bluetooth service is a static, so tearDown disconnects
 * it for the next test.
 */
package com.priralio.activity;

import static com.priralio.activity.Screens.calm;
import static com.priralio.activity.Screens.destroy;
import static com.priralio.activity.Screens.open;
import static com.priralio.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priralio.bluetooth.VciComServiceObj;
import com.priralio.stubs.QcmsServer;
import com.priralio.stubs.VciBox;
import com.priralio.tools.Utils;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Diagnosis from the main screen's tile over the VCI stand-in: connect, ECU, ID, codes, live data. */
@RunWith(RobolectricTestRunner.class)
public class DiagScreensTest {
	/**
	 * Installed anew in setUp; clearAndLiveData reads its dtcs, and jinNingVeOverKLine sets its
	 * flag before connecting.
	 */
	private VciBox box;

	@Before
	public void setUp() {
		// Server and box must be in place before any screen opens, since the first tap already
		// talks to them.
		QcmsServer.start();
		box = VciBox.install();
		freshClicks();
	}

	@After
	public void tearDown() {
		// gVciComSer is a static shared by all tests, so the connection the helpers make is
		// dropped here and the next test does not begin on it.
		VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
	}

	/** Forgets the last tap of an earlier test, which Utils keeps in a static. */
	static void freshClicks() {
		// Runs in setUp before any tap, and FlashVciScreensTest calls it too; the field is found
		// by name through reflection, so renaming it in Utils fails only at run time.
		ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
	}

	/** No worker thread of the given screen is left running. */
	private static boolean noThreadOf(Class<?> screen) {
		// Matches only threads whose own class is nested in the screen, such as an anonymous
		// Thread subclass declared there; a plain Thread given a Runnable is not seen.
		return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getEnclosingClass() == screen);
	}

	/** From the main screen's tile: connects to the box and picks the ECU of the given row. */
	private static Diag3Activity ecuFromTheMainTile(int row) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// layout6 is the diagnosis tile; the click starts Diag1Activity, which open then takes
		// from the main screen.
		main.findViewById(R.id.layout6).performClick();
		Diag1Activity diag1 = open(main, Diag1Activity.class);
		ListView vcis = diag1.findViewById(R.id.diag1list);
		// Only the first DEVICE_NAME.length() characters are compared, so whatever the row shows
		// after the device name is ignored.
		assertEquals(VciBox.DEVICE_NAME, ((String) vcis.getAdapter().getItem(0)).substring(0, VciBox.DEVICE_NAME.length()));
		calm();
		shadowOf(vcis).performItemClick(0);
		// Connecting runs off the main thread; peek leaves the started intent queued, so open
		// below can still take it.
		waitFor(() -> shadowOf(diag1).peekNextStartedActivity() != null);
		Diag2Activity diag2 = open(diag1, Diag2Activity.class);
		// The row picks the ECU type; the tests use rows 0, 1, 3 and 9.
		shadowOf((ListView) diag2.findViewById(R.id.diag2list)).performItemClick(row);
		return open(diag2, Diag3Activity.class);
	}

	/** Reads the ECU's ID, whose given row shows the given text, and its two codes; returns the open code screen. */
	private static DiagReadDTCActivity idAndCodes(Diag3Activity diag3, int idRow, String idText) {
		diag3.findViewById(R.id.readid).performClick();
		DiagReadIdActivity readId = open(diag3, DiagReadIdActivity.class);
		ListView ids = readId.findViewById(R.id.diagreadidlist);
		// The adapter is set only once the ID read returns, so null means it is still reading.
		waitFor(() -> ids.getAdapter() != null);
		// Each item is a Map whose "context" entry holds the shown text with padding, hence the
		// trim.
		assertEquals(idText, ((String) ((Map<?, ?>) ids.getAdapter().getItem(idRow)).get("context")).trim());
		// The ID screen's reader must end before the code screen starts, so two readers never talk
		// to the box at once.
		waitFor(() -> noThreadOf(DiagReadIdActivity.class));

		diag3.findViewById(R.id.readdtc).performClick();
		DiagReadDTCActivity readDtc = open(diag3, DiagReadDTCActivity.class);
		ListView dtcs = readDtc.findViewById(R.id.diagreaddtclist);
		waitFor(() -> dtcs.getAdapter() != null);
		assertEquals(2, dtcs.getAdapter().getCount());
		// Makes the shadow ListView build its child views; without it getChildAt(0) would return
		// null.
		shadowOf(dtcs).populateItems();
		assertEquals("P1601", ((TextView) dtcs.getChildAt(0).findViewById(R.id.dtcdes)).getText().toString());
		return readDtc;
	}

	/** Clears the codes on the code screen, then opens the live data and waits for a first value. */
	private DiagReadDataActivity clearAndLiveData(Diag3Activity diag3, DiagReadDTCActivity readDtc, int rowCount) {
		readDtc.findViewById(R.id.diagcleardtc).performClick();
		// The clear asks for confirmation first; this presses its positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the toast the clear posts is shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("清除DTC成功", ShadowToast.getTextOfLatestToast());
		// Checks the box's own code list, so the clear reached the ECU and not only the screen.
		assertTrue(box.dtcs.isEmpty());

		diag3.findViewById(R.id.readdata).performClick();
		DiagReadDataActivity readData = open(diag3, DiagReadDataActivity.class);
		LinearLayout rows = readData.findViewById(R.id.readdatady);
		// The layout holds two children per live-data item: with 22 items, 44 children.
		assertEquals(2 * rowCount, rows.getChildCount());
		TextView firstValue = rows.getChildAt(0).findViewById(R.id.dydataitem);
		// "--" is shown until a value arrives, so waiting for it to change proves the reader
		// delivers.
		waitFor(() -> !firstValue.getText().toString().equals("--"));
		return readData;
	}

	@Test
	public void diagnosisFromTheMainTile() throws Exception {
		// Row 9 is the ECU whose ID is VciBox.ECU_TEXT and whose first code is P1601.
		Diag3Activity diag3 = ecuFromTheMainTile(9);
		DiagReadDTCActivity readDtc = idAndCodes(diag3, 0, VciBox.ECU_TEXT);
		((ListView) readDtc.findViewById(R.id.diagreaddtclist)).getChildAt(0).performClick();
		FixAdviceActivity advice = open(readDtc, FixAdviceActivity.class);
		assertNotEquals("", ((TextView) advice.findViewById(R.id.fixtext)).getText().toString());

		DiagReadDataActivity readData = clearAndLiveData(diag3, readDtc, 22);
		readData.findViewById(R.id.diagreaddataupdateset).performClick();
		AlertDialog interval = ShadowAlertDialog.getLatestAlertDialog();
		// Picking item 0 and confirming must leave the static updatetime at 1000.
		shadowOf(interval).clickOnItem(0);
		interval.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1000, (int) ReflectionHelpers.getStaticField(DiagReadDataActivity.class, "updatetime"));

		// Partly covered and back, the screen reads and refreshes on; stopped and restarted, the
		// earlier readers end; closed, none is left.
		Thread reader = ReflectionHelpers.getField(readData, "mthread");
		Screens.controller(readData).pause().resume();
		// Resuming may give the screen a new mthread, so it is read again and kept apart from the
		// first.
		Thread resumed = ReflectionHelpers.getField(readData, "mthread");
		assertTrue(resumed.isAlive());
		assertNotNull(ReflectionHelpers.getField(readData, "timer"));
		Screens.controller(readData).pause().stop().restart().resume();
		// After stop and restart, both the first reader and the one from the earlier resume must
		// have ended.
		waitFor(() -> !reader.isAlive() && !resumed.isAlive());
		destroy(readData);
		// Destroying must end every worker thread of the screen, not just the current mthread.
		waitFor(() -> noThreadOf(DiagReadDataActivity.class));
	}

	/** 金宁VE泵 (row 0) over the K-line: its ECU puts every length in a separate byte. */
	@Test
	public void jinNingVeOverKLine() {
		// Set before connecting, so the box answers this way from the first frame.
		box.kLineLengthByte = true;
		Diag3Activity diag3 = ecuFromTheMainTile(0);
		DiagReadDataActivity readData = clearAndLiveData(diag3, idAndCodes(diag3, 0, VciBox.ECU_TEXT), 21);
		TextView coolant = ((LinearLayout) readData.findViewById(R.id.readdatady)).getChildAt(0).findViewById(R.id.dydataitem);
		// Exact text, two spaces and unit included: the first live value this ECU reports.
		assertEquals("-24.00  ℃", coolant.getText().toString());
		destroy(readData);
	}

	/** 龙泵单体泵 (row 3) reads over the services of the same maker's common-rail ECU. */
	@Test
	public void longBengUnitPump() {
		Diag3Activity diag3 = ecuFromTheMainTile(3);
		// Same chain as the first test without the advice and interval checks; this ECU shows 22
		// live items.
		destroy(clearAndLiveData(diag3, idAndCodes(diag3, 0, VciBox.ECU_TEXT), 22));
	}

	/** 南岳电控 (row 1): its EUP field over the CCP link, codes and live data over EcuEurekaEUP's services. */
	@Test
	public void nanYueUnitPump() {
		Diag3Activity diag3 = ecuFromTheMainTile(1);
		// This ECU's ID screen shows "00000000" on row 4, and its live data has 26 items.
		destroy(clearAndLiveData(diag3, idAndCodes(diag3, 4, "00000000"), 26));
	}
}
