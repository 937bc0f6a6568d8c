/*
 * Returns one device property, chosen by an integer flag, as a string; unknown flags give an empty
 * string.
 */
package com.selnovio.plat.alibs.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**系统信息*/
public class SystemInformation {
    /**根据传入参数个标识，获得对应信息*/
    public static String getPhoneMessage(int flag, final Context context){
        // This default is what gets returned for flags outside 0 to 6 and when no MAC address is
        // available.
        String str = "";
        // Fetched for every flag, though only flag 0 reads it.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (flag) {
            case 0:
                // 手机IMEI码
                str = tm.getDeviceId();
                // A null IMEI becomes an empty string, so this flag never yields null.
                if (str == null){
                    str = "";
                }
                break;
            case 1:
                // 手机MAC地址
                WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // Without a WifiManager or connection info, the result stays empty.
                WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
                if (null != info) {
                    if (!TextUtils.isEmpty(info.getMacAddress())){
                    	// Colons are removed, so pairs like ab:cd become abcd.
                    	str = info.getMacAddress().replace(":", "");
                    }
                }
                break;
            case 2:
                // 手机型号品牌
                str = Build.BRAND;
                break;
            case 3:
                //手机型号
                str = Build.MODEL;
                break;
            case 4:
                // 手机SDK版本号
                str = String.valueOf(Build.VERSION.SDK_INT);
                break;
            case 5:
                // 手机制造商
                str = Build.MANUFACTURER;
                break;
            case 6:
                // 手机Android版本号
                str = Build.VERSION.RELEASE;
                break;
            default:
                break;
        }
        return str;
    }
}
