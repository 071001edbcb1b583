/*
 * Provides little-endian byte-packing helpers and the numeric constants shared across the VCI
 * link: frame type codes, direction bytes, service ids, error codes and working modes. Multi-byte
 * values are read and written low byte first. Error codes use 0 for success and positive values
 * for each failure.
 */
package com.priralio.bluetooth;

public class VciMacroData
{
	/**
	 * Assembles eight bytes, low byte first, into a long. Casting a byte to long sign-extends it,
	 * so each shifted value is masked to drop the copied sign bits. For example, 0x80 at b[1]
	 * becomes -128, is shifted to ...FF8000 and is masked to 0x8000. The last byte needs no mask
	 * because the shift by 56 pushes the extension out. The long is then converted to double
	 * numerically.
	 */
	public static double getDouble(byte b[], int nOffset)
	{
        long tmpData;
        
        tmpData = (b[0+nOffset] & 0xff) ;
        tmpData |= (((long)b[1+nOffset]) << 8)  &0xffff;
        tmpData |= (((long)b[2+nOffset]) << 16) &0xffffff;
        tmpData |= (((long)b[3+nOffset]) << 24) &0xffffffffL;
        tmpData |= (((long)b[4+nOffset]) << 32) &0xffffffffffL;
        tmpData |= (((long)b[5+nOffset]) << 40) &0xffffffffffffL;
        tmpData |= (((long)b[6+nOffset]) << 48) &0xffffffffffffffL;
        tmpData |= (((long)b[7+nOffset]) << 56);
        
        return tmpData;
	}
	
	/**
	 * Assembles the bytes exactly as getDouble does, but reinterprets the 64 bits as an IEEE 754
	 * double with Double.longBitsToDouble.
	 */
	public static double getDoubleValue(byte b[], int nOffset)
	{
        long tmpData;
        
        tmpData = (b[0+nOffset] & 0xff) ;
        tmpData |= (((long)b[1+nOffset]) << 8)  &0xffff;
        tmpData |= (((long)b[2+nOffset]) << 16) &0xffffff;
        tmpData |= (((long)b[3+nOffset]) << 24) &0xffffffffL;
        tmpData |= (((long)b[4+nOffset]) << 32) &0xffffffffffL;
        tmpData |= (((long)b[5+nOffset]) << 40) &0xffffffffffffL;
        tmpData |= (((long)b[6+nOffset]) << 48) &0xffffffffffffffL;
        tmpData |= (((long)b[7+nOffset]) << 56);
        
        return Double.longBitsToDouble(tmpData);
	}
	
	/**
	 * Bytes 78 56 34 12 give 0x12345678. A top byte of 0x80 or more overflows the int arithmetic
	 * and wraps to the same negative value as a two's-complement reading.
	 */
	public static int GetInt(byte[] pBuff, int nOffset)
	{
		return ((pBuff[3 + nOffset] & 0xFF) * 256 * 256 * 256 + (pBuff[2 + nOffset] & 0xFF) * 256 * 256 
				+ (pBuff[1 + nOffset] & 0xFF) * 256 + (pBuff[0 + nOffset] & 0xFF));
	}
	
	/**
	 * Inverse of GetInt. The arithmetic right shift of the top byte brings in sign bits, but the
	 * byte cast keeps only the low 8.
	 */
	public static void SetInt(byte[] pBuff, int nOffset, int data)
	{
		int nIdx = nOffset;
		pBuff[nIdx++] = (byte)(data & 0xFF);
		pBuff[nIdx++] = (byte)((data & 0xFF00) >> 8);
		pBuff[nIdx++] = (byte)((data & 0xFF0000) >> 16);
		pBuff[nIdx++] = (byte)((data & 0xFF000000) >> 24);
	}
	
	/**
	 * Unsigned 24-bit read, ranging from 0 to 0xFFFFFF.
	 */
	public static int Get3Byte(byte[] pBuff, int nOffset)
	{
		return ((pBuff[2 + nOffset] & 0xFF) * 256 * 256 + (pBuff[1 + nOffset] & 0xFF) * 256 
				+ (pBuff[0 + nOffset] & 0xFF));
	}
	
