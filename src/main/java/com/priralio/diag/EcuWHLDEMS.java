/*
 * Talks to one engine control unit over a K-Line link through VciDiagProtocolService, and holds
 * the tables that give names to the raw values it reads. Each private request method writes a
 * frame into the shared ucTxData buffer: a header byte, ucTxID, ucRxID, a service byte, any
 * parameter bytes and a one-byte additive checksum. It sends the frame, waits for one reply in the
 * shared ucRxData buffer, and accepts the reply only when byte 3 equals the sent service byte plus
 * 0x40. Diag_InitService opens the session that the other requests are sent over: it stops any
 * earlier K-Line session, sets the working mode, starts a new one and checks the reply to its init
 * frame. InitSetDiagData fills the identification, live-data and trouble-code tables with names,
 * units, bit positions and scaling. Every request reuses the same two buffers, so a reply has to
 * be used or copied out before the next request overwrites it.
 */
package com.priralio.diag;

import android.util.Log;

import com.priralio.bluetooth.KLineConfig;
import com.priralio.bluetooth.VciComServiceObj;
import com.priralio.bluetooth.VciDiagProtocolService;
import com.priralio.bluetooth.VciInterger;

import java.util.List;
import java.util.Map;

/**
 * Each instance owns its own frame buffers and tables. The table arrays hold only null entries
 * until InitSetDiagData allocates them, so it has to run before any table entry is read or
 * written.
 */
public class EcuWHLDEMS implements Ecu {
	public final static String TAG = "DiagService";
	// 车系独立
	public final static int nDtcListSize = 476;
	/**
	 * Five identification entries: one for the VIN record and four that are sliced out of one
	 * shared record by bit offset.
	 */
	public final static int nEcuIdListSize = 5;
	/**
	 * Length of m_RxMntSigList. InitSetDiagData configures only entry 0, and all 34 live-data
	 * signals hang off that entry.
	 */
	public final static int nMntSigListSize = 34;
	// 车系通用
	private boolean m_bInitSuccess = false;
	/**
	 * Shared request buffer. Each request writes only its leading bytes and passes an explicit
	 * send length, so bytes past that length are never sent even if older requests left data
	 * there.
	 */
	public byte[] ucTxData = new byte[1024];
	/**
	 * Shared reply buffer filled by GetKLineDiagData. All parsing reads it at fixed indexes: byte
	 * 3 holds the reply service byte, byte 4 the first parameter and byte 5 onward the data.
	 */
	public byte[] ucRxData = new byte[1024];
	/**
	 * These address bytes go into bytes 1 and 2 of every frame, the init frame included, so they
	 * are part of every checksum.
	 */
	public byte ucTxID = 0x11, ucRxID = (byte) 0xF1;
	public CDiagEcuIdSignal[] m_RxEcuIdList = new CDiagEcuIdSignal[nEcuIdListSize];
	/**
	 * Starts equal to nMntSigListSize (34).
	 */
	public int nRxMntSigCnt = nMntSigListSize;
	public CDiagMntSignal[] m_RxMntSigList = new CDiagMntSignal[nMntSigListSize];
	/**
	 * Reference table of known codes and their texts, filled by InitSetDiagData. It is kept
	 * separate from m_RxDtcList, which has the same size.
	 */
	private CDtc[] m_TotalDtcList = new CDtc[nDtcListSize];
	public CDtc[] m_RxDtcList = new CDtc[nDtcListSize];
	/**
	 * Built once per instance around the static VciComServiceObj.gVciComSer, so every K-Line call
	 * this object makes goes through that one service object.
	 */
	private VciDiagProtocolService diagService = new VciDiagProtocolService(VciComServiceObj.gVciComSer);

	/**
	 * Returns true only if the working mode, the session start and the reply check all succeed.
	 * The stop step is the one step whose failure is tolerated.
	 */
	private boolean Diag_InitService() {
		int ret;
		// A non-zero result from the stop is only logged and does not end the sequence. Every
		// later step returns false on failure.
		ret = diagService.StopKLineDiagnose();
		if (ret == 0) {
			Log.i(TAG, "StopKLineDiagnose 成功");
		} else {
			Log.e(TAG, "StopKLineDiagnose 错误");
		}
		// Working mode 2 has to be accepted before the K-Line settings are sent. Any other result
		// ends init with false and sends nothing more.
		ret = diagService.SetWorkingMode((byte) 2);
		if (ret == 0) {
			Log.i(TAG, "KLine SetWorkingMode 成功");
		} else {
			Log.e(TAG, "KLine SetWorkingMode 错误");
			return false;
		}
		// The config object carries both the line timing and the init frame that
		// StartKLineDiagnose transmits.
		KLineConfig kLineConfig = new KLineConfig();
		kLineConfig.initMode = 0x10;
		kLineConfig.workingMode = 0;
		// 10400 baud with the timing limits below. The field names give them in milliseconds: 0
		// between tester bytes, up to 20 between ECU bytes, 1000 for an ECU reply, and 5000 before
		// a new tester request is due.
		kLineConfig.baudRate = 10400;
		kLineConfig.Tester_InterByteTime_ms = 0;
		kLineConfig.ECU_MaxInterByteTime_ms = 20;
		kLineConfig.ECU_MaxResponseTime_ms = 1000;
		kLineConfig.Tester_MaxNewRequestTime_ms = 5000;
		// The init frame is header 0x81, the two addresses and service 0x81, followed by a
		// checksum in index 4. A header of 0x81 matches the single byte that follows the
		// addresses.
		kLineConfig.init_frame[0] = (byte) 0x81;
		kLineConfig.init_frame[1] = ucTxID;
		kLineConfig.init_frame[2] = ucRxID;
		kLineConfig.init_frame[3] = (byte) 0x81;
		// The checksum slot has to start at zero because the loop adds into it.
		kLineConfig.init_frame[4] = 0;
		// Byte compound assignment wraps, so the checksum is the sum of bytes 0 to 3 modulo 256.
		// For example, 0x81 + 0x11 + 0xF1 + 0x81 = 0x204, which is stored as 0x04.
		for (int i = 0; i < 4; i++)
			kLineConfig.init_frame[4] += kLineConfig.init_frame[i];
		// Hands the whole config, init frame included, to the service. A non-zero result returns
		// false without trying to read a reply.
		ret = diagService.StartKLineDiagnose(kLineConfig);
		if (ret == 0) {
			Log.i(TAG, "StartKLineDiagnose 成功");
		} else {
			Log.e(TAG, "StartKLineDiagnose 失败");
			return false;
		}
		// Receives the reply byte count. Here only byte 3 of the reply is checked, and the count
		// is not used.
		VciInterger dwReadBytes = new VciInterger();
		// Waits for the answer to the init frame, passing 2000 as the service's timeout argument.
		// A non-zero result returns false.
		ret = diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000);
		if (ret == 0) {
			Log.i(TAG, "get StartKLineDiagnose 成功");

			// The reply is accepted only if its service byte is 0xC1, which is the sent 0x81 plus
			// 0x40. Any other byte ends init with false.
			if (ucRxData[3] == (byte) 0xc1)
			{
				Log.i(TAG, "get StartKLineDiagnose 成功 111");
			} else {
				Log.i(TAG, "get StartKLineDiagnose 失败111");
				return false;
			}

		} else {
			Log.e(TAG, "get StartKLineDiagnose 失败");
			return false;
		}

