/*
 * Flashes an ECU over a K-line link from Intel HEX text. FlashEcu saves the text to a temp file,
 * LoadHexFile parses it into HexFileList, and FlashJNVEData opens a K-line session, writes each
 * record with WriteMAPData and closes the session. The counters nSendCnt and nAllCnt are shared
 * between the write loop and FlashRatio, so progress can be polled while flashing runs. nStatus
 * carries the result code that FlashEcu returns.
 */
package com.priralio.diag;

import android.os.Environment;
import android.util.Log;

import com.priralio.bluetooth.KLineConfig;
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
import java.util.ArrayList;
import java.util.List;

public class FlashJNVE implements EcuFlash{
	
    /**
     * Block size for the map protocol: WriteMAPData accepts only 32-byte blocks, both read and
     * write addresses must be multiples of 32, and a read reply must carry 32 data bytes.
     */
    public static final int	DEFAULT_DATA_LEN = 32;
    public static final int CMD_END_FLAG = 0x03;
    public static final int	CMD_WRITE_MAP_RLEN = 6;
    /**
     * Write frame of 5 + 32 + 3 = 40 bytes: two header bytes, command, length and two address
     * bytes (six in all), then 32 data bytes, a checksum and the end flag.
     */
    public static final int	CMD_WRITE_MAP_SLEN = 5+ DEFAULT_DATA_LEN + 3;
  
	public static final int	CMD_1 = 0xeb;
	public static final int	CMD_2 = 0x90;
	public static final int	CMD_READ_MAP = 0x50;
	public static final int	CMD_WRITE_MAP = 0x60;
  
    /**
     * Read reply uses the same 40-byte layout as a write frame; the read request is only 8 bytes
     * because it carries no data.
     */
    public static final int	CMD_READ_MAP_RLEN = DEFAULT_DATA_LEN + 5 + 3;
    public static final int	CMD_READ_MAP_SLEN = 8;
    
	private VciDiagProtocolService	diagService = null;
	/**
	 * Filled by LoadHexFile in file order and written in that same order by FlashJNVEData.
	 */
	List<CJNVEHexFile> HexFileList = new ArrayList<>();

	private boolean		bService = true;
	private int			nSendCnt = 0;
	private int			nAllCnt = 0;
    private KLineConfig klineConfig = new KLineConfig();
    
    /**
     * Result code returned by FlashEcu: it starts at 1, becomes 0x90 when session start or a write
     * fails, and becomes 0 after every record is written.
     */
    private int nStatus = 1;
    
    
	@Override
	public int FlashEcu(String strHexFile, boolean bFlashIQA, String strIQA, boolean bFlashEIN, String strEIN) {     
		CMainControl.fileutils.SaveTempFile(strHexFile);
	
		File sdpath = Environment.getExternalStorageDirectory();
		Log.v("FlashEcu","Start load hex file.");
		bService = LoadHexFile(sdpath + "/QCFile/Flash/temp0000");
		if(false == bService){
			return 0x8F;
		}
		CMainControl.fileutils.delFileEx(sdpath + "/QCFile/Flash/temp0000");
		
		Log.d("FlashEcu","Start flash NYDK.");
		bService = FlashJNVEData();
		if(false == bService){
			return nStatus;
		}
		Log.v("FlashEcu","Flash OK.");
		return nStatus;
	}

	@Override
	public int FlashRatio() {
		if(nAllCnt == 0){
			return 0;
		}
		return (nSendCnt*100)/nAllCnt;
	}

	@Override
	public void ExitVci() {
		if(diagService == null){
			return;
		}
	}

