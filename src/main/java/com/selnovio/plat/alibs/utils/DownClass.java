/*
 * Turns an advert tap into either launching the advertised package, when installed, or a start
 * request to DownloadService carrying the item; with no item given, the first one GetPicList
 * returns for the advert is used.
 */
package com.selnovio.plat.alibs.utils;

import android.content.Context;
import android.content.Intent;

import com.bravatro.download.DownloadService;
import com.bravatro.utilmy.Constant;
import com.bravatro.utilmy.RecommendItem;
import com.bravatro.utilmy.RecommendList;
import com.selnovio.plat.alibs.bean.Advert;

import java.util.List;

/**下载广告中的应用*/
public class DownClass {

	/**已安装则打开，否则交给下载服务*/
	public static void downloadApp(Context context, Advert advert, RecommendItem item) {
		if (item == null) {
			List<RecommendItem> list = GetPicList.getListData(context, 1, advert);
			// An advert that yields no items ends the call with nothing started.
			if (list.size() == 0) {
				return;
			}
			item = list.get(0);
		}
		// An installed package is opened only if it has a launch intent, and no download starts
		// either way.
		if (appIsInstall(context, item.PackageName)) {
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(item.PackageName);
			if (launch != null) {
				launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(launch);
			}
			return;
		}
		Intent intent = new Intent(Constant.SERVICE_ACTION);
		intent.setClass(context, DownloadService.class);
		intent.putExtra("type", 6);
		intent.putExtra("resolve", item);
		context.startService(intent);
	}

	public static boolean appIsInstall(Context context, String packageName) {
		return RecommendList.appIsInstall(context, packageName);
	}
}
