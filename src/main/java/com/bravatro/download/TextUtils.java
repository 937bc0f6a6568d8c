/*
 * Returns true for a null or empty string and false for anything else.
 */
package com.bravatro.download;

public class TextUtils {

	public static boolean isEmpty(String str) {
		if (str == null || str.equals("") )
			return true;
		else
			return false;
	}
}
