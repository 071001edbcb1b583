/*
 * The static block creates the service once, when the class loads, and every caller shares it
 * through gVciComSer.
 */
package com.priralio.bluetooth;

/**
 * Holds the one Bluetooth link to the VCI that every screen and ECU class shares.
 */
public class VciComServiceObj
{
	public static VciComService gVciComSer;
	
	static
	{
		gVciComSer = new VciComService();
	}
}
