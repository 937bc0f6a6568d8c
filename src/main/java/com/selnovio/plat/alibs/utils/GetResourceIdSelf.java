/*
 * Looks up a generated resource constant by reflection on the package's R inner class, giving 0 on
 * any failure.
 */
package com.selnovio.plat.alibs.utils;

/**按名字取资源 id*/
public class GetResourceIdSelf {

	/**packageName.R$type 中名为 name 的值，找不到时为 0*/
	public static int getResourceIdByName(String packageName, String type, String name) {
		try {
			return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
