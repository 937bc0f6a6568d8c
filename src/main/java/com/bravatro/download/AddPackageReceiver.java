/*
 * Reacts to package-install broadcasts by finding the matching finished download in the shared
 * AllDownList, marking it, deleting its saved .apk and asking every adapter added through
 * setAdapter to refresh. The scan runs on a new thread while holding the list's lock, and each
 * match posts message 24 to the main-looper handler, which triggers the refresh.
 */
package com.bravatro.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.BaseAdapter;

import com.bravatro.utilmy.RecommendItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AddPackageReceiver extends BroadcastReceiver
{
	/**
	 * Bound to the main looper, so adapter refreshes requested from the background thread in
	 * deleteInstalledApk run on the UI thread.
	 */
	private DownHandler mHandler = new DownHandler(this);
	private static AllDownList allDownList;
	public List<BaseAdapter> adapters = new ArrayList<BaseAdapter>();
	 public AddPackageReceiver()
	{
		// Every construction, the singleton's included, stores the shared list in the static field
		// that the scan thread locks on.
		allDownList = AllDownList.getInstance();
	}

	 private static AddPackageReceiver instance ;  
		//线程安全的
		public static AddPackageReceiver getInstance() 
		{
		      // Locks on the class on every call, so concurrent first calls build only one
		      // instance.
		      synchronized (AddPackageReceiver.class) 
		      {
			         if (instance == null) 
			         {
			        	 instance = new AddPackageReceiver();
			         }
		      }
		      return instance;
		}
		
		
		public void setAdapter(BaseAdapter adapter)
		{
			adapters.add(adapter);
		}
		
		
	/**
	 * Runs on the main thread through DownHandler and does not read the message.
	 */
	public void handleMessage(Message msg)
	{
		Log.e("kdfjkd", "adapters====="+adapters.size());
		for (int i = 0;i < adapters.size();i++)
		{
			adapters.get(i).notifyDataSetChanged();
		}
	}
	//接收安装广播
	   public void onReceive(Context context, Intent intent) 
	   {
	       // getDataString returns the package URI in the form package:name, which is why the scan
	       // prefixes each stored name with package:.
	       if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))
	       {
	           String packageName = intent.getDataString();
	           
	           Log.e("kdjfkdjf", "package==="+packageName);
	           
	           deleteInstalledApk(packageName);
	       }
	   }
	   private void deleteInstalledApk(final String packageName)
	   {
	       new Thread()
	       {
		       @Override
			   public void run() 
		       {
		    	   // This is the same monitor that AllDownList's synchronized methods use, so the
		    	   // lists cannot change during the scan and the deleteDownloading call below
		    	   // re-enters the lock.
		    	   synchronized (allDownList) {
			    	   for (int i = 0;i < allDownList.downloadedItems.size();i++)
			    	   {
			    		   final RecommendItem item = allDownList.downloadedItems.get(i);
			    		   if (("package:"+item.PackageName).equals(packageName))
			    		   {
			    			   item.status = 11;
			    			   mHandler.sendEmptyMessage(24);
			    			      //删除文件
			    		       	File f = new File(StorageUtils.FILE_ROOT+"/"+item.PName+".apk");
			    		       	f.delete();
			    		       	allDownList.deleteDownloading(item);
			    		   }
			    	   }
		    	   }
		       }
		   }.start();
	   }
	   
	   static class DownHandler extends Handler 
	   {
		   WeakReference<AddPackageReceiver> reference;
		    DownHandler(AddPackageReceiver up) {    
		   super(Looper.getMainLooper());    
	       reference = new WeakReference<AddPackageReceiver>(up);    
		   }
		   public void handleMessage(Message msg) 
		   {
			   Log.e("kdfjkd", "adapters====="+"11111111111111111111");
			  final AddPackageReceiver up = reference.get();    
	          // Refreshes only for code 24, and only while the receiver can still be reached
	          // through the weak reference.
	          if (msg.what==24 && up!=null) 
		      {    
				  up.handleMessage(msg); 
			  }    
		  }
	   }
	  
}
