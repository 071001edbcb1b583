package com.priralio.bluetooth;

/**
 * Wire form: [0] command, [1] state, [2..3] len little-endian, [4..7] address little-endian, then
 * len data bytes. len must stay at or below 1024 when sending.
 */
public class VciFlashCommand
{
	public static final int VCI_FLASH_CMD_HEAD_LEN = 8;
	
	public byte command;
	public byte state;
	public int len;
	public int address;
	public byte[] data = new byte[1024];
	
	public int SetDataToBuff(byte[] pBuff, int offset)
	{
		int nPos = offset;
		
		pBuff[nPos++] = command;
		pBuff[nPos++] = state;
		pBuff[nPos++] = (byte)(len & 0xFF);
		pBuff[nPos++] = (byte)((len & 0xFF00) >> 8);
		
		pBuff[nPos++] = (byte)(address & 0xFF);
		pBuff[nPos++] = (byte)((address & 0xFF00) >> 8);
		pBuff[nPos++] = (byte)((address & 0xFF0000) >> 16);
		pBuff[nPos++] = (byte)((address & 0xFF000000) >> 24);
		
		if (len > 0)
		{
			System.arraycopy(data, 0, pBuff, nPos, len);
			
			nPos += len;
		}
		
		return nPos;
	}
	
	public boolean ParseDataFromBuff(byte[] pBuff, int offset, int len)
	{
		boolean bRet = false;
		if (len >= VCI_FLASH_CMD_HEAD_LEN)
		{
			int nPos = offset;
			command = pBuff[nPos++];
			state = pBuff[nPos++];
			this.len = VciMacroData.GetWord(pBuff, nPos);
			nPos += 2;
			address = VciMacroData.GetInt(pBuff, nPos);
			nPos += 4;
			// Accepts a data length of 0..1024 that ends within the given length and the buffer.
			// Fields read before this check keep their new values even when false is returned.
			if ((this.len >= 0) && ((this.len + nPos) <= Math.min(pBuff.length, offset + len)) && (this.len <= data.length))
			{
				System.arraycopy(pBuff, nPos, data, 0, this.len);
				
				bRet = true;
			}
		}
		
		return bRet;
	}
}
