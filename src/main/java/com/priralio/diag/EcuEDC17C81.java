/*
 * Drives one engine ECU over a CAN diagnostic channel through a VciDiagProtocolService built on
 * the shared VCI connection. InitServcie fills the signal and trouble code tables, opens the
 * channel and sets m_bInitSuccess. Every read method and ClearDtc check that flag before sending
 * anything. Each request is built in the shared ucTxData buffer, sent, and its reply read into
 * ucRxData and decoded by its first byte: a positive reply is the request service plus 0x40, while
 * 0x7F marks a negative reply whose third byte is the reason code. The decoded text goes back to
 * callers as lists, and ExitService and Exit tear down the channel and the device link.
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

/**
 * EDC17C81 diagnostics: service start and stop, the ECU identifier,
 * measurement, trouble code read and clear operations.
 */
public class EcuEDC17C81 implements Ecu {

	public static final String TAG = "DiagService";
	/**
	 * Table sizes; each read loop walks the whole table, so these must match the number of entries
	 * the tables are filled with.
	 */
	public static final int nDtcListSize = 822;
	public static final int nEcuIdListSize = 7;
	public static final int nMntSigListSize = 68;
	private boolean m_bInitSuccess = false;
	/**
	 * Request and reply buffers are shared by every request method, so requests must not overlap;
	 * of these methods only ReadDtc is synchronized.
	 */
	public byte[] ucTxData = new byte[1024];
	public byte[] ucRxData = new byte[1024];
	public int nRxEcuIdCnt = 0;
	public CDiagEcuIdSignal m_RxEcuIdList[] = new CDiagEcuIdSignal[nEcuIdListSize];
	public int nRxMntSigCnt = 0;
	public CDiagMntSignal m_RxMntSigList[] = new CDiagMntSignal[nMntSigListSize];
	public int nRxDtcCnt = 0;
	/**
	 * Lookup table of known codes; ReadDtc copies matching entries into m_RxDtcList, which serves
	 * as scratch space for each read, indexed from 0.
	 */
	private CDtc m_TotalDtcList[] = new CDtc[nDtcListSize];
	public CDtc m_RxDtcList[] = new CDtc[nDtcListSize];
	public int nChan = 0;// 诊断通道
	/**
	 * Passed to StartKwpService during InitServcie; its value is then the index argument of every
	 * send and receive call.
	 */
	public VciInterger nIndex=new VciInterger();//接收索引
	VciDiagProtocolService diagService=null;

	/**
	 * The steps must run in this order: the tables are filled before any read can use them, and a
	 * running KWP service is stopped first. The result of that stop is only logged, so a failure
	 * there does not end init. Then the working mode is set, the service started and the CAN bus
	 * opened. A failure in any of these last three leaves m_bInitSuccess false and returns false,
	 * so later reads return early without touching the bus.
	 */
	@Override
	public boolean InitServcie() {
		boolean bRet=false;
		diagService=new VciDiagProtocolService(VciComServiceObj.gVciComSer);
		InitSetDiagData();
		if(diagService.StopKwpService() == 0)
		{
			Log.i(TAG, "StopKwpService Success.");
		}else{
			Log.e(TAG, "StopKwpService Error.");
		}
		if(diagService.SetWorkingMode((byte)2) == 0 )
		{
			Log.i(TAG, "SetWorkingMode Success.");
			if(diagService.StartKwpService((byte)nChan, 0x7E8, 0x7E0, nIndex, (byte)20, (byte)0) == 0)
			{
				Log.i(TAG, "StartKwpService Success.");
				
				CanLineConfig CanCfg=new CanLineConfig();
				CanCfg.baud_0=-32518;
				CanCfg.bt_0=0;
				if(diagService.OpenCANBus(CanCfg)==0)
				{
					Log.i(TAG, "OpenCANBus Success.");
					m_bInitSuccess=true;
					bRet=true;
				}else{
					Log.e(TAG, "OpenCANBus Error.");
				}
			
			}else{
				Log.e(TAG, "StartKwpService Error");
			}
			
		}else{
			Log.e(TAG, "SetWorkingMode Error.");
		}
		
		return bRet;
	}
	/**
	 * Clears m_bInitSuccess before closing, so reads started afterwards return at once. The bus is
	 * closed before the service is stopped; both results are only logged, and the method returns
	 * false in every case.
	 */
	@Override
	public boolean ExitService() {
		m_bInitSuccess=false;
		if(diagService.CloseCANBus()==0)
			Log.i(TAG, "CloseCANBus 成功");
		else
			Log.e(TAG, "CloseCANBus 错误");
		if(diagService.StopKwpService()==0)
			Log.i(TAG, "StopKwpService 成功");
		else
			Log.e(TAG, "StopKwpService 错误");
		return false;
	}
	

