/*
 * Downloads a URL to a file on a new thread per task. Progress, completion and failure are
 * reported on the main thread through a Handler bound to the main Looper. A volatile cancelled
 * flag shared by all tasks of one manager stops their copy loops and suppresses their final
 * callbacks. getAsyncManager returns a fresh manager each time, so cancelAll affects only tasks
 * added to that same instance.
 */
package com.selnovio.plat.alibs.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步下载：在工作线程下载，进度、完成和失败在主线程回调
 */
public class AsyncDownLoadManager {

	public interface OnDownLoadListener {
		void onUpdateDownLoadProgress(WebResource resource, int progress);

		void onFinishDownLoad(WebResource resource);

		void onError(String error);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Never cleared once set. Tasks added after cancelAll copy nothing and report nothing.
	 */
	private volatile boolean cancelled = false;

	private AsyncDownLoadManager() {
	}

	/**
	 * Each call makes a separate manager with its own cancel flag.
	 */
	public static AsyncDownLoadManager getAsyncManager(Activity activity) {
		return new AsyncDownLoadManager();
	}

	/**把 url 下载到 filePath + fileName*/
	public void addDownTask(final WebResource resource, final OnDownLoadListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(resource.url).openConnection();
					conn.setConnectTimeout(8000);
					conn.setReadTimeout(8000);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new Exception("下载失败");
					}
					// getContentLength returns -1 when the server sends no length. In that case
					// the percentage stays 0 for the whole download.
					long total = conn.getContentLength();
					// filePath must end with a separator, because fileName is appended to it
					// directly.
					new File(resource.filePath).mkdirs();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(resource.filePath + resource.fileName);
					byte[] buffer = new byte[4096];
					long done = 0;
					int len;
					int lastPercent = -1;
					while (!cancelled && (len = in.read(buffer)) > 0) {
						out.write(buffer, 0, len);
						done += len;
						// The multiplication happens in long arithmetic before the division. For
						// example, 2048 of 8192 bytes gives 25.
						final int percent = total > 0 ? (int) (done * 100 / total) : 0;
						// Posts only when the whole percentage changes, so there is roughly one
						// post per percent rather than one per 4 KB read.
						if (percent != lastPercent) {
							lastPercent = percent;
							handler.post(new Runnable() {
								@Override
								public void run() {
									listener.onUpdateDownLoadProgress(resource, percent);
								}
							});
						}
					}
					out.close();
					in.close();
					conn.disconnect();
					// A cancelled download keeps its partial file and gets no callback.
					if (!cancelled) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.onFinishDownLoad(resource);
							}
						});
					}
				} catch (Exception e) {
					MyLogcat.log("下载失败 " + e);
					// Every failure, including a non-200 status, reaches the listener as the same
					// generic text. The exception detail goes only to the log.
					if (!cancelled) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.onError("下载失败");
							}
						});
					}
				}
			}
		}.start();
	}

	/**停止所有下载，不再回调*/
	public void cancelAll() {
		cancelled = true;
	}
}
