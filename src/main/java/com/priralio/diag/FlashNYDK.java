/*
 * Flashes a fixed 0x3000-byte image into an ECU over CAN. FlashEcu loads an Intel HEX file into
 * pHexData, then FlashNYDK opens the bus through VciDiagProtocolService and runs a fixed sequence
 * of eight-byte command frames. Each command helper puts a command byte and the shared counter
 * nSCnt in a frame, sends it, waits for one reply with a 5000 timeout, and accepts only a reply
 * starting 0xFF, 0x00. Before the range is erased, bytes at eight ECU addresses are read into the
 * image; after writing, the ECU's 16-bit checksum is compared with a local sum. Progress is read
 * through FlashRatio and the outcome code through nStatus.
 */
package com.priralio.diag;

import android.os.Environment;
import android.util.Log;

import com.priralio.bluetooth.CanLineConfig;
import com.priralio.bluetooth.VciComServiceObj;
import com.priralio.bluetooth.VciDiagProtocolService;
import com.priralio.bluetooth.VciInterger;
import com.priralio.tools.CMainControl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Holds the state of one flash run. Fields live on the instance, so a second FlashEcu call on the
 * same object continues nSCnt from where the last run left it.
 */
public class FlashNYDK implements EcuFlash {
	//-----------------------------------------------------------------------------------
	// Defines
	private static final int nHexSize = 0x3000;
	/**
	 * ECU address that maps to pHexData[0]. A record at address A lands at offset A - 0xB000, so
	 * only addresses 0xB000 up to 0xDFFF are accepted.
	 */
	private static final int nHexStartAdd = 0xb000;
	//-----------------------------------------------------------------------------------
	// Vars
	private VciDiagProtocolService diagService = null;
	/**
	 * Image built by LoadHexFile and patched by UpdateVINAndEUP. Bytes that no record covers stay
	 * zero, because FlashEcu allocates a fresh array.
	 */
	private byte[] pHexData = null;
	
	/**
	 * Channel passed to StartKwpService.
	 */
	private byte ucChan = 0;
	private byte ucIndex = 0;
	/**
	 * Receives an index from StartKwpService; it is copied into ucIndex only when InitService
	 * fully succeeds.
	 */
	private VciInterger vciIntIndex = new VciInterger();
	
	/**
	 * These two values are passed unchanged to StartKwpService.
	 */
	private byte ucSTMin = 20;
	private byte ucBSMax = 0;
	/**
	 * nRxID is passed to StartKwpService, while nTxID is the CAN ID put on every command frame.
	 */
	private int nRxID = 0x4000010F;
	private int nTxID = 0x4000010E;
	
	/**
	 * Result of the most recent step; each step overwrites it.
	 */
	private boolean bService = true;
	/**
	 * nSendCnt counts image bytes accepted by the ECU, and nAllCnt is the total set by ResetCnt;
	 * FlashRatio divides one by the other.
	 */
	private int nSendCnt = 0;
	private int nAllCnt = 0;
	private boolean bComInit = false;
	
	/**
	 * Filled with bus settings in InitService just before OpenCANBus.
	 */
	private CanLineConfig canConfig = new CanLineConfig();
	/**
	 * Outcome code: 1 before any run, 3 while FlashNYDK runs, 128 if the service fails to start,
	 * 144 for any later failure, 0 on success.
	 */
	private int nStatus = 1;
	
	/**
	 * Counter sent in byte 1 of every command frame. It starts at 0xB8 and is incremented only
	 * after an accepted reply. Only the low 8 bits are sent, so after 0xFF the next frame carries
	 * 0x00.
	 */
	private int nSCnt = 0xb8;
	
	//-----------------------------------------------------------------------------------
	public FlashNYDK()
	{
		
	}
	
	/**
	 * Returns 143 if the hex file fails to load; otherwise it returns whatever nStatus FlashNYDK
	 * left, whether that call succeeded or failed.
	 */
	public int FlashEcu(String strHexFile, boolean bFlashIQA, String strIQA, boolean bFlashEIN, String strEIN)
	{
		// A new zero-filled buffer for each run, so no bytes carry over from an earlier file.
		pHexData = new byte[nHexSize];
		
		CMainControl.fileutils.SaveTempFile(strHexFile);
		
		File sdpath = Environment.getExternalStorageDirectory();
		// The file is read from this fixed path under external storage, not from strHexFile
		// directly.
		String strHexFilePath = sdpath + "/QCFile/Flash/temp0000";
		
		Log.v("FlashEcu", "Start load hex file.");
		
		// Load the Hex file
		bService = LoadHexFile(strHexFilePath);
		
		// On a load failure the method returns before the delete below, so the temporary file is
		// left in place.
		if(false == bService)
		{
			return 143;
		}
		
		CMainControl.fileutils.delFileEx(strHexFilePath);
		
		Log.d("FlashEcu", "Start flash NYDK.");
		
		// FlashNYDK sets nStatus itself on every path, so that value is returned unchanged below.
		bService = FlashNYDK();
		
		if(false == bService)
		{
			return nStatus;
		}
		else
		{
			Log.v("FlashEcu", "Flash OK.");
			
			return nStatus;
		}

	}
	
