package com.priralio.diag;

import android.util.Log;

import com.priralio.bluetooth.KLineConfig;
import com.priralio.bluetooth.VciComServiceObj;
import com.priralio.bluetooth.VciDiagProtocolService;
import com.priralio.bluetooth.VciInterger;

public class EcuEDC17C63 implements Ecu{

	public static final String TAG = "DiagService";
	
    private VciDiagProtocolService diagService = null;
    private boolean m_bInitSuccess = false;
    
    public static final int nEcuIdListSize = 6;
    public static final int nMntSigListSize = 81;
    public static final int nDtcListSize = 476;
    public CDiagEcuIdSignal[] m_RxEcuIdList = new CDiagEcuIdSignal[nEcuIdListSize];
    public int nRxMntSigCnt = nMntSigListSize;
    public CDiagMntSignal[] m_RxMntSigList = new CDiagMntSignal[nMntSigListSize];
    private CDtc[] m_TotalDtcList = new CDtc[nDtcListSize];
    public CDtc[] m_RxDtcList = new CDtc[nDtcListSize];
    public byte[] ucTxData=new byte[1024];
    public byte[] ucRxData=new byte[1024];
    
    @Override
	public boolean InitServcie()
    {
    	diagService = new VciDiagProtocolService((VciComServiceObj.gVciComSer));
    	InitSetDiagData();
    	// A failed stop is only logged and does not end init.
    	if(diagService.StopKLineDiagnose() == 0)
    	{
    		Log.i(TAG, "StopKLineDiagnose 成功");
    	}
    	else
    	{
    		Log.e(TAG, "StopKLineDiagnose 错误");
    	}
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
    	kLineConfig.baudRate = 10400;
    	kLineConfig.Tester_InterByteTime_ms = 0;
    	kLineConfig.ECU_MaxInterByteTime_ms = 20;
    	kLineConfig.ECU_MaxResponseTime_ms = 1000;
    	kLineConfig.Tester_MaxNewRequestTime_ms = 5000;
    	kLineConfig.init_frame[0] = (byte)0x81;
    	kLineConfig.init_frame[1] = (byte)0x11;
    	kLineConfig.init_frame[2] = (byte)0xF0;
    	kLineConfig.init_frame[3] = (byte)0x81;
    	kLineConfig.init_frame[4] = (byte)0x00;
    	// checksum of the first four bytes
    	for(int i = 0;i < 4;i++)
    	{
    		// Byte addition wraps modulo 256, so the checksum is the low byte of the sum:
    		// 0x81+0x11+0xF0+0x81 = 0x203, stored as 0x03.
    		kLineConfig.init_frame[4] +=kLineConfig.init_frame[i];
    	}
    	
    	if(diagService.StartKLineDiagnose(kLineConfig) == 0)
    	{
    		Log.i(TAG, "StartKLineDiagnose 成功");	
    		VciInterger dwReadBytes = new VciInterger();
    		if(diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000) == 0)
    		{
    			Log.i(TAG, "get StartKLineDiagnose 成功");
    			
    			// Index 3 is the service byte after format, target and source; 0xC1 is the
    			// positive reply to the 0x81 request.
    			if(ucRxData[3] == (byte)0xC1)
    			{
    				Log.i(TAG, "get StartKLineDiagnose 成功 111");
    				
    				// The low bits of the format byte count the bytes from the service byte up to
    				// the checksum, 7 here, so change it when data bytes are added or removed.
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
    				// Sums the ten bytes before the checksum, wrapping to a byte: here 0x35D,
    				// giving 0x5D. Keep this bound and the length 11 below in step with the frame.
    				for(int i=0;i<10;i++){
    					ucTxData[10]+=ucTxData[i];
    				}
    				
    				if(diagService.SendKLineDiagData(ucTxData, 11) == 0)
    				{
    					Log.i(TAG, "开始KLine诊断请求成功");
    					if(diagService.GetKLineDiagData(ucRxData, dwReadBytes, 2000) == 0){
    					Log.i(TAG, "RX 开始诊断应答成功");
    					// 0xC3 is the positive reply to the 0x83 request sent above.
    					if(ucRxData[3] == (byte)0xc3)
    					{
    						Log.i(TAG, "get 开始诊断  成功 222");
    						// Set only after both replies are confirmed.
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

    /**
     * No table of this ECU is in the repo. Entry 0 of the ID list is the VIN that ReadEcuId reads
     * by 21 B7; every other slot is neutral: its identifier (the slot number) as its name, raw
     * values with factor 1 and offset 0. The fault table holds no codes, so read codes show as
     * 未知故障.
     */
    private void InitSetDiagData()
    {
        int i;
        for (i = 0; i < nEcuIdListSize; i++) {
            m_RxEcuIdList[i] = new CDiagEcuIdSignal();
            m_RxEcuIdList[i].nLID = i;
            m_RxEcuIdList[i].sName = String.format("LID %02X", i);
            m_RxEcuIdList[i].sContent = "";
            m_RxEcuIdList[i].sUnit = "";
        }
        m_RxEcuIdList[0].sName = "VIN码";
        m_RxEcuIdList[0].nDataType = 1;

        for (i = 0; i < nMntSigListSize; i++) {
            m_RxMntSigList[i] = new CDiagMntSignal();
            m_RxMntSigList[i].nLid = i;
            m_RxMntSigList[i].nSubSigCnt = 1;
            m_RxMntSigList[i].SubSigList[0].sName = String.format("LID %02X", i);
            m_RxMntSigList[i].SubSigList[0].sUnit = "";
            m_RxMntSigList[i].SubSigList[0].dbLinearFactor = 1.0;
            m_RxMntSigList[i].SubSigList[0].dbLinearOffset = 0.0;
        }

        for (i = 0; i < nDtcListSize; i++) {
            m_TotalDtcList[i] = new CDtc();
            m_RxDtcList[i] = new CDtc();
        }
    }

}
