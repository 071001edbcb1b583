/*
 * Flashes an ECU over a K-line link from hex record text. FlashEcu saves the input to a temporary
 * file, and LoadHexFile parses and checks each line into a list of binary records. FlashLBVEData
 * then opens the diagnostic service, sends a wake frame and a 44-byte init frame, writes each
 * record with WriteData and ends with FlashEnd. The send and total counters shared by these steps
 * feed FlashRatio, and nStatus carries the final result code back to FlashEcu.
 */
package com.priralio.diag;

import android.os.Environment;
import android.os.SystemClock;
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

/**
 * Status codes returned by the ECU in byte 3 of an 8-byte reply, used by WriteData and FlashEnd.
 */
public class FlashLBVE implements EcuFlash{
	
	private static final int CMD_HEADER = 0xFA;
	private static final int CMD_INIT_COM = 0xFE;
	private static final int CMD_SEND_DATA = 0x33;

	private static final int CMD_NEXT_FRAME = 0x34;
	private static final int CMD_CURRENT_AGAIN = 0x35;
	private static final int CMD_END_FRAME = 0x36;
	
	private static final int CMD_PAUSE = 0x37;
	private static final int CMD_CONTNUE = 0x38;
	private static final int CMD_FLASH_OK = 0x39;
	private static final int CMD_FLASH_ERROR = 0x3A;
	
	/**
	 * Payload bytes per frame. A frame is 3 header bytes, a command byte, these 38 bytes and a
	 * 2-byte checksum, which makes 44 bytes.
	 */
	private static final int DEFAULT_DATA_SLEN = 0x26;
	
	private VciDiagProtocolService diagService = null;
	/**
	 * Parsed records, filled by LoadHexFile and consumed in order by FlashLBVEData. The list is
	 * cleared on each load.
	 */
	List<CLBVEHexFile> HexFileList = new ArrayList<CLBVEHexFile>();
	
	private boolean bService = true;
	
	private int nSendCnt = 0;
	private int nAllCnt = 0;
	
	private KLineConfig klineConfig = new KLineConfig();
	/**
	 * Result code returned by FlashEcu. FlashLBVEData sets it to 0 on success and 144 on any
	 * failure.
	 */
	private int nStatus = 1;
	
	public FlashLBVE(){
		
	}
	
	@Override
	public int FlashEcu(String strHexFile, boolean bFlashIQA, String strIQA,
			boolean bFlashEIN, String strEIN){
		// The hex text goes through a fixed temporary path under external storage, which
		// LoadHexFile reads back and which is deleted after a successful parse.
		CMainControl.fileutils.SaveTempFile(strHexFile);
		File sdpath = Environment.getExternalStorageDirectory();
		Log.v("FlashEcu", "Start load hex file.");
		bService = LoadHexFile(sdpath + "/QCFile/" + "Flash" + "/temp0000");
		if(!bService){
			return 143;
		}
		CMainControl.fileutils.delFileEx(sdpath + "/QCFile/" + "Flash" + "/temp0000");
		Log.d("FlashEcu", "Start flash NYDK.");
		bService = FlashLBVEData();
		if(!bService){
			return nStatus;
		}
		Log.v("FlashEcu", "Flash OK.");
		return nStatus;
	}
	
	@Override
	public int FlashRatio(){
		if(0==nAllCnt){
			return 0;
		}
		// Integer percent of records written, for example 37 of 150 gives 3700 / 150 = 24.
		return nSendCnt * 100 / nAllCnt;
	}
	
	@Override
	public void ExitVci(){
		if(null == diagService){
			return;
		}
	}
	
