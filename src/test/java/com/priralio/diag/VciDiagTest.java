/*
 * Runs CMainControl's diagnosis and flashing calls against the VciBox that each test installs,
 * reaching it through the Bluetooth service in VciComServiceObj.gVciComSer. setUp installs the
 * box, connects to its single paired device and waits for state 3; tearDown disconnects and clears
 * CMainControl's static ecu and flashEcu. The tests read ECU identity, fault codes and live data,
 * and flash a VCI image from an Intel HEX file. They also load S-record files into FlashECR
 * through reflection. The box's public flags (silent, negative), its dtcs list and its image(),
 * info() and programStarted() show what the app sent or will answer.
 */
package com.priralio.diag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;

import com.priralio.bluetooth.VciComServiceObj;
import com.priralio.bluetooth.VciDiagProtocolService;
import com.priralio.bluetooth.VciFlashCommand;
import com.priralio.stubs.VciBox;
import com.priralio.tools.CMainControl;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Diagnosis and VCI flashing through CMainControl over the app's Bluetooth link to the VCI stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VciDiagTest {
	/**
	 * Set fresh by setUp for every test; tests switch its behaviour through its public fields and
	 * read back what was written to it.
	 */
	private VciBox box;

	@Before
	public void setUp() throws Exception {
		box = VciBox.install();
		// The paired list must hold exactly the box, so devices.get(0) below is the device to
		// connect to.
		List<String> devices = VciComServiceObj.gVciComSer.getPairedBlueDeviceList();
		assertEquals(1, devices.size());
		assertTrue(devices.get(0).startsWith(VciBox.DEVICE_NAME));
		// Disconnecting first makes each test connect afresh, whatever link state the previous
		// test left.
		VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
		VciComServiceObj.gVciComSer.connectToVciBlueDevice(devices.get(0));
		// Polls at most 500 times at 10 ms, about 5 s, for state 3; the assertion after the loop
		// fails the setup if the link never reaches it.
		for (int i = 0; i < 500 && VciComServiceObj.gVciComSer.getState() != 3; i++) {
			Thread.sleep(10);
		}
		assertEquals(3, VciComServiceObj.gVciComSer.getState());
	}

	@After
	public void tearDown() {
		VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
		// The selected ECU and flasher are static on CMainControl, so clearing them keeps one
		// test's selection from reaching the next.
		CMainControl.ecu = null;
		CMainControl.flashEcu = null;
	}

	@Test
	public void diagnosisRunOnType9() {
		assertTrue(CMainControl.InitEcu(9));

		List<Map<String, Object>> ids = CMainControl.ReadId();
		// 18 identity rows; only the first one's "context" is checked, trimmed so that padding
		// around the text does not matter.
		assertEquals(18, ids.size());
		assertEquals(VciBox.ECU_TEXT, ((String) ids.get(0).get("context")).trim());

		List<CDtc> dtcs = CMainControl.ReadDtc();
		// The box holds two codes and they come back in its order: P1601, whose name mentions RAM,
		// then P0117.
		assertEquals(2, dtcs.size());
		assertEquals("P1601", dtcs.get(0).sDtcDes);
		assertTrue(dtcs.get(0).sDtcName.contains("RAM"));
		assertEquals("P0117", dtcs.get(1).sDtcDes);

		assertTrue(CMainControl.ClearDtc());
		assertTrue(box.dtcs.isEmpty());
		// After a successful clear, reading gives an empty list, not the single error entry that a
		// negative answer gives in negativeResponseIsReported.
		assertTrue(CMainControl.ReadDtc().isEmpty());

		// ReadData runs with isReadData set; no value may be "--", so each of the 22 titles must
		// get a value from the box.
		CMainControl.isReadData = true;
		List<String> titles = CMainControl.ReadDataTitle();
		List<String> values = CMainControl.ReadData();
		assertEquals(22, titles.size());
		assertEquals(titles.size(), values.size());
		assertFalse(values.contains("--"));

		CMainControl.ExitService();
		CMainControl.ExitVci();
		// ExitService then ExitVci leave the service at state 0, where setUp left it at 3.
		assertEquals(0, VciComServiceObj.gVciComSer.getState());
		VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
	}

	@Test
	public void anAnswerLeftUnreadIsNotTakenForTheNextRequest() throws Exception {
		// a live-data read given up while it waits: its answer arrives and stays unread
		new VciDiagProtocolService(VciComServiceObj.gVciComSer).SendCanDiagData((byte) 0, (byte) 0, new byte[] {0x21, 0x01}, 2);
		// mRspQueue is read by reflection; the loop waits up to about 5 s for the unread reply to
		// land there, and exactly one must.
		Queue<?> queue = ReflectionHelpers.getField(VciComServiceObj.gVciComSer, "mRspQueue");
		for (int i = 0; i < 500 && queue.isEmpty(); i++) {
			Thread.sleep(10);
		}
		assertEquals(1, queue.size());
		// With that reply still queued, InitEcu and ReadId must get the ECU text, so the stale 21
		// 01 answer is not taken for theirs.
		assertTrue(CMainControl.InitEcu(9));
		assertEquals(VciBox.ECU_TEXT, ((String) CMainControl.ReadId().get(0).get("context")).trim());
	}

	@Test
	public void flashVciFromHexFile() throws Exception {
		// 1100 bytes of i * 7 + 3 kept to the low byte, for example i = 36 gives 255 and i = 37
		// gives 262, stored as 6; writeHex puts them in 34 records of 32 bytes and one of 12.
		byte[] program = new byte[1100];
		for (int i = 0; i < program.length; i++) {
			program[i] = (byte) (i * 7 + 3);
		}
		writeHex("vci.hex", program);

		assertTrue(CMainControl.GetVCIHexData("QC-V2", "vci.hex", "S01"));
		// GetVCIInfo fills flashVci.vciID, whose productBarCode must read as the box's BAR_CODE
		// once trimmed.
		assertTrue(CMainControl.flashVci.GetVCIInfo());
		assertEquals(VciBox.BAR_CODE, new String(CMainControl.flashVci.vciID.productBarCode).trim());
		assertTrue(CMainControl.flashVci.ClearProgram());

		// FlashVci gives 0 on success; afterwards the ratio is 100, the image matches the program
		// byte for byte, bytes 24 to 29 of the box's info hold the 6-character "BC2024", and the
		// program has been started.
		assertEquals(0, CMainControl.FlashVci("BC2024", "V2.0"));
		assertEquals(100, CMainControl.flashVci.FlashRatio());
		assertArrayEquals(program, box.image());
		assertEquals("BC2024", new String(box.info(), 24, 6));
		assertTrue(box.programStarted());

		// the same flasher again: the counts and checksum of the first run don't carry over
		assertEquals(0, CMainControl.FlashVci("BC2025", "V2.0"));
		assertArrayEquals(program, box.image());
	}

	@Test
	public void flashCommandTakesAFrameThatFillsItsBuffer() {
		VciFlashCommand tx = new VciFlashCommand();
		// A frame whose data fills the whole 1024-byte buffer; the last byte 0x5A must survive
		// SetDataToBuff and ParseDataFromBuff.
		tx.len = 1024;
		tx.data[1023] = 0x5A;
		byte[] frame = new byte[VciFlashCommand.VCI_FLASH_CMD_HEAD_LEN + 1024];
		tx.SetDataToBuff(frame, 0);
		VciFlashCommand rx = new VciFlashCommand();
		assertTrue(rx.ParseDataFromBuff(frame, 0, frame.length));
		assertEquals(0x5A, rx.data[1023]);
		// a frame that claims more data bytes than the given length holds is refused
		tx.len = 16;
		tx.SetDataToBuff(frame, 0);
		assertFalse(rx.ParseDataFromBuff(frame, 0, 20));
	}

	@Test
	public void ecrLoadRoundsSectionEndsAndStartsAfresh() throws Exception {
		FlashECR flash = new FlashECR();
		// 9 bytes at 0x20000: the last at 0x20008, so the section is padded to 0x2000F
		assertTrue(loadS19(flash, 0x20000, 9));
		// The end is rounded up to the last byte of its 8-byte block: the last byte at 0x20008
		// gives 0x2000F.
		assertEquals(0x2000F, (int) ReflectionHelpers.getField(flash, "nOneEndAdd"));
		// a second file on the same flasher: its own bounds and checksum (words 01020304 + 05060708)
		assertTrue(loadS19(flash, 0x30000, 8));
		// 8 bytes from 0x30000 end at 0x30007, already the end of a block, so no rounding; nothing
		// of the first file's section remains.
		assertEquals(0x30000, (int) ReflectionHelpers.getField(flash, "nOneStartAdd"));
		assertEquals(0x30007, (int) ReflectionHelpers.getField(flash, "nOneEndAdd"));
		assertEquals(0x06080A0CL, (long) ReflectionHelpers.getField(flash, "lOneCS"));
	}

	// one S3 record of n bytes 01, 02, ... at address, then S7, loaded by FlashECR.LoadHexFile
	private static boolean loadS19(FlashECR flash, int address, int n) throws Exception {
		// The S3 count byte n + 5 covers 4 address bytes, n data bytes and the checksum; the sum
		// adds the count, the address bytes and the data. For n = 9 at 0x20000: 14 + 2 + 45 = 61,
		// and the ones' complement of its low byte is 0xC2.
		int sum = n + 5 + (address >> 16) + (address >> 8 & 0xFF) + (address & 0xFF);
		StringBuilder sb = new StringBuilder(String.format("S3%02X%08X", n + 5, address));
		for (int i = 1; i <= n; i++) {
			sb.append(String.format("%02X", i));
			sum += i;
		}
		// The same file under external storage is overwritten on each call; it ends with a fixed
		// S7 end record.
		File file = new File(Environment.getExternalStorageDirectory(), "ecr.s19");
		try (FileWriter w = new FileWriter(file)) {
			w.write(sb.append(String.format("%02X\nS70500000000FA\n", ~sum & 0xFF)).toString());
		}
		// LoadHexFile is reached by reflection and returns whether the file was accepted.
		return ReflectionHelpers.callInstanceMethod(flash, "LoadHexFile",
				ReflectionHelpers.ClassParameter.from(String.class, file.getPath()));
	}

	@Test
	public void noAnswerGivesErrorCode() throws Exception {
		writeHex("vci.hex", new byte[32]);
		// With the box silent, FlashVci gives FLASH_VCI_SEEDTOKEY_ERROR and the box image stays
		// empty, so nothing was written.
		box.silent = true;
		assertTrue(CMainControl.GetVCIHexData("qc", "vci.hex", "S01"));
		assertEquals(FlashVCI.FLASH_VCI_SEEDTOKEY_ERROR, CMainControl.FlashVci("BC", "V1"));
		assertEquals(0, box.image().length);
	}

	@Test
	public void negativeResponseIsReported() {
		assertTrue(CMainControl.InitEcu(9));
		// From here the box answers every request negatively: ClearDtc fails and both codes
		// remain.
		box.negative = true;
		assertFalse(CMainControl.ClearDtc());
		assertEquals(2, box.dtcs.size());
		// A failed read gives one entry named "读取错误" rather than an empty list, and InitEcu on the
		// same box then gives false.
		List<CDtc> dtcs = CMainControl.ReadDtc();
		assertEquals(1, dtcs.size());
		assertEquals("读取错误", dtcs.get(0).sDtcName);
		assertFalse(CMainControl.InitEcu(9));
	}

	// Intel HEX: extended address 0x1A04, 32-byte data records from 0x1A040000, end record
	private static void writeHex(String name, byte[] data) throws Exception {
		// The directory under external storage holding the flash files that GetVCIHexData is given
		// by name; mkdirs makes it if it is missing.
		File dir = new File(Environment.getExternalStorageDirectory(), "QCFile/Flash");
		dir.mkdirs();
		// A type-04 record sets the upper address bits to 0x1A04; data records then carry the
		// offset as a 16-bit address, enough for the 1100 bytes used here.
		StringBuilder sb = new StringBuilder(record(0, 4, new byte[] {0x1A, 0x04}));
		for (int off = 0; off < data.length; off += 32) {
			byte[] rec = new byte[Math.min(32, data.length - off)];
			System.arraycopy(data, off, rec, 0, rec.length);
			sb.append(record(off, 0, rec));
		}
		// The type-01 end record comes out as ":00000001FF".
		sb.append(record(0, 1, new byte[0]));
		try (FileWriter w = new FileWriter(new File(dir, name))) {
			w.write(sb.toString());
		}
	}

	/**
	 * Builds one Intel HEX line: the sum of count, address high byte, address, type and data is
	 * negated and only its low byte kept. For the type-04 record: 2 + 4 + 0x1A + 0x04 = 0x24,
	 * giving checksum 0xDC.
	 */
	private static String record(int address, int type, byte[] data) {
		int sum = data.length + (address >> 8) + address + type;
		StringBuilder sb = new StringBuilder(String.format(":%02X%04X%02X", data.length, address & 0xFFFF, type));
		for (byte b : data) {
			// A negative byte formats as its unsigned two-digit value, for example -1 as FF,
			// because Formatter adds 256 to negative bytes for %X.
			sb.append(String.format("%02X", b));
			// Signed data bytes in the sum are harmless, since only the low byte is kept in the
			// end.
			sum += b;
		}
		return sb.append(String.format("%02X\n", -sum & 0xFF)).toString();
	}
}
