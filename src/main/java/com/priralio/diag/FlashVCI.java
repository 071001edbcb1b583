/*
 * Drives a VCI firmware update over the Bluetooth diagnostic service. An Intel HEX image is parsed
 * into a fixed-size buffer and then sent to the device through a fixed sequence of flash commands,
 * each a VciFlashCommand exchanged via SendVciFlashingCommand. FlashVci loads the image and calls
 * FlashData, which runs InitService, SeedToKey, RequestFlash, RequestCheckVCIInfo,
 * RequestClearFlash, the framed data transfer, RequestFlashChecksum, RequestWriteVCIInfo,
 * RequestReadVCIInfo and EnterProgram in that order, stopping at the first failure. RequestFlash
 * stores the start address the device reports; each accepted frame advances the current address
 * and adds to a running byte count and checksum, which the later steps send back. Each outcome is
 * kept as a FLASH_VCI_ code in m_nStatus, while FlashRatio reports progress from the byte
 * counters.
 */
package com.priralio.diag;

import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.priralio.bluetooth.VciComServiceObj;
import com.priralio.bluetooth.VciDiagProtocolService;
import com.priralio.bluetooth.VciFlashCommand;
import com.priralio.bluetooth.VciIdentity;
import com.priralio.bluetooth.VciMacroData;
import com.priralio.tools.CMainControl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * Instance fields carry state from one step of a session to the next, so calls on one instance
 * must not overlap.
 */
public class FlashVCI implements EcuFlash {

	// Flash VCI 命令
	public static final byte FLASH_CMD_SEED_ADN_KEY = (byte) 0x00;
	/**
	 * Command codes go in VciFlashCommand.command; the request helpers accept a reply only when
	 * its command byte echoes the one sent.
	 */
	public static final byte FLASH_CMD_REQ_WRITE_PROGRAM = (byte) 0x01;
	public static final byte FLASH_CMD_CLEAR_FLASH = (byte) 0x02;
	public static final byte FLASH_CMD_WRITE_FLASH_DATA = (byte) 0x03;
	public static final byte FLASH_CMD_SEND_CHECK_SUM = (byte) 0x04;
	public static final byte FLASH_CMD_WRITE_PRODUCT_INFO = (byte) 0x05;
	public static final byte FLASH_CMD_READ_PRODUCT_INFO = (byte) 0x06;
	public static final byte FLASH_CMD_ENTER_PROGRAM = (byte) 0x07;
	public static final byte FLASH_CMD_RESET_VCI = (byte) 0x08;
	
	// Flash VCI 状态
	public static final byte FLASH_STATE_REQ_WRITE_PROGRAM_SUCCESS = (byte) 0x10;
	/**
	 * For commands 1 to 7, the success state is the command code times 0x10: clear flash 0x02
	 * gives 0x20. The request helpers compare rxCmd.state with these values.
	 */
	public static final byte FLASH_STATE_CLEAR_PROGRAM_SUCCESS = (byte) 0x20;
	public static final byte FLASH_STATE_WRITE_FLASH_SUCCESS = (byte) 0x30;
	public static final byte FLASH_STATE_CHECK_SUM_SUCCESS = (byte) 0x40;
	public static final byte FLASH_STATE_WRITE_PRODUCT_INFO_SUCCESS = (byte) 0x50;
	public static final byte FLASH_STATE_READ_PRODUCT_INFO_SUCCESS = (byte) 0x60;
	public static final byte FLASH_STATE_ENTER_PROGRAM_SUCCESS = (byte) 0x70;
	
	// Flash VCI 错误代码
	public static final byte FLASH_VCI_OK = (byte) 0;
	/**
	 * m_nStatus holds one of these codes. PREPARE is its value before any step has run, OK marks a
	 * completed sequence, and most of the others name the step that failed.
	 */
	public static final byte FLASH_VCI_PREPARE = (byte) 1;
	public static final byte FLASH_VCI_LOAD_FILE_ERROR = (byte) 2;
	public static final byte FLASH_VCI_INIT_SERVICE_ERROR = (byte) 3;
	public static final byte FLASH_VCI_SEEDTOKEY_ERROR = (byte) 4;
	public static final byte FLASH_VCI_REQUEST_FLASH_ERROR = (byte) 5;
	public static final byte FLASH_VCI_CLEAR_FLASH_ERROR = (byte) 6;
	public static final byte FLASH_VCI_TRANSFER_DATA_ERROR = (byte) 7;
	public static final byte FLASH_VCI_REQUEST_CS_ERROR = (byte) 8;
	public static final byte FLASH_VCI_WRITE_INFO_ERROR = (byte) 9;
	public static final byte FLASH_VCI_READ_INFO_ERROR = (byte) 10;
	public static final byte FLASH_VCI_ENTER_PROGRAM_ERROR = (byte) 11;
	public static final byte FLASH_VCI_REQUEST_CHECK_VCIINFO_ERROR = (byte) 12;
	public static final byte FLASH_VCI_RESET_ERROR = (byte) 13;

