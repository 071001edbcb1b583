package com.priralio.diag;

import android.util.Log;

import com.priralio.bluetooth.CanLineConfig;
import com.priralio.bluetooth.VciComServiceObj;
import com.priralio.bluetooth.VciDiagProtocolService;
import com.priralio.bluetooth.VciInterger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The LongBeng unit-pump ECU, on the CAN channel FlashLBDT flashes it over (direct CAN,
 * 0x58AB3F00 / 0x4CE8003F, 0x40FA). The repo shows no diagnostic service of this ECU, only its
 * programming commands, so InitServcie opens the channel and every read answers that the ECU
 * does not support it.
 */
public class EcuLongUnit implements Ecu {
	public static final String TAG = "DiagService";

	private VciDiagProtocolService diagService = null;

	private byte ucChan = 0;
	private VciInterger vciIntIndex = new VciInterger();
	private byte ucSTMin = 20;
	private byte ucBSMax = 0;
	private int nRxID = 1487617792;
	private int nTxID = 1290272831;

	@Override
	public boolean InitServcie() {
		diagService = new VciDiagProtocolService(VciComServiceObj.gVciComSer);

		if (0 != diagService.StopKwpService()) {
			Log.e(TAG, "StopKwpService Error.");
		}
		if (0 != diagService.SetWorkingMode((byte) 0x02)) {
			Log.e(TAG, "SetWorkingMode Error.");
			return false;
		}
		if (0 != diagService.StartKwpService(ucChan, nRxID, nTxID, vciIntIndex, ucSTMin, ucBSMax)) {
			Log.e(TAG, "StartKwpService Error.");
			return false;
		}
		/*配置CAN线的波特率*/
		CanLineConfig canConfig = new CanLineConfig();
		canConfig.baud_0 = 0x40FA;
		canConfig.bt_0 = 0x00;
		if (0 != diagService.OpenCANBus(canConfig)) {
			Log.e(TAG, "OpenCANBus Error.");
			diagService.StopKwpService();
			return false;
		}
		return true;
	}

	@Override
	public boolean ExitService() {
		if (diagService != null) {
			diagService.CloseCANBus();
			diagService.StopKwpService();
		}
		return true;
	}

	@Override
	public List<Map<String, Object>> ReadEcuId() {
		return new ArrayList<Map<String, Object>>();
	}

	@Override
	public List<CDtc> ReadDtc() {
		List<CDtc> list = new ArrayList<CDtc>();
		CDtc dtc = new CDtc();
		dtc.sDtcName = "此ECU不支持";
		dtc.sDtcDes = "--";
		dtc.sAdviceDes = "--";
		list.add(dtc);
		return list;
	}

	@Override
	public List<String> ReadDataTitle() {
		return new ArrayList<String>();
	}

	@Override
	public List<String> ReadData() {
		return new ArrayList<String>();
	}

	@Override
	public String ReadEcuCode() {
		return "此ECU不支持";
	}

	@Override
	public String ReadEcuRunningTime() {
		return "此ECU不支持";
	}

	@Override
	public boolean ClearDtc() {
		return false;
	}

	@Override
	public void Exit() {
		if (diagService != null) {
			VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
		}
	}
}