		return true;
	}

	/**
	 * Sends service 0x3E with no parameters and accepts only reply byte 0x7E (0x3E plus 0x40). On
	 * success it sets m_bInitSuccess, so it also works as a check that the session answers.
	 */
	private boolean Diag_TesterPresent() {
		int ret;
		VciInterger dwReadBytes = new VciInterger();
		// 保持TesterPresent
		ucTxData[0] = (byte) 0x81;
		// Byte 0 carries 0x81 because only the service byte follows the addresses. The requests
		// below use 0x82, 0x83 and 0x84 for two, three and four such bytes.
		ucTxData[1] = ucTxID;
		ucTxData[2] = ucRxID;
		ucTxData[3] = (byte) 0x3e;
		// Zero the checksum slot before the loop adds bytes 0 to 3 into it.
		ucTxData[4] = 0;
		// Worked sum: 0x81 + 0x11 + 0xF1 + 0x3E = 0x1C1, and the wrapping byte keeps 0xC1.
		for (int i = 0; i < 4; i++)
			ucTxData[4] += ucTxData[i];
		// Length 5 covers the header, two addresses, service byte and checksum.
		ret = diagService.SendKLineDiagData(ucTxData, 5);
		if (ret == 0) {
			Log.i(TAG, "开始KLine诊断请求成功");
		} else {
			Log.i(TAG, "开始KLine诊断请求失败");
			return false;
		}
		// The byte count is read but not checked. Only the service byte at index 3 decides
		// success.
		ret = diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000);

		if (ret == 0) {
			Log.i(TAG, "RX 开始诊断应答成功");
			// The reply is byte data compared with an int literal. Values up to 0x7F compare
			// directly, so this comparison needs no cast.
			if (ucRxData[3] == 0x7e) {
				m_bInitSuccess = true;
			} else {
				Log.e(TAG, "get 开始诊断  失败222");
				return false;
			}
		} else {
			Log.e(TAG, "RX 开始诊断应答失败");
			return false;
		}
		return true;
	}

	/**
	 * Requests identification record ucID with service 0x1A and copies the reply data into
	 * ucDataArr, returning the count through vciLen. ucDataArr must have room for that count, or
	 * System.arraycopy throws.
	 */
	private boolean Diag_ReadEcuID(byte ucID, byte[] ucDataArr,
			VciInterger vciLen) {
		int ret;
		VciInterger dwReadBytes = new VciInterger();
		// Header 0x82 counts two bytes after the addresses: the service byte and the record
		// number.
		ucTxData[0] = (byte) 0x82;
		ucTxData[1] = ucTxID;
		ucTxData[2] = ucRxID;
		ucTxData[3] = 0x1a;
		// The record number is the single parameter byte.
		ucTxData[4] = ucID;
		// Zero the checksum slot before summing bytes 0 to 4.
		ucTxData[5] = 0;
		for (int i = 0; i < 5; i++)
			ucTxData[5] += ucTxData[i];
		// Length 6 is the header, two addresses, service byte, record number and checksum.
		ret = diagService.SendKLineDiagData(ucTxData, 6);
		if (ret == 0) {
			Log.i(TAG, "开始KLine诊断请求成功");
		} else {
			Log.i(TAG, "开始KLine诊断请求失败");
			return false;
		}
		// The reply overwrites ucRxData, so results of any earlier request still in that buffer
		// are lost from here on.
		ret = diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000);

		if (ret == 0) {
			Log.i(TAG, "RX 开始诊断应答成功");
			// 0x5A is 0x1A plus 0x40. Any other service byte returns false and leaves ucDataArr
			// and vciLen unchanged.
			if (ucRxData[3] == 0x5a) {
				// The data length is the reply count minus six: three header bytes, the service
				// byte, the byte at index 4 that the copy skips, and the trailing checksum. A
				// 24-byte reply gives 18 data bytes.
				vciLen.setData(dwReadBytes.getData() - 6);
				// The copy starts at index 5 and stops just before the checksum. For example, 18
				// bytes cover indexes 5 to 22 when the checksum is at index 23.
				System.arraycopy(ucRxData, 5, ucDataArr, 0, vciLen.getData());
				// Any successful request sets this flag, not only the keep-alive.
				m_bInitSuccess = true;
			} else {
				Log.e(TAG, "get 开始诊断  失败222");
				return false;
			}
		} else {
			Log.e(TAG, "RX 开始诊断应答失败");
			return false;
		}
		return true;
	}
	/**
	 * Same frame layout, length rule and copy as Diag_ReadEcuID, but with service 0x21 and
	 * expected reply 0x61. The caller's ucDataArr must be large enough for the reply count minus
	 * six.
	 */
	private boolean Diag_ReadEcuData(byte ucID, byte[] ucDataArr,
			VciInterger vciLen) {
		int ret;
		VciInterger dwReadBytes = new VciInterger();
		// Header 0x82: the service byte plus one record number follow the addresses.
		ucTxData[0] = (byte) 0x82;
		ucTxData[1] = ucTxID;
		ucTxData[2] = ucRxID;
		// Service 0x21. The matching positive reply byte checked below is 0x61.
		ucTxData[3] = 0x21;
		// The record number goes in the single parameter slot, for example 0x01 as configured on
		// m_RxMntSigList[0].nLid.
		ucTxData[4] = ucID;
		// Zero the checksum slot before summing bytes 0 to 4.
		ucTxData[5] = 0;
		for (int i = 0; i < 5; i++)
			ucTxData[5] += ucTxData[i];
		// Length 6, the same as the identification request.
		ret = diagService.SendKLineDiagData(ucTxData, 6);
		if (ret == 0) {
			Log.i(TAG, "开始KLine诊断请求成功");
		} else {
			Log.i(TAG, "开始KLine诊断请求失败");
			return false;
		}
		ret = diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000);

		if (ret == 0) {
			Log.i(TAG, "RX 开始诊断应答成功");
			// 0x61 is 0x21 plus 0x40. Any other byte returns false and leaves the outputs
			// untouched.
			if (ucRxData[3] == 0x61) {
				// Reply count minus six. For example, a 64-byte reply puts 58 data bytes into
				// ucDataArr.
				vciLen.setData(dwReadBytes.getData() - 6);
				// The data starts after the byte at index 4, just as in Diag_ReadEcuID.
				System.arraycopy(ucRxData, 5, ucDataArr, 0, vciLen.getData());
				m_bInitSuccess = true;
			} else {
				Log.e(TAG, "get 开始诊断  失败222");
				return false;
			}
		} else {
			Log.e(TAG, "RX 开始诊断应答失败");
			return false;
		}
		return true;
	}
	/**
	 * Requests the stored trouble codes with service 0x18 and three zero parameter bytes, then
	 * unpacks the reply into nDTCArr as 16-bit codes. The number of codes is returned through
	 * vciLen.
	 */
	private boolean Diag_ReadDTC(int[] nDTCArr, VciInterger vciLen) {
		int ret;
		VciInterger dwReadBytes = new VciInterger();
		// Header 0x84 counts four bytes after the addresses: the service byte and the three
		// parameter bytes at indexes 4 to 6.
		ucTxData[0] = (byte) 0x84;
		ucTxData[1] = ucTxID;
		ucTxData[2] = ucRxID;
		ucTxData[3] = 0x18;
		ucTxData[4] = 0x00;
		ucTxData[5] = 0x00;
		ucTxData[6] = 0x00;
		// Index 7 is the checksum slot. It is zeroed before the loop adds bytes 0 to 6 into it.
		ucTxData[7] = 0;
		for (int i = 0; i < 7; i++)
			ucTxData[7] += ucTxData[i];
		// Length 8 is three header bytes, the service byte, three parameters and the checksum.
		ret = diagService.SendKLineDiagData(ucTxData, 8);
		if (ret == 0) {
			Log.i(TAG, "开始KLine诊断请求成功");
		} else {
			Log.i(TAG, "开始KLine诊断请求失败");
			return false;
		}
		ret = diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000);

		if (ret == 0) {
			Log.i(TAG, "RX 开始诊断应答成功");
			// 0x58 is 0x18 plus 0x40. Any other byte returns false before nDTCArr or vciLen is
			// touched.
			if (ucRxData[3] == 0x58) {
				// Byte 4 is taken as the number of codes. nDTCArr must have at least that many
				// slots, or the loop goes past its end.
				vciLen.setData(ucRxData[4]);
				// Each code takes three reply bytes starting at index 5. The first two bytes form
				// the code, high byte first, and the third is skipped. For example, the second
				// record starts at index 8, and bytes 0x01 0x05 there give 0x0105.
				for (int i = 0; i < vciLen.getData(); i++) {
					// Masking with 0xFF stops sign extension. Without it, the byte 0xF1 would
					// widen to -15 before the shift and corrupt the code.
					nDTCArr[i] = ((ucRxData[i * 3 + 5] & 0xFF) << 8)
							+ (ucRxData[i * 3 + 5 + 1] & 0xFF);
				}
				m_bInitSuccess = true;
			} else {
				Log.e(TAG, "get 开始诊断  失败222");
				return false;
			}
		} else {
			Log.e(TAG, "RX 开始诊断应答失败");
			return false;
		}
		return true;
	}

	/**
	 * Sends service 0x14 with two zero parameter bytes. It reports success only on reply byte 0x54
	 * and keeps nothing from the reply.
	 */
	private boolean Diag_ClearDTC() {
		int ret;
		VciInterger dwReadBytes = new VciInterger();
		// Header 0x83 counts three bytes after the addresses: the service byte and the two
		// parameters at indexes 4 and 5.
		ucTxData[0] = (byte) 0x83;
		ucTxData[1] = ucTxID;
		ucTxData[2] = ucRxID;
		ucTxData[3] = 0x14;
		ucTxData[4] = 0x00;
		ucTxData[5] = 0x00;
		// Index 6 is the checksum slot. It is zeroed here so that the loop sums only bytes 0 to 5
		// into it.
		ucTxData[6] = 0x00;
		for (int i = 0; i < 6; i++)
			ucTxData[6] += ucTxData[i];
		// Length 7 is three header bytes, the service byte, two parameters and the checksum.
		ret = diagService.SendKLineDiagData(ucTxData, 7);
		if (ret == 0) {
			Log.i(TAG, "开始KLine诊断请求成功");
		} else {
			Log.i(TAG, "开始KLine诊断请求失败");
			return false;
		}
		ret = diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000);

		if (ret == 0) {
			Log.i(TAG, "RX 开始诊断应答成功");
			// 0x54 is 0x14 plus 0x40. Any other byte returns false.
			if (ucRxData[3] == 0x54) {
				m_bInitSuccess = true;
			} else {
				Log.e(TAG, "get 开始诊断  失败222");
				return false;
			}
		} else {
			Log.e(TAG, "RX 开始诊断应答失败");
			return false;
		}
		return true;
	}

	/**
	 * Allocates every entry of the four table arrays and then fills them. Calling it again
	 * replaces all entries with new objects, so any values written into the old entries are
	 * dropped.
	 */
	private void InitSetDiagData() {
		int i;
		// The entries must exist before the field writes below, because the arrays start out
		// holding null.
		for (i = 0; i < nEcuIdListSize; i++)
			m_RxEcuIdList[i] = new CDiagEcuIdSignal();
		for (i = 0; i < nMntSigListSize; i++)
			m_RxMntSigList[i] = new CDiagMntSignal();
		for (i = 0; i < nDtcListSize; i++) {
			m_TotalDtcList[i] = new CDtc();
			m_RxDtcList[i] = new CDtc();
		}
		// The VIN comes from record 0x90: 136 bits, which is 17 bytes, starting at bit 0.
		m_RxEcuIdList[0].sName = "VIN";
		m_RxEcuIdList[0].nLID = 0x90;
		// The display text of every identification entry starts as "--".
		m_RxEcuIdList[0].sContent = "--";
		m_RxEcuIdList[0].sUnit = "";
		m_RxEcuIdList[0].nDataType = 1;
		m_RxEcuIdList[0].nBitOffset = 0;
		m_RxEcuIdList[0].nBitLen = 136;
		// Entries 1 to 4 share record 0x80 and split it by bit offset into bits 0–95, 96–191,
		// 192–319 and 320–447. These are bytes 0, 12, 24 and 40, with no gap or overlap between
		// them.
		m_RxEcuIdList[1].sName = "ECU零件号";
		m_RxEcuIdList[1].nLID = 0x80;
		m_RxEcuIdList[1].sContent = "--";
		m_RxEcuIdList[1].sUnit = "";
		m_RxEcuIdList[1].nDataType = 1;
		m_RxEcuIdList[1].nBitOffset = 0;
		m_RxEcuIdList[1].nBitLen = 96;
		m_RxEcuIdList[2].sName = "ECU数据版本号";
		m_RxEcuIdList[2].nLID = 0x80;
		m_RxEcuIdList[2].sContent = "--";
		m_RxEcuIdList[2].sUnit = "";
		m_RxEcuIdList[2].nDataType = 1;
		// Bit 96 is byte 12, right after the 12 bytes of entry 1.
		m_RxEcuIdList[2].nBitOffset = 96;
		m_RxEcuIdList[2].nBitLen = 96;
		m_RxEcuIdList[3].sName = "ECU软件版本号";
		m_RxEcuIdList[3].nLID = 0x80;
		m_RxEcuIdList[3].sContent = "--";
		m_RxEcuIdList[3].sUnit = "";
		m_RxEcuIdList[3].nDataType = 1;
		// Bit 192 is byte 24. This field is 128 bits, so it ends exactly where entry 4 begins.
		m_RxEcuIdList[3].nBitOffset = 192;
		m_RxEcuIdList[3].nBitLen = 128;
		m_RxEcuIdList[4].sName = "ECU硬件版本号";
		m_RxEcuIdList[4].nLID = 0x80;
		m_RxEcuIdList[4].sContent = "--";
		m_RxEcuIdList[4].sUnit = "";
		m_RxEcuIdList[4].nDataType = 1;
		m_RxEcuIdList[4].nBitOffset = 320;
		m_RxEcuIdList[4].nBitLen = 128;
		// 初始化
		m_RxMntSigList[0].nLid = 0x01;
		m_RxMntSigList[0].nSubSigCnt = 24;
		// Offset 0 with 8 bits is the first data byte.
		m_RxMntSigList[0].SubSigList[0].sName = "故障个数";
		m_RxMntSigList[0].SubSigList[0].sUnit = "";
		m_RxMntSigList[0].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[0].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[0].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[0].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[0].nDataType = 0;
		m_RxMntSigList[0].SubSigList[1].sName = "系统电压";
		m_RxMntSigList[0].SubSigList[1].sUnit = "V";
		// Offsets are given in bits: 0x40 is 64, which is byte 8. The factor here is 0.1.
		m_RxMntSigList[0].SubSigList[1].nBitOffset = 0x40;
		m_RxMntSigList[0].SubSigList[1].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[1].dbLinearFactor = 0.100000;
		m_RxMntSigList[0].SubSigList[1].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[1].nDataType = 0;
		m_RxMntSigList[0].SubSigList[2].sName = "进气压力";
		m_RxMntSigList[0].SubSigList[2].sUnit = "Kpa";
		m_RxMntSigList[0].SubSigList[2].nBitOffset = 0x48;
		m_RxMntSigList[0].SubSigList[2].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[2].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[2].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[2].nDataType = 0;
		m_RxMntSigList[0].SubSigList[3].sName = "进气温度";
		m_RxMntSigList[0].SubSigList[3].sUnit = "℃";
		m_RxMntSigList[0].SubSigList[3].nBitOffset = 0x50;
		m_RxMntSigList[0].SubSigList[3].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[3].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[3].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[3].nDataType = 0;
		m_RxMntSigList[0].SubSigList[4].sName = "冷却液温度";
		m_RxMntSigList[0].SubSigList[4].sUnit = "℃";
		m_RxMntSigList[0].SubSigList[4].nBitOffset = 0x60;
		m_RxMntSigList[0].SubSigList[4].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[4].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[4].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[4].nDataType = 0;
		m_RxMntSigList[0].SubSigList[5].sName = "点火提前角";
		m_RxMntSigList[0].SubSigList[5].sUnit = "度";
		m_RxMntSigList[0].SubSigList[5].nBitOffset = 0x68;
		m_RxMntSigList[0].SubSigList[5].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[5].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[5].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[5].nDataType = 0;
		m_RxMntSigList[0].SubSigList[6].sName = "爆震AD";
		m_RxMntSigList[0].SubSigList[6].sUnit = "AD";
		m_RxMntSigList[0].SubSigList[6].nBitOffset = 0x78;
		m_RxMntSigList[0].SubSigList[6].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[6].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[6].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[6].nDataType = 0;
		m_RxMntSigList[0].SubSigList[7].sName = "点火闭合时间";
		m_RxMntSigList[0].SubSigList[7].sUnit = "";
		// 0x88 is 136 bits, which is byte 17.
		m_RxMntSigList[0].SubSigList[7].nBitOffset = 0x88;
		m_RxMntSigList[0].SubSigList[7].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[7].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[7].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[7].nDataType = 0;
		m_RxMntSigList[0].SubSigList[8].sName = "节气门信号电压";
		m_RxMntSigList[0].SubSigList[8].sUnit = "V";
		// Offsets switch between hex and decimal notation. 168 is byte 21, four bytes after the
		// 0x88 entry.
		m_RxMntSigList[0].SubSigList[8].nBitOffset = 168;
		m_RxMntSigList[0].SubSigList[8].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[8].dbLinearFactor = 0.019530;
		m_RxMntSigList[0].SubSigList[8].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[8].nDataType = 0;
		m_RxMntSigList[0].SubSigList[9].sName = "节气门位置";
		m_RxMntSigList[0].SubSigList[9].sUnit = "%";
		m_RxMntSigList[0].SubSigList[9].nBitOffset = 176;
		m_RxMntSigList[0].SubSigList[9].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[9].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[9].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[9].nDataType = 0;
		m_RxMntSigList[0].SubSigList[10].sName = "车速";
		m_RxMntSigList[0].SubSigList[10].sUnit = "km/h";
		m_RxMntSigList[0].SubSigList[10].nBitOffset = 184;
		m_RxMntSigList[0].SubSigList[10].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[10].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[10].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[10].nDataType = 0;
		m_RxMntSigList[0].SubSigList[11].sName = "转速";
		m_RxMntSigList[0].SubSigList[11].sUnit = "RPM";
		// Engine speed is the only 16-bit value so far. It covers bytes 24 and 25.
		m_RxMntSigList[0].SubSigList[11].nBitOffset = 192;
		m_RxMntSigList[0].SubSigList[11].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[11].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[11].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[11].nDataType = 0;
		m_RxMntSigList[0].SubSigList[12].sName = "喷油脉宽";
		m_RxMntSigList[0].SubSigList[12].sUnit = "ms";
		// 0xD0 is 208, which is byte 26.
		m_RxMntSigList[0].SubSigList[12].nBitOffset = 0xD0;
		m_RxMntSigList[0].SubSigList[12].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[12].dbLinearFactor = 0.0852459;
		m_RxMntSigList[0].SubSigList[12].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[12].nDataType = 0;
		m_RxMntSigList[0].SubSigList[13].sName = "怠速空气控制";
		m_RxMntSigList[0].SubSigList[13].sUnit = "%";
		m_RxMntSigList[0].SubSigList[13].nBitOffset = 216;
		m_RxMntSigList[0].SubSigList[13].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[13].dbLinearFactor = 0.390625;
		m_RxMntSigList[0].SubSigList[13].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[13].nDataType = 0;
		m_RxMntSigList[0].SubSigList[14].sName = "目标怠速";
		m_RxMntSigList[0].SubSigList[14].sUnit = "RPM";
		// 232 is byte 29. A factor of 12.5 scales its one raw byte.
		m_RxMntSigList[0].SubSigList[14].nBitOffset = 232;
		m_RxMntSigList[0].SubSigList[14].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[14].dbLinearFactor = 12.500000;
		m_RxMntSigList[0].SubSigList[14].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[14].nDataType = 0;
		m_RxMntSigList[0].SubSigList[15].sName = "前氧传感器电压";
		m_RxMntSigList[0].SubSigList[15].sUnit = "mV";
		m_RxMntSigList[0].SubSigList[15].nBitOffset = 240;
		m_RxMntSigList[0].SubSigList[15].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[15].dbLinearFactor = 4.414250;
		m_RxMntSigList[0].SubSigList[15].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[15].nDataType = 0;
		m_RxMntSigList[0].SubSigList[16].sName = "后氧传感器电压";
		m_RxMntSigList[0].SubSigList[16].sUnit = "mV";
		m_RxMntSigList[0].SubSigList[16].nBitOffset = 256;
		m_RxMntSigList[0].SubSigList[16].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[16].dbLinearFactor = 4.414250;
		m_RxMntSigList[0].SubSigList[16].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[16].nDataType = 0;
		m_RxMntSigList[0].SubSigList[17].sName = "空燃比闭环学习值";
		m_RxMntSigList[0].SubSigList[17].sUnit = "";
		// 0x108 is 264, which is byte 33.
		m_RxMntSigList[0].SubSigList[17].nBitOffset = 0x108;
		m_RxMntSigList[0].SubSigList[17].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[17].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[17].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[17].nDataType = 0;
		m_RxMntSigList[0].SubSigList[18].sName = "空燃比闭环学习单元序号";
		m_RxMntSigList[0].SubSigList[18].sUnit = "";
		m_RxMntSigList[0].SubSigList[18].nBitOffset = 272;
		m_RxMntSigList[0].SubSigList[18].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[18].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[18].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[18].nDataType = 0;
		m_RxMntSigList[0].SubSigList[19].sName = "碳罐阀占空比";
		m_RxMntSigList[0].SubSigList[19].sUnit = "";
		m_RxMntSigList[0].SubSigList[19].nBitOffset = 280;
		m_RxMntSigList[0].SubSigList[19].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[19].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[19].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[19].nDataType = 0;
		m_RxMntSigList[0].SubSigList[20].sName = "空燃比";
		m_RxMntSigList[0].SubSigList[20].sUnit = "";
		m_RxMntSigList[0].SubSigList[20].nBitOffset = 0x120;
		m_RxMntSigList[0].SubSigList[20].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[20].dbLinearFactor = 0.100000;
		m_RxMntSigList[0].SubSigList[20].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[20].nDataType = 0;
		m_RxMntSigList[0].SubSigList[21].sName = "前氧加热占空比";
		m_RxMntSigList[0].SubSigList[21].sUnit = "";
		m_RxMntSigList[0].SubSigList[21].nBitOffset = 296;
		m_RxMntSigList[0].SubSigList[21].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[21].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[21].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[21].nDataType = 0;
		m_RxMntSigList[0].SubSigList[22].sName = "后氧加热占空比";
		m_RxMntSigList[0].SubSigList[22].sUnit = "";
		m_RxMntSigList[0].SubSigList[22].nBitOffset = 0x130;
		m_RxMntSigList[0].SubSigList[22].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[22].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[22].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[22].nDataType = 0;
		m_RxMntSigList[0].SubSigList[23].sName = "状态字节0";
		m_RxMntSigList[0].SubSigList[23].sUnit = "";
		m_RxMntSigList[0].SubSigList[23].nBitOffset = 312;
		m_RxMntSigList[0].SubSigList[23].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[23].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[23].dbLinearOffset = 0.000000;
		// The four status bytes at indexes 23 to 26 use data type 5. Every other live-data entry
		// uses 0.
		m_RxMntSigList[0].SubSigList[23].nDataType = 5;
		m_RxMntSigList[0].SubSigList[24].sName = "状态字节1";
		m_RxMntSigList[0].SubSigList[24].sUnit = "";
		// 320 is byte 40, immediately after the status byte at byte 39.
		m_RxMntSigList[0].SubSigList[24].nBitOffset = 320;
		m_RxMntSigList[0].SubSigList[24].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[24].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[24].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[24].nDataType = 5;
		m_RxMntSigList[0].SubSigList[25].sName = "状态字节2";
		m_RxMntSigList[0].SubSigList[25].sUnit = "";
		m_RxMntSigList[0].SubSigList[25].nBitOffset = 0x148;
		m_RxMntSigList[0].SubSigList[25].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[25].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[25].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[25].nDataType = 5;
		m_RxMntSigList[0].SubSigList[26].sName = "状态字节3";
		m_RxMntSigList[0].SubSigList[26].sUnit = "";
		m_RxMntSigList[0].SubSigList[26].nBitOffset = 0x150;
		m_RxMntSigList[0].SubSigList[26].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[26].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[26].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[26].nDataType = 5;
		m_RxMntSigList[0].SubSigList[27].sName = "增压压力";
		m_RxMntSigList[0].SubSigList[27].sUnit = "KPa";
		m_RxMntSigList[0].SubSigList[27].nBitOffset = 0x158;
		m_RxMntSigList[0].SubSigList[27].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[27].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[27].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[27].nDataType = 0;
		m_RxMntSigList[0].SubSigList[28].sName = "增压温度";
		m_RxMntSigList[0].SubSigList[28].sUnit = "℃";
		m_RxMntSigList[0].SubSigList[28].nBitOffset = 0x160;
		m_RxMntSigList[0].SubSigList[28].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[28].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[28].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[28].nDataType = 0;
		m_RxMntSigList[0].SubSigList[29].sName = "废气阀开度占空比";
		m_RxMntSigList[0].SubSigList[29].sUnit = "%";
		m_RxMntSigList[0].SubSigList[29].nBitOffset = 0x168;
		m_RxMntSigList[0].SubSigList[29].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[29].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[29].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[29].nDataType = 0;
		m_RxMntSigList[0].SubSigList[30].sName = "里程数";
		m_RxMntSigList[0].SubSigList[30].sUnit = "Km";
		// 0x190 is 400, so this 24-bit value spans bytes 50 to 52 and is scaled by 0.1.
		m_RxMntSigList[0].SubSigList[30].nBitOffset = 0x190;
		m_RxMntSigList[0].SubSigList[30].nBitLength = 24;
		m_RxMntSigList[0].SubSigList[30].dbLinearFactor = 0.100000;
		m_RxMntSigList[0].SubSigList[30].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[30].nDataType = 0;
		m_RxMntSigList[0].SubSigList[31].sName = "大气压力";
		m_RxMntSigList[0].SubSigList[31].sUnit = "KPa";
		// 0x1A8 is 424, which is byte 53, right after the 24-bit field that ends at byte 52.
		m_RxMntSigList[0].SubSigList[31].nBitOffset = 0x1A8;
		m_RxMntSigList[0].SubSigList[31].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[31].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[31].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[31].nDataType = 0;
		m_RxMntSigList[0].SubSigList[32].sName = "工作时间";
		m_RxMntSigList[0].SubSigList[32].sUnit = "S";
		// 0x1B0 is 432, so this 16-bit value spans bytes 54 and 55.
		m_RxMntSigList[0].SubSigList[32].nBitOffset = 0x1B0;
		m_RxMntSigList[0].SubSigList[32].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[32].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[32].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[32].nDataType = 0;
		m_RxMntSigList[0].SubSigList[33].sName = "VVT位置";
		m_RxMntSigList[0].SubSigList[33].sUnit = "";
		// 0x1C8 is 456, which is byte 57. It is the highest offset in the table, so the record
		// data must reach at least 58 bytes for this signal to be present.
		m_RxMntSigList[0].SubSigList[33].nBitOffset = 0x1C8;
		m_RxMntSigList[0].SubSigList[33].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[33].dbLinearFactor = 1.000000;
		m_RxMntSigList[0].SubSigList[33].dbLinearOffset = 0.000000;
		m_RxMntSigList[0].SubSigList[33].nDataType = 0;
		// 故障码--初始化
		for (i = 0; i < nDtcListSize; i++) {
			// Every code is zeroed first, so the slots not filled below, 102 through 475, keep
			// code 0.
			m_TotalDtcList[i].nDtc = 0;
			m_RxDtcList[i].nDtc = 0;
		}
		// Codes are stored in the same 16-bit form that Diag_ReadDTC builds, for example 0x0105
		// from reply bytes 0x01 0x05.
		m_TotalDtcList[0].nDtc = 0x105;
		// The name, description and advice fields of each entry hold the same string.
		m_TotalDtcList[0].sDtcName = "进气压力传感器线路故障";
		m_TotalDtcList[0].sDtcDes = "进气压力传感器线路故障";
		m_TotalDtcList[0].sAdviceDes = "进气压力传感器线路故障";
		m_TotalDtcList[1].nDtc = 0x106;
		m_TotalDtcList[1].sDtcName = "进气压力传感器信号不合理";
		m_TotalDtcList[1].sDtcDes = "进气压力传感器信号不合理";
		m_TotalDtcList[1].sAdviceDes = "进气压力传感器信号不合理";
		m_TotalDtcList[2].nDtc = 0x107;
		m_TotalDtcList[2].sDtcName = "进气压力传感器线路低电压或开路";
		m_TotalDtcList[2].sDtcDes = "进气压力传感器线路低电压或开路";
		m_TotalDtcList[2].sAdviceDes = "进气压力传感器线路低电压或开路";
		m_TotalDtcList[3].nDtc = 0x108;
		m_TotalDtcList[3].sDtcName = "进气压力传感器线路电压太高或对5V短路";
		m_TotalDtcList[3].sDtcDes = "进气压力传感器线路电压太高或对5V短路";
		m_TotalDtcList[3].sAdviceDes = "进气压力传感器线路电压太高或对5V短路";
		m_TotalDtcList[4].nDtc = 0x110;
		m_TotalDtcList[4].sDtcName = "进气温度传感器线路故障";
		m_TotalDtcList[4].sDtcDes = "进气温度传感器线路故障";
		m_TotalDtcList[4].sAdviceDes = "进气温度传感器线路故障";
		m_TotalDtcList[5].nDtc = 0x111;
		m_TotalDtcList[5].sDtcName = "进气温度传感器信号不合理";
		m_TotalDtcList[5].sDtcDes = "进气温度传感器信号不合理";
		m_TotalDtcList[5].sAdviceDes = "进气温度传感器信号不合理";
		m_TotalDtcList[6].nDtc = 0x112;
		m_TotalDtcList[6].sDtcName = "进气温度传感器线路低电压或对地短路";
		m_TotalDtcList[6].sDtcDes = "进气温度传感器线路低电压或对地短路";
		m_TotalDtcList[6].sAdviceDes = "进气温度传感器线路低电压或对地短路";
		m_TotalDtcList[7].nDtc = 0x113;
		m_TotalDtcList[7].sDtcName = "进气温度传感器线路高电压或开路";
		m_TotalDtcList[7].sDtcDes = "进气温度传感器线路高电压或开路";
		m_TotalDtcList[7].sAdviceDes = "进气温度传感器线路高电压或开路";
		m_TotalDtcList[8].nDtc = 0x115;
		m_TotalDtcList[8].sDtcName = "冷却液温度传感器线路故障";
		m_TotalDtcList[8].sDtcDes = "冷却液温度传感器线路故障";
		m_TotalDtcList[8].sAdviceDes = "冷却液温度传感器线路故障";
		m_TotalDtcList[9].nDtc = 0x116;
		m_TotalDtcList[9].sDtcName = "冷却液温度传感器信号不合理";
		m_TotalDtcList[9].sDtcDes = "冷却液温度传感器信号不合理";
		m_TotalDtcList[9].sAdviceDes = "冷却液温度传感器信号不合理";
		m_TotalDtcList[10].nDtc = 0x117;
		m_TotalDtcList[10].sDtcName = "冷却液温度传感器低电压或对地短路";
		m_TotalDtcList[10].sDtcDes = "冷却液温度传感器低电压或对地短路";
		m_TotalDtcList[10].sAdviceDes = "冷却液温度传感器低电压或对地短路";
		m_TotalDtcList[11].nDtc = 0x118;
		m_TotalDtcList[11].sDtcName = "冷却液温度传感器高电压或开路";
		m_TotalDtcList[11].sDtcDes = "冷却液温度传感器高电压或开路";
		m_TotalDtcList[11].sAdviceDes = "冷却液温度传感器高电压或开路";
		m_TotalDtcList[12].nDtc = 0x120;
		m_TotalDtcList[12].sDtcName = "节气门传感器线路故障";
		m_TotalDtcList[12].sDtcDes = "节气门传感器线路故障";
		m_TotalDtcList[12].sAdviceDes = "节气门传感器线路故障";
		m_TotalDtcList[13].nDtc = 0x121;
		m_TotalDtcList[13].sDtcName = "节气门传感器信号不合理";
		m_TotalDtcList[13].sDtcDes = "节气门传感器信号不合理";
		m_TotalDtcList[13].sAdviceDes = "节气门传感器信号不合理";
		m_TotalDtcList[14].nDtc = 0x122;
		m_TotalDtcList[14].sDtcName = "节气门传感器低电压或开路";
		m_TotalDtcList[14].sDtcDes = "节气门传感器低电压或开路";
		m_TotalDtcList[14].sAdviceDes = "节气门传感器低电压或开路";
		m_TotalDtcList[15].nDtc = 0x123;
		m_TotalDtcList[15].sDtcName = "节气门传感器电压太高或对5V短路";
		m_TotalDtcList[15].sDtcDes = "节气门传感器电压太高或对5V短路";
		m_TotalDtcList[15].sAdviceDes = "节气门传感器电压太高或对5V短路";
		m_TotalDtcList[16].nDtc = 0x130;
		m_TotalDtcList[16].sDtcName = "前氧传感器信号不良";
		m_TotalDtcList[16].sDtcDes = "前氧传感器信号不良";
		m_TotalDtcList[16].sAdviceDes = "前氧传感器信号不良";
		m_TotalDtcList[17].nDtc = 0x131;
		m_TotalDtcList[17].sDtcName = "前氧传感器线路电压太低或短路";
		m_TotalDtcList[17].sDtcDes = "前氧传感器线路电压太低或短路";
		m_TotalDtcList[17].sAdviceDes = "前氧传感器线路电压太低或短路";
		m_TotalDtcList[18].nDtc = 0x132;
		m_TotalDtcList[18].sDtcName = "前氧传感器线路电压太高";
		m_TotalDtcList[18].sDtcDes = "前氧传感器线路电压太高";
		m_TotalDtcList[18].sAdviceDes = "前氧传感器线路电压太高";
		m_TotalDtcList[19].nDtc = 0x133;
		m_TotalDtcList[19].sDtcName = "前氧传感器反应慢";
		m_TotalDtcList[19].sDtcDes = "前氧传感器反应慢";
		m_TotalDtcList[19].sAdviceDes = "前氧传感器反应慢";
		m_TotalDtcList[20].nDtc = 0x134;
		m_TotalDtcList[20].sDtcName = "前氧传感器线路开路";
		m_TotalDtcList[20].sDtcDes = "前氧传感器线路开路";
		m_TotalDtcList[20].sAdviceDes = "前氧传感器线路开路";
		m_TotalDtcList[21].nDtc = 0x135;
		m_TotalDtcList[21].sDtcName = "前氧传感器的加热线路故障";
		m_TotalDtcList[21].sDtcDes = "前氧传感器的加热线路故障";
		m_TotalDtcList[21].sAdviceDes = "前氧传感器的加热线路故障";
		m_TotalDtcList[22].nDtc = 0x136;
		m_TotalDtcList[22].sDtcName = "后氧传感器信号不良";
		m_TotalDtcList[22].sDtcDes = "后氧传感器信号不良";
		m_TotalDtcList[22].sAdviceDes = "后氧传感器信号不良";
		m_TotalDtcList[23].nDtc = 0x137;
		m_TotalDtcList[23].sDtcName = "后氧传感器电压低";
		m_TotalDtcList[23].sDtcDes = "后氧传感器电压低";
		m_TotalDtcList[23].sAdviceDes = "后氧传感器电压低";
		m_TotalDtcList[24].nDtc = 0x138;
		m_TotalDtcList[24].sDtcName = "后氧传感器电压高";
		m_TotalDtcList[24].sDtcDes = "后氧传感器电压高";
		m_TotalDtcList[24].sAdviceDes = "后氧传感器电压高";
		m_TotalDtcList[25].nDtc = 0x140;
		m_TotalDtcList[25].sDtcName = "后氧传感器线路开路故障";
		m_TotalDtcList[25].sDtcDes = "后氧传感器线路开路故障";
		m_TotalDtcList[25].sAdviceDes = "后氧传感器线路开路故障";
		m_TotalDtcList[26].nDtc = 0x141;
		m_TotalDtcList[26].sDtcName = "后氧传感器的加热线路故障";
		m_TotalDtcList[26].sDtcDes = "后氧传感器的加热线路故障";
		m_TotalDtcList[26].sAdviceDes = "后氧传感器的加热线路故障";
		m_TotalDtcList[27].nDtc = 0x170;
		m_TotalDtcList[27].sDtcName = "燃料修正(混合比)不良";
		m_TotalDtcList[27].sDtcDes = "燃料修正(混合比)不良";
		m_TotalDtcList[27].sAdviceDes = "燃料修正(混合比)不良";
		m_TotalDtcList[28].nDtc = 0x171;
		m_TotalDtcList[28].sDtcName = "混合比太稀";
		m_TotalDtcList[28].sDtcDes = "混合比太稀";
		m_TotalDtcList[28].sAdviceDes = "混合比太稀";
		m_TotalDtcList[29].nDtc = 0x172;
		m_TotalDtcList[29].sDtcName = "混合比太浓";
		m_TotalDtcList[29].sDtcDes = "混合比太浓";
		m_TotalDtcList[29].sAdviceDes = "混合比太浓";
		m_TotalDtcList[30].nDtc = 0x201;
		m_TotalDtcList[30].sDtcName = "第1缸喷油器控制线路失效";
		m_TotalDtcList[30].sDtcDes = "第1缸喷油器控制线路失效";
		m_TotalDtcList[30].sAdviceDes = "第1缸喷油器控制线路失效";
		m_TotalDtcList[31].nDtc = 0x202;
		m_TotalDtcList[31].sDtcName = "第2缸喷油器控制线路失效";
		m_TotalDtcList[31].sDtcDes = "第2缸喷油器控制线路失效";
		m_TotalDtcList[31].sAdviceDes = "第2缸喷油器控制线路失效";
		m_TotalDtcList[32].nDtc = 0x203;
		m_TotalDtcList[32].sDtcName = "第3缸喷油器控制线路失效";
		m_TotalDtcList[32].sDtcDes = "第3缸喷油器控制线路失效";
		m_TotalDtcList[32].sAdviceDes = "第3缸喷油器控制线路失效";
		m_TotalDtcList[33].nDtc = 0x204;
		m_TotalDtcList[33].sDtcName = "第4缸喷油器控制线路失效";
		m_TotalDtcList[33].sDtcDes = "第4缸喷油器控制线路失效";
		m_TotalDtcList[33].sAdviceDes = "第4缸喷油器控制线路失效";
		m_TotalDtcList[34].nDtc = 0x230;
		m_TotalDtcList[34].sDtcName = "燃油泵控制线路失效";
		m_TotalDtcList[34].sDtcDes = "燃油泵控制线路失效";
		m_TotalDtcList[34].sAdviceDes = "燃油泵控制线路失效";
		m_TotalDtcList[35].nDtc = 0x300;
		m_TotalDtcList[35].sDtcName = "发动机失火";
		m_TotalDtcList[35].sDtcDes = "发动机失火";
		m_TotalDtcList[35].sAdviceDes = "发动机失火";
		m_TotalDtcList[36].nDtc = 0x301;
		m_TotalDtcList[36].sDtcName = "发动机1缸失火";
		m_TotalDtcList[36].sDtcDes = "发动机1缸失火";
		m_TotalDtcList[36].sAdviceDes = "发动机1缸失火";
		m_TotalDtcList[37].nDtc = 0x302;
		m_TotalDtcList[37].sDtcName = "发动机2缸失火";
		m_TotalDtcList[37].sDtcDes = "发动机2缸失火";
		m_TotalDtcList[37].sAdviceDes = "发动机2缸失火";
		m_TotalDtcList[38].nDtc = 0x303;
		m_TotalDtcList[38].sDtcName = "发动机3缸失火";
		m_TotalDtcList[38].sDtcDes = "发动机3缸失火";
		m_TotalDtcList[38].sAdviceDes = "发动机3缸失火";
		m_TotalDtcList[39].nDtc = 0x304;
		m_TotalDtcList[39].sDtcName = "发动机4缸失火";
		m_TotalDtcList[39].sDtcDes = "发动机4缸失火";
		m_TotalDtcList[39].sAdviceDes = "发动机4缸失火";
		m_TotalDtcList[40].nDtc = 0x325;
		m_TotalDtcList[40].sDtcName = "爆震传感器线路故障";
		m_TotalDtcList[40].sDtcDes = "爆震传感器线路故障";
		m_TotalDtcList[40].sAdviceDes = "爆震传感器线路故障";
		m_TotalDtcList[41].nDtc = 0x335;
		m_TotalDtcList[41].sDtcName = "曲轴58X传感器线路失效(无信号)";
		m_TotalDtcList[41].sDtcDes = "曲轴58X传感器线路失效(无信号)";
		m_TotalDtcList[41].sAdviceDes = "曲轴58X传感器线路失效(无信号)";
		m_TotalDtcList[42].nDtc = 0x336;
		m_TotalDtcList[42].sDtcName = "曲轴58X传感器信号不正确";
		m_TotalDtcList[42].sDtcDes = "曲轴58X传感器信号不正确";
		m_TotalDtcList[42].sAdviceDes = "曲轴58X传感器信号不正确";
		m_TotalDtcList[43].nDtc = 0x340;
		m_TotalDtcList[43].sDtcName = "凸轮轴传感器线路失效(无信号)";
		m_TotalDtcList[43].sDtcDes = "凸轮轴传感器线路失效(无信号)";
		m_TotalDtcList[43].sAdviceDes = "凸轮轴传感器线路失效(无信号)";
		m_TotalDtcList[44].nDtc = 0x341;
		m_TotalDtcList[44].sDtcName = "凸轮轴传感器线路信号不正确";
		m_TotalDtcList[44].sDtcDes = "凸轮轴传感器线路信号不正确";
		m_TotalDtcList[44].sAdviceDes = "凸轮轴传感器线路信号不正确";
		m_TotalDtcList[45].nDtc = 0x351;
		m_TotalDtcList[45].sDtcName = "点火线圈A组一次/二次线路失效";
		m_TotalDtcList[45].sDtcDes = "点火线圈A组一次/二次线路失效";
		m_TotalDtcList[45].sAdviceDes = "点火线圈A组一次/二次线路失效";
		m_TotalDtcList[46].nDtc = 0x352;
		m_TotalDtcList[46].sDtcName = "点火线圈B组一次/二次线路失效";
		m_TotalDtcList[46].sDtcDes = "点火线圈B组一次/二次线路失效";
		m_TotalDtcList[46].sAdviceDes = "点火线圈B组一次/二次线路失效";
		m_TotalDtcList[47].nDtc = 0x353;
		m_TotalDtcList[47].sDtcName = "点火线圈C组一次/二次线路失效";
		m_TotalDtcList[47].sDtcDes = "点火线圈C组一次/二次线路失效";
		m_TotalDtcList[47].sAdviceDes = "点火线圈C组一次/二次线路失效";
		m_TotalDtcList[48].nDtc = 0x354;
		m_TotalDtcList[48].sDtcName = "点火线圈D组一次/二次线路失效";
		m_TotalDtcList[48].sDtcDes = "点火线圈D组一次/二次线路失效";
		m_TotalDtcList[48].sAdviceDes = "点火线圈D组一次/二次线路失效";
		m_TotalDtcList[49].nDtc = 0x420;
		m_TotalDtcList[49].sDtcName = "三元催化剂净化效率太低";
		m_TotalDtcList[49].sDtcDes = "三元催化剂净化效率太低";
		m_TotalDtcList[49].sAdviceDes = "三元催化剂净化效率太低";
		m_TotalDtcList[50].nDtc = 0x443;
		m_TotalDtcList[50].sDtcName = "碳罐电磁阀控制线路失效";
		m_TotalDtcList[50].sDtcDes = "碳罐电磁阀控制线路失效";
		m_TotalDtcList[50].sAdviceDes = "碳罐电磁阀控制线路失效";
		m_TotalDtcList[51].nDtc = 0x480;
		m_TotalDtcList[51].sDtcName = "低速冷却风扇控制线路故障";
		m_TotalDtcList[51].sDtcDes = "低速冷却风扇控制线路故障";
		m_TotalDtcList[51].sAdviceDes = "低速冷却风扇控制线路故障";
		m_TotalDtcList[52].nDtc = 0x482;
		m_TotalDtcList[52].sDtcName = "高速冷却风扇控制线路故障";
		m_TotalDtcList[52].sDtcDes = "高速冷却风扇控制线路故障";
		m_TotalDtcList[52].sAdviceDes = "高速冷却风扇控制线路故障";
		m_TotalDtcList[53].nDtc = 0x500;
		m_TotalDtcList[53].sDtcName = "车速传器线路故障";
		m_TotalDtcList[53].sDtcDes = "车速传器线路故障";
		m_TotalDtcList[53].sAdviceDes = "车速传器线路故障";
		m_TotalDtcList[54].nDtc = 0x502;
		m_TotalDtcList[54].sDtcName = "转速输出线路故障";
		m_TotalDtcList[54].sDtcDes = "转速输出线路故障";
		m_TotalDtcList[54].sAdviceDes = "转速输出线路故障";
		m_TotalDtcList[55].nDtc = 0x505;
		m_TotalDtcList[55].sDtcName = "怠速控制系统线路故障";
		m_TotalDtcList[55].sDtcDes = "怠速控制系统线路故障";
		m_TotalDtcList[55].sAdviceDes = "怠速控制系统线路故障";
		m_TotalDtcList[56].nDtc = 0x506;
		m_TotalDtcList[56].sDtcName = "怠速低于目标怠速";
		m_TotalDtcList[56].sDtcDes = "怠速低于目标怠速";
		m_TotalDtcList[56].sAdviceDes = "怠速低于目标怠速";
		m_TotalDtcList[57].nDtc = 0x507;
		m_TotalDtcList[57].sDtcName = "怠速高于目标怠速";
		m_TotalDtcList[57].sDtcDes = "怠速高于目标怠速";
		m_TotalDtcList[57].sAdviceDes = "怠速高于目标怠速";
		m_TotalDtcList[58].nDtc = 0x560;
		m_TotalDtcList[58].sDtcName = "系统电压过低";
		m_TotalDtcList[58].sDtcDes = "系统电压过低";
		m_TotalDtcList[58].sAdviceDes = "系统电压过低";
		m_TotalDtcList[59].nDtc = 0x562;
		m_TotalDtcList[59].sDtcName = "系统电压过高";
		m_TotalDtcList[59].sDtcDes = "系统电压过高";
		m_TotalDtcList[59].sAdviceDes = "系统电压过高";
		// The table is not in code order: index 59 holds 0x562 and index 60 holds 0x537. Finding a
		// code therefore means scanning the whole table, not a search that assumes sorted codes.
		m_TotalDtcList[60].nDtc = 0x537;
		m_TotalDtcList[60].sDtcName = "空调温度传感器低电压或对地短路";
		m_TotalDtcList[60].sDtcDes = "空调温度传感器低电压或对地短路";
		m_TotalDtcList[60].sAdviceDes = "空调温度传感器低电压或对地短路";
		m_TotalDtcList[61].nDtc = 0x538;
		m_TotalDtcList[61].sDtcName = "空调温度传感器高电压或开路";
		m_TotalDtcList[61].sDtcDes = "空调温度传感器高电压或开路";
		m_TotalDtcList[61].sAdviceDes = "空调温度传感器高电压或开路";
		m_TotalDtcList[62].nDtc = 0x645;
		m_TotalDtcList[62].sDtcName = "A/C压缩机继电器控制线路故障";
		m_TotalDtcList[62].sDtcDes = "A/C压缩机继电器控制线路故障";
		m_TotalDtcList[62].sAdviceDes = "A/C压缩机继电器控制线路故障";
		m_TotalDtcList[63].nDtc = 0x650;
		m_TotalDtcList[63].sDtcName = "故障指示灯线路失效";
		m_TotalDtcList[63].sDtcDes = "故障指示灯线路失效";
		m_TotalDtcList[63].sAdviceDes = "故障指示灯线路失效";
		m_TotalDtcList[64].nDtc = 0x1100;
		m_TotalDtcList[64].sDtcName = "CNG钢瓶压力传感器线路故障";
		m_TotalDtcList[64].sDtcDes = "CNG钢瓶压力传感器线路故障";
		m_TotalDtcList[64].sAdviceDes = "CNG钢瓶压力传感器线路故障";
		m_TotalDtcList[65].nDtc = 0x1101;
		m_TotalDtcList[65].sDtcName = "CNG钢瓶压力传感器信号不合理";
		m_TotalDtcList[65].sDtcDes = "CNG钢瓶压力传感器信号不合理";
		m_TotalDtcList[65].sAdviceDes = "CNG钢瓶压力传感器信号不合理";
		m_TotalDtcList[66].nDtc = 0x1102;
		m_TotalDtcList[66].sDtcName = "CNG钢瓶压力传感器低电压或开路";
		m_TotalDtcList[66].sDtcDes = "CNG钢瓶压力传感器低电压或开路";
		m_TotalDtcList[66].sAdviceDes = "CNG钢瓶压力传感器低电压或开路";
		m_TotalDtcList[67].nDtc = 0x1103;
		m_TotalDtcList[67].sDtcName = "CNG钢瓶压力传感器高电压或对5V短路";
		m_TotalDtcList[67].sDtcDes = "CNG钢瓶压力传感器高电压或对5V短路";
		m_TotalDtcList[67].sAdviceDes = "CNG钢瓶压力传感器高电压或对5V短路";
		m_TotalDtcList[68].nDtc = 0x1107;
		m_TotalDtcList[68].sDtcName = "CNG气轨压力传感器线路低电压或开路";
		m_TotalDtcList[68].sDtcDes = "CNG气轨压力传感器线路低电压或开路";
		m_TotalDtcList[68].sAdviceDes = "CNG气轨压力传感器线路低电压或开路";
		m_TotalDtcList[69].nDtc = 0x1108;
		m_TotalDtcList[69].sDtcName = "CNG气轨压力传感器线路高电压或对5V短路";
		m_TotalDtcList[69].sDtcDes = "CNG气轨压力传感器线路高电压或对5V短路";
		m_TotalDtcList[69].sAdviceDes = "CNG气轨压力传感器线路高电压或对5V短路";
		m_TotalDtcList[70].nDtc = 0x1112;
		m_TotalDtcList[70].sDtcName = "CNG温度传感器低电压或对地短路";
		m_TotalDtcList[70].sDtcDes = "CNG温度传感器低电压或对地短路";
		m_TotalDtcList[70].sAdviceDes = "CNG温度传感器低电压或对地短路";
		m_TotalDtcList[71].nDtc = 0x1113;
		m_TotalDtcList[71].sDtcName = "CNG温度传感器高电压或开路";
		m_TotalDtcList[71].sDtcDes = "CNG温度传感器高电压或开路";
		m_TotalDtcList[71].sAdviceDes = "CNG温度传感器高电压或开路";
		m_TotalDtcList[72].nDtc = 0x1117;
		m_TotalDtcList[72].sDtcName = "减压阀水温传感器低电压或对地短路";
		m_TotalDtcList[72].sDtcDes = "减压阀水温传感器低电压或对地短路";
		m_TotalDtcList[72].sAdviceDes = "减压阀水温传感器低电压或对地短路";
		m_TotalDtcList[73].nDtc = 0x1118;
		m_TotalDtcList[73].sDtcName = "减压阀水温传感器高电压或开路";
		m_TotalDtcList[73].sDtcDes = "减压阀水温传感器高电压或开路";
		m_TotalDtcList[73].sAdviceDes = "减压阀水温传感器高电压或开路";
		m_TotalDtcList[74].nDtc = 0x1119;
		m_TotalDtcList[74].sDtcName = "CNG泄露报警";
		m_TotalDtcList[74].sDtcDes = "CNG泄露报警";
		m_TotalDtcList[74].sAdviceDes = "CNG泄露报警";
		m_TotalDtcList[75].nDtc = 0x1201;
		m_TotalDtcList[75].sDtcName = "第一缸喷气阀线路故障";
		m_TotalDtcList[75].sDtcDes = "第一缸喷气阀线路故障";
		m_TotalDtcList[75].sAdviceDes = "第一缸喷气阀线路故障";
		m_TotalDtcList[76].nDtc = 0x1202;
		m_TotalDtcList[76].sDtcName = "第二缸喷气阀线路故障";
		m_TotalDtcList[76].sDtcDes = "第二缸喷气阀线路故障";
		m_TotalDtcList[76].sAdviceDes = "第二缸喷气阀线路故障";
		m_TotalDtcList[77].nDtc = 0x1203;
		m_TotalDtcList[77].sDtcName = "第三缸喷气阀线路故障";
		m_TotalDtcList[77].sDtcDes = "第三缸喷气阀线路故障";
		m_TotalDtcList[77].sAdviceDes = "第三缸喷气阀线路故障";
		m_TotalDtcList[78].nDtc = 0x1204;
		m_TotalDtcList[78].sDtcName = "第四缸喷气阀线路故障";
		m_TotalDtcList[78].sDtcDes = "第四缸喷气阀线路故障";
		m_TotalDtcList[78].sAdviceDes = "第四缸喷气阀线路故障";
		m_TotalDtcList[79].nDtc = 0x1230;
		m_TotalDtcList[79].sDtcName = "减压阀电磁阀线路故障";
		m_TotalDtcList[79].sDtcDes = "减压阀电磁阀线路故障";
		m_TotalDtcList[79].sAdviceDes = "减压阀电磁阀线路故障";
		// A two-digit code sits here among four-digit ones. Since codes are compared as plain
		// ints, 0x10 matches reply bytes 0x00 0x10.
		m_TotalDtcList[80].nDtc = 0x10;
		m_TotalDtcList[80].sDtcName = "VVT阀控制线路故障";
		m_TotalDtcList[80].sDtcDes = "VVT阀控制线路故障";
		m_TotalDtcList[80].sAdviceDes = "VVT阀控制线路故障";
		m_TotalDtcList[81].nDtc = 0x12;
		m_TotalDtcList[81].sDtcName = "VVT位置不合理故障";
		m_TotalDtcList[81].sDtcDes = "VVT位置不合理故障";
		m_TotalDtcList[81].sAdviceDes = "VVT位置不合理故障";
		m_TotalDtcList[82].nDtc = 0x2106;
		m_TotalDtcList[82].sDtcName = "ETC驱动故障";
		m_TotalDtcList[82].sDtcDes = "ETC驱动故障";
		m_TotalDtcList[82].sAdviceDes = "ETC驱动故障";
		m_TotalDtcList[83].nDtc = 0x2107;
		m_TotalDtcList[83].sDtcName = "ETC响应慢";
		m_TotalDtcList[83].sDtcDes = "ETC响应慢";
		m_TotalDtcList[83].sAdviceDes = "ETC响应慢";
		m_TotalDtcList[84].nDtc = 0x2108;
		m_TotalDtcList[84].sDtcName = "ETC复位故障";
		m_TotalDtcList[84].sDtcDes = "ETC复位故障";
		m_TotalDtcList[84].sAdviceDes = "ETC复位故障";
		m_TotalDtcList[85].nDtc = 0x2115;
		m_TotalDtcList[85].sDtcName = "油门踏板线路故障";
		m_TotalDtcList[85].sDtcDes = "油门踏板线路故障";
		m_TotalDtcList[85].sAdviceDes = "油门踏板线路故障";
		m_TotalDtcList[86].nDtc = 0x2116;
		m_TotalDtcList[86].sDtcName = "油门踏板信号不合理";
		m_TotalDtcList[86].sDtcDes = "油门踏板信号不合理";
		m_TotalDtcList[86].sAdviceDes = "油门踏板信号不合理";
		m_TotalDtcList[87].nDtc = 0x2117;
		m_TotalDtcList[87].sDtcName = "加速踏板电压过低";
		m_TotalDtcList[87].sDtcDes = "加速踏板电压过低";
		m_TotalDtcList[87].sAdviceDes = "加速踏板电压过低";
		m_TotalDtcList[88].nDtc = 0x2118;
		m_TotalDtcList[88].sDtcName = "加速踏板电压过高";
		m_TotalDtcList[88].sDtcDes = "加速踏板电压过高";
		m_TotalDtcList[88].sAdviceDes = "加速踏板电压过高";
		m_TotalDtcList[89].nDtc = 0x2125;
		m_TotalDtcList[89].sDtcName = "增压压力传感器线路故障";
		m_TotalDtcList[89].sDtcDes = "增压压力传感器线路故障";
		m_TotalDtcList[89].sAdviceDes = "增压压力传感器线路故障";
		m_TotalDtcList[90].nDtc = 0x2126;
		m_TotalDtcList[90].sDtcName = "增压压力传感器信号不合理";
		m_TotalDtcList[90].sDtcDes = "增压压力传感器信号不合理";
		m_TotalDtcList[90].sAdviceDes = "增压压力传感器信号不合理";
		m_TotalDtcList[91].nDtc = 0x2127;
		m_TotalDtcList[91].sDtcName = "增压压力传感器线路低电压或开路";
		m_TotalDtcList[91].sDtcDes = "增压压力传感器线路低电压或开路";
		m_TotalDtcList[91].sAdviceDes = "增压压力传感器线路低电压或开路";
		m_TotalDtcList[92].nDtc = 0x2128;
		m_TotalDtcList[92].sDtcName = "增压压力传感器线路电压太高或对5V短路";
		m_TotalDtcList[92].sDtcDes = "增压压力传感器线路电压太高或对5V短路";
		m_TotalDtcList[92].sAdviceDes = "增压压力传感器线路电压太高或对5V短路";
		m_TotalDtcList[93].nDtc = 0x2130;
		m_TotalDtcList[93].sDtcName = "大气压力传感器线路故障";
		m_TotalDtcList[93].sDtcDes = "大气压力传感器线路故障";
		m_TotalDtcList[93].sAdviceDes = "大气压力传感器线路故障";
		m_TotalDtcList[94].nDtc = 0x2131;
		m_TotalDtcList[94].sDtcName = "大气压力传感器信号不合理";
		m_TotalDtcList[94].sDtcDes = "大气压力传感器信号不合理";
		m_TotalDtcList[94].sAdviceDes = "大气压力传感器信号不合理";
		m_TotalDtcList[95].nDtc = 0x2132;
		m_TotalDtcList[95].sDtcName = "大气压力传感器线路低电压或开路";
		m_TotalDtcList[95].sDtcDes = "大气压力传感器线路低电压或开路";
		m_TotalDtcList[95].sAdviceDes = "大气压力传感器线路低电压或开路";
		m_TotalDtcList[96].nDtc = 0x2133;
		m_TotalDtcList[96].sDtcName = "大气压力传感器线路电压太高或对5V短路";
		m_TotalDtcList[96].sDtcDes = "大气压力传感器线路电压太高或对5V短路";
		m_TotalDtcList[96].sAdviceDes = "大气压力传感器线路电压太高或对5V短路";
		m_TotalDtcList[97].nDtc = 0x2150;
		m_TotalDtcList[97].sDtcName = "废弃控制阀线路故障";
		m_TotalDtcList[97].sDtcDes = "废弃控制阀线路故障";
		m_TotalDtcList[97].sAdviceDes = "废弃控制阀线路故障";
		// Again out of order: 0x2135 follows 0x2150 at index 97.
		m_TotalDtcList[98].nDtc = 0x2135;
		m_TotalDtcList[98].sDtcName = "增压温度传感器线路故障";
		m_TotalDtcList[98].sDtcDes = "增压温度传感器线路故障";
		m_TotalDtcList[98].sAdviceDes = "增压温度传感器线路故障";
		m_TotalDtcList[99].nDtc = 0x2136;
		m_TotalDtcList[99].sDtcName = "增压温度传感器信号不合理";
		m_TotalDtcList[99].sDtcDes = "增压温度传感器信号不合理";
		m_TotalDtcList[99].sAdviceDes = "增压温度传感器信号不合理";
		m_TotalDtcList[100].nDtc = 0x2137;
		m_TotalDtcList[100].sDtcName = "增压温度传感器线路对5V电压或开路";
		m_TotalDtcList[100].sDtcDes = "增压温度传感器线路对5V电压或开路";
		m_TotalDtcList[100].sAdviceDes = "增压温度传感器线路对5V电压或开路";
		m_TotalDtcList[101].nDtc = 0x2138;
		m_TotalDtcList[101].sDtcName = "增压温度传感器线路电压太低或对地短路";
		m_TotalDtcList[101].sDtcDes = "增压温度传感器线路电压太低或对地短路";
		m_TotalDtcList[101].sAdviceDes = "增压温度传感器线路电压太低或对地短路";
	}

	@Override
	public boolean InitServcie() {
		return false;
	}

	@Override
	public boolean ExitService() {
		return false;
	}

	@Override
	public List<Map<String, Object>> ReadEcuId() {
		return null;
	}

	@Override
	public List<CDtc> ReadDtc() {
		return null;
	}

	@Override
	public List<String> ReadDataTitle() {
		return null;
	}

	@Override
	public List<String> ReadData() {
		return null;
	}

	@Override
	public String ReadEcuCode() {
		return null;
	}

	@Override
	public String ReadEcuRunningTime() {
		return null;
	}

	@Override
	public boolean ClearDtc() {
		return false;
	}

	@Override
	public void Exit() {
	}

}
