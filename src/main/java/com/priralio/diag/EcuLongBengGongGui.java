/*
 * Reads identity data, live engine values and fault codes from one engine ECU over a CAN line, and
 * clears its fault codes, through a VCI diagnostic service. InitServcie first rebuilds the fixed
 * lookup tables, then runs the stop, mode, start and open steps, and sets m_bInitSuccess only if
 * all of the last three succeed. Each read then sends a one- or two-byte request (0x09 for ID,
 * 0x01 for live data, 0x03 for codes, 0x04 for clear). It accepts a reply only when the reply's
 * first byte equals the request byte plus 0x40, and turns the payload into display text using the
 * tables. All requests share the ucTxData/ucRxData buffers, and the public methods that reach the
 * bus are synchronized. ExitService closes the bus and clears the flag, and Exit drops the
 * Bluetooth link.
 */
package com.priralio.diag;

import android.util.Log;

import com.priralio.bluetooth.CanLineConfig;
import com.priralio.bluetooth.VciComServiceObj;
import com.priralio.bluetooth.VciDiagProtocolService;
import com.priralio.bluetooth.VciInterger;
import com.priralio.tools.CMainControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance holds the bus service, the shared buffers, the init flag and the tables, so each
 * ECU session needs its own InitServcie before any read.
 */
public class EcuLongBengGongGui implements Ecu {
	/**
	 * Log tag for the init and exit steps; the Diag_ helpers log under their own method names
	 * instead.
	 */
	public static final String TAG = "DiagService";
	/**
	 * Gate for all bus traffic. It becomes true only when SetWorkingMode, StartKwpService and
	 * OpenCANBus all return 0, and ExitService clears it before closing anything. Each method that
	 * sends a request checks it first.
	 */
	private boolean m_bInitSuccess = false;

	/**
	 * Request buffer shared by the four Diag_ helpers. Each helper writes only the leading bytes
	 * it sends, then compares the reply against ucTxData[0], so no other request may run between
	 * its send and its receive.
	 */
	public byte[] ucTxData = new byte[1024];
	/**
	 * Reply buffer filled by GetCanDiagData. The helpers bound the reported reply length by this
	 * array's 1024 size before copying out of it.
	 */
	public byte[] ucRxData = new byte[1024];
	/**
	 * ECU identity entries in display order. Slots stay null until InitSetDiagData runs. Using the
	 * static final size here, ahead of its declaration, is legal because it is a compile-time
	 * constant.
	 */
	public CDiagEcuIdSignal[] m_RxEcuIdList = new CDiagEcuIdSignal[nEcuIdListSize];
	/**
	 * Live-data signals in display order. ReadData and ReadDataTitle both walk every slot, so each
	 * slot must be filled by InitSetDiagData.
	 */
	public CDiagMntSignal[] m_RxMntSigList = new CDiagMntSignal[nMntSigListSize];
	/**
	 * Lookup table from numeric fault code to name and advice text, searched by ReadDtc.
	 */
	private CDtc[] m_TotalDtcList = new CDtc[nDtcListSize];
	public CDtc[] m_RxDtcList = new CDtc[nDtcListSize];

	// public data
	public static final int nEcuIdListSize = 18;
	/**
	 * ReadData returns exactly this many strings on a full pass, and ReadDataTitle returns the
	 * same count, so the two lists line up index by index.
	 */
	public static final int nMntSigListSize = 22;
	/**
	 * Sizes both DTC arrays and bounds the search in ReadDtc. Slots 0 to 79 are all assigned in
	 * InitSetDiagData.
	 */
	public static final int nDtcListSize = 80;

	/**
	 * Created in InitServcie, so ExitService needs InitServcie to have run first; Exit checks it
	 * for null before disconnecting.
	 */
	VciDiagProtocolService diagService = null;

	/**
	 * Brings the link up step by step, logging each result, and returns true only if the bus
	 * opened. A false result leaves every read returning its empty or error form.
	 */
	@Override
	public boolean InitServcie() {
		boolean bRet = false;

		// Each call builds a new service object around the shared gVciComSer connection and
		// replaces any earlier one.
		diagService = new VciDiagProtocolService(VciComServiceObj.gVciComSer);
		// The tables are rebuilt before any bus step, so titles and lookups exist even if a later
		// step fails.
		InitSetDiagData();

		// The result of this first stop is only logged; initialisation goes on whether it returns
		// 0 or not.
		if (diagService.StopKwpService() == 0) {
			Log.i(TAG, "StopKwpService Success.");
		} else {
			Log.e(TAG, "StopKwpService Error.");
		}
		// From here each step runs only when the one before returned 0, so the first failure ends
		// the chain with bRet and m_bInitSuccess still false.
		if (diagService.SetWorkingMode((byte) 2) == 0) {
			Log.i(TAG, "SetWorkingMode Success.");
			VciInterger diagBuffIndex = new VciInterger();
			if (diagService.StartKwpService((byte) 0, 1490743569, 1490686449,
					diagBuffIndex, (byte) 0, (byte) 0) == 0) {
				Log.i(TAG, "StartKwpService Success.");
				// Only baud_0 and bt_0 are set here; the other CanLineConfig fields keep the
				// values its constructor gives them.
				CanLineConfig linecfg = new CanLineConfig();
				linecfg.baud_0 = (short) 0x81F4;
				linecfg.bt_0 = 0;
				if (diagService.OpenCANBus(linecfg) == 0) {
					Log.i(TAG, "OpenCANBus Success.");
					// Both results are set together, and only on this path, which is reached only
					// when all three nested calls returned 0.
					bRet = true;
					m_bInitSuccess = true;
				} else {
					Log.e(TAG, "OpenCANBus Error.");
				}
			} else {
				Log.e(TAG, "StartKwpService Error");
			}
		} else {
			Log.e(TAG, "SetWorkingMode Error.");
		}

		return bRet;
	}

	/**
	 * Shuts the session down in the reverse order of InitServcie: the CAN bus is closed first,
	 * then the protocol service is stopped.
	 */
	@Override
	public boolean ExitService() {
		// Cleared before any bus call, so reads that start later return empty or error results
		// without sending anything.
		m_bInitSuccess = false;

		if (diagService.CloseCANBus() == 0) {
			Log.i(TAG, "CloseCANBus 成功");
		} else {
			Log.e(TAG, "CloseCANBus 错误");
		}

		if (diagService.StopKwpService() == 0) {
			Log.i(TAG, "StopKwpService 成功");
		} else {
			Log.e(TAG, "StopKwpService 错误");
		}
		// Returns true whatever the close and stop calls returned; their failures appear only in
		// the log.
		return true;
	}

	/**
	 * Produces one map per identity entry, in table order. Each map has a "title" key holding the
	 * entry name and a "context" key holding the content plus unit. Before init it returns an
	 * empty list.
	 */
	@Override
	public synchronized List<Map<String, Object>> ReadEcuId() {
		List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();

		if (m_bInitSuccess) {
			// One payload buffer and length holder are reused for all 18 requests. Diag_ReadEcuID
			// refuses any payload longer than these 255 bytes.
			byte[] pData = new byte[255];
			VciInterger nLen = new VciInterger();
			for (int i = 0; i < nEcuIdListSize; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				// A failed request still yields a row, showing "--" followed by the unit, and the
				// "--" is also stored back into the table entry.
				if (Diag_ReadEcuID((byte) m_RxEcuIdList[i].nLID, pData, nLen) == false) {
					m_RxEcuIdList[i].sContent = "--";
					map.put("title", m_RxEcuIdList[i].sName);
					map.put("context", m_RxEcuIdList[i].sContent
							+ m_RxEcuIdList[i].sUnit);
					mlist.add(map);
				} else {
					// sContent is emptied before appending, so text from an earlier call does not
					// carry over.
					m_RxEcuIdList[i].sContent = "";
					// Type 1 turns each payload byte into one character; all 18 table entries use
					// this type.
					if (1 == m_RxEcuIdList[i].nDataType)// 字符串
					{
						for (int j = 0; j < nLen.getData(); j++)
							m_RxEcuIdList[i].sContent += (char) pData[j];
					} else // 数值
					{
						// Any other type prints each byte as two decimal digits, so the bytes 3
						// and 12 give "0312".
						for (int j = 0; j < nLen.getData(); j++)
							m_RxEcuIdList[i].sContent += String.format("%02d",
									pData[j]);
					}
					// Success and failure rows use the same two keys, so callers can show both
					// without telling them apart.
					map.put("title", m_RxEcuIdList[i].sName);
					map.put("context", m_RxEcuIdList[i].sContent
							+ m_RxEcuIdList[i].sUnit);
					mlist.add(map);
				}
			}
		}
		return mlist;
	}

