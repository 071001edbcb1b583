/*
 * Drives one engine ECU over a K-Line link through the VCI diagnostic service. InitServcie opens
 * the line and runs two request/reply handshakes; after that, the public read and clear methods
 * build framed requests through the private Diag_ helpers and turn the replies into strings, maps
 * and CDtc objects. Every request is a three-byte header whose first byte's low bits count the
 * bytes after the header, then those bytes, then a one-byte wrapping sum. m_bInitSuccess is set
 * only by a successful InitServcie, is cleared by ExitService, and is checked by every read and
 * clear path. All calls share ucTxData and ucRxData, so they must not run concurrently.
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

public class EcuEDC17CV54_503 implements Ecu {     
	public static final String TAG = "DiagService";
	/**
	 * The ECU ID, measure and DTC loops walk every slot up to these sizes, so each array slot must
	 * be filled before any of them runs.
	 */
	public static final int nEcuIdListSize = 7;
	public static final int nMntSigListSize = 74;
	public static final int nDtcListSize = 628;

	private boolean m_bInitSuccess = false;
	/**
	 * Each request overwrites ucTxData and each reply overwrites ucRxData, so a reply must be read
	 * before the next request is sent.
	 */
	public byte []ucTxData = new byte[1024];
	public byte []ucRxData = new byte[1024];	
	public CDiagEcuIdSignal[] m_RxEcuIdList = new CDiagEcuIdSignal[nEcuIdListSize]; //ECU ID信号列表
	public CDiagMntSignal[] m_RxMntSigList = new CDiagMntSignal[nMntSigListSize]; //Measure信号列表	
	/**
	 * ReadDtc searches this table to attach a name and advice to each code the ECU reports.
	 */
	private CDtc[] m_TotalDtcList = new CDtc[nDtcListSize]; //ECU DTC列表
	public CDtc[] m_RxDtcList = new CDtc[nDtcListSize]; //DTC列表
		
	//VCI SERVICE
	VciDiagProtocolService diagService = null;
	
	/**
	 * Returns true only when both handshake replies carry the expected byte at index 3. Any
	 * failure after the stop step returns false with m_bInitSuccess left unset, so later reads
	 * give empty or error results.
	 */
	public boolean InitServcie(){
		diagService = new VciDiagProtocolService(VciComServiceObj.gVciComSer);
		
		//Init 
		InitSetDiagData();
		
		//先关闭K线
		if(0 == diagService.StopKLineDiagnose()){
    		// A failed stop is only logged; unlike the later steps, it does not abort
    		// initialisation.
    		Log.i(TAG, "StopKLineDiagnose 成功");
    	}
    	else
    		Log.e(TAG, "StopKLineDiagnose 错误");
		
		//设置工作模式
		if(0 == diagService.SetWorkingMode((byte) 2)){
			Log.i(TAG, "KLine SetWorkingMode 成功");
		}
		else{
			Log.e(TAG, "KLine SetWorkingMode 错误");
			
			return false;
		}
		
		//K线配置信息		
		KLineConfig kLineConfig = new KLineConfig();
    	// The timing fields are in milliseconds, as their names state, and the line runs at 10400
    	// baud.
    	kLineConfig.initMode = 0x10;
    	kLineConfig.workingMode = 0x00;
    	kLineConfig.baudRate = 10400;
    	kLineConfig.Tester_InterByteTime_ms = 0;    	
    	kLineConfig.ECU_MaxInterByteTime_ms = 20;
    	kLineConfig.ECU_MaxResponseTime_ms = 1000;
    	kLineConfig.Tester_MaxNewRequestTime_ms = 5000;
    	// The init frame follows the header rule: 0x81 says one byte follows the three-byte
    	// header, that byte is 0x81, and the fifth byte is the sum.
    	kLineConfig.init_frame[0] = (byte) 0x81;
    	kLineConfig.init_frame[1] = (byte) 0x10;
    	kLineConfig.init_frame[2] = (byte) 0xF1;
    	kLineConfig.init_frame[3] = (byte) 0x81;
    	kLineConfig.init_frame[4] = 0x00;
    	// The sum wraps in the byte: 0x81+0x10+0xF1+0x81 = 0x203, so init_frame[4] ends as 0x03.
    	for(int i=0; i<4; i++){
    		kLineConfig.init_frame[4] += kLineConfig.init_frame[i];
    	}
		
		//开启K-Line通道诊断
		if(0 == diagService.StartKLineDiagnose(kLineConfig)){
			Log.i(TAG, "StartKLineDiagnose 成功");
		}
		else{
			Log.e(TAG, "StartKLineDiagnose 失败");
			
			return false;
		}
		
		VciInterger dwReadBytes = new VciInterger();

		//读取K线诊断数据
		if(0 == diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000)){
			Log.i(TAG, "get StartKLineDiagnose 成功");
		}
		else{
			Log.e(TAG, "get StartKLineDiagnose 失败");
			
			return false;
		}
		
		// Byte 3 of the reply is its service byte, and 0xC1 is the 0x81 request plus 0x40. The
		// Diag_ helpers check this same plus-0x40 rule.
		if(ucRxData[3] != (byte) 0xC1){
			Log.i(TAG, "get StartKLineDiagnose 失败111");
			
			return false;
		}
		else{
			Log.i(TAG, "get StartKLineDiagnose 成功 111");
		}
		
		//Set Tx data
		ucTxData[0] = (byte) 0x87;
		ucTxData[1] = (byte) 0x10;
		ucTxData[2] = (byte) 0xF1;
		// Header 0x87 announces seven bytes after the header: service 0x83 and six parameter
		// bytes.
		ucTxData[3] = (byte) 0x83;
		ucTxData[4] = (byte) 0x03;
		ucTxData[5] = (byte) 0x00;
		ucTxData[6] = (byte) 0x50;
		ucTxData[7] = (byte) 0x00;
		ucTxData[8] = (byte) 0xFF;
		ucTxData[9] = (byte) 0x00;
		ucTxData[10] = (byte) 0x00;
		
		// Byte 10 is zeroed first, so this loop leaves it holding the wrapping sum of bytes 0 to
		// 9.
		for (int i=0; i<10; i++) {
			ucTxData[10] += ucTxData[i];
		}
		
		if(0 == diagService.SendKLineDiagData(ucTxData, 11)){
			Log.i(TAG, "开始KLine诊断请求成功");
		}
		else {
			Log.i(TAG, "开始KLine诊断请求失败");
			
			return false;
		}
		
		if(0 == diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000)){
			Log.i(TAG, "RX 开始诊断应答成功");
		}
		else{
			Log.e(TAG, "RX 开始诊断应答失败");
			
			return false;
		}
		
		// 0xC3 is 0x83 plus 0x40, and only this reply sets m_bInitSuccess.
		if(ucRxData[3] != (byte) 0xC3){
			Log.e(TAG, "get 开始诊断  失败222");
			
			return false;
		}
		else{
			//Set to success
			m_bInitSuccess = true;
			
			return true;
		}
	}

	public boolean ExitService(){
		// The flag is cleared before stopping, so every Diag_ helper refuses to send from now on.
		// The method returns false whatever the stop result.
		m_bInitSuccess = false;
		
		if(0 == diagService.StopKLineDiagnose()){
    		Log.i(TAG, "StopKlineDiag 成功");
    	}
    	else
    		Log.e(TAG, "StopKlineDiag 错误");
    	
		return false;
	}
	
	/**
	 * Once initialised, returns one title/context map per ECU ID slot, in slot order; otherwise it
	 * returns an empty list. A failed read still yields an entry, with "--" as its content.
	 */
	public List<Map<String, Object>> ReadEcuId(){		
		List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
		
		if(m_bInitSuccess){
			// pData is reused for every ID, and only the first rxLen bytes of the current read are
			// used.
			byte []pData = new byte[255];
			VciInterger rxLen = new VciInterger();
			
			//Read ECU ID
			for(int i = 0; i < nEcuIdListSize; i++){
				Map<String,Object> map = new HashMap<String,Object>();
				
				if(Diag_ReadEcuID((byte)m_RxEcuIdList[i].nLID, pData, rxLen)){
					m_RxEcuIdList[i].sContent = "";
					
					//逐个字节赋值，整理为字符串
					if(1 == m_RxEcuIdList[i].nDataType){
						// Type 1 turns each byte straight into a char.
						for (int j = 0; j < rxLen.getData(); j++) {
							//字符串类型
					   		m_RxEcuIdList[i].sContent = m_RxEcuIdList[i].sContent + (char)pData[j];
						}
					}
					else{
						//数字类型
						for (int j = 0; j < rxLen.getData(); j++) {
					   		// Other types print each byte as unsigned decimal, so 0x07 and 0x0C
					   		// become "0712". Values above 99 take three digits.
					   		m_RxEcuIdList[i].sContent = m_RxEcuIdList[i].sContent + String.format("%02d", pData[j] & 0xFF);
						}
					}
					
					map.put("title", m_RxEcuIdList[i].sName);				    
					map.put("context", m_RxEcuIdList[i].sContent + m_RxEcuIdList[i].sUnit);
					mlist.add(map);
				}
				else{
					m_RxEcuIdList[i].sContent = "--";
					
					map.put("title", m_RxEcuIdList[i].sName);				    
					map.put("context", m_RxEcuIdList[i].sContent + m_RxEcuIdList[i].sUnit);
					mlist.add(map);
				}
			}
		}
		
		return mlist;
	}

	/**
	 * On failure, returns a single entry named 读取错误 whose description says whether init or the
	 * read failed. On success it returns one entry per code, which is an empty list when the ECU
	 * reports none.
	 */
	public List<CDtc> ReadDtc() {		
		List<CDtc> list = new ArrayList<CDtc>();
		
		int []nDTCArr = new int[255];
		VciInterger nDTCCnt = new VciInterger();
		
		if(!m_bInitSuccess){
			   CDtc dtc = new CDtc(); 
			   dtc.sDtcName = "读取错误";
		       dtc.sDtcDes = "ECU未初始化"; 
		       list.add(dtc);      
		}
		else if(!Diag_ReadDTC(nDTCArr, nDTCCnt)){
			   CDtc dtc = new CDtc(); 
			   dtc.sDtcName = "读取错误";
		       dtc.sDtcDes = "读取DTC服务错误"; 
		       list.add(dtc); 
		}
		else{	
			for(int i = 0; i < nDTCCnt.getData(); i++){
			   CDtc dtc = new CDtc(); 	
				
			   boolean bFind = false;
			   int j = 0;
			   // Linear search over every slot. The break leaves j at the match, and j equals
			   // nDtcListSize when nothing matched, which is why bFind is checked before indexing.
			   for(j = 0; j < nDtcListSize; j++){
				   if(nDTCArr[i] == m_TotalDtcList[j].nDtc){
					   //Find
					   bFind = true;
					   
					   break;
				   }
			   }
			   
			   if(bFind){
				   dtc.sDtcName = m_TotalDtcList[j].sDtcName;
				   // The code is shown as P plus four hex digits, so 0x123 becomes P0123.
				   dtc.sDtcDes = String.format("P%04X", m_TotalDtcList[j].nDtc);
				   dtc.sAdviceDes = m_TotalDtcList[j].sAdviceDes;
				   	   
			   }
			   else
			   {
				   dtc.sDtcName = "未知故障"; 					
				   dtc.sDtcDes = String.format("P%04X", nDTCArr[i]);
				   dtc.sAdviceDes = "--"; 
			   }
			   
			   list.add(dtc);    
			}
		}
				
		return list;
	}
	
	/**
	 * Needs no ECU link: names come from each slot's first sub-signal, in the same order ReadData
	 * uses, so the two lists line up by index.
	 */
	public List<String> ReadDataTitle() {
		List<String> list = new ArrayList<String>();
		
		for(int i = 0; i < nMntSigListSize; i++){
			list.add(m_RxMntSigList[i].SubSigList[0].sName);			
		}			
		
		return list;
	}
	
	
	/**
	 * Returns an empty list if not initialised. It returns null as soon as CMainControl.isReadData
	 * is false at a slot, which drops values already read. A failed slot reads "--", so indexes
	 * still match ReadDataTitle.
	 */
	public List<String> ReadData() {		
		List<String> mlist = new ArrayList<String>();
		
		if(m_bInitSuccess){
			VciInterger nRxByteLen = new VciInterger();			
			byte []ucDataArr = new byte[255];
			
			//Read measure data
			for(int i = 0; i < nMntSigListSize; i++){
				if(CMainControl.isReadData){
					int nLid = m_RxMntSigList[i].nLid;
					
					if(Diag_ReadEcuData(nLid, ucDataArr, nRxByteLen)){
						int nRawValue = 0;
						
						for (int j = 0; j < nRxByteLen.getData(); j++) {
							// Bytes are assembled big-endian: 0x01, 0x2C gives 0x012C = 300.
							nRawValue += ((ucDataArr[j]&0xFF) << ((nRxByteLen.getData() - j - 1) * 8));
						}
						
						String strValue;
						
						//数字格式转换
						if(4 == m_RxMntSigList[i].SubSigList[0].nDataType){
							// Type 4 looks the raw value up in the enum map, and a missing key
							// shows as 未知状态.
							strValue = m_RxMntSigList[i].SubSigList[0].enumValue.get(nRawValue);
							
							if(null == strValue){
								strValue = "未知状态";
							}
						}
						else if(6 == m_RxMntSigList[i].SubSigList[0].nDataType){
							// Type 6 reads the low 16 bits as signed, so 0xFF38 becomes -200
							// before factor and offset are applied.
							double dbValue = ((short)(nRawValue & 0xFFFF))*m_RxMntSigList[i].SubSigList[0].dbLinearFactor + m_RxMntSigList[i].SubSigList[0].dbLinearOffset;
							strValue = String.format("%.1f", dbValue);
						}
						else{
							// Other types use the raw value as is: with factor 0.1 and offset 0, a
							// raw 300 prints as 30.0.
							double dbValue = nRawValue*m_RxMntSigList[i].SubSigList[0].dbLinearFactor + m_RxMntSigList[i].SubSigList[0].dbLinearOffset;
							strValue = String.format("%.1f", dbValue);
						}
						
						mlist.add(strValue+"  "+m_RxMntSigList[i].SubSigList[0].sUnit);
					}
					else{
						mlist.add("--");
					}
				}
				else{
					return null;					
				}
			}			
		}
			
		return mlist;
	}
	
	public String ReadEcuCode() {
		return "此ECU不支持";
	}
	
	public String ReadEcuRunningTime() {
		return "此ECU不支持";
	}
	
	/**
	 * True only when initialised and the reply carries 0x54, which is service 0x14 plus 0x40.
	 */
	public boolean ClearDtc(){
		if(m_bInitSuccess){
			if(Diag_ClearDTC()){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Drops the Bluetooth VCI connection only if InitServcie has created diagService. It neither
	 * stops the K-Line session nor clears m_bInitSuccess.
	 */
	public void Exit() {
		if(diagService != null){
			VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();			
		}
	}	
	
	/**
	 * Sends one 0x1A request for the given ID. On a positive reply it copies the payload into
	 * pData and its length into nLen; on any other outcome it returns false and leaves both
	 * untouched.
	 */
	private boolean Diag_ReadEcuID(int nID, byte []pData, VciInterger nLen){
		boolean bRet = false;
		
		if(m_bInitSuccess){
			ucTxData[0] = (byte)0x82;
			ucTxData[1] = (byte)0x10;
			ucTxData[2] = (byte)0xF1;
			ucTxData[3] = (byte)0x1A;
			ucTxData[4] = (byte)(nID&0xFF);
		    // For example, ID 0x90 gives 0x82+0x10+0xF1+0x1A+0x90 = 0x22D, which is sent as 0x2D.
		    ucTxData[5] = (byte)(ucTxData[0] + ucTxData[1] + ucTxData[2] +  ucTxData[3] + ucTxData[4]);
	        
	        if(0 == diagService.SendKLineDiagData(ucTxData, 6)){
	        	VciInterger rxLen = new VciInterger();
	        	
		        if(0 == diagService.GetKLineDiagData(ucRxData, rxLen, 2000)){
			        if(ucRxData[3] == ((byte)(ucTxData[3]+0x40))){
			        	// The payload starts at index 5 and excludes the last byte, so six bytes
			        	// come off the reply length. The bounds test rejects short replies and
			        	// payloads larger than pData.
			        	int nDataLen = rxLen.getData()-6;
			        	if(nDataLen >= 0 && nDataLen <= pData.length && 5 + nDataLen <= ucRxData.length){
			        		nLen.setData(nDataLen);
			        		System.arraycopy(ucRxData, 5, pData, 0, nDataLen);
			        		
			        		bRet = true;
			        	}
			        	else{
			        		Log.v("Diag_ReadEcuID", "Invalid response length.");
			        		
			        		bRet = false;
			        	}
			        } else if (127 == ucRxData[0]) {
			        	Log.v("Diag_ReadEcuID", "Unknow response.");
						
						bRet = false;
					}
			        else{
			        	Log.v("Diag_ReadEcuID", "Unknow response.");
						
						bRet = false;
			        }
		        }
		        else{
		        	Log.v("Diag_ReadEcuID", "GetCanDiagData Error.");
					
					bRet = false;
		        }
	        }
	        else{
	        	Log.v("Diag_ReadEcuID", "SendCanDiagData Error.");
				
				bRet = false;
	        }    
		}
        
        return bRet;
	}	
	
	/**
	 * Same exchange as Diag_ReadEcuID, but with service 0x21 and a two-byte identifier. The
	 * payload therefore starts at index 6, and seven bytes come off the reply length.
	 */
	private boolean Diag_ReadEcuData(int nID, byte []pData, VciInterger nLen){
		boolean bRet = false;
		
		if(m_bInitSuccess){
			ucTxData[0] = (byte)0x83;
			ucTxData[1] = (byte)0x10;
			ucTxData[2] = (byte)0xF1;
			ucTxData[3] = (byte)0x21;
			// Only the low 16 bits of nID are sent, high byte first.
			ucTxData[4] = (byte)((nID&0xFF00)>>8) ;
			ucTxData[5] = (byte)(nID&0xFF);
		    ucTxData[6] = (byte)(ucTxData[0] + ucTxData[1] + ucTxData[2] +  ucTxData[3] + ucTxData[4] + ucTxData[5]);
	        
	        if(0 == diagService.SendKLineDiagData(ucTxData, 7)){
	        	VciInterger rxLen = new VciInterger();
	        	
		        if(0 == diagService.GetKLineDiagData(ucRxData, rxLen, 2000)){
			        if(ucRxData[3] == ((byte)(ucTxData[3]+0x40))){
			        	int nDataLen = rxLen.getData()-7;
			        	if(nDataLen >= 0 && nDataLen <= pData.length && 6 + nDataLen <= ucRxData.length){
			        		nLen.setData(nDataLen);
			        		System.arraycopy(ucRxData, 6, pData, 0, nDataLen);
			        		
			        		bRet = true;
			        	}
			        	else{
			        		Log.v("Diag_ReadEcuData", "Invalid response length.");
			        		
			        		bRet = false;
			        	}
			        } else if (127 == ucRxData[0]) {
			        	Log.v("Diag_ReadEcuData", "Unknow response.");
						
						bRet = false;
					}
			        else{
			        	Log.v("Diag_ReadEcuData", "Unknow response.");
						
						bRet = false;
			        }
		        }
		        else{
		        	Log.v("Diag_ReadEcuData", "GetCanDiagData Error.");
					
					bRet = false;
		        }
	        }
	        else{
	        	Log.v("Diag_ReadEcuData", "SendCanDiagData Error.");
				
				bRet = false;
	        }  
		}
        
        return bRet;
	}
	
	/**
	 * Sends service 0x14 with 0xFF 0x00. Success depends only on byte 3 of the reply.
	 */
	private boolean Diag_ClearDTC(){
		boolean bRet = false;
		
		if(m_bInitSuccess){
			ucTxData[0] = (byte)0x83;
			ucTxData[1] = (byte)0x10;
			ucTxData[2] = (byte)0xF1;
			ucTxData[3] = (byte)0x14;
			ucTxData[4] = (byte)0xFF;
			ucTxData[5] = (byte)0x00;
		    ucTxData[6] = (byte)(ucTxData[0] + ucTxData[1] + ucTxData[2] +  ucTxData[3] + ucTxData[4] + ucTxData[5]);
	        
	        if(0 == diagService.SendKLineDiagData(ucTxData, 7)){
	        	VciInterger rxLen = new VciInterger();
	        	
		        if(0 == diagService.GetKLineDiagData(ucRxData, rxLen, 2000)){
			        if(ucRxData[3] == ((byte)(ucTxData[3]+0x40))){
			        	bRet = true;	
			        } else if (127 == ucRxData[0]) {
			        	Log.v("Diag_ClearDTC", "Unknow response.");
						
						bRet = false;
					}
			        else{
			        	Log.v("Diag_ClearDTC", "Unknow response.");
						
						bRet = false;
			        }
		        }
		        else{
		        	Log.v("Diag_ClearDTC", "GetCanDiagData Error.");
					
					bRet = false;
		        }
	        }
	        else{
	        	Log.v("Diag_ClearDTC", "SendCanDiagData Error.");
				
				bRet = false;
	        }  
		}
        
        return bRet;		
	}
		
	/**
	 * Sends service 0x18. On a positive reply, byte 4 gives the code count, and each code fills
	 * three bytes from index 5, of which only the first two are read.
	 */
	private boolean Diag_ReadDTC(int []nDTCArr, VciInterger nCnt){
		boolean bRet = false;
		
		if(m_bInitSuccess){
			ucTxData[0] = (byte)0x84;
			ucTxData[1] = (byte)0x10;
			ucTxData[2] = (byte)0xF1;
			ucTxData[3] = (byte)0x18;
			ucTxData[4] = (byte)0x00;
			ucTxData[5] = (byte)0xFF;
			ucTxData[6] = (byte)0x00;
		    ucTxData[7] = (byte)(ucTxData[0] + ucTxData[1] + ucTxData[2] +  ucTxData[3] + ucTxData[4] + ucTxData[5] +  ucTxData[6]);
	        
	        if(0 == diagService.SendKLineDiagData(ucTxData, 8)){
	        	VciInterger rxLen = new VciInterger();
	        	
		        if(0 == diagService.GetKLineDiagData(ucRxData, rxLen, 2000)){	    
			        if(ucRxData[3] == ((byte)(ucTxData[3]+0x40))){
			        	//DTC数量
			        	nCnt.setData(ucRxData[4]);
			        	
			        	for(int i = 0; i < nCnt.getData(); i++){
			        		//DTC取值
							nDTCArr[i] = (ucRxData[(i*3)+5]&0x3F)*256 + (ucRxData[(i*3)+6]&0xFF);
							
							nDTCArr[i] = nDTCArr[i]>>4;
						}
			        	
			        	bRet = true;	
			        } else if (127 == ucRxData[0]) {
			        	Log.v("Diag_ReadDTC", "Unknow response.");
						
						bRet = false;
					}
			        else{
			        	Log.v("Diag_ReadDTC", "Unknow response.");
						
						bRet = false;
			        }
		        }
		        else{
		        	Log.v("Diag_ReadDTC", "GetCanDiagData Error.");
					
					bRet = false;
		        }
	        }
	        else{
	        	Log.v("Diag_ReadDTC", "SendCanDiagData Error.");
				
				bRet = false;
	        }  
		}
        
        return bRet;		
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
