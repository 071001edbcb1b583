/*
 * Every read opens the CV54 session, reads, closes it and waits 200 ms, then does the same on the
 * ACT unit. The two results are joined, with "(CV54)" or "(ACT)" added to each title or code name.
 * No session stays open between calls, so ExitService has nothing to close, while Exit drops the
 * Bluetooth link that every ECU class shares.
 */
package com.priralio.diag;

import android.os.SystemClock;

import com.priralio.bluetooth.VciComServiceObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Diagnostic logic for the EDC17CV54 (5.02) and SCRACT control units, after the EDC17C81+ACT
 * shell: each call opens one unit's session, reads it, closes it, then does the same for the
 * other. The CV54 part runs EcuEDC17CV54's K-line routines and tables, the ACT part EcuSCRAct's.
 */
public class EcuEDC17CV54_SCRACT implements Ecu {
	public static final String TAG = "DiagService";

	/**
	 * Both inner ECU objects live as long as this one, so any state they keep carries over from
	 * call to call.
	 */
	private EcuEDC17CV54 m_EDC17CV54 = new EcuEDC17CV54();
	private EcuSCRAct m_SCRACT = new EcuSCRAct();

	@Override
	public boolean InitServcie() {
		// Each unit's session is opened and closed once as a check.
		if (m_EDC17CV54.InitServcie() == true) {
			m_EDC17CV54.ExitService();
		} else {
			return false;
		}

		SystemClock.sleep(200);
		if (m_SCRACT.InitServcie() == true) {
			m_SCRACT.ExitService();
		} else {
			return false;
		}

		return true;
	}

	@Override
	public boolean ExitService() {
		return true;
	}

	@Override
	public List<Map<String, Object>> ReadEcuId() {
		List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();

		// If the CV54 session fails, the result is empty and the ACT unit is not tried. If the ACT
		// session fails, the CV54 rows are kept.
		if (m_EDC17CV54.InitServcie() == false) {
			return mlist;
		}
		for (Map<String, Object> map : m_EDC17CV54.ReadEcuId()) {
			// The inner maps are changed in place, so a title "X" becomes "X(CV54)".
			map.put("title", map.get("title") + "(CV54)");
			mlist.add(map);
		}
		m_EDC17CV54.ExitService();

		SystemClock.sleep(200);
		if (m_SCRACT.InitServcie() == false) {
			return mlist;
		}
		for (Map<String, Object> map : m_SCRACT.ReadEcuId()) {
			map.put("title", map.get("title") + "(ACT)");
			mlist.add(map);
		}
		m_SCRACT.ExitService();

		return mlist;
	}

	@Override
	public List<CDtc> ReadDtc() {
		List<CDtc> dtcList = new ArrayList<CDtc>();

		// A CV54 failure gives one placeholder row with fixed error texts, so the code list is not
		// empty. An ACT failure gives no such row.
		if (m_EDC17CV54.InitServcie() == false) {
			CDtc dtc = new CDtc();
			dtc.sDtcName = "读取错误";
			dtc.sDtcDes = "读取DTC服务错误";
			dtcList.add(dtc);
			return dtcList;
		}
		for (CDtc dtc : m_EDC17CV54.ReadDtc()) {
			// Only the name is tagged; sDtcDes and the advice stay as the unit gave them.
			dtc.sDtcName += "(CV54)";
			dtcList.add(dtc);
		}
		m_EDC17CV54.ExitService();

		SystemClock.sleep(200);
		if (m_SCRACT.InitServcie() == false) {
			return dtcList;
		}
		for (CDtc dtc : m_SCRACT.ReadDtc()) {
			dtc.sDtcName += "(ACT)";
			dtcList.add(dtc);
		}
		m_SCRACT.ExitService();

		return dtcList;
	}

	@Override
	public List<String> ReadDataTitle() {
		// No session is opened here; the titles are asked of each inner object directly.
		List<String> mlist = new ArrayList<String>();

		// The titles follow the same order and count as ReadData, CV54 signals first and then ACT.
		for (String title : m_EDC17CV54.ReadDataTitle()) {
			mlist.add(title + "(CV54)");
		}
		for (String title : m_SCRACT.ReadDataTitle()) {
			mlist.add(title + "(ACT)");
		}

		return mlist;
	}

	@Override
	public List<String> ReadData() {
		List<String> mlist = new ArrayList<String>();
		List<String> list;

		if (m_EDC17CV54.InitServcie() == false) {
			return mlist;
		}
		// A null from either inner read makes the whole result null, and after a null from CV54
		// the ACT unit is not read.
		list = m_EDC17CV54.ReadData();
		if (list == null) {
			return null;
		}
		mlist.addAll(list);
		m_EDC17CV54.ExitService();

		SystemClock.sleep(200);
		if (m_SCRACT.InitServcie() == false) {
			return mlist;
		}
		list = m_SCRACT.ReadData();
		if (list == null) {
			return null;
		}
		mlist.addAll(list);
		m_SCRACT.ExitService();

		return mlist;
	}

	@Override
	public String ReadEcuCode() {
		// The combined unit answers both text queries with the same fixed reply.
		return "此ECU不支持";
	}

	@Override
	public String ReadEcuRunningTime() {
		return "此ECU不支持";
	}

	@Override
	public boolean ClearDtc() {
		// The result is true only if both units clear. A CV54 failure returns before SCRACT is
		// contacted.
		if (m_EDC17CV54.InitServcie() == false) {
			return false;
		}
		if (m_EDC17CV54.ClearDtc() == false) {
			return false;
		}
		m_EDC17CV54.ExitService();

		// Unlike the reads, no 200 ms pause comes between the two sessions here.
		if (m_SCRACT.InitServcie() == false) {
			return false;
		}
		if (m_SCRACT.ClearDtc() == false) {
			return false;
		}
		m_SCRACT.ExitService();

		return true;
	}

	@Override
	public void Exit() {
		VciComServiceObj.gVciComSer.disConnectToVciBlueDevice();
	}
}
