/*
 * Drives diagnostics for one engine ECU over a CAN link supplied by the shared VCI communication
 * object, and turns the raw replies into display text. InitServcie creates the protocol service
 * and fills the fixed tables of identifier items, monitor signals and known fault codes through
 * InitSetDiagData. It then starts the diagnostic service and opens the bus, and only full success
 * sets m_bInitSuccess, which every read, clear and request method checks before sending anything.
 * Each public read builds a short request in ucTxData and gets the reply in ucRxData through a
 * private Diag_ method. That method accepts the reply only when its first byte is the request byte
 * plus 0x40, and the payload is decoded from after a 3-byte header. ExitService closes the bus and
 * stops the service, and Exit then disconnects the VCI device.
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
 * Implements Ecu with state that persists across calls: the init flag, the two shared byte buffers
 * and the tables. Every request writes and reads the same two buffers, so calls on one instance
 * must not overlap.
 */
public class EcuEurekaEUP implements Ecu {
	

    /**
     * Set to true only at the end of a fully successful InitServcie, and cleared by ExitService.
     * While it is false, the reads return placeholders or empty lists and ClearDtc returns false.
     */
    private boolean m_bInitSuccess = false;    // 本ECU是否诊断通信初始化成功
    
    /**
     * Log tag used by init and exit. The Diag_ methods log under their own method names instead.
     */
    public static final String TAG = "DiagService";

    /**
     * Bound for the identifier loops in InitSetDiagData and ReadEcuId, so it must equal the number
     * of m_RxEcuIdList entries filled there (indices 0 to 6).
     */
    public static final int nEcuIdListSize = 7;   // ECU ID定义个数
    /**
     * Bound for the monitor-signal loops. ReadDataTitle and ReadData each produce one string per
     * index, so titles and values line up by position.
     */
    public static final int nMntSigListSize = 26; // ECU 监测信号LID个数
    /**
     * Size of the known fault-code table. ReadDtc scans up to all 61 slots for each received code.
     */
    public static final int nDtcListSize = 61;    // ECU 故障码个数
    
    /**
     * Request buffer shared by all Diag_ methods. Each method overwrites only its first three or
     * four bytes and passes an explicit send length, so older bytes further on are never sent.
     */
    public byte[] ucTxData = new byte[1024];    //临时发送数据存储区长度
    /**
     * Reply buffer shared by all Diag_ methods. Reply lengths above its 1024 bytes are rejected
     * before any payload is read from it.
     */
    public byte[] ucRxData= new byte[1024];
    
    /**
     * Entries are created in InitSetDiagData. ReadEcuId overwrites each entry's sContent with the
     * latest reading or with "--".
     */
    public CDiagEcuIdSignal[] m_RxEcuIdList = new CDiagEcuIdSignal[nEcuIdListSize];  // 存储ECU ID
    /**
     * Entries exist only after InitSetDiagData has run, so ReadDataTitle and ReadData need
     * InitServcie to have been called first.
     */
    public CDiagMntSignal[] m_RxMntSigList = new CDiagMntSignal[nMntSigListSize];  // 存储本ECU监测信号LID列表
    /**
     * Known codes with their texts. ReadDtc matches received codes against nDtc here.
     */
    CDtc[] m_TotalDtcList = new CDtc[nDtcListSize]; // 存储ECU所有DTC配置
    public CDtc[] m_RxDtcList = new CDtc[nDtcListSize];    // 存储读取到故障码
    
    
	
	/**
	 * All tables stay filled with nulls until InitServcie calls InitSetDiagData.
	 */
	public EcuEurekaEUP()
	{	
	}
	
	
	/**
	 * Returns true only if SetWorkingMode, StartKwpService and OpenCANBus each return 0, in that
	 * order; a failing step is logged and the later steps are skipped. StopKwpService runs first,
	 * and its result is only logged, so a failure there does not abort init. Each call also
	 * replaces diagService and rebuilds the tables.
	 */
	@Override
	public boolean InitServcie() {
	
		int nRxID, nTxID;
		byte ucBSmax = 0;
		boolean bInitialOK = false;
		// Binds a new protocol service to the global VCI connection object. The later exit and
		// request methods all use this instance.
		diagService = new VciDiagProtocolService(VciComServiceObj.gVciComSer);
		
		// The tables are built before any bus step, so they exist even when init fails. That is
		// what lets ReadDataTitle still return names in that case.
		InitSetDiagData();	//初始化诊断数据
		
		//停止串口诊断服务
		if(0 == diagService.StopKwpService())
			Log.i(TAG, "StopKwpService Success.");
		else
			Log.e(TAG, "StopKwpService Error.");
		
		//设置服务运行模式
		if(0 == diagService.SetWorkingMode((byte) 0x02))
		{
			// Working mode 0x02 must be accepted before the diagnostic service is started; if it
			// is not, neither the start step nor the bus step runs.
			Log.i(TAG, "SetWorkingMode Success.");
			
			VciInterger nIndex = new VciInterger();
			//启动串口诊断服务(CAN协议)
			byte ucSTmin = 20;
			// Fixed receive and transmit identifiers for this ECU. They are passed to
			// StartKwpService together with STmin 20 and BSmax 0.
			nRxID = 1490745857;
			nTxID = 1490682362;
			if( 0 == diagService.StartKwpService((byte) 0x00, nRxID, nTxID, nIndex, ucSTmin, ucBSmax))
			{
				Log.i(TAG, "StartKwpService Success.");
				//建立CAN总线配置并打开CAN总线
				CanLineConfig LineCfg = new CanLineConfig();
				// Fixed bus settings handed to OpenCANBus as they are.
				LineCfg.baud_0 = -32518;
			    LineCfg.bt_0 = 0;
			
			    if (0 == diagService.OpenCANBus(LineCfg)) {
					Log.i(TAG, "OpenCANBus Success.");
					// The only place the flag becomes true. It is set together with the return
					// value, so both always agree after a call.
					m_bInitSuccess = true;
					bInitialOK = true;
				}
				else
					Log.e(TAG, "OpenCANBus Error.");
			}
			else
				Log.e(TAG, "StartKwpService Error");
		}
		else
			Log.e(TAG, "SetWorkingMode Error.");
		
		return bInitialOK;
	}
	

	/**
	 * Clears the flag before closing, so a read issued later returns early without sending. Always
	 * returns true; failures of CloseCANBus or StopKwpService are only logged. It uses diagService
	 * without a null check, so InitServcie must have run at least once.
	 */
	@Override
	public boolean ExitService() {
		
		m_bInitSuccess = false;
		//关闭CAN通信连接
		if(0 == diagService.CloseCANBus())
			Log.i(TAG, "CloseCANBus 成功");
		else
			Log.e(TAG, "CloseCANBus 错误");
		
		//停止串口诊断服务
		if(0 == diagService.StopKwpService())
			Log.i(TAG, "StopKwpService 成功");
		else
			Log.e(TAG, "StopKwpService 错误");
		return true;
	}

	/**
	 * Returns one map per identifier item, in table order, with keys "title" and "context", or an
	 * empty list before a successful init. A failed read gives "--" plus the unit as context;
	 * otherwise nDataType decides how the payload bytes become text.
	 */
	@Override
	public List<Map<String, Object>> ReadEcuId() {
		List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
		
		
		
        if (true == m_bInitSuccess)
        {
        	// pData and rxLen are reused for every item. A successful read sets rxLen anew, and a
        	// failed one skips decoding through continue, so a stale length is never used.
        	byte[] pData = new byte[255];
        	VciInterger rxLen = new VciInterger();
        	for (int i = 0; i < nEcuIdListSize; i++)
        	{
        		Map<String, Object> map = new HashMap<String, Object>();
        		int nLid = m_RxEcuIdList[i].nLID;
        		
        		if (false == Diag_ReadEcuID( nLid,  pData, rxLen))
        		{
        			m_RxEcuIdList[i].sContent = "--";
        			map.put("title", m_RxEcuIdList[i].sName);
					map.put("context",  m_RxEcuIdList[i].sContent + m_RxEcuIdList[i].sUnit);
					mlist.add(map);
        			continue;	// 读取不成功显示"--"
        		}
        			
        		// Reset is needed because the loops below append to sContent byte by byte, and the
        		// entry still holds the previous reading.
        		m_RxEcuIdList[i].sContent = "";
        			
        		// Type 1 turns each payload byte into one char, so bytes 0x41 0x42 give "AB".
        		if (1 == m_RxEcuIdList[i].nDataType)
        		{
        			// 结果是字符串
        			for (int j = 0; j < rxLen.getData(); j++)
        				m_RxEcuIdList[i].sContent = m_RxEcuIdList[i].sContent + (char)pData[j];
        		}
        		else
        		{
        			// Every other type prints each byte with %02d, so bytes 0x20 0x15 give "3221".
        			for (int j = 0; j < rxLen.getData(); j++)
        				m_RxEcuIdList[i].sContent = m_RxEcuIdList[i].sContent + String.format("%02d", pData[j]);
        		}
        		map.put("title", m_RxEcuIdList[i].sName);
				map.put("context",  m_RxEcuIdList[i].sContent + m_RxEcuIdList[i].sUnit);
				mlist.add(map);
        		}

        	}
		
		return mlist;
	}

