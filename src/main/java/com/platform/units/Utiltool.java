/*
 * Static helpers fall into three groups: turning a second count into clock text and the current
 * time into a compact timestamp, setting the device wallpaper, and opening the system share
 * chooser. setWallpaper is the wallpaper entry point. On a background thread it tries
 * setWallpaperDisc, and on any exception it falls back to setWallpaperUrl; if that also throws, it
 * posts a failure toast. Success and failure toasts are posted through runOnUiThread because the
 * work runs off the UI thread. setWallpaperSD and the share methods run directly on the caller's
 * thread.
 */
package com.platform.units;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;

/**
 * 常用的一些工具方法：时间、壁纸与分享
 *
 */
public class Utiltool {

    /**
     * @param
     * @return String返回类型
     * @Title: returnFullTimes
     * @Description: 这个方法用于返回全时间，秒，分，时
     */
    public static String returnFullTimes(int theSecond) {
        // Hours are never padded or capped, and minutes and seconds are padded by addZero. For
        // 3725 the result is "1:02:05". For 125, hours is 0, so the result is "02:05" with no hour
        // field.
        String result = "";
        int hours = theSecond / 3600;
        int min = 0;
        int second = 0;
        if (hours > 0) {
            // For 3725, hours is 1 and min is (3725 - 3600) / 60 = 2.
            min = (theSecond - hours * 3600) / 60;

            if (min > 0) {
                second = theSecond - hours * 3600 - min * 60;
            } else {
                second = theSecond - hours * 3600;
            }

        } else {
            // Below one hour, all whole minutes go to min, so 125 gives min 2 and second 5.
            min = theSecond / 60;

            if (min > 0) {
                second = theSecond - min * 60;
            } else {
                second = theSecond;
            }
        }
        if (hours == 0) {
            result = addZero(min) + ":" + addZero(second);
        } else {
            result = hours + ":" + addZero(min) + ":" + addZero(second);
        }
        return result;
    }

    private static String addZero(int number) {

        // Only single-character numbers get a leading zero: 5 becomes "05" and 12 stays "12".
        if (String.valueOf(number).length() == 1) {
            return "0" + number;
        } else {
            return "" + number;
        }
    }

    /**
     * Formats the current moment in the default time zone as a 14-digit yyyyMMddHHmmss string. A
     * new SimpleDateFormat is made on each call, so callers on different threads never share a
     * formatter.
     */
    public static String getCurrentTime() {
        SimpleDateFormat simple;
        long datatime = System.currentTimeMillis();
        java.util.Date date = new java.util.Date(datatime);
        simple = new SimpleDateFormat("yyyyMMddHHmmss");
        return simple.format(date);
    }

