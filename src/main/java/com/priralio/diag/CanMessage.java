/*
 * pData always has 8 slots, and nLen says how many of them are sent.
 */
package com.priralio.diag;

/**
 * One direct CAN frame: identifier, data length, channel and up to 8 data bytes.
 */
public class CanMessage
{
	public int nID;
	public int nLen;
	public byte ucChan;
	public byte[] pData = new byte[8];
}
