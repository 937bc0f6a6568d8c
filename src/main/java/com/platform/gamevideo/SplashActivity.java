/*
 * Saves the display size into Constant for later screens, starts ADSDK, and opens HomeActivity
 * after two seconds spent in front. The delay is posted on resume and removed on pause, so leaving
 * and coming back starts the full wait again.
 */
package com.platform.gamevideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;

import com.platform.constants.Constant;
import com.selnovio.plat.alibs.activity.ADSDK;

/**
 * 开屏界面：记下屏幕大小，启动广告SDK，在前台停留2秒后进入首页
 */
public class SplashActivity extends Activity {
    /**
     * Milliseconds, counted from each onResume.
     */
    private static final long SPLASH_DELAY = 2000;
    private final Handler handler = new Handler();
    private final Runnable openHome = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            // finish keeps the splash off the back stack, so back from the home screen does not
            // return here.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splashact);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Pixels in the orientation the device has at launch.
        Constant.screenWidth = dm.widthPixels;
        Constant.screenHeight = dm.heightPixels;
        ADSDK.init(this, getApplicationContext());
        // 再渠道显示游戏开屏界面前调用
        ADSDK.preLoading(getApplicationContext());
    }

    /** Goes on to the home screen only while in front: not over the splash ad, not after back. */
    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(openHome, SPLASH_DELAY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(openHome);
    }
}
