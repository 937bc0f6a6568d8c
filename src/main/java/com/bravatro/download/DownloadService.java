package com.bravatro.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.bravatro.utilmy.RecommendItem;

/**
 * Turns intent commands into calls on the shared DownloadManager.
 */
public class DownloadService extends Service{
	
	static final String TAG = "DownloadService";
	private int count = 0;
	private MyBinder binder = new MyBinder();
	private DownloadManager mDownloadManager;

	@Override
	public IBinder onBind(Intent paramIntent)
	{
		Log.d(TAG, "onBind--"+paramIntent.getAction());
		//binder是一个Binder对象
		return binder;
	}
	
	
	public boolean onUnbind(Intent paramIntent) 
	{

		String action = paramIntent.getAction();
		Log.d(TAG, "onUnbind--"+action);
		return super.onUnbind(paramIntent);
	}
	
	public class MyBinder extends Binder
	{
		public int getCount()
		{
			return count;
		}
	}

	
	/**
	 * Called by the system when the service is first created. Do not call this method directly. 
	 */

	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		// If the manager is already running, rebroadcasting its tasks lets a newly bound screen
		// reload them.
		mDownloadManager = DownloadManager.getInstance(this);
		if(!mDownloadManager.isRunning())
		{
			//如果下载线程未启动
			//启动下载处理线程
			mDownloadManager.startManage();
		}
		else
		{
			//如果已经在运行，重新广播一下其工作，方便数据重新加载到界面
			mDownloadManager.reBroadcastAddAllTask();
		}
		
		
	}	
	/**
	 * Called by the system every time a client explicitly starts the Service by calling startService(Intent), providing the arguments it supplied and a unique integer token representing the start request.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		// A null intent or a bad extra throws inside this try and is logged, so the command is
		// ignored.
		try{
			String action = intent.getAction();
			if("com.feilufeilu.download.DownloadService".equals(action)){
				// A missing type gives -1, which falls through to default and does nothing.
				int type = intent.getIntExtra("type", -1);
				RecommendItem entry;
				switch(type){
					case 2://重新加载并广播
						if(!mDownloadManager.isRunning()){
							mDownloadManager.startManage();
						}else{
							mDownloadManager.reBroadcastAddAllTask();
						}
						break;
					case 6://添加下载任务
						entry = (RecommendItem) intent.getParcelableExtra("resolve");
						// Pid+"" gives "null" rather than an empty string when Pid is null, so
						// this only rejects an empty string Pid.
						if(entry!=null && !TextUtils.isEmpty(entry.Pid+"")){
							// Already-known tasks are not added again.
							if(!mDownloadManager.hasTask(entry)){
								//添加状态为等待状态的下载任务
								mDownloadManager.addTask(entry);
							}else{//已经在列表中
							}
						}
						break;
					case 5://继续下载任务
						entry = (RecommendItem) intent.getParcelableExtra("resolve");
						if(entry!=null && !TextUtils.isEmpty(entry.Pid+"")){
							mDownloadManager.continueTask(entry);
						}
						break;
					case 3://暂停下载
						entry = (RecommendItem) intent.getParcelableExtra("resolve");
						if(entry!=null && !TextUtils.isEmpty(entry.Pid+"")){
							mDownloadManager.pauseTask(entry);
						}
						break;
					case 4://移除任务
						entry = (RecommendItem) intent.getParcelableExtra("resolve");
						if(entry!=null && !TextUtils.isEmpty(entry.Pid+"")){
							mDownloadManager.deleteTask(entry);
						}
						break;
					case 7:
						mDownloadManager.close();
						break;
					default:
						break;
				}
			}
		}catch(Exception ex){
			Log.e(TAG, "start command failed", ex);
		}
		
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a running manager is closed.
		if(mDownloadManager.isRunning()){
			mDownloadManager.close();
		}
	}

}
