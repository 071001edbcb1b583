/*
 * Raw 100 with factor 0.5 and offset -40 gives 100 × 0.5 - 40 = 10. enumValue stays null until it
 * is set.
 */
package com.priralio.diag;

import java.util.HashMap;

/**
 * One signal inside a measured-value reply: value = raw * dbLinearFactor + dbLinearOffset, or the
 * text enumValue gives for the raw value when nDataType is 4.
 */
public class CDiagSubSignal
{
	public String sName;
	public String sUnit;
	public String sContent;
	public int nDataType;
	public int nBitOffset;
	public int nBitLength;
	public double dbLinearFactor;
	public double dbLinearOffset;
	public HashMap<Integer, String> enumValue;
}