	/**
	 * On success, returns one CDtc per received code in reply order, or an empty list if the ECU
	 * reports none. Before init, or when Diag_ReadDTC fails, it instead returns a single CDtc
	 * carrying error texts, so the list is never empty on failure.
	 */
	@Override
	public List<CDtc> ReadDtc() {
		int i, j;
		
		List<CDtc> list = new ArrayList<CDtc>();
		
		int[] nDTCArr = new int[255];
		VciInterger nDTCCnt = new VciInterger();
		
		if (!m_bInitSuccess)
		{
			CDtc dtc =  new CDtc();
			dtc.sDtcName = "读取错误";
			dtc.sDtcDes = "ECU未初始化";
			list.add(dtc);
			return list;
		}
		
		if( !Diag_ReadDTC( nDTCArr,  nDTCCnt))
    	{
			CDtc dtc =  new CDtc();
			dtc.sDtcName = "读取错误";
			dtc.sDtcDes = "读取DTC服务错误";
			list.add(dtc);
    		return list;	// 读取不成功不处理
    	}
			// nDTCCnt is already capped at the length of nDTCArr (255) by Diag_ReadDTC, so the
			// index stays inside the array.
			for (i = 0; i < nDTCCnt.getData(); i++)
			{
				CDtc dtc =  new CDtc();
				boolean bFind = false;
				// Linear scan; break leaves j at the matching slot, so the first slot whose nDtc
				// equals the code wins.
				for (j = 0; j < nDtcListSize; j++)
				{
					if (nDTCArr[i] == m_TotalDtcList[j].nDtc)
					{
						bFind = true;
						break;
					}
				}
				
				if (bFind)	
				{
					// 查找到了
					dtc.sDtcName = m_TotalDtcList[j].sDtcName;
					// Formats the code as P followed by four uppercase hex digits: 0x0126 gives
					// "P0126" and 0xC031 gives "PC031".
					dtc.sDtcDes = String.format("P%04X", m_TotalDtcList[j].nDtc);
					dtc.sAdviceDes = m_TotalDtcList[j].sAdviceDes;
				}
				else
				{
					// 没查找到
					dtc.sDtcName = "未知故障";
					// An unknown code is still shown by number in the same P format, with "--" as
					// the advice text.
					dtc.sDtcDes = String.format("P%04X", nDTCArr[i]);
					dtc.sAdviceDes = "--";
								
				}
				list.add(dtc);
			}
		
		return list;
	}

