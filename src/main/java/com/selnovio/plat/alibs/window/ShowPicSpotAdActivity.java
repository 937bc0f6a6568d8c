/*
 * A full-screen, title-less activity that shows one image or image-text ad. The ad is chosen by
 * the "pushNumber" intent extra, an index into ADSDK.image_adverts that defaults to 0.
 */
package com.selnovio.plat.alibs.window;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.selnovio.plat.alibs.activity.ADSDK;
import com.selnovio.plat.alibs.bean.Advert;
import com.selnovio.plat.alibs.help.ShowPicSpotAdActivityHelp;

/**
 * 加载单图片或图文
 * 
 *
 */
public class  ShowPicSpotAdActivity extends Activity {
	/**
	 * Points to the live activity while it is shown; every finish() in this class first resets it
	 * to null.
	 */
	public static Activity instance=null;//实例

	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);		
		// Window features must be requested before the helper builds the content, so this step
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		instance=this;

		Intent mIntent=getIntent();
		int pushNumber=mIntent.getIntExtra("pushNumber", 0);
		// For example, with 3 adverts, a pushNumber of 3 is out of range and the activity closes
		// without showing anything.
		if(ADSDK.image_adverts==null||pushNumber>=ADSDK.image_adverts.size()){
			instance=null;
			finish();
			return;
		}
		Advert mAdvert=ADSDK.image_adverts.get(pushNumber);//取出要显示的数据
		if(mAdvert!=null){
			new ShowPicSpotAdActivityHelp().initView(this, mAdvert);
		}else{
			instance=null;
			finish();
			return;
		}
	}
	
	  
	
	
	 //点击按钮事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only the first back press (repeat count 0) closes the ad; repeats and other keys get the
    	// default handling.
    	boolean ret=true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
        	if(ADSDK.isdebug){
        		Log.v(ADSDK.TAG, "中间广告关闭");
        	}
        	instance=null;
        	finish();
        }else{
        	ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
