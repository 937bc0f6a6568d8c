/*
 * Stores today's date as yyyyMMdd text under requestDay in the iga_sdk preferences. It goes
 * through ADSDK.context, which must already be set, and uses the device's default time zone.
 */
package com.selnovio.plat.alibs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnovio.plat.alibs.activity.ADSDK;

import java.text.SimpleDateFormat;
import java.util.Date;

/**日期记录*/
public class DataUtils {

	/**记下今天（yyyyMMdd）为请求日*/
	public static void setDayRequest() {
		SharedPreferences sharedPreferences = ADSDK.context.getSharedPreferences("iga_sdk", Context.MODE_PRIVATE);
		sharedPreferences.edit().putString("requestDay", new SimpleDateFormat("yyyyMMdd").format(new Date())).commit();
	}
}
