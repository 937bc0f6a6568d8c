package com.platform.units;

/**
 * Addresses of the video content server. HOST is a setting: it points at the content server.
 */
public class ConstantsUrl {
    /**
     * Every address below is built from HOST when the class loads, so changing HOST later does not
     * change them.
     */
    public static String HOST = "http://127.0.0.1:8090/";
    // 首页的标签
    public static String tabUrl = HOST + "video/tabs";
    // 某类视频的列表，类型接在末尾
    public static String hero_video_list = HOST + "video/list?page=MYPAGE&type=";
    // 某个视频的相关视频
    public static String getGameVideoInfo = HOST + "video/related?id=MYID&page=MYPAGE";
}
