/*
 * Robolectric tests of flashing an ECU from the fixer screen: a logged-in fixer connects the
 * VciBox, fetches the program for a supply number from the QcmsServer, flashes it with an EIN and
 * waits for the flash record to be uploaded. The three-argument helper runs that whole path and
 * then hands the still open prepare screen to a callback, which the repeat tests use to cut the
 * downloaded file with keepHexLines and flash again. Checks then read the box's memory where each
 * ECU type writes. One test swaps the static CMainControl.httpUtil, which tearDown puts back.
 */
package com.priralio.activity;

import static com.priralio.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.priralio.bluetooth.VciComServiceObj;
import com.priralio.model.ReceiveHexFileModel;
import com.priralio.net.HttpUtil;
import com.priralio.stubs.QcmsServer;
import com.priralio.stubs.VciBox;
import com.priralio.tools.CMainControl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** ECU flashing from the fixer screen: download, check, flash over the VCI, log. */
@RunWith(RobolectricTestRunner.class)
public class FixerFlashTest {
	/**
	 * Captured when the test object is made, before any test can swap the static, so tearDown
	 * restores the real one.
	 */
	private final HttpUtil httpUtil = CMainControl.httpUtil;
	/**
	 * Set by the helper so the repeat tests' callbacks change the same box; the single-run tests
	 * use the returned box instead.
	 */
	private VciBox box;

	@Before
	public void setUp() {
		QcmsServer.start();
	}

	@After
	public void tearDown() {
		CMainControl.httpUtil = httpUtil;
	}

	@Test
	public void flashEcuBySupplyNumberAndLogIt() {
		flashBySupplyNumberAndLogIt("SN20000001", "c81");
	}

	@Test
	public void flashNydkBySupplyNumberAndLogIt() {
		VciBox box = flashBySupplyNumberAndLogIt("SN30000001", "nydk");
		// the box holds the program as flashed: hex bytes at 0xB020, the fields read back at 0xB00C
		byte[] mem = box.ccpMemory(0xB000, 0x3000);
		// The window starts at 0xB000, so index 0x20 is address 0xB020, 0x0C is 0xB00C and 0x2FFF
		// is the last byte, 0xDFFF.
		assertEquals(0x2E, mem[0x20] & 0xFF);
		assertEquals(0, mem[0x0C]);
		assertEquals(0, mem[0x2FFF]);
	}

	@Test
	public void flashLbdtBySupplyNumberAndLogIt() {
		VciBox box = flashBySupplyNumberAndLogIt("SN40000001", "lbdt");
		// lbdt_v01.hex: a 128-byte line at C2:0000 ("LBDT-MAP-0001"...), C3 data 1 + 3n from C3:0000
		byte[] flash = box.lbdtFlash();
		assertEquals("LBDT-MAP-0001", new String(flash, 0, 13));
		assertEquals(1, flash[0x10000]);
		// Byte n from C3:0000 is 1 + 3n cut to a byte: n = 127 gives 382, stored as 126.
		assertEquals((byte) (1 + 127 * 3), flash[0x1007F]);
		// each line is written as 132 bytes; past the last one the flash stays erased
		assertEquals((byte) 0xFF, flash[0x10080 + 132]);
	}

	@Test
	public void flashLbveBySupplyNumberAndLogIt() {
		VciBox box = flashBySupplyNumberAndLogIt("SN50000001", "lbve");
		// the eight 16-byte data records of lbve_v01.hex, at 0x4000
		byte[] memory = box.lbveMemory();
		for (int i = 0; i < 128; i++) {
			// For example i = 0: 0x4000 * 7 + 0x21 = 0x1C021, cast to 0x21; i = 1 gives 0x1C028,
			// cast to 0x28.
			assertEquals((byte) ((0x4000 + i) * 7 + 0x21), memory[0x4000 + i]);
		}
	}

	@Test
	public void flashLbdtAgainOnTheSameScreen() {
		flashBySupplyNumberAndLogIt("SN40000001", "lbdt", fp -> {
			// the file now holds only its C2 line: the C3 lines of the first run are not sent again
			keepHexLines(2);
			// Succeeds again on the shorter file, so each run flashes what the file holds now.
			flashAgain(fp, "刷写完成！");
			assertEquals("LBDT-MAP-0001", new String(box.lbdtFlash(), 0, 13));
			// The C3 area the first run wrote reads erased again, so the second flash keeps no old
			// data there.
			assertEquals((byte) 0xFF, box.lbdtFlash()[0x10000]);
			// a VCI that refuses to start the session: no success left over from the run before
			box.negative = true;
			// The error text carries the code; the success text of the run before must not remain.
			flashAgain(fp, "刷写错误。错误代码：1");
		});
	}