	// 定义刷ECU及升级VCI的硬件服务实例
	private VciDiagProtocolService diagService = new VciDiagProtocolService(
			VciComServiceObj.gVciComSer);
	/**
	 * Filled by GetVCIInfo from a product-info read, and replaced during FlashData by a newly
	 * built identity that is then written to the device.
	 */
	public VciIdentity vciID = new VciIdentity();

	// 物理地址,大小
	private int m_HexStartAddress = 0x1A040000;
	/**
	 * Together with m_HexStartAddress this bounds the image window. Accepted data must fall from
	 * 0x1A040000 up to 0x1A060000 exclusive, which is 131,072 bytes, the same size as m_pHexData.
	 */
	private int m_HexDataLen = 0x00020000;
	// 数据区以及数据区大小
	private byte[] m_pHexData = null;

	// 状态区
	private int m_nStatus = FLASH_VCI_PREPARE;

	// 文件数据有效长度
	int m_hexFileDataTotalSize = 0;
	// 发送数据字节数
	int m_flashSendDataTotalSize = 0;
	/**
	 * Set from the address in the RequestFlash reply; the checksum and enter-program requests
	 * reuse it.
	 */
	int m_flashStartAddress = 0x00000000;
	/**
	 * Starts equal to m_flashStartAddress and is replaced after each accepted frame by the address
	 * the device returns, so the next frame is sent there.
	 */
	int m_curFlashAddress = 0x00000000;
	/**
	 * Running 8-bit sum of every byte the device has accepted, wrapping modulo 256; FlashVci
	 * resets it on each call.
	 */
	byte m_flashSendDataCheckSum = (byte) 0;

	/*-------------------------------------------------------------------------
	函数:FlashEcu
	作用:刷ECU
	参数:strHexFile : 文件名；bFlashIQA : 是否刷写IQA；strIQA : IQA；bFlashEIN : 是否刷写EIN；strEIN : EIN
	返回: 刷写状态
	 *-----------------------------------------------------------------------*/
	@Override
	public int FlashEcu(String strHexFile, boolean bFlashIQA, String strIQA,
			boolean bFlashEIN, String strEIN) {

		return 0;
	}

	/*-------------------------------------------------------------------------
	函数:FlashRatio
	作用:刷写进度
	参数:
	返回: 百分比
	*-----------------------------------------------------------------------*/
	@Override
	public int FlashRatio() {

		// Integer percent of the loaded image acknowledged so far; returning zero before anything
		// is loaded avoids a division by zero. Example: 1,300 of 2,600 bytes gives 130,000 / 2,600
		// = 50. The product stays within int range because the buffer caps the total at 131,072,
		// giving at most 13,107,200.
		return m_hexFileDataTotalSize == 0 ? 0 : m_flashSendDataTotalSize
				* 100 / m_hexFileDataTotalSize;
	}

	/**
	 * Drops the Bluetooth link through the shared global service object, not through diagService
	 * itself.
	 */
	@Override
	public void ExitVci() {
		if (diagService != null) {
			VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
		}

	}

	/*-------------------------------------------------------------------------
	函数:FlashVci
	作用:刷VCI Hex 文件专用程序，其中包括升级VCI以及产生VCI信息
	参数:strHexFile : 文件名；strBarCode : 输入条码；strVCIVer : 软件版本号
	返回: 刷写状态
	 *-----------------------------------------------------------------------*/
	public int FlashVci(String strHexFile, String strBarCode, String strVCIVer) {
		// A new buffer is made on each call, and Java fills it with zeros, so window bytes not
		// covered by any record are sent as 0x00. The counters are reset so progress and checksum
		// start from zero.
		m_pHexData = new byte[m_HexDataLen];
		m_hexFileDataTotalSize = m_flashSendDataTotalSize = 0;
		m_flashSendDataCheckSum = 0;
		Log.v("FlashVCI", "Start load hex file.");
		// SaveTempFile is given the input name, and the loader then reads the fixed temp0000 path
		// under external storage, so both must agree on that location.
		CMainControl.fileutils.SaveTempFile(strHexFile);

		int ret;
		File sdpath = Environment.getExternalStorageDirectory();
		// If loading fails, the temp file stays in place and LOAD_FILE_ERROR is returned without
		// being stored in m_nStatus, so FlashStatus still shows the earlier value.
		if (!LoadHexFile(sdpath + "/QCFile/Flash/temp0000")) {
			ret = FLASH_VCI_LOAD_FILE_ERROR;
		} else {
			CMainControl.fileutils.delFileEx(sdpath + "/QCFile/Flash/temp0000");
			Log.d("FlashVCI", "Start flash VCI.");
			// Both branches return m_nStatus, which FlashData has set to OK or to the code of the
			// step that failed.
			if (!FlashData(strBarCode, strVCIVer)) {
				ret = m_nStatus;
			} else {
				Log.v("FlashEcu", "Flash OK.");
				ret = m_nStatus;
			}
		}

		return ret;
	}

