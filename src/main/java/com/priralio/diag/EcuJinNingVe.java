/*
 * Drives one engine controller over K-Line through VciDiagProtocolService, building each request
 * frame by hand in a shared transmit buffer and reading each reply into a shared receive buffer.
 * InitServcie must run first: it fills the signal, identification and fault-code tables, opens the
 * line and sets m_bInitSuccess, which the read and clear methods check before sending anything.
 * Each request is a header, a payload and a one-byte additive checksum, and each reply is judged
 * by its byte at index 4, whose expected value is the request code plus 0x40 in every check here.
 * Replies become display strings, a list of scaled live values, or CDtc entries matched against a
 * built-in table. ExitService closes the session, and Exit drops the Bluetooth link.
 */
package com.priralio.diag;

import android.util.Log;

import com.priralio.bluetooth.KLineConfig;
import com.priralio.bluetooth.VciComServiceObj;
import com.priralio.bluetooth.VciDiagProtocolService;
import com.priralio.bluetooth.VciInterger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the session flag, both frame buffers and all decode tables as instance fields, so every
 * request made through one instance shares them.
 */
public class EcuJinNingVe implements Ecu{


	
	public static final String TAG = "DiagService";
	/**
	 * Five identification slots: slot 0 is read with its own request, and slots 1 to 4 are read in
	 * a loop in ReadEcuId.
	 */
	public static final int nEcuIdListSize = 5;
	/**
	 * Sizes m_RxMntSigList, and also serves as the count of the 21 sub-signals of entry 0 that
	 * ReadData decodes and ReadDataTitle names.
	 */
	public static final int nMntSigListSize = 21;
	/**
	 * Caps the fault table, the result array and the de-duplication buffer in ReadDtc, so at most
	 * 100 distinct codes fit.
	 */
	public static final int nDtcListSize = 100;
	/**
	 * Set true only after both handshake replies in InitServcie check out, and cleared first thing
	 * in ExitService.
	 */
	private boolean m_bInitSuccess = false;
	/**
	 * Both 1024-byte buffers are shared by every request: each method overwrites the front of
	 * ucTxData and reads its reply out of ucRxData, so a reply stays valid only until the next
	 * exchange.
	 */
	public byte[] ucTxData = new byte[1024];
	public byte[] ucRxData = new byte[1024];
	/**
	 * Slot 0 is filled by a dedicated request, and slots 1 to 4 are requested by their nLID.
	 */
	public CDiagEcuIdSignal[] m_RxEcuIdList = new CDiagEcuIdSignal[nEcuIdListSize];
	/**
	 * Only entry 0 is configured and read; its SubSigList carries the 21 decoded values.
	 */
	public CDiagMntSignal[] m_RxMntSigList = new CDiagMntSignal[nMntSigListSize];
	public int nRxDtcCnt = 0;
	/**
	 * Lookup table of known codes. Slots past the 15 filled ones keep nDtc 0, which never matches
	 * because ReadDtc drops zero codes.
	 */
	private CDtc[] m_TotalDtcList = new CDtc[nDtcListSize];
	/**
	 * Result array refilled by ReadDtc in the order codes first appear.
	 */
	public CDtc[]  m_RxDtcList = new CDtc[nDtcListSize];

	/**
	 * Created in InitServcie and null until then, which lets Exit tell whether a connection was
	 * ever set up.
	 */
	VciDiagProtocolService diagService = null;

	/**
	 * Resets the tables, stops any running K-Line session, then walks a fixed handshake where each
	 * step runs only if the previous call returned 0: set working mode 2, start the line with
	 * kLineConfig, wait up to 2000 ms for 0xC1 at index 4, send a six-byte frame, and wait for
	 * 0x50 at index 4. Only that last check sets m_bInitSuccess and returns true. Every other
	 * outcome returns false and leaves the flag unchanged.
	 */
	@Override
	public boolean InitServcie(){
		diagService = new VciDiagProtocolService(VciComServiceObj.gVciComSer);
		// Runs before any frame is sent because it allocates the signal and DTC objects that the
		// read methods dereference. Calling InitServcie again replaces them and discards earlier
		// results.
		InitSetDiagData();
		int retValue = -1;
		// Stopping first clears a session left open by an earlier run. Its result is only logged,
		// so a failure here does not halt the handshake.
		retValue = diagService.StopKLineDiagnose();
		if(retValue == 0)
		{
			Log.i(TAG,"StopKLineDiagnose 成功");
		}
		else
		{
			Log.e(TAG,"StopKLineDiagnose 错误");
		}

		retValue = diagService.SetWorkingMode((byte)2);
		if(retValue == 0)
		{
			Log.i(TAG,"KLine SetWorkingMode 成功");
			KLineConfig kLineConfig = new KLineConfig();

			// Line speed is 10400 baud; the remaining fields set the init mode and the timing
			// limits handed to StartKLineDiagnose.
			kLineConfig.initMode = 0x1f;
			kLineConfig.workingMode = 0;
			kLineConfig.baudRate = 10400;
			kLineConfig.Tester_InterByteTime_ms = 0;
			kLineConfig.ECU_MaxInterByteTime_ms = 20;
			kLineConfig.ECU_MaxResponseTime_ms = 1000;
			kLineConfig.Tester_MaxNewRequestTime_ms = 5000;
			// Init frame: byte 0 is 0x81, whose low bits match the single data byte that follows.
			// Then come the 0x11, 0xF1 pair that opens every frame in this class, the data byte
			// 0x81, and the checksum in byte 4.
			kLineConfig.init_frame[0] = (byte)0x81;
			kLineConfig.init_frame[1] = 0x11;
			kLineConfig.init_frame[2] = (byte)0xf1;
			kLineConfig.init_frame[3] = (byte)0x81;

			kLineConfig.init_frame[4] = 0x00;
			// Checksum is the sum of the preceding bytes kept to eight bits, since byte += wraps
			// silently: 0x81+0x11+0xF1+0x81 = 0x204 leaves 0x04.
			for(int i =0 ;i<4;i++)
			{
				kLineConfig.init_frame[4] += kLineConfig.init_frame[i];
			}

			retValue = diagService.StartKLineDiagnose(kLineConfig);
			if(retValue == 0)
			{
				Log.i(TAG,"StartKLineDiagnose 成功");
				VciInterger dwReadBytes= new VciInterger();
				// The same receive buffer and byte counter are reused for both handshake replies,
				// and index 4 holds the reply code in each check.
				retValue = diagService.GetKLineDiagData(ucRxData ,dwReadBytes,2000);
				if(retValue == 0)
				{
					Log.i(TAG,"get StartKLineDiagnose 成功");
					if(ucRxData[4] == (byte)0xC1)
					{
						Log.i(TAG,"get StartKLineDiagnose 成功 111");

						// Second handshake frame: the low bits of header 0x82 match the two data
						// bytes 0x10 and 0x81 after the 0x11, 0xF1 pair. Checksum
						// 0x82+0x11+0xF1+0x10+0x81 = 0x215 leaves 0x15, and the frame is sent as 6
						// bytes.
						ucTxData[0] = (byte)0x82;
						ucTxData[1] = 0x11;
						ucTxData[2] = (byte)0xf1;
						ucTxData[3] = (byte)0x10;
						ucTxData[4] = (byte)0x81;
						ucTxData[5]=0;
						for(int i=0;i<5;i++)
						{
							ucTxData[5] += ucTxData[i];
						}
						retValue = diagService.SendKLineDiagData(ucTxData, 6 );
						if(retValue == 0)
						{
							Log.i(TAG,"开始KLine诊断请求成功");

							retValue = diagService.GetKLineDiagData(ucRxData ,dwReadBytes,2000);
							if(retValue == 0)
							{
								Log.i(TAG,"RX 开始诊断应答成功");

								// 0x50 is the request byte 0x10 plus 0x40, the pattern every reply
								// check in this class follows.
								if(ucRxData[4] == 0x50)
								{
									Log.i(TAG,"get 开始诊断  成功 111");
									m_bInitSuccess = true;
									return true;

								}
								else
								{
									Log.e(TAG,"get 开始诊断  失败111");
									return false;
								}
							}
							else
							{
								Log.e(TAG,"RX 开始诊断应答失败");
								return false;
							}
						}
						else
						{
							Log.i(TAG,"开始KLine诊断请求失败");
							return false;
						}
					}
					else
					{
						Log.i(TAG,"get StartKLineDiagnose 失败111");
						return false;

					}
				}
				else
				{
					Log.e(TAG,"get StartKLineDiagnose 失败");		
					return false;

				}
			}
			else
			{
				Log.e(TAG,"StartKLineDiagnose 失败");
				return false;
			}

		}
		else
		{
			Log.e(TAG,"KLine SetWorkingMode 错误");		
			return false;
		}


	} 
	/**
	 * Clears m_bInitSuccess before anything else, so the read methods refuse to send even if the
	 * close fails. It then sends a one-data-byte frame carrying 0x82, waits up to 5000 ms for 0xC2
	 * at index 4, and stops the K-Line session. Each outcome is only logged, and the method
	 * returns false on every path.
	 */
	@Override
	public boolean ExitService() 
	{	  
		int retValue = -1;
		m_bInitSuccess = false;
		ucTxData[0] = (byte)0x81;
		ucTxData[1] = 0x11;
		ucTxData[2] = (byte)0xf1;

		ucTxData[3] = (byte)0x82; 
		ucTxData[4] = 0x00;
		// Checksum 0x81+0x11+0xF1+0x82 = 0x205 leaves 0x05 in byte 4, for a 5-byte frame.
		for(int i=0;i<4;i++)
		{
			ucTxData[4] += ucTxData[i];
		}
		retValue = diagService.SendKLineDiagData(ucTxData, 5 );
		if(retValue == 0)
		{
			Log.i(TAG,"终止通信流程 成功");
		}
		else
		{
			Log.i(TAG,"终止通信流程 失败");
		}

		VciInterger dwReadBytes= new VciInterger();
		// Longer 5000 ms wait than the 2000 ms used elsewhere. A failed receive is only logged,
		// and the code still moves on to the reply check and the stop.
		retValue = diagService.GetKLineDiagData(ucRxData ,dwReadBytes,5000);
		if(retValue == 0)
		{
			Log.i(TAG,"RX 终止通信流程  成功");
		}
		else
		{
			Log.i(TAG,"RX 终止通信流程 失败");
		}			
		// Checked after either outcome of the receive call; the result of the check is only
		// logged.
		if(ucRxData[4] == (byte)0xC2)
		{
			Log.i(TAG,"get 终止通信流程  成功 111");
		}
		else
		{
			Log.i(TAG,"get 终止通信流程  失败111");
		}
		// The session is stopped whether or not the close frame was answered.
		retValue = diagService.StopKLineDiagnose();
		if(retValue == 0)
		{
			Log.i(TAG,"StopKLineDiagnose 成功");
		}
		else
		{
			Log.e(TAG,"StopKLineDiagnose 错误");
		}	
		return false;
	}

