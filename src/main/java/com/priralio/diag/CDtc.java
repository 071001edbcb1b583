/*
 * The text fields start empty rather than null, so callers can append to sDtcName directly.
 */
package com.priralio.diag;

/**
 * One trouble code: its number, the shown code, its description, the repair advice and, where the
 * ECU reports it, its status.
 */
public class CDtc
{
	public int nDtc;
	public String sDtcName = "";
	public String sDtcDes = "";
	public String sAdviceDes = "";
	public String sDtcStatus = "";
}
