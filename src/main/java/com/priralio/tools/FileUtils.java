/*
 * Every public method resolves its folder through getDir, which creates it if missing, then reads
 * or writes whole files as byte arrays via readFile and writeFile, with text in UTF-8. Record
 * methods take bare names inside Record, and hex methods take bare names inside Flash. The
 * exceptions are SaveTempFile's source and delFileEx, which take full paths. Most methods turn IO
 * failure into null or false, but StoreHexFile and fileMD5 throw IOException to the caller.
 */
package com.priralio.tools;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Files under external storage /QCFile/: diagnosis records (encrypted text) in /QCFile/Record/,
 * named <orderNumber>_<yyyyMMddHHmmss>, and hex files in /QCFile/Flash/. The storage root is
 * looked up on every call.
 */
public class FileUtils {
	public static final String RECORD_DIR = "Record";
	public static final String FLASH_DIR = "Flash";
	/**
	 * One fixed temp name, so each SaveTempFile overwrites the previous copy.
	 */
	public static final String TEMP_FILE = "temp0000";

	public FileUtils() {
	}

	/**
	 * The mkdirs result is ignored; if creation fails, the File still names the folder, and later
	 * reads or writes there fail or list nothing.
	 */
	private File getDir(String name) {
		File dir = new File(Environment.getExternalStorageDirectory() + "/QCFile/" + name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	// 某工单号的记录文件
	public List<String> ReadRecordFiles(String orderNumber) {
		// Filters the sorted full listing, so the result keeps that order: one order's files,
		// oldest first.
		List<String> list = new ArrayList<String>();
		for (String name : ReadAllRecordFile()) {
			// The trailing underscore keeps order 12 from matching files of order 123; a null
			// orderNumber becomes the prefix "null_".
			if (name.startsWith(orderNumber + "_")) {
				list.add(name);
			}
		}
		return list;
	}

	// 所有记录文件
	public List<String> ReadAllRecordFile() {
		List<String> list = new ArrayList<String>();
		File[] files = getDir(RECORD_DIR).listFiles();
		// listFiles returns null when the folder can't be read, which yields an empty list.
		if (files != null) {
			for (File f : files) {
				// Subfolders are skipped; only plain files count as records.
				if (f.isFile()) {
					list.add(f.getName());
				}
			}
		}
		String[] names = list.toArray(new String[list.size()]);
		// Plain String order: the fixed-width timestamp sorts one order's files oldest first, but
		// across orders "10_" sorts before "9_".
		Arrays.sort(names);
		// Copied into a new ArrayList because Arrays.asList is fixed-size, so callers may add or
		// remove.
		return new ArrayList<String>(Arrays.asList(names));
	}

	// 读记录文件内容(加密的文本); 读不到返回null
	public String ReadRecordFileEx(String name) {
		try {
			// A missing file raises FileNotFoundException, an IOException, which turns into null.
			return new String(readFile(new File(getDir(RECORD_DIR), name)), "UTF-8");
		} catch (IOException e) {
			Log.v("FileUtils", "ReadRecordFileEx error: " + name);
			return null;
		}
	}

	/**
	 * Overwrites a same-named file, since FileOutputStream truncates. A null text throws
	 * NullPointerException, which this catch does not handle.
	 */
	public boolean SaveRecordFile(String name, String text) {
		try {
			writeFile(new File(getDir(RECORD_DIR), name), text.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean DelRecordFile(String name) {
		// False when no such file exists or it can't be removed.
		return new File(getDir(RECORD_DIR), name).delete();
	}

	public boolean FindHexFile(String name) {
		// False both for a missing name and for a folder of that name.
		return new File(getDir(FLASH_DIR), name).isFile();
	}

	/**
	 * MD5 of the hex file's bytes as 32 lower-case hex digits.
	 */
	public String fileMD5(String name) throws IOException {
		// Reads the whole file into memory; a missing file throws IOException to the caller.
		byte[] data = readFile(new File(getDir(FLASH_DIR), name));
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking turns a signed byte such as -1 into 255 and prints "ff", and %02x pads
				// 10 to "0a", so 16 digest bytes give 32 digits.
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Wrapped so callers handle one exception type.
			throw new IOException(e);
		}
	}

	// 保存下载的Hex文件(Intel HEX文本)
	public void StoreHexFile(String name, String data) throws IOException {
		// Overwrites any hex file of the same name and throws on failure.
		writeFile(new File(getDir(FLASH_DIR), name), data.getBytes("UTF-8"));
	}

	/**
	 * Copies the stored hex file (plain Intel HEX text) to /QCFile/Flash/temp0000, which the
	 * Flash classes load and delete.
	 */
	public boolean SaveTempFile(String filePath) {
		try {
			// Copies the bytes unchanged from a full path into Flash/temp0000.
			writeFile(new File(getDir(FLASH_DIR), TEMP_FILE), readFile(new File(filePath)));
			return true;
		} catch (IOException e) {
			Log.v("FileUtils", "SaveTempFile error: " + filePath);
			// On failure the temp file is removed, so no partial or earlier copy remains under
			// that name.
			new File(getDir(FLASH_DIR), TEMP_FILE).delete();
			return false;
		}
	}

	public boolean delFileEx(String filePath) {
		// Takes a full path, unlike the record methods; false when the file is missing.
		return new File(filePath).delete();
	}

	private byte[] readFile(File file) throws IOException {
		InputStream is = new FileInputStream(file);
		try {
			// Buffer sized from file.length() cast to int, which fits files under 2 GiB.
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int len;
			// read may return fewer bytes than asked, so it loops until the buffer is full or the
			// stream ends; if the file shrank meanwhile, the tail stays zero.
			while (off < data.length && (len = is.read(data, off, data.length - off)) != -1) {
				off += len;
			}
			return data;
		} finally {
			// Closed in finally so the stream is released even when a read throws.
			is.close();
		}
	}

	private void writeFile(File file, byte[] data) throws IOException {
		OutputStream os = new FileOutputStream(file);
		try {
			os.write(data);
		} finally {
			// Closing in finally releases the file even when write throws; the exception still
			// reaches the caller.
			os.close();
		}
	}
}
