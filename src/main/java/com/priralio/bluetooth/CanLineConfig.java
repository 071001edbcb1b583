/*
 * SetDataBuff writes 4 bytes and returns offset + 4, so pBuff needs that room from offset.
 */
package com.priralio.bluetooth;

/**
 * CAN settings sent with the open CAN command. Layout from offset: [0..1] baud_0 (flags in the
 * high bits, kbit/s in the low ones, e.g. 0x80FA), [2..3] bt_0, both little-endian.
 */
public class CanLineConfig
{
	public short baud_0;
	public short bt_0;
	
	// returns the offset after the last byte written
	public int SetDataBuff(byte[] pBuff, int offset)
	{
		int nPos = offset;
		
		pBuff[nPos++] = (byte)(baud_0 & 0xFF);
		// A short widens to int with its sign, so the mask keeps only bits 8..15: 0x80FA widens to
		// 0xFFFF80FA, and the mask and shift give 0x80.
		pBuff[nPos++] = (byte)((baud_0 & 0xFF00) >> 8);
		pBuff[nPos++] = (byte)(bt_0 & 0xFF);
		pBuff[nPos++] = (byte)((bt_0 & 0xFF00) >> 8);
		
		return nPos;
	}
}
