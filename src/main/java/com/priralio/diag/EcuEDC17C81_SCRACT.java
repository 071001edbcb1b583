/*
 * Implements the Ecu operations for a vehicle whose two control units are reached one after the
 * other over a single VCI diagnostic link. InitServcie, ReadEcuId, ReadDtc, ReadData and ClearDtc
 * each open a session to the first unit, do their work, close it, pause 200 ms and then do the
 * same with the second unit, merging both results and tagging entries with "(C81)" or "(ACT)". The
 * two units take different request formats, so each has its own private request routines. Both
 * sets share the same diagService and the same transmit and receive buffers. Names, scaling
 * factors and trouble-code texts come from lookup tables that InitServcie fills only after both
 * units answer, so it must succeed before any read method or ReadDataTitle runs.
 */
package com.priralio.diag;

import android.os.SystemClock;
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

/*
 * Diagnostic logic for the EDC17C81 and SCRACT control units: service start and stop,
 * reading ECU identifiers, measured data and trouble codes, and clearing codes.
 */
public class EcuEDC17C81_SCRACT implements Ecu {
	/**
	 * Log tag for init, teardown and DTC messages; the identifier, data and handshake routines log
	 * under their own per-routine tags instead.
	 */
	public static final String TAG = "DiagService";
	
	/**
	 * ReadEcuId, ReadData and ReadDataTitle walk exactly this many slots, and ReadDtc scans this
	 * many DTC entries. Each count must therefore equal what InitSetDiagDataEDC17C81 fills; a slot
	 * left null would throw NullPointerException on first access.
	 */
	public static final int nEDC17C81EcuIdListSize = 7;
	public static final int nEDC17C81MntSigListSize = 68;
	public static final int nEDC17C81DtcListSize = 822;
	
	/**
	 * These match InitSetDiagDataSCRACT, which fills 9 identifier entries (0 to 8), 43 signal
	 * entries (0 to 42) and 70 DTC entries (0 to 69). Adding an entry there without raising the
	 * count leaves it unread. Raising a count without adding an entry leaves a slot holding only
	 * constructor defaults.
	 */
	public static final int nSCRACTEcuIdListSize = 9;
	public static final int nSCRACTMntSigListSize = 43;
	public static final int nSCRACTDtcListSize = 70;
	
	private boolean m_bInitSuccess = false;

	/**
	 * Sized well above any request here, since at most six bytes are ever written. The read
	 * routines compare the reported reply length against ucRxData.length and reject anything
	 * longer.
	 */
	public byte ucTxData[] = new byte[1024];
	public byte ucRxData[] = new byte[1024];

	/**
	 * Created once per instance over the global VciComServiceObj.gVciComSer, so every session,
	 * request and reply of both units passes through this one object. Exit disconnects that same
	 * global link.
	 */
	private VciDiagProtocolService diagService = 
			new VciDiagProtocolService(VciComServiceObj.gVciComSer);
	
	/**
	 * C81 tables. The identifier list supplies each LID, name, unit and data type, and it receives
	 * the decoded text in sContent on every ReadEcuId. The signal list supplies LIDs and scaling
	 * for ReadData. TotalDtcList is the lookup ReadDtc searches to name a code. The element
	 * objects come from InitSetDiagDataEDC17C81.
	 */
	public CDiagEcuIdSignal m_EDC17C81RxEcuIdList[] = new CDiagEcuIdSignal[nEDC17C81EcuIdListSize];
	public CDiagMntSignal 	m_EDC17C81RxMntSigList[] = new CDiagMntSignal[nEDC17C81MntSigListSize];
	private CDtc 			m_EDC17C81TotalDtcList[] = new CDtc[nEDC17C81DtcListSize];
	public CDtc 			m_EDC17C81RxDtcList[] = new CDtc[nEDC17C81DtcListSize];
	
	/**
	 * SCRACT tables with the same roles, populated entry by entry in InitSetDiagDataSCRACT. Their
	 * identifiers are sent as single bytes, so only the low eight bits of each LID reach the unit.
	 */
	public CDiagEcuIdSignal m_SCRACTRxEcuIdList[] = new CDiagEcuIdSignal[nSCRACTEcuIdListSize];
	public CDiagMntSignal 	m_SCRACTRxMntSigList[] = new CDiagMntSignal[nSCRACTMntSigListSize];
	private CDtc 			m_SCRACTTotalDtcList[] = new CDtc[nSCRACTDtcListSize];
	public CDtc 			m_SCRACTRxDtcList[] = new CDtc[nSCRACTDtcListSize];
	
	/**
	 * Probes both units by opening and at once closing a session on each, first C81 and then
	 * SCRACT, and returns false at the first that fails. The lookup tables are built only after
	 * both probes succeed, so a false result leaves them unfilled and any later read would meet
	 * null elements. Calling it again gives the SCRACT tables new objects and calls the C81 fill
	 * again, discarding content stored by earlier reads.
	 */
	@Override
	public boolean InitServcie() {
		if (EDC17C81_InitService() == true) {
			EDC17C81_ExitService();
		} else {
			return false;
		}
		
		// Separates the close of the C81 session from the start of the SCRACT one. Every method
		// that talks to both units puts the same 200 ms gap at the same point.
		SystemClock.sleep(200);
		if (SCRACT_InitService() == true) {
			SCRACT_ExitService();
		} else {
			return false;
		}
		
		// Reached only when both units answered. The two fill routines touch separate arrays, so
		// their relative order does not matter.
		InitSetDiagDataEDC17C81();
		InitSetDiagDataSCRACT();

		return true;
	}

	@Override
	public boolean ExitService() {
		// Returns true without touching the link. Sessions are opened and closed inside each read
		// and clear method, and Exit drops the connection itself.
		return true;
	}
	
	@Override
	public List<Map<String,Object>> ReadEcuId() {
		int i;
		// Entries appear in table order, with C81 identifiers first. Each is a map with "title"
		// (name plus unit tag) and "context" (decoded content plus unit). A C81 session failure
		// returns an empty list. A SCRACT session failure returns the C81 entries alone, with no
		// marker for the missing ones.
		List<Map<String,Object>> mlist = new ArrayList<Map<String, Object>>();
		
		// Payload buffer shared by every identifier read. The read routines refuse a payload
		// longer than 255 bytes, so such an identifier shows as "--".
		byte[] pData = new byte[255];
		// Set only when a read routine succeeds, and consulted only in the success branch, so a
		// length left over from an earlier identifier never reaches the decode loops.
		VciInterger rxLen = new VciInterger();
		
		if (EDC17C81_InitService() == true) {
			
			for (i = 0; i < nEDC17C81EcuIdListSize; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				// The LID stays an int here because the C81 read splits it into a high and a low
				// request byte.
				int nLid = m_EDC17C81RxEcuIdList[i].nLID;
				if (EDC17C81_ReadEcuID(nLid, pData, rxLen) == false) {
					// A failed read also overwrites the table's sContent with "--", so the table
					// holds the outcome of the latest attempt rather than an older value.
					m_EDC17C81RxEcuIdList[i].sContent = "--";
					
					map.put("title", m_EDC17C81RxEcuIdList[i].sName + "(C81)");
					map.put("context", m_EDC17C81RxEcuIdList[i].sContent + m_EDC17C81RxEcuIdList[i].sUnit);
					mlist.add(map);
				} else {
					// Content is rebuilt from empty each time. Data type 1 appends each byte as a
					// character. Any other type appends two uppercase hex digits per byte, so
					// bytes 0x12 0xAB give "12AB"; the %X conversion of a negative byte adds 256,
					// giving "AB" rather than a sign.
					m_EDC17C81RxEcuIdList[i].sContent = "";
					if (1 == m_EDC17C81RxEcuIdList[i].nDataType) {
					    for(int j = 0;j < rxLen.getData();j++){
					    	m_EDC17C81RxEcuIdList[i].sContent += (char)pData[j];
					    }
				    } else {
				        for(int j = 0;j < rxLen.getData();j++){
				        	m_EDC17C81RxEcuIdList[i].sContent += String.format("%02X", pData[j]);
				        }
				    }
					
					map.put("title", m_EDC17C81RxEcuIdList[i].sName + "(C81)");
					map.put("context", m_EDC17C81RxEcuIdList[i].sContent + m_EDC17C81RxEcuIdList[i].sUnit);
					mlist.add(map);
				}
			}
			// Closes the C81 bus and service before the pause, so the SCRACT init starts from a
			// stopped link. That init only stops the service; it does not close the bus.
			EDC17C81_ExitService();
		} else {
			return mlist;
		}
		
		SystemClock.sleep(200);
		// Unlike the C81 side, opening this session includes a tester-present check, a seed and
		// key exchange and a session start, and a failure in any of them drops the whole SCRACT
		// half.
		if (SCRACT_InitService() == true) {
			
			for (i = 0; i < nSCRACTEcuIdListSize; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				// The LID is narrowed to a byte, so 0x90 becomes -112 in Java but still goes out
				// as the byte 0x90.
				if (SCRACT_ReadEcuID((byte) m_SCRACTRxEcuIdList[i].nLID, pData, rxLen) == false) {
					m_SCRACTRxEcuIdList[i].sContent = "--";
					
					map.put("title", m_SCRACTRxEcuIdList[i].sName + "(ACT)");
					map.put("context", m_SCRACTRxEcuIdList[i].sContent + m_SCRACTRxEcuIdList[i].sUnit);
					mlist.add(map);
				} else {
					m_SCRACTRxEcuIdList[i].sContent = "";
					if (1 == m_SCRACTRxEcuIdList[i].nDataType) {
					    for(int j = 0;j < rxLen.getData();j++){
					    	m_SCRACTRxEcuIdList[i].sContent += (char)pData[j];
					    }
				    } else {
				        for(int j = 0;j < rxLen.getData();j++){
				        	m_SCRACTRxEcuIdList[i].sContent += String.format("%02X", pData[j]);
				        }
				    }
					
					map.put("title", m_SCRACTRxEcuIdList[i].sName + "(ACT)");
					map.put("context", m_SCRACTRxEcuIdList[i].sContent + m_SCRACTRxEcuIdList[i].sUnit);
					mlist.add(map);
				}
			}
			// Reached only after all nine identifiers were attempted; individual failures inside
			// the loop do not end the session.
			SCRACT_ExitService();
		} else {
			return mlist;
		}
		
		return mlist;
	}

