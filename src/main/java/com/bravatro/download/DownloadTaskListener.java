/*
 * Callbacks covering a DownloadTask's life: start, progress updates, completion, and failure with
 * its cause.
 */
package com.bravatro.download;

public interface DownloadTaskListener {
	
	/**
	 * 任务开始下载时调用
	 */
	public void preDownload(DownloadTask task);
	
	/**
	 *   更新任务
	 */
	public void updateProcess(DownloadTask task);
	
	
	/**
	 * 下载完成时调用
	 */
	public void finishDownload(DownloadTask task);
	
	/**
	 * 下载失败时调用
	 */
	public void errorDownload(DownloadTask task, Throwable error);

}
