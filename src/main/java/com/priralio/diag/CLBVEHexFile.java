/*
 * 262 bytes hold a record of 255 data bytes plus its six framing bytes.
 */
package com.priralio.diag;

/**
 * One Intel HEX record kept in its binary form (':', length, address, type, data, checksum).
 */
public class CLBVEHexFile
{
	public int nLen;
	public byte[] pData = new byte[262];
}
