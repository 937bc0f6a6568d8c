/*
 * Gathers device and app details into an SDKInfos and starts the push service. getSDKInfos reads
 * identifiers through SystemInformation, turning a SecurityException into an empty value. It then
 * adds the Android ID, app label, version name, screen size and orientation, and creates the
 * picture cache folder whose path Response uses for picture ads. initService starts PushService,
 * sets ADSDK.pushStatus to 1 and starts the push timing thread.
 */
package com.selnovio.plat.alibs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.selnovio.plat.alibs.activity.ADSDK;
import com.selnovio.plat.alibs.bean.SDKInfos;
import com.selnovio.plat.alibs.service.PushService;

import java.io.File;

/**SDK 信息与服务*/
public class AppUtil {

	/**从设备读取 SDK 信息；设备拒绝的项留空*/
	public static SDKInfos getSDKInfos(Activity activity, Context context) {
		SDKInfos sdkInfos = new SDKInfos();
		sdkInfos.setImei(phoneMessage(0, context));
		sdkInfos.setMAC(phoneMessage(1, context));
		sdkInfos.setPhoneModel(phoneMessage(3, context));
		sdkInfos.setSystemVersion(phoneMessage(6, context));
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Settings.Secure can return null, which is stored as "" so the query building always has
		// text.
		sdkInfos.setAndroidId(androidId == null ? "" : androidId);
		String packageName = context.getPackageName();
		sdkInfos.setCurrentPackageName(packageName);
		PackageManager pm = context.getPackageManager();
		// If the package cannot be found, both app name and version are stored as "".
		try {
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			sdkInfos.setAppname(pm.getApplicationLabel(info).toString());
			sdkInfos.setGameVersion(pm.getPackageInfo(packageName, 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			sdkInfos.setAppname("");
			sdkInfos.setGameVersion("");
		}
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		sdkInfos.setPhoneWidth(dm.widthPixels);
		sdkInfos.setPhoneHeight(dm.heightPixels);
		// 1 for portrait or square screens at call time; for example, 1080x1920 gives 1 and
		// 1920x1080 gives 0.
		sdkInfos.setVertical(dm.heightPixels >= dm.widthPixels ? 1 : 0);
		// Lives under the app's private cache directory. mkdirs simply returns false when the
		// folder already exists.
		File picCacheDir = new File(context.getCacheDir(), "iga_pic");
		picCacheDir.mkdirs();
		sdkInfos.setPicCacheDirPath(picCacheDir.getAbsolutePath());
		return sdkInfos;
	}

	/**
	 * Only a SecurityException is caught. Any other exception from SystemInformation reaches the
	 * caller of getSDKInfos.
	 */
	private static String phoneMessage(int flag, Context context) {
		try {
			return SystemInformation.getPhoneMessage(flag, context);
		} catch (SecurityException e) {
			return "";
		}
	}

	/**启动 push 服务（pushNumber -1：没有点击广告）和 push 计时线程*/
	public static void initService(Activity activity) {
		activity.startService(new Intent(activity, PushService.class).putExtra("pushNumber", -1));
		ADSDK.pushStatus = 1;
		ADSDK.pushSettingThread(activity);
	}
}