	/**
	 * Stops any running K-line session, switches the interface to working mode 2 and restarts the
	 * session at 10400 baud with the timing below. Any nonzero library return aborts with false.
	 */
	private boolean InitService(){
		diagService = new VciDiagProtocolService(VciComServiceObj.gVciComSer);
		
		if(diagService.StopKLineDiagnose()!=0){
			Log.v("InitService", "StopKLineDiagnose Error.");
			return false;
		}
		
		if(diagService.SetWorkingMode((byte)2)!=0){
			Log.v("InitService", "StopKLineDiagnose Error.");
			return false;
		}

		klineConfig.initMode = 0x1E;
		klineConfig.workingMode = 0x0;
		klineConfig.baudRate = 10400;
		klineConfig.Tester_InterByteTime_ms = 0x0;
		klineConfig.ECU_MaxInterByteTime_ms = 0x14;
		klineConfig.ECU_MaxResponseTime_ms = 1000;
		klineConfig.Tester_MaxNewRequestTime_ms = 5000;

		if(diagService.StartKLineDiagnose(klineConfig)!=0){
			Log.v("InitService", "StartKLineDiagnose Error.");
			return false;
		}			
		

		return true;
	}
	
	private boolean ExitService(){

		diagService.StopKLineDiagnose();
	
		return true;
	}
	
	/**
	 * Sends a fixed 5-byte frame and expects the same bytes back with the second and third bytes
	 * swapped. It fails on a transport error, a reply length other than 5, or any mismatched byte.
	 */
	private boolean EnterBootloader(){
		byte[] ucSData = new byte[256];
		byte[] ucRData = new byte[256];
		ucSData[0] = (byte)0x81;
		ucSData[1] = (byte)0x11;
		ucSData[2] = (byte)0xF1;
		ucSData[3] = (byte)0xFE;
		ucSData[4] = (byte)0x81;
		int nSLen = 5,nRLen = 5;
		if(diagService.SendKLineDirectData(ucSData, nSLen, nRLen)!=0){
			Log.v("EnterBootloader", "SendKLineDirectData Error.");
			return false;
		}
		
		VciInterger vciIntLen = new VciInterger();
		if(diagService.GetKLineDirectData(ucRData,vciIntLen,5000)!=0){
			Log.v("EnterBootloader", "GetKLineDirectData Error.");
			return false;
		}
		if(nRLen!=vciIntLen.getData()){
			Log.v("EnterBootloader","Get data len Error.");
			return false;
		}
		if(((byte)0x81) != ucRData[0] ||((byte)0xF1) != ucRData[1] ||((byte)0x11) != ucRData[2] 
				||((byte)0xFE) != ucRData[3] ||((byte)0x81) != ucRData[4]){
			Log.v("EnterBootloader","Get data context Error.");
			return false;
		}
		
		return true;
	}
	
	private boolean InitCom(){
		byte[] ucSData = new byte[256];
		byte[] ucRData = new byte[256];
		ucSData[0] = (byte)CMD_HEADER;
		ucSData[1] = (byte)CMD_HEADER;
		ucSData[2] = (byte)CMD_HEADER;
		ucSData[3] = (byte)CMD_INIT_COM;
		// Zero the payload so the checksum covers a known frame, because the buffer is reused.
		for(int i=0;i<DEFAULT_DATA_SLEN;i++){
			ucSData[i+4] = 0;
		}
		
		// The checksum is a 16-bit sum of bytes 0..41, stored low byte first. Here it is 3*0xFA +
		// 0xFE = 1004 = 0x03EC, so byte 42 is 0xEC and byte 43 is 0x03.
		int nCS = 0;
		for(int i=0;i<0x2a;i++){			
			nCS += 0xff & ucSData[i];
		}
		ucSData[0x2a] = (byte)(0xff & nCS);
		ucSData[0x2b] = (byte)((0xff00 & nCS)>>8);
		
		int nSLen = 44,nRLen = 5;
		if(diagService.SendKLineDirectData(ucSData, nSLen, nRLen)!=0){
			Log.v("InitCom", "SendKLineDirectData Error.");
			return false;
		}
		
		
		VciInterger vciIntLen = new VciInterger();
		if(diagService.GetKLineDirectData(ucRData,vciIntLen,5000)!=0){
			Log.v("InitCom", "GetKLineDirectData Error.");
			return false;
		}
		if(nRLen!=vciIntLen.getData()){
			Log.v("InitCom","Get data len Error.");
			return false;
		}
		if(((byte)0x81) != ucRData[0] ||((byte)0xF1) != ucRData[1] ||((byte)0x11) != ucRData[2] 
				||((byte)0xFE) != ucRData[3] ||((byte)0x81) != ucRData[4]){
			Log.v("InitCom","Get data context Error.");
			return false;
		}
		
		return true;
	}
	
	
	
