/*
 * Talks to one ECU over a K-line link through VciDiagProtocolService. Each request is framed as a
 * format byte, target 0x11, source 0xF1, service bytes and a one-byte sum. InitServcie builds the
 * identifier, signal and fault-code tables, switches the adapter to K-line, and sends the init
 * frame and then a start request. It sets m_bInitSuccess only when both replies carry the expected
 * byte at index 3, and the query methods give empty, placeholder or false results until then. Each
 * request after the init frame reuses ucTxData and ucRxData, so a request is sent and its reply
 * parsed before the next frame is built.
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

public class EcuLongVe implements Ecu {

	public static final String TAG = "DiagService";
	
	/**
	 * Five identifier entries: indexes 0 to 3 are read with a one-byte identifier, index 4 with a
	 * two-byte one.
	 */
	public static final int nEcuIdListSize = 5;
	/**
	 * Nine live-data signals, requested one at a time in table order by ReadData.
	 */
	public static final int nMntSigListSize = 9;
	/**
	 * Capacity of both DTC tables and of the dedup buffer in ReadDtc; past 100 distinct codes, the
	 * rest are dropped.
	 */
	public static final int nDtcListSize = 100;
	/**
	 * Set only after the start request gets its expected reply; each ECU query checks it before
	 * sending anything.
	 */
	private boolean m_bInitSuccess = false;
	/**
	 * Shared 1024-byte request and reply buffers; ReadDtc's record loop bounds its index by
	 * ucRxData.length.
	 */
	public byte[] ucTxData = new byte[1024];
	public byte[] ucRxData = new byte[1024];

	public CDiagEcuIdSignal[] m_RxEcuIdList = new CDiagEcuIdSignal[nEcuIdListSize];
	public CDiagMntSignal[] m_RxMntSigList = new CDiagMntSignal[nMntSigListSize];
	/**
	 * Count of distinct nonzero codes found by the last ReadDtc, which is also the number of valid
	 * leading entries in m_RxDtcList.
	 */
	public int nRxDtcCnt = 0;
	/**
	 * Lookup table of known codes; only indexes 0 to 8 are filled and the rest keep code 0, which
	 * ReadDtc never searches for because zero codes are skipped.
	 */
	private CDtc[] m_TotalDtcList = new CDtc[nDtcListSize];
	public CDtc[] m_RxDtcList = new CDtc[nDtcListSize];

	/**
	 * Created in InitServcie; the other methods use it without a null check, so InitServcie must
	 * run first.
	 */
	VciDiagProtocolService diagService = null;

	@Override
	public boolean InitServcie() {
		boolean bRet = true;
		
		diagService = new VciDiagProtocolService(VciComServiceObj.gVciComSer);
		
		// Builds the tables before any bus traffic, so they exist even when the ECU never answers.
		InitSetDiagData();
		
		// A failure here is only logged and setup continues.
		if (0 == diagService.StopKLineDiagnose()){    
			Log.i(TAG, "StopKLineDiagnose 成功");       
		} else {
			Log.e(TAG, "StopKLineDiagnose 错误");   
		}	
		if(0 == diagService.SetWorkingMode((byte)2)){     //设置K线
			Log.i(TAG, "KLine SetWorkingMode 成功");           			
		} else {
			Log.e(TAG, "KLine SetWorkingMode 错误");   
			return false;
		}
		
		KLineConfig kLineConfig = new KLineConfig();
		kLineConfig.initMode = 31;
		kLineConfig.workingMode = 0;

		//设置波特率，须与 ECU 接收波特率相同
		kLineConfig.baudRate = 10400;
		//测试仪字节间隔时间
		kLineConfig.Tester_InterByteTime_ms = 0;
		//ECU 两字节之间的最大时间间隔
		kLineConfig.ECU_MaxInterByteTime_ms = 20;
		//ECU 最大响应时间
		kLineConfig.ECU_MaxResponseTime_ms = 1000;
		//测试仪发送新请求的最大时间
		kLineConfig.Tester_MaxNewRequestTime_ms = 5000;
		//KLine 通讯初始化帧数据
		kLineConfig.init_frame[0] = (byte) 0x81;  //格式字节，指定地址信息放置在长度字节中
		kLineConfig.init_frame[1] = (byte) 0x11;  //目标地址 ECU 的地址 
		kLineConfig.init_frame[2] = (byte) 0xF1;  //源地址   测试仪的地址
		kLineConfig.init_frame[3] = (byte) 0x81;  //报文类型 建立起通迅的报文
		kLineConfig.init_frame[4] = (byte) 0x00;  //校验和 以上四个字节求和
		// Compound byte addition wraps modulo 256: 0x81 + 0x11 + 0xF1 + 0x81 = 0x204, stored as
		// 0x04.
		for(int i = 0; i < 4; i++){
			kLineConfig.init_frame[4] += kLineConfig.init_frame[i];
		}
		if(0 == diagService.StartKLineDiagnose(kLineConfig)){              //初始化KLINE配置参数
			Log.i(TAG, "StartKLineDiagnose 成功");        
		} else {
			Log.e(TAG, "StartKLineDiagnose 失败");
			return false;
		}
		
		// dwReadBytes.data holds the reply length after a receive; the read methods use it to size
		// the data part.
		VciInterger dwReadBytes = new VciInterger();
		if (0 == diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000)){ 
			Log.i(TAG, "get StartKLineDiagnose 成功");  
			
			// Index 3 is the reply's service byte; the expected 0xC1 is the init service 0x81 plus
			// 0x40, the same offset used for every positive reply below.
			if((byte)0xc1 == ucRxData[3]){    
				Log.i(TAG, "get StartKLineDiagnose 成功 111");					
			}else{      
				Log.i(TAG, "get StartKLineDiagnose 失败111");  
				return false;
			}			
		}else{         
			Log.e(TAG, "get StartKLineDiagnose 失败");  
			return false;
		}		

		// The low bits of the format byte count the bytes after the three-byte header, here 0x10
		// and 0x81. The last byte is their wrapped sum: 0x82+0x11+0xF1+0x10+0x81 = 0x215, sent as
		// 0x15.
		ucTxData[0] = (byte) 0x82;
		ucTxData[1] = (byte) 0x11;
		ucTxData[2] = (byte) 0xf1;
		ucTxData[3] = (byte) 0x10;
		ucTxData[4] = (byte) 0x81;
		ucTxData[5] = (byte) 0x15;

		if (0 == diagService.SendKLineDiagData(ucTxData, 6)){
			Log.i(TAG, "开始KLine诊断请求成功");  				
		}else{       
			Log.i(TAG, "开始KLine诊断请求失败");  
			return false;
		}
		
		if (0 == diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000)){ 
			Log.i(TAG, "RX 开始诊断应答成功");  
			
			// The positive reply is service 0x10 plus 0x40; this is the only place m_bInitSuccess
			// becomes true.
			if((byte)0x50 == ucRxData[3]){    
				Log.i(TAG, "get 开始诊断  成功 111");
				m_bInitSuccess = true;
				return bRet;
			}else{      
				Log.e(TAG, "get 开始诊断  失败111");
				return false;
			}			
		}else{        
			Log.e(TAG, "RX 开始诊断应答失败");
			return false;	 
		}		
	}

	@Override
	public boolean ExitService() {
		// Cleared first, so the read methods return their not-initialized results after this call,
		// whatever the two stop calls report.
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

		// Returns false whatever the stop calls report.
		return false;
	}

	/**
	 * Reads the four one-byte identifiers in a loop and then the two-byte identifier. It stores
	 * each result back into m_RxEcuIdList and returns title/context maps in table order.
	 */
	@Override
	public synchronized List<Map<String, Object>> ReadEcuId() {

		List<Map<String, Object>> ecuInfs = new ArrayList<Map<String, Object>>();

		// Before init this returns an empty list, not placeholder entries.
		if (!m_bInitSuccess) {
			return ecuInfs;
		}

		int i = 0;
		for (; i < 4; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			int nTemp;
			int nLid = m_RxEcuIdList[i].nLID;

			ucTxData[0] = (byte) 0x82;
			ucTxData[1] = (byte) 0x11;
			ucTxData[2] = (byte) 0xF1;
			ucTxData[3] = (byte) 0x1A;
			ucTxData[4] = (byte) (nLid & 0xFF);
			// The checksum is the wrapped sum of bytes 0 to 4; for identifier 0x91:
			// 0x82+0x11+0xF1+0x1A+0x91 = 0x22F, sent as 0x2F.
			ucTxData[5] = (byte) (ucTxData[0] + ucTxData[1] + ucTxData[2] + ucTxData[3] + ucTxData[4]);

			// A failed send or receive is only logged and the loop goes on; the reply byte check
			// below decides the shown value.
			nTemp = diagService.SendKLineDiagData(ucTxData, 6);
			if (0 == nTemp) {
				Log.i(TAG, "Tx ReadEcuId成功");
			} else {
				Log.i(TAG, "Tx ReadEcuId失败");
			}

			VciInterger dwReadBytes = new VciInterger();
			nTemp = diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000);

			if (0 == nTemp) {
				Log.i(TAG, "RX ReadEcuId成功");
			} else {
				Log.i(TAG, "RX ReadEcuId失败");
			}
			
			String sTemp = "ECU ID RX -> ";
			int j = 0;
			for (; j < dwReadBytes.data; j++) {
				sTemp += String.format("%02X ", ucRxData[j]);
			}
			Log.e(TAG, m_RxEcuIdList[i].sName + sTemp);
			// Reply layout: three header bytes, service 0x5A, the echoed identifier, data, then
			// the checksum. Data therefore starts at index 5 and its length is the total minus 6;
			// a 10-byte reply carries 4 data bytes at indexes 5 to 8.
			if ((byte) 0x5A == ucRxData[3]) {
				int nDataByteLen = dwReadBytes.data - 6;
				m_RxEcuIdList[i].sContent = "";
				// Type 1 renders each byte as a character; any other type appends each byte in
				// decimal, padded to two digits.
				if (1 == m_RxEcuIdList[i].nDataType) {
					for (j = 0; j < nDataByteLen; j++) {
						m_RxEcuIdList[i].sContent += (char) ucRxData[j + 5];
					}
				} else {
					for (j = 0; j < nDataByteLen; j++) {
						m_RxEcuIdList[i].sContent += String.format("%02d", ucRxData[j + 5]);
					}
				}
			} else if ((byte) 0x7F == ucRxData[3]) {
				m_RxEcuIdList[i].sContent = "--";
			} else {
				m_RxEcuIdList[i].sContent = "--";
			}

			map.put("title", m_RxEcuIdList[i].sName);
			map.put("context", m_RxEcuIdList[i].sContent + m_RxEcuIdList[i].sUnit);
			ecuInfs.add(map);
		}

		int nTemp;
		// After the loop i is 4, the entry with the two-byte identifier.
		int nLid = m_RxEcuIdList[i].nLID;

		// 0x83 means three bytes follow the header: the service and the identifier's high then low
		// byte, which are 0xF3 and 0x05 for 0xF305.
		ucTxData[0] = (byte) 0x83;
		ucTxData[1] = (byte) 0x11;
		ucTxData[2] = (byte) 0xF1;
		ucTxData[3] = (byte) 0x22;
		ucTxData[4] = (byte) ((nLid & 0xFF00) >> 8);
		ucTxData[5] = (byte) (nLid & 0xFF);
		ucTxData[6] = (byte) (ucTxData[0] + ucTxData[1] + ucTxData[2] + ucTxData[3] + ucTxData[4] + ucTxData[5]);

		Map<String, Object> map = new HashMap<String, Object>();
		nTemp = diagService.SendKLineDiagData(ucTxData, 7);
		if (0 == nTemp) {
			Log.i(TAG, "Tx ReadEcuId成功");
		} else {
			Log.i(TAG, "Tx ReadEcuId失败");
		}

		VciInterger dwReadBytes = new VciInterger();
		nTemp = diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000);

		if (0 == nTemp) {
			Log.i(TAG, "RX ReadEcuId成功");
		} else {
			Log.i(TAG, "RX ReadEcuId失败");
		}
		
		String sTemp = "ECU ID RX -> ";
		int j = 0;
		for (; j < dwReadBytes.data; j++) {
			sTemp += String.format("%02X ", ucRxData[j]);
		}
		Log.e(TAG, m_RxEcuIdList[i].sName + sTemp);
		if ((byte) 0x62 == ucRxData[3]) {
			// This excludes 7 framing bytes. The data starts after the two DID bytes, at index 6.
			int nDataByteLen = dwReadBytes.data - 7;
			m_RxEcuIdList[i].sContent = "";
			if (1 == m_RxEcuIdList[i].nDataType) {
				for (j = 0; j < nDataByteLen; j++) {
					m_RxEcuIdList[i].sContent += (char) ucRxData[j + 6];
				}
			} else {
				for (j = 0; j < nDataByteLen; j++) {
					m_RxEcuIdList[i].sContent += String.format("%02d", ucRxData[j + 6]);
				}
			}
		} else if ((byte) 0x7F == ucRxData[3]) {
			m_RxEcuIdList[i].sContent = "--";
		} else {
			m_RxEcuIdList[i].sContent = "--";
		}

		map.put("title", m_RxEcuIdList[i].sName);
		map.put("context", m_RxEcuIdList[i].sContent + m_RxEcuIdList[i].sUnit);
		ecuInfs.add(map);

		return ecuInfs;
	}
	
	public static final int TEST_PRESENT_DRAGON_EV = 1;
	/**
	 * Requests each signal in table order with a one-byte identifier and returns one display
	 * string per signal. Positions line up with ReadDataTitle, and '--' fills any skipped or
	 * failed entry.
	 */
	@Override
	public synchronized List<String> ReadData() {

		int i, j, nTemp;
		int nLid;
		List<String> dataValue = new ArrayList<String>();

		if (!m_bInitSuccess) {
			return dataValue;
		}

		for (i = 0; i < nMntSigListSize; i++) {
			// Checked before every request, so a stop request aborts mid-scan; the partial list is
			// discarded and null is returned, unlike the empty list returned before init.
			if(!CMainControl.isReadData){
				return null;
			}
			nLid = m_RxMntSigList[i].nLid;
			Log.e(TAG, m_RxMntSigList[i].SubSigList[0].sName);
			// Identifier 3 is not in this set, so that signal is never requested and always shows
			// '--'.
			if ((1 != nLid) && (2 != nLid) && (6 != nLid) && (7 != nLid)
					&& (8 != nLid)&& (9 != nLid)&& (5 != nLid)&& (4 != nLid)) {
				m_RxMntSigList[i].SubSigList[0].sContent = "--";
				dataValue.add("--");
				continue;
			}

			ucTxData[0] = (byte) 0x82;
			ucTxData[1] = (byte) 0x11;
			ucTxData[2] = (byte) 0xF1;
			ucTxData[3] = (byte) 0x21;
			ucTxData[4] = (byte) (nLid & 0xFF);
			ucTxData[5] = (byte) (ucTxData[0] + ucTxData[1] + ucTxData[2] + ucTxData[3] + ucTxData[4]);

			nTemp = diagService.SendKLineDiagData(ucTxData, 6);

			if (0 == nTemp) {
				Log.i(TAG, "TX ReadData 成功");
			} else {
				Log.i(TAG, "TX ReadData 失败");
				// Adding '--' before continuing keeps the result list aligned with the titles.
				dataValue.add("--");
				continue;
			}
			
			String sTemp = "ECU DATA TX -> ";
			for (j = 0; j < 6; j++) {
				sTemp += String.format("%02X ", ucTxData[j]);
			}
			Log.e(TAG, m_RxMntSigList[i].SubSigList[0].sName + sTemp);

			VciInterger dwReadBytes = new VciInterger();
			
			nTemp = diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000);
			if (0 == nTemp) {
				Log.i(TAG, "RX ReadData  成功");
			} else {
				Log.i(TAG, "RX ReadData 失败");
				dataValue.add("--");
				continue;
			}
			
			sTemp = "ECU DATA RX -> ";
			for (j = 0; j < dwReadBytes.data; j++) {
				sTemp += String.format("%02X ", ucRxData[j]);
			}
			Log.e(TAG, m_RxMntSigList[i].SubSigList[0].sName + sTemp);
			// The raw value is bytes 5 and 6, high byte first, after the header, service and
			// identifier bytes.
			if ((byte) 0x61 == ucRxData[3]) {
				double temp = (ucRxData[5]&0XFF)*256 + (ucRxData[6]&0XFF);
				// Signed signals: bytes 0xFF 0xF6 give 65526, which becomes 65526 - 65536 = -10.
				if((1 == m_RxMntSigList[i].SubSigList[0].nDataType) && temp>32768){//如果是负数 转成有符号数
					temp = temp - 65536;   
				}
				
				// For example, battery voltage raw 0x007D = 125, times factor 0.1 plus offset 0,
				// is shown as '12.50'.
				temp = temp* m_RxMntSigList[i].SubSigList[0].dbLinearFactor+ m_RxMntSigList[i].SubSigList[0].dbLinearOffset;
				m_RxMntSigList[i].SubSigList[0].sContent = String.format("%.2f", temp);
				Log.e(TAG, m_RxMntSigList[i].SubSigList[0].sName + (m_RxMntSigList[i].SubSigList[0].sContent));
			
			} else if ((byte) 0x7F == ucRxData[3]) {
				m_RxMntSigList[i].SubSigList[0].sContent = "--";
			} else {
				m_RxMntSigList[i].SubSigList[0].sContent = "--";
			}
			String value = m_RxMntSigList[i].SubSigList[0].sContent + "  "
					+ m_RxMntSigList[i].SubSigList[0].sUnit;
			dataValue.add(value);
		}

		return dataValue;
	}

	/**
	 * Sends two code-read requests that differ only in byte 4 (0x01, then 0x03) and merges their
	 * codes into one deduplicated list. It then names each code from m_TotalDtcList.
	 */
	@Override
	public synchronized List<CDtc> ReadDtc() {

		List<CDtc> dtcs = new ArrayList<CDtc>();

		// Each error path returns a single entry carrying the message; an empty list means the ECU
		// reported no nonzero codes.
		if (!m_bInitSuccess) {
			CDtc dtc = new CDtc();
			dtc.sDtcName = "读取错误";
			dtc.sDtcDes = "ECU未初始化";
			dtcs.add(dtc);
			return dtcs;
		}

		ucTxData[0] = (byte) 0x84;
		ucTxData[1] = (byte) 0x11;
		ucTxData[2] = (byte) 0xF1;
		ucTxData[3] = (byte) 0x18;
		ucTxData[4] = (byte) 0x01;
		ucTxData[5] = (byte) 0xFF;
		ucTxData[6] = (byte) 0xFF;
		// Wrapped sum of bytes 0 to 6: 0x84+0x11+0xF1+0x18+0x01+0xFF+0xFF = 0x39D, sent as 0x9D.
		ucTxData[7] = (byte) (ucTxData[0] + ucTxData[1] + ucTxData[2] + ucTxData[3] + ucTxData[4] + ucTxData[5] + ucTxData[6]);

		int nTemp = diagService.SendKLineDiagData(ucTxData, 8);

		if (0 == nTemp) {
			Log.i(TAG, "读取DTC 成功");
		} else {
			CDtc dtc = new CDtc();
			dtc.sDtcName = "读取错误";
			dtc.sDtcDes = "读取DTC 失败";
			dtcs.add(dtc);
			return dtcs;
		}
		

		VciInterger dwReadBytes = new VciInterger();
		nTemp = diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000);

		if (0 == nTemp) {
			Log.i(TAG, "RX 读取DTC 成功");
		} else {
			CDtc dtc = new CDtc();
			dtc.sDtcName = "读取错误";
			dtc.sDtcDes = "读取DTC 失败";
			dtcs.add(dtc);
			return dtcs;
		}
		String sTemp = "ECU DTC RX -> ";
		for (int j = 0; j < dwReadBytes.data; j++) {
			sTemp += String.format("%02X ", ucRxData[j]);
		}				
		Log.e(TAG, sTemp);
		// Collects distinct nonzero codes from both replies; nRxCnt carries over from the first
		// parse loop to the second.
		int nHexDtcBuf[] = new int[nDtcListSize];
		int nRxCnt = 0;

		if ((byte) 0x58 == ucRxData[3]) {
			// Byte 4 is the record count. Records are three bytes each from index 5; the first two
			// form the code and the third is not read.
			int nDtcCnt = ucRxData[4];
			int nDtc;

			// The second bound keeps both code bytes inside the buffer: i = 339 reads index 1023,
			// and i = 340 stops the loop.
			for (int i = 0; i < nDtcCnt && 5 + 3 * i + 1 < ucRxData.length; i++) {
				// For example, record bytes 0x01 0x15 give code 0x0115.
				nDtc = (ucRxData[5 + 3 * i] & 0xFF) * 256 + (ucRxData[5 + 3 * i + 1] & 0xFF);
				// Zero codes are skipped, so they can never match the unused zero slots of
				// m_TotalDtcList.
				if (nDtc != 0) {
					boolean bFind = false;
					for (int j = 0; j < nRxCnt; j++) {
						if (nDtc == nHexDtcBuf[j]) {
							bFind = true;
							break;
						}
					}
					// A linear scan dedupes, so a code found in both replies appears once, in
					// order of first appearance.
					if (!bFind && nRxCnt < nDtcListSize) {
						nHexDtcBuf[nRxCnt] = nDtc;
						nRxCnt++;
					}
				}
			}
		} else if ((byte) 0x7F == ucRxData[3]) {
			CDtc dtc = new CDtc();
			dtc.sDtcName = "读取错误";
			dtc.sDtcDes = "读取DTC 失败";
			dtcs.add(dtc);
			return dtcs;
		}			

		// Reached after a positive reply or after one with any other service byte, which adds no
		// codes.
		ucTxData[0] = (byte) 0x84;
		ucTxData[1] = (byte) 0x11;
		ucTxData[2] = (byte) 0xF1;
		ucTxData[3] = (byte) 0x18;
		ucTxData[4] = (byte) 0x03;
		ucTxData[5] = (byte) 0xFF;
		ucTxData[6] = (byte) 0xFF;
		ucTxData[7] = (byte) (ucTxData[0] + ucTxData[1] + ucTxData[2] + ucTxData[3] + ucTxData[4] + ucTxData[5] + ucTxData[6]);

		nTemp = diagService.SendKLineDiagData(ucTxData, 8);

		if (0 == nTemp) {
			Log.i(TAG, "读取DTC 成功");
		} else {
			CDtc dtc = new CDtc();
			dtc.sDtcName = "读取错误";
			dtc.sDtcDes = "读取DTC 失败";
			dtcs.add(dtc);
			return dtcs;
		}

		nTemp = diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000);
		if (0 == nTemp) {
			Log.i(TAG, "RX 读取DTC 成功");
		} else {
			CDtc dtc = new CDtc();
			dtc.sDtcName = "读取错误";
			dtc.sDtcDes = "读取DTC 失败";
			dtcs.add(dtc);
			return dtcs;
		}

		if ((byte) 0x58 == ucRxData[3]) {
			int nDtcCnt = ucRxData[4];
			int nDtc;

			for (int i = 0; i < nDtcCnt && 5 + 3 * i + 1 < ucRxData.length; i++) {
				nDtc = (ucRxData[5 + 3 * i] & 0xFF) * 256 + (ucRxData[5 + 3 * i + 1] & 0xFF);
				if (nDtc != 0) {
					boolean bFind = false;
					for (int j = 0; j < nRxCnt; j++) {
						if (nDtc == nHexDtcBuf[j]) {
							bFind = true;
							break;
						}
					}
					if (!bFind && nRxCnt < nDtcListSize) {
						nHexDtcBuf[nRxCnt] = nDtc;
						nRxCnt++;
					}
				}
			}
		} else if ((byte) 0x7F == ucRxData[3]) {
			CDtc dtc = new CDtc();
			dtc.sDtcName = "读取错误";
			dtc.sDtcDes = "读取DTC 失败";
			dtcs.add(dtc);
			return dtcs;
		}

		// Entries of m_RxDtcList from index nRxDtcCnt on keep values from earlier calls.
		nRxDtcCnt = nRxCnt;

		int nIdx;

		nRxCnt = 0;

		for (nIdx = 0; nIdx < nRxDtcCnt; nIdx++) {
			CDtc dtc = new CDtc();
			int nHexDtc = nHexDtcBuf[nIdx];
			boolean bFind = false;
			// Scans all 100 slots; a code not in the table gets the placeholder name and '--'
			// texts.
			for (int i = 0; i < nDtcListSize; i++) {
				if (nHexDtc == m_TotalDtcList[i].nDtc) {
					m_RxDtcList[nRxCnt].nDtc = m_TotalDtcList[i].nDtc;
					m_RxDtcList[nRxCnt].sDtcName = m_TotalDtcList[i].sDtcName;
					m_RxDtcList[nRxCnt].sDtcDes = m_TotalDtcList[i].sDtcDes;
					m_RxDtcList[nRxCnt].sAdviceDes = m_TotalDtcList[i].sAdviceDes;
					bFind = true;
					break;
				}
			}
			if (!bFind) {
				m_RxDtcList[nRxCnt].nDtc = nHexDtc;
				m_RxDtcList[nRxCnt].sDtcName = "未知故障";
				m_RxDtcList[nRxCnt].sDtcDes = "--";
				m_RxDtcList[nRxCnt].sAdviceDes = "--";
			}
			m_RxDtcList[nRxCnt].sDtcStatus = "当前故障";

			// nIdx and nRxCnt advance together in this loop, so m_RxDtcList[nIdx] is the entry just
			// filled.
			String sDtcCode = String.format("P%04X", m_RxDtcList[nIdx].nDtc);

			dtc.sDtcName = m_RxDtcList[nRxCnt].sDtcName;
			// The returned entry's description holds the formatted code (0x0115 gives 'P0115');
			// the table's description stays only in m_RxDtcList.
			dtc.sDtcDes = sDtcCode;
			dtc.sAdviceDes = m_RxDtcList[nRxCnt].sAdviceDes;

			dtcs.add(dtc);
			nRxCnt++;
		}

		return dtcs;
	}

	/**
	 * Sends one clear request with parameter bytes 0xFF 0xFF. It returns true only when the
	 * reply's service byte is 0x54, which is 0x14 plus 0x40; a failed send is only logged.
	 */
	@Override
	public boolean ClearDtc() {

		int nTemp;
		boolean bRet = false;

		if (!m_bInitSuccess)
			return bRet;

		ucTxData[0] = (byte) 0x83;
		ucTxData[1] = (byte) 0x11;
		ucTxData[2] = (byte) 0xF1;
		ucTxData[3] = (byte) 0x14;
		ucTxData[4] = (byte) 0xFF;
		ucTxData[5] = (byte) 0xFF;
		ucTxData[6] = (byte) (ucTxData[0] + ucTxData[1] + ucTxData[2] + ucTxData[3] + ucTxData[4] + ucTxData[5]);

		nTemp = diagService.SendKLineDiagData(ucTxData, 7);
		if (0 == nTemp) {
			Log.i(TAG, "Tx ClearDtc成功");
		} else {
			Log.i(TAG, "Tx ClearDtc失败");
		}
		
		VciInterger dwReadBytes = new VciInterger();
		// Waits up to 5000 ms here, against 2000 ms for the other replies.
		nTemp = diagService.GetKLineDiagData(ucRxData, dwReadBytes, 5000);
		if (0 == nTemp) {
			Log.i(TAG, "RX ClearDtc 成功");
			if ((byte) 0x54 == ucRxData[3]) // 正响应
			{
				bRet = true;
			} else if ((byte) 0x7F == ucRxData[3]) {// 否定命令
				bRet = false;
			} else {
				bRet = false;
			}
		} else {
			Log.i(TAG, "RX ClearDtc失败");
		}

		return bRet;
	}

	/**
	 * Reads names from the signal table without sending anything, so the table must already have
	 * been built by InitServcie.
	 */
	@Override
	public List<String> ReadDataTitle() {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < nMntSigListSize; i++) {
			titles.add(m_RxMntSigList[i].SubSigList[0].sName);
		}

		return titles;
	}

	/**
	 * Creates every table entry and fills in the fixed definitions. It replaces any earlier
	 * objects, so values from a previous session are lost when InitServcie runs again.
	 */
	private void InitSetDiagData() {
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

		// Identifiers 0x91 to 0x94 go out as one byte in ReadEcuId; 0xF305 at index 4 needs the
		// two-byte request.
		m_RxEcuIdList[0].sName = "ECU型号";
		m_RxEcuIdList[0].nLID = 0x91;
		m_RxEcuIdList[0].nDataType = 1;
		m_RxEcuIdList[0].sUnit = "";
		m_RxEcuIdList[0].nBitOffset = 0;
		m_RxEcuIdList[0].nBitLen = 32;
		m_RxEcuIdList[0].sContent = "--";

		m_RxEcuIdList[1].sName = "ECU版本号";
		m_RxEcuIdList[1].nLID = 0x92;
		m_RxEcuIdList[1].nDataType = 2;
		m_RxEcuIdList[1].sUnit = "";
		m_RxEcuIdList[1].nBitOffset = 0;
		m_RxEcuIdList[1].nBitLen = 16;
		m_RxEcuIdList[1].sContent = "--";

		m_RxEcuIdList[2].sName = "ECU零件号";
		m_RxEcuIdList[2].nLID = 0x93;
		m_RxEcuIdList[2].nDataType = 1;
		m_RxEcuIdList[2].sUnit = "";
		m_RxEcuIdList[2].nBitOffset = 0;
		m_RxEcuIdList[2].nBitLen = 0;
		m_RxEcuIdList[2].sContent = "--";

		m_RxEcuIdList[3].sName = "发动机型号";
		m_RxEcuIdList[3].nLID = 0x94;
		m_RxEcuIdList[3].nDataType = 1;
		m_RxEcuIdList[3].sUnit = "";
		m_RxEcuIdList[3].nBitOffset = 0;
		m_RxEcuIdList[3].nBitLen = 0;
		m_RxEcuIdList[3].sContent = "--";

		m_RxEcuIdList[4].sName = "整车流水序列号EIN（VIN）";
		m_RxEcuIdList[4].nLID = 0xF305;
		m_RxEcuIdList[4].nDataType = 1;
		m_RxEcuIdList[4].sUnit = "";
		m_RxEcuIdList[4].nBitOffset = 0;
		m_RxEcuIdList[4].nBitLen = 0;
		m_RxEcuIdList[4].sContent = "--";

		// 初始化0x21的结构
		m_RxMntSigList[0].nLid = 0x01;
		m_RxMntSigList[0].nSubSigCnt = 1;
		m_RxMntSigList[0].SubSigList[0].sName = "发动机转速";
		m_RxMntSigList[0].SubSigList[0].sUnit = "rpm";
		m_RxMntSigList[0].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[0].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[0].nDataType = 0;
		
		m_RxMntSigList[1].nLid = 0x02;
		m_RxMntSigList[1].nSubSigCnt = 1;
		m_RxMntSigList[1].SubSigList[0].sName = "油门踏板";
		m_RxMntSigList[1].SubSigList[0].sUnit = "%";
		m_RxMntSigList[1].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[1].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[1].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[1].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[1].SubSigList[0].nDataType = 0;
		
		m_RxMntSigList[2].nLid = 0x03;
		m_RxMntSigList[2].nSubSigCnt = 1;
		m_RxMntSigList[2].SubSigList[0].sName = "TCV宽度";
		m_RxMntSigList[2].SubSigList[0].sUnit = " ";
		m_RxMntSigList[2].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[2].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[2].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[2].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[2].SubSigList[0].nDataType = 0;
		
		m_RxMntSigList[3].nLid = 0x04;
		m_RxMntSigList[3].nSubSigCnt = 1;
		m_RxMntSigList[3].SubSigList[0].sName = "EGR位置";
		m_RxMntSigList[3].SubSigList[0].sUnit = " ";
		m_RxMntSigList[3].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[3].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[3].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[3].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[3].SubSigList[0].nDataType = 0;
		
		m_RxMntSigList[4].nLid = 0x05;
		m_RxMntSigList[4].nSubSigCnt = 1;
		m_RxMntSigList[4].SubSigList[0].sName = "TCV基准";
		m_RxMntSigList[4].SubSigList[0].sUnit = " ";
		m_RxMntSigList[4].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[4].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[4].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[4].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[4].SubSigList[0].nDataType = 0;
		
		m_RxMntSigList[5].nLid = 0x06;
		m_RxMntSigList[5].nSubSigCnt = 1;
		m_RxMntSigList[5].SubSigList[0].sName = "泵转转速";
		m_RxMntSigList[5].SubSigList[0].sUnit = "rpm";
		m_RxMntSigList[5].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[5].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[5].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[5].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[5].SubSigList[0].nDataType = 0;
		
		m_RxMntSigList[6].nLid = 0x07;
		m_RxMntSigList[6].nSubSigCnt = 1;
		m_RxMntSigList[6].SubSigList[0].sName = "水温";
		m_RxMntSigList[6].SubSigList[0].sUnit = "℃";
		m_RxMntSigList[6].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[6].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[6].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[6].SubSigList[0].dbLinearOffset = 0.0;
		// Type 1 marks the two temperatures as signed for the conversion in ReadData.
		m_RxMntSigList[6].SubSigList[0].nDataType = 1;
		
		m_RxMntSigList[7].nLid = 0x08;
		m_RxMntSigList[7].nSubSigCnt = 1;
		m_RxMntSigList[7].SubSigList[0].sName = "空气温度";
		m_RxMntSigList[7].SubSigList[0].sUnit = "℃";
		m_RxMntSigList[7].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[7].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[7].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[7].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[7].SubSigList[0].nDataType = 1;
		
		
		m_RxMntSigList[8].nLid = 0x09;
		m_RxMntSigList[8].nSubSigCnt = 1;
		m_RxMntSigList[8].SubSigList[0].sName = "电池电压";
		m_RxMntSigList[8].SubSigList[0].sUnit = "V";
		m_RxMntSigList[8].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[8].SubSigList[0].nBitLength = 16;
		// This is the only signal scaled by a factor other than 1.0.
		m_RxMntSigList[8].SubSigList[0].dbLinearFactor = 0.1;
		m_RxMntSigList[8].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[8].SubSigList[0].nDataType = 0;
		
		

		// Zeroing every slot marks it as unused before the nine known codes are filled in.
		for (i = 0; i < nDtcListSize; i++) {
			m_TotalDtcList[i].nDtc = 0;
			m_RxDtcList[i].nDtc = 0;
		}

		
		m_TotalDtcList[0].nDtc = 0x0115;
		m_TotalDtcList[0].sDtcName = "冷却液温度传感器故障";
		m_TotalDtcList[0].sDtcDes = "冷却液温度传感器故障";
		m_TotalDtcList[0].sAdviceDes = "冷却液温度传感器故障";
		
		m_TotalDtcList[1].nDtc = 0x0120;
		m_TotalDtcList[1].sDtcName = "油门位置传感器故障";
		m_TotalDtcList[1].sDtcDes = "油门位置传感器故障";
		m_TotalDtcList[1].sAdviceDes = "油门位置传感器故障";
		
		m_TotalDtcList[2].nDtc = 0x0180;
		m_TotalDtcList[2].sDtcName = "燃油温度传感器故障";
		m_TotalDtcList[2].sDtcDes = "燃油温度传感器故障";
		m_TotalDtcList[2].sAdviceDes = "燃油温度传感器故障";
		
		m_TotalDtcList[3].nDtc = 0x0320;
		m_TotalDtcList[3].sDtcName = "转速传感器故障";
		m_TotalDtcList[3].sDtcDes = "转速传感器故障";
		m_TotalDtcList[3].sAdviceDes = "转速传感器故障";
		
		m_TotalDtcList[4].nDtc = 0x0409;
		m_TotalDtcList[4].sDtcName = "EGR 故障";
		m_TotalDtcList[4].sDtcDes = "EGR 故障";
		m_TotalDtcList[4].sAdviceDes = "EGR 故障";
		
		m_TotalDtcList[5].nDtc = 0x1010;
		m_TotalDtcList[5].sDtcName = "电池电压下溢";
		m_TotalDtcList[5].sDtcDes = "电池电压下溢";
		m_TotalDtcList[5].sAdviceDes = "电池电压下溢";
		
		m_TotalDtcList[6].nDtc = 0x1020;
		m_TotalDtcList[6].sDtcName = "TCV 故障";
		m_TotalDtcList[6].sDtcDes = "TCV 故障";
		m_TotalDtcList[6].sAdviceDes = "TCV 故障";
		
		m_TotalDtcList[7].nDtc = 0x1030;
		m_TotalDtcList[7].sDtcName = "KSB 连接器故障";
		m_TotalDtcList[7].sDtcDes = "KSB 连接器故障";
		m_TotalDtcList[7].sAdviceDes = "KSB 连接器故障";
		
		m_TotalDtcList[8].nDtc = 0x1040;
		m_TotalDtcList[8].sDtcName = "预热继电器故障";
		m_TotalDtcList[8].sDtcDes = "预热继电器故障";
		m_TotalDtcList[8].sAdviceDes = "预热继电器故障";
	}

	@Override
	public void Exit() {
		
		// Disconnects the shared global link, but only after InitServcie has created diagService.
		if(diagService != null){
			VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
		}
		
	}

	@Override
	public String ReadEcuCode() {
		// Rewrites the index 4 entry to its defaults, then repeats the two-byte identifier request
		// from ReadEcuId.
		m_RxEcuIdList[4].sName = "整车流水序列号EIN（VIN）";
		m_RxEcuIdList[4].nLID = 0xF305;
		m_RxEcuIdList[4].nDataType = 1;
		m_RxEcuIdList[4].sUnit = "";
		m_RxEcuIdList[4].nBitOffset = 0;
		m_RxEcuIdList[4].nBitLen = 0;
		m_RxEcuIdList[4].sContent = "--";
		int nTemp;
		int nLid = m_RxEcuIdList[4].nLID;

		String ret = "";
		ucTxData[0] = (byte) 0x83;
		ucTxData[1] = (byte) 0x11;
		ucTxData[2] = (byte) 0xF1;
		ucTxData[3] = (byte) 0x22;
		ucTxData[4] = (byte) ((nLid & 0xFF00) >> 8);
		ucTxData[5] = (byte) (nLid & 0xFF);
		ucTxData[6] = (byte) (ucTxData[0] + ucTxData[1] + ucTxData[2] + ucTxData[3] + ucTxData[4] + ucTxData[5]);

		nTemp = diagService.SendKLineDiagData(ucTxData, 7);
		if (0 == nTemp) {
			Log.i(TAG, "Tx ReadEcuId成功");
		} else {
			Log.i(TAG, "Tx ReadEcuId失败");
		}

		VciInterger dwReadBytes = new VciInterger();
		nTemp = diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000);

		if (0 == nTemp) {
			Log.i(TAG, "RX ReadEcuId成功");
		} else {
			Log.i(TAG, "RX ReadEcuId失败");
		}

		int j = 0;
		// Same reply layout as the two-byte identifier read in ReadEcuId; on any other service
		// byte the failure text is returned instead.
		if ((byte) 0x62 == ucRxData[3]) {
			int nDataByteLen = dwReadBytes.data - 7;
			for (j = 0; j < nDataByteLen; j++) {
				ret += (char) ucRxData[j + 6];
			}
		} else {
			ret = "读取ECU编码失败";
		}
		
		return ret;
	}

	@Override
	public String ReadEcuRunningTime() {
		// Fixed reply; nothing is sent to the ECU.
		return "此ECU不支持";
	}

}
