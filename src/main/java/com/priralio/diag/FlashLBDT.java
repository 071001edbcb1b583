/*
 * Flashes an ECU over CAN from an Intel HEX file. FlashEcu has the file copied to a fixed temp
 * path, and LoadHexFile parses and checksums it into HexFileList. FlashLBDTData then opens the bus
 * and sends an enter-programming frame and an erase frame. For each kept line it sends an address
 * frame, 22 six-byte data frames and a write frame, and it ends with a download-complete frame.
 * Every command is one 8-byte frame sent to nTxID with the command code in byte 0, and only the
 * enter and write commands wait for a reply; nSendCnt and nAllCnt carry progress to FlashRatio.
 */
package com.priralio.diag;

import android.os.Environment;
import android.os.SystemClock;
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
import java.util.ArrayList;
import java.util.List;

/**
 * 刷写LBDT
 */
public class FlashLBDT implements EcuFlash {

	/**
	 * Size of each parsed data buffer, and the exact length a line in the 0xC2 segment must have
	 * to be kept; longer lines make the parse fail.
	 */
	public static final int HEX_LINE_LEN = 0x80;	/*hex文件每行的原始数据长度*/
	/**
	 * Payload bytes per data frame: the 8-byte frame minus the command code and the frame index.
	 */
	public static final int DEFAULT_FRAME_SIZE = 6;	/*每帧CAN通讯的数据长度*/
	/**
	 * 22 frames of 6 bytes; each line is zero-padded to this size before sending.
	 */
	public static final int DEFAULT_DATA_SIZE = 132;
	/**
	 * The frame count the write reply must report; SendLine sends one fewer frame than this, with
	 * indices 0 to 21.
	 */
	public static final int DEFAULT_FRAME_CNT = 23;	/*每个数据行的帧数*/
	/**
	 * Values set by type 04 records; a data record under any other value makes LoadHexFile fail.
	 */
	public static final int MAP_INFO_ADD = 0xC2;	/*标定信息数据的高字节段*/
	public static final int MAP_DATA_ADD = 0xC3;	/*标定数据的高字节段*/

	/**
	 * Created in InitService, so it stays null until the first flash run.
	 */
	private VciDiagProtocolService diagService = null;
	/**
	 * Lines kept by LoadHexFile in file order; the list is cleared at the start of each load.
	 */
	List<CLBDTHexFile>	HexFileList = new ArrayList<CLBDTHexFile>();
	private byte ucChan = 0;
	private byte ucIndex = 0;
	/**
	 * Out-parameter filled by StartKwpService; its value is copied into ucIndex once the bus is
	 * open.
	 */
	private VciInterger vciIntIndex = new VciInterger();
	/**
	 * Passed with ucBSMax to StartKwpService.
	 */
	private byte ucSTMin = 20;
	private byte ucBSMax = 0;
	/**
	 * Passed as both ID arguments of StartKwpService; replies from GetCanDirectData are not
	 * checked against it here.
	 */
	private int nRxID = 1487617792;
	/**
	 * ID of every frame this class sends.
	 */
	private int nTxID = 1290272831;
	/**
	 * Holds the result of the last step; each step writes it and the caller tests it right after.
	 */
	private boolean bService = true;
	/**
	 * Lines confirmed by SendLine; FlashRatio divides it by nAllCnt.
	 */
	private int nSendCnt = 0;
	private int nAllCnt = 0;
	private boolean bComInit = false;
	private int nSCnt = 0xB8;
	private CanLineConfig canConfig = new CanLineConfig();
	
	/**
	 * Code returned by FlashEcu: 0 on success, 1 when the service could not start, and 144 when a
	 * later step failed.
	 */
	private int nStatus = 1;

	@Override
	public int FlashEcu(String strHexFile, boolean bFlashIQA, String strIQA, boolean bFlashEIN, String strEIN) {
		// The load below reads the fixed temp path rather than strHexFile itself.
		CMainControl.fileutils.SaveTempFile(strHexFile);

		File sdpath = Environment.getExternalStorageDirectory();

		Log.v("FlashEcu", "Start load hex file.");

		bService = LoadHexFile(sdpath + "/QCFile/Flash/temp0000");

		if(!bService){

			// 143 marks a file that could not be read or parsed; in that case the temp file is not
			// deleted.
			return 143;
		}else
		{
			CMainControl.fileutils.delFileEx(sdpath + "/QCFile/Flash/temp0000");
		}

		Log.d("FlashEcu", "Start flash NYDK.");

		// FlashLBDTData sets nStatus on every path, so both branches return the code it chose.
		bService = FlashLBDTData();
		if (!bService) {
			return nStatus;
		}else{
			Log.v("FlashEcu", "Flash OK.");			
		}
		
	
		return nStatus;
	}