	/**
	 * Sends one record as a 44-byte data frame and loops on the ECU's status reply, for up to 5
	 * exchanges. nSendCnt rises only when a reply ends the loop with success, so FlashRatio counts
	 * confirmed records.
	 */
	private boolean WriteData(byte[] pData,int nLen){
		byte[] ucSData = new byte[256];
		byte[] ucRData = new byte[256];
		int nRepeatStatus = 0;
		int nSendTry = 0;
		int nRLen = 8,nSLen = 0;
		int nCS = 0;
		
		if(nLen>DEFAULT_DATA_SLEN){
			Log.v("WriteData","Data len beyond.");
			return false;
		}
		
		for(nSendTry=0;nSendTry<5;nSendTry++){
			if(0==nRepeatStatus){
				ucSData[0] = (byte)CMD_HEADER;
				ucSData[1] = (byte)CMD_HEADER;
				ucSData[2] = (byte)CMD_HEADER;
				ucSData[3] = (byte)CMD_SEND_DATA;
				// Padding is zeroed before the copy so that a short record, such as 22 bytes,
				// leaves bytes 26..41 at zero in the checksum.
				for(int i=0;i<DEFAULT_DATA_SLEN;i++){
					ucSData[i+4] = 0;
				}
				System.arraycopy(pData, 0, ucSData, 4, nLen);
				nCS = 0;
				for(int i=0;i<0x2a;i++){			
					nCS += 0xff & ucSData[i];
				}
				ucSData[0x2a] = (byte)(0xff & nCS);
				ucSData[0x2b] = (byte)((0xff00 & nCS)>>8);
				nSLen = 44;
				nRLen = 8;
				
			}else if(1==nRepeatStatus){
				nRLen = 8;
				nSLen = 0;
			}else{
				Log.v("WriteData",String.format("UnknowStatus:%08X", nStatus));
				return false;
			}
			
			if(diagService.SendKLineDirectData(ucSData, nSLen, nRLen)!=0){
				Log.v("WriteData", "SendKLineDirectData Error.");
				return false;
			}
			
			VciInterger vciIntLen = new VciInterger();
			if(diagService.GetKLineDirectData(ucRData,vciIntLen,8000)!=0){
				Log.v("WriteData", "GetKLineDirectData Error.");
				return false;
			}
			if(nRLen!=vciIntLen.getData()){
				Log.v("WriteData","Get data len Error.");
				return false;
			}
			// Byte 3 is sign-extended. All the status constants are below 0x80, so they compare
			// correctly.
			short ucResponseStatus = ucRData[3];
			if(CMD_NEXT_FRAME == ucResponseStatus){
				break;
			}else if(CMD_CURRENT_AGAIN == ucResponseStatus){
				nRepeatStatus = 0;
				continue;
			}else if(CMD_END_FRAME == ucResponseStatus){
				break;
			}else if(CMD_PAUSE == ucResponseStatus){
				nRepeatStatus = 1;
				continue;
			}else if(CMD_CONTNUE == ucResponseStatus){
				break;
			}else if(CMD_FLASH_OK == ucResponseStatus){
				break;
			}else if(CMD_FLASH_ERROR == ucResponseStatus){
				Log.v("WriteData","Write data Error.");
				return false;
			}else{
				Log.v("WriteData","Write data unknow cmd code Error.");
				return false;
			}
			
		}
		if(nSendTry>=5){
			Log.v("WriteData","Try send too much Error.");
			return false;
		}
		
		nSendCnt++;
		
		return true;
	}
	
