/*
 * Shares a video as one text: the title and the link joined by a CRLF line break.
 */
package com.platform.units;

import android.content.Context;

public class ToolsUtilSelf {

    /**
     * 分享视频的标题和链接
     */
    public static void shareText(Context context, String title, String url) {
        Utiltool.shareText(context, title + "\r\n" + url);
    }
}