	@Override
	public List<CDtc> ReadDtc() {
		// Builds CDtc entries for display, with C81 codes first and then SCRACT codes. A C81
		// session or read failure yields a single placeholder entry marked as a read error instead
		// of codes. A SCRACT failure quietly returns the C81 codes alone.
		List<CDtc> dtcList = new ArrayList<CDtc>();
		// One code array serves both units. The SCRACT read overwrites it from index 0, which does
		// no harm because the C81 codes are already turned into CDtc objects by then. Its 255
		// slots bound what either read routine will accept.
		int dtcArray[] = new int[255];
		VciInterger dtcCnt = new VciInterger();
		int idx;
		int j;
		CDtc dtc;
		
		if (EDC17C81_InitService() == false) {
			dtc = new CDtc();
			// The name and description say that reading failed, so the caller sees one entry. An
			// empty list would look the same as a unit with no stored codes.
			dtc.sDtcName = "读取错误";
			dtc.sDtcDes = "读取DTC服务错误";
			dtcList.add(dtc);
			return dtcList;
		}
		
		if (EDC17C81_ReadDTC(dtcArray, dtcCnt) == true) {
			Log.i(TAG, "CV54 ReadDTC OK.");
		} else {
			Log.i(TAG, "CV54 ReadDTC Error.");
			// The session is closed before returning, and the SCRACT unit is not queried at all
			// when the C81 read fails.
			EDC17C81_ExitService();
			dtc = new CDtc();
			dtc.sDtcName = "读取错误";
			dtc.sDtcDes = "读取DTC服务错误";
			dtcList.add(dtc);
			return dtcList;
		}
		
		// Each reported code is matched by a linear scan of all 822 table entries. After the
		// break, j still points at the match. When nothing matches, j ends at the table size, but
		// then isFind is false and j is not used as an index.
		for (idx = 0; idx < dtcCnt.getData(); idx++) {
			boolean isFind = false;
			dtc = new CDtc();
			
			for (j = 0; j < nEDC17C81DtcListSize; j++) {
				// C81 codes are 24-bit values assembled from three reply bytes, so table nDtc
				// values must be stored in the same form to match.
				if (dtcArray[idx] == m_EDC17C81TotalDtcList[j].nDtc) {
					isFind = true;
					break;
				}
			}
			
			if (isFind == true) {
				dtc.sDtcName = m_EDC17C81TotalDtcList[j].sDtcName + "(C81)";
				// Known codes print six hex digits, so 0x012345 shows as "P012345". Unknown codes
				// go through %04X, which pads only to four digits, so the same value would show as
				// "P12345". The table's own sDtcDes is not used here.
				dtc.sDtcDes = String.format("P%06X", m_EDC17C81TotalDtcList[j].nDtc);
				dtc.sAdviceDes = m_EDC17C81TotalDtcList[j].sAdviceDes;
			} else {
				// Codes missing from the table still appear, with a placeholder name meaning
				// unknown fault and "--" as advice, so no reported code is dropped.
				dtc.sDtcName = "未知故障";
				dtc.sDtcDes = String.format("P%04X", dtcArray[idx]);
				dtc.sAdviceDes = "--";
			}
			
			dtcList.add(dtc);
		}
		
		// Closed before the pause and the SCRACT session, as in ReadEcuId.
		EDC17C81_ExitService();
		
		SystemClock.sleep(200);
		if (SCRACT_InitService() == false) {
			return dtcList;
		}
		
		// A SCRACT read failure closes the session and returns the C81 entries without any error
		// entry.
		if (SCRACT_ReadDTC(dtcArray, dtcCnt) == false) {
			SCRACT_ExitService();
			return dtcList;
		}
		
		// SCRACT codes are 16-bit values. The same scan-and-fall-back logic runs over the 70
		// SCRACT entries, and j is used only when a match has set isFind.
		for (idx = 0; idx < dtcCnt.getData(); idx++) {
			boolean isFind = false;
			dtc = new CDtc();
			
			for (j = 0; j < nSCRACTDtcListSize; j++) {
				if (dtcArray[idx] == m_SCRACTTotalDtcList[j].nDtc) {
					isFind = true;
					break;
				}
			}
			
			if (isFind == true) {
				dtc.sDtcName = m_SCRACTTotalDtcList[j].sDtcName + "(ACT)";
				// Known SCRACT codes print with four hex digits, so 0x305 becomes "P0305" and
				// 0x10a becomes "P010A".
				dtc.sDtcDes = String.format("P%04X", m_SCRACTTotalDtcList[j].nDtc);
				dtc.sAdviceDes = m_SCRACTTotalDtcList[j].sAdviceDes;
			} else {
				dtc.sDtcName = "未知故障";
				dtc.sDtcDes = String.format("P%04X", dtcArray[idx]);
				dtc.sAdviceDes = "--";
			}
			
			dtcList.add(dtc);
		}
		
		SCRACT_ExitService();
		
		return dtcList;
	}

	@Override
	public List<String> ReadDataTitle() {
		int i;
		// Makes no link traffic. It lists the first sub-signal name of each table entry, 68 C81
		// names then 43 SCRACT names, in the same order ReadData produces values. Position i in
		// both lists therefore describes one signal whenever ReadData completes both units. It
		// needs the tables filled by InitServcie.
		List<String> mlist = new ArrayList<String>();

		for (i = 0; i < nEDC17C81MntSigListSize; i++) {
			mlist.add(m_EDC17C81RxMntSigList[i].SubSigList[0].sName + "(C81)");
		}

		for (i = 0; i < nSCRACTMntSigListSize; i++) {
			mlist.add(m_SCRACTRxMntSigList[i].SubSigList[0].sName + "(ACT)");
		}
		
		return mlist;
	}

	@Override
	public List<String> ReadData() {
		int i;
		// Returns one display string per signal in table order: "--" for a failed read, otherwise
		// the scaled or enumerated value. A C81 session failure gives an empty list. A SCRACT
		// session failure gives only the 68 C81 values, so the list can be shorter than
		// ReadDataTitle's.
		List<String> mlist = new ArrayList<String>();
		VciInterger nRxByteLen = new VciInterger();
		// Reused for every signal. Each value is built only from the nRxByteLen bytes that the
		// latest successful read reported.
		byte ucDataArr[] = new byte[255];
		
		if (EDC17C81_InitService() == false) {
			return mlist;
		}
		
		for (i = 0; i < nEDC17C81MntSigListSize; i++) {
			// Clearing the read flag closes the session, stops the loop and returns null rather
			// than a list, so callers must handle both.
			if (CMainControl.isReadData == false) {
				EDC17C81_ExitService();
				return null;
			}
			
			int nLid = m_EDC17C81RxMntSigList[i].nLid;
			// A failed read adds "--" and the loop goes on, keeping positions aligned with
			// ReadDataTitle.
			if (EDC17C81_ReadEcuData(nLid, ucDataArr, nRxByteLen) == false) {
				mlist.add("--");
			} else {
				int nRawValue = 0;
				double dbValue = 0.0;
				String strValue = "";
				
				// Bytes are combined big-endian: 0x01 0x2C gives (0x01 << 8) + 0x2C = 300. A
				// single byte 0xC8 gives 200 because the & 0xFF mask keeps it unsigned.
				for (int j = 0; j < nRxByteLen.getData(); j++) {
					nRawValue += 
							(ucDataArr[j] & 0xFF) << (((nRxByteLen.getData() - j) - 1) * 8);
				}
				
				// Enumerated signals (type 4) look the raw value up as a key in enumValue. A value
				// without a key shows the unknown-state text rather than null.
				if (4 == 
						m_EDC17C81RxMntSigList[i].SubSigList[0].nDataType) {
					strValue = m_EDC17C81RxMntSigList[i].SubSigList[0].enumValue.get(nRawValue);
					
					if (strValue == null) {
						strValue = "未知状态";
					}
				} else if (1 == 
						m_EDC17C81RxMntSigList[i].SubSigList[0].nDataType) {
					// 有符号
					short svalue = (nRxByteLen.getData() == 1) ? (byte) nRawValue : (short) nRawValue;
					// svalue, set just above, reinterprets the raw value as signed at the reply
					// width. A one-byte 0xFF becomes -1, and a two-byte 0xFF38 becomes -200, which
					// with factor 0.1 and offset 0 shows as -20.0.
					dbValue = svalue * 
							m_EDC17C81RxMntSigList[i].SubSigList[0].dbLinearFactor + 
							m_EDC17C81RxMntSigList[i].SubSigList[0].dbLinearOffset; 
					// %.1f rounds to one decimal place using the device's default locale, so the
					// decimal separator may be a comma on some devices.
					strValue = String.format("%.1f", dbValue);
				} else {
					// Any type other than 4 and 1 is treated as unsigned: raw value times factor
					// plus offset.
					dbValue = nRawValue * 
							m_EDC17C81RxMntSigList[i].SubSigList[0].dbLinearFactor + 
							m_EDC17C81RxMntSigList[i].SubSigList[0].dbLinearOffset; 
					strValue = String.format("%.1f", dbValue);
				}
				
				// The unit is appended even when empty, leaving a trailing double space for
				// unitless signals.
				mlist.add(strValue + "  " + 
						m_EDC17C81RxMntSigList[i].SubSigList[0].sUnit);
			}
		}
		
		// The whole C81 pass finishes and closes before the pause. The read flag is checked before
		// every signal, not during the pause.
		EDC17C81_ExitService();
		
		SystemClock.sleep(200);
		if (SCRACT_InitService() == false) {
			return mlist;
		}
		
		for (i = 0; i < nSCRACTMntSigListSize; i++) {
			// The stop check repeats for SCRACT signals, so a stop request between units still
			// yields null and discards the C81 values already gathered.
			if (CMainControl.isReadData == false) {
				SCRACT_ExitService();
				return null;
			}
			
			// SCRACT signal LIDs go out as one byte, matching the 0x00 to 0x2A range in the table.
			if (SCRACT_ReadEcuData((byte) m_SCRACTRxMntSigList[i].nLid, ucDataArr, nRxByteLen) == false) {
				mlist.add("--");
			} else {
				int nRawValue = 0;
				double dbValue = 0.0;
				String strValue = "";
				
				for (int j = 0; j < nRxByteLen.getData(); j++) {
					nRawValue += 
							(ucDataArr[j] & 0xFF) << (((nRxByteLen.getData() - j) - 1) * 8);
				}
				
				// The SCRACT side has no signed branch: every non-enum signal is unsigned, and
				// negative readings come only from the offset. For example, entry 3 with raw 768
				// gives 768 × 0.01 − 1.25 = 6.43, shown as "6.4  bar".
				if (4 == 
						m_SCRACTRxMntSigList[i].SubSigList[0].nDataType) {
					strValue = m_SCRACTRxMntSigList[i].SubSigList[0].enumValue.get(nRawValue);
					
					if (strValue == null) {
						strValue = "未知状态";
					}
				} else {
					dbValue = nRawValue * 
							m_SCRACTRxMntSigList[i].SubSigList[0].dbLinearFactor + 
							m_SCRACTRxMntSigList[i].SubSigList[0].dbLinearOffset; 
					strValue = String.format("%.1f", dbValue);
				}
				
				mlist.add(strValue + "  " + 
						m_SCRACTRxMntSigList[i].SubSigList[0].sUnit);
			}
		}
		
		SCRACT_ExitService();

		return mlist;
	}

	@Override
	public String ReadEcuCode() {
		// Fixed text saying this ECU does not support the request; no link traffic takes place.
		return "此ECU不支持";
	}

	@Override
	public String ReadEcuRunningTime() {
		// Same fixed text as ReadEcuCode; running time is not read from either unit.
		return "此ECU不支持";
	}

	@Override
	public boolean ClearDtc() {
		// Both units must clear for a true result. A C81 failure returns false before the SCRACT
		// unit is contacted, so its codes stay stored. A SCRACT failure after a successful C81
		// clear also returns false, though the C81 codes are already gone.
		if (EDC17C81_InitService() == true) {
		} else {
			return false;
		}
		
		if (EDC17C81_ClearDTC() == true) {
		} else {
			EDC17C81_ExitService();
			return false;
		}
		
		EDC17C81_ExitService();
		
		SystemClock.sleep(200);
		if (SCRACT_InitService() == false) {
			return false;
		}
		
		if (SCRACT_ClearDTC() == false) {
			SCRACT_ExitService();
			return false;
		}
		
		SCRACT_ExitService();
		
		return true;
	}
	
	@Override
	public void Exit() {
		// diagService is set in its declaration and never reassigned here, so the check passes.
		// The call disconnects the shared global VCI connection rather than anything owned by this
		// instance, which affects every other user of gVciComSer.
		if (diagService != null) {
			VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
		}
	}

