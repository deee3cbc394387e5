/*
 * Shared helpers: runtime resource-id lookup by name, one lazily built thread pool, the current
 * GMT+8 time, and UI messages posted to a UiActivity's handler.
 */
package com.jaltanex.api.utiles;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.jaltanex.api.UiActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SysUtile {
	private static ExecutorService taskExcutor = null;

	public static int get_R_String(Context context, String name) {
		return getResId(context, name, "string");
	}

	public static int get_R_Layout(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int get_R_id(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int get_R_Drawable(Context context, String name) {
		return getResId(context, name, "drawable");
	}

	private static int getResId(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists in the app's
		// package.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * 联网等后台任务共用的线程池
	 */
	public static synchronized ExecutorService getTaskExcutor() {
		// The method is synchronized, so concurrent first calls still create a single cached pool.
		if (taskExcutor == null) {
			taskExcutor = Executors.newCachedThreadPool();
		}
		return taskExcutor;
	}

	/**
	 * 当前时间(GMT+8)
	 */
	public static String getGMT8Time() {
		// A fresh formatter is built per call, since SimpleDateFormat is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return format.format(new Date());
	}

	/**
	 * 关闭等待框，有提示信息时显示提示
	 */
	public static void notifyUiHideWaiting(UiActivity activity, String msg) {
		// unLoading is sent before the toast, so the handler closes the waiting box first; a null
		// or empty msg sends no toast.
		activity.myUiHandler.sendEmptyMessage(UiActivity.unLoading);
		if (!TextUtils.isEmpty(msg)) {
			Message message = new Message();
			message.what = UiActivity.showToast;
			Bundle data = new Bundle();
			data.putString("str", msg);
			message.setData(data);
			activity.myUiHandler.sendMessage(message);
		}
	}
}