	/**
	 * @brief：读取各ECU的ID
	 *
	 * @return：  返回读取到的ID列表
	 */

	@Override
	public synchronized List<Map<String, Object>> ReadEcuId()
		{
			// Returns an empty list unless InitServcie succeeded. It first reads slot 0 with its
			// own request into m_RxEcuIdList[0], then for slots 1 to 4 sends a request carrying
			// each slot's nLID and builds one map per slot. Slot 0 is stored but not added to the
			// list, so a full run returns four maps. The method is synchronized on this object, so
			// it does not overlap the other synchronized reads on the shared buffers.
			int  j;
			List<Map<String, Object>> listems = new ArrayList<Map<String, Object>>();
			int  retValue = -1;
			
			if( true == m_bInitSuccess) 
			{	
					ucTxData[0] = (byte)0x82;
					ucTxData[1] = 0x11;
					ucTxData[2] = (byte)0xf1;
					ucTxData[3] = 0x1a;
					ucTxData[4] = (byte)0x90;
					// The sum runs in int on signed bytes and is then narrowed: -126+17-15+26-112
					// = -210, and (byte)-210 is 0x2E, the same low byte as the unsigned sum 0x22E.
					ucTxData[5] = (byte)(ucTxData[0] + ucTxData[1] + ucTxData[2] + ucTxData[3] + ucTxData[4]);										
					
					retValue = diagService.SendKLineDiagData(ucTxData, 6);
					if(retValue == 0)
					{
						Log.i(TAG,"读取VIN码命令 成功");
					}
					else
					{
						Log.i(TAG,"读取VIN码命令 失败");				
					}		
					VciInterger dwReadBytes = new VciInterger();
					retValue = diagService.GetKLineDiagData(ucRxData ,dwReadBytes,2000);
					if(retValue == 0)
					{
						Log.i(TAG,"RX 读取VIN码命令  成功");
					}
					else
					{
						Log.i(TAG,"RX 读取VIN码命令 失败");
					}	
					// The reply code is read from index 4 even when the send or receive above
					// failed, since those failures are only logged.
					if(ucRxData[4] == 0x5A)
					{
						Log.i(TAG,"get 读取VIN码命令  成功 111");
						// Payload starts at index 6 and the last received byte is dropped, so a
						// 24-byte reply yields 24 - 7 = 17 characters, each byte cast straight to
						// a char.
						m_RxEcuIdList[0].sContent = "";
						for(j=0; j < (dwReadBytes.data - 7 ); j++)			// - 前缀 - 后缀
						{
							m_RxEcuIdList[0].sContent += (char)ucRxData[j+6];
						}
						// Hex dump of the whole reply for the log; it does not change the stored
						// content.
						String ss = "";	

						for(j=0; j < dwReadBytes.data; j++)
						{
							ss += String.format("%02X ", ucRxData[j]);
						}
						Log.e(TAG,ss);
					}
					else
					{
						m_RxEcuIdList[0].sContent = "--";
						Log.i(TAG,"get 读取VIN码命令  失败111");
					}			

					// Starts at 1 because slot 0 was handled above. Each pass reuses dwReadBytes
					// and the shared buffers.
					for(int i=1; i< nEcuIdListSize; i++)
					{
						Map<String,Object> listem = new HashMap<String,Object>();
						int nLid = m_RxEcuIdList[i].nLID;
						ucTxData[0] = (byte)0x82;
						ucTxData[1] = 0x11;
						ucTxData[2] = (byte)0xf1;
							ucTxData[3] = (byte)0xB0;
							// Only the low byte of nLID is sent. For slot 1 with 0x50 the frame is
							// 82 11 F1 B0 50, and the checksum 0x284 leaves 0x84.
							ucTxData[4] = (byte)(nLid&0xFF);
							ucTxData[5] = (byte)(ucTxData[0] + ucTxData[1] + ucTxData[2] + ucTxData[3] + ucTxData[4]);										

						retValue = diagService.SendKLineDiagData(ucTxData, 6);
						if(retValue == 0)
						{
							Log.i(TAG,"读取ECU ID命令 成功");
						}
						else
						{
							Log.i(TAG,"读取ECU ID命令 失败");				
						}		

						retValue = diagService.GetKLineDiagData(ucRxData ,dwReadBytes,2000);
						if(retValue == 0)
						{
							Log.i(TAG,"RX 读取ECU ID命令  成功");
						}
						else
						{
							Log.i(TAG,"RX 读取ECU ID命令 失败");
						}	

						int m=0;		
						String s = "ECU ID RX -> ";
						for( m=0; m<dwReadBytes.data; m++)
						{
							s += String.format("%02X ", ucRxData[m]);
						}
						Log.e(TAG,s);	
						
						// 0xF0 is 0xB0 plus 0x40. Only this reply is decoded, using the same
						// 6-byte lead and 1-byte tail as slot 0.
						if((byte)0xf0  == ucRxData[4] )
						{
							int nDataByteLen = dwReadBytes.data - 7;
							m_RxEcuIdList[i].sContent = "";	 							
							// nDataType 1 turns each byte into a char. Any other type prints each
							// byte as a two-digit decimal, so bytes 01 0A become 0110, and bytes
							// of 0x80 and above are signed in Java and print as negative numbers.
							if(1 == m_RxEcuIdList[i].nDataType)
							{
								for( j=0; j < nDataByteLen ; j++)			// - 前缀 - 后缀
								{
									m_RxEcuIdList[i].sContent += (char)ucRxData[j+6];
								}
								Log.e(TAG,"aa " + String.valueOf(nDataByteLen) + m_RxEcuIdList[i].sName + m_RxEcuIdList[i].sContent);
							}
							else
							{
								for( j=0; j < nDataByteLen ; j++)			// - 前缀 - 后缀
								{
									m_RxEcuIdList[i].sContent += String.format("%02d", ucRxData[j+6]);
								}							
							}
						}
						
						else if(0x7F  == ucRxData[4] )
						{
							// A 0x7F reply and any other code both leave the slot showing --, so a
							// failed read still produces a map entry.
							m_RxEcuIdList[i].sContent = "--";
							Log.e(TAG,"bb " + m_RxEcuIdList[i].sName + m_RxEcuIdList[i].sContent);							
  						}
						else
						{
							m_RxEcuIdList[i].sContent = "--";
							Log.e(TAG,"cc " + m_RxEcuIdList[i].sName + m_RxEcuIdList[i].sContent);							
						}
					
						// The keys title and context are what callers read. Context joins content
						// and unit, and every unit in the table is empty.
						listem.put("title", m_RxEcuIdList[i].sName);
						listem.put("context", m_RxEcuIdList[i].sContent + m_RxEcuIdList[i].sUnit);
						listems.add(listem);
					}
			}
			return listems;
		}