	/**
	 * Unsigned 16-bit read, from 0 to 0xFFFF; bytes 34 12 give 0x1234.
	 */
	public static int GetWord(byte[] pBuff, int nOffset)
	{
		return ((pBuff[1 + nOffset] & 0xFF) * 256 + (pBuff[0 + nOffset] & 0xFF));
	}
		
	public static final int REQUEST_ENABLE_BT = 2;
	/**
	 * Frame type codes that SendServiceRequest stores in ucFrameType. COMMAND_MSG frames carry a
	 * SID_LID_ service id in their first byte.
	 */
	public static final int COMMAND_MSG = 	0x90;
	public static final int CAN_J1939_MSG =       0x10;
	public static final int EDAS_MSG = 	0x50;
	public static final int CAN_DIAG_MSG = 0x20;
	public static final int KLINE_DIAG_MSG =   0x30;
	public static final int SD_CARD_MSG = 	0x40;
	public static final int KLINE_DIRECT_MSG =	0x32;
	public static final int RX_HEAD_BYTE = 4;
	public static final int RX_HEAD_ADD_CHECKSUM_BYTE = 4 + 1;
	
	public static final int PC_COMMAND_MSG = 0x90;
	public static final int VCI_2_PC_COMMAND_MSG = 0x5B;
	public static final int NXP_FLASH_MSG = 0x60;
	/**
	 * Direction byte set on every frame that VciDiagProtocolService sends.
	 */
	public static final int PC_2_VCI_COMMAND_MSG = 0xB5;
	/**
	 * A positive reply echoes the service id with 0x40 set, so 0x18 comes back as 0x58. Service
	 * ids overlap frame-type values (SetWorkingMode 0x10 equals CAN_J1939_MSG) but travel in a
	 * different field.
	 */
	public static final int SID_LID_StartKwpService  = 	    0x18;
	public static final int SID_LID_StopKwpService   = 	    0x19;

			
	public static final int SID_LID_SetWorkingMode = 0x10;
	public static final int SID_LID_SetEcuInterface = 0x11;
	
	// can interface Service on PC software	
	public static final int SID_LID_CloseCanInterface = 0x12;
	public static final int SID_LID_OpenCanInterface  =   0x13;

	//kline interface Service on PC software
	public static final int SID_LID_CloseKlineInterface = 	0x14;
	public static final int SID_LID_OpenKlineInterface  =      0x15;

	//can direct
	public static final int SID_LID_KlineDirectTransmit = 		0x16;
	public static final int SID_LID_CanDirectTransmit = 		0x17;

	// return 0 successful,other fault
	public static final int ERROR_EPI_OK = 0;
	public static final int ERROR_EPI_SET_WORKING_MODE = 1;
	public static final int ERROR_EPI_SEND_DATA_NOT_EQUEL = 2;
	public static final int ERROR_EPI_SEND_DATA_FAILED = 3; // send data fail 对PC API的错误处理
	public static final int ERROR_EPI_INVALID_PARAMETER = 4;
	public static final int ERROR_EPI_RETURN_DATA_TIMEOUT = 5;
	public static final int ERROR_EPI_RETURN_DATA_FAILED = 6;
	public static final int ERROR_EPI_RECEIVE_DATA_FAILED = 7;
	public static final int ERROR_EPI_RETURN_DATA_CS = 8;
	// can bus
	public static final int ERROR_EPI_OPEN_CANBUS = 9;
	public static final int ERROR_EPI_CLOSE_CANBUS = 10;
	// kwp
	public static final int ERROR_EPI_START_KWP_SERVICE = 11;
	public static final int ERROR_EPI_STOP_KWP_SERVICE = 12;
	// kline
	public static final int ERROR_EPI_OPEN_KLINE = 13;
	public static final int ERROR_EPI_STOP_KLINE = 15;
	// can msg
	public static final int ERROR_EPI_SEND_CAN_DATA = 16;
	public static final int ERROR_EPI_GET_CAN_DATA = 17;
	
	public static final int ERROR_EPI_SEND_FLASH_CMD = 19;
	public static final int ERROR_EPI_GET_FLASH_CMD = 20;

	public static final int WORKING_MODE_DEFAULT = 0;
	public static final int WORKING_MODE_PASSTHROUGH = 1;
	public static final int WORKING_MODE_PROTOCOL = 2;
}
