/*
 * Drives a diagnostic interface (VCI) over the transport held in m_vciService by sending request
 * frames and reading reply frames. Command methods put a service id in byte 0, send it as a
 * COMMAND_MSG frame, read the next reply, and succeed only if rData[1] echoes that id with 0x40
 * set. Data methods send CAN, K-line or flash payloads under their own frame types, and separate
 * Get methods read the replies. Every method returns ERROR_EPI_OK (0) or an error code. Replies
 * are not tagged, so each reply is matched to its request only by the order of calls.
 */
package com.priralio.bluetooth;

import static com.priralio.bluetooth.VciMacroData.*;

import android.util.Log;

import com.priralio.diag.CanMessage;

public class VciDiagProtocolService 
{
    // Debugging
    public static final String TAG = "BluetoothChatService";
	/**
	 * Transport shared by every request and reply in this class; all sends and reads go through
	 * it.
	 */
	VciComService m_vciService;
	
	public VciDiagProtocolService(VciComService vciService)
	{
		m_vciService = vciService;
	}
	
	/**
	 * The request is the open id followed by whatever CanLineConfig.SetDataBuff writes from index
	 * 1. Its return value is used as the frame length, so it must be the end position, counting
	 * byte 0. A positive reply carries 0x13 | 0x40 = 0x53 in rData[1].
	 */
	public int OpenCANBus(CanLineConfig can_config)
	{
		int nRet;
   	    
   	    byte sData[] = new byte[32];
   	    byte rData[] = new byte[268];
        int nSLen;
		
		sData[0] = (byte)SID_LID_OpenCanInterface;
		nSLen = can_config.SetDataBuff(sData,1);
		
		nRet = SendServiceRequest((byte)COMMAND_MSG,sData,nSLen);
		
		if(nRet > 0)//error
		{
			return nRet;
		}
		// rData holds 268 bytes; GetServiceResponse rejects a longer reply instead of truncating
		// it.
		VciInterger dwReadBytes = new VciInterger();
		nRet = GetServiceResponse(rData,dwReadBytes,1000);
	    
		if(nRet > 0)//error
		{
			return nRet ;
		}
		else
		{
			if(rData[1] !=(SID_LID_OpenCanInterface|0x40 ))
			{
				return ERROR_EPI_OPEN_CANBUS;
			}
		}
	    
	    return ERROR_EPI_OK;
	}
	/**
	 * Uses the one-byte request pattern that StopKwpService and StopKLineDiagnose also use: only
	 * the service id is sent, and success needs 0x12 | 0x40 = 0x52 echoed at rData[1].
	 */
	public int CloseCANBus()
	{
		int nRet;
   	 
		byte sData[] = new byte[32];
	    byte rData[] = new byte[268];
	    int nSLen;
	    VciInterger dwReadBytes = new VciInterger();
	    
	 
		sData[0] = (byte)SID_LID_CloseCanInterface;
	    
		nSLen = 1;
		
		nRet = SendServiceRequest((byte)COMMAND_MSG,sData,nSLen);
		
		if(nRet > 0)//error
		{
			return nRet;
		}
		
		nRet = GetServiceResponse(rData,dwReadBytes,1000);
		if(nRet > 0)//error
		{
			return nRet;
		}
		else
		{
			Log.i(TAG, "ddddddddddd 1");
			
			Log.i(TAG, "ddddddddddd 2");
			if(rData[1] !=(SID_LID_CloseCanInterface|0x40 ))
			{
				Log.i(TAG, "ddddddddddd 3");
				return ERROR_EPI_CLOSE_CANBUS;
			}
		}
	    
		return ERROR_EPI_OK;
	}
	/**
	 * Request layout: byte 0 service id, bytes 1-4 RxID and 5-8 TxID little-endian (0x7E8 becomes
	 * E8 07 00 00), byte 9 channel, byte 10 BSmax, byte 11 STmin. BSmax is placed before STmin
	 * although the parameters are in the opposite order.
	 */
	public int StartKwpService(byte chan, int RxID, int TxID, VciInterger index,byte STmin,byte BSmax)
	{
		int nRet;
    
		byte sData[] = new byte[32];
		byte rData[] = new byte[268];
		int nSLen;
		
		VciInterger dwReadBytes = new VciInterger();
 
		// Preset so that every failure path leaves index at 0xff; it changes only on a positive
		// reply.
		index.setData(0xff);
		sData[0] = (byte)SID_LID_StartKwpService;
		VciMacroData.SetInt(sData, 1, RxID);
	    VciMacroData.SetInt(sData, 5, TxID);
	    sData[9] = chan;
	    sData[10] = BSmax;
	    sData[11] = STmin;
		nSLen = 12;
		
	    nRet = SendServiceRequest((byte)COMMAND_MSG,sData,nSLen);
	   
	    if(nRet > 0)//error
	    {
	    	return nRet;
	    }
	    
	    nRet = GetServiceResponse(rData,dwReadBytes,1000);
	    if(nRet > 0)//error
	    {
	      return nRet;
	    }
	    else
	    {
	    	if(rData[1] ==(SID_LID_StartKwpService|0x40 ))
	    	{
	    		// The assigned index is the byte that follows the positive-reply id.
	    		index.setData(rData[2]);
	    	}
	    	else
	    	{
	    		return ERROR_EPI_START_KWP_SERVICE ;
	    	}
	    	
	    }
		return ERROR_EPI_OK;
	}
	public int StopKwpService()
	{
		int nRet;
		    
		 
		byte sData[] = new byte[32];
		byte rData[] = new byte[268];
		int nSLen;
		VciInterger dwReadBytes = new VciInterger();
		 
		 
		sData[0] = (byte)SID_LID_StopKwpService;
		nSLen = 1;
		    
		nRet = SendServiceRequest((byte)COMMAND_MSG,sData,nSLen);
		     
		    
		if(nRet > 0)//error
		{
			return nRet;
		}
		    
		nRet = GetServiceResponse(rData,dwReadBytes,1000);
		if(nRet > 0)//error
		{
		    return nRet;
		}
		else
		{
		    if(rData[1] !=(SID_LID_StopKwpService|0x40 ))
		    {
		        return ERROR_EPI_STOP_KWP_SERVICE;
		    }
		}
		    
		return ERROR_EPI_OK;
	}
	/**
	 * Works like OpenCANBus but takes its data from KLineConfig and waits 5000 instead of 1000
	 * before returning ERROR_EPI_RECEIVE_DATA_FAILED.
	 */
	public int StartKLineDiagnose(KLineConfig k_config)
	{
		int nRet;
		    
		byte sData[] = new byte[32];
		byte rData[] = new byte[268];
		VciInterger dwReadBytes = new VciInterger();
		int nSLen;
		 
		 
		sData[0] = (byte)SID_LID_OpenKlineInterface;
		nSLen = k_config.SetDataBuff(sData, 1);
		   
		nRet = SendServiceRequest((byte)COMMAND_MSG,sData,nSLen);
		if(nRet > 0)//error
		{
		    return nRet;
		}
		    
		nRet = GetServiceResponse(rData,dwReadBytes,5000);
		if(nRet > 0)//error
		{
		    return nRet;
		}
		else
		{
			if(rData[1] !=(SID_LID_OpenKlineInterface|0x40 ))
		    {
		        return ERROR_EPI_OPEN_KLINE;
		    }
		}
		return ERROR_EPI_OK;
	}
	public int StopKLineDiagnose()
	{
		int nRet;
		    
		byte sData[] = new byte[32];
		byte rData[] = new byte[268];
		int nSLen;
		VciInterger dwReadBytes = new VciInterger();
		     
		     
		sData[0] = (byte)SID_LID_CloseKlineInterface;
		nSLen    = 1;
		    
		nRet = SendServiceRequest((byte)COMMAND_MSG,sData,nSLen);
		     
		if(nRet > 0)//error
		{
		        return nRet;
		}
		    
		nRet = GetServiceResponse(rData,dwReadBytes,1000);
		if(nRet > 0)//error
		{
		        return nRet;
		}
		else
		{
		        if(rData[1] !=(SID_LID_CloseKlineInterface|0x40 ))
		        {
		                return ERROR_EPI_STOP_KLINE;
		        }
		}
		   
		return ERROR_EPI_OK;
	}
	