	/*-------------------------------------------------------------------------
	函数:FlashStatus
	作用:刷Vci后,查看刷写状态
	参数:无
	返回:状态
	 *-----------------------------------------------------------------------*/
	public int FlashStatus() {
		// Reports the last code written by GetVCIInfo, ClearProgram or FlashData, or
		// FLASH_VCI_PREPARE if none has run.
		return m_nStatus;
	}

	/*-------------------------------------------------------------------------
	函数:GetVCIInfo
	作用: 获取VCI信息
	参数:无
	返回: 是否成功
	 *-----------------------------------------------------------------------*/
	public boolean GetVCIInfo() {
		boolean bIsOk = false;

		// 找VCI设备
		InitService();
		if (!SeedToKey()) {
			m_nStatus = FLASH_VCI_SEEDTOKEY_ERROR;
		} else if (!RequestReadVCIInfo(vciID)) {
			m_nStatus = FLASH_VCI_READ_INFO_ERROR;
		} else {
			m_nStatus = FLASH_VCI_OK;
			bIsOk = true;
		}

		return bIsOk;

	}

	/*-------------------------------------------------------------------------
		函数:ClearProgram
		作用:清空App程序区
		参数:无
		返回: 是否成功
		 *-----------------------------------------------------------------------*/
	public boolean ClearProgram() {
		// Unlocks the device and requests flash access, then clears the application area; a reset
		// is requested only if the clear succeeded.
		boolean bIsOk = false;

		// 找VCI设备
		InitService();
		if (!SeedToKey()) {
			m_nStatus = FLASH_VCI_SEEDTOKEY_ERROR;
		} else if (!RequestFlash()) {
			m_nStatus = FLASH_VCI_REQUEST_FLASH_ERROR;
		} else {
			if (RequestClearFlash()) {
				RequestResetVCI();

			}
			// The 5-second wait and the OK status follow whatever the clear and reset calls
			// return. Only the seed-key and request-flash steps can make this method return false.
			SystemClock.sleep(5000);

			m_nStatus = FLASH_VCI_OK;
			bIsOk = true;
		}

		return bIsOk;

	}

	/*-------------------------------------------------------------------------
	函数:FlashData
	作用:刷写数据
	参数:strBarCode : 条码；strVer : 软件版本号
	返回: 是否成功
	 *-----------------------------------------------------------------------*/
	private boolean FlashData(String strBarCode, String strVer) {
		// bIsOk stays false on every early exit. It is set true just before the frame loop so that
		// a failed frame can clear it.
		boolean bIsOk = false;
		Log.v("FlashData", "InitService");
		// 找VCI设备
		InitService();
		{
			Log.v("FlashData", "SeedToKey");
			if (!SeedToKey()) {
				m_nStatus = FLASH_VCI_SEEDTOKEY_ERROR;
			} else {
				Log.v("FlashData", "RequestFlash");
				if (!RequestFlash()) {
					m_nStatus = FLASH_VCI_REQUEST_FLASH_ERROR;
				} else {
					Log.v("FlashData", "RequestCheckVCIInfo");
					if (!RequestCheckVCIInfo(vciID)) {
						m_nStatus = FLASH_VCI_REQUEST_CHECK_VCIINFO_ERROR;
					} else {
						Log.v("FlashData", "RequestClearFlash");
						if (RequestClearFlash()) {
							SystemClock.sleep(2000);

							Log.v("FlashData", "RequestTransferData");
							int nRawLen, nFrameLen, nFrameSize;
							nFrameLen = 512;
							byte[] ucDataBuff = new byte[nFrameLen];
							// The frame count rounds up: 1,300 bytes gives (1,300 + 511) / 512 = 3
							// frames. With zero bytes loaded, no frame is sent and the sequence
							// goes straight on to the checksum.
							nFrameSize = (m_hexFileDataTotalSize + nFrameLen - 1)
									/ nFrameLen;
							bIsOk = true;
							for (int nFrameIndex = 0; nFrameIndex < nFrameSize; nFrameIndex++) {
								// 根据帧号，计算帧数据的开始地址和帧数据字节数
								if (nFrameIndex == nFrameSize - 1) {
									// The last frame takes the remainder: with 1,300 bytes it
									// carries 1,300 - 2 * 512 = 276 bytes.
									nRawLen = m_hexFileDataTotalSize
											- nFrameIndex * nFrameLen;
								} else {
									nRawLen = nFrameLen;
								}

								// Frames are cut from the buffer starting at offset 0, so what is
								// sent is the first m_hexFileDataTotalSize bytes of the window.
								// ucDataBuff is reused, and only its first nRawLen bytes are
								// passed on.
								System.arraycopy(m_pHexData, nFrameIndex
										* nFrameLen, ucDataBuff, 0, nRawLen);
								// A frame that still fails after three tries stops the loop; the
								// counters keep the bytes acknowledged up to that point.
								if (!RequestTransferData(ucDataBuff, nRawLen)) {
									bIsOk = false;
									m_nStatus = FLASH_VCI_TRANSFER_DATA_ERROR;
									break;
								}
								SystemClock.sleep(10);
							}

							if (bIsOk) {
								SystemClock.sleep(100);

								Log.v("FlashData", "RequestFlashChecksum");
								// Sends the byte count and running checksum built up by
								// RequestTransferData, so it must come after the whole loop.
								if (!RequestFlashChecksum()) {
									bIsOk = false;
									m_nStatus = FLASH_VCI_REQUEST_CS_ERROR;
								} else {
									SystemClock.sleep(100);
									// 设置VCIInfo
									String barCode = strBarCode.trim();
									// The identity written to the device is built here from
									// trimmed inputs and replaces vciID; a null barcode or version
									// would throw at trim.
									vciID = GetVCIID(strVer.trim(), barCode);

									Log.v("FlashData", "RequestWriteVCIInfo");
									if (!RequestWriteVCIInfo(vciID)) {
										bIsOk = false;
										m_nStatus = FLASH_VCI_WRITE_INFO_ERROR;
									} else {
										SystemClock.sleep(100);

										Log.v("FlashData",
												"RequestReadVCIInfo");
										// Passing null only checks that the device answers the
										// read; nothing is parsed into vciID.
										if (!RequestReadVCIInfo(null)) {
											bIsOk = false;
											m_nStatus = FLASH_VCI_READ_INFO_ERROR;
										} else {
											SystemClock.sleep(100);
											Log.v("FlashData", "EnterProgram");
											if (!EnterProgram()) {
												bIsOk = false;
												m_nStatus = FLASH_VCI_ENTER_PROGRAM_ERROR;
											} else {
												// After the 6-second wait, the whole sequence is
												// reported as OK.
												SystemClock.sleep(6000);
												m_nStatus = FLASH_VCI_OK;
												bIsOk = true;
											}
										}
									}
								}
							}
						} else {
							// Reached when the clear request fails, so no data is sent.
							m_nStatus = FLASH_VCI_CLEAR_FLASH_ERROR;
						}
					}
				}
			}
		}
		return bIsOk;
	}

