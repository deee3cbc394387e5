/*
 * Static helpers: screen size as width*height, an e-mail format check, and whole-file UTF-8 text
 * read and write that log failures through NNLog rather than throwing.
 */
package com.jaltanex.api;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import com.jaltanex.api.utiles.NNLog;

public class CommonUtile {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * 屏幕分辨率，如 480*800
	 */
	public static String getScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static boolean isEMailAddress(String addr) {
		return addr != null && EMAIL.matcher(addr).matches();
	}

	/**
	 * 读取文件内容，文件不存在或读取失败时返回null
	 */
	public static String readFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		try (FileInputStream in = new FileInputStream(file)) {
			byte[] buf = new byte[(int) file.length()];
			int len = 0;
			// read may return fewer bytes than asked, so the loop runs until the buffer is full or
			// the stream ends.
			while (len < buf.length) {
				int n = in.read(buf, len, buf.length - len);
				if (n < 0) {
					break;
				}
				len += n;
			}
			// Only the bytes actually read are decoded, so an empty file gives an empty string.
			return new String(buf, 0, len, StandardCharsets.UTF_8);
		} catch (IOException e) {
			NNLog.e("CommonUtile", "failed to read " + path + ",e:" + e.toString());
			return null;
		}
	}

	public static void save2File(String path, String text) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		// Creates or overwrites the file; on failure only a log line is written and the caller is
		// not told.
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			NNLog.e("CommonUtile", "failed to save " + path + ",e:" + e.toString());
		}
	}
}
