/*
 * Frames read from the VCI get a ucParData of exactly wParDataLen bytes, while frames to send may
 * carry a longer array.
 */
package com.priralio.bluetooth;

/**
 * One frame between the app and the VCI: direction (0xB5 to the VCI, 0x5B from it), frame type,
 * and the first wParDataLen bytes of ucParData as payload.
 */
public class VciNetFrame
{
	public byte ucDirection;
	public byte ucFrameType;
	public int wParDataLen;
	public byte[] ucParData;
}
