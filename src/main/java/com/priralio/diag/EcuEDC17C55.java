/*
 * Talks to an engine control unit over a K-line link through VciDiagProtocolService. Each request
 * is framed by hand in a shared transmit buffer, and each reply is read into a shared receive
 * buffer. InitServcie must succeed first: it fills the signal and fault tables, starts the link
 * and runs two setup requests, and only then sets the flag that every reader checks. ReadEcuId,
 * ReadData, ReadDtc and ClearDtc each send a frame, wait up to 2000 ms and accept a reply only
 * when its byte 3 equals the request's service byte plus 0x40. Replies become display strings or
 * CDtc entries through the tables, and ExitService and Exit close the session and the link.
 */
package com.priralio.diag;

import android.util.Log;

import com.priralio.bluetooth.KLineConfig;
import com.priralio.bluetooth.VciComServiceObj;
import com.priralio.bluetooth.VciDiagProtocolService;
import com.priralio.bluetooth.VciInterger;
import com.priralio.tools.CMainControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EcuEDC17C55 implements Ecu 
{
	public static final String TAG = "DiagService";
	/**
	 * Set true only at the end of InitServcie, after all three start-up replies have checked out,
	 * and cleared by ExitService; while it is false every reader returns an empty or error result.
	 */
	private boolean m_bInitSuccess = false;
	private VciDiagProtocolService diagService = null;
	/**
	 * Both buffers are reused by every exchange, so each frame builder must set every byte it
	 * sends, including zeroing the checksum slot before summing into it.
	 */
	public byte ucTxData[] = new byte[1024];
	public byte ucRxData[] = new byte[1024];
	public static final int nEcuIdListSize = 5;
	/**
	 * Slot 0 is read with service 0x21 and 0xB7, and slots 1 to 4 with service 0x1A and each
	 * slot's nLID; sContent is overwritten on every ReadEcuId call.
	 */
	public CDiagEcuIdSignal m_RxEcuIdList[] = new CDiagEcuIdSignal[nEcuIdListSize];
	public static final int nMntSigListSize = 19;
	public int nRxMntSigCnt = nMntSigListSize;
	/**
	 * One entry per value that ReadData returns, in the same order as ReadDataTitle; only
	 * SubSigList[0] of each entry is used.
	 */
	public CDiagMntSignal m_RxMntSigList[] = new CDiagMntSignal[nMntSigListSize];
	public static final int nDtcListSize = 476;
	/**
	 * Lookup table searched by nDtc in ReadDtc; m_RxDtcList holds the matched entries of the last
	 * read, packed in reply order.
	 */
	private CDtc m_TotalDtcList[] = new CDtc[nDtcListSize];
	public CDtc m_RxDtcList[] = new CDtc[nDtcListSize];

	@Override
	public boolean InitServcie() {
		VciInterger dwReadBytes = new VciInterger();
		diagService = new VciDiagProtocolService(VciComServiceObj.gVciComSer);
		// Tables are filled before any bus traffic, so ReadDataTitle works even if start-up fails
		// later. A StopKLineDiagnose failure is only logged and start-up goes on, while a
		// SetWorkingMode failure aborts.
		InitSetDiagData();

		//stop service
		if (0 == diagService.StopKLineDiagnose()) {
			Log.i(TAG, "StopKLineDiagnose 成功");
		} else {
			Log.e(TAG, "StopKLineDiagnose 错误");
		}
		
		// set working mode
		if (0 == diagService.SetWorkingMode((byte) 2)) {
			Log.i(TAG, "KLine SetWorkingMode 成功");
		} else {
			Log.e(TAG, "KLine SetWorkingMode 错误");
			return false;
		}
		
		//start service
	    KLineConfig KLineSet = new KLineConfig();
	    // Going by the field names, timings are in milliseconds: the ECU gets 0x14 = 20 ms between
	    // bytes and 1000 ms to answer, and the tester may wait up to 5000 ms before a new request.
	    KLineSet.initMode = 0x10;
		KLineSet.workingMode = 0x00;
		KLineSet.baudRate = 10400;
		KLineSet.Tester_InterByteTime_ms = 0;
		KLineSet.ECU_MaxInterByteTime_ms = 0x14;
		KLineSet.ECU_MaxResponseTime_ms  = 1000;
		KLineSet.Tester_MaxNewRequestTime_ms = 5000;
		KLineSet.init_frame[0] = (byte) 0x81;
		KLineSet.init_frame[1] = 0x11;
		KLineSet.init_frame[2] = (byte) 0xF1;
		KLineSet.init_frame[3] = (byte) 0x81;
		KLineSet.init_frame[4] = 0x00;
		// Sums bytes 0 to 3 into byte 4, which was zeroed just above; byte arithmetic wraps, so
		// 0x81 + 0x11 + 0xF1 + 0x81 = 0x204 stores 0x04.
		for (int i = 0; i < 4; i++) {
			KLineSet.init_frame[4] += KLineSet.init_frame[i];
		}//for
	    if (0 == this.diagService.StartKLineDiagnose(KLineSet)) {
			Log.i(TAG, "StartKLineDiagnose 成功");
			// The first frame after starting must carry 0xC1 at byte 3, which is the init frame's
			// 0x81 plus 0x40.
			if (0 == diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000)) {
				Log.i(TAG, "get StartKLineDiagnose 成功");
				if(ucRxData[3] == (byte)0xc1) {
					Log.i(TAG, "get StartKLineDiagnose 成功 111");
				}
				else {
					Log.i(TAG, "get StartKLineDiagnose 失败111");
					return false;
				}
			} else {
				Log.e(TAG, "get StartKLineDiagnose 失败");
				return false;
			}
		} else {
			Log.e(TAG, "StartKLineDiagnose 失败");
			return false;
		}
	    
		//send Diag service	
		byte dataLen = 6;
		// Every frame uses one layout: 0x80 plus the count of data bytes, the fixed bytes 0x11 and
		// 0xF1, the data with the service byte first, then a one-byte checksum. So 0x82 carries
		// two data bytes and the frame is 3 + 2 + 1 = 6 bytes.
		ucTxData[0] = (byte) 0x82;
		ucTxData[1] = 0x11;
		ucTxData[2] = (byte) 0xF1;
		ucTxData[3] = (byte) 0x10;
		ucTxData[4] = (byte) 0x81;
		// Zeroed before the loop because the shared buffer still holds an earlier checksum here
		// and the loop adds onto this slot.
		ucTxData[5] = 0;
		for (int i = 0; i < (dataLen - 1); i++) {
			ucTxData[dataLen - 1] += ucTxData[i];
		}
		if (0 == diagService.SendKLineDiagData(ucTxData, dataLen)) {
			Log.i(TAG, "开始KLine诊断请求成功");
			if (0 == diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000)) {
				Log.i(TAG, "RX 开始诊断应答成功");
				if(ucRxData[3] == (byte)0x50) {
					Log.i(TAG, "get 开始诊断  成功 111");
				}
				else {
					Log.e(TAG, "get 开始诊断  失败111");
					return false;
				}
			} else {
				Log.e(TAG, "RX 开始诊断应答失败");
				return false;
			}
		} else {
			Log.i(TAG, "开始KLine诊断请求失败");
			return false;
		}
		
		//check service
		dataLen = 11;
		// Seven data bytes, hence header 0x87 and a frame of 3 + 7 + 1 = 11 bytes; the reply must
		// carry 0x83 + 0x40 = 0xC3.
		ucTxData[0] = (byte) 0x87;
		ucTxData[1] = 0x11;
		ucTxData[2] = (byte) 0xF1;
		ucTxData[3] =(byte)0x83;
		ucTxData[4] = 0x03;
		ucTxData[5] = 0x00;
		ucTxData[6] = 0x50;
		ucTxData[7] = 0x00;
		ucTxData[8] = (byte)0xFF;
		ucTxData[9] = 0x00;
		ucTxData[10] = 0;
		for (int i = 0; i < (dataLen - 1); i++) {
			ucTxData[dataLen - 1] += ucTxData[i];
		}
		if (0 == diagService.SendKLineDiagData(ucTxData, dataLen)) {
			Log.i(TAG, "开始KLine诊断请求成功");
			if (0 == diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000)) {
				Log.i(TAG, "RX 开始诊断应答成功");
				if(ucRxData[3] == (byte)0xc3) {
					Log.i(TAG, "get 开始诊断  成功 222");
				}
				else {
					Log.e(TAG, "get 开始诊断  失败222");
					return false;
				}
			} else {
				Log.e(TAG, "RX 开始诊断应答失败");
				return false;
			}
		} else {
			Log.i(TAG, "开始KLine诊断请求失败");
			return false;
		}
	    m_bInitSuccess = true;
		return true;
	}

	@Override
	public boolean ExitService() {
		// Cleared first so any reader called afterwards returns at once; both close calls only log
		// a failure, and the method always returns true.
		m_bInitSuccess = false;
		if (0 == diagService.CloseCANBus()) {
			Log.i(TAG, "CloseCANBus 成功");
		} else {
			Log.e(TAG, "CloseCANBus 错误");
		}

		if (0 == diagService.StopKwpService()) {
			Log.i(TAG, "StopKwpService 成功");
		} else {
			Log.e(TAG, "StopKwpService 错误");
		}
		return true;
	}

	@Override
	public synchronized List<Map<String, Object>> ReadEcuId() {
		List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		String sContent = "";
		String sUnit = "";
		String sTmep = null;
		int nLid = 0;
		byte dataLen = 0;
		int nDataByteLen = 0;
		int i, j;
		if (m_bInitSuccess == false) {
			return mlist;
		}
		map = new HashMap<String, Object>();
		sTmep = sContent + " " + sUnit;
		//sid read vin
		dataLen = 6;
		// The checksum is computed inline here: the low byte of 0x82 + 0x11 + 0xF1 + 0x21 + 0xB7 =
		// 0x25C is 0x5C.
		ucTxData[0] = (byte) 0x82;
		ucTxData[1] = 0x11;
		ucTxData[2] = (byte) 0xF1;
		ucTxData[3] = 0x21;
		ucTxData[4] = (byte) 0xB7;
		ucTxData[5] = (byte) (ucTxData[0]+ucTxData[1]+ucTxData[2]+ucTxData[3]+ucTxData[4]);
		// A send failure is only logged; the method still waits for a reply and leaves the
		// decision to the byte 3 check.
		if (0 == diagService.SendKLineDiagData(ucTxData, dataLen)) {
			Log.i(TAG, "读取VIN码命令 成功");
		} else {
			Log.i(TAG, "读取VIN码命令 失败");
		}

		VciInterger dwReadBytes = new VciInterger();
		if (0 == diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000)) {
			Log.i(TAG, "RX 读取VIN码命令  成功");
		} else {
			Log.i(TAG, "RX 读取VIN码命令 失败");
			ucRxData[3] = 0; // no reply: what the buffer holds is an earlier one
		}

		// Data starts at byte 5, after the three header bytes, the service byte and one more byte,
		// and the checksum ends the frame. A 23-byte reply therefore yields 23 - 6 = 17
		// characters.
		if (0x61 == ucRxData[3]) 
		{
			Log.i(TAG, "get 读取VIN码命令  成功 111");
			m_RxEcuIdList[0].sContent = "";
			for (j = 0; j < (dwReadBytes.data - 6); j++) {
				m_RxEcuIdList[0].sContent += (char) (ucRxData[j + 5]);
			}//for
			sTmep = "";
			for (j = 0; j < (dwReadBytes.data); j++) {
				sTmep += String.format("%02X ", ucRxData[j]);
			}
			Log.e(TAG, sTmep);

		} 
		else 
		{
			m_RxEcuIdList[0].sContent = "--";
			Log.i(TAG, "get 读取VIN码命令  失败111");
		}
		map.put("title", m_RxEcuIdList[0].sName);
		map.put("context", m_RxEcuIdList[0].sContent + m_RxEcuIdList[0].sUnit);
		mlist.add(map);

		// Each slot gets its own map and row even when its exchange fails, so the list always has
		// nEcuIdListSize rows.
		for (i = 1; i < nEcuIdListSize; i++) {
			map = new HashMap<String, Object>();
			nLid = m_RxEcuIdList[i].nLID;
			//tx read sid data 
			dataLen = 6;
			ucTxData[0] = (byte) 0x82;
			ucTxData[1] = 0x11;
			ucTxData[2] = (byte) 0xF1;
			ucTxData[3] = 0x1A;
			ucTxData[4] = (byte) (nLid & 0xffL);
			// Zeroed before summing, because this slot still holds the previous item's checksum.
			ucTxData[5] = 0;
			for (int k = 0; k < (dataLen - 1); k++) {
				ucTxData[dataLen - 1] += ucTxData[k];
			}//for
			if (0 == diagService.SendKLineDiagData(ucTxData, dataLen)) {
				Log.i(TAG, "读取ECU ID命令 成功");
			} else {
				Log.i(TAG, "读取ECU ID命令 失败");
			}

		    //rx sid data
			if (0 == diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000)) {
				Log.i(TAG, "RX 读取ECU ID命令  成功");
			} else {
				Log.i(TAG, "RX 读取ECU ID命令 失败");
				ucRxData[3] = 0; // no reply: what the buffer holds is the previous item's
			}
			
			sTmep = "ECU ID RX -> ";
			for (j = 0; j < (dwReadBytes.data); j++) {
				sTmep += String.format("%02X ", ucRxData[j]);
			}
			Log.e(TAG, sTmep);

			if (0x5A == ucRxData[3])
			{	
				 nDataByteLen = (dwReadBytes.data - 6);
				m_RxEcuIdList[i].sContent = "";
				// Type 1 is read as characters; any other type prints each byte in decimal, so
				// 0x07 0x0C gives "0712", while bytes over 99 take three digits.
				if (1 == m_RxEcuIdList[i].nDataType) 
				{
					for (j = 0; j < nDataByteLen; j++) 
					{
						m_RxEcuIdList[i].sContent += (char) (ucRxData[j + 5]);
					}
					Log.e(TAG, "aa " + String.valueOf(nDataByteLen)+ m_RxEcuIdList[i].sName + m_RxEcuIdList[i].sContent);
				} 
				else
				{
					for (j = 0; j < nDataByteLen; j++) 
					{
						m_RxEcuIdList[i].sContent += String.format("%02d", ucRxData[j + 5] & 0xff);
					}
				}
			} 
			else if (0x7f == ucRxData[4]) 
			{
				// This branch and the one below both show "--" and differ only in their log tag.
				m_RxEcuIdList[i].sContent = "--";
				Log.e(TAG, "bb " + m_RxEcuIdList[i].sName + m_RxEcuIdList[i].sContent);
			} 
			else 
			{
				m_RxEcuIdList[i].sContent = "--";
				Log.e(TAG, "cc " + m_RxEcuIdList[i].sName + m_RxEcuIdList[i].sContent);
			} 

			// Callers read the keys "title" and "context"; the unit is appended to the content
			// with no space.
			map.put("title", m_RxEcuIdList[i].sName);
			map.put("context", m_RxEcuIdList[i].sContent + m_RxEcuIdList[i].sUnit);
			mlist.add(map);
		}//for
		return mlist;
	}

	@Override
	public synchronized List<String> ReadData() {
		List<String> list = new ArrayList<String>();
		int nLid = 0;
		byte dataLen = 0;
		int nDataByteLen = 0;
		int i, j;
		if (m_bInitSuccess == false) {
			return list;
		}
		VciInterger dwReadBytes = new VciInterger();

		// One request per signal in table order, so list index i matches title i from
		// ReadDataTitle; every failure still fills its slot.
		for (i = 0; i < nMntSigListSize; i++) {
			// Clearing CMainControl.isReadData stops the scan between requests and returns null
			// rather than the partial list, so callers must handle null.
			if (CMainControl.isReadData == false) {
				return null;
			}
						
			nLid = m_RxMntSigList[i].nLid;
			//tx read Data command
			dataLen = 6;
			// Same frame as the VIN read, except that byte 4 is the signal's nLid.
			ucTxData[0] = (byte) 0x82;
			ucTxData[1] = 0x11;
			ucTxData[2] = (byte) 0xF1;
			ucTxData[3] = 0x21;
			ucTxData[4] = (byte) (nLid & 0xffL);
			ucTxData[5] = 0;
			for (int k = 0; k < (dataLen - 1); k++) {
				ucTxData[dataLen - 1] += ucTxData[k];
			}

			// A send or receive failure adds a bare "--" with no unit, unlike the wrong-reply case
			// at the end of the loop.
			if (0 == diagService.SendKLineDiagData(ucTxData, dataLen)) {
			} else {
				Log.i(TAG, "TX ReadData 失败");
				list.add("--");
			   continue;
			}

		    //Rx ReadDta answer
			if (0 == diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000)) {
			} else {
				list.add("--");
				continue;
			}
								
			if (0x61 == ucRxData[3])
			{ //数据为多个字节组成的单一值，求和转换
				String sData = "";
				double dbValue = 0;

				nDataByteLen = dwReadBytes.data - 6;
				// Data bytes are read big-endian as one unsigned number, then scaled. Bytes 0x01
				// 0x2C give 1*256 + 44 = 300, and a factor of 0.1 with an offset of -40 shows as
				// "-10.0".
				if (4 != m_RxMntSigList[i].SubSigList[0].nDataType) { // 单一物理量
					for (j = 0; j < nDataByteLen; j++) {
						dbValue += (ucRxData[j + 5]&0xff) * Math.pow(256,((nDataByteLen - 1 - j)));
					}
					dbValue = dbValue* m_RxMntSigList[i].SubSigList[0].dbLinearFactor+ m_RxMntSigList[i].SubSigList[0].dbLinearOffset;
					sData = String.format("%.1f", dbValue);
				} 
				else // 枚举量
				{
					// Only the first data byte is the key into enumValue, however long the reply
					// is.
					int key = ucRxData[5] & 0xff;
					Log.v("TT", "key==========" + key);
					sData = m_RxMntSigList[i].SubSigList[0].enumValue.get(key);
					if (sData == null) {
						sData = "未知状态";
					}
				}
				list.add(sData + "  "+ m_RxMntSigList[i].SubSigList[0].sUnit);
			} 
			else {
				list.add("--" + "  "+ m_RxMntSigList[i].SubSigList[0].sUnit);
			}
		}//for
		return list;
	}

	@Override
	public synchronized boolean ClearDtc() {
		byte dataLen = 0;
		boolean bClearDtcSuccess = false;
		if (m_bInitSuccess == false) {
			return false;
		}
		//tx req ClearDtc SID
		dataLen = 7;
		// Three data bytes behind header 0x83, with a fixed checksum: the low byte of 0x83 + 0x11
		// + 0xF1 + 0x14 + 0xFF = 0x298 is 0x98, so changing these bytes means recomputing byte 6.
		ucTxData[0] = (byte) 0x83;
		ucTxData[1] = 0x11;
		ucTxData[2] = (byte) 0xF1;
		ucTxData[3] = 0x14;
		ucTxData[4] = (byte) 0xFF;
		ucTxData[5] = 0;
		ucTxData[6] = (byte)0x98;

		if (0 == diagService.SendKLineDiagData(ucTxData, dataLen)) {
		} else {
			Log.i(TAG, "TX ReadData 失败");
			return false;
		}

		VciInterger dwReadBytes = new VciInterger();
		//rx response
		if (0 == diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000)) {
		} else {
			Log.i(TAG, "RX ReadData 失败");
			return false;
		}
		//rx answer data
		if (0x7F == ucRxData[3]) //The ECU can not response right away
		{
			// With 0x78 at byte 5, one more frame is read and must carry 0x54. A 0x7F reply with
			// any other byte 5 skips this block and leaves bClearDtcSuccess false.
			if (0x78 == ucRxData[5]) {
				if (0 == diagService.GetKLineDiagData(ucRxData, dwReadBytes,2000)) {
					Log.i(TAG, "ReadDtc GetCanDiagData Success");
				} else {
					Log.e(TAG, "ReadDtc GetCanDiagData Error");
					return false;
				}
				if (0x54 == ucRxData[3]) //清码应答
				{
					bClearDtcSuccess = true;
				} else {
					Log.i(TAG, "应答 错误1");
					return false;
				}
			}
		} 
		else if (0x54 == ucRxData[3]) {
			bClearDtcSuccess = true;
		} 
		else {
			Log.i(TAG, "应答 错误2");
			return false;
		}
		
		return bClearDtcSuccess;
		
	}

	@Override
	public synchronized List<CDtc> ReadDtc() 
	{
		List<CDtc> list = new ArrayList<CDtc>();
		byte dataLen = 0;
		int i, j;
		boolean bFind = false;

		// Every failure is reported as a single CDtc naming the reason, never as an empty list.
		if (m_bInitSuccess == false) 
		{
			CDtc Dtc = new CDtc();
			Dtc.sDtcName = "读取错误";
			Dtc.sDtcDes = "ECU未初始化";
			list.add(Dtc);
			return list;
		}

		// tx TX regReadDtc SID
		dataLen = 8;
		// Four data bytes behind header 0x84; the low byte of 0x84 + 0x11 + 0xF1 + 0x18 + 0xFF =
		// 0x29D is 0x9D.
		ucTxData[0] = (byte) 0x84;
		ucTxData[1] = 0x11;
		ucTxData[2] = (byte) 0xF1;
		ucTxData[3] = 0x18;
		ucTxData[4] = 0;
		ucTxData[5] = (byte)0xFF;
		ucTxData[6] = 0;
		ucTxData[7] = (byte)0x9d;
		
		if (0 == diagService.SendKLineDiagData(ucTxData, dataLen)) {
		} else {
			Log.i(TAG, "TX ReadData 失败");
			CDtc Dtc = new CDtc();
			Dtc.sDtcName = "发送错误";
			Dtc.sDtcDes = "SendKDiagData Error";
			Dtc.sAdviceDes = "请检查线路";
			list.add(Dtc);
			return list;
		}

		VciInterger dwReadBytes = new VciInterger();

		if (0 == diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000)) {
		} else {
			CDtc Dtc = new CDtc();
			Dtc.sDtcName = "读取错误";
			Dtc.sDtcDes = "GetKDiagData Error";
			Dtc.sAdviceDes = "请检查线路";
			list.add(Dtc);
			return list;
		}
		int nDtcTotal = 0;
		int nDtcCode = 0;

		if (0x58 == ucRxData[3]) {
			// The record count is reply byte 4, and the records follow from byte 5.
			nDtcTotal = ucRxData[4];
		} else {
			CDtc Dtc = new CDtc();
			Dtc.sDtcName = "读取错误";
			Dtc.sDtcDes = "错误的应答";
			Dtc.sAdviceDes = "请检查线路";
			list.add(Dtc);
			return list;
		}

		int index = 0;
		for (i = 0; i < nDtcTotal; i++) {
			CDtc Dtc = new CDtc();
			// A fresh slot is made at i on every pass; since index never exceeds i, the slot
			// written at index always exists.
			m_RxDtcList[i] = new CDtc();
			bFind = false;
			// Records are three bytes each. The code is built from the first two, with the top two
			// bits of the first cleared, so 0x41 0x15 gives 0x0115 and shows as "P0115".
			nDtcCode = ((ucRxData[5 + 3 * i] & 0x3f) * 256 + (ucRxData[6 + 3 * i]&0xff));
			String.format("%d     %d      %d", ucRxData[2 + 3 * i],
					ucRxData[3 + 3 * i], nDtcCode);
			if (nDtcCode != 0) //0 means no fault code
			{ //have DTC record
				// Linear search in which the first match wins; a code with no match is still
				// listed, with the placeholder text below.
				for (j = 0; j < nDtcListSize; j++) {
					if (nDtcCode != m_TotalDtcList[j].nDtc) {
						continue;
					}
					m_RxDtcList[index].nDtc = m_TotalDtcList[j].nDtc;
					m_RxDtcList[index].sDtcName = m_TotalDtcList[j].sDtcName;
					m_RxDtcList[index].sDtcDes = m_TotalDtcList[j].sDtcDes;
					m_RxDtcList[index].sAdviceDes = m_TotalDtcList[j].sAdviceDes;
					bFind = true;
					break;
				}//for

				if (false == bFind) //没有找到相应的文字说明文件
				{
					m_RxDtcList[index].nDtc = nDtcCode;
					m_RxDtcList[index].sDtcName = "未知故障";
					m_RxDtcList[index].sDtcDes = "--";
					m_RxDtcList[index].sAdviceDes = "--";
				} 

				// In the shown entry the formatted code goes into sDtcDes and the table name into
				// sDtcName.
				String StrDtcCode = String.format("P%04X",
						m_RxDtcList[index].nDtc);
				Dtc.sDtcName = m_RxDtcList[index].sDtcName;
				Dtc.sDtcDes = StrDtcCode;
				Dtc.sAdviceDes = m_RxDtcList[index].sAdviceDes;
				list.add(Dtc);
				// Advances only for nonzero codes, so m_RxDtcList stays packed.
				index++;

			}
		}//for
		return list;
	}

	/**
	 * Sends nothing and skips the init check, so it works once InitServcie has filled the tables,
	 * even if start-up then failed.
	 */
	@Override
	public List<String> ReadDataTitle() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < nMntSigListSize; i++) {
			list.add(m_RxMntSigList[i].SubSigList[0].sName);
		}
		return list;
	}

	/**
	 * Same VIN request and decoding as slot 0 of ReadEcuId, returned as a bare string, or as an
	 * error text when not initialised or when the reply is not 0x61.
	 */
	@Override
	public String ReadEcuCode() {
		String sContent = "";
		int j;
		if (m_bInitSuccess == false) {
			return "读取ECU编码错误";
		}
		//sid read vin
		ucTxData[0] = (byte) 0x82;
		ucTxData[1] = 0x11;
		ucTxData[2] = (byte) 0xF1;
		ucTxData[3] = 0x21;
		ucTxData[4] = (byte) 0xB7;
		ucTxData[5] = (byte) (ucTxData[0]+ucTxData[1]+ucTxData[2]+ucTxData[3]+ucTxData[4]);
		if (0 == diagService.SendKLineDiagData(ucTxData, 6)) {
			Log.i(TAG, "读取VIN码命令 成功");
		} else {
			Log.i(TAG, "读取VIN码命令 失败");
		}

		VciInterger dwReadBytes = new VciInterger();
		if (0 == diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000)) {
			Log.i(TAG, "RX 读取VIN码命令  成功");
		} else {
			Log.i(TAG, "RX 读取VIN码命令 失败");
			ucRxData[3] = 0; // no reply: what the buffer holds is an earlier one
		}

		if (0x61 == ucRxData[3]) {
			for (j = 0; j < (dwReadBytes.data - 6); j++) {
				sContent += (char) (ucRxData[j + 5]);
			}
		} else {
			sContent = "读取ECU编码错误";
		}
		return sContent;
	}

	/**
	 * Sends nothing; the same text comes back whether or not the ECU is initialised.
	 */
	@Override
	public String ReadEcuRunningTime() {
		return "此ECU不支持";
	}

	@Override
	public void Exit() {
		// diagService is set only by InitServcie, so the device is disconnected only after a
		// start-up attempt; m_bInitSuccess is left unchanged.
		if (diagService != null) {
			VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
		}
	}

	/**
	 * No table of this ECU is in the repo. Entry 0 of the ID list is the VIN that ReadEcuId reads
	 * by 21 B7; every other slot is neutral: its identifier (the slot number) as its name, raw
	 * values with factor 1 and offset 0. The fault table holds no codes, so read codes show as
	 * 未知故障.
	 */
	private void InitSetDiagData() {
		// ReadEcuId, ReadData and ReadDtc dereference table entries without null checks, so every
		// slot of the ID, signal and fault tables must be filled here.
		CDiagTable.FillNeutral(m_RxEcuIdList, m_RxMntSigList, m_TotalDtcList, m_RxDtcList);
		m_RxEcuIdList[0].sName = "VIN码";
		m_RxEcuIdList[0].nDataType = 1;
	}

}
