/*
 * CDiagTable fills nLID, sName, sContent and sUnit, and leaves nDataType, nBitOffset and nBitLen
 * at 0.
 */
package com.priralio.diag;

/**
 * One identification entry: read by nLID, shown as text when nDataType is 1, otherwise as the
 * number at nBitOffset/nBitLen.
 */
public class CDiagEcuIdSignal
{
	public String sName;
	public String sContent;
	public String sUnit;
	public int nLID;
	public int nDataType;
	public int nBitOffset;
	public int nBitLen;
}