	/**
	 * @brief：读取当前数据流  实现
	 *
	 * @param void
	 * @return 读取成功的字符串列表。
	 */

	@Override
		public synchronized List<String> ReadData() 
		{	
			// Returns an empty list unless initialized, or when the send or receive fails, or when
			// the reply code is 0x7F. Otherwise it sends one request for 0xFE and decodes a
			// fixed-layout reply into 21 strings, in the same order as ReadDataTitle, also storing
			// each string in the matching sub-signal's sContent. Any reply code other than 0x7F is
			// decoded the same way as 0x61.
			List<String> listItemStr = new ArrayList<String>();
			int m= 0;
			double tempData;
			int  retValue = -1;	
			if( true == m_bInitSuccess ) 
			{				
				// Header 0x80 puts the data length in byte 3 instead: 0x02 for the two data bytes
				// 0x21 and 0xFE. Checksum 0x80+0x11+0xF1+0x02+0x21+0xFE = 0x2A3 leaves 0xA3.
				ucTxData[0] = (byte)0x80;
				ucTxData[1] = 0x11;
				ucTxData[2] = (byte)0xF1;			
				ucTxData[3] = 0x02;
				ucTxData[4] = 0x21;
				ucTxData[5] = (byte)0xFE;
				ucTxData[6] = (byte)(ucTxData[0] + ucTxData[1] + ucTxData[2] + ucTxData[3] + ucTxData[4] + ucTxData[5]);	

				retValue = diagService.SendKLineDiagData(ucTxData, 7 );
				if(retValue == 0)
				{
					Log.i(TAG,"读取数据流 成功");	

					VciInterger dwReadBytes = new VciInterger();
					retValue = diagService.GetKLineDiagData(ucRxData ,dwReadBytes,2000);
					if(retValue == 0)
					{
						Log.i(TAG,"RX 数据流 成功");
						String s = "ECU DATA RX -> ";
						for(m=0; m<dwReadBytes.data; m++)
						{
							s += String.format("%02X ",ucRxData[m]);
						}
						Log.e(TAG,s);	
						// Only a 0x7F reply stops decoding.
						if(0x61  == ucRxData[4] )
						{
							tempData = (ucRxData[6] & 0xFF);;														
						} 						
						else if(0x7F  == ucRxData[4] )
						{
							return listItemStr;
						} 
					

						// Byte positions are fixed here and agree with 6 + nBitOffset/8 from
						// InitSetDiagData; for example, offset 152 of sub-signal 20 lands on byte
						// 25. nBitOffset itself is not read, so a layout change must be made in
						// both places. The & 0xFF reads each byte as unsigned.
						tempData = (ucRxData[6] & 0xFF);;

						// Each value is factor times raw plus offset, shown with two decimals: raw
						// 0x78 = 120 with factor 1 and offset -40 shows 80.00.
						tempData = m_RxMntSigList[0].SubSigList[0].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[0].dbLinearOffset;
						m_RxMntSigList[0].SubSigList[0].sContent = String.format("%.2f",tempData);
						listItemStr.add(m_RxMntSigList[0].SubSigList[0].sContent+"  "+m_RxMntSigList[0].SubSigList[0].sUnit);

				
						// Two-byte values are big-endian: bytes 0x0C 0x80 give 12*256+128 = 3200,
						// which factor 0.25 turns into 800.00.
						tempData = (ucRxData[7] & 0xFF)*(double)256 + (ucRxData[8] & 0xFF);

						tempData = m_RxMntSigList[0].SubSigList[1].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[1].dbLinearOffset;
						m_RxMntSigList[0].SubSigList[1].sContent = String.format("%.2f",tempData);
						listItemStr.add(m_RxMntSigList[0].SubSigList[1].sContent+"  "+m_RxMntSigList[0].SubSigList[1].sUnit);

						tempData = (ucRxData[9] & 0xFF)*(double)256+ (ucRxData[10] & 0xFF);
						tempData = m_RxMntSigList[0].SubSigList[2].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[2].dbLinearOffset;
						m_RxMntSigList[0].SubSigList[2].sContent = String.format("%.2f",tempData);
						listItemStr.add(m_RxMntSigList[0].SubSigList[2].sContent+"  "+m_RxMntSigList[0].SubSigList[2].sUnit);

						tempData = (ucRxData[11] & 0xFF)*(double)256 + (ucRxData[12] & 0xFF);
						tempData = m_RxMntSigList[0].SubSigList[3].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[3].dbLinearOffset;
						m_RxMntSigList[0].SubSigList[3].sContent = String.format("%.2f",tempData);
						listItemStr.add(m_RxMntSigList[0].SubSigList[3].sContent+"  "+m_RxMntSigList[0].SubSigList[3].sUnit);

						tempData = (ucRxData[13] & 0xFF)*(double)256 + (ucRxData[14] & 0xFF);
						tempData = m_RxMntSigList[0].SubSigList[4].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[4].dbLinearOffset;
						m_RxMntSigList[0].SubSigList[4].sContent = String.format("%.2f",tempData);
						listItemStr.add(m_RxMntSigList[0].SubSigList[4].sContent+"  "+m_RxMntSigList[0].SubSigList[4].sUnit);

						int value = 0;
						String sDes;
						// Byte 15 is a bit field. Bit 0 feeds sub-signal 5, which always shows a
						// fixed text, and bits 1 to 7 feed sub-signals 6 to 12 in order, each
						// shown as one of two fixed words depending on whether its bit is set.
						value = (ucRxData[15] & 0x01); ;
						tempData = m_RxMntSigList[0].SubSigList[5].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[5].dbLinearOffset;
						m_RxMntSigList[0].SubSigList[5].sContent = "保留";
						listItemStr.add(m_RxMntSigList[0].SubSigList[5].sContent+"  "+m_RxMntSigList[0].SubSigList[5].sUnit);

						value = (ucRxData[15] & 0x02); ;
						tempData = m_RxMntSigList[0].SubSigList[6].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[6].dbLinearOffset;
						if(value > 0)
						{
							sDes = "报警";
						}
						else
						{
							sDes = "正常";
						} 
						m_RxMntSigList[0].SubSigList[6].sContent = sDes;
						listItemStr.add(m_RxMntSigList[0].SubSigList[6].sContent+"  "+m_RxMntSigList[0].SubSigList[6].sUnit);

						value = (ucRxData[15] & 0x04); ;
						tempData = m_RxMntSigList[0].SubSigList[7].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[7].dbLinearOffset;
						if(value > 0)
						{
							sDes = "报警";
						}
						else
						{
							sDes = "正常";
						} 						
						m_RxMntSigList[0].SubSigList[7].sContent = sDes;
						// From sub-signal 7 onward, the flag texts are added without the unit
						// suffix, unlike sub-signals 5 and 6.
						listItemStr.add(m_RxMntSigList[0].SubSigList[7].sContent);

						value = (ucRxData[15] & 0x08); ;
						tempData = m_RxMntSigList[0].SubSigList[8].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[8].dbLinearOffset;
						if(value > 0)
						{
							sDes = "预热";
						}
						else
						{
							sDes = "不预热";
						} 
						m_RxMntSigList[0].SubSigList[8].sContent = sDes;
						listItemStr.add(m_RxMntSigList[0].SubSigList[8].sContent);

						value = (ucRxData[15] & 0x10); ;
						tempData = m_RxMntSigList[0].SubSigList[9].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[9].dbLinearOffset;
						if(value > 0)
						{
							sDes = "打开";
						}
						else
						{
							sDes = "关闭";
						} 
						m_RxMntSigList[0].SubSigList[9].sContent = sDes;
						listItemStr.add(m_RxMntSigList[0].SubSigList[9].sContent);

						value = (ucRxData[15] & 0x20); ;
						tempData = m_RxMntSigList[0].SubSigList[10].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[10].dbLinearOffset;
						if(value > 0)
						{
							sDes = "打开";
						}
						else
						{
							sDes = "关闭";
						} 
						m_RxMntSigList[0].SubSigList[10].sContent = sDes;
						listItemStr.add(m_RxMntSigList[0].SubSigList[10].sContent);

						value = (ucRxData[15] & 0x40); ;
						tempData = m_RxMntSigList[0].SubSigList[11].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[11].dbLinearOffset;
						if(value > 0)
						{
							sDes = "打开";
						}
						else
						{
							sDes = "关闭";
						} 
						m_RxMntSigList[0].SubSigList[11].sContent = sDes;
						listItemStr.add(m_RxMntSigList[0].SubSigList[11].sContent);

						value = (ucRxData[15] & 0x80); ;
						tempData = m_RxMntSigList[0].SubSigList[12].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[12].dbLinearOffset;
						if(value > 0)
						{
							sDes = "打开";
						}
						else
						{
							sDes = "关闭";
						} 
						m_RxMntSigList[0].SubSigList[12].sContent = sDes;
						listItemStr.add(m_RxMntSigList[0].SubSigList[12].sContent);
				
					
						// Sub-signals 13 to 17 are the single bytes 16 to 20 scaled by their
						// factors; with factor 0.1, raw 55 shows 5.50.
						tempData = (ucRxData[16] & 0xFF);
						tempData = m_RxMntSigList[0].SubSigList[13].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[13].dbLinearOffset;
						m_RxMntSigList[0].SubSigList[13].sContent = String.format("%.2f",tempData);
						listItemStr.add(m_RxMntSigList[0].SubSigList[13].sContent+"  "+m_RxMntSigList[0].SubSigList[13].sUnit);

						tempData = (ucRxData[17] & 0xFF);
						tempData = m_RxMntSigList[0].SubSigList[14].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[14].dbLinearOffset;
						m_RxMntSigList[0].SubSigList[14].sContent = String.format("%.2f",tempData);
						listItemStr.add(m_RxMntSigList[0].SubSigList[14].sContent+"  "+m_RxMntSigList[0].SubSigList[14].sUnit);

						tempData = (ucRxData[18] & 0xFF);
						tempData = m_RxMntSigList[0].SubSigList[15].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[15].dbLinearOffset;
						m_RxMntSigList[0].SubSigList[15].sContent = String.format("%.2f",tempData);
						listItemStr.add(m_RxMntSigList[0].SubSigList[15].sContent+"  "+m_RxMntSigList[0].SubSigList[15].sUnit);

						tempData = (ucRxData[19] & 0xFF);
						tempData = m_RxMntSigList[0].SubSigList[16].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[16].dbLinearOffset;
						m_RxMntSigList[0].SubSigList[16].sContent = String.format("%.2f",tempData);
						listItemStr.add(m_RxMntSigList[0].SubSigList[16].sContent+"  "+m_RxMntSigList[0].SubSigList[16].sUnit);

						tempData = (ucRxData[20] & 0xFF);
						tempData = m_RxMntSigList[0].SubSigList[17].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[17].dbLinearOffset;
						m_RxMntSigList[0].SubSigList[17].sContent = String.format("%.2f",tempData);
						listItemStr.add(m_RxMntSigList[0].SubSigList[17].sContent+"  "+m_RxMntSigList[0].SubSigList[17].sUnit);

						// Bytes 21-22 and 23-24 are again big-endian pairs. The last value is the
						// single byte 25 with offset -40, like sub-signal 0.
						tempData = (ucRxData[21] & 0xFF)*(double)256+(ucRxData[22] & 0xFF);
						tempData = m_RxMntSigList[0].SubSigList[18].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[18].dbLinearOffset;
						m_RxMntSigList[0].SubSigList[18].sContent = String.format("%.2f",tempData);
						listItemStr.add(m_RxMntSigList[0].SubSigList[18].sContent+"  "+m_RxMntSigList[0].SubSigList[18].sUnit);

						tempData = (ucRxData[23] & 0xFF)*(double)256+(ucRxData[24] & 0xFF);
						tempData = m_RxMntSigList[0].SubSigList[19].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[19].dbLinearOffset;
						m_RxMntSigList[0].SubSigList[19].sContent = String.format("%.2f",tempData);
						listItemStr.add(m_RxMntSigList[0].SubSigList[19].sContent+"  "+m_RxMntSigList[0].SubSigList[19].sUnit);

						tempData = (ucRxData[25] & 0xFF);
						tempData = m_RxMntSigList[0].SubSigList[20].dbLinearFactor * tempData + 
									m_RxMntSigList[0].SubSigList[20].dbLinearOffset;
						m_RxMntSigList[0].SubSigList[20].sContent = String.format("%.2f",tempData);
						listItemStr.add(m_RxMntSigList[0].SubSigList[20].sContent+"  "+m_RxMntSigList[0].SubSigList[20].sUnit);
					}
					else
					{
						Log.i(TAG,"RX 读数据流 失败");
					}			
				}
				else
				{
					Log.i(TAG,"读取数据流失败");				
				}
			}
			return listItemStr;
		}

