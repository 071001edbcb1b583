/*
 * Holds a fixed 84-byte identity record and converts it to and from a byte buffer. The record is
 * five fields of 8, 8, 8, 24 and 32 bytes (80 in all), followed by a 4-byte little-endian sum of
 * those 80 bytes. Setters fill single fields, SetDataToBuff writes the record with a fresh
 * checksum, and ParseDataFromBuff reads a record back and accepts it only if the stored sum
 * matches. MagicWordsIsValid checks the magic-word field directly in a raw buffer.
 */
package com.priralio.bluetooth;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VciIdentity
{
	public byte[] applFlashFlag = new byte[8];
	public byte[] lastAppUpdateDate = new byte[8];
	public byte[] appSoftwareVersion = new byte[8];
	public byte[] productBarCode = new byte[24];
	public byte[] magicWords = new byte[32];
	public int checksum = 0;
	public VciIdentity()
	{
		reset();
	}
	
	/**
	 * pBuff needs offset + 84 bytes; the method returns the end position. The checksum is
	 * recomputed from the bytes just written, so changes to any field are covered.
	 */
	public int SetDataToBuff(byte[] pBuff, int offset)
	{
		int nPos = offset;
		System.arraycopy(applFlashFlag, 0, pBuff, nPos, 8);
		nPos += 8;
		System.arraycopy(lastAppUpdateDate, 0, pBuff, nPos, 8);
		nPos += 8;
		System.arraycopy(appSoftwareVersion, 0, pBuff, nPos, 8);
		nPos += 8;
		System.arraycopy(productBarCode, 0, pBuff, nPos, 24);
		nPos += 24;
		System.arraycopy(magicWords, 0, pBuff, nPos, 32);
		nPos += 32;
		
		checksum = 0;
		// Adds unsigned byte values. The largest possible sum is 80 * 255 = 20400, so the two
		// upper checksum bytes are always zero.
		for (int nIdx = offset; nIdx < nPos; nIdx++)
		{
			checksum += (pBuff[nIdx]&0xFF);
		}
		pBuff[nPos++] = (byte)(checksum & 0xFF);
		pBuff[nPos++] = (byte)((checksum & 0xFF00) >> 8);
		pBuff[nPos++] = (byte)((checksum & 0xFF0000) >> 16);
		pBuff[nPos++] = (byte)((checksum & 0xFF000000) >> 24);
		
		return nPos;
	}
	
	/**
	 * Needs len of at least 84. The fields are overwritten before the checksum test, so a false
	 * result still leaves them changed.
	 */
	public boolean ParseDataFromBuff(byte[] pBuff, int offset, int len)
	{
		boolean bRet = false;
		
		if (len >= 84)
		{
			int nPos = offset;
			System.arraycopy(pBuff, nPos, applFlashFlag, 0, 8);
			nPos += 8;
			System.arraycopy(pBuff, nPos, lastAppUpdateDate, 0, 8);
			nPos += 8;
			System.arraycopy(pBuff, nPos, appSoftwareVersion, 0, 8);
			nPos += 8;
			System.arraycopy(pBuff, nPos, productBarCode, 0, 24);
			nPos += 24;
			System.arraycopy(pBuff, nPos, magicWords, 0, 32);
			nPos += 32;
			
			// The stored sum sits at offset + 80, right after the magic words.
			int tmpCheckSum = VciMacroData.GetInt(pBuff, nPos);
			checksum = 0;
			for (int nIdx = offset; nIdx < nPos; nIdx++)
			{
				checksum += (pBuff[nIdx]&0xFF);
			}
			if (tmpCheckSum == checksum)
			{
				bRet = true;
			}
		}
		
		return bRet;
	}
	
	public void setApplFlashFlag(int flagLow, int flagHigh)
	{
		VciMacroData.SetInt(applFlashFlag, 0, flagLow);
		VciMacroData.SetInt(applFlashFlag, 4, flagHigh);
	}
	
	/**
	 * yyyyMMdd produces eight digit characters, which fill the field exactly; longer output would
	 * be cut to 8 bytes.
	 */
	public void initLastAppUpdateDate()
	{
		Date nowTime = new Date();
		SimpleDateFormat simDate = new SimpleDateFormat("yyyyMMdd");
		byte[] date = simDate.format(nowTime).getBytes();
		if (date.length <= 8)
		{
			System.arraycopy(date, 0, lastAppUpdateDate, 0, date.length);
		}
		else
		{
			System.arraycopy(date, 0, lastAppUpdateDate, 0, 8);
		}
	}
	
	/**
	 * Clears the field first, so a shorter version leaves zero padding. Bytes beyond 8 in the
	 * default charset are dropped.
	 */
	public void setAppSoftwareVersion(String version)
	{
		for (int i = 0; i < appSoftwareVersion.length; i++)
		{
			appSoftwareVersion[i] = 0x0;
		}
		byte[] versionByte = version.getBytes();
		if (versionByte.length <= 8)
		{
			System.arraycopy(versionByte, 0, appSoftwareVersion, 0, versionByte.length);
		}
		else
		{
			System.arraycopy(versionByte, 0, appSoftwareVersion, 0, 8);
		}
	}
	
	public void setProductBarCode(String barCode)
	{
		for (int i = 0; i < productBarCode.length; i++)
		{
			productBarCode[i] = 0x0;
		}
		byte[] barCodeByte = barCode.getBytes();
		if (barCodeByte.length<=24)
		{
			System.arraycopy(barCodeByte, 0, productBarCode, 0, barCodeByte.length);
		}
		else
		{
			System.arraycopy(barCodeByte, 0, productBarCode, 0, 24);
		}
	}
	
	public void setMagicWords(String words)
	{
		byte[] wordsByte = words.getBytes();
		if (wordsByte.length<=32)
		{
			System.arraycopy(wordsByte, 0, magicWords, 0, wordsByte.length);
		}
		else
		{
			System.arraycopy(wordsByte, 0, magicWords, 0, 32);
		}
	}
	
	public void reset()
	{
		for (int i = 0; i < applFlashFlag.length; i++)
		{
			applFlashFlag[i] = 0x0;
		}
		for (int i = 0; i < lastAppUpdateDate.length; i++)
		{
			lastAppUpdateDate[i] = 0x0;
		}
		for (int i = 0; i < appSoftwareVersion.length; i++)
		{
			appSoftwareVersion[i] = 0x0;
		}
		for (int i = 0; i < productBarCode.length; i++)
		{
			productBarCode[i] = 0x0;
		}
		for (int i = 0; i < magicWords.length; i++)
		{
			magicWords[i] = 0x0;
		}
		checksum = 0;
	}
	
	// magic words (256 bits) cannot be all FF and cannot be all 00
	public boolean MagicWordsIsValid(byte[] pBuff, int offset, int len)
	{
		boolean bRet = false;
		
		if (len >= 84)
		{
			int nPos = offset;
			// Skips the first four fields, 8 + 8 + 8 + 24 = 48 bytes, to reach the magic words.
			nPos += 8 + 8 + 8 + 24;
			byte[] verifyMagicWords = new byte[32];
			System.arraycopy(pBuff, nPos, verifyMagicWords, 0, 32);
			nPos += 32;
			
			boolean all0xFF = true;
			for (int nIdx = 0; nIdx < 32; nIdx++)
			{
				// The mask is needed because Java bytes are signed and 0xFF reads as -1.
				if (0xFF != (verifyMagicWords[nIdx] & 0xFF))
				{
					all0xFF = false;
					break;
				}
			}
			boolean all0x00 = true;
			for (int nIdx = 0; nIdx < 32; nIdx++)
			{
				if (0x00 != verifyMagicWords[nIdx])
				{
					all0x00 = false;
					break;
				}
			}
			
			if (all0xFF || all0x00)
			{
				bRet = false;
			}
			else
			{
				bRet = true;
			}
		}
		
		return bRet;
	}
}
