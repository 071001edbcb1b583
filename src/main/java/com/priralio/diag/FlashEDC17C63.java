package com.priralio.diag;

/**
 * Flashes the EDC17C63, a K-line ECU like its EcuEDC17C63, over the K-line flasher FlashJNVE: the
 * same session, frames and progress.
 */
public class FlashEDC17C63 extends FlashJNVE {
}