	/**
	 * @brief：读取DTC故障码   实现
	 *
	 * @param void
	 * @return 读取成功的DTC列表。
	 */

	@Override
	public synchronized List<CDtc> ReadDtc() 
	{
		// Returns a one-entry error list when not initialized or when an exchange fails, null when
		// either reply code is 0x7F, and otherwise one CDtc per distinct nonzero code. It sends
		// two requests that differ only in byte 5 (0x11, then 0x02) and merges the codes from both
		// replies into nCurCode without duplicates. It then resolves each code against
		// m_TotalDtcList. Error entries carry the failure text in sDtcDes, while found codes carry
		// the formatted code there and the table name in sDtcName.
		List<CDtc> listDtcInfo = new ArrayList<CDtc>();
		int i=0,j,nDtcCnt;
		int m;
		int retValue = -1;
		int pos = 6;
		if(true != m_bInitSuccess) 
		{
			CDtc EcuDtcInfo = new CDtc();
			EcuDtcInfo.sDtcName = "读取错误";
			EcuDtcInfo.sDtcDes = "ECU未初始化";
			listDtcInfo.add(EcuDtcInfo);
		}			
		else
		{
			// Frame 80 11 F1 04 18 11 FF FF with checksum sum 0x3AD, kept as 0xAD. The second
			// request changes byte 5 to 0x02, giving 0x39E and so 0x9E.
			ucTxData[0] = (byte)0x80;
			ucTxData[1] = 0x11;
			ucTxData[2] = (byte)0xF1;			
			ucTxData[3] = 0x04;
			ucTxData[4] = 0x18;
			ucTxData[5] = 0x11;
			ucTxData[6] = (byte)0xFF;
			ucTxData[7] = (byte)0xFF;			
			ucTxData[8] = (byte)(ucTxData[0] + ucTxData[1] + ucTxData[2] + ucTxData[3] + ucTxData[4] + ucTxData[5] + ucTxData[6] + ucTxData[7]);										
				
			retValue = diagService.SendKLineDiagData(ucTxData, 9 );
			if(retValue == 0)
			{
				Log.i(TAG,"读取DTC 成功");	

				VciInterger dwReadBytes = new VciInterger();
				retValue = diagService.GetKLineDiagData(ucRxData ,dwReadBytes,2000);
				if(retValue == 0)
				{
					Log.i(TAG,"RX 读取DTC 成功");
					String s = "ECU DTC RX -> ";
					for(m=0; m<dwReadBytes.data; m++)
					{
						s += String.format("%02X ",ucRxData[m]);
					}
					Log.e(TAG,s);	
					// nCurCode collects distinct codes across both replies. foundCnt counts them
					// and is not reset between the two rounds.
					int[] nCurCode = new int[nDtcListSize];
					int foundCnt = 0;
					int k;
					if(0x58  == ucRxData[4] )
					{
						// Byte 5 is the entry count, and three-byte entries start at index 6 with
						// the code in the first two bytes, big-endian. The count is a signed byte,
						// so a value of 0x80 or more reads as negative and the loop runs zero
						// times.
						nDtcCnt = ucRxData[5];
						for(k=0; k<nDtcCnt; k++)
						{
							// For a count of 2, the codes come from bytes 6-7 and 9-10; bytes 03
							// 20 give 0x0320 = 800.
							int tmpCode = (ucRxData[pos + 3*k + 0] & 0xFF) * 256 + (ucRxData[pos + 3*k + 1] & 0xFF);
							// Zero codes are skipped, and a code already in nCurCode is not added
							// again, so a code reported twice, or in both replies, yields one
							// entry.
							if (tmpCode != 0)
							{
								// 去掉重复码
								{
									boolean isFound = false;
									for(j=0; j<foundCnt; j++)
									{
										if(tmpCode == nCurCode[j])
										{
											isFound = true;
											break;
										}
									}
									if( isFound == false )
									{
										nCurCode[foundCnt] =  tmpCode;
										foundCnt++;	
									}
								}
							}
							else	
							{
								continue;
							}
														
						}						
					}
					else if(0x7F  == ucRxData[4] )
					{
						// A 0x7F reply returns null rather than an error list, so callers must
						// handle both. Any other unexpected code simply moves on to the second
						// request.
						return null;
					}
					
				{
					// The second request runs for any first reply code other than 0x7F, reusing
					// dwReadBytes and nCurCode.
					ucTxData[0] = (byte)0x80;
					ucTxData[1] = 0x11;
					ucTxData[2] = (byte)0xF1;			
					ucTxData[3] = 0x04;
					ucTxData[4] = 0x18;
					ucTxData[5] = 0x02;
					ucTxData[6] = (byte)0xFF;
					ucTxData[7] = (byte)0xFF;			
					ucTxData[8] = (byte)(ucTxData[0] + ucTxData[1] + ucTxData[2] + ucTxData[3] + ucTxData[4] + ucTxData[5] + ucTxData[6] + ucTxData[7]);										
						
					retValue = diagService.SendKLineDiagData(ucTxData, 9 );
					if(retValue == 0)
					{
						Log.i(TAG,"读取DTC 成功");	

						retValue=diagService.GetKLineDiagData(ucRxData ,dwReadBytes,2000);
						if(retValue==0)
						{
							Log.i(TAG,"RX 读取DTC 成功");
							if(0x58  == ucRxData[4] )
							{
								nDtcCnt = ucRxData[5];
								for(k=0; k<nDtcCnt; k++)
								{
									int tmpCode = (ucRxData[pos + 3*k + 0] & 0xFF) * 256 + (ucRxData[pos + 3*k + 1] & 0xFF);
									if (tmpCode != 0)
									{
										// 去掉重复码

										boolean isFound = false;
										for(j=0; j<foundCnt; j++)
										{
											if(tmpCode == nCurCode[j])
											{
												isFound = true;
												break;
											}
										}
										if(isFound==false)
										{
											nCurCode[foundCnt] =  tmpCode;
											foundCnt++;	
										}										
									}
									else	
									{
										continue;
									}									
								}
							}
							else if(0x7F  == ucRxData[4] )
							{
								return null;
							}
							
						}
						else
						{
							// A failed second receive returns only the error entry, and the codes
							// gathered from the first reply are dropped.
							CDtc EcuDtcInfo = new CDtc();
							EcuDtcInfo.sDtcName = "读取错误";
							EcuDtcInfo.sDtcDes = "读取DTC 失败";
							listDtcInfo.add(EcuDtcInfo);
							return listDtcInfo;
						}
						
					}					
					else
					{
						CDtc EcuDtcInfo = new CDtc();
						EcuDtcInfo.sDtcName = "读取错误";
						EcuDtcInfo.sDtcDes = "读取DTC 失败";
						listDtcInfo.add(EcuDtcInfo);
						return listDtcInfo;
					}

				}

					// nRxDtcCnt keeps the distinct count for callers. foundCnt is reused as the
					// write index into m_RxDtcList and advances in step with i.
					nRxDtcCnt = foundCnt;
					foundCnt = 0;			
					for(i=0; i<nRxDtcCnt ; i++)
					{
						CDtc diagDtc = new CDtc();						
						int currentCode = nCurCode[i];
						boolean isFound = false;
						// Linear scan over all 100 table slots. A code missing from the table is
						// still reported, with a placeholder name and texts.
						for(j=0; j<nDtcListSize; j++)
						{
							if(currentCode == m_TotalDtcList[j].nDtc)
							{
								m_RxDtcList[foundCnt].nDtc = m_TotalDtcList[j].nDtc;
								m_RxDtcList[foundCnt].sDtcName = m_TotalDtcList[j].sDtcName;	
								m_RxDtcList[foundCnt].sDtcDes = m_TotalDtcList[j].sDtcDes;
								m_RxDtcList[foundCnt].sAdviceDes = m_TotalDtcList[j].sAdviceDes;
								isFound = true;
								break;
							}
						}
						if( isFound == false )
						{
							m_RxDtcList[foundCnt].nDtc = currentCode;
							m_RxDtcList[foundCnt].sDtcName = "未知故障";
							m_RxDtcList[foundCnt].sDtcDes = "--";
							m_RxDtcList[foundCnt].sAdviceDes = "--";							
						}
						m_RxDtcList[foundCnt].sDtcStatus = "当前故障";
						
						// The code is shown as P plus four uppercase hex digits, so 800 becomes
						// P0320, which matches table entry 0.
						String DtcCode = String.format("P%04X",m_RxDtcList[i].nDtc) ;
						diagDtc.sDtcName = m_RxDtcList[foundCnt].sDtcName;
						diagDtc.sDtcDes = DtcCode;
						diagDtc.sAdviceDes = m_RxDtcList[foundCnt].sAdviceDes;
						listDtcInfo.add(diagDtc);
						foundCnt++;
						
					}					

				}
				else
				{
					CDtc EcuDtcInfo = new CDtc();
					EcuDtcInfo.sDtcName = "读取错误";
					EcuDtcInfo.sDtcDes = "读取DTC 失败";
					listDtcInfo.add(EcuDtcInfo);
				}			
			}
			else
			{
				CDtc EcuDtcInfo = new CDtc();
				EcuDtcInfo.sDtcName = "读取错误";
				EcuDtcInfo.sDtcDes = "读取DTC 失败";
				listDtcInfo.add(EcuDtcInfo);
			}
		}
		return listDtcInfo;
	}

