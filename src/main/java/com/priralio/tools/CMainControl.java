/*
 * Acts as a process-wide static hub between screens and the diagnostic and flashing drivers.
 * InitEcu picks one ECU driver by numeric code and stores it in ecu; the read, clear and exit
 * calls then forward to that shared instance, so InitEcu must run first. Flashing is a two-step
 * sequence: GetVCIHexData or prepareFlashEcu records the file name, type and supply number and
 * creates the matching flasher, then FlashVci or FlashEcu flashes the file of that name in the
 * QCFile/Flash folder on external storage. It also keeps login models, credentials, flags and
 * bitmaps in static fields shared by all callers, plus a map distance helper.
 */
package com.priralio.tools;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.priralio.diag.CDtc;
import com.priralio.diag.Ecu;
import com.priralio.diag.EcuEDC17C55;
import com.priralio.diag.EcuEDC17C62;
import com.priralio.diag.EcuEDC17C63;
import com.priralio.diag.EcuEDC17C81;
import com.priralio.diag.EcuEDC17C81_SCRACT;
import com.priralio.diag.EcuEDC17CV54;
import com.priralio.diag.EcuEDC17CV54_503;
import com.priralio.diag.EcuEDC17CV54_SCRACT;
import com.priralio.diag.EcuEurekaEUP;
import com.priralio.diag.EcuFlash;
import com.priralio.diag.EcuJinNingVe;
import com.priralio.diag.EcuLongBengGongGui;
import com.priralio.diag.EcuLongUnit;
import com.priralio.diag.EcuLongVe;
import com.priralio.diag.EcuNanYueUnit;
import com.priralio.diag.EcuSCRAct;
import com.priralio.diag.EcuYKUnit;
import com.priralio.diag.FlashECR;
import com.priralio.diag.FlashEDC17C55;
import com.priralio.diag.FlashEDC17C63;
import com.priralio.diag.FlashEDC17C81;
import com.priralio.diag.FlashJNVE;
import com.priralio.diag.FlashLBDT;
import com.priralio.diag.FlashLBVE;
import com.priralio.diag.FlashNYDK;
import com.priralio.diag.FlashVCI;
import com.priralio.model.AfterServiceUserLoginModel;
import com.priralio.model.BussinesUserModel;
import com.priralio.model.ProductSaleUserModel;
import com.priralio.net.HttpUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

public class CMainControl {
	// controller data
	public static Ecu ecu = null;
	/**
	 * Set by GetVCIHexData, or by prepareFlashEcu for a type starting with qc; FlashVci uses it.
	 */
	public static FlashVCI flashVci = null;
	/**
	 * Set by prepareFlashEcu for the named ECU types; FlashEcu and getFlashEcuProgress read it.
	 */
	public static EcuFlash flashEcu = null;

	// resource data
	public static String flashfile_name = null;
	public static String ecu_type = null;
	public static String supply_number = null;

	/**
	 * 服务类型
	 * 
	 */
	public static int TYPE_BUSSINES = 0, TYPE_FIXER = 1, TYPE_SALES = 2,
			TYPE_INFO = 3;

	public static ProductSaleUserModel ProductSaleModel;
	public static BussinesUserModel BussinesUserModel;
	public static AfterServiceUserLoginModel AfterServiceUserLoginModel;

	// 标识位
	public static boolean isReadData;
	public static String vciTitle;

	public static Bitmap mbitmap, mbitmap2;

	/**
	 * One HttpUtil and one FileUtils are created when the class loads and are shared by every
	 * caller.
	 */
	public static HttpUtil httpUtil = new HttpUtil();
	public static FileUtils fileutils = new FileUtils();
	public static String username = null,password = null;
	public final static String USERNAME_TAG = "username", PASSWORD_TAG = "password",REMEMBERPASSWORD_TAG = "rememberpassword";

	/**
	 * A private constructor means the class is used only through its static members.
	 */
	private CMainControl() {
	}

	// public function
	public static boolean InitEcu(int type) {
		// the type code selects the ECU implementation
		switch (type) {
		// Codes 0 to 15 each create a new driver; any other code leaves ecu unchanged, so the call
		// below runs on whatever driver is already held.
		case 0:
			ecu = new EcuJinNingVe();
			break;
		case 1:
			ecu = new EcuNanYueUnit();
			break;
		case 2:
			ecu = new EcuLongVe();
			break;
		case 3:
			ecu = new EcuLongUnit();
			break;
		case 4:
			ecu = new EcuEDC17CV54();
			break;
		case 5:
			ecu = new EcuEDC17C55();
			break;
		case 6:
			ecu = new EcuEDC17C63();
			break;
		case 7:
			ecu = new EcuEDC17C81();
			break;
		case 8:
			ecu = new EcuSCRAct();
			break;
		case 9:
			ecu = new EcuLongBengGongGui();
			break;
		case 10:
			ecu = new EcuEDC17CV54_SCRACT();
			break;
		case 11:
			ecu = new EcuEDC17C81_SCRACT();
			break;
		case 12:
			ecu = new EcuYKUnit();
			break;

		case 13:
			ecu = new EcuEurekaEUP();
			break;

		case 14:
			ecu = new EcuEDC17CV54_503();
			break;
		case 15:
			ecu = new EcuEDC17C62();
			break;
		}
		// Returns whatever the chosen driver's InitServcie reports.
		return ecu.InitServcie();
	}

