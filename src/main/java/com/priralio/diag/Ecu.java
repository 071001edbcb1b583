/*
 * ReadDataTitle and ReadData give lists that match index by index. EcuNanYueUnit builds each
 * ReadEcuId row as a map with "title" and "context" keys.
 */
package com.priralio.diag;

import java.util.List;
import java.util.Map;

/**
 * One engine ECU as CMainControl drives it: InitServcie first, then the reads, ExitService to
 * leave the session and Exit to drop the VCI link.
 */
public interface Ecu
{
	public boolean InitServcie();
	public boolean ExitService();
	public List<Map<String, Object>> ReadEcuId();
	public List<CDtc> ReadDtc();
	public List<String> ReadDataTitle();
	public List<String> ReadData();
	public String ReadEcuCode();
	public String ReadEcuRunningTime();
	public boolean ClearDtc();
	public void Exit();
}