	/**
	 * Returns one string per signal in table order, or an empty list before init. It returns null
	 * if the read flag is cleared part way through, so callers must handle null as well as empty.
	 */
	@Override
	public synchronized List<String> ReadData() {
		List<String> mlist = new ArrayList<String>();

		if (m_bInitSuccess) {
			VciInterger nRxByteLen = new VciInterger();
			byte[] ucDataArr = new byte[255];
			String sValue;
			for (int i = 0; i < nMntSigListSize; i++) {
				// The flag is checked before every signal. When it is false, the strings gathered
				// so far are dropped and null is returned.
				if (!CMainControl.isReadData) {
					return null;
				}

				if (Diag_ReadEcuData((byte) m_RxMntSigList[i].nLid, ucDataArr,
						nRxByteLen)) {
					// The payload is read as one unsigned big-endian number over however many
					// bytes came back. The bytes 0x1F 0x40 give 0x1F*256 + 0x40 = 8000; with the
					// engine speed factor of 0.25 that shows as 2000.0.
					int nRawValue = 0;
					// big-endian, bytes taken as unsigned
					for (int j = 0; j < nRxByteLen.getData(); j++) {
						nRawValue += (ucDataArr[j] & 0xFF) << ((nRxByteLen.getData() - j - 1) * 8);
					}
					// Only data type 4 takes the lookup branch. Every signal in the table uses
					// type 0, so all 22 go through the linear formula below.
					if (4 == m_RxMntSigList[i].SubSigList[0].nDataType) // 枚举类型
					{
						// A lookup result of null is replaced by the fixed unknown-state text
						// rather than leaving the value empty.
						sValue = m_RxMntSigList[i].SubSigList[0].enumValue
								.get(nRawValue);
						if (null == sValue) {
							sValue = "未知状态";
						}
					} else {
						// value = raw * factor + offset. The coolant temperature byte 0x82 (130)
						// gives 130 * 1.0 - 40.0 = 90.0.
						double dbValue = nRawValue
								* m_RxMntSigList[i].SubSigList[0].dbLinearFactor
								+ m_RxMntSigList[i].SubSigList[0].dbLinearOffset;
						// One decimal place is kept whatever the factor, so a factor of 0.001
						// loses the last two digits.
						sValue = String.format("%.1f", dbValue); // 注意精度
					}
					// Value and unit are joined by two spaces, for example "90.0  ℃".
					mlist.add(sValue
							+ "  "
							+ m_RxMntSigList[i].SubSigList[0].sUnit);
				} else {
					// A failed request keeps its slot as "--", so the list stays aligned with
					// ReadDataTitle.
					mlist.add("--");
				}
			}
		}
		return mlist;
	}

	/**
	 * The && stops before any request is sent when the session is not initialised, and false is
	 * returned.
	 */
	@Override
	public synchronized boolean ClearDtc() {
		return m_bInitSuccess && Diag_ClearDTC();
	}

	/**
	 * Always returns a list. On failure it holds a single entry whose name and description give
	 * the reason. When the ECU reports no codes it is empty, and otherwise it holds one entry per
	 * reported code in reply order.
	 */
	@Override
	public synchronized List<CDtc> ReadDtc() {
		List<CDtc> list = new ArrayList<CDtc>();

		boolean bFind;
		// Sized to 255 so that Diag_ReadDTC's count check against this length can accept any count
		// it parses.
		int tmpDTCArr[] = new int[255];
		VciInterger nDTCCntRef = new VciInterger();

		// Not initialised: one error entry is returned and nothing is sent.
		if (!m_bInitSuccess) {
			CDtc dtc = new CDtc();
			dtc.sDtcName = "读取错误";
			dtc.sDtcDes = "ECU未初始化";
			list.add(dtc);
		} else {
			// A failed or rejected reply gives a single read-error entry instead of a partial
			// list.
			if (Diag_ReadDTC(tmpDTCArr, nDTCCntRef) == false) {
				CDtc dtc = new CDtc();
				dtc.sDtcName = "读取错误";
				dtc.sDtcDes = "读取DTC服务错误";
				list.add(dtc);
			} else {
				// A reply with a count of 0 skips the loop and leaves the list empty.
				for (int i = 0; i < nDTCCntRef.getData(); i++) {
					bFind = false;
					CDtc dtc = new CDtc();
					int j;
					// Linear scan over all 80 entries, where the first match wins. nDtcListSize
					// must stay equal to the number of filled table entries.
					for (j = 0; j < nDtcListSize; j++) {
						// Codes are compared as plain ints, so only the exact 16-bit value matches
						// a table entry.
						if (tmpDTCArr[i] == m_TotalDtcList[j].nDtc) {
							bFind = true;
							break;
						}
					}
					if (bFind) {
						dtc.sDtcName = m_TotalDtcList[j].sDtcName;
						// The description is replaced by the formatted code rather than copied
						// from the table; for example 0x118 becomes "P0118".
						dtc.sDtcDes = String.format("P%04X",
								m_TotalDtcList[j].nDtc);
						dtc.sAdviceDes = m_TotalDtcList[j].sAdviceDes;
					} else {
						dtc.sDtcName = "未知故障";
						dtc.sDtcDes = String.format("P%04X", tmpDTCArr[i]);
						dtc.sAdviceDes = "--";
					}
					list.add(dtc);
				}
			}
		}

		return list;
	}

	/**
	 * Returns the 22 signal names in the same order ReadData returns values. It sends nothing and
	 * does not check the init flag, but the table entries exist only after InitServcie has run.
	 */
	@Override
	public List<String> ReadDataTitle() {
		List<String> list = new ArrayList<String>();

		for (int i = 0; i < nMntSigListSize; i++) {
			// Only the first sub-signal is used, matching ReadData, and each entry sets its
			// sub-signal count to 1.
			list.add(m_RxMntSigList[i].SubSigList[0].sName);
		}
		return list;
	}

	/**
	 * Disconnects the Bluetooth device only if InitServcie has ever created diagService. It
	 * neither closes the bus nor clears m_bInitSuccess; ExitService does that.
	 */
	@Override
	public void Exit() {
		if (diagService != null) {
			VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
		}
	}

	/**
	 * Returns a fixed not-supported text without any bus traffic.
	 */
	@Override
	public String ReadEcuRunningTime() {
		return "此ECU不支持";
	}

	/**
	 * Returns the same fixed not-supported text as ReadEcuRunningTime, with no request sent.
	 */
	@Override
	public String ReadEcuCode() {
		return "此ECU不支持";
	}

	/**
	 * Sends request 0x09 with one ID byte and copies the reply payload after its first three bytes
	 * into pData, setting nLen to the payload length. It returns false on a send error, a receive
	 * error, or a rejected reply.
	 */
	private boolean Diag_ReadEcuID(byte ucID, byte[] pData, VciInterger nLen) {
		boolean bRet = false;
		if (m_bInitSuccess) {
			ucTxData[0] = 0x09;
			ucTxData[1] = ucID;
			// The length argument 2 limits the request to the service byte and the ID, whatever is
			// left later in ucTxData.
			if (diagService.SendCanDiagData((byte) 0, (byte) 0, ucTxData, 2) != 0) {
				Log.v("Diag_ReadEcuID", "SendCanDiagData Error.");
			} else {
				VciInterger rxSize = new VciInterger();
				// The 2000 argument is the wait limit passed to GetCanDiagData. Any nonzero return
				// leaves bRet false.
				if (diagService.GetCanDiagData((byte) 0, (byte) 0, ucRxData,
						rxSize, 2000) != 0) {
					Log.v("Diag_ReadEcuID", "GetCanDiagData Error.");
				} else {
					int nRxLen = rxSize.getData();
					// A reply is accepted only if it starts with 0x49 (0x09 + 0x40), has at least
					// three bytes, fits the receive buffer, and its payload fits pData.
					if (ucRxData[0] == ucTxData[0] + 0x40 && nRxLen >= 3
							&& nRxLen <= ucRxData.length
							&& nRxLen - 3 <= pData.length) {
						// With rxSize 10, nLen becomes 7 and reply bytes 3 to 9 are copied.
						nLen.setData(nRxLen - 3);
						System.arraycopy(ucRxData, 3, pData, 0, nLen.getData());
						bRet = true;
					} else {
						Log.v("Diag_ReadEcuID", "Unknow response.");
					}
				}
			}
		}

		return bRet;
	}

