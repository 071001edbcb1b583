/*
 * Talks to an engine control unit over a K-line link through a VCI diagnostic service. It builds
 * each request frame by hand in the shared ucTxData buffer and parses the reply out of ucRxData.
 * InitServcie must run first: it fills the signal and fault tables, restarts the K-line session,
 * and sets m_bInitSuccess only after the start and timing replies are both positive. ReadEcuId,
 * ReadData, ClearDtc and ReadDtc check that flag, wait up to 2000 ms per reply, and turn the bytes
 * into display strings or fault records. ExitService ends the session and Exit disconnects the VCI
 * device.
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

public class EcuEDC17CV54 implements Ecu{
	public static final String TAG = "DiagService";
	/**
	 * These counts size the arrays below; ReadData and ReadDataTitle walk all 58 signals, and
	 * ReadDtc scans all 613 table entries for each code it reads.
	 */
	public static final int nDtcListSize = 613;		//故障计数
	public static final int nEcuIdListSize = 7;		//ECU ID计数
	public static final int nMntSigListSize = 58;		//信号计数
	/**
	 * Set only when InitServcie gets both positive replies, and cleared by ExitService; each read
	 * method checks it before using the link.
	 */
	private boolean m_bInitSuccess = false;
	/**
	 * The request and reply buffers are shared by every exchange; the read methods are
	 * synchronized so two exchanges do not interleave in them.
	 */
	public byte[] ucTxData = new byte[1024];
	public byte[] ucRxData = new byte[1024];
	
	public CDiagEcuIdSignal[] m_RxEcuIdList = new CDiagEcuIdSignal[nEcuIdListSize];
	/**
	 * Reset to the full list size at the start of each ReadData call.
	 */
	public int nRxMntSigCnt = nMntSigListSize;
	public CDiagMntSignal[] m_RxMntSigList = new CDiagMntSignal[nMntSigListSize];
	/**
	 * Lookup table of known fault codes with name, description and advice; it is filled by
	 * InitSetDiagData and searched by ReadDtc.
	 */
	private CDtc[] m_TotalDtcList = new CDtc[nDtcListSize]; // 总故障表
	public CDtc[] m_RxDtcList = new CDtc[nDtcListSize];	//当前帧故障表
	
	/**
	 * Created in InitServcie, so every method except Exit needs InitServcie to have been called
	 * first.
	 */
	private VciDiagProtocolService diagService = null; // 诊断服务

	@Override
	public boolean InitServcie() {
		boolean ret = true;
		diagService = new VciDiagProtocolService(VciComServiceObj.gVciComSer);
		// The tables are filled before any link step, so ReadDataTitle has names even when the
		// handshake later fails.
		InitSetDiagData();
		// Any running K-line session is stopped before the mode change; the result is only logged,
		// so a failure here does not abort init.
		int nRet = diagService.StopKLineDiagnose();
		if (0 == nRet) {
			Log.i(TAG, "StopKLineDiagnose \u6210\u529f");
		} else {
			Log.e(TAG, "StopKLineDiagnose \u9519\u8bef");
		}
		nRet = diagService.SetWorkingMode((byte) 2);
		if (0 == nRet)
		{
			Log.i(TAG, "KLine SetWorkingMode \u6210\u529f");
			KLineConfig kLineConfig = new KLineConfig();
			kLineConfig.initMode = 0x10;
			kLineConfig.workingMode = 0x00;
			kLineConfig.baudRate = 10400;
			kLineConfig.Tester_InterByteTime_ms = 0;//P1 框内
			kLineConfig.ECU_MaxInterByteTime_ms = 20;//P2 框内
			kLineConfig.ECU_MaxResponseTime_ms = 1000;//P2Max 响应时间
			kLineConfig.Tester_MaxNewRequestTime_ms = 5000;//P3 帧间
			// Every frame built here has the same layout: byte 0 is 0x80 plus the count of bytes
			// from the service byte on, then target 0x10, source 0xF1, the service and its data,
			// and last a checksum of all earlier bytes.
			kLineConfig.init_frame[0] = (byte) 0x81;
			kLineConfig.init_frame[1] = (byte) 0x10;
			kLineConfig.init_frame[2] = (byte) 0xF1;
			kLineConfig.init_frame[3] = (byte) 0x81;
			kLineConfig.init_frame[4] = (byte) 0x00;			
			// Byte arithmetic wraps, so the checksum is the sum mod 256: 0x81+0x10+0xF1+0x81 =
			// 0x203, stored as 0x03.
			for(int i=0; i<4; i++)
			{
				kLineConfig.init_frame[4] += kLineConfig.init_frame[i];
			}
			nRet = diagService.StartKLineDiagnose(kLineConfig);
			if (0 == nRet) {
				Log.i(TAG, "StartKLineDiagnose \u6210\u529f");
				VciInterger dwReadBytes = new VciInterger();
				if (0 == diagService.GetKLineDiagData(ucRxData, dwReadBytes,2000)) {
					Log.i(TAG, "get StartKLineDiagnose \u6210\u529f");
					// A positive reply here has service 0x81 plus 0x40 in byte 3; every later
					// check uses the same offset (0x1A→0x5A, 0x21→0x61, 0x14→0x54, 0x18→0x58).
					if ((byte)0xC1 == ucRxData[3]) {
						Log.i(TAG, "get StartKLineDiagnose \u6210\u529f 111");
						//设置时间参数
						ucTxData[0] = (byte)0x87;
						ucTxData[1] = 0x10;
						ucTxData[2] = (byte)0xF1;
						ucTxData[3] = (byte)0x83;
						ucTxData[4] = 0x03;
						ucTxData[5] = 0x00;
						ucTxData[6] = 0x50;
						ucTxData[7] = 0x00;
						ucTxData[8] = (byte)0xFF;
						ucTxData[9] = 0x00;
						ucTxData[10] = 0x00;
						// Header 0x87 means seven bytes follow the source address: service 0x83
						// and six parameter bytes. Their checksum goes to index 10, and 11 bytes
						// are sent.
						for(int i=0; i<10; i++)
						{
							ucTxData[10]+=ucTxData[i];
						}
						//发送
						if (0 == diagService.SendKLineDiagData(ucTxData, 11)) 
						{
							Log.i(TAG, "\u5f00\u59cbKLine\u8bca\u65ad\u8bf7\u6c42\u6210\u529f");
							// 等待返回
							if (0 == diagService.GetKLineDiagData(ucRxData, dwReadBytes,2000)) {
								Log.i(TAG, "RX \u5f00\u59cb\u8bca\u65ad\u5e94\u7b54\u6210\u529f");
								// Only this path sets the flag and returns true; every other
								// branch leaves init failed.
								if (ucRxData[3] == (byte)0xC3) {
									m_bInitSuccess = true;
									return ret;
								} else {
									ret = false;
									Log.e(TAG, "get \u5f00\u59cb\u8bca\u65ad  \u5931\u8d25222");
								}
							} else {
								Log.e(TAG, "RX \u5f00\u59cb\u8bca\u65ad\u5e94\u7b54\u5931\u8d25");
								ret = false;
							}
						} else{
							Log.i(TAG, "\u5f00\u59cbKLine\u8bca\u65ad\u8bf7\u6c42\u5931\u8d25");
							ret = false;
						}
					} else {
						ret = false;
						Log.i(TAG, "get StartKLineDiagnose \u5931\u8d25111");
					}
				} else {
					ret = false;
					Log.e(TAG, "get StartKLineDiagnose \u5931\u8d25");
				}
			} else {
				ret = false;
				Log.e(TAG, "StartKLineDiagnose \u5931\u8d25");
			}
		} else {
			ret = false;
			Log.e(TAG, "KLine SetWorkingMode \u9519\u8bef");
		}		
		return ret;
	}
	
	@Override
	public boolean ExitService() {
		m_bInitSuccess = false;
		// The flag is cleared first, so later synchronized reads return empty or error results;
		// the method returns false on both outcomes.
		int nRet = diagService.StopKLineDiagnose();
		if (0 == nRet) {
			Log.i(TAG, "StopKlineDiag \u6210\u529f");
		} else {
			Log.e(TAG, "StopKlineDiag \u9519\u8bef");
		}
		return false;
	}
	
	@Override
	public synchronized  List<Map<String, Object>> ReadEcuId() {
		List<Map<String, Object>> mlist = new  ArrayList<Map<String, Object>> ();
		String str = "";
		Map<String,Object> map;
		if(m_bInitSuccess)
		{
			// Sends one 0x1A request per identifier with a one-byte LID. An entry is added only
			// when a reply arrives, so a send or receive failure drops that identifier and the
			// list can hold fewer than seven.
			for(int i=0; i<nEcuIdListSize; i++)
			{
				map = new HashMap<String, Object>();
				int nLid = m_RxEcuIdList[i].nLID;
				ucTxData[0] = (byte)0x82;
				ucTxData[1] = (byte)0x10;
				ucTxData[2] = (byte)0xF1;
				ucTxData[3] = (byte)0x1A;
				ucTxData[4] = (byte)(nLid&0xFF);
				ucTxData[5] =  (byte)(ucTxData[0]+ucTxData[1]+ucTxData[2]+ucTxData[3]+ucTxData[4]);
				if (0 == diagService.SendKLineDiagData(ucTxData, 6)) 
				{
					Log.i(TAG, "ReadData SendKLineDiagData Success.");
					VciInterger dwReadBytes = new VciInterger(); 
					if(0  == diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000))
					{
						Log.i(TAG, "ReadData GetKLineDiagData Success");
						for (int j = 0; j < dwReadBytes.data; j++) 
						{
							str += "  " + String.format("%02X", ucRxData[j]);
						}
						Log.v("123", "ReadData GetKLineDiagData Success" + str);
						if(0x5A == ucRxData[3])
						{
							// The reply has three header bytes, the service byte, one more byte
							// and a trailing checksum, so subtracting six leaves the data length;
							// data starts at index 5.
							int nDataByteLen = dwReadBytes.data - 6;
							m_RxEcuIdList[i].sContent="";
							// Type 1 shows each byte as a character. Any other type shows each
							// byte as a decimal of at least two digits, so 0x07 gives "07" and
							// 0xC8 gives "200".
							if(1 == m_RxEcuIdList[i].nDataType)
							{
								for (int j = 0; j < nDataByteLen; j++) 
								{
									m_RxEcuIdList[i].sContent = m_RxEcuIdList[i].sContent + (char)ucRxData[j+5];
								}
								Log.e(TAG, "aa " + String.valueOf(nDataByteLen) + m_RxEcuIdList[i].sName + m_RxEcuIdList[i].sContent);
							}
							else
							{
								for (int j = 0; j < nDataByteLen; j++) 
								{
									m_RxEcuIdList[i].sContent = m_RxEcuIdList[i].sContent + String.format("%02d", ucRxData[j+5]&0xFF);
								}
							}
						}
						else if(0x7F == ucRxData[3])
						{
							// A negative reply, or any other service byte, still adds the entry,
							// with content "--".
							m_RxEcuIdList[i].sContent="--";
							Log.e(TAG, "bb " +m_RxEcuIdList[i].sName +m_RxEcuIdList[i].sContent);
						}
						else{
							m_RxEcuIdList[i].sContent="--";
							Log.e(TAG, "cc " +m_RxEcuIdList[i].sName +m_RxEcuIdList[i].sContent);
						}
						map.put("title", m_RxEcuIdList[i].sName);
						// The unit is appended directly after the content, with no space.
						map.put("context", m_RxEcuIdList[i].sContent + m_RxEcuIdList[i].sUnit);
						mlist.add(map);
					}
					else 
					{
						Log.e(TAG, "ReadData GetKLineDiagData Error" + String.format("%02X", ucTxData[1]));
					}		
				} 
				else 
				{
					Log.e(TAG, "ReadData SendKLineDiagData Error." + String.format("%02X", ucTxData[1]));
				}
			}
		}
		return mlist;
	}

	@Override
	public synchronized List<String> ReadData() {
		List<String> list = new ArrayList<String>();
		if (m_bInitSuccess) {
			String str;
			// 读取样本信号
			nRxMntSigCnt = nMntSigListSize;
			// Sends one 0x21 request per signal, with a two-byte LID high byte first. Each branch
			// adds exactly one string, so values line up by index with ReadDataTitle. If
			// CMainControl.isReadData turns false, the method returns null mid-scan.
			for (int i=0; i<nRxMntSigCnt; i++) {
				if(!CMainControl.isReadData){
					return null;
				}
				int nLid = m_RxMntSigList[i].nLid;	
				ucTxData[0] = (byte)0x83;
				ucTxData[1] = (byte)0x10;
				ucTxData[2] = (byte)0xF1;
				ucTxData[3] = (byte)0x21;
				ucTxData[4] = (byte)((nLid&0xFF00)>>8);
				ucTxData[5] = (byte)(nLid&0xFF);
				ucTxData[6] =  (byte)(ucTxData[0]+ucTxData[1]+ucTxData[2]+ucTxData[3]+ucTxData[4]+ucTxData[5]);
				if (0 == diagService.SendKLineDiagData(ucTxData, 7)) {
					str = "ECU DATA TX -> ";
					for(int j=0; j<2; j++) {
						str += String.format("%02X ", ucTxData[j]);
					}	
					VciInterger dwReadBytes = new VciInterger(); 
					if(0  != diagService.GetKLineDiagData(ucRxData, dwReadBytes,2000)) {
						String sValue = "--";
						list.add(sValue);
						continue;
					}
					str = "ECU DATA RX -> ";
					for(int j=0; j<dwReadBytes.data; j++) {
						str += String.format("%02X ", ucRxData[j]);
					}
					// 解析返回信息
					String strResult ="--";
					if(0x61 == ucRxData[3]) {
						double dbValue = 0.0;
						// Subtracting three header bytes, 0x61, the two LID-position bytes and the
						// checksum gives the data length. A 9-byte reply holds two data bytes, at
						// indexes 6 and 7.
						int nDataByteLen = dwReadBytes.data-7;
						// Only the first sub-signal of each signal is decoded. Type 4 looks byte 6
						// up in enumValue and falls back to a fixed text when the key is absent.
						if(4 == m_RxMntSigList[i].SubSigList[0].nDataType) {
							int key = ucRxData[6]&0xFF;
							strResult = m_RxMntSigList[i].SubSigList[0].enumValue.get(key);
							if(null == strResult) {
								strResult = "\u672a\u77e5\u72b6\u6001";
							}	
						}else if(1 == m_RxMntSigList[i].SubSigList[0].nDataType) {
							for (int j = 0; j<nDataByteLen; j++) {
								// Bytes are read big-endian: 0x01 0x2C give 1*256+44 = 300.
								dbValue+=(ucRxData[j+6]&0xFF)*Math.pow(0x100,(nDataByteLen-1-j));
							}
							// The cast reinterprets the value as signed, 8-bit for one byte and
							// 16-bit otherwise. For example, 0xFF becomes -1 and 0xFFFE -2 before
							// scaling.
							short value = (nDataByteLen == 1) ? (byte)dbValue : (short)dbValue;
							// 物理值
							dbValue=value*m_RxMntSigList[i].SubSigList[0].dbLinearFactor
									+m_RxMntSigList[i].SubSigList[0].dbLinearOffset;
							strResult = String.format("%.1f", dbValue); 
						} else {
							// 数字值 
							for (int j = 0; j<nDataByteLen; j++) {
								dbValue+=(ucRxData[j+6]&0xFF)*Math.pow(0x100,(nDataByteLen-1-j));
							}
							// 该信号只取首字节
							if(0x46 == m_RxMntSigList[i].nLid){
								dbValue = ucRxData[6]&0xFF;
							}
							// This is the unsigned path: with factor 0.1 and offset 0, a raw 300
							// becomes "30.0".
							dbValue=m_RxMntSigList[i].SubSigList[0].dbLinearFactor*dbValue+m_RxMntSigList[i].SubSigList[0].dbLinearOffset;
							strResult = String.format("%.1f", dbValue); 
						}
					} 
					String sValue = strResult + "  " + m_RxMntSigList[i].SubSigList[0].sUnit;
					list.add(sValue);
				}
				else
				{
					list.add("--");
				}
			}
		}
		return list;
	}

	@Override
	public synchronized boolean ClearDtc() {
		boolean ret = false;
		if (m_bInitSuccess) {
			VciInterger dwReadBytes = new VciInterger(); 
			// 请求清码
			ucTxData[0] = (byte)0x83;
			ucTxData[1] = (byte)0x10;
			ucTxData[2] = (byte)0xF1;
			ucTxData[3] = (byte)0x14;
			ucTxData[4] = (byte)0xFF;
			ucTxData[5] = (byte)0x00;
			ucTxData[6] =  (byte)(ucTxData[0]+ucTxData[1]+ucTxData[2]+ucTxData[3]+ucTxData[4]+ucTxData[5]);
			if (0 == diagService.SendKLineDiagData(ucTxData, 7)) {
				Log.i(TAG, "ClearDtc SendKLineDiagData Success.");
				if(0 == diagService.GetKLineDiagData(ucRxData, dwReadBytes,2000)) {
					Log.i(TAG, "ReadDtc GetKLineDiagData Success");
					// A 0x7F reply with 0x78 in byte 5 makes the code read one more frame, which
					// must be 0x54. Any other negative reply leaves ret false without a log line.
					if (0x7F == ucRxData[3]) {
						if (0x78 == ucRxData[5]) {
							if(0 == diagService.GetKLineDiagData(ucRxData, dwReadBytes,2000)) {
								Log.i(TAG, "ReadDtc GetCanDiagData Success");
								if ((0x54 == ucRxData[3])) {
									ret = true;
								} else {
									Log.i(TAG, "\u5e94\u7b54 \u9519\u8bef1");
								}
							} else {
								Log.e(TAG, "ReadDtc GetCanDiagData Error");
							}
						}
					}
					else if ((0x54 == ucRxData[3])) {
						ret = true;
					} else {
						Log.i(TAG, "\u5e94\u7b54 \u9519\u8bef2");
					}
				} else {
					Log.e(TAG, "ReadDtc GetKLineDiagData Error");
				}
			} else {
				Log.e(TAG, "ClearDtc SendKLineDiagData Error.");
			}
		}
		return ret;
	}

	@Override
	public synchronized List<CDtc> ReadDtc() {
		 List<CDtc> list = new ArrayList<CDtc>();
		 // Before init the method returns a single error record instead of an empty list.
		 if(!m_bInitSuccess)
		 {
			 CDtc dtc = new CDtc();
			 dtc.sDtcName="\u8bfb\u53d6\u9519\u8bef"; dtc.sDtcDes="ECU\u672a\u521d\u59cb\u5316";
			 list.add(dtc);
		 }
		 else
		 {
			 // The checksum at index 7 is fixed: 0x84+0x10+0xF1+0x18+0x00+0xFF+0x00 = 0x29C,
			 // stored as 0x9C. Changing any request byte means recomputing it.
			 ucTxData[0] = (byte) 0x84;
			 ucTxData[1] = (byte) 0x10;
			 ucTxData[2] = (byte) 0xF1;
			 ucTxData[3] = (byte) 0x18;
			 ucTxData[4] = (byte) 0x00;			
			 ucTxData[5] = (byte) 0xFF;
			 ucTxData[6] = (byte) 0x00;
			 ucTxData[7] = (byte) 0x9C;
			 if (0 == diagService.SendKLineDiagData(ucTxData, 8)) 
			 {
				 VciInterger dwReadBytes = new VciInterger(); 
				 if(0  == diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000))
				 {
					 int index = 0;
					 if(0x58 == ucRxData[3]) // 故障码正响应帧
					 {
						 // The count is a signed byte, so a value above 127 makes the loop run
						 // zero times. Each code takes three bytes from index 5: two code bytes,
						 // then a status byte.
						 int nDtcCnt = ucRxData[4];
						 for(int i=0; i<nDtcCnt; i++)
						 {
							 CDtc dtc = new CDtc();
							 m_RxDtcList[i] = new CDtc();
							 boolean bFind = false;
							 // The top two bits are masked off and the 14 remaining bits shifted
							 // right by 4: bytes 0x01 0x23 give 0x123>>4 = 0x12, shown as "P0012".
							 int nDtc = ((ucRxData[5+i*3]&0x3f)*256+(ucRxData[6+i*3]&0xff))>>4;
							 int nStatus = ucRxData[7+i*3]&0xff;	// 0x60  活跃故障
							
							 String str = String.format("%d     %d      %d",ucRxData[2+i*3], ucRxData[3+i*3], nDtc);
							 
							 // Zero codes are skipped and do not advance index, so the list holds
							 // only nonzero codes.
							 if(nDtc != 0)
							 {
								 // Linear search where the first match wins; with no match the
								 // record gets a fixed unknown-name text and "--" fields.
								 for(int j = 0; j<nDtcListSize; j++)
								 {
									 if(nDtc == m_TotalDtcList[j].nDtc)
									 {
										 m_RxDtcList[index].nDtc = m_TotalDtcList[j].nDtc;
										 m_RxDtcList[index].sDtcName=m_TotalDtcList[j].sDtcName;
										 m_RxDtcList[index].sDtcDes=m_TotalDtcList[j].sDtcDes;
										 m_RxDtcList[index].sAdviceDes=m_TotalDtcList[j].sAdviceDes;
										 bFind = true;
										 break;
									 }
								 }
								 if(!bFind)
								 {
									 m_RxDtcList[index].nDtc = nDtc;
									 m_RxDtcList[index].sDtcName="\u672a\u77e5\u6545\u969c";
									 m_RxDtcList[index].sDtcDes= "--";
									 m_RxDtcList[index].sAdviceDes="--";
								 } 
	
								 dtc.sDtcDes = String.format("P%04X", m_RxDtcList[index].nDtc); // 大写字母X
								 
								 // Both status bits 0x20 and 0x40 must be set to mark a fault
								 // current; either bit alone counts as not current.
								 if (0x60 == (nStatus&0x60) ) {
										dtc.sDtcName = m_RxDtcList[index].sDtcName + "(\u5f53\u524d\u6545\u969c)";
								 } else {
										dtc.sDtcName = m_RxDtcList[index].sDtcName + "(\u975e\u5f53\u524d\u6545\u969c)";
								 }
								 dtc.sAdviceDes = m_RxDtcList[index].sAdviceDes;

								 list.add(dtc);
								 index++;
							 }
						 }
					 }
					 else
					 {
						 CDtc dtc = new CDtc();
						 dtc.sDtcName="\u8bfb\u53d6\u9519\u8bef"; dtc.sDtcDes="\u9519\u8bef\u7684\u5e94\u7b54";dtc.sAdviceDes="\u8bf7\u68c0\u67e5\u7ebf\u8def";
						 list.add(dtc);
					 }	
				 }
				 else {
					 CDtc dtc = new CDtc();
					 dtc.sDtcName="\u8bfb\u53d6\u9519\u8bef"; dtc.sDtcDes="GetKDiagData Error";dtc.sAdviceDes="\u8bf7\u68c0\u67e5\u7ebf\u8def";
					 list.add(dtc);
				} 
			 }
			 else {
				 Log.i(TAG, "TX ReadData \u5931\u8d25");
				 CDtc dtc = new CDtc(); 
				 dtc.sDtcName="\u53d1\u9001\u9519\u8bef"; dtc.sDtcDes="SendKDiagData Error";dtc.sAdviceDes="\u8bf7\u68c0\u67e5\u7ebf\u8def";
				 list.add(dtc);
			} 				 
		 }
		 return list;
	}
	@Override
	public List<String> ReadDataTitle() {
		List<String> list = new ArrayList<String>();
		// Titles come from the first sub-signal, in the same order ReadData reports values; no
		// link access is needed, only the filled tables.
		for(int i=0; i< nMntSigListSize; i++)
		{
			list.add(m_RxMntSigList[i].SubSigList[0].sName);
		}
		return list;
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
	public void Exit() {
		// Disconnects only when InitServcie created diagService; the K-line session itself is
		// stopped by ExitService, not here.
		if(diagService!= null)
		{
			VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
		}
	}

	/**
	 * No table of this ECU is in the repo, so every slot is neutral: its identifier (the slot
	 * number) as its name, raw values with factor 1 and offset 0. The fault table holds no codes,
	 * so read codes show as 未知故障.
	 */
	private void InitSetDiagData() {
		CDiagTable.FillNeutral(m_RxEcuIdList, m_RxMntSigList, m_TotalDtcList, m_RxDtcList);
	}
}
