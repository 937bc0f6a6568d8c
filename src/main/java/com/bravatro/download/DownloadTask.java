/*
 * Runs on a DownloadManager pool thread and streams one item's URL into its file in 8 KB chunks,
 * resuming with an HTTP Range request when a partial file exists. The listener hears preDownload
 * first, updateProcess on each whole-percent change, then finishDownload or, on failure,
 * errorDownload. cancel() and the chunk loop share the task's monitor.
 */
package com.bravatro.download;

import com.bravatro.utilmy.RecommendItem;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one item (its Pid is the URL) to StorageUtils.FILE_ROOT/PName.apk, going on from a
 * partial file. Progress is kept on the item and reported to the listener.
 */
public class DownloadTask implements Runnable {
	private final RecommendItem item;
	private final DownloadTaskListener listener;
	private volatile boolean cancelled = false;

	public DownloadTask(RecommendItem item, DownloadTaskListener listener) {
		this.item = item;
		this.listener = listener;
	}

	public RecommendItem getItem() {
		return item;
	}

	public File getFile() {
		return new File(StorageUtils.FILE_ROOT + "/" + item.PName + ".apk");
	}

	/** Stops the download; the partial file stays for a later continue, and no chunk is written or reported after it. */
	public synchronized void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			listener.preDownload(this);
			File file = getFile();
			file.getParentFile().mkdirs();
			// Bytes already on disk; for example, 1000 asks for "bytes=1000-".
			long done = file.length();
			conn = (HttpURLConnection) new URL(item.Pid).openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				// A 200 answer carries the whole file, so the kept bytes are dropped and writing
				// starts again at 0.
				done = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new DownloadException("HTTP " + code + " " + item.Pid);
			}
			// For example, 1000 bytes kept plus a 206 body of 4000 gives 5000.
			item.totalSize = done + conn.getContentLength();
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			// setLength truncates the old bytes when the server sent the file from the start.
			out.setLength(done);
			out.seek(done);
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			int len;
			// cancelled is checked before each read so the loop stops soon, and again under the
			// lock so that once cancel() returns, no further write happens.
			while (!cancelled && (len = in.read(buffer)) > 0) {
				synchronized (this) {
					if (cancelled) {
						break;
					}
					out.write(buffer, 0, len);
					done += len;
					item.downloadSize = done;
					// For example, 2500 of 5000 gives 50; only a change in the whole percent is
					// reported.
					int percent = item.totalSize > 0 ? (int) (done * 100 / item.totalSize) : 0;
					if (percent != item.downloadPercent) {
						item.downloadPercent = percent;
						listener.updateProcess(this);
					}
				}
			}
			out.close();
			in.close();
			if (!cancelled) {
				// A stream that ends early, say at 4000 of 5000, counts as a failure; the partial
				// file stays for a later resume.
				if (done < item.totalSize) {
					throw new DownloadException("incomplete " + item.Pid);
				}
				listener.finishDownload(this);
			}
		} catch (Exception e) {
			if (!cancelled) {
				listener.errorDownload(this, e);
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
