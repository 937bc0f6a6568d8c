/*
 * Starts the splash ad screen only when stored preferences mark the ad as prepared and hold a
 * non-empty md5 to pass along.
 */
package com.selnovio.plat.alibs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selnovio.plat.alibs.activity.SplashAdActivity;

/**
 * 消息推送工具类
 */
public class PushUtils {
    public static void openPush(Activity mainActivity){
        SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("screenAdvert", Context.MODE_PRIVATE);
        boolean prepared = sharedPreferences.getBoolean("prepared",false);
        if(prepared){
            Intent intent = new Intent(mainActivity, SplashAdActivity.class);
            String md5 = sharedPreferences.getString("md5", "");
            // An empty md5 means no content is recorded, so nothing starts even when prepared is
            // true.
            if (!md5.equals("")) {
                intent.putExtra("md5", md5);
                mainActivity.startActivity(intent);
            }
        }
    }

}
