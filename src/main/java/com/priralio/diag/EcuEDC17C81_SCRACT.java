package com.priralio.diag;

import android.os.SystemClock;
import android.util.Log;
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
	public static final String TAG = "DiagService";
	
	/**
	 * These sizes drive every loop over the tables. Each table slot up to the size must be filled
	 * by InitSetDiagData*, or the loops dereference null.
	 */
	public static final int nEDC17C81EcuIdListSize = 7;
	public static final int nEDC17C81MntSigListSize = 68;
	public static final int nEDC17C81DtcListSize = 822;
	
	public static final int nSCRACTEcuIdListSize = 9;
	public static final int nSCRACTMntSigListSize = 43;
	public static final int nSCRACTDtcListSize = 70;
	
	private boolean m_bInitSuccess = false;

	public byte ucTxData[] = new byte[1024];
	public byte ucRxData[] = new byte[1024];

	private VciDiagProtocolService diagService = 
			new VciDiagProtocolService(VciComServiceObj.gVciComSer);
	
	public CDiagEcuIdSignal m_EDC17C81RxEcuIdList[] = new CDiagEcuIdSignal[nEDC17C81EcuIdListSize];
	public CDiagMntSignal 	m_EDC17C81RxMntSigList[] = new CDiagMntSignal[nEDC17C81MntSigListSize];
	private CDtc 			m_EDC17C81TotalDtcList[] = new CDtc[nEDC17C81DtcListSize];
	public CDtc 			m_EDC17C81RxDtcList[] = new CDtc[nEDC17C81DtcListSize];
	
	public CDiagEcuIdSignal m_SCRACTRxEcuIdList[] = new CDiagEcuIdSignal[nSCRACTEcuIdListSize];
	public CDiagMntSignal 	m_SCRACTRxMntSigList[] = new CDiagMntSignal[nSCRACTMntSigListSize];
	private CDtc 			m_SCRACTTotalDtcList[] = new CDtc[nSCRACTDtcListSize];
	public CDtc 			m_SCRACTRxDtcList[] = new CDtc[nSCRACTDtcListSize];
	
	@Override
	public boolean InitServcie() {
		// Each unit's session is opened and closed once as a check before its tables are filled.
		// Only one unit is in session at a time.
		if (EDC17C81_InitService() == true) {
			EDC17C81_ExitService();
		} else {
			return false;
		}
		
		// The 200 ms pause separates closing one unit's session from opening the other's.
		SystemClock.sleep(200);
		if (SCRACT_InitService() == true) {
			SCRACT_ExitService();
		} else {
			return false;
		}
		
		InitSetDiagDataEDC17C81();
		InitSetDiagDataSCRACT();

		return true;
	}

	@Override
	public boolean ExitService() {
		return true;
	}
	
	@Override
	public List<Map<String,Object>> ReadEcuId() {
		int i;
		List<Map<String,Object>> mlist = new ArrayList<Map<String, Object>>();
		
		byte[] pData = new byte[255];
		VciInterger rxLen = new VciInterger();
		
		// If C81 fails, the list comes back empty. If only SCRACT fails, it holds just the C81
		// entries.
		if (EDC17C81_InitService() == true) {
			
			for (i = 0; i < nEDC17C81EcuIdListSize; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				int nLid = m_EDC17C81RxEcuIdList[i].nLID;
				if (EDC17C81_ReadEcuID(nLid, pData, rxLen) == false) {
					m_EDC17C81RxEcuIdList[i].sContent = "--";
					
					map.put("title", m_EDC17C81RxEcuIdList[i].sName + "(C81)");
					map.put("context", m_EDC17C81RxEcuIdList[i].sContent + m_EDC17C81RxEcuIdList[i].sUnit);
					mlist.add(map);
				} else {
					m_EDC17C81RxEcuIdList[i].sContent = "";
					// Type 1 shows each byte as a character. Other types show two hex digits per
					// byte, so {0x12, 0xAB} becomes "12AB".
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
			EDC17C81_ExitService();
		} else {
			return mlist;
		}
		
		SystemClock.sleep(200);
		if (SCRACT_InitService() == true) {
			
			for (i = 0; i < nSCRACTEcuIdListSize; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				// Only the low 8 bits of the SCRACT identifier are passed.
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
			SCRACT_ExitService();
		} else {
			return mlist;
		}
		
		return mlist;
	}

	@Override
	public List<CDtc> ReadDtc() {
		List<CDtc> dtcList = new ArrayList<CDtc>();
		int dtcArray[] = new int[255];
		VciInterger dtcCnt = new VciInterger();
		int idx;
		int j;
		CDtc readDtcList;
		
		// A C81 failure returns a single error entry. A later SCRACT failure returns the C81 codes
		// alone, with no error entry.
		if (EDC17C81_InitService() == false) {
			readDtcList = new CDtc();
			readDtcList.sDtcName = "读取错误";
			readDtcList.sDtcDes = "读取DTC服务错误";
			dtcList.add(readDtcList);
			return dtcList;
		}
		
		if (EDC17C81_ReadDTC(dtcArray, dtcCnt) == true) {
			Log.i(TAG, "CV54 ReadDTC OK.");
		} else {
			Log.i(TAG, "CV54 ReadDTC Error.");
			readDtcList = new CDtc();
			readDtcList.sDtcName = "读取错误";
			readDtcList.sDtcDes = "读取DTC服务错误";
			dtcList.add(readDtcList);
			return dtcList;
		}
		
		for (idx = 0; idx < dtcCnt.getData(); idx++) {
			boolean isFind = false;
			readDtcList = new CDtc();
			
			// This is a linear search. When nothing matches, j ends equal to the list size and is
			// not used.
			for (j = 0; j < nEDC17C81DtcListSize; j++) {
				if (dtcArray[idx] == m_EDC17C81TotalDtcList[j].nDtc) {
					isFind = true;
					break;
				}
			}
			
			if (isFind == true) {
				readDtcList.sDtcName = m_EDC17C81TotalDtcList[j].sDtcName + "(C81)";
				readDtcList.sDtcDes = String.format("P%06X", m_EDC17C81TotalDtcList[j].nDtc);
				readDtcList.sAdviceDes = m_EDC17C81TotalDtcList[j].sAdviceDes;
			} else {
				readDtcList.sDtcName = "未知故障";
				readDtcList.sDtcDes = String.format("P%04X", dtcArray[idx]);
				readDtcList.sAdviceDes = "--";
			}
			
			dtcList.add(readDtcList);
		}
		
		EDC17C81_ExitService();
		
		SystemClock.sleep(200);
		if (SCRACT_InitService() == false) {
			return dtcList;
		}
		
		// dtcArray and dtcCnt are reused here, so the C81 results must already have been copied
		// into dtcList.
		if (SCRACT_ReadDTC(dtcArray, dtcCnt) == false) {
			return dtcList;
		}
		
		for (idx = 0; idx < dtcCnt.getData(); idx++) {
			boolean isFind = false;
			readDtcList = new CDtc();
			
			for (j = 0; j < nSCRACTDtcListSize; j++) {
				if (dtcArray[idx] == m_SCRACTTotalDtcList[j].nDtc) {
					isFind = true;
					break;
				}
			}
			
			if (isFind == true) {
				readDtcList.sDtcName = m_SCRACTTotalDtcList[j].sDtcName + "(ACT)";
				readDtcList.sDtcDes = String.format("P%04X", m_SCRACTTotalDtcList[j].nDtc);
				readDtcList.sAdviceDes = m_SCRACTTotalDtcList[j].sAdviceDes;
			} else {
				readDtcList.sDtcName = "未知故障";
				readDtcList.sDtcDes = String.format("P%04X", dtcArray[idx]);
				readDtcList.sAdviceDes = "--";
			}
			
			dtcList.add(readDtcList);
		}
		
		SCRACT_ExitService();
		
		return dtcList;
	}

	@Override
	public List<String> ReadDataTitle() {
		int i;
		List<String> mlist = new ArrayList<String>();

		// The titles must follow the same order and count as ReadData, C81 signals first and then
		// ACT, because callers pair the two lists by index.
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
		List<String> mlist = new ArrayList<String>();
		VciInterger nRxByteLen = new VciInterger();
		byte ucDataArr[] = new byte[255];
		
		if (EDC17C81_InitService() == false) {
			return mlist;
		}
		
		for (i = 0; i < nEDC17C81MntSigListSize; i++) {
			// Clearing the read flag stops the loop and returns null rather than a list, so
			// callers must handle both.
			if (CMainControl.isReadData == false) {
				return null;
			}
			
			int nLid = m_EDC17C81RxMntSigList[i].nLid;
			// A failed read still adds "--", so each entry stays at the same index as its title
			// from ReadDataTitle.
			if (EDC17C81_ReadEcuData(nLid, ucDataArr, nRxByteLen) == false) {
				mlist.add("--");
			} else {
				// Bytes are assembled big-endian. For example, a reply of 0x01 0x2C with length 2
				// gives 0x012C = 300. Values are expected to be at most four bytes, the width of
				// the int.
				int nRawValue = 0;
				double dbValue = 0.0;
				String strValue = "";
				
				for (int j = 0; j < nRxByteLen.getData(); j++) {
					nRawValue += 
							(ucDataArr[j] & 0xFF) << (((nRxByteLen.getData() - j) - 1) * 8);
				}
				
				// Type 4 looks up the raw value in the signal's enum map. A value missing from the
				// map shows the unknown-state text instead of failing.
				if (4 == 
						m_EDC17C81RxMntSigList[i].SubSigList[0].nDataType) {
					strValue = m_EDC17C81RxMntSigList[i].SubSigList[0].enumValue.get(nRawValue);
					
					if (strValue == null) {
						strValue = "未知状态";
					}
				} else if (1 == 
						m_EDC17C81RxMntSigList[i].SubSigList[0].nDataType) {
					// 有符号
					short svalue = (short) nRawValue;
					dbValue = svalue * 
							m_EDC17C81RxMntSigList[i].SubSigList[0].dbLinearFactor + 
							m_EDC17C81RxMntSigList[i].SubSigList[0].dbLinearOffset; 
					strValue = String.format("%.1f", dbValue);
				} else {
					dbValue = nRawValue * 
							m_EDC17C81RxMntSigList[i].SubSigList[0].dbLinearFactor + 
							m_EDC17C81RxMntSigList[i].SubSigList[0].dbLinearOffset; 
					strValue = String.format("%.1f", dbValue);
				}
				
				mlist.add(strValue + "  " + 
						m_EDC17C81RxMntSigList[i].SubSigList[0].sUnit);
			}
		}
		
		EDC17C81_ExitService();
		
		SystemClock.sleep(200);
		if (SCRACT_InitService() == false) {
			return mlist;
		}
		
		for (i = 0; i < nSCRACTMntSigListSize; i++) {
			if (CMainControl.isReadData == false) {
				return null;
			}
			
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
		return "此ECU不支持";
	}

	@Override
	public String ReadEcuRunningTime() {
		return "此ECU不支持";
	}

	@Override
	public boolean ClearDtc() {
		// The result is true only if both units clear. A C81 failure returns before SCRACT is
		// contacted.
		if (EDC17C81_InitService() == true) {
		} else {
			return false;
		}
		
		if (EDC17C81_ClearDTC() == true) {
		} else {
			return false;
		}
		
		EDC17C81_ExitService();
		
		if (SCRACT_InitService() == false) {
			return false;
		}
		
		if (SCRACT_ClearDTC() == false) {
			return false;
		}
		
		SCRACT_ExitService();
		
		return true;
	}
	
	@Override
	public void Exit() {
		if (diagService != null) {
			VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
		}
	}

	// 初始C81诊断类表数据，与EcuEDC17C81共用一张表
	private void InitSetDiagDataEDC17C81() {
		EcuEDC17C81.InitSetDiagData(m_EDC17C81RxEcuIdList, m_EDC17C81RxMntSigList,
				m_EDC17C81TotalDtcList, m_EDC17C81RxDtcList);
	}
}
