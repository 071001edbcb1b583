/*
 * Every slot of the four arrays the caller made gets a new object. rxDtcList is filled over the
 * indices of totalDtcList, so it must be at least as long.
 */
package com.priralio.diag;

/**
 * Fills the tables of an ECU whose ids, signals and codes the repo does not hold: every slot is
 * neutral, its identifier (the slot number) as its name, raw values with factor 1 and offset 0.
 * The fault tables hold no codes, so read codes show as 未知故障.
 */
class CDiagTable {
	static void FillNeutral(CDiagEcuIdSignal[] idList, CDiagMntSignal[] sigList,
			CDtc[] totalDtcList, CDtc[] rxDtcList) {
		int i;
		for (i = 0; i < idList.length; i++) {
			idList[i] = new CDiagEcuIdSignal();
			idList[i].nLID = i;
			// Slot 10, for example, gets the name "LID 0A".
			idList[i].sName = String.format("LID %02X", i);
			idList[i].sContent = "";
			idList[i].sUnit = "";
		}

		for (i = 0; i < sigList.length; i++) {
			sigList[i] = new CDiagMntSignal();
			sigList[i].nLid = i;
			// Each identifier gets one sub-signal, read with factor 1 and offset 0, so the shown
			// value is the raw value.
			sigList[i].nSubSigCnt = 1;
			sigList[i].SubSigList[0].sName = String.format("LID %02X", i);
			sigList[i].SubSigList[0].sUnit = "";
			sigList[i].SubSigList[0].dbLinearFactor = 1.0;
			sigList[i].SubSigList[0].dbLinearOffset = 0.0;
		}

		for (i = 0; i < totalDtcList.length; i++) {
			totalDtcList[i] = new CDtc();
			// A new CDtc holds empty strings and the number 0.
			rxDtcList[i] = new CDtc();
		}
	}
}