	@Override
	public int FlashRatio() {
		if (0 == nAllCnt) {
			return 0;
		}

		// Integer percent: 5 of 20 lines sent gives 500 / 20 = 25. The zero check above avoids
		// dividing by zero before any run.
		return (nSendCnt * 100) / nAllCnt;
	}

	@Override
	public void ExitVci() {
		if (null == diagService) {
			return;
		}
	}

	private boolean InitService() {
		boolean bResult = false;

		diagService = new VciDiagProtocolService(VciComServiceObj.gVciComSer);

		// The service is stopped, the working mode is set, and then the service is started again;
		// any nonzero return aborts with false before the bus is opened.
		int nlRet = diagService.StopKwpService();
		if (0 != nlRet) {
			Log.v("InitService", "StopKwpService Error.");
			return bResult;
		}
		nlRet = diagService.SetWorkingMode((byte) 0x02);
		if (0 != nlRet) {
			Log.v("InitService", "SetWorkingMode Error.");
			return bResult;
		}
		nlRet = diagService.StartKwpService(ucChan, nRxID, nRxID, vciIntIndex, ucSTMin, ucBSMax);
		if (0 != nlRet) {
			Log.v("InitService", "StartKwpService Error.");
			return bResult;
		}
		/*配置CAN线的波特率*/
		canConfig.baud_0 = 0x40FA;
		canConfig.bt_0 = 0x00;

		// Opening the bus at the configured rate is the last step; if it fails, the KWP service
		// just started is stopped again.
		nlRet = diagService.OpenCANBus(canConfig);
		if (0 != nlRet) {
			Log.v("InitService", "OpenCAnBus Error.");
			
			diagService.StopKwpService();
			return bResult;
		}
		// The channel index reported by StartKwpService is kept only after the bus has opened.
		ucIndex = (byte) vciIntIndex.getData();
		bComInit = true;
		bResult = true;

		return bResult;
	}

	/**
	 * Closes the bus before stopping the service, the reverse of InitService; both return values
	 * are ignored, so it always returns true.
	 */
	private boolean ExitService() {
		boolean bResult = false;

		diagService.CloseCANBus();
		diagService.StopKwpService();
		bComInit = false;
		bResult = true;

		return bResult;
	}

	/**
	 * Sends command 0x01 with the other bytes as CanMessage leaves them. It succeeds only if a
	 * reply arrives within the 5000 timeout and echoes 0x01 in its first byte.
	 */
	private boolean InitToEcu() {
		boolean bResult = false;
		CanMessage canTx = new CanMessage();
		CanMessage canRx = new CanMessage();

		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = 0x01;
		/*进入编程环境*/
		int nlRet = diagService.SendCanDirectData(canTx);
		if (0 != nlRet) {
			Log.v("InitToEcu", "SendCanDirectData Error.");
			return bResult;
		}

		nlRet = diagService.GetCanDirectData(canRx, 5000);
		if (0 != nlRet) {
			Log.v("InitToEcu", "GetCanDirectData Error.");
			return bResult;
		}

		if (canRx.pData[0] != canTx.pData[0]) {
			Log.v("InitToEcu", "Data Error.");
			return bResult;
		}

		bResult = true;

		return bResult;
	}

	/**
	 * No reply is read for command 0x02, so success means only that the frame went out; a fixed 20
	 * ms pause follows, as after every command that reads no reply.
	 */
	private boolean EraseFlash() {
		boolean bResult = false;
		CanMessage canTx = new CanMessage();

		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = 0x02;
		/*抹除主监控器LBDT FLASH区程序命令*/
		int nlRet = diagService.SendCanDirectData(canTx);
		if (0 != nlRet) {
			Log.v("EraseFlash", "SendCanDirectData Error.");
			return bResult;
		}

		//延时20ms
		SystemClock.sleep(20);
		
		bResult = true;

		return bResult;
	}