	/**
	 * Integer percentage of image bytes written; for example 6144 of 12288 gives 50. It returns 0
	 * before any run, because nAllCnt is then 0.
	 */
	public int FlashRatio()
	{
		if(0 == nAllCnt)
	    {
	        return 0;
	    }
	    
	    // The largest product is 12288 * 100, which fits easily in an int.
	    return (nSendCnt * 100) / nAllCnt;
	}
	
	public void ExitVci()
	{
		if(null == diagService)
        {
            return;
        }
	}
	
	//----------------------------------------------------------------------
	// Service operation
	private boolean InitService()
	{
		// Runs four calls in order: stop, SetWorkingMode(2), start, open bus. Each call runs only
		// if all earlier ones returned 0. Any nonzero return makes the whole method return false.
		boolean bRet = true;
		
		diagService = new VciDiagProtocolService(VciComServiceObj.gVciComSer);
		
		if(diagService.StopKwpService() != 0)
		{
			bRet = false;
			
			Log.v("InitService", "StopKwpService Error.");
		}
		
		if(true == bRet)
		{
			if(diagService.SetWorkingMode((byte)2) != 0)
			{
				bRet = false;
				
				Log.v("InitService", "SetWorkingMode Error.");
			}
		}
		
		if(true == bRet)
		{
			if(diagService.StartKwpService(ucChan, nRxID, nRxID, vciIntIndex, ucSTMin, ucBSMax) != 0)
			{
				bRet = false;
				
				Log.v("InitService", "StartKwpService Error.");
			}
		}
		
		if(true == bRet)
		{
			// These bus settings are passed as they are to OpenCANBus.
			canConfig.baud_0 = 0x40FA;
			canConfig.bt_0 = 0x0000;
						
			if(diagService.OpenCANBus(canConfig) != 0)
			{
				bRet = false;
				
				Log.v("InitService", "OpenCAnBus Error.");
				
				// If the bus fails to open, the service just started is stopped again, so
				// FlashNYDK can return without calling ExitService.
				diagService.StopKwpService();
			}
		}
		
		if(true == bRet)
		{
			// ucIndex and bComInit change only when every step succeeded.
			ucIndex = (byte)vciIntIndex.getData();
			bComInit = true;
		}
		
		return bRet;
	}
	
	/**
	 * Closes the bus and then stops the service, ignoring both return codes, so it always returns
	 * true. FlashNYDK calls it on every failure after InitService succeeds.
	 */
	private boolean ExitService()
	{
		diagService.CloseCANBus();
		diagService.StopKwpService();
		
		bComInit = false;
		
		return true;
	}
	//----------------------------------------------------------------------
	// Service Functions
	private boolean ConnectToEcu(int nStationAddress)
	{
		// Frame layout: byte 0 = 1, byte 1 = counter, bytes 2-3 = station address low byte first;
		// for example 0x1234 is sent as 34 12. The reply is accepted only if it starts with 0xFF,
		// 0x00.
		boolean bRet = false;
		
		CanMessage canTx = new CanMessage();
		CanMessage canRx = new CanMessage();
		
		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = 1;
		canTx.pData[1] = (byte)(nSCnt & 0xFF);
		canTx.pData[2] = (byte)(nStationAddress & 0xFF);
		canTx.pData[3] = (byte)((nStationAddress & 0xFF00) >> 8);
		
		if(diagService.SendCanDirectData(canTx) != 0)
		{
			Log.v("ConnectToEcu", "SendCanDirectData Error.");
		}
		else if(diagService.GetCanDirectData(canRx, 5000) != 0)
		{
			Log.v("ConnectToEcu", "GetCanDirectData Error.");
		}
		else if(((byte)-1 != canRx.pData[0]) || (0 != canRx.pData[1]))
		{
			Log.v("ConnectToEcu", "Data Error.");
		}
		else
		{
			// Only an accepted reply advances the counter; a failed send, a timeout or a rejected
			// reply leaves nSCnt unchanged.
			nSCnt++;
			bRet = true;
		}
		
		return bRet;
	}

	private boolean DisconnectToEcu(int nStationAddress)
	{
		// Frame layout: byte 0 = 7, byte 1 = counter, bytes 2-3 = 1 and 0, bytes 4-5 = station
		// address low byte first. The reply check is the same as in ConnectToEcu.
		boolean bRet = false;
		
		CanMessage canTx = new CanMessage();
		CanMessage canRx = new CanMessage();
		
		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = 7;
		canTx.pData[1] = (byte)(nSCnt & 0xFF);
		canTx.pData[2] = 1;
		canTx.pData[3] = 0;
		canTx.pData[4] = (byte)(nStationAddress & 0xFF);
		canTx.pData[5] = (byte)((nStationAddress & 0xFF00) >> 8);
		
		if(diagService.SendCanDirectData(canTx) != 0)
		{
			Log.v("DisconnectToEcu", "SendCanDirectData Error.");
		}
		else if(diagService.GetCanDirectData(canRx, 5000) != 0)
		{
			Log.v("DisconnectToEcu", "GetCanDirectData Error.");
		}
		else if(((byte)-1 != canRx.pData[0]) || (0 != canRx.pData[1]))
		{
			Log.v("DisconnectToEcu", "Data Error.");
		}
		else
		{
			nSCnt++;
			bRet = true;
		}
		
		return bRet;
	}
	