	//return 0 successful,other fault
	public int SetWorkingMode(byte bWorkMode)
	{
		int nRet;
		    
		byte sData[] = new byte[256];
		byte rData[] = new byte[256];
		VciInterger dwReadBytes = new VciInterger();
		 
		int nSLen;
		 
		sData[0] = (byte)SID_LID_SetWorkingMode;
		sData[1] = bWorkMode;
		nSLen   = 2;
		     
		nRet = SendServiceRequest((byte)COMMAND_MSG,sData,nSLen);
		    
		if(nRet > 0)//error
		{
		    return nRet;
		}
		    
		nRet = GetServiceResponse(rData,dwReadBytes,1000);
		if(nRet > 0)//error
		{
		    return nRet;
		}
		else
		{
		    if(rData[1] !=( SID_LID_SetWorkingMode|0x40 ))
		    {
		        return ERROR_EPI_SET_WORKING_MODE;
		    }
		}
		    
		return ERROR_EPI_OK;
	}
	/**
	 * Wraps the payload in a VciNetFrame marked PC_2_VCI_COMMAND_MSG with the given frame type.
	 * wParDataLen, not sData.length, gives the byte count, so callers can pass oversized scratch
	 * arrays. This method always returns ERROR_EPI_OK.
	 */
	public int SendServiceRequest(byte type, byte[] sData, int dataSize)
	{
		VciNetFrame txFrame = new VciNetFrame();
		txFrame.ucDirection = (byte)PC_2_VCI_COMMAND_MSG;
		txFrame.ucFrameType = type;
		txFrame.wParDataLen = dataSize;
		
		txFrame.ucParData = sData;
		
		m_vciService.sendVciFrameData(txFrame);
		
    	return ERROR_EPI_OK;
	}
	
