/*
 * Reads identification data, live values and fault codes from one engine ECU through the VCI
 * connection and turns the raw reply bytes into display text. InitServcie first builds three
 * lookup tables (23 identification items, 10 live-data entries, 92 fault codes), then stops,
 * configures and restarts the diagnostic service and opens the CAN bus. Only when all of that
 * succeeds does it set the flag that each private Diag_ helper checks, so reads made before that
 * return their failure values. Each helper writes one request into the shared ucTxData buffer,
 * waits for the reply in ucRxData and checks that its first byte is the request code plus 0x40.
 * The public read methods map those bytes through the tables to names, scaled values and advice,
 * and ExitService and Exit release the bus and the VCI link.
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
 * The init flag, the two transfer buffers and the tables belong to each instance. All Diag_
 * helpers share the same buffers, so requests on one instance must not run at the same time, or
 * one reply would overwrite another's bytes.
 */
public class EcuYKUnit implements Ecu
{
	/**
	 * Used only by InitServcie and ExitService; the Diag_ helpers log under their own method names
	 * instead.
	 */
	public static final String TAG = "DiagService";
	/**
	 * Matches the 23 entries InitSetDiagData fills (indices 0 to 22); ReadEcuId sends one request
	 * for each index below this bound.
	 */
	public static final int nEcuIdListSize = 23;
	/**
	 * Ten live-data entries, and both ReadDataTitle and ReadData walk all of them. Entry 0 alone
	 * carries many sub-signals; every other entry has one.
	 */
	public static final int nMntSigListSize  = 10;
	/**
	 * Sizes both DTC arrays and bounds the lookup loop in ReadDtc; InitSetDiagData fills indices 0
	 * to 91.
	 */
	public static final int nDtcListSize = 92;
	/**
	 * Set only after InitServcie completes every setup step, and cleared by ExitService. While it
	 * is false, each Diag_ helper returns false without sending, which is how the public reads
	 * notice that the link is unusable.
	 */
	private boolean m_bInitSuccess = false;
	
	/**
	 * Request buffer shared by all Diag_ helpers. Each helper writes its service byte at index 0
	 * and any parameters after it, and passes an explicit length, so only that many leading bytes
	 * belong to the request.
	 */
	public byte[] ucTxData = new byte[1024];
	/**
	 * Reply buffer filled by GetCanDiagData. Byte 0 is the response code, and the helpers check
	 * rxLen against this 1024-byte length before copying anything out of it.
	 */
	public byte[] ucRxData = new byte[1024];
	/**
	 * Identification table. Each entry holds a display name, the local ID sent in the read
	 * request, a data type that decides how the bytes become text, and the last decoded text in
	 * sContent.
	 */
	public CDiagEcuIdSignal[] m_RxEcuIdList = new CDiagEcuIdSignal[nEcuIdListSize];
	/**
	 * Live-data table. Each entry holds the local ID for one read request and a list of
	 * sub-signals, each with a name, a unit and either linear scaling or an enum map.
	 */
	public CDiagMntSignal[] m_RxMntSigList = new CDiagMntSignal[nMntSigListSize];
	/**
	 * Reference list of known fault codes with names and advice; ReadDtc searches it linearly for
	 * every code the ECU reports.
	 */
	private CDtc[] m_TotalDtcList = new CDtc[nDtcListSize];
	public CDtc[] m_RxDtcList = new CDtc[nDtcListSize];
	
	/**
	 * Created in InitServcie around the global gVciComSer connection. It stays null until then,
	 * which is the condition Exit checks before disconnecting.
	 */
	VciDiagProtocolService diagService = null;
	
	/**
	 * Setup runs in a fixed order: tables first, so titles and lookups exist even if the link
	 * fails, then stop the service, set the working mode, start the service and open the CAN bus.
	 * A failed stop is only logged. Any later failure returns false at once and leaves
	 * m_bInitSuccess unchanged, so the ECU reads keep failing.
	 */
	@Override
	public boolean InitServcie() 
	{
		// A new service object is made on every call, wrapping the shared VCI connection object.
		diagService = new VciDiagProtocolService(VciComServiceObj.gVciComSer);
		
		boolean ret = false;
		// Runs before any bus step and recreates every table object, so calling InitServcie again
		// discards the decoded text from an earlier session.
		InitSetDiagData();
		 // Stopping first clears any service session that is still active; its result is logged
		 // but does not stop setup.
		 int nRet = diagService.StopKwpService();  
	        if (0 == nRet) 
	        {
	            Log.i(TAG, "StopKwpService Success.");
	        } else 
	        {
	            Log.e(TAG, "StopKwpService Error.");
	        }

	        // From here on, a nonzero result from any step returns false, so each later step runs
	        // only after the earlier ones have passed.
	        nRet = diagService.SetWorkingMode((byte)(2)); 
	        if (0 == nRet) 
	        {
	            Log.i(TAG, "SetWorkingMode Success.");
	        } else {
	            Log.e(TAG, "SetWorkingMode Error.");
	            return ret;
	        }
	        // Out-parameter holder handed to StartKwpService.
	        VciInterger index = new VciInterger();
	        nRet = diagService.StartKwpService((byte)(0),1490743568,1490686193,index,(byte)(20),(byte)(0));
	        if (0 == nRet) 
	        {
	            Log.i(TAG, "StartKwpService Success.");
	        } 
	        else 
	        {
	            Log.e(TAG, "StartKwpService Error");
	            return ret;
	        }

	        // Only baud_0 and bt_0 are set here; every other field keeps whatever value new
	        // CanLineConfig() gave it.
	        CanLineConfig canCfg=new CanLineConfig();
	        canCfg.baud_0=(short)0x80FA;
	        canCfg.bt_0=0;
	        nRet = diagService.OpenCANBus(canCfg);
	        if (0 == nRet) {
	            Log.i(TAG, "OpenCANBus Success.");
	        } else {
	            Log.e(TAG, "OpenCANBus Error.");
	            return ret;
	        }

	       // The flag is set only here, after the bus has opened, so the Diag_ helpers start
	       // sending from this point.
	       m_bInitSuccess = true;
	       ret = true;
	       return ret;
	}

	/**
	 * Clears the flag before touching the bus, so any Diag_ helper called during or after shutdown
	 * returns false without sending. The CAN bus is closed before the service is stopped, the
	 * reverse of the setup order. Failures are only logged, and the method returns true in every
	 * case.
	 */
	@Override
	public boolean ExitService() 
	{
		m_bInitSuccess = false;
		int nRet = 0;
		nRet = diagService.CloseCANBus();
		if(nRet == 0)
		{
			Log.i(TAG, "CloseCANBus 成功");
		}
		else
		{
			Log.e(TAG, "CloseCANBus 错误");
		}
		nRet = diagService.StopKwpService();
		if(nRet == 0)
		{
			Log.i(TAG, "StopKwpService 成功");
		}
		else
		{
			Log.e(TAG, "StopKwpService 错误");
		}
		return true;
	}

	/**
	 * Returns one map per identification entry, in table order, with the keys title and context.
	 * Context is the decoded text followed by the entry's unit. When setup has not succeeded, the
	 * list is empty rather than filled with placeholders.
	 */
	@Override
	public List<Map<String, Object>> ReadEcuId() 
	{		
		List<Map<String,Object>> mlist = new ArrayList<Map<String,Object>>();
		 if(m_bInitSuccess)
		 {
			 int i,j;
			 // One 255-byte buffer and one length holder are reused for every entry.
			 // Diag_ReadEcuID rejects a reply with more payload than this buffer holds, so an
			 // overlong reply shows as --.
			 byte[] pData = new byte[255];
			 VciInterger rxLen = new VciInterger();
			 for(i = 0;i < nEcuIdListSize;i++)
			 {
				 Map<String, Object> map = new HashMap<String, Object>();
				 // Only one byte of the local ID is sent. A failed exchange or a rejected reply
				 // makes this entry show --, while the remaining entries are still read.
				 if(Diag_ReadEcuID((byte)(m_RxEcuIdList[i].nLID), pData, rxLen) == false)
				 {
					 m_RxEcuIdList[i].sContent = "--";
					 map.put("title", m_RxEcuIdList[i].sName);
					 map.put("context", m_RxEcuIdList[i].sContent + m_RxEcuIdList[i].sUnit);
					 mlist.add(map);
				 }
				 else
				 {
					 // Cleared before appending, so repeated calls do not pile new text onto the
					 // previous result.
					 m_RxEcuIdList[i].sContent = "";
					 // Type 1 turns each byte straight into one char, so the payload 0x41 0x42
					 // gives AB; every entry in the table uses type 1.
					 if(1 == m_RxEcuIdList[i].nDataType)//字符串
					 {
						 for(j = 0;j < rxLen.getData();j++)
						 {
							 m_RxEcuIdList[i].sContent += (char)(pData[j]);
						 }
					 }
					 else	//逐字节十进制
					 {
						 // Any other type writes each byte as at least two decimal digits, so the
						 // payload 0x07 0x0C gives 0712.
						 for(j = 0;j < rxLen.getData();j++)
						 {
							 m_RxEcuIdList[i].sContent += String.format("%02d", pData[j]);
						 }			 
					 }
					 map.put("title", m_RxEcuIdList[i].sName);
					 map.put("context", m_RxEcuIdList[i].sContent + m_RxEcuIdList[i].sUnit);
					 mlist.add(map);
				 }		 
			 }		 
		 }
		return mlist;
	}