	private boolean SendAddress(int nAddress) {
		boolean bResult = false;
		CanMessage canTx = new CanMessage();

		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = 0x03;
		// The address is sent big-endian in bytes 1 to 3 with its top byte dropped, so 0xC30080
		// goes out as C3 00 80.
		canTx.pData[1] = (byte) ((0x00FF0000 & nAddress) >> 16);
		canTx.pData[2] = (byte) ((0x0000FF00 & nAddress) >> 8);
		canTx.pData[3] = (byte) ((0x000000FF & nAddress));

		/*发送起始地址命令*/
		int nlRet = diagService.SendCanDirectData(canTx);
		if (0 != nlRet) {
			Log.v("SendAddress", "SendCanDirectData Error.");
			return bResult;
		}

		//延时20ms
		SystemClock.sleep(20);
		
		bResult = true;

		return bResult;
	}

	private boolean SendData(byte ucFrameIndex, byte pData[], byte ucLen) {
		boolean bResult = false;
		CanMessage canTx = new CanMessage();

		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = 0x04;
		// Byte 1 carries the frame index from SendLine; ucLen bytes follow from byte 2, so at most
		// 6 fit the 8-byte frame.
		canTx.pData[1] = ucFrameIndex;

		System.arraycopy(pData, 0, canTx.pData, 2, ucLen);

		/*传送数据帧SD命令*/
		int nlRet = diagService.SendCanDirectData(canTx);
		if (0 != nlRet) {
			Log.v("SendData", "SendCanDirectData Error.");
			return bResult;
		}

		//延时20ms
		SystemClock.sleep(20);
		
		bResult = true;

		return bResult;
	}

	private boolean WriteData(VciInterger repeatFlag) {
		boolean bResult = false;
		CanMessage canTx = new CanMessage();
		CanMessage canRx = new CanMessage();

		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = 0x05;

		/*写入数据命令*/
		int nlRet = diagService.SendCanDirectData(canTx);
		if (0 != nlRet) {
			Log.v("WriteData", "SendCanDirectData Error.");
			return bResult;
		}

		// The reply must arrive within the 5000 timeout and echo 0x05 in byte 0.
		nlRet = diagService.GetCanDirectData(canRx, 5000);
		if (0 != nlRet) {
			Log.v("WriteData", "GetCanDirectData Error.");
			return bResult;
		}

		if (canRx.pData[0] != canTx.pData[0]) {
			Log.v("WriteData", "Data Error.");
			return bResult;
		} else {
			// A reply byte 1 equal to 23 clears repeatFlag so SendLine stops; any other value sets
			// it, and the line is sent again.
			if (DEFAULT_FRAME_CNT == canRx.pData[1]) {
				Log.v("WriteData", "repeat flag set 0");
				repeatFlag.setData(0);
			} else {
				Log.v("WriteData", "repeat flag set 1");
				repeatFlag.setData(1);
			}
		}

		bResult = true;

		return bResult;
	}

	private boolean Downloaded(byte ucMapNum, int nMapDataLen) {
		boolean bResult = false;
		CanMessage canTx = new CanMessage();

		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = 0x06;
		canTx.pData[1] = ucMapNum;
		// The length goes out as 16 bits, so a total above 0xFFFF loses its high bits: 0x10080 is
		// sent as 00 80.
		canTx.pData[2] = (byte) ((0x0000FF00 & nMapDataLen) >> 8);
		canTx.pData[3] = (byte) ((0x000000FF & nMapDataLen));

		/*下载完成请求DR命令*/
		int nlRet = diagService.SendCanDirectData(canTx);
		if (0 != nlRet) {
			Log.v("Downloaded", "SendCanDirectData Error.");
			return bResult;
		}

		//延时20ms
		SystemClock.sleep(20);
		
		bResult = true;

		return bResult;
	}