	/**
	 * For each of the 7 identifiers, sends ReadDataByIdentifier with the 16-bit identifier split
	 * big-endian; identifier 0xF190, for example, gives the request 22 F1 90. Returns one
	 * title/context map per identifier in table order, even when the send or receive fails, in
	 * which case the context shows the entry's stored sContent. Returns an empty list when not
	 * initialised.
	 */
	@Override
	public List<Map<String, Object>> ReadEcuId() {
		 List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();  
		 Map<String, Object> map;  
		 // Declared outside the loop, so each logged line holds the bytes of every reply received
		 // so far in this call.
		 String sRxData="";
		 if(!m_bInitSuccess)return mlist;
		 for ( int i=0;i<nEcuIdListSize;i++)
		 {
			 map = new HashMap<String, Object>();
			 int nLid = m_RxEcuIdList[i].nLID;
			 // ReadDataByIdentifier request
			 ucTxData[0] = (byte)0x22;
			 ucTxData[1] = (byte)((nLid & 0xFF00)>>8); 
			 ucTxData[2] = (byte)(nLid & 0xFF);
			 if (diagService.SendCanDiagData((byte)nChan, (byte)nIndex.getData(), ucTxData, 3)==0)
			 {
				 Log.i(TAG, "ReadData SendCanDiagData Success."); 
				  
				  VciInterger nRxLen = new VciInterger();
				  // Identifier reads allow 5000 ms for the reply; measurement and trouble code
				  // reads allow 2000.
				  if(diagService.GetCanDiagData((byte)nChan, (byte)nIndex.getData(), ucRxData, nRxLen, 5000) == 0)
				  {
					  Log.i(TAG, "ReadData GetCanDiagData Success");
					  
					  for(int j=0; j<nRxLen.data; j++ )
					  {
						  sRxData = sRxData + "  " + String.format("%02X",ucRxData[j]);
					  }
					  Log.v("123", "ReadData GetCanDiagData Success"+sRxData);
					  if(0x62 == ucRxData[0])
					  {
						  // A positive reply is 62, the two identifier bytes, then the data, so
						  // the data length is the reply length minus 3.
						  int nDataByteLen = nRxLen.data-3;
						  m_RxEcuIdList[i].sContent = "";
						  if(1 == m_RxEcuIdList[i].nDataType)//ASCII code
						  {
							  for(int j=0; j<nDataByteLen; j++ )
							  {
								  m_RxEcuIdList[i].sContent += (char)ucRxData[3+j];
							  }
						  }else if(2 == m_RxEcuIdList[i].nDataType)//十进制
						  {
							  for(int j=0; j<nDataByteLen; j++ )
							  {
								  // Each byte is printed as its unsigned decimal value with at
								  // least two digits, e.g. bytes 01 17 become "0123".
								  m_RxEcuIdList[i].sContent += String.format("%02d",ucRxData[3+j]&0xFF);
							  }
						  }else{//默认16进制
							  for(int j=0; j<nDataByteLen; j++ )
							  {
								  m_RxEcuIdList[i].sContent += String.format("%02X",ucRxData[3+j]);
							  }
						  }
					  }else if(0x7F == ucRxData[0]){
						  // A negative reply shows "--"; a reply starting with neither 0x62 nor
						  // 0x7F leaves sContent unchanged.
						  m_RxEcuIdList[i].sContent="--";
					  }
					  
					  map.put("title", m_RxEcuIdList[i].sName);//标题  
					  map.put("context", m_RxEcuIdList[i].sContent + m_RxEcuIdList[i].sUnit);//内容  
					  mlist.add(map);
				  }else{
					  Log.e(TAG, "ReadData GetCanDiagData Error" + String.format("%02X", ucTxData[1]));
					  map.put("title", m_RxEcuIdList[i].sName);//标题  
					  map.put("context", m_RxEcuIdList[i].sContent + m_RxEcuIdList[i].sUnit);//内容  
					  mlist.add(map);
				  }
			 }else{
				 Log.e(TAG, "ReadData SendCanDiagData Error." + String.format("%02X", ucTxData[1]));
				 map.put("title", m_RxEcuIdList[i].sName);//标题  
				 map.put("context", m_RxEcuIdList[i].sContent + m_RxEcuIdList[i].sUnit);//内容  
				 mlist.add(map);
			 }
		 }
         return mlist;
	}


