/*
 * SetDataBuff writes 19 bytes (1 + 1 + 4 + 4 × 2 + 5) and returns offset + 19, so pBuff needs that
 * many bytes from offset.
 */
package com.priralio.bluetooth;

/**
 * K-line settings sent with the open K-line command. Layout from offset: [0] initMode,
 * [1] workingMode, [2..5] baudRate, [6..7] Tester_InterByteTime_ms, [8..9] ECU_MaxInterByteTime_ms,
 * [10..11] ECU_MaxResponseTime_ms, [12..13] Tester_MaxNewRequestTime_ms (all little-endian),
 * [14..18] init_frame.
 */
public class KLineConfig
{
	public byte initMode;
	public byte workingMode;
	public int baudRate;
	public int Tester_InterByteTime_ms;
	public int ECU_MaxInterByteTime_ms;
	public int ECU_MaxResponseTime_ms;
	public int Tester_MaxNewRequestTime_ms;
	public byte[] init_frame = new byte[5];
	
	// returns the offset after the last byte written
	public int SetDataBuff(byte[] pBuff, int offset)
	{
		int nPos = offset;
		
		pBuff[nPos++] = initMode;
		pBuff[nPos++] = workingMode;
		VciMacroData.SetInt(pBuff, nPos, baudRate);
		// The position is not taken from SetInt, so the four baudRate bytes are counted here.
		nPos += 4;
		// Only the low 16 bits of each time go out: 70000 (0x11170) is written as 0x70, 0x11.
		nPos = SetWord(pBuff, nPos, Tester_InterByteTime_ms);
		nPos = SetWord(pBuff, nPos, ECU_MaxInterByteTime_ms);
		nPos = SetWord(pBuff, nPos, ECU_MaxResponseTime_ms);
		nPos = SetWord(pBuff, nPos, Tester_MaxNewRequestTime_ms);
		System.arraycopy(init_frame, 0, pBuff, nPos, init_frame.length);
		nPos += init_frame.length;
		
		return nPos;
	}
	
	/**
	 * Writes the low byte of data, then its next byte, and returns nPos + 2.
	 */
	private int SetWord(byte[] pBuff, int nPos, int data)
	{
		pBuff[nPos++] = (byte)(data & 0xFF);
		pBuff[nPos++] = (byte)((data & 0xFF00) >> 8);
		return nPos;
	}
}
