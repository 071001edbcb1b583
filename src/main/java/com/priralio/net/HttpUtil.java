/*
 * Sends every request the app makes to one server base address and turns each reply into a model
 * object. Each public method builds a URL or request body from its arguments and from the
 * logged-in user models held in CMainControl, then sends it with HttpURLConnection. readStream
 * reads the whole reply and Gson maps it onto the method's model. Failures never reach the caller
 * as exceptions: a fresh model comes back with its status set to one of the three netError
 * strings. The three login calls and passwdmodify store the server's Set-Cookie values in a static
 * list, and addcookie replays that list on later requests, so session-bound calls only carry a
 * cookie after a login has succeeded. The diagnosis upload builds one multipart body through the
 * private add helpers, which must be called in a fixed order that ends with the closing boundary.
 */
package com.priralio.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.priralio.model.ReceiveAfterServiceUserLoginModel;
import com.priralio.model.ReceiveAppVersionModel;
import com.priralio.model.ReceiveBussinesUserLoginModel;
import com.priralio.model.ReceiveFixerListModel;
import com.priralio.model.ReceiveFixerSubmitModel;
import com.priralio.model.ReceiveHexFileModel;
import com.priralio.model.ReceiveMySaleModel;
import com.priralio.model.ReceiveMyWorkOrderModel;
import com.priralio.model.ReceivePartsModel;
import com.priralio.model.ReceiveProductSaleSeniorModel;
import com.priralio.model.ReceiveProductSaleUseLoginModel;
import com.priralio.model.ReceiveQCNewsListModel;
import com.priralio.model.ReceiveSaleCompanyList;
import com.priralio.model.ReceiveSaleCompanyModel;
import com.priralio.model.ReceiveSaleUserDetailModel;
import com.priralio.model.ReceiveSaleUserList;
import com.priralio.model.ReceiveServiceNetDeatailModel;
import com.priralio.model.ReceiveServiceNetModel;
import com.priralio.model.ReceiveSubmitModel;
import com.priralio.model.ReceiveUserModel;
import com.priralio.tools.CMainControl;
import com.priralio.tools.Utils;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HttpUtil
{
	/**
	 * Both the connect wait and the read wait use this value in milliseconds, so a silent server
	 * can hold the calling thread for up to 15 000 ms in each phase. GetECUHexFile,
	 * GetMyWorkFixOrderList and passwdmodify override one of the two waits with their own value.
	 */
	private static final int TIMEOUT = 15 * 1000;
	/**
	 * Because this field is static, all HttpUtil instances share one session. The login methods
	 * overwrite it with the reply's Set-Cookie list, which is null when the header is absent.
	 * addcookie treats null and an empty list alike and then sends no Cookie header. The
	 * synchronized instance methods lock only their own object, so they do not serialize access to
	 * this list across different HttpUtil instances.
	 */
	private static List<String> cookielist = new ArrayList<String>();
	/**
	 * Every endpoint path is appended to this prefix. It is read once, when the class loads, from
	 * the qcms.server system property, with a fixed fallback when the property is unset. It must
	 * not end in a slash, because every path below already starts with one.
	 */
	public static final String IP = System.getProperty("qcms.server", "http://203.0.113.10:8088");	
	
	/**
	 * Status text set when an IOException escapes the request, covering connect, write, read and
	 * timeout failures.
	 */
	public static final String netError1 = "网络通讯错误!";
	/**
	 * Status text for any other exception inside a request. This includes Gson parse errors,
	 * NullPointerExceptions from null arguments or missing login models, and the RuntimeExceptions
	 * that the multipart helpers rethrow.
	 */
	public static final String netError2 = "网络异常错误!";
	/**
	 * Status text for any HTTP code other than exactly 200. In that case the reply body is never
	 * read.
	 */
	public static final String netError3 = "服务器应答错误!";
	
	/**
	 * Posts a form-encoded dispatch that ties a service sheet to a station on behalf of a ywy id.
	 * The three values are appended without URL encoding, so they must already be form-safe, for
	 * example plain digits. A value containing & or = would split into extra fields on the server
	 * side. A null argument is appended as the text null rather than failing.
	 */
	public synchronized ReceiveSubmitModel ChooseStationSubmit(String ywy_id, String station_id, String service_sheet_id) 
	{
		Log.v("TT","start ProuductSaleInfoSubmit");
		ReceiveSubmitModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		// 步骤1：创建一个gson对象
		Gson gson = new Gson();
		try
		{
			strbuff.append("ywy_id=").append(ywy_id);
			
			strbuff.append("&station_id=").append(station_id);
			
			strbuff.append("&service_sheet_id=").append(service_sheet_id);
			
			// The body is encoded once with the platform default charset. The same array supplies
			// both the Content-Length header and the bytes written, so the two always match.
			byte[] data = strbuff.toString().getBytes();
			
			// 步骤5：建立连接
			URL url = new URL(IP + "/qcms-android/servicesheetdispatch");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length",String.valueOf(data.length));
			// The cookie header has to be set before getOutputStream below. Once the connection
			// starts sending, request headers can no longer be changed.
			addcookie(conn);
			
			// 步骤6：尝试发送请求
			conn.setDoOutput(true);
			// Opening the output stream on the next line commits the request line and headers.
			// getResponseCode then blocks until the reply arrives or the read timeout expires.
			conn.setDoInput(true);
			conn.getOutputStream().write(data);

			// Only an exact 200 is parsed. Codes such as 201 or 204, and redirects the connection
			// does not follow, all end as netError3.
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data1 = readStream(is);
				String json = new String(data1);
				Log.v("TT","josn============>" + json);
				// Newlines are removed and the whole text is lowercased before Gson maps it. Keys
				// therefore match only lowercase field names, and string values lose their case,
				// so a status of "OK" arrives as "ok".
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json,ReceiveSubmitModel.class);
			} 
			else {
				rem = new ReceiveSubmitModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	
	
	/**
	 * Posts acceptance of a sheet for a maintainer, sent under the form keys xxy_id,
	 * server_sheet_id and maintainer_id. The xxy_id value comes from
	 * CMainControl.AfterServiceUserLoginModel rather than from an argument. If that model is null,
	 * the getId call throws inside the try and the caller receives netError2.
	 */
	public synchronized ReceiveFixerSubmitModel ChooseFixerSubmit(String pgd_id, String wxy_id)
	{
		Log.v("TT","start ChooseFixerSubmit");
		ReceiveFixerSubmitModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		// 步骤1：创建一个gson对象
		Gson gson = new Gson();
		try
		{
			// Appending an empty string turns whatever type getId returns into its text form
			// before it enters the body.
			strbuff.append("xxy_id=").append(CMainControl.AfterServiceUserLoginModel.getId()+"");
			
			strbuff.append("&server_sheet_id=").append(pgd_id);
			
			strbuff.append("&maintainer_id=").append(wxy_id);
			
			// None of the three values is URL-encoded, so pgd_id and wxy_id must already be
			// form-safe.
			byte[] data = strbuff.toString().getBytes();
			
			// 步骤5：建立连接
			URL url = new URL(IP + "/qcms-android/stationxxy/chengjie/service/sheet");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length",String.valueOf(data.length));
			addcookie(conn);
			
			// 步骤6：尝试发送请求
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.getOutputStream().write(data);

			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data1 = readStream(is);
				String json = new String(data1);
				Log.v("TT","josn============>" + json);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json,ReceiveFixerSubmitModel.class);
			}
			else {
				rem = new ReceiveFixerSubmitModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveFixerSubmitModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveFixerSubmitModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	
	/**
	 * Fetches one page of the maintainer list for the logged-in user's station. When nexturl is
	 * null the first-page URL is built from IP. Otherwise nexturl is used as a complete URL that
	 * already contains a query string, and station_id is added after an ampersand. In both
	 * branches the station id comes from the after-service login model, so that model must be set.
	 */
	public synchronized ReceiveFixerListModel getFixerNetByID(String nexturl)
	{
		ReceiveFixerListModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try
		{
			// For example, with station 5 the first page becomes IP +
			// "/qcms-android/stationxxy/wxrylist?station_id=5", while nexturl ".../list?page=2"
			// becomes ".../list?page=2&station_id=5".
			if (nexturl == null) {
				strbuff.append(IP);
				strbuff.append("/qcms-android/stationxxy/wxrylist");
				strbuff.append("?station_id=");
				strbuff.append(CMainControl.AfterServiceUserLoginModel.getAfter_service_station_id());
			} else {
				strbuff.append(nexturl);
				strbuff.append("&station_id=");
				strbuff.append(CMainControl.AfterServiceUserLoginModel.getAfter_service_station_id());
			}
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			// A GET here sets no DoOutput, so the request goes out without a body. The cookie is
			// still attached.
			addcookie(conn);
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				Log.v("TT",json);
				rem = gson.fromJson(json,ReceiveFixerListModel.class);
			} else {
				rem = new ReceiveFixerListModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveFixerListModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveFixerListModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	
	/**
	 * Lists the stations linked to a ywy id, one page per call, using the same choice between a
	 * first-page URL and nexturl. The id is URL-encoded with UTF-8 in both branches. A null id
	 * therefore throws a NullPointerException inside the try and comes back as netError2.
	 */
	public synchronized ReceiveServiceNetModel getServiceNetByID(String id, String nexturl)
	{
		ReceiveServiceNetModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try
		{				
			
			if (nexturl == null) {
				strbuff.append(IP);
				strbuff.append("/qcms-android/search/station/with/ywy/id");
				strbuff.append("?ywy_id=");
				// URLEncoder turns a space into + and reserved characters into percent escapes, so
				// "a b&c" is sent as "a+b%26c".
				strbuff.append(URLEncoder.encode(id, "UTF-8"));
			} else {
				strbuff.append(nexturl);
				strbuff.append("&ywy_id=");
				strbuff.append(URLEncoder.encode(id, "UTF-8"));
			}
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			addcookie(conn);
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				Log.v("TT",json);
				rem = gson.fromJson(json,ReceiveServiceNetModel.class);
			} else {
				rem = new ReceiveServiceNetModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveServiceNetModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveServiceNetModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	
	/**
	 * Searches spare-part outlets with one free-text term. The same encoded term is sent as both
	 * seller_name and address, on the first page and on every following page.
	 */
	public synchronized ReceivePartsModel getParts(String parm, String nexturl)
	{
		ReceivePartsModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try {
			if (nexturl == null) {
				strbuff.append(IP);
				strbuff.append("/qcms-android/spare/part/net/search?seller_name=");
				strbuff.append(URLEncoder.encode(parm, "UTF-8"));
				strbuff.append("&address=");
				strbuff.append(URLEncoder.encode(parm, "UTF-8"));
			} else {
				strbuff.append(nexturl);
				strbuff.append("&seller_name=");
				strbuff.append(URLEncoder.encode(parm, "UTF-8"));
				strbuff.append("&address=");
				strbuff.append(URLEncoder.encode(parm, "UTF-8"));
			}
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// addcookie is not called for this request, so it goes out without the session cookie
			// even after a login.
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json,ReceivePartsModel.class);
			} 
			else {
				rem = new ReceivePartsModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceivePartsModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceivePartsModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	
	/**
	 * Searches after-service stations with one term, sent as both name and address. It pages
	 * through nexturl like the other list calls.
	 */
	public synchronized ReceiveServiceNetModel getServiceNet(String parm, String nexturl)
	{
		ReceiveServiceNetModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try {
			if (nexturl == null) {
				strbuff.append(IP);
				strbuff.append("/qcms-android/after/service/station/search?name=");
				strbuff.append(URLEncoder.encode(parm, "UTF-8"));
				strbuff.append("&address=");
				strbuff.append(URLEncoder.encode(parm, "UTF-8"));
			} else {
				strbuff.append(nexturl);
				strbuff.append("&name=");
				strbuff.append(URLEncoder.encode(parm, "UTF-8"));
				strbuff.append("&address=");
				strbuff.append(URLEncoder.encode(parm, "UTF-8"));
			}
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// As with getParts, no cookie is attached to this GET.
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				Log.v("TT",json);
				rem = gson.fromJson(json,ReceiveServiceNetModel.class);
			} else {
				rem = new ReceiveServiceNetModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveServiceNetModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveServiceNetModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
		
	
	/**
	 * Fetches the news list of the given type. type is concatenated into the query without
	 * encoding, so it must be URL-safe as passed. The reply is logged before lowercasing, which
	 * keeps its original case in logcat, but Gson still receives the lowercased text.
	 */
	public synchronized ReceiveQCNewsListModel getQCNewsList(String type)
	{
		
		ReceiveQCNewsListModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try {
			strbuff.append(IP);
			strbuff.append("/qcms-android/newslist?type=" + type);
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				json = json.replace("\n", "");
				Log.v("TT","json ="+ json);
				json = json.toLowerCase();
				rem = gson.fromJson(json,ReceiveQCNewsListModel.class);
			} else {
				rem = new ReceiveQCNewsListModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveQCNewsListModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveQCNewsListModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	

	
	/**
	 * Fetches one page of sales records for a seller and one of its users within a date range. All
	 * four values are UTF-8 URL-encoded in both branches, so each must be non-null or the call
	 * ends with netError2. The date format is passed through unchanged, since only encoding is
	 * applied.
	 */
	public synchronized ReceiveMySaleModel getMySaleList(String sellerid, String userid,String startdate,String enddate, String nexturl)
	{
		ReceiveMySaleModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try {				
			if (nexturl == null) {
				strbuff.append(IP);
				strbuff.append("/qcms-android/my/product/sale/list?product_seller_ID=");
				strbuff.append(URLEncoder.encode(sellerid, "UTF-8"));
				strbuff.append("&product_seller_user_id=");
				strbuff.append(URLEncoder.encode(userid, "UTF-8"));
				strbuff.append("&start_time=");
				strbuff.append(URLEncoder.encode(startdate,"UTF-8"));
				strbuff.append("&end_time=");
				strbuff.append(URLEncoder.encode(enddate, "UTF-8"));
			} else {
				strbuff.append(nexturl);
				strbuff.append("&product_seller_ID=");
				strbuff.append(URLEncoder.encode(sellerid, "UTF-8"));
				strbuff.append("&product_seller_user_id=");
				strbuff.append(URLEncoder.encode(userid, "UTF-8"));
				strbuff.append("&start_time=");
				strbuff.append(URLEncoder.encode(startdate,"UTF-8"));
				strbuff.append("&end_time=");
				strbuff.append(URLEncoder.encode(enddate, "UTF-8"));
			}
			// The complete URL, including the encoded dates, is logged before the connection
			// opens. This helps to compare page-one and nexturl requests.
			Log.v("TT", strbuff.toString());
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			addcookie(conn);
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				Log.v("TT", "json ==========================>"+json);
				rem = gson.fromJson(json,ReceiveMySaleModel.class);
			} else {
				rem = new ReceiveMySaleModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveMySaleModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveMySaleModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	} 
	
	/**
	 * Fetches sheets waiting to be accepted at the logged-in after-service user's station, within
	 * a date range. The station id is read from the login model on every call, while only the two
	 * dates are encoded. A null login model or a null date both end as netError2.
	 */
	public synchronized ReceiveMyWorkOrderModel GetMyWorkInfoUndertakeOrderList(String startdate,String enddate, String nexturl)
	{
		ReceiveMyWorkOrderModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try {				
			
			if (nexturl == null) {
				strbuff.append(IP);
				strbuff.append("/qcms-android/stationxxy/daichengjie/service/sheet?");
				strbuff.append("station_id=");
				strbuff.append(CMainControl.AfterServiceUserLoginModel.getAfter_service_station_id());
				strbuff.append("&start_time=");
				strbuff.append(URLEncoder.encode(startdate,"UTF-8"));
				strbuff.append("&end_time=");
				strbuff.append(URLEncoder.encode(enddate, "UTF-8"));
			} else {
				strbuff.append(nexturl);
				strbuff.append("&station_id=");
				strbuff.append(CMainControl.AfterServiceUserLoginModel.getAfter_service_station_id());
				strbuff.append("&start_time=");
				strbuff.append(URLEncoder.encode(startdate,"UTF-8"));
				strbuff.append("&end_time=");
				strbuff.append(URLEncoder.encode(enddate, "UTF-8"));
			}
			Log.v("TT", strbuff.toString());
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			addcookie(conn);
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json,ReceiveMyWorkOrderModel.class);
			} else {
				rem = new ReceiveMyWorkOrderModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			Log.v("TT","33333");
			rem = new ReceiveMyWorkOrderModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			Log.v("TT","444444");
			rem = new ReceiveMyWorkOrderModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	} 
	
	/**
	 * Fetches the sheets belonging to the logged-in business user within a date range. ywy_id is
	 * read from CMainControl.BussinesUserModel, so that login must exist. The dates are
	 * URL-encoded, and nexturl paging works as in the other list calls.
	 */
	public synchronized ReceiveMyWorkOrderModel GetMyWorkBussinessOrderList(String startdate,String enddate, String nexturl)
	{
		ReceiveMyWorkOrderModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try {				
			if (nexturl == null) {
				strbuff.append(IP);
				strbuff.append("/qcms-android/ywy/my/service/sheet?ywy_id=");
				// Appending an empty string converts the id to its text form. It is not
				// URL-encoded.
				strbuff.append(CMainControl.BussinesUserModel.getId()+"");
				strbuff.append("&start_time=");
				strbuff.append(URLEncoder.encode(startdate,"UTF-8"));
				strbuff.append("&end_time=");
				strbuff.append(URLEncoder.encode(enddate, "UTF-8"));
			} else {
				strbuff.append(nexturl);
				strbuff.append("&ywy_id=");
				strbuff.append(CMainControl.BussinesUserModel.getId()+"");
				strbuff.append("&start_time=");
				strbuff.append(URLEncoder.encode(startdate,"UTF-8"));
				strbuff.append("&end_time=");
				strbuff.append(URLEncoder.encode(enddate, "UTF-8"));
			}
			Log.v("TT", strbuff.toString());
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			addcookie(conn);
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json,ReceiveMyWorkOrderModel.class);
			} else {
				rem = new ReceiveMyWorkOrderModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveMyWorkOrderModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveMyWorkOrderModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	} 
	
	/**
	 * Downloads the ECU program for a supply number as a model. Unlike most methods here, the body
	 * is neither lowercased nor stripped of newlines, so the text values reach the model exactly
	 * as the server sent them. supply_number is appended without encoding.
	 */
	public synchronized ReceiveHexFileModel GetECUHexFile(String supply_number)
	{
		ReceiveHexFileModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try {				
			strbuff.append(IP);
			strbuff.append("/qcms-android/ecu_program?supply_number=");
			strbuff.append(supply_number);
			Log.v("TT", strbuff.toString());
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			// The read timeout is raised to 60 000 ms while the connect timeout stays at TIMEOUT,
			// giving a larger reply more time to finish.
			conn.setReadTimeout(60*1000);
			conn.setRequestMethod("GET");
			addcookie(conn);
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				rem = gson.fromJson(json,ReceiveHexFileModel.class);
			} else {
				rem = new ReceiveHexFileModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveHexFileModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveHexFileModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	} 
	
	/**
	 * Asks the server for the stored properties of the ECU program for a supply number and fills
	 * the same ReceiveHexFileModel type as GetECUHexFile. Like that method it keeps the reply's
	 * original case. It uses the normal 15 000 ms read timeout and logs the raw reply.
	 */
	public synchronized ReceiveHexFileModel GetECUHexFileProperty(String supply_number)
	{
		ReceiveHexFileModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try {				
			strbuff.append(IP);
			strbuff.append("/qcms-android/check_ecu_program_md5?supply_number=");
			strbuff.append(supply_number);
			Log.v("TT", strbuff.toString());
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			addcookie(conn);
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				Log.v("TT",json);
				rem = gson.fromJson(json,ReceiveHexFileModel.class);
			} else {
				rem = new ReceiveHexFileModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveHexFileModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveHexFileModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	} 
	
	/**
	 * Fetches the sheets assigned to the logged-in maintainer at their station within a date
	 * range. Both station_id and maintainer_id come from CMainControl.AfterServiceUserLoginModel.
	 * In the paging branch the same four fields are added after nexturl.
	 */
	public synchronized ReceiveMyWorkOrderModel GetMyWorkFixOrderList(String startdate,String enddate, String nexturl)
	{
		ReceiveMyWorkOrderModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try {				
			
			if (nexturl == null) {
				strbuff.append(IP);
				strbuff.append("/qcms-android/wxry/my/service/sheet?");
				strbuff.append("station_id=");
				strbuff.append(CMainControl.AfterServiceUserLoginModel.getAfter_service_station_id());
				strbuff.append("&maintainer_id=");
				strbuff.append(CMainControl.AfterServiceUserLoginModel.getId()+"");
				strbuff.append("&start_time=");
				strbuff.append(URLEncoder.encode(startdate,"UTF-8"));
				strbuff.append("&end_time=");
				strbuff.append(URLEncoder.encode(enddate, "UTF-8"));
			} else {
				strbuff.append(nexturl);
				strbuff.append("&station_id=");
				strbuff.append(CMainControl.AfterServiceUserLoginModel.getAfter_service_station_id());
				strbuff.append("&maintainer_id=");
				strbuff.append(CMainControl.AfterServiceUserLoginModel.getId()+"");
				strbuff.append("&start_time=");
				strbuff.append(URLEncoder.encode(startdate,"UTF-8"));
				strbuff.append("&end_time=");
				strbuff.append(URLEncoder.encode(enddate, "UTF-8"));
			}
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// This call replaces the value set on the line before, so this request waits at most
			// 3000 ms for data instead of TIMEOUT.
			conn.setReadTimeout(3000);
			conn.setRequestMethod("GET");
			addcookie(conn);
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				Log.v("TT","jsonoooooooooooooooooooooooooooooooooover");
				rem = gson.fromJson(json,ReceiveMyWorkOrderModel.class);
			} else {
				rem = new ReceiveMyWorkOrderModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveMyWorkOrderModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveMyWorkOrderModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	} 
	
	/**
	 * Logs a sales user in with a multipart POST of type, name and password to the shared login
	 * path. Each call creates a fresh boundary of four dashes plus a random UUID. Every part
	 * starts with two dashes, the boundary and CRLF, then its header, an empty line, and finally
	 * the value followed by CRLF. No cookie is sent with this request, and a successful reply
	 * replaces the stored cookie list.
	 */
	public synchronized ReceiveProductSaleUseLoginModel ProductSaleUserlogin(String type,String name,String password)
	{
		final String twoHyphens = "--";
		final String lineEnd="\r\n";
		final String BOUNDARY = "----"+UUID.randomUUID().toString();
		final String multipart_form_data = "multipart/form-data";
		
		ReceiveProductSaleUseLoginModel rem = null;
		// 步骤1：创建一个gson对象
		Gson gson = new Gson();
		final StringBuilder sb = new StringBuilder();
		// 步骤5：创建一个URLConnection对象
		try {
			// 步骤2:设置http的信息
			URL url = new URL(IP+"/qcms-android/login");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "keep-alive");
			// The boundary declared in this header must match exactly the string written between
			// the parts. That is why BOUNDARY is computed once and reused for every part and for
			// the closing line.
			conn.setRequestProperty("Content-Type",multipart_form_data + "; boundary=" + BOUNDARY);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// getOutputStream fixes the headers set above, so any header added after this line
			// would be rejected by the connection.
			final DataOutputStream output = new DataOutputStream(conn.getOutputStream());
			sb.append(twoHyphens + BOUNDARY + lineEnd);

			sb.append("Content-Disposition: form-data; name=\"type\"").append(lineEnd);
			sb.append(lineEnd);
			sb.append(type).append(lineEnd);
			
			sb.append(twoHyphens + BOUNDARY + lineEnd);
			sb.append("Content-Disposition: form-data; name=\"name\"").append(lineEnd);
			sb.append(lineEnd);
			sb.append(name).append(lineEnd);
			
			sb.append(twoHyphens + BOUNDARY + lineEnd);
			sb.append("Content-Disposition: form-data; name=\"password\"").append(lineEnd);
			sb.append(lineEnd);
			sb.append(password).append(lineEnd);
			try 
			{
				// All three text parts are written in one piece as UTF-8, so non-ASCII names
				// survive intact. If this write fails, the IOException is rethrown as a
				// RuntimeException, so the caller sees netError2 rather than netError1.
				output.write(sb.toString().getBytes("UTF-8"));
			} catch (IOException e) {

				throw new RuntimeException(e);
			}
			
			//先写一个整体结束标志
			output.writeBytes(twoHyphens+BOUNDARY + twoHyphens + lineEnd);
			// The closing line written just above, two dashes, the boundary and two more dashes,
			// ends a multipart body, so nothing may be written after it. writeBytes keeps only the
			// low byte of each char, which is enough here because that line is pure ASCII.
			output.flush();

			if (conn.getResponseCode() == 200) 
			{
				// On a 200 reply, the Set-Cookie list taken from the headers overwrites the shared
				// cookie list even when it is null. A login reply without that header therefore
				// leaves later requests with no Cookie header.
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				//获得返回的那个cookie
				cookielist = conn.getHeaderFields().get("Set-Cookie");
				String json = new String(data);
				Log.v("TT","json=====================>"+json);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json, ReceiveProductSaleUseLoginModel.class);
			} else {
				// The connection caches its response code, so this second call only reads the
				// stored value for the log and does not send the request again.
				Log.v("TT", "conn.getResponseCode()=================>" +conn.getResponseCode());
				rem = new ReceiveProductSaleUseLoginModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveProductSaleUseLoginModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveProductSaleUseLoginModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	} 
	
	/**
	 * Performs the same multipart login as ProductSaleUserlogin and differs only in the model
	 * class Gson fills. Here the timeouts are set before the input and output flags. That order
	 * has no effect on the request, because every setting still comes before getOutputStream. The
	 * successful reply also replaces the shared cookie list.
	 */
	public synchronized ReceiveBussinesUserLoginModel BussinesUserlogin(String type,String name,String password)
	{
		final String twoHyphens = "--";
		final String lineEnd="\r\n";
		final String BOUNDARY = "----"+UUID.randomUUID().toString();
		final String multipart_form_data = "multipart/form-data";
		
		ReceiveBussinesUserLoginModel rem = null;
		// 步骤1：创建一个gson对象
		Gson gson = new Gson();
		final StringBuilder sb = new StringBuilder();
		// 步骤5：创建一个URLConnection对象
		try {
			// 步骤2:设置http的信息
			URL url = new URL(IP+"/qcms-android/login");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Content-Type",multipart_form_data + "; boundary=" + BOUNDARY);
			// The three fields are written to this stream after the headers are fixed, in the
			// order type, name, password, and then the closing boundary.
			final DataOutputStream output = new DataOutputStream(conn.getOutputStream());
			sb.append(twoHyphens + BOUNDARY + lineEnd);

			sb.append("Content-Disposition: form-data; name=\"type\"").append(lineEnd);
			sb.append(lineEnd);
			sb.append(type).append(lineEnd);
			
			sb.append(twoHyphens + BOUNDARY + lineEnd);
			sb.append("Content-Disposition: form-data; name=\"name\"").append(lineEnd);
			sb.append(lineEnd);
			sb.append(name).append(lineEnd);
			
			sb.append(twoHyphens + BOUNDARY + lineEnd);
			sb.append("Content-Disposition: form-data; name=\"password\"").append(lineEnd);
			sb.append(lineEnd);
			sb.append(password).append(lineEnd);
			try 
			{
				output.write(sb.toString().getBytes("UTF-8"));
			} catch (IOException e) {

				throw new RuntimeException(e);
			}
			
			//先写一个整体结束标志
			output.writeBytes(twoHyphens+BOUNDARY + twoHyphens + lineEnd);
			output.flush();

			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				//获得返回的那个cookie
				cookielist = conn.getHeaderFields().get("Set-Cookie");
				String json = new String(data);
				Log.v("TT","json=====================>"+json);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json, ReceiveBussinesUserLoginModel.class);
			} else {
				Log.v("TT", "conn.getResponseCode()=================>" +conn.getResponseCode());
				rem = new ReceiveBussinesUserLoginModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveBussinesUserLoginModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveBussinesUserLoginModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	} 
	
	/**
	 * Performs the same multipart login again for after-service users and fills
	 * ReceiveAfterServiceUserLoginModel. Calls elsewhere in this class that read
	 * CMainControl.AfterServiceUserLoginModel depend on that model being set from this result by
	 * code outside this class. Until it is set, those calls end with netError2.
	 */
	public synchronized ReceiveAfterServiceUserLoginModel AfterServiceUserlogin(String type,String name,String password)
	{
		final String twoHyphens = "--";
		final String lineEnd="\r\n";
		final String BOUNDARY = "----"+UUID.randomUUID().toString();
		final String multipart_form_data = "multipart/form-data";
		
		ReceiveAfterServiceUserLoginModel rem = null;
		// 步骤1：创建一个gson对象
		Gson gson = new Gson();
		final StringBuilder sb = new StringBuilder();
		// 步骤5：创建一个URLConnection对象
		try {
			// 步骤2:设置http的信息
			URL url = new URL(IP+"/qcms-android/login");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Content-Type",multipart_form_data + "; boundary=" + BOUNDARY);
			final DataOutputStream output = new DataOutputStream(conn.getOutputStream());
			sb.append(twoHyphens + BOUNDARY + lineEnd);

			sb.append("Content-Disposition: form-data; name=\"type\"").append(lineEnd);
			sb.append(lineEnd);
			sb.append(type).append(lineEnd);
			
			sb.append(twoHyphens + BOUNDARY + lineEnd);
			sb.append("Content-Disposition: form-data; name=\"name\"").append(lineEnd);
			sb.append(lineEnd);
			sb.append(name).append(lineEnd);
			
			sb.append(twoHyphens + BOUNDARY + lineEnd);
			sb.append("Content-Disposition: form-data; name=\"password\"").append(lineEnd);
			sb.append(lineEnd);
			sb.append(password).append(lineEnd);
			try 
			{
				output.write(sb.toString().getBytes("UTF-8"));
			} catch (IOException e) {

				throw new RuntimeException(e);
			}
			
			//先写一个整体结束标志
			output.writeBytes(twoHyphens+BOUNDARY + twoHyphens + lineEnd);
			output.flush();

			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				//获得返回的那个cookie
				cookielist = conn.getHeaderFields().get("Set-Cookie");
				String json = new String(data);
				Log.v("TT","json=====================>"+json);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json, ReceiveAfterServiceUserLoginModel.class);
			} else {
				Log.v("TT", "conn.getResponseCode()=================>" +conn.getResponseCode());
				rem = new ReceiveAfterServiceUserLoginModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveAfterServiceUserLoginModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveAfterServiceUserLoginModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	} 
	
	/**
	 * Posts one product sale record as a form. The seller company id and seller user id are read
	 * from CMainControl.ProductSaleModel, so a sales login must exist first. The free-text values
	 * are UTF-8 URL-encoded and must be non-null. application_type is appended as given.
	 */
	public synchronized ReceiveSubmitModel ProuductSaleInfoSubmit(String machine_id, String brand,
			String supply_number, String customer_name, String customer_phone,
			String customer_address, String sale_price,String application_type)
	{
		Log.v("TT","start ProuductSaleInfoSubmit");
		ReceiveSubmitModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		// 步骤1：创建一个gson对象
		Gson gson = new Gson();
		try
		{
			strbuff.append("product_seller_ID=").append(CMainControl.ProductSaleModel.getProduct_sale_company_id()+"");
			
			strbuff.append("&machine_id=").append(URLEncoder.encode(machine_id, "UTF-8"));
			
			strbuff.append("&brand=").append(URLEncoder.encode(brand, "UTF-8"));
			
			strbuff.append("&supply_number=").append(URLEncoder.encode(supply_number, "UTF-8"));
			
			strbuff.append("&customer_name=").append(URLEncoder.encode(customer_name, "UTF-8"));
			
			strbuff.append("&customer_phone=").append(URLEncoder.encode(customer_phone, "UTF-8"));
			
			strbuff.append("&customer_address=").append(URLEncoder.encode(customer_address, "UTF-8"));
			
			// The sale_price argument is sent under the form key comment, so the server receives
			// it in that field.
			strbuff.append("&comment=").append(URLEncoder.encode(sale_price, "UTF-8"));
			
			strbuff.append("&product_seller_user_id=").append(CMainControl.ProductSaleModel.getId()+"");
			
			strbuff.append("&application_type=").append(application_type);
			
			// The encoded text is pure ASCII, so the default-charset bytes and Content-Length
			// agree no matter which charset the platform uses.
			byte[] data = strbuff.toString().getBytes();
			
			// 步骤5：建立连接
			URL url = new URL(IP + "/qcms-android/add/product/sale/record");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length",String.valueOf(data.length));
			addcookie(conn);
			
			// 步骤6：尝试发送请求
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.getOutputStream().write(data);

			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data1 = readStream(is);
				String json = new String(data1);
				Log.v("TT",json);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json, ReceiveSubmitModel.class);
			} else {
				rem = new ReceiveSubmitModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}

	
	/**
	 * Creates a service sheet from thirteen arguments. apply_user_type decides whose id is sent as
	 * apply_user_id, and flag decides whether and how pass_agree is included. Text fields are
	 * URL-encoded, while station_id, apply_user_type, buy_time and application_type are appended
	 * as given. Every argument passed to URLEncoder must be non-null.
	 */
	public synchronized ReceiveSubmitModel WorkOrderSubmit(String customer_name,String customer_phone,String customer_address,String trouble_info,String comment,
	String buy_time,String station_id,String apply_user_type,int flag,String car_brand,String application_type,String supply_NO,String machine_ID)
	{
		Log.v("TT","start ProuductSaleInfoSubmit");
		ReceiveSubmitModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		// 步骤1：创建一个gson对象
		Gson gson = new Gson();
		try
		{
			strbuff.append("customer_name=").append(URLEncoder.encode(customer_name, "UTF-8"));
			
			strbuff.append("&customer_phone=").append(URLEncoder.encode(customer_phone, "UTF-8"));
			
			strbuff.append("&customer_address=").append(URLEncoder.encode(customer_address, "UTF-8"));
			
			strbuff.append("&trouble_info=").append(URLEncoder.encode(trouble_info, "UTF-8"));
			
			strbuff.append("&station_id=").append(station_id);
					
			strbuff.append("&apply_user_type=").append(apply_user_type);
			
			strbuff.append("&apply_user_id=");
			// Only the exact string "0" selects the business user's id; any other value, including
			// "1" or "", selects the after-service user's id. For example, with type "0" and a
			// business id of 12 the body contains apply_user_id=12. A null apply_user_type throws
			// here and ends as netError2.
			if(apply_user_type.equals("0"))
			{
				strbuff.append(CMainControl.BussinesUserModel.getId());
			}
			else
			{
				strbuff.append(CMainControl.AfterServiceUserLoginModel.getId());
			}
			
			strbuff.append("&comment=").append(URLEncoder.encode(comment, "UTF-8"));
			
			strbuff.append("&buy_time=").append(buy_time);
			
			// flag 0 adds pass_agree=0 and flag 1 adds pass_agree=1. Any other value, such as 2 or
			// -1, leaves pass_agree out of the body entirely.
			if(flag == 0)
			{
				strbuff.append("&pass_agree=").append("0");
			}
			else if(flag == 1)
			{
				strbuff.append("&pass_agree=").append("1");
			}
			
			strbuff.append("&car_brand=").append(URLEncoder.encode(car_brand, "UTF-8"));
			
			strbuff.append("&application_type=").append(application_type);
			
			// supply_NO and machine_ID go out under the lowercase keys supply_number and
			// machine_id.
			strbuff.append("&supply_number=").append(URLEncoder.encode(supply_NO, "UTF-8"));
			
			strbuff.append("&machine_id=").append(URLEncoder.encode(machine_ID, "UTF-8"));
				
			byte[] data = strbuff.toString().getBytes();
			
			// 步骤5：建立连接
			URL url = new URL(IP + "/qcms-android/add/service/sheet");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length",String.valueOf(data.length));
			addcookie(conn);
			
			// 步骤6：尝试发送请求
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.getOutputStream().write(data);

			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data1 = readStream(is);
				String json = new String(data1);
				Log.v("TT","josn============>"+json);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json, ReceiveSubmitModel.class);
			} else {
				rem = new ReceiveSubmitModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	
	
	/**
	 * Posts to the same service-sheet path as WorkOrderSubmit. The body is the single field
	 * customer_name with an empty value. With the cookie and headers handled as in the other form
	 * posts, the reply follows the usual 200 or netError rules.
	 */
	public synchronized ReceiveSubmitModel DiagWorkSubmit(String after_service_station_id,String maintainer_id,String machine_id)
	{
		Log.v("TT","start ProuductSaleInfoSubmit");
		ReceiveSubmitModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		// 步骤1：创建一个gson对象
		Gson gson = new Gson();
		try
		{
			strbuff.append("customer_name=");
			// The body is the 14 ASCII bytes of "customer_name=", so Content-Length is sent as 14.
			byte[] data = strbuff.toString().getBytes();
			
			// 步骤5：建立连接
			URL url = new URL(IP + "/qcms-android/add/service/sheet");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length",String.valueOf(data.length));
			addcookie(conn);
			
			// 步骤6：尝试发送请求
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.getOutputStream().write(data);

			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data1 = readStream(is);
				String json = new String(data1);
				Log.v("TT","josn============>"+json);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json, ReceiveSubmitModel.class);
			} else {
				rem = new ReceiveSubmitModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	
	/**
	 * Uploads a diagnosis record as one multipart body. The body holds the text fields, two images
	 * as parts img and img2, and the diag_data text part, followed by the closing boundary. Each
	 * helper writes its own opening boundary line and trailing CRLF, so parts can only be moved as
	 * whole calls and the closing line must stay last. A missing image or data file makes a helper
	 * throw a RuntimeException, which the general catch below reports as netError2.
	 */
	public synchronized ReceiveSubmitModel DiagRecordSubmit(String after_service_station_id,String maintainer_id,String machine_id, String diag_data, 
			 String longitude, String latitude, String vci_id, String sheet_code , String distance,
			 String img_pic, String maintainer_time, String errorCode, String maitain_county,String maitain_province, String ecu_code, String ecu_RunningTime,String img_pic2)
	{
		final String twoHyphens = "--";
		final String lineEnd="\r\n";
		final String BOUNDARY = "----"+UUID.randomUUID().toString();
		final String multipart_form_data = "multipart/form-data";
		
		ReceiveSubmitModel rem = null;
		// 步骤1：创建一个gson对象
		Gson gson = new Gson();
		// 步骤5：创建一个URLConnection对象
		try {
			// 步骤2:设置http的信息
			URL url = new URL(IP+"/qcms-android/commit/diag/record");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "keep-alive");
			// The charset parameter follows the boundary after a semicolon, so the boundary value
			// ends before ";charset=utf-8". The same BOUNDARY is passed to every helper.
			conn.setRequestProperty("Content-Type",multipart_form_data + "; boundary=" + BOUNDARY+";charset=utf-8");
			// Unlike the login requests, this upload carries the session cookie.
			addcookie(conn);
			final DataOutputStream output = new DataOutputStream(conn.getOutputStream());
			// addFormField takes its arguments in a different order from this method: boundary and
			// output come between maintainer_time and errorCode. Adding a field means updating
			// both signatures and this call together.
			addFormField(after_service_station_id,maintainer_id,machine_id, longitude, latitude,  vci_id, sheet_code, distance, maintainer_time, BOUNDARY, output,
					errorCode,maitain_county,maitain_province,ecu_code,ecu_RunningTime);
			// The two image paths are passed straight to FileInputStream, so they must point to
			// readable local files when this runs.
			addImageContent(img_pic, BOUNDARY, output);
			addImageContent2(img_pic2, BOUNDARY, output);
			addFileContent(diag_data,BOUNDARY,output);
			
			//先写一个整体结束标志
			output.writeBytes(twoHyphens+BOUNDARY + twoHyphens + lineEnd);
			// The flush pushes the closing line and any buffered part data to the connection
			// before getResponseCode waits for the reply.
			output.flush();
			// 步骤6：建立连接
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				Log.v("TT","json=====================>"+json);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json, ReceiveSubmitModel.class);
			} else {
				Log.v("TT", "conn.getResponseCode()=================>" +conn.getResponseCode());
				rem = new ReceiveSubmitModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}



	
	/**
	 * Builds one Cookie header from every stored Set-Cookie entry, joined by "; ". Each entry is
	 * stored as the server sent it, so attributes such as Path travel along with the name and
	 * value. With no cookies it only logs and sets no header, and the request still goes out.
	 */
	private void addcookie(HttpURLConnection conn)
	{
		//在这里添加cookie信息
		StringBuilder bd = new StringBuilder();
		if(cookielist != null && cookielist.size() != 0)
		{
			int index;
			// The loop stops one entry early so that the last cookie is added without a trailing
			// separator. For example, ["A=1", "B=2", "C=3"] becomes "A=1; B=2; C=3".
			for(index = 0; index < cookielist.size()-1; index++)
			{
				bd.append(cookielist.get(index)).append("; ");
			}
			
			// After the loop, index equals size minus one. For a single cookie the loop body never
			// runs, index stays 0, and the header is just that entry.
			bd.append(cookielist.get(index));
			conn.setRequestProperty("Cookie", bd.toString());
		} else 
			Log.v("TT","cookie 出错！！");
	}
	
	
	/**
	 * Searches sale records by machine id, one page per call. On the first page parm is appended
	 * as passed. In the nexturl branch it is UTF-8 URL-encoded, so a term containing spaces or &
	 * reads differently on the first page and on later pages.
	 */
	public synchronized ReceiveProductSaleSeniorModel getProductSaleSenior(String parm, String nexturl)
	{
		
		ReceiveProductSaleSeniorModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try {				
			
			if (nexturl == null) {
				strbuff.append(IP);
				strbuff
						.append("/qcms-android/product/sale/list/search?machine_id=");
				// Because parm is not encoded here, it must already be URL-safe for the first
				// page.
				strbuff.append(parm);
			} else {
				strbuff.append(nexturl);
				strbuff.append("&machine_id=");
				strbuff.append(URLEncoder.encode(parm, "UTF-8"));
			}
			Log.v("TT", strbuff.toString());
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			addcookie(conn);
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				Log.v("TT",json);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json,ReceiveProductSaleSeniorModel.class);
			} else {
				rem = new ReceiveProductSaleSeniorModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveProductSaleSeniorModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveProductSaleSeniorModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	} 
	
	/**
	 * Searches service sheets by sheet code with the same paging pattern as getProductSaleSenior.
	 * The code is appended raw on the first page and encoded when nexturl is given. The session
	 * cookie is attached in both cases.
	 */
	public synchronized ReceiveMyWorkOrderModel getWorkOrderSenior(String service_sheet_code, String nexturl)
	{
		
		ReceiveMyWorkOrderModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try {				
			
			if (nexturl == null) {
				strbuff.append(IP);
				strbuff
						.append("/qcms-android/service/sheet/search?service_sheet_code=");
				strbuff.append(service_sheet_code);
			} else {
				strbuff.append(nexturl);
				strbuff.append("&service_sheet_code=");
				strbuff.append(URLEncoder.encode(service_sheet_code, "UTF-8"));
			}
			Log.v("TT", strbuff.toString());
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			addcookie(conn);
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				Log.v("TT",json);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json,ReceiveMyWorkOrderModel.class);
			} else {
				rem = new ReceiveMyWorkOrderModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveMyWorkOrderModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveMyWorkOrderModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	} 
	

	/**
	 * Fetches one user's details by id and type. Both values are concatenated into the query
	 * without encoding, so they must be URL-safe, for example numeric ids and type codes. The URL
	 * is logged before sending.
	 */
	public synchronized ReceiveUserModel getUserinfo(String user_id,String user_type)
	{
		ReceiveUserModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try
		{				
			
			strbuff.append(IP);
			strbuff.append("/qcms-android/user/detail?user_id=");
			strbuff.append(user_id);
			strbuff.append("&user_type=");
			strbuff.append(user_type);
			
			
			Log.v("TT",strbuff.toString());
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			addcookie(conn);
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json,ReceiveUserModel.class);
			} else {
				rem = new ReceiveUserModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveUserModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveUserModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	

	/**
	 * Fetches one station's details. station_id is appended unencoded, the session cookie is
	 * attached, and the lowercased reply fills ReceiveServiceNetDeatailModel.
	 */
	public synchronized ReceiveServiceNetDeatailModel getServiceNetDetail(String station_id)
	{
		ReceiveServiceNetDeatailModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try
		{				
			
			strbuff.append(IP);
			strbuff.append("/qcms-android/station/detail?station_id=");
			strbuff.append(station_id);
	
			Log.v("TT",strbuff.toString());
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			addcookie(conn);
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json,ReceiveServiceNetDeatailModel.class);
			} else {
				rem = new ReceiveServiceNetDeatailModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveServiceNetDeatailModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveServiceNetDeatailModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	
	

	/**
	 * Lists the sales companies of a ywy id filtered by company name, one page per call.
	 * company_name is appended without encoding in both branches, so it must be URL-safe as
	 * passed. ywy_id is encoded only in the nexturl branch.
	 */
	public synchronized ReceiveSaleCompanyList getSaleCompanyList(String ywy_id,String company_name,String nexturl)
	{
		ReceiveSaleCompanyList rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try {				
			
			if (nexturl == null) {
				strbuff.append(IP);
				strbuff.append("/qcms-android/ywy/my/product/sale/company/list?ywy_id=");
				strbuff.append(ywy_id);
				strbuff.append("&company_name=");
				strbuff.append(company_name);
			} else {
				strbuff.append(nexturl);
				strbuff.append("&ywy_id=");
				strbuff.append(URLEncoder.encode(ywy_id, "UTF-8"));
				strbuff.append("&company_name=");
				strbuff.append(company_name);
			}
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			addcookie(conn);
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json,ReceiveSaleCompanyList.class);
			} else {
				rem = new ReceiveSaleCompanyList();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveSaleCompanyList();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveSaleCompanyList();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	

	/**
	 * Fetches one sales company's details by id. The id is appended raw, and the reply is
	 * lowercased before Gson fills ReceiveSaleCompanyModel.
	 */
	public synchronized ReceiveSaleCompanyModel getSaleCompanyDetail(String company_id)
	{
		ReceiveSaleCompanyModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try
		{				
			
			strbuff.append(IP);
			strbuff.append("/qcms-android/ywy/my/product/sale/company/info?company_id=");
			strbuff.append(company_id);
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			addcookie(conn);
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json,ReceiveSaleCompanyModel.class);
			} else {
				rem = new ReceiveSaleCompanyModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveSaleCompanyModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveSaleCompanyModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	

	/**
	 * Fetches one sales user's details by id through the business-user path. The id is appended
	 * raw and the session cookie is attached.
	 */
	public synchronized ReceiveSaleUserDetailModel getSaleUserDetail(String user_id)
	{
		ReceiveSaleUserDetailModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try
		{				
			
			strbuff.append(IP);
			strbuff.append("/qcms-android/ywy/my/product/sale/company/user/info?user_id=");
			strbuff.append(user_id);
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			addcookie(conn);
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json, ReceiveSaleUserDetailModel.class);
			} else {
				rem = new ReceiveSaleUserDetailModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveSaleUserDetailModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveSaleUserDetailModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	
	/**
	 * Lists the users of one sales company filtered by user name, one page per call. user_name is
	 * appended raw in both branches. company_id is encoded only when nexturl is given.
	 */
	public synchronized ReceiveSaleUserList getSaleUserList(String company_id,String user_name,String nexturl)
	{
		ReceiveSaleUserList rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try {				
			if (nexturl == null) {
				strbuff.append(IP);
				strbuff.append("/qcms-android/ywy/my/product/sale/company/user/list?company_id=");
				strbuff.append(company_id);
				strbuff.append("&user_name=");
				strbuff.append(user_name);
			} else {
				strbuff.append(nexturl);
				strbuff.append("&company_id=");
				strbuff.append(URLEncoder.encode(company_id, "UTF-8"));
				strbuff.append("&user_name=");
				strbuff.append(user_name);
			}
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			addcookie(conn);
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json,ReceiveSaleUserList.class);
			} else {
				rem = new ReceiveSaleUserList();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveSaleUserList();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveSaleUserList();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	
	/**
	 * Creates a sales company owned by the logged-in business user. ywy_id comes from
	 * CMainControl.BussinesUserModel. The nine text arguments are each UTF-8 URL-encoded, so any
	 * null among them throws and returns netError2.
	 */
	public synchronized ReceiveSubmitModel AddSaleCompany(String name, String address,
			String phone, String email, String comment, String sale_product_type,
			String sale_product_brand, String contact_person,String mobile_phone)
	{
		Log.v("TT","start ProuductSaleInfoSubmit");
		ReceiveSubmitModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		// 步骤1：创建一个gson对象
		Gson gson = new Gson();
		try
		{
			strbuff.append("ywy_id=").append(CMainControl.BussinesUserModel.getId()+"");
			
			strbuff.append("&name=").append(URLEncoder.encode(name, "UTF-8"));
			
			strbuff.append("&address=").append(URLEncoder.encode(address, "UTF-8"));
			
			strbuff.append("&phone=").append(URLEncoder.encode(phone, "UTF-8"));
			
			strbuff.append("&email=").append(URLEncoder.encode(email, "UTF-8"));
			
			strbuff.append("&comment=").append(URLEncoder.encode(comment, "UTF-8"));
			
			strbuff.append("&sale_product_type=").append(URLEncoder.encode(sale_product_type, "UTF-8"));
			
			strbuff.append("&sale_product_brand=").append(URLEncoder.encode(sale_product_brand, "UTF-8"));
			
			strbuff.append("&contact_person=").append(URLEncoder.encode(contact_person, "UTF-8"));
			
			strbuff.append("&mobile_phone=").append(URLEncoder.encode(mobile_phone, "UTF-8"));
			
			byte[] data = strbuff.toString().getBytes();
			
			// 步骤5：建立连接
			URL url = new URL(IP + "/qcms-android/ywy/my/product/sale/company/add");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length",String.valueOf(data.length));
			addcookie(conn);
			
			// 步骤6：尝试发送请求
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.getOutputStream().write(data);

			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data1 = readStream(is);
				String json = new String(data1);
				Log.v("TT","josn============>"+json);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json, ReceiveSubmitModel.class);
			} else {
				rem = new ReceiveSubmitModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	
	/**
	 * Creates a user under a sales company. The company id and user_type are appended raw, while
	 * the password and the other text fields are URL-encoded and sent in the form body. The reply
	 * is parsed into ReceiveSubmitModel like the other submits.
	 */
	public synchronized ReceiveSubmitModel AddSaleUser(String full_name, String name,
			String password, String phone_number, String email, String comment,
			String user_type,String product_sale_company_id)
	{
		Log.v("TT","start ProuductSaleInfoSubmit");
		ReceiveSubmitModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		// 步骤1：创建一个gson对象
		Gson gson = new Gson();
		try
		{
			strbuff.append("product_sale_company_id=").append(product_sale_company_id);
			
			strbuff.append("&full_name=").append(URLEncoder.encode(full_name, "UTF-8"));
			
			strbuff.append("&name=").append(URLEncoder.encode(name, "UTF-8"));
			
			strbuff.append("&password=").append(URLEncoder.encode(password, "UTF-8"));
			
			strbuff.append("&phone_number=").append(URLEncoder.encode(phone_number, "UTF-8"));
			
			strbuff.append("&email=").append(URLEncoder.encode(email, "UTF-8"));
			
			strbuff.append("&comment=").append(URLEncoder.encode(comment, "UTF-8"));
			
			strbuff.append("&user_type=").append(user_type);
			
			byte[] data = strbuff.toString().getBytes();
			
			// 步骤5：建立连接
			URL url = new URL(IP + "/qcms-android/ywy/my/product/sale/company/user/add");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length",String.valueOf(data.length));
			addcookie(conn);
			
			// 步骤6：尝试发送请求
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.getOutputStream().write(data);

			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data1 = readStream(is);
				String json = new String(data1);
				Log.v("TT","josn============>"+json);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json, ReceiveSubmitModel.class);
			} else {
				rem = new ReceiveSubmitModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	
	
	/**
	 * Updates an existing sales user identified by user_id. It uses the same fields and encoding
	 * rules as AddSaleUser and posts them to the update path with the session cookie.
	 */
	public synchronized ReceiveSubmitModel ModifySaleUser(String full_name, String name,
			String password, String phone_number, String email, String comment,
			String user_type,String user_id)
	{
		ReceiveSubmitModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		// 步骤1：创建一个gson对象
		Gson gson = new Gson();
		try
		{
			strbuff.append("user_id=").append(user_id);
			
			strbuff.append("&full_name=").append(URLEncoder.encode(full_name, "UTF-8"));
			
			strbuff.append("&name=").append(URLEncoder.encode(name, "UTF-8"));
			
			strbuff.append("&password=").append(URLEncoder.encode(password, "UTF-8"));
			
			strbuff.append("&phone_number=").append(URLEncoder.encode(phone_number, "UTF-8"));
			
			strbuff.append("&email=").append(URLEncoder.encode(email, "UTF-8"));
			
			strbuff.append("&comment=").append(URLEncoder.encode(comment, "UTF-8"));
			
			strbuff.append("&user_type=").append(user_type);
			
			byte[] data = strbuff.toString().getBytes();
			
			// 步骤5：建立连接
			URL url = new URL(IP + "/qcms-android/ywy/my/product/sale/company/user/update");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length",String.valueOf(data.length));
			addcookie(conn);
			
			// 步骤6：尝试发送请求
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.getOutputStream().write(data);

			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data1 = readStream(is);
				String json = new String(data1);
				Log.v("TT","josn============>"+json);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json, ReceiveSubmitModel.class);
			} else {
				rem = new ReceiveSubmitModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	
	/**
	 * Updates an existing sales company identified by company_id. The field set matches
	 * AddSaleCompany, except that company_id replaces the ywy_id taken from the login model.
	 */
	public synchronized ReceiveSubmitModel ModifySaleCompany(String name, String address,
			String phone, String email, String comment, String sale_product_type,
			String sale_product_brand, String contact_person,String mobile_phone,String company_id)
	{
		ReceiveSubmitModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		// 步骤1：创建一个gson对象
		Gson gson = new Gson();
		try
		{
			strbuff.append("company_id=").append(company_id);
			
			strbuff.append("&name=").append(URLEncoder.encode(name, "UTF-8"));
			
			strbuff.append("&address=").append(URLEncoder.encode(address, "UTF-8"));
			
			strbuff.append("&phone=").append(URLEncoder.encode(phone, "UTF-8"));
			
			strbuff.append("&email=").append(URLEncoder.encode(email, "UTF-8"));
			
			strbuff.append("&comment=").append(URLEncoder.encode(comment, "UTF-8"));
			
			strbuff.append("&sale_product_type=").append(URLEncoder.encode(sale_product_type, "UTF-8"));
			
			strbuff.append("&sale_product_brand=").append(URLEncoder.encode(sale_product_brand, "UTF-8"));
			
			strbuff.append("&contact_person=").append(URLEncoder.encode(contact_person, "UTF-8"));
			
			strbuff.append("&mobile_phone=").append(URLEncoder.encode(mobile_phone, "UTF-8"));
			
			byte[] data = strbuff.toString().getBytes();
			
			// 步骤5：建立连接
			URL url = new URL(IP + "/qcms-android/ywy/my/product/sale/company/update");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length",String.valueOf(data.length));
			addcookie(conn);
			
			// 步骤6：尝试发送请求
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.getOutputStream().write(data);

			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data1 = readStream(is);
				String json = new String(data1);
				Log.v("TT","josn============>"+json);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json, ReceiveSubmitModel.class);
			} else {
				rem = new ReceiveSubmitModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	
	
	/**
	 * Rejects a dispatched service sheet with a reason code and a comment. Only the comment is
	 * URL-encoded, so the ids and refuse_code must be form-safe as passed.
	 */
	public synchronized ReceiveSubmitModel refusedispatch(String ywy_id, 
			String service_sheet_id, String refuse_code, String comment) 
	{
		ReceiveSubmitModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		// 步骤1：创建一个gson对象
		Gson gson = new Gson();
		try
		{
			strbuff.append("ywy_id=").append(ywy_id);
			
			strbuff.append("&service_sheet_id=").append(service_sheet_id);
			
			strbuff.append("&refuse_code=").append(refuse_code);
			
			strbuff.append("&comment=").append(URLEncoder.encode(comment, "UTF-8"));
			
			byte[] data = strbuff.toString().getBytes();
			
			// 步骤5：建立连接
			URL url = new URL(IP + "/qcms-android/servicesheetrefusedispatch");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length",String.valueOf(data.length));
			addcookie(conn);
			
			// 步骤6：尝试发送请求
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.getOutputStream().write(data);

			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data1 = readStream(is);
				String json = new String(data1);
				Log.v("TT","josn============>"+json);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json, ReceiveSubmitModel.class);
			} else {
				rem = new ReceiveSubmitModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	
	/**
	 * Asks the server for the newest app version of a given app type. No cookie is attached, so
	 * this works without a stored session. strAppType is appended without encoding.
	 */
	public synchronized ReceiveAppVersionModel getAppNewVersion(String strAppType)
	{
		ReceiveAppVersionModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try
		{
			strbuff.append(IP);
			strbuff.append("/qcms-android/check_app_version");
			strbuff.append("?app_type=");
			strbuff.append(strAppType);
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");

			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				Log.v("TT","josn============>"+json);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json,ReceiveAppVersionModel.class);
			} else {
				rem = new ReceiveAppVersionModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveAppVersionModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveAppVersionModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return (rem);
	}
	
	/**
	 * Posts a maintainer's refusal of a sheet under the keys xxy_id, server_sheet_id and comment.
	 * xxy_id comes from the after-service login model, which must be set. The reason is encoded
	 * and must be non-null.
	 */
	public synchronized ReceiveFixerSubmitModel refuseFixerdispatch(String pgd_id,String reason)
	{
		ReceiveFixerSubmitModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		// 步骤1：创建一个gson对象
		Gson gson = new Gson();
		try
		{
			strbuff.append("xxy_id=").append(CMainControl.AfterServiceUserLoginModel.getId()+"");
			
			strbuff.append("&server_sheet_id=").append(pgd_id);
			
			strbuff.append("&comment=").append(URLEncoder.encode(reason, "UTF-8"));

			// These values are logged before the body bytes are built, so they show in logcat even
			// when a later step fails.
			Log.v("TT","xxy_id============>"+CMainControl.AfterServiceUserLoginModel.getId()+"");
			Log.v("TT","server_sheet_id============>"+pgd_id);
			Log.v("TT","reason============>"+reason);
			
			byte[] data = strbuff.toString().getBytes();
			
			// 步骤5：建立连接
			URL url = new URL(IP + "/qcms-android/stationxxy/jujuechengjie/service/sheet");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length",String.valueOf(data.length));
			addcookie(conn);
			
			// 步骤6：尝试发送请求
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.getOutputStream().write(data);

			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data1 = readStream(is);
				String json = new String(data1);
				Log.v("TT","josn============>"+json);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json, ReceiveFixerSubmitModel.class);
			} else {
				rem = new ReceiveFixerSubmitModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveFixerSubmitModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveFixerSubmitModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	
	/**
	 * Records an ECU flash operation with a GET. All six values are placed in the query string
	 * without encoding, so each must be URL-safe, and a null is sent as the text null.
	 */
	public synchronized ReceiveSubmitModel ecuFlashRecordAdd(String supply_number, String ecu_type,
				String machine_id, String injector_code, String hex_file_name, String maintainer_name)
	{
		ReceiveSubmitModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		// 步骤1：创建一个gson对象
		Gson gson = new Gson();
		try
		{
			strbuff.append(IP);
			strbuff.append("/qcms-android/ecu_flash_record_add?");
			strbuff.append("supply_number=");
			strbuff.append(supply_number);
			strbuff.append("&ecu_type=");
			strbuff.append(ecu_type);
			strbuff.append("&machine_id=");
			strbuff.append(machine_id);
			strbuff.append("&injector_code=");
			strbuff.append(injector_code);
			strbuff.append("&hex_file_name=");
			strbuff.append(hex_file_name);
			strbuff.append("&maintainer_name=");
			strbuff.append(maintainer_name);
			
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			addcookie(conn);
			// 步骤5:获取数据
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);

				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json, ReceiveSubmitModel.class);
			} else {
				rem = new ReceiveSubmitModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	
	//登出
	public synchronized ReceiveSubmitModel userLogout()
	{
		// Sends the stored cookie to the logout path. The shared cookie list is left untouched, so
		// later requests keep sending the same cookie until a new login replaces it.
		ReceiveSubmitModel rem = null;
		StringBuilder strbuff = new StringBuilder();
		Gson gson = new Gson();
		try
		{
			strbuff.append(IP);
			strbuff.append("/qcms-android/logout");
			
			URL url = new URL(strbuff.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			addcookie(conn);
			// 步骤5:获取数据
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				String json = new String(data);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json, ReceiveSubmitModel.class);
			} else {
				rem = new ReceiveSubmitModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	}
	
	/**
	 * Changes the current user's password with a multipart POST of type, name, old_password and
	 * new_password. Unlike every other request method here it is not synchronized, so it can run
	 * at the same time as them on the same instance. The name and type code come from whichever
	 * login model is set, not from arguments.
	 */
	public  ReceiveSubmitModel passwdmodify(String old_password,String new_password)
	{
		final String twoHyphens = "--";
		final String lineEnd="\r\n";
		final String BOUNDARY = "----"+UUID.randomUUID().toString();
		final String multipart_form_data = "multipart/form-data";
		
		ReceiveSubmitModel rem = null;
		// 步骤1：创建一个gson对象
		Gson gson = new Gson();
		final StringBuilder sb = new StringBuilder();
		// 步骤5：创建一个URLConnection对象
		try {
			// 步骤2:设置http的信息
			URL url = new URL(IP+"/qcms-android/changepass");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// The connect phase gets 15 000 - 3 000 = 12 000 ms, while the read phase keeps the
			// full 15 000 ms.
			conn.setConnectTimeout(TIMEOUT - 3 * 1000);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Content-Type",multipart_form_data + "; boundary=" + BOUNDARY);
			// Unlike the login calls, this multipart request sends the stored session cookie.
			addcookie(conn);
			final DataOutputStream output = new DataOutputStream(conn.getOutputStream());
			String name = "";
			String type = "";
			// The models are checked in a fixed order: after-service, then business, then sales.
			// The first non-null one supplies name and type. If none is set, both fields are sent
			// as empty strings.
			if(CMainControl.AfterServiceUserLoginModel != null)
			{
				name = CMainControl.AfterServiceUserLoginModel.getName();
				type = CMainControl.TYPE_FIXER+"";
			}
			else if(CMainControl.BussinesUserModel != null)
			{
				name = CMainControl.BussinesUserModel.getName();
				type = CMainControl.TYPE_BUSSINES+"";
			}
			else if(CMainControl.ProductSaleModel != null)
			{
				name = CMainControl.ProductSaleModel.getName();
				type = CMainControl.TYPE_SALES+"";
			}
			
			sb.append(twoHyphens + BOUNDARY + lineEnd);

			sb.append("Content-Disposition: form-data; name=\"type\"").append(lineEnd);
			sb.append(lineEnd);
			sb.append(type).append(lineEnd);
			
			sb.append(twoHyphens + BOUNDARY + lineEnd);
			sb.append("Content-Disposition: form-data; name=\"name\"").append(lineEnd);
			sb.append(lineEnd);
			sb.append(name).append(lineEnd);
			
			sb.append(twoHyphens + BOUNDARY + lineEnd);
			sb.append("Content-Disposition: form-data; name=\"old_password\"").append(lineEnd);
			sb.append(lineEnd);
			sb.append(old_password).append(lineEnd);
			
			sb.append(twoHyphens + BOUNDARY + lineEnd);
			sb.append("Content-Disposition: form-data; name=\"new_password\"").append(lineEnd);
			sb.append(lineEnd);
			sb.append(new_password).append(lineEnd);
			
			try 
			{
				output.write(sb.toString().getBytes("UTF-8"));
			} catch (IOException e) {

				throw new RuntimeException(e);
			}
			
			//先写一个整体结束标志
			output.writeBytes(twoHyphens+BOUNDARY + twoHyphens + lineEnd);
			output.flush();
			// 步骤6：建立连接
			if (conn.getResponseCode() == 200) 
			{
				InputStream is = conn.getInputStream();
				byte[] data = readStream(is);
				//获得返回的那个cookie
				List<String> setCookie = conn.getHeaderFields().get("Set-Cookie");
				// The stored cookie list is replaced only when this reply actually contains
				// Set-Cookie. A reply without it keeps the current session, whereas the login
				// methods would store null.
				if (setCookie != null)
					cookielist = setCookie;
				String json = new String(data);
				json = json.replace("\n", "");
				json = json.toLowerCase();
				rem = gson.fromJson(json, ReceiveSubmitModel.class);
			} else {
				Log.v("TT", "conn.getResponseCode()=================>" +conn.getResponseCode());
				rem = new ReceiveSubmitModel();
				rem.setStatus(netError3);
			}
		} catch (IOException e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError1);
			e.printStackTrace();
		} catch (Exception e) {
			// 网络异常
			rem = new ReceiveSubmitModel();
			rem.setStatus(netError2);
			e.printStackTrace();
		}
		return rem;
	} 
	
	/**
	 * Reads the whole reply into memory in chunks of up to 1024 bytes until read returns -1. For
	 * example, a 2500-byte body might arrive as 1024, 1024 and 452 bytes. Both streams are closed
	 * before the bytes are returned, so callers must not read from the input stream again.
	 */
	private byte[] readStream(InputStream inputStream) throws Exception 
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) 
		{
			bout.write(buffer, 0, len);
		}

		bout.close();
		inputStream.close();

		return bout.toByteArray();
	}
	

	/**
	 * Returns true only when the system reports an active network that is connected. With no
	 * active network, getActiveNetworkInfo returns null and the result is false. It says nothing
	 * about whether IP itself can be reached.
	 */
	public static boolean checkNetWorkStatus(Context context)
	{
		boolean result;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) 
		{
			result = true;
		} 
		else 
		{
			result = false;
		}
		return result;
	}
	

	/**
	 * Writes one file part named img into an open multipart body. The full path given is also used
	 * as the filename in the part header, and the file's bytes are copied in chunks of up to 1024
	 * bytes. The part ends with a CRLF but no boundary; the next part's opening line or the
	 * closing delimiter must follow.
	 */
	private void addImageContent(String imgname, String boundary,DataOutputStream output) 
	{
		final String twoHyphens = "--";
		final String lineEnd="\r\n";
		final StringBuilder sb = new StringBuilder();
		sb.append(twoHyphens + boundary + lineEnd);
		try 
		{
			sb.append("Content-Disposition: form-data; name=\"img\";filename=\""+ imgname + "\"" + lineEnd);
			sb.append("Content-Type: application/x-jpg;" + lineEnd);
			sb.append(lineEnd);
			// 将数据写入到输出流
			output.write(sb.toString().getBytes());
			// The path is opened as given. A missing file throws FileNotFoundException, an
			// IOException, which the catch below turns into a RuntimeException, so
			// DiagRecordSubmit returns netError2.
			InputStream is = new FileInputStream(imgname);
			byte[] bytes = new byte[1024];
			int len = 0;
			while ((len = is.read(bytes)) != -1) 
			{
				output.write(bytes, 0, len);
			}
			is.close();
			output.write(lineEnd.getBytes());
			return;
		} catch (IOException e) {
			Log.v("TT","addImageContent error");
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Writes the second image as part img2 in the same way as addImageContent. The failure log
	 * text is the same in both methods, so logcat alone does not show which image failed.
	 */
	private void addImageContent2(String imgname, String boundary,DataOutputStream output) 
	{
		final String twoHyphens = "--";
		final String lineEnd="\r\n";
		final StringBuilder sb = new StringBuilder();
		sb.append(twoHyphens + boundary + lineEnd);
		try 
		{
			sb.append("Content-Disposition: form-data; name=\"img2\";filename=\""+ imgname + "\"" + lineEnd);
			sb.append("Content-Type: application/x-jpg;" + lineEnd);
			sb.append(lineEnd);
			// 将数据写入到输出流
			output.write(sb.toString().getBytes());
			InputStream is = new FileInputStream(imgname);
			byte[] bytes = new byte[1024];
			int len = 0;
			while ((len = is.read(bytes)) != -1) 
			{
				output.write(bytes, 0, len);
			}
			is.close();
			output.write(lineEnd.getBytes());
			return;
		} catch (IOException e) {
			Log.v("TT","addImageContent error");
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Writes the diag_data part as text/plain. The file's raw bytes are not copied: its path is
	 * passed to CMainControl.fileutils.ReadRecordFileEx, that result goes through
	 * Utils.AES_Decrypt, and the returned String is written. Like the image helpers, it closes the
	 * part with a CRLF and leaves the boundary to whatever follows.
	 */
	private void addFileContent(String diag_datafilename, String boundary,DataOutputStream output) 
	{
		final String twoHyphens = "--";
		final String lineEnd="\r\n";
		final StringBuilder sb = new StringBuilder();
		sb.append(twoHyphens + boundary + lineEnd);
		try 
		{
			//添加文件
			sb.append("Content-Disposition: form-data; name=\"diag_data\";filename=\""+ diag_datafilename + "\"" + lineEnd);
			sb.append("Content-Type: text/plain;" + lineEnd);
			sb.append(lineEnd);
			//把字符串写入到输出流
			output.write(sb.toString().getBytes());
			//写入文件内容
			//获得加密了的数据
			String text = CMainControl.fileutils.ReadRecordFileEx(diag_datafilename);
			//对数据进行解密
			String plainText = Utils.AES_Decrypt(text);
			
			// The String is converted with the platform default charset. Only IOException is
			// caught here, so anything else the two helpers throw, or a null result reaching
			// getBytes, propagates unchanged to DiagRecordSubmit's general catch.
			byte bytes[] = plainText.getBytes();
			output.write(bytes,0,bytes.length);
			output.write(lineEnd.getBytes());
			return;
		} catch (IOException e) {
			Log.v("TT","addFileContent error");
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Writes fourteen text parts into the upload in a fixed order. Several form names differ from
	 * the parameter names: sheet_code is sent as service_sheet_id, maintainer_time as
	 * maintain_time, errorCode as diag_code_info, ecu_code as ECU_code and ecu_RunningTime as
	 * engine_running_time. The first nine values are added as given and the last five are
	 * URL-encoded. The declared UnsupportedEncodingException is an IOException, so if it is ever
	 * raised DiagRecordSubmit reports netError1.
	 */
	private synchronized void addFormField(String after_service_station_id, String maintainer_id, String machine_id, 
		 String longitude, String latitude, String vci_id, String sheet_code, 
		 String distance, String maintainer_time, String boundary,
		 DataOutputStream output, String errorCode, String maitain_county, 
		 String maitain_province, String ecu_code, String ecu_RunningTime) throws UnsupportedEncodingException 
	{
		final String twoHyphens = "--";
		final StringBuilder sb = new StringBuilder();
		final String lineEnd="\r\n";
		
		//参数一：服务站id
		sb.append(twoHyphens + boundary + lineEnd);
		// Each part starts with two dashes, the boundary and CRLF, then its Content-Disposition
		// line, an empty line, and the value followed by CRLF.
		sb.append("Content-Disposition: form-data; name=\"after_service_station_id\"" + lineEnd);
		sb.append(lineEnd);
		sb.append(after_service_station_id).append(lineEnd);
		
		//参数二：维修员id
		sb.append(twoHyphens + boundary + lineEnd);
		sb.append("Content-Disposition: form-data; name=\"maintainer_id\"" + lineEnd);
		sb.append(lineEnd);
		sb.append(maintainer_id).append(lineEnd);
		
		//参数三: 机械id
		sb.append(twoHyphens + boundary + lineEnd);
		sb.append("Content-Disposition: form-data; name=\"machine_id\"" + lineEnd);
		sb.append(lineEnd);
		sb.append(machine_id).append(lineEnd);
		
		//参数四：经度
		sb.append(twoHyphens + boundary + lineEnd);
		sb.append("Content-Disposition: form-data; name=\"longitude\"" + lineEnd);
		sb.append(lineEnd);
		sb.append(longitude).append(lineEnd);
		
		//参数五：纬度
		sb.append(twoHyphens + boundary + lineEnd);
		sb.append("Content-Disposition: form-data; name=\"latitude\"" + lineEnd);
		sb.append(lineEnd);
		sb.append(latitude).append(lineEnd);

		//参数六：服务单id
		sb.append(twoHyphens + boundary + lineEnd);
		sb.append("Content-Disposition: form-data; name=\"service_sheet_id\"" + lineEnd);
		sb.append(lineEnd);
		sb.append(sheet_code).append(lineEnd);
		
		//参数七：vci-id
		sb.append(twoHyphens + boundary + lineEnd);
		sb.append("Content-Disposition: form-data; name=\"vci_id\"" + lineEnd);
		sb.append(lineEnd);
		sb.append(vci_id).append(lineEnd);
		
		//参数八: distance
		sb.append(twoHyphens + boundary + lineEnd);
		sb.append("Content-Disposition: form-data; name=\"distance\"" + lineEnd);
		sb.append(lineEnd);
		sb.append(distance).append(lineEnd);

		// maintainer_time is sent under the form name maintain_time.
		sb.append(twoHyphens + boundary + lineEnd);
		sb.append("Content-Disposition: form-data; name=\"maintain_time\"" + lineEnd);
		sb.append(lineEnd);
		sb.append(maintainer_time).append(lineEnd);
		
		sb.append(twoHyphens + boundary + lineEnd);
		// URL-encoding makes this value plain ASCII, so it passes unchanged through writeBytes at
		// the end of the method.
		sb.append("Content-Disposition: form-data; name=\"diag_code_info\"" + lineEnd);
		sb.append(lineEnd);
		sb.append(URLEncoder.encode(errorCode, "UTF-8")).append(lineEnd);
		
		sb.append(twoHyphens + boundary + lineEnd);
		sb.append("Content-Disposition: form-data; name=\"maitain_county\"" + lineEnd);
		// This is the only text part with its own Content-Type header. It must come before the
		// empty line that separates the part headers from the value.
		sb.append("Content-Type: application/x-www-form-urlencoded;charset=utf-8" + lineEnd);
		sb.append(lineEnd);
		sb.append(URLEncoder.encode(maitain_county, "UTF-8")).append(lineEnd);
		
		sb.append(twoHyphens + boundary + lineEnd);
		sb.append("Content-Disposition: form-data; name=\"maitain_province\"" + lineEnd);
		sb.append(lineEnd);
		sb.append(URLEncoder.encode(maitain_province, "UTF-8")).append(lineEnd);
		
		sb.append(twoHyphens + boundary + lineEnd);
		sb.append("Content-Disposition: form-data; name=\"ECU_code\"" + lineEnd);
		sb.append(lineEnd);
		sb.append(URLEncoder.encode(ecu_code, "UTF-8")).append(lineEnd);
		
		sb.append(twoHyphens + boundary + lineEnd);
		sb.append("Content-Disposition: form-data; name=\"engine_running_time\"" + lineEnd);
		sb.append(lineEnd);
		sb.append(URLEncoder.encode(ecu_RunningTime, "UTF-8")).append(lineEnd);
		
		try 
		{
			// writeBytes keeps only the low 8 bits of each char, so the nine raw values arrive
			// intact only when every char is at or below U+00FF. The five URL-encoded values are
			// pure ASCII and always pass unchanged.
			output.writeBytes(sb.toString());
		} catch (IOException e) {

			throw new RuntimeException(e);
		}
	}

}