	@Test
	public void flashLbveAgainOnTheSameScreen() {
		flashBySupplyNumberAndLogIt("SN50000001", "lbve", fp -> {
			flashAgain(fp, "刷写完成！");
			// without its end record the boot loader never reports the flash done
			keepHexLines(9);
			flashAgain(fp, "刷写错误。错误代码：144");
			// a blank line, or a record longer than the boot loader takes, is a file it can't load
			keepHexLines(9, "");
			flashAgain(fp, "刷写错误。错误代码：143");
			keepHexLines(1, ":22400000000102030405060708090A0B0C0D0E0F101112131415161718191A1B1C1D1E1F20216D");
			flashAgain(fp, "刷写错误。错误代码：143");
		});
	}

	private VciBox flashBySupplyNumberAndLogIt(String supplyNumber, String ecuType) {
		return flashBySupplyNumberAndLogIt(supplyNumber, ecuType, fp -> {});
	}

	/**
	 * Connects the VCI from the fixer screen, fetches the program of the supply number, flashes it
	 * with the EIN, waits for the record upload, does then on the screen and leaves it.
	 */
	private VciBox flashBySupplyNumberAndLogIt(String supplyNumber, String ecuType,
			Consumer<FlashECUPrepareActivity> then) {
		// Each run gets a fresh box, so the memory checks see only this run's writes.
		box = VciBox.install();
		// The flash record is uploaded under this login.
		login("wxry1");
		FixerFunctionActivity f = start(FixerFunctionActivity.class, new Intent());
		click(f, R.id.fixerflashecu);
		Diag1Activity d1 = open(f, Diag1Activity.class);
		calm();
		clickRow(d1, R.id.diag1list, 0);
		waitFor(() -> shadowOf(d1).peekNextStartedActivity() != null);
		FlashECUPrepareActivity fp = open(d1, FlashECUPrepareActivity.class);
		type(fp, R.id.flashecuprepareedit1, supplyNumber);
		calm();
		click(fp, R.id.flashEcupreparebtn);
		// The ECU type appears once the program is fetched; only then is the file looked for on
		// disk.
		waitFor(() -> text(fp, R.id.flashecupreparetext2).equals(ecuType));
		assertTrue(CMainControl.fileutils.FindHexFile(CMainControl.flashfile_name));

		type(fp, R.id.flashecuein, "M001003");
		calm();
		click(fp, R.id.flashecubtn);
		// "正在刷写" is shown while flashing; any other text means the run ended.
		waitFor(() -> !text(fp, R.id.errortextview).equals("正在刷写"));
		assertEquals("刷写完成！", text(fp, R.id.errortextview));
		// The record upload follows the flash and ends in its own toast.
		waitFor(() -> "刷写记录已上传".equals(ShadowToast.getTextOfLatestToast()));
		then.accept(fp);
		destroy(fp);
		// Destroying the screen must leave the Bluetooth service in state 0.
		assertEquals(0, VciComServiceObj.gVciComSer.getState());
		return box;
	}

	/** Taps 刷写 again on the prepared screen and checks what it shows when done. */
	private static void flashAgain(FlashECUPrepareActivity fp, String shown) {
		calm();
		click(fp, R.id.flashecubtn);
		waitFor(() -> !text(fp, R.id.errortextview).equals("正在刷写"));
		assertEquals(shown, text(fp, R.id.errortextview));
	}

	/** Cuts the downloaded program file to its first n lines, then adds the given ones. */
	private static void keepHexLines(int n, String... added) {
		// The folder the app downloads into, under the flashfile_name of the last fetch.
		Path file = new File(Environment.getExternalStorageDirectory(), "QCFile/Flash/" + CMainControl.flashfile_name).toPath();
		try {
			// subList throws if the file has fewer than n lines; the copy lets lines be added.
			List<String> lines = new ArrayList<String>(Files.readAllLines(file).subList(0, n));
			lines.addAll(Arrays.asList(added));
			Files.write(file, lines);
		} catch (IOException e) {
			// Unchecked, so the helper can be called inside the callbacks.
			throw new AssertionError(e);
		}
	}

	@Test
	public void corruptDownloadFailsMd5Check() {
		login("wxry1");
		CMainControl.httpUtil = new HttpUtil() {
			@Override
			public synchronized ReceiveHexFileModel GetECUHexFile(String supply_number) {
				ReceiveHexFileModel rem = super.GetECUHexFile(supply_number);
				// One extra newline changes the data, so the screen's MD5 check fails, as the
				// toast below shows.
				rem.getData().setHex_file_data(rem.getData().getHex_file_data() + "\n");
				return rem;
			}
		};
		FlashECUPrepareActivity fp = start(FlashECUPrepareActivity.class, new Intent());
		type(fp, R.id.flashecuprepareedit1, "SN20000001");
		calm();
		click(fp, R.id.flashEcupreparebtn);
		waitFor(() -> "MD5码校验错误！".equals(ShadowToast.getTextOfLatestToast()));
		// The ECU type stays empty after the failed check.
		assertEquals("", text(fp, R.id.flashecupreparetext2));
	}
}
