/*
 * Callback interface that receives a download's size as an int.
 */
package com.bravatro.download;

public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