	private boolean GetSeed(byte[] pSeed)
	{
		// Sends command 0x12 with 0x40 in byte 2. On an accepted reply, reply bytes 4 to 7 become
		// the seed, so pSeed must hold at least 4 bytes.
		boolean bRet = false;
		
		CanMessage canTx = new CanMessage();
		CanMessage canRx = new CanMessage();
		
		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = (byte)0x12;
		canTx.pData[1] = (byte)(nSCnt & 0xFF);
		canTx.pData[2] = (byte)0x40;
		
		if(diagService.SendCanDirectData(canTx) != 0)
		{
			Log.v("GetSeed", "SendCanDirectData Error.");
		}
		else if(diagService.GetCanDirectData(canRx, 5000) != 0)
		{
			Log.v("GetSeed", "GetCanDirectData Error.");
		}
		else if(((byte)-1 != canRx.pData[0]) || (0 != canRx.pData[1]))
		{
			Log.v("GetSeed", "Data Error.");
		}
		else
		{
			System.arraycopy(canRx.pData, 4, pSeed, 0, 4);
			
			nSCnt++;
			bRet = true;
		}
		
		return bRet;
	}
		
	private boolean SeedToKey(byte[] pSeed, byte[] pKey)
	{
		// Computes a CRC-16 with reflected polynomial 0xA001 and initial value 0xFFFF over the
		// four seed bytes, shifting out the low bit first. It then builds the key from the CRC's
		// two bytes and always returns true, so step d of FlashNYDK cannot fail.
		long    ulSeedTmp = 0l;
		long    ulCRCValue = 0xFFFFl;
		long    ulCRCTmp = 0l;
		long    ulCRCLo = 0l;
		long    ulCRCHi = 0l;
		long    lKeyValue = 0l;


		// CRC16 over the 4 seed bytes
		for(byte ucSeedByte = 0; ucSeedByte < 4; ucSeedByte++)
		{
			// The mask turns the signed byte into 0 to 255, so a seed byte 0x9C is XORed in as
			// 0x9C rather than as a sign-extended value.
			ulSeedTmp = pSeed[ucSeedByte] & 0x000000FF;
			
			ulCRCValue = ulCRCValue ^ ulSeedTmp;
			
			Log.v("CRCValue1", String.format("%08X", ulCRCValue));
			
			for(byte ucBit = 0; ucBit < 8; ucBit++)
			{
				
				// The low bit is saved before the shift; only if it was 1 is the polynomial XORed
				// in.
				ulCRCTmp = ulCRCValue & 0x00000001;
				
				ulCRCValue = ulCRCValue >> 1;
				
					
				if(0x00000001 == ulCRCTmp)
				{
					ulCRCValue = ulCRCValue ^ 0x0000A001;
				}
			}
			
			Log.v("CRCValue2", String.format("%08X", ulCRCValue));
		}
		
		Log.v("CRCValue3", String.format("%08X", ulCRCValue));
		
		ulCRCLo = ulCRCValue & 0x000000FF;
		Log.v("CRCLo", String.format("%08X", ulCRCLo));
		
		ulCRCHi = ulCRCValue >> 8;
		Log.v("CRCHi", String.format("%08X", ulCRCHi));
		
		// The CRC low byte moves to bits 16-23 and 0x2B1 is added; the high byte is then ORed, not
		// added, into bits 0-7. For CRC 0x1234: 0x3402B1 | 0x12 = 0x3402B3.
		lKeyValue = ulCRCHi | ((ulCRCLo << 16) + 0x000002B1);
		Log.v("lKeyValue", String.format("%08X", lKeyValue));
		
		// The key is stored low byte first, so 0x3402B3 becomes B3 02 34 00. The value stays below
		// 0x1000000, so pKey[3] is always 0.
		pKey[0] = (byte)(lKeyValue & 0x000000FFL);
		pKey[1] = (byte)((lKeyValue & 0x0000FF00L) >> 8);
		pKey[2] = (byte)((lKeyValue & 0x00FF0000L) >> 16);
		pKey[3] = (byte)((lKeyValue & 0xFF000000L) >> 24);
		
		return true;
	}
	
