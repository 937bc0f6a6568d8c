/*
 * Helpers for the download folder on external storage, created when asked for, and for handing a
 * downloaded file to the system's package installer through a view intent.
 */
package com.selnovio.plat.alibs.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**下载目录与安装*/
public class DownloadUtils {

	/**下载目录（不存在时创建）*/
	public static File createSDDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "iga_download");
		dir.mkdirs();
		return dir;
	}

	/**打开安装界面*/
	public static void openFile(Activity activity, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
