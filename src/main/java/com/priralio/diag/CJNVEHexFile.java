/*
 * pData holds 256 bytes, more than a one-byte record length allows.
 */
package com.priralio.diag;

/**
 * One data record of an Intel HEX file: 16-bit address, data and record checksum.
 */
public class CJNVEHexFile
{
	public int nAddress;
	public int nLen;
	public int nCS;
	public byte[] pData = new byte[256];
}
