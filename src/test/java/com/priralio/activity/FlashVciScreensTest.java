/*
 * Robolectric tests of flashing the VCI itself. The main test goes from the main screen's flash
 * tile through the prepare screen, which fetches the program for a supply number, to
 * FlashVCIActivity, where it reads the bar code, erases, writes a new bar code and flashes, then
 * checks the box's image and info. The second test checks that the prepare screen fetches again
 * over a file already on disk and shows the server's refusal for an unknown number.
 */
package com.priralio.activity;

import static com.priralio.activity.Screens.open;
import static com.priralio.activity.Screens.calm;
import static com.priralio.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priralio.bluetooth.VciComServiceObj;
import com.priralio.stubs.QcmsServer;
import com.priralio.stubs.VciBox;
import com.priralio.tools.HorizontalProgressBarWithNumber;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** VCI flashing from the main screen's tile: supply number, download and MD5, connect, read, erase, flash. */
@RunWith(RobolectricTestRunner.class)
public class FlashVciScreensTest {
	private VciBox box;

	@Before
	public void setUp() {
		QcmsServer.start();
		box = VciBox.install();
		// Uses DiagScreensTest's reset, since these screens also tap through Utils.
		DiagScreensTest.freshClicks();
	}

	@After
	public void tearDown() {
		VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
	}

	@Test
	public void flashVciFromTheMainTile() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// layout8 is the VCI flash tile.
		main.findViewById(R.id.layout8).performClick();
		FlashVCIPrepareActivity prepare = open(main, FlashVCIPrepareActivity.class);
		((EditText) prepare.findViewById(R.id.flashvciprepareedit1)).setText("SN10000001");
		prepare.findViewById(R.id.flashVcipreparebtn).performClick();
		TextView type = prepare.findViewById(R.id.flashvcipreparetext2);
		// The type appears once download and MD5 check are done; a second tap then moves on.
		waitFor(() -> type.getText().length() > 0);
		assertEquals("qc02", type.getText().toString());
		prepare.findViewById(R.id.flashVcipreparebtn).performClick();

		Diag1Activity diag1 = open(prepare, Diag1Activity.class);
		calm();
		shadowOf((ListView) diag1.findViewById(R.id.diag1list)).performItemClick(0);
		waitFor(() -> shadowOf(diag1).peekNextStartedActivity() != null);
		FlashVCIActivity flash = open(diag1, FlashVCIActivity.class);
		// The type found on the prepare screen is carried to the flash screen.
		assertEquals("qc02", ((TextView) flash.findViewById(R.id.flashvciedit2)).getText().toString());

		flash.findViewById(R.id.readBarcodebtn).performClick();
		EditText barCode = flash.findViewById(R.id.flashvciedit1);
		waitFor(() -> barCode.getText().length() > 0);
		assertEquals(VciBox.BAR_CODE, barCode.getText().toString());

		flash.findViewById(R.id.Clearvcibtn).performClick();
		waitFor(() -> "VCI擦除成功！".equals(ShadowToast.getTextOfLatestToast()));

		// This new bar code is what info() must hold after the flash.
		barCode.setText("BC2024");
		calm();
		flash.findViewById(R.id.flashvcibtn).performClick();
		TextView state = flash.findViewById(R.id.errortextview);
		waitFor(() -> state.getText().toString().equals("刷写完成！"));
		assertEquals(100, ((HorizontalProgressBarWithNumber) flash.findViewById(R.id.id_progressbar01)).getProgress());
		// The server's file holds 40 records of 16 bytes starting 31 38 3F ...
		assertEquals(40 * 16, box.image().length);
		assertEquals(0x38, box.image()[1]);
		// Bytes 24 to 29 of the box's info hold the six-character bar code.
		assertEquals("BC2024", new String(box.info(), 24, 6));
		assertTrue(box.programStarted());
	}

	@Test
	public void prepareFetchesAgainOverAStaleFileAndShowsTheServersRefusal() throws Exception {
		File stale = new File(Environment.getExternalStorageDirectory(), "QCFile/Flash/qcvci_v02.hex");
		stale.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(stale)) {
			// A one-line file under the name the server's program is saved as.
			w.write(":00000001FF\r\n");
		}
		FlashVCIPrepareActivity prepare = Robolectric.buildActivity(FlashVCIPrepareActivity.class).setup().get();
		EditText number = prepare.findViewById(R.id.flashvciprepareedit1);
		TextView type = prepare.findViewById(R.id.flashvcipreparetext2);
		number.setText("SN10000001");
		prepare.findViewById(R.id.flashVcipreparebtn).performClick();
		waitFor(() -> type.getText().length() > 0);
		assertEquals("qc02", type.getText().toString());
		// Longer than the one line, so the download replaced it.
		assertTrue(stale.length() > 600);

		// A number the server has no program for.
		number.setText("SN00000000");
		calm();
		prepare.findViewById(R.id.flashVcipreparebtn).performClick();
		waitFor(() -> "没有该供货号的程序文件!".equals(ShadowToast.getTextOfLatestToast()));
	}
}