	/*-------------------------------------------------------------------------
	函数:GetVCIID
	作用:生成形象类
	参数:strAppVer : 软件版本号； strBarCode : 条码
	返回: 形象类
	 *-----------------------------------------------------------------------*/
	private VciIdentity GetVCIID(String strAppVer, String strBarCode) {
		// Builds a new identity instead of changing vciID, so fields set on vciID earlier, such as
		// magic words from RequestCheckVCIInfo, are not carried over.
		VciIdentity vciInfo = new VciIdentity();

		// Passes two fixed 32-bit flag words and stamps the update date through
		// initLastAppUpdateDate before the version and barcode are set.
		vciInfo.setApplFlashFlag(0x5AA5A55A, 0xA55A5AA5);
		vciInfo.initLastAppUpdateDate();
		vciInfo.setAppSoftwareVersion(strAppVer);
		vciInfo.setProductBarCode(strBarCode);
		// 产生随机字符串
		String magicWords = UUID.randomUUID().toString().replaceAll("-", "");
		vciInfo.setMagicWords(magicWords);

		return vciInfo;
	}

	/*-------------------------------------------------------------------------
	函数:LoadHexFile
	作用:加载Hex文件
	参数:strFileName : 文件名
	返回: 是否成功
	 *-----------------------------------------------------------------------*/
	private boolean LoadHexFile(String strFileName) {
		// Parses Intel HEX text line by line at fixed character offsets: byte count at 1-2,
		// address at 3-6, record type at 7-8, data from 9, and the checksum in the last two
		// characters. Only type 04 (extended linear address) and type 00 (data) change state;
		// other record types must pass the checksum test and are otherwise skipped.
		InputStream instream;
		InputStreamReader inputreader;
		BufferedReader buffreader;
		// 以行为单位读取文件
		String line;
		// 每行的数值
		int ucLen;
		int ucAddHigh;
		int ucAddLow;
		int ucType;
		long lAddress; // 低地址
		// Upper address bits taken from the latest type-04 record; zero until one is seen.
		long lExtendAddress = 0; // 扩展地址
		int ucCS;
		int ucSum;
		boolean bRet = true;

		try {
			File f = new File(strFileName);
			if (f.isDirectory()) {
				Log.v("LoadHexFile", "The File doesn't not exist.");
			} else {

				instream = new FileInputStream(f);
				if (instream != null) {
					Log.v("LoadHexFile", "File instream");
					// 创建一个InputStreamReader的对象
					inputreader = new InputStreamReader(instream);
					buffreader = new BufferedReader(inputreader);

					// 分行读取文件数据
					while ((line = buffreader.readLine()) != null) {
						// 读取到一行
						ucSum = 0;
						// 255 bytes holds the largest count a two-digit length can give, 0xFF;
						// each line gets a new zero-filled array.
						byte[] ucDataArr = new byte[0xFF];

						// 读取长度
						ucLen = Integer.parseInt(line.substring(1, 3), 16);
						ucSum += ucLen;
						// 读取地址
						ucAddHigh = Integer.parseInt(line.substring(3, 5), 16);
						ucSum += ucAddHigh;
						ucAddLow = Integer.parseInt(line.substring(5, 7), 16);
						ucSum += ucAddLow;
						// 读取类型
						ucType = Integer.parseInt(line.substring(7, 9), 16);
						ucSum += ucType;

						// 读出数据
						for (int ucCnt = 0; ucCnt < ucLen; ucCnt++) {
							ucDataArr[ucCnt] = (byte) Integer.parseInt(line
									.substring(ucCnt * 2 + 9, ucCnt * 2 + 9 + 2),
									16);
							// The sum is kept to a signed byte; only its low eight bits matter for
							// the test below.
							ucSum = (byte) (ucSum + ucDataArr[ucCnt]);
						}

						// 读校验值
						ucCS = Integer.parseInt(line.substring(line.length()
								- 2), 16);
						// Intel HEX requires every record byte plus the checksum to total 0 modulo
						// 256. Example: :0100000041BE has 01+00+00+00+41 = 0x42, and 0x42 + 0xBE =
						// 0x100, whose low byte is 0.
						if ((byte) (ucSum + ucCS) != 0) {
							Log.v("LoadHexFile", "This line CS is error:"
									+ line);
							return false;
						}

						if (0x04 == ucType) // 扩展地址
						{
							// The two data bytes form the upper half of a 32-bit address: data 1A
							// 04 gives 0x1A04 * 0x10000 = 0x1A040000.
							lExtendAddress = (ucDataArr[0] & 0x000000FF)
									* 0x00000100 + (ucDataArr[1] & 0x000000FF);
							lExtendAddress = lExtendAddress * 0x00000100
									* 0x00000100;
						} else if (ucType == 0) // 纯数据
						{
							// Example: after that extended record, offset 0x0010 gives 0x1A040010,
							// which is stored at buffer index 0x10.
							lAddress = (ucAddHigh & 0x000000FF) * 0x00000100
									+ (ucAddLow & 0x000000FF) + lExtendAddress;

							// Rejects a record that starts below the window or runs past its end.
							// For example, 0x1A05FFF8 with 16 bytes ends at 0x1A060008, beyond
							// 0x1A060000, and fails the whole load.
							if (lAddress < m_HexStartAddress
									|| ucLen + lAddress > m_HexStartAddress
											+ m_HexDataLen) {
								Log.v("LoadHexFile", "This file address error.");
								return false;
							}

							System.arraycopy(ucDataArr, 0, m_pHexData,
									(int) (lAddress - m_HexStartAddress),
									ucLen);

							// Adds up record lengths, not the highest address reached, so two
							// records for the same address are counted twice.
							m_hexFileDataTotalSize += ucLen;
						}
					}

					buffreader.close();
					inputreader.close();
					instream.close();
				}
			}
		} catch (FileNotFoundException e) {
			Log.v("LoadHexFile", "The File doesn't not exist.");
			bRet = false;
		} catch (IOException e) {
			Log
					.v("LoadHexFile", e
							.getMessage());
			bRet = false;
		} catch (NumberFormatException | IndexOutOfBoundsException e) {
			bRet = false;
		}

		return bRet;
	}

