package com.platform.units;

import android.content.Context;

import com.selnovio.plat.alibs.utils.ToolsUtilSelf;

public class NetUtil {

    /**
     * True when the active network is connected.
     */
    public static boolean isNetConnected(Context context) {
        // Calls the SDK's ToolsUtilSelf, not the class of the same name in com.platform.units.
        return ToolsUtilSelf.isNetConnected(context);
    }
}