	public static boolean GetVCIHexData(String vciVer, String filename,
			String vciSupply) {
		boolean bRet = false;
		// These three fields are written before the type check, so they change even when false is
		// returned.
		flashfile_name = filename;
		ecu_type = vciVer;
		supply_number = vciSupply;
		// Only the first two characters are checked, after lowercasing: "QC1234" matches and
		// creates a FlashVCI, while "C63" returns false; a string shorter than two characters
		// makes substring throw.
		if (vciVer.toLowerCase().substring(0, 2).equals("qc")) {
			flashVci = new FlashVCI();
			bRet = true;
			Log.v("TT", "VCIflash");
		} else {
			Log.v("TT", "ecuType========>" + vciVer);
		}
		return bRet;
	}

	public static int FlashVci(String strBarCode, String strVer) {
		File sdpath = Environment.getExternalStorageDirectory();
		// The path joins the external storage directory, QCFile/Flash and the name stored by the
		// last prepare call, so for filename a.hex it ends in /QCFile/Flash/a.hex.
		String strFilePath = sdpath + "/QCFile/Flash/" + flashfile_name;
		return flashVci.FlashVci(strFilePath, strBarCode, strVer);
	}

	public static boolean prepareFlashEcu(String ecuType, String filename,
			String supplyNumber) {
		// The file name, type and supply number are overwritten on every call, even when the type
		// turns out to be unrecognised.
		flashfile_name = filename;
		ecu_type = ecuType;
		supply_number = supplyNumber;
		// Matching ignores case and is exact: "C63" and "c63" both select FlashEDC17C63, but
		// "c630" falls through; the qc test is a prefix test and sets flashVci instead of
		// flashEcu.
		if (ecuType.toLowerCase().equals("c55")) {
			flashEcu = new FlashEDC17C55();

		} else if (ecuType.toLowerCase().equals("c63")) {
			flashEcu = new FlashEDC17C63();
			Log.v("TT", "C63flash");
		} else if (ecuType.toLowerCase().equals("c81")) {
			flashEcu = new FlashEDC17C81();
			Log.v("TT", "C81flash");
		} else if (ecuType.toLowerCase().equals("nydk")) {
			flashEcu = new FlashNYDK();
			Log.v("TT", "NYDKflash");
		} else if (ecuType.toLowerCase().equals("lbdt")) {
			flashEcu = new FlashLBDT();
			Log.v("TT", "LBDTflash");
		} else if (ecuType.toLowerCase().equals("jnve")) {
			flashEcu = new FlashJNVE();
			Log.v("TT", "JNVEflash");
		} else if (ecuType.toLowerCase().equals("lbve")) {
			flashEcu = new FlashLBVE();
			Log.v("TT", "LBVEflash");
		} else if (ecuType.toLowerCase().equals("ecr")) {
			flashEcu = new FlashECR();
			Log.v("TT", "ECRflash");
		} else if (ecuType.toLowerCase().substring(0, 2).equals("qc")) {
			flashVci = new FlashVCI();
			Log.v("TT", "VCIflash");
		} else {
			Log.v("TT", "ecuType========>" + ecuType);
			// Only an unmatched type returns false; every branch above ends with true.
			return false;
		}
		return true;
	}

	public static int FlashEcu(String strIQA, Boolean bisFlashEcu, String strEIN) {

		File sdpath = Environment.getExternalStorageDirectory();
		String strFilePath = sdpath + "/QCFile/Flash/" + flashfile_name;

		// Flashes the file that prepareFlashEcu named, using the flasher it created; call
		// prepareFlashEcu with a non-qc type first so that flashEcu is set.
		return flashEcu.FlashEcu(strFilePath, bisFlashEcu, strIQA, bisFlashEcu,
				strEIN);
	}

	public static int getFlashEcuProgress() {
		// Forwards the FlashRatio of the flasher created by the last prepareFlashEcu.
		return flashEcu.FlashRatio();
	}

	public static void ExitService() {
		// This method and ExitVci skip fields that are still null, so they can run before any
		// driver exists.
		if (ecu != null) {
			ecu.ExitService();
		}
	}

	public static void ExitVci() // 断开ECU，销毁
	{
		if (ecu != null) {
			// Neither field is cleared afterwards, so later calls still reach the same objects.
			ecu.Exit();
		}
		if (flashEcu != null) {
			flashEcu.ExitVci();
		}
	}

	public static List<Map<String, Object>> ReadId() {
		// This and the readers below forward to ecu with no null check, so they rely on an earlier
		// InitEcu.
		return ecu.ReadEcuId();
	}

	public static List<CDtc> ReadDtc() {
		return (ecu.ReadDtc());
	}

	public static List<String> ReadData() {
		return ecu.ReadData();
	}

	public static List<String> ReadDataTitle() {
		return ecu.ReadDataTitle();
	}

	public static boolean ClearDtc() {
		return ecu.ClearDtc();
	}

	public static String ReadEcuCode() {
		return ecu.ReadEcuCode();
	}

	public static String ReadEcuRunningTime() {
		return ecu.ReadEcuRunningTime();
	}

	public static float Distance(double latitude, double longitude,
			double latitude2, double logitude2) {

		// Each point is wrapped as a LatLng, latitude first, before AMapUtils measures the
		// straight-line distance between them.
		LatLng latLng1 = new LatLng(latitude, longitude);
		LatLng latLng2 = new LatLng(latitude2, logitude2);

		// 距离为float类型

		return AMapUtils.calculateLineDistance(latLng1, latLng2);
	}

	public static void resetlogin() {
		// Clears the three login models; username and password keep their values.
		ProductSaleModel = null;
		BussinesUserModel = null;
		AfterServiceUserLoginModel=null;
	}
}