	private boolean Unlock(byte[] pKey)
	{
		// Sends command 0x13 and the counter, followed by the four key bytes in frame bytes 2 to
		// 5.
		boolean bRet = false;
		
		CanMessage canTx = new CanMessage();
		CanMessage canRx = new CanMessage();
		
		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = 0x13;
		canTx.pData[1] = (byte)(nSCnt & 0xFF);
		System.arraycopy(pKey, 0, canTx.pData, 2, 4);
		
		if(diagService.SendCanDirectData(canTx) != 0)
		{
			Log.v("Unlock", "SendCanDirectData Error.");
		}
		else if(diagService.GetCanDirectData(canRx, 5000) != 0)
		{
			Log.v("Unlock", "GetCanDirectData Error.");
		}
		else if(((byte)-1 != canRx.pData[0]) || (0 != canRx.pData[1]))
		{
			Log.v("Unlock", "Data Error.");
		}
		else
		{
			nSCnt++;
			bRet = true;
		}
		
		return bRet;
	}
	
	private boolean SetMTA(int nAddress)
	{
		// Sends command 0x02 with two zero bytes, then the address low byte first in bytes 4-7;
		// for example 0xB000 is sent as 00 B0 00 00.
		boolean bRet = false;
		
		CanMessage canTx = new CanMessage();
		CanMessage canRx = new CanMessage();
		
		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = 0x02;
		canTx.pData[1] = (byte)(nSCnt & 0xFF);
		canTx.pData[2] = 0;
		canTx.pData[3] = 0;
		canTx.pData[4] = (byte)(nAddress & 0xFF);
		canTx.pData[5] = (byte)((nAddress & 0xFF00) >> 8);
		canTx.pData[6] = (byte)((nAddress & 0xFF0000) >> 16);
		canTx.pData[7] = (byte)((nAddress & 0xFF000000) >> 24);
		
		if(diagService.SendCanDirectData(canTx) != 0)
		{
			Log.v("SetMTA", "SendCanDirectData Error.");
		}
		else if(diagService.GetCanDirectData(canRx, 5000) != 0)
		{
			Log.v("SetMTA", "GetCanDirectData Error.");
		}
		else if(((byte)-1 != canRx.pData[0]) || (0 != canRx.pData[1]))
		{
			Log.v("SetMTA", "Data Error.");
		}
		else
		{
			nSCnt++;
			bRet = true;
		}
		
		return bRet;
	}
	
	private boolean SelectCalPage()
	{
		// The frame carries only command 0x11 and the counter.
		boolean bRet = false;
		
		CanMessage canTx = new CanMessage();
		CanMessage canRx = new CanMessage();
		
		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = 0x11;
		canTx.pData[1] = (byte)(nSCnt & 0xFF);
		
		if(diagService.SendCanDirectData(canTx) != 0)
		{
			Log.v("SelectCalPage", "SendCanDirectData Error.");
		}
		else if(diagService.GetCanDirectData(canRx, 5000) != 0)
		{
			Log.v("SelectCalPage", "GetCanDirectData Error.");
		}
		else if(((byte)-1 != canRx.pData[0]) || (0 != canRx.pData[1]))
		{
			Log.v("SelectCalPage", "Data Error.");
		}
		else
		{
			nSCnt++;
			bRet = true;
		}
		
		return bRet;
	}
	
	private boolean Upload(int nSize, byte[] pData)
	{
		// Sends command 0x04 with the requested byte count in byte 2, then copies nSize reply
		// bytes starting at reply byte 3. The 8-byte frame leaves room for at most 5 bytes, and
		// pData must hold nSize.
		boolean bRet = false;
		
		CanMessage canTx = new CanMessage();
		CanMessage canRx = new CanMessage();
		
		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = 0x04;
		canTx.pData[1] = (byte)(nSCnt & 0xFF);
		canTx.pData[2] = (byte)(nSize & 0xFF);
		
		if(diagService.SendCanDirectData(canTx) != 0)
		{
			Log.v("Upload", "SendCanDirectData Error.");
		}
		else if(diagService.GetCanDirectData(canRx, 5000) != 0)
		{
			Log.v("Upload", "GetCanDirectData Error.");
		}
		else if(((byte)-1 != canRx.pData[0]) || (0 != canRx.pData[1]))
		{
			Log.v("Upload", "Data Error.");
		}
		else
		{
			System.arraycopy(canRx.pData, 3, pData, 0, nSize);
			
			nSCnt++;
			bRet = true;
		}
		
		return bRet;
	}
	
	private boolean ClearMemory(int nSize)
	{
		// Sends command 0x10 with nSize low byte first in bytes 2-5; 0x3000 is sent as 00 30 00
		// 00.
		boolean bRet = false;
		
		CanMessage canTx = new CanMessage();
		CanMessage canRx = new CanMessage();
		
		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = 0x10;
		canTx.pData[1] = (byte)(nSCnt & 0xFF);
		canTx.pData[2] = (byte)(nSize & 0xFF);
		canTx.pData[3] = (byte)((nSize & 0xFF00) >> 8);
		canTx.pData[4] = (byte)((nSize & 0xFF0000) >> 16);
		canTx.pData[5] = (byte)((nSize & 0xFF000000) >> 24);
		
		if(diagService.SendCanDirectData(canTx) != 0)
		{
			Log.v("ClearMemory", "SendCanDirectData Error.");
		}
		else if(diagService.GetCanDirectData(canRx, 5000) != 0)
		{
			Log.v("ClearMemory", "GetCanDirectData Error.");
		}
		else if(((byte)-1 != canRx.pData[0]) || (0 != canRx.pData[1]))
		{
			Log.v("ClearMemory", "Data Error.");
		}
		else
		{
			nSCnt++;
			bRet = true;
		}
		
		return bRet;
	}
	
