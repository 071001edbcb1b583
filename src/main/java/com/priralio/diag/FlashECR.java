/*
 * Loads an S-record text image into a 0x180000-byte buffer pre-filled with 0xFF, rewrites a fixed
 * header at 0x20000 and computes 32-bit sums over sections one and three. It then drives a
 * diagnostic session over CAN that unlocks security, erases flash blocks and downloads those two
 * sections. FlashEcu is the entry point: it parses the temp file with LoadHexFile, deletes the
 * file and calls FlashECR. FlashECR must follow LoadHexFile because it reads the image buffer,
 * section bounds and sums that LoadHexFile sets. Each request helper writes the shared ucTxData
 * and ucRxData buffers and refuses to run until InitService has set bComInit, while FlashRatio
 * reads counters that FlashECR resets and TransferData advances.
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

/**
 * Flashes one S-record image to the ECU over CAN. The section bounds, checksums and status live in
 * fields; LoadHexFile zeroes the bounds and checksums and sets them, and FlashECR reads them.
 */
public class FlashECR implements EcuFlash
{
//全局变量
	private VciDiagProtocolService diagService = null;
	/**
	 * Image of the target address space, indexed by address; LoadHexFile reallocates it on every
	 * call and fills it with 0xFF, the value FlashECR treats as an empty byte when choosing which
	 * blocks to erase.
	 */
	private byte[] pHexData = null;	
	/**
	 * Size of the image; the loader rejects any record whose data would end past it, and the three
	 * section ranges together cover exactly 0 up to this bound.
	 */
	private final static int nHexSize = 0x180000;
	private final static int nHexStartAdd = 0;
	/**
	 * Start and inclusive end of section one, addresses below 0x80000; the end is later rounded up
	 * to an 8-byte boundary and used for the download length and the checksum request.
	 */
	private int nOneStartAdd = 0;
	private int nOneEndAdd = 0;
	/**
	 * Running sum of section one read as big-endian words; RequestChecksum sends only its low 16
	 * bits.
	 */
	private long lOneCS = 0;
	private int nTwoStartAdd = 0;
	private int nTwoEndAdd = 0;
	private long lTwoCS = 0;
	/**
	 * Start and inclusive end of section three, addresses 0x100000 up to below 0x180000, handled
	 * like section one but downloaded first.
	 */
	private int nThreeStartAdd = 0;
	private int nThreeEndAdd = 0;
	private long lThreeCS = 0;
	
	/**
	 * Channel and link index passed to every send and receive; InitService copies the index from
	 * vciIntIndex after StartKwpService fills it.
	 */
	private byte ucChan = 0;
	private byte ucIndex = 0;
	private VciInterger vciIntIndex = new VciInterger();
	/**
	 * Handed unchanged to StartKwpService together with the two identifiers.
	 */
	private byte ucSTMin = 20;
	private byte ucBSMax = 0;
	/**
	 * Receive and transmit identifiers passed to StartKwpService; being protected, code in the
	 * package or a subclass may change them before InitService runs.
	 */
	protected int nRxID = 0x58DAFA01;
	protected int nTxID = 0x58DA01FA;
	/**
	 * InitService fills baud_0 and bt_0 just before passing this to OpenCANBus.
	 */
	private CanLineConfig canConfig = new CanLineConfig();
	
	private boolean bService = true;
	/**
	 * Bytes confirmed by TransferData and total bytes to send; FlashRatio turns the pair into a
	 * percentage.
	 */
	private int nSendCnt = 0;
	private int nAllCnt = 0;
	
	/**
	 * Set by InitService and cleared by ExitService; each request helper returns false without
	 * sending while it is false.
	 */
	private boolean bComInit = false;
	/**
	 * Shared request and response buffers; every helper overwrites them, so a reply must be
	 * checked before the next request. The largest request is 193 bytes: 0x36 plus a 0xC0-byte
	 * frame.
	 */
	private byte[] ucTxData = new byte[260];
	private byte[] ucRxData = new byte[260]; 
	private int nSLen = 0;
	
	/**
	 * Status of the last flash attempt; FlashECR stores a nonzero code at each failing step and 0
	 * on success, and FlashEcu returns it.
	 */
	private int nStatus = 1;
	
//构造方法
	public FlashECR()
	{
		
	}

//函数定义
	//Flash ECU	
	public int FlashEcu(String strHexFile, 
						boolean bFlashIQA, String strIQA, 
						boolean bFlashEIN, String strEIN)
	{
		// Returns 0 on success, 143 when the image can't be parsed, or the step code FlashECR left
		// in nStatus.
		Log.v("FlashEcu", "Start load hex file.");
		
		// LoadHexFile reads the fixed path built below rather than strHexFile, so it depends on
		// what this call leaves there.
		CMainControl.fileutils.SaveTempFile(strHexFile);
		File sdpath = Environment.getExternalStorageDirectory();
		
		bService = LoadHexFile(sdpath + "/QCFile/Flash/temp0000");
		if(false == bService)
		{
			return 143;
		}
		//Flash ECU
		CMainControl.fileutils.delFileEx(sdpath + "/QCFile/Flash/temp0000");
		// From here on only pHexData and the bounds and sums LoadHexFile set are used.
		bService = FlashECR(bFlashIQA, strIQA, bFlashEIN, strEIN);
		
		if(false == bService)
		{
			return nStatus;
		}
		
		Log.v("FlashEcu", "Flash OK.");
		return 0;
	}
	
	//get download ratio
	public int FlashRatio()
	{
		// Guards the division before FlashECR sets the total; for example 3840 of 15360 bytes sent
		// gives 25.
		if(0 == nAllCnt)
		{
			return 0;
		}
		
		return nSendCnt * 100 / nAllCnt;
	}
	