	/**
	 * Creates diagService, so this must run before any map read or write. It stops any running
	 * K-line session, sets working mode 2, then starts a new session at 10400 baud with the timing
	 * limits below; any nonzero return fails the call.
	 */
	public boolean InitService() {

		diagService = new VciDiagProtocolService(VciComServiceObj.gVciComSer);
		if (diagService.StopKLineDiagnose() != 0) {
			Log.v("InitService","StopKLineDiagnose Error.");
			return false;
		}
		
		if(diagService.SetWorkingMode((byte)2) != 0){
			Log.v("InitService","StopKLineDiagnose Error.");
			return false;
		}
		
        klineConfig.initMode = 0x1e;
        klineConfig.workingMode = 0x00;
        klineConfig.baudRate = 10400;
        klineConfig.Tester_InterByteTime_ms = 0;
        klineConfig.ECU_MaxInterByteTime_ms = 20;
        klineConfig.ECU_MaxResponseTime_ms = 1000;
		klineConfig.Tester_MaxNewRequestTime_ms = 5000;
		
		if(diagService.StartKLineDiagnose(klineConfig) != 0){
			Log.v("InitService","StartKLineDiagnose Error.");
			return false;
		}
		
		return true;
	}

	public boolean ExitService() {
		diagService.StopKLineDiagnose();
		return true;
	}
  
	  /**
	   * Sends EB 90 50 02 addrH addrL checksum 03, then expects exactly 40 reply bytes. Only the
	   * low 16 bits of the address are sent. For address 0x0140 the checksum is the low byte of
	   * 0x50+0x02+0x01+0x40 = 0x93.
	   */
	  public boolean ReadMAPData(int nAddress, byte[] pData, VciInterger nRxLen)
	  {
	    byte[] ucSData = new byte[256];
	    byte[] ucRData = new byte[256];
	    int nSLen, nRLen;
	    
	    if (0 != nAddress % DEFAULT_DATA_LEN)
	    {
	      Log.v("ReadMAPData","Address len Error.");
	      return false;
	    }
	    
	    ucSData[0] = (byte)CMD_1;
	    ucSData[1] = (byte)CMD_2;
	    ucSData[2] = (byte)CMD_READ_MAP;
	    ucSData[3] = (byte)0x2;
	    ucSData[4] = (byte)((nAddress & 0xFF00) >> 8);
	    ucSData[5] = (byte)((nAddress & 0xFF));
	    ucSData[6] = (byte)(ucSData[2] + ucSData[3] + ucSData[4] + ucSData[5]);
	    ucSData[7] = (byte)CMD_END_FLAG;
	    
	    nSLen = CMD_READ_MAP_SLEN;
	    nRLen = CMD_READ_MAP_RLEN;
	    
	    if (diagService.SendKLineDirectData(ucSData, nSLen, nRLen) != 0)
	    {
	      Log.v("ReadMAPData","SendKLineDirectData Error.");
	      return false;
	    }
	    
	    VciInterger vciIntLen = new VciInterger();
	    if (diagService.GetKLineDirectData(ucRData, vciIntLen, 5000) != 0)
	    {
	      Log.v("ReadMAPData","GetKLineDirectData Error.");
	      return false;
	    }
	    if (nRLen != vciIntLen.getData())
	    {
	      Log.v("ReadMAPData","Get data len Error.");
	      return false;
	    }
	    
	    if (((byte)CMD_1) != ucRData[0] || ((byte)CMD_2) != ucRData[1] || ((byte)CMD_READ_MAP) != ucRData[2])
	    {
	      Log.v("ReadMAPData","Data flag Error.");
	      return false;
	    }
	    // The length byte counts the two address bytes plus the data, so a reply of 0x22 yields
	    // 32.
	    nRxLen.setData(ucRData[3] - 2);
	    
	    if (DEFAULT_DATA_LEN != nRxLen.getData())
	    {
	      Log.v("ReadMAPData","Data len Error.");
	      return false;
	    }
	    	    
	    // Data starts after the six header and address bytes.
	    System.arraycopy(ucRData, 6, pData, 0, nRxLen.getData());
	    
	    return true;
	  }
	 