	/*-------------------------------------------------------------------------
	函数:getCheckSumFromFlashData
	作用;获取校验码和
	参数;ucFlashData : 校验的数组;nDataLen : 校验数组长度；oldChecksum校验初始值
	返回;校验结果
	 *-----------------------------------------------------------------------*/
	private byte getCheckSumFromFlashData(byte[] ucFlashData, int nDataLen,
			byte oldChecksum) {
		// Returns (old + sum of the first nDataLen bytes) modulo 256 as a signed byte. Example:
		// bytes 0xF0 and 0x20 sum to 0x110, kept as 0x10; with old 0x05 the result is 0x15.
		// Chained over all frames, it equals one sum over the whole image.
		int byteCheckSum = 0;
		for (int i = 0; i < nDataLen; i++) {
			byteCheckSum += ucFlashData[i];
			byteCheckSum = (byte) byteCheckSum;
		}
		byteCheckSum += oldChecksum;
		byteCheckSum = (byte) byteCheckSum;
		return (byte) byteCheckSum;
	}

	/*-------------------------------------------------------------------------
	函数:InitService
	作用:初始化服务
	参数:无
	返回:是否成功
	 *-----------------------------------------------------------------------*/
	private boolean InitService() {
		// Tries up to three times to put the service into working mode 2, stopping at the first
		// call that returns 0.
		boolean bRet = false;
		// 发三次，都没有返回，则结束测试
		int nTrySendCount = 3;
		while (nTrySendCount > 0) {
			if (diagService.SetWorkingMode((byte) 2) == 0) {
				bRet = true;
				break;
			}
			nTrySendCount--;
		}

		return bRet;
	}

