/*
 * Works out the app's storage folders, copies, moves and writes files and streams, reads and
 * writes Java properties files, and hashes strings to hex. Every folder getter goes through
 * getSubDir, which uses the external-storage app folder when it is mounted and the internal cache
 * otherwise. getSubDir then creates the folder and returns null if that fails. Most file methods
 * report success as a boolean and log exceptions instead of throwing them.
 */
package com.zalretec.free.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FileUtils {
	/**
	 * Root folder under external storage; the subfolder names below are added to whichever base
	 * getSubDir picks.
	 */
	public static final String APP_DIR_NAME = "freemusic";
	public static final String SONG_DIR_NAME = "song";
	public static final String CACHE_DIR_NAME = "cache";
	public static final String ICON_DIR_NAME = "icon";
	public static final String DATA_DIR_NAME = "data";

	/** 
	 * sd卡是否可以 
	 */
	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}


	/** 
	 * 获取存放歌曲的文件夹 
	 */
	public static String getSongDir() {
		return getSubDir(SONG_DIR_NAME);
	}

	/** 
	 * 获取存放特有的数据的文件夹 
	 */
	public static String getDataDir() {
		return getSubDir(DATA_DIR_NAME);
	}

	/** 
	 * 获取缓存文件夹 
	 */
	public static String getCacheDir() {
		return getSubDir(CACHE_DIR_NAME);
	}

	/** 
	 * 获取封面缓存目录 
	 */
	public static String getIconDir() {
		return getSubDir(ICON_DIR_NAME);
	}

	/** 
	 * 获取子文件夹 
	 */
	public static String getSubDir(String name) {
		// With storage mounted and name "song" this builds external root + "/freemusic/song/";
		// without it, internal cache path + "/song/". The trailing separator lets callers append
		// file names directly.
		StringBuilder sb = new StringBuilder();
		if (isSdCardMounted()) {
			sb.append(getSdCardAppDir());

		} else {
			sb.append(getInternalCacheDir());
		}
		sb.append(name + File.separator);
		String path = sb.toString();
		// A null result means the folder could not be created, so callers must check it before
		// building file paths.
		boolean ret = ensureDir(path);
		if (!ret)
			path = null;
		return path;
	}



	public static int getVersionCode(Context context) {
		// Returned as is when the package lookup fails.
		int versionCode = 1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;

	}

	public static String md5Hash(String text) {
		String hash;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(text.getBytes());
			hash = toHex(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			// Without MD5 the result is the decimal String.hashCode, not a 32-digit hex string.
			hash = String.valueOf(text.hashCode());
		}
		return hash;
	}

	private static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xff maps a negative byte to 0..255, e.g. byte -1 gives "ff"; byte 10
			// gives "a", which is padded to "0a", so each byte yields two digits.
			String digits = Integer.toHexString(bytes[i] & 0xff);
			if (digits.length() == 1)
				hex.append('0');
			hex.append(digits);
		}
		return hex.toString();
	}

	public static File getCacheFile(Context context, String uniqueName) {
		final String cachePath;
		// Uses the app's external cache when storage is mounted or not removable, otherwise the
		// internal cache; the returned file itself is not created.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
				!Environment.isExternalStorageRemovable()) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return new File(cachePath + File.separator + uniqueName);
	}


	public static String getSdCardAppDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + APP_DIR_NAME + File.separator;
	}

	public static String getInternalCacheDir() {
		File cacheDir = AndroidUtils.getAppContext().getCacheDir();
		// The trailing slash matches getSdCardAppDir, so getSubDir can append a folder name the
		// same way for both bases.
		return cacheDir == null ? null : cacheDir.getAbsolutePath() + "/";
	}

	public static boolean ensureDir(String path) {
		File dir = new File(path);
		// A plain file at the path makes mkdirs run and return false, since the path is already
		// taken.
		if (!dir.exists() || !dir.isDirectory()) {
			return dir.mkdirs();
		}
		return true;
	}

	public static boolean copyFile(String string_src, String string_dest,
			boolean bDelOld) {
		return copyFile(new File(string_src), new File(string_dest), bDelOld);
	}

	public static boolean copyFile(File srcFile, File destFile, boolean bDelOld) {
		boolean isOk = false;
		InputStream is = null;
		OutputStream os = null;
		// A missing source or a folder returns false without touching the destination.
		if (srcFile.exists() && srcFile.isFile()) {
			try {
				byte[] buffer = new byte[1024];
				int byteCount = 0;
				is = new FileInputStream(srcFile);
				os = new FileOutputStream(destFile);
				// The destination is overwritten, not appended to.
				while ((byteCount = is.read(buffer)) > 0) {
					os.write(buffer, 0, byteCount);
					os.flush();
				}
				// The source is deleted only after every byte is written, so an exception before
				// this leaves it in place.
				if (bDelOld)
					srcFile.delete();
				isOk = true;
			} catch (Exception e) {
				Logger.log(e);
			} finally {
				IoUtils.close(os);
				IoUtils.close(is);
			}

		}
		return isOk;
	}

	/**
	 * 判断是否可写文件或文件夹
	 */
	public static boolean canWriteFile(String src_name) {
		boolean isOK = false;
		try {
			// An empty name or a path that does not exist yields false.
			if (StringUtils.isEmpty(src_name) == false) {
				File file = new File(src_name);
				if (file.exists()) {
					isOK = (file.canWrite());
				}
			}
		} catch (Exception ex) {
			Logger.log(ex);
		}
		return isOK;
	}

	public static void chmodFile(String filename, String mode) {
		try {
			// Passing an array keeps a file name with spaces as one argument; the process is
			// started but not waited for, so the mode may not be applied yet on return.
			String[] command = {"chmod", mode, filename};
			Runtime.getRuntime().exec(command);
		} catch (Exception ie) {
			Logger.log(ie);
		}
	}

	public static boolean writeStream(InputStream is, String path,
			boolean isDel) {
		boolean isOK = false;
		File file = new File(path);
		byte[] buffer = new byte[1024];
		FileOutputStream fos = null;
		try {
			// With isDel false an existing file is kept and false is returned without reading the
			// stream.
			if (isDel && file.exists()) {
				file.delete();
			}
			if (file.exists() == false && is != null) {
				// For a bare file name getParent is null and new File(null) throws, which is
				// caught and logged as a failure.
				File parent_file = new File(file.getParent());
				parent_file.mkdirs();
				int bytesRead;
				fos = new FileOutputStream(file);
				while ((bytesRead = is.read(buffer)) != -1) {
					fos.write(buffer, 0, bytesRead);
				}
				isOK = true;
			}
		} catch (Exception ex) {
			Logger.log(ex);
		} finally {
			IoUtils.close(fos);
			// The input stream is closed here too, so callers give up ownership of it.
			IoUtils.close(is);
		}
		return isOK;
	}

	public static boolean writeBytes(byte[] bs, String path, boolean append) {
		boolean isOK = false;
		RandomAccessFile raf = null;
		File file = new File(path);
		try {
			if (file.exists()) {
				// Without append the file is recreated empty; with append the seek to the current
				// length below puts new bytes after the old ones.
				if (!append) {
					file.delete();
					file.createNewFile();
				}
			} else {
				file.createNewFile();
			}
			if (file.canWrite()) {
				raf = new RandomAccessFile(file, "rw");
				raf.seek(raf.length());
				raf.write(bs);
				isOK = true;
			}
		} catch (Exception ex) {
			Logger.log(ex);
		} finally {
			IoUtils.close(raf);
		}
		return isOK;
	}


	public static boolean writeText(String text, String path, boolean append) {
		// Text is turned into bytes with the platform default charset.
		return writeBytes(text.getBytes(), path, append);
	}

	public static void setProperty(String filePath, String key, String value,
			String comments) {
		FileOutputStream os = null;
		if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			FileInputStream is = null;
			try {
				if (!file.exists() || !file.isFile()) {
					file.createNewFile();
				}
				is = new FileInputStream(file);
				Properties props = new Properties();
				// A missing file is created empty first so load can read it; loading before
				// storing keeps every other key when one is changed.
				props.load(is); // 先读后写
				props.setProperty(key, value);
				os = new FileOutputStream(file);
				props.store(os, comments);
			} catch (Exception ex) {
				Logger.log(ex);
			} finally {
				IoUtils.close(is);
				IoUtils.close(os);
			}
		}
	}

	public static String getProperty(String filePath, String key, String defval) {
		// Returns null, not defval, when key or path is empty or the read fails.
		String result = null;
		if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			FileInputStream is = null;
			try {
				if (!file.exists() || !file.isFile()) {
					file.createNewFile();
				}
				is = new FileInputStream(file);
				Properties props = new Properties();
				props.load(is);
				result = props.getProperty(key, defval);
			} catch (IOException ex) {
				Logger.log(ex);
			} finally {
				IoUtils.close(is);
			}
		}
		return result;
	}

	public static void saveProperties(String filePath,
			Map<String, String> maps, boolean merge, String comments) {
		FileOutputStream os = null;
		if (maps == null || maps.size() == 0 || StringUtils.isEmpty(filePath)) {
			return;
		}
		File file = new File(filePath);
		FileInputStream is = null;
		try {
			if (!file.exists() || !file.isFile()) {
				file.createNewFile();
			}
			Properties props = new Properties();
			// Without merge the file is replaced by just the given map; with merge, keys already
			// in the file stay unless the map overrides them.
			if (merge) {
				is = new FileInputStream(file);
				props.load(is); // 先读后写
			}
			props.putAll(maps);
			os = new FileOutputStream(file);
			props.store(os, comments);
		} catch (Exception ex) {
			Logger.log(ex);
		} finally {
			IoUtils.close(is);
			IoUtils.close(os);
		}
	}

	public static Map<String, String> loadProperties(String filePath,
			String encoding) {
		Map<String, String> result = null;
		if (StringUtils.isEmpty(filePath)) {
			return result;
		}
		File file = new File(filePath);
		FileInputStream is = null;
		try {
			if (!file.exists() || !file.isFile()) {
				file.createNewFile();
			}
			is = new FileInputStream(file);
			Properties props = new Properties();
			// Reads with the given encoding, unlike the other property methods, whose InputStream
			// form of load uses ISO-8859-1.
			props.load(new InputStreamReader(is, encoding));
			// The raw cast holds because keys and values loaded from a file are strings.
			result = new HashMap<String, String>((Map) props);
		} catch (Exception ex) {
			Logger.log(ex);
			result = null;
		} finally {
			IoUtils.close(is);
		}
		return result;
	}

	public static boolean moveOrCopyFile(String oldFileName,
			String newFileName, boolean delOldFile) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		boolean isOk = false;
		File fin = new File(oldFileName);
		// Only existence is checked here, so a folder source fails inside the try and returns
		// false.
		if (fin.exists()) {
			File fout = new File(newFileName);
			try {
				fis = new FileInputStream(fin);
				fos = new FileOutputStream(fout);
				byte[] buffer = new byte[1024];
				int bytesRead;
				while ((bytesRead = fis.read(buffer)) != -1) {
					fos.write(buffer, 0, bytesRead);
					fos.flush();
				}
			} catch (Exception e) {
				Logger.log(e);
				// Returning from the catch skips the deletion below, so a failed copy never
				// removes the source; finally still closes both streams.
				return isOk;
			} finally {
				IoUtils.close(fis);
				IoUtils.close(fos);
			}
			if (delOldFile) {
				fin.delete();
			}
			isOk = true;
		}
		return isOk;
	}
}
