/*
 * Drives an SCR system ECU over a KWP-style CAN diagnostic link through a Bluetooth VCI, and
 * implements the Ecu interface for display code. InitServcie must run first: it builds the
 * identifier, live-data and fault-code tables, configures and opens the VCI link, raises
 * m_bInitSuccess, then runs a tester-present, seed/key and session handshake. ReadEcuId, ReadDtc,
 * ReadData and ClearDtc each reopen session 0x81 and then call the private Diag_* exchange
 * helpers. Those helpers share the ucTxData and ucRxData buffers, and each accepts a reply only
 * when its first byte equals the request's service byte plus 0x40. Raw replies are turned into
 * display strings using the tables filled in InitSetDiagData.
 */
package com.priralio.diag;

import com.priralio.bluetooth.CanLineConfig;
import com.priralio.bluetooth.VciComServiceObj;
import com.priralio.bluetooth.VciDiagProtocolService;
import com.priralio.bluetooth.VciInterger;
import com.priralio.tools.CMainControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

 public class EcuSCRAct implements Ecu{

	/**
	 * Set by InitServcie right after the CAN bus opens and cleared by ExitService. Every Diag_*
	 * exchange helper returns false without sending while it is false. ReadEcuId, ReadDtc,
	 * ReadData and ClearDtc check it and return an empty, placeholder or false result.
	 */
	private boolean m_bInitSuccess = false;
	/**
	 * Shared request buffer. Each Diag_* helper writes its service byte at index 0 and its
	 * parameters after it, then passes a length so only that prefix is sent. The positive-reply
	 * check reads ucTxData[0] back afterwards, so no other request may write here between a send
	 * and its reply check.
	 */
	public byte[] ucTxData = new byte[1024];
	/**
	 * Shared reply buffer filled by GetCanDiagData. Helpers parse it in place, with the service
	 * byte at index 0 and the data from index 1 or 2, so each new exchange overwrites the previous
	 * reply.
	 */
	public byte[] ucRxData = new byte[1024];
	
	/**
	 * Count of ECU identifier entries. InitSetDiagData fills indexes 0 to 8 and ReadEcuId walks
	 * exactly this many, so adding an identifier means raising this count and adding its setup
	 * block.
	 */
	public final static int nEcuIdListSize = 9;
	/**
	 * Per-identifier settings plus the text last read for each one; ReadEcuId rewrites sContent
	 * for every entry on every pass.
	 */
	public  CDiagEcuIdSignal[] m_RxEcuIdList = new CDiagEcuIdSignal[nEcuIdListSize];
	/**
	 * Count of live-data signals. ReadDataTitle and ReadData both iterate this many entries, so
	 * titles and values line up by index, and InitSetDiagData must fill every index up to 42.
	 */
	public final static int nMntSigListSize = 43;
	public  CDiagMntSignal[] m_RxMntSigList = new CDiagMntSignal[nMntSigListSize];
	/**
	 * Size of both fault-code arrays. ReadDtc scans all of m_TotalDtcList for each reported code,
	 * and InitSetDiagData gives each of the 70 entries its own code.
	 */
	public final static int nDtcListSize = 70;
	/**
	 * Lookup table from a two-byte fault code to its name and advice text; it is built by
	 * InitSetDiagData and read by ReadDtc.
	 */
	private   CDtc[] m_TotalDtcList = new CDtc[nDtcListSize];
	public  CDtc[] m_RxDtcList = new CDtc[nDtcListSize];
	/**
	 * Log tag for the setup and teardown messages; the Diag_* helpers log under their own method
	 * names instead.
	 */
	public final static String TAG = "DiagService";
	 /**
	  * Created in InitServcie over the process-wide VCI link and null until then; Exit uses the
	  * null test to decide whether to disconnect.
	  */
	 VciDiagProtocolService diagService = null;
	/**
	 * Brings the link up in a fixed order: tables, stop any running service, working mode, service
	 * start, bus open, then the handshake. A failure in mode, service start or bus opening returns
	 * false before m_bInitSuccess is set. Returns true only when tester-present, the seed/key step
	 * and the session request all succeed.
	 */
	@Override
	public boolean InitServcie() {
		boolean bRet;
		
		

		// A new wrapper is made on every call, and the InitSetDiagData call below rebuilds all
		// tables, so any content read earlier is discarded.
		diagService = new VciDiagProtocolService(VciComServiceObj.gVciComSer);
		// Tables must exist before any read indexes them; ReadDataTitle also depends on this
		// having run, even though it sends nothing.
		InitSetDiagData();
		
		// Run before StartKwpService so that a service still running is stopped first; a failure
		// here is only logged and setup continues.
		if (0 ==diagService.StopKwpService()){
			  android.util.Log.i(TAG, "StopKwpService Success.");
		}else{
			 android.util.Log.e(TAG, "StopKwpService Error.");
		}
		
		 //SetWorkingMode 把模式设置为2.
		if (0 == diagService.SetWorkingMode((byte)0x02)) {
			 android.util.Log.i(TAG, "SetWorkingMode Success.");
		} else {
			 android.util.Log.e(TAG, "SetWorkingMode Error.");
			 return false;
		}
		 
		 VciInterger nIndex = new VciInterger();
		 // The two 32-bit constants and the byte arguments are passed to VciDiagProtocolService
		 // unchanged; their meaning is set by that library, not by this class.
		 if (0 == diagService.StartKwpService((byte) (0), 0x58DAFA3D, 0x58DA3DFA, nIndex, (byte) (0x14), (byte) (0))) {
			 android.util.Log.i(TAG, "StartKwpService Success.");
		 } else {
			 android.util.Log.e(TAG, "StartKwpService Error");
			 return false;
		 }
		 
		 // Only baud_0 and bt_0 are set here; every other CanLineConfig field keeps the value its
		 // constructor gives it.
		 CanLineConfig canLineCfg = new CanLineConfig();
		 canLineCfg.baud_0 = (short) 0x80FA;
		 canLineCfg.bt_0 = 0;

		 // Opened only after the service has started; on failure the method returns false while
		 // m_bInitSuccess is still false.
		 if (0 == diagService.OpenCANBus(canLineCfg)) {
			 android.util.Log.i(TAG, "OpenCANBus Success.");
		 } else {
			 android.util.Log.e(TAG, "OpenCANBus Error.");
			 return false;
		 }
		 
		 
		 // Must be raised before the handshake, because every Diag_* helper refuses to send while
		 // it is false. It stays true even if a handshake step below then fails.
		 m_bInitSuccess = true;

		 // Four-byte buffers, matching the four seed bytes Diag_RequestSeed copies and the four
		 // key bytes Diag_SendKey sends.
		 byte[] byteSeedBuff = new byte[4];
		 byte[] byteKeyBuff = new byte[4];
		// Receives the ECU's negative response code when the seed request is rejected; its value
		// decides whether the key exchange runs.
		VciInterger outResCode =new VciInterger();
		 
		 // do/while(false) lets each failing step break straight to the shared return with bRet
		 // set.
		 do
		 {
			 // Step one: the ECU must answer tester-present before security access is tried; no
			 // reply ends the handshake with false.
			 if (!Diag_TestPresent()) {
				 android.util.Log.e(TAG, "TesterPresent Error.");
				 bRet = false;
				 break;
			 }
			 
			 // Seed request with subfunction 0x09. A failure is tolerated only when the negative
			 // response code is -128, which is byte 0x80 read as signed; any other failure code
			 // ends the handshake.
			 if (!Diag_RequestSeed((byte) 0x09, byteSeedBuff, outResCode)) {
				 if (-128 != outResCode.getData()) {
					 android.util.Log.e(TAG, "RequestSeed Error001.");
					 bRet = false;
					 break;
				 }
			 }
				 
			// The key is computed and sent only when the stored code is not -128. Example: a seed
			// request rejected with code 0x80 leaves outResCode at -128, so Diag_SeedToKey and
			// Diag_SendKey are skipped and the handshake goes straight to the session request.
			if (-128 != outResCode.getData()) {
				 Diag_SeedToKey( byteSeedBuff,  byteKeyBuff);
				 
				 // The key is sent with subfunction 0x0A, one above the seed subfunction; any
				 // non-positive reply ends the handshake.
				 if (!Diag_SendKey((byte) 0x0A, byteKeyBuff)) {
					 android.util.Log.e(TAG, "SendKey Error.");
					 bRet = false;
					 break;
				 }
			}
			 
			 // The last step opens session 0x81, the same session that every read and clear method
			 // reopens before its own request.
			 if (!Diag_StartSession((byte) 0x81)) {
				 android.util.Log.e(TAG, "StartSession Error.");
				 bRet = false;
				 break;
			 }
			 

			 bRet = true;
		 } while (false);
		 return bRet;
	}

	/**
	 * Tears down in the reverse order of InitServcie. The flag is cleared first so that no Diag_*
	 * helper sends afterwards, then the CAN bus is closed and the service stopped. Both failures
	 * are only logged, and the method returns false in every case. It needs diagService, which
	 * InitServcie creates.
	 */
	@Override
	public boolean ExitService() {
		m_bInitSuccess = false;
		
		 if (0 ==diagService.CloseCANBus()){
			  android.util.Log.i(TAG, "CloseCANBus 成功");
		}else{
			  android.util.Log.e(TAG, "CloseCANBus 错误");
		}
		 
		if (0 ==diagService.StopKwpService()){
			  android.util.Log.i(TAG, "StopKwpService 成功");
		}else{
			 android.util.Log.e(TAG, "StopKwpService 错误");
		}
		return false;
	}

	/**
	 * Returns one title/context map per identifier in table order. The list is empty when the ECU
	 * is not initialised or session 0x81 cannot be opened. Otherwise each identifier gets a row
	 * even when its read fails, so a successful session always yields nine rows.
	 */
	@Override
	public List<Map<String, Object>> ReadEcuId() {
		List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
		if(m_bInitSuccess)
		{
			// A 255-byte payload buffer. Diag_ReadEcuID rejects replies whose payload would not
			// fit in it, and that entry then shows as a failed read.
			byte []pData = new byte[255];
			  VciInterger pLen = new  VciInterger();
			int nLIDCount = 0;
			  //进入会话
	        if(!Diag_StartSession((byte) 0x81)){
	        	 // A session failure leaves the list empty rather than filling it with placeholder
	        	 // rows.
	        	 android.util.Log.e(TAG, "StartSession Error.");
	        }
	        else{
		        //读取所有ECU相关信息
		        for (nLIDCount = 0; nLIDCount < EcuSCRAct.nEcuIdListSize; nLIDCount++)
		        {
		        	Map<String, Object> map = new HashMap<String, Object>();
		        	 if (!Diag_ReadEcuID((byte)m_RxEcuIdList[nLIDCount].nLID, pData, pLen)){
			        	// A failed read overwrites the stored content with "--", so the table
			        	// always holds the latest attempt.
			        	m_RxEcuIdList[nLIDCount].sContent="--";
			        	map.put("title", m_RxEcuIdList[nLIDCount].sName);
			        	map.put("context", m_RxEcuIdList[nLIDCount].sContent + m_RxEcuIdList[nLIDCount].sUnit);
			        	mlist.add(map);
		        	 }
		            else
		            {
		                //数据内容
		            	m_RxEcuIdList[nLIDCount].sContent = "";
		                // Type 1 turns each payload byte into one character, so bytes 0x41 0x42
		                // give "AB"; every entry InitSetDiagData sets up uses type 1.
		                if (1 == m_RxEcuIdList[nLIDCount].nDataType)
		                {
		                    for (int i = 0; i < pLen.getData(); i++)
		                    	m_RxEcuIdList[nLIDCount].sContent += (char)pData[i];
		                }
		                else
		                {
		                    // Any other type prints each byte as an unsigned decimal padded to at
		                    // least two digits, with no separator: bytes 0x07 0xC8 give "07200".
		                    for (int i = 0; i < pLen.getData(); i++)
		                    	m_RxEcuIdList[nLIDCount].sContent += String.format("%02d", pData[i] & 0xff);
		                }
		                //添加列表
		                map.put("title", m_RxEcuIdList[nLIDCount].sName);
		            	// The unit is appended with no space; all configured identifier units are
		            	// empty, so the context is the content alone.
		            	map.put("context", m_RxEcuIdList[nLIDCount].sContent + m_RxEcuIdList[nLIDCount].sUnit);
		            	mlist.add(map);
		            }
		        }
	        
	        }
		}
		return mlist;
	}

	/**
	 * On failure it returns a single placeholder entry whose name and description say why: not
	 * initialised, session failed or the read failed. On success it returns one entry per code the
	 * ECU reports, in reply order, and the list is empty when the ECU reports none.
	 */
	@Override
	public List<CDtc> ReadDtc() {
		 List<  CDtc > list = new ArrayList<  CDtc >();
		 // Holds up to 255 codes, enough for any count Diag_ReadDTC can report, since that count
		 // comes from one unsigned reply byte.
		 final int nDtcBuff[] = new int[255];
		 VciInterger nDtcCount = new VciInterger();
		if (!m_bInitSuccess)
         {
             CDtc oInfo = new CDtc();
             oInfo.sDtcName = "读取错误";
             oInfo.sDtcDes = "ECU未初始化";
             list.add(oInfo);
         }
		 else{
	            //进入会话
	            if (!Diag_StartSession((byte)0x81))
	            {
	                CDtc oInfo = new CDtc();
	                oInfo.sDtcName = "读取错误";
	                oInfo.sDtcDes = "进入模式失败";
	                list.add(oInfo);
	            }
	            else if (!Diag_ReadDTC(nDtcBuff, nDtcCount))
	            {
	                CDtc oInfo = new CDtc();
	                oInfo.sDtcName =  "读取错误";
	                oInfo.sDtcDes = "读取DTC服务错误";
	                list.add(oInfo);
	            }
	            else
	            {
	                //添加到界面显示
	                for (int i = 0; i < nDtcCount.getData(); i++)
	                {
	                    int nIndex = 0;
	                    CDtc oInfo = new CDtc();
	                    //判断故障描述是否已经定义
	                    boolean bFind = false;
	                    // Linear search over all 70 known codes; if a code appeared twice, its
	                    // first entry would win. On a match the loop breaks with nIndex still on
	                    // the hit, and the branch below relies on that.
	                    for (nIndex = 0; nIndex < EcuSCRAct.nDtcListSize; nIndex++)
	                    {
	                        if (nDtcBuff[i] == m_TotalDtcList[nIndex].nDtc)
	                        {
	                            bFind = true;
	                            break;
	                        }
	                    }
	                    if (bFind)
	                    {
	                    	 oInfo.sDtcName= m_TotalDtcList[nIndex].sDtcName;
                             // The description is replaced by the code itself, written as P plus
                             // four upper-case hex digits, so code 0x0205 becomes "P0205"; the
                             // table's own sDtcDes is not shown.
                             oInfo.sDtcDes= String.format("P%04X", m_TotalDtcList[nIndex].nDtc);
                             oInfo.sAdviceDes = m_TotalDtcList[nIndex].sAdviceDes;
	                    }
	                    else
	                    {
	                        // Codes missing from the table still appear, with the unknown-fault
	                        // name, the formatted code and "--" as advice.
	                        oInfo.sDtcName= "未知故障";
	                        oInfo.sDtcDes =  String.format("P%04X", nDtcBuff[i]);
	                        oInfo.sAdviceDes =	"--";
	                    }
	                    list.add(oInfo);
	                }
	            }
	        }

		return list;
	}
	
	/**
	 * Lists the name of the first sub-signal of each live-data entry, in the same index order
	 * ReadData uses, so the two lists can be paired row by row. It sends no request and does not
	 * check m_bInitSuccess, but the entries exist only after InitServcie has run InitSetDiagData.
	 */
	@Override
	 public List<String> ReadDataTitle() {
		 List<String> list = new ArrayList<String>();
		 for (int index = 0; index < EcuSCRAct.nMntSigListSize; index++)
         {
			 list.add(m_RxMntSigList[index].SubSigList[0].sName);
         }
		return list;
	 }

	/**
	 * Reads every live-data signal once, in table order, and returns one display string per
	 * signal, or "--" where a read fails, so a full result has 43 rows matching ReadDataTitle. It
	 * returns an empty list when not initialised or when session 0x81 fails. It returns null when
	 * CMainControl.isReadData turns false mid-loop, and the rows already read are dropped.
	 */
	@Override
	public List<String> ReadData() {

		 List<String> mlist = new ArrayList<String>();
		if(m_bInitSuccess)
		{
			VciInterger nRxByteLen = new VciInterger();
            int nLIDCount = 0;
            // Reused for every signal; Diag_ReadEcuData overwrites it and sets nRxByteLen to the
            // new payload length.
            final  byte[] bytDataBuff = new  byte[255];
          
        	  //进入会话
	        if(Diag_StartSession((byte) 0x81)){
		        
		        for (nLIDCount = 0; nLIDCount < EcuSCRAct.nMntSigListSize; nLIDCount++)
	            {
		        	 // Checked before each signal, so clearing the flag elsewhere stops a polling
		        	 // pass between two requests.
		        	 if (!CMainControl.isReadData)
	                        return null;
		        	 String sContent;
		        	 // The identifier sent is the entry's nLid cast to a byte; the configured LIDs
		        	 // run from 0x00 to 0x2A.
		        	 if (Diag_ReadEcuData((byte)m_RxMntSigList[nLIDCount].nLid, bytDataBuff, nRxByteLen)){
		        		//数据（高字节在前）
	                    int nRawValue = 0;	
	                    // Payload bytes are joined high byte first over the whole payload length.
	                    // Example: bytes 0x1F 0x40 give (0x1F << 8) + 0x40 = 8000. A zero-length
	                    // payload gives raw value 0.
	                    for (int j = 0; j < nRxByteLen.getData(); j++)
	                        nRawValue = nRawValue + ((bytDataBuff[j]&0xff) << ((nRxByteLen.getData() - j - 1) * 8));
	                  
	                    // Type 4 entries are state lists. The raw value must equal a key in
	                    // enumValue exactly, otherwise the unknown-state text is shown. Example:
	                    // raw 8 on LID 0x00 finds its entry, but raw 9 finds none.
	                    if (4 == m_RxMntSigList[nLIDCount].SubSigList[0].nDataType)
	                    {
	                    	 sContent = m_RxMntSigList[nLIDCount].SubSigList[0].enumValue.get(nRawValue);
	                         if (sContent == null)
	                       	   sContent = "未知状态";
	                    }
	                    else
	                    {
	                    	 // Every other type is scaled as raw × factor + offset and shown with
	                    	 // one decimal. Example for engine speed, with factor 0.125 and offset
	                    	 // 0: raw 8000 gives 1000.0.
	                    	 double dbValue = nRawValue * m_RxMntSigList[nLIDCount].SubSigList[0].dbLinearFactor + m_RxMntSigList[nLIDCount].SubSigList[0].dbLinearOffset;
	                         sContent = String.format("%.1f", dbValue);
	                    }
	                    
	                    // Value and unit are joined by two spaces, so entries with an empty unit
	                    // end in those two spaces.
	                    mlist.add(sContent+"  "+m_RxMntSigList[nLIDCount].SubSigList[0].sUnit);
		        	}
		        	else{
		        		// A failed read still adds "--" with no unit, keeping exactly one row per
		        		// signal.
		        		mlist.add("--");
		        	}

	            }
	        }
		}
		return mlist;
	}

	/**
	 * Not available for this ECU: returns a fixed message and sends nothing.
	 */
	@Override
	public String ReadEcuCode() {
		
		return "此ECU不支持";
	}

	/**
	 * Also a fixed message; no request goes to the ECU.
	 */
	@Override
	public String ReadEcuRunningTime() {
		
		return "此ECU不支持";
	}

	/**
	 * Returns true only when the ECU is initialised, session 0x81 opens and the ECU answers the
	 * clear request positively. Any earlier failure short-circuits, so no clear request is sent.
	 */
	@Override
	public boolean ClearDtc() {
		boolean bRet=true;
        if (!m_bInitSuccess)
        { 
        	bRet = false;
        }
        else
        {
            if (!Diag_StartSession((byte)0x81))
            {
                bRet = false;
            }
            else if (!Diag_ClearDTC())
            {
                bRet = false;
            }
            else
            {
            	bRet = true;
            }
        }
        return bRet;
	}
	/**
	 * Drops the Bluetooth connection of the shared VCI object, but only if InitServcie got as far
	 * as creating diagService. It neither clears m_bInitSuccess nor closes the bus; ExitService
	 * does those.
	 */
	@Override
	 public void Exit()
     {
         //断开与 VCI 蓝牙设备的连接

         if (diagService != null)
             VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
         
     }
	/***
	  * Diag_TestPresent 发送TestPresent指令 
	  * 返回：成功：True/失败：False
	  * 异常: 无
	  */
	private boolean Diag_TestPresent()
	{
		boolean bRet;
		int rev;

		//初始化
		rev = 0;
		bRet = false;

		if (m_bInitSuccess) {
			// One-byte request 0x3E. Success needs only reply byte 0 to be 0x7E, the positive
			// form; the reply length is not checked.
			ucTxData[0] = 0x3E;
			rev = diagService.SendCanDiagData((byte) (0x00), (byte) (0x00), ucTxData, 1);
			if (rev != 0) {

				android.util.Log.v("Diag_TestPresent", "SendCanDiagData Error.");
				bRet = false;
			} else {
				VciInterger rxLen = new VciInterger();
				// Each helper waits the same way: GetCanDiagData, with 2000 as its wait argument,
				// fills ucRxData and a local length. A nonzero return from either the send or the
				// receive means failure.
				rev = diagService.GetCanDiagData((byte) (0x00), (byte) (0x00), ucRxData, rxLen, 2000);
				if (rev != 0) {

					android.util.Log.v("Diag_TestPresent", "GetCanDiagData Error.");
					bRet = false;
				} else {
					if (0x7E == ucRxData[0]) {
						bRet = true;
					}
				}
			}
		} else {
			bRet = false;
		}
		return bRet;
	}

	/***
	  * Diag_RequestSeed 发送 RequestSeed指令 
	  * 参数:
	  * byteType 		RequestSeed 子功能
	  * pByteSeedBuff 	接收seed数据缓冲
	  * outResCode：	  负响应码
	  * 返回：成功:true/失败:false
	  * 异常: 无
	  */
	private boolean Diag_RequestSeed(byte byteType, byte[] pByteSeedBuff, VciInterger outResCode)
	{
		boolean bRet;
		int rev;
		//初始化
		rev = 0;
		bRet = false;

		if (m_bInitSuccess) {
			// Two-byte request: service 0x27 followed by the subfunction the caller chooses.
			ucTxData[0] = 0x27;
			ucTxData[1] = byteType;
			rev = diagService.SendCanDiagData((byte) (0x00), (byte) (0x00), ucTxData, 2);
			if (rev != 0) {

				android.util.Log.v("Diag_RequestSeed", "SendCanDiagData Error.");
				bRet = false;
			} else {
				VciInterger rxLen = new VciInterger();
				rev = diagService.GetCanDiagData((byte) (0x00), (byte) (0x00), ucRxData, rxLen, 2000);
				if (rev != 0) {

					android.util.Log.v("Diag_RequestSeed", "GetCanDiagData Error.");
					bRet = false;
				} else {
					// The positive reply is 0x67. Reply bytes 2 to 5 are copied as the seed, and
					// byte 1 is skipped.
					if (ucRxData[0] == (ucTxData[0] + 0x40)) {
						pByteSeedBuff[0] = ucRxData[2];
						pByteSeedBuff[1] = ucRxData[3];
						pByteSeedBuff[2] = ucRxData[4];
						pByteSeedBuff[3] = ucRxData[5];
	
						bRet = true;
					}
					else if (0x7f == ucRxData[0])
					{
						// 0x7F marks a negative reply, and byte 2 is kept as the response code for
						// InitServcie. ucRxData[2] is a signed byte, so 0x80 arrives as -128. On
						// success, or on any other reply, outResCode is left untouched.
						outResCode.setData(ucRxData[2]);
						bRet = false;
						android.util.Log.v("Diag_RequestSeed", "Unknow response.");
					}
					else {
						bRet = false;
						android.util.Log.v("Diag_RequestSeed", "Unknow response.");
					}
				}
			}
		} else {
			bRet = false;
		}
		return bRet;
	}

	
	/***
	  * Diag_SeedToKey seed 转 key 
	  * 参数 
	  * pByteSeedBuff seed数据
	  * pByteKeyBuff key数据空间
	  * 返回：成功:true/失败:false
	  * 异常: 无
	  */
	private boolean Diag_SeedToKey(byte[] pByteSeedBuff, byte[] pByteKeyBuff)
	{
		boolean bRet;
		long lSeed;
		bRet = false;
		

	
			
			// Seed bytes are joined high byte first into a long, shifted left three bits and ORed
			// with 0x3D. The masks below keep only the low 32 bits, so the seed's top three bits
			// drop out. Example: seed 12 34 56 78 gives 0x91A2B3C0 | 0x3D = 0x91A2B3FD, which is
			// key 91 A2 B3 FD.
			lSeed = (pByteSeedBuff[0]&0xff) * 256 * 256 * 256L +
						(pByteSeedBuff[1]&0xff) * 256 * 256L +
						(pByteSeedBuff[2]&0xff) * 256L +
						(pByteSeedBuff[3]&0xff) ;
			lSeed =  0x3DL | (lSeed << 3);
			// The key is written high byte first, the same order in which the seed was read.
			pByteKeyBuff[0] =(byte) ((lSeed&0xFF000000L)>> 24);
			pByteKeyBuff[1] =(byte) ((lSeed&0xFF0000L)>> 16 );
			pByteKeyBuff[2] =(byte) ((lSeed&0xFF00L)>> 8);
			pByteKeyBuff[3] =(byte) (lSeed&0xFFL);
			
			// No step can fail, so the result is always true; InitServcie does not look at it.
			bRet = true;
	
		return bRet;
	}

	
	/***
	  * Diag_SendKey 发送 SendKey指令 
	  * 参数 
	  * byteType ，		SendKey 子功能
	  * pByteKeyBuff，	key数据
	  * 返回：成功:true/失败:false
	  * 异常: 无
	  */
	private boolean Diag_SendKey(byte byteType, byte[] pByteKeyBuff)
	{
		boolean bRet;
		int rev;
		//初始化
		rev = 0;
		bRet = false;

		if (m_bInitSuccess) {
			// Six-byte request: 0x27, the subfunction, then the four key bytes in order. Only the
			// positive reply 0x67 counts, and a negative reply's code is not kept.
			ucTxData[0] = 0x27;
			ucTxData[1] = byteType;
			ucTxData[2] = pByteKeyBuff[0];
			ucTxData[3] = pByteKeyBuff[1];
			ucTxData[4] = pByteKeyBuff[2];
			ucTxData[5] = pByteKeyBuff[3];
			rev = diagService.SendCanDiagData((byte) (0x00), (byte) (0x00), ucTxData, 6);
			if (rev != 0) {

				android.util.Log.v("Diag_SendKey", "SendCanDiagData Error.");
				bRet = false;
			} else {
				VciInterger rxLen = new VciInterger();
				rev = diagService.GetCanDiagData(  (byte) (0x00), (byte) (0x00), ucRxData, rxLen, 2000);
				if (rev != 0) {

					android.util.Log.v("Diag_SendKey", "GetCanDiagData Error.");
					bRet = false;
				} else {
					if (ucRxData[0] == (ucTxData[0] + 0x40)) {
						bRet = true;
					}
					else {
						bRet = false;
						android.util.Log.v("Diag_SendKey", "Unknow response.");
					}
				}
			}
		} else {
			bRet = false;
		}
		
		return bRet;
	}

	
	/***
	  * Diag_StartSession 发送 StartSession指令 
	  * 参数 
	  * byteType,		会话类型
	  * 返回：成功:true/失败:false
	  * 异常: 无
	  */
	private boolean Diag_StartSession(byte byteType)
	{
		boolean bRet;
		int rev;
		//初始化
		rev = 0;
		bRet = false;

		if (m_bInitSuccess) {
			// Two-byte request: 0x10 followed by the session type; the positive reply is 0x50. It
			// is called before every read and clear, so each operation re-enters the session even
			// when it is already active.
			ucTxData[0] = 0x10;
			ucTxData[1] = byteType;
			rev = diagService.SendCanDiagData((byte) (0x00), (byte) (0x00), ucTxData, 2);
			if (rev != 0) {

				android.util.Log.v("Diag_StartSession", "SendCanDiagData Error.");
				bRet = false;
			} else {
				VciInterger rxLen = new VciInterger();
				rev = diagService.GetCanDiagData((byte) (0x00), (byte) (0x00), ucRxData, rxLen, 2000);
				if (rev != 0) {

					android.util.Log.v("Diag_StartSession", "GetCanDiagData Error.");
					bRet = false;
				} else {
					// The int sum is compared with a signed reply byte. This matches only because
					// every service byte used in this class is below 0x40, which keeps the sum
					// under 0x80; a service byte of 0x40 or more could never match.
					if (ucRxData[0] == (ucTxData[0] + 0x40)) {
						bRet = true;
					}
					else {
						bRet = false;
						android.util.Log.v("Diag_StartSession", "Unknow response.");
					}
				}
			}
		} else {
			bRet = false;
		}
		return bRet;
	}

	/***
	  * Diag_ReadEcuID 发送 读取ECUID指令 
	  * 参数 
	  * pData  接收数据缓冲
	  * rxlen  数据长度
	  * ucID ID 代码
	  * 返回：成功:true/失败:false
	  * 异常: 无
	  */
	private boolean Diag_ReadEcuID(byte ucID,   byte[] pData,   VciInterger rxlen)
	{
		boolean bRet;
		int rev;
		//初始化
		rev = 0;
		bRet = false;

		if (m_bInitSuccess) {
			// Request 0x1A followed by the identifier byte; the positive reply is 0x5A.
			ucTxData[0] = 0x1A;
			ucTxData[1] = ucID;
			rev = diagService.SendCanDiagData((byte) (0x00), (byte) (0x00), ucTxData, 2);
			if (rev != 0) {

				android.util.Log.v("Diag_ReadEcuID", "SendCanDiagData Error.");
				bRet = false;
			} else {
				VciInterger rxLen = new VciInterger();
				rev = diagService.GetCanDiagData((byte) (0x00), (byte) (0x00), ucRxData, rxLen, 2000);
				if (rev != 0) {

					android.util.Log.v("Diag_ReadEcuID", "GetCanDiagData Error.");
					bRet = false;
				} else {
					if (ucRxData[0] == (ucTxData[0] + 0x40)) {
						// The payload starts at reply byte 2, so its length is the reply length
						// minus 2. It is rejected if negative, or if it is too large for the
						// caller's buffer or for ucRxData. Example: a 10-byte reply gives 8 bytes,
						// copied from ucRxData[2..9].
						int nDataLen = rxLen.getData() - 2;
						if (nDataLen < 0 || nDataLen > pData.length || nDataLen > ucRxData.length - 2) {
							bRet = false;
							android.util.Log.v("Diag_ReadEcuID", "Invalid response length.");
						} else {
							// The caller's rxlen receives the trimmed payload length, while the
							// local rxLen keeps the full reply length.
							rxlen.setData(nDataLen);
							System.arraycopy(ucRxData, 2, pData, 0, rxlen.getData());
							bRet = true;
						}
					}
					else {
						bRet = false;
						android.util.Log.v("Diag_ReadEcuID", "Unknow response.");
					}
				}
			}
		} else {
			bRet = false;
		}
		return bRet;
	}

	/***
	  * Diag_ReadEcuData 发送 读取ECUData指令 
	  * 参数 
	  * pData  接收数据缓冲
	  * rxlen  数据长度
	  * ucID ID 代码
	  * 返回：成功:true/失败:false
	  * 异常: 无
	  */
	private boolean Diag_ReadEcuData(byte ucID,   byte[] pData,   VciInterger rxlen)
	{
		boolean bRet;
		int rev;
		//初始化
		rev = 0;
		bRet = false;

		if (m_bInitSuccess) {
			// Same exchange shape as Diag_ReadEcuID, but with service 0x21 (positive reply 0x61)
			// and the live-data identifier; the length check and copy are identical.
			ucTxData[0] = 0x21;
			ucTxData[1] = ucID;
			rev = diagService.SendCanDiagData((byte) (0x00), (byte) (0x00), ucTxData, 2);
			if (rev != 0) {

				android.util.Log.v("Diag_ReadEcuData", "SendCanDiagData Error.");
				bRet = false;
			} else {
				VciInterger rxLen = new VciInterger();
				rev = diagService.GetCanDiagData((byte) (0x00), (byte) (0x00), ucRxData, rxLen, 2000);
				if (rev != 0) {

					android.util.Log.v("Diag_ReadEcuData", "GetCanDiagData Error.");
					bRet = false;
				} else {
					if (ucRxData[0] == (ucTxData[0] + 0x40)) {
						// A reply holding only its two header bytes gives a zero-length payload,
						// which passes the check; ReadData then decodes it as raw value 0.
						int nDataLen = rxLen.getData() - 2;
						if (nDataLen < 0 || nDataLen > pData.length || nDataLen > ucRxData.length - 2) {
							bRet = false;
							android.util.Log.v("Diag_ReadEcuData", "Invalid response length.");
						} else {
							rxlen.setData(nDataLen);
							System.arraycopy(ucRxData, 2, pData, 0, rxlen.getData());
							bRet = true;
						}
					}
					else {
						bRet = false;
						android.util.Log.v("Diag_ReadEcuData", "Unknow response.");
					}
				}
			}
		} else {
			bRet = false;
		}
		
		return bRet;
	}

	/***
	  * Diag_ReadDTC 发送 读取读取DTC指令 
	  * 参数 
	  * pData  	接收数据缓冲
	  * nDTCCount	dtc数量
	  * 返回：成功:true/失败:false
	  * 异常: 无
	  */
	private boolean Diag_ReadDTC( int[] pData,   VciInterger nDTCCount)
	{
		boolean bRet;
		int i, rev;
		//初始化
		rev = 0;
		bRet = false;

		if (m_bInitSuccess) {
			// Four-byte request 18 00 FF 00, sent as given; the positive reply is 0x58.
			ucTxData[0] = 0x18;
			ucTxData[1] = 0x00;
			ucTxData[2] = (byte) 0xFF;
			ucTxData[3] = 0x00;
			rev = diagService.SendCanDiagData((byte) (0x00), (byte) (0x00), ucTxData, 4);
			if (rev != 0) {

				android.util.Log.v("Diag_ReadDTC", "SendCanDiagData Error.");
				bRet = false;
			} else {
				VciInterger rxLen = new VciInterger();
				
				rev = diagService.GetCanDiagData((byte) (0x00), (byte) (0x00), ucRxData, rxLen, 2000);
				if (rev != 0) {

					android.util.Log.v("Diag_ReadDTC", "GetCanDiagData Error.");
					bRet = false;
				} else {
					if (ucRxData[0] == (ucTxData[0] + 0x40)) {
						bRet = true;
						
						//解析故障码，每个故障码占3字节
						nDTCCount.setData(ucRxData[1] & 0xff);
						
						// The count is reply byte 1 read unsigned, so 0 to 255. Code i is bytes
						// 2+3i and 3+3i, high byte first, and the third byte of each record is
						// skipped. Example: reply 58 02 01 00 xx 02 05 xx gives count 2 and codes
						// 0x0100 and 0x0205.
						for (i = 0; i < nDTCCount.getData(); i++)
		                {
		                    pData[i] = (ucRxData[i * 3 + 2] & 0xff) * 256 + (ucRxData[i * 3 + 2 + 1] & 0xff);
		                }
					}
					else {
						bRet = false;
						android.util.Log.v("Diag_ReadDTC", "Unknow response.");
					}
				}
			}
		} else {
			bRet = false;
		}
		return bRet;
	}



	private boolean Diag_ClearDTC()
	/**********************************************************************************************
	* 函数名:     Diag_ClearDTC
	* 功       能:     发送 CAN 诊断协议的 ClearDTC 指令
	* 参       数:	无
	* 返       回:	成功true/失败false
	* 异常:        无
	**********************************************************************************************/
	{
		boolean bRet;
		int rev;
		//初始化
		rev = 0;
		bRet = false;

		if (m_bInitSuccess) {
			// Three-byte request 14 FF 00; the positive reply is 0x54. ClearDtc returns this
			// method's result directly.
			ucTxData[0] = 0x14;
			ucTxData[1] = (byte) 0xFF;
			ucTxData[2] = (byte) 0x00;
			rev = diagService.SendCanDiagData((byte) (0x00), (byte) (0x00), ucTxData, 3);
			if (rev != 0) {

				android.util.Log.v("Diag_ClearDTC", "SendCanDiagData Error.");
				bRet = false;
			} else {
				VciInterger rxLen = new VciInterger();
				rev = diagService.GetCanDiagData((byte) (0x00), (byte) (0x00), ucRxData, rxLen, 2000);
				if (rev != 0) {

					android.util.Log.v("Diag_ClearDTC", "GetCanDiagData Error.");
					bRet = false;
				} else {
					if (ucRxData[0] == (ucTxData[0] + 0x40)) {
						bRet = true;
					}
					else {
						bRet = false;
						android.util.Log.v("Diag_ClearDTC", "Unknow response.");
					}
				}
			}
		} else {
			bRet = false;
		}
		return bRet;
	}


	/**
	 * Allocates every table entry, then fills the identifier, live-data and fault-code tables with
	 * fixed values. It runs on each InitServcie call and replaces earlier entries, so content read
	 * before is lost. Each index used below must stay under its size constant, or the assignment
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private void InitSetDiagData() {
		// Object arrays start out holding nulls, so every entry must be created before the field
		// assignments below.
		for (int i = 0; i < nEcuIdListSize; i++) {
			m_RxEcuIdList[i] = new CDiagEcuIdSignal();
		}
		for (int i = 0; i < nMntSigListSize; i++) {
			m_RxMntSigList[i] = new CDiagMntSignal();
		}
		for (int i = 0; i < nDtcListSize; i++) {
			m_TotalDtcList[i] = new CDtc();
			m_RxDtcList[i] = new CDtc();
		}

		//*******************************读ECU标识符***************************************************
		m_RxEcuIdList[0].sName = "车架号VIN码";
		// nLID is the byte sent with request 0x1A; the nine identifiers run from 0x90 to 0x99,
		// skipping 0x96.
		m_RxEcuIdList[0].nLID = 0x90;
		m_RxEcuIdList[0].sContent = "";
		m_RxEcuIdList[0].sUnit = "";
		m_RxEcuIdList[0].nDataType = 1;
		m_RxEcuIdList[0].nBitOffset = 0;
		m_RxEcuIdList[0].nBitLen = 0;
		m_RxEcuIdList[1].sName = "车辆制造商ECU硬件号";
		m_RxEcuIdList[1].nLID = 0x91;
		m_RxEcuIdList[1].sContent = "";
		m_RxEcuIdList[1].sUnit = "";
		m_RxEcuIdList[1].nDataType = 1;
		m_RxEcuIdList[1].nBitOffset = 0;
		m_RxEcuIdList[1].nBitLen = 0;
		m_RxEcuIdList[2].sName = "系统供应商硬件号";
		m_RxEcuIdList[2].nLID = 0x92;
		m_RxEcuIdList[2].sContent = "";
		m_RxEcuIdList[2].sUnit = "";
		m_RxEcuIdList[2].nDataType = 1;
		m_RxEcuIdList[2].nBitOffset = 0;
		m_RxEcuIdList[2].nBitLen = 0;
		m_RxEcuIdList[3].sName = "系统供应商硬件版本号";
		m_RxEcuIdList[3].nLID = 0x93;
		m_RxEcuIdList[3].sContent = "";
		m_RxEcuIdList[3].sUnit = "";
		m_RxEcuIdList[3].nDataType = 1;
		m_RxEcuIdList[3].nBitOffset = 0;
		m_RxEcuIdList[3].nBitLen = 0;
		m_RxEcuIdList[4].sName = "系统供应商ECU软件号";
		m_RxEcuIdList[4].nLID = 0x94;
		m_RxEcuIdList[4].sContent = "";
		m_RxEcuIdList[4].sUnit = "";
		m_RxEcuIdList[4].nDataType = 1;
		m_RxEcuIdList[4].nBitOffset = 0;
		m_RxEcuIdList[4].nBitLen = 0;
		m_RxEcuIdList[5].sName = "系统供应商ECU软件版本号";
		m_RxEcuIdList[5].nLID = 0x95;
		m_RxEcuIdList[5].sContent = "";
		m_RxEcuIdList[5].sUnit = "";
		m_RxEcuIdList[5].nDataType = 1;
		m_RxEcuIdList[5].nBitOffset = 0;
		m_RxEcuIdList[5].nBitLen = 0;
		m_RxEcuIdList[6].sName = "发动机类型";
		m_RxEcuIdList[6].nLID = 0x97;
		m_RxEcuIdList[6].sContent = "";
		m_RxEcuIdList[6].sUnit = "";
		m_RxEcuIdList[6].nDataType = 1;
		m_RxEcuIdList[6].nBitOffset = 0;
		m_RxEcuIdList[6].nBitLen = 0;
		m_RxEcuIdList[7].sName = "维修站编码";
		m_RxEcuIdList[7].nLID = 0x98;
		m_RxEcuIdList[7].sContent = "";
		m_RxEcuIdList[7].sUnit = "";
		m_RxEcuIdList[7].nDataType = 1;
		m_RxEcuIdList[7].nBitOffset = 0;
		m_RxEcuIdList[7].nBitLen = 0;
		m_RxEcuIdList[8].sName = "编程日期";
		m_RxEcuIdList[8].nLID = 0x99;
		m_RxEcuIdList[8].sContent = "";
		m_RxEcuIdList[8].sUnit = "";
		m_RxEcuIdList[8].nDataType = 1;
		m_RxEcuIdList[8].nBitOffset = 0;
		m_RxEcuIdList[8].nBitLen = 0;
		///********************************读实时数据流***************************************************
		m_RxMntSigList[0].nLid = 0x00;
		// Each live-data entry has one sub-signal, at index 0, and it is the only one that
		// ReadData and ReadDataTitle read. nLid equals the entry index for all 43 entries.
		m_RxMntSigList[0].nSubSigCnt = 1;
		m_RxMntSigList[0].SubSigList[0].sName = "SCR主工作状态";
		m_RxMntSigList[0].SubSigList[0].sUnit = "";
		m_RxMntSigList[0].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[0].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[0].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[0].nDataType = 4;
		// State keys are single bits from 1 to 64. ReadData matches the whole raw value, so a
		// value with two bits set shows as the unknown state.
		m_RxMntSigList[0].SubSigList[0].enumValue = new HashMap<Integer, String>();
		m_RxMntSigList[0].SubSigList[0].enumValue.put(1, "待机");
		m_RxMntSigList[0].SubSigList[0].enumValue.put(2, "气路检查");
		m_RxMntSigList[0].SubSigList[0].enumValue.put(4, "液路检查");
		m_RxMntSigList[0].SubSigList[0].enumValue.put(8, "喷射");
		m_RxMntSigList[0].SubSigList[0].enumValue.put(16, "空气控制");
		m_RxMntSigList[0].SubSigList[0].enumValue.put(32, "吹扫");
		m_RxMntSigList[0].SubSigList[0].enumValue.put(64, "自诊断");
		m_RxMntSigList[1].nLid = 0x01;
		m_RxMntSigList[1].nSubSigCnt = 1;
		m_RxMntSigList[1].SubSigList[0].sName = "SCR子工作状态";
		m_RxMntSigList[1].SubSigList[0].sUnit = "";
		m_RxMntSigList[1].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[1].SubSigList[0].nBitLength = 8;
		m_RxMntSigList[1].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[1].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[1].SubSigList[0].nDataType = 4;
		m_RxMntSigList[1].SubSigList[0].enumValue = new HashMap<Integer, String>();
		m_RxMntSigList[1].SubSigList[0].enumValue.put(1, "运行");
		m_RxMntSigList[1].SubSigList[0].enumValue.put(2, "正常结束");
		m_RxMntSigList[1].SubSigList[0].enumValue.put(4, "关机退出");
		m_RxMntSigList[1].SubSigList[0].enumValue.put(8, "故障退出");
		m_RxMntSigList[1].SubSigList[0].enumValue.put(16, "特定状态");
		m_RxMntSigList[1].SubSigList[0].enumValue.put(32, "开关控制");
		m_RxMntSigList[2].nLid = 0x02;
		m_RxMntSigList[2].nSubSigCnt = 1;
		m_RxMntSigList[2].SubSigList[0].sName = "钥匙开关状态";
		m_RxMntSigList[2].SubSigList[0].sUnit = "";
		m_RxMntSigList[2].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[2].SubSigList[0].nBitLength = 8;
		m_RxMntSigList[2].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[2].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[2].SubSigList[0].nDataType = 4;
		m_RxMntSigList[2].SubSigList[0].enumValue = new HashMap<Integer, String>();
		// Two-state entries use keys 0 and 1; any other raw value shows as the unknown state.
		m_RxMntSigList[2].SubSigList[0].enumValue.put(0, "关闭");
		m_RxMntSigList[2].SubSigList[0].enumValue.put(1, "打开");
		m_RxMntSigList[3].nLid = 0x03;
		m_RxMntSigList[3].nSubSigCnt = 1;
		m_RxMntSigList[3].SubSigList[0].sName = "SCR系统压力";
		m_RxMntSigList[3].SubSigList[0].sUnit = "bar";
		m_RxMntSigList[3].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[3].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[3].SubSigList[0].dbLinearFactor = 0.01;
		// Scaled as raw × 0.01 − 1.25: raw 425 gives 4.25 − 1.25 = 3.0 bar.
		m_RxMntSigList[3].SubSigList[0].dbLinearOffset = -1.25;
		m_RxMntSigList[3].SubSigList[0].nDataType = 0;
		m_RxMntSigList[4].nLid = 0x04;
		m_RxMntSigList[4].nSubSigCnt = 1;
		m_RxMntSigList[4].SubSigList[0].sName = "计量泵频率";
		m_RxMntSigList[4].SubSigList[0].sUnit = "Hz";
		m_RxMntSigList[4].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[4].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[4].SubSigList[0].dbLinearFactor = 0.01;
		m_RxMntSigList[4].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[4].SubSigList[0].nDataType = 0;
		m_RxMntSigList[5].nLid = 0x05;
		m_RxMntSigList[5].nSubSigCnt = 1;
		m_RxMntSigList[5].SubSigList[0].sName = "空气阀状态";
		m_RxMntSigList[5].SubSigList[0].sUnit = "";
		m_RxMntSigList[5].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[5].SubSigList[0].nBitLength = 8;
		m_RxMntSigList[5].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[5].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[5].SubSigList[0].nDataType = 4;
		m_RxMntSigList[5].SubSigList[0].enumValue = new HashMap<Integer, String>();
		m_RxMntSigList[5].SubSigList[0].enumValue.put(0, "关闭");
		m_RxMntSigList[5].SubSigList[0].enumValue.put(1, "打开");
		m_RxMntSigList[6].nLid = 0x06;
		m_RxMntSigList[6].nSubSigCnt = 1;
		m_RxMntSigList[6].SubSigList[0].sName = "发动机转速";
		m_RxMntSigList[6].SubSigList[0].sUnit = "";
		m_RxMntSigList[6].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[6].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[6].SubSigList[0].dbLinearFactor = 0.125;
		m_RxMntSigList[6].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[6].SubSigList[0].nDataType = 0;
		m_RxMntSigList[7].nLid = 0x07;
		m_RxMntSigList[7].nSubSigCnt = 1;
		m_RxMntSigList[7].SubSigList[0].sName = "发动机内部扭矩";
		m_RxMntSigList[7].SubSigList[0].sUnit = "Nm";
		m_RxMntSigList[7].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[7].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[7].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[7].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[7].SubSigList[0].nDataType = 0;
		m_RxMntSigList[8].nLid = 0x08;
		m_RxMntSigList[8].nSubSigCnt = 1;
		m_RxMntSigList[8].SubSigList[0].sName = "发动机废气量";
		m_RxMntSigList[8].SubSigList[0].sUnit = "kg/h";
		m_RxMntSigList[8].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[8].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[8].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[8].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[8].SubSigList[0].nDataType = 0;
		m_RxMntSigList[9].nLid = 0x09;
		m_RxMntSigList[9].nSubSigCnt = 1;
		m_RxMntSigList[9].SubSigList[0].sName = "发动机NOx原排ppm值";
		m_RxMntSigList[9].SubSigList[0].sUnit = "";
		m_RxMntSigList[9].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[9].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[9].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[9].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[9].SubSigList[0].nDataType = 0;
		m_RxMntSigList[10].nLid = 0x0A;
		m_RxMntSigList[10].nSubSigCnt = 1;
		m_RxMntSigList[10].SubSigList[0].sName = "发动机NOx原排质量流量";
		m_RxMntSigList[10].SubSigList[0].sUnit = "mg/s";
		m_RxMntSigList[10].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[10].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[10].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[10].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[10].SubSigList[0].nDataType = 0;
		m_RxMntSigList[11].nLid = 0x0B;
		m_RxMntSigList[11].nSubSigCnt = 1;
		m_RxMntSigList[11].SubSigList[0].sName = "SCR需求转换效率";
		m_RxMntSigList[11].SubSigList[0].sUnit = "";
		m_RxMntSigList[11].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[11].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[11].SubSigList[0].dbLinearFactor = 0.001;
		m_RxMntSigList[11].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[11].SubSigList[0].nDataType = 0;
		m_RxMntSigList[12].nLid = 0x0C;
		m_RxMntSigList[12].nSubSigCnt = 1;
		m_RxMntSigList[12].SubSigList[0].sName = "SCR转化效率温度修正";
		m_RxMntSigList[12].SubSigList[0].sUnit = "";
		m_RxMntSigList[12].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[12].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[12].SubSigList[0].dbLinearFactor = 0.001;
		m_RxMntSigList[12].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[12].SubSigList[0].nDataType = 0;
		m_RxMntSigList[13].nLid = 0x0D;
		m_RxMntSigList[13].nSubSigCnt = 1;
		m_RxMntSigList[13].SubSigList[0].sName = "尿素水溶液实际流量";
		m_RxMntSigList[13].SubSigList[0].sUnit = "mg/s";
		m_RxMntSigList[13].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[13].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[13].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[13].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[13].SubSigList[0].nDataType = 0;
		m_RxMntSigList[14].nLid = 0x0E;
		m_RxMntSigList[14].nSubSigCnt = 1;
		m_RxMntSigList[14].SubSigList[0].sName = "尿素水溶液喷射累积量";
		m_RxMntSigList[14].SubSigList[0].sUnit = "kg";
		m_RxMntSigList[14].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[14].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[14].SubSigList[0].dbLinearFactor = 0.01;
		m_RxMntSigList[14].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[14].SubSigList[0].nDataType = 0;
		m_RxMntSigList[15].nLid = 0x0F;
		m_RxMntSigList[15].nSubSigCnt = 1;
		m_RxMntSigList[15].SubSigList[0].sName = "尿素箱累计添加尿素质量";
		m_RxMntSigList[15].SubSigList[0].sUnit = "kg";
		m_RxMntSigList[15].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[15].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[15].SubSigList[0].dbLinearFactor = 0.01;
		m_RxMntSigList[15].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[15].SubSigList[0].nDataType = 0;
		m_RxMntSigList[16].nLid = 0x10;
		m_RxMntSigList[16].nSubSigCnt = 1;
		m_RxMntSigList[16].SubSigList[0].sName = "尿素箱剩余尿素体积";
		m_RxMntSigList[16].SubSigList[0].sUnit = "%";
		m_RxMntSigList[16].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[16].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[16].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[16].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[16].SubSigList[0].nDataType = 0;
		m_RxMntSigList[17].nLid = 0x11;
		m_RxMntSigList[17].nSubSigCnt = 1;
		m_RxMntSigList[17].SubSigList[0].sName = "尿素箱液位";
		m_RxMntSigList[17].SubSigList[0].sUnit = "%";
		m_RxMntSigList[17].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[17].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[17].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[17].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[17].SubSigList[0].nDataType = 0;
		m_RxMntSigList[18].nLid = 0x12;
		m_RxMntSigList[18].nSubSigCnt = 1;
		m_RxMntSigList[18].SubSigList[0].sName = "尿素箱液位传感器电压";
		m_RxMntSigList[18].SubSigList[0].sUnit = "mV";
		m_RxMntSigList[18].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[18].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[18].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[18].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[18].SubSigList[0].nDataType = 0;
		m_RxMntSigList[19].nLid = 0x13;
		m_RxMntSigList[19].nSubSigCnt = 1;
		m_RxMntSigList[19].SubSigList[0].sName = "尿素箱温度";
		m_RxMntSigList[19].SubSigList[0].sUnit = "℃";
		m_RxMntSigList[19].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[19].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[19].SubSigList[0].dbLinearFactor = 0.01;
		// Scaled as raw × 0.01 − 40: raw 5000 gives 10.0 ℃, and raw 0 gives −40.0.
		m_RxMntSigList[19].SubSigList[0].dbLinearOffset = -40;
		m_RxMntSigList[19].SubSigList[0].nDataType = 0;
		m_RxMntSigList[20].nLid = 0x14;
		m_RxMntSigList[20].nSubSigCnt = 1;
		m_RxMntSigList[20].SubSigList[0].sName = "尿素箱温度传感器电压";
		m_RxMntSigList[20].SubSigList[0].sUnit = "mV";
		m_RxMntSigList[20].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[20].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[20].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[20].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[20].SubSigList[0].nDataType = 0;
		m_RxMntSigList[21].nLid = 0x15;
		m_RxMntSigList[21].nSubSigCnt = 1;
		m_RxMntSigList[21].SubSigList[0].sName = "尿素箱加热水阀状态";
		m_RxMntSigList[21].SubSigList[0].sUnit = "";
		m_RxMntSigList[21].SubSigList[0].nBitOffset = 0;
		// ReadData decodes from the payload length whatever nBitLength says, so a two-byte reply
		// here can give any raw value up to 65535; only 0 and 1 have names.
		m_RxMntSigList[21].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[21].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[21].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[21].SubSigList[0].nDataType = 4;
		m_RxMntSigList[21].SubSigList[0].enumValue = new HashMap<Integer, String>();
		m_RxMntSigList[21].SubSigList[0].enumValue.put(0, "关闭");
		m_RxMntSigList[21].SubSigList[0].enumValue.put(1, "打开");
		m_RxMntSigList[22].nLid = 0x16;
		m_RxMntSigList[22].nSubSigCnt = 1;
		m_RxMntSigList[22].SubSigList[0].sName = "尿素吸入管加热器状态";
		m_RxMntSigList[22].SubSigList[0].sUnit = "";
		m_RxMntSigList[22].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[22].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[22].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[22].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[22].SubSigList[0].nDataType = 4;
		m_RxMntSigList[22].SubSigList[0].enumValue = new HashMap<Integer, String>();
		m_RxMntSigList[22].SubSigList[0].enumValue.put(0, "关闭");
		m_RxMntSigList[22].SubSigList[0].enumValue.put(1, "打开");
		m_RxMntSigList[23].nLid = 0x17;
		m_RxMntSigList[23].nSubSigCnt = 1;
		m_RxMntSigList[23].SubSigList[0].sName = "尿素喷射管加热器状态";
		m_RxMntSigList[23].SubSigList[0].sUnit = "";
		m_RxMntSigList[23].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[23].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[23].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[23].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[23].SubSigList[0].nDataType = 4;
		m_RxMntSigList[23].SubSigList[0].enumValue = new HashMap<Integer, String>();
		m_RxMntSigList[23].SubSigList[0].enumValue.put(0, "关闭");
		m_RxMntSigList[23].SubSigList[0].enumValue.put(1, "打开");
		m_RxMntSigList[24].nLid = 0x18;
		m_RxMntSigList[24].nSubSigCnt = 1;
		m_RxMntSigList[24].SubSigList[0].sName = "尿素供给模块加热器状态";
		m_RxMntSigList[24].SubSigList[0].sUnit = "";
		m_RxMntSigList[24].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[24].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[24].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[24].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[24].SubSigList[0].nDataType = 4;
		m_RxMntSigList[24].SubSigList[0].enumValue = new HashMap<Integer, String>();
		m_RxMntSigList[24].SubSigList[0].enumValue.put(0, "关闭");
		m_RxMntSigList[24].SubSigList[0].enumValue.put(1, "打开");
		m_RxMntSigList[25].nLid = 0x19;
		m_RxMntSigList[25].nSubSigCnt = 1;
		m_RxMntSigList[25].SubSigList[0].sName = "环境温度";
		m_RxMntSigList[25].SubSigList[0].sUnit = "℃";
		m_RxMntSigList[25].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[25].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[25].SubSigList[0].dbLinearFactor = 0.01;
		m_RxMntSigList[25].SubSigList[0].dbLinearOffset = -40;
		m_RxMntSigList[25].SubSigList[0].nDataType = 0;
		m_RxMntSigList[26].nLid = 0x1A;
		m_RxMntSigList[26].nSubSigCnt = 1;
		m_RxMntSigList[26].SubSigList[0].sName = "环境温度传感器电压";
		m_RxMntSigList[26].SubSigList[0].sUnit = "mV";
		m_RxMntSigList[26].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[26].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[26].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[26].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[26].SubSigList[0].nDataType = 0;
		m_RxMntSigList[27].nLid = 0x1B;
		m_RxMntSigList[27].nSubSigCnt = 1;
		m_RxMntSigList[27].SubSigList[0].sName = "SCR催化器下游的NOx排放";
		m_RxMntSigList[27].SubSigList[0].sUnit = "ppm";
		m_RxMntSigList[27].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[27].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[27].SubSigList[0].dbLinearFactor = 0.05;
		// Scaled as raw × 0.05 − 200: raw 6000 gives 100.0 ppm, and any raw value below 4000
		// decodes as negative.
		m_RxMntSigList[27].SubSigList[0].dbLinearOffset = -200;
		m_RxMntSigList[27].SubSigList[0].nDataType = 0;
		m_RxMntSigList[28].nLid = 0x1C;
		m_RxMntSigList[28].nSubSigCnt = 1;
		m_RxMntSigList[28].SubSigList[0].sName = "SCR催化器上游排温";
		m_RxMntSigList[28].SubSigList[0].sUnit = "℃";
		m_RxMntSigList[28].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[28].SubSigList[0].nBitLength = 16;
		// Factor 0.1 here, against 0.01 for the tank temperature: raw 2400 gives 240 − 40 = 200.0
		// ℃.
		m_RxMntSigList[28].SubSigList[0].dbLinearFactor = 0.1;
		m_RxMntSigList[28].SubSigList[0].dbLinearOffset = -40;
		m_RxMntSigList[28].SubSigList[0].nDataType = 0;
		m_RxMntSigList[29].nLid = 0x1D;
		m_RxMntSigList[29].nSubSigCnt = 1;
		m_RxMntSigList[29].SubSigList[0].sName = "SCR催化器上游排温传感器电压";
		m_RxMntSigList[29].SubSigList[0].sUnit = "mV";
		m_RxMntSigList[29].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[29].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[29].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[29].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[29].SubSigList[0].nDataType = 0;
		m_RxMntSigList[30].nLid = 0x1E;
		m_RxMntSigList[30].nSubSigCnt = 1;
		m_RxMntSigList[30].SubSigList[0].sName = "SCR催化器下游排温";
		m_RxMntSigList[30].SubSigList[0].sUnit = "℃";
		m_RxMntSigList[30].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[30].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[30].SubSigList[0].dbLinearFactor = 0.1;
		m_RxMntSigList[30].SubSigList[0].dbLinearOffset = -40;
		m_RxMntSigList[30].SubSigList[0].nDataType = 0;
		m_RxMntSigList[31].nLid = 0x1F;
		m_RxMntSigList[31].nSubSigCnt = 1;
		m_RxMntSigList[31].SubSigList[0].sName = "SCR催化器下游排温传感器电压";
		m_RxMntSigList[31].SubSigList[0].sUnit = "mV";
		m_RxMntSigList[31].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[31].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[31].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[31].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[31].SubSigList[0].nDataType = 0;
		m_RxMntSigList[32].nLid = 0x20;
		m_RxMntSigList[32].nSubSigCnt = 1;
		m_RxMntSigList[32].SubSigList[0].sName = "SCR催化器实际温度";
		m_RxMntSigList[32].SubSigList[0].sUnit = "℃";
		m_RxMntSigList[32].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[32].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[32].SubSigList[0].dbLinearFactor = 0.1;
		m_RxMntSigList[32].SubSigList[0].dbLinearOffset = -40;
		m_RxMntSigList[32].SubSigList[0].nDataType = 0;
		m_RxMntSigList[33].nLid = 0x21;
		m_RxMntSigList[33].nSubSigCnt = 1;
		m_RxMntSigList[33].SubSigList[0].sName = "SCR系统解冻完成状态";
		m_RxMntSigList[33].SubSigList[0].sUnit = "";
		m_RxMntSigList[33].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[33].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[33].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[33].SubSigList[0].dbLinearOffset = 0.0;
		// Numeric type 0, not a state list, so a flag value of 1 is shown as "1.0" rather than as
		// a named state.
		m_RxMntSigList[33].SubSigList[0].nDataType = 0;
		m_RxMntSigList[34].nLid = 0x22;
		m_RxMntSigList[34].nSubSigCnt = 1;
		m_RxMntSigList[34].SubSigList[0].sName = "尿素供给单元温度";
		m_RxMntSigList[34].SubSigList[0].sUnit = "℃";
		m_RxMntSigList[34].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[34].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[34].SubSigList[0].dbLinearFactor = 0.01;
		m_RxMntSigList[34].SubSigList[0].dbLinearOffset = -40;
		m_RxMntSigList[34].SubSigList[0].nDataType = 0;
		m_RxMntSigList[35].nLid = 0x23;
		m_RxMntSigList[35].nSubSigCnt = 1;
		m_RxMntSigList[35].SubSigList[0].sName = "尿素供给单元温度传感器电压";
		m_RxMntSigList[35].SubSigList[0].sUnit = "mV";
		m_RxMntSigList[35].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[35].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[35].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[35].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[35].SubSigList[0].nDataType = 0;
		m_RxMntSigList[36].nLid = 0x24;
		m_RxMntSigList[36].nSubSigCnt = 1;
		m_RxMntSigList[36].SubSigList[0].sName = "尿素压力波动";
		m_RxMntSigList[36].SubSigList[0].sUnit = "";
		m_RxMntSigList[36].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[36].SubSigList[0].nBitLength = 16;
		// Raw 2 gives 9.76562, which is shown as "9.8".
		m_RxMntSigList[36].SubSigList[0].dbLinearFactor = 4.88281;
		m_RxMntSigList[36].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[36].SubSigList[0].nDataType = 0;
		m_RxMntSigList[37].nLid = 0x25;
		m_RxMntSigList[37].nSubSigCnt = 1;
		m_RxMntSigList[37].SubSigList[0].sName = "计量泵实际脉宽";
		m_RxMntSigList[37].SubSigList[0].sUnit = "ms";
		m_RxMntSigList[37].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[37].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[37].SubSigList[0].dbLinearFactor = 0.032;
		m_RxMntSigList[37].SubSigList[0].dbLinearOffset = 0;
		m_RxMntSigList[37].SubSigList[0].nDataType = 0;
		m_RxMntSigList[38].nLid = 0x26;
		m_RxMntSigList[38].nSubSigCnt = 1;
		m_RxMntSigList[38].SubSigList[0].sName = "SCR系统无故障可运行标志";
		m_RxMntSigList[38].SubSigList[0].sUnit = "";
		m_RxMntSigList[38].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[38].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[38].SubSigList[0].dbLinearFactor = 1.0;
		m_RxMntSigList[38].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[38].SubSigList[0].nDataType = 0;
		m_RxMntSigList[39].nLid = 0x27;
		m_RxMntSigList[39].nSubSigCnt = 1;
		m_RxMntSigList[39].SubSigList[0].sName = "SCR模型氨需求流量";
		m_RxMntSigList[39].SubSigList[0].sUnit = "mg/s";
		m_RxMntSigList[39].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[39].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[39].SubSigList[0].dbLinearFactor = 0.1;
		m_RxMntSigList[39].SubSigList[0].dbLinearOffset = 0;
		m_RxMntSigList[39].SubSigList[0].nDataType = 0;
		m_RxMntSigList[40].nLid = 0x28;
		m_RxMntSigList[40].nSubSigCnt = 1;
		m_RxMntSigList[40].SubSigList[0].sName = "SCR氨存储控制流量";
		m_RxMntSigList[40].SubSigList[0].sUnit = "mg/s";
		m_RxMntSigList[40].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[40].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[40].SubSigList[0].dbLinearFactor = 1.0;
		// The offset lets the value go negative: raw 3000 gives 0.0 mg/s, and raw 2500 gives
		// −500.0.
		m_RxMntSigList[40].SubSigList[0].dbLinearOffset = -3000;
		m_RxMntSigList[40].SubSigList[0].nDataType = 0;
		m_RxMntSigList[41].nLid = 0x29;
		m_RxMntSigList[41].nSubSigCnt = 1;
		m_RxMntSigList[41].SubSigList[0].sName = "SCR氨存储量";
		m_RxMntSigList[41].SubSigList[0].sUnit = "g";
		m_RxMntSigList[41].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[41].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[41].SubSigList[0].dbLinearFactor = 0.001;
		m_RxMntSigList[41].SubSigList[0].dbLinearOffset = 0;
		m_RxMntSigList[41].SubSigList[0].nDataType = 0;
		m_RxMntSigList[42].nLid = 0x2A;
		m_RxMntSigList[42].nSubSigCnt = 1;
		m_RxMntSigList[42].SubSigList[0].sName = "SCR反馈控制系数";
		m_RxMntSigList[42].SubSigList[0].sUnit = "g";
		m_RxMntSigList[42].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[42].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[42].SubSigList[0].dbLinearFactor = 0.01;
		m_RxMntSigList[42].SubSigList[0].dbLinearOffset = 0;
		m_RxMntSigList[42].SubSigList[0].nDataType = 0;
		///********************************读故障码***************************************************
		for (int nLoop = 0; nLoop < nDtcListSize; nLoop++)
		{
			m_TotalDtcList[nLoop].nDtc = 0;
			m_RxDtcList[nLoop].nDtc = 0;
		}
		// Codes come in blocks: 0x100–0x10F, 0x200–0x20F, 0x300–0x30F and 0x400–0x40F, then
		// 0x500–0x505, filling indexes 0 to 69 in ascending order. The three texts of each entry
		// are identical; ReadDtc shows sDtcName and sAdviceDes.
		m_TotalDtcList[0].nDtc = 0x100;
		m_TotalDtcList[0].sDtcName = "系统电压过高";
		m_TotalDtcList[0].sDtcDes = "系统电压过高";
		m_TotalDtcList[0].sAdviceDes = "系统电压过高";
		m_TotalDtcList[1].nDtc = 0x101;
		m_TotalDtcList[1].sDtcName = "系统电压过低";
		m_TotalDtcList[1].sDtcDes = "系统电压过低";
		m_TotalDtcList[1].sAdviceDes = "系统电压过低";
		m_TotalDtcList[2].nDtc = 0x102;
		m_TotalDtcList[2].sDtcName = "SCR催化器温度过高";
		m_TotalDtcList[2].sDtcDes = "SCR催化器温度过高";
		m_TotalDtcList[2].sAdviceDes = "SCR催化器温度过高";
		m_TotalDtcList[3].nDtc = 0x103;
		m_TotalDtcList[3].sDtcName = "排温不可信故障";
		m_TotalDtcList[3].sDtcDes = "排温不可信故障";
		m_TotalDtcList[3].sAdviceDes = "排温不可信故障";
		m_TotalDtcList[4].nDtc = 0x104;
		m_TotalDtcList[4].sDtcName = "接收EEC1报文超时";
		m_TotalDtcList[4].sDtcDes = "接收EEC1报文超时";
		m_TotalDtcList[4].sAdviceDes = "接收EEC1报文超时";
		m_TotalDtcList[5].nDtc = 0x105;
		m_TotalDtcList[5].sDtcName = "接收AMB报文超时";
		m_TotalDtcList[5].sDtcDes = "接收AMB报文超时";
		m_TotalDtcList[5].sAdviceDes = "接收AMB报文超时";
		m_TotalDtcList[6].nDtc = 0x106;
		m_TotalDtcList[6].sDtcName = "接收ET1报文超时";
		m_TotalDtcList[6].sDtcDes = "接收ET1报文超时";
		m_TotalDtcList[6].sAdviceDes = "接收ET1报文超时";
		m_TotalDtcList[7].nDtc = 0x107;
		m_TotalDtcList[7].sDtcName = "接收EEC3报文超时";
		m_TotalDtcList[7].sDtcDes = "接收EEC3报文超时";
		m_TotalDtcList[7].sAdviceDes = "接收EEC3报文超时";
		m_TotalDtcList[8].nDtc = 0x108;
		m_TotalDtcList[8].sDtcName = "接收AT1O1报文超时";
		m_TotalDtcList[8].sDtcDes = "接收AT1O1报文超时";
		m_TotalDtcList[8].sAdviceDes = "接收AT1O1报文超时";
		m_TotalDtcList[9].nDtc = 0x109;
		m_TotalDtcList[9].sDtcName = "TI报文超时";
		m_TotalDtcList[9].sDtcDes = "TI报文超时";
		m_TotalDtcList[9].sAdviceDes = "TI报文超时";
		m_TotalDtcList[10].nDtc = 0x10A;
		m_TotalDtcList[10].sDtcName = "自定义油量接收报文超时";
		m_TotalDtcList[10].sDtcDes = "自定义油量接收报文超时";
		m_TotalDtcList[10].sAdviceDes = "自定义油量接收报文超时";
		m_TotalDtcList[11].nDtc = 0x10B;
		m_TotalDtcList[11].sDtcName = "接收用户自定义报文超时";
		m_TotalDtcList[11].sDtcDes = "接收用户自定义报文超时";
		m_TotalDtcList[11].sAdviceDes = "接收用户自定义报文超时";
		m_TotalDtcList[12].nDtc = 0x10C;
		m_TotalDtcList[12].sDtcName = "排温报文超时故障";
		m_TotalDtcList[12].sDtcDes = "排温报文超时故障";
		m_TotalDtcList[12].sAdviceDes = "排温报文超时故障";
		m_TotalDtcList[13].nDtc = 0x10D;
		m_TotalDtcList[13].sDtcName = "用户自定义2报文超时";
		m_TotalDtcList[13].sDtcDes = "用户自定义2报文超时";
		m_TotalDtcList[13].sAdviceDes = "用户自定义2报文超时";
		m_TotalDtcList[14].nDtc = 0x10E;
		m_TotalDtcList[14].sDtcName = "接收CCVS报文超时";
		m_TotalDtcList[14].sDtcDes = "接收CCVS报文超时";
		m_TotalDtcList[14].sAdviceDes = "接收CCVS报文超时";
		m_TotalDtcList[15].nDtc = 0x10F;
		m_TotalDtcList[15].sDtcName = "接收AT1I1报文超时";
		m_TotalDtcList[15].sDtcDes = "接收AT1I1报文超时";
		m_TotalDtcList[15].sAdviceDes = "接收AT1I1报文超时";
		m_TotalDtcList[16].nDtc = 0x200;
		m_TotalDtcList[16].sDtcName = "下游排温传感器超上限";
		m_TotalDtcList[16].sDtcDes = "下游排温传感器超上限";
		m_TotalDtcList[16].sAdviceDes = "下游排温传感器超上限";
		m_TotalDtcList[17].nDtc = 0x201;
		m_TotalDtcList[17].sDtcName = "下游排温传感器超下限";
		m_TotalDtcList[17].sDtcDes = "下游排温传感器超下限";
		m_TotalDtcList[17].sAdviceDes = "下游排温传感器超下限";
		m_TotalDtcList[18].nDtc = 0x202;
		m_TotalDtcList[18].sDtcName = "尿素箱温度传感器超上限";
		m_TotalDtcList[18].sDtcDes = "尿素箱温度传感器超上限";
		m_TotalDtcList[18].sAdviceDes = "尿素箱温度传感器超上限";
		m_TotalDtcList[19].nDtc = 0x203;
		m_TotalDtcList[19].sDtcName = "尿素箱温度传感器超下限";
		m_TotalDtcList[19].sDtcDes = "尿素箱温度传感器超下限";
		m_TotalDtcList[19].sAdviceDes = "尿素箱温度传感器超下限";
		m_TotalDtcList[20].nDtc = 0x204;
		m_TotalDtcList[20].sDtcName = "尿素箱液位传感器超上限";
		m_TotalDtcList[20].sDtcDes = "尿素箱液位传感器超上限";
		m_TotalDtcList[20].sAdviceDes = "尿素箱液位传感器超上限";
		m_TotalDtcList[21].nDtc = 0x205;
		m_TotalDtcList[21].sDtcName = "尿素箱液位传感器超下限";
		m_TotalDtcList[21].sDtcDes = "尿素箱液位传感器超下限";
		m_TotalDtcList[21].sAdviceDes = "尿素箱液位传感器超下限";
		m_TotalDtcList[22].nDtc = 0x206;
		m_TotalDtcList[22].sDtcName = "泵温度传感器超上限";
		m_TotalDtcList[22].sDtcDes = "泵温度传感器超上限";
		m_TotalDtcList[22].sAdviceDes = "泵温度传感器超上限";
		m_TotalDtcList[23].nDtc = 0x207;
		m_TotalDtcList[23].sDtcName = "泵温度传感器超下限";
		m_TotalDtcList[23].sDtcDes = "泵温度传感器超下限";
		m_TotalDtcList[23].sAdviceDes = "泵温度传感器超下限";
		m_TotalDtcList[24].nDtc = 0x208;
		m_TotalDtcList[24].sDtcName = "泵压力传感器超上限";
		m_TotalDtcList[24].sDtcDes = "泵压力传感器超上限";
		m_TotalDtcList[24].sAdviceDes = "泵压力传感器超上限";
		m_TotalDtcList[25].nDtc = 0x209;
		m_TotalDtcList[25].sDtcName = "泵压力传感器超下限";
		m_TotalDtcList[25].sDtcDes = "泵压力传感器超下限";
		m_TotalDtcList[25].sAdviceDes = "泵压力传感器超下限";
		m_TotalDtcList[26].nDtc = 0x20A;
		m_TotalDtcList[26].sDtcName = "环境温度传感器超上限";
		m_TotalDtcList[26].sDtcDes = "环境温度传感器超上限";
		m_TotalDtcList[26].sAdviceDes = "环境温度传感器超上限";
		m_TotalDtcList[27].nDtc = 0x20B;
		m_TotalDtcList[27].sDtcName = "环境温度传感器超下限";
		m_TotalDtcList[27].sDtcDes = "环境温度传感器超下限";
		m_TotalDtcList[27].sAdviceDes = "环境温度传感器超下限";
		m_TotalDtcList[28].nDtc = 0x20C;
		m_TotalDtcList[28].sDtcName = "环境供电电压超上限值";
		m_TotalDtcList[28].sDtcDes = "环境供电电压超上限值";
		m_TotalDtcList[28].sAdviceDes = "环境供电电压超上限值";
		m_TotalDtcList[29].nDtc = 0x20D;
		m_TotalDtcList[29].sDtcName = "环境供电电压超下限值";
		m_TotalDtcList[29].sDtcDes = "环境供电电压超下限值";
		m_TotalDtcList[29].sAdviceDes = "环境供电电压超下限值";
		m_TotalDtcList[30].nDtc = 0x20E;
		m_TotalDtcList[30].sDtcName = "12V供电电压超上限值";
		m_TotalDtcList[30].sDtcDes = "12V供电电压超上限值";
		m_TotalDtcList[30].sAdviceDes = "12V供电电压超上限值";
		m_TotalDtcList[31].nDtc = 0x20F;
		m_TotalDtcList[31].sDtcName = "12V供电电压超下限值";
		m_TotalDtcList[31].sDtcDes = "12V供电电压超下限值";
		m_TotalDtcList[31].sAdviceDes = "12V供电电压超下限值";
		m_TotalDtcList[32].nDtc = 0x300;
		m_TotalDtcList[32].sDtcName = "压差传感器电压值超上限值故障";
		m_TotalDtcList[32].sDtcDes = "压差传感器电压值超上限值故障";
		m_TotalDtcList[32].sAdviceDes = "压差传感器电压值超上限值故障";
		m_TotalDtcList[33].nDtc = 0x301;
		m_TotalDtcList[33].sDtcName = "压差传感器电压值超下限值故障";
		m_TotalDtcList[33].sDtcDes = "压差传感器电压值超下限值故障";
		m_TotalDtcList[33].sAdviceDes = "压差传感器电压值超下限值故障";
		m_TotalDtcList[34].nDtc = 0x302;
		m_TotalDtcList[34].sDtcName = "压差传感器压力值超上限值故障";
		m_TotalDtcList[34].sDtcDes = "压差传感器压力值超上限值故障";
		m_TotalDtcList[34].sAdviceDes = "压差传感器压力值超上限值故障";
		m_TotalDtcList[35].nDtc = 0x303;
		m_TotalDtcList[35].sDtcName = "压差传感器压力值超下限值故障";
		m_TotalDtcList[35].sDtcDes = "压差传感器压力值超下限值故障";
		m_TotalDtcList[35].sAdviceDes = "压差传感器压力值超下限值故障";
		m_TotalDtcList[36].nDtc = 0x304;
		m_TotalDtcList[36].sDtcName = "上游温度传感器超上限值";
		m_TotalDtcList[36].sDtcDes = "上游温度传感器超上限值";
		m_TotalDtcList[36].sAdviceDes = "上游温度传感器超上限值";
		m_TotalDtcList[37].nDtc = 0x305;
		m_TotalDtcList[37].sDtcName = "上游温度传感器超下限值";
		m_TotalDtcList[37].sDtcDes = "上游温度传感器超下限值";
		m_TotalDtcList[37].sAdviceDes = "上游温度传感器超下限值";
		m_TotalDtcList[38].nDtc = 0x306;
		m_TotalDtcList[38].sDtcName = "计量泵短路";
		m_TotalDtcList[38].sDtcDes = "计量泵短路";
		m_TotalDtcList[38].sAdviceDes = "计量泵短路";
		m_TotalDtcList[39].nDtc = 0x307;
		m_TotalDtcList[39].sDtcName = "计量泵开路";
		m_TotalDtcList[39].sDtcDes = "计量泵开路";
		m_TotalDtcList[39].sAdviceDes = "计量泵开路";
		m_TotalDtcList[40].nDtc = 0x308;
		m_TotalDtcList[40].sDtcName = "空调执行器短路";
		m_TotalDtcList[40].sDtcDes = "空调执行器短路";
		m_TotalDtcList[40].sAdviceDes = "空调执行器短路";
		m_TotalDtcList[41].nDtc = 0x309;
		m_TotalDtcList[41].sDtcName = "空调执行器开路";
		m_TotalDtcList[41].sDtcDes = "空调执行器开路";
		m_TotalDtcList[41].sAdviceDes = "空调执行器开路";
		m_TotalDtcList[42].nDtc = 0x30A;
		m_TotalDtcList[42].sDtcName = "尿素箱加热水法短路";
		m_TotalDtcList[42].sDtcDes = "尿素箱加热水法短路";
		m_TotalDtcList[42].sAdviceDes = "尿素箱加热水法短路";
		m_TotalDtcList[43].nDtc = 0x30B;
		m_TotalDtcList[43].sDtcName = "尿素箱加热水法开路";
		m_TotalDtcList[43].sDtcDes = "尿素箱加热水法开路";
		m_TotalDtcList[43].sAdviceDes = "尿素箱加热水法开路";
		m_TotalDtcList[44].nDtc = 0x30C;
		m_TotalDtcList[44].sDtcName = "泵加热器短路";
		m_TotalDtcList[44].sDtcDes = "泵加热器短路";
		m_TotalDtcList[44].sAdviceDes = "泵加热器短路";
		m_TotalDtcList[45].nDtc = 0x30D;
		m_TotalDtcList[45].sDtcName = "泵加热器开路";
		m_TotalDtcList[45].sDtcDes = "泵加热器开路";
		m_TotalDtcList[45].sAdviceDes = "泵加热器开路";
		m_TotalDtcList[46].nDtc = 0x30E;
		m_TotalDtcList[46].sDtcName = "吸入管加热器短路";
		m_TotalDtcList[46].sDtcDes = "吸入管加热器短路";
		m_TotalDtcList[46].sAdviceDes = "吸入管加热器短路";
		m_TotalDtcList[47].nDtc = 0x30F;
		m_TotalDtcList[47].sDtcName = "吸入管加热器开路";
		m_TotalDtcList[47].sDtcDes = "吸入管加热器开路";
		m_TotalDtcList[47].sAdviceDes = "吸入管加热器开路";
		m_TotalDtcList[48].nDtc = 0x400;
		m_TotalDtcList[48].sDtcName = "尿素液位PWM IO输出（给仪表盘）短路";
		m_TotalDtcList[48].sDtcDes = "尿素液位PWM IO输出（给仪表盘）短路";
		m_TotalDtcList[48].sAdviceDes = "尿素液位PWM IO输出（给仪表盘）短路";
		m_TotalDtcList[49].nDtc = 0x401;
		m_TotalDtcList[49].sDtcName = "尿素液位PWM IO输出（给仪表盘）开路";
		m_TotalDtcList[49].sDtcDes = "尿素液位PWM IO输出（给仪表盘）开路";
		m_TotalDtcList[49].sAdviceDes = "尿素液位PWM IO输出（给仪表盘）开路";
		m_TotalDtcList[50].nDtc = 0x402;
		m_TotalDtcList[50].sDtcName = "MIL灯驱动短路";
		m_TotalDtcList[50].sDtcDes = "MIL灯驱动短路";
		m_TotalDtcList[50].sAdviceDes = "MIL灯驱动短路";
		m_TotalDtcList[51].nDtc = 0x403;
		m_TotalDtcList[51].sDtcName = "MIL灯驱动开路";
		m_TotalDtcList[51].sDtcDes = "MIL灯驱动开路";
		m_TotalDtcList[51].sAdviceDes = "MIL灯驱动开路";
		m_TotalDtcList[52].nDtc = 0x404;
		m_TotalDtcList[52].sDtcName = "DIAG灯驱动短路";
		m_TotalDtcList[52].sDtcDes = "DIAG灯驱动短路";
		m_TotalDtcList[52].sAdviceDes = "DIAG灯驱动短路";
		m_TotalDtcList[53].nDtc = 0x405;
		m_TotalDtcList[53].sDtcName = "DIAG灯驱动开路";
		m_TotalDtcList[53].sDtcDes = "DIAG灯驱动开路";
		m_TotalDtcList[53].sAdviceDes = "DIAG灯驱动开路";
		m_TotalDtcList[54].nDtc = 0x406;
		m_TotalDtcList[54].sDtcName = "尿素箱液位灯驱动短路";
		m_TotalDtcList[54].sDtcDes = "尿素箱液位灯驱动短路";
		m_TotalDtcList[54].sAdviceDes = "尿素箱液位灯驱动短路";
		m_TotalDtcList[55].nDtc = 0x407;
		m_TotalDtcList[55].sDtcName = "尿素箱液位灯驱动开路";
		m_TotalDtcList[55].sDtcDes = "尿素箱液位灯驱动开路";
		m_TotalDtcList[55].sAdviceDes = "尿素箱液位灯驱动开路";
		m_TotalDtcList[56].nDtc = 0x408;
		m_TotalDtcList[56].sDtcName = "氮氧传感器开路";
		m_TotalDtcList[56].sDtcDes = "氮氧传感器开路";
		m_TotalDtcList[56].sAdviceDes = "氮氧传感器开路";
		m_TotalDtcList[57].nDtc = 0x409;
		m_TotalDtcList[57].sDtcName = "喷射管加热器短路";
		m_TotalDtcList[57].sDtcDes = "喷射管加热器短路";
		m_TotalDtcList[57].sAdviceDes = "喷射管加热器短路";
		m_TotalDtcList[58].nDtc = 0x40A;
		m_TotalDtcList[58].sDtcName = "喷射管加热器开路";
		m_TotalDtcList[58].sDtcDes = "喷射管加热器开路";
		m_TotalDtcList[58].sAdviceDes = "喷射管加热器开路";
		m_TotalDtcList[59].nDtc = 0x40B;
		m_TotalDtcList[59].sDtcName = "NOx转化效率低1（超3.5g/kwh最终标志）";
		m_TotalDtcList[59].sDtcDes = "NOx转化效率低1（超3.5g/kwh最终标志）";
		m_TotalDtcList[59].sAdviceDes = "NOx转化效率低1（超3.5g/kwh最终标志）";
		m_TotalDtcList[60].nDtc = 0x40C;
		m_TotalDtcList[60].sDtcName = "NOx转化效率低1（超7g/kwh最终标志）";
		m_TotalDtcList[60].sDtcDes = "NOx转化效率低1（超7g/kwh最终标志）";
		m_TotalDtcList[60].sAdviceDes = "NOx转化效率低1（超7g/kwh最终标志）";
		m_TotalDtcList[61].nDtc = 0x40D;
		m_TotalDtcList[61].sDtcName = "氮氧化物传感器值不合理1";
		m_TotalDtcList[61].sDtcDes = "氮氧化物传感器值不合理1";
		m_TotalDtcList[61].sAdviceDes = "氮氧化物传感器值不合理1";
		m_TotalDtcList[62].nDtc = 0x40E;
		m_TotalDtcList[62].sDtcName = "氮氧化物传感器值不合理2";
		m_TotalDtcList[62].sDtcDes = "氮氧化物传感器值不合理2";
		m_TotalDtcList[62].sAdviceDes = "氮氧化物传感器值不合理2";
		m_TotalDtcList[63].nDtc = 0x40F;
		m_TotalDtcList[63].sDtcName = "尿素消耗量不合理";
		m_TotalDtcList[63].sDtcDes = "尿素消耗量不合理";
		m_TotalDtcList[63].sAdviceDes = "尿素消耗量不合理";
		m_TotalDtcList[64].nDtc = 0x500;
		m_TotalDtcList[64].sDtcName = "喷射量计算异常";
		m_TotalDtcList[64].sDtcDes = "喷射量计算异常";
		m_TotalDtcList[64].sAdviceDes = "喷射量计算异常";
		m_TotalDtcList[65].nDtc = 0x501;
		m_TotalDtcList[65].sDtcName = "尿素质量异常";
		m_TotalDtcList[65].sDtcDes = "尿素质量异常";
		m_TotalDtcList[65].sAdviceDes = "尿素质量异常";
		m_TotalDtcList[66].nDtc = 0x502;
		m_TotalDtcList[66].sDtcName = "尿素箱液位低";
		m_TotalDtcList[66].sDtcDes = "尿素箱液位低";
		m_TotalDtcList[66].sAdviceDes = "尿素箱液位低";
		m_TotalDtcList[67].nDtc = 0x503;
		m_TotalDtcList[67].sDtcName = "空气压力过高";
		m_TotalDtcList[67].sDtcDes = "空气压力过高";
		m_TotalDtcList[67].sAdviceDes = "空气压力过高";
		m_TotalDtcList[68].nDtc = 0x504;
		m_TotalDtcList[68].sDtcName = "空气压力过低";
		m_TotalDtcList[68].sDtcDes = "空气压力过低";
		m_TotalDtcList[68].sAdviceDes = "空气压力过低";
		// This entry, index 69, is the last slot that nDtcListSize allows; a further code needs a
		// larger size constant.
		m_TotalDtcList[69].nDtc = 0x505;
		m_TotalDtcList[69].sDtcName = "抽吸尿素故障";
		m_TotalDtcList[69].sDtcDes = "抽吸尿素故障";
		m_TotalDtcList[69].sAdviceDes = "抽吸尿素故障";
	}

}
