/*
 * InitServcie opens the superclass session and then sends the connect command for station 0.
 * m_bInitSuccess is set only when both succeed, and it gates ReadEcuId and the disconnect in
 * ExitService. Every command goes through Exchange, which sends one frame and waits for one reply;
 * on a good reply it copies any data and advances nSCnt. InitSetDiagData hands the inherited
 * tables to CDiagTable.FillNeutral.
 */
package com.priralio.diag;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Diagnosis of the NanYue unit-pump ECU. Codes, clear and live data use the CAN session and
 * services of the other unit-pump ECU, EcuEurekaEUP; the repo holds no code or signal table for
 * this ECU, so its tables are neutral. The ID is read over the CCP link FlashNYDK flashes it
 * with: each request is one 8-byte direct CAN frame, command byte, counter byte, then
 * parameters, and a reply counts as good only when its first two bytes are 0xFF and 0x00. The
 * VIN and EUP fields that FlashNYDK reads back are what ReadEcuId shows.
 */
public class EcuNanYueUnit extends EcuEurekaEUP
{
	/**
	 * This flag is true only between a successful InitServcie and the next ExitService.
	 */
	private boolean m_bInitSuccess = false;

	private int nTxID = 0x4000010E;

	/**
	 * Request counter sent in byte 1 of every frame; it advances only after a good reply.
	 */
	private int nSCnt = 0xb8;

	/**
	 * The VIN is 20 bytes at 0xB06E, read 5 at a time; the four EUP fields are 4 bytes each.
	 */
	private static final int nVinAdd = 0xB06E;
	private static final int nVinLen = 20;
	private static final int[] nEupAdd = { 0xB00C, 0xB011, 0xB016, 0xB01B };
	private static final int nEupLen = 4;

	@Override
	public boolean InitServcie()
	{
		// If the superclass session fails, no connect frame is sent.
		if(!super.InitServcie())
		{
			return false;
		}

		if(!ConnectToEcu(0))
		{
			Log.e(TAG, "ConnectToEcu Error.");
			return false;
		}

		m_bInitSuccess = true;
		return true;
	}

	@Override
	public boolean ExitService()
	{
		if(m_bInitSuccess)
		{
			// The result of the disconnect is not checked; the flag is cleared and the superclass
			// session closed either way.
			DisconnectToEcu(0);
		}
		m_bInitSuccess = false;
		return super.ExitService();
	}

	@Override
	void InitSetDiagData()
	{
		CDiagTable.FillNeutral(m_RxEcuIdList, m_RxMntSigList, m_TotalDtcList, m_RxDtcList);
	}

	/**
	 * Exchange is synchronized on this same object, so its lock is simply re-entered.
	 */
	@Override
	public synchronized List<Map<String, Object>> ReadEcuId()
	{
		List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		byte[] ucData = new byte[5];
		String sContent;

		// Before InitServcie succeeds, or after ExitService, the list is empty.
		if(!m_bInitSuccess)
		{
			return mlist;
		}

		// VIN: text
		sContent = "";
		// Offsets 0, 5, 10 and 15 read from 0xB06E, 0xB073, 0xB078 and 0xB07D. One failed step
		// turns the whole VIN into "--".
		for(int nOff = 0; nOff < nVinLen; nOff += 5)
		{
			if(!SetMTA(nVinAdd + nOff) || !Upload(5, ucData))
			{
				sContent = "--";
				break;
			}
			for(int j = 0; j < 5; j++)
			{
				sContent += (char)ucData[j];
			}
		}
		map = new HashMap<String, Object>();
		map.put("title", "VIN码");
		map.put("context", sContent);
		mlist.add(map);

		// EUP: hex
		for(int i = 0; i < nEupAdd.length; i++)
		{
			sContent = "";
			if(SetMTA(nEupAdd[i]) && Upload(nEupLen, ucData))
			{
				for(int j = 0; j < nEupLen; j++)
				{
					// Formatter prints a byte as its unsigned value, so the bytes 01 A0 FF 10 give
					// "01A0FF10".
					sContent += String.format("%02X", ucData[j]);
				}
			}
			else
			{
				sContent = "--";
			}
			map = new HashMap<String, Object>();
			map.put("title", "EUP" + (i + 1));
			map.put("context", sContent);
			mlist.add(map);
		}

		return mlist;
	}

