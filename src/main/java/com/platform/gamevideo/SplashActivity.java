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
 * 开屏界面：记下屏幕大小，启动广告SDK，稍后进入首页
 */
public class SplashActivity extends Activity {
    private static final long SPLASH_DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splashact);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Constant.screenWidth = dm.widthPixels;
        Constant.screenHeight = dm.heightPixels;
        ADSDK.init(this, getApplicationContext());
        // 再渠道显示游戏开屏界面前调用
        ADSDK.preLoading(getApplicationContext());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                finish();
            }
        }, SPLASH_DELAY);
    }
}