	/*-------------------------------------------------------------------------
	函数:ExitService
	作用:结束服务
	参数:无
	返回:总是成功
	 *-----------------------------------------------------------------------*/
	@SuppressWarnings("unused")
	private boolean ExitService() {
		// Does no work and always returns true.
		return true;
	}

	/*-------------------------------------------------------------------------
	函数:SeedToKey
	作用:初始化解密钥
	参数:无
	返回:是否成功
	 *-----------------------------------------------------------------------*/
	private boolean SeedToKey() {
		// A two-step exchange with no retries. Subfunction 1 asks for a seed, and the reply must
		// have len 5, echo the command, and carry 2 in data[0] followed by four seed bytes. Each
		// seed byte is XORed with a fixed mask and sent back as subfunction 3, which must be
		// answered with 4 in data[0].
		boolean bRet = false;
		// 发送请求
		VciFlashCommand txCmd = new VciFlashCommand();
		VciFlashCommand rxCmd = new VciFlashCommand();
		txCmd.command = FLASH_CMD_SEED_ADN_KEY;
		txCmd.state = 0;
		txCmd.len = 1;
		txCmd.address = 0;
		txCmd.data[0] = 1;

		// 解释收到的数据
		while (diagService.SendVciFlashingCommand(txCmd, rxCmd) == 0) {
			if (5 == rxCmd.len && rxCmd.command == txCmd.command) {
				bRet = true;
				break;
			}
			bRet = false;
			break;
		}
		if (!bRet) {
			return false;
		}

		if (2 != rxCmd.data[0]) {
			return false;
		}

		// 获取并加密种子
		byte key1 = (byte) (rxCmd.data[1] ^ 0x5A);
		byte key2 = (byte) (rxCmd.data[2] ^ 0xA5);
		byte key3 = (byte) (rxCmd.data[3] ^ 0xAA);
		byte key4 = (byte) (rxCmd.data[4] ^ 0x55);

		VciFlashCommand txCmd2 = new VciFlashCommand();
		VciFlashCommand rxCmd2 = new VciFlashCommand();
		txCmd2.command = FLASH_CMD_SEED_ADN_KEY;
		txCmd2.state = 0;
		txCmd2.len = 5;
		txCmd2.address = 0;
		txCmd2.data[0] = 3;
		txCmd2.data[1] = key1;
		txCmd2.data[2] = key2;
		txCmd2.data[3] = key3;
		txCmd2.data[4] = key4;

		// 解释收到的数据
		bRet = false;
		while (diagService.SendVciFlashingCommand(txCmd2, rxCmd2) == 0) {
			if (5 == rxCmd2.len && rxCmd2.command == txCmd2.command) {
				bRet = true;

			} else {
				bRet = false;
			}
			break;
		}
		if (!bRet) {
			return false;
		}

		if (4 == rxCmd2.data[0]) {
			return true;
		} else {
			return false;
		}

	}

	/*-------------------------------------------------------------------------
	函数:RequestFlash
	作用:请求刷写
	参数:无
	返回:是否成功
	 *-----------------------------------------------------------------------*/
	private boolean RequestFlash() {
		// The request carries the image start address. A reply with state 0x10 and the same
		// command sets both the start and current flash addresses to the address the device
		// returns, which later steps use instead of the requested one.
		boolean bRet = false;
		VciFlashCommand txCmd = new VciFlashCommand();
		VciFlashCommand rxCmd = new VciFlashCommand();
		txCmd.command = FLASH_CMD_REQ_WRITE_PROGRAM;
		txCmd.state = 0;
		txCmd.len = 0;
		txCmd.address = m_HexStartAddress;
		// 发三次，都没有返回，则结束测试
		int nTrySendCount = 3;
		// Retry pattern shared by the request helpers: up to three sends, stopping at the first
		// reply with the expected state and the echoed command. A send that returns nonzero, or a
		// wrong reply, uses up one try.
		while (nTrySendCount > 0) {
			// 发送请求，并获得返回数据
			if (diagService.SendVciFlashingCommand(txCmd, rxCmd) == 0) {
				if (FLASH_STATE_REQ_WRITE_PROGRAM_SUCCESS == rxCmd.state
						&& rxCmd.command == txCmd.command) {
					bRet = true;
					m_curFlashAddress = rxCmd.address;
					m_flashStartAddress = rxCmd.address;
					break;
				}
			}
			nTrySendCount--;
		}
		return bRet;
	}

	/*-------------------------------------------------------------------------
	函数:RequestClearFlash
	作用:请求清除App程序区
	参数:无
	返回:是否成功
	 *-----------------------------------------------------------------------*/
	private boolean RequestClearFlash() {
		boolean bRet = false;
		VciFlashCommand txCmd = new VciFlashCommand();
		VciFlashCommand rxCmd = new VciFlashCommand();
		txCmd.command = FLASH_CMD_CLEAR_FLASH;
		txCmd.state = 0;
		txCmd.len = 0;
		// Sent to the current address, which RequestFlash sets; before any RequestFlash it is
		// still 0.
		txCmd.address = m_curFlashAddress;

		// 发三次，都没有返回，则结束测试
		int nTrySendCount = 3;
		while (nTrySendCount > 0) {
			if (diagService.SendVciFlashingCommand(txCmd, rxCmd) == 0) {
				if (FLASH_STATE_CLEAR_PROGRAM_SUCCESS == rxCmd.state
						&& rxCmd.command == txCmd.command) {
					bRet = true;
					break;
				}
			}
			nTrySendCount--;
		}
		return bRet;
	}

