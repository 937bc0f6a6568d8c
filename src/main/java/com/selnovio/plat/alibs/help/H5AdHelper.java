/*
 * Handles the download button of an HTML ad page. With clicktype "1" it only opens adUrl in a
 * viewer. Otherwise it builds a new Advert from the stored ad's ids, when an ad was given, plus
 * the values from the page. It then records the package, sends an H5 page click log and starts the
 * app download.
 */
package com.selnovio.plat.alibs.help;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.selnovio.plat.alibs.bean.Advert;
import com.selnovio.plat.alibs.database.ApplicationNameDao;
import com.selnovio.plat.alibs.utils.DatabaseUtil;
import com.selnovio.plat.alibs.utils.DownClass;
import com.selnovio.plat.alibs.utils.SettingUtil;

/**
 * 互动(H5)广告页面中的下载按钮（页面的 AndroidDownH5.downloadH5App）
 */
public class H5AdHelper {
	private Advert advert;
	/**
	 * Kept as raw text. Only exactly "1" selects the link path, so null or any other text falls
	 * through to downloading.
	 */
	private String clicktype;

	public H5AdHelper() {
	}

	public H5AdHelper(Advert advert, String clicktype) {
		this.advert = advert;
		this.clicktype = clicktype;
	}

	/**clicktype 1 打开链接，否则记录、打点并下载应用*/
	public void executedH5Download(Activity activity, int adlibid, String adUrl, String iconUrl, String pName, String packageName) {
		if ("1".equals(clicktype)) {
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl));
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(it);
			return;
		}
		// A separate Advert lets the page's URL, icon and package replace the stored ad's values
		// without changing that ad.
		Advert h5Advert = new Advert();
		if (advert != null) {
			h5Advert.setAdid(advert.getAdid());
			h5Advert.setAdsdkid(advert.getAdsdkid());
			h5Advert.setSrctype(advert.getSrctype());
		}
		// The page passes adlibid as an int; it is stored as text, the same form toAdvert reads
		// from JSON.
		h5Advert.setAdlibid(String.valueOf(adlibid));
		h5Advert.setAdurl(adUrl);
		h5Advert.setIcon(iconUrl);
		h5Advert.setPname(pName);
		h5Advert.setPackagename(packageName);
		DatabaseUtil.insert(activity, h5Advert);
		// Logs through show_H5page_log with event 2, rather than the ordinary ad log.
		SettingUtil.show_H5page_log(activity, 2, ApplicationNameDao.getApplicationInfos(h5Advert));
		DownClass.downloadApp(activity, h5Advert, null);
	}
}
