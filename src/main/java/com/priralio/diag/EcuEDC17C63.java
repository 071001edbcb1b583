/*
 * Talks to one control unit over the K-line through a VciDiagProtocolService built on the shared
 * Bluetooth link in VciComServiceObj.gVciComSer. InitServcie must run first: it fills the ID,
 * signal and fault tables, runs a two-step start handshake and sets m_bInitSuccess, which
 * ReadEcuId, ReadDtc, ReadData, ClearDtc and ReadEcuCode check before sending. Each request is
 * built in ucTxData as a three-byte header, a service byte, its data and an additive checksum.
 * Each reply lands in ucRxData, where byte 3 holds the reply's service byte and most parsers read
 * the payload from byte 5. ExitService ends the bus session and Exit drops the Bluetooth
 * connection.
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

/**
 * Holds one session's state for a single unit. Every bus method shares diagService and the two
 * byte buffers, so calls must run one after another, and InitServcie must come before any of them.
 */
public class EcuEDC17C63 implements Ecu{

	public static final String TAG = "DiagService";
	
    /**
     * Built by InitServcie from the global connection object and null until then; Exit relies on
     * that null to skip disconnecting.
     */
    private VciDiagProtocolService diagService = null;
    /**
     * Set to true only when both handshake replies in InitServcie match, and cleared by
     * ExitService. While it is false, the read, clear and code methods return their error or empty
     * result without sending.
     */
    private boolean m_bInitSuccess = false;
    
    /**
     * These sizes set both the table lengths and the loop bounds in ReadEcuId, ReadDtc,
     * ReadDataTitle and ReadData, so a table with a different entry count needs the matching
     * constant changed.
     */
    public static final int nEcuIdListSize = 6;
    public static final int nMntSigListSize = 81;
    public static final int nDtcListSize = 476;
    /**
     * Slot 0 is read with service 0x21 and identifier 0xB7, as in ReadEcuCode. Slots 1 to 5 are
     * each read with service 0x1A and their own nLID.
     */
    public CDiagEcuIdSignal[] m_RxEcuIdList = new CDiagEcuIdSignal[nEcuIdListSize];
    public int nRxMntSigCnt = nMntSigListSize;
    /**
     * One entry per live value, polled by ReadData in order; only SubSigList[0] of each entry
     * supplies the name, type, scaling, enum text and unit.
     */
    public CDiagMntSignal[] m_RxMntSigList = new CDiagMntSignal[nMntSigListSize];
    /**
     * Lookup table that ReadDtc searches to give a received code its name, description and advice.
     */
    private CDtc[] m_TotalDtcList = new CDtc[nDtcListSize];
    /**
     * Filled by ReadDtc with the nonzero codes of the last reply, packed from index 0 in reply
     * order.
     */
    public CDtc[] m_RxDtcList = new CDtc[nDtcListSize];
    /**
     * Every request and reply reuses these buffers, so a reply must be fully parsed before the
     * next request overwrites them. The longest frame built here is 11 bytes.
     */
    public byte[] ucTxData=new byte[1024];
    public byte[] ucRxData=new byte[1024];
    
