/*
 * Wraps creation of a text-and-image ad popup: a non-null advert is handed to
 * CreateCharPopupWindowHelp, and a null advert does nothing.
 */
package com.selnovio.plat.alibs.window;

import android.app.Activity;

import com.selnovio.plat.alibs.bean.Advert;
import com.selnovio.plat.alibs.help.CreateCharPopupWindowHelp;

/**
 * 新建带文字的图片广告
 * 
 *
 */
public class CreateCharPopupWindow {
	
	
	/**
	 * @param activity
	 * @param advert
	 */
	public CreateCharPopupWindow(Activity activity,Advert advert) {
		if(advert!=null){
			new CreateCharPopupWindowHelp(activity,advert);
		}
	}
	
}
