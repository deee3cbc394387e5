/*
 * Logging wrapper over android.util.Log: warnings and errors are always logged, while debug lines
 * appear only after init has found the app's debuggable flag set.
 */
package com.jaltanex.api.utiles;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 日志输出，调试日志只在可调试的应用中输出
 */
public class NNLog {
	private static boolean isDebug = false;

	public static void init(Context context) {
		isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
