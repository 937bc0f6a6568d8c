package com.selnovio.plat.alibs.download;

import android.util.Log;

/**
 * Android 打印 logcat
 * */
public class MyLogcat {

	/**
	 * Off by default, so log() prints nothing until this is set to true.
	 */
	static boolean islog = false;

	/**
	 * 打印 log
	 * <p>Tag 为 dth
	 * */
	public static void log(String msg) {
		if (islog)
			Log.d("dth", msg);
	}
}
