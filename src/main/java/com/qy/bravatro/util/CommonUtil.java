/*
 * Chooses a root folder for files. It uses external storage when that is mounted and otherwise a
 * data folder; both paths end with a slash.
 */
package com.qy.bravatro.util;

import android.os.Environment;

/**
 * <p>description：存储卡工具</p>
 * */
public class CommonUtil {

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 存储卡根目录（以 "/" 结尾），没有存储卡时为数据目录
	 * */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		return Environment.getDataDirectory().getAbsolutePath() + "/data/";
	}
}