	// 初始各诊断类表数据
	private void InitSetDiagDataSCRACT()
	{
		// 新建EcuId、监控信号、DTC对象
		for(int i=0;i<nSCRACTEcuIdListSize; i++){ m_SCRACTRxEcuIdList[i] = new CDiagEcuIdSignal(); }
		// Every slot is set below, so no table has gaps after this routine.
		for(int i=0;i<nSCRACTMntSigListSize; i++){ m_SCRACTRxMntSigList[i] = new CDiagMntSignal(); }
		// Both DTC arrays get fresh objects slot by slot, and the identifier and signal entries
		// are created just above. All of them must exist before the field assignments below, or
		// those would throw NullPointerException.
		for(int i=0;i<nSCRACTDtcListSize; i++){ m_SCRACTTotalDtcList[i] = new CDtc(); m_SCRACTRxDtcList[i] = new CDtc(); }

		// ECU信息赋值
		m_SCRACTRxEcuIdList[0].sName        = "车架号VIN码";
		// Identifier LIDs run 0x90 to 0x99 without 0x96. Every entry has data type 1, so ReadEcuId
		// shows each reply as characters. Table order here is the display order, and ReadEcuId
		// does not consult nBitOffset or nBitLen.
		m_SCRACTRxEcuIdList[0].nLID         = 0x90;
		m_SCRACTRxEcuIdList[0].sContent     = "";
		m_SCRACTRxEcuIdList[0].sUnit        = "";
		m_SCRACTRxEcuIdList[0].nDataType    = 1;
		m_SCRACTRxEcuIdList[0].nBitOffset   = 0;
		m_SCRACTRxEcuIdList[0].nBitLen      = 0;

		m_SCRACTRxEcuIdList[1].sName        = "车辆制造商ECU硬件号";
		m_SCRACTRxEcuIdList[1].nLID         = 0x91;
		m_SCRACTRxEcuIdList[1].sContent     = "";
		m_SCRACTRxEcuIdList[1].sUnit        = "";
		m_SCRACTRxEcuIdList[1].nDataType    = 1;
		m_SCRACTRxEcuIdList[1].nBitOffset   = 0;
		m_SCRACTRxEcuIdList[1].nBitLen      = 0;

		m_SCRACTRxEcuIdList[2].sName        = "系统供应商硬件号";
		m_SCRACTRxEcuIdList[2].nLID         = 0x92;
		m_SCRACTRxEcuIdList[2].sContent     = "";
		m_SCRACTRxEcuIdList[2].sUnit        = "";
		m_SCRACTRxEcuIdList[2].nDataType    = 1;
		m_SCRACTRxEcuIdList[2].nBitOffset   = 0;
		m_SCRACTRxEcuIdList[2].nBitLen      = 0;

		m_SCRACTRxEcuIdList[3].sName        = "系统供应商硬件版本号";
		m_SCRACTRxEcuIdList[3].nLID         = 0x93;
		m_SCRACTRxEcuIdList[3].sContent     = "";
		m_SCRACTRxEcuIdList[3].sUnit        = "";
		m_SCRACTRxEcuIdList[3].nDataType    = 1;
		m_SCRACTRxEcuIdList[3].nBitOffset   = 0;
		m_SCRACTRxEcuIdList[3].nBitLen      = 0;

		m_SCRACTRxEcuIdList[4].sName        = "系统供应商ECU软件号";
		m_SCRACTRxEcuIdList[4].nLID         = 0x94;
		m_SCRACTRxEcuIdList[4].sContent     = "";
		m_SCRACTRxEcuIdList[4].sUnit        = "";
		m_SCRACTRxEcuIdList[4].nDataType    = 1;
		m_SCRACTRxEcuIdList[4].nBitOffset   = 0;
		m_SCRACTRxEcuIdList[4].nBitLen      = 0;

		m_SCRACTRxEcuIdList[5].sName        = "系统供应商ECU软件版本号";
		m_SCRACTRxEcuIdList[5].nLID         = 0x95;
		m_SCRACTRxEcuIdList[5].sContent     = "";
		m_SCRACTRxEcuIdList[5].sUnit        = "";
		m_SCRACTRxEcuIdList[5].nDataType    = 1;
		m_SCRACTRxEcuIdList[5].nBitOffset   = 0;
		m_SCRACTRxEcuIdList[5].nBitLen      = 0;

		m_SCRACTRxEcuIdList[6].sName        = "发动机类型";
		m_SCRACTRxEcuIdList[6].nLID         = 0x97;
		m_SCRACTRxEcuIdList[6].sContent     = "";
		m_SCRACTRxEcuIdList[6].sUnit        = "";
		m_SCRACTRxEcuIdList[6].nDataType    = 1;
		m_SCRACTRxEcuIdList[6].nBitOffset   = 0;
		m_SCRACTRxEcuIdList[6].nBitLen      = 0;

		m_SCRACTRxEcuIdList[7].sName        = "维修站编码";
		m_SCRACTRxEcuIdList[7].nLID         = 0x98;
		m_SCRACTRxEcuIdList[7].sContent     = "";
		m_SCRACTRxEcuIdList[7].sUnit        = "";
		m_SCRACTRxEcuIdList[7].nDataType    = 1;
		m_SCRACTRxEcuIdList[7].nBitOffset   = 0;
		m_SCRACTRxEcuIdList[7].nBitLen      = 0;

		m_SCRACTRxEcuIdList[8].sName        = "编程日期";
		m_SCRACTRxEcuIdList[8].nLID         = 0x99;
		m_SCRACTRxEcuIdList[8].sContent     = "";
		m_SCRACTRxEcuIdList[8].sUnit        = "";
		m_SCRACTRxEcuIdList[8].nDataType    = 1;
		m_SCRACTRxEcuIdList[8].nBitOffset   = 0;
		m_SCRACTRxEcuIdList[8].nBitLen      = 0;

		// Each signal's nLid equals its index, 0x00 to 0x2A. ReadData and ReadDataTitle use only
		// SubSigList[0]. ReadData decodes the whole reply rather than using nBitOffset and
		// nBitLength, so those two fields have no effect on the values shown.
		m_SCRACTRxMntSigList[0].nLid         = 0x00;
		m_SCRACTRxMntSigList[0].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[0].SubSigList[0].sName        = "SCR主工作状态";
		m_SCRACTRxMntSigList[0].SubSigList[0].sUnit        = "";
		m_SCRACTRxMntSigList[0].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[0].SubSigList[0].nBitLength   = 8;
		m_SCRACTRxMntSigList[0].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[0].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[0].SubSigList[0].nDataType    = 4;
		// Enum keys are single bits, so the raw value must equal one of them exactly. 0x08 finds
		// its text, while a combined value such as 0x09 has no key and shows the unknown-state
		// text.
		m_SCRACTRxMntSigList[0].SubSigList[0].enumValue=new HashMap<Integer, String>();
		m_SCRACTRxMntSigList[0].SubSigList[0].enumValue.put(0x01,"待机");
		m_SCRACTRxMntSigList[0].SubSigList[0].enumValue.put(0x02,"气路检查");
		m_SCRACTRxMntSigList[0].SubSigList[0].enumValue.put(0x04,"液路检查");
		m_SCRACTRxMntSigList[0].SubSigList[0].enumValue.put(0x08,"喷射");
		m_SCRACTRxMntSigList[0].SubSigList[0].enumValue.put(0x10,"空气控制");
		m_SCRACTRxMntSigList[0].SubSigList[0].enumValue.put(0x20,"吹扫");
		m_SCRACTRxMntSigList[0].SubSigList[0].enumValue.put(0x40,"自诊断");

		m_SCRACTRxMntSigList[1].nLid         = 0x01;
		m_SCRACTRxMntSigList[1].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[1].SubSigList[0].sName        = "SCR子工作状态";
		m_SCRACTRxMntSigList[1].SubSigList[0].sUnit        = "";
		m_SCRACTRxMntSigList[1].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[1].SubSigList[0].nBitLength   = 8;
		m_SCRACTRxMntSigList[1].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[1].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[1].SubSigList[0].nDataType    = 4;
		m_SCRACTRxMntSigList[1].SubSigList[0].enumValue=new HashMap<Integer, String>();
		m_SCRACTRxMntSigList[1].SubSigList[0].enumValue.put(0x01,"运行");
		m_SCRACTRxMntSigList[1].SubSigList[0].enumValue.put(0x02,"正常结束");
		m_SCRACTRxMntSigList[1].SubSigList[0].enumValue.put(0x04,"关机退出");
		m_SCRACTRxMntSigList[1].SubSigList[0].enumValue.put(0x08,"故障退出");
		m_SCRACTRxMntSigList[1].SubSigList[0].enumValue.put(0x10,"特定状态");
		m_SCRACTRxMntSigList[1].SubSigList[0].enumValue.put(0x20,"开关控制");

		m_SCRACTRxMntSigList[2].nLid         = 0x02;
		m_SCRACTRxMntSigList[2].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[2].SubSigList[0].sName        = "钥匙开关状态";
		m_SCRACTRxMntSigList[2].SubSigList[0].sUnit        = "";
		m_SCRACTRxMntSigList[2].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[2].SubSigList[0].nBitLength   = 8;
		m_SCRACTRxMntSigList[2].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[2].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[2].SubSigList[0].nDataType    = 4;
		m_SCRACTRxMntSigList[2].SubSigList[0].enumValue=new HashMap<Integer, String>();
		// Two-state enums map 0 and 1 only; any other raw value shows as unknown state.
		m_SCRACTRxMntSigList[2].SubSigList[0].enumValue.put(0x00,"关闭");
		m_SCRACTRxMntSigList[2].SubSigList[0].enumValue.put(0x01,"打开");

		m_SCRACTRxMntSigList[3].nLid         = 0x03;
		m_SCRACTRxMntSigList[3].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[3].SubSigList[0].sName        = "SCR系统压力";
		m_SCRACTRxMntSigList[3].SubSigList[0].sUnit        = "bar";
		m_SCRACTRxMntSigList[3].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[3].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[3].SubSigList[0].dbLinearFactor  = 0.01;
		// Scaling applies as raw × factor + offset: raw 125 gives 1.25 − 1.25 = 0.0, and raw 0
		// gives −1.25.
		m_SCRACTRxMntSigList[3].SubSigList[0].dbLinearOffset  = -1.25;
		m_SCRACTRxMntSigList[3].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[4].nLid         = 0x04;
		m_SCRACTRxMntSigList[4].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[4].SubSigList[0].sName        = "计量泵频率";
		m_SCRACTRxMntSigList[4].SubSigList[0].sUnit        = "Hz";
		m_SCRACTRxMntSigList[4].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[4].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[4].SubSigList[0].dbLinearFactor  = 0.01;
		m_SCRACTRxMntSigList[4].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[4].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[5].nLid         = 0x05;
		m_SCRACTRxMntSigList[5].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[5].SubSigList[0].sName        = "空气阀状态";
		m_SCRACTRxMntSigList[5].SubSigList[0].sUnit        = "";
		m_SCRACTRxMntSigList[5].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[5].SubSigList[0].nBitLength   = 8;
		m_SCRACTRxMntSigList[5].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[5].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[5].SubSigList[0].nDataType    =4;
		m_SCRACTRxMntSigList[5].SubSigList[0].enumValue=new HashMap<Integer, String>();
		m_SCRACTRxMntSigList[5].SubSigList[0].enumValue.put(0x00,"关闭");
		m_SCRACTRxMntSigList[5].SubSigList[0].enumValue.put(0x01,"打开");

		m_SCRACTRxMntSigList[6].nLid         = 0x06;
		m_SCRACTRxMntSigList[6].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[6].SubSigList[0].sName        = "发动机转速";
		m_SCRACTRxMntSigList[6].SubSigList[0].sUnit        = "";
		m_SCRACTRxMntSigList[6].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[6].SubSigList[0].nBitLength   = 16;
		// Raw 8000 (0x1F40) × 0.125 gives 1000.0. This entry carries no unit, so only the number
		// appears before the two spaces.
		m_SCRACTRxMntSigList[6].SubSigList[0].dbLinearFactor  = 0.125;
		m_SCRACTRxMntSigList[6].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[6].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[7].nLid         = 0x07;
		m_SCRACTRxMntSigList[7].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[7].SubSigList[0].sName        = "发动机内部扭矩";
		m_SCRACTRxMntSigList[7].SubSigList[0].sUnit        = "Nm";
		m_SCRACTRxMntSigList[7].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[7].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[7].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[7].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[7].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[8].nLid         = 0x08;
		m_SCRACTRxMntSigList[8].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[8].SubSigList[0].sName        = "发动机废气量";
		m_SCRACTRxMntSigList[8].SubSigList[0].sUnit        = "kg/h";
		m_SCRACTRxMntSigList[8].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[8].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[8].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[8].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[8].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[9].nLid         = 0x09;
		m_SCRACTRxMntSigList[9].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[9].SubSigList[0].sName        = "发动机NOx原排ppm值";
		m_SCRACTRxMntSigList[9].SubSigList[0].sUnit        = "";
		m_SCRACTRxMntSigList[9].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[9].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[9].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[9].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[9].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[10].nLid         = 0x0A;
		m_SCRACTRxMntSigList[10].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[10].SubSigList[0].sName        = "发动机NOx原排质量流量";
		m_SCRACTRxMntSigList[10].SubSigList[0].sUnit        = "mg/s";
		m_SCRACTRxMntSigList[10].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[10].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[10].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[10].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[10].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[11].nLid         = 0x0B;
		m_SCRACTRxMntSigList[11].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[11].SubSigList[0].sName        = "SCR需求转换效率";
		m_SCRACTRxMntSigList[11].SubSigList[0].sUnit        = "";
		m_SCRACTRxMntSigList[11].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[11].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[11].SubSigList[0].dbLinearFactor  = 0.001;
		m_SCRACTRxMntSigList[11].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[11].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[12].nLid         = 0x0C;
		m_SCRACTRxMntSigList[12].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[12].SubSigList[0].sName        = "SCR转化效率温度修正";
		m_SCRACTRxMntSigList[12].SubSigList[0].sUnit        = "";
		m_SCRACTRxMntSigList[12].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[12].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[12].SubSigList[0].dbLinearFactor  = 0.001;
		m_SCRACTRxMntSigList[12].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[12].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[13].nLid         = 0x0D;
		m_SCRACTRxMntSigList[13].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[13].SubSigList[0].sName        = "尿素水溶液实际流量";
		m_SCRACTRxMntSigList[13].SubSigList[0].sUnit        = "mg/s";
		m_SCRACTRxMntSigList[13].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[13].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[13].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[13].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[13].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[14].nLid         = 0x0E;
		m_SCRACTRxMntSigList[14].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[14].SubSigList[0].sName        = "尿素水溶液喷射累积量";
		m_SCRACTRxMntSigList[14].SubSigList[0].sUnit        = "kg";
		m_SCRACTRxMntSigList[14].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[14].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[14].SubSigList[0].dbLinearFactor  = 0.01;
		m_SCRACTRxMntSigList[14].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[14].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[15].nLid         = 0x0F;
		m_SCRACTRxMntSigList[15].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[15].SubSigList[0].sName        = "尿素箱累计添加尿素质量";
		m_SCRACTRxMntSigList[15].SubSigList[0].sUnit        = "kg";
		m_SCRACTRxMntSigList[15].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[15].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[15].SubSigList[0].dbLinearFactor  = 0.01;
		m_SCRACTRxMntSigList[15].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[15].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[16].nLid         = 0x10;
		m_SCRACTRxMntSigList[16].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[16].SubSigList[0].sName        = "尿素箱剩余尿素体积";
		m_SCRACTRxMntSigList[16].SubSigList[0].sUnit        = "%";
		m_SCRACTRxMntSigList[16].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[16].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[16].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[16].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[16].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[17].nLid         = 0x11;
		m_SCRACTRxMntSigList[17].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[17].SubSigList[0].sName        = "尿素箱液位";
		m_SCRACTRxMntSigList[17].SubSigList[0].sUnit        = "%";
		m_SCRACTRxMntSigList[17].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[17].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[17].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[17].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[17].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[18].nLid         = 0x12;
		m_SCRACTRxMntSigList[18].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[18].SubSigList[0].sName        = "尿素箱液位传感器电压";
		m_SCRACTRxMntSigList[18].SubSigList[0].sUnit        = "mV";
		m_SCRACTRxMntSigList[18].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[18].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[18].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[18].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[18].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[19].nLid         = 0x13;
		m_SCRACTRxMntSigList[19].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[19].SubSigList[0].sName        = "尿素箱温度";
		m_SCRACTRxMntSigList[19].SubSigList[0].sUnit        = "℃";
		m_SCRACTRxMntSigList[19].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[19].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[19].SubSigList[0].dbLinearFactor  = 0.01;
		// Temperatures here use factor 0.01 and offset −40: raw 6500 gives 65.0 − 40 = 25.0 ℃, and
		// raw 0 gives −40.0.
		m_SCRACTRxMntSigList[19].SubSigList[0].dbLinearOffset  = -40;
		m_SCRACTRxMntSigList[19].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[20].nLid         = 0x14;
		m_SCRACTRxMntSigList[20].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[20].SubSigList[0].sName        = "尿素箱温度传感器电压";
		m_SCRACTRxMntSigList[20].SubSigList[0].sUnit        = "mV";
		m_SCRACTRxMntSigList[20].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[20].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[20].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[20].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[20].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[21].nLid         = 0x15;
		m_SCRACTRxMntSigList[21].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[21].SubSigList[0].sName        = "尿素箱加热水阀状态";
		m_SCRACTRxMntSigList[21].SubSigList[0].sUnit        = "";
		m_SCRACTRxMntSigList[21].SubSigList[0].nBitOffset   = 0;
		// Declared as 16 bits but still enumerated. ReadData uses the reply's actual length, so a
		// two-byte reply 0x00 0x01 assembles to 1 and maps to its open-state text.
		m_SCRACTRxMntSigList[21].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[21].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[21].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[21].SubSigList[0].nDataType    =4;
		m_SCRACTRxMntSigList[21].SubSigList[0].enumValue=new HashMap<Integer, String>();
		m_SCRACTRxMntSigList[21].SubSigList[0].enumValue.put(0x00,"关闭");
		m_SCRACTRxMntSigList[21].SubSigList[0].enumValue.put(0x01,"打开");

		m_SCRACTRxMntSigList[22].nLid         = 0x16;
		m_SCRACTRxMntSigList[22].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[22].SubSigList[0].sName        = "尿素吸入管加热器状态";
		m_SCRACTRxMntSigList[22].SubSigList[0].sUnit        = "";
		m_SCRACTRxMntSigList[22].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[22].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[22].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[22].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[22].SubSigList[0].nDataType    = 4;
		m_SCRACTRxMntSigList[22].SubSigList[0].enumValue=new HashMap<Integer, String>();
		m_SCRACTRxMntSigList[22].SubSigList[0].enumValue.put(0x00,"关闭");
		m_SCRACTRxMntSigList[22].SubSigList[0].enumValue.put(0x01,"打开");

		m_SCRACTRxMntSigList[23].nLid         = 0x17;
		m_SCRACTRxMntSigList[23].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[23].SubSigList[0].sName        = "尿素喷射管加热器状态";
		m_SCRACTRxMntSigList[23].SubSigList[0].sUnit        = "";
		m_SCRACTRxMntSigList[23].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[23].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[23].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[23].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[23].SubSigList[0].nDataType    = 4;
		m_SCRACTRxMntSigList[23].SubSigList[0].enumValue=new HashMap<Integer, String>();
		m_SCRACTRxMntSigList[23].SubSigList[0].enumValue.put(0x00,"关闭");
		m_SCRACTRxMntSigList[23].SubSigList[0].enumValue.put(0x01,"打开");

		m_SCRACTRxMntSigList[24].nLid         = 0x18;
		m_SCRACTRxMntSigList[24].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[24].SubSigList[0].sName        = "尿素供给模块加热器状态";
		m_SCRACTRxMntSigList[24].SubSigList[0].sUnit        = "";
		m_SCRACTRxMntSigList[24].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[24].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[24].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[24].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[24].SubSigList[0].nDataType    = 4;
		m_SCRACTRxMntSigList[24].SubSigList[0].enumValue=new HashMap<Integer, String>();
		m_SCRACTRxMntSigList[24].SubSigList[0].enumValue.put(0x00,"关闭");
		m_SCRACTRxMntSigList[24].SubSigList[0].enumValue.put(0x01,"打开");

		m_SCRACTRxMntSigList[25].nLid         = 0x19;
		m_SCRACTRxMntSigList[25].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[25].SubSigList[0].sName        = "环境温度";
		m_SCRACTRxMntSigList[25].SubSigList[0].sUnit        = "℃";
		m_SCRACTRxMntSigList[25].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[25].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[25].SubSigList[0].dbLinearFactor  = 0.01;
		m_SCRACTRxMntSigList[25].SubSigList[0].dbLinearOffset  = -40;
		m_SCRACTRxMntSigList[25].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[26].nLid         = 0x1A;
		m_SCRACTRxMntSigList[26].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[26].SubSigList[0].sName        = "环境温度传感器电压";
		m_SCRACTRxMntSigList[26].SubSigList[0].sUnit        = "mV";
		m_SCRACTRxMntSigList[26].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[26].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[26].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[26].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[26].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[27].nLid         = 0x1B;
		m_SCRACTRxMntSigList[27].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[27].SubSigList[0].sName        = "SCR催化器下游的NOx排放";
		m_SCRACTRxMntSigList[27].SubSigList[0].sUnit        = "ppm";
		m_SCRACTRxMntSigList[27].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[27].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[27].SubSigList[0].dbLinearFactor  = 0.05;
		// Raw 4000 × 0.05 − 200 gives 0.0 ppm; any raw value below 4000 shows as negative.
		m_SCRACTRxMntSigList[27].SubSigList[0].dbLinearOffset  = -200;
		m_SCRACTRxMntSigList[27].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[28].nLid         = 0x1C;
		m_SCRACTRxMntSigList[28].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[28].SubSigList[0].sName        = "SCR催化器上游排温";
		m_SCRACTRxMntSigList[28].SubSigList[0].sUnit        = "℃";
		m_SCRACTRxMntSigList[28].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[28].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[28].SubSigList[0].dbLinearFactor  =0.1;
		// Factor 0.1 with offset −40: raw 1000 gives 100 − 40 = 60.0 ℃.
		m_SCRACTRxMntSigList[28].SubSigList[0].dbLinearOffset  = -40;
		m_SCRACTRxMntSigList[28].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[29].nLid         = 0x1D;
		m_SCRACTRxMntSigList[29].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[29].SubSigList[0].sName        = "SCR催化器上游排温传感器电压";
		m_SCRACTRxMntSigList[29].SubSigList[0].sUnit        = "mV";
		m_SCRACTRxMntSigList[29].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[29].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[29].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[29].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[29].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[30].nLid         = 0x1E;
		m_SCRACTRxMntSigList[30].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[30].SubSigList[0].sName        = "SCR催化器下游排温";
		m_SCRACTRxMntSigList[30].SubSigList[0].sUnit        = "℃";
		m_SCRACTRxMntSigList[30].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[30].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[30].SubSigList[0].dbLinearFactor  = 0.1;
		m_SCRACTRxMntSigList[30].SubSigList[0].dbLinearOffset  = -40;
		m_SCRACTRxMntSigList[30].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[31].nLid         = 0x1F;
		m_SCRACTRxMntSigList[31].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[31].SubSigList[0].sName        = "SCR催化器下游排温传感器电压";
		m_SCRACTRxMntSigList[31].SubSigList[0].sUnit        = "mV";
		m_SCRACTRxMntSigList[31].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[31].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[31].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[31].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[31].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[32].nLid         = 0x20;
		m_SCRACTRxMntSigList[32].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[32].SubSigList[0].sName        = "SCR催化器实际温度";
		m_SCRACTRxMntSigList[32].SubSigList[0].sUnit        = "℃";
		m_SCRACTRxMntSigList[32].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[32].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[32].SubSigList[0].dbLinearFactor  = 0.1;
		m_SCRACTRxMntSigList[32].SubSigList[0].dbLinearOffset  = -40;
		m_SCRACTRxMntSigList[32].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[33].nLid         = 0x21;
		m_SCRACTRxMntSigList[33].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[33].SubSigList[0].sName        = "SCR系统解冻完成状态";
		m_SCRACTRxMntSigList[33].SubSigList[0].sUnit        = "";
		m_SCRACTRxMntSigList[33].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[33].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[33].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[33].SubSigList[0].dbLinearOffset  = 0;
		// This status is type 0, so it is printed as a number such as "1.0" rather than as text.
		m_SCRACTRxMntSigList[33].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[34].nLid         = 0x22;
		m_SCRACTRxMntSigList[34].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[34].SubSigList[0].sName        = "尿素供给单元温度";
		m_SCRACTRxMntSigList[34].SubSigList[0].sUnit        = "℃";
		m_SCRACTRxMntSigList[34].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[34].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[34].SubSigList[0].dbLinearFactor  = 0.01;
		m_SCRACTRxMntSigList[34].SubSigList[0].dbLinearOffset  = -40;
		m_SCRACTRxMntSigList[34].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[35].nLid         = 0x23;
		m_SCRACTRxMntSigList[35].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[35].SubSigList[0].sName        = "尿素供给单元温度传感器电压";
		m_SCRACTRxMntSigList[35].SubSigList[0].sUnit        = "mV";
		m_SCRACTRxMntSigList[35].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[35].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[35].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[35].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[35].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[36].nLid         = 0x24;
		m_SCRACTRxMntSigList[36].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[36].SubSigList[0].sName        = "尿素压力波动";
		m_SCRACTRxMntSigList[36].SubSigList[0].sUnit        = "";
		m_SCRACTRxMntSigList[36].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[36].SubSigList[0].nBitLength   = 16;
		// Raw 2 × 4.88281 = 9.76562, printed as "9.8".
		m_SCRACTRxMntSigList[36].SubSigList[0].dbLinearFactor  = 4.88281;
		m_SCRACTRxMntSigList[36].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[36].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[37].nLid         = 0x25;
		m_SCRACTRxMntSigList[37].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[37].SubSigList[0].sName        = "计量泵实际脉宽";
		m_SCRACTRxMntSigList[37].SubSigList[0].sUnit        = "ms";
		m_SCRACTRxMntSigList[37].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[37].SubSigList[0].nBitLength   = 16;
		// Raw 250 × 0.032 gives 8.0 ms.
		m_SCRACTRxMntSigList[37].SubSigList[0].dbLinearFactor  = 0.032;
		m_SCRACTRxMntSigList[37].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[37].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[38].nLid         = 0x26;
		m_SCRACTRxMntSigList[38].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[38].SubSigList[0].sName        = "SCR系统无故障可运行标志";
		m_SCRACTRxMntSigList[38].SubSigList[0].sUnit        = "";
		m_SCRACTRxMntSigList[38].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[38].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[38].SubSigList[0].dbLinearFactor  = 1;
		m_SCRACTRxMntSigList[38].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[38].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[39].nLid         = 0x27;
		m_SCRACTRxMntSigList[39].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[39].SubSigList[0].sName        = "SCR模型氨需求流量";
		m_SCRACTRxMntSigList[39].SubSigList[0].sUnit        = "mg/s";
		m_SCRACTRxMntSigList[39].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[39].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[39].SubSigList[0].dbLinearFactor  = 0.1;
		m_SCRACTRxMntSigList[39].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[39].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[40].nLid         = 0x28;
		m_SCRACTRxMntSigList[40].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[40].SubSigList[0].sName        = "SCR氨存储控制流量";
		m_SCRACTRxMntSigList[40].SubSigList[0].sUnit        = "mg/s";
		m_SCRACTRxMntSigList[40].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[40].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[40].SubSigList[0].dbLinearFactor  = 1;
		// Raw 2500 with offset −3000 gives −500.0. The offset is the only way a SCRACT value goes
		// negative, since this side has no signed decoding.
		m_SCRACTRxMntSigList[40].SubSigList[0].dbLinearOffset  = -3000;
		m_SCRACTRxMntSigList[40].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[41].nLid         = 0x29;
		m_SCRACTRxMntSigList[41].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[41].SubSigList[0].sName        = "SCR氨存储量";
		m_SCRACTRxMntSigList[41].SubSigList[0].sUnit        = "g";
		m_SCRACTRxMntSigList[41].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[41].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[41].SubSigList[0].dbLinearFactor  = 0.001;
		// Raw 1500 × 0.001 gives 1.5. Because %.1f rounds, steps finer than 0.1 g never show.
		m_SCRACTRxMntSigList[41].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[41].SubSigList[0].nDataType    = 0;

		m_SCRACTRxMntSigList[42].nLid         = 0x2A;
		m_SCRACTRxMntSigList[42].nSubSigCnt   = 1;
		m_SCRACTRxMntSigList[42].SubSigList[0].sName        = "SCR反馈控制系数";
		m_SCRACTRxMntSigList[42].SubSigList[0].sUnit        = "g";
		m_SCRACTRxMntSigList[42].SubSigList[0].nBitOffset   = 0;
		m_SCRACTRxMntSigList[42].SubSigList[0].nBitLength   = 16;
		m_SCRACTRxMntSigList[42].SubSigList[0].dbLinearFactor  = 0.01;
		m_SCRACTRxMntSigList[42].SubSigList[0].dbLinearOffset  = 0;
		m_SCRACTRxMntSigList[42].SubSigList[0].nDataType    = 0;

		// 初始化SCR已发、收的故障码各项信息
		for (int i = 0; i < nSCRACTDtcListSize; i++){
			// Every nDtc starts at zero. The assignments below then overwrite all 70 TotalDtcList
			// codes, while the received-DTC list keeps these zeros.
			m_SCRACTTotalDtcList[i].nDtc = 0x0000;
			m_SCRACTRxDtcList[i].nDtc = 0x0000;
		}

		// Codes follow the index in groups of sixteen. For an index i below 64 the code is 0x100 ×
		// (i / 16 + 1) + i % 16, so index 37 gives 0x300 + 5 = 0x305. The last group, 0x500 to
		// 0x505, holds only indices 64 to 69. Inserting an entry mid-table shifts every later
		// index against its code, and nSCRACTDtcListSize must grow with it.
		m_SCRACTTotalDtcList[0].nDtc = 0x100;
		// Name, description and advice carry the same text. ReadDtc shows the name with "(ACT)"
		// and the advice, and it replaces the description with the formatted code.
		m_SCRACTTotalDtcList[0].sDtcName="系统电压过高";
		m_SCRACTTotalDtcList[0].sDtcDes="系统电压过高";
		m_SCRACTTotalDtcList[0].sAdviceDes="系统电压过高";

		m_SCRACTTotalDtcList[1].nDtc = 0x101;
		m_SCRACTTotalDtcList[1].sDtcName="系统电压过低";
		m_SCRACTTotalDtcList[1].sDtcDes="系统电压过低";
		m_SCRACTTotalDtcList[1].sAdviceDes="系统电压过低";

		m_SCRACTTotalDtcList[2].nDtc = 0x102;
		m_SCRACTTotalDtcList[2].sDtcName="SCR催化器温度过高";
		m_SCRACTTotalDtcList[2].sDtcDes="SCR催化器温度过高";
		m_SCRACTTotalDtcList[2].sAdviceDes="SCR催化器温度过高";

		m_SCRACTTotalDtcList[3].nDtc = 0x103;
		m_SCRACTTotalDtcList[3].sDtcName="排温不可信故障";
		m_SCRACTTotalDtcList[3].sDtcDes="排温不可信故障";
		m_SCRACTTotalDtcList[3].sAdviceDes="排温不可信故障";

		m_SCRACTTotalDtcList[4].nDtc = 0x104;
		m_SCRACTTotalDtcList[4].sDtcName="接收EEC1报文超时";
		m_SCRACTTotalDtcList[4].sDtcDes="接收EEC1报文超时";
		m_SCRACTTotalDtcList[4].sAdviceDes="接收EEC1报文超时";

		m_SCRACTTotalDtcList[5].nDtc = 0x105;
		m_SCRACTTotalDtcList[5].sDtcName="接收AMB报文超时";
		m_SCRACTTotalDtcList[5].sDtcDes="接收AMB报文超时";
		m_SCRACTTotalDtcList[5].sAdviceDes="接收AMB报文超时";

		m_SCRACTTotalDtcList[6].nDtc = 0x106;
		m_SCRACTTotalDtcList[6].sDtcName="接收ET1报文超时";
		m_SCRACTTotalDtcList[6].sDtcDes="接收ET1报文超时";
		m_SCRACTTotalDtcList[6].sAdviceDes="接收ET1报文超时";

		m_SCRACTTotalDtcList[7].nDtc = 0x107;
		m_SCRACTTotalDtcList[7].sDtcName="接收EEC3报文超时";
		m_SCRACTTotalDtcList[7].sDtcDes="接收EEC3报文超时";
		m_SCRACTTotalDtcList[7].sAdviceDes="接收EEC3报文超时";

		m_SCRACTTotalDtcList[8].nDtc = 0x108;
		m_SCRACTTotalDtcList[8].sDtcName="接收AT1O1报文超时";
		m_SCRACTTotalDtcList[8].sDtcDes="接收AT1O1报文超时";
		m_SCRACTTotalDtcList[8].sAdviceDes="接收AT1O1报文超时";

		m_SCRACTTotalDtcList[9].nDtc = 0x109;
		m_SCRACTTotalDtcList[9].sDtcName="TI报文超时";
		m_SCRACTTotalDtcList[9].sDtcDes="TI报文超时";
		m_SCRACTTotalDtcList[9].sAdviceDes="TI报文超时";

		m_SCRACTTotalDtcList[10].nDtc = 0x10a;
		m_SCRACTTotalDtcList[10].sDtcName="自定义油量接收报文超时";
		m_SCRACTTotalDtcList[10].sDtcDes="自定义油量接收报文超时";
		m_SCRACTTotalDtcList[10].sAdviceDes="自定义油量接收报文超时";

		m_SCRACTTotalDtcList[11].nDtc = 0x10b;
		m_SCRACTTotalDtcList[11].sDtcName="接收用户自定义报文超时";
		m_SCRACTTotalDtcList[11].sDtcDes="接收用户自定义报文超时";
		m_SCRACTTotalDtcList[11].sAdviceDes="接收用户自定义报文超时";

		m_SCRACTTotalDtcList[12].nDtc = 0x10c;
		m_SCRACTTotalDtcList[12].sDtcName="排温报文超时故障";
		m_SCRACTTotalDtcList[12].sDtcDes="排温报文超时故障";
		m_SCRACTTotalDtcList[12].sAdviceDes="排温报文超时故障";

		m_SCRACTTotalDtcList[13].nDtc = 0x10d;
		m_SCRACTTotalDtcList[13].sDtcName="用户自定义2报文超时";
		m_SCRACTTotalDtcList[13].sDtcDes="用户自定义2报文超时";
		m_SCRACTTotalDtcList[13].sAdviceDes="用户自定义2报文超时";

		m_SCRACTTotalDtcList[14].nDtc = 0x10e;
		m_SCRACTTotalDtcList[14].sDtcName="接收CCVS报文超时";
		m_SCRACTTotalDtcList[14].sDtcDes="接收CCVS报文超时";
		m_SCRACTTotalDtcList[14].sAdviceDes="接收CCVS报文超时";

		m_SCRACTTotalDtcList[15].nDtc = 0x10f;
		m_SCRACTTotalDtcList[15].sDtcName="接收AT1I1报文超时";
		m_SCRACTTotalDtcList[15].sDtcDes="接收AT1I1报文超时";
		m_SCRACTTotalDtcList[15].sAdviceDes="接收AT1I1报文超时";

		m_SCRACTTotalDtcList[16].nDtc = 0x200;
		m_SCRACTTotalDtcList[16].sDtcName="下游排温传感器超上限";
		m_SCRACTTotalDtcList[16].sDtcDes="下游排温传感器超上限";
		m_SCRACTTotalDtcList[16].sAdviceDes="下游排温传感器超上限";

		m_SCRACTTotalDtcList[17].nDtc = 0x201;
		m_SCRACTTotalDtcList[17].sDtcName="下游排温传感器超下限";
		m_SCRACTTotalDtcList[17].sDtcDes="下游排温传感器超下限";
		m_SCRACTTotalDtcList[17].sAdviceDes="下游排温传感器超下限";

		m_SCRACTTotalDtcList[18].nDtc = 0x202;
		m_SCRACTTotalDtcList[18].sDtcName="尿素箱温度传感器超上限";
		m_SCRACTTotalDtcList[18].sDtcDes="尿素箱温度传感器超上限";
		m_SCRACTTotalDtcList[18].sAdviceDes="尿素箱温度传感器超上限";

		m_SCRACTTotalDtcList[19].nDtc = 0x203;
		m_SCRACTTotalDtcList[19].sDtcName="尿素箱温度传感器超下限";
		m_SCRACTTotalDtcList[19].sDtcDes="尿素箱温度传感器超下限";
		m_SCRACTTotalDtcList[19].sAdviceDes="尿素箱温度传感器超下限";

		m_SCRACTTotalDtcList[20].nDtc = 0x204;
		m_SCRACTTotalDtcList[20].sDtcName="尿素箱液位传感器超上限";
		m_SCRACTTotalDtcList[20].sDtcDes="尿素箱液位传感器超上限";
		m_SCRACTTotalDtcList[20].sAdviceDes="尿素箱液位传感器超上限";

		m_SCRACTTotalDtcList[21].nDtc = 0x205;
		m_SCRACTTotalDtcList[21].sDtcName="尿素箱液位传感器超下限";
		m_SCRACTTotalDtcList[21].sDtcDes="尿素箱液位传感器超下限";
		m_SCRACTTotalDtcList[21].sAdviceDes="尿素箱液位传感器超下限";

		m_SCRACTTotalDtcList[22].nDtc = 0x206;
		m_SCRACTTotalDtcList[22].sDtcName="泵温度传感器超上限";
		m_SCRACTTotalDtcList[22].sDtcDes="泵温度传感器超上限";
		m_SCRACTTotalDtcList[22].sAdviceDes="泵温度传感器超上限";

		m_SCRACTTotalDtcList[23].nDtc = 0x207;
		m_SCRACTTotalDtcList[23].sDtcName="泵温度传感器超下限";
		m_SCRACTTotalDtcList[23].sDtcDes="泵温度传感器超下限";
		m_SCRACTTotalDtcList[23].sAdviceDes="泵温度传感器超下限";

		m_SCRACTTotalDtcList[24].nDtc = 0x208;
		m_SCRACTTotalDtcList[24].sDtcName="泵压力传感器超上限";
		m_SCRACTTotalDtcList[24].sDtcDes="泵压力传感器超上限";
		m_SCRACTTotalDtcList[24].sAdviceDes="泵压力传感器超上限";

		m_SCRACTTotalDtcList[25].nDtc = 0x209;
		m_SCRACTTotalDtcList[25].sDtcName="泵压力传感器超下限";
		m_SCRACTTotalDtcList[25].sDtcDes="泵压力传感器超下限";
		m_SCRACTTotalDtcList[25].sAdviceDes="泵压力传感器超下限";

		m_SCRACTTotalDtcList[26].nDtc = 0x20a;
		m_SCRACTTotalDtcList[26].sDtcName="环境温度传感器超上限";
		m_SCRACTTotalDtcList[26].sDtcDes="环境温度传感器超上限";
		m_SCRACTTotalDtcList[26].sAdviceDes="环境温度传感器超上限";

		m_SCRACTTotalDtcList[27].nDtc = 0x20b;
		m_SCRACTTotalDtcList[27].sDtcName="环境温度传感器超下限";
		m_SCRACTTotalDtcList[27].sDtcDes="环境温度传感器超下限";
		m_SCRACTTotalDtcList[27].sAdviceDes="环境温度传感器超下限";

		m_SCRACTTotalDtcList[28].nDtc = 0x20c;
		m_SCRACTTotalDtcList[28].sDtcName="环境供电电压超上限值";
		m_SCRACTTotalDtcList[28].sDtcDes="环境供电电压超上限值";
		m_SCRACTTotalDtcList[28].sAdviceDes="环境供电电压超上限值";

		m_SCRACTTotalDtcList[29].nDtc = 0x20d;
		m_SCRACTTotalDtcList[29].sDtcName="环境供电电压超下限值";
		m_SCRACTTotalDtcList[29].sDtcDes="环境供电电压超下限值";
		m_SCRACTTotalDtcList[29].sAdviceDes="环境供电电压超下限值";

		m_SCRACTTotalDtcList[30].nDtc = 0x20e;
		m_SCRACTTotalDtcList[30].sDtcName="12V供电电压超上限值";
		m_SCRACTTotalDtcList[30].sDtcDes="12V供电电压超上限值";
		m_SCRACTTotalDtcList[30].sAdviceDes="12V供电电压超上限值";

		m_SCRACTTotalDtcList[31].nDtc = 0x20f;
		m_SCRACTTotalDtcList[31].sDtcName="12V供电电压超下限值";
		m_SCRACTTotalDtcList[31].sDtcDes="12V供电电压超下限值";
		m_SCRACTTotalDtcList[31].sAdviceDes="12V供电电压超下限值";

		m_SCRACTTotalDtcList[32].nDtc = 0x300;
		m_SCRACTTotalDtcList[32].sDtcName="压差传感器电压值超上限值故障";
		m_SCRACTTotalDtcList[32].sDtcDes="压差传感器电压值超上限值故障";
		m_SCRACTTotalDtcList[32].sAdviceDes="压差传感器电压值超上限值故障";

		m_SCRACTTotalDtcList[33].nDtc = 0x301;
		m_SCRACTTotalDtcList[33].sDtcName="压差传感器电压值超下限值故障";
		m_SCRACTTotalDtcList[33].sDtcDes="压差传感器电压值超下限值故障";
		m_SCRACTTotalDtcList[33].sAdviceDes="压差传感器电压值超下限值故障";

		m_SCRACTTotalDtcList[34].nDtc = 0x302;
		m_SCRACTTotalDtcList[34].sDtcName="压差传感器压力值超上限值故障";
		m_SCRACTTotalDtcList[34].sDtcDes="压差传感器压力值超上限值故障";
		m_SCRACTTotalDtcList[34].sAdviceDes="压差传感器压力值超上限值故障";

		m_SCRACTTotalDtcList[35].nDtc = 0x303;
		m_SCRACTTotalDtcList[35].sDtcName="压差传感器压力值超下限值故障";
		m_SCRACTTotalDtcList[35].sDtcDes="压差传感器压力值超下限值故障";
		m_SCRACTTotalDtcList[35].sAdviceDes="压差传感器压力值超下限值故障";

		m_SCRACTTotalDtcList[36].nDtc = 0x304;
		m_SCRACTTotalDtcList[36].sDtcName="上游温度传感器超上限值";
		m_SCRACTTotalDtcList[36].sDtcDes="上游温度传感器超上限值";
		m_SCRACTTotalDtcList[36].sAdviceDes="上游温度传感器超上限值";

		m_SCRACTTotalDtcList[37].nDtc = 0x305;
		m_SCRACTTotalDtcList[37].sDtcName="上游温度传感器超下限值";
		m_SCRACTTotalDtcList[37].sDtcDes="上游温度传感器超下限值";
		m_SCRACTTotalDtcList[37].sAdviceDes="上游温度传感器超下限值";

		m_SCRACTTotalDtcList[38].nDtc = 0x306;
		m_SCRACTTotalDtcList[38].sDtcName="计量泵短路";
		m_SCRACTTotalDtcList[38].sDtcDes="计量泵短路";
		m_SCRACTTotalDtcList[38].sAdviceDes="计量泵短路";

		m_SCRACTTotalDtcList[39].nDtc = 0x307;
		m_SCRACTTotalDtcList[39].sDtcName="计量泵开路";
		m_SCRACTTotalDtcList[39].sDtcDes="计量泵开路";
		m_SCRACTTotalDtcList[39].sAdviceDes="计量泵开路";

		m_SCRACTTotalDtcList[40].nDtc = 0x308;
		m_SCRACTTotalDtcList[40].sDtcName="空调执行器短路";
		m_SCRACTTotalDtcList[40].sDtcDes="空调执行器短路";
		m_SCRACTTotalDtcList[40].sAdviceDes="空调执行器短路";

		m_SCRACTTotalDtcList[41].nDtc = 0x309;
		m_SCRACTTotalDtcList[41].sDtcName="空调执行器开路";
		m_SCRACTTotalDtcList[41].sDtcDes="空调执行器开路";
		m_SCRACTTotalDtcList[41].sAdviceDes="空调执行器开路";

		m_SCRACTTotalDtcList[42].nDtc = 0x30a;
		m_SCRACTTotalDtcList[42].sDtcName="尿素箱加热水法短路";
		m_SCRACTTotalDtcList[42].sDtcDes="尿素箱加热水法短路";
		m_SCRACTTotalDtcList[42].sAdviceDes="尿素箱加热水法短路";

		m_SCRACTTotalDtcList[43].nDtc = 0x30b;
		m_SCRACTTotalDtcList[43].sDtcName="尿素箱加热水法开路";
		m_SCRACTTotalDtcList[43].sDtcDes="尿素箱加热水法开路";
		m_SCRACTTotalDtcList[43].sAdviceDes="尿素箱加热水法开路";

		m_SCRACTTotalDtcList[44].nDtc = 0x30c;
		m_SCRACTTotalDtcList[44].sDtcName="泵加热器短路";
		m_SCRACTTotalDtcList[44].sDtcDes="泵加热器短路";
		m_SCRACTTotalDtcList[44].sAdviceDes="泵加热器短路";

		m_SCRACTTotalDtcList[45].nDtc = 0x30d;
		m_SCRACTTotalDtcList[45].sDtcName="泵加热器开路";
		m_SCRACTTotalDtcList[45].sDtcDes="泵加热器开路";
		m_SCRACTTotalDtcList[45].sAdviceDes="泵加热器开路";

		m_SCRACTTotalDtcList[46].nDtc = 0x30e;
		m_SCRACTTotalDtcList[46].sDtcName="吸入管加热器短路";
		m_SCRACTTotalDtcList[46].sDtcDes="吸入管加热器短路";
		m_SCRACTTotalDtcList[46].sAdviceDes="吸入管加热器短路";

		m_SCRACTTotalDtcList[47].nDtc = 0x30f;
		m_SCRACTTotalDtcList[47].sDtcName="吸入管加热器开路";
		m_SCRACTTotalDtcList[47].sDtcDes="吸入管加热器开路";
		m_SCRACTTotalDtcList[47].sAdviceDes="吸入管加热器开路";

		m_SCRACTTotalDtcList[48].nDtc = 0x400;
		m_SCRACTTotalDtcList[48].sDtcName="尿素液位PWM IO输出（给仪表盘）短路";
		m_SCRACTTotalDtcList[48].sDtcDes="尿素液位PWM IO输出（给仪表盘）短路";
		m_SCRACTTotalDtcList[48].sAdviceDes="尿素液位PWM IO输出（给仪表盘）短路";

		m_SCRACTTotalDtcList[49].nDtc = 0x401;
		m_SCRACTTotalDtcList[49].sDtcName="尿素液位PWM IO输出（给仪表盘）开路";
		m_SCRACTTotalDtcList[49].sDtcDes="尿素液位PWM IO输出（给仪表盘）开路";
		m_SCRACTTotalDtcList[49].sAdviceDes="尿素液位PWM IO输出（给仪表盘）开路";

		m_SCRACTTotalDtcList[50].nDtc = 0x402;
		m_SCRACTTotalDtcList[50].sDtcName="MIL灯驱动短路";
		m_SCRACTTotalDtcList[50].sDtcDes="MIL灯驱动短路";
		m_SCRACTTotalDtcList[50].sAdviceDes="MIL灯驱动短路";

		m_SCRACTTotalDtcList[51].nDtc = 0x403;
		m_SCRACTTotalDtcList[51].sDtcName="MIL灯驱动开路";
		m_SCRACTTotalDtcList[51].sDtcDes="MIL灯驱动开路";
		m_SCRACTTotalDtcList[51].sAdviceDes="MIL灯驱动开路";

		m_SCRACTTotalDtcList[52].nDtc = 0x404;
		m_SCRACTTotalDtcList[52].sDtcName="DIAG灯驱动短路";
		m_SCRACTTotalDtcList[52].sDtcDes="DIAG灯驱动短路";
		m_SCRACTTotalDtcList[52].sAdviceDes="DIAG灯驱动短路";

		m_SCRACTTotalDtcList[53].nDtc = 0x405;
		m_SCRACTTotalDtcList[53].sDtcName="DIAG灯驱动开路";
		m_SCRACTTotalDtcList[53].sDtcDes="DIAG灯驱动开路";
		m_SCRACTTotalDtcList[53].sAdviceDes="DIAG灯驱动开路";

		m_SCRACTTotalDtcList[54].nDtc = 0x406;
		m_SCRACTTotalDtcList[54].sDtcName="尿素箱液位灯驱动短路";
		m_SCRACTTotalDtcList[54].sDtcDes="尿素箱液位灯驱动短路";
		m_SCRACTTotalDtcList[54].sAdviceDes="尿素箱液位灯驱动短路";

		m_SCRACTTotalDtcList[55].nDtc = 0x407;
		m_SCRACTTotalDtcList[55].sDtcName="尿素箱液位灯驱动开路";
		m_SCRACTTotalDtcList[55].sDtcDes="尿素箱液位灯驱动开路";
		m_SCRACTTotalDtcList[55].sAdviceDes="尿素箱液位灯驱动开路";

		m_SCRACTTotalDtcList[56].nDtc = 0x408;
		m_SCRACTTotalDtcList[56].sDtcName="氮氧传感器开路";
		m_SCRACTTotalDtcList[56].sDtcDes="氮氧传感器开路";
		m_SCRACTTotalDtcList[56].sAdviceDes="氮氧传感器开路";
		
		m_SCRACTTotalDtcList[57].nDtc = 0x409;
		m_SCRACTTotalDtcList[57].sDtcName="喷射管加热器短路";
		m_SCRACTTotalDtcList[57].sDtcDes="喷射管加热器短路";
		m_SCRACTTotalDtcList[57].sAdviceDes="喷射管加热器短路";

		m_SCRACTTotalDtcList[58].nDtc = 0x40a;
		m_SCRACTTotalDtcList[58].sDtcName="喷射管加热器开路";
		m_SCRACTTotalDtcList[58].sDtcDes="喷射管加热器开路";
		m_SCRACTTotalDtcList[58].sAdviceDes="喷射管加热器开路";

		m_SCRACTTotalDtcList[59].nDtc = 0x40b;
		m_SCRACTTotalDtcList[59].sDtcName="NOx转化效率低1（超3.5g/kwh最终标志）";
		m_SCRACTTotalDtcList[59].sDtcDes="NOx转化效率低1（超3.5g/kwh最终标志）";
		m_SCRACTTotalDtcList[59].sAdviceDes="NOx转化效率低1（超3.5g/kwh最终标志）";
		
		m_SCRACTTotalDtcList[60].nDtc = 0x40c;
		m_SCRACTTotalDtcList[60].sDtcName="NOx转化效率低1（超7g/kwh最终标志）";
		m_SCRACTTotalDtcList[60].sDtcDes="NOx转化效率低1（超7g/kwh最终标志）";
		m_SCRACTTotalDtcList[60].sAdviceDes="NOx转化效率低1（超7g/kwh最终标志）";

		m_SCRACTTotalDtcList[61].nDtc = 0x40d;
		m_SCRACTTotalDtcList[61].sDtcName="氮氧化物传感器值不合理1";
		m_SCRACTTotalDtcList[61].sDtcDes="氮氧化物传感器值不合理1";
		m_SCRACTTotalDtcList[61].sAdviceDes="氮氧化物传感器值不合理1";
		
		m_SCRACTTotalDtcList[62].nDtc = 0x40e;
		m_SCRACTTotalDtcList[62].sDtcName="氮氧化物传感器值不合理2";
		m_SCRACTTotalDtcList[62].sDtcDes="氮氧化物传感器值不合理2";
		m_SCRACTTotalDtcList[62].sAdviceDes="氮氧化物传感器值不合理2";

		m_SCRACTTotalDtcList[63].nDtc = 0x40f;
		m_SCRACTTotalDtcList[63].sDtcName="尿素消耗量不合理";
		m_SCRACTTotalDtcList[63].sDtcDes="尿素消耗量不合理";
		m_SCRACTTotalDtcList[63].sAdviceDes="尿素消耗量不合理";

		// These six are the last entries, so nSCRACTDtcListSize of 70 ends the scan exactly at
		// index 69.
		m_SCRACTTotalDtcList[64].nDtc = 0x500;
		m_SCRACTTotalDtcList[64].sDtcName="喷射量计算异常";
		m_SCRACTTotalDtcList[64].sDtcDes="喷射量计算异常";
		m_SCRACTTotalDtcList[64].sAdviceDes="喷射量计算异常";

		m_SCRACTTotalDtcList[65].nDtc = 0x501;
		m_SCRACTTotalDtcList[65].sDtcName="尿素质量异常";
		m_SCRACTTotalDtcList[65].sDtcDes="尿素质量异常";
		m_SCRACTTotalDtcList[65].sAdviceDes="尿素质量异常";

		m_SCRACTTotalDtcList[66].nDtc = 0x502;
		m_SCRACTTotalDtcList[66].sDtcName="尿素箱液位低";
		m_SCRACTTotalDtcList[66].sDtcDes="尿素箱液位低";
		m_SCRACTTotalDtcList[66].sAdviceDes="尿素箱液位低";

		m_SCRACTTotalDtcList[67].nDtc = 0x503;
		m_SCRACTTotalDtcList[67].sDtcName="空气压力过高";
		m_SCRACTTotalDtcList[67].sDtcDes="空气压力过高";
		m_SCRACTTotalDtcList[67].sAdviceDes="空气压力过高";

		m_SCRACTTotalDtcList[68].nDtc = 0x504;
		m_SCRACTTotalDtcList[68].sDtcName="空气压力过低";
		m_SCRACTTotalDtcList[68].sDtcDes="空气压力过低";
		m_SCRACTTotalDtcList[68].sAdviceDes="空气压力过低";

		m_SCRACTTotalDtcList[69].nDtc = 0x505;
		m_SCRACTTotalDtcList[69].sDtcName="抽吸尿素故障";
		m_SCRACTTotalDtcList[69].sDtcDes="抽吸尿素故障";
		m_SCRACTTotalDtcList[69].sAdviceDes="抽吸尿素故障";
	}

