/*
 * Records an advert's package through ApplicationNameDao. Adverts with a null or empty package
 * name are ignored, and nothing is inserted when isQuery already reports the package.
 */
package com.selnovio.plat.alibs.utils;

import android.content.Context;

import com.selnovio.plat.alibs.bean.Advert;
import com.selnovio.plat.alibs.database.ApplicationNameDao;

public class DatabaseUtil {

	/**记录广告的包名，已记录的不重复记录*/
	public static void insert(Context context, Advert advert) {
		String packagename = advert.getPackagename();
		if (packagename == null || "".equals(packagename)) {
			return;
		}
		ApplicationNameDao dao = new ApplicationNameDao(context);
		if (!dao.isQuery(packagename)) {
			dao.insert(advert);
		}
	}
}
