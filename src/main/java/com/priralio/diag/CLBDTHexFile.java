/*
 * pData holds 256 bytes, enough for the largest record, whose length fits in one byte.
 */
package com.priralio.diag;

/**
 * One data record of an Intel HEX file: segment, address, data and record checksum.
 */
public class CLBDTHexFile
{
	public int nLen;
	public int nHighAddress;
	public int nLowAddress;
	public int nCS;
	public byte[] pData = new byte[256];
}
