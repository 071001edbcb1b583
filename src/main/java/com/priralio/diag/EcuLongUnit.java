package com.priralio.diag;

/**
 * The LongBeng unit-pump ECU. It is diagnosed over the same maker's CAN session and services as
 * its common-rail ECU: ID (0x09), codes (0x03), clear (0x04) and live data, with that ECU's tables.
 */
public class EcuLongUnit extends EcuLongBengGongGui {
}