	/**
	 * @brief：清除DTC故障码   实现
	 *
	 * @param void
	 * @return true 成功  false  失败。
	 */

	@Override
		public boolean ClearDtc() 
		{
			// Returns true only when initialized and the reply code at index 4 is 0x54. A failed
			// send is only logged and the reply is still awaited, while a failed receive, a 0x7F
			// reply or any other code returns false.
			boolean isSuccess = false;
			int  retValue = -1;

			if(true == m_bInitSuccess) 
			{				  
				// Frame 80 11 F1 03 14 FF FF, with length byte 3 for three data bytes. Checksum
				// sum 0x397 leaves 0x97, and the frame is sent as 8 bytes.
				ucTxData[0] = (byte)0x80;
				ucTxData[1] = 0x11;
				ucTxData[2] = (byte)0xF1;			
				ucTxData[3] = 0x03;
				ucTxData[4] = 0x14;
				ucTxData[5] = (byte)0xFF;
				ucTxData[6] = (byte)0xFF;
				ucTxData[7] = (byte)(ucTxData[0] + ucTxData[1] + ucTxData[2] + ucTxData[3] + ucTxData[4] + ucTxData[5] + ucTxData[6]);

				retValue=diagService.SendKLineDiagData(ucTxData, 8 );
				if(retValue == 0)
				{
					Log.i(TAG,"读取VIN码命令 成功");	
				}
				else
				{
					Log.i(TAG,"读取VIN码命令 失败");				
				}		

				VciInterger dwReadBytes = new VciInterger();
				retValue=diagService.GetKLineDiagData(ucRxData ,dwReadBytes,2000);
				if(retValue == 0)
				{
					Log.i(TAG,"RX 读取VIN码命令  成功");
					if(0x54  == ucRxData[4] )
					{
						isSuccess = true;	
					}
					else if(0x7F  == ucRxData[4] )
					{
						isSuccess = false;
					}
				}
				else
				{
					Log.i(TAG,"RX 读取VIN码命令 失败");
				}			
			}
			return isSuccess;			
		}

