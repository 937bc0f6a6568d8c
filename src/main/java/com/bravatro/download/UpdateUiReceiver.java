/*
 * Turns download broadcasts into BaseAdapter refreshes on the main thread. Intents with the second
 * receiver action carry a type code and a parcelled RecommendItem. Types 1, 3, 6 and 9 just post
 * message 24, while type 4 first resets the matching entry and drops it from the shared
 * AllDownList downloading list. DownHandler, bound to the main looper, passes message 24 to
 * handleMessage, which notifies every registered adapter. A one-second Timer started by the
 * constructor also posts refreshes, and both it and type 4 lock on the AllDownList instance.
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

import com.bravatro.utilmy.Constant;
import com.bravatro.utilmy.RecommendItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateUiReceiver extends BroadcastReceiver {
	
	private static AllDownList allDownList;

	private static UpdateUiReceiver updateUiReceiver;
	
	private DownHandler mHandler = new DownHandler(this);
	
	private AddPackageReceiver addPackageReceiver;
	
	public  List<BaseAdapter> adapters;

	/**
	 * Creates the shared instance lazily under a class lock; the constructor is public, so other
	 * instances can exist, each starting its own timer.
	 */
	public static UpdateUiReceiver getInstance() {
		synchronized (UpdateUiReceiver.class) {
			if (updateUiReceiver == null) {
				updateUiReceiver = new UpdateUiReceiver();
			}
		}
		return updateUiReceiver;
	}

	public UpdateUiReceiver() {
		allDownList = AllDownList.getInstance();
		addPackageReceiver = AddPackageReceiver.getInstance();
		adapters = new ArrayList<BaseAdapter>();
		this.startRefreshTimer();
	}
	
	/**
	 * Registers the adapter here and with AddPackageReceiver; each call appends, so an adapter registered
	 * twice is notified twice.
	 */
	public void setAdapter(BaseAdapter adapter){
		this.adapters.add(adapter);
		this.addPackageReceiver.setAdapter(adapter);
	}
	
	/**
	 * Returns how many adapters are registered, not an adapter.
	 */
	public int getAdapter(){
		return this.adapters.size();
	}
	
	public void handleMessage(Message msg) {
		for (int i = 0; i < adapters.size(); i++) {
			BaseAdapter adapter = adapters.get(i);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Constant.SECOND_RECEIVER_ACTION)) {
			// A missing extra gives -1, which matches no case, so nothing happens.
			int type = intent.getIntExtra("type", -1);
			RecommendItem baseItem = intent.getParcelableExtra("resolve");
			switch (type) {
			case 1:
				mHandler.sendEmptyMessage(24);
				break;

			case 3:
				mHandler.sendEmptyMessage(24);
				break;

			case 9:
				mHandler.sendEmptyMessage(24);
				break;
							
			case 6:
				Log.e("lognote", "kaishifaxiaoxi");
				mHandler.sendEmptyMessage(24);
				break;
				
				
			case 4:
				// A downloading item whose Pid matches the broadcast item is set to status -1 and
				// 0 percent, a refresh is posted, and the item is removed from the list.
				synchronized (allDownList) {
					for (int i = 0; i < allDownList.downloadingItems.size(); i++) {
						 RecommendItem resolve=		allDownList.downloadingItems.get(i)	;
						if(resolve.Pid.equals(baseItem.Pid)){
							resolve.status=-1;
							resolve.downloadPercent=0;
							mHandler.sendEmptyMessage(24);
							allDownList.downloadingItems.remove(resolve);
						}
					}
				}
				
				break;
			
			}
		}

	}
	

	
	public void startRefreshTimer(){
		Timer timer = new Timer();
		TimerTask timeTask = new TimerTask() {
			
			@Override
			public void run() {
				List<RecommendItem> list = allDownList.downloadingItems;
				
				// refresh the UI every second while anything is still downloading
				synchronized (allDownList) {
					for (int i = 0; i < list.size(); i++) {
						RecommendItem reco = list.get(i);
						// One message is posted per item with status 0 or 3, so three active
						// downloads post three refreshes each second.
						if(reco.status == 0 || reco.status == 3)
						mHandler.sendEmptyMessage(24);
					}
				}
				
			}
		};
		// Fires at once and then every 1000 ms on the Timer's own thread; the adapters are
		// notified later on the main thread through the handler.
		timer.schedule(timeTask, 0, 1000);
	}
	
	/**
	 * Holds the receiver through a weak reference; messages other than 24, or ones arriving after
	 * the receiver has been collected, are dropped.
	 */
	static class DownHandler extends Handler{
		
		WeakReference<UpdateUiReceiver>reference;
		DownHandler(UpdateUiReceiver ur){
			super(Looper.getMainLooper());
			reference = new WeakReference<UpdateUiReceiver>(ur);
		}
		
		@Override
		public void handleMessage(Message msg) {
			UpdateUiReceiver up = reference.get();
			if(msg.what == 24 && up !=null )
			up.handleMessage(msg);
		}
		
	}
	
}