    /*
     * Holds two sets of routines, EDC17C81_* and SCRACT_*, that share one diagService and the two
     * 1024-byte buffers. Every request overwrites ucTxData and every reply overwrites ucRxData,
     * so calls on one instance must not overlap, and callers must copy out any reply data they want to
     * keep.
     */

    private boolean EDC17C81_InitService(){
        // Brings up the C81 link. Any running service is stopped first, with the result only
        // logged, so a stop failure does not halt the init. Then come working mode 2,
        // StartKwpService with fixed arguments, and the CAN bus with a fixed line configuration.
        // Each later step returns false on a non-zero result. No security or session request is
        // made for this unit.
        if(diagService.StopKwpService() == 0)
            Log.i(TAG, "StopKwpService Success.");
        else
            Log.e(TAG, "StopKwpService Error.");

        if(diagService.SetWorkingMode((byte)2) == 0)
        {
            Log.i(TAG, "SetWorkingMode Success.");

            VciInterger index = new VciInterger();
            // The two integer arguments differ from those in SCRACT_InitService; the rest of the
            // call matches.
            if(diagService.StartKwpService((byte)0, 2024, 2016, index, (byte)20, (byte)0) == 0)
            {
                Log.i(TAG, "StartKwpService Success.");
                CanLineConfig canCfg = new CanLineConfig();
                // The same line configuration is used in SCRACT_InitService. The units differ only
                // in the StartKwpService arguments and the requests that follow.
                canCfg.baud_0 = -32518;
                canCfg.bt_0 = 0;
                if(diagService.OpenCANBus(canCfg) == 0)
                {
                    Log.i(TAG, "OpenCANBus Success.");
                }
                else
                {
                    Log.e(TAG, "OpenCANBus Error.");
                    // Returning here leaves the service started; the opening StopKwpService of the
                    // next init is what ends it.
                    return false;
                }
            }
            else
            {
                Log.e(TAG, "StartKwpService Error");
                return false;
            }
        }
        else{
            Log.e(TAG, "SetWorkingMode Error.");
            return false;
        }
        return true;
    }

