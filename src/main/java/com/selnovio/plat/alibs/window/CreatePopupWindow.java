/*
 * Shows an image ad popup by passing the activity, advert, bitmap and number to
 * CreatePopupWindowHelp.init; it does nothing unless both advert and bitmap are non-null.
 */
package com.selnovio.plat.alibs.window;

import android.app.Activity;
import android.graphics.Bitmap;

import com.selnovio.plat.alibs.bean.Advert;
import com.selnovio.plat.alibs.help.CreatePopupWindowHelp;

public class CreatePopupWindow{
	
	
	public CreatePopupWindow(Activity activity,final Advert mAdvert,Bitmap mBitmap,int number) {
		if(mAdvert!=null&&mBitmap!=null){
			CreatePopupWindowHelp mCreatePopupWindowHelp=new CreatePopupWindowHelp();
			mCreatePopupWindowHelp.init(activity, mAdvert, mBitmap,number);
		}
	}
}
