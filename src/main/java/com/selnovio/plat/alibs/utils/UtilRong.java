/*
 * Resolves a resource id in the calling app's own package, for example ".R$layout" gives type
 * "layout".
 */
package com.selnovio.plat.alibs.utils;

import android.content.Context;

public class UtilRong {

	/**className 形如 ".R$layout"：在本应用的包下按名字取资源 id*/
	public static int getR(Context context, String className, String name) {
		String type = className.substring(className.indexOf('$') + 1);
		return GetResourceIdSelf.getResourceIdByName(context.getPackageName(), type, name);
	}
}
