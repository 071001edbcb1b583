/*
 * Only the constructor differs from FlashECR: it sets the CAN receive and transmit ids.
 */
package com.priralio.diag;

/**
 * The CAN flasher FlashECR, on the diagnostic CAN ids of EcuEDC17C81 (0x7E8 / 0x7E0).
 */
public class FlashEDC17C81 extends FlashECR
{
	public FlashEDC17C81()
	{
		nRxID = 0x7E8;
		nTxID = 0x7E0;
	}
}