	private boolean SetEEPROMAddress(int nAddress) {
		boolean bResult = false;
		CanMessage canTx = new CanMessage();

		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = 0x07;
		canTx.pData[1] = 0x00;
		// Shares command code 0x07 with SetEEPROMData, where byte 1 selects address (0x00) or data
		// (0x01); only the low 16 bits of nAddress are sent.
		canTx.pData[2] = (byte) ((0x0000FF00 & nAddress) >> 8);
		canTx.pData[3] = (byte) ((0x000000FF & nAddress));

		/*设置EEPROM地址*/
		int nlRet = diagService.SendCanDirectData(canTx);
		if (0 != nlRet) {
			Log.v("SetEEPROMAddress", "SendCanDirectData Error.");
			return bResult;
		}

		//延时20ms
		SystemClock.sleep(20);

		bResult = true;

		return bResult;
	}

	private boolean SetEEPROMData(byte pData[], byte ucLen) {
		boolean bResult = false;
		CanMessage canTx = new CanMessage();

		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = 0x07;
		canTx.pData[1] = 0x01;

		System.arraycopy(pData, 0, canTx.pData, 2, ucLen);

		/*设置EEPROM数据*/
		int nlRet = diagService.SendCanDirectData(canTx);
		if (0 != nlRet) {
			Log.v("SetEEPROGMData", "SendCanDirectData Error.");
			return bResult;
		}

		//延时20ms
		SystemClock.sleep(20);

		bResult = true;

		return bResult;
	}

	/*身份数据*/
	// ucLen为数据长度 
	private boolean SetIDData(int nAddress, byte pData[], byte ucLen) {
		boolean bResult = false;

		byte ucSize = 0;
		byte ucRawLen = 0;
		byte ucData[] = new byte[8];

		// Rounds up to whole 6-byte frames: ucLen 14 gives (14 + 5) / 6 = 3 frames of 6, 6 and 2
		// bytes.
		ucSize = (byte) ((ucLen + DEFAULT_FRAME_SIZE - 1) / DEFAULT_FRAME_SIZE);
		bService = SetEEPROMAddress(nAddress);
		if (!bService) {
			return bResult;
		}

		for (byte ucCnt = 0; ucCnt < ucSize; ucCnt++) {
			/*如果长度不够辨别拷贝数据长度*/
			if (ucCnt == (ucSize - 1)) {
				// The last frame carries the remainder; ucData is reused, so bytes past ucRawLen
				// still hold the earlier chunk, but they are not copied into the frame.
				ucRawLen = (byte) (ucLen - (ucCnt * DEFAULT_FRAME_SIZE));
			} else {
				ucRawLen = DEFAULT_FRAME_SIZE;
			}
			System.arraycopy(pData, ucCnt * DEFAULT_FRAME_SIZE, ucData, 0, ucRawLen);
			/*设置EEPROM数据*/
			bService = SetEEPROMData(ucData, ucRawLen);
			if (!bService) {
				return bResult;
			}
		}

		return true;
	}

	private boolean SendLine(int nAddress, byte[] pData, int nLen) {
		boolean bResult = false;
		int i;
		// 22 frames of 6 bytes cover the 132-byte buffer exactly.
		byte ucFrameSize = DEFAULT_FRAME_CNT - 1;
		byte[] ucSData = new byte[DEFAULT_DATA_SIZE];
		byte[] ucRawData = new byte[DEFAULT_FRAME_SIZE];
		VciInterger repeatFlag = new VciInterger();

		//初始化132字节的数组
		for (i = 0; i < DEFAULT_DATA_SIZE; i++) {
			ucSData[i] = 0;
		}

		// An nLen above 132 would make this copy throw; LoadHexFile keeps at most 128 bytes per
		// line.
		System.arraycopy(pData, 0, ucSData, 0, nLen);

		// Each attempt resends the address and all 22 frames, because the write reply judges the
		// whole line.
		for (i = 0; i < 3; i++) {
			/*发送设置起始地址命令，最多重试三次*/
			bService = SendAddress(nAddress);
			if (!bService) {
				return bResult;
			}

			for (byte ucFrameCnt = 0; ucFrameCnt < ucFrameSize; ucFrameCnt++) {
				System.arraycopy(ucSData, ucFrameCnt * DEFAULT_FRAME_SIZE, ucRawData, 0, DEFAULT_FRAME_SIZE);
				/*传送数据帧*/
				bService = SendData(ucFrameCnt, ucRawData, (byte) DEFAULT_FRAME_SIZE);
				if (!bService) {
					return bResult;
				}
			}

			bService = WriteData(repeatFlag);
			if (!bService) {
				return bResult;
			}
			/*重复3次校验是否为23帧*/
			if (repeatFlag.getData() == 0) {
				break;
			}
		}

		// i reaches 3 only when all three write replies reported a count other than 23; a failed
		// send returns earlier without a retry.
		if (i >= 3) {
			Log.v("SendLine", "Try send cnt beyond");
			return bResult;
		}

		// Counted once per line, however many attempts it took.
		nSendCnt++;

		bResult = true;

		return bResult;
	}

