/*
 * Turns broadcasts naming an index into the shared ADSDK.push_adverts list into custom advert
 * notifications, and acts on taps on them. A receiver registered while the service lives hears the
 * ADSDK.pushFlag action, logs it and starts createNotification. That method fetches the advert
 * icon on a worker thread and passes it to showNotification, which posts a notification whose tap
 * restarts this service with the same index. onStartCommand then records the advert and either
 * opens its URL or starts a download.
 */
package com.selnovio.plat.alibs.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.selnovio.plat.alibs.activity.ADSDK;
import com.selnovio.plat.alibs.bean.Advert;
import com.selnovio.plat.alibs.database.ApplicationNameDao;
import com.selnovio.plat.alibs.utils.DatabaseUtil;
import com.selnovio.plat.alibs.utils.DownClass;
import com.selnovio.plat.alibs.utils.SettingUtil;
import com.selnovio.plat.alibs.utils.UtilRong;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PushService extends Service{

	
	/**
	 * Shared by every instance and starting at zero; each posted notification takes the current
	 * value as its id.
	 */
	private static int notificationId;
	private PushBroadcastReceiver notificationReceiver;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The receiver is kept in a field so onDestroy can unregister the same object.
		notificationReceiver = new PushBroadcastReceiver();
		IntentFilter pushFilter = new IntentFilter();
		pushFilter.addAction(ADSDK.pushFlag);
		registerReceiver(notificationReceiver, pushFilter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(notificationReceiver);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent can be null when the system restarts the service, so nothing is handled then.
		if (intent != null) {
			
			// A missing extra reads as 0, so with a non-empty list the first advert is used; with
			// 3 adverts, indexes 0 to 2 pass and 3 is ignored.
			int pushNumber = intent.getIntExtra("pushNumber",0);
			if (ADSDK.push_adverts != null && pushNumber >= 0 && pushNumber < ADSDK.push_adverts.size()) {
				Advert advert = ADSDK.push_adverts.get(pushNumber);
				DatabaseUtil.insert(this, advert);
				SettingUtil.show_log(this, 2, ApplicationNameDao.getApplicationInfos(advert));
				// Click type 1 opens the advert URL in a viewer; any other value downloads the app
				// instead.
				if (advert.getClicktype()==1) {
					try {
						Uri uri = Uri.parse(advert.getAdurl());
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						// Starting an activity from a Service context needs a new task.
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(it);
					} catch (Exception e) {
						// A bad URL or no matching activity only prints the error.
						e.printStackTrace();
					}
				}else {
					DownClass.downloadApp(this, advert,null);
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void createNotification(final Advert adv,final int pushNumber) {

		if (adv != null) {
			// Network access is not allowed on the main thread on Android, so the icon is fetched
			// on a new thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						URL url = new URL(adv.getIcon());
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.setConnectTimeout(6000);
						conn.setDoInput(true);
						conn.setUseCaches(false);
						conn.connect();
						int code = conn.getResponseCode();
						// A non-200 reply or an image that fails to decode shows no notification
						// at all.
						if (code == HttpURLConnection.HTTP_OK) {
							InputStream is = conn.getInputStream();
							Bitmap bitmap = BitmapFactory.decodeStream(is);
							is.close();
							if (bitmap != null) {
								showNotification(bitmap, adv,pushNumber);
							}
						} 
						conn.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

	}
	private void showNotification(Bitmap bitmap,Advert adv,int pushNumber) {
		// An empty name or description skips the notification.
		if ("".equals(adv.getPname())||"".equals(adv.getSrc())) {
			return;
		}
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent intent = new Intent(this, PushService.class);
		intent.putExtra("pushNumber",pushNumber);
		intent.putExtra("notification", true);
		// A distinct data URI keeps each intent unequal, so PendingIntents sharing request code 0
		// and FLAG_UPDATE_CURRENT do not overwrite one another's pushNumber.
		intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));

		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Layout and view ids are looked up by name at runtime rather than through compiled R
		// constants.
		RemoteViews view_custom = new RemoteViews(getPackageName(),UtilRong.getR(this,".R$layout","xg_pl_download_notice"));
		view_custom.setImageViewBitmap(UtilRong.getR(this,".R$id","flcustom_icon"), bitmap);
		view_custom.setTextViewText(UtilRong.getR(this,".R$id","fltv_custom_title"), adv.getPname());
		view_custom.setTextViewText(UtilRong.getR(this,".R$id","fllvw_custom_description"),adv.getSrc());
		
		NotificationCompat.Builder noti = new NotificationCompat.Builder(this)
				.setLargeIcon(bitmap)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setTicker(adv.getPname())
				.setAutoCancel(true)
				.setContentIntent(pendingIntent)  
				.setContent(view_custom);
		
		// Notifications may be built on several threads at once; each takes its own id.
		synchronized (PushService.class) {
			manager.notify(notificationId, noti.build());
			notificationId++;
		}
		//弹出日志
		SettingUtil.show_log(this, 1, ApplicationNameDao.getApplicationInfos(adv));
	}
	
	/**
	 * An inner class so it can reach the service as its context and call createNotification.
	 */
	private class PushBroadcastReceiver extends BroadcastReceiver {

		private String action = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			if (ADSDK.pushFlag.equals(action)) {
				int pushNumber = intent.getIntExtra("pushNumber",0);
				// Same bounds check as onStartCommand, since the index arrives from outside.
				if (ADSDK.push_adverts == null || pushNumber < 0 || pushNumber >= ADSDK.push_adverts.size()) {
					return;
				}
				Advert advert = ADSDK.push_adverts.get(pushNumber);
				if (advert!=null) {
					SettingUtil.show_log(PushService.this, 1, ApplicationNameDao.getApplicationInfos(advert));
					createNotification(advert,pushNumber);
				}
			} 
		}

	}
	
	
	

}
