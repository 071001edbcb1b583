/*
 * Runs ECU flashing and diagnosis through CMainControl's static calls, over VciComService
 * connected to the VciBox installed for each test. setUp connects to the first paired device,
 * waits for state 3, and clears ecu and flashEcu so that no object from an earlier test is reused.
 * The flash tests write their image files under QCFile/Flash in external storage before calling
 * prepareFlashEcu. Other tests set box fields, such as silent, refused or given IDs, DTCs or the
 * K-line length byte, around InitEcu to shape the replies that ReadId, ReadDtc and ReadData turn
 * into lists of titles and values.
 */
package com.priralio.diag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.priralio.bluetooth.VciComService;
import com.priralio.bluetooth.VciComServiceObj;
import com.priralio.stubs.VciBox;
import com.priralio.tools.CMainControl;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ECU flashing and diagnosis of the ECU types this part adds, through CMainControl over the real
 * VciComService and the VCI stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagEcuTest
{
	private VciBox box;

	@Before
	public void setUp() throws Exception
	{
		box = VciBox.install();
		VciComService vci = VciComServiceObj.gVciComSer;
		// Disconnecting first makes each test begin from a fresh connection.
		vci.disConnectToVciBlueDevice();
		vci.connectToVciBlueDevice(vci.getPairedBlueDeviceList().get(0));
		// Polls every 10 ms for at most 500 rounds, about 5 s; if state 3 was not reached by then,
		// the assert fails.
		for (int i = 0; i < 500 && vci.getState() != 3; i++)
		{
			Thread.sleep(10);
		}
		assertEquals(3, vci.getState());
		CMainControl.ecu = null;
		CMainControl.flashEcu = null;
	}

	@After
	public void tearDown()
	{
		VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
	}

	/** An S3 record: count, 4 address bytes, data, one's complement of the byte sum. */
	private static String s3(int address, int first)
	{
		// 37 is 0x25: four address bytes, 32 data bytes and one checksum byte, which is the count
		// an S3 record gives.
		StringBuilder line = new StringBuilder(String.format("S3%02X%08X", 37, address));
		// The sum takes the count and the low three address bytes; the top byte is zero for the
		// addresses these tests use.
		int sum = 37 + (address >>> 16 & 0xFF) + (address >>> 8 & 0xFF) + (address & 0xFF);
		for (int i = 0; i < 32; i++)
		{
			// Data bytes run first, first+1, ... first+31 modulo 256, so s3(0x20020, 0x20) holds
			// 0x20 to 0x3F.
			line.append(String.format("%02X", (first + i) & 0xFF));
			sum += (first + i) & 0xFF;
		}
		// The one's complement of the low byte of the sum.
		return line.append(String.format("%02X", ~sum & 0xFF)).toString();
	}

	@Test
	public void flashC81ThroughMainControl() throws Exception
	{
		File dir = new File(Environment.getExternalStorageDirectory(), "QCFile/Flash");
		dir.mkdirs();
		FileWriter w = new FileWriter(new File(dir, "c81.s19"));
		// The two data records are contiguous, at 0x20000 and 0x20020, 32 bytes apart, with the
		// data running 0x00 to 0x3F across both; an S0 header and an S7 end record frame them.
		w.write("S00600004844521B\n" + s3(0x20000, 0) + "\n" + s3(0x20020, 0x20) + "\nS70500000000FA\n");
		w.close();

		// The type name picks the flasher class, FlashEDC17C81 for C81, with the file named as it
		// was written above.
		assertTrue(CMainControl.prepareFlashEcu("C81", "c81.s19", "S001"));
		assertTrue(CMainControl.flashEcu instanceof FlashEDC17C81);
		ExecutorService pool = Executors.newSingleThreadExecutor();
		// FlashEcu runs on its own thread while the test thread blocks on get; a full flash
		// returns 0 and leaves the progress at 100.
		Future<Integer> result = pool.submit(() -> CMainControl.FlashEcu("", false, ""));
		assertEquals(0, (int) result.get());
		pool.shutdown();
		assertEquals(100, CMainControl.getFlashEcuProgress());
		// the temporary copy is removed after loading
		assertFalse(new File(dir, "temp0000").exists());
	}

	@Test
	public void flashC55WritesTheMapOverKLine() throws Exception
	{
		// one Intel HEX data record of 32 bytes at 0x0040, then the end record
		StringBuilder line = new StringBuilder(":20004000");
		// The Intel HEX checksum covers the count 0x20 and the address bytes 0x00 and 0x40; the
		// record type 00 adds nothing.
		int sum = 0x20 + 0x40;
		for (int i = 0; i < 32; i++)
		{
			line.append(String.format("%02X", 0xA0 + i));
			sum += 0xA0 + i;
		}
		// The two's complement of the low byte, so the record's bytes and the checksum sum to zero
		// modulo 256.
		line.append(String.format("%02X", -sum & 0xFF));
		File dir = new File(Environment.getExternalStorageDirectory(), "QCFile/Flash");
		dir.mkdirs();
		FileWriter w = new FileWriter(new File(dir, "c55.hex"));
		w.write(line + "\n:00000001FF\n");
		w.close();

		assertTrue(CMainControl.prepareFlashEcu("c55", "c55.hex", "S001"));
		assertEquals(0, CMainControl.FlashEcu("", false, ""));
		assertEquals(100, CMainControl.getFlashEcuProgress());
		// Data 0xA0 to 0xBF lands at 0x40 to 0x5F, that is 0x40 plus 31, so the first and last
		// bytes of the record are checked in the box's map.
		assertEquals((byte) 0xA0, box.ecuMap()[0x40]);
		assertEquals((byte) 0xBF, box.ecuMap()[0x5F]);
	}

	@Test
	public void diagnoseCv54WithAct() throws Exception
	{
		// With type 10 the lists hold the CV54 entries followed by the ACT entries, as the sizes
		// and suffixes checked below show.
		assertTrue(CMainControl.InitEcu(10));

		List<Map<String, Object>> ids = CMainControl.ReadId();
		assertEquals(EcuEDC17CV54.nEcuIdListSize + EcuSCRAct.nEcuIdListSize, ids.size());
		assertEquals("LID 00(CV54)", ids.get(0).get("title"));
		// a numeric identifier shows its data bytes, not the reply's service and id bytes
		StringBuilder digits = new StringBuilder();
		for (byte b : VciBox.ECU_TEXT.getBytes())
		{
			// %02d writes each byte in decimal, so a byte of 65 becomes 65 and the expected string
			// is the decimals of the text's bytes joined.
			digits.append(String.format("%02d", b));
		}
		assertEquals(digits.toString(), ids.get(0).get("context"));
		assertTrue(((String) ids.get(ids.size() - 1).get("title")).endsWith("(ACT)"));

		List<CDtc> dtcs = CMainControl.ReadDtc();
		assertEquals("P0160", dtcs.get(0).sDtcDes);
		assertEquals("未知故障(非当前故障)(CV54)", dtcs.get(0).sDtcName);
		assertTrue(dtcs.get(dtcs.size() - 1).sDtcName.endsWith("(ACT)"));

		assertTrue(CMainControl.ClearDtc());
		// Clearing also empties the box's DTC store.
		assertTrue(box.dtcs.isEmpty());

		List<String> titles = CMainControl.ReadDataTitle();
		assertEquals(EcuEDC17CV54.nMntSigListSize + EcuSCRAct.nMntSigListSize, titles.size());
		// isReadData is set before ReadData, as in every test here that reads values.
		CMainControl.isReadData = true;
		List<String> values = CMainControl.ReadData();
		assertEquals(titles.size(), values.size());
		// "--" marks a value that could not be read, so no value failed.
		assertFalse(values.contains("--"));

		CMainControl.ExitService();
		CMainControl.ExitVci();
		// After ExitVci the connection state reads 0.
		assertEquals(0, VciComServiceObj.gVciComSer.getState());
	}

	@Test
	public void c55CodeAndIdsReadTheirDataBytes()
	{
		assertTrue(CMainControl.InitEcu(5));
		List<Map<String, Object>> ids = CMainControl.ReadId();
		assertEquals(EcuEDC17C55.nEcuIdListSize, ids.size());
		assertEquals("VIN码", ids.get(0).get("title"));
		// the ECU code is the VIN that the ID list reads first
		assertEquals(ids.get(0).get("context"), CMainControl.ReadEcuCode());
		StringBuilder digits = new StringBuilder();
		for (byte b : VciBox.ECU_TEXT.getBytes())
		{
			digits.append(String.format("%02d", b));
		}
		assertEquals(digits.toString(), ids.get(1).get("context"));
		assertEquals(EcuEDC17C55.nMntSigListSize, CMainControl.ReadDataTitle().size());
	}

	@Test
	public void c55IdWithoutAnswerShowsNoEarlierReply()
	{
		box.silentId = 2;
		assertTrue(CMainControl.InitEcu(5));
		List<Map<String, Object>> ids = CMainControl.ReadId();
		// the ID the ECU leaves unanswered shows no value, not the reply to the ID before it
		assertEquals("--", ids.get(2).get("context"));
	}

	@Test
	public void c63NumericIdShowsBytesAboveSevenFUnsigned()
	{
		box.idData = new byte[] {0x12, (byte) 0x99};
		assertTrue(CMainControl.InitEcu(6));
		List<Map<String, Object>> ids = CMainControl.ReadId();
		// 0x12 is 18, and 0x99 is 153 read unsigned (-103 as a Java byte), so the joined decimals
		// are 18153.
		assertEquals("18153", ids.get(1).get("context"));
	}

	@Test
	public void longVeSendsWholeDidAndShowsItsText()
	{
		assertTrue(CMainControl.InitEcu(2));
		// the text follows the two echoed DID bytes of 22 F3 05
		assertEquals(VciBox.ECU_TEXT, CMainControl.ReadEcuCode());
		List<Map<String, Object>> ids = CMainControl.ReadId();
		assertEquals(VciBox.ECU_TEXT, ids.get(ids.size() - 1).get("context"));
	}

	@Test
	public void nanYueReadsVinAndEupOverDirectCan()
	{
		assertTrue(CMainControl.InitEcu(1));
		List<Map<String, Object>> ids = CMainControl.ReadId();
		// Type 1 gives five IDs, VIN first and EUP4 last, and the box's EUP4 answer shows as eight
		// zeros.
		assertEquals(5, ids.size());
		assertEquals("VIN码", ids.get(0).get("title"));
		assertEquals("EUP4", ids.get(4).get("title"));
		assertEquals("00000000", ids.get(4).get("context"));
	}

	@Test
	public void eurekaEupReadsTheProgrammingDateUnderItsOwnId()
	{
		assertTrue(CMainControl.InitEcu(13));
		// the ECU refuses the workshop code; the programming date is another identifier
		box.refusedIds.add(0xF198);
		// The refusal is added after InitEcu, so only the ID reads meet it.
		List<Map<String, Object>> ids = CMainControl.ReadId();
		assertEquals("--", ids.get(5).get("context"));
		assertEquals("编程日期", ids.get(6).get("title"));
		assertFalse("--".equals(ids.get(6).get("context")));
	}

	@Test
	public void jinNingVeDecodesTheDataBlockAsItsTableLaysItOut()
	{
		box.kLineLengthByte = true;
		assertTrue(CMainControl.InitEcu(0));
		CMainControl.isReadData = true;
		List<String> values = CMainControl.ReadData();
		// the block's data bytes are 0x10, 0x11, ...: the timing duty is the one byte 0x1C
		assertEquals("0.28  %", values.get(15));
		assertEquals("-5.00  ℃", values.get(20));
	}

	@Test
	public void ykUnitNamesItsCodesAndKeepsTheColumnsOfARefusedBlock()
	{
		// Added before InitEcu; the code is checked as the third entry that ReadDtc returns.
		box.dtcs.add(0x206);
		assertTrue(CMainControl.InitEcu(12));
		assertEquals("第6 缸喷射驱动开路", CMainControl.ReadDtc().get(2).sDtcName);

		// the packed block is refused: each of its columns shows "--", the later values stay in theirs
		box.refusedIds.add(0x02);
		List<String> titles = CMainControl.ReadDataTitle();
		CMainControl.isReadData = true;
		List<String> values = CMainControl.ReadData();
		assertEquals(titles.size(), values.size());
		// Column 22 belongs to the refused block and shows "--", while column 23, read after it,
		// keeps a value; titles and values still have equal counts.
		assertEquals("--", values.get(22));
		assertFalse("--".equals(values.get(23)));
	}
}