	/**
	 * If the request fails, including when setup has not succeeded, the method returns a single
	 * entry carrying the read-error text instead of an empty list. Otherwise each reported code
	 * becomes one CDtc, in reply order, whether or not the code is in the reference table.
	 */
	@Override
	public List<CDtc> ReadDtc() 
	{
		int i,j;
		List<CDtc> list = new ArrayList<CDtc>();
		// Holds 255 codes; Diag_ReadDTC limits the count it reports to this length.
		int[] nDTCArr = new int[255];
		VciInterger nDTCCnt = new VciInterger();
		
		if(Diag_ReadDTC(nDTCArr, nDTCCnt) == false)
		{
			CDtc dtc = new CDtc();
			dtc.sDtcName = "读取错误";
			dtc.sDtcDes = "读取DTC服务错误";
			list.add(dtc);
		}
		else
		{	
			for(i = 0;i < nDTCCnt.getData();i++)
			{
				CDtc dtc = new CDtc();
				boolean bFind = false;
				// The linear search stops at the first match, so for a code listed twice in the
				// table, the entry with the lower index supplies the text.
				for(j = 0;j < nDtcListSize; j++)
				{					
					if(nDTCArr[i] == m_TotalDtcList[j].nDtc)
					{
						bFind = true;
						break;
					}		
				}
				// The flag, not j, picks the branch, because after a miss j equals nDtcListSize
				// and would index past the table.
				if(bFind)
				{
					dtc.sDtcName = m_TotalDtcList[j].sDtcName;
					// sDtcDes receives the formatted code, not the table's description text. 0x335
					// gives P0335 and 0xB029 gives PB029, always padded to at least four hex
					// digits.
					dtc.sDtcDes = String.format("P%04X", m_TotalDtcList[j].nDtc);
					dtc.sAdviceDes = m_TotalDtcList[j].sAdviceDes;
				}
				else
				{
					// Unknown codes still appear in the list, with a generic name, their formatted
					// code and -- as advice.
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
	 * Builds the column titles that ReadData's values line up with: all 23 sub-signal names of
	 * entry 0, then the first sub-signal name of entries 1 to 9, 32 titles in all. It makes no
	 * request, but InitSetDiagData must have run first, or entry 0 is null.
	 */
	@Override
	public List<String> ReadDataTitle() 
	{
		List<String> list = new ArrayList<String>();
		int i;
		for(i = 0;i < m_RxMntSigList[0].nSubSigCnt;i++)
		{
			list.add(m_RxMntSigList[0].SubSigList[i].sName);
		}
		// Each entry after 0 adds only its first sub-signal name. This matches ReadData, which
		// adds one value for each of these entries, since their nSubSigCnt is 1.
		for(i = 1;i < nMntSigListSize;i++)
		{
			list.add(m_RxMntSigList[i].SubSigList[0].sName);			
		}	
		
		return list;
	}

	/**
	 * Returns one string per title from ReadDataTitle, in the same order, or an empty list before
	 * setup. Each entry costs one request, and CMainControl.isReadData is checked before each one.
	 * If it is false, the method returns null and drops the values read so far, so callers must
	 * handle both null and an empty list.
	 */
	@Override
	public List<String> ReadData() 
	{
		List<String> mlist = new ArrayList<String>();
		if(m_bInitSuccess)
		{
			int i;
			int j;
			VciInterger nRxByteLen = new VciInterger();
			byte ucDataArr[] = new byte[255];
			int nLid;
			int nRawValue;
			double dbValue = 0.0;
			String sValue = "--";
			for(i = 0;i < nMntSigListSize;i++)
			{
				if(CMainControl.isReadData)
				{
					nLid = m_RxMntSigList[i].nLid;
					// A failed read adds one "--" for each sub-signal of that entry, so the later
					// values stay under their titles.
					if(Diag_ReadEcuData((byte)nLid, ucDataArr, nRxByteLen) == false)
					{
						for(j = 0;j < m_RxMntSigList[i].nSubSigCnt;j++)
						{
							mlist.add("--");
						}
					}
					else
					{
						// The entry with local ID 2 packs many signals into one reply. Every other
						// ID carries a single value, decoded as one big-endian integer over the
						// whole payload.
						if(2 != nLid)
						{
							nRawValue = 0;
							for(j = 0;j < nRxByteLen.getData();j++)
							{
								// Each byte is shifted left by eight bits for every byte that
								// follows it. The payload 0x01 0x2C gives 256 + 44 = 300, which
								// the fuel-rate entry (factor 0.05) shows as 15.0. An empty
								// payload leaves 0.
								nRawValue += (ucDataArr[j]&0xFF)<<((nRxByteLen.getData() - j - 1)*8);
							}
							// Only type 4 uses the enum map; types 1 and 3 both go through the
							// linear formula below.
							if(4 == m_RxMntSigList[i].SubSigList[0].nDataType)	//枚举型
							{
								// A raw value missing from the map falls back to the unknown-state
								// text. For example, 9 for the engine-state entry, whose keys are
								// 0 to 6.
								sValue = m_RxMntSigList[i].SubSigList[0].enumValue.get(nRawValue);
								if(null == sValue)
								{
									sValue = "未知状态";
								}
							}
							else
							{
								// Value = raw * factor + offset, printed with one decimal place.
								dbValue = nRawValue*m_RxMntSigList[i].SubSigList[0].dbLinearFactor + m_RxMntSigList[i].SubSigList[0].dbLinearOffset;
								sValue = String.format("%.1f", dbValue);
							}
							// Two spaces separate the value from its unit, and entries with an
							// empty unit still get the trailing spaces.
							mlist.add(sValue + "  " + m_RxMntSigList[i].SubSigList[0].sUnit);
						}
						else
						{
							// Sub-signal j is read from bytes 2j and 2j+1, so the 23 sub-signals
							// use the first 46 payload bytes. The bit offset and bit length fields
							// play no part in this decoding.
							for(j = 0;j < m_RxMntSigList[i].nSubSigCnt;j++)
							{
								// Big-endian pair: the first byte is multiplied by 256 and the
								// second is added.
								nRawValue = ((ucDataArr[j*2]&0xFF)*256 + (ucDataArr[j*2+1]&0xFF));
								if(4 == m_RxMntSigList[i].SubSigList[j].nDataType)	//枚举型
								{
									sValue = m_RxMntSigList[i].SubSigList[j].enumValue.get(nRawValue);
									if(null == sValue)
									{
										sValue = "未知状态";
									}
								}
								else
								{
									// For the coolant sub-signal (index 5, factor 0.00390625,
									// offset -40), the bytes 0x1A 0x00 give 6656, and 6656 *
									// 0.00390625 - 40 = -14.0.
									dbValue = nRawValue*m_RxMntSigList[i].SubSigList[j].dbLinearFactor + m_RxMntSigList[i].SubSigList[j].dbLinearOffset;
									sValue = String.format("%.1f", dbValue);
								}
								mlist.add(sValue + "  " + m_RxMntSigList[i].SubSigList[j].sUnit);
							}
						}
					}
				}
				else
				{
					// Returning null here discards the values already collected in mlist.
					return null;
				}
			}
			return mlist;
		}
		return mlist;
	}

	/**
	 * Fixed not-supported text; no request is sent for it.
	 */
	@Override
	public String ReadEcuCode()
	{
		return "此ECU不支持";
	}

	/**
	 * Same fixed text as ReadEcuCode; no request is sent.
	 */
	@Override
	public String ReadEcuRunningTime()
	{
		return "此ECU不支持"; 
	}

	/**
	 * True only when setup succeeded and the ECU answered the clear request with its positive
	 * code. A send or receive error, any other reply code, or a failed setup all give false.
	 */
	@Override
	public boolean ClearDtc() 
	{
		boolean ret = false;
		if(m_bInitSuccess)
		{
			if(Diag_ClearDTC())
			{
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Disconnects the global VCI device, but only if InitServcie has created diagService. It
	 * neither clears m_bInitSuccess nor closes the bus; those steps belong to ExitService.
	 */
	@Override
	public void Exit()
	{
		if(diagService != null)
		{
			VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
		}
	}
	
	/**
	 * Sends the two-byte request 0x3E 0x01 and reports true only when the reply's first byte is
	 * 0x7E, the request code plus 0x40. The other helpers check their replies the same way.
	 */
	private boolean Diag_TestPresent()
	{
		boolean ret = false;
		if(m_bInitSuccess)
		{			
			int nRet;
			
			ucTxData[0] = 0x3E;
			ucTxData[1] = 0x01;
			nRet = diagService.SendCanDiagData((byte)(0),(byte) (0),ucTxData,2);
			if(nRet != 0)
			{						
				Log.v("Diag_TestPresent", "SendCanDiagData Error.");
				return ret;
			}	
			VciInterger rxLen = new VciInterger();
			nRet = diagService.GetCanDiagData((byte)(0),(byte) (0),ucRxData, rxLen, 2000);
			if(nRet != 0)
			{			
				Log.v("Diag_TestPresent", "GetCanDiagData Error.");
				return ret;
			}
			if(0x7E == ucRxData[0])
			{
				ret = true;
			}	 
		}
        return ret;
	}
	
	/**
	 * Requests identification item nID with service byte 0x1A. It expects reply code 0x5A, then
	 * one byte that is skipped, then the payload. On any failure, pData and nLen are left
	 * untouched.
	 */
	private boolean Diag_ReadEcuID(int nID,byte[] pData,VciInterger nLen)
	{
		boolean ret = false;
		if(m_bInitSuccess)
		{
			int nRet;
			ucTxData[0] = 0x1A;
			// Only the low byte of nID is sent, so an ID of 0x180 would go out as 0x80.
			ucTxData[1] = (byte)(nID & 0xFF);
			nRet = diagService.SendCanDiagData((byte)(0),(byte) (0),ucTxData,2);
			if(nRet != 0)
			{						
				Log.v("Diag_ReadEcuID", "SendCanDiagData Error.");
				return ret;
			}	
			VciInterger rxLen = new VciInterger();
			nRet = diagService.GetCanDiagData((byte)(0),(byte) (0),ucRxData, rxLen, 2000);
			if(nRet != 0)
			{			
				Log.v("Diag_ReadEcuID", "GetCanDiagData Error.");
				return ret;
			}
			// The payload length is rxLen minus the two header bytes. rxLen 19 gives 17 bytes
			// copied from ucRxData[2..18]. rxLen 1 gives -1 and is rejected, as is a payload
			// longer than pData or an rxLen beyond the 1024-byte buffer.
			int nDataLen = rxLen.getData() - 2;
			if(0x5A == ucRxData[0] && nDataLen >= 0 && nDataLen <= pData.length && rxLen.getData() <= ucRxData.length)
			{
				nLen.setData(nDataLen);
				System.arraycopy(ucRxData, 2, pData, 0, nLen.getData());
				ret = true;
			}	
		}
		return ret;		
	}
	
	/**
	 * Same exchange as Diag_ReadEcuID, but with request byte 0x21 and positive reply 0x61. The
	 * payload after the first two reply bytes goes to pData, and its length goes to nLen.
	 */
	private boolean Diag_ReadEcuData(int nID,byte[] pData,VciInterger nLen)
	{
		boolean ret = false;
		if(m_bInitSuccess)
		{
			int nRet;
			ucTxData[0] = 0x21;
			ucTxData[1] = (byte)(nID & 0xFF);			
			nRet = diagService.SendCanDiagData((byte)(0),(byte) (0),ucTxData,2);
			if(nRet != 0)
			{						
				Log.v("Diag_ReadEcuData", "SendCanDiagData Error.");
				return ret;
			}	
			VciInterger rxLen = new VciInterger();
			nRet = diagService.GetCanDiagData((byte)(0),(byte) (0),ucRxData, rxLen, 2000);
			if(nRet != 0)
			{			
				Log.v("Diag_ReadEcuData", "GetCanDiagData Error.");
				return ret;
			}

			// A reply of exactly two bytes is accepted with an empty payload, which ReadData turns
			// into raw value 0 for single-value entries.
			int nDataLen = rxLen.getData() - 2;
			if(0x61 == ucRxData[0] && nDataLen >= 0 && nDataLen <= pData.length && rxLen.getData() <= ucRxData.length)
			{
				nLen.setData(nDataLen);
				System.arraycopy(ucRxData, 2, pData, 0, nLen.getData());	
				ret = true;
			}	
		}
		return ret;
		
	}
	
	/**
	 * Sends the four-byte request 0x18 0x05 0xFF 0x00. On reply code 0x58 it takes byte 1 as the
	 * code count, followed by three bytes per code: the first two form the code and the third is
	 * skipped.
	 */
	private boolean Diag_ReadDTC(int[] nDTCArr,VciInterger nLen)
	{
		boolean ret = false;
		if(m_bInitSuccess)
		{
			int nRet;
			ucTxData[0] = 0x18;
			ucTxData[1] = 0x05;
			ucTxData[2] = (byte)0xFF;
			ucTxData[3] = 0x00;
			nRet = diagService.SendCanDiagData((byte)(0),(byte) (0),ucTxData,4);
			if(nRet != 0)
			{						
				Log.v("Diag_ReadDTC", "SendCanDiagData Error.");
				return ret;
			}	
			VciInterger rxLen = new VciInterger();
			nRet = diagService.GetCanDiagData((byte)(0),(byte) (0),ucRxData, rxLen, 2000);
			if(nRet != 0)
			{			
				Log.v("Diag_ReadDTC", "GetCanDiagData Error.");
				return ret;
			}
			if(0x58 == ucRxData[0])//如果肯定响应
			{
				// The count is clamped three ways. Received bytes are first capped at the
				// 1024-byte buffer, then the count is limited to what the reply holds, (bytes - 2)
				// / 3, and to the caller's array. Example: rxLen 8 with count 3 gives min(3, 2) =
				// 2 codes, taken from bytes 2-3 and 5-6.
				int nRxBytes = Math.min(rxLen.getData(), ucRxData.length);
				int nCount = ucRxData[1] & 0xFF;
				nCount = Math.min(nCount, Math.max(0, (nRxBytes - 2) / 3));
				nCount = Math.min(nCount, nDTCArr.length);
				nLen.setData(nCount);
				for(int i=0; i < nLen.getData(); i++)
				{
					// The bytes 0x03 then 0x35 give 0x0335, which ReadDtc then matches against the
					// table's nDtc values.
					nDTCArr[i] = ((ucRxData[2 + i*3] & 0xFF)*256 + (ucRxData[3 + i*3]&0xFF));
				}
				return true;
			}	
		}
		return ret;
	}
	
	/**
	 * Sends the three-byte clear request 0x14 0xFF 0x00. Success requires reply code 0x54, and
	 * nothing after that first byte is checked.
	 */
	private boolean Diag_ClearDTC()
	{
		boolean ret = false;
		if(m_bInitSuccess)
		{
			int nRet;
			ucTxData[0] = 0x14;
			ucTxData[1] = (byte)0xFF;
			ucTxData[2] = 0x00;
			nRet = diagService.SendCanDiagData((byte)(0),(byte) (0),ucTxData,3);
			if(nRet != 0)
			{						
				Log.v("Diag_ClearDTC", "SendCanDiagData Error.");
				return ret;
			}	
			
			VciInterger rxLen = new VciInterger();
			nRet = diagService.GetCanDiagData((byte)(0),(byte) (0),ucRxData, rxLen, 2000);
			if(nRet != 0)
			{			
				Log.v("Diag_ClearDTC", "GetCanDiagData Error.");
				return ret;
			}
			if(0x54 == ucRxData[0])//如果肯定响应
			{
				ret = true;
			}	
		}
		return ret;
	}
	
	/**
	 * Allocates every table slot, then fills the fields entry by entry at hard-coded indices, so
	 * each size constant must cover the highest index written here. It talks to no device, so it
	 * can run before the link is up.
	 */
	private void InitSetDiagData()
	{
		int i;
		for(i = 0;i < nEcuIdListSize;i++)
		{
			m_RxEcuIdList[i] = new CDiagEcuIdSignal();
		}
		
		for(i = 0;i < nMntSigListSize;i++)
		{
			m_RxMntSigList[i] = new CDiagMntSignal();
		}
		
		for(i = 0;i < nDtcListSize;i++)
		{
			m_TotalDtcList[i] = new CDtc();
			m_RxDtcList[i] = new CDtc();
		}
		//发动机编号（EIN）
		m_RxEcuIdList[0].sName = "发动机编号（EIN）";
		// Each identification entry sets nLID, the single byte Diag_ReadEcuID sends, and data type
		// 1, which ReadEcuId renders as characters. The bit offset and bit length stay 0, and no
		// decoder reads them.
		m_RxEcuIdList[0].nLID = 0x80;
		m_RxEcuIdList[0].sContent = "";
		m_RxEcuIdList[0].sUnit = "";
		m_RxEcuIdList[0].nDataType = 1;
		m_RxEcuIdList[0].nBitOffset = 0;
		m_RxEcuIdList[0].nBitLen = 0;		
		//发动机型号
		m_RxEcuIdList[1].sName = "发动机型号";
		m_RxEcuIdList[1].nLID = 0x81;
		m_RxEcuIdList[1].sContent = "";
		m_RxEcuIdList[1].sUnit = "";
		m_RxEcuIdList[1].nDataType = 1;
		m_RxEcuIdList[1].nBitOffset = 0;
		m_RxEcuIdList[1].nBitLen = 0;		
		//标定数据名称
		m_RxEcuIdList[2].sName = "标定数据名称";
		m_RxEcuIdList[2].nLID = 0x82;
		m_RxEcuIdList[2].sContent = "";
		m_RxEcuIdList[2].sUnit = "";
		m_RxEcuIdList[2].nDataType = 1;
		m_RxEcuIdList[2].nBitOffset = 0;
		m_RxEcuIdList[2].nBitLen = 0;		
		//标定数据零件号
		m_RxEcuIdList[3].sName = "标定数据零件号";
		m_RxEcuIdList[3].nLID = 0x83;
		m_RxEcuIdList[3].sContent = "";
		m_RxEcuIdList[3].sUnit = "";
		m_RxEcuIdList[3].nDataType = 1;
		m_RxEcuIdList[3].nBitOffset = 0;
		m_RxEcuIdList[3].nBitLen = 0;		
		//ECU零件号
		m_RxEcuIdList[4].sName = "ECU零件号";
		m_RxEcuIdList[4].nLID = 0x84;
		m_RxEcuIdList[4].sContent = "";
		m_RxEcuIdList[4].sUnit = "";
		m_RxEcuIdList[4].nDataType = 1;
		m_RxEcuIdList[4].nBitOffset = 0;
		m_RxEcuIdList[4].nBitLen = 0;		
		//标定数据对应ECU软件版本
		m_RxEcuIdList[5].sName = "标定数据对应ECU软件版本";
		m_RxEcuIdList[5].nLID = 0x85;
		m_RxEcuIdList[5].sContent = "";
		m_RxEcuIdList[5].sUnit = "";
		m_RxEcuIdList[5].nDataType = 1;
		m_RxEcuIdList[5].nBitOffset = 0;
		m_RxEcuIdList[5].nBitLen = 0;		
		//标定数据对应发动机型号
		m_RxEcuIdList[6].sName = "标定数据对应发动机型号";
		m_RxEcuIdList[6].nLID = 0x86;
		m_RxEcuIdList[6].sContent = "";
		m_RxEcuIdList[6].sUnit = "";
		m_RxEcuIdList[6].nDataType = 1;
		m_RxEcuIdList[6].nBitOffset = 0;
		m_RxEcuIdList[6].nBitLen = 0;		
		//标定数据对应整车型号
		m_RxEcuIdList[7].sName = "标定数据对应整车型号";
		m_RxEcuIdList[7].nLID = 0x87;
		m_RxEcuIdList[7].sContent = "";
		m_RxEcuIdList[7].sUnit = "";
		m_RxEcuIdList[7].nDataType = 1;
		m_RxEcuIdList[7].nBitOffset = 0;
		m_RxEcuIdList[7].nBitLen = 0;		
		//BOOTLOADER支持版本标识
		m_RxEcuIdList[8].sName = "BOOTLOADER支持版本标识";
		// IDs are not contiguous: there are gaps after 0x87, 0x8A, 0x8F and 0x95, so from here on
		// the table index no longer equals the ID minus 0x80.
		m_RxEcuIdList[8].nLID = 0x8A;
		m_RxEcuIdList[8].sContent = "";
		m_RxEcuIdList[8].sUnit = "";
		m_RxEcuIdList[8].nDataType = 1;
		m_RxEcuIdList[8].nBitOffset = 0;
		m_RxEcuIdList[8].nBitLen = 0;		
		//用户客户识别的软件版本号
		m_RxEcuIdList[9].sName = "用户客户识别的软件版本号";
		m_RxEcuIdList[9].nLID = 0x8E;
		m_RxEcuIdList[9].sContent = "";
		m_RxEcuIdList[9].sUnit = "";
		m_RxEcuIdList[9].nDataType = 1;
		m_RxEcuIdList[9].nBitOffset = 0;
		m_RxEcuIdList[9].nBitLen = 0;		
		//标定数据数据版本号
		m_RxEcuIdList[10].sName = "标定数据数据版本号";
		m_RxEcuIdList[10].nLID = 0x8F;
		m_RxEcuIdList[10].sContent = "";
		m_RxEcuIdList[10].sUnit = "";
		m_RxEcuIdList[10].nDataType = 1;
		m_RxEcuIdList[10].nBitOffset = 0;
		m_RxEcuIdList[10].nBitLen = 0;		
		//ECU制造商硬件序列号
		m_RxEcuIdList[11].sName = "ECU制造商硬件序列号";
		m_RxEcuIdList[11].nLID = 0x92;
		m_RxEcuIdList[11].sContent = "";
		m_RxEcuIdList[11].sUnit = "";
		m_RxEcuIdList[11].nDataType = 1;
		m_RxEcuIdList[11].nBitOffset = 0;
		m_RxEcuIdList[11].nBitLen = 0;		
		//ECU制造商硬件版本号
		m_RxEcuIdList[12].sName = "ECU制造商硬件版本号";
		m_RxEcuIdList[12].nLID = 0x93;
		m_RxEcuIdList[12].sContent = "";
		m_RxEcuIdList[12].sUnit = "";
		m_RxEcuIdList[12].nDataType = 1;
		m_RxEcuIdList[12].nBitOffset = 0;
		m_RxEcuIdList[12].nBitLen = 0;		
		//ECU制造商软件序列号
		m_RxEcuIdList[13].sName = "ECU制造商软件序列号";
		m_RxEcuIdList[13].nLID = 0x94;
		m_RxEcuIdList[13].sContent = "";
		m_RxEcuIdList[13].sUnit = "";
		m_RxEcuIdList[13].nDataType = 1;
		m_RxEcuIdList[13].nBitOffset = 0;
		m_RxEcuIdList[13].nBitLen = 0;		
		//ECU制造商软件版本号
		m_RxEcuIdList[14].sName = "ECU制造商软件版本号";
		m_RxEcuIdList[14].nLID = 0x95;
		m_RxEcuIdList[14].sContent = "";
		m_RxEcuIdList[14].sUnit = "";
		m_RxEcuIdList[14].nDataType = 1;
		m_RxEcuIdList[14].nBitOffset = 0;
		m_RxEcuIdList[14].nBitLen = 0;		
		//整车编号（VIN）
		m_RxEcuIdList[15].sName = "整车编号（VIN）";
		// From index 15, the IDs move into the 0xA0 range and run one per index up to 0xA7.
		m_RxEcuIdList[15].nLID = 0xA0;
		m_RxEcuIdList[15].sContent = "";
		m_RxEcuIdList[15].sUnit = "";
		m_RxEcuIdList[15].nDataType = 1;
		m_RxEcuIdList[15].nBitOffset = 0;
		m_RxEcuIdList[15].nBitLen = 0;		
		//整车型号
		m_RxEcuIdList[16].sName = "整车型号";
		m_RxEcuIdList[16].nLID = 0xA1;
		m_RxEcuIdList[16].sContent = "";
		m_RxEcuIdList[16].sUnit = "";
		m_RxEcuIdList[16].nDataType = 1;
		m_RxEcuIdList[16].nBitOffset = 0;
		m_RxEcuIdList[16].nBitLen = 0;		
		//客户定义的ECU软件版本
		m_RxEcuIdList[17].sName = "客户定义的ECU软件版本";
		m_RxEcuIdList[17].nLID = 0xA2;
		m_RxEcuIdList[17].sContent = "";
		m_RxEcuIdList[17].sUnit = "";
		m_RxEcuIdList[17].nDataType = 1;
		m_RxEcuIdList[17].nBitOffset = 0;
		m_RxEcuIdList[17].nBitLen = 0;		
		//客户定义的ECU硬件号
		m_RxEcuIdList[18].sName = "客户定义的ECU硬件号";
		m_RxEcuIdList[18].nLID = 0xA3;
		m_RxEcuIdList[18].sContent = "";
		m_RxEcuIdList[18].sUnit = "";
		m_RxEcuIdList[18].nDataType = 1;
		m_RxEcuIdList[18].nBitOffset = 0;
		m_RxEcuIdList[18].nBitLen = 0;		
		//下线或检修生产厂或设备编号
		m_RxEcuIdList[19].sName = "下线或检修生产厂或设备编号";
		m_RxEcuIdList[19].nLID = 0xA4;
		m_RxEcuIdList[19].sContent = "";
		m_RxEcuIdList[19].sUnit = "";
		m_RxEcuIdList[19].nDataType = 1;
		m_RxEcuIdList[19].nBitOffset = 0;
		m_RxEcuIdList[19].nBitLen = 0;		
		//下限或检修生产日期
		m_RxEcuIdList[20].sName = "下限或检修生产日期";
		m_RxEcuIdList[20].nLID = 0xA5;
		m_RxEcuIdList[20].sContent = "";
		m_RxEcuIdList[20].sUnit = "";
		m_RxEcuIdList[20].nDataType = 1;
		m_RxEcuIdList[20].nBitOffset = 0;
		m_RxEcuIdList[20].nBitLen = 0;		
		//整车制造商发动机测试日期 
		m_RxEcuIdList[21].sName = "整车制造商发动机测试日期";
		m_RxEcuIdList[21].nLID = 0xA6;
		m_RxEcuIdList[21].sContent = "";
		m_RxEcuIdList[21].sUnit = "";
		m_RxEcuIdList[21].nDataType = 1;
		m_RxEcuIdList[21].nBitOffset = 0;
		m_RxEcuIdList[21].nBitLen = 0;		
		//整车制造商标定数据标识 
		m_RxEcuIdList[22].sName = "整车制造商标定数据标识";
		m_RxEcuIdList[22].nLID = 0xA7;
		m_RxEcuIdList[22].sContent = "";
		m_RxEcuIdList[22].sUnit = "";
		m_RxEcuIdList[22].nDataType = 1;
		m_RxEcuIdList[22].nBitOffset = 0;
		m_RxEcuIdList[22].nBitLen = 0;
		
		
		//动态数据流
		m_RxMntSigList[0].nLid = 0x02;  
		// Entry 0 uses local ID 2, the value ReadData tests to choose the packed decoding, so
		// changing either one alone would misdecode this entry. Its 23 sub-signals occupy
		// consecutive two-byte slots in index order.
		m_RxMntSigList[0].nSubSigCnt = 23;
		m_RxMntSigList[0].SubSigList[0].sName = "油门开度";  
		m_RxMntSigList[0].SubSigList[0].sUnit = "%";
		m_RxMntSigList[0].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[0].nBitLength = 16;
		// A factor of 0.00390625 is 1/256, so a raw value of 25600 reads as 100.0.
		m_RxMntSigList[0].SubSigList[0].dbLinearFactor = 0.00390625;
		m_RxMntSigList[0].SubSigList[0].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[0].nDataType = 3;	
		
		m_RxMntSigList[0].SubSigList[1].sName = "增压压力";  
		m_RxMntSigList[0].SubSigList[1].sUnit = "kPa";
		m_RxMntSigList[0].SubSigList[1].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[1].nBitLength = 16;
		// A factor of 0.03125 is 1/32, so a raw value of 3200 reads as 100.0 kPa.
		m_RxMntSigList[0].SubSigList[1].dbLinearFactor = 0.03125;
		m_RxMntSigList[0].SubSigList[1].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[1].nDataType = 3;	
		
		m_RxMntSigList[0].SubSigList[2].sName = "轨压 （用于共轨） ";  
		m_RxMntSigList[0].SubSigList[2].sUnit = "MPa";
		m_RxMntSigList[0].SubSigList[2].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[2].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[2].dbLinearFactor = 0.00390625;
		m_RxMntSigList[0].SubSigList[2].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[2].nDataType = 3;	
		
		m_RxMntSigList[0].SubSigList[3].sName = "大气压力"; 
		m_RxMntSigList[0].SubSigList[3].sUnit = "kPa";
		m_RxMntSigList[0].SubSigList[3].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[3].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[3].dbLinearFactor = 0.03125;
		m_RxMntSigList[0].SubSigList[3].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[3].nDataType = 3;	
		
		m_RxMntSigList[0].SubSigList[4].sName = "进气温度";  
		m_RxMntSigList[0].SubSigList[4].sUnit = "℃";
		m_RxMntSigList[0].SubSigList[4].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[4].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[4].dbLinearFactor = 0.00390625;
		// Temperatures use an offset of -40, so raw 0 reads -40.0 and raw 16640 reads 16640 / 256
		// - 40 = 25.0.
		m_RxMntSigList[0].SubSigList[4].dbLinearOffset = -40.00;
		m_RxMntSigList[0].SubSigList[4].nDataType = 3;	
		
		m_RxMntSigList[0].SubSigList[5].sName = "冷却水温";  
		m_RxMntSigList[0].SubSigList[5].sUnit = "℃";
		m_RxMntSigList[0].SubSigList[5].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[5].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[5].dbLinearFactor = 0.00390625;
		m_RxMntSigList[0].SubSigList[5].dbLinearOffset = -40.00;
		m_RxMntSigList[0].SubSigList[5].nDataType = 3;	
		
		m_RxMntSigList[0].SubSigList[6].sName = "燃油温度";  
		m_RxMntSigList[0].SubSigList[6].sUnit = "℃";
		m_RxMntSigList[0].SubSigList[6].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[6].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[6].dbLinearFactor = 0.00390625;
		m_RxMntSigList[0].SubSigList[6].dbLinearOffset = -40.00;
		m_RxMntSigList[0].SubSigList[6].nDataType = 3;	
		
		m_RxMntSigList[0].SubSigList[7].sName = "蓄电池压";  
		m_RxMntSigList[0].SubSigList[7].sUnit = "V";
		m_RxMntSigList[0].SubSigList[7].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[7].nBitLength = 16;
		// One count is 0.01, so a raw value of 2750 reads as 27.5 V.
		m_RxMntSigList[0].SubSigList[7].dbLinearFactor = 0.01;
		m_RxMntSigList[0].SubSigList[7].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[7].nDataType = 3;	
		
		m_RxMntSigList[0].SubSigList[8].sName = "DCDC电压";  
		m_RxMntSigList[0].SubSigList[8].sUnit = "V";
		m_RxMntSigList[0].SubSigList[8].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[8].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[8].dbLinearFactor = 0.01;
		m_RxMntSigList[0].SubSigList[8].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[8].nDataType = 3;	
		
		m_RxMntSigList[0].SubSigList[9].sName = "车速";  
		m_RxMntSigList[0].SubSigList[9].sUnit = "km/H";
		m_RxMntSigList[0].SubSigList[9].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[9].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[9].dbLinearFactor = 0.03125;
		m_RxMntSigList[0].SubSigList[9].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[9].nDataType = 3;	
		
		m_RxMntSigList[0].SubSigList[10].sName = "发动机转速";  
		m_RxMntSigList[0].SubSigList[10].sUnit = "rpm";
		m_RxMntSigList[0].SubSigList[10].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[10].nBitLength = 16;
		// With factor 1, the raw 16-bit count is shown directly, printed with one decimal place.
		m_RxMntSigList[0].SubSigList[10].dbLinearFactor = 1;
		m_RxMntSigList[0].SubSigList[10].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[10].nDataType = 3;	

		m_RxMntSigList[0].SubSigList[11].sName = "主喷提前角";  
		m_RxMntSigList[0].SubSigList[11].sUnit = "℃A";
		m_RxMntSigList[0].SubSigList[11].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[11].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[11].dbLinearFactor = 0.03125;
		m_RxMntSigList[0].SubSigList[11].dbLinearOffset = 0;
		// Type 1 here still goes through the linear formula in ReadData, because only type 4 is
		// handled differently.
		m_RxMntSigList[0].SubSigList[11].nDataType = 1;	

		m_RxMntSigList[0].SubSigList[12].sName = "主喷油量";  
		m_RxMntSigList[0].SubSigList[12].sUnit = "mg";
		m_RxMntSigList[0].SubSigList[12].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[12].nBitLength = 16;
		// A factor of 0.0078125 is 1/128, so a raw value of 640 reads as 5.0 mg.
		m_RxMntSigList[0].SubSigList[12].dbLinearFactor = 0.0078125;
		m_RxMntSigList[0].SubSigList[12].dbLinearOffset = 0;
		m_RxMntSigList[0].SubSigList[12].nDataType = 3;	

		m_RxMntSigList[0].SubSigList[13].sName = "预喷 1提前角 提前角 （用于共轨）";  
		m_RxMntSigList[0].SubSigList[13].sUnit = "℃A";
		m_RxMntSigList[0].SubSigList[13].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[13].nBitLength = 32;
		m_RxMntSigList[0].SubSigList[13].dbLinearFactor = 0.03125;
		m_RxMntSigList[0].SubSigList[13].dbLinearOffset = 0;
		m_RxMntSigList[0].SubSigList[13].nDataType = 1;

		m_RxMntSigList[0].SubSigList[14].sName = "预喷 1油量（用于共轨）";  
		m_RxMntSigList[0].SubSigList[14].sUnit = "mg";
		m_RxMntSigList[0].SubSigList[14].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[14].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[14].dbLinearFactor = 0.0078125;
		m_RxMntSigList[0].SubSigList[14].dbLinearOffset = 0;
		m_RxMntSigList[0].SubSigList[14].nDataType = 3;	
		
		m_RxMntSigList[0].SubSigList[15].sName = "预喷 2提前角 提前角 （用于共轨）";  
		m_RxMntSigList[0].SubSigList[15].sUnit = "℃A";
		m_RxMntSigList[0].SubSigList[15].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[15].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[15].dbLinearFactor = 0.03125;
		m_RxMntSigList[0].SubSigList[15].dbLinearOffset = 0;
		m_RxMntSigList[0].SubSigList[15].nDataType = 1;	
		
		m_RxMntSigList[0].SubSigList[16].sName = "预喷2油量（用于共轨）";  
		m_RxMntSigList[0].SubSigList[16].sUnit = "mg";
		m_RxMntSigList[0].SubSigList[16].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[16].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[16].dbLinearFactor = 0.0078125;
		m_RxMntSigList[0].SubSigList[16].dbLinearOffset = 0;
		m_RxMntSigList[0].SubSigList[16].nDataType = 3;	
		
		m_RxMntSigList[0].SubSigList[17].sName = "后喷 1提前角 （用于共轨）";  
		m_RxMntSigList[0].SubSigList[17].sUnit = "℃A";
		m_RxMntSigList[0].SubSigList[17].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[17].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[17].dbLinearFactor = 0.03125;
		m_RxMntSigList[0].SubSigList[17].dbLinearOffset = 0;
		m_RxMntSigList[0].SubSigList[17].nDataType = 1;		
		
		m_RxMntSigList[0].SubSigList[18].sName = "后喷 1油量（用于共轨）";  
		m_RxMntSigList[0].SubSigList[18].sUnit = "mg";
		m_RxMntSigList[0].SubSigList[18].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[18].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[18].dbLinearFactor = 0.0078125;
		m_RxMntSigList[0].SubSigList[18].dbLinearOffset = 0;
		m_RxMntSigList[0].SubSigList[18].nDataType = 3;	
		
		m_RxMntSigList[0].SubSigList[19].sName = "后喷 2提前角（用于共轨）";  
		m_RxMntSigList[0].SubSigList[19].sUnit = "℃A";
		m_RxMntSigList[0].SubSigList[19].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[19].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[19].dbLinearFactor = 0.03125;
		m_RxMntSigList[0].SubSigList[19].dbLinearOffset = 0;
		m_RxMntSigList[0].SubSigList[19].nDataType = 3;		
		
		m_RxMntSigList[0].SubSigList[20].sName = "后喷2油量（用于共轨）";  
		m_RxMntSigList[0].SubSigList[20].sUnit = "mg";
		m_RxMntSigList[0].SubSigList[20].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[20].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[20].dbLinearFactor = 0.0078125;
		m_RxMntSigList[0].SubSigList[20].dbLinearOffset = 0;
		m_RxMntSigList[0].SubSigList[20].nDataType = 3;	
		
		m_RxMntSigList[0].SubSigList[21].sName = "EGR目标开度";  
		m_RxMntSigList[0].SubSigList[21].sUnit = "%";
		m_RxMntSigList[0].SubSigList[21].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[21].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[21].dbLinearFactor = 0.01;
		m_RxMntSigList[0].SubSigList[21].dbLinearOffset = 0;
		m_RxMntSigList[0].SubSigList[21].nDataType = 3;	
		
		m_RxMntSigList[0].SubSigList[22].sName = "EGR实际开度";  
		m_RxMntSigList[0].SubSigList[22].sUnit = "%";
		m_RxMntSigList[0].SubSigList[22].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[22].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[22].dbLinearFactor = 0.01;
		m_RxMntSigList[0].SubSigList[22].dbLinearOffset = 0;
		m_RxMntSigList[0].SubSigList[22].nDataType = 3;	
		
		//发动机状态
		m_RxMntSigList[1].nLid = 0x03;  
		// Single-value entries set nSubSigCnt to 1. This keeps ReadData's one value per entry in
		// step with ReadDataTitle's one title per entry, on success and on failure alike.
		m_RxMntSigList[1].nSubSigCnt = 1;
		m_RxMntSigList[1].SubSigList[0].sName = "发动机状态";  
		m_RxMntSigList[1].SubSigList[0].sUnit = "";
		m_RxMntSigList[1].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[1].SubSigList[0].nBitLength = 8;
		m_RxMntSigList[1].SubSigList[0].dbLinearFactor = 1;
		m_RxMntSigList[1].SubSigList[0].dbLinearOffset = 0;
		m_RxMntSigList[1].SubSigList[0].nDataType = 4;	
		// Type 4 makes ReadData look the raw value up in this map. A raw value outside the keys 0
		// to 6 shows as the unknown-state text.
		m_RxMntSigList[1].SubSigList[0].enumValue = new HashMap<Integer, String>();
		m_RxMntSigList[1].SubSigList[0].enumValue.put(0, "初始化"); 
		m_RxMntSigList[1].SubSigList[0].enumValue.put(1, "未运行"); 
		m_RxMntSigList[1].SubSigList[0].enumValue.put(2, "等待起动 "); 
		m_RxMntSigList[1].SubSigList[0].enumValue.put(3, "起动中"); 
		m_RxMntSigList[1].SubSigList[0].enumValue.put(4, "正常运转"); 
		m_RxMntSigList[1].SubSigList[0].enumValue.put(5, "预备停机"); 
		m_RxMntSigList[1].SubSigList[0].enumValue.put(6, "已停机"); 
		
		//车辆运行距离
		m_RxMntSigList[2].nLid = 0x30;  
		m_RxMntSigList[2].nSubSigCnt = 1;
		m_RxMntSigList[2].SubSigList[0].sName = "车辆运行距离";  
		m_RxMntSigList[2].SubSigList[0].sUnit = "km";
		m_RxMntSigList[2].SubSigList[0].nBitOffset = 0;
		// ReadData combines however many payload bytes arrive, so a four-byte reply fills the
		// whole int for this 32-bit count.
		m_RxMntSigList[2].SubSigList[0].nBitLength = 32;
		m_RxMntSigList[2].SubSigList[0].dbLinearFactor = 1;
		m_RxMntSigList[2].SubSigList[0].dbLinearOffset = 0;
		m_RxMntSigList[2].SubSigList[0].nDataType = 3;	
		
		//ECU上电时间
		m_RxMntSigList[3].nLid = 0x31;  
		m_RxMntSigList[3].nSubSigCnt = 1;
		m_RxMntSigList[3].SubSigList[0].sName = "ECU上电时间 ";  
		m_RxMntSigList[3].SubSigList[0].sUnit = "s";
		m_RxMntSigList[3].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[3].SubSigList[0].nBitLength = 32;
		m_RxMntSigList[3].SubSigList[0].dbLinearFactor = 1;
		m_RxMntSigList[3].SubSigList[0].dbLinearOffset = 0;
		m_RxMntSigList[3].SubSigList[0].nDataType = 3;	
		
		//发动机正常运行时间
		m_RxMntSigList[4].nLid = 0x32;  
		m_RxMntSigList[4].nSubSigCnt = 1;
		m_RxMntSigList[4].SubSigList[0].sName = "发动机正常运行时间 ";  
		m_RxMntSigList[4].SubSigList[0].sUnit = "s";
		m_RxMntSigList[4].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[4].SubSigList[0].nBitLength = 32;
		m_RxMntSigList[4].SubSigList[0].dbLinearFactor = 1;
		m_RxMntSigList[4].SubSigList[0].dbLinearOffset = 0;
		m_RxMntSigList[4].SubSigList[0].nDataType = 3;	
		
		//燃油消耗率
		m_RxMntSigList[5].nLid = 0x33;  
		m_RxMntSigList[5].nSubSigCnt = 1;
		m_RxMntSigList[5].SubSigList[0].sName = "燃油消耗率";  
		m_RxMntSigList[5].SubSigList[0].sUnit = "L/h";
		m_RxMntSigList[5].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[5].SubSigList[0].nBitLength = 16;
		// One count is 0.05, so a raw value of 40 reads as 2.0 L/h.
		m_RxMntSigList[5].SubSigList[0].dbLinearFactor = 0.05;
		m_RxMntSigList[5].SubSigList[0].dbLinearOffset = 0;
		m_RxMntSigList[5].SubSigList[0].nDataType = 3;	
		
		//机油压力
		m_RxMntSigList[6].nLid = 0x34;  
		m_RxMntSigList[6].nSubSigCnt = 1;
		m_RxMntSigList[6].SubSigList[0].sName = "机油压力";  
		m_RxMntSigList[6].SubSigList[0].sUnit = "kPa";
		m_RxMntSigList[6].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[6].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[6].SubSigList[0].dbLinearFactor = 0.03125;
		m_RxMntSigList[6].SubSigList[0].dbLinearOffset = 0;
		m_RxMntSigList[6].SubSigList[0].nDataType = 3;	
		
		//热试外特性开关
		m_RxMntSigList[7].nLid = 0x40;  
		m_RxMntSigList[7].nSubSigCnt = 1;
		m_RxMntSigList[7].SubSigList[0].sName = "热试外特性开关 ";  
		m_RxMntSigList[7].SubSigList[0].sUnit = "";
		m_RxMntSigList[7].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[7].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[7].SubSigList[0].dbLinearFactor = 1;
		m_RxMntSigList[7].SubSigList[0].dbLinearOffset = 0;
		m_RxMntSigList[7].SubSigList[0].nDataType = 4;	
		// Switch entries map only 0 and 1 to labels; any other raw value falls back to the
		// unknown-state text.
		m_RxMntSigList[7].SubSigList[0].enumValue = new HashMap<Integer, String>();
		m_RxMntSigList[7].SubSigList[0].enumValue.put(1, "打开"); 
		m_RxMntSigList[7].SubSigList[0].enumValue.put(0, "关闭"); 
		
		//发动机下线测试开关
		m_RxMntSigList[8].nLid = 0x42;  
		m_RxMntSigList[8].nSubSigCnt = 1;
		m_RxMntSigList[8].SubSigList[0].sName = "发动机下线测试开关 ";  
		m_RxMntSigList[8].SubSigList[0].sUnit = "";
		m_RxMntSigList[8].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[8].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[8].SubSigList[0].dbLinearFactor = 1;
		m_RxMntSigList[8].SubSigList[0].dbLinearOffset = 0;
		m_RxMntSigList[8].SubSigList[0].nDataType = 4;	
		m_RxMntSigList[8].SubSigList[0].enumValue = new HashMap<Integer, String>();
		m_RxMntSigList[8].SubSigList[0].enumValue.put(1, "打开"); 
		m_RxMntSigList[8].SubSigList[0].enumValue.put(0, "关闭"); 
		
		//整车下线开关
		m_RxMntSigList[9].nLid = 0x43;  
		m_RxMntSigList[9].nSubSigCnt = 1;
		m_RxMntSigList[9].SubSigList[0].sName = "整车下线测试开关";  
		m_RxMntSigList[9].SubSigList[0].sUnit = "";
		m_RxMntSigList[9].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[9].SubSigList[0].nBitLength = 16;
		m_RxMntSigList[9].SubSigList[0].dbLinearFactor = 1;
		m_RxMntSigList[9].SubSigList[0].dbLinearOffset = 0;
		m_RxMntSigList[9].SubSigList[0].nDataType = 4;	
		m_RxMntSigList[9].SubSigList[0].enumValue = new HashMap<Integer, String>();
		m_RxMntSigList[9].SubSigList[0].enumValue.put(1, "打开"); 
		m_RxMntSigList[9].SubSigList[0].enumValue.put(0, "关闭"); 
		
		//DTC信息
		m_TotalDtcList[0].nDtc = 0x335;
		m_TotalDtcList[0].sDtcName = "曲轴传感器信号缺失 ";
		m_TotalDtcList[0].sDtcDes = "曲轴传感器信号缺失 ";
		m_TotalDtcList[0].sAdviceDes = "故障可能原因：1.曲轴传感器连接开路，2.曲轴传感器故障；\n\n检查项目：1.检查曲轴传感器线束及是否按要求屏蔽和双绞等，2.检查曲轴传感器的安装正时及其与飞轮盘齿之间的间隙，3.检查飞轮盘齿（或孔）是否满足要求";
		
		m_TotalDtcList[1].nDtc = 0x336;
		m_TotalDtcList[1].sDtcName = "曲轴传感器信号错误 ";
		m_TotalDtcList[1].sDtcDes = "曲轴传感器信号错误 "; 
		m_TotalDtcList[1].sAdviceDes = "故障可能原因：1.曲轴传感器连接错误，2.曲轴传感器故障；\n\n检查项目：1.检查曲轴传感器线束及是否按要求屏蔽和双绞等，2.检查曲轴传感器的安装正时及其与飞轮盘齿之间的间隙，3.检查飞轮盘齿（或孔）是否满足要求";
		
		m_TotalDtcList[2].nDtc = 0x340;
		m_TotalDtcList[2].sDtcName = "凸轮轴传感器信号缺失";
		m_TotalDtcList[2].sDtcDes = "凸轮轴传感器信号缺失";
		m_TotalDtcList[2].sAdviceDes = "故障可能原因：1.凸轮轴传感器故障，2.凸轮轴传感器开路；\n\n检查项目：1.检查凸轮轴传感器信号线束及是否按要求屏蔽和双绞，2.检查凸轮轴传感器的安装位置及其与凸轮齿之间的间隙，3.检查信号盘是否满足要求";
		
		m_TotalDtcList[3].nDtc = 0x341;
		m_TotalDtcList[3].sDtcName = "凸轮轴传感器信号错误";
		m_TotalDtcList[3].sDtcDes = "凸轮轴传感器信号错误";
		m_TotalDtcList[3].sAdviceDes = "故障可能原因：1.凸轮轴传感器信号受干扰，2.线束连接不正确；\n\n检查项目：1.检查凸轮轴传感器信号线束及是否按要求屏蔽和双绞，2.检查凸轮轴传感器的安装位置及其与凸轮齿之间的间隙，3.检查信号盘是否满足要求";
		
		m_TotalDtcList[4].nDtc = 0x348;
		m_TotalDtcList[4].sDtcName = "凸轮轴判缸信号偏差过大";
		m_TotalDtcList[4].sDtcDes = "凸轮轴判缸信号偏差过大";
		m_TotalDtcList[4].sAdviceDes = "故障可能原因：1.凸轮轴与曲轴信号之间正时偏差过大，可能由传感器或发动机正时装配不正确引起；\n\n检查项目：1.检查凸轮轴传感器信号线束及是否按要求屏蔽和双绞，2.检查凸轮轴传感器的安装位置及其与凸轮齿之间的间隙，3.检查信号盘是否满足要求";
		
		m_TotalDtcList[5].nDtc = 0x2229;
		m_TotalDtcList[5].sDtcName = "大气压力传感器APS高";
		m_TotalDtcList[5].sDtcDes = "大气压力传感器APS高";
		m_TotalDtcList[5].sAdviceDes = "故障可能原因：1.环境压力传感器出现故障；\n\n检查项目：1.检查ECU，2。更换ECU；";
		
		m_TotalDtcList[6].nDtc = 0x2228;
		m_TotalDtcList[6].sDtcName = "大气压力传感器APS低";
		m_TotalDtcList[6].sDtcDes = "大气压力传感器APS低";
		m_TotalDtcList[6].sAdviceDes = "故障可能原因：1.环境压力传感器出现故障；\n\n检查项目：1.检查ECU，2。更换ECU；";
		
		m_TotalDtcList[7].nDtc = 0x238;
		m_TotalDtcList[7].sDtcName = "增压压力传感器BPS高";
		m_TotalDtcList[7].sDtcDes = "增压压力传感器BPS高";
		m_TotalDtcList[7].sAdviceDes = "故障可能原因：1.增压压力传感器信号开路，2.传感器对电源短路；\n\n检查项目：1.检查增压压力传感器及线束；";
		
		m_TotalDtcList[8].nDtc = 0x237;
		m_TotalDtcList[8].sDtcName = "增压压力传感器BPS低";
		m_TotalDtcList[8].sDtcDes = "增压压力传感器BPS低";
		m_TotalDtcList[8].sAdviceDes = "故障可能原因：1.增压压力传感器信号对地短路；\n\n检查项目：1.检查增压压力传感器及线束；";
		
		m_TotalDtcList[9].nDtc = 0x236;
		m_TotalDtcList[9].sDtcName = "增压压力传感器合理性故障";
		m_TotalDtcList[9].sDtcDes = "增压压力传感器合理性故障";
		m_TotalDtcList[9].sAdviceDes = "故障可能原因：1.增压压力传感器老化，2.环境压力传感器老化；\n\n检查项目：1.检查增压压力传感器，2.检查环境压力传感器；";
		
		m_TotalDtcList[10].nDtc = 0x113;
		m_TotalDtcList[10].sDtcName = "增压温度传感器IATS高";
		m_TotalDtcList[10].sDtcDes = "增压温度传感器IATS高";
		m_TotalDtcList[10].sAdviceDes = "故障可能原因：1.进气温度传感器信号线开路，2.进气温度传感器信号线对电源短路；\n\n检查项目：1.检查进气温度传感器及线束；";
		
		m_TotalDtcList[11].nDtc = 0x112;
		m_TotalDtcList[11].sDtcName = "增压温度传感器IATS低";
		m_TotalDtcList[11].sDtcDes = "增压温度传感器IATS低";
		m_TotalDtcList[11].sAdviceDes = "故障可能原因：1.进气温度传感器信号对地短路；\n\n检查项目：1.检查进气温度传感器及线束；";
		
		m_TotalDtcList[12].nDtc = 0x96;
		m_TotalDtcList[12].sDtcName = "进气温度传感器信号静态值不合理";
		m_TotalDtcList[12].sDtcDes = "进气温度传感器信号静态值不合理";
		m_TotalDtcList[12].sAdviceDes = "故障可能原因：1.进气温度传感器老化；\n\n检查项目：1.检查进气温度传感器及线束；";
		
		m_TotalDtcList[13].nDtc = 0x118;
		m_TotalDtcList[13].sDtcName = "冷却水温度传感器CTS高";
		m_TotalDtcList[13].sDtcDes = "冷却水温度传感器CTS高";
		m_TotalDtcList[13].sAdviceDes = "故障可能原因：1.水温传感器电路对高电平短路，2.水温地线开路等；\n\n检查项目：1.检查水温传感器，2.检查相关线束；";
		
		m_TotalDtcList[14].nDtc = 0x117;
		m_TotalDtcList[14].sDtcName = "冷却水温度传感器CTS低";
		m_TotalDtcList[14].sDtcDes = "冷却水温度传感器CTS低";
		m_TotalDtcList[14].sAdviceDes = "故障可能原因：1.水温传感器电路对地短路，2.水温传感器电路对低电平短路；\n\n检查项目：1.检查水温传感器，2.检查相关线束；";
		
		m_TotalDtcList[15].nDtc = 0x116;
		m_TotalDtcList[15].sDtcName = "冷却水温度传感器CTS不合理";
		m_TotalDtcList[15].sDtcDes = "冷却水温度传感器CTS不合理";
		m_TotalDtcList[15].sAdviceDes = "故障可能原因：1.水温传感器工作不正常，2.冷却系统工作不正常；\n\n检查项目：1.检查水温传感器是否工作正常，2.检查发动机冷却系统是否工作正常；";
		
		m_TotalDtcList[16].nDtc = 0x217;
		m_TotalDtcList[16].sDtcName = "冷却水温度传感器绝对值测试";
		m_TotalDtcList[16].sDtcDes = "冷却水温度传感器绝对值测试";
		m_TotalDtcList[16].sAdviceDes = "故障可能原因：1.水温传感器工作不正常，2.冷却系统工作不正常；\n\n检查项目：1.检查水温传感器是否工作正常，2.检查发动机冷却系统是否工作正常；";
		
		m_TotalDtcList[17].nDtc = 0x183;
		m_TotalDtcList[17].sDtcName = "燃油温度传感器FTS高";
		m_TotalDtcList[17].sDtcDes = "燃油温度传感器FTS高";
		m_TotalDtcList[17].sAdviceDes = "故障可能原因：1.燃油温度传感器信号线开路，2.燃油温度传感器信号线对电源正极短路；\n\n检查项目：1.检查燃油温度传感器及线束；";
		
		m_TotalDtcList[18].nDtc = 0x182;
		m_TotalDtcList[18].sDtcName = "燃油温度传感器FTS低";
		m_TotalDtcList[18].sDtcDes = "燃油温度传感器FTS低";
		m_TotalDtcList[18].sAdviceDes = "故障可能原因：1.燃油温度传感器信号线对地短路；\n\n检查项目：1.检查燃油温度传感器及线束；";
		
		m_TotalDtcList[19].nDtc = 0x123;
		m_TotalDtcList[19].sDtcName = "油门1 信号ACCPED 高";
		m_TotalDtcList[19].sDtcDes = "油门1 信号ACCPED 高";
		m_TotalDtcList[19].sAdviceDes = "故障可能原因：1.油门踏板及线束连接故障；\n\n检查项目：1.检查油门踏板及线束；";
		
		m_TotalDtcList[20].nDtc = 0x122;
		m_TotalDtcList[20].sDtcName = "油门1 信号ACCPED 低";
		m_TotalDtcList[20].sDtcDes = "油门1 信号ACCPED 低";
		m_TotalDtcList[20].sAdviceDes = "故障可能原因：1.油门踏板及线束连接故障；\n\n检查项目：1.检查油门踏板及线束；";
		
		m_TotalDtcList[21].nDtc = 0x2135;
		m_TotalDtcList[21].sDtcName = "油门信号ACCPED 不合理";
		m_TotalDtcList[21].sDtcDes = "油门信号ACCPED 不合理";
		m_TotalDtcList[21].sAdviceDes = "故障可能原因：1.油门踏板老化等导致的APP1 和APP2 信号超出正常比例范围；\n\n检查项目：1.检查油门踏板及线束；";
		
		m_TotalDtcList[22].nDtc = 0x223;
		m_TotalDtcList[22].sDtcName = "油门2 信号ACCPED 高";
		m_TotalDtcList[22].sDtcDes = "油门2 信号ACCPED 高";
		m_TotalDtcList[22].sAdviceDes = "故障可能原因：1.油门踏板及线束连接故障；\n\n检查项目：1.检查油门踏板及线束；";
		
		m_TotalDtcList[23].nDtc = 0x222;
		m_TotalDtcList[23].sDtcName = "油门2 信号ACCPED 低";
		m_TotalDtcList[23].sDtcDes = "油门2 信号ACCPED 低";
		m_TotalDtcList[23].sAdviceDes = "故障可能原因：1.油门踏板及线束连接故障；\n\n检查项目：1.检查油门踏板及线束；";
		
		m_TotalDtcList[24].nDtc = 0x219;
		m_TotalDtcList[24].sDtcName = "发动机转速过高";
		m_TotalDtcList[24].sDtcDes = "发动机转速过高";
		m_TotalDtcList[24].sAdviceDes = "故障可能原因：1.发动机喷油器故障，2.不正确的驾驶操作；\n\n检查项目：1.检查喷油器，2.检查车辆驾驶行为；";
		
		// Codes above 0xFF work the same way, because ReadDtc compares the full 16-bit value built
		// from two reply bytes; this one prints as P250D.
		m_TotalDtcList[25].nDtc = 0x250D;
		m_TotalDtcList[25].sDtcName = "机油压力传感器OPS 高";
		m_TotalDtcList[25].sDtcDes = "机油压力传感器OPS 高";
		m_TotalDtcList[25].sAdviceDes = "故障可能原因：1.机油压力传感器信号线断路，2.机油压力传感器信号线对电源正极短路，3.机油压力传感器信号线高电平短路；\n\n检查项目：1.检查机油压力传感器及线束，2.检查机油液位；";
		
		m_TotalDtcList[26].nDtc = 0x250C;
		m_TotalDtcList[26].sDtcName = "机油压力传感器OPS低";
		m_TotalDtcList[26].sDtcDes = "机油压力传感器OPS低";
		m_TotalDtcList[26].sAdviceDes = "故障可能原因：1.机油压力传感器信号线对地短路；\n\n检查项目：1.检查机油压力传感器及线束，2.检查机油液位；";
		
		m_TotalDtcList[27].nDtc = 0x524;
		m_TotalDtcList[27].sDtcName = "机油压力合理性低故障";
		m_TotalDtcList[27].sDtcDes = "机油压力合理性低故障";
		m_TotalDtcList[27].sAdviceDes = "故障可能原因：1.机油压力过低；\n\n检查项目：1.检查机油压力传感器及线束，2.检查机油液位；";
		
		m_TotalDtcList[28].nDtc = 0x250B;
		m_TotalDtcList[28].sDtcName = "机油压力合理性高故障";
		m_TotalDtcList[28].sDtcDes = "机油压力合理性高故障";
		m_TotalDtcList[28].sAdviceDes = "故障可能原因：1.机油压力过高；\n\n检查项目：1.检查机油压力传感器及线束，2.检查机油液位；";
		
		m_TotalDtcList[29].nDtc = 0x404;
		m_TotalDtcList[29].sDtcName = "EGR 位置与上次学习值偏移过大";
		m_TotalDtcList[29].sDtcDes = "EGR 位置与上次学习值偏移过大";
		m_TotalDtcList[29].sAdviceDes = "故障可能原因：1.EGR 阀老化，2.EGR 阀积炭过多导致的粘滞；\n\n检查项目：1.检查EGR 阀；";
		
		m_TotalDtcList[30].nDtc = 0x400;
		m_TotalDtcList[30].sDtcName = "EGR 阀卡死在开状态";
		m_TotalDtcList[30].sDtcDes = "EGR 阀卡死在开状态";
		m_TotalDtcList[30].sAdviceDes = "故障可能原因：1.EGR 阀老化，2.EGR 阀积炭过多导致的粘滞；\n\n检查项目：1.检查EGR 阀；";
		
		m_TotalDtcList[31].nDtc = 0x406;
		m_TotalDtcList[31].sDtcName = "EGR 位置传感器SRC 高";
		m_TotalDtcList[31].sDtcDes = "EGR 位置传感器SRC 高";
		m_TotalDtcList[31].sAdviceDes = "故障可能原因：1.EGR 阀位置传感器信号线对传感器电源正极短路；\n\n检查项目：1.检查EGR 阀位置传感器信号线束；";
		
		m_TotalDtcList[32].nDtc = 0x405;
		m_TotalDtcList[32].sDtcName = "EGR 位置传感器SRC 低";
		m_TotalDtcList[32].sDtcDes = "EGR 位置传感器SRC 低";
		m_TotalDtcList[32].sAdviceDes = "故障可能原因：1.EGR 阀位置传感器信号线对传感器地短路；\n\n检查项目：1.检查EGR 阀位置传感器信号线束；";
		
		m_TotalDtcList[33].nDtc = 0x1600;
		m_TotalDtcList[33].sDtcName = "起动电机驱动开路";
		m_TotalDtcList[33].sDtcDes = "起动电机驱动开路";
		m_TotalDtcList[33].sAdviceDes = "故障可能原因：1.启动机控制继电器损坏，2.驱动电路开路；\n\n检查项目：1.检查启动机继电器及线束；";
		
		m_TotalDtcList[34].nDtc = 0x1601;
		m_TotalDtcList[34].sDtcName = "起动电机驱动短路";
		m_TotalDtcList[34].sDtcDes = "起动电机驱动短路";
		m_TotalDtcList[34].sAdviceDes = "故障可能原因：1.启动机控制继电器驱动电路对地短路；\n\n检查项目：1.检查启动机继电器及线束；";
		
		m_TotalDtcList[35].nDtc = 0x1001;
		m_TotalDtcList[35].sDtcName = "油中有水指示灯开路";
		m_TotalDtcList[35].sDtcDes = "油中有水指示灯开路";
		m_TotalDtcList[35].sAdviceDes = "故障可能原因：1.油中有水指示灯驱动电路开路；\n\n检查项目：1.检查油中有水指示灯及线束；";
		
		m_TotalDtcList[36].nDtc = 0x1002;
		m_TotalDtcList[36].sDtcName = "油中有水指示灯短路";
		m_TotalDtcList[36].sDtcDes = "油中有水指示灯短路";
		m_TotalDtcList[36].sAdviceDes = "故障可能原因：1.油中有水指示灯驱动电路短路；\n\n检查项目：1.检查油中有水指示灯及线束；";
		
		m_TotalDtcList[37].nDtc = 0x1525;
		m_TotalDtcList[37].sDtcName = "多态开关SRC 高";
		m_TotalDtcList[37].sDtcDes = "多态开关SRC 高";
		m_TotalDtcList[37].sAdviceDes = "故障可能原因：1.多态开关及线束连接故障；\n\n检查项目：1.检查多态开关及线束；";
		
		m_TotalDtcList[38].nDtc = 0x1526;
		m_TotalDtcList[38].sDtcName = "多态开关SRC 低";
		m_TotalDtcList[38].sDtcDes = "多态开关SRC 低";
		m_TotalDtcList[38].sAdviceDes = "故障可能原因：1.多态开关及线束连接故障；\n\n检查项目：1.检查多态开关及线束；";
		
		m_TotalDtcList[39].nDtc = 0x1520;
		m_TotalDtcList[39].sDtcName = "远程油门1 信号ACCPED 高";
		m_TotalDtcList[39].sDtcDes = "远程油门1 信号ACCPED 高";
		m_TotalDtcList[39].sAdviceDes = "故障可能原因：1.远程油门踏板及线束连接故障；\n\n检查项目：1.检查远程油门踏板及线束；";
		
		m_TotalDtcList[40].nDtc = 0x1521;
		m_TotalDtcList[40].sDtcName = "远程油门1 信号ACCPED 低";
		m_TotalDtcList[40].sDtcDes = "远程油门1 信号ACCPED 低";
		m_TotalDtcList[40].sAdviceDes = "故障可能原因：1.远程油门踏板及线束连接故障；\n\n检查项目：1.检查远程油门踏板及线束；";
		
		m_TotalDtcList[41].nDtc = 0x1522;
		m_TotalDtcList[41].sDtcName = "远程油门信号ACCPED 不合理";
		m_TotalDtcList[41].sDtcDes = "远程油门信号ACCPED 不合理";
		m_TotalDtcList[41].sAdviceDes = "故障可能原因：1.远程油门踏板老化等导致的APP1 和APP2 信号超出正常比例范围；\n\n检查项目：1.检查远程油门踏板及线束；";
		
		m_TotalDtcList[42].nDtc = 0x1523;
		m_TotalDtcList[42].sDtcName = "远程油门2 信号ACCPED 高";
		m_TotalDtcList[42].sDtcDes = "远程油门2 信号ACCPED 高";
		m_TotalDtcList[42].sAdviceDes = "故障可能原因：1.远程油门踏板及线束连接故障；\n\n检查项目：1.检查远程油门踏板及线束；";
		
		m_TotalDtcList[43].nDtc = 0x1524;
		m_TotalDtcList[43].sDtcName = "远程油门2 信号ACCPED 低";
		m_TotalDtcList[43].sDtcDes = "远程油门2 信号ACCPED 低";
		m_TotalDtcList[43].sAdviceDes = "故障可能原因：1.远程油门踏板及线束连接故障；\n\n检查项目：1.检查远程油门踏板及线束；";
		
		m_TotalDtcList[44].nDtc = 0x262;
		m_TotalDtcList[44].sDtcName = "第1 缸喷射驱动短路";
		m_TotalDtcList[44].sDtcDes = "第1 缸喷射驱动短路";
		m_TotalDtcList[44].sAdviceDes = "故障可能原因：1.相应喷油器短路；\n\n检查项目：1.检查相应喷油器线束；";
		
		m_TotalDtcList[45].nDtc = 0x201;
		m_TotalDtcList[45].sDtcName = "第1 缸喷射驱动开路";
		m_TotalDtcList[45].sDtcDes = "第1 缸喷射驱动开路";
		m_TotalDtcList[45].sAdviceDes = "故障可能原因：1.相应喷油器开路；\n\n检查项目：1.检查相应喷油器线束；";
		
		m_TotalDtcList[46].nDtc = 0x265;
		m_TotalDtcList[46].sDtcName = "第2 缸喷射驱动短路";
		m_TotalDtcList[46].sDtcDes = "第2 缸喷射驱动短路";
		m_TotalDtcList[46].sAdviceDes = "故障可能原因：1.相应喷油器短路；\n\n检查项目：1.检查相应喷油器线束；";
		
		m_TotalDtcList[47].nDtc = 0x202;
		m_TotalDtcList[47].sDtcName = "第2 缸喷射驱动开路";
		m_TotalDtcList[47].sDtcDes = "第2 缸喷射驱动开路";
		m_TotalDtcList[47].sAdviceDes = "故障可能原因：1.相应喷油器开路；\n\n检查项目：1.检查相应喷油器线束；";
		
		m_TotalDtcList[48].nDtc = 0x268;
		m_TotalDtcList[48].sDtcName = "第3 缸喷射驱动短路";
		m_TotalDtcList[48].sDtcDes = "第3 缸喷射驱动短路";
		m_TotalDtcList[48].sAdviceDes = "故障可能原因：1.相应喷油器短路；\n\n检查项目：1.检查相应喷油器线束；";
		
		m_TotalDtcList[49].nDtc = 0x203;
		m_TotalDtcList[49].sDtcName = "第3 缸喷射驱动开路";
		m_TotalDtcList[49].sDtcDes = "第3 缸喷射驱动开路";
		m_TotalDtcList[49].sAdviceDes = "故障可能原因：1.相应喷油器开路；\n\n检查项目：1.检查相应喷油器线束；";
		
		m_TotalDtcList[50].nDtc = 0x271;
		m_TotalDtcList[50].sDtcName = "第4 缸喷射驱动短路";
		m_TotalDtcList[50].sDtcDes = "第4 缸喷射驱动短路";
		m_TotalDtcList[50].sAdviceDes = "故障可能原因：1.相应喷油器短路；\n\n检查项目：1.检查相应喷油器线束；";
		
		m_TotalDtcList[51].nDtc = 0x204;
		m_TotalDtcList[51].sDtcName = "第4 缸喷射驱动开路";
		m_TotalDtcList[51].sDtcDes = "第4 缸喷射驱动开路";
		m_TotalDtcList[51].sAdviceDes = "故障可能原因：1.相应喷油器开路；\n\n检查项目：1.检查相应喷油器线束；";
		
		m_TotalDtcList[52].nDtc = 0x274;
		m_TotalDtcList[52].sDtcName = "第5 缸喷射驱动短路";
		m_TotalDtcList[52].sDtcDes = "第5 缸喷射驱动短路";
		m_TotalDtcList[52].sAdviceDes = "故障可能原因：1.相应喷油器短路；\n\n检查项目：1.检查相应喷油器线束；";
		
		m_TotalDtcList[53].nDtc = 0x205;
		m_TotalDtcList[53].sDtcName = "第5 缸喷射驱动开路";
		m_TotalDtcList[53].sDtcDes = "第5 缸喷射驱动开路";
		m_TotalDtcList[53].sAdviceDes = "故障可能原因：1.相应喷油器开路；\n\n检查项目：1.检查相应喷油器线束；";
		
		m_TotalDtcList[54].nDtc = 0x277;
		m_TotalDtcList[54].sDtcName = "第6 缸喷射驱动短路";
		m_TotalDtcList[54].sDtcDes = "第6缸喷射驱动短路";
		m_TotalDtcList[54].sAdviceDes = "故障可能原因：1.相应喷油器短路；\n\n检查项目：1.检查相应喷油器线束；";
		
		m_TotalDtcList[55].nDtc = 0x206;
		m_TotalDtcList[55].sDtcName = "第6 缸喷射驱动开路";
		m_TotalDtcList[55].sDtcDes = "第6缸喷射驱动开路";
		m_TotalDtcList[55].sAdviceDes = "故障可能原因：1.相应喷油器开路；\n\n检查项目：1.检查相应喷油器线束；";
		
		m_TotalDtcList[56].nDtc = 0x1215;
		m_TotalDtcList[56].sDtcName = "存在发动机油量限制";
		m_TotalDtcList[56].sDtcDes = "存在发动机油量限制";
		m_TotalDtcList[56].sAdviceDes = "故障可能原因：1.相关故障触发油量限制；\n\n检查项目：1.检查相关装置；";
		
		m_TotalDtcList[57].nDtc = 0x1216;
		m_TotalDtcList[57].sDtcName = "故障油量限制1";
		m_TotalDtcList[57].sDtcDes = "故障油量限制1";
		m_TotalDtcList[57].sAdviceDes = "故障可能原因：1.OBD 相关故障发生；\n\n检查项目：1.检查相关排放装置；";
		
		m_TotalDtcList[58].nDtc = 0x1217;
		m_TotalDtcList[58].sDtcName = "故障油量限制2";
		m_TotalDtcList[58].sDtcDes = "故障油量限制2";
		m_TotalDtcList[58].sAdviceDes = "故障可能原因：1.OBD 相关故障发生；\n\n检查项目：1.检查相关排放装置；";
		
		m_TotalDtcList[59].nDtc = 0x1218;
		m_TotalDtcList[59].sDtcName = "故障油量限制3";
		m_TotalDtcList[59].sDtcDes = "故障油量限制3";
		m_TotalDtcList[59].sAdviceDes = "故障可能原因：1.OBD 相关故障发生；\n\n检查项目：1.检查相关排放装置；";
		
		m_TotalDtcList[60].nDtc = 0x1219;
		m_TotalDtcList[60].sDtcName = "故障油量限制4";
		m_TotalDtcList[60].sDtcDes = "故障油量限制4";
		m_TotalDtcList[60].sAdviceDes = "故障可能原因：1.OBD 相关故障发生；\n\n检查项目：1.检查相关排放装置；";
		
		m_TotalDtcList[61].nDtc = 0x686;
		m_TotalDtcList[61].sDtcName = "主继电器短路";
		m_TotalDtcList[61].sDtcDes = "主继电器短路";
		m_TotalDtcList[61].sAdviceDes = "故障可能原因：1.ECU 主继电器工作不正常；\n\n检查项目：1.检查主继电器及其线束，2.更换主继电器；";
		
		m_TotalDtcList[62].nDtc = 0x685;
		m_TotalDtcList[62].sDtcName = "主继电器开路";
		m_TotalDtcList[62].sDtcDes = "主继电器开路";
		m_TotalDtcList[62].sAdviceDes = "故障可能原因：1.ECU 主继电器工作不正常；\n\n检查项目：1.检查主继电器及其线束，2.更换主继电器；";
		
		m_TotalDtcList[63].nDtc = 0x1685;
		m_TotalDtcList[63].sDtcName = "主继电器粘连";
		m_TotalDtcList[63].sDtcDes = "主继电器粘连";
		m_TotalDtcList[63].sAdviceDes = "故障可能原因：1.ECU 主继电器工作不正常；\n\n检查项目：1.检查主继电器及其线束，2.更换主继电器；";
		
		m_TotalDtcList[64].nDtc = 0x1686;
		m_TotalDtcList[64].sDtcName = "主继电器早开";
		m_TotalDtcList[64].sDtcDes = "主继电器早开";
		m_TotalDtcList[64].sAdviceDes = "故障可能原因：1.ECU 主继电器工作不正常；\n\n检查项目：1.检查主继电器及其线束，2.更换主继电器；";
		
		m_TotalDtcList[65].nDtc = 0x542;
		m_TotalDtcList[65].sDtcName = "进气加热继电器短路";
		m_TotalDtcList[65].sDtcDes = "进气加热继电器短路";
		m_TotalDtcList[65].sAdviceDes = "故障可能原因：1.进气加热继电器驱动电路对地短路；\n\n检查项目：1.检查进气加热继电器及线束；";
		
		m_TotalDtcList[66].nDtc = 0x540;
		m_TotalDtcList[66].sDtcName = "进气加热继电器断路";
		m_TotalDtcList[66].sDtcDes = "进气加热继电器断路";
		m_TotalDtcList[66].sAdviceDes = "故障可能原因：1.进气加热继电器损坏，2.驱动电路开路；\n\n检查项目：1.检查进气加热继电器及线束；";
		
		m_TotalDtcList[67].nDtc = 0x1635;
		m_TotalDtcList[67].sDtcName = "进气加热指示灯短路";
		m_TotalDtcList[67].sDtcDes = "进气加热指示灯短路";
		m_TotalDtcList[67].sAdviceDes = "故障可能原因：1.进气加热指示灯驱动电路对地短路；\n\n检查项目：1.检查进气加热指示灯及线束；";
		
		m_TotalDtcList[68].nDtc = 0x1637;
		m_TotalDtcList[68].sDtcName = "进气加热指示灯断路";
		m_TotalDtcList[68].sDtcDes = "进气加热指示灯断路";
		m_TotalDtcList[68].sAdviceDes = "故障可能原因：1.进气加热指示灯损坏，2.驱动电路开路；\n\n检查项目：1.检查进气加热指示灯及线束；";
		
		m_TotalDtcList[69].nDtc = 0x1652;
		m_TotalDtcList[69].sDtcName = "水温报警灯短路";
		m_TotalDtcList[69].sDtcDes = "水温报警灯短路";
		m_TotalDtcList[69].sAdviceDes = "故障可能原因：1.水温报警灯驱动电路对地短路；\n\n检查项目：1.检查水温报警灯及线束；";
		
		m_TotalDtcList[70].nDtc = 0x1653;
		m_TotalDtcList[70].sDtcName = "水温报警灯断路";
		m_TotalDtcList[70].sDtcDes = "水温报警灯断路";
		m_TotalDtcList[70].sAdviceDes = "故障可能原因：1.水温报警灯损坏，2.驱动电路开路；\n\n检查项目：1.检查水温报警灯及线束；";
		
		m_TotalDtcList[71].nDtc = 0x1654;
		m_TotalDtcList[71].sDtcName = "故障指示灯短路";
		m_TotalDtcList[71].sDtcDes = "故障指示灯短路";
		m_TotalDtcList[71].sAdviceDes = "故障可能原因：1.故障指示灯驱动电路对地短路；\n\n检查项目：1.检查故障指示灯及线束；";
		
		m_TotalDtcList[72].nDtc = 0x650;
		m_TotalDtcList[72].sDtcName = "故障指示灯断路";
		m_TotalDtcList[72].sDtcDes = "故障指示灯断路";
		m_TotalDtcList[72].sAdviceDes = "故障可能原因：1.故障指示灯损坏，2.驱动电路开路；\n\n检查项目：1.检查故障指示灯及线束；";
		
		// The same code value also appears at index 29, and ReadDtc's first-match search returns
		// that earlier entry for it.
		m_TotalDtcList[73].nDtc = 0x404;
		m_TotalDtcList[73].sDtcName = "EGR 电机供电故障";
		m_TotalDtcList[73].sDtcDes = "EGR 电机供电故障";
		m_TotalDtcList[73].sAdviceDes = "故障可能原因：1.EGR 阀故障；\n\n检查项目：1.检查EGR 阀及其线束；";
		
		m_TotalDtcList[74].nDtc = 0x490;
		m_TotalDtcList[74].sDtcName = "EGR 电机短路到电源";
		m_TotalDtcList[74].sDtcDes = "EGR 电机短路到电源";
		m_TotalDtcList[74].sAdviceDes = "故障可能原因：1.EGR 阀故障；\n\n检查项目：1.检查EGR 阀及其线束；";
		
		m_TotalDtcList[75].nDtc = 0x489;
		m_TotalDtcList[75].sDtcName = "EGR 电机短路到地";
		m_TotalDtcList[75].sDtcDes = "EGR 电机短路到地";
		m_TotalDtcList[75].sAdviceDes = "故障可能原因：1.EGR 阀故障；\n\n检查项目：1.检查EGR 阀及其线束；";
		
		m_TotalDtcList[76].nDtc = 0x403;
		m_TotalDtcList[76].sDtcName = "EGR 电机开路";
		m_TotalDtcList[76].sDtcDes = "EGR 电机开路";
		m_TotalDtcList[76].sAdviceDes = "故障可能原因：1.EGR 阀故障；\n\n检查项目：1.检查EGR 阀及其线束；";
		
		m_TotalDtcList[77].nDtc = 0x488;
		m_TotalDtcList[77].sDtcName = "EGR 电机过热";
		m_TotalDtcList[77].sDtcDes = "EGR 电机过热";
		m_TotalDtcList[77].sAdviceDes = "故障可能原因：1.EGR 阀故障；\n\n检查项目：1.检查EGR 阀及其线束；";
		
		m_TotalDtcList[78].nDtc = 0x102A;
		m_TotalDtcList[78].sDtcName = "油中有水传感器自检不通过";
		m_TotalDtcList[78].sDtcDes = "油中有水传感器自检不通过";
		m_TotalDtcList[78].sAdviceDes = "故障可能原因：1.传感器自检失败；\n\n检查项目：1.检查传感器及线束；";
		
		m_TotalDtcList[79].nDtc = 0x102B;
		m_TotalDtcList[79].sDtcName = "检测到油中有水";
		m_TotalDtcList[79].sDtcDes = "检测到油中有水";
		m_TotalDtcList[79].sAdviceDes = "故障可能原因：1.滤清器中油水分离器含水过多；\n\n检查项目：1.检查燃油质量，2.将滤清器中沉积的水分排出；";
		
		
		m_TotalDtcList[80].nDtc = 0x62F;
		m_TotalDtcList[80].sDtcName = "EEPROM 不可用的Sector 过多";
		m_TotalDtcList[80].sDtcDes = "EEPROM 不可用的Sector 过多";
		m_TotalDtcList[80].sAdviceDes = "故障可能原因：1.EEPROM 存储区域损坏；\n\n检查项目：1.清除并再次确认故障，2.更换ECU；";
		
		m_TotalDtcList[81].nDtc = 0xB029;
		m_TotalDtcList[81].sDtcName = "CAN0_BusOff";
		m_TotalDtcList[81].sDtcDes = "CAN0_BusOff";
		m_TotalDtcList[81].sAdviceDes = "故障可能原因：1.CAN0 总线断开或有干扰；\n\n检查项目：1.检查CAN0 总线线束，2.检查CAN0 总线其它节点连接情况和波特率设置；";

		// Matched like any other 16-bit code, and printed as PC001.
		m_TotalDtcList[82].nDtc = 0xC001;
		m_TotalDtcList[82].sDtcName = "TCO1 接收消息超时";
		m_TotalDtcList[82].sDtcDes = "TCO1 接收消息超时";
		m_TotalDtcList[82].sAdviceDes = "故障可能原因：1.限定时间内未接收到TCO1 消息；\n\n检查项目：1.检查TCO1 消息发送节点；";
		
		m_TotalDtcList[83].nDtc = 0x1936;
		m_TotalDtcList[83].sDtcName = "5VLDO#1 供电模块故障";
		m_TotalDtcList[83].sDtcDes = "5VLDO#1 供电模块故障";
		m_TotalDtcList[83].sAdviceDes = "故障可能原因：1.传感器供电电源模块1 及与之相连的传感器和线束故障；\n\n检查项目：1.检查由该电源模块供电的各传感器及其线束；";
		
		m_TotalDtcList[84].nDtc = 0x193A;
		m_TotalDtcList[84].sDtcName = "5VLDO#2 供电模块故障";
		m_TotalDtcList[84].sDtcDes = "5VLDO#2 供电模块故障";
		m_TotalDtcList[84].sAdviceDes = "故障可能原因：1.传感器供电电源模块2 及与之相连的传感器和线束故障；\n\n检查项目：1.检查由该电源模块供电的各传感器及其线束；";
		
		m_TotalDtcList[85].nDtc = 0x653;
		m_TotalDtcList[85].sDtcName = "蓄电池电压高";
		m_TotalDtcList[85].sDtcDes = "蓄电池电压高";
		m_TotalDtcList[85].sAdviceDes = "故障可能原因：1.蓄电池故障，2.线束连接故障；\n\n检查项目：1.检查蓄电池电压，2.检查线束连接；";
		
		m_TotalDtcList[86].nDtc = 0x652;
		m_TotalDtcList[86].sDtcName = "蓄电池电压低";
		m_TotalDtcList[86].sDtcDes = "蓄电池电压低";
		m_TotalDtcList[86].sAdviceDes = "故障可能原因：1.蓄电池亏电，2.线束连接故障；\n\n检查项目：1.检查蓄电池电压，2.检查线束连接；";
		
		m_TotalDtcList[87].nDtc = 0x1640;
		m_TotalDtcList[87].sDtcName = "DCDC 短路";
		m_TotalDtcList[87].sDtcDes = "DCDC 短路";
		m_TotalDtcList[87].sAdviceDes = "故障可能原因：1.内部DCDC 电路损坏；\n\n检查项目：1.通过诊断仪读取DCDC 电压；";
		
		m_TotalDtcList[88].nDtc = 0x1641;
		m_TotalDtcList[88].sDtcName = "DCDC 开路";
		m_TotalDtcList[88].sDtcDes = "DCDC 开路";
		m_TotalDtcList[88].sAdviceDes = "故障可能原因：1.内部DCDC 电路损坏；\n\n检查项目：1.通过诊断仪读取DCDC 电压；";
		
		m_TotalDtcList[89].nDtc = 0x1671;
		m_TotalDtcList[89].sDtcName = "时钟错误引起复位";
		m_TotalDtcList[89].sDtcDes = "时钟错误引起复位";
		m_TotalDtcList[89].sAdviceDes = "故障可能原因：1.芯片故障；\n\n检查项目：1.清除并再次确认故障，2.更换ECU；";
		
		m_TotalDtcList[90].nDtc = 0x1672;
		m_TotalDtcList[90].sDtcName = "看门狗引起复位";
		m_TotalDtcList[90].sDtcDes = "看门狗引起复位";
		m_TotalDtcList[90].sAdviceDes = "故障可能原因：1.芯片故障；\n\n检查项目：1.清除并再次确认故障，2.更换ECU；";
		
		// Index 91 is the last slot, which is why nDtcListSize is 92.
		m_TotalDtcList[91].nDtc = 0x1673;
		m_TotalDtcList[91].sDtcName = "非法地址访问";
		m_TotalDtcList[91].sDtcDes = "非法地址访问";
		m_TotalDtcList[91].sAdviceDes = "故障可能原因：1.芯片故障；\n\n检查项目：1.清除并再次确认故障，2.更换ECU；";
		
	}
}