	  /**
	   * Builds a 40-byte frame with length byte 0x22, data at offsets 6 to 37, checksum at 38 and
	   * the end flag at 39. A reply is accepted when its first three bytes match the header and
	   * the command, and each accepted write advances nSendCnt for FlashRatio.
	   */
	  public boolean WriteMAPData(int nAddress, byte[] pData, int nLen)
	  {
	    byte[] ucSData = new byte[256];
	    byte[] ucRData = new byte[256];
	    int nSLen, nRLen;
	    
	    if (nLen != DEFAULT_DATA_LEN)
	    {
	      Log.v("WriteMAPData","Data len Error.");
	      return false;
	    }
	    
	    if (0 != nAddress % DEFAULT_DATA_LEN)
	    {
	      Log.v("WriteMAPData","Address len Error.");
	      return false;
	    }
	    
	    ucSData[0] = (byte)CMD_1;
	    ucSData[1] = (byte)CMD_2;
	    ucSData[2] = (byte)CMD_WRITE_MAP;
	    ucSData[3] = (byte)(nLen + 2);
	    ucSData[4] = (byte)((nAddress & 0xFF00) >> 8);
	    ucSData[5] = (byte)((nAddress & 0xFF));
	    
	    System.arraycopy(pData, 0, ucSData, 6, nLen);
	    // Checksum over command, length, address and data bytes
	    ucSData[nLen + 6] = (byte)(ucSData[2] + ucSData[3] + ucSData[4] + ucSData[5]);
	    // Byte additions wrap modulo 256, so the checksum is the low byte of the sum of command,
	    // length, address and data.
	    for (int i = 0; i < nLen; i++)
	    {
	      ucSData[nLen+6] += ucSData[i+6];
	    }
	    ucSData[nLen+6+1] = (byte)CMD_END_FLAG;
	    
	    nSLen = CMD_WRITE_MAP_SLEN;
	    nRLen = CMD_WRITE_MAP_RLEN;
	    
	    if (diagService.SendKLineDirectData(ucSData, nSLen, nRLen) != 0)
	    {
	      Log.v("WriteMAPData","SendKLineDirectData Error.");
	      return false;
	    }
	    
	    VciInterger vciIntLen = new VciInterger();
	    if (diagService.GetKLineDirectData(ucRData, vciIntLen, 5000) != 0)
	    {
	      Log.v("WriteMAPData","GetKLineDirectData Error.");
	      return false;
	    }
	    
	    if (((byte)CMD_1) != ucRData[0] || ((byte)CMD_2) != ucRData[1] || ((byte)CMD_WRITE_MAP) != ucRData[2])
	    {
	      Log.v("WriteMAPData","Data flag Error.");
	      return false;
	    }
	    nSendCnt++;
	    return true;
	  }
	
	/**
	 * Resets progress so that FlashRatio reports 0 of nSize until writes succeed.
	 */
	private void ResetCnt(int nSize){
		nSendCnt = 0;
		nAllCnt = nSize;
	}
	
