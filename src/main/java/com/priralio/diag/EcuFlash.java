/*
 * Besides the hex file path, FlashEcu takes two extra strings, strIQA and strEIN, each with a
 * boolean flag of its own.
 */
package com.priralio.diag;

/**
 * One flashable unit: FlashEcu writes the hex file and returns 0 on success, FlashRatio gives the
 * progress in percent and ExitVci ends the session.
 */
public interface EcuFlash
{
	public int FlashEcu(String strHexFile, boolean bFlashIQA, String strIQA, boolean bFlashEIN, String strEIN);
	public int FlashRatio();
	public void ExitVci();
}
