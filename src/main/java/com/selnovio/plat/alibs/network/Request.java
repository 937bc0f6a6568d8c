/*
 * Builds ad-server URLs from the mutable HOST prefix. requestScreenNetwork also fetches its URL
 * through Access and returns the body, while the log, retention and update methods return URLs for
 * callers to fetch. Uri.Builder percent-encodes each query value. logUri builds the parameter set
 * shared by the ad and H5 page logs.
 */
package com.selnovio.plat.alibs.network;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.selnovio.plat.alibs.bean.ApplicationInfos;
import com.selnovio.plat.alibs.bean.SDKInfos;

import java.util.ArrayList;
import java.util.List;

/**请求地址。HOST 为设置项：指向广告服务器*/
public class Request {
	/**
	 * Public and not final, so it can be replaced at run time. Paths are appended directly, so the
	 * value must end with a slash.
	 */
	public static String HOST = "http://127.0.0.1:8090/";

	/**获取某类广告的设置*/
	public static String requestScreenNetwork(Context context, SDKInfos sdkInfos, int out, String type) {
		Uri.Builder builder = Uri.parse(HOST + "ad/setting").buildUpon()
				.appendQueryParameter("type", type)
				.appendQueryParameter("out", String.valueOf(out));
		// Without SDK infos, only type and out are sent.
		if (sdkInfos != null) {
			// Device identifiers and app details travel as query parameters of this GET.
			builder.appendQueryParameter("imei", sdkInfos.getImei())
					.appendQueryParameter("androidid", sdkInfos.getAndroidId())
					.appendQueryParameter("mac", sdkInfos.getMAC())
					.appendQueryParameter("model", sdkInfos.getPhoneModel())
					.appendQueryParameter("sysversion", sdkInfos.getSystemVersion())
					.appendQueryParameter("package", sdkInfos.getCurrentPackageName())
					.appendQueryParameter("version", sdkInfos.getGameVersion());
		}
		return Access.accessNetwork(builder.build().toString());
	}

	/**曝光(1)、点击(2)、下载(3)日志，有广告自己的上报地址时一并返回*/
	public static String[] requestScreenLogNetwork(Context context, int ok, ApplicationInfos applicationInfos) {
		List<String> urls = new ArrayList<String>();
		urls.add(logUri("ad/log", ok, applicationInfos).toString());
		// Picks the ad's own report URL for the event: adds for 1, adcl for 2, addl for 3. Any
		// other code gets only the server URL, as does an empty or null report. For example, ok 2
		// with a non-empty adcl returns two URLs.
		String report = ok == 1 ? applicationInfos.getAdds() : ok == 2 ? applicationInfos.getAdcl() : ok == 3 ? applicationInfos.getAddl() : null;
		if (report != null && !"".equals(report)) {
			urls.add(report);
		}
		return urls.toArray(new String[urls.size()]);
	}

	/**互动广告页面日志*/
	public static String requestH5pageLogNetwork(Context context, int ok, ApplicationInfos applicationInfos) {
		return logUri("ad/h5log", ok, applicationInfos).toString();
	}

	/**留存日志*/
	public static String requestMoreLogNetwork(Context context, int ok, String adid) {
		return Uri.parse(HOST + "ad/morelog").buildUpon()
				.appendQueryParameter("ok", String.valueOf(ok))
				.appendQueryParameter("adid", adid).build().toString();
	}

	/**更新信息*/
	public static String requestUpdateNetwork(Activity activity) {
		int versionCode = 0;
		try {
			// If the package lookup fails, versioncode is sent as 0.
			versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return Uri.parse(HOST + "ad/update").buildUpon()
				.appendQueryParameter("package", activity.getPackageName())
				.appendQueryParameter("versioncode", String.valueOf(versionCode)).build().toString();
	}

	/**
	 * ok is the event code, and the remaining parameters identify the ad, its library and SDK ids,
	 * its type and its source type.
	 */
	private static Uri logUri(String path, int ok, ApplicationInfos applicationInfos) {
		return Uri.parse(HOST + path).buildUpon()
				.appendQueryParameter("ok", String.valueOf(ok))
				.appendQueryParameter("adid", String.valueOf(applicationInfos.getAdid()))
				.appendQueryParameter("adlibid", String.valueOf(applicationInfos.getAdlibid()))
				.appendQueryParameter("adsdkid", String.valueOf(applicationInfos.getAdsdkid()))
				.appendQueryParameter("type", String.valueOf(applicationInfos.getType()))
				.appendQueryParameter("srctype", String.valueOf(applicationInfos.getSrctype()))
				.build();
	}
}
