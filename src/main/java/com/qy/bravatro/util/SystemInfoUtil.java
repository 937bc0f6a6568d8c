/*
 * Collects the package names of installed apps whose application flags lack FLAG_SYSTEM. It
 * queries the PackageManager with GET_UNINSTALLED_PACKAGES, so packages uninstalled while keeping
 * their data are included as well.
 */
package com.qy.bravatro.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoUtil {

    /**
     * 获取所有非系统的已安装应用的包名
     */
    public List<String> getAllPackageNames(Context context) {
        List<String> packArrayList = new ArrayList<String>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo packageInfo : packageInfos) {
            // filter system app
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                String name = packageInfo.packageName;
                packArrayList.add(name);
            }
        }

        // Returns an empty list, not null, when every listed package is a system app.
        return packArrayList;
    }

}