	/**
	 * nAllCnt is the number of lines, so FlashRatio reaches 100 when every line has been sent.
	 */
	private void ResetCnt(int nSize) {
		this.nSendCnt = 0;
		this.nAllCnt = nSize;
	}

	/**
	 * Parses Intel HEX records made of a colon, then length, address, type, data and checksum. A
	 * bad record ends the load with false and leaves the list partly filled.
	 */
	private boolean LoadHexFile(String strHexFile) {
		boolean bResult = false;
		HexFileList.clear();

		File file = new File(strHexFile);
		// A directory path is only logged; the method still returns true and leaves the list
		// empty.
		if (file.isDirectory()) {
			Log.v("LoadHexFile", "The File doesn't not exist.");
		} else {

			try {
				InputStream instream = new FileInputStream(file);
				if (instream != null) {
					Log.v("LoadHexFile", "File instream");

					InputStreamReader inputreader = new InputStreamReader(instream);
					BufferedReader buffreader = new BufferedReader(inputreader);
					String line;
					int nExtendAddress = 0x00;
					int ucSum = 0;
					int ucCS = 0;
					/*将HexFile读取到内存中*/
					while ((line = buffreader.readLine()) != null) {
						byte ucDataArr[] = new byte[HEX_LINE_LEN];
						ucSum = 0x00;
						// Fields are read at fixed offsets. A short or empty line throws an index
						// error and a non-hex digit throws NumberFormatException, and both are
						// caught below as a failure.
						int ucLen = Integer.parseInt(line.substring(1, 1 + 2), 16);
						ucSum += ucLen;
						int ucAddHigh = Integer.parseInt(line.substring(3, 3 + 2), 16);
						ucSum += ucAddHigh;
						int ucAddLow = Integer.parseInt(line.substring(5, 5 + 2), 16);
						ucSum += ucAddLow;
						int ucType = Integer.parseInt(line.substring(7, 7 + 2), 16);
						ucSum += ucType;
						// A length above 128 overruns ucDataArr, and that error is caught the same
						// way.
						for (int ucCnt = 0; ucCnt < ucLen; ucCnt++) {
							ucDataArr[ucCnt] = (byte) Integer.parseInt(line.substring(9 + ucCnt * 2, 9 + ucCnt
									* 2 + 2), 16);
							ucSum += ucDataArr[ucCnt];
							// Truncating keeps the running sum in byte range; only its low 8 bits
							// matter.
							ucSum = (byte) ucSum;
						}
						ucCS = Integer.parseInt(line.substring(line.length() - 2), 16);
						ucSum += ucCS;
						ucSum = (byte) ucSum;
						// All bytes including the checksum must sum to 0 modulo 256. For
						// :0200000400C238, 0x02 + 0x04 + 0xC2 + 0x38 = 0x100, which truncates to
						// 0.
						if (ucSum != 0) {
							/*读取HEX文件的校验字错误*/
							Log.v("LoadHexFile", "This line CS is error:" + line);
							return bResult;
						}
						//读取扩展地址
						if (0x04 == ucType) {
							// Type 04 sets the upper address from its two data bytes, so 00 C2
							// gives 0xC2; it applies to the data records that follow.
							nExtendAddress = ((ucDataArr[0] & 0xFF) * 256) + (ucDataArr[1] & 0xFF);
						} else if (ucType == 0x00) {
							// Lines in the info segment are kept only at exactly 128 bytes;
							// shorter ones are skipped without error.
							if (MAP_INFO_ADD == nExtendAddress) {
								if (HEX_LINE_LEN == ucLen) {
									CLBDTHexFile pMapInfoLine = new CLBDTHexFile();
									pMapInfoLine.nLen = ucLen;
									pMapInfoLine.nHighAddress = (nExtendAddress);
									pMapInfoLine.nLowAddress = ((ucAddHigh & 0xFF) * 256) + (ucAddLow & 0xFF);
									System.arraycopy(ucDataArr, 0, pMapInfoLine.pData, 0, ucLen);
									pMapInfoLine.nCS = ucCS;
									HexFileList.add(pMapInfoLine);
								}

							} else if (MAP_DATA_ADD == nExtendAddress) {
								// Lines in the data segment are kept at any length.
								CLBDTHexFile pMapDataLine = new CLBDTHexFile();
								pMapDataLine.nLen = ucLen;
								pMapDataLine.nHighAddress = (nExtendAddress);
								pMapDataLine.nLowAddress = ((ucAddHigh & 0xFF) * 256) + (ucAddLow & 0xFF);
								System.arraycopy(ucDataArr, 0, pMapDataLine.pData, 0, ucLen);
								pMapDataLine.nCS = ucCS;
								HexFileList.add(pMapDataLine);
							} else {
								// A data record seen before any type 04 record still has address 0
								// and fails here.
								Log.v("LoadHexFile", "This line extendaddress is error:" + line);
								return bResult;
							}
						} else if (0x01 != ucType) {
							// Type 01 is accepted, but reading goes on to the last line; any other
							// type fails.
							Log.v("LoadHexFile", "This line type is error:" + line);
							return bResult;
						}
					}

					buffreader.close();
					inputreader.close();
					instream.close();
				}
			} catch (FileNotFoundException e) {
				Log.v("LoadHexFile", "The File doesn't not exist.");
				return bResult;

			} catch (IOException e) {
				Log.v("LoadHexFile", e.getMessage());
				return bResult;
			} catch (NumberFormatException | IndexOutOfBoundsException e) {
				return bResult;
			}
		}

		bResult = true;

		return bResult;
	}