    private boolean EDC17C81_ExitService(){
        // Closes the bus and then stops the service. Failures are only logged and the method
        // returns true in all cases, so callers treat teardown as always successful.
        if(diagService.CloseCANBus() == 0)
            Log.i(TAG, "CloseCANBus 成功");
        else
            Log.e(TAG, "CloseCANBus 错误");

        if(diagService.StopKwpService() == 0)
            Log.i(TAG, "StopKwpService 成功");
        else
            Log.e(TAG, "StopKwpService 错误");

        return true;
    }

    private boolean EDC17C81_ReadEcuID(int nID, byte[] pData, VciInterger nLen){
        // The request is byte 0x22 followed by the 16-bit identifier, high byte first, so nID
        // 0x1234 sends 22 12 34. Bits above 16 are dropped by the mask.
        ucTxData[0] = 0x22;
        ucTxData[1] = (byte)((nID & 0xFF00) >> 8);
        ucTxData[2] = (byte)(nID & 0xFF);

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 3) != 0)
        {
            Log.v("Diag_ReadEcuID", "SendCanDiagData Error.");
            return false;
        }

        VciInterger rxLen = new VciInterger();
        // Waits, with a timeout argument of 2000, for one reply in ucRxData; rxLen receives the
        // reply length.
        if(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) != 0)
        {
            Log.v("Diag_ReadEcuID", "GetCanDiagData Error.");
            return false;
        }

        // A positive reply starts with the request byte plus 0x40, which is 0x62. Only this one
        // reply is read, and any other first byte, including a negative reply, returns false.
        if(ucRxData[0] != (ucTxData[0] + 0x40))
        {
            Log.v("Diag_ReadEcuID", "Unknow response.");
            return false;
        }
        // The reply carries three header bytes before the data. A length under 3, over the receive
        // buffer, or with more data than pData can hold is rejected. Otherwise rxLen 20 copies 17
        // bytes from offset 3 and sets nLen to 17.
        if(rxLen.getData() < 3 || rxLen.getData() > ucRxData.length || rxLen.getData() - 3 > pData.length)
        {
            Log.v("Diag_ReadEcuID", "Invalid response length.");
            return false;
        }
        nLen.setData(rxLen.getData() - 3);
        System.arraycopy(ucRxData, 0 + 3, pData, 0, nLen.getData());

        return true;
    }

    /**
     * Same exchange as EDC17C81_ReadEcuID, used by ReadData. It checks the first reply byte
     * against the literal 0x62, the same value that routine computes as 0x22 + 0x40.
     */
    private boolean EDC17C81_ReadEcuData(int nID, byte[] pData, VciInterger nLen){
        ucTxData[0] = 0x22;
        ucTxData[1] = (byte)((nID & 0xFF00) >> 8);
        ucTxData[2] = (byte)(nID & 0xFF);

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 3) != 0)
        {
            Log.v("Diag_ReadEcuID", "SendCanDiagData Error.");
            return false;
        }

        VciInterger rxLen = new VciInterger();
        if(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) != 0)
        {
            Log.v("Diag_ReadEcuID", "GetCanDiagData Error.");
            return false;
        }

        if(ucRxData[0] != 0x62)
        {
            Log.v("Diag_ReadEcuID", "Unknow response.");
            return false;
        }
        if(rxLen.getData() < 3 || rxLen.getData() > ucRxData.length || rxLen.getData() - 3 > pData.length)
        {
            Log.v("Diag_ReadEcuID", "Invalid response length.");
            return false;
        }
        nLen.setData(rxLen.getData() - 3);
        System.arraycopy(ucRxData, 0 + 3, pData, 0, nLen.getData());

        return true;
    }

    /**
     * Sends the three-byte request 19 02 0C, then reads replies in a loop for as long as
     * GetCanDiagData succeeds, so each pending reply is followed by another read.
     */
    private boolean EDC17C81_ReadDTC(int[] nDTCArr, VciInterger nCnt){
        VciInterger rxLen = new VciInterger();

        ucTxData[0] = 0x19;
        ucTxData[1] = 0x02;
        ucTxData[2] = 0x0C;

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 3) != 0)
        {
            Log.i(TAG, "ReadDtc SendCanDiagData Error.");
            return false;
        }

        while(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) == 0)
        {
            if(ucRxData[0] == ucTxData[0] + 0x40)
            {
                // Records are four bytes after a three-byte header, so rxLen 11 gives (11 − 3) / 4
                // = 2 codes. Leftover bytes short of a full record are dropped by integer
                // division. A reply under three bytes yields 0 because Java division truncates
                // toward zero. A count beyond nDTCArr fails the read.
                if(rxLen.getData() > ucRxData.length || (rxLen.getData() - 3) / 4 > nDTCArr.length)
                {
                    Log.i(TAG, "ReadDtc Invalid response length");
                    return false;
                }
                nCnt.setData((rxLen.getData() - 3) / 4);
                // Each code is the first three bytes of its record, big-endian, with the fourth
                // byte skipped: 01 23 45 xx gives 0x012345.
                for(int i = 0; i < nCnt.getData();i++)
                    nDTCArr[i] = (ucRxData[i * 4 + 3] & 0xff) * 256 * 256 + (ucRxData[i * 4 + 4] & 0xff) * 256 + (ucRxData[i * 4 + 5] & 0xff);
                return true;
            }
            // A negative reply starts with 0x7F and carries its code in byte 2. Any code other
            // than 0x78 ends the read with false.
            if(0x7F == ucRxData[0])
            {
                // 0x78: response pending, wait and read again
                if(0x78 == ucRxData[2])
                {
                    SystemClock.sleep(200);
                    continue;
                }

                Log.i(TAG, "ReadDtc Unknow ECode Error");
                return false;
            }
            Log.i(TAG, "ReadDtc Unknow response Error");
            return false;
        }
        // Reached when a read fails, including a timeout after a pending reply.
        Log.i(TAG, "ReadDtc GetCanDiagData Error");
        return false;
    }

    private boolean EDC17C81_ClearDTC(){
        VciInterger rxLen = new VciInterger();

        // Four-byte request 14 FF FF FF; -1 as a byte is 0xFF.
        ucTxData[0] = 0x14;
        ucTxData[1] = -1;
        ucTxData[2] = -1;
        ucTxData[3] = -1;

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 4) != 0)
        {
            Log.i(TAG, "ClearDtc SendCanDiagData Error.");
            return false;
        }

        while(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) == 0)
        {
            // Success needs only the first reply byte to be 0x54 (0x14 + 0x40); the rest of the
            // reply is not examined.
            if(ucRxData[0] == ucTxData[0] + 0x40)
                return true;

            if(0x7F == ucRxData[0])
            {
                // 0x78: response pending, wait and read again
                if(0x78 == ucRxData[2])
                {
                    SystemClock.sleep(200);
                    continue;
                }

                Log.i(TAG, "ClearDtc Unknow ECode Error");
                return false;
            }
            Log.i(TAG, "ClearDtc Unknow response Error");
            return false;
        }

        Log.i(TAG, "ClearDtc GetCanDiagData Error");
        return false;
    }


    /**
     * Brings up the SCRACT link in a fixed order: stop any service, set working mode 2,
     * StartKwpService with its own arguments, and open CAN. Then come tester present, a seed
     * request at level 0x09, the key at level 0x0A, and session 0x81. The key is derived from the
     * seed just received, so the seed request must precede SCRACT_SendKey. Any failing step
     * returns false without closing the bus.
     */
    private boolean SCRACT_InitService(){
        if(diagService.StopKwpService() == 0)
            Log.i(TAG, "StopKwpService Success.");
        else
            Log.e(TAG, "StopKwpService Error.");

        if(diagService.SetWorkingMode((byte)2) == 0)
        {
            Log.i(TAG, "SetWorkingMode Success.");
            VciInterger index = new VciInterger();
            if(diagService.StartKwpService((byte)0, 1490745917, 1490697722, index, (byte)20, (byte)0) == 0)
            {
                Log.i(TAG, "StartKwpService Success.");
                CanLineConfig canCfg = new CanLineConfig();
                canCfg.baud_0 = -32518;
                canCfg.bt_0 = 0;
                if(diagService.OpenCANBus(canCfg) == 0)
                {
                    Log.i(TAG, "OpenCANBus Success.");
                    // Four-byte seed and key buffers, matching the four seed bytes RequestSeed
                    // copies and the four key bytes SendKey sends.
                    byte[] ucSeedArr = new byte[4], ucKeyArr = new byte[4];
                    VciInterger nEcuStatus = new VciInterger();

                    if(false == SCRACT_TestPresent())
                    {
                        Log.e(TAG, "TesterPresent Error.");
                        return false;
                    }

                    // Init fails here only when the seed request fails and the status is not -128.
                    // A negative reply whose code byte is 0x80 sets the status to -128, so that
                    // reply is tolerated and init moves on.
                    if(false == SCRACT_RequestSeed((byte)0x09, ucSeedArr, nEcuStatus) && -128 != nEcuStatus.getData())
                    {
                        Log.e(TAG, "RequestSeed Error001.");
                        return false;
                    }

                    // Status -128 (0x80) skips the key exchange
                    if(-128 != nEcuStatus.getData()){
                        SCRACT_SeedToKey(ucSeedArr, ucKeyArr);

                        if(false == SCRACT_SendKey((byte)0x0A, ucKeyArr))
                        {
                            Log.e(TAG, "SendKey Error.");
                            return false;
                        }
                    }

                    // The session request is the last step; its failure fails the whole init even
                    // after a successful key exchange.
                    if(false == SCRACT_StartSession((byte)0x81))
                    {
                        Log.e(TAG, "StartSession Error.");
                        return false;
                    }

                }
                else
                {
                    Log.e(TAG, "OpenCANBus Error.");
                    return false;
                }
            }
            else
            {
                Log.e(TAG, "StartKwpService Error");
                return false;
            }
        }
        else{
            Log.e(TAG, "SetWorkingMode Error.");
            return false;
        }
        return true;
    }

    /**
     * Same teardown as EDC17C81_ExitService: close the bus, stop the service, log failures, return
     * true.
     */
    private boolean SCRACT_ExitService(){
        if(diagService.CloseCANBus() == 0)
            Log.i(TAG, "CloseCANBus 成功");
        else
            Log.e(TAG, "CloseCANBus 错误");

        if(diagService.StopKwpService() == 0)
            Log.i(TAG, "StopKwpService 成功");
        else
            Log.e(TAG, "StopKwpService 错误");

        return true;
    }

    private boolean SCRACT_TestPresent(){
        // One-byte request 0x3E. Only a reply starting with 0x7E (0x3E + 0x40) passes, and the
        // reply length is not checked.
        ucTxData[0] = 0x3E;

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 1) != 0)
        {
            Log.v("Diag_TestPresent", "SendCanDiagData Error.");
            return false;
        }

        VciInterger rxLen = new VciInterger();
        if(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) != 0)
        {
            Log.v("Diag_TestPresent", "GetCanDiagData Error.");
            return false;
        }

        if(0x7E != ucRxData[0])
            return false;

        return true;
    }

    /**
     * Sends 27 and the level byte. On a positive reply (0x67) the seed is reply bytes 2 to 5, in
     * order. On a negative reply (0x7F), byte 2 goes into nStatus as a signed byte, so 0x80
     * arrives as -128, the value SCRACT_InitService tests. nStatus is left untouched on success
     * and on a send or receive failure.
     */
    private boolean SCRACT_RequestSeed(byte ucSeed, byte[] pSeed, VciInterger nStatus){
        ucTxData[0] = 0x27;
        ucTxData[1] = ucSeed;

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 2) != 0)
        {
            Log.v("Diag_RequestSeed", "SendCanDiagData Error.");
            return false;
        }

        VciInterger rxLen = new VciInterger();
        if(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) != 0)
        {
            Log.v("Diag_RequestSeed", "GetCanDiagData Error.");
            return false;
        }

        if(ucRxData[0] == ucTxData[0] + 0x40)
        {
            pSeed[0] = ucRxData[2];
            pSeed[1] = ucRxData[3];
            pSeed[2] = ucRxData[4];
            pSeed[3] = ucRxData[5];
        }
        else if(0x7F == ucRxData[0])
        {
            nStatus.setData(ucRxData[2]);
            Log.v("Diag_RequestSeed", "Unknow response.");
            return false;
        }
        else
        {
            Log.v("Diag_RequestSeed", "Unknow response.");
            return false;
        }

        return true;
    }

    // Key = (seed << 3) | 0x3D, written big-endian into the low four bytes
    private boolean SCRACT_SeedToKey(byte[] pSeed, byte[] pKey){
        // The four seed bytes form a 32-bit value held in a long, so the shift cannot overflow.
        // Seed 00 00 01 00 gives 0x100 << 3 = 0x800, and OR 0x3D gives 0x83D, stored as key 00 00
        // 08 3D. The three bits shifted beyond 32 are discarded by the masks below.
        long lSeed = ((long)(pSeed[0] & 0xff) * 256 * 256 * 256 + (pSeed[1] & 0xff) * 256 * 256 + (pSeed[2] & 0xff) * 256 + (pSeed[3] & 0xff)) << 3 | 0x3d;
        pKey[0] = (byte)((lSeed & 0xFF000000L) >> 24);
        pKey[1] = (byte)((lSeed & 0x00FF0000L) >> 16);
        pKey[2] = (byte)((lSeed & 0x0000FF00L) >> 8);
        pKey[3] = (byte)(lSeed & 0x000000FFL);

        return true;
    }

    /**
     * Sends 27, the key level and the four key bytes, six bytes in all. Success needs only a first
     * reply byte of 0x67.
     */
    private boolean SCRACT_SendKey(byte ucKey,byte[] pKey){
        ucTxData[0] = 0x27;
        ucTxData[1] = ucKey;
        ucTxData[2] = pKey[0];
        ucTxData[3] = pKey[1];
        ucTxData[4] = pKey[2];
        ucTxData[5] = pKey[3];

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 6) != 0)
        {
            Log.v("Diag_SendKey", "SendCanDiagData Error.");
            return false;
        }

        VciInterger rxLen = new VciInterger();
        if(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) != 0)
        {
            Log.v("Diag_SendKey", "GetCanDiagData Error.");
            return false;
        }

        if(ucRxData[0] != (ucTxData[0] + 0x40))
        {
            Log.v("Diag_SendKey", "Unknow response.");
            return false;
        }

        return true;
    }

    /**
     * Sends 10 and the session byte; the first reply byte must be 0x50 (0x10 + 0x40).
     */
    private boolean SCRACT_StartSession(byte ucSession){
        ucTxData[0] = 0x10;
        ucTxData[1] = ucSession;

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 2) != 0)
        {
            Log.v("Diag_StartSession", "SendCanDiagData Error.");
            return false;
        }

        VciInterger rxLen = new VciInterger();
        if(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) != 0)
        {
            Log.v("Diag_StartSession", "GetCanDiagData Error.");
            return false;
        }

        if(ucRxData[0] != (ucTxData[0] + 0x40))
        {
            Log.v("Diag_StartSession", "Unknow response.");
            return false;
        }

        return true;
    }
    /**
     * Requests an identifier with 1A and the one-byte ID. The reply has a two-byte header, so
     * rxLen 19 copies 17 bytes from offset 2 into pData and sets nLen to 17. A length under 2,
     * over the buffer, or too big for pData fails.
     */
    private boolean SCRACT_ReadEcuID(byte ucID, byte[] pData, VciInterger nLen){
        ucTxData[0] = 0x1A;
        ucTxData[1] = ucID;

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 2) != 0)
        {
            Log.v("Diag_ReadEcuID", "SendCanDiagData Error.");
            return false;
        }

        VciInterger rxLen = new VciInterger();
        if(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) != 0)
        {
            Log.v("Diag_ReadEcuID", "GetCanDiagData Error.");
            return false;
        }

        if(ucRxData[0] != ucTxData[0] + 0x40)
        {
            Log.v("Diag_ReadEcuID", "Unknow response.");
            return false;
        }
        if(rxLen.getData() < 2 || rxLen.getData() > ucRxData.length || rxLen.getData() - 2 > pData.length)
        {
            Log.v("Diag_ReadEcuID", "Invalid response length.");
            return false;
        }
        nLen.setData(rxLen.getData() - 2);
        System.arraycopy(ucRxData, 0 + 2, pData, 0, nLen.getData());
        return true;
    }

    /**
     * Reads one signal with 21 and its one-byte ID. The reply must start with 0x61 and is unpacked
     * exactly like SCRACT_ReadEcuID: two header bytes, then data.
     */
    private boolean SCRACT_ReadEcuData(byte ucID, byte[] pData, VciInterger nLen){
        ucTxData[0] = 0x21;
        ucTxData[1] = ucID;

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 2) != 0)
        {
            Log.v("Diag_ReadEcuData", "SendCanDiagData Error.");
            return false;
        }

        VciInterger rxLen = new VciInterger();
        if(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) != 0)
        {
            Log.v("Diag_ReadEcuData", "GetCanDiagData Error.");
            return false;
        }

        if(ucRxData[0] != ucTxData[0] + 0x40)
        {
            Log.v("Diag_ReadEcuData", "Unknow response.");
            return false;
        }
        if(rxLen.getData() < 2 || rxLen.getData() > ucRxData.length || rxLen.getData() - 2 > pData.length)
        {
            Log.v("Diag_ReadEcuData", "Invalid response length.");
            return false;
        }
        nLen.setData(rxLen.getData() - 2);
        System.arraycopy(ucRxData, 0 + 2, pData, 0, nLen.getData());
        return true;
    }

    /**
     * Sends the four-byte request 18 00 FF 00 and reads a single reply. Byte 1 is the code count,
     * followed by three-byte records from offset 2. The first two bytes of each record form the
     * code and the third is skipped. A count of 2 with records 03 05 xx 05 02 xx yields 0x305 and
     * 0x502.
     */
    private boolean SCRACT_ReadDTC(int[] nDTCArr, VciInterger nCnt){
        ucTxData[0] = 0x18;
        ucTxData[1] = 0x00;
        ucTxData[2] = -1;
        ucTxData[3] = 0x00;

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 4) != 0)
        {
            Log.v("Diag_ReadDTC", "SendCanDiagData Error.");
            return false;
        }

        VciInterger rxLen = new VciInterger();
        if(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) != 0)
        {
            Log.v("Diag_ReadDTC", "GetCanDiagData Error.");
            return false;
        }

        if(ucRxData[0] != ucTxData[0] + 0x40)
        {
            Log.v("Diag_ReadDTC", "Unknow response.");
            return false;
        }
        if((ucRxData[1] & 0xff) > nDTCArr.length || (ucRxData[1] & 0xff) * 3 + 1 > ucRxData.length)
        {
            Log.v("Diag_ReadDTC", "Invalid DTC count.");
            return false;
        }
        nCnt.setData(ucRxData[1] & 0xff);
        for(int i = 0; i < nCnt.getData();i++)
            nDTCArr[i] = (ucRxData[i * 3 + 2] & 0xff) * 256 + (ucRxData[i * 3 + 2 + 1] & 0xff);
        return true;
    }

    private boolean SCRACT_ClearDTC(){
        // Three-byte request 14 FF 00, shorter than the C81 clear. Success needs a first reply
        // byte of 0x54, and only one reply is read.
        ucTxData[0] = 0x14;
        ucTxData[1] = -1;
        ucTxData[2] = 0x00;

        if(diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 3) != 0)
        {
            Log.v("Diag_ClearDTC", "SendCanDiagData Error.");
            return false;
        }

        VciInterger rxLen = new VciInterger();
        if(diagService.GetCanDiagData((byte)0, (byte)0, ucRxData, rxLen, 2000) != 0)
        {
            Log.v("Diag_ClearDTC", "GetCanDiagData Error.");
            return false;
        }

        if(ucRxData[0] != ucTxData[0] + 0x40)
        {
            Log.v("Diag_ClearDTC", "Unknow response.");
            return false;
        }

        return true;
    }

	// 初始C81诊断类表数据，与EcuEDC17C81共用一张表
	private void InitSetDiagDataEDC17C81() {
		// Every C81 element object comes from this call, since no other code in this class creates
		// them. ReadEcuId, ReadData, ReadDataTitle and ReadDtc afterwards index these arrays up to
		// their declared sizes.
		CDiagTable.FillNeutral(m_EDC17C81RxEcuIdList, m_EDC17C81RxMntSigList,
				m_EDC17C81TotalDtcList, m_EDC17C81RxDtcList);
	}
}