	/**
	 * Synchronized on this instance, so only one caller at a time takes a frame from the service.
	 * A null pData returns ERROR_EPI_INVALID_PARAMETER without reading a frame.
	 * ERROR_EPI_RECEIVE_DATA_FAILED is returned if no frame arrives within timeout, or if the
	 * frame's length is negative, exceeds pData or exceeds its own payload array. dataSize is set
	 * only on success.
	 */
	public synchronized int GetServiceResponse(byte[] pData, VciInterger dataSize, int timeout)
	{
		boolean bResult = true;
		int result = ERROR_EPI_OK;
    

		if(pData == null)
		{
			result = ERROR_EPI_INVALID_PARAMETER;
		}
		else
		{
			VciNetFrame rspFrame = new VciNetFrame();
			bResult =  m_vciService.getRspVciFrameData(rspFrame,timeout);
			if(bResult && (rspFrame.ucParData == null
					|| rspFrame.wParDataLen < 0
					|| rspFrame.wParDataLen > pData.length
					|| rspFrame.wParDataLen > rspFrame.ucParData.length))
			{
				Log.i(TAG, "Invalid response length");
				
				result = ERROR_EPI_RECEIVE_DATA_FAILED;
			}
			else if(bResult)
			{								
				dataSize.setData(rspFrame.wParDataLen);
				
				System.arraycopy(rspFrame.ucParData, 0, pData, 0, dataSize.getData());
			}
			else
			{
				Log.i(TAG, "Get Response Timeout xxx");
				
				result = ERROR_EPI_RECEIVE_DATA_FAILED;
			}
		}

		return result;
	}
	// return 0 successful,other fault 
   // service id = 0x20
    public int SendCanDiagData(byte chan, byte index, byte[] pData,int len)
    {
    	int nRet;
    	  
		byte sData[] = new byte[1024];
		sData[0] = chan;
		sData[1] = index;
		System.arraycopy(pData, 0, sData, 2, len);
    	
        nRet = SendServiceRequest((byte)CAN_DIAG_MSG,sData,len + 2);
        
        if(nRet > 0)//error
        {
        	return nRet;
        }
        return ERROR_EPI_OK;
    }
    // return 0 successful,other fault
    public int GetCanDiagData(byte chan, byte index, byte[] pData, VciInterger len, int tmOut)
    {
    	int nRet;
    	  
        byte rData[] = new byte[1024];
		VciInterger dwReadBytes = new VciInterger();
		nRet = GetServiceResponse(rData,dwReadBytes,tmOut);
		if(nRet > 0)//error
		{
			return nRet;
		}
		else
		{
			int nDataLen = dwReadBytes.getData() - 6;
			if(rData[1] == 3 && nDataLen >= 0 && nDataLen <= pData.length)
			{
				len.setData(nDataLen);
				System.arraycopy(rData, 6, pData, 0, len.getData());
			}
			else
			{
				nRet = ERROR_EPI_GET_CAN_DATA;
			}
		}
		
    	return nRet;
    }
    // service id = 0x30
    // return 0 successful,other fault 
    public int SendKLineDiagData(byte[] pData, int len)
    {
    	int nRet;
    	  
        nRet = SendServiceRequest((byte)KLINE_DIAG_MSG,pData,len);
        
        if(nRet > 0)//error
        {
        	return nRet;
        }
        
        return ERROR_EPI_OK;
    }

    // return 0 successful,other fault
    public int GetKLineDiagData(byte[] pData, VciInterger len, int tmOut)
    {
    	int nRet;
    	  
    	byte rData[] = new byte[1024];
		VciInterger dwReadBytes = new VciInterger();
		nRet = GetServiceResponse(rData,dwReadBytes,tmOut);
		if(nRet > 0)//error
		{
			return nRet;
		}
		else
		{
			int nDataLen = dwReadBytes.getData() - 4;
			if(rData[1] == 3 && nDataLen >= 0 && nDataLen <= pData.length)
			{
				len.setData(nDataLen);
				System.arraycopy(rData, 4, pData, 0, len.getData());
			}
			else
			{
				nRet = ERROR_EPI_GET_CAN_DATA;
			}
		}
		
    	return nRet;
    }

