/*
 * Holds the folder for HTML ad files under external storage, computed once when the class loads.
 */
package com.selnovio.plat.alibs.download;

import android.os.Environment;

/**下载的互动(H5)广告所在目录*/
public class FileUtil {
	public static final String FILE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iga_h5/";
}
