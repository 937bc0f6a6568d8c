/*
 * Downloads an advert's APK and opens it, showing a progress popup while it downloads. The
 * constructor checks the advert's URL and package name and builds a WebResource aimed at a file in
 * the SD download directory. A background thread then compares the remote content length with the
 * local file's length. If they match, it opens the existing file. Otherwise, or on any exception,
 * it signals the handler, which shows the popup and queues the download. The listener drives the
 * popup and ends in close(), which dismisses the popup, cancels the tasks and finishes the
 * activity.
 */
package com.selnovio.plat.alibs.window;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovio.plat.alibs.bean.Advert;
import com.selnovio.plat.alibs.database.ApplicationNameDao;
import com.selnovio.plat.alibs.download.AsyncDownLoadManager;
import com.selnovio.plat.alibs.download.WebResource;
import com.selnovio.plat.alibs.utils.DownloadUtils;
import com.selnovio.plat.alibs.utils.GetResourceIdSelf;
import com.selnovio.plat.alibs.utils.SettingUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载
 * 
 *
 */
public class CreateDownload {
	/**
	 * Set to null by close(), so a later close() does not cancel tasks again.
	 */
	private AsyncDownLoadManager downLoadManager;//异步下载
	private WebResource	mResource;//下载资源
	private Activity mActivity; //上下文
	private Advert mAdvert; //广告数据
	/**
	 * The same path the download writes to and openFile later opens, built from the SD directory
	 * plus the package name plus ".apk".
	 */
	private File appFile;
	
	private ProgressBar dialog_download_progressbar;//内容ProgressBar条
	private TextView textview_dialog_progress;//进度
	/**
	 * The highest percent shown so far; lower or repeated progress values are ignored.
	 */
	private int currentProgress=0;
	/**
	 * Stays null until the handler runs, which is why close() checks it before dismissing.
	 */
	private PopupWindow mPopupWindow;
	
	/**
	 * @param activity
	 * @param advert
	 */
	public CreateDownload(final Activity activity,Advert advert) {
		if(advert!=null){
			this.mActivity=activity;
			this.mAdvert=advert;
			final String apkPath = advert.getAdurl(); //apk下载地址
			final String apkName= advert.getPname();//apk名称
			
			// Without a URL or name, no download is attempted; close() finishes the activity right
			// after the toast.
			if(apkPath == null || "".equals(apkPath) || apkName == null || "".equals(apkName)){
				Toast.makeText(activity.getApplicationContext(),"连接资源失败", Toast.LENGTH_SHORT).show();
				close();
			}else{
				downLoadManager = AsyncDownLoadManager.getAsyncManager(activity);
				
				mResource = new WebResource();
				// The trailing slash is needed because fileName is appended directly when appFile
				// is built.
				mResource.filePath =DownloadUtils.createSDDir().getAbsolutePath()+"/";
				 
				 mResource.url = apkPath;
				 mResource.fileName = apkName+".apk";//创建APK文件名
				 
				 
				appFile = new File(mResource.filePath+mResource.fileName);   //将下载内容全部放到一个路径下
				// The connection blocks, so the size check runs off the calling thread.
				new Thread(new Runnable() {
					public void run() {
						try 
						{
            				URL url = new URL(apkPath);
            				URLConnection conn = url.openConnection();
            				// getContentLength returns -1 when the size is unknown, and a file
            				// length is never negative, so that case always leads to a download.
            				int AppLength = conn.getContentLength();//获取网络上的长度
            				if (conn instanceof HttpURLConnection) {
            					((HttpURLConnection) conn).disconnect();
            				}
            				
            				long fileLength = appFile.length();//获取本地文件的长度
            				// For example, a remote length of 1048576 and a local file of 1048576
            				// bytes opens the file at once; a missing file has length 0, so it is
            				// downloaded.
            				if(AppLength == fileLength){//判断本地数据长度和网络上的是否一致
            					close();
            					DownloadUtils.openFile(mActivity, appFile);
            				}else{
            					// The message content is unused; it only moves the work onto the
            					// handler's looper thread.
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
			
		}
	}
	
	/**
	 * Handler loop
	 */
	private Handler handler = new Handler(){
		// Runs on the looper of the thread that constructed this object. The popup and its views
		// are looked up by resource name and assigned before the task is queued, so progress
		// callbacks find them set.
		public void handleMessage(android.os.Message msg) {
    		int layoutId = GetResourceIdSelf.getResourceIdByName(mActivity.getPackageName(),"layout","iga_dialog_download");
    		
			View inflate = LayoutInflater.from(mActivity).inflate(layoutId, null);
			// -2 is WRAP_CONTENT for width and height, and true makes the popup focusable.
			mPopupWindow = new PopupWindow(inflate,-2,-2,true);
			mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			int dialog_download_progressbarId = GetResourceIdSelf.getResourceIdByName(mActivity.getPackageName(),"id","iga_dialog_download_progressbar");
			dialog_download_progressbar =(ProgressBar) inflate.findViewById(dialog_download_progressbarId);
			int textview_dialog_progressId = GetResourceIdSelf.getResourceIdByName(mActivity.getPackageName(),"id","iga_textview_dialog_progress");
			textview_dialog_progress =(TextView) inflate.findViewById(textview_dialog_progressId);

			downLoadManager.addDownTask(mResource,onDownLoadListener);
    	};
	};
	/**
	 * 下载监听
	 */
	private  AsyncDownLoadManager.OnDownLoadListener onDownLoadListener=new AsyncDownLoadManager.OnDownLoadListener() {
		
		@Override
		public void onUpdateDownLoadProgress(WebResource Resource, int progress) {
			// The null checks skip updates that arrive before the handler has bound the views.
			if(progress>currentProgress&&textview_dialog_progress!=null&&dialog_download_progressbar!=null){
				textview_dialog_progress.setText("已下载"+progress+"%");
				
				dialog_download_progressbar.setProgress(progress);
				currentProgress=progress;
			}
		}
		
		@Override
		public void onFinishDownLoad(WebResource mResource) {
			// Logs the completed download through show_log before the APK is opened.
			SettingUtil.show_log(mActivity.getApplicationContext(), 3,ApplicationNameDao.getApplicationInfos(mAdvert));
			DownloadUtils.openFile(mActivity, appFile);
			close();
		}
		
		@Override
		public void onError(String error) {
			Toast.makeText(mActivity.getApplicationContext(),error, Toast.LENGTH_SHORT).show();
			close();
		}
	};
	
	
	/**
	 * 关闭窗口
	 */
	private void close(){
		if(mPopupWindow!=null){
			mPopupWindow.dismiss();
		}
		if(downLoadManager!=null){
			downLoadManager.cancelAll();
			downLoadManager=null;
		}
		// This always finishes mActivity, whatever the outcome, so the hosting activity lives only
		// as long as this download.
		mActivity.finish();
	}
	
}