	/**
	 * 设置默认诊断数据
	 */
	private void InitSetDiagData()
	{
		// Allocates fresh objects for every slot of the three arrays, then fills in names,
		// identifiers, units and scaling. It must run before any method that touches these arrays,
		// and InitServcie calls it first. Rerunning it drops previously read content.
		for ( int  i=0; i < nEcuIdListSize; i++)
		{
			m_RxEcuIdList[i] = new CDiagEcuIdSignal();
		}
		for (int i=0; i < nMntSigListSize; i++)
		{
			m_RxMntSigList[i] = new CDiagMntSignal();	
		}
		for(int i=0; i< nDtcListSize; i++)
		{
			m_TotalDtcList[i]=new CDtc(); 
			m_RxDtcList[i]=new CDtc(); 
		}	
		//-- Ecu ID
		
		m_RxEcuIdList[0].sName     = "VIN码";
		// Slot 0's nLID is not sent, because ReadEcuId and ReadEcuCode hard-code 0x90 in their own
		// request. Slots 1 to 4 send the low byte of theirs, and nBitOffset and nBitLen are not
		// read by the methods here.
		m_RxEcuIdList[0].nLID      =  0x90;
		m_RxEcuIdList[0].nDataType = 1;
		m_RxEcuIdList[0].sUnit     = ""; 
		m_RxEcuIdList[0].nBitOffset   = 0;
		m_RxEcuIdList[0].nBitLen   = 0;
		m_RxEcuIdList[0].sContent  = "--";		
		
		m_RxEcuIdList[1].sName     = "硬件版本号"; 
		m_RxEcuIdList[1].nLID      =  0x50;
		m_RxEcuIdList[1].nDataType = 1;
		m_RxEcuIdList[1].sUnit     = ""; 
		m_RxEcuIdList[1].nBitOffset   = 0;
		m_RxEcuIdList[1].nBitLen   = 16; 
		m_RxEcuIdList[1].sContent  = "--";		
				
		m_RxEcuIdList[2].sName     = "BootLoader版本号";
		m_RxEcuIdList[2].nLID      =  0x51;
		m_RxEcuIdList[2].nDataType = 1;
		m_RxEcuIdList[2].sUnit     = ""; 
		m_RxEcuIdList[2].nBitOffset   = 0;
		m_RxEcuIdList[2].nBitLen   = 0;
		m_RxEcuIdList[2].sContent  = "--";		
		
		m_RxEcuIdList[3].sName     = "软件版本号";
		m_RxEcuIdList[3].nLID      =  0x52;
		m_RxEcuIdList[3].nDataType = 1;
		m_RxEcuIdList[3].sUnit     = ""; 
		m_RxEcuIdList[3].nBitOffset   = 0;
		m_RxEcuIdList[3].nBitLen   = 0;
		m_RxEcuIdList[3].sContent  = "--";		
		
		m_RxEcuIdList[4].sName     = "标定数据版本号";
		m_RxEcuIdList[4].nLID      =  0x53;
		m_RxEcuIdList[4].nDataType = 1;
		m_RxEcuIdList[4].sUnit     = ""; 
		m_RxEcuIdList[4].nBitOffset   = 0;
		m_RxEcuIdList[4].nBitLen   = 0;
		m_RxEcuIdList[4].sContent  = "--";		

		//--动态数据Mnt Signal
		m_RxMntSigList[0].nLid = 0xFE;
		// nSubSigCnt equals nMntSigListSize. For each entry below, the nBitOffset divided by 8 and
		// added to 6 gives the reply byte index that ReadData hard-codes.
		m_RxMntSigList[0].nSubSigCnt = 21;
		
		m_RxMntSigList[0].SubSigList[0].sName = "发动机冷却液温度";
		m_RxMntSigList[0].SubSigList[0].sUnit = "℃";
		m_RxMntSigList[0].SubSigList[0].nBitOffset = 0;
		m_RxMntSigList[0].SubSigList[0].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[0].dbLinearFactor = 1;
		// Factor 1 with offset -40 means raw 0 shows -40.00 and raw 255 shows 215.00.
		m_RxMntSigList[0].SubSigList[0].dbLinearOffset = -40;
		m_RxMntSigList[0].SubSigList[0].nDataType = 0x00;
		 
		m_RxMntSigList[0].SubSigList[1].sName = "发动机转速";
		m_RxMntSigList[0].SubSigList[1].sUnit = "rpm";
		m_RxMntSigList[0].SubSigList[1].nBitOffset = 8;
		m_RxMntSigList[0].SubSigList[1].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[1].dbLinearFactor = 0.25;
		m_RxMntSigList[0].SubSigList[1].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[1].nDataType = 0x00;

		m_RxMntSigList[0].SubSigList[2].sName = "蓄电池电压";
		m_RxMntSigList[0].SubSigList[2].sUnit = "mV";
		m_RxMntSigList[0].SubSigList[2].nBitOffset = 24;
		m_RxMntSigList[0].SubSigList[2].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[2].dbLinearFactor = 1.0;
		m_RxMntSigList[0].SubSigList[2].dbLinearOffset = 0;
		m_RxMntSigList[0].SubSigList[2].nDataType = 0x00;

		m_RxMntSigList[0].SubSigList[3].sName = "油门踏板传感器电压";
		m_RxMntSigList[0].SubSigList[3].sUnit = "mV";
		m_RxMntSigList[0].SubSigList[3].nBitOffset = 40;
		m_RxMntSigList[0].SubSigList[3].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[3].dbLinearFactor = 1.0;
		m_RxMntSigList[0].SubSigList[3].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[3].nDataType = 0x00;
		
		m_RxMntSigList[0].SubSigList[4].sName = "油门踏板位置百分比";
		m_RxMntSigList[0].SubSigList[4].sUnit = "%";
		m_RxMntSigList[0].SubSigList[4].nBitOffset = 56;
		m_RxMntSigList[0].SubSigList[4].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[4].dbLinearFactor = 0.1;
		m_RxMntSigList[0].SubSigList[4].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[4].nDataType = 0x00;

		m_RxMntSigList[0].SubSigList[5].sName = "保留";
		
		m_RxMntSigList[0].SubSigList[5].sUnit = "";
		m_RxMntSigList[0].SubSigList[5].nBitOffset = 72;
		m_RxMntSigList[0].SubSigList[5].nBitLength = 1;
		m_RxMntSigList[0].SubSigList[5].dbLinearFactor = 1.0;
		m_RxMntSigList[0].SubSigList[5].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[5].nDataType = 0x00;
		
		m_RxMntSigList[0].SubSigList[6].sName = "油水分离器水位状态";
		m_RxMntSigList[0].SubSigList[6].sUnit = "";
		m_RxMntSigList[0].SubSigList[6].nBitOffset = 73;
		m_RxMntSigList[0].SubSigList[6].nBitLength = 1;
		m_RxMntSigList[0].SubSigList[6].dbLinearFactor = 1;
		m_RxMntSigList[0].SubSigList[6].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[6].nDataType = 0x00;

		m_RxMntSigList[0].SubSigList[7].sName = "机油压力报警状态";
		m_RxMntSigList[0].SubSigList[7].sUnit = "";
		m_RxMntSigList[0].SubSigList[7].nBitOffset = 74;
		m_RxMntSigList[0].SubSigList[7].nBitLength = 1;
		m_RxMntSigList[0].SubSigList[7].dbLinearFactor = 1;
		m_RxMntSigList[0].SubSigList[7].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[7].nDataType = 0x00;
		
		m_RxMntSigList[0].SubSigList[8].sName = "预热状态";
		m_RxMntSigList[0].SubSigList[8].sUnit = "";
		m_RxMntSigList[0].SubSigList[8].nBitOffset = 75;
		m_RxMntSigList[0].SubSigList[8].nBitLength = 1;
		m_RxMntSigList[0].SubSigList[8].dbLinearFactor = 1;
		m_RxMntSigList[0].SubSigList[8].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[8].nDataType = 0x00;

		m_RxMntSigList[0].SubSigList[9].sName = "进油电磁阀状态";
		m_RxMntSigList[0].SubSigList[9].sUnit = "";
		m_RxMntSigList[0].SubSigList[9].nBitOffset = 76;
		m_RxMntSigList[0].SubSigList[9].nBitLength = 1;
		m_RxMntSigList[0].SubSigList[9].dbLinearFactor = 1;
		m_RxMntSigList[0].SubSigList[9].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[9].nDataType = 0x00;

		m_RxMntSigList[0].SubSigList[10].sName = "回油阀状态";
		m_RxMntSigList[0].SubSigList[10].sUnit = "";
		m_RxMntSigList[0].SubSigList[10].nBitOffset = 77;
		m_RxMntSigList[0].SubSigList[10].nBitLength = 1;
		m_RxMntSigList[0].SubSigList[10].dbLinearFactor = 1;
		m_RxMntSigList[0].SubSigList[10].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[10].nDataType = 0x00;

		m_RxMntSigList[0].SubSigList[11].sName = "预热灯状态";
		m_RxMntSigList[0].SubSigList[11].sUnit = "";
		m_RxMntSigList[0].SubSigList[11].nBitOffset = 78;
		m_RxMntSigList[0].SubSigList[11].nBitLength = 1;
		m_RxMntSigList[0].SubSigList[11].dbLinearFactor = 1;
		m_RxMntSigList[0].SubSigList[11].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[11].nDataType = 0x00;

		m_RxMntSigList[0].SubSigList[12].sName = "报警灯状态";
		m_RxMntSigList[0].SubSigList[12].sUnit = "";
		m_RxMntSigList[0].SubSigList[12].nBitOffset = 79;
		m_RxMntSigList[0].SubSigList[12].nBitLength = 1;
		m_RxMntSigList[0].SubSigList[12].dbLinearFactor = 1;
		m_RxMntSigList[0].SubSigList[12].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[12].nDataType = 0x00;		
	
		m_RxMntSigList[0].SubSigList[13].sName = "正时位置";
		m_RxMntSigList[0].SubSigList[13].sUnit = "mm";
		m_RxMntSigList[0].SubSigList[13].nBitOffset = 80;
		m_RxMntSigList[0].SubSigList[13].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[13].dbLinearFactor = 0.1;
		m_RxMntSigList[0].SubSigList[13].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[13].nDataType = 0x00;		

		m_RxMntSigList[0].SubSigList[14].sName = "目标正时位置";
		m_RxMntSigList[0].SubSigList[14].sUnit = "mm";
		m_RxMntSigList[0].SubSigList[14].nBitOffset = 88;
		m_RxMntSigList[0].SubSigList[14].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[14].dbLinearFactor = 0.1;
		m_RxMntSigList[0].SubSigList[14].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[14].nDataType = 0x00;

		m_RxMntSigList[0].SubSigList[15].sName = "正时控制占空比";
		m_RxMntSigList[0].SubSigList[15].sUnit = "%";
		m_RxMntSigList[0].SubSigList[15].nBitOffset = 96;
		m_RxMntSigList[0].SubSigList[15].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[15].dbLinearFactor = 0.01;
		m_RxMntSigList[0].SubSigList[15].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[15].nDataType = 0x00;

		m_RxMntSigList[0].SubSigList[16].sName = "EGR位置";
		m_RxMntSigList[0].SubSigList[16].sUnit = "mm";
		m_RxMntSigList[0].SubSigList[16].nBitOffset = 104;
		m_RxMntSigList[0].SubSigList[16].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[16].dbLinearFactor = 0.1;
		m_RxMntSigList[0].SubSigList[16].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[16].nDataType = 0x00;

		m_RxMntSigList[0].SubSigList[17].sName = "目标ERG位置";
		m_RxMntSigList[0].SubSigList[17].sUnit = "mm";
		m_RxMntSigList[0].SubSigList[17].nBitOffset = 112;
		m_RxMntSigList[0].SubSigList[17].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[17].dbLinearFactor = 0.1;
		m_RxMntSigList[0].SubSigList[17].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[17].nDataType = 0x00;

		m_RxMntSigList[0].SubSigList[18].sName = "EGR控制占空比";
		m_RxMntSigList[0].SubSigList[18].sUnit = "%";
		m_RxMntSigList[0].SubSigList[18].nBitOffset = 120;
		m_RxMntSigList[0].SubSigList[18].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[18].dbLinearFactor = 0.01;
		m_RxMntSigList[0].SubSigList[18].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[18].nDataType = 0x00;

		m_RxMntSigList[0].SubSigList[19].sName = "机油压力";
		m_RxMntSigList[0].SubSigList[19].sUnit = "kPa";
		m_RxMntSigList[0].SubSigList[19].nBitOffset = 136;
		m_RxMntSigList[0].SubSigList[19].nBitLength = 16;
		m_RxMntSigList[0].SubSigList[19].dbLinearFactor = 1.0;
		m_RxMntSigList[0].SubSigList[19].dbLinearOffset = 0.0;
		m_RxMntSigList[0].SubSigList[19].nDataType = 0x00;

		m_RxMntSigList[0].SubSigList[20].sName = "机油温度";
		m_RxMntSigList[0].SubSigList[20].sUnit = "℃";
		m_RxMntSigList[0].SubSigList[20].nBitOffset = 152;
		m_RxMntSigList[0].SubSigList[20].nBitLength = 8;
		m_RxMntSigList[0].SubSigList[20].dbLinearFactor = 1;
		m_RxMntSigList[0].SubSigList[20].dbLinearOffset = -40;
		m_RxMntSigList[0].SubSigList[20].nDataType = 0x00;

		// Zeroing nDtc marks every slot as empty before the 15 known codes below overwrite slots 0
		// to 14.
		for (int  i=0; i< nDtcListSize; i++)
		{
			m_TotalDtcList[i].nDtc=0; 
			m_RxDtcList[i].nDtc =0; 
		}
		
		//--Dtc Code
		m_TotalDtcList[0].nDtc      = 800; // 0x320
		// Codes are stored as decimal ints while ReadDtc prints them in hex, so 800 shows as P0320
		// and 4864 as P1300.
		m_TotalDtcList[0].sDtcName  = "转速传感器或线路故障";
		m_TotalDtcList[0].sDtcDes   = "转速传感器或线路故障";
		m_TotalDtcList[0].sAdviceDes= "转速传感器或线路故障";

		m_TotalDtcList[1].nDtc      = 288;
		m_TotalDtcList[1].sDtcName  = "油门位置传感器或线路故障";
		m_TotalDtcList[1].sDtcDes   = "油门位置传感器或线路故障";                                                
		m_TotalDtcList[1].sAdviceDes= "油门位置传感器或线路故障";

		m_TotalDtcList[2].nDtc      = 277;
		m_TotalDtcList[2].sDtcName  = "水温传感器或线路故障";
		m_TotalDtcList[2].sDtcDes   = "水温传感器或线路故障";
		m_TotalDtcList[2].sAdviceDes= "水温传感器或线路故障";

		m_TotalDtcList[3].nDtc      = 4864; //0x1300
		m_TotalDtcList[3].sDtcName  = "预热继电器断路或线路故障";
		m_TotalDtcList[3].sDtcDes   = "预热继电器断路或线路故障";
		m_TotalDtcList[3].sAdviceDes= "预热继电器断路或线路故障";
		
		m_TotalDtcList[4].nDtc      = 4865; // 0x1301
		m_TotalDtcList[4].sDtcName  = "预热继电器触点粘连";
		m_TotalDtcList[4].sDtcDes   = "预热继电器触点粘连";
		m_TotalDtcList[4].sAdviceDes= "预热继电器触点粘连";

		m_TotalDtcList[5].nDtc      = 4866;
		m_TotalDtcList[5].sDtcName  = "预热继电器触点无电";
		m_TotalDtcList[5].sDtcDes   = "预热继电器触点无电";
		m_TotalDtcList[5].sAdviceDes= "预热继电器触点无电";

		m_TotalDtcList[6].nDtc      =4112;  //0x1010
		m_TotalDtcList[6].sDtcName  = "回油电磁阀/KSB 断路或线路故障";
		m_TotalDtcList[6].sDtcDes   = "回油电磁阀/KSB 断路或线路故障";
		m_TotalDtcList[6].sAdviceDes= "回油电磁阀/KSB 断路或线路故障";

		m_TotalDtcList[7].nDtc      = 1033;
		m_TotalDtcList[7].sDtcName  = "EGR 升程传感器或线路故障";
		m_TotalDtcList[7].sDtcDes   = "EGR 升程传感器或线路故障";
		m_TotalDtcList[7].sAdviceDes= "EGR 升程传感器或线路故障";


		m_TotalDtcList[8].nDtc      = 1024;
		m_TotalDtcList[8].sDtcName  = "EGR 阀卡死无法关闭";
		m_TotalDtcList[8].sDtcDes   = "EGR 阀卡死无法关闭";
		m_TotalDtcList[8].sAdviceDes= "EGR 阀卡死无法关闭";
		
		m_TotalDtcList[9].nDtc     = 4096;//0x1000
		m_TotalDtcList[9].sDtcName  = "正时电磁阀故障或线路故障";
		m_TotalDtcList[9].sDtcDes   = "正时电磁阀故障或线路故障";
		m_TotalDtcList[9].sAdviceDes= "正时电磁阀故障或线路故障";

		m_TotalDtcList[10].nDtc      = 4609; // 0x1201
		m_TotalDtcList[10].sDtcName  = "正时卡死故障";
		m_TotalDtcList[10].sDtcDes   = "正时卡死故障";
		m_TotalDtcList[10].sAdviceDes= "正时卡死故障";


		m_TotalDtcList[11].nDtc      = 4608;
		m_TotalDtcList[11].sDtcName  = "正时行程传感器或线路故障";
		m_TotalDtcList[11].sDtcDes   = "正时行程传感器或线路故障";
		m_TotalDtcList[11].sAdviceDes= "正时行程传感器或线路故障";

		m_TotalDtcList[12].nDtc      = 8804;
		m_TotalDtcList[12].sDtcName  = "油水分离器线路故障";
		m_TotalDtcList[12].sDtcDes   = "油水分离器线路故障";
		m_TotalDtcList[12].sAdviceDes= "油水分离器线路故障";
		

		m_TotalDtcList[13].nDtc      = 1312;
		m_TotalDtcList[13].sDtcName  = "机油压力传感器或线路故障";
		m_TotalDtcList[13].sDtcDes   = "机油压力传感器或线路故障";
		m_TotalDtcList[13].sAdviceDes= "机油压力传感器或线路故障";

		m_TotalDtcList[14].nDtc      = 405;
		m_TotalDtcList[14].sDtcName  = "机油温度传感器或线路故障";
		m_TotalDtcList[14].sDtcDes   = "机油温度传感器或线路故障";
		m_TotalDtcList[14].sAdviceDes= "机油温度传感器或线路故障";
	}