	/**
	 * Same exchange as Diag_ReadEcuID with service 0x01, but the payload starts after two reply
	 * bytes instead of three.
	 */
	private boolean Diag_ReadEcuData(byte ucID, byte[] pData, VciInterger nLen) {
		boolean bRet = false;
		if (m_bInitSuccess) {
			ucTxData[0] = 0x01;
			ucTxData[1] = ucID;
			if (diagService.SendCanDiagData((byte) 0, (byte) 0, ucTxData, 2) != 0) {
				Log.v("Diag_ReadEcuData", "SendCanDiagData Error.");
			} else {
				VciInterger rxSize = new VciInterger();
				if (diagService.GetCanDiagData((byte) 0, (byte) 0, ucRxData,
						rxSize, 2000) != 0) {
					Log.v("Diag_ReadEcuData", "GetCanDiagData Error.");
				} else {
					int nRxLen = rxSize.getData();
					// A reply is accepted only if its first byte is 0x41 and its length passes the
					// same bounds, adjusted for the two-byte header.
					if (ucRxData[0] == ucTxData[0] + 0x40 && nRxLen >= 2
							&& nRxLen <= ucRxData.length
							&& nRxLen - 2 <= pData.length) {
						// The reply 0x41, x, 0x1F, 0x40 with length 4 gives nLen 2 and the payload
						// 0x1F 0x40.
						nLen.setData(nRxLen - 2);
						System.arraycopy(ucRxData, 2, pData, 0, nLen.getData());
						bRet = true;
					} else {
						Log.v("Diag_ReadEcuData", "Unknow response.");
					}
				}
			}
		}
		return bRet;
	}

	/**
	 * Sends the single byte 0x03 and unpacks a reply laid out as service byte, count byte, then
	 * two bytes per code. It returns the count through nCnt and the codes in nDTCArr.
	 */
	private boolean Diag_ReadDTC(int[] nDTCArr, VciInterger nCnt) {
		boolean bRet = false;
		if (m_bInitSuccess) {
			ucTxData[0] = 0x03;
			// Length 1 sends just the service byte; this request has no parameter.
			if (diagService.SendCanDiagData((byte) 0, (byte) 0, ucTxData, 1) != 0) {
				Log.v("Diag_ReadDTC", "SendCanDiagData Error.");
			} else {
				VciInterger rxSize = new VciInterger();
				if (diagService.GetCanDiagData((byte) 0, (byte) 0, ucRxData,
						rxSize, 2000) != 0) {
					Log.v("Diag_ReadDTC", "GetCanDiagData Error.");
				} else {
					int nRxLen = rxSize.getData();
					// The count is read before the reply is validated, and is only trusted once
					// the check below has passed.
					int nDtcCnt = ucRxData[1];
					// The count must fit nDTCArr, and the 2 + 2*count bytes it implies must lie
					// within both the received length and the buffer. A reply of 0x43 0x00 passes
					// with zero codes.
					if (ucRxData[0] == ucTxData[0] + 0x40 && nRxLen >= 2
							&& nDtcCnt <= nDTCArr.length
							&& nDtcCnt * 2 + 2 <= nRxLen
							&& nDtcCnt * 2 + 2 <= ucRxData.length) {
						nCnt.setData(nDtcCnt);
						for (int i = 0; i < nCnt.getData(); i++) {
							// Each code is high byte * 256 + low byte. The reply 43 02 01 18 16 01
							// with length 6 gives 0x0118 and 0x1601, which ReadDtc matches to
							// table entries 13 and 0.
							nDTCArr[i] = (ucRxData[i * 2 + 2] & 0xFF) * 256
									+ (ucRxData[i * 2 + 3] & 0xFF);
						}
						bRet = true;
					} else {
						Log.v("Diag_ReadDTC", "Unknow response.");
					}
				}
			}
		}
		return bRet;
	}

	/**
	 * Sends the single byte 0x04 and reports success when a reply arrives with the expected first
	 * byte; no payload is read.
	 */
	private boolean Diag_ClearDTC() {
		boolean bRet = false;
		if (m_bInitSuccess) {
			ucTxData[0] = 0x04;
			if (diagService.SendCanDiagData((byte) 0, (byte) 0, ucTxData, 1) != 0) {
				Log.v("Diag_ClearDTC", "SendCanDiagData Error.");
			} else {
				VciInterger rxSize = new VciInterger();
				if (diagService.GetCanDiagData((byte) 0, (byte) 0, ucRxData,
						rxSize, 2000) != 0) {
					Log.v("Diag_ClearDTC", "GetCanDiagData Error.");
				} else {
					// Only the first reply byte is checked against 0x44; the received length is
					// not examined.
					if (ucRxData[0] == ucTxData[0] + 0x40) {
						bRet = true;
					} else {
						Log.v("Diag_ClearDTC", "Unknow response.");
					}
				}
			}
		}
		return bRet;
	}