	/**
	 * Parses Intel HEX lines of the form :LLAAAATT, then data, then CC. Data records replace the
	 * records of an earlier load in HexFileList.
	 */
	private boolean LoadHexFile(String strHexFile) {
		int nCnt;
		int ucSum;
		int ucLen;
		int ucType;
		int ucCS;
		int ucAddHigh;
		int ucAddLow;
		// Holds one record's data; a record longer than 32 bytes overflows it, and the exception
		// is caught below, which makes the load fail.
		byte[] ucDataArr = new byte[32];
		HexFileList.clear();

		File f = new File(strHexFile);
		if(f.isDirectory()){
			Log.v("LoadHexFile","The File doesn't not exist.");
		}else{
			try {
				InputStream instream = new FileInputStream(f); 
				if (instream != null) 
				{ 
					Log.v("LoadHexFile","File instream");
					InputStreamReader inputreader = new InputStreamReader(instream); 
					BufferedReader buffreader = new BufferedReader(inputreader); 
					String line = ""; 
					while(( line = buffreader.readLine()) != null) { 
						ucSum = 0;
						
						// Offset 1 skips the leading colon.
						ucLen = Integer.parseInt(line.substring(1, 3),16 );
						ucSum += ucLen;
						
						ucAddHigh = Integer.parseInt(line.substring(3, 5),16 );
						ucSum += ucAddHigh;
						
						ucAddLow = Integer.parseInt(line.substring(5, 7),16 );
						ucSum += ucAddLow;
						
						ucType = Integer.parseInt(line.substring(7, 9),16 );
						ucSum += ucType;
						
						for(nCnt = 0; nCnt < ucLen; nCnt++){
							ucDataArr[nCnt] = (byte) Integer.parseInt(line.substring(9+(nCnt*2), 9+(nCnt*2) + 2),16);
							ucSum += ucDataArr[nCnt];
						}
						
						ucCS = Integer.parseInt(line.substring(line.length()-2),16 );
						ucSum += ucCS;
						
						// A line is valid when the low byte of all its bytes plus the checksum is
						// 0. For example, :0300300002337A1E sums to 0xE2 before the checksum and
						// 0xE2 + 0x1E = 0x100, so its low byte is 0.
						if(0 != (byte)ucSum){
							Log.v("LoadHexFile","This line CS is error:"+line);
							return false;
						}
						
						// Extended linear address records are skipped, so only the 16-bit address
						// of each data record is kept.
						if(4 == ucType){
							continue;
						}
						
						if(ucType == 0){
							CJNVEHexFile hexFile = new CJNVEHexFile();
							hexFile.nAddress = (((ucAddHigh & 0xFF)*256) + (ucAddLow & 0xFF));
							hexFile.nLen = ucLen;
							hexFile.nCS = ucCS;
							System.arraycopy(ucDataArr, 0, hexFile.pData, 0, hexFile.nLen);
							HexFileList.add(hexFile);

						}else if(1 == ucType || 2 == ucType){
							continue;
						}else{
							Log.v("LoadHexFile","This line type is error:"+line);
							return false;
						}
					} 
					
					buffreader.close(); 
					inputreader.close(); 
					instream.close(); 
				} 
			}catch (FileNotFoundException e) { 
				Log.v("LoadHexFile","The File doesn't not exist.");
				return false;
			} catch (IOException e) {
				Log.v("LoadHexFile",e.getMessage());
				return false;
			} catch (NumberFormatException | IndexOutOfBoundsException e) {
				return false;
			}
		}
		return true;
	}

	private boolean FlashJNVEData() {
		// Counts are reset before the session opens, so a failed start leaves progress at 0.
		ResetCnt(HexFileList.size());
		
		bService = InitService();
		if(false == bService){
			nStatus = 0x90;
			Log.v("FlashJNVEData","Init service error.");
			return false;
		}
		
		int nCnt;
		int nSize;
        int nAddress;
        byte[] pData;
        int nLen;
		nSize = HexFileList.size();
		for(nCnt = 0; nCnt < nSize; nCnt++){
			nAddress = HexFileList.get(nCnt).nAddress;
			pData = HexFileList.get(nCnt).pData;
			nLen = HexFileList.get(nCnt).nLen;
			// Each record goes out with its own length, so a record that is not exactly 32 bytes
			// long or is not 32-byte aligned makes WriteMAPData fail and ends flashing with 0x90.
			bService = WriteMAPData(nAddress,pData,nLen);
			if( false == bService ){
				nStatus = 0x90;
				// Closes the K-line session before returning, so a failed write does not leave it
				// open.
				ExitService();
				Log.v("FlashJNVEData","Write MAP data error.");
				return false;
			}
		}
		
		ExitService();
		nStatus = 0x0;
		return true;
	}
		
}