    // service id = 0x32: first two bytes hold the expected received length (high byte first),
    // the data to send follows.
    // return 0 successful,other fault
    // kline direct
    public int SendKLineDirectData(byte[] pData, int nSLen, int nRLen)
    {
    	int nRet;
    	byte sData[] = new byte[1024];
    	sData[0] = (byte)((nRLen&0xff00)>>8);
        sData[1] = (byte)(nRLen&0xff);
        
        // pData must hold nSLen bytes, and nSLen can be at most 1022 to fit after the two length
        // bytes.
        System.arraycopy(pData, 0, sData, 2, nSLen);
        
        nRet = SendServiceRequest((byte)KLINE_DIRECT_MSG,sData,nSLen + 2);
             
        if(nRet >0)//error
        {
        	return nRet;
        }
        
        return ERROR_EPI_OK;
    }


    // return 0 successful,other fault
    // kline direct
    public int GetKLineDirectData(byte[] pData, VciInterger len, int tmOut)
    {
    	int nRet;
    	  
        byte rData[] = new byte[1024];
		VciInterger dwReadBytes = new VciInterger();
		nRet = GetServiceResponse(rData,dwReadBytes,tmOut);
		if(nRet > 0)//error
		{
			return nRet;
		}
		else
		{
			int nDataLen = dwReadBytes.getData() - 4;
			if(rData[1] == 3 && nDataLen >= 0 && nDataLen <= pData.length)
			{
				len.setData(nDataLen);
				System.arraycopy(rData, 4, pData, 0, len.getData());
			}
			else
			{
				nRet = ERROR_EPI_GET_CAN_DATA;
			}
		}
		
    	return nRet;
    	
    }
    // service id = 0x10, can direct
    // return 0 successful,other fault
    public int SendCanDirectData(CanMessage canMSG)
    {
    	int nRet;
    	byte sData[] = new byte[1024];
    	sData[0] = (byte)(canMSG.nID & 0xff);
    	sData[1] = (byte)((canMSG.nID & 0xff00)>>8);
    	sData[2] = (byte)((canMSG.nID & 0xff0000)>>16);
    	sData[3] = (byte)((canMSG.nID & 0xff000000)>>24);
    	System.arraycopy(canMSG.pData, 0, sData, 4, 8);//8 byte data
    	sData[12] = (byte)canMSG.nLen;
    	sData[13] = canMSG.ucChan;
    	
        nRet = SendServiceRequest((byte)CAN_J1939_MSG,sData,20);
             
        if(nRet >0)//error
        {
        	return nRet ;
        }
        
        return ERROR_EPI_OK ;
    }

    // can direct
    // return 0 successful,other fault
    public int GetCanDirectData(CanMessage canMSG, int nTimeout)
    {
		int nRet = ERROR_EPI_OK;


		byte rData[] = new byte[1024];
		VciInterger dwReadBytes = new VciInterger();
		nRet = GetServiceResponse(rData, dwReadBytes, nTimeout);
		if (nRet > 0)//error
		{
			return nRet;
		}
		else
		{
			// Rebuilds the ID low byte first. A top byte of 0x80 or more overflows the int to a
			// negative value with the same bit pattern as the ID on the wire. Only nID and pData
			// are filled.
			canMSG.nID = (rData[0] & 0xff) + (rData[1] & 0xff) * 256 + (rData[2] & 0xff) * 256 * 256 + (rData[3] & 0xff) * 256 * 256 * 256;
			System.arraycopy(rData, 4, canMSG.pData, 0, 8);
		}

		return ERROR_EPI_OK;
	}

	/**
	 * Serializes txCmd with its 8-byte header, sends len + 8 bytes as NXP_FLASH_MSG, waits up to
	 * 5000 for the reply, and parses rxCmd from byte 4. The parse is also bounded by rData's 1024
	 * bytes, so with the header at 4-11 the reply data can be at most 1012 bytes.
	 */
	public int SendVciFlashingCommand(VciFlashCommand txCmd,VciFlashCommand rxCmd)
	{
		int nRet;
    	  
        byte sData[] = new byte[1024];
        byte rData[] = new byte[1024];
		VciInterger dwReadBytes = new VciInterger();
		
		txCmd.SetDataToBuff(sData, 0);
        
        nRet = SendServiceRequest((byte)NXP_FLASH_MSG,sData,txCmd.len + VciFlashCommand.VCI_FLASH_CMD_HEAD_LEN);
        
        if(nRet > 0)//error
        {
        	return nRet;
        }
        
        nRet = GetServiceResponse(rData,dwReadBytes,5000);
        
        if(nRet > 0)//error
        {
        	return nRet;
        }
        
        if(!rxCmd.ParseDataFromBuff(rData, 4, 1024))
		{
			return ERROR_EPI_GET_FLASH_CMD;
		}

        return ERROR_EPI_OK;
	}
}
