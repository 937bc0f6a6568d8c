package com.bravatro.download;

import android.os.Environment;

/**
 * Where downloaded apps are kept.
 */
public class StorageUtils {
	/**
	 * Read once when the class loads. DownloadTask and AddPackageReceiver both build apk paths
	 * from it.
	 */
	public static final String FILE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bravatro/download";
}
