/*
 * A thread that saves an HTML ad page and the files it uses into FILE_ROOT, then marks the ad
 * ready. Each resource is saved under the last segment of its URL, and the page under the ad's md5
 * plus .html. Only after every download succeeds is the advert flagged prepared and the flag and
 * md5 written to the screenAdvert preferences. Any exception is logged and leaves those values
 * untouched.
 */
package com.selnovio.plat.alibs.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.selnovio.plat.alibs.activity.ADSDK;
import com.selnovio.plat.alibs.bean.Advert;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 下载互动(H5)广告：页面用到的资源和页面本身，完成后作为下次开屏广告
 */
public class H5DownloadTask extends Thread {
	private List<String> resources;
	private String src;
	private Advert advert;

	public H5DownloadTask(List<String> resources, String src, Advert advert) {
		this.resources = resources;
		this.src = src;
		this.advert = advert;
	}

	@Override
	public void run() {
		try {
			new File(FileUtil.FILE_ROOT).mkdirs();
			if (resources != null) {
				for (String resource : resources) {
					// Files are stored flat by last path segment; for example, .../img/a.png
					// becomes FILE_ROOT + a.png. Two resources with the same last segment share
					// one file.
					download(resource, FileUtil.FILE_ROOT + Uri.parse(resource).getLastPathSegment());
				}
			}
			download(src, FileUtil.FILE_ROOT + advert.getMd5() + ".html");
			advert.setPrepared(true);
			// ADSDK.context must already be set. commit writes synchronously, on this worker
			// thread.
			SharedPreferences.Editor editor = ADSDK.context.getSharedPreferences("screenAdvert", Context.MODE_PRIVATE).edit();
			editor.putBoolean("prepared", true);
			editor.putString("md5", advert.getMd5());
			editor.commit();
		} catch (Exception e) {
			MyLogcat.log("H5 广告下载失败 " + e);
		}
	}

	/**
	 * Throws on a non-200 status with the code and the URL, which ends the whole task in run.
	 */
	private static void download(String url, String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(8000);
		conn.setReadTimeout(8000);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + conn.getResponseCode() + " " + url);
		}
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(path);
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
		out.close();
		in.close();
		conn.disconnect();
	}
}