	/**
	 * Sends nothing and waits up to 5 s for an 8-byte reply whose status byte must equal
	 * CMD_FLASH_OK.
	 */
	private boolean FlashEnd(){

		byte[] ucSData = new byte[256];
		byte[] ucRData = new byte[256];
		int nSLen = 0,nRLen = 8;
		if(diagService.SendKLineDirectData(ucSData, nSLen, nRLen)!=0){
			Log.v("FlashEnd", "SendKLineDirectData Error.");
			return false;
		}
		
		VciInterger vciIntLen = new VciInterger();
		if(diagService.GetKLineDirectData(ucRData,vciIntLen,5000)!=0){
			Log.v("FlashEnd", "GetKLineDirectData Error.");
			return false;
		}
		if(nRLen!=vciIntLen.getData()){
			Log.v("FlashEnd","Get data len Error.");
			return false;
		}
		short ucResponseStatus = ucRData[3];
		if(CMD_FLASH_OK != ucResponseStatus){
			Log.v("FlashEnd","Flash end flag error.");
			return false;
		}
		return true;
	}

	
	
	private void ResetCnt(int nSize){
		nSendCnt = 0;
		nAllCnt = nSize;
	}
	
	
	/**
	 * Each line must start with a marker character, then hex pairs for length, address high,
	 * address low, type and data, ending with a checksum pair. Parse errors and short lines return
	 * false and leave a partly filled list.
	 */
	private boolean LoadHexFile(String strHexFile){
		HexFileList.clear();
		File file = new File(strHexFile);
		if(file.isDirectory()) {
			Log.v("LoadHexFile","The File doesn't not exist.");
		} else {
			try {
				InputStream instream = new FileInputStream(file);				
				if (instream != null){
					Log.v("LoadHexFile","File instream");
					InputStreamReader inputreader = new InputStreamReader(instream);
		    		BufferedReader buffreader = new BufferedReader(inputreader);
		    		String line="";
		    		int ucLen = 0,ucAddHigh = 0,ucAddLow = 0;
		    		int ucType = 0,ucCnt = 0,ucCS = 0;
		    		byte [] ucDataArr = new byte[DEFAULT_DATA_SLEN];
		    		while (( line = buffreader.readLine()) != null) {
		    			int ucSum = 0;		    			
		    			ucLen = Integer.parseInt(line.substring(1, 3), 16);
		    			// A record line holds ':', length, address, type and checksum (11 chars)
		    			// plus two hex chars per data byte. A 16-byte record is therefore 43
		    			// chars. A stored record (data length plus 6) must fit WriteData's 38 bytes.
		    			if(ucLen > DEFAULT_DATA_SLEN - 6 || line.length() < 11 + 2*ucLen){
		    				Log.v("LoadHexFile","This line len is error:" + line);
		    				return false;
		    			}
		    			ucSum += ucLen;
		    			
		    			ucAddHigh = Integer.parseInt(line.substring(3, 5), 16);
		    			ucSum += ucAddHigh;
		    			
		    			ucAddLow = Integer.parseInt(line.substring(5, 7), 16);
		    			ucSum += ucAddLow;
		    			
		    			ucType = Integer.parseInt(line.substring(7, 9), 16);
		    			ucSum += ucType;
		    			
		    			// The running sum is truncated to a byte after each data byte. The line is
		    			// accepted only if adding the checksum gives 0, so for ":00000001FF" the
		    			// sum is 1 + 0xFF = 0x100, which truncates to 0.
		    			for(ucCnt=0;ucCnt<ucLen;ucCnt++){
		    				ucDataArr[ucCnt] = (byte)Integer.parseInt(line.substring(9+2*ucCnt, (9+2*ucCnt)+2), 16);
		    				ucSum = (byte)(ucSum+ucDataArr[ucCnt]);
		    			}
		    			
		    			// The checksum is taken from the line's last two characters, not from the
		    			// position after the data.
		    			ucCS = Integer.parseInt(line.substring(line.length()-2), 16);
		    			ucSum = (byte)(ucSum+ucCS);
		    			if(0!=ucSum){
		    				Log.v("LoadHexFile","This line CS is error:" + line);
		    				return false;
		    			}
		    			CLBVEHexFile hexFile = new CLBVEHexFile();
		    			// Stored record layout: marker, length, two address bytes, type, data and
		    			// checksum. A 16-byte record gives 22 bytes, within the 38-byte frame
		    			// payload.
		    			hexFile.nLen = ucLen + 4 + 1 + 1;
		    			hexFile.pData[0] = ':';
		    			hexFile.pData[1] = (byte)ucLen;
		    			hexFile.pData[2] = (byte)ucAddHigh;
		    			hexFile.pData[3] = (byte)ucAddLow;
		    			hexFile.pData[4] = (byte)ucType;
		    			System.arraycopy(ucDataArr, 0, hexFile.pData, 5, ucLen);
		    			hexFile.pData[ucLen+5] = (byte)ucCS;
		    			HexFileList.add(hexFile);
					}
		    		buffreader.close();
					inputreader.close();
					instream.close();
				}
			}catch (FileNotFoundException e) {
				Log.v("LoadHexFile","The File doesn't not exist.");
				return false;
			}catch (IOException e){
				Log.v("LoadHexFile",e.getMessage());
				return false;
			}catch (NumberFormatException | IndexOutOfBoundsException e){
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Runs the whole session. Every failure sets nStatus to 144, and failures after the link is up
	 * also stop the K-line session.
	 */
	private boolean FlashLBVEData(){
		// Progress restarts at 0 of the loaded record count before any traffic, so FlashRatio
		// reads 0% during setup.
		ResetCnt(HexFileList.size());			///刷写前重置刷写进度
		bService = InitService();
		if(!bService){
			nStatus = 144;
			Log.v("FlashLBVEData","Init service error.");
			return false;
		}
		
		// The service is opened, stopped and opened again before the bootloader request.
		ExitService();
		bService = InitService();				///初始化服务
		if(!bService){
			nStatus = 144;
			Log.v("FlashLBVEData","Init service error.");
			return false;
		}
		
		SystemClock.sleep(2000);					///延时2秒
		int nCnt = 0;	
	
		for(nCnt=0;nCnt<5;nCnt++){				///进入刷写模式
			bService = EnterBootloader();
			if(bService)break;
			SystemClock.sleep(50);				///延时50mS				
		}

		SystemClock.sleep(2000);					///延时2秒
		// The init frame is tried up to 10 times, 50 ms apart. nCnt reaching 10 means every
		// attempt failed.
		for(nCnt=0;nCnt<10;nCnt++){				///初始化通讯
			bService = InitCom();
			if(bService)break;
			SystemClock.sleep(50);
		}
		if(nCnt>=10){							///初始化通讯命令，尝试10次
			nStatus = 144;
			ExitService();
			Log.v("FlashLBVEData","Init com error.");
			return false;
		}
		
		int nSize = HexFileList.size();
		for(nCnt=0;nCnt<nSize;nCnt++){
			//写数据
			bService = WriteData(HexFileList.get(nCnt).pData,HexFileList.get(nCnt).nLen);		///将刷新文件写入ECU
			if(!bService){
				SystemClock.sleep(100);			///延时100mS
				bService = WriteData(HexFileList.get(nCnt).pData,HexFileList.get(nCnt).nLen);
				if(!bService){
					nStatus = 144;
					ExitService();
					Log.v("FlashLBVEData","Write data error.");
					return false;
				}
			}
			SystemClock.sleep(50);					///延时50mS
		}
		
		// The session is stopped whether or not the end check passes, and only a confirmed end
		// sets nStatus to 0.
		bService = FlashEnd();
		ExitService();
		nStatus = bService ? 0 : 144;

		return bService;
	}

}