	private boolean ProgramSix(byte[] pData)
	{
		// Sends command 0x22 with exactly six data bytes from pData[0..5] in frame bytes 2 to 7.
		// The frame has no length byte, so the receiver cannot tell a short chunk from a full one.
		boolean bRet = false;
		
		CanMessage canTx = new CanMessage();
		CanMessage canRx = new CanMessage();
		
		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = 0x22;
		canTx.pData[1] = (byte)(nSCnt & 0xFF);
		System.arraycopy(pData, 0, canTx.pData, 2, 6);
		
		if(diagService.SendCanDirectData(canTx) != 0)
		{
			Log.v("ProgramSix", "SendCanDirectData Error.");
		}
		else if(diagService.GetCanDirectData(canRx, 5000) != 0)
		{
			Log.v("ProgramSix", "GetCanDirectData Error.");
		}
		else if(((byte)-1 != canRx.pData[0]) || (0 != canRx.pData[1]))
		{
			Log.v("ProgramSix", "Data Error.");
		}
		else
		{
			nSCnt++;
			bRet = true;
		}
		
		return bRet;
	}
	
	private boolean Program(byte[] pData, byte ucLen)
	{
		// Sends command 0x18 with the length in byte 2 and ucLen data bytes from byte 3. ucLen can
		// be at most 5 for the frame to hold them.
		boolean bRet = false;
		
		CanMessage canTx = new CanMessage();
		CanMessage canRx = new CanMessage();
		
		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = 0x18;
		canTx.pData[1] = (byte)(nSCnt & 0xFF);
		canTx.pData[2] = ucLen;
		System.arraycopy(pData, 0, canTx.pData, 3, ucLen);
		
		if(diagService.SendCanDirectData(canTx) != 0)
		{
			Log.v("Program", "SendCanDirectData Error.");
		}
		else if(diagService.GetCanDirectData(canRx, 5000) != 0)
		{
			Log.v("Program", "GetCanDirectData Error.");
		}
		else if(((byte)-1 != canRx.pData[0]) || (0 != canRx.pData[1]))
		{
			Log.v("Program", "Data Error.");
		}
		else
		{
			nSCnt++;
			bRet = true;
		}
		
		return bRet;
	}
	
	private boolean BulidCS(int nSize, VciInterger nRxCS)
	{
		// Sends command 0x0E with nSize in the same layout as ClearMemory. The reply's bytes 4 and
		// 5 are read low byte first as a 16-bit checksum; for example 0x34, 0x12 gives 0x1234.
		boolean bRet = false;
		
		CanMessage canTx = new CanMessage();
		CanMessage canRx = new CanMessage();
		
		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = 0x0E;
		canTx.pData[1] = (byte)(nSCnt & 0xFF);
		canTx.pData[2] = (byte)(nSize & 0xFF);
		canTx.pData[3] = (byte)((nSize & 0xFF00) >> 8);
		canTx.pData[4] = (byte)((nSize & 0xFF0000) >> 16);
		canTx.pData[5] = (byte)((nSize & 0xFF000000) >> 24);
		
		if(diagService.SendCanDirectData(canTx) != 0)
		{
			Log.v("BulidCS", "SendCanDirectData Error.");
		}
		else if(diagService.GetCanDirectData(canRx, 5000) != 0)
		{
			Log.v("BulidCS", "GetCanDirectData Error.");
		}
		else if(((byte)-1 != canRx.pData[0]) || (0 != canRx.pData[1]))
		{
			Log.v("BulidCS", "Data Error.");
		}
		else
		{
			nRxCS.setData((canRx.pData[4] & 0x000000FF) + (canRx.pData[5] & 0x000000FF) * 256);
			
			nSCnt++;
			bRet = true;
		}
		
		return bRet;
	}
	
	private void ResetCnt(int nSize)
	{
		// Called once at the start of FlashNYDK, so FlashRatio reads 0 until the first chunk is
		// accepted.
		nSendCnt = 0;
	    nAllCnt = nSize;
	}

