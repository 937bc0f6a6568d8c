/*
 * Full-screen, title-less screen that takes an Advert from ADSDK by the pushNumber extra and
 * passes it, with this activity, to DownLoadActivityUtil.initData; it finishes at once when no
 * advert is found.
 */
package com.selnovio.plat.alibs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.selnovio.plat.alibs.bean.Advert;
import com.selnovio.plat.alibs.utils.DownLoadActivityUtil;

public class DownLoadActivity extends Activity {
	
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
        
        Intent intent = getIntent();  
        Advert advert = null ;
        int pushNumber = intent.getIntExtra("pushNumber", 0);
        // A pushNumber of -1 selects char_advert; any other value, including the default 0 when
        // the extra is missing, selects from banner_adverts.
        if(pushNumber==-1){
        	advert = ADSDK.char_advert;
        }else{
        	advert = ADSDK.banner_adverts.get(pushNumber);
        }
        
        if(advert==null){
        	finish();
        }else{
            DownLoadActivityUtil downLoadActivityUtil = new DownLoadActivityUtil();
            downLoadActivityUtil.initData(DownLoadActivity.this,advert);
        }
    }
    
    /**
     * 
     * <p>覆写该方法：不处理按键</p>
     * @param keyCode
     * @param event
     * @return
     */
    public  boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Returning false without calling super skips the default key handling, so Back does not
        // close this screen.
        return false;  
    }  
 }
