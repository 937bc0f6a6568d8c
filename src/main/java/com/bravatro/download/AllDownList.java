/*
 * Keeps the app-wide lists of items still downloading and already downloaded, plus the list
 * adapters that show them. Starting, finishing, failing and clearing items happen under the
 * instance's lock and then post message 1 to a main-looper handler, which refreshes every
 * registered adapter on the UI thread. Items are matched with equals, and start and addPause
 * refuse an item already in either list.
 */
package com.bravatro.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.BaseAdapter;

import com.bravatro.utilmy.RecommendItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AllDownList 
{
	 private static AllDownList downList;
	 //任务列表
	 public ArrayList<RecommendItem> downloadingItems = new ArrayList<RecommendItem>();
	 public ArrayList<RecommendItem> downloadedItems = new ArrayList<RecommendItem>();
	 public ArrayList<BaseAdapter> adapters = new ArrayList<BaseAdapter>();
	 
	 /**
	  * Holds one item until clearResolve sets it back to null.
	  */
	 private RecommendItem resolve;
	 public void setResolve(RecommendItem resolve){
			this.resolve = resolve;
	 }
	 public RecommendItem getResolve()
	 {
			return resolve;
	 }
	 public void clearResolve()
	 {
			resolve = null;
	 }
	 
	 /**
	  * Listeners are added and removed by equals, and the same listener can be added twice.
	  */
	 ArrayList<OnReceive> receives = new ArrayList<OnReceive>();
	    //注册广播监听
		public void registerReceiver(OnReceive receive)
		{
			receives.add(receive);
		}
		public void unregisterReceiver(OnReceive receive)
		{
			receives.remove(receive);
		}
		
		 /**
		  * Holds the list weakly and forwards every message to it, whatever its code.
		  */
		 public static class AllHandler extends Handler 
		   {
			   WeakReference<AllDownList> reference;
			    AllHandler(AllDownList down) {    
			   super(Looper.getMainLooper());    
		       reference = new WeakReference<AllDownList>(down);    
			   }
			   public void handleMessage(Message msg) 
			   {
				  final AllDownList down = reference.get();    
		          if (down!=null) 
			      {    
					  down.handleMessage(msg); 
				  }    
			  }
		   }
		AllHandler allHandler = new AllHandler(this); 
		AllDownList()
		{		  		  
		}
		
		//线程安全的
		public static AllDownList getInstance() 
		{
		      // The unlocked check skips the lock once the instance exists. The second check
		      // inside the lock stops two threads that both saw null from each building an
		      // instance.
		      if (downList == null) 
		      {
		         synchronized (AllDownList.class)
		         {
			         if (downList == null) 
			         {
			        	 downList = new AllDownList();
			         }
		         }
		      }
		      return downList;
		}
		
		/**
		 * Ignores the message code, so each post leads to one pass over every registered adapter.
		 */
		public void handleMessage(Message msg)
		{
			for (int i = 0;i < adapters.size();i++)
			{
				adapters.get(i).notifyDataSetChanged();
			}
		}
		
		public boolean contains(RecommendItem item)
		{  
			// Both lookups take the instance lock, so calling this from a synchronized method such
			// as start re-enters it.
			return isDownloading(item) != null || isDownloaded(item) != null;
		}
		
		public synchronized RecommendItem isDownloading(RecommendItem item)
		{
			int count = downloadingItems.size();
			for (int i = 0; i < count; i++)
			{
				RecommendItem entry =downloadingItems.get(i);
				if (entry.equals(item))
				{
					return entry;
				}
			}
			return null;
        }
		
		public synchronized RecommendItem isDownloaded(RecommendItem item)
		{
			int count = downloadedItems.size();
			for (int i = 0; i < count; i++)
			{
				RecommendItem entry =downloadedItems.get(i);
		
				if (entry.equals(item))
				{
					return entry;
				}

			}
			return null;
        }
		
		public synchronized RecommendItem deleteDownloading(RecommendItem item)
		{
			int count = downloadingItems.size();
			for (int i = 0; i < count; i++)
			{
				RecommendItem entry = downloadingItems.get(i);
		
				// Returns the stored entry, not the argument, after handing the argument to its
				// copy. The item stays in downloadingItems.
				if (entry.equals(item))
				{
					entry.copy(item);
					allHandler.sendEmptyMessage(1);
					return entry;
				}
			}
			return null;
		}
		
		public synchronized void clearDownloading()
		{
			downloadingItems.clear();
			allHandler.sendEmptyMessage(1);
		}
		
		public synchronized void clearDownloaded()
		{
			downloadedItems.clear();
			allHandler.sendEmptyMessage(1);
		}
		
		public synchronized void complete(RecommendItem item)
		{
			// Removing first and checking before adding moves the item across once, so calling
			// this twice still leaves a single entry in downloadedItems.
			downloadingItems.remove(item);
			if (!downloadedItems.contains(item))
			{
				downloadedItems.add(item);
				Log.e("=====>", "  下载完成");
			}
			allHandler.sendEmptyMessage(1);
		}
		
		public synchronized void error(RecommendItem item)
		{
			downloadedItems.remove(item);
			downloadingItems.remove(item);
			allHandler.sendEmptyMessage(1);
		}
		public void registerAdapter(BaseAdapter adapter)
		{
			adapters.add(adapter);
		}
		public void unregisterAdapter(BaseAdapter adapter)
		{
			adapters.remove(adapter);
		}
		/**
		 * Returns false without changing the status when the item is already in either list.
		 */
		public synchronized boolean start(RecommendItem item)
		{
			if (contains(item))
				return false;
			boolean added = downloadingItems.add(item);
			item.status = 6;
			allHandler.sendEmptyMessage(1);
			return added;
		}
		public synchronized boolean addPause(RecommendItem item)
		{
			if (contains(item))
				return false;
			boolean added = downloadingItems.add(item);
			item.status = 3;
			allHandler.sendEmptyMessage(1);
			return added;
		}
		
		public synchronized RecommendItem update(RecommendItem item)
		{
			// The argument's status becomes 3 before the search, even when no entry matches and
			// null is returned.
			item.status = 3;
			for (int i = 0 ;i < downloadingItems.size() ;i++)
			{
				RecommendItem entry = downloadingItems.get(i);
				entry = downloadingItems.get(i);
				if (entry.equals(item))
				{
					entry.copy(item);
					return entry;
				}
			}
			return null;
		}
}
