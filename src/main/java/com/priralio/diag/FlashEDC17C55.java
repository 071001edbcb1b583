package com.priralio.diag;

/**
 * Flashes the EDC17C55, a K-line ECU like its EcuEDC17C55, over the K-line flasher FlashJNVE: the
 * same session, frames and progress.
 */
public class FlashEDC17C55 extends FlashJNVE {
}