	private boolean FlashOneBlock(byte[] pData, int nSize)
	{
		
		// Splits pData into six-byte chunks sent with ProgramSix; a shorter tail of 1 to 5 bytes
		// is sent with Program. nSendCnt grows after each accepted chunk. The first rejected chunk
		// ends the method, with nSendCnt left at the bytes written so far.
		boolean bRet = false;
		
		byte ucDefaultLen = 6;
		byte[] ucTmp = new byte[8];
		
		// Ceiling division: 14 bytes give (14 + 5) / 6 = 3 chunks of 6, 6 and 2 bytes. 0x3000
		// divides evenly into 2048 full chunks, so the image never reaches Program.
		int dwSegSize = (nSize + ucDefaultLen - 1) / ucDefaultLen;
		int dwSegCnt = 0;
		int dwRemiander = 0;
		
		for(dwSegCnt = 0; dwSegCnt < dwSegSize; dwSegCnt++)
		{
			dwRemiander = nSize - ucDefaultLen * dwSegCnt;

			if(dwRemiander >= ucDefaultLen)
			{
				System.arraycopy(pData, ucDefaultLen * dwSegCnt, ucTmp, 0, ucDefaultLen);

				bService = ProgramSix(ucTmp);

				if(false == bService)
				{
					return bRet;
				}
				
				nSendCnt += ucDefaultLen;
			}
			else
			{
				// ucTmp is reused between chunks, so its bytes past dwRemiander hold old data, but
				// Program sends only dwRemiander bytes.
				System.arraycopy(pData, ucDefaultLen * dwSegCnt, ucTmp, 0, dwRemiander);
				
				bService = Program(ucTmp, (byte)dwRemiander);
				
				if(false == bService)
				{
					return bRet;
				}
				
				nSendCnt += dwRemiander;
			}
		}

		return true;
		
	}
	
