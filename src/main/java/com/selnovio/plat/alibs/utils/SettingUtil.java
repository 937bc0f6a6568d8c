/*
 * Runs the SDK's network calls off the main thread. Each method asks Request for a URL or payload,
 * fetches it, and passes any non-empty reply on to Response for parsing or logging. Ad setting
 * fetches share one small bounded pool, while the log and update calls each start a new thread.
 * Failures stay inside the threads, so callers get neither a result nor an error back.
 */
package com.selnovio.plat.alibs.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.selnovio.plat.alibs.activity.ADSDK;
import com.selnovio.plat.alibs.bean.ApplicationInfos;
import com.selnovio.plat.alibs.bean.SDKInfos;
import com.selnovio.plat.alibs.network.Access;
import com.selnovio.plat.alibs.network.Request;
import com.selnovio.plat.alibs.network.Response;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**设置工具类*/
public class SettingUtil {
	/**
	 * Keeps one core thread and grows to four only when the three-slot queue is full. Past that,
	 * DiscardOldestPolicy drops the longest-waiting task, so in a burst of get_setting calls older
	 * requests may never run. Extra threads end after three idle seconds.
	 */
	public static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 4, 3, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(3), new ThreadPoolExecutor.DiscardOldestPolicy());
	/**获取广告*/
	public static void get_setting(final Context context, final int out, final SDKInfos sdkInfos, final String type){
		// The request time is copied from ADSDK.timer before queuing, so it is set even if the
		// queued task is later dropped.
		ADSDK.last_get_timer = ADSDK.timer;
		threadPool.execute(new Runnable(){
			@Override
			public void run() {
				String responseStringJSON = Request.requestScreenNetwork(context, sdkInfos, out, type);
				// An empty string skips parsing entirely.
				if(!"".equals(responseStringJSON)){
					Response.analyticalScreenJSON(context, responseStringJSON, sdkInfos, type);
				}
			}
		});
	}

    /**存入互动广告页面日志*/
    public static void show_H5page_log(final Context context, final int ok, final ApplicationInfos applicationInfos){
        new Thread(){
            public void run() {
                try {
                    String urlStr = Request.requestH5pageLogNetwork(context,ok,applicationInfos);
                    String rs = Access.accessNetwork(urlStr);
                    if(!"".equals(rs)){
                        Response.showLog(rs);
                    }
                } catch (Exception e) {
                	e.printStackTrace();
                }
            };
        }.start();
    }

    /*** 留存曝光点击（多条）*/
    public static void show_more_log(final Context context, final int ok, final String adid){
        new Thread(){
            public void run() {
                try {
                    String urlStr = Request.requestMoreLogNetwork(context,ok,adid);
                    String rs = Access.accessNetwork(urlStr);
                    if(!"".equals(rs)){
                        Response.showLog(rs);
                    }
                } catch (Exception e) {
                	e.printStackTrace();
                }
            };
        }.start();
    }

    /**插屏、页面中头部，底端广告曝光点击（多条）*/
    public static void show_log(final Context context, final int ok, final ApplicationInfos applicationInfos){
        new Thread(){
            public void run() {
                try {
                    String[] urlStr = Request.requestScreenLogNetwork(context, ok, applicationInfos);
                    // Each returned URL is fetched in turn. The try wraps the whole loop, so an
                    // exception on one URL stops the rest.
                    for(int i=0;i<urlStr.length;i++){
                        String rs = Access.accessNetwork(urlStr[i]);
                        if(!"".equals(rs)){
                            Response.showLog(rs);
                        }
                    }
                } catch (Exception e) {
                	e.printStackTrace();
                }
            };
        }.start();
    }

    /*** 获取更新信息*/
    public static void get_update(final Activity activity){
        new Thread(){
            public void run() {
                try {
                    String urlStr = Request.requestUpdateNetwork(activity);
                    String rs = Access.accessNetwork(urlStr);
                    if(!"".equals(rs)){
                        Response.analyticalUpdateJSON(activity, rs);
                    }
                } catch (Exception e) {
                    // Update failures are swallowed; a log line appears only in debug mode.
                    if(ADSDK.isdebug){
                        Log.e("xgAD", "请求更新失败");
                    }
                }
            };
        }.start();
    }
}