    @Override
	public boolean InitServcie()
    {
    	diagService = new VciDiagProtocolService((VciComServiceObj.gVciComSer));
    	// The tables are filled here, before any bus traffic, so later reads find their slots set
    	// up.
    	InitSetDiagData();
    	// Stops any earlier K-line session first. A failure here is only logged and start-up goes
    	// on.
    	if(diagService.StopKLineDiagnose() == 0)
    	{
    		Log.i(TAG, "StopKLineDiagnose 成功");
    	}
    	else
    	{
    		Log.e(TAG, "StopKLineDiagnose 错误");
    	}
    	// Unlike the stop call, a failure here ends start-up with false.
    	if(diagService.SetWorkingMode((byte)0x02) == 0)//设置工作模式为K线工作模式
    	{
    		Log.i(TAG, "KLine SetWorkingMode 成功");
    	}
    	else
    	{
    		Log.e(TAG, "KLine SetWorkingMode 错误");
    		return false;
    	}
    	
    	//K-line初始化
    	KLineConfig kLineConfig = new KLineConfig();
    	kLineConfig.initMode = 16;
    	kLineConfig.workingMode = 0;
    	// The timing fields are in milliseconds, as their names state: no extra tester gap between
    	// bytes, up to 20 between unit bytes and up to 1000 for a reply.
    	kLineConfig.baudRate = 10400;
    	kLineConfig.Tester_InterByteTime_ms = 0;
    	kLineConfig.ECU_MaxInterByteTime_ms = 20;
    	kLineConfig.ECU_MaxResponseTime_ms = 1000;
    	kLineConfig.Tester_MaxNewRequestTime_ms = 5000;
    	// Start frame: header 81 11 F0, service byte 0x81, then a checksum filled in by the loop
    	// below. The first header byte's low bits equal the count of bytes after the source byte,
    	// as in every frame here (0x82 for 2, 0x87 for 7).
    	kLineConfig.init_frame[0] = (byte)0x81;
    	kLineConfig.init_frame[1] = (byte)0x11;
    	kLineConfig.init_frame[2] = (byte)0xF0;
    	kLineConfig.init_frame[3] = (byte)0x81;
    	kLineConfig.init_frame[4] = (byte)0x00;
    	// checksum of the first four bytes
    	for(int i = 0;i < 4;i++)
    	{
    		// Byte addition wraps modulo 256: 0x81 + 0x11 + 0xF0 + 0x81 = 0x203, so the stored
    		// checksum is 0x03.
    		kLineConfig.init_frame[4] +=kLineConfig.init_frame[i];
    	}
    	
    	if(diagService.StartKLineDiagnose(kLineConfig) == 0)
    	{
    		Log.i(TAG, "StartKLineDiagnose 成功");	
    		// One length holder is reused for both handshake replies.
    		VciInterger dwReadBytes = new VciInterger();
    		if(diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000) == 0)
    		{
    			Log.i(TAG, "get StartKLineDiagnose 成功");
    			
    			// 0xC1 is the start request's 0x81 plus 0x40, the same Mode + 0x40 pattern the
    			// other positive-reply checks use. Any other reply ends start-up with false.
    			if(ucRxData[3] == (byte)0xC1)
    			{
    				Log.i(TAG, "get StartKLineDiagnose 成功 111");
    				
    				// Second handshake request: header 87 11 F0, service 0x83 and six data bytes,
    				// seven bytes after the source as 0x87 counts, then the checksum at index 10.
    				ucTxData[0]=(byte)0x87;//Fmt
    				ucTxData[1]=(byte)0x11;//Tgt
    				ucTxData[2]=(byte)0xF0;//Src
    				ucTxData[3]=(byte)0x83;//Se
    				ucTxData[4]=(byte)0x03;//Data
    				ucTxData[5]=(byte)0x00;//Data
    				ucTxData[6]=(byte)0x50;//Data
    				ucTxData[7]=(byte)0x00;//Data
    				ucTxData[8]=(byte)0xFF;//Data
    				ucTxData[9]=(byte)0x00;//Data
    				ucTxData[10]=(byte)0x00;//CS
    				// Sums indices 0 to 9 with byte wraparound: 0x87+0x11+0xF0+0x83+0x03+0x50+0xFF
    				// = 0x35D, so index 10 becomes 0x5D.
    				for(int i=0;i<10;i++){
    					ucTxData[10]+=ucTxData[i];
    				}
    				
    				if(diagService.SendKLineDiagData(ucTxData, 11) == 0)
    				{
    					Log.i(TAG, "开始KLine诊断请求成功");
    					if(diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000) == 0){
    					Log.i(TAG, "RX 开始诊断应答成功");
    					// Only 0xC3, the request's 0x83 plus 0x40, completes start-up.
    					if(ucRxData[3] == (byte)0xc3)
    					{
    						Log.i(TAG, "get 开始诊断  成功 222");
    						// This is the only place the flag becomes true, so the other methods
    						// talk to the unit only after both handshake replies matched.
    						m_bInitSuccess = true;
    						return true;
    					}
    					else
    					{
    						Log.e(TAG, "get 开始诊断  失败222");
    						return false;
    						
    					}
    					}else{
    						Log.e(TAG, "RX 开始诊断应答失败");
    						return false;
    					}
    				}
    				else
    				{
    					Log.i(TAG, "开始KLine诊断请求失败");
    					return false;
    				}
    			}
    			else
    			{
    				Log.i(TAG, "get StartKLineDiagnose 失败111");
    				return false;
    			}
    		}
    		else
    		{
    			 Log.e(TAG, "get StartKLineDiagnose 失败");
    			 return false;
    		}
    	}
    	else
    	{
    		Log.e(TAG, "StartKLineDiagnose 失败");
    		return false;
    	}
    }

    /***************************************************************************
     * 函 数 名： ExitService
     *
     * 功能描述：退出测试
     *
     * 输入参数：无
     */
    @Override
    public boolean ExitService()
    {
        // Cleared first so the read and clear methods refuse to send even if the close calls below
        // fail.
        m_bInitSuccess = false;
        // 关闭CAN总线
        if (diagService.CloseCANBus() == 0) {
            Log.i(TAG, "CloseCANBus 成功");
        } else {
            Log.e(TAG, "CloseCANBus 错误");
        }
        // 关闭KWP服务
        if (diagService.StopKwpService() == 0) {
            Log.i(TAG, "StopKwpService 成功");
        } else {
            Log.e(TAG, "StopKwpService 错误");
        }

        // Both close calls run whatever the other's outcome, and their failures are only logged,
        // so every path here returns true. diagService stays set, so Exit can still disconnect
        // afterwards.
        return true;
    }

    /***************************************************************************
     * 函 数 名： ReadEcuId
     *
     * 功能描述：读取ECU ID
     *
     * 输入参数：无
     */
    @Override
    public List<Map<String, Object>> ReadEcuId()
    {
        // One map per ID slot, with keys title and context, in slot order 0 to 5. An unstarted
        // session returns an empty list.
        List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;

        int nRxDataLen = 0;
        int nEcuIdDataLen = 0;
        int nEcuIdx = 0;
        String sConten = "";
        String sUnit = "";

        // 初始化成功
        if (m_bInitSuccess) {
            // 初始化VIN码
            map = new HashMap<String, Object>();
            sConten += " " + sUnit;

            nEcuIdDataLen = 0;

            // VIN request: header 82 11 F0, service 0x21, identifier 0xB7, then the checksum.
            // Summing signed bytes and masking with 0xff gives the same low byte as unsigned
            // addition, here 0x25B to 0x5B.
            ucTxData[nEcuIdDataLen++] = (byte) 0x82;
            ucTxData[nEcuIdDataLen++] = (byte) 0x11;
            ucTxData[nEcuIdDataLen++] = (byte) 0xf0;
            ucTxData[nEcuIdDataLen++] = (byte) 0x21;
            ucTxData[nEcuIdDataLen++] = (byte) 0xB7;
            ucTxData[nEcuIdDataLen++] = (byte) ((ucTxData[0] + ucTxData[1]
                    + ucTxData[2] + ucTxData[3] + ucTxData[4])
                    & 0xff);

            // A send failure is only logged and the reply read still happens; the byte 3 check
            // below decides the outcome.
            if (diagService.SendKLineDiagData(ucTxData, nEcuIdDataLen) == 0) {
                Log.i(TAG, "读取VIN码命令 成功");
            } else {
                Log.i(TAG, "读取VIN码命令 失败");
            }

            // 获取数据
            VciInterger dwReadBytes = new VciInterger();
            if (diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000) == 0) {
                Log.i(TAG, "RX 读取VIN码命令  成功");
            } else {
                Log.i(TAG, "RX 读取VIN码命令 失败");
                ucRxData[3] = 0; // no reply: what the buffer holds is an earlier one
            }
            
            // Anything but 0x61 (0x21 plus 0x40) shows --. The text starts at byte 5 and stops
            // before the checksum, hence data - 6, so a 23-byte reply gives 17 characters.
            if (ucRxData[3] == (byte) 0x61) {                                       // Mode + 0x40
                Log.i(TAG, "get 读取VIN码命令  成功 111");
                m_RxEcuIdList[0].sContent = "";
                // 数据内容
                for (nRxDataLen = 0; nRxDataLen < dwReadBytes.data - 6; ++nRxDataLen) {
                    m_RxEcuIdList[0].sContent += (char) (ucRxData[nRxDataLen + 5]);
                }
            } else {
                m_RxEcuIdList[0].sContent = "--";
                Log.i(TAG, "get 读取VIN码命令  失败111");
            }

            // 显示到界面 标题
            map.put("title", m_RxEcuIdList[0].sName);
            // 显示到界面 内容
            map.put("context", m_RxEcuIdList[0].sContent + m_RxEcuIdList[0].sUnit);
            // 格式化显示
            mlist.add(map);

            // 其他ECU的ID
            for (nEcuIdx = 1; nEcuIdx < nEcuIdListSize; ++nEcuIdx) {
                // Each slot gets its own request and reply, so a failure shows -- only for that
                // slot.
                map = new HashMap<String, Object>();

                // 读取ECU ID 
                nEcuIdDataLen = 0;
                // Only the low 8 bits of nLID reach the frame, so 0x1B7 would go out as 0xB7.
                int nLID = m_RxEcuIdList[nEcuIdx].nLID;
                ucTxData[nEcuIdDataLen++] = (byte) 0x82;
                ucTxData[nEcuIdDataLen++] = (byte) 0x11;
                ucTxData[nEcuIdDataLen++] = (byte) 0xf0;
                ucTxData[nEcuIdDataLen++] = (byte) 0x1a;
                ucTxData[nEcuIdDataLen++] = (byte) (nLID & 0xff);
                ucTxData[nEcuIdDataLen++] = (byte) ((ucTxData[0] + ucTxData[1]
                        + ucTxData[2] + ucTxData[3] + ucTxData[4])
                        & 0xff);

                if (diagService.SendKLineDiagData(ucTxData, nEcuIdDataLen) == 0) {
                    Log.i(TAG, "读取ECU ID命令 成功");
                } else {
                    Log.i(TAG, "读取ECU ID命令 失败");
                }

                // 获取数据
                if (diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000) == 0) {
                    Log.i(TAG, "RX 读取ECU ID命令  成功");
                } else {
                    Log.i(TAG, "RX 读取ECU ID命令 失败");
                    ucRxData[3] = 0; // no reply: what the buffer holds is the previous item's
                }

                // 打印结果
                String sEcuId = "ECU ID RX -> ";
                for (nRxDataLen = 0; nRxDataLen < dwReadBytes.data; ++nRxDataLen) {
                    // Formatter adds 256 to negative byte values, so a byte 0xF0 logs as F0 and
                    // not as a negative number.
                    sEcuId += String.format("%02X ", ucRxData[nRxDataLen]);
                }
                Log.e(TAG, sEcuId);

                // 判断结果
                if ((byte) 0x5a == ucRxData[3]) {                                       // Mode + 0x40
                    // Same layout as the VIN reply: payload from byte 5, with six framing bytes
                    // excluded.
                    nRxDataLen = dwReadBytes.data - 6;

                    m_RxEcuIdList[nEcuIdx].sContent = "";
                    // Type 1 turns each payload byte into one character. Every other type writes
                    // each byte as an unsigned decimal of at least two digits, so bytes 0x01 0x2C
                    // give 0144 and 0xFF gives 255.
                    if (1 == m_RxEcuIdList[nEcuIdx].nDataType) {
                        // 字符串形式
                        for (int i = 0; i < nRxDataLen; ++i) {
                            m_RxEcuIdList[nEcuIdx].sContent += (char) (ucRxData[i + 5]);
                        }
                        Log.e(TAG, "aa " + String.valueOf(nRxDataLen) + m_RxEcuIdList[nEcuIdx].sName + m_RxEcuIdList[nEcuIdx].sContent);
                    } else {
                        // 其余类型 数字形式
                        for (int i = 0; i < nRxDataLen; ++i) {
                            m_RxEcuIdList[nEcuIdx].sContent += String.format("%02d", ucRxData[i + 5] & 0xff);
                        }
                    }
                } else if ((byte) 0x7f == ucRxData[4]) {
                    // 无此功能或无数据
                    m_RxEcuIdList[nEcuIdx].sContent = "--";
                    // This branch and the next both show --; they differ only in the log tag.
                    Log.e(TAG, "bb " + m_RxEcuIdList[nEcuIdx].sName + m_RxEcuIdList[nEcuIdx].sContent);
                } else {
                    // 无此功能或无数据
                    m_RxEcuIdList[nEcuIdx].sContent = "--";
                    Log.e(TAG, "cc " + m_RxEcuIdList[nEcuIdx].sName + m_RxEcuIdList[nEcuIdx].sContent);
                }

                // 显示到界面 标题
                map.put("title", m_RxEcuIdList[nEcuIdx].sName);
                // 显示到界面 内容
                map.put("context", m_RxEcuIdList[nEcuIdx].sContent + m_RxEcuIdList[nEcuIdx].sUnit);
                // 格式化显示
                mlist.add(map);
            }
        }
        return mlist;
    }

    /***************************************************************************
     * 函 数 名： ReadDtc
     *
     * 功能描述：读取故障码
     *
     * 输入参数：无
     */
    @Override
    public List<CDtc> ReadDtc()
    {
        List<CDtc> list = new ArrayList<CDtc>();
        // Errors come back as CDtc entries whose name and description carry the message, so the
        // caller shows them in the same list as real codes. An empty list means the reply held no
        // nonzero code.
        if (!m_bInitSuccess) {
            CDtc c = new CDtc();
            c.sDtcName = "读取错误";
            c.sDtcDes = "ECU未初始化";
            list.add(c);

        } else {

            // Request 18 00 FF 00 with a fixed checksum: 0x84+0x11+0xF0+0x18+0xFF = 0x29C, so
            // 0x9C. Changing any byte here means recomputing index 7 by hand.
            ucTxData[0] = (byte) 0x84;
            ucTxData[1] = 0x11;
            ucTxData[2] = (byte) 0xF0;
            ucTxData[3] = 0x18;
            ucTxData[4] = 0x00;
            ucTxData[5] = (byte) 0xFF;
            ucTxData[6] = 0x00;
            ucTxData[7] = (byte) 0x9c;

            if (diagService.SendKLineDiagData(ucTxData, 8) != 0) {
                Log.i(TAG, "TX ReadData 失败");
                CDtc c = new CDtc();
                c.sDtcName = "发送错误";
                c.sDtcDes = "SendKDiagData Error";
                c.sAdviceDes = "请检查线路";
                list.add(c);

            } else {
                VciInterger dwReadBytes = new VciInterger();
                if (diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000) != 0) {
                    CDtc c = new CDtc();
                    c.sDtcName = "读取错误";
                    c.sDtcDes = "GetKDiagData Error";
                    c.sAdviceDes = "请检查线路";
                    list.add(c);

                } else {
                    int nDtcIdx = 0;
                    // 0x58 is 0x18 plus 0x40. Byte 4 is the code count, and each code takes three
                    // bytes from byte 5: two for the identifier and one more that is not part of
                    // the code.
                    if ((byte) 0x58 == ucRxData[3]) {
                        int nDtcCnt = ucRxData[4];
                        int nRxDtcId = 0;
                        String sDtcInfo = "";
                        for (int i = 0; i < nDtcCnt; i++) {
                            CDtc c = new CDtc();
                            // Allocated at index i but written at nDtcIdx, which never exceeds i,
                            // so the slot being written always exists by then.
                            m_RxDtcList[i] = new CDtc();
                            boolean bFoundDtc = false;

                            // 接收报文使用原始的DTC ID 进行比较
                            nRxDtcId = (0x3f & ucRxData[5 + i * 3]) * 256 + (0xff & ucRxData[6 + i * 3]);
                            sDtcInfo = String.format("%d     %d      %d",
                                    ucRxData[2 + i * 3], ucRxData[3 + i * 3], nRxDtcId);
                            // Zero identifiers are skipped without an entry. nDtcIdx advances only
                            // for codes that produced an entry, which keeps m_RxDtcList packed.
                            if (nRxDtcId != 0) {
                                // 查找所有故障列表
                                for (int j = 0; j < nDtcListSize; ++j) {
                                    // 找到
                                    if (nRxDtcId == m_TotalDtcList[j].nDtc) {
                                        // The first match wins; the search visits at most all 476
                                        // table entries per code.
                                        m_RxDtcList[nDtcIdx].nDtc = m_TotalDtcList[j].nDtc;
                                        m_RxDtcList[nDtcIdx].sDtcName = m_TotalDtcList[j].sDtcName;
                                        m_RxDtcList[nDtcIdx].sDtcDes = m_TotalDtcList[j].sDtcDes;
                                        m_RxDtcList[nDtcIdx].sAdviceDes = m_TotalDtcList[j].sAdviceDes;
                                        bFoundDtc = true;
                                        break;
                                    }
                                }

                                // 未找到
                                if (!bFoundDtc) {
                                    // Unmatched codes keep their number so the P code still shows,
                                    // with placeholder text.
                                    m_RxDtcList[nDtcIdx].nDtc = nRxDtcId;
                                    m_RxDtcList[nDtcIdx].sDtcName = "未知故障";
                                    m_RxDtcList[nDtcIdx].sDtcDes = "--";
                                    m_RxDtcList[nDtcIdx].sAdviceDes = "--";
                                }

                                // 转换为P码格式
                                String sAllDtc = String.format("P%04X", m_RxDtcList[nDtcIdx].nDtc);
                                c.sDtcName = m_RxDtcList[nDtcIdx].sDtcName;
                                c.sDtcDes = sAllDtc;
                                c.sAdviceDes = m_RxDtcList[nDtcIdx].sAdviceDes;
                                list.add(c);

                                ++nDtcIdx;
                            }
                        }
                    } else {
                        // A reply with any other service byte gives one error entry instead of
                        // codes.
                        CDtc c = new CDtc();
                        c.sDtcName = "读取错误";
                        c.sDtcDes = "错误的应答";
                        c.sAdviceDes = "请检查线路";
                        list.add(c);
                    }
                }
            }
        }
        return list;
    }

    /***************************************************************************
     * 函 数 名： ReadDataTitle
     *
     * 功能描述：读取所有动态数标题
     *
     * 输入参数：无
     */
    @Override
    public List<String> ReadDataTitle()
    {
        // Sends nothing and ignores the session flag, so it works before the handshake, but the
        // tables must already be filled by InitServcie. Names come in the same order ReadData
        // returns values.
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < nMntSigListSize; i++) {
            list.add(m_RxMntSigList[i].SubSigList[0].sName);
        }
        return list;
    }

    /***************************************************************************
     * 函 数 名： ReadData
     *
     * 功能描述：读取动态数据
     *
     * 输入参数：无
     */
    @Override
    public List<String> ReadData()
    {
        // Values follow m_RxMntSigList order so they line up with ReadDataTitle. An unstarted
        // session returns an empty list.
        List<String> list = new ArrayList<String>();
        int nTxMsgIdx = 0;
        if (m_bInitSuccess) {
            for (int i = 0; i < nMntSigListSize; i++) {
                // Checked before each request so another part of the app can stop a scan midway.
                // Stopping returns null rather than the values read so far.
                if (CMainControl.isReadData == false)
                    return null;
                // 读取动态数据
                nTxMsgIdx = 0;

                int nLID = m_RxMntSigList[i].nLid;

                // Same frame as the VIN request, with the signal's identifier in place of 0xB7.
                // For identifier 0x05 the sum is 0x82+0x11+0xF0+0x21+0x05 = 0x1A9, so the checksum
                // is 0xA9.
                ucTxData[nTxMsgIdx++] = (byte) 0x82;
                ucTxData[nTxMsgIdx++] = (byte) 0x11;
                ucTxData[nTxMsgIdx++] = (byte) 0xf0;
                ucTxData[nTxMsgIdx++] = (byte) 0x21;
                ucTxData[nTxMsgIdx++] = (byte) (nLID & 0xff);
                ucTxData[nTxMsgIdx++] = (byte) ((ucTxData[0] + ucTxData[1]
                        + ucTxData[2] + ucTxData[3] + ucTxData[4])
                        & 0xff);

                // A failed send or read adds -- without a unit, so the list keeps one entry per
                // signal.
                if (diagService.SendKLineDiagData(ucTxData, nTxMsgIdx) != 0) {
                    Log.i(TAG, "TX ReadData 失败");
                    list.add("--");
                } else {

                    VciInterger dwReadBytes = new VciInterger();
                    if (diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000) != 0) {
                        list.add("--");
                    } else {
                        String sDataInfo = "--";
                        // 判断结果
                        if ((byte) 0x61 == ucRxData[3]) {
                            double dValue = 0;
                            int nRxDataLen = dwReadBytes.data - 6;
                            // 枚举类型
                            if (4 == m_RxMntSigList[i].SubSigList[0].nDataType) {
                                int nEnumId = ucRxData[5] & 0xff;
                                sDataInfo = m_RxMntSigList[i].SubSigList[0].enumValue.get(nEnumId);
                                if (sDataInfo == null) {
                                    sDataInfo = "未知状态";
                                }
                            } else {
                                // 有符号整型 先转为有符号
                                if (1 == m_RxMntSigList[i].SubSigList[0].nDataType) {
                                    // 计算真实值
                                    for (int k = 0; k < nRxDataLen; ++k) {
                                        // Payload bytes combine big-endian in base 256, so 0x01
                                        // 0x2C gives 300.
                                        dValue += (Byte.toUnsignedInt
                                                        (ucRxData[k + 5]))
                                                * Math.pow(255 + 1, nRxDataLen - 1 - k);
                                    }

                                    // Narrowing reads the value as signed: one byte 0xF6 (246)
                                    // becomes -10, and two bytes 0xFF 0x9C (65436) become -100,
                                    // before the factor and offset apply.
                                    short iresult = (nRxDataLen == 1) ? (byte) dValue : (short) dValue;
                                    dValue = (m_RxMntSigList[i].SubSigList[0].dbLinearFactor * iresult
                                            + m_RxMntSigList[i].SubSigList[0].dbLinearOffset);

                                    // 拼接内容
                                    sDataInfo = String.format("%.1f", dValue);
                                } else {
                                    // 计算真实值
                                    for (int k = 0; k < nRxDataLen; ++k) {
                                        dValue += (Byte.toUnsignedInt
                                                        (ucRxData[k + 5]))
                                                * Math.pow(255 + 1, nRxDataLen - 1 - k);
                                    }
                                    // Other types stay unsigned: 300 with factor 0.1 and offset 0
                                    // gives 30.0, printed with one decimal.
                                    dValue = m_RxMntSigList[i].SubSigList[0].dbLinearFactor * dValue
                                            + m_RxMntSigList[i].SubSigList[0].dbLinearOffset;

                                    // 拼接内容
                                    sDataInfo = String.format("%.1f", dValue);
                                }
                            }
                        }
                        // A reply other than 0x61 still adds an entry: -- followed by the unit.
                        list.add(sDataInfo + "  " + m_RxMntSigList[i].SubSigList[0].sUnit);
                    }
                }
            }
        }
        return list;
    }

    /***************************************************************************
     * 函 数 名： ClearDtc
     *
     * 功能描述：清除故障码
     *
     * 输入参数：无
     */
    @Override
    public boolean ClearDtc()
    {
        // Returns true only on a 0x54 reply (0x14 plus 0x40), either at once or after one pending
        // notice. Every other outcome, including an unstarted session, gives false.
        boolean bResult = false;

        if (m_bInitSuccess) {
            // Request 14 FF 00 with a fixed checksum: 0x83+0x11+0xF0+0x14+0xFF = 0x297, so 0x97.
            ucTxData[0] = (byte) 0x83;
            ucTxData[1] = 0x11;
            ucTxData[2] = (byte) 0xF0;
            ucTxData[3] = (byte) 0x14;
            ucTxData[4] = (byte) 0xFF;
            ucTxData[5] = 0x00;
            ucTxData[6] = (byte) 0x97;

            if (diagService.SendKLineDiagData(ucTxData, 7) != 0) {
                Log.i(TAG, "TX ReadData 失败");

            } else {
                VciInterger dwReadBytes = new VciInterger();
                if (diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000) != 0) {
                    Log.i(TAG, "RX ReadData 失败");

                } else {
                    // A 0x7F reply is followed by one more read only when byte 5 is 0x78, the wait
                    // case marked below. Any other code returns false without a log.
                    if ((byte) 0x7f == ucRxData[3]) {
                        if (0x78 == ucRxData[5]) {
                            // 响应等待，再次读取应答
                            if (diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000) == 0) {
                                Log.i(TAG, "ReadDtc GetCanDiagData Success");
                                if ((byte) 0x54 == ucRxData[3]) {
                                    bResult = true;
                                } else {
                                    Log.i(TAG, "应答 错误1");
                                }
                            } else {
                                Log.e(TAG, "ReadDtc GetCanDiagData Error");
                            }
                        }
                    } else if ((byte) 0x54 == ucRxData[3]) {
                        bResult = true;
                    } else {
                        Log.i(TAG, "应答 错误2");
                    }
                }
            }
        }
        return bResult;
    }

    /***************************************************************************
     * 函 数 名：Exit
     *
     * 功能描述：退出程序
     *
     * 输入参数：无
     */
    @Override
    public void Exit()
    {
        // diagService is null only if InitServcie never ran, so the disconnect follows a start
        // attempt. m_bInitSuccess is left as it is here, and stays set unless ExitService ran.
        if (diagService != null) {
            VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
        }
    }

    /***************************************************************************
     * 函 数 名：ReadEcuCode
     *
     * 功能描述：读取ECU编码
     *
     * 输入参数：无
     */
    @Override
    public String ReadEcuCode()
    {
        // Sends the same request and parses the reply as slot 0 of ReadEcuId, but returns the text
        // directly. Any failure, including an unstarted session, returns the error text rather
        // than --.
        String sContent = "";                    // 内容
        int nRxDataLen = 0;

        if (!m_bInitSuccess) {
            sContent = "读取ECU编码错误";
        } else {
            // 读取VIN码
            ucTxData[0] = (byte) 0x82;
            ucTxData[1] = 0x11;
            ucTxData[2] = (byte) 0xF0;
            ucTxData[3] = 0x21;
            ucTxData[4] = (byte) 0xB7;
            ucTxData[5] = (byte) ((ucTxData[0] + ucTxData[1] + ucTxData[2] + ucTxData[3] + ucTxData[4]) & 0xff);

            if (diagService.SendKLineDiagData(ucTxData, 6) == 0) {
                Log.i(TAG, "读取VIN码命令 成功");
            } else {
                Log.i(TAG, "读取VIN码命令 失败");
            }

            // 获取数据
            VciInterger dwReadBytes = new VciInterger();
            if (diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000) == 0) {
                Log.i(TAG, "RX 读取VIN码命令  成功");
            } else {
                Log.i(TAG, "RX 读取VIN码命令 失败");
                ucRxData[3] = 0; // no reply: what the buffer holds is an earlier one
            }

            // 判断结果
            if (ucRxData[3] == (byte) 0x61) {                                       // Mode + 0x40
                // 数据内容
                for (nRxDataLen = 0; nRxDataLen < dwReadBytes.data - 6; ++nRxDataLen) {
                    sContent += (char) (ucRxData[nRxDataLen + 5]);
                }
            } else {
                // 无此功能或无数据
                sContent = "读取ECU编码错误";
            }
        }
        return sContent;
    }

    /***************************************************************************
     * 函 数 名：ReadEcuRunningTime
     *
     * 功能描述：读取ECU运行时间（此ECU不支持）
     *
     * 输入参数：无
     */
    @Override
    public String ReadEcuRunningTime()
    {
        // Answers without bus traffic, so it works even before InitServcie.
        return "此ECU不支持";
    }

    /**
     * No table of this ECU is in the repo. Entry 0 of the ID list is the VIN that ReadEcuId reads
     * by 21 B7; every other slot is neutral: its identifier (the slot number) as its name, raw
     * values with factor 1 and offset 0. The fault table holds no codes, so read codes show as
     * 未知故障.
     */
    private void InitSetDiagData()
    {
        CDiagTable.FillNeutral(m_RxEcuIdList, m_RxMntSigList, m_TotalDtcList, m_RxDtcList);
        m_RxEcuIdList[0].sName = "VIN码";
        // Type 1 is the value ReadEcuId's character branch checks for in slots 1 to 5; slot 0 is
        // turned into characters there whatever this field holds.
        m_RxEcuIdList[0].nDataType = 1;
    }
}
