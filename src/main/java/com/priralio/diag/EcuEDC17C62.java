/*
 * Drives diagnostics for one engine ECU over a VCI adapter. InitServcie fills the signal and fault
 * tables, restarts the KWP service and opens the CAN bus, and it sets the flag that gates all
 * reads only if every step returns 0. The public read methods loop over fixed-size tables and call
 * private helpers. Each helper sends a KWP request from the shared transmit buffer, waits up to
 * 2000 ms per reply, and accepts a reply whose first byte equals the request ID plus 0x40. Results
 * become display strings or CDtc entries, ExitService closes the bus and stops KWP, and Exit drops
 * the Bluetooth link.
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

public class EcuEDC17C62 implements Ecu {
    public static final String TAG = "DiagService";

    /**
     * Set only when the whole InitServcie chain succeeds, and cleared by ExitService. Every
     * helper, plus ReadEcuId, ReadDtc and ReadData, checks it, so nothing is sent before init or
     * after exit.
     */
    private boolean m_bInitSuccess = false;

    /**
     * Shared request and reply buffers reused by every helper. Each call overwrites them, so one
     * request/reply exchange must finish before another starts, and the helpers' length checks
     * compare against these 1024-byte sizes.
     */
    public byte []ucTxData = new byte [1024];
    public byte []ucRxData = new byte [1024];

    /**
     * Every read loop walks exactly this many slots, so InitSetDiagData must populate each index
     * or the loops reach a null element.
     */
    public static final int nEcuIdListSize = 7;
    public CDiagEcuIdSignal [] m_RxEcuIdList = new CDiagEcuIdSignal[nEcuIdListSize];

    public static final int nMntSigListSize = 48;
    public CDiagMntSignal [] m_RxMntSigList = new CDiagMntSignal[nMntSigListSize];

    public static final int nDtcListSize = 332;
    /**
     * Lookup table for ReadDtc: a received code is matched against each entry's nDtc to pick the
     * name and advice text.
     */
    private CDtc [] m_TotalDtcList = new CDtc[nDtcListSize];
    public CDtc [] m_RxDtcList = new CDtc[nDtcListSize];

    VciDiagProtocolService diagService = null;

    //初始化ECU服务及参与
    @Override
    public boolean InitServcie() {
        boolean isSuccess = false;
        diagService = new VciDiagProtocolService( VciComServiceObj.gVciComSer);
        // Tables are filled before any bus step, so ReadDataTitle still works when a later step
        // fails.
        InitSetDiagData();//初始化诊断服务用到的数据结构体
        // Any running KWP service is stopped first; a failure here is only logged and does not end
        // the sequence.
        if( 0 == diagService.StopKwpService() ){//停止KWP服务
            Log.i(TAG, "StopKwpService Success.");
        }else{
            Log.e(TAG, "StopKwpService Error.");
        }
        // Each following step runs only if the previous one returned 0, and the flag is set only
        // at the innermost success. A partial failure leaves the flag false without undoing the
        // steps that already succeeded.
        if( 0 == diagService.SetWorkingMode((byte)2) ){//设置工作模式
            Log.i(TAG, "SetWorkingMode Success.");
            VciInterger nServicesID = new VciInterger ();
            if( 0 == diagService.StartKwpService( (byte)0, 0x611, 0x6F0, nServicesID, (byte)20, (byte)0 )){//开启KWP服务
                Log.i(TAG, "StartKwpService Success.");
                CanLineConfig canCfg = new CanLineConfig();
                canCfg.baud_0 = (short) 0x80FA;//CAN波特率
                canCfg.bt_0 = 0x00;
                if(0 == diagService.OpenCANBus( canCfg )){
                    Log.i(TAG, "OpenCANBus Success.");
                    m_bInitSuccess = true;
                    isSuccess = true;
                }else{
                    Log.e(TAG, "OpenCANBus Error.");
                }
            }else{
                Log.e(TAG, "StartKwpService Error");
            }
        }else{
            Log.e(TAG, "SetWorkingMode Error.");
        }
        return isSuccess;
    }

    @Override
    public boolean ExitService() {
        // Cleared first so the helpers stop sending even if closing the bus fails. Both close
        // steps run whatever the other returns, and the method returns false in every case.
        m_bInitSuccess = false;
        if( 0 == diagService.CloseCANBus() ){
            Log.i(TAG, "CloseCANBus 成功");
        }else{
            Log.e(TAG, "CloseCANBus 错误");
        }
        if( 0 == diagService.StopKwpService() ){
            Log.i(TAG, "StopKwpService 成功");
        }else{
            Log.e(TAG, "StopKwpService 错误");
        }
        return false;
    }
    //读取ECU ID
    @Override
    public List<Map<String, Object>> ReadEcuId() {
        List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
        if( m_bInitSuccess ){
            boolean bSuccess = false;
            byte pData [] = new byte[255];
            VciInterger rxLen = new VciInterger();
            for( int i=0; i< nEcuIdListSize; i++ ){
                Map<String, Object> map = new HashMap<String, Object>();
                // The same pData buffer and rxLen are reused for every slot. The helper sets rxLen
                // only on success, so it is read only in the success branch.
                bSuccess = Diag_ReadEcuID( (byte) m_RxEcuIdList[i].nLID, pData, rxLen );
                if( !bSuccess ){
                    m_RxEcuIdList[i].sContent = "--";//无数据
                    map.put("title", m_RxEcuIdList[i].sName);
                    map.put("context", m_RxEcuIdList[i].sContent + m_RxEcuIdList[i].sUnit);
                    mlist.add(map);
                }
                else{
                    m_RxEcuIdList[i].sContent = "";
                    // Type 1 appends each byte as a character. Any other type appends each byte as
                    // an unsigned decimal padded to two digits, e.g. bytes 0x07 0xC8 give 07200,
                    // since 200 needs three digits.
                    if( 1 == m_RxEcuIdList[i].nDataType ){
                        for( int j = 0; j< rxLen.getData(); j++ ){
                            m_RxEcuIdList[i].sContent += (char)pData[j];
                        }
                    }
                    else{
                        for( int j = 0; j< rxLen.getData(); j++ ){
                            m_RxEcuIdList[i].sContent += String.format("%02d", pData[j]&0xFF);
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
    //读故障码
    @Override
    public List<CDtc> ReadDtc() {
        List<CDtc> list = new ArrayList<CDtc>();
        int nDTCArr [] = new int[255];
        VciInterger nDTCCnt = new VciInterger();
        if( !m_bInitSuccess ){
            CDtc dtc = new CDtc();
            dtc.sDtcName = "读取错误";
            dtc.sDtcDes = "ECU未初始化";
            list.add( dtc );
        }else{
            if( !Diag_ReadDTC( nDTCArr, nDTCCnt ) ){
                CDtc dtc = new CDtc();
                dtc.sDtcName = "读取错误";
                dtc.sDtcDes = "读取DTC服务错误";
                list.add( dtc );
            }else{
                // Each code is found by linear search. After the break, j still indexes the
                // matching entry, which is why j is declared outside the inner loop.
                for( int i=0; i< nDTCCnt.getData(); i++ ){
                    CDtc dtc = new CDtc();
                    boolean bFind = false;
                    int j=0;
                    for( j=0; j< nDtcListSize; j++ ){
                        if( nDTCArr[i] == m_TotalDtcList[j].nDtc ){
                            bFind = true;
                            break;
                        }
                    }
                    if( bFind ){
                        dtc.sDtcName = m_TotalDtcList[j].sDtcName;
                        // Codes print as four upper-case hex digits after P, e.g. the value 50
                        // becomes P0032.
                        dtc.sDtcDes = String.format("P%04X", m_TotalDtcList[j].nDtc);
                        dtc.sAdviceDes = m_TotalDtcList[j].sAdviceDes;
                    }
                    else{
                        dtc.sDtcName = "未知故障";
                        dtc.sDtcDes = String.format("P%04X", nDTCArr[i]);
                        dtc.sAdviceDes = "--";
                    }
                    list.add(dtc);
                }
            }
        }
        return list;
    }
    //读数据标题：对读取的数据命名
    @Override
    public List<String> ReadDataTitle() {
        List<String> list = new ArrayList<String>();
        for( int i=0; i< nMntSigListSize; i++ ){
            // Only the first sub-signal of each slot supplies the title, as it is the one ReadData
            // decodes. There is no init check, so this depends only on the tables filled in
            // InitServcie.
            list.add( m_RxMntSigList[i].SubSigList[0].sName );
        }
        return list;
    }
    //读数据
    @Override
    public List<String> ReadData() {
        List<String> mlist = new ArrayList<String>();
        if( !m_bInitSuccess ){
            return mlist;
        }else{
            VciInterger nRxByteLen = new VciInterger();
            byte ucDataArr [] = new byte[255];
            String steTmp="";
            for( int i=0; i< nMntSigListSize; i++ ){
                // When CMainControl.isReadData turns false mid-loop, the method returns null
                // rather than the partial list, so callers must handle null.
                if (!CMainControl.isReadData) return null;
                int nLid = m_RxMntSigList[i].nLid;
                if( !Diag_ReadEcuData(nLid, ucDataArr, nRxByteLen) ){
                    steTmp = "--";//无数据
                    mlist.add( steTmp );
                }else {
                    int nRawValue = 0;
                    // Payload bytes combine big-endian into an int, e.g. 0x01 0x2C gives 300. With
                    // factor 0.1 and offset 0, that prints as 30.0.
                    for( int j=0; j< nRxByteLen.getData(); j++ ){
                        nRawValue += (ucDataArr[j]&0xFF)<<((nRxByteLen.getData()-j-1)*8 );
                    }
                    // Type 4 maps the raw value through enumValue and falls back to 未知状态 when the
                    // value has no entry. Other types are scaled linearly and shown with one
                    // decimal.
                    if( 4 == m_RxMntSigList[i].SubSigList[0].nDataType ){
                        steTmp = m_RxMntSigList[i].SubSigList[0].enumValue.get(nRawValue);
                        if( steTmp == null ){
                            steTmp = "未知状态";
                        }
                    }else{
                        double dbValue = nRawValue * m_RxMntSigList[i].SubSigList[0].dbLinearFactor + m_RxMntSigList[i].SubSigList[0].dbLinearOffset;
                        steTmp = String.format("%.1f", dbValue);
                    }
                    // Every slot adds exactly one entry, "--" on failure, so the list index stays
                    // aligned with the titles from ReadDataTitle.
                    mlist.add( steTmp + "  " + m_RxMntSigList[i].SubSigList[0].sUnit );
                }
            }
            return mlist;
        }
    }
    //读ECU编码
    @Override
    public String ReadEcuCode() {
        return "此ECU不支持";
    }
    //读ECU运行时间
    @Override
    public String ReadEcuRunningTime() {
        return "此ECU不支持";
    }
    //清除故障码
    @Override
    public boolean ClearDtc() {
        return Diag_ClearDTC();
    }
    //返回
    @Override
    public void Exit() {
        // diagService is set only in InitServcie, so the Bluetooth link is dropped only after
        // InitServcie has run. The CAN bus and the KWP service are not closed here.
        if( diagService != null ) {
            VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
        }
    }


    //诊断数据的读取或设置函数
    //读取ECU ID服务函数
    private boolean Diag_ReadEcuID( byte ucID, byte[] pData, VciInterger nLen ){
        boolean bSuccess = false;
        if( m_bInitSuccess ){
            // The request is the service byte followed by the identifier. The reply carries two
            // header bytes ahead of the payload, and these are dropped.
            ucTxData[0] = 0x1A;
            ucTxData[1] = ucID;
            VciInterger rxLen = new VciInterger();
            if( 0 != diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 2) ){
                Log.v("Diag_ReadEcuID", "SendCanDiagData Error.");
            }else{
                if( 0 != diagService.GetCanDiagData( (byte)0, (byte)0, ucRxData, rxLen, 2000 ) ){
                    Log.v("Diag_ReadEcuID", "GetCanDiagData Error.");
                }else{
                    int nDataLen = rxLen.getData() - 2;
                    // The payload length must fit both the caller's buffer and the receive buffer
                    // after the header, or the reply is rejected. For example, rxLen 10 yields 8
                    // bytes copied from offset 2.
                    if( ucRxData[0] == ucTxData[0] + 0x40
                            && nDataLen >= 0 && nDataLen <= pData.length
                            && nDataLen <= ucRxData.length - 2 ){
                        nLen.setData(nDataLen);
                        System.arraycopy( ucRxData, 2, pData, 0, nLen.getData() );
                        bSuccess = true;
                    }
                    else{
                        Log.v("Diag_ReadEcuID", "Unknow response.");
                    }
                }
            }
        }
        return bSuccess;
    }
    //读取ECU数据
    private boolean Diag_ReadEcuData( int nID, byte[] pData, VciInterger nLen ){
        boolean bSuccess = false;
        if( m_bInitSuccess ){
            ucTxData[0] = 0x21;
            // The 16-bit ID goes high byte first, e.g. 0x1234 sends 0x12 then 0x34. Three header
            // bytes are stripped from the reply.
            ucTxData[1] = (byte) ((nID&0xFF00) >> 8);
            ucTxData[2] = (byte) (nID&0x00FF);
            VciInterger rxLen = new VciInterger();
            if( 0 != diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 3) ){
                Log.v("Diag_ReadEcuData", "SendCanDiagData Error.");
            }else{
                if( 0 != diagService.GetCanDiagData( (byte)0, (byte)0, ucRxData, rxLen, 2000 ) ){
                    Log.v("Diag_ReadEcuData", "GetCanDiagData Error.");
                }else{
                    int nDataLen = rxLen.getData() - 3;
                    if( ucRxData[0] == ucTxData[0] + 0x40
                            && nDataLen >= 0 && nDataLen <= pData.length
                            && nDataLen <= ucRxData.length - 3 ){
                        nLen.setData(nDataLen);
                        System.arraycopy( ucRxData, 3, pData, 0, nLen.getData() );
                        bSuccess = true;
                    }
                    else{
                        Log.v("Diag_ReadEcuData", "Unknow response.");
                    }
                }
            }
        }
        return bSuccess;
    }
    //读取故障码
    private boolean Diag_ReadDTC( int[] nDTCArr, VciInterger nCnt ){
        boolean bSuccess = false;
        if( m_bInitSuccess ){
            ucTxData[0] = 0x18;//服务ID
            ucTxData[1] = 0x00;
            ucTxData[2] = (byte) 0xFF;
            ucTxData[3] = 0x00;
            VciInterger rxLen = new VciInterger();
            if( 0 != diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 4) ){
                Log.v("Diag_ReadDTC", "SendCanDiagData Error.");
            }else{
                if( 0 != diagService.GetCanDiagData( (byte)0, (byte)0, ucRxData, rxLen, 2000 ) ){
                    Log.v("Diag_ReadDTC", "GetCanDiagData Error.");
                }else{
                    // Byte 1 of the reply is the code count, and each code takes three bytes
                    // starting at offset 2. Only the first two bytes of each code are read.
                    int nDtcCount = ucRxData[1]&0xFF;
                    // The count is accepted only if it fits both nDTCArr and the receive buffer,
                    // e.g. 4 codes need 2 + 12 = 14 bytes.
                    if( ucRxData[0] == ucTxData[0] + 0x40
                            && nDtcCount <= nDTCArr.length
                            && 2 + nDtcCount * 3 <= ucRxData.length ){
                        nCnt.setData( nDtcCount );
                        for( int i=0; i< nCnt.getData(); i++ ){
                            nDTCArr[i] = (ucRxData[2+i*3]&0xFF)*256 + (ucRxData[2+i*3+1]&0xFF);
                            //该故障码是否是活跃还是储存故障码状态
                            nDTCArr[i] = nDTCArr[i]&0x3FFF;
                            nDTCArr[i] = nDTCArr[i]>>4;
                        }
                        bSuccess = true;
                    }
                    else{
                        Log.v("Diag_ReadDTC", "Unknow response.");
                    }
                }
            }
        }
        return bSuccess;
    }
    //清除故障码
    private boolean Diag_ClearDTC(){
        boolean bSuccess = false;
        if( m_bInitSuccess ){
            ucTxData[0] = 0x14;
            ucTxData[1] = (byte) 0xFF;
            ucTxData[2] = 0x00;
            VciInterger rxLen = new VciInterger();
            if( 0 != diagService.SendCanDiagData((byte)0, (byte)0, ucTxData, 3) ){
                Log.v("Diag_ClearDTC", "SendCanDiagData Error.");
            }else{
                // Loops until a positive reply, a read error, or a negative reply that is not
                // pending. Each read may wait 2000 ms.
                while( true ) {
                    if (0 != diagService.GetCanDiagData((byte) 0, (byte) 0, ucRxData, rxLen, 2000)) {
                        Log.v("Diag_ClearDTC", "GetCanDiagData Error.");
                        break;
                    } else {
                        if (ucRxData[0] == ucTxData[0] + 0x40) {
                            bSuccess = true;
                            break;
                        } else if (0x7F == ucRxData[0]) {
                            if (0x78 == ucRxData[2]) {
                                SystemClock.sleep(200);
                                continue;
                            } else {
                                Log.v("Diag_ClearDTC", "Unknow response.");
                                break;
                            }
                        } else {
                            Log.v("Diag_ClearDTC", "Unknow response.");
                            break;
                        }
                    }
                }
            }
        }
        return bSuccess;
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