	public void ExitVci()
	{
		if(null == diagService)
		{
			return;
		}
	}
	
//辅助函数定义
	private boolean LoadHexFile(String strFilePath)
	{
		// A fresh buffer and cleared bounds and sums on each call keep one load from mixing with
		// an earlier one, and bytes no record covers stay 0xFF.
		pHexData = new byte[nHexSize];
		nOneStartAdd = nOneEndAdd = nTwoStartAdd = nTwoEndAdd = nThreeStartAdd = nThreeEndAdd = 0;
		lOneCS = lTwoCS = lThreeCS = 0;
		int i = 0;
		for(i=0; i<nHexSize; i++)
		{
			pHexData[i] = (byte)0xFF;
		}
		
		File file = new File(strFilePath);
		
		if(file.isDirectory())
		{
			Log.v("LoadHexFile", "The File doesn't not exist.");
		}
		else
		{
			try
			{
				InputStream instream = new FileInputStream(file);
				if(null != instream)
				{
					Log.v("LoadHexFile", "File instream");
					InputStreamReader inputreader = new InputStreamReader(instream);
					BufferedReader buffreader = new BufferedReader(inputreader);
					String line=null;
					while(null != (line=buffreader.readLine()))
					{
						// The second character is the record type: 0 is skipped, 3 carries data
						// with a 4-byte address, 7 ends the file and any other type fails the
						// load. A line shorter than two characters throws
						// IndexOutOfBoundsException, caught below.
						int nType = Integer.parseInt(line.substring(1, 2),16);				//获取数据类型
						if(0 == nType)
						{
							continue;
						}
						if(3 == nType)
						{
							byte ucCnt = 0; 
							int ucSum = 0; 
							int ucLen = 0; 
							int nAddress = 0;
							int ucCS = 0;
							byte[] ucDataArr = new byte[32];
							
							// The count byte covers 4 address bytes, the data and 1 checksum byte,
							// so data length is count minus 5; count 0x15 means 16 data bytes.
							ucLen = Integer.parseInt(line.substring(2, 4),16);
							// Keeps the data within the 32-byte array and requires the line to
							// hold 14 characters of type, count, address and checksum plus two per
							// data byte.
							if(ucLen < 5 || ucLen - 5 > ucDataArr.length || line.length() < (ucLen - 5)*2 + 14)
							{
								Log.v("LoadHexFile", "This line length is error:" + line);
								return false;
							}
							ucSum += ucLen;
							// Addresses above 0x7FFFFFFF make parseInt throw, which ends the load
							// through the NumberFormatException handler; the test below rejects
							// records whose data would run past the buffer end.
							nAddress = Integer.parseInt(line.substring(4, 12),16);				//获取文件中的地址
							if(nAddress < 0 || nAddress > nHexSize - nHexStartAdd - (ucLen - 5))
							{
								Log.v("LoadHexFile", "This line address is error:" + line);
								return false;
							}
							// The record checksum is the one's complement of the low byte of the
							// count, address and data bytes summed, so that byte plus the file's
							// checksum must equal 0xFF. Example: count 0x05, address 0x00000100
							// and no data sum to 0x06, so the file must carry 0xF9.
							ucSum = ((nAddress&0xFF000000)>>24) + ucSum;
							ucSum = ((nAddress&0x00FF0000)>>16) + ucSum;
							ucSum = ((nAddress&0x0000FF00)>>8) + ucSum;
							ucSum = (nAddress&0x000000FF) + ucSum;
							for(ucCnt=0; ucCnt<ucLen-5; ucCnt++)
							{
								ucDataArr[ucCnt] = (byte)Integer.parseInt(line.substring(ucCnt*2+12, ucCnt*2+12+2),16);
							    ucSum += 0x00ff&ucDataArr[ucCnt];
							}
							ucSum = ucSum&0x00FF;
							// Taken from the line's last two characters rather than from the
							// count, so any characters after the record would be read as the
							// checksum.
							ucCS = Integer.parseInt(line.substring(line.length()-2),16);
							if(0xFF != (ucSum + ucCS))
							{
								Log.v("LoadHexFile", "This line CS is error:" + line);
								return false;
							}
							
							// copy the data
							System.arraycopy(ucDataArr, 0, pHexData, nHexStartAdd + nAddress, ucLen-5);

							//统计每段Flash
							if(nAddress < 0x80000)						
							{
								// A start of 0 counts as unset, so the first record in a section
								// fixes its start and each later one moves the end; records at
								// 0x20000 and 0x20010 of 16 bytes each give 0x20000 to 0x2001F.
								// The end is right only when records appear in rising address
								// order.
								if(0 == nOneStartAdd)
								{
									nOneStartAdd = nAddress;
								}
								nOneEndAdd = nAddress+ucLen-5-1;
							}
							
							if(nAddress >= 0x80000 && nAddress < 0x100000)
							{
								if(0 == nTwoStartAdd)
								{
									nTwoStartAdd = nAddress;
								}
								nTwoEndAdd = nAddress+ucLen-5-1;
							}
							
							if(nAddress >= 0x100000 && nAddress < 0x180000)
							{
								if(0 == nThreeStartAdd)
								{
									nThreeStartAdd = nAddress;
								}
								nThreeEndAdd = nAddress+ucLen-5-1;
							}
						}
						else if(7 == nType)
						{
							// Lines after a type 7 record are never read.
							break;
						}
						else
						{
							Log.v("LoadHexFile", "Unknow type:" + line);
							return false;
						}
					}
					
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
			catch (NumberFormatException | IndexOutOfBoundsException e)
		    {
		    	// Bad hex digits or a line too short for its substrings end the load here with
		    	// false.
		    	Log.v("LoadHexFile", "Invalid line in file.");
		    	return false;
		    }
		}
	
		// 计算修改应用程序首地址和头部校验和
		long ulBAM_RCHG				= 0;
		long ulAppStartVector		= 0;
		long ulBswVersion			= 0;
		long ulAswVersion			= 0;
		long ulHwVersion			= 0;
		long ulProgMonthDate		= 0;
		long ulProgYear			= 0;
		long ulDigitalWaterMark	= 0;
		long ulMagicWord1			= 0;
		long ulMagicWord2			= 0;
		long ulMagicWord3			= 0;
		long ulBlank1				= 0xFFFFFFFFL;
		long ulBlank2				= 0xFFFFFFFFL;
		long ulBlank3				= 0xFFFFFFFFL;
		long ulBlank4				= 0xFFFFFFFFL;
		long ulChecksum			= 0;
		long ulTemp					= 0; 
		byte[] ucData = new byte[4];
		
		// The words at 0x20000 and 0x20004 are read little-endian from the loaded image and
		// written back the same way, so their bytes stay as loaded; every other header word is
		// replaced.
		ulBAM_RCHG 		= ((pHexData[0x20003]&0x000000FFL)<<24) +  ((pHexData[0x20002]&0x000000FFL)<<16) +  ((pHexData[0x20001]&0x000000FFL)<<8) +  (pHexData[0x20000]&0x000000FFL) ;
		ulAppStartVector	= ((pHexData[0x20007]&0x000000FFL)<<24) +  ((pHexData[0x20006]&0x000000FFL)<<16) +  ((pHexData[0x20005]&0x000000FFL)<<8) +  (pHexData[0x20004]&0x000000FFL) ;
		
		// Each constant is byte-swapped before LONG_TO_BYTE writes it low byte first, which leaves
		// it big-endian in the image; 0x00010001 is stored as bytes 00 01 00 01.
		ulBswVersion		= SWAP_LONG(0x00010001);
		ulAswVersion		= SWAP_LONG(0x00030101);
		ulHwVersion	 	= SWAP_LONG(0x00070002);
		ulProgMonthDate	= SWAP_LONG(0x01020206);
		ulProgYear			= SWAP_LONG(0x02000009);
		ulDigitalWaterMark	= SWAP_LONG(0x63FADCECL);
		ulMagicWord1		= SWAP_LONG(0x347DEFEAL);
		ulMagicWord2		= SWAP_LONG(0xC3691ECAL);
		ulMagicWord3		= SWAP_LONG(0x5368ACDBL);
		
		// Each of the eleven words enters the sum in its big-endian reading: the two loaded words
		// are swapped and the constants swapped back. The blank words are left out, and the long
		// sum is cut to 32 bits at the last step.
		ulTemp			= ulTemp + SWAP_LONG(ulBAM_RCHG);
		ulTemp			= ulTemp + SWAP_LONG(ulAppStartVector);
		ulTemp			= ulTemp + SWAP_LONG(ulBswVersion);
		ulTemp			= ulTemp + SWAP_LONG(ulAswVersion);
		ulTemp			= ulTemp + SWAP_LONG(ulHwVersion);
		ulTemp			= ulTemp + SWAP_LONG(ulProgMonthDate);
		ulTemp			= ulTemp + SWAP_LONG(ulProgYear);
		ulTemp			= ulTemp + SWAP_LONG(ulDigitalWaterMark);
		ulTemp			= ulTemp + SWAP_LONG(ulMagicWord1);
		ulTemp			= ulTemp + SWAP_LONG(ulMagicWord2);
		ulTemp			= ((ulTemp&0xffffffffL) + SWAP_LONG(ulMagicWord3)&0xffffffffL); 
		// Swapped and written low byte first at 0x2002C, the sum lands big-endian like the other
		// header words.
		ulChecksum		= SWAP_LONG(ulTemp ); 

		// The header is sixteen 4-byte words from 0x20000 to 0x2003F, with the sum at 0x2002C
		// followed by four all-ones words. ucData is reused, so each copy must come right after
		// its conversion.
		LONG_TO_BYTE(ulBAM_RCHG,ucData);
		System.arraycopy(ucData, 0, pHexData, 0x20000, 4);
		LONG_TO_BYTE(ulAppStartVector,ucData);
		System.arraycopy(ucData, 0, pHexData, 0x20004, 4);
		LONG_TO_BYTE(ulBswVersion,ucData);
		System.arraycopy(ucData, 0, pHexData, 0x20008, 4);
		LONG_TO_BYTE(ulAswVersion,ucData);
		System.arraycopy(ucData, 0, pHexData, 0x2000C, 4);
		LONG_TO_BYTE(ulHwVersion,ucData);
		System.arraycopy(ucData, 0, pHexData, 0x20010, 4);
		LONG_TO_BYTE(ulProgMonthDate,ucData);
		System.arraycopy(ucData, 0, pHexData, 0x20014, 4);
		LONG_TO_BYTE(ulProgYear,ucData);
		System.arraycopy(ucData, 0, pHexData, 0x20018, 4);
		LONG_TO_BYTE(ulDigitalWaterMark,ucData);
		System.arraycopy(ucData, 0, pHexData, 0x2001C, 4);
		LONG_TO_BYTE(ulMagicWord1,ucData);
		System.arraycopy(ucData, 0, pHexData, 0x20020, 4);
		LONG_TO_BYTE(ulMagicWord2,ucData);
		System.arraycopy(ucData, 0, pHexData, 0x20024, 4);
		LONG_TO_BYTE(ulMagicWord3,ucData);
		System.arraycopy(ucData, 0, pHexData, 0x20028, 4);
		LONG_TO_BYTE(ulChecksum,ucData);
		System.arraycopy(ucData, 0, pHexData, 0x2002C, 4);
		LONG_TO_BYTE(ulBlank1,ucData);
		System.arraycopy(ucData, 0, pHexData, 0x20030, 4);
		LONG_TO_BYTE(ulBlank2,ucData);
		System.arraycopy(ucData, 0, pHexData, 0x20034, 4);
		LONG_TO_BYTE(ulBlank3,ucData);
		System.arraycopy(ucData, 0, pHexData, 0x20038, 4);
		LONG_TO_BYTE(ulBlank4,ucData);
		System.arraycopy(ucData, 0, pHexData, 0x2003C, 4);
		
		//计算校验和
		long lTemp = 0; 
		
		// The header is patched before this point, so the patched bytes are included in the
		// section checksum when 0x20000 falls in section one. The end is rounded up so the length
		// reaches an 8-byte boundary with 0xFF padding. For example, an end of 0x1234 becomes
		// 0x1237 and one of 0x1238 becomes 0x123F; an end of 0 (no record) gives -1, no bytes.
		nOneEndAdd  = (0 == nOneEndAdd) ? -1 : ((nOneEndAdd+8)/8)*8-1;
		// Words are read big-endian and the running sum is masked to 32 bits before each add;
		// bytes 12 34 56 78 add 0x12345678.
		for(i=0; i<(nOneEndAdd-nOneStartAdd+1)/4; i++)
		{
			lTemp = ((pHexData[nOneStartAdd+i*4+0]&0x000000FFL)<<24) +  
					((pHexData[nOneStartAdd+i*4+1]&0x000000FFL)<<16) +  
					((pHexData[nOneStartAdd+i*4+2]&0x000000FFL)<<8) +  
					(pHexData[nOneStartAdd+i*4+3]&0x000000FFL) ;
			lOneCS = (lOneCS&0xffffffffL) + lTemp;
		}
		
		// Section three gets the same rounding and big-endian word sum as section one.
		nThreeEndAdd = (0 == nThreeEndAdd) ? -1 : ((nThreeEndAdd+8)/8)*8-1;
		for(i=0; i<(nThreeEndAdd-nThreeStartAdd+1)/4; i++)
		{
			lTemp = ((pHexData[nThreeStartAdd+i*4+0]&0x000000FFL)<<24) +  
					((pHexData[nThreeStartAdd+i*4+1]&0x000000FFL)<<16) +  
					((pHexData[nThreeStartAdd+i*4+2]&0x000000FFL)<<8) +  
					(pHexData[nThreeStartAdd+i*4+3]&0x000000FFL) ;
			lThreeCS = (lThreeCS&0xffffffffL) + lTemp;
		}
		Log.v("nOneStartAdd", String.format("%08X",nOneStartAdd));
		Log.v("nOneEndAdd", String.format("%08X",nOneEndAdd));
		Log.v("lOneCS", String.format("%08X",lOneCS));
		Log.v("nThreeStartAdd", String.format("%08X",nThreeStartAdd));
		Log.v("nThreeEndAdd", String.format("%08X",nThreeEndAdd));
		Log.v("lThreeCS", String.format("%08X",lThreeCS));
		
		return true;
	}
	
	/**
	 * Sequence: open the link, unlock security, reset, unlock again, re-enter the session, start
	 * the download routine, erase and program section three, then erase and program section one,
	 * check each with a checksum request, and reset. A failure after InitService sets nStatus,
	 * closes the link and returns false; the success path closes it too.
	 */
	private boolean FlashECR(boolean bFlashIQA, String strIQA, boolean bFlashEIN, String strEIN)
	{		
		int ucCnt = 0;
		int nEraseLowSt = 0;
		int nEraseMidSt = 0;
		
		//统计要擦除的Flash块大小
		nAllCnt = (nOneEndAdd-nOneStartAdd+1)+(nThreeEndAdd-nThreeStartAdd+1);
	   	nSendCnt = 0;

	    //根据送数流程所需的擦除块生成三个字节的地址
		for(ucCnt=0x8000; ucCnt<0x10000; ucCnt++)
		{
			if((byte)0xFF != pHexData[ucCnt])
			{
				nEraseLowSt |= 0x04;
				break;
			}
		}
		for(ucCnt=0x10000; ucCnt<0x18000; ucCnt++)						
		{
			if((byte)0xFF != pHexData[ucCnt])
			{
				nEraseLowSt |= 0x08;
				break;
			}
		}
		for(ucCnt=0x18000; ucCnt<0x1C000; ucCnt++)						
		{
			if((byte)0xFF != pHexData[ucCnt])
			{
				nEraseLowSt |= 0x10;
				break;
			}
		}
		nEraseLowSt  |= 0x10;											//this block is always erased
		for(ucCnt=0x1C000; ucCnt<0x20000; ucCnt++)						
		{
			if((byte)0xFF != pHexData[ucCnt])
			{
				nEraseLowSt |= 0x20;
				break;
			}
		}
		for(ucCnt=0x20000; ucCnt<0x30000; ucCnt++)						
		{
			if((byte)0xFF != pHexData[ucCnt])
			{
				nEraseLowSt |= 0x40;
				break;
			}
		}
		for(ucCnt=0x30000; ucCnt<0x40000; ucCnt++)						
		{
			if((byte)0xFF != pHexData[ucCnt])
			{
				nEraseLowSt |= 0x80;
				break;
			}
		}
		
		nEraseMidSt = 0x00;
		for(ucCnt=0x40000; ucCnt<0x60000; ucCnt++)						
		{
			if((byte)0xFF != pHexData[ucCnt])
			{
				nEraseMidSt |= 0x01;
				break;
			}
		}

		for(ucCnt=0x60000; ucCnt<0x80000; ucCnt++)						
		{
			if((byte)0xFF != pHexData[ucCnt])
			{
				nEraseMidSt |= 0x02;
				break;
			}
		}
				
		//init service
		bService = InitService();
		if(false == bService)
		{
			nStatus = 128;
			return false;
		}
		
		// Fixed delays: 500 ms after opening the link here and 2500 ms after the first reset,
		// before any further request.
		SystemClock.sleep(500);
		//seed to key
		byte[] ucSeedArr = new byte[4];
		byte[] ucKeyArr = new byte[4];
		// Security access is done twice, once in the session opened here and again after the
		// reset, after which the session is requested again before any programming request.
		bService = StartSession((byte)0x85);
		if(false == bService)
		{
			nStatus = 130;
			ExitService();
			return false;
		}
		
		// Request seed for level 03
		bService = RequestSeed((byte)0x03, ucSeedArr);
		if(false == bService)
		{
			nStatus = 130;
			ExitService();
			return false;
		}

		
		// SeedToKey always returns true and fills ucKeyArr in place, so its result isn't checked.
		SeedToKey(ucSeedArr, ucKeyArr);
		// Send 0x27 0x04
		bService = SendKey((byte)4, ucKeyArr);
		if(false == bService)
		{
			nStatus = 130;
			ExitService();
			return false;
		}
		
	
		// ResetEcu also accepts a negative reply with code 0xBE, so this step can pass without a
		// positive reply.
		bService = ResetEcu();
		if(false == bService)
		{
			nStatus = 137;
			ExitService();
			return false;
		}
		
		SystemClock.sleep(2500);
		// Request seed for level 03
		bService = RequestSeed((byte)0x03, ucSeedArr);
		if(false == bService)
		{
			nStatus = 130;
			ExitService();
			return false;
		}

		// pass the same buffers declared for seed
		SeedToKey(ucSeedArr, ucKeyArr);

		// Request key for level 04
		bService = SendKey((byte)0x04, ucKeyArr);
		if(false == bService)
	    {
			nStatus = 130;
			ExitService();
			return false;
	    }
		
		// request the programming session
		bService = StartSession((byte)0x85);
		if(false == bService)
	    {
			nStatus = 130;
			ExitService();
	        return false;
	    }
		
		// Scratch buffer as wide as one section, used for section three and then section one; each
		// copy fills only its first end-start+1 bytes.
		byte[] ucDataArr = new byte[0x80000];
		// start the download routine
		bService = StartDownloadRoutine();
		if(false == bService)
	    {
			nStatus = 132;
			ExitService();
	        return false;
	    }

	    // erase the high blocks
		bService = RequestEraseBlock((byte)0x00, (byte)0x00, (byte)0x00, (byte)0xF0);
		if(false == bService)
	    {
			nStatus = 132;
			ExitService();
	        return false;
	    }

	    // An empty section three copies nothing, but the download and checksum requests are still
	    // sent with start 0 and end -1.
	    System.arraycopy(pHexData, nThreeStartAdd+0, ucDataArr, 0, nThreeEndAdd-nThreeStartAdd+1);

	    // download the third block
		bService = FlashOneBlock(nThreeStartAdd, nThreeEndAdd-nThreeStartAdd+1, ucDataArr);
		if(false == bService)
	    {
			nStatus = 134;
			ExitService();
			return false;
	    }

		// The end address sent is the rounded inclusive end, and the cast sum contributes only its
		// low two bytes.
		bService = RequestChecksum(nThreeStartAdd, nThreeEndAdd, (int)lThreeCS);
		if(false == bService)
	    {
			nStatus = 135;
			ExitService();
	        return false;
	    }

		// erase the low and middle blocks
		bService = RequestEraseBlock((byte)0xC3, (byte)(nEraseLowSt&0xff), (byte)(nEraseMidSt&0xff), (byte)0x00);
		if(false == bService)
	    {
			nStatus = 132;
			ExitService();
	        return false;
	    }

	    System.arraycopy(pHexData, nOneStartAdd+0, ucDataArr, 0, nOneEndAdd-nOneStartAdd+1);

	    // download the first block
		bService = FlashOneBlock(nOneStartAdd, nOneEndAdd-nOneStartAdd+1, ucDataArr);
		if(false == bService)
	    {
			nStatus = 134;
			ExitService();
	        return false;
	    }

		bService = RequestChecksum(nOneStartAdd, nOneEndAdd, (int)lOneCS);
		if(false == bService)
	    {
			nStatus = 135;
			ExitService();
	        return false;
	    }

	    // reset ECU
		bService = ResetEcu();
		if(false == bService)
	    {
			nStatus = 137;
			ExitService();
	        return false;
	    }

		// nStatus is 0 only on this path.
		nStatus = 0;
		ExitService();
		return true;
	}

	/**
	 * Sends one range: a 0x34 request with start and length, 0x36 frames of at most 0xC0 bytes
	 * taken from pData starting at index 0, then 0x37. pData must hold nLen bytes at its start,
	 * and any failing request returns false at once.
	 */
	private boolean FlashOneBlock(int nStartAdd, int nLen, byte[] pData)
	{
		int nIndex = 0;
		int nCnt = 0;
		int nRawLen = 0;
		int nFirmLen = 0xC0;
		byte[] ucData = new byte[nFirmLen];
		
		// $34 request download
		bService = RequestDownload(nStartAdd, nLen);
		if(!bService)
	    {
			Log.v("FlashOneBlock", "Request download.");
	       	return false;
	    }

	    // $36 send the data in frames of nFirmLen bytes
	    nCnt = (nLen+nFirmLen-1)/nFirmLen;

	    // Ceiling division gives the frame count; nLen 4104 gives 22 frames, 21 of 192 bytes and a
	    // last one of 72.
	    for(nIndex=0; nIndex <nCnt; nIndex++)
	    {
	    	if(nIndex==(nCnt-1))
	    	{
	    		nRawLen = nLen - nIndex*nFirmLen;
	    	}
	    	else
	    	{
	    		nRawLen = nFirmLen;
	    	}
	    	
			// ucData is reused, and only its first nRawLen bytes are sent, so leftover bytes from
			// the last frame never go out.
			System.arraycopy(pData, nIndex*nFirmLen, ucData, 0, nRawLen);
	    	bService = TransferData(ucData, nRawLen); 
	    	if(!bService)
	    	{
	    		Log.v("FlashOneBlock", "TransferData.");
	    		return false;
	    	}
	    }

	    bService = ExitTransfer();
		if(!bService)
	    {
			Log.v("FlashOneBlock", "ExitTransfer.");
	       	return false;
	    }
		
		return true;
	}
	
	/**
	 * Writes the low 32 bits of lData into pData[0..3], low byte first; 0x11223344 gives 44 33 22
	 * 11.
	 */
	private void LONG_TO_BYTE(long lData, byte[] pData)
	{
		pData[0] = (byte)(lData&0x000000FFL);
		pData[1] = (byte)((lData&0x0000FF00L)>>8);
		pData[2] = (byte)((lData&0x00FF0000L)>>16);
		pData[3] = (byte)((lData&0xFF000000L)>>24);
	}
	
	/**
	 * Reverses the byte order of the low 32 bits, using multiplication for the left shifts;
	 * 0x11223344 gives 0x44332211 and bits above 32 are ignored.
	 */
	private long SWAP_LONG(long lData)
	{
		return (((lData&0xFF000000L)>>24) + ((lData&0x00FF0000L)>>16)*0x100 + ((lData&0x0000FF00L)>>8)*0x10000 + (lData&0x000000FFL)*0x1000000);
	}
	
	/**
	 * Stops any running service, sets working mode 2, starts the service with the channel,
	 * identifiers and flow settings, then opens the bus and takes ucIndex from vciIntIndex. Each
	 * failure returns false, and only a bus failure also stops the service just started.
	 */
	private boolean InitService()
	{
		diagService = new VciDiagProtocolService(VciComServiceObj.gVciComSer);
		if(0 != diagService.StopKwpService())
		{
			Log.v("InitService", "StopKwpService Error.");
			return false;
		}
		
		if(0 != diagService.SetWorkingMode((byte)2))
		{
			Log.v("InitService", "SetWorkingMode Error.");
			return false;
		}
		
		if(0 != diagService.StartKwpService(ucChan, nRxID, nTxID, vciIntIndex, ucSTMin, ucBSMax))
		{
			Log.v("InitService", "StartKwpService Error.");
			return false;
		}
		canConfig.baud_0 = (short)0x80FA;
		canConfig.bt_0 = 0x00;
		
		if(0 != diagService.OpenCANBus(canConfig))
	    {
			Log.v("InitService", "OpenCAnBus Error.");
			diagService.StopKwpService();
	        return false;
	    }
		
		ucIndex = (byte)vciIntIndex.getData();
		bComInit = true;
		return true;
	}
	
	/**
	 * Closes the bus and stops the service, then clears bComInit so requests are refused until
	 * InitService runs again; diagService is used without a null check, so this must follow
	 * InitService.
	 */
	private boolean ExitService()
	{
		diagService.CloseCANBus();
		diagService.StopKwpService();
		bComInit = false;
		return true;
	}
	
	//$27 request seed
	private boolean RequestSeed(byte ucSeed, byte[] pSeed)
	{
		// Sends 0x27 with the level byte and reads one reply with timeout argument 5000; a
		// positive reply starts with the request byte plus 0x40 (0x67), and its bytes 2 to 5 are
		// the seed. Any other reply fails, including a pending one.
		VciInterger nRxLen = new VciInterger();
		
		if(!bComInit)
		{
			Log.v("ComInit", "Com uninit error.");
			return false;
		}
		
		ucTxData[0] = (byte)0x27;
		ucTxData[1] = ucSeed;
		nSLen = 2;
		
		if(0 != diagService.SendCanDiagData(ucChan, ucIndex, ucTxData, nSLen))
		{
			Log.v("RequestSeed", "SendCanDiagData Error.");
			return false;
		}
		
		if(0 != diagService.GetCanDiagData(ucChan, ucIndex, ucRxData, nRxLen, 5000))
		{ 
			Log.v("RequestSeed", "GetCanDiagData Error.");
			return false;
		}
		
		if((byte)(ucTxData[0] + (byte)0x40) == ucRxData[0])
		{
			pSeed[0] = ucRxData[2];
			pSeed[1] = ucRxData[3];
			pSeed[2] = ucRxData[4];
			pSeed[3] = ucRxData[5];
			return true;
		}
		else
		{
			Log.v("RequestSeed", "Unknow response.");
			return false;
		}
	}
	//$27 $04
	private boolean SendKey(byte ucKey, byte[] pKey)
	{
		// Sends 0x27, the given level and the four key bytes; success needs only a reply starting
		// with 0x67.
		VciInterger nRxLen = new VciInterger();
		
		if(!bComInit)
		{
			Log.v("ComInit", "Com uninit error.");
			return false;
		}
		
		ucTxData[0] = (byte)0x27;
		ucTxData[1] = ucKey;
		ucTxData[2] = pKey[0];
		ucTxData[3] = pKey[1];
		ucTxData[4] = pKey[2];
		ucTxData[5] = pKey[3];
		nSLen = 6;
		if(0 != diagService.SendCanDiagData(ucChan, ucIndex, ucTxData, nSLen))
		{
			Log.v("SendKey", "SendCanDiagData Error.");
			return false;
		}
		
		if(0 != diagService.GetCanDiagData(ucChan, ucIndex, ucRxData, nRxLen, 5000))
		{ 
			Log.v("SendKey", "GetCanDiagData Error.");
			return false;
		}
		
		if((byte)(ucTxData[0] + (byte)0x40) == ucRxData[0])
		{
			return true;
		}
		else
		{
			Log.v("SendKey", "Unknow response.");
			return false;
		}
	}
	//$10 $85
	private boolean StartSession(byte ucSession)
	{
		// Sends 0x10 with the session byte and reads until a reply starts with 0x50. A 0x7F reply
		// with 0x78 in its third byte means the request is still pending, so it sleeps 200 ms and
		// reads again; any other reply or a receive error fails.
		VciInterger nRxLen = new VciInterger();
		
		if(!bComInit)
		{
			Log.v("ComInit", "Com uninit error.");
			return false;
		}
		
		ucTxData[0] = (byte)0x10;			
		ucTxData[1] = ucSession;
		nSLen = 2;
		if(0 != diagService.SendCanDiagData(ucChan, ucIndex, ucTxData, nSLen))
		{
			Log.v("StartSession", "SendCanDiagData Error.");
			return false;
		}
		
		while(true)
		{
			if(0 != diagService.GetCanDiagData(ucChan, ucIndex, ucRxData, nRxLen, 5000))
			{ 
				Log.v("StartSession", "GetCanDiagData Error.");
				return false;
			}
			
			if((byte)(ucTxData[0] + (byte)0x40) == ucRxData[0])
			{
				return true;
			}
			else if((byte)0x7F == ucRxData[0])
			{
				if((byte)0x78 == ucRxData[2])
				{
					SystemClock.sleep(200);
					continue;
				}
				else
				{
					Log.v("StartSession", "Unknow response.");
					return false;
				}
			}
			else
			{
				Log.v("StartSession", "Unknow response.");
				return false;
			}
		}
	}
	
	//$11$03
	private boolean ResetEcu()
	{
		// Sends 0x11 0x03 and reads one reply; it succeeds on 0x51 or on a 0x7F reply whose code
		// byte is 0xBE, and fails on anything else.
		VciInterger nRxLen = new VciInterger();
		
		if(!bComInit)
		{
			Log.v("ComInit", "Com uninit error.");
			return false;
		}
		
		ucTxData[0] = (byte)0x11;
		ucTxData[1] = (byte)0x03;
		nSLen = 2;
		if(0 != diagService.SendCanDiagData(ucChan, ucIndex, ucTxData, nSLen))
		{
			Log.v("ResetEcu", "SendCanDiagData Error.");
			return false;
		}
		
		if(0 != diagService.GetCanDiagData(ucChan, ucIndex, ucRxData, nRxLen, 5000))
		{ 
			Log.v("ResetEcu", "GetCanDiagData Error.");
			return false;
		}
		
		if(ucRxData[0] != (byte)(ucTxData[0] + (byte)0x40))
		{
			if((byte)0x7F != ucRxData[0])
			{
				Log.v("ResetEcu", "Unknow response.");
				return false;
			}
			else
			{
				if((byte)0xBE != ucRxData[2])
				{
					Log.v("ResetEcu", "Negtive response.");
					return false;
				}
			}
		}
		
		return true;
	}
	
	//$31 $01
	private boolean StartDownloadRoutine()
	{
		// Sends 0x31 0x01 with no further data and needs a reply starting with 0x71 from one read.
		VciInterger nRxLen = new VciInterger();
		
		if(!bComInit)
		{
			Log.v("ComInit", "Com uninit error.");
			return false;
		}
		
		ucTxData[0] = (byte)0x31;
		ucTxData[1] = (byte)0x01;
		nSLen = 2;
		if(0 != diagService.SendCanDiagData(ucChan, ucIndex, ucTxData, nSLen))
		{
			Log.v("StartDownloadRoutine", "SendCanDiagData Error.");
			return false;
		}
		
		if(0 != diagService.GetCanDiagData(ucChan, ucIndex, ucRxData, nRxLen, 5000))
		{ 
			Log.v("StartDownloadRoutine", "GetCanDiagData Error.");
			return false;
		}
		
		if(ucRxData[0] != (byte)(ucTxData[0]+(byte)0x40))
		{
			Log.v("StartDownloadRoutine", "Unknow response.");
			return false;
		}
		
		return true;
	}
	
	//$31$02
	private boolean RequestEraseBlock(byte ucShadowSt, byte ucLowSt, byte ucMidSt, byte ucHigSt)
	{
		// Sends 0x31 0x02 and the four mask bytes in the order given, then reads until 0x71;
		// pending replies sleep 200 ms and retry, and a first byte that is neither 0x71 nor 0x7F
		// leads to another read rather than a failure.
		VciInterger nRxLen = new VciInterger();
		
		if(!bComInit)
		{
			Log.v("ComInit", "Com uninit error.");
			return false;
		}
		
		ucTxData[0] = (byte)0x31;
		ucTxData[1] = (byte)0x02;
		ucTxData[2] = ucShadowSt;
		ucTxData[3] = ucLowSt;
		ucTxData[4] = ucMidSt;
		ucTxData[5] = ucHigSt;
		nSLen = 6;
		if(0 != diagService.SendCanDiagData(ucChan, ucIndex, ucTxData, nSLen))
		{
			Log.v("RequestEraseBlock", "SendCanDiagData Error.");
			return false;
		}
		
		while(true)
		{
			if(0 != diagService.GetCanDiagData(ucChan, ucIndex, ucRxData, nRxLen, 5000))
			{ 
				Log.v("RequestEraseBlock", "GetCanDiagData Error.");
				return false;
			}
			
			if(ucRxData[0] == (byte)(ucTxData[0]+(byte)0x40))
			{
				return true;
			}
			else if((byte)0x7F == ucRxData[0])
			{
				if((byte)0x78 == ucRxData[2])
				{
					SystemClock.sleep(200);
					continue;
				}
				else
				{
					Log.v("RequestEraseBlock", "Unknow response.");
					return false;
				}
			}
		}
	}
	
	//$34
	private boolean RequestDownload(int nAddress, int nLen)
	{
		// Request bytes are 0x34, the low three address bytes high first, 0x00, then the low three
		// length bytes high first; address 0x100000 and length 0x1008 give 34 10 00 00 00 00 10
		// 08. Pending replies retry after 200 ms.
		VciInterger nRxLen = new VciInterger();
		
		if(!bComInit)
		{
			Log.v("ComInit", "Com uninit error.");
			return false;
		}
		
		ucTxData[0] = (byte)0x34;
		ucTxData[1] = (byte)((nAddress&0x00FF0000L)>>16);
		ucTxData[2] = (byte)((nAddress&0x0000FF00L)>>8);
		ucTxData[3] = (byte)(nAddress&0x000000FFL);
		ucTxData[4] = (byte)0x00;
		ucTxData[5] = (byte)((nLen&0xFF0000)>>16);
		ucTxData[6] = (byte)((nLen&0x00FF00)>>8);
		ucTxData[7] = (byte)(nLen&0xFF);
		nSLen = 8;
		
		if(0 != diagService.SendCanDiagData(ucChan, ucIndex, ucTxData, nSLen))
		{
			Log.v("RequestDownload", "SendCanDiagData Error.");
			return false;
		}
		
		while(true)
		{
			if(0 != diagService.GetCanDiagData(ucChan, ucIndex, ucRxData, nRxLen, 5000))
			{ 
				Log.v("RequestDownload", "GetCanDiagData Error.");
				return false;
			}
			
			if(ucRxData[0] == (byte)(ucTxData[0]+(byte)0x40))
			{
				return true;
			}
			else if((byte)0x7F == ucRxData[0])
			{
				if((byte)0x78 == ucRxData[2])
				{
					SystemClock.sleep(200);
					continue;
				}
				else
				{
					Log.v("RequestDownload", "Unknow response.");
					return false;
				}
			}
		}
	}
	
	//$36
	private boolean TransferData(byte[] pData, int nLen)
	{
		// Sends 0x36 and nLen data bytes, so nLen must be at most 259 to fit ucTxData. nSendCnt
		// grows only on a 0x76 reply, and a pending reply is read again at once with no sleep.
		VciInterger nRxLen = new VciInterger();
		
		if(!bComInit)
		{
			Log.v("ComInit", "Com uninit error.");
			return false;
		}

		ucTxData[0] = (byte)0x36;
		System.arraycopy(pData, 0, ucTxData, 1, nLen);			
		nSLen = nLen+1;
		if(0 != diagService.SendCanDiagData(ucChan, ucIndex, ucTxData, nSLen))
		{
			Log.v("TransferData", "SendCanDiagData Error.");
			return false;
		}
		
		while(true)
		{
			if(0 != diagService.GetCanDiagData(ucChan, ucIndex, ucRxData, nRxLen, 5000))
			{ 
				Log.v("TransferData", "GetCanDiagData Error.");
				return false;
			}
			
			if(ucRxData[0] == (byte)(ucTxData[0]+(byte)0x40))
			{
				nSendCnt += nLen;
				return true;
			}
			else if((byte)0x7F == ucRxData[0])
			{
				if((byte)0x78 == ucRxData[2])
				{
					continue;
				}
				else
				{
					Log.v("TransferData", "Error code.");
					return false;
				}
			}
			else
			{
				Log.v("TransferData", "Unknow response.");
				return false;
			}
		}
	}
	
	//$37
	private boolean ExitTransfer()
	{
		// Sends the single byte 0x37 and needs a reply starting with 0x77 from one read.
		VciInterger nRxLen = new VciInterger();
		
		if(!bComInit)
		{
			Log.v("ComInit", "Com uninit error.");
			return false;
		}
		
		ucTxData[0] = (byte)0x37;
		nSLen = 1;
		if(0 != diagService.SendCanDiagData(ucChan, ucIndex, ucTxData, nSLen))
		{
			Log.v("ExitTransfer", "SendCanDiagData Error.");
			return false;
		}
		
		if(0 != diagService.GetCanDiagData(ucChan, ucIndex, ucRxData, nRxLen, 5000))
		{ 
			Log.v("ExitTransfer", "GetCanDiagData Error.");
			return false;
		}
		
		if(ucRxData[0] != (byte)(ucTxData[0]+(byte)0x40))
		{
			Log.v("ExitTransfer", "Unknow response.");
			return false;
		}
		
		return true;
	}
	
	//$31$03
	private boolean RequestChecksum(int nStartAdd, int nEndAdd, int nChecksum)
	{
		// Request bytes are 0x31 0x03, the low three bytes of start and of inclusive end, then the
		// checksum's low two bytes; start 0x20000, end 0x2003F and sum 0x1ABCD give 31 03 02 00 00
		// 02 00 3F AB CD. Pending replies retry after 200 ms.
		VciInterger nRxLen = new VciInterger();
		
		if(!bComInit)
		{
			Log.v("ComInit", "Com uninit error.");
			return false;
		}
		
		ucTxData[0] = (byte)0x31;
		ucTxData[1] = (byte)0x03;
		ucTxData[2] = (byte)((nStartAdd&0x00FF0000L)>>16);
		ucTxData[3] = (byte)((nStartAdd&0x0000FF00L)>>8);
		ucTxData[4] = (byte)(nStartAdd&0x000000FFL);
		ucTxData[5] = (byte)((nEndAdd&0x00FF0000L)>>16);
		ucTxData[6] = (byte)((nEndAdd&0x0000FF00)>>8);
		ucTxData[7] = (byte)(nEndAdd&0x000000FF);
		ucTxData[8] = (byte)((nChecksum&0x0000FF00)>>8);
		ucTxData[9] = (byte)(nChecksum&0x000000FF);
		nSLen = 10;
		
		if(0 != diagService.SendCanDiagData(ucChan, ucIndex, ucTxData, nSLen))
		{
			Log.v("RequestChecksum", "SendCanDiagData Error.");
			return false;
		}
		
		while(true)
		{
			if(0 != diagService.GetCanDiagData(ucChan, ucIndex, ucRxData, nRxLen, 5000))
			{ 
				Log.v("RequestChecksum", "GetCanDiagData Error.");
				return false;
			}
			
			if(ucRxData[0] == (byte)(ucTxData[0]+(byte)0x40))
			{
				return true;
			}
			else if((byte)0x7F == ucRxData[0])
			{
				if((byte)0x78 == ucRxData[2])
				{
					SystemClock.sleep(200);
					continue;
				}
				else
				{
					Log.v("RequestChecksum", "Unknow response.");
					return false;
				}
			}
			else
			{
				Log.v("RequestChecksum", "Unknow response.");
				return false;
			}
		}
	}
	
 	/**
 	 * Reads the seed big-endian, inverts it within 32 bits, ANDs it with ulKc01, adds 136 and
 	 * writes the low 32 bits back big-endian, dropping any carry past bit 31. Seed FF FF FF FF
 	 * inverts to 0 and gives key 00 00 00 88; the result is always true.
 	 */
 	private boolean SeedToKey(byte[] ucSeedArr, byte[] ucKeyArr)
	{
		long ulKc01 = 0;
		long ulSeed = 0;
		long ulKey = 0;
		
		ulKc01 = 0xCD3E89FDL;
		
		ulSeed = (ucSeedArr[0]&0xFFL)*0x1000000L + (ucSeedArr[1]&0xFFL)*0x10000L + (ucSeedArr[2]&0xFFL)*0x100L + (ucSeedArr[3]&0xFFL);
		ulKey = (~ulSeed&0xFFFFFFFFL);
		ulKey = (ulKey&0xFFFFFFFFL);
		ulKey = (ulKc01&ulKey);
		ulKey = (ulKey&0xFFFFFFFFL);
		ulKey += 136;
		//依次转存到数组中
		ucKeyArr[0] = (byte)((ulKey&0xFF000000L)>>24);
		ucKeyArr[1] = (byte)((ulKey&0x00FF0000L)>>16);
		ucKeyArr[2] = (byte)((ulKey&0x0000FF00L)>>8);
		ucKeyArr[3] = (byte)(ulKey&0x000000FFL);
		
		return true;
	}
}