	/**
	 * Returns the name of each monitor signal's first sub-signal for indices 0 to 25, in the order
	 * ReadData uses for values. It does not check the init flag, but it reads entries that exist
	 * only after InitServcie has built the tables.
	 */
	@Override
	public List<String> ReadDataTitle() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < nMntSigListSize; i++)
		{
			list.add(m_RxMntSigList[i].SubSigList[0].sName);
		}
		return list;
	}

	/**
	 * Returns one string per monitor signal, aligned with ReadDataTitle: either the decoded value
	 * with its unit or "--" when that read fails. Returns an empty list before a successful init,
	 * and null if CMainControl.isReadData becomes false during the sweep, so callers must handle
	 * null.
	 */
	@Override
	public List<String> ReadData() {
		List<String> mlist = new ArrayList<String>();
		
        if (true == m_bInitSuccess)
        {
        	VciInterger nRxByteLen = new VciInterger();
    		byte[] ucDataArr = new byte[255];
    		for (int i = 0; i < nMntSigListSize; i++)
    		{
    		    // Checked before every request, so clearing the flag stops the sweep between two
    		    // reads. Values already gathered in this call are then discarded with the null
    		    // result.
    		    if(CMainControl.isReadData == false){
    		    	return null;
    		    }
    		    // Each signal costs one request and reply round trip, so a full sweep sends 26
    		    // requests in table order.
    		    int nLid = m_RxMntSigList[i].nLid;
    			if (true == Diag_ReadEcuData( nLid,  ucDataArr, nRxByteLen))
    			{
    				// 读取成功
    				int nRawValue = 0;
    				// Joins the payload bytes high byte first: bytes 0x0F 0xA0 give 0x0FA0 = 4000.
    				// The width comes from the reply length, not from nBitLength.
    				for (int j = 0; j < nRxByteLen.getData(); j++)
    					nRawValue += (ucDataArr[j] & 0xFF) << (nRxByteLen.getData()-j-1)*8;		// 高位在前面
    					 
    				String str;
    				// Only the first sub-signal is decoded, and its nDataType picks the format.
    				// Type 4 is an enum lookup, and type 5 prints hex with at least two digits, so
    				// raw 3 gives "03". Any other type is scaled as a number.
    				if (4 == m_RxMntSigList[i].SubSigList[0].nDataType)
    				{
    					// 枚举这样显示
    					str = m_RxMntSigList[i].SubSigList[0].enumValue.get(nRawValue);
    				   // An enum value with no map entry, such as raw 2 for the clutch signal,
    				   // shows the unknown-state text instead of failing.
    				   if (null == str)
    						 str = "未知状态";
    				
    				}
    				else if (5 == m_RxMntSigList[i].SubSigList[0].nDataType)
    				{
    					// 十六进制显示
    					str = String.format("%02X", nRawValue);
    					
    				}
    				else
    				{
    					// 普通数值
    					double dbValue = nRawValue * m_RxMntSigList[i].SubSigList[0].dbLinearFactor + m_RxMntSigList[i].SubSigList[0].dbLinearOffset;
    					 // Numeric signals use raw times factor plus offset, printed with one
    					 // decimal: engine speed raw 4000 × 0.5 gives "2000.0".
    					 str = String.format("%.1f",dbValue);
    				}
    				
    				// Value and unit are joined by two spaces, as in "2000.0  rpm". Signals with
    				// an empty unit therefore end in two spaces.
    				mlist.add(str + "  " + m_RxMntSigList[i].SubSigList[0].sUnit);
    				
    			}
    			else
    			{
    				// The placeholder keeps this list position aligned with the matching title.
    				mlist.add("--");
    			}
    		}  
        }
        return mlist;
	}

	@Override
	public String ReadEcuCode() {
		// Fixed not-supported text; no request is sent to the ECU.
		return "此ECU不支持";
	}

	@Override
	public String ReadEcuRunningTime() {
		// Fixed not-supported text; no request is sent to the ECU.
		return "此ECU不支持";
	}

	/**
	 * Returns false before a successful init without sending anything; otherwise returns the
	 * result of Diag_ClearDTC.
	 */
	@Override
	public boolean ClearDtc() {
		if (true == m_bInitSuccess )
		{
			return Diag_ClearDTC();
		}
		else
			return false;
	}

	/**
	 * Disconnects the shared VCI device only if InitServcie has created diagService at some point.
	 * It does not close the bus or stop the service; ExitService does that part.
	 */
	@Override
	public void Exit() {
		if(diagService != null){
			VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
		}
		
	}
	
	
	/**
	 * Sends a 3-byte read request for the 16-bit identifier nID. On a valid reply, it copies the
	 * payload after the 3-byte header into pData and writes the payload length to nLen. Returns
	 * false when sending or receiving fails, the first reply byte is unexpected or the length
	 * check fails, and in those cases pData and nLen are left unchanged.
	 */
	private boolean Diag_ReadEcuID(int nID, byte[] pData, VciInterger nLen)
	{
		boolean bResult = false;
		VciInterger rxLen = new VciInterger();
		
		if (!m_bInitSuccess)
			return bResult;
		
		ucTxData[0] = 0x22;
		// Identifier high byte first, then low byte: 0xF190 gives the request 0x22 0xF1 0x90.
		ucTxData[1] = (byte)((0xff00 & nID) >> 8);
		ucTxData[2] = (byte)( 0xff & nID);	
		
		if(diagService.SendCanDiagData((byte) 0x00, (byte) 0x00, ucTxData, 3) == 0)
		{
			//发送成功
			if(diagService.GetCanDiagData((byte) 0x00, (byte) 0x00, ucRxData, rxLen, 2000) == 0)
			{
				// The first reply byte must be 0x62, the request byte plus 0x40. Any other value
				// is rejected before the length check.
				if (ucRxData[0] != (ucTxData[0] +0x40) )
				{
					Log.v("Diag_ReadEcuID", "Unknow response.");
					return bResult;
				}
				
				// Guards the copy below so it reads neither past ucRxData nor past the end of
				// pData.
				if (!isRxLenValid(rxLen.getData(), pData.length))
				{
					Log.v("Diag_ReadEcuID", "Invalid response length.");
					return bResult;
				}
				
				// The payload length leaves out the 3-byte header: a 20-byte reply gives 17 bytes
				// copied from ucRxData[3].
				nLen.setData(rxLen.getData()-3);
				System.arraycopy(ucRxData, 3, pData, 0, nLen.getData());
				bResult = true;
			}else
			{
				Log.v("Diag_ReadEcuID", "GetCanDiagData Error.");
			}
		}else
		{
			Log.v("Diag_ReadEcuID", "SendCanDiagData Error.");
		}
		
		return bResult;
	}
	
	 /**
	  * Sends the same request and checks the reply the same way as Diag_ReadEcuID, and is used for
	  * the monitor signals; it logs under its own tag.
	  */
	 private boolean Diag_ReadEcuData(int nID, byte[] pData, VciInterger nLen)
	    {
	        boolean bResult = false;
	        VciInterger rxLen = new VciInterger();

	        if (!m_bInitSuccess)
	            return bResult;

	        // A monitor LID such as 0x0101 gives the request 0x22 0x01 0x01.
	        ucTxData[0] = 0x22;
	        ucTxData[1] = (byte)((0xff00 & nID) >> 8);
	        ucTxData[2] = (byte)( 0xff & nID);	
		
	 		if(diagService.SendCanDiagData((byte) 0x00, (byte) 0x00, ucTxData, 3) == 0)
			{
				//发送成功
				if(diagService.GetCanDiagData((byte) 0x00, (byte) 0x00, ucRxData, rxLen, 2000) == 0)
				{
					if (ucRxData[0] != (ucTxData[0] +0x40) )
					{
						Log.v("Diag_ReadEcuData", "Unknow response.");
						return bResult;
					}
					
					// ReadData passes a 255-byte array, so payloads of up to 255 bytes, that is
					// replies of up to 258 bytes, are accepted.
					if (!isRxLenValid(rxLen.getData(), pData.length))
					{
						Log.v("Diag_ReadEcuData", "Invalid response length.");
						return bResult;
					}
					
					nLen.setData(rxLen.getData()-3);
					System.arraycopy(ucRxData, 3, pData, 0, nLen.getData());
					bResult = true;
				}else
				{
					Log.v("Diag_ReadEcuData", "GetCanDiagData Error.");
				}
			}else
			{
				Log.v("Diag_ReadEcuData", "SendCanDiagData Error.");
			}
	        return bResult;
	    }
	    
	    
	    // 响应长度需包含3字节头，且数据部分不超过接收缓存和目标缓存
	    private boolean isRxLenValid(int nRxLen, int nDestLen)
	    {
	        // For example, rxLen 20 with a 255-byte target passes. rxLen 2 fails because the
	        // header is incomplete, and rxLen 300 fails because its 297 payload bytes exceed 255.
	        return nRxLen >= 3 && nRxLen <= ucRxData.length && (nRxLen - 3) <= nDestLen;
	    }
	    
	    // 读取故障码列表，结果存入nDTCArr，个数存入nCnt
	    private boolean Diag_ReadDTC(int[] nDTCArr, VciInterger nCnt)
	    {
	        boolean bResult = false;
	        VciInterger rxLen = new VciInterger();

	        if (!m_bInitSuccess)
	            return bResult;

	        // Fixed 3-byte request. The reply must then start with 0x59, the request byte plus
	        // 0x40.
	        ucTxData[0] = 0x19;
	        ucTxData[1] = 0x02;
	        ucTxData[2] = 0x0c;	
		
	 		if(diagService.SendCanDiagData((byte) 0x00, (byte) 0x00, ucTxData, 3) == 0)
			{
				//发送成功
				if(diagService.GetCanDiagData((byte) 0x00, (byte) 0x00, ucRxData, rxLen, 2000) == 0)
				{
					if (ucRxData[0] != (ucTxData[0] +0x40) )
					{
						Log.v("Diag_ReadDTC", "Unknow response.");
						return bResult;
					}
					
					// Only the header size and the reply buffer bound are checked here; the size
					// of the target array is respected by capping the count below.
					if (rxLen.getData() < 3 || rxLen.getData() > ucRxData.length)
					{
						Log.v("Diag_ReadDTC", "Invalid response length.");
						return bResult;
					}
					
					// Counts whole 4-byte records after the header, capped at nDTCArr.length:
					// rxLen 11 gives (11-3)/4 = 2 codes, and a trailing partial record is dropped.
					nCnt.setData(Math.min((rxLen.getData() - 3) / 4, nDTCArr.length));
		            // Record i starts at byte 3+4i, so record 1 uses bytes 7 and 8. Bytes 0x01
		            // 0x26 there give the code 0x0126.
		            for (int i = 0; i < nCnt.getData(); i++)
		            	//每4个字节构成一个DTC，取前两个字节（高位在前）作为故障码
		            	nDTCArr[i] = (ucRxData[i * 4 + 3 + 0] & 0xFF) * 256 + (ucRxData[i * 4 + 3 + 1] & 0xFF);
					bResult = true;
				}else
				{
					Log.v("Diag_ReadDTC", "GetCanDiagData Error.");
				}
			}else
			{
				Log.v("Diag_ReadDTC", "SendCanDiagData Error.");
			}
	        return bResult;
	    }
	
	    
	    /**
	     * Sends 0x14 followed by three 0xFF bytes and returns true only when the first reply byte
	     * is 0x54. The reply length and any other reply bytes are not examined.
	     */
	    private boolean Diag_ClearDTC()
        {
            boolean bResult = false;
            VciInterger rxLen = new VciInterger();

            if (!m_bInitSuccess)
                return bResult;

            ucTxData[0] = 0x14;
            ucTxData[1] = (byte) 0xff;
            ucTxData[2] = (byte) 0xff;
            ucTxData[3] = (byte) 0xff;
            
    		// The send length is 4 here, unlike the 3-byte reads, so ucTxData[3] is part of this
    		// request.
    		if(diagService.SendCanDiagData((byte) 0x00, (byte) 0x00, ucTxData, 4) == 0)
			{
				//发送成功
				if(diagService.GetCanDiagData((byte) 0x00, (byte) 0x00, ucRxData, rxLen, 2000) == 0)
				{
					if (ucRxData[0] == (ucTxData[0] +0x40) )
					{
						bResult = true;
						return bResult;
					}
					
						Log.v("Diag_ClearDTC", "Unknow response.");
					
					
				}else
				{
					Log.v("Diag_ClearDTC", "GetCanDiagData Error.");
				}
			}else
			{
				Log.v("Diag_ClearDTC", "SendCanDiagData Error.");
			}
            return bResult;

        }
    	    
    	 //用于初始化诊断需要的信息
		 void InitSetDiagData()
    	{
    		int i;
    		// Objects are created first because every line below writes fields of these entries.
    		// Calling this method again replaces all entries with fresh objects.
    		for (i = 0; i < nEcuIdListSize; i++)
    		{
    			m_RxEcuIdList[i] = new CDiagEcuIdSignal();
    		}

    		for (i = 0; i < nMntSigListSize; i++)
    		{
    			m_RxMntSigList[i] = new CDiagMntSignal();
    		}

    		for (i = 0; i < nDtcListSize; i++)
    		{
    			m_TotalDtcList[i] = new CDtc();
    			m_RxDtcList[i] = new CDtc();
    		}

    	//######################### ID列表 ########################
    	// ECU BOOT版本
    	m_RxEcuIdList[0].sName = "BOOTLOADER版本";
    	// Diag_ReadEcuID sends nLID as two bytes, so it must fit in 16 bits.
    	m_RxEcuIdList[0].nLID = 0xF180;
    	m_RxEcuIdList[0].sContent = "";
    	m_RxEcuIdList[0].sUnit = "";
    	// Type 1 makes ReadEcuId show the payload bytes as characters.
    	m_RxEcuIdList[0].nDataType = 1;
    	// ReadEcuId uses the whole payload, and these offset and length fields are not read there.
    	m_RxEcuIdList[0].nBitOffset = 0;
    	m_RxEcuIdList[0].nBitLen = 0;

    	// ECU 序列号板本
    	m_RxEcuIdList[1].sName = "ECU序列号";
    	m_RxEcuIdList[1].nLID = 0xF18C;
    	m_RxEcuIdList[1].sContent = "";
    	m_RxEcuIdList[1].sUnit = "";
    	m_RxEcuIdList[1].nDataType = 1;
    	m_RxEcuIdList[1].nBitOffset = 0;
    	m_RxEcuIdList[1].nBitLen = 0;

    	// VIN码
    	m_RxEcuIdList[2].sName = "VIN码";
    	m_RxEcuIdList[2].nLID = 0xF190;
    	m_RxEcuIdList[2].sContent = "";
    	m_RxEcuIdList[2].sUnit = "";
    	m_RxEcuIdList[2].nDataType = 1;
    	m_RxEcuIdList[2].nBitOffset = 0;
    	m_RxEcuIdList[2].nBitLen = 0;

    	// 系统供应商名称
    	m_RxEcuIdList[3].sName = "系统供应商名称";
    	m_RxEcuIdList[3].nLID = 0xF192;
    	m_RxEcuIdList[3].sContent = "";
    	m_RxEcuIdList[3].sUnit = "";
    	m_RxEcuIdList[3].nDataType = 1;
    	m_RxEcuIdList[3].nBitOffset = 0;
    	m_RxEcuIdList[3].nBitLen = 0;


    	// ECU硬件版本
    	m_RxEcuIdList[4].sName = "硬件版本";
    	m_RxEcuIdList[4].nLID = 0xF193;
    	m_RxEcuIdList[4].sContent = "";
    	m_RxEcuIdList[4].sUnit = "";
    	m_RxEcuIdList[4].nDataType = 1;
    	m_RxEcuIdList[4].nBitOffset = 0;
    	m_RxEcuIdList[4].nBitLen = 0;

    	// ECU车间代码
    	m_RxEcuIdList[5].sName = "车间代码";
    	m_RxEcuIdList[5].nLID = 0xF198;
    	m_RxEcuIdList[5].sContent = "";
    	m_RxEcuIdList[5].sUnit = "";
    	// Type 3 takes the decimal branch of ReadEcuId, with two digits per byte.
    	m_RxEcuIdList[5].nDataType = 3;
    	m_RxEcuIdList[5].nBitOffset = 0;
    	m_RxEcuIdList[5].nBitLen = 0;

    	// ECU日期
    	m_RxEcuIdList[6].sName = "编程日期";
    	m_RxEcuIdList[6].nLID = 0xF199;
    	m_RxEcuIdList[6].sContent = "";
    	m_RxEcuIdList[6].sUnit = "";
    	m_RxEcuIdList[6].nDataType = 3;
    	m_RxEcuIdList[6].nBitOffset = 0;
    	m_RxEcuIdList[6].nBitLen = 0;
    	
    	//######################### 监测信号列表 ########################

    	// 发动机转速，rpm=x/2
    	m_RxMntSigList[0].nLid = 0x0101;			// LID号
    	// ReadDataTitle and ReadData read only SubSigList[0], whatever nSubSigCnt holds.
    	m_RxMntSigList[0].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[0].SubSigList[0].sName = "发动机转速";
    	m_RxMntSigList[0].SubSigList[0].sUnit = "rpm";
    	m_RxMntSigList[0].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[0].SubSigList[0].nBitLength = 16;
    	// A raw reply of 4000 gives 2000.0 rpm.
    	m_RxMntSigList[0].SubSigList[0].dbLinearFactor = 0.5;
    	m_RxMntSigList[0].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[0].SubSigList[0].nDataType = 0;		// 0：数值，4：枚举值，5：十六进制显示

    	// 空调压缩机状态，0：关， 1：开
    	m_RxMntSigList[1].nLid = 0x0104		;			// LID号
    	m_RxMntSigList[1].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[1].SubSigList[0].sName = "空调压缩机状态";
    	m_RxMntSigList[1].SubSigList[0].sUnit = "";
    	m_RxMntSigList[1].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[1].SubSigList[0].nBitLength = 8;
    	m_RxMntSigList[1].SubSigList[0].dbLinearFactor = 1.0;
    	m_RxMntSigList[1].SubSigList[0].dbLinearOffset = 0.0;
    	m_RxMntSigList[1].SubSigList[0].nDataType = 4;		// 0：数值，4：枚举值，5：十六进制显示
    	// The map keys must equal the raw reply values. Raw 0 and 1 map to text here, and any
    	// other value shows the unknown-state text.
    	m_RxMntSigList[1].SubSigList[0].enumValue = new HashMap<Integer, String>();
    	m_RxMntSigList[1].SubSigList[0].enumValue.put( 0,  "空调关");
    	m_RxMntSigList[1].SubSigList[0].enumValue.put( 1,  "空调开");

    	// 加速踏板1电压信号，mV
    	m_RxMntSigList[2].nLid = 0x0114;			// LID号
    	m_RxMntSigList[2].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[2].SubSigList[0].sName = "加速踏板1电压信号";
    	m_RxMntSigList[2].SubSigList[0].sUnit = "mV";
    	m_RxMntSigList[2].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[2].SubSigList[0].nBitLength = 16;
    	// A raw reply of 5000 × 0.2 gives 1000.0 mV.
    	m_RxMntSigList[2].SubSigList[0].dbLinearFactor = 0.2;
    	m_RxMntSigList[2].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[2].SubSigList[0].nDataType = 0;		// 0：数值，4：枚举值，5：十六进制显示

    	// 加速踏板2电压信号，mV
    	m_RxMntSigList[3].nLid = 0x0115;			// LID号
    	m_RxMntSigList[3].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[3].SubSigList[0].sName = "加速踏板2电压信号";
    	m_RxMntSigList[3].SubSigList[0].sUnit = "mV";
    	m_RxMntSigList[3].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[3].SubSigList[0].nBitLength = 16;
    	m_RxMntSigList[3].SubSigList[0].dbLinearFactor = 0.2;
    	m_RxMntSigList[3].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[3].SubSigList[0].nDataType = 0;		// 0：数值，4：枚举值，5：十六进制显示

    	// 加速踏板位置%
    	m_RxMntSigList[4].nLid = 0x0116;			// LID号
    	m_RxMntSigList[4].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[4].SubSigList[0].sName = "加速踏板位置";
    	m_RxMntSigList[4].SubSigList[0].sUnit = "%";
    	m_RxMntSigList[4].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[4].SubSigList[0].nBitLength = 16;
    	// A raw reply of 8192 × 0.012207 gives about 99.9997, printed as "100.0".
    	m_RxMntSigList[4].SubSigList[0].dbLinearFactor = 0.012207;   //itemp * 0.012207
    	m_RxMntSigList[4].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[4].SubSigList[0].nDataType = 0;		// 0：数值，4：枚举值，5：十六进制显示

    	// 环境压力(hPa)
    	m_RxMntSigList[5].nLid = 0x0117;			// LID号
    	m_RxMntSigList[5].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[5].SubSigList[0].sName = "环境压力";
    	m_RxMntSigList[5].SubSigList[0].sUnit = "hPa";
    	m_RxMntSigList[5].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[5].SubSigList[0].nBitLength = 16;
    	// Factor 1 and offset 0 show the raw value directly: 1013 gives "1013.0".
    	m_RxMntSigList[5].SubSigList[0].dbLinearFactor = 1;
    	m_RxMntSigList[5].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[5].SubSigList[0].nDataType = 0;		// 0：数值，4：枚举值，5：十六进制显示

    	// 发动机冷却液温度
    	m_RxMntSigList[6].nLid = 0x011C;			// LID号
    	m_RxMntSigList[6].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[6].SubSigList[0].sName = "发动机冷却水温";
    	m_RxMntSigList[6].SubSigList[0].sUnit = "deg C";
    	m_RxMntSigList[6].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[6].SubSigList[0].nBitLength = 16;
    	m_RxMntSigList[6].SubSigList[0].dbLinearFactor = 0.1;
    	// A raw reply of 3000 gives 3000 × 0.1 − 273.14 = 26.86, printed as "26.9".
    	m_RxMntSigList[6].SubSigList[0].dbLinearOffset = -273.14;
    	m_RxMntSigList[6].SubSigList[0].nDataType = 0;		// 0：数值，4：枚举值，5：十六进制显示

    	// 电池电压mV
    	m_RxMntSigList[7].nLid = 0x011D;			// LID号
    	m_RxMntSigList[7].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[7].SubSigList[0].sName = "电池电压";
    	m_RxMntSigList[7].SubSigList[0].sUnit = "mV";
    	m_RxMntSigList[7].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[7].SubSigList[0].nBitLength = 16;
    	// A raw reply of 600 × 20 gives 12000.0 mV.
    	m_RxMntSigList[7].SubSigList[0].dbLinearFactor = 20;
    	m_RxMntSigList[7].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[7].SubSigList[0].nDataType = 0;		// 0：数值，4：枚举值，5：十六进制显示

    	// 车速 km/h
    	m_RxMntSigList[8].nLid = 0x011F;			// LID号
    	m_RxMntSigList[8].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[8].SubSigList[0].sName = "车速";
    	m_RxMntSigList[8].SubSigList[0].sUnit = "km/h";
    	m_RxMntSigList[8].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[8].SubSigList[0].nBitLength = 16;
    	// A raw reply of 6000 × 0.01 gives 60.0 km/h.
    	m_RxMntSigList[8].SubSigList[0].dbLinearFactor = 0.01;
    	m_RxMntSigList[8].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[8].SubSigList[0].nDataType = 0;		// 0：数值，4：枚举值，5：十六进制显示

    	// 主刹车状态信号
    	m_RxMntSigList[9].nLid = 0x0168;			// LID号
    	m_RxMntSigList[9].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[9].SubSigList[0].sName = "主刹车状态信号";
    	m_RxMntSigList[9].SubSigList[0].sUnit = "";
    	m_RxMntSigList[9].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[9].SubSigList[0].nBitLength = 8;
    	m_RxMntSigList[9].SubSigList[0].dbLinearFactor = 1;
    	m_RxMntSigList[9].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[9].SubSigList[0].nDataType = 4;		// 0：数值，4：枚举值，5：十六进制显示
    	m_RxMntSigList[9].SubSigList[0].enumValue = new HashMap<Integer, String>();
    	m_RxMntSigList[9].SubSigList[0].enumValue.put( 0,  "信号值关");
    	m_RxMntSigList[9].SubSigList[0].enumValue.put( 1,  "信号值开");

    	// 增压中冷器下游压力，hPa
    	m_RxMntSigList[10].nLid = 0x0102;			// LID号
    	m_RxMntSigList[10].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[10].SubSigList[0].sName = "增压中冷器下游压力";
    	m_RxMntSigList[10].SubSigList[0].sUnit = "hPa";
    	m_RxMntSigList[10].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[10].SubSigList[0].nBitLength = 16;
    	m_RxMntSigList[10].SubSigList[0].dbLinearFactor = 1;
    	m_RxMntSigList[10].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[10].SubSigList[0].nDataType = 0;		// 0：数值，4：枚举值，5：十六进制显示

    	// 增压压力hPa
    	m_RxMntSigList[11].nLid = 0x0185;			// LID号
    	m_RxMntSigList[11].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[11].SubSigList[0].sName = "增压压力";
    	m_RxMntSigList[11].SubSigList[0].sUnit = "hPa";
    	m_RxMntSigList[11].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[11].SubSigList[0].nBitLength = 16;
    	m_RxMntSigList[11].SubSigList[0].dbLinearFactor = 1;
    	m_RxMntSigList[11].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[11].SubSigList[0].nDataType = 0;		// 0：数值，4：枚举值，5：十六进制显示

    	// 离合器状态信号
    	m_RxMntSigList[12].nLid = 0x018B;			// LID号
    	m_RxMntSigList[12].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[12].SubSigList[0].sName = "离合器状态信号";
    	m_RxMntSigList[12].SubSigList[0].sUnit = "";
    	m_RxMntSigList[12].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[12].SubSigList[0].nBitLength = 8;
    	m_RxMntSigList[12].SubSigList[0].dbLinearFactor = 1;
    	m_RxMntSigList[12].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[12].SubSigList[0].nDataType = 4;		// 0：数值，4：枚举值，5：十六进制显示
    	m_RxMntSigList[12].SubSigList[0].enumValue = new HashMap<Integer, String>();
    	m_RxMntSigList[12].SubSigList[0].enumValue.put( 0,  "离合器松开");
    	m_RxMntSigList[12].SubSigList[0].enumValue.put( 1,  "离合器被踩下");

    	// 巡航使能开关状态
    	m_RxMntSigList[13].nLid = 0x019D;			// LID号
    	m_RxMntSigList[13].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[13].SubSigList[0].sName = "巡航使能开关状态";
    	m_RxMntSigList[13].SubSigList[0].sUnit = "";
    	m_RxMntSigList[13].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[13].SubSigList[0].nBitLength = 8;
    	m_RxMntSigList[13].SubSigList[0].dbLinearFactor = 1;
    	m_RxMntSigList[13].SubSigList[0].dbLinearOffset = 0;
    	// Type 0 with factor 1 shows a state as a number, so raw 1 prints "1.0" rather than a
    	// text.
    	m_RxMntSigList[13].SubSigList[0].nDataType = 0;		// 0：数值，4：枚举值，5：十六进制显示

    	// 点火开关状态信号
    	m_RxMntSigList[14].nLid = 0x01B2;			// LID号
    	m_RxMntSigList[14].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[14].SubSigList[0].sName = "点火开关状态信号";
    	m_RxMntSigList[14].SubSigList[0].sUnit = "";
    	m_RxMntSigList[14].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[14].SubSigList[0].nBitLength = 8;
    	m_RxMntSigList[14].SubSigList[0].dbLinearFactor = 1;
    	m_RxMntSigList[14].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[14].SubSigList[0].nDataType = 4;		// 0：数值，4：枚举值，5：十六进制显示
    	m_RxMntSigList[14].SubSigList[0].enumValue = new HashMap<Integer, String>();
    	m_RxMntSigList[14].SubSigList[0].enumValue.put( 0,  "开关未闭合");
    	m_RxMntSigList[14].SubSigList[0].enumValue.put( 1,  "开关闭合");

    	// 进气温度
    	m_RxMntSigList[15].nLid = 0x01B6;			// LID号
    	m_RxMntSigList[15].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[15].SubSigList[0].sName = "进气温度";
    	m_RxMntSigList[15].SubSigList[0].sUnit = "deg C";
    	m_RxMntSigList[15].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[15].SubSigList[0].nBitLength = 16;
    	m_RxMntSigList[15].SubSigList[0].dbLinearFactor = 0.1;
    	m_RxMntSigList[15].SubSigList[0].dbLinearOffset = -273.14;
    	m_RxMntSigList[15].SubSigList[0].nDataType = 0;		// 0：数值，4：枚举值，5：十六进制显示

    	// 1#缸喷射状态信号
    	m_RxMntSigList[16].nLid = 0x01D5;			// LID号
    	m_RxMntSigList[16].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[16].SubSigList[0].sName = "1缸喷射状态";
    	m_RxMntSigList[16].SubSigList[0].sUnit = "";
    	m_RxMntSigList[16].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[16].SubSigList[0].nBitLength = 8;
    	m_RxMntSigList[16].SubSigList[0].dbLinearFactor = 1;
    	m_RxMntSigList[16].SubSigList[0].dbLinearOffset = 0;
    	// Type 5 prints the raw byte in hex, so raw 3 shows "03".
    	m_RxMntSigList[16].SubSigList[0].nDataType = 5;		// 0：数值，4：枚举值，5：十六进制显示
	

    	// 2#缸喷射状态信号
    	m_RxMntSigList[17].nLid = 0x01D6;			// LID号
    	m_RxMntSigList[17].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[17].SubSigList[0].sName = "2缸喷射状态";
    	m_RxMntSigList[17].SubSigList[0].sUnit = "";
    	m_RxMntSigList[17].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[17].SubSigList[0].nBitLength = 8;
    	m_RxMntSigList[17].SubSigList[0].dbLinearFactor = 1;
    	m_RxMntSigList[17].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[17].SubSigList[0].nDataType = 5;		// 0：数值，4：枚举值，5：十六进制显示
	
	
    	// 3#缸喷射状态信号
    	m_RxMntSigList[18].nLid = 0x01D7;			// LID号
    	m_RxMntSigList[18].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[18].SubSigList[0].sName = "3缸喷射状态";
    	m_RxMntSigList[18].SubSigList[0].sUnit = "";
    	m_RxMntSigList[18].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[18].SubSigList[0].nBitLength = 8;
    	m_RxMntSigList[18].SubSigList[0].dbLinearFactor = 1;
    	m_RxMntSigList[18].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[18].SubSigList[0].nDataType = 5;		// 0：数值，4：枚举值，5：十六进制显示
	
	
    	// 4#缸喷射状态信号
    	m_RxMntSigList[19].nLid = 0x01D8;			// LID号
    	m_RxMntSigList[19].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[19].SubSigList[0].sName = "4缸喷射状态";
    	m_RxMntSigList[19].SubSigList[0].sUnit = "";
    	m_RxMntSigList[19].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[19].SubSigList[0].nBitLength = 8;
    	m_RxMntSigList[19].SubSigList[0].dbLinearFactor = 1;
    	m_RxMntSigList[19].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[19].SubSigList[0].nDataType = 5;		// 0：数值，4：枚举值，5：十六进制显示
	

    	// T15状态
    	m_RxMntSigList[20].nLid = 0x01FE;			// LID号
    	m_RxMntSigList[20].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[20].SubSigList[0].sName = "T15状态";
    	m_RxMntSigList[20].SubSigList[0].sUnit = "";
    	m_RxMntSigList[20].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[20].SubSigList[0].nBitLength = 8;
    	m_RxMntSigList[20].SubSigList[0].dbLinearFactor = 1;
    	m_RxMntSigList[20].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[20].SubSigList[0].nDataType = 0;		// 0：数值，4：枚举值，5：十六进制显示
	

    	// 巡航控制－状态
    	m_RxMntSigList[21].nLid = 0x0211;			// LID号
    	m_RxMntSigList[21].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[21].SubSigList[0].sName = "巡航控制-状态";
    	m_RxMntSigList[21].SubSigList[0].sUnit = "";
    	m_RxMntSigList[21].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[21].SubSigList[0].nBitLength = 8;
    	m_RxMntSigList[21].SubSigList[0].dbLinearFactor = 1;
    	m_RxMntSigList[21].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[21].SubSigList[0].nDataType = 0;		// 0：数值，4：枚举值，5：十六进制显示
	

    	// 巡航控制＋状态
    	m_RxMntSigList[22].nLid = 0x0213;			// LID号
    	m_RxMntSigList[22].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[22].SubSigList[0].sName = "巡航控制+状态";
    	m_RxMntSigList[22].SubSigList[0].sUnit = "";
    	m_RxMntSigList[22].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[22].SubSigList[0].nBitLength = 8;
    	m_RxMntSigList[22].SubSigList[0].dbLinearFactor = 1;
    	m_RxMntSigList[22].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[22].SubSigList[0].nDataType = 0;		// 0：数值，4：枚举值，5：十六进制显示
	

    	// ETC位置
    	m_RxMntSigList[23].nLid = 0x023D;			// LID号
    	m_RxMntSigList[23].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[23].SubSigList[0].sName = "ETC位置";
    	m_RxMntSigList[23].SubSigList[0].sUnit = "";
    	m_RxMntSigList[23].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[23].SubSigList[0].nBitLength = 16;
    	// Uses the same factor as the pedal position but has no unit, so the printed value is
    	// followed only by the two spaces.
    	m_RxMntSigList[23].SubSigList[0].dbLinearFactor = 0.012207;
    	m_RxMntSigList[23].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[23].SubSigList[0].nDataType = 0;		// 0：数值，4：枚举值，5：十六进制显示
	
    	// 滤波后的油量计量单元实际电流值
    	m_RxMntSigList[24].nLid = 0x013C;			// LID号
    	m_RxMntSigList[24].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[24].SubSigList[0].sName = "滤波后的油量计量单元实际电流值";
    	m_RxMntSigList[24].SubSigList[0].sUnit = "mA";
    	m_RxMntSigList[24].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[24].SubSigList[0].nBitLength = 16;
    	m_RxMntSigList[24].SubSigList[0].dbLinearFactor = 1;
    	m_RxMntSigList[24].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[24].SubSigList[0].nDataType = 0;		// 0：数值，4：枚举值，5：十六进制显示

    	// 轨压
    	m_RxMntSigList[25].nLid = 0x0166;			// LID号
    	m_RxMntSigList[25].nSubSigCnt = 1;		// 该LID下面有几个信号子定义
    	m_RxMntSigList[25].SubSigList[0].sName = "轨压";
    	m_RxMntSigList[25].SubSigList[0].sUnit = "hPa";
    	m_RxMntSigList[25].SubSigList[0].nBitOffset = 0;		
    	m_RxMntSigList[25].SubSigList[0].nBitLength = 16;
    	// A raw reply of 500 × 100 gives 50000.0 hPa.
    	m_RxMntSigList[25].SubSigList[0].dbLinearFactor = 100;
    	m_RxMntSigList[25].SubSigList[0].dbLinearOffset = 0;
    	m_RxMntSigList[25].SubSigList[0].nDataType = 0;		// 0：数值，4：枚举值，5：十六进制显示
	
    	//######################### 故障码列表 ########################
    	for (i = 0; i < nDtcListSize; i++)
    	{
    		// Codes are reset to 0 before the assignments below. A slot left unassigned would keep
    		// 0 and would match a received code 0.
    		m_TotalDtcList[i].nDtc = 0;
    		m_RxDtcList[i].nDtc = 0;
    	}

    	// nDtc is compared directly with the 16-bit value Diag_ReadDTC builds from the first two
    	// bytes of each record.
    	m_TotalDtcList[0].nDtc = 0x1001;
    	m_TotalDtcList[0].sDtcName = "ECU外部供电1过高";
    	// ReadDtc copies sDtcName and sAdviceDes into its result but replaces sDtcDes with the
    	// formatted code, so this field is not displayed.
    	m_TotalDtcList[0].sDtcDes = "ECU外部供电1过高";
    	m_TotalDtcList[0].sAdviceDes = "ECU外部供电1过高";

    	m_TotalDtcList[1].nDtc = 0x1002;
    	m_TotalDtcList[1].sDtcName = "ECU外部供电1过低";
    	m_TotalDtcList[1].sDtcDes = "ECU外部供电1过低";
    	m_TotalDtcList[1].sAdviceDes = "ECU外部供电1过低";

    	m_TotalDtcList[2].nDtc = 0x1003;
    	m_TotalDtcList[2].sDtcName = "ECU外部供电2过高";
    	m_TotalDtcList[2].sDtcDes = "ECU外部供电2过高";
    	m_TotalDtcList[2].sAdviceDes = "ECU外部供电2过高";


    	m_TotalDtcList[3].nDtc = 0x1004;
    	m_TotalDtcList[3].sDtcName = "ECU外部供电2过低";
    	m_TotalDtcList[3].sDtcDes = "ECU外部供电2过低";
    	m_TotalDtcList[3].sAdviceDes = "ECU外部供电2过低";


    	m_TotalDtcList[4].nDtc = 0x1005;
    	m_TotalDtcList[4].sDtcName = "ECU外部供电3过高";
    	m_TotalDtcList[4].sDtcDes = "ECU外部供电3过高";
    	m_TotalDtcList[4].sAdviceDes = "ECU外部供电3过高";


    	m_TotalDtcList[5].nDtc = 0x1006;
    	m_TotalDtcList[5].sDtcName = "ECU外部供电3过低";
    	m_TotalDtcList[5].sDtcDes = "ECU外部供电3过低";
    	m_TotalDtcList[5].sAdviceDes = "ECU外部供电3过低";


    	m_TotalDtcList[6].nDtc = 0x1007;
    	m_TotalDtcList[6].sDtcName = "ECU外部供电4过高";
    	m_TotalDtcList[6].sDtcDes = "ECU外部供电4过高";
    	m_TotalDtcList[6].sAdviceDes = "ECU外部供电4过高";


    	m_TotalDtcList[7].nDtc = 0x1008;
    	m_TotalDtcList[7].sDtcName = "ECU外部供电4过低";
    	m_TotalDtcList[7].sDtcDes = "ECU外部供电4过低";
    	m_TotalDtcList[7].sAdviceDes = "ECU外部供电4过低";


    	m_TotalDtcList[8].nDtc = 0x0126;
    	m_TotalDtcList[8].sDtcName = "油门踏板信号值过高";
    	m_TotalDtcList[8].sDtcDes = "油门踏板信号值过高";
    	m_TotalDtcList[8].sAdviceDes = "油门踏板信号值过高";


    	m_TotalDtcList[9].nDtc = 0x0128;
    	m_TotalDtcList[9].sDtcName = "油门踏板信号值过低";
    	m_TotalDtcList[9].sDtcDes = "油门踏板信号值过低";
    	m_TotalDtcList[9].sAdviceDes = "油门踏板信号值过低";


    	m_TotalDtcList[10].nDtc = 0x013D;
    	m_TotalDtcList[10].sDtcName = "油门踏板信号值不可信";
    	m_TotalDtcList[10].sDtcDes = "油门踏板信号值不可信";
    	m_TotalDtcList[10].sAdviceDes = "油门踏板信号值不可信";


    	m_TotalDtcList[11].nDtc = 0x0104;
    	m_TotalDtcList[11].sDtcName = "大气压力信号值过高";
    	m_TotalDtcList[11].sDtcDes = "大气压力信号值过高";
    	m_TotalDtcList[11].sAdviceDes = "大气压力信号值过高";


    	m_TotalDtcList[12].nDtc = 0x0105;
    	m_TotalDtcList[12].sDtcName = "大气压力信号值过低";
    	m_TotalDtcList[12].sDtcDes = "大气压力信号值过低";
    	m_TotalDtcList[12].sAdviceDes = "大气压力信号值过低";


    	m_TotalDtcList[13].nDtc = 0x0106;
    	m_TotalDtcList[13].sDtcName = "大气压力高过水平1";
    	m_TotalDtcList[13].sDtcDes = "大气压力高过水平1";
    	m_TotalDtcList[13].sAdviceDes = "大气压力高过水平1";


    	m_TotalDtcList[14].nDtc = 0x0107;
    	m_TotalDtcList[14].sDtcName = "大气压力高过水平2";
    	m_TotalDtcList[14].sDtcDes = "大气压力高过水平2";
    	m_TotalDtcList[14].sAdviceDes = "大气压力高过水平2";


    	m_TotalDtcList[15].nDtc = 0x0108;
    	m_TotalDtcList[15].sDtcName = "油中含水指示灯驱动异常";
    	m_TotalDtcList[15].sDtcDes = "油中含水指示灯驱动异常";
    	m_TotalDtcList[15].sAdviceDes = "油中含水指示灯驱动异常";


    	m_TotalDtcList[16].nDtc = 0x010A;
    	m_TotalDtcList[16].sDtcName = "增压压力信号值过高";
    	m_TotalDtcList[16].sDtcDes = "增压压力信号值过高";
    	m_TotalDtcList[16].sAdviceDes = "增压压力信号值过高";


    	m_TotalDtcList[17].nDtc = 0x010B;
    	m_TotalDtcList[17].sDtcName = "增压压力信号值过低";
    	m_TotalDtcList[17].sDtcDes = "增压压力信号值过低";
    	m_TotalDtcList[17].sAdviceDes = "增压压力信号值过低";


    	m_TotalDtcList[18].nDtc = 0x010C;
    	m_TotalDtcList[18].sDtcName = "增压压力值高过水平1";
    	m_TotalDtcList[18].sDtcDes = "增压压力值高过水平1";
    	m_TotalDtcList[18].sAdviceDes = "增压压力值高过水平1";


    	m_TotalDtcList[19].nDtc = 0x010D;
    	m_TotalDtcList[19].sDtcName = "增压压力值高过水平2";
    	m_TotalDtcList[19].sDtcDes = "增压压力值高过水平2";
    	m_TotalDtcList[19].sAdviceDes = "增压压力值高过水平2";


    	m_TotalDtcList[20].nDtc = 0x010E;
    	m_TotalDtcList[20].sDtcName = "BOOST电压值过低";
    	m_TotalDtcList[20].sDtcDes = "BOOST电压值过低";
    	m_TotalDtcList[20].sAdviceDes = "BOOST电压值过低";


    	m_TotalDtcList[21].nDtc = 0x0036;
    	m_TotalDtcList[21].sDtcName = "冷却液温度信号值过高";
    	m_TotalDtcList[21].sDtcDes = "冷却液温度信号值过高";
    	m_TotalDtcList[21].sAdviceDes = "冷却液温度信号值过高";


    	m_TotalDtcList[22].nDtc = 0x0037;
    	m_TotalDtcList[22].sDtcName = "冷却液温度信号值过低";
    	m_TotalDtcList[22].sDtcDes = "冷却液温度信号值过低";
    	m_TotalDtcList[22].sAdviceDes = "冷却液温度信号值过低";


    	m_TotalDtcList[23].nDtc = 0x0038;
    	m_TotalDtcList[23].sDtcName = "冷却液温度高过水平1";
    	m_TotalDtcList[23].sDtcDes = "冷却液温度高过水平1";
    	m_TotalDtcList[23].sAdviceDes = "冷却液温度高过水平1";


    	m_TotalDtcList[24].nDtc = 0x0039;
    	m_TotalDtcList[24].sDtcName = "冷却液温度高过水平2";
    	m_TotalDtcList[24].sDtcDes = "冷却液温度高过水平2";
    	m_TotalDtcList[24].sAdviceDes = "冷却液温度高过水平2";


    	m_TotalDtcList[25].nDtc = 0x0109;
    	m_TotalDtcList[25].sDtcName = "空调继电器驱动异常";
    	m_TotalDtcList[25].sDtcDes = "空调继电器驱动异常";
    	m_TotalDtcList[25].sAdviceDes = "空调继电器驱动异常";


    	m_TotalDtcList[26].nDtc = 0x0143;
    	m_TotalDtcList[26].sDtcName = "进气温度信号值过高";
    	m_TotalDtcList[26].sDtcDes = "进气温度信号值过高";
    	m_TotalDtcList[26].sAdviceDes = "进气温度信号值过高";
	

    	m_TotalDtcList[27].nDtc = 0x0144;
    	m_TotalDtcList[27].sDtcName = "进气温度信号值过低";
    	m_TotalDtcList[27].sDtcDes = "进气温度信号值过低";
    	m_TotalDtcList[27].sAdviceDes = "进气温度信号值过低";
	

    	m_TotalDtcList[28].nDtc = 0x0145;
    	m_TotalDtcList[28].sDtcName = "进气温度高过水平1";
    	m_TotalDtcList[28].sDtcDes = "进气温度高过水平1";
    	m_TotalDtcList[28].sAdviceDes = "进气温度高过水平1";
	

    	m_TotalDtcList[29].nDtc = 0x0146;
    	m_TotalDtcList[29].sDtcName = "进气温度高过水平2";
    	m_TotalDtcList[29].sDtcDes = "进气温度高过水平2";
    	m_TotalDtcList[29].sAdviceDes = "进气温度高过水平2";
	

    	m_TotalDtcList[30].nDtc = 0x0147;
    	m_TotalDtcList[30].sDtcName = "MIL指示灯驱动异常";
    	m_TotalDtcList[30].sDtcDes = "MIL指示灯驱动异常";
    	m_TotalDtcList[30].sAdviceDes = "MIL指示灯驱动异常";
	

    	m_TotalDtcList[31].nDtc = 0x00FD;
    	m_TotalDtcList[31].sDtcName = "润滑油压力信号值过高";
    	m_TotalDtcList[31].sDtcDes = "润滑油压力信号值过高";
    	m_TotalDtcList[31].sAdviceDes = "润滑油压力信号值过高";
	

    	m_TotalDtcList[32].nDtc = 0x00FE;
    	m_TotalDtcList[32].sDtcName = "润滑油压力信号值过低";
    	m_TotalDtcList[32].sDtcDes = "润滑油压力信号值过低";
    	m_TotalDtcList[32].sAdviceDes = "润滑油压力信号值过低";
	
	
    	m_TotalDtcList[33].nDtc = 0x0101;
    	m_TotalDtcList[33].sDtcName = "润滑油压力低过水平1";
    	m_TotalDtcList[33].sDtcDes = "润滑油压力低过水平1";
    	m_TotalDtcList[33].sAdviceDes = "润滑油压力低过水平1";
	

    	m_TotalDtcList[34].nDtc = 0x0102;
    	m_TotalDtcList[34].sDtcName = "润滑油压力低过水平2";
    	m_TotalDtcList[34].sDtcDes = "润滑油压力低过水平2";
    	m_TotalDtcList[34].sAdviceDes = "润滑油压力低过水平2";
	

    	m_TotalDtcList[35].nDtc = 0x00B3;
    	m_TotalDtcList[35].sDtcName = "喷油器1故障";
    	m_TotalDtcList[35].sDtcDes = "喷油器1故障";
    	m_TotalDtcList[35].sAdviceDes = "喷油器1故障";
	

    	m_TotalDtcList[36].nDtc = 0x00B4;
    	m_TotalDtcList[36].sDtcName = "喷油器2故障";
    	m_TotalDtcList[36].sDtcDes = "喷油器2故障";
    	m_TotalDtcList[36].sAdviceDes = "喷油器2故障";
	

    	m_TotalDtcList[37].nDtc = 0x00B5;
    	m_TotalDtcList[37].sDtcName = "喷油器3故障";
    	m_TotalDtcList[37].sDtcDes = "喷油器3故障";
    	m_TotalDtcList[37].sAdviceDes = "喷油器3故障";
	

    	m_TotalDtcList[38].nDtc = 0x00B6;
    	m_TotalDtcList[38].sDtcName = "喷油器4故障";
    	m_TotalDtcList[38].sDtcDes = "喷油器4故障";
    	m_TotalDtcList[38].sAdviceDes = "喷油器4故障";
	

    	m_TotalDtcList[39].nDtc = 0x00B7;
    	m_TotalDtcList[39].sDtcName = "喷油器5故障";
    	m_TotalDtcList[39].sDtcDes = "喷油器5故障";
    	m_TotalDtcList[39].sAdviceDes = "喷油器5故障";
	

    	m_TotalDtcList[40].nDtc = 0x00B8;
    	m_TotalDtcList[40].sDtcName = "喷油器6故障";
    	m_TotalDtcList[40].sDtcDes = "喷油器6故障";
    	m_TotalDtcList[40].sAdviceDes = "喷油器6故障";
	

    	m_TotalDtcList[41].nDtc = 0x0123;
    	m_TotalDtcList[41].sDtcName = "轨压信号异常高";
    	m_TotalDtcList[41].sDtcDes = "轨压信号异常高";
    	m_TotalDtcList[41].sAdviceDes = "轨压信号异常高";
	

    	m_TotalDtcList[42].nDtc = 0x0124;
    	m_TotalDtcList[42].sDtcName = "轨压信号异常低";
    	m_TotalDtcList[42].sDtcDes = "轨压信号异常低";
    	m_TotalDtcList[42].sAdviceDes = "轨压信号异常低";
	

    	m_TotalDtcList[43].nDtc = 0x0125;
    	m_TotalDtcList[43].sDtcName = "轨压传感器供电电源异常";
    	m_TotalDtcList[43].sDtcDes = "轨压传感器供电电源异常";
    	m_TotalDtcList[43].sAdviceDes = "轨压传感器供电电源异常";
	

    	m_TotalDtcList[44].nDtc = 0x0118;
    	m_TotalDtcList[44].sDtcName = "轨压值偏高";
    	m_TotalDtcList[44].sDtcDes = "轨压值偏高";
    	m_TotalDtcList[44].sAdviceDes = "轨压值偏高";
	

    	m_TotalDtcList[45].nDtc = 0x0120;
    	m_TotalDtcList[45].sDtcName = "轨压值偏低";
    	m_TotalDtcList[45].sDtcDes = "轨压值偏低";
    	m_TotalDtcList[45].sAdviceDes = "轨压值偏低";
	

    	m_TotalDtcList[46].nDtc = 0x0119;
    	m_TotalDtcList[46].sDtcName = "轨压值非常高";
    	m_TotalDtcList[46].sDtcDes = "轨压值非常高";
    	m_TotalDtcList[46].sAdviceDes = "轨压值非常高";
	

    	m_TotalDtcList[47].nDtc = 0x00A1;
    	m_TotalDtcList[47].sDtcName = "预热指示灯驱动异常";
    	m_TotalDtcList[47].sDtcDes = "预热指示灯驱动异常";
    	m_TotalDtcList[47].sAdviceDes = "预热指示灯驱动异常";
	

    	m_TotalDtcList[48].nDtc = 0x0131;
    	m_TotalDtcList[48].sDtcName = "计量单元电流值高";
    	m_TotalDtcList[48].sDtcDes = "计量单元电流值高";
    	m_TotalDtcList[48].sAdviceDes = "计量单元电流值高";


    	m_TotalDtcList[49].nDtc = 0x0132;
    	m_TotalDtcList[49].sDtcName = "计量单元电流值低";
    	m_TotalDtcList[49].sDtcDes = "计量单元电流值低";
    	m_TotalDtcList[49].sAdviceDes = "计量单元电流值低";


    	m_TotalDtcList[50].nDtc = 0x0133;
    	m_TotalDtcList[50].sDtcName = "计量单元电阻值不正常";
    	m_TotalDtcList[50].sDtcDes = "计量单元电阻值不正常";
    	m_TotalDtcList[50].sAdviceDes = "计量单元电阻值不正常";


    	m_TotalDtcList[51].nDtc = 0x0150;
    	m_TotalDtcList[51].sDtcName = "进气预热继电器控制异常";
    	m_TotalDtcList[51].sDtcDes = "进气预热继电器控制异常";
    	m_TotalDtcList[51].sAdviceDes = "进气预热继电器控制异常";


    	m_TotalDtcList[52].nDtc = 0x007F;
    	m_TotalDtcList[52].sDtcName = "曲轴转速信号异常";
    	m_TotalDtcList[52].sDtcDes = "曲轴转速信号异常";
    	m_TotalDtcList[52].sAdviceDes = "曲轴转速信号异常";
	

    	m_TotalDtcList[53].nDtc = 0x007C;
    	m_TotalDtcList[53].sDtcName = "凸轮轴转速信号异常";
    	m_TotalDtcList[53].sDtcDes = "凸轮轴转速信号异常";
    	m_TotalDtcList[53].sAdviceDes = "凸轮轴转速信号异常";
	

    	// Diag_ReadDTC builds non-negative ints, so codes above 0x7FFF still compare equal. This
    	// one is shown as "PC031".
    	m_TotalDtcList[54].nDtc = 0xC031;
    	m_TotalDtcList[54].sDtcName = "CAN A 通道总线故障";
    	m_TotalDtcList[54].sDtcDes = "CAN A 通道总线故障";
    	m_TotalDtcList[54].sAdviceDes = "CAN A 通道总线故障";


    	m_TotalDtcList[55].nDtc = 0xC033;
    	m_TotalDtcList[55].sDtcName = "CAN C 通道总线故障";
    	m_TotalDtcList[55].sDtcDes = "CAN C 通道总线故障";
    	m_TotalDtcList[55].sAdviceDes = "CAN C 通道总线故障";


    	m_TotalDtcList[56].nDtc = 0x0078;
    	m_TotalDtcList[56].sDtcName = "发动机转速输出接口故障";
    	m_TotalDtcList[56].sDtcDes = "发动机转速输出接口故障";
    	m_TotalDtcList[56].sAdviceDes = "发动机转速输出接口故障";

    	m_TotalDtcList[57].nDtc = 0x014E;
    	m_TotalDtcList[57].sDtcName = "水温输出接口故障";
    	m_TotalDtcList[57].sDtcDes = "水温输出接口故障";
    	m_TotalDtcList[57].sAdviceDes = "水温输出接口故障";

    	m_TotalDtcList[58].nDtc = 0x014F;
    	m_TotalDtcList[58].sDtcName = "主继电器驱动故障";
    	m_TotalDtcList[58].sDtcDes = "主继电器驱动故障";
    	m_TotalDtcList[58].sAdviceDes = "主继电器驱动故障";


    	m_TotalDtcList[59].nDtc = 0x0150;
    	m_TotalDtcList[59].sDtcName = "EEPROM故障";
    	m_TotalDtcList[59].sDtcDes = "EEPROM故障";
    	m_TotalDtcList[59].sAdviceDes = "EEPROM故障";


    	m_TotalDtcList[60].nDtc = 0x0151;
    	m_TotalDtcList[60].sDtcName = "油中含水故障";
    	m_TotalDtcList[60].sDtcDes = "油中含水故障";
    	m_TotalDtcList[60].sAdviceDes = "油中含水故障";

    	}
	    
    	
	/**
	 * Null until InitServcie runs. Exit uses this null check to decide whether to disconnect,
	 * while ExitService and the Diag_ methods use the field without a check.
	 */
	VciDiagProtocolService diagService = null;

}