	/**
	 * Creates every table entry before filling it. The ECU ID list fills exactly 18 slots and the
	 * signal list exactly 22. Adding an entry means raising the matching constant.
	 */
	private void InitSetDiagData() {
		// Every call allocates fresh objects for all four tables, so any content from an earlier
		// session, such as sContent, is discarded.
		int i;
		for (i = 0; i < nEcuIdListSize; i++) {
			m_RxEcuIdList[i] = new CDiagEcuIdSignal();
		}

		for (i = 0; i < nMntSigListSize; i++) {
			m_RxMntSigList[i] = new CDiagMntSignal();
		}

		for (i = 0; i < nDtcListSize; i++) {
			m_TotalDtcList[i] = new CDtc();
			m_RxDtcList[i] = new CDtc();
		}

		// nIndex walks the table slots; maxIndex selects the sub-signal and stays 0 throughout.
		int nIndex = 0;
		int maxIndex = 0;
		// //////////////////////////////////////////////////////////////////
		// Init EcuID
		m_RxEcuIdList[nIndex].sName = "ECU生产厂商名称";
		// nLID is cast to a byte when ReadEcuId sends it, so IDs must stay within 0x00 to 0xFF.
		m_RxEcuIdList[nIndex].nLID = 0x0F;
		m_RxEcuIdList[nIndex].sContent = "";
		m_RxEcuIdList[nIndex].sUnit = "";
		// Type 1 sends ReadEcuId down its character path; every ID entry below uses the same type.
		m_RxEcuIdList[nIndex].nDataType = 1;// 1--字符串型；2--数值型
		// ReadEcuId does not read nBitLen or nBitOffset; it shows the whole payload.
		m_RxEcuIdList[nIndex].nBitLen = 0;// 默认值
		m_RxEcuIdList[nIndex].nBitOffset = 0;

		nIndex++;
		m_RxEcuIdList[nIndex].sName = "ECU硬件公告型号";
		m_RxEcuIdList[nIndex].nLID = 0x10;
		m_RxEcuIdList[nIndex].sContent = "";
		m_RxEcuIdList[nIndex].sUnit = "";
		m_RxEcuIdList[nIndex].nDataType = 1;// 1--字符串型；2--数值型
		m_RxEcuIdList[nIndex].nBitLen = 0;// 默认值
		m_RxEcuIdList[nIndex].nBitOffset = 0;

		nIndex++;
		m_RxEcuIdList[nIndex].sName = "ECU软件公告型号";
		m_RxEcuIdList[nIndex].nLID = 0x11;
		m_RxEcuIdList[nIndex].sContent = "";
		m_RxEcuIdList[nIndex].sUnit = "";
		m_RxEcuIdList[nIndex].nDataType = 1;// 1--字符串型；2--数值型
		m_RxEcuIdList[nIndex].nBitLen = 0;// 默认值
		m_RxEcuIdList[nIndex].nBitOffset = 0;

		nIndex++;
		m_RxEcuIdList[nIndex].sName = "ECU硬件序列号";
		m_RxEcuIdList[nIndex].nLID = 0x12;
		m_RxEcuIdList[nIndex].sContent = "";
		m_RxEcuIdList[nIndex].sUnit = "";
		m_RxEcuIdList[nIndex].nDataType = 1;// 1--字符串型；2--数值型
		m_RxEcuIdList[nIndex].nBitLen = 0;// 默认值
		m_RxEcuIdList[nIndex].nBitOffset = 0;

		nIndex++;
		m_RxEcuIdList[nIndex].sName = "整车生产商代号";
		m_RxEcuIdList[nIndex].nLID = 0x13;
		m_RxEcuIdList[nIndex].sContent = "";
		m_RxEcuIdList[nIndex].sUnit = "";
		m_RxEcuIdList[nIndex].nDataType = 1;// 1--字符串型；2--数值型
		m_RxEcuIdList[nIndex].nBitLen = 0;// 默认值
		m_RxEcuIdList[nIndex].nBitOffset = 0;

		nIndex++;
		m_RxEcuIdList[nIndex].sName = "整车型号";
		m_RxEcuIdList[nIndex].nLID = 0x14;
		m_RxEcuIdList[nIndex].sContent = "";
		m_RxEcuIdList[nIndex].sUnit = "";
		m_RxEcuIdList[nIndex].nDataType = 1;// 1--字符串型；2--数值型
		m_RxEcuIdList[nIndex].nBitLen = 0;// 默认值
		m_RxEcuIdList[nIndex].nBitOffset = 0;

		nIndex++;
		m_RxEcuIdList[nIndex].sName = "整车标定数据型号";
		m_RxEcuIdList[nIndex].nLID = 0x15;
		m_RxEcuIdList[nIndex].sContent = "";
		m_RxEcuIdList[nIndex].sUnit = "";
		m_RxEcuIdList[nIndex].nDataType = 1;// 1--字符串型；2--数值型
		m_RxEcuIdList[nIndex].nBitLen = 0;// 默认值
		m_RxEcuIdList[nIndex].nBitOffset = 0;

		nIndex++;
		m_RxEcuIdList[nIndex].sName = "整车标定数据版本号";
		m_RxEcuIdList[nIndex].nLID = 0x16;
		m_RxEcuIdList[nIndex].sContent = "";
		m_RxEcuIdList[nIndex].sUnit = "";
		m_RxEcuIdList[nIndex].nDataType = 1;// 1--字符串型；2--数值型
		m_RxEcuIdList[nIndex].nBitLen = 0;// 默认值
		m_RxEcuIdList[nIndex].nBitOffset = 0;

		nIndex++;
		m_RxEcuIdList[nIndex].sName = "整车流水序列号EIN";
		// The list order sets the display order, not ID order, so 0x02 sits between 0x16 and 0x0C.
		m_RxEcuIdList[nIndex].nLID = 0x02;
		m_RxEcuIdList[nIndex].sContent = "";
		m_RxEcuIdList[nIndex].sUnit = "";
		m_RxEcuIdList[nIndex].nDataType = 1;// 1--字符串型；2--数值型
		m_RxEcuIdList[nIndex].nBitLen = 0;// 默认值
		m_RxEcuIdList[nIndex].nBitOffset = 0;

		nIndex++;
		m_RxEcuIdList[nIndex].sName = "发动机厂商代号";
		m_RxEcuIdList[nIndex].nLID = 0x0C;
		m_RxEcuIdList[nIndex].sContent = "";
		m_RxEcuIdList[nIndex].sUnit = "";
		m_RxEcuIdList[nIndex].nDataType = 1;// 1--字符串型；2--数值型
		m_RxEcuIdList[nIndex].nBitLen = 0;// 默认值
		m_RxEcuIdList[nIndex].nBitOffset = 0;

		nIndex++;
		m_RxEcuIdList[nIndex].sName = "发动机型号";
		m_RxEcuIdList[nIndex].nLID = 0x0D;
		m_RxEcuIdList[nIndex].sContent = "";
		m_RxEcuIdList[nIndex].sUnit = "";
		m_RxEcuIdList[nIndex].nDataType = 1;// 1--字符串型；2--数值型
		m_RxEcuIdList[nIndex].nBitLen = 0;// 默认值
		m_RxEcuIdList[nIndex].nBitOffset = 0;

		nIndex++;
		m_RxEcuIdList[nIndex].sName = "发动机标定数据型号";
		m_RxEcuIdList[nIndex].nLID = 0x17;
		m_RxEcuIdList[nIndex].sContent = "";
		m_RxEcuIdList[nIndex].sUnit = "";
		m_RxEcuIdList[nIndex].nDataType = 1;// 1--字符串型；2--数值型
		m_RxEcuIdList[nIndex].nBitLen = 0;// 默认值
		m_RxEcuIdList[nIndex].nBitOffset = 0;

		nIndex++;
		m_RxEcuIdList[nIndex].sName = "发动机标定数据版本号";
		m_RxEcuIdList[nIndex].nLID = 0x18;
		m_RxEcuIdList[nIndex].sContent = "";
		m_RxEcuIdList[nIndex].sUnit = "";
		m_RxEcuIdList[nIndex].nDataType = 1;// 1--字符串型；2--数值型
		m_RxEcuIdList[nIndex].nBitLen = 0;// 默认值
		m_RxEcuIdList[nIndex].nBitOffset = 0;

		nIndex++;
		m_RxEcuIdList[nIndex].sName = "发动机流水序列号EIN";
		m_RxEcuIdList[nIndex].nLID = 0x24;
		m_RxEcuIdList[nIndex].sContent = "";
		m_RxEcuIdList[nIndex].sUnit = "";
		m_RxEcuIdList[nIndex].nDataType = 1;// 1--字符串型；2--数值型
		m_RxEcuIdList[nIndex].nBitLen = 0;// 默认值
		m_RxEcuIdList[nIndex].nBitOffset = 0;

		nIndex++;
		m_RxEcuIdList[nIndex].sName = "OBD生产厂商名称";
		m_RxEcuIdList[nIndex].nLID = 0x19;
		m_RxEcuIdList[nIndex].sContent = "";
		m_RxEcuIdList[nIndex].sUnit = "";
		m_RxEcuIdList[nIndex].nDataType = 1;// 1--字符串型；2--数值型
		m_RxEcuIdList[nIndex].nBitLen = 0;// 默认值
		m_RxEcuIdList[nIndex].nBitOffset = 0;

		nIndex++;
		m_RxEcuIdList[nIndex].sName = "OBD标定数据型号";
		m_RxEcuIdList[nIndex].nLID = 0x1b;
		m_RxEcuIdList[nIndex].sContent = "";
		m_RxEcuIdList[nIndex].sUnit = "";
		m_RxEcuIdList[nIndex].nDataType = 1;// 1--字符串型；2--数值型
		m_RxEcuIdList[nIndex].nBitLen = 0;// 默认值
		m_RxEcuIdList[nIndex].nBitOffset = 0;

		nIndex++;
		m_RxEcuIdList[nIndex].sName = "OBD标定数据版本号";
		m_RxEcuIdList[nIndex].nLID = 0x1c;
		m_RxEcuIdList[nIndex].sContent = "";
		m_RxEcuIdList[nIndex].sUnit = "";
		m_RxEcuIdList[nIndex].nDataType = 1;// 1--字符串型；2--数值型
		m_RxEcuIdList[nIndex].nBitLen = 0;// 默认值
		m_RxEcuIdList[nIndex].nBitOffset = 0;

		nIndex++;
		// nIndex reaches 17 here, the last of the 18 slots, so another entry needs nEcuIdListSize
		// raised first.
		m_RxEcuIdList[nIndex].sName = "OBD流水序列号";
		m_RxEcuIdList[nIndex].nLID = 0x1d;
		m_RxEcuIdList[nIndex].sContent = "";
		m_RxEcuIdList[nIndex].sUnit = "";
		m_RxEcuIdList[nIndex].nDataType = 1;// 1--字符串型；2--数值型
		m_RxEcuIdList[nIndex].nBitLen = 0;// 默认值
		m_RxEcuIdList[nIndex].nBitOffset = 0;

		// //////////////////////////////////////////////////////////////////
		// Init m_RxMntSigList
		nIndex = 0;
		// 01
		m_RxMntSigList[nIndex].nLid = 0x05;
		// Only SubSigList[0] is read by ReadData and ReadDataTitle, so a count above 1 would add
		// nothing to their output.
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "发动机水温";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "℃";
		// ReadData ignores bit offset and length and decodes every payload byte the ECU returns.
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 8;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 1.0;
		// A one-byte reading of 0 shows as -40.0 and 255 as 215.0.
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = -40.0;
		// Type 0 takes the linear formula in ReadData; only type 4 would use an enum lookup.
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举

		// 02
		nIndex++;
		m_RxMntSigList[nIndex].nLid = 0x61;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "发动机水温电阻原值";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "KΩ";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		// Raw 1000 (0x03E8) times 0.01 shows as 10.0 KΩ.
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 16;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 0.01;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = 0.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举

		// 03
		nIndex++;
		m_RxMntSigList[nIndex].nLid = 0x0B;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "发动机进气管增压压力";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "KPa";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 16;
		// Raw 1013 times 0.1 shows as 101.3 KPa.
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 0.1;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = 0.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举
		// 04
		nIndex++;
		m_RxMntSigList[nIndex].nLid = 0x62;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "增压后进气压力电压";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "V";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 16;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 0.01;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = 0.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举
		// 05
		nIndex++;
		m_RxMntSigList[nIndex].nLid = 0x0C;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "发动机转速";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "RPM";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 16;
		// At 0.25 per count, raw 3200 shows as 800.0 RPM.
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 0.25;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = 0.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举

		// 06
		nIndex++;
		m_RxMntSigList[nIndex].nLid = 0x0D;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "车速";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "Km/h";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		// One byte at factor 1.0, so the raw value is shown as is, for example 60.0 Km/h for 60.
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 8;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 1.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = 0.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举

		// 07
		nIndex++;
		m_RxMntSigList[nIndex].nLid = 0x0E;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "主喷喷油提前角";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "°";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 16;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 0.01;
		// Raw 6000 * 0.01 - 50.0 shows as 10.0°.
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = -50.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举

		// 08
		nIndex++;
		m_RxMntSigList[nIndex].nLid = 0x0F;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "发动机进气管进气温度";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "℃";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 8;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 1.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = -40.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举
		// 09
		nIndex++;
		m_RxMntSigList[nIndex].nLid = 0x10;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "空气流量";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "Kg/h";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 16;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 0.1;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = 0.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举
		// 10
		nIndex++;
		m_RxMntSigList[nIndex].nLid = 0x2C;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "EGR开度";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "mm";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 16;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 0.01;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = 0.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0; // 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举
		// 11
		nIndex++;
		m_RxMntSigList[nIndex].nLid = 0x33;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "大气压力";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "KPa";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 16;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 0.1;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = 0.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举
		// 12
		nIndex++;
		m_RxMntSigList[nIndex].nLid = 0x63;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "大气压力电压原始值";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "V";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 16;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 0.01;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = 0.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举
		// 13
		nIndex++;
		m_RxMntSigList[nIndex].nLid = 0x46;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "环境温度";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "℃";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 8;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 1.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = -40.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举
		// 14
		nIndex++;
		m_RxMntSigList[nIndex].nLid = 0x49;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "油门踏板开度";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "%";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 8;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 1.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = 0.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举
		// 15
		nIndex++;
		m_RxMntSigList[nIndex].nLid = 0x64;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "油门踏板1电压值";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "V";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 16;
		// Raw 4567 * 0.001 = 4.567, which the one-decimal format in ReadData shows as 4.6 V.
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 0.001;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = 0.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举
		// 16
		nIndex++;
		m_RxMntSigList[nIndex].nLid = 0x65;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "油门踏板2电压值";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "V";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 16;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 0.001;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = 0.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举

		// 17
		nIndex++;
		m_RxMntSigList[nIndex].nLid = 0x59;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "实际轨压";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "bar";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 16;
		// Factor 1.0 shows the 16-bit raw value directly, so raw 1600 shows as 1600.0 bar.
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 1.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = 0.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举
		// 18
		nIndex++;
		m_RxMntSigList[nIndex].nLid = 0x66;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "轨压电压原始值";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "V";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 16;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 0.01;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = 0.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举
		// 19
		nIndex++;
		m_RxMntSigList[nIndex].nLid = 0x67;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "目标轨压";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "bar";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 16;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 1.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = 0.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举
		// 20
		nIndex++;
		m_RxMntSigList[nIndex].nLid = 0x68;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "当前喷油量";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "mg/str";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 16;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 0.1;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = 0.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举
		// 21
		nIndex++;
		m_RxMntSigList[nIndex].nLid = 0x69;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "油量计量单元占空比";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "%";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 16;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 0.1;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = 0.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举
		// 22
		nIndex++;
		// nIndex reaches 21 here, the last of the 22 slots, so another signal needs
		// nMntSigListSize raised first.
		m_RxMntSigList[nIndex].nLid = 0x6A;
		m_RxMntSigList[nIndex].nSubSigCnt = 1;
		maxIndex = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sName = "蓄电池电压";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].sUnit = "V";
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitOffset = 0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nBitLength = 16;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearFactor = 0.1;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].dbLinearOffset = 0.0;
		m_RxMntSigList[nIndex].SubSigList[maxIndex].nDataType = 0;// 0=其他
																	// 1=状态
																	// 2=数值
																	// 3=版本号
																	// 4=枚举
		// /////////////////////////////////////////////////////////////////////
		// 初始化DTC
		for (i = 0; i < nDtcListSize; i++) {
			// Every slot starts at code 0. All 80 are then assigned below, so a reported code of 0
			// matches no entry and shows as unknown.
			m_TotalDtcList[i].nDtc = 0;
			m_RxDtcList[i].nDtc = 0;
		}
		// ReadDtc takes only nDtc, sDtcName and sAdviceDes from entries like this; it replaces
		// sDtcDes with the formatted code.
		m_TotalDtcList[0].nDtc = 0x1601;
		m_TotalDtcList[0].sDtcName = "ECU系统RAM自检故障";
		m_TotalDtcList[0].sDtcDes = "ECU系统RAM自检故障";
		m_TotalDtcList[0].sAdviceDes = "ECU系统RAM自检故障";

		m_TotalDtcList[1].nDtc = 0x1602;
		m_TotalDtcList[1].sDtcName = "ECU系统AD转换等待超时故障";
		m_TotalDtcList[1].sDtcDes = "ECU系统AD转换等待超时故障";
		m_TotalDtcList[1].sAdviceDes = "ECU系统AD转换等待超时故障";

		m_TotalDtcList[2].nDtc = 0x1603;
		m_TotalDtcList[2].sDtcName = "ECU系统MAP数据错误故障";
		m_TotalDtcList[2].sDtcDes = "ECU系统MAP数据错误故障";
		m_TotalDtcList[2].sAdviceDes = "ECU系统MAP数据错误故障";

		m_TotalDtcList[3].nDtc = 0x1604;
		m_TotalDtcList[3].sDtcName = "ECU系统程序逻辑故障";
		m_TotalDtcList[3].sDtcDes = "ECU系统程序逻辑故障";
		m_TotalDtcList[3].sAdviceDes = "ECU系统程序逻辑故障";

		// Entries need not be in numeric order, as 0x643 before 0x642 shows, because the lookup
		// scans the whole table.
		m_TotalDtcList[4].nDtc = 0x643;
		m_TotalDtcList[4].sDtcName = "传感器供电电源模块1电压信号高于上限";
		m_TotalDtcList[4].sDtcDes = "传感器供电电源模块1电压信号高于上限";
		m_TotalDtcList[4].sAdviceDes = "传感器供电电源模块1电压信号高于上限";

		m_TotalDtcList[5].nDtc = 0x642;
		m_TotalDtcList[5].sDtcName = "传感器供电电源模块1电压信号低于下限";
		m_TotalDtcList[5].sDtcDes = "传感器供电电源模块1电压信号低于下限";
		m_TotalDtcList[5].sAdviceDes = "传感器供电电源模块1电压信号低于下限";

		m_TotalDtcList[6].nDtc = 0x653;
		m_TotalDtcList[6].sDtcName = "传感器供电电源模块2电压信号高于上限";
		m_TotalDtcList[6].sDtcDes = "传感器供电电源模块2电压信号高于上限";
		m_TotalDtcList[6].sAdviceDes = "传感器供电电源模块2电压信号高于上限";

		m_TotalDtcList[7].nDtc = 0x652;
		m_TotalDtcList[7].sDtcName = "传感器供电电源模块2电压信号低于下限";
		m_TotalDtcList[7].sDtcDes = "传感器供电电源模块2电压信号低于下限";
		m_TotalDtcList[7].sAdviceDes = "传感器供电电源模块2电压信号低于下限";

		m_TotalDtcList[8].nDtc = 0x563;
		m_TotalDtcList[8].sDtcName = "蓄电池电压高于上限";
		m_TotalDtcList[8].sDtcDes = "蓄电池电压高于上限";
		m_TotalDtcList[8].sAdviceDes = "蓄电池电压高于上限";

		m_TotalDtcList[9].nDtc = 0x562;
		m_TotalDtcList[9].sDtcName = "蓄电池电压低于下限";
		m_TotalDtcList[9].sDtcDes = "蓄电池电压低于下限";
		m_TotalDtcList[9].sAdviceDes = "蓄电池电压低于下限";

		m_TotalDtcList[10].nDtc = 0x1663;
		m_TotalDtcList[10].sDtcName = "ECU升压电源电压信号高于上限";
		m_TotalDtcList[10].sDtcDes = "ECU升压电源电压信号高于上限";
		m_TotalDtcList[10].sAdviceDes = "ECU升压电源电压信号高于上限";

		m_TotalDtcList[11].nDtc = 0x1662;
		m_TotalDtcList[11].sDtcName = "ECU升压电源电压信号低于下限";
		m_TotalDtcList[11].sDtcDes = "ECU升压电源电压信号低于下限";
		m_TotalDtcList[11].sAdviceDes = "ECU升压电源电压信号低于下限";

		m_TotalDtcList[12].nDtc = 0x117;
		m_TotalDtcList[12].sDtcName = "水温传感器信号低于下限";
		m_TotalDtcList[12].sDtcDes = "水温传感器信号低于下限";
		m_TotalDtcList[12].sAdviceDes = "水温传感器信号低于下限";

		m_TotalDtcList[13].nDtc = 0x118;
		m_TotalDtcList[13].sDtcName = "水温传感器信号高于上限";
		m_TotalDtcList[13].sDtcDes = "水温传感器信号高于上限";
		m_TotalDtcList[13].sAdviceDes = "水温传感器信号高于上限";

		m_TotalDtcList[14].nDtc = 0x2228;
		m_TotalDtcList[14].sDtcName = "大气压力传感器电压信号低于下限";
		m_TotalDtcList[14].sDtcDes = "大气压力传感器电压信号低于下限";
		m_TotalDtcList[14].sAdviceDes = "大气压力传感器电压信号低于下限";

		m_TotalDtcList[15].nDtc = 0x2229;
		m_TotalDtcList[15].sDtcName = "大气压力传感器电压信号高于上限";
		m_TotalDtcList[15].sDtcDes = "大气压力传感器电压信号高于上限";
		m_TotalDtcList[15].sAdviceDes = "大气压力传感器电压信号高于上限";

		m_TotalDtcList[16].nDtc = 0x98;
		m_TotalDtcList[16].sDtcName = "进气温度电压信号高于上限";
		m_TotalDtcList[16].sDtcDes = "进气温度电压信号高于上限";
		m_TotalDtcList[16].sAdviceDes = "进气温度电压信号高于上限";

		m_TotalDtcList[17].nDtc = 0x97;
		m_TotalDtcList[17].sDtcName = "进气温度电压信号低于下限";
		m_TotalDtcList[17].sDtcDes = "进气温度电压信号低于下限";
		m_TotalDtcList[17].sAdviceDes = "进气温度电压信号低于下限";

		m_TotalDtcList[18].nDtc = 0x238;
		m_TotalDtcList[18].sDtcName = "增压压力传感器电压信号值高于上限";
		m_TotalDtcList[18].sDtcDes = "增压压力传感器电压信号值高于上限";
		m_TotalDtcList[18].sAdviceDes = "增压压力传感器电压信号值高于上限";

		m_TotalDtcList[19].nDtc = 0x237;
		m_TotalDtcList[19].sDtcName = "增压压力传感器电压信号值低于下限";
		m_TotalDtcList[19].sDtcDes = "增压压力传感器电压信号值低于下限";
		m_TotalDtcList[19].sAdviceDes = "增压压力传感器电压信号值低于下限";

		m_TotalDtcList[20].nDtc = 0x122;
		m_TotalDtcList[20].sDtcName = "油门踏板1电压信号高于上限";
		m_TotalDtcList[20].sDtcDes = "油门踏板1电压信号高于上限";
		m_TotalDtcList[20].sAdviceDes = "油门踏板1电压信号高于上限";

		m_TotalDtcList[21].nDtc = 0x123;
		m_TotalDtcList[21].sDtcName = "油门踏板1电压信号低于下限";
		m_TotalDtcList[21].sDtcDes = "油门踏板1电压信号低于下限";
		m_TotalDtcList[21].sAdviceDes = "油门踏板1电压信号低于下限";

		m_TotalDtcList[22].nDtc = 0x222;
		m_TotalDtcList[22].sDtcName = "油门踏板2电压信号高于上限";
		m_TotalDtcList[22].sDtcDes = "油门踏板2电压信号高于上限";
		m_TotalDtcList[22].sAdviceDes = "油门踏板2电压信号高于上限";

		m_TotalDtcList[23].nDtc = 0x223;
		m_TotalDtcList[23].sDtcName = "油门踏板2电压信号低于下限";
		m_TotalDtcList[23].sDtcDes = "油门踏板2电压信号低于下限";
		m_TotalDtcList[23].sAdviceDes = "油门踏板2电压信号低于下限";

		m_TotalDtcList[24].nDtc = 0x182;
		m_TotalDtcList[24].sDtcName = "燃油温度传感器电压信号低于下限";
		m_TotalDtcList[24].sDtcDes = "燃油温度传感器电压信号低于下限";
		m_TotalDtcList[24].sAdviceDes = "燃油温度传感器电压信号低于下限";

		m_TotalDtcList[25].nDtc = 0x183;
		m_TotalDtcList[25].sDtcName = "燃油温度传感器电压信号高于上限";
		m_TotalDtcList[25].sDtcDes = "燃油温度传感器电压信号高于上限";
		m_TotalDtcList[25].sAdviceDes = "燃油温度传感器电压信号高于上限";

		m_TotalDtcList[26].nDtc = 0x201;
		m_TotalDtcList[26].sDtcName = "1缸喷油器开路";
		m_TotalDtcList[26].sDtcDes = "1缸喷油器开路";
		m_TotalDtcList[26].sAdviceDes = "1缸喷油器开路";

		m_TotalDtcList[27].nDtc = 0x262;
		m_TotalDtcList[27].sDtcName = "1缸喷油器短路";
		m_TotalDtcList[27].sDtcDes = "1缸喷油器短路";
		m_TotalDtcList[27].sAdviceDes = "1缸喷油器短路";

		m_TotalDtcList[28].nDtc = 0x202;
		m_TotalDtcList[28].sDtcName = "2缸喷油器开路";
		m_TotalDtcList[28].sDtcDes = "2缸喷油器开路";
		m_TotalDtcList[28].sAdviceDes = "2缸喷油器开路";

		m_TotalDtcList[29].nDtc = 0x265;
		m_TotalDtcList[29].sDtcName = "2缸喷油器短路";
		m_TotalDtcList[29].sDtcDes = "2缸喷油器短路";
		m_TotalDtcList[29].sAdviceDes = "2缸喷油器短路";

		m_TotalDtcList[30].nDtc = 0x203;
		m_TotalDtcList[30].sDtcName = "3缸喷油器开路";
		m_TotalDtcList[30].sDtcDes = "3缸喷油器开路";
		m_TotalDtcList[30].sAdviceDes = "3缸喷油器开路";

		m_TotalDtcList[31].nDtc = 0x268;
		m_TotalDtcList[31].sDtcName = "3缸喷油器短路";
		m_TotalDtcList[31].sDtcDes = "3缸喷油器短路";
		m_TotalDtcList[31].sAdviceDes = "3缸喷油器短路";

		m_TotalDtcList[32].nDtc = 0x204;
		m_TotalDtcList[32].sDtcName = "4缸喷油器开路";
		m_TotalDtcList[32].sDtcDes = "4缸喷油器开路";
		m_TotalDtcList[32].sAdviceDes = "4缸喷油器开路";

		m_TotalDtcList[33].nDtc = 0x271;
		m_TotalDtcList[33].sDtcName = "4缸喷油器短路";
		m_TotalDtcList[33].sDtcDes = "4缸喷油器短路";
		m_TotalDtcList[33].sAdviceDes = "4缸喷油器短路";

		m_TotalDtcList[34].nDtc = 0x1201;
		m_TotalDtcList[34].sDtcName = "A组喷油重叠故障";
		m_TotalDtcList[34].sDtcDes = "A组喷油重叠故障";
		m_TotalDtcList[34].sAdviceDes = "A组喷油重叠故障";

		m_TotalDtcList[35].nDtc = 0x1203;
		m_TotalDtcList[35].sDtcName = "B组喷油重叠故障";
		m_TotalDtcList[35].sDtcDes = "B组喷油重叠故障";
		m_TotalDtcList[35].sAdviceDes = "B组喷油重叠故障";

		m_TotalDtcList[36].nDtc = 0x216;
		m_TotalDtcList[36].sDtcName = "喷射脉冲超限故障";
		m_TotalDtcList[36].sDtcDes = "喷射脉冲超限故障";
		m_TotalDtcList[36].sAdviceDes = "喷射脉冲超限故障";

		// Small codes are zero-padded when shown, so 0x87 appears as P0087.
		m_TotalDtcList[37].nDtc = 0x87;
		m_TotalDtcList[37].sDtcName = "轨压信号负偏差";
		m_TotalDtcList[37].sDtcDes = "轨压信号负偏差";
		m_TotalDtcList[37].sAdviceDes = "轨压信号负偏差";

		m_TotalDtcList[38].nDtc = 0x88;
		m_TotalDtcList[38].sDtcName = "轨压信号正偏差";
		m_TotalDtcList[38].sDtcDes = "轨压信号正偏差";
		m_TotalDtcList[38].sAdviceDes = "轨压信号正偏差";

		m_TotalDtcList[39].nDtc = 0x193;
		m_TotalDtcList[39].sDtcName = "轨压传感器电压信号高于上限";
		m_TotalDtcList[39].sDtcDes = "轨压传感器电压信号高于上限";
		m_TotalDtcList[39].sAdviceDes = "轨压传感器电压信号高于上限";

		m_TotalDtcList[40].nDtc = 0x192;
		m_TotalDtcList[40].sDtcName = "轨压传感器电压信号低于下限";
		m_TotalDtcList[40].sDtcDes = "轨压传感器电压信号低于下限";
		m_TotalDtcList[40].sAdviceDes = "轨压传感器电压信号低于下限";

		m_TotalDtcList[41].nDtc = 0x251;
		m_TotalDtcList[41].sDtcName = "油量计量单元开路";
		m_TotalDtcList[41].sDtcDes = "油量计量单元开路";
		m_TotalDtcList[41].sAdviceDes = "油量计量单元开路";

		m_TotalDtcList[42].nDtc = 0x253;
		m_TotalDtcList[42].sDtcName = "油量计量单元对地短路";
		m_TotalDtcList[42].sDtcDes = "油量计量单元对地短路";
		m_TotalDtcList[42].sAdviceDes = "油量计量单元对地短路";

		m_TotalDtcList[43].nDtc = 0x254;
		m_TotalDtcList[43].sDtcName = "油量计量单元对电源短路";
		m_TotalDtcList[43].sDtcDes = "油量计量单元对电源短路";
		m_TotalDtcList[43].sAdviceDes = "油量计量单元对电源短路";

		m_TotalDtcList[44].nDtc = 0x340;
		m_TotalDtcList[44].sDtcName = "凸轮轴传感器无信号";
		m_TotalDtcList[44].sDtcDes = "凸轮轴传感器无信号";
		m_TotalDtcList[44].sAdviceDes = "凸轮轴传感器无信号";

		m_TotalDtcList[45].nDtc = 0x341;
		m_TotalDtcList[45].sDtcName = "凸轮轴传感器信号故障";
		m_TotalDtcList[45].sDtcDes = "凸轮轴传感器信号故障";
		m_TotalDtcList[45].sAdviceDes = "凸轮轴传感器信号故障";

		m_TotalDtcList[46].nDtc = 0x335;
		m_TotalDtcList[46].sDtcName = "曲轴传感器无信号";
		m_TotalDtcList[46].sDtcDes = "曲轴传感器无信号";
		m_TotalDtcList[46].sAdviceDes = "曲轴传感器无信号";

		m_TotalDtcList[47].nDtc = 0x336;
		m_TotalDtcList[47].sDtcName = "曲轴传感器信号故障";
		m_TotalDtcList[47].sDtcDes = "曲轴传感器信号故障";
		m_TotalDtcList[47].sAdviceDes = "曲轴传感器信号故障";

		m_TotalDtcList[48].nDtc = 0x406;
		m_TotalDtcList[48].sDtcName = "EGR位置传感器电压信号高于上限";
		m_TotalDtcList[48].sDtcDes = "EGR位置传感器电压信号高于上限";
		m_TotalDtcList[48].sAdviceDes = "EGR位置传感器电压信号高于上限";

		m_TotalDtcList[49].nDtc = 0x405;
		m_TotalDtcList[49].sDtcName = "EGR位置传感器电压信号低于下限";
		m_TotalDtcList[49].sDtcDes = "EGR位置传感器电压信号低于下限";
		m_TotalDtcList[49].sAdviceDes = "EGR位置传感器电压信号低于下限";

		m_TotalDtcList[50].nDtc = 0x401;
		m_TotalDtcList[50].sDtcName = "再循环废气流量不足";
		m_TotalDtcList[50].sDtcDes = "再循环废气流量不足";
		m_TotalDtcList[50].sAdviceDes = "再循环废气流量不足";

		m_TotalDtcList[51].nDtc = 0x402;
		m_TotalDtcList[51].sDtcName = "再循环废气流量过大";
		m_TotalDtcList[51].sDtcDes = "再循环废气流量过大";
		m_TotalDtcList[51].sAdviceDes = "再循环废气流量过大";

		m_TotalDtcList[52].nDtc = 0x487;
		m_TotalDtcList[52].sDtcName = "EGR驱动电路开路";
		m_TotalDtcList[52].sDtcDes = "EGR驱动电路开路";
		m_TotalDtcList[52].sAdviceDes = "EGR驱动电路开路";

		m_TotalDtcList[53].nDtc = 0x489;
		m_TotalDtcList[53].sDtcName = "EGR驱动电路对地短路";
		m_TotalDtcList[53].sDtcDes = "EGR驱动电路对地短路";
		m_TotalDtcList[53].sAdviceDes = "EGR驱动电路对地短路";

		m_TotalDtcList[54].nDtc = 0x490;
		m_TotalDtcList[54].sDtcName = "EGR驱动电路对电源短路";
		m_TotalDtcList[54].sDtcDes = "EGR驱动电路对电源短路";
		m_TotalDtcList[54].sAdviceDes = "EGR驱动电路对电源短路";

		m_TotalDtcList[55].nDtc = 0x383;
		m_TotalDtcList[55].sDtcName = "预热塞继电器执行器对地短路";
		m_TotalDtcList[55].sDtcDes = "预热塞继电器执行器对地短路";
		m_TotalDtcList[55].sAdviceDes = "预热塞继电器执行器对地短路";

		m_TotalDtcList[56].nDtc = 0x384;
		m_TotalDtcList[56].sDtcName = "预热塞继电器执行器过载";
		m_TotalDtcList[56].sDtcDes = "预热塞继电器执行器过载";
		m_TotalDtcList[56].sAdviceDes = "预热塞继电器执行器过载";

		m_TotalDtcList[57].nDtc = 0x670;
		m_TotalDtcList[57].sDtcName = "预热塞继电器执行器开路";
		m_TotalDtcList[57].sDtcDes = "预热塞继电器执行器开路";
		m_TotalDtcList[57].sAdviceDes = "预热塞继电器执行器开路";

		m_TotalDtcList[58].nDtc = 0x1501;
		m_TotalDtcList[58].sDtcName = "远程油门踏板1传感器线路电压超上限";
		m_TotalDtcList[58].sDtcDes = "远程油门踏板1传感器线路电压超上限";
		m_TotalDtcList[58].sAdviceDes = "远程油门踏板1传感器线路电压超上限";

		m_TotalDtcList[59].nDtc = 0x1503;
		m_TotalDtcList[59].sDtcName = "远程油门踏板1传感器线路电压低于下限";
		m_TotalDtcList[59].sDtcDes = "远程油门踏板1传感器线路电压低于下限";
		m_TotalDtcList[59].sAdviceDes = "远程油门踏板1传感器线路电压低于下限";

		m_TotalDtcList[60].nDtc = 0x1502;
		m_TotalDtcList[60].sDtcName = "远程油门踏板2传感器线路电压超上限";
		m_TotalDtcList[60].sDtcDes = "远程油门踏板2传感器线路电压超上限";
		m_TotalDtcList[60].sAdviceDes = "远程油门踏板2传感器线路电压超上限";

		m_TotalDtcList[61].nDtc = 0x1504;
		m_TotalDtcList[61].sDtcName = "远程油门踏板2传感器线路电压低于下限";
		m_TotalDtcList[61].sDtcDes = "远程油门踏板2传感器线路电压低于下限";
		m_TotalDtcList[61].sAdviceDes = "远程油门踏板2传感器线路电压低于下限";

		m_TotalDtcList[62].nDtc = 0x2002;
		m_TotalDtcList[62].sDtcName = "DOC压差传感器信号值超上限";
		m_TotalDtcList[62].sDtcDes = "DOC压差传感器信号值超上限";
		m_TotalDtcList[62].sAdviceDes = "DOC压差传感器信号值超上限";

		m_TotalDtcList[63].nDtc = 0x2003;
		m_TotalDtcList[63].sDtcName = "DOC压差传感器信号值超下限";
		m_TotalDtcList[63].sDtcDes = "DOC压差传感器信号值超下限";
		m_TotalDtcList[63].sAdviceDes = "DOC压差传感器信号值超下限";

		// Hex letters pass through the uppercase format, so 0x160A appears as P160A.
		m_TotalDtcList[64].nDtc = 0x160A;
		m_TotalDtcList[64].sDtcName = "DOC压差传感器信号值非正常";
		m_TotalDtcList[64].sDtcDes = "DOC压差传感器信号值非正常";
		m_TotalDtcList[64].sAdviceDes = "DOC压差传感器信号值非正常";

		m_TotalDtcList[65].nDtc = 0x161A;
		m_TotalDtcList[65].sDtcName = "排气温度传感器1信号值超上限";
		m_TotalDtcList[65].sDtcDes = "排气温度传感器1信号值超上限";
		m_TotalDtcList[65].sAdviceDes = "排气温度传感器1信号值超上限";

		m_TotalDtcList[66].nDtc = 0x161C;
		m_TotalDtcList[66].sDtcName = "排气温度传感器1信号值超下限";
		m_TotalDtcList[66].sDtcDes = "排气温度传感器1信号值超下限";
		m_TotalDtcList[66].sAdviceDes = "排气温度传感器1信号值超下限";

		m_TotalDtcList[67].nDtc = 0x161B;
		m_TotalDtcList[67].sDtcName = "排气温度传感器2信号值超上限";
		m_TotalDtcList[67].sDtcDes = "排气温度传感器2信号值超上限";
		m_TotalDtcList[67].sAdviceDes = "排气温度传感器2信号值超上限";

		m_TotalDtcList[68].nDtc = 0x161D;
		m_TotalDtcList[68].sDtcName = "排气温度传感器2信号值超下限";
		m_TotalDtcList[68].sDtcDes = "排气温度传感器2信号值超下限";
		m_TotalDtcList[68].sAdviceDes = "排气温度传感器2信号值超下限";

		// 0x73 shows as P0073; the paired 0x72 entry follows directly.
		m_TotalDtcList[69].nDtc = 0x73;
		m_TotalDtcList[69].sDtcName = "环境温度传感器信号值超上限";
		m_TotalDtcList[69].sDtcDes = "环境温度传感器信号值超上限";
		m_TotalDtcList[69].sAdviceDes = "环境温度传感器信号值超上限";

		m_TotalDtcList[70].nDtc = 0x72;
		m_TotalDtcList[70].sDtcName = "环境温度传感器信号值超下限";
		m_TotalDtcList[70].sDtcDes = "环境温度传感器信号值超下限";
		m_TotalDtcList[70].sAdviceDes = "环境温度传感器信号值超下限";

		m_TotalDtcList[71].nDtc = 0x101;
		m_TotalDtcList[71].sDtcName = "HFM传感器信号值超上限";
		m_TotalDtcList[71].sDtcDes = "HFM传感器信号值超上限";
		m_TotalDtcList[71].sAdviceDes = "HFM传感器信号值超上限";

		m_TotalDtcList[72].nDtc = 0x104;
		m_TotalDtcList[72].sDtcName = "HFM传感器信号值超下限";
		m_TotalDtcList[72].sDtcDes = "HFM传感器信号值超下限";
		m_TotalDtcList[72].sAdviceDes = "HFM传感器信号值超下限";

		m_TotalDtcList[73].nDtc = 0x102;
		m_TotalDtcList[73].sDtcName = "HFM传感器信号值非正常";
		m_TotalDtcList[73].sDtcDes = "HFM传感器信号值非正常";
		m_TotalDtcList[73].sAdviceDes = "HFM传感器信号值非正常";

		m_TotalDtcList[74].nDtc = 0x2269;
		m_TotalDtcList[74].sDtcName = "油中含水";
		m_TotalDtcList[74].sDtcDes = "油中含水";
		m_TotalDtcList[74].sAdviceDes = "油中含水";

		m_TotalDtcList[75].nDtc = 0x1607;
		m_TotalDtcList[75].sDtcName = "转速传感器模式设置异常";
		m_TotalDtcList[75].sDtcDes = "转速传感器模式设置异常";
		m_TotalDtcList[75].sAdviceDes = "转速传感器模式设置异常";

		m_TotalDtcList[76].nDtc = 0x61C;
		m_TotalDtcList[76].sDtcName = "柴油机反转故障";
		m_TotalDtcList[76].sDtcDes = "柴油机反转故障";
		m_TotalDtcList[76].sAdviceDes = "柴油机反转故障";

		m_TotalDtcList[77].nDtc = 0x522;
		m_TotalDtcList[77].sDtcName = "机油压力传感器电压信号超下限故障";
		m_TotalDtcList[77].sDtcDes = "机油压力传感器电压信号超下限故障";
		m_TotalDtcList[77].sAdviceDes = "机油压力传感器电压信号超下限故障";

		m_TotalDtcList[78].nDtc = 0x523;
		m_TotalDtcList[78].sDtcName = "机油压力传感器电压信号超上限故障";
		m_TotalDtcList[78].sDtcDes = "机油压力传感器电压信号超上限故障";
		m_TotalDtcList[78].sAdviceDes = "机油压力传感器电压信号超上限故障";

		// Slot 79 is the last index nDtcListSize allows, so a new code needs the constant raised
		// before it is added.
		m_TotalDtcList[79].nDtc = 0x524;
		m_TotalDtcList[79].sDtcName = "机油压力低故障";
		m_TotalDtcList[79].sDtcDes = "机油压力低故障";
		m_TotalDtcList[79].sAdviceDes = "机油压力低故障";
	}
}