	/*-------------------------------------------------------------------------
	函数:RequestResetVCI
	作用:重启VCI
	参数:无
	返回:是否成功
	 *-----------------------------------------------------------------------*/
	private boolean RequestResetVCI() {
		boolean bRet = false;
		VciFlashCommand txCmd = new VciFlashCommand();
		VciFlashCommand rxCmd = new VciFlashCommand();
		txCmd.command = FLASH_CMD_RESET_VCI;
		txCmd.state = 0;
		txCmd.len = 0;
		txCmd.address = m_curFlashAddress;

		// 发三次，都没有返回，则结束测试
		int nTrySendCount = 3;
		while (nTrySendCount > 0) {
			if (diagService.SendVciFlashingCommand(txCmd, rxCmd) == 0) {
				if (FLASH_STATE_CLEAR_PROGRAM_SUCCESS == rxCmd.state
						&& rxCmd.command == txCmd.command) {
					bRet = true;
					break;
				}
			}
			nTrySendCount--;
		}
		return bRet;
	}

	/*-------------------------------------------------------------------------
	函数:RequestTransferData
	作用:发送数据
	参数:txData : 发送的数据;dataLen : 数据长度
	返回:是否成功
	 *-----------------------------------------------------------------------*/
	private boolean RequestTransferData(byte[] txData, int dataLen) {
		boolean bRet = false;
		VciFlashCommand txCmd = new VciFlashCommand();
		VciFlashCommand rxCmd = new VciFlashCommand();
		txCmd.command = FLASH_CMD_WRITE_FLASH_DATA;
		txCmd.state = 0;
		txCmd.len = dataLen;
		txCmd.address = m_curFlashAddress;
		// Copies dataLen bytes into the command's own buffer, so the caller can refill txData for
		// the next frame.
		System.arraycopy(txData, 0, txCmd.data, 0, dataLen);

		// 发三次，都没有返回，则结束测试
		int nTrySendCount = 3;
		while (nTrySendCount > 0) {
			if (diagService.SendVciFlashingCommand(txCmd, rxCmd) == 0) {
				if (FLASH_STATE_WRITE_FLASH_SUCCESS == rxCmd.state
						&& rxCmd.command == txCmd.command) {
					bRet = true;
					// The counters change only for an acknowledged frame, so a retried frame is
					// counted once. The next frame goes to the address the device returned.
					m_curFlashAddress = rxCmd.address;
					m_flashSendDataCheckSum = getCheckSumFromFlashData(txData,
							dataLen, m_flashSendDataCheckSum);
					m_flashSendDataTotalSize += dataLen;
					break;
				}
			}
			nTrySendCount--;
		}
		return bRet;
	}

	/*-------------------------------------------------------------------------
	函数:RequestFlashChecksum
	作用:发送数据和
	参数:无
	返回:是否成功
	 *-----------------------------------------------------------------------*/
	private boolean RequestFlashChecksum() {
		boolean bRet = false;
		VciFlashCommand txCmd = new VciFlashCommand();
		VciFlashCommand rxCmd = new VciFlashCommand();
		txCmd.command = FLASH_CMD_SEND_CHECK_SUM;
		txCmd.state = 0;
		txCmd.len = 5;
		txCmd.address = m_flashStartAddress;
		// The byte count is written from offset 0 and the checksum at offset 4, making the
		// five-byte payload declared above. The address is the start address, not the current one.
		VciMacroData.SetInt(txCmd.data, 0, m_flashSendDataTotalSize);
		txCmd.data[4] = m_flashSendDataCheckSum;
		// 发三次，都没有返回，则结束测试
		int nTrySendCount = 3;
		while (nTrySendCount > 0) {
			// 发送校验和请求，并获得返回数据
			if (diagService.SendVciFlashingCommand(txCmd, rxCmd) == 0) {
				if (FLASH_STATE_CHECK_SUM_SUCCESS == rxCmd.state
						&& rxCmd.command == txCmd.command) {
					bRet = true;
					break;
				}
			}
			nTrySendCount--;
		}
		return bRet;
	}

