package com.platform.units;

import android.app.Activity;

import com.selnovio.plat.alibs.activity.ADSDK;

/**
 * Binds the ad SDK to the screen in front.
 */
public class IgaUtil {

    /**
     * Call from each screen's onResume so the SDK holds the activity that is now in front.
     */
    public static void initIgaOtherAct_OnResume(Activity activity) {
        ADSDK.init(activity, activity.getApplicationContext());
        ADSDK.settingThread(activity);
    }

    /**
     * The SDK's timer loop stops while no screen is in front.
     */
    public static void initIgaOtherAct_OnPause(Activity activity) {
        ADSDK.gameStatus = 0;
    }
}
