/*
 * Keeps one shared instance that turns add, continue, pause and delete requests into DownloadTask
 * runs on a pool of two threads, and reports each change as a SECOND_RECEIVER_ACTION broadcast.
 * The running tasks sit in tasks under their Pid; the synchronized methods and the task callbacks
 * guard it with the manager's monitor, while the item lists live in AllDownList. Callbacks arrive
 * on the task's pool thread. startManage must run before any task is added, and close cancels
 * every task and undoes its registrations.
 */
package com.bravatro.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import com.bravatro.utilmy.Constant;
import com.bravatro.utilmy.RecommendItem;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the download tasks of DownloadService and tells the screens through
 * SECOND_RECEIVER_ACTION broadcasts: type 6 added, 1 progress, 3 paused, 9 done, 4 deleted.
 */
public class DownloadManager implements DownloadTaskListener {
	private static final String TAG = "DownloadManager";
	private static DownloadManager downloadManager;
	private final Context context;
	private final AllDownList allDownList = AllDownList.getInstance();
	/**
	 * Live tasks by Pid; an entry leaves when its task is paused, deleted, finishes or fails, so
	 * containsKey means a task is still live.
	 */
	private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
	/**
	 * Null until startManage and again after close; isRunning reads it.
	 */
	private ExecutorService executor;

	private DownloadManager(Context context) {
		// Keeps the application context, so the singleton never holds an activity alive and can
		// still register receivers and start activities after screens close.
		this.context = context.getApplicationContext();
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (downloadManager == null) {
			downloadManager = new DownloadManager(context);
		}
		return downloadManager;
	}

	public synchronized boolean isRunning() {
		return executor != null;
	}

	public synchronized void startManage() {
		context.registerReceiver(UpdateUiReceiver.getInstance(), new IntentFilter(Constant.SECOND_RECEIVER_ACTION));
		IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addDataScheme("package");
		context.registerReceiver(AddPackageReceiver.getInstance(), packageFilter);
		// At most two downloads run at once; further tasks wait in the pool's queue.
		executor = Executors.newFixedThreadPool(2);
	}

	public void reBroadcastAddAllTask() {
		for (RecommendItem item : allDownList.downloadingItems) {
			broadcast(6, item);
		}
	}

	public boolean hasTask(RecommendItem item) {
		return allDownList.contains(item);
	}

	public synchronized void addTask(RecommendItem item) {
		// An item is announced and run only when AllDownList.start accepts it, so an add it turns
		// down sends nothing.
		if (allDownList.start(item)) {
			broadcast(6, item);
			submit(item);
		}
	}

	public synchronized void continueTask(RecommendItem item) {
		RecommendItem entry = allDownList.isDownloading(item);
		// The tasks check keeps a continue on a running item from starting a second task that
		// writes the same file.
		if (entry != null && !tasks.containsKey(entry.Pid)) {
			entry.status = 6;
			broadcast(6, entry);
			submit(entry);
		}
	}

	public synchronized void pauseTask(RecommendItem item) {
		// Removing the task before cancel lets a continue right after start a fresh one. cancel()
		// waits for any chunk being written, so no data lands after pause returns.
		DownloadTask task = tasks.remove(item.Pid);
		if (task != null) {
			task.cancel();
		}
		RecommendItem entry = allDownList.isDownloading(item);
		if (entry != null) {
			entry.status = 3;
			broadcast(3, entry);
		}
	}

	public synchronized void deleteTask(RecommendItem item) {
		DownloadTask task = tasks.remove(item.Pid);
		if (task != null) {
			task.cancel();
		}
		// A throwaway DownloadTask is built only for its getFile path, so the partial or finished
		// file is deleted even when no task is running.
		new DownloadTask(item, this).getFile().delete();
		RecommendItem done = allDownList.isDownloaded(item);
		if (done != null) {
			synchronized (allDownList) {
				allDownList.downloadedItems.remove(done);
			}
		}
		// Type 4 is sent whether or not the item was found in either list.
		broadcast(4, item);
	}

	public synchronized void close() {
		for (DownloadTask task : tasks.values()) {
			task.cancel();
		}
		tasks.clear();
		// Receivers are unregistered only when startManage ran, so a repeated close skips
		// unregisterReceiver, which throws for a receiver that is not registered.
		if (executor != null) {
			// shutdownNow interrupts the pool threads, and tasks still queued never start.
			executor.shutdownNow();
			executor = null;
			context.unregisterReceiver(UpdateUiReceiver.getInstance());
			context.unregisterReceiver(AddPackageReceiver.getInstance());
		}
	}

	/**
	 * Needs startManage first: executor is null before it and after close.
	 */
	private void submit(RecommendItem item) {
		DownloadTask task = new DownloadTask(item, this);
		tasks.put(item.Pid, task);
		executor.execute(task);
	}

	private void broadcast(int type, RecommendItem item) {
		Intent intent = new Intent(Constant.SECOND_RECEIVER_ACTION);
		intent.putExtra("type", type);
		// The item goes in as an extra under "resolve", so RecommendItem must be Parcelable or
		// Serializable for this putExtra to compile.
		intent.putExtra("resolve", item);
		context.sendBroadcast(intent);
	}

	@Override
	public void preDownload(DownloadTask task) {
		// Runs on the pool thread when the task starts.
		task.getItem().status = 0;
	}

	@Override
	public void updateProcess(DownloadTask task) {
		// The task calls this only when the whole percent changes, so a run sends about one
		// broadcast per percent.
		broadcast(1, task.getItem());
	}

	@Override
	public void finishDownload(DownloadTask task) {
		RecommendItem item = task.getItem();
		// tasks is shared with the synchronized methods, and this callback runs on a pool thread.
		synchronized (this) {
			tasks.remove(item.Pid);
		}
		item.status = 9;
		allDownList.complete(item);
		broadcast(9, item);
		Intent install = new Intent(Intent.ACTION_VIEW);
		// An application context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Hands the finished file to whatever opens the .apk MIME type, normally the package
		// installer.
		install.setDataAndType(Uri.fromFile(task.getFile()), "application/vnd.android.package-archive");
		context.startActivity(install);
	}

	@Override
	public void errorDownload(DownloadTask task, Throwable error) {
		Log.e(TAG, "download failed: " + error);
		RecommendItem item = task.getItem();
		synchronized (this) {
			tasks.remove(item.Pid);
		}
		item.status = -1;
		allDownList.error(item);
	}
}
