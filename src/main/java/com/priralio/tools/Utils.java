/*
 * Static helpers whose state is shared by the whole process: the last click time and the single
 * ProgressDialog live in static fields, so every screen shares them. Settings are read and written
 * as ints or strings in one private preferences file, and each write is committed before
 * returning. AES_Encrypt and AES_Decrypt share one key and cipher setup, pass text as Base64, and
 * return null instead of throwing.
 */
package com.priralio.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Small shared helpers: double-tap guard, one progress dialog, settings, and the AES used for the
 * diagnosis records stored on the device.
 */
public class Utils {
	// 设置保存的文件名
	private static final String PREFS_NAME = "qcms_config";
	// 诊断记录加密的密钥 (AES-128, 16 bytes)
	private static final String AES_KEY = "PrlQcRecord#2015";
	// 两次点击的最小间隔(毫秒)
	private static final long CLICK_INTERVAL = 800;

	/**
	 * Shared by every caller, so a tap on one button closely followed by a tap on another also
	 * counts as fast.
	 */
	private static long lastClickTime = 0;
	private static ProgressDialog progressDialog = null;

	/**
	 * True when called again within CLICK_INTERVAL of the previous call.
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		// Every call stores the new time, so taps 500 ms apart all report true after the first;
		// the first call, measured from 0, reports false, as does a clock that moved backwards.
		return timeD >= 0 && timeD < CLICK_INTERVAL;
	}

	public static void showProgressDialog(Context context, String message) {
		// Closes any earlier dialog first, so at most one is held.
		dissmissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		// Back does not close it; only dissmissProgressDialog does.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Does nothing when no dialog shows.
	 */
	public static void dissmissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Cleared even when already hidden, so the next show starts fresh.
			progressDialog = null;
		}
	}

	public static int getValue(Context context, String key, int defValue) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// One key can hold an int or a string; reading it as the other type throws
		// ClassCastException.
		return sp.getInt(key, defValue);
	}

	public static void putValue(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// commit writes on the calling thread before returning.
		sp.edit().putInt(key, value).commit();
	}

	public static String getValue(Context context, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	public static void putValue(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

	/**
	 * AES/ECB/PKCS5Padding of the UTF-8 text, returned as Base64; null on failure.
	 */
	public static String AES_Encrypt(String text) {
		try {
			// A new Cipher on each call, so no cipher state is kept between calls.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES"));
			// PKCS5 padding rounds up to the next 16-byte block: 5 bytes of text give 16 and 16
			// give 32; NO_WRAP keeps the Base64 on one line.
			byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, including null text, which throws NullPointerException at getBytes,
			// ends here.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The reverse of AES_Encrypt; null when the text is null or does not decrypt.
	 */
	public static String AES_Decrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES"));
			// Malformed Base64, a wrong block length or bad padding throws here and ends in the
			// catch.
			byte[] decrypted = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
			return new String(decrypted, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