	/**
	 * Reads the measurement signals in table order and returns one display string per signal: the
	 * value plus its unit, or "--" when the send or receive fails or the reply is not positive.
	 * Entry i therefore lines up with title i from ReadDataTitle. Returns an empty list when not
	 * initialised. Returns null as soon as CMainControl.isReadData is false, which lets a caller
	 * stop a scan midway; the partial list is then dropped.
	 */
	@Override
	public List<String> ReadData() {
		List<String> mlist = new ArrayList<String>();
		if(!m_bInitSuccess) return mlist;
		nRxMntSigCnt = nMntSigListSize;
		for ( int i=0; i<nMntSigListSize; i++ )
		{
			// Checked before each request, so clearing the flag ends the loop before the next
			// signal is requested.
			if(!CMainControl.isReadData==true) return null;
			{
				int nLid = m_RxMntSigList[i].nLid;
				// ReadDataByIdentifier request
				ucTxData[0] = (byte)0x22;
				ucTxData[1] = (byte)((nLid & 0xFF00)>>8); 
				ucTxData[2] = (byte)(nLid & 0xFF);
				if (diagService.SendCanDiagData((byte)nChan, (byte)nIndex.getData(), ucTxData, 3) ==0)
				{
					Log.i(TAG, "ReadData SendCanDiagData Success.");
					
					VciInterger nRxLen = new VciInterger();
					if(diagService.GetCanDiagData((byte)nChan, (byte)nIndex.getData(), ucRxData, nRxLen, 2000) == 0)
					{
						Log.i(TAG, "ReadData GetCanDiagData Success");
						String sRxData = "ECU DATA RX -> ";
						for(int j=0; j<nRxLen.data; j++ )
						{   
							sRxData += String.format("%02X ",ucRxData[j]);
						}
						Log.e(TAG, String.format("LID - %02X -",nLid) + sRxData);
						// Counts the data bytes that follow the 62 and the two identifier bytes.
						int nRxByteLen = nRxLen.data-3;
						if(0x62 == ucRxData[0])
						{
							int nRawValue = 0;
							// Bytes combine big-endian and unsigned, e.g. 01 2C gives 300; with
							// factor 0.1 and offset 0 that shows as "30.00".
							for(int j=0; j<nRxByteLen; j++ )
							{
								nRawValue = nRawValue*256 + (ucRxData[3+j]&0xFF );
							}
							m_RxMntSigList[i].SubSigList[0].sContent = "--";
							double dbValue = nRawValue*m_RxMntSigList[i].SubSigList[0].dbLinearFactor +m_RxMntSigList[i].SubSigList[0].dbLinearOffset ;
							// Enum types look up the raw value in enumValue, not the scaled one. A
							// missing key gives null, which is replaced by the fixed unknown-state
							// text.
							if(4 == m_RxMntSigList[i].SubSigList[0].nDataType) // enum type
							{
								m_RxMntSigList[i].SubSigList[0].sContent = m_RxMntSigList[i].SubSigList[0].enumValue.get(nRawValue);
								if(m_RxMntSigList[i].SubSigList[0].sContent==null)
								{
									m_RxMntSigList[i].SubSigList[0].sContent = "未知状态";
								}
							}else if(1 == m_RxMntSigList[i].SubSigList[0].nDataType){   // signed data
								
								// For signed data only the low 16 bits are used, as two's
								// complement, or the low 8 for a one-byte value. For example, FF 9C
								// is raw 65436, which becomes -100 before scaling.
								short svalue = (nRxByteLen == 1) ? (byte)nRawValue : (short)nRawValue;
								dbValue = svalue*m_RxMntSigList[i].SubSigList[0].dbLinearFactor +m_RxMntSigList[i].SubSigList[0].dbLinearOffset ;
								m_RxMntSigList[i].SubSigList[0].sContent = String.format("%.2f",dbValue);
							}
							else 
							{
								m_RxMntSigList[i].SubSigList[0].sContent = String.format("%.2f",dbValue);
							}
						}else if(0x7F == ucRxData[0]){
							m_RxMntSigList[i].SubSigList[0].sContent="--";
						}else{
							m_RxMntSigList[i].SubSigList[0].sContent="--";
						}
						// Only SubSigList[0] of each signal is read here; the other sub-signals of
						// entry 0 are written by ParseMonitorStatus.
						mlist.add(m_RxMntSigList[i].SubSigList[0].sContent +"  "+m_RxMntSigList[i].SubSigList[0].sUnit);
					}else{
						Log.e(TAG, "ReadData GetCanDiagData Error" + String.format("%02X", ucTxData[1]));
						mlist.add("--");
						
					}
				}else{
					Log.e(TAG, "ReadData SendCanDiagData Error." + String.format("%02X", ucTxData[1]));
					mlist.add("--");
				}
			}
			
		}
		return mlist;
	}