	private boolean LoadHexFile(String strHexFile)
	{
		// Parses Intel HEX records line by line. Type 04 records set the upper 16 address bits,
		// type 00 records are copied into pHexData, and all other types, such as the end record,
		// are skipped. Reading continues until end of file. A short line, bad length, bad
		// checksum, out-of-range address or non-hex digit makes the method return false.
		File file = new File(strHexFile);
		
		if(file.isDirectory())
		{
			Log.v("LoadHexFile", "The File doesn't not exist.");
		}
		else
		{
			try
			{
				InputStream instream = new FileInputStream(file);
				if (instream != null)
				{
					Log.v("LoadHexFile", "File instream");
					 
                    InputStreamReader inputreader = new InputStreamReader(instream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                     
                    String line;
                    int ucLen;
                    int ucAddHigh;
                    int ucAddLow;
                    int ucType;
                    byte[] ucDataArr = new byte[32];
                    int ucSum;
                    int ucCS;
                    byte ucCnt;
                    
                    long lExtendAddress = 0l;
                    long lRawAddress = 0l;
                    
                    do
                    {
                    	ucSum = 0;
                    	line = buffreader.readLine();
                    	
                    	if(null == line)
                    	{
                    		break;
                    	}
                    	
                    	// Check the data format
                    	if(line.length() < 11)
                    	{
                    		Log.v("LoadHexFile", "This line format is error:" + line);
                    		return false;
                    	}
                    	
                    	// Each field is two hex digits after the one-character start code: length
                    	// at 1-2, address at 3-6, type at 7-8, data from 9, checksum in the last
                    	// two characters. Eleven characters is a record with no data.
                    	ucLen = Integer.parseInt(line.substring(1, 3), 16);
                    	ucSum += ucLen;
                    	
                    	// Lengths above 32 are rejected; a length of 16 needs at least 16 * 2 + 11
                    	// = 43 characters.
                    	if((ucLen > ucDataArr.length) || (line.length() < ucLen * 2 + 11))
                    	{
                    		Log.v("LoadHexFile", "This line length is error:" + line);
                    		return false;
                    	}
                    	
                    	ucAddHigh = Integer.parseInt(line.substring(3, 5), 16);
                    	ucSum += ucAddHigh;
                    	
                    	ucAddLow = Integer.parseInt(line.substring(5, 7), 16);
                    	ucSum += ucAddLow;
                    	
                    	ucType = Integer.parseInt(line.substring(7, 9), 16);
                    	ucSum += ucType;
                    	
                    	// Load the data
                    	for(ucCnt = 0; ucCnt < ucLen; ucCnt++)
                    	{
                    		// The sum adds the signed byte, so 0xF0 adds -16 instead of 240. The
                    		// two differ by 256, so the low byte of ucSum tested below comes out
                    		// the same.
                    		ucDataArr[ucCnt] = (byte)Integer.parseInt(line.substring(ucCnt * 2 + 9, ucCnt * 2 + 9 + 2), 16);
                    		
                    		ucSum += ucDataArr[ucCnt];
                    	}
                    	
                    	// Check the cs
                    	ucCS = Integer.parseInt(line.substring(line.length() - 2), 16);
                    	
                    	// A record is valid when the low byte of the sum, including the checksum,
                    	// is zero. For ":0100000041BE" the fields sum to 0x42, and 0x42 + 0xBE =
                    	// 0x100.
                    	ucSum += ucCS;
                    	
                    	if(0 != (byte)ucSum)
                    	{
                    		Log.v("LoadHexFile", "This line CS is error:" + line);
                    		return false;
                    	}
                    	
                    	// Deal with this line
                    	if(0x04 == ucType)
                    	{
                    		// The two data bytes form the upper 16 address bits; data 00 01 gives
                    		// 0x10000. A later record at 0xB000 then maps to 0x1B000 and fails the
                    		// range check.
                    		lExtendAddress = ((ucDataArr[0] & 0x000000FF) * 256 + (ucDataArr[1] & 0x000000FF));
                    		lExtendAddress = lExtendAddress * 256 * 256;
                    	}
                    	else if(0x00 == ucType)
                    	{
                    		lRawAddress = ucAddHigh * 256 + ucAddLow + lExtendAddress;
                    		
                    		// For example, a 16-byte record at 0xDFF8 gives offset 0x2FF8. Since
                    		// 0x2FF8 + 16 = 0x3008 exceeds 0x3000, it is rejected.
                    		long lOffset = lRawAddress - nHexStartAdd;
                    		
                    		if((lOffset < 0) || (lOffset + ucLen > pHexData.length))
                    		{
                    			Log.v("LoadHexFile", "This line address is error:" + line);
                    			return false;
                    		}
                    		
                    		System.arraycopy(ucDataArr, 0, pHexData, (int)lOffset, ucLen);
                    	}
                    }
                    while(null != line);
                    
                    buffreader.close();
                    inputreader.close();
                    instream.close();
				}
			}
			catch (FileNotFoundException e) 
			{
				 Log.v("LoadHexFile", "The File doesn't not exist.");
				 return false;
			} 
			catch (IOException e)
			{
				 Log.v("LoadHexFile", e.getMessage());
				 return false;
			}
			catch (NumberFormatException e)
			{
				 // Integer.parseInt throws this for any non-hex character, which ends the load
				 // with false.
				 Log.v("LoadHexFile", "The File format is error.");
				 return false;
			}
		}
		
		return true;
	}

	private boolean UpdateVINAndEUP()
	{
		// Reads eight ECU ranges and writes each into pHexData at offset address - 0xB000, so
		// these bytes in the image come from the ECU, not the file. The ranges are 5 bytes each at
		// 0xB06E, 0xB073, 0xB078 and 0xB07D (together 0xB06E to 0xB081) and 4 bytes each at
		// 0xB00C, 0xB011, 0xB016 and 0xB01B. The first failure returns false, and copies already
		// made stay in the image.
		boolean bRet = false;
		
		byte[] ucData = new byte[5];
		
		int nAddress = 0xB06E;
		
		// Each Upload is preceded by a SetMTA for that range's address.
		bService = SetMTA(nAddress);
		
		if(false == bService)
		{
			return bRet;
		}
		
		bService = Upload(0x05, ucData);
		
		if(false == bService)
		{
			return bRet;
		}
		
		System.arraycopy(ucData, 0, pHexData, 0x006E, 5);
		
		nAddress = 0xB073;
		
		bService = SetMTA(nAddress);
		
		if(false == bService)
		{
			return bRet;
		}
		
		bService = Upload(0x05, ucData);
		
		if(false == bService)
		{
			return bRet;
		}
		
		System.arraycopy(ucData, 0, pHexData, 0x0073, 5);
		
		nAddress = 0xB078;
		
		bService = SetMTA(nAddress);
		
		if(false == bService)
		{
			return bRet;
		}
		
		bService = Upload(0x05, ucData);
		
		if(false == bService)
		{
			return bRet;
		}
		
		System.arraycopy(ucData, 0, pHexData, 0x0078, 5);
		
		nAddress = 0xB07D;
		
		bService = SetMTA(nAddress);
		
		if(false == bService)
		{
			return bRet;
		}
		
		bService = Upload(0x05, ucData);
		
		if(false == bService)
		{
			return bRet;
		}
		
		System.arraycopy(ucData, 0, pHexData, 0x007D, 5);
		
		nAddress = 0xB00C;
		
		bService = SetMTA(nAddress);
		
		if(false == bService)
		{
			return bRet;
		}
		
		// Only 4 bytes are requested and copied here, so ucData[4] still holds the previous read
		// but is never used.
		bService = Upload(0x04, ucData);
		
		if(false == bService)
		{
			return bRet;
		}
		
		System.arraycopy(ucData, 0, pHexData, 0x000C, 4);
		
		nAddress = 0xB011;
		
		bService = SetMTA(nAddress);
		
		if(false == bService)
		{
			return bRet;
		}
		
		bService = Upload(0x04, ucData);
		
		if(false == bService)
		{
			return bRet;
		}
		
		System.arraycopy(ucData, 0, pHexData, 0x0011, 4);
		
		nAddress = 0xB016;
		
		bService = SetMTA(nAddress);
		
		if(false == bService)
		{
			return bRet;
		}
		
		bService = Upload(0x04, ucData);
		
		if(false == bService)
		{
			return bRet;
		}
		
		System.arraycopy(ucData, 0, pHexData, 0x0016, 4);
		
		nAddress = 0xB01B;
		
		bService = SetMTA(nAddress);
		
		if(false == bService)
		{
			return bRet;
		}
		
		bService = Upload(0x04, ucData);
		
		if(false == bService)
		{
			return bRet;
		}
		
		System.arraycopy(ucData, 0, pHexData, 0x001B, 4);
		
		bRet = true;
		
		return bRet;
		
	}
	
	private boolean FlashNYDK()
	{
		// Runs steps a to q in order and stops at the first failure.
		nStatus = 3;
		
		boolean bRet = false;
		
		byte[] ucSeed = new byte[4];
		byte[] ucKey = new byte[4];
		
		VciInterger vciIntCS = new VciInterger();
		int nCS = 0;
		int nSum = 0;
		
		// Total is the full image, so FlashRatio reaches 100 only when every chunk of
		// FlashOneBlock is accepted.
		ResetCnt(nHexSize);
		
		// Step "a" Init the service
		bService = InitService();
		
		if(false == bService)
		{
			// No ExitService here: InitService already stopped the service if it failed after
			// starting it.
			nStatus = 128;
			return bRet;
		}
		
		// Step "b" Connect to the ECU
		bService = ConnectToEcu(0);
		
		if(false == bService)
		{
			// From here on, every failure sets 144 and calls ExitService before returning.
			nStatus = 144;
			ExitService();
			return bRet;
		}
		
		// Step "c" Get the Seed
		bService = GetSeed(ucSeed);
		
		if(false == bService)
		{
			nStatus = 144;
			ExitService();
			return bRet;
		}
		
		// Step "d" Get the key
		bService = SeedToKey(ucSeed, ucKey);
		
		if(false == bService)
		{
			nStatus = 144;
			ExitService();
			return bRet;
		}
		
		// Step "e" unlock
		bService = Unlock(ucKey);
		
		if(false == bService)
		{
			nStatus = 144;
			ExitService();
			return bRet;
		}
		
		// Step "f" Set MTA = 1
		bService = SetMTA(1);
		
		if(false == bService)
		{
			nStatus = 144;
			ExitService();
			return bRet;
		}
		
		// Step "g" Set cal page
		bService = SelectCalPage();
		
		if(false == bService)
		{
			nStatus = 144;
			ExitService();
			return bRet;
		}
		
		// Step "h" Read the VIN and EUP data back into the image
		bService = UpdateVINAndEUP();
		
		// These reads come before ClearMemory in step j, so the image picks up the ECU's current
		// bytes while they still exist.
		if(false == bService)
		{
			nStatus = 144;
			ExitService();
			return bRet;
		}
		
		// Step "i" Set MTA
		bService = SetMTA(nHexStartAdd);
		
		if(false == bService)
		{
			nStatus = 144;
			ExitService();
			return bRet;
		}
		
		// Step "j" Clear Memory
		bService = ClearMemory(nHexSize);
		
		if(false == bService)
		{
			nStatus = 144;
			ExitService();
			return bRet;
		}
		
		// Step "k" Set MTA
		bService = SetMTA(nHexStartAdd);
		
		// After the erase, the address is set to 0xB000 again before the data is written.
		if(false == bService)
		{
			nStatus = 144;
			ExitService();
			return bRet;
		}

		// Step "l" Flash the data block
		bService = FlashOneBlock(pHexData, nHexSize);

		if(false == bService)
		{
			nStatus = 144;
			ExitService();
			return bRet;
		}

		// Step "m" Set MTA
		bService = SetMTA(0x00000001);

		if(false == bService)
		{
			nStatus = 144;
			ExitService();
			return bRet;
		}
		
		// Step "n" Set Cal page
		bService = SelectCalPage();

		if(false == bService)
		{
			nStatus = 144;
			ExitService();
			return bRet;
		}
		
		// Step "o" Set MTA
		bService = SetMTA(nHexStartAdd);

		if(false == bService)
		{
			nStatus = 144;
			ExitService();
			return bRet;
		}
		
		// Step "p" Check the CS
		bService = BulidCS(nHexSize, vciIntCS);

		// The ECU's checksum is requested over the same 0x3000 bytes starting at 0xB000.
		if(false == bService)
		{
			nStatus = 144;
			ExitService();
			return bRet;
		}
		
		nCS = vciIntCS.getData();
		
		// The largest possible sum is 12288 * 255 = 3,133,440, which fits in an int.
		for(int nCnt = 0; nCnt < nHexSize; nCnt++)
		{
			nSum += (pHexData[nCnt] & 0x000000FF);
		}
		
		// Only the low 16 bits are kept, to match the two-byte reply. An image of all 0xFF sums to
		// 0x2FD000, which becomes 0xD000.
		nSum &= 0x0000FFFF;
		
		Log.v("nCSValue", String.format("%08X", nCS));
		Log.v("nSumValue", String.format("%08X", nSum));
		
		// A mismatch means the written range differs from pHexData as it stands after step h.
		if(nCS != nSum)
		{
			nStatus = 144;
			ExitService();
			return bRet;
		}
		
		// Step "q" Disconnect from the ECU
		DisconnectToEcu(0);
		// The disconnect result is not checked; status 0 is set whatever the reply.
		ExitService();
		
		nStatus = 0;
		bRet = true;

		return bRet;
	}

}