	//----------------------------------------------------------------------
	// Service Functions
	private boolean ConnectToEcu(int nStationAddress)
	{
		CanMessage canTx = new CanMessage();

		canTx.nID = nTxID;
		canTx.nLen = 8;
		// Command 1 puts the station address little-endian in bytes 2..3. The other bytes stay 0,
		// because a new array is zero-filled.
		canTx.pData[0] = 1;
		// Only the low 8 bits of nSCnt are sent. Starting at 0xB8, after 72 good replies nSCnt is
		// 0x100 and goes out as 0x00. The counter is never reset, so it carries across sessions.
		canTx.pData[1] = (byte)(nSCnt & 0xFF);
		canTx.pData[2] = (byte)(nStationAddress & 0xFF);
		canTx.pData[3] = (byte)((nStationAddress & 0xFF00) >> 8);

		return Exchange(canTx, null, 0, "ConnectToEcu");
	}

	private boolean DisconnectToEcu(int nStationAddress)
	{
		CanMessage canTx = new CanMessage();

		canTx.nID = nTxID;
		canTx.nLen = 8;
		// Command 7 puts the station address little-endian in bytes 4..5.
		canTx.pData[0] = 7;
		canTx.pData[1] = (byte)(nSCnt & 0xFF);
		canTx.pData[2] = 1;
		canTx.pData[3] = 0;
		canTx.pData[4] = (byte)(nStationAddress & 0xFF);
		canTx.pData[5] = (byte)((nStationAddress & 0xFF00) >> 8);

		return Exchange(canTx, null, 0, "DisconnectToEcu");
	}

	/**
	 * Sets the ECU memory pointer; the address goes little-endian in bytes 4..7.
	 */
	private boolean SetMTA(int nAddress)
	{
		CanMessage canTx = new CanMessage();

		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = 0x02;
		canTx.pData[1] = (byte)(nSCnt & 0xFF);
		canTx.pData[2] = 0;
		canTx.pData[3] = 0;
		canTx.pData[4] = (byte)(nAddress & 0xFF);
		canTx.pData[5] = (byte)((nAddress & 0xFF00) >> 8);
		canTx.pData[6] = (byte)((nAddress & 0xFF0000) >> 16);
		canTx.pData[7] = (byte)((nAddress & 0xFF000000) >> 24);

		return Exchange(canTx, null, 0, "SetMTA");
	}

	/**
	 * nSize must be at most 5: the data comes from reply bytes 3..7.
	 */
	private boolean Upload(int nSize, byte[] pData)
	{
		CanMessage canTx = new CanMessage();

		canTx.nID = nTxID;
		canTx.nLen = 8;
		canTx.pData[0] = 0x04;
		canTx.pData[1] = (byte)(nSCnt & 0xFF);
		// The requested byte count goes in byte 2.
		canTx.pData[2] = (byte)(nSize & 0xFF);

		return Exchange(canTx, pData, nSize, "Upload");
	}

	/**
	 * Sends one frame and checks the 0xFF 0x00 reply; copies nSize reply bytes from byte 3 into
	 * pData when pData is given.
	 */
	private synchronized boolean Exchange(CanMessage canTx, byte[] pData, int nSize, String sTag)
	{
		boolean bRet = false;
		CanMessage canRx = new CanMessage();

		// A nonzero return from either call counts as failure. The first failed check is logged
		// under sTag and the counter stays as it is, so the next request sends the same counter.
		if(diagService.SendCanDirectData(canTx) != 0)
		{
			Log.v(sTag, "SendCanDirectData Error.");
		}
		else if(diagService.GetCanDirectData(canRx, 5000) != 0)
		{
			Log.v(sTag, "GetCanDirectData Error.");
		}
		else if(((byte)-1 != canRx.pData[0]) || (0 != canRx.pData[1]))
		{
			Log.v(sTag, "Data Error.");
		}
		else
		{
			if(pData != null)
			{
				System.arraycopy(canRx.pData, 3, pData, 0, nSize);
			}
			nSCnt++;
			bRet = true;
		}

		return bRet;
	}
}