	/**
	 * A positive reply with no codes gives an empty list. On any failure, including the
	 * uninitialised case, the method returns a single entry with the fixed read-error name and a
	 * description of what failed.
	 */
	@Override
	public synchronized List<CDtc> ReadDtc() {
		 
		List<CDtc> myList=new ArrayList<CDtc>();
		if(!m_bInitSuccess){//初始化失败
			CDtc dtc=new CDtc();
			dtc.sDtcName="读取错误";
			dtc.sDtcDes="ECU未初始化";
			myList.add(dtc);
			return myList;
		}
		// Loops only to repeat the whole request after a response-pending reply; every other
		// outcome returns.
		while(true){
			// ReadDTCInformation, report DTC by status mask
			ucTxData[0] = (byte)0x19;
			ucTxData[1] = (byte)0x02; 
			// Status mask 0x0C. After the 59 02 and the availability mask byte, each record in the
			// reply is 3 code bytes and 1 status byte.
			ucTxData[2] = (byte)0x0C;
			
			if (diagService.SendCanDiagData((byte)nChan, (byte)nIndex.getData(), ucTxData, 3) ==0)
			{
				Log.i(TAG, "ReadDtc SendCanDiagData Success.");
				
				VciInterger nRxLen = new VciInterger();
				if(diagService.GetCanDiagData((byte)nChan, (byte)nIndex.getData(), ucRxData, nRxLen, 2000) == 0)
				{
					Log.i(TAG, "ReadDtc GetCanDiagData Success");
					int index = 0;
					if(0x59 == ucRxData[0])
					{
						// A reply of 11 bytes, for example, holds (11-3)/4 = 2 records.
						int nDtcCnt = (nRxLen.getData()-3)/4;
						for ( int i=0; i<nDtcCnt; i++ )
						{    
							CDtc dtc=new CDtc();
							boolean bFind = false;
							// The three bytes combine big-endian, e.g. 01 23 45 gives 0x012345.
							// Zero codes are skipped and do not advance index.
							int nDtc   = ((ucRxData[3+i*4]&0xFF)*256*256) +((ucRxData[4+i*4]&0xFF)*256)+(ucRxData[5+i*4]&0xFF) ;
							int nStatus= ucRxData[6+i*4]&0xFF ;
							if(0 != nDtc)
							{
								// Linear search over all 822 known codes; the first match wins,
								// and an unmatched code keeps its number with the fixed
								// unknown-fault name.
								for ( int j=0; j<nDtcListSize; j++ )
	                            {
									if(nDtc == m_TotalDtcList[j].nDtc)
		                            {    
		                                  m_RxDtcList[index].nDtc = m_TotalDtcList[j].nDtc;
		                                  m_RxDtcList[index].sDtcName = m_TotalDtcList[j].sDtcName;
		                                  m_RxDtcList[index].sDtcDes = m_TotalDtcList[j].sDtcDes;
		                                  m_RxDtcList[index].sAdviceDes = m_TotalDtcList[j].sAdviceDes;
		                                  bFind=true;
		                                  break;
		                            }
	                            }
								if(!bFind)
		                        {
		                              m_RxDtcList[index].nDtc = nDtc;
		                              m_RxDtcList[index].sDtcName = "未知故障";
		                              m_RxDtcList[index].sDtcDes = "--";
		                              m_RxDtcList[index].sAdviceDes = "--";
		                        }
								 m_RxDtcList[index].sDtcStatus = "当前故障";
								 // Status bit 0 picks the current-fault suffix, otherwise the
								 // history-fault suffix; sDtcStatus above is set to the current
								 // text either way.
								 if(1 == (nStatus&0x1))
		                         {
									 dtc.sDtcName=m_RxDtcList[index].sDtcName;
									 dtc.sDtcName+="(当前故障)";
		                         }else{
		                        	 dtc.sDtcName=m_RxDtcList[index].sDtcName;
		                        	 dtc.sDtcName+="(历史故障)";
		                         }
								 // Shown as P plus six hex digits, e.g. 0x012345 becomes
								 // "P012345".
								 dtc.sDtcDes=String.format("P%06X",m_RxDtcList[index].nDtc);
								 dtc.sAdviceDes=m_RxDtcList[index].sAdviceDes;
								 index++;
								 myList.add(dtc);
							}
						}
							Log.v("TT","11111111111111111");
						return myList;
					}else if(0x7F == ucRxData[0]){
						// response pending: wait and ask again
						if(0x78==ucRxData[2])
						{
							try {
								// Waits one second, then continue sends the same request again.
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}
						Log.v("TT","7ffffffffff");
						CDtc dtc=new CDtc();
						dtc.sDtcName="读取错误";
						dtc.sDtcDes="GetCanDiagData Error";
						myList.add(dtc);
						return myList;
					}
					else{
						Log.v("TT","errrrrr");
						CDtc dtc=new CDtc();
						dtc.sDtcName="读取错误";
						dtc.sDtcDes="GetCanDiagData Error";
						myList.add(dtc);
						return myList;
					}
				}else{
					CDtc dtc=new CDtc();
					dtc.sDtcName="读取错误";
					dtc.sDtcDes="GetCanDiagData Error";
					myList.add(dtc);
					return myList;
				}
			}else{
				CDtc dtc=new CDtc();
				dtc.sDtcName="读取错误";
				dtc.sDtcDes="SendCanDiagData Error";
				myList.add(dtc);
				return myList;
			}
		}
		
	}



	/**
	 * Sends ClearDiagnosticInformation for all groups and returns true only on a 0x54 positive
	 * reply. A negative reply whose third byte is 0x78 makes it wait 200 ms and read again without
	 * resending. Any other negative reply, a receive error or timeout, a send failure or the
	 * uninitialised state returns false. A reply starting with any other byte is passed over, and
	 * the loop reads the next one.
	 */
	@Override
	public boolean ClearDtc() {
		if(!m_bInitSuccess) 
			return false;
		// ClearDiagnosticInformation, all groups
		ucTxData[0] = 0x14;
		ucTxData[1] = (byte)0xFF; 
		ucTxData[2] = (byte)0xFF;
		ucTxData[3] = (byte)0xFF;
		if (diagService.SendCanDiagData((byte)nChan, (byte)nIndex.getData(), ucTxData, 4)==0)
		{
			Log.i(TAG, "ClearDtc SendCanDiagData Success.");

	        while(true)
	        {
	        	VciInterger nRxLen = new VciInterger();
				if(diagService.GetCanDiagData((byte)nChan, (byte)nIndex.getData(), ucRxData, nRxLen, 2000) != 0)
				{
					Log.e(TAG, "ReadDtc GetCanDiagData Error");
					return false;
				}
				Log.i(TAG, "ReadDtc GetCanDiagData Success");

				if(0x54 == ucRxData[0])
				{
					return true;
				}
				else if(0x7F == ucRxData[0])
				{
					if( 0x78 == ucRxData[2])
					{
						 SystemClock.sleep(200);
					}
					else
					{
                      return false;
					}
				}
			}
		}
		else
		{
			Log.e(TAG, "ClearDtc SendCanDiagData Error.");
		}
		return false;
	}

    /**
     * Writes monitor status bits as text into sub-signals 0 to 23 of measurement entry 0, so that
     * entry needs at least 24 sub-signals. bt00 gives the count and the on/off state. bt01 bits 0,
     * 1, 2, 4, 5 and 6 map to indices 2 to 7, leaving bits 3 and 7 unread. Each bit of bt02 and
     * bt03 maps in order to indices 8 to 15 and 16 to 23. For example, bt00 = 0x83 gives "3" and
     * "ON".
     */
    public void ParseMonitorStatus(int bt00, int bt01, int bt02, int bt03) {
        String sTmp;

        // low 7 bits: DTC count, bit 7: MIL state
        sTmp = String.valueOf(bt00 & 0x7f);
        m_RxMntSigList[0].SubSigList[0].sContent = sTmp;

        if ((bt00 & 0x80) > 0) {
            sTmp = "ON";
        } else {
            sTmp = "OFF";
        }
        m_RxMntSigList[0].SubSigList[1].sContent = sTmp;

        if ((bt01 & 0x01) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[2].sContent = sTmp;

        if ((bt01 & 0x02) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[3].sContent = sTmp;

        if ((bt01 & 0x04) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[4].sContent = sTmp;

        if ((bt01 & 0x10) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[5].sContent = sTmp;

        if ((bt01 & 0x20) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[6].sContent = sTmp;

        if ((bt01 & 0x40) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[7].sContent = sTmp;

        if ((bt02 & 0x01) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[8].sContent = sTmp;

        if ((bt02 & 0x02) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[9].sContent = sTmp;

        if ((bt02 & 0x04) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[10].sContent = sTmp;

        if ((bt02 & 0x08) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[11].sContent = sTmp;

        if ((bt02 & 0x10) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[12].sContent = sTmp;

        if ((bt02 & 0x20) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[13].sContent = sTmp;

        if ((bt02 & 0x40) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[14].sContent = sTmp;

        if ((bt02 & 0x80) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[15].sContent = sTmp;

        if ((bt03 & 0x01) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[16].sContent = sTmp;

        if ((bt03 & 0x02) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[17].sContent = sTmp;

        if ((bt03 & 0x04) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[18].sContent = sTmp;

        if ((bt03 & 0x08) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[19].sContent = sTmp;

        if ((bt03 & 0x10) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[20].sContent = sTmp;

        if ((bt03 & 0x20) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[21].sContent = sTmp;

        if ((bt03 & 0x40) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[22].sContent = sTmp;

        if ((bt03 & 0x80) > 0) {
            sTmp = "YES";
        } else {
            sTmp = "NO";
        }
        m_RxMntSigList[0].SubSigList[23].sContent = sTmp;
    }

    /**
     * Maps a code from 0x01 to 0x11 to its description; any other value, including 0, gives
     * "----".
     */
    public String GetObdValueDes(int nValue) {
        String sContent = "----";
        switch (nValue) {
            case 0x01:
                sContent = "OBD II(California ARB)";
                break;
            case 0x02:
                sContent = "OBD(Federal EPA)";
                break;
            case 0x03:
                sContent = "OBD and OBD II";
                break;
            case 0x04:
                sContent = "OBD I";
                break;
            case 0x05:
                sContent = "Not OBD compliant";
                break;
            case 0x06:
                sContent = "EOBD";
                break;
            case 0x07:
                sContent = "EOBD and OBD II";
                break;
            case 0x08:
                sContent = "EOBD and OBD";
                break;
            case 0x09:
                sContent = "EOBD, OBD and OBD II";
                break;
            case 0x0A:
                sContent = "JOBD";
                break;
            case 0x0B:
                sContent = "JOBD and OBD II";
                break;
            case 0x0C:
                sContent = "JOBD and EOBD";
                break;
            case 0x0D:
                sContent = "JOBD,EOBD,and OBD II";
                break;
            case 0x0E:
                sContent = "Heavy Duty Vehicles(EURO IV)B1";
                break;
            case 0x0F:
                sContent = "Heavy Duty Vehicles(EURO V)B2";
                break;
            case 0x10:
                sContent = "Heavy Duty Vehicles(EURO EEC)C (gas engines)";
                break;
            case 0x11:
                sContent = "Engine Manfacturer Diagnostics (EMD)";
                break;
            default:
                break;
        }
        return sContent;
    }

    /**
     * Takes each signal's SubSigList[0] name in the order ReadData uses, so the two lists line up
     * by index. It does not check m_bInitSuccess but dereferences the table entries, so
     * InitSetDiagData must have run first.
     */
    @Override
    public List<String> ReadDataTitle() {
        List<String> titleList = new ArrayList<String>();
        for (int i = 0; i < nMntSigListSize; i++) {
            titleList.add(m_RxMntSigList[i].SubSigList[0].sName);
        }
        return titleList;
    }

    /**
     * diagService is set only in InitServcie, so before the first InitServcie this does nothing;
     * afterwards it disconnects the shared VCI device link.
     */
    @Override
    public void Exit() {
        if (diagService != null) {
            VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
        }
    }

    /**
     * Both of these readings return the same fixed not-supported text instead of a value.
     */
    @Override
    public String ReadEcuCode() {
        return "此ECU不支持";
    }

    @Override
    public String ReadEcuRunningTime() {
        return "此ECU不支持";
    }

	/**
	 * The table arrays start with every element null. This hands them to CDiagTable.FillNeutral,
	 * and every read dereferences their elements, so it has to run before any read.
	 */
	private void InitSetDiagData() {
		CDiagTable.FillNeutral(m_RxEcuIdList, m_RxMntSigList, m_TotalDtcList, m_RxDtcList);
	}
}