		/**
		 * Returns the 21 sub-signal names of entry 0 in the order ReadData emits values, so the
		 * two lists line up index by index. It sends nothing but needs InitServcie to have filled
		 * the tables first.
		 */
		@Override
		public List<String> ReadDataTitle(){
			List<String> listItemStr = new ArrayList<String>();
			for(int i = 0;i<nMntSigListSize;i++ ){
				listItemStr.add(m_RxMntSigList[0].SubSigList[i].sName);
			}
			return listItemStr;
		}
		/**
		 * Disconnects the shared Bluetooth link only if InitServcie has created diagService. It
		 * does not send the close frame that ExitService sends.
		 */
		@Override
		public void Exit() {
			if(diagService != null){
				VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
			}
		}

		/**
		 * Uses the same request and decoding as slot 0 of ReadEcuId but returns the characters
		 * directly. The result is empty when not initialized and a fixed failure text when the
		 * reply code is not 0x5A.
		 */
		@Override
		public String ReadEcuCode() {

			String 		   strEcuCode = "";
			int  retValue = -1;

			if(true == m_bInitSuccess) {
				ucTxData[0] = (byte)0x82;
				ucTxData[1] = 0x11;
				ucTxData[2] = (byte)0xf1;
				ucTxData[3] = 0x1a;
				ucTxData[4] = (byte)0x90;
				ucTxData[5] = (byte)(ucTxData[0] + ucTxData[1] + ucTxData[2] + ucTxData[3] + ucTxData[4]);

				retValue = diagService.SendKLineDiagData(ucTxData, 6);
				if(retValue == 0)
				{
					Log.i(TAG,"读取VIN码命令 成功");
				}
				else
				{
					Log.i(TAG,"读取VIN码命令 失败");
				}
				VciInterger dwReadBytes = new VciInterger();
				retValue = diagService.GetKLineDiagData(ucRxData ,dwReadBytes,2000);
				if(retValue == 0)
				{
					Log.i(TAG,"RX 读取VIN码命令  成功");
				}
				else
				{
					Log.i(TAG,"RX 读取VIN码命令 失败");
				}
				if(0x5A  == ucRxData[4] )
				{
					for(int j=0; j < (dwReadBytes.data - 7 ); j++)			// - 前缀 - 后缀
					{
						strEcuCode += (char)ucRxData[j+6];
					}
				}
				else
				{
					strEcuCode=" 读取ecu编码  失败";
				}
			}
			return strEcuCode;

		}

	/**
	 * Returns a fixed unsupported message without contacting the ECU.
	 */
	@Override
	public String ReadEcuRunningTime()
	{
		return "此ECU不支持";
	}

}