    /**
     * Runs on setWallpaper's background thread because returnBitmap downloads the image before the
     * bitmap is set.
     */
    static void setWallpaperUrl(final Activity activity, final String url, int deviceWidth, int deviceHeight) throws Exception {

        WallpaperManager wallpaperManager = WallpaperManager
                .getInstance(activity);
        // The size hint is given before the image is set, in the same order as the other wallpaper
        // helpers.
        wallpaperManager.suggestDesiredDimensions(deviceWidth, deviceHeight);
        try {

            Bitmap bitmap = returnBitmap(url);
            // returnBitmap reports every download or decode failure as null, so null is turned
            // into an exception here to make setWallpaper show its failure toast.
            if (bitmap == null) {
                throw new IOException("no picture at " + url);
            }
            wallpaperManager.setBitmap(bitmap);
            activity.runOnUiThread(new Runnable() {

                public void run() {
                    Toast.makeText(activity, "设置壁纸成功", Toast.LENGTH_SHORT)
                            .show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // setWallpaper tells the user
            throw e;
        }
    }

    static void setWallpaperDisc(final Activity activity, final String url, int deviceWidth, int deviceHeight) {
        // An empty URL returns normally rather than throwing, so setWallpaper neither tries the
        // download nor shows any toast.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only the image loader's disk cache is used. A cache miss throws, so that setWallpaper
        // downloads the image instead.
        File cachefile = ImageLoader.getInstance().getDiskCache().get(url);
        if (cachefile != null && cachefile.exists())// 磁盘
        {
            WallpaperManager wallpaperManager = WallpaperManager
                    .getInstance(activity);
            wallpaperManager.suggestDesiredDimensions(deviceWidth, deviceHeight);
            try {

                FileInputStream in = new FileInputStream(cachefile);
                // The inner finally closes the cache file even when setStream fails.
                try {
                    wallpaperManager.setStream(in);
                } finally {
                    in.close();
                }
                activity.runOnUiThread(new Runnable() {

                    public void run() {
                        Toast.makeText(activity, "设置壁纸成功",
                                Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            throw new IllegalStateException("not in the disk cache: " + url);
        }
    }

    /**
     * 这个方法用于直接从内存卡设置壁纸
     *
     * @param activity
     * @param filePath
     * @param deviceWidth
     * @param deviceHeight
     */
    public static void setWallpaperSD(final Activity activity, String filePath, int deviceWidth, int deviceHeight) {
        // Runs on the caller's thread. An empty path or a missing file returns without any toast.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File cachefile = new File(filePath);
        if (cachefile != null && cachefile.exists())// 磁盘
        {
            WallpaperManager wallpaperManager = WallpaperManager
                    .getInstance(activity);
            wallpaperManager.suggestDesiredDimensions(deviceWidth, deviceHeight);
            try {

                FileInputStream in = new FileInputStream(cachefile);
                try {
                    wallpaperManager.setStream(in);
                } finally {
                    in.close();
                }
                activity.runOnUiThread(new Runnable() {

                    public void run() {
                        Toast.makeText(activity, "设置壁纸成功",
                                Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * @param imageUrl
     * @return Bitmap返回类型
     * @Title: returnBitmap
     * @Description: 从URL下载图片
     */
    private static Bitmap returnBitmap(String imageUrl) {

        URL myFileUrl = null;
        Bitmap bitmap = null;

        // A malformed URL leaves myFileUrl null. openConnection then throws, the second catch
        // handles it, and null is returned.
        try {
            myFileUrl = new URL(imageUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream also returns null for data it cannot decode, so a null result covers
            // both network and format failures.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * @return void返回类型
     * @Title: shareText
     * @Description: 文字分享
     */
    public static void shareText(Context context, String url) {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The shared text is a fixed prompt line, a CRLF, and then the URL.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "点击链接进行查看\r\n" + url);
        shareIntent.setType("text/plain");
        // 设置分享列表的标题，并且每次都显示分享列表
        context.startActivity(Intent.createChooser(shareIntent, "分享到"));

    }

    /**
     * Shares the image loader's cached file for the URL along with a fixed promotional text. An
     * empty URL does nothing.
     */
    public static void setShare(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent mShareIntent = new Intent(Intent.ACTION_SEND);
            mShareIntent.setType("image/*");

            mShareIntent.putExtra(Intent.EXTRA_STREAM, Uri
                    .fromFile(ImageLoader.getInstance()
                            .getDiscCache().get(url)));

            mShareIntent.putExtra(Intent.EXTRA_TEXT, " 更多请查看  http://www.site.example ");

            context.startActivity(Intent.createChooser(mShareIntent, "分享到"));

        }
    }

    /**
     * 这个方法用于本地分享功能
     *
     * @param context
     * @param filePath
     */
    public static void setShareSD(Context context, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            Intent mShareIntent = new Intent(Intent.ACTION_SEND);
            mShareIntent.setType("image/*");

            // The local file path becomes a file Uri in EXTRA_STREAM. No text extra is added,
            // unlike setShare.
            mShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));

            mShareIntent.setType("image/*");

            context.startActivity(Intent.createChooser(mShareIntent, "分享到"));

        }
    }

    public static void setWallpaper(final Activity activity, final String url, final int deviceWidth, final int deviceHeight) {

        // Runs on a new thread because the wallpaper calls read files or download.
        // A cache miss throws out of setWallpaperDisc, so the image is downloaded; a failed
        // download throws too and shows the failure toast.
        new Thread() {
            public void run() {
                try {
                    setWallpaperDisc(activity, url, deviceWidth, deviceHeight);
                } catch (Exception e) {
                    try {
                        setWallpaperUrl(activity, url, deviceWidth, deviceHeight);
                    } catch (Exception e1) {
                        // The toast must be posted to the UI thread because this code runs on the
                        // background thread.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(activity, "设置壁纸失败", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                    }

                }
            }
        }.start();

    }
}
