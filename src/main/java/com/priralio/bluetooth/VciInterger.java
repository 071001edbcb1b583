/*
 * data is public, so getData and setData reach the same field that direct access does.
 */
package com.priralio.bluetooth;

/**
 * A mutable int, for out-parameters.
 */
public class VciInterger
{
	public int data;
	
	public int getData()
	{
		return data;
	}
	
	public void setData(int data)
	{
		this.data = data;
	}
}
