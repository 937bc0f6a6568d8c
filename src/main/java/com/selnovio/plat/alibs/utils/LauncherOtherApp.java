/*
 * Schedules a launch of the package held in ADSDK.openapp on the main thread five seconds later.
 * The field is emptied before the launch, so later runs do nothing until it is set again. Each
 * launch is logged through SettingUtil.
 */
package com.selnovio.plat.alibs.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.selnovio.plat.alibs.activity.ADSDK;

/**开启设置中指定的应用*/
public class LauncherOtherApp {
	private static final long DELAY = 5000;

	/**延时后，若 ADSDK.openapp 已安装，开启一次并记录*/
	public static void delayLaunchApp(final Activity activity) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				String packageName = ADSDK.openapp;
				if (packageName == null || "".equals(packageName) || !DownClass.appIsInstall(activity, packageName)) {
					return;
				}
				Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
				if (intent != null) {
					ADSDK.openapp = "";
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
					SettingUtil.show_more_log(activity, 1, packageName);
				}
			}
		}, DELAY);
	}
}