	private boolean FlashLBDTData() {
		boolean bResult = false;
		byte ucMapCnt = 0;
		int nMapDataLen = 0;
		// The total is set before the bus opens, so FlashRatio reads 0 during setup.
		this.ResetCnt(HexFileList.size());

		// A failure here sets nStatus to 1, its initial value; later failures set 144 and close the
		// bus.
		bService = InitService();
		if (!bService) {
			nStatus = 1;
			Log.v("FlashLBDT", "Init service error.");
			return bResult;
		}
		/*进入编程环境发送的命令*/
		bService = InitToEcu();
		if (!bService) {
			nStatus = 144;
			ExitService();
			Log.v("FlashLBDT", "Init to ecu error.");
			return bResult;
		}
		/*抹除主监控器LBDT FLASH区程序*/
		bService = EraseFlash();
		if (!bService) {
			nStatus = 144;
			ExitService();
			Log.v("FlashLBDT", "Erase flash error.");
			return bResult;
		}
		int nSize = HexFileList.size();
		for (int nCnt = 0; nCnt < nSize; nCnt++) {
			// Info lines are counted and data-line lengths summed; both go into the final
			// Downloaded frame.
			if ((MAP_INFO_ADD == HexFileList.get(nCnt).nHighAddress)) {
				ucMapCnt++;
			}
			if ((MAP_DATA_ADD == HexFileList.get(nCnt).nHighAddress)) {
				nMapDataLen += HexFileList.get(nCnt).nLen;
			}
			// Builds the full address from the segment and the record address: segment 0xC3 and
			// record 0x0080 give 0xC30080.
			int nRawAddress = (HexFileList.get(nCnt).nHighAddress << 16) + HexFileList.get(nCnt).nLowAddress;
			/*传送数据信息数据块*/
			bService = SendLine(nRawAddress, HexFileList.get(nCnt).pData, HexFileList.get(nCnt).nLen);
			if (!bService) {
				nStatus = 144;
				ExitService();
				Log.v("FlashLBDT", "Send line error.");
				return bResult;
			}

		}
		/*下载完成命令*/
		bService = Downloaded(ucMapCnt, nMapDataLen);
		if (!bService) {
			nStatus = 144;
			ExitService();
			Log.v("FlashLBDT", "Downloaded error.");
			return bResult;
		}

		/*发送CAN总线关闭命令，关闭通道CAN总线*/
		this.ExitService();
		// Status 0 is set only after the bus has been closed.
		this.nStatus = 0;

		bResult = true;

		return bResult;
	}

}