	/*-------------------------------------------------------------------------
	函数:RequestCheckVCIInfo
	作用:验证VCI信息
	参数:本次获得的VCI信息
	返回:是否成功
	 *-----------------------------------------------------------------------*/
	private boolean RequestCheckVCIInfo(VciIdentity vciIdentity) {
		boolean bRet = false;
		VciFlashCommand txCmd = new VciFlashCommand();
		VciFlashCommand rxCmd = new VciFlashCommand();
		txCmd.command = FLASH_CMD_READ_PRODUCT_INFO;
		txCmd.state = 0;
		txCmd.len = 0;
		// Product info is read from a fixed address, the same one the read and write helpers use.
		txCmd.address = 0x1A070000;

		// 发三次，都没有返回，则结束测试
		int nTrySendCount = 3;
		while (nTrySendCount > 0) {
			if (diagService.SendVciFlashingCommand(txCmd, rxCmd) == 0) {
				if (FLASH_STATE_READ_PRODUCT_INFO_SUCCESS == rxCmd.state
						&& rxCmd.command == txCmd.command) {
					// With a null identity, this is only a check that the product-info read gets
					// an answer.
					if (vciIdentity != null) {
						// When MagicWordsIsValid reports the stored words valid, the 32 bytes
						// at reply offset 48 become the identity's magic words.
						if (vciIdentity.MagicWordsIsValid(rxCmd.data, 0,
								rxCmd.len)) {
							String reqMagicWords = new String(rxCmd.data, 48,
									32);
							vciIdentity.setMagicWords(reqMagicWords);
						}
					}
					bRet = true;
					break;
				}
			}
			nTrySendCount--;
		}
		return bRet;
	}

	/*-------------------------------------------------------------------------
	函数:RequestReadVCIInfo
	作用:获得VCI信息
	参数:本次获得的VCI信息
	返回:是否成功
	 *-----------------------------------------------------------------------*/
	private boolean RequestReadVCIInfo(VciIdentity vciIdentity) {
		boolean bRet = false;
		VciFlashCommand txCmd = new VciFlashCommand();
		VciFlashCommand rxCmd = new VciFlashCommand();
		txCmd.command = FLASH_CMD_READ_PRODUCT_INFO;
		txCmd.state = 0;
		txCmd.len = 0;
		txCmd.address = 0x1A070000;

		// 发三次，都没有返回，则结束测试
		int nTrySendCount = 3;
		while (nTrySendCount > 0) {
			if (diagService.SendVciFlashingCommand(txCmd, rxCmd) == 0) {
				if (FLASH_STATE_READ_PRODUCT_INFO_SUCCESS == rxCmd.state
						&& rxCmd.command == txCmd.command) {
					if (vciIdentity != null) {
						// Parsing uses the reply's own length; with a null identity, the read only
						// confirms that the device answers.
						vciIdentity.ParseDataFromBuff(rxCmd.data, 0, rxCmd.len);
					}
					bRet = true;
					break;
				}
			}
			nTrySendCount--;
		}
		return bRet;
	}

	/*-------------------------------------------------------------------------
	函数:RequestWriteVCIInfo
	作用:写VCI信息
	参数:vciIdentity : VCI信息
	返回:是否成功
	 *-----------------------------------------------------------------------*/
	private boolean RequestWriteVCIInfo(VciIdentity vciIdentity) {
		boolean bRet = false;
		VciFlashCommand txCmd = new VciFlashCommand();
		VciFlashCommand rxCmd = new VciFlashCommand();
		txCmd.command = FLASH_CMD_WRITE_PRODUCT_INFO;
		txCmd.state = 0;
		// 84 bytes are declared for the payload that SetDataToBuff writes from offset 0.
		txCmd.len = 84;
		txCmd.address = 0x1A070000;

		// vciIdentity must not be null here; a null would throw before anything is sent.
		vciIdentity.SetDataToBuff(txCmd.data, 0);

		// 发三次，都没有返回，则结束测试
		int nTrySendCount = 3;

		while (nTrySendCount > 0) {
			if (diagService.SendVciFlashingCommand(txCmd, rxCmd) == 0) {
				if (FLASH_STATE_WRITE_PRODUCT_INFO_SUCCESS == rxCmd.state
						&& rxCmd.command == txCmd.command) {
					bRet = true;
					break;
				}
			}
			nTrySendCount--;
		}
		return bRet;
	}

	/*-------------------------------------------------------------------------
	函数:EnterProgram
	作用:进入App程序
	参数:无
	返回:是否成功
	 *-----------------------------------------------------------------------*/
	private boolean EnterProgram() {
		boolean bRet = false;
		VciFlashCommand txCmd = new VciFlashCommand();
		VciFlashCommand rxCmd = new VciFlashCommand();
		txCmd.command = FLASH_CMD_ENTER_PROGRAM;
		txCmd.state = 0;
		txCmd.len = 0;
		// Starts the application at the start address that RequestFlash reported.
		txCmd.address = m_flashStartAddress;
		// 发三次，都没有返回，则结束测试
		int nTrySendCount = 3;
		while (nTrySendCount > 0) {
			if (diagService.SendVciFlashingCommand(txCmd, rxCmd) == 0) {
				if (FLASH_STATE_ENTER_PROGRAM_SUCCESS == rxCmd.state
						&& rxCmd.command == txCmd.command) {
					bRet = true;
					break;
				}
			}
			nTrySendCount--;
		}
		return bRet;
	}

}
