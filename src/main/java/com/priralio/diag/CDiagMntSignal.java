/*
 * The constructor fills all 40 slots, so nSubSigCnt can reach 40 and no slot is null.
 */
package com.priralio.diag;

/**
 * One measured-value request (nLid) and the nSubSigCnt signals packed in its reply.
 */
public class CDiagMntSignal
{
	public int nLid;
	public int nSubSigCnt;
	public CDiagSubSignal[] SubSigList = new CDiagSubSignal[40];
	
	public CDiagMntSignal()
	{
		for (int i = 0; i < SubSigList.length; i++)
		{
			SubSigList[i] = new CDiagSubSignal();
		}
	}
}
