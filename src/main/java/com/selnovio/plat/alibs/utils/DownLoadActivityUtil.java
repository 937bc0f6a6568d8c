/*
 * Shows an advert's APK download inside a host Activity and opens the installer when it is done.
 * initData checks the advert's URL and package name. On a background thread it then compares the
 * server's content length with any file already on storage: a match opens that file at once, and
 * otherwise a message to the handler swaps in the download layout and queues the task with the
 * listener. The listener shows progress, logs and opens the APK on finish, or toasts the error.
 * Every path ends in close(), which cancels all tasks and finishes the Activity.
 */
package com.selnovio.plat.alibs.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovio.plat.alibs.bean.Advert;
import com.selnovio.plat.alibs.database.ApplicationNameDao;
import com.selnovio.plat.alibs.download.AsyncDownLoadManager;
import com.selnovio.plat.alibs.download.WebResource;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DownLoadActivityUtil {
	
	/**Activity*/
	private Activity mActivity;
	/**异步下载管理类*/
	private AsyncDownLoadManager downLoadManager;
	/**下载资源*/
	private WebResource mResource;
	/**当前下载进度*/
	private int currentProgress=0;
	/**进度条*/
	private ProgressBar dialog_download_progressbar;
	/**文字进度*/
	private TextView textview_dialog_progress;
	
	/**
	 * Target path of filePath plus pname plus ".apk"; both the size check and the final open use
	 * it.
	 */
	private File appFile;
	private Advert mAdvert;
	/**
	 * 初始化数据
	 * @param activity
	 */
	public void initData(final Activity activity,Advert mAdvert)
	{
		this.mActivity = activity;
		this.mAdvert=mAdvert;
		final String apkPath=mAdvert.getAdurl();
		String apkName=mAdvert.getPname();
		if (apkPath != null && !"".equals(apkPath)&& apkName != null && !"".equals(apkName)) {
			
			downLoadManager = AsyncDownLoadManager.getAsyncManager(activity);
			mResource = new WebResource();
			// The trailing slash lets the file name be appended directly to the directory from
			// DownloadUtils.createSDDir.
			mResource.filePath = DownloadUtils.createSDDir().getAbsolutePath()+"/";
			mResource.url = apkPath;
			mResource.fileName=apkName+".apk";
			appFile=new File(mResource.filePath+mResource.fileName);
			new Thread(new Runnable() 
			{
				@Override
				public void run() 
				{
					try {
						URL u=new URL(apkPath);
						URLConnection urlcon=u.openConnection();
						// getContentLength gives -1 when the server sends no length, and a missing
						// file has length 0, so the two differ and the download starts.
						int appLength = urlcon.getContentLength();
						if (urlcon instanceof HttpURLConnection) {
							((HttpURLConnection) urlcon).disconnect();
						}
						long fileLength=appFile.length();
						// Equal sizes count as already downloaded: a 2048000-byte response and a
						// 2048000-byte file skip straight to opening it.
						if(appLength==fileLength)
						{
							close();
							DownloadUtils.openFile(activity, appFile);
						}
						else
						{
							// The handler ignores the message contents and only builds the views
							// and queues the task.
							handler.sendEmptyMessage(0);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						// The download itself then reports the failure and closes.
						handler.sendEmptyMessage(0);
					}
				}
			}).start();
		}
		else
		{
			Toast.makeText(activity.getApplicationContext(), "连接资源失败", Toast.LENGTH_SHORT).show();
			close();
		}
			
	}
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler()
	{
		public void handleMessage(Message msg) {
			// Layout and view ids are looked up by name at runtime, so these resource names must
			// exist in the host package.
			int resourceId=GetResourceIdSelf.getResourceIdByName(mActivity.getPackageName(), "layout", "iga_dialog_download");
			View menuView = LayoutInflater.from(mActivity).inflate(resourceId,null);
			mActivity.setContentView(menuView);
			
			int dialog_download_progressbarId=GetResourceIdSelf.getResourceIdByName(mActivity.getPackageName(), "id", "iga_dialog_download_progressbar");
			dialog_download_progressbar=(ProgressBar) menuView.findViewById(dialog_download_progressbarId);
			int textview_dialog_progressId=GetResourceIdSelf.getResourceIdByName(mActivity.getPackageName(), "id", "iga_textview_dialog_progress");
			textview_dialog_progress=(TextView) menuView.findViewById(textview_dialog_progressId);
			
			downLoadManager.addDownTask(mResource,onDownLoadListener);
		};
	};
	
	//设置进度条
	private AsyncDownLoadManager.OnDownLoadListener onDownLoadListener = new AsyncDownLoadManager.OnDownLoadListener() {
		
		@Override
		public void onUpdateDownLoadProgress(WebResource Resource, int progress) {
			
			// Only forward progress is shown, so a repeated or smaller value leaves the bar
			// unchanged; currentProgress starts at 0, so a report of 0 is skipped too.
			if(progress>currentProgress)
			{
				// Updates that arrive before the handler has inflated the layout are dropped and
				// do not advance currentProgress.
				if(textview_dialog_progress!=null&&dialog_download_progressbar!=null)
				{
					textview_dialog_progress.setText("已下载"+progress+"%");
					dialog_download_progressbar.setProgress(progress);
					currentProgress=progress;
				}
			}
		}
		
		@Override
		public void onFinishDownLoad(WebResource mResource) 
		{
			SettingUtil.show_log(mActivity.getApplicationContext(),3,ApplicationNameDao.getApplicationInfos(mAdvert));
			DownloadUtils.openFile(mActivity, appFile);
			close();
		}
		@Override
		public void onError(String error) 
		{
			Toast.makeText(
					mActivity.getApplicationContext(),
					error, Toast.LENGTH_SHORT).show();
			close();
		}
	};
	
	/** do something befor close **/
	private void close()
	{
		// Nulling the manager makes a second close skip cancelAll, while finish is still called
		// each time.
		if (downLoadManager != null) {
			downLoadManager.cancelAll();
			downLoadManager = null;
		}
		mActivity.finish();
	}
}
