/*
 * Runs the in-game advert cycle from static state that every method here shares. init marks the
 * game running, resets the second counter and loads SDK info once. settingThread then ticks once a
 * second, comparing timer with each kind's trigger times (the tollgate arrays), while
 * pushSettingThread does the same for push adverts with pushtimer. The setXData methods receive
 * fetched adverts, append them, advance the matching pointer and show at once if the trigger time
 * has already passed. preparedAdverts waits for downloads, then showAds opens a popup, an activity
 * or an ADHandler message, and the strong*Popup methods force a display or request settings and
 * flag a retry.
 */
package com.selnovio.plat.alibs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bravatro.utilmy.RecommendItem;
import com.selnovio.plat.alibs.bean.Advert;
import com.selnovio.plat.alibs.bean.SDKInfos;
import com.selnovio.plat.alibs.database.ApplicationNameDao;
import com.selnovio.plat.alibs.download.H5DownloadTask;
import com.selnovio.plat.alibs.network.Response;
import com.selnovio.plat.alibs.utils.AppUtil;
import com.selnovio.plat.alibs.utils.DataUtils;
import com.selnovio.plat.alibs.utils.GetPicList;
import com.selnovio.plat.alibs.utils.LauncherOtherApp;
import com.selnovio.plat.alibs.utils.PicDownloadThreadself;
import com.selnovio.plat.alibs.utils.PushUtils;
import com.selnovio.plat.alibs.utils.SettingUtil;
import com.selnovio.plat.alibs.utils.ToolsUtilSelf;
import com.selnovio.plat.alibs.window.CreateCharPopupWindow;
import com.selnovio.plat.alibs.window.CreateH5PopupWindow;
import com.selnovio.plat.alibs.window.CreatePopupWindow;
import com.selnovio.plat.alibs.window.ShowPicSpotAdActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>description：AD类</p>
 * */
public class ADSDK {
	
	/**
	 * Replaced by init, settingThread and pushSettingThread; every UI call and startActivity here
	 * uses the latest one.
	 */
	public static Activity activity;
	public static Context context;
	
	/**
	 * Loaded once by init; if AppUtil returns null, service setup, the daily request and the
	 * update check are skipped.
	 */
	public static SDKInfos sdkInfos = null;

	//游戏时间
	public static int gameStatus=0;
	
	//push时间
	public static int pushStatus=0;
	
	//从服务器获取数据时机
	public static String[] imageadtollgate=new String[0];//全屏广告
	/**
	 * Each tollgate array holds second counts as decimal strings. A slot fires when its timer
	 * equals one, and is then replaced by an empty array so it fires once per fetched advert.
	 */
	public static String[] banneradtollgate=new String[0];//悬浮框
	public static String[] pushadtollgate=new String[0];//自定义push
	public static String[] charadtollgate=new String[0];//悬浮文字



	/**
	 * settingThread requests image, text and banner settings on every tick where timer exceeds
	 * this by more than 200.
	 */
	public static int last_get_timer=0;	
	/**
	 * Seconds counted by settingThread's loop; init resets it to 0.
	 */
	public static int timer=0;//开启时间线程后，启动计时线程	
	/**
	 * Seconds counted by pushSettingThread's loop, separately from timer.
	 */
	public static int pushtimer = 0;

	//广告对象集合
	public static List<Advert> image_adverts=new ArrayList<Advert>();
	/**
	 * Adverts accumulate in fetch order; the matching Number field indexes the newest one.
	 */
	public static List<Advert> banner_adverts=new ArrayList<Advert>();
	public static List<Advert> push_adverts=new ArrayList<Advert>();
	public static Advert char_advert;
	
	public static List<RecommendItem> ad_list=new ArrayList<RecommendItem>();
	
	/**
	 * -1 means none received yet; the setXData methods increment before use, so the first advert
	 * is index 0.
	 */
	static int imageNumber = -1;//全屏广告轮播显示指针
	static int bannerNumber = -1;//悬浮框轮播后显示指针
	static int pushNumber = -1;//push广告轮播显示指针
	public static List<String> packNameList=new ArrayList<String>();
	
	public static String openapp="";//开启的app包名

	/**
	 * Retry counters for preLoadingh5 and preLoadingImage; preparedAdverts resets them to 0 before
	 * each preload.
	 */
	private static int indexh5=0;
	private static int indexAdvert=0;
	
	public static boolean isdebug=false;
	
	public static String TAG = "xgAD_showLog";
	
	public static boolean screenChange=false;
	
	public static String imageKey="";
	public static String textKey="";
	public static String bannerKey="";
	public static String pushKey="";	
	/**
	 * Compared with pushtimer after each increment to time the push settings request.
	 */
	public static int getnextconfig=0;


	public static String request;
	public static int mode;
	public static String content;
	public static int noticetype;
	public static String updateUrl;

	
	/**
	 * Action of the broadcast that preparedPushAdverts sends, carrying pushNumber as an extra.
	 */
	public static String pushFlag="PUSHNOTIFICATION";
	public static boolean showpush=true;
	
	/**
	 * Cleared when an advert of that kind first fires, so the catch-up check in the setXData
	 * methods can fire at most once.
	 */
	static boolean imagefirst=true;
	static boolean bannerfirst=true;
	static boolean pushfirst=true;
	static boolean textfirst=true;
	public static boolean showLog=false;//是否展示日志
	
	/**
	 * Set by a strong popup call that found no advert; the next setImageData or setBannerData
	 * clears it and forces a popup, and the next setCharData shows the text advert.
	 */
	private static boolean imageStrong=false;
	private static boolean bannerStrong=false;
	private static boolean textStrong=false;

	/**
	 * One core thread and a queue of 3 that drops its oldest task when full; settingThread only
	 * submits while no thread is active.
	 */
	public static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 4, 3, TimeUnit.SECONDS, new ArrayBlockingQueue(3), new ThreadPoolExecutor.DiscardOldestPolicy());
	public static ThreadPoolExecutor pushthreadPool = new ThreadPoolExecutor(1, 4, 3, TimeUnit.SECONDS, new ArrayBlockingQueue(3), new ThreadPoolExecutor.DiscardOldestPolicy());
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that loads this class; showAds
	 * posts what=4 messages here for H5 adverts.
	 */
	public static Handler ADHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what==4){
				Advert adv=(Advert) msg.obj;
				int number=msg.getData().getInt("number",0);
				if(adv!=null){
					String lo=adv.getLo();	
					// The 'top:0' location opens an H5 popup over the game; any other location
					// launches ShowADActivity with the advert's display settings, unless
					// gameStatus is 0.
					if("top:0".equals(lo)){
						new CreateH5PopupWindow(activity, adv);
					}else{
						if(gameStatus == 0) {
							return;
						}
						//跳转通知
						Intent intent= new Intent(activity,ShowADActivity.class);
						intent.putExtra("loadingmode", adv.getLoadingmode()+"");
						intent.putExtra("vertical",sdkInfos.getVertical());
						intent.putExtra("picadwh",adv.getAdwh());
						intent.putExtra("src",adv.getSrc()+"");
						intent.putExtra("srctype", adv.getSrctype()+"");
						intent.putExtra("clicktype", adv.getClicktype()+"");	
						intent.putExtra("pushNumber", number);
						activity.startActivity(intent);
					}					
				}			
			}
		}
	};


	/**
	 * 初始化
	 */
	public static void init(Activity atv,Context contextn) {
		
		// Returns at once unless gameStatus is 0, so the whole setup runs only once while the game
		// is marked running.
		if(ADSDK.gameStatus!=0) {
			return;
		}
		
		ADSDK.gameStatus=1;
		timer=0;


		activity=atv;
		context=contextn;
		// sdkInfos persists across sessions, so the service, daily request and update check run
		// only on the first init that obtains it.
		if(sdkInfos==null) {
			sdkInfos=AppUtil.getSDKInfos(activity,context);
			if(sdkInfos!=null){
				AppUtil.initService(activity);
				DataUtils.setDayRequest();
				SettingUtil.get_update(activity);
			}
		}

		if(showpush) {
			PushUtils.openPush(atv);
		}
	}

	/**
	 * 再渠道显示游戏开屏界面前调用
	 * @param contextn
	 */
	public static void preLoading(Context contextn){
		// Uses the sdkInfos loaded by init, so init should run first.
		SettingUtil.get_setting(contextn, 0,sdkInfos,"image");
		SettingUtil.get_setting(contextn, 0,sdkInfos,"text");
		SettingUtil.get_setting(contextn, 0,sdkInfos,"banner");
		SettingUtil.get_setting(contextn, 0,sdkInfos,"push");
	}

	/**
	 * 开启全屏广告悬浮框线程，定时检测加载广告
	 */
	public static void settingThread(Activity atv){
		Log.v(TAG, "开启线程");
		activity=atv;
		// The active-count guard keeps one loop per pool; the delayed app launch is scheduled only
		// when a new loop starts.
		if(threadPool.getActiveCount()==0){
			threadPool.execute(new Runnable() {
				@Override
				public void run() {
					// One pass per second, so ADSDK.timer counts seconds of play.
					while (gameStatus > 0) {
						int i;
						//获取服务器广告后置展示时机内容后，启动广告
						for(i=0;i<imageadtollgate.length;i++) {
							// A match empties the array so later ticks skip it, and the newest
							// image advert is prepared on the UI thread. Example: tollgate {"30"}
							// fires when timer reaches 30.
							if(ADSDK.timer == Integer.parseInt(imageadtollgate[i])) {															
								imagefirst=false;
								imageadtollgate=new String[0];
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										preparedAdverts(imageNumber,image_adverts.get(imageNumber));
									}
								});
							}
						}
						if(banneradtollgate != null && banneradtollgate.length > 0 ) {
							for(i = 0;i < banneradtollgate.length;i++) {
								if (ADSDK.timer == Integer.parseInt(banneradtollgate[i])){
									bannerfirst =false;
									banneradtollgate=new String[0];
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											preparedAdverts(bannerNumber,banner_adverts.get(bannerNumber));
										}
									});
								}
							}
						}
						if(charadtollgate != null && charadtollgate.length > 0 ) {
							for(i = 0;i < charadtollgate.length;i++) {
								if (ADSDK.timer == Integer.parseInt(charadtollgate[i])){
									textfirst =false;
									charadtollgate=new String[0];
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											preparedCharAdverts();
										}
									});
								}
							}
						}
						
						ADSDK.timer++;				
					
						//游戏时间到一定后，重新获取广告
						if((ADSDK.timer-last_get_timer)>200){
							SettingUtil.get_setting(context, 0,sdkInfos,"image");
							SettingUtil.get_setting(context, 0,sdkInfos,"text");
							SettingUtil.get_setting(context, 0,sdkInfos,"banner");
						}
						
						try {
							Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
					   }
						
				}
			});
			
			LauncherOtherApp.delayLaunchApp(atv);
		}		
	}

	public static void pushSettingThread(Activity atv){
		Log.v(TAG, "开启push线程");
		activity=atv;
		// Same single-loop guard as settingThread, on its own pool, looping while pushStatus > 0.
		if(pushthreadPool.getActiveCount()==0){
			pushthreadPool.execute(new Runnable() {
				@Override
				public void run() {
					while(pushStatus>0) {
						int i;
						//获取服务器广告后置展示时机内容后，启动广告
						if(pushadtollgate != null && pushadtollgate.length > 0 ) {
							for(i = 0;i < pushadtollgate.length;i++) {
								// Same one-shot trigger as settingThread, but against pushtimer
								// and using the newest push advert.
								if (pushtimer == Integer.parseInt(pushadtollgate[i])){
									pushfirst =false;
									pushadtollgate=new String[0];
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											preparedPushAdverts(push_adverts.get(pushNumber),pushNumber);
										}
									});
								}
							}
						}

						pushtimer++;
						// Equality means push settings are re-requested once, on the single tick
						// when pushtimer reaches getnextconfig.
						if(pushtimer == getnextconfig){
							SettingUtil.get_setting(context, 0,sdkInfos,"push");
						}

						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

				}
			});

		}
	}
	
	/**
	 * 准备广告
	 * @param number 广告指针
	 * @param adv 广告
	 */
	public static void preparedAdverts(int number,Advert adv){
		// Only adverts with adsdkid 3 are handled; others are dropped silently. A prepared advert
		// shows at once. Otherwise H5 adverts (srctype 2) with loadingmode 1 go through
		// preLoadingh5, other H5 adverts show directly, and image adverts (srctype 1) go through
		// preLoadingImage.
		if(3==adv.getAdsdkid()){
			if(adv.getPrepared()){ //广告加载完成			
				if(isdebug){Log.v(TAG, "广告准备完毕");}							
				showAdverts(number,adv);

			}else{//广告未加载完成				
				//3秒之后转去执行showAdverts()，再次判断广告是否加载完成
				if(adv.getSrctype()==2) {
					if(adv.getLoadingmode()==1){
						indexh5=0;
						preLoadingh5(adv,number);
					}else{
						showAdverts(number,adv);
					}
				}else if(adv.getSrctype()==1){
					indexAdvert=0;
					if(isdebug){Log.v(TAG, "图片预加载");}
					preLoadingImage(adv,number);
				} 				
			}
		}
			
	}

	static void preparedCharAdverts(){
		// number -1 is the marker showAdverts uses to route to the text advert.
		showAdverts(-1,null);		
	}

	static void preparedPushAdverts(Advert adv,int pushNumber){
		// The broadcast is sent only for adsdkid 3 with a non-empty src.
		if(adv.getSrc()!=null&&!"".equals(adv.getSrc())&&3==adv.getAdsdkid()){
			Intent intent = new Intent();
			intent.putExtra("pushNumber",pushNumber);
			intent.setAction(pushFlag);
			activity.sendBroadcast(intent);
		}
	}
	
	/**
	 * 准备好广告后，展示广告
	 * @param adv
	 */
	private static void showAdverts(int number,Advert adv){
		// Any other number displays adv and sends a show log of type 1 with its application info.
		if(number==-1){
			showCharAdverts();
		}else{
			showAds(adv,number);
			SettingUtil.show_log(context, 1, ApplicationNameDao.getApplicationInfos(adv));
		}
	}

	private static void showCharAdverts(){
		// The show log below is sent even when src is empty or null and no window opens.
		if(!"".equals(char_advert.getSrc())&&char_advert.getSrc()!=null) {
			new CreateCharPopupWindow(activity, char_advert);
		}
		SettingUtil.show_log(context, 1, ApplicationNameDao.getApplicationInfos(char_advert));
	}

	/**
	 * 3秒后确认图片是否下载完成
	 * @param advert
	 * @param number
	 */
	private static void preLoadingImage(final Advert advert,final int number){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {				
					// Waits for the previous picture download to finish before checking whether
					// this advert is prepared.
					if(Response.pic!=null) {
						Response.pic.join();
					}
					if(advert.getPrepared()) {
						showAdverts(number,advert);
					}else {
						if(isdebug){Log.v(TAG, "图片预加载失败");}
						// Starts a new download and checks again after 3 seconds in a fresh
						// thread. indexAdvert is shared and limits this to 5 extra attempts.
						Response.pic =new PicDownloadThreadself(advert.getSrc(), advert.getDownloadPicPath(),number, advert);
						Response.pic.start();
						if(indexAdvert<5) {
							Thread.sleep(3000);
							preLoadingImage(advert,number);
							indexAdvert++;	
						}
					}							
				} catch (InterruptedException e) {
						e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	private static void preLoadingh5(final Advert adv,final int number){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {	
					// Same wait-and-retry scheme as preLoadingImage, counted by indexh5; an advert
					// with no src is neither shown nor retried.
					if(Response.h5DownloadTask!=null) {
						Response.h5DownloadTask.join();
					}
					if (adv.getPrepared()) {					
						showAdverts(number,adv);
					}else {
						if(adv.getSrc()!=null&&!"".equals(adv.getSrc())) {						
							Response.h5DownloadTask = new H5DownloadTask(adv.getList_downloadH5(),  adv.getSrc(),adv);
							Response.h5DownloadTask.start();
							if(indexh5<5) {
								Thread.sleep(3000);
								preLoadingh5(adv,number);
								indexh5++;	
							}
						}
					}																		
				} catch (InterruptedException e) {
						e.printStackTrace();
				}				
			}		
		}).start();	
		
	}
			
	/**
	 * 展示悬浮框和弹出框
	 * @param adv 广告
	 */
	public static void showAds(Advert adv,int number){
		
		// Nothing is shown without a network connection.
		if(ToolsUtilSelf.isNetConnected(context)) {
			//展示图片全屏广告
			if(adv.getSrctype()==1){			
				// Image adverts refresh ad_list from GetPicList, then decode the downloaded file;
				// 'mid:0' opens ShowPicSpotAdActivity, skipped when gameStatus is 0, and other
				// locations open CreatePopupWindow with the bitmap.
				if(adv.getDownloadPicPath()!=null&&!"".equals(adv.getDownloadPicPath())) {
					if(ad_list!=null){
						ad_list.clear();
						List<RecommendItem> list=GetPicList.getListData(context,1,adv);
						if(list!=null&&list.size()>0){
							ad_list.addAll(list);
						}
					}

					File ff=new File(adv.getDownloadPicPath());
					if(ff.exists()) {
						Bitmap bmp = BitmapFactory.decodeFile(adv.getDownloadPicPath());
						if (bmp != null) {
							if (isdebug) {
								Log.v(TAG, "广告以展示");
							}
							if (adv.getLo().equals("mid:0")) {
								if (gameStatus == 0) {
									return;
								}
								Intent intent = new Intent(activity, ShowPicSpotAdActivity.class);
								intent.putExtra("pushNumber", number);
								activity.startActivity(intent);
							} else {
								new CreatePopupWindow(activity, adv, bmp, number);
							}
						}else{
							if(isdebug){Log.v(TAG, "图片为空");}
						}
					}else{
						if(isdebug){Log.v(TAG, "图片为空");}
					}					
				}else{
					if(isdebug){Log.v(TAG, "文件不存在");}
				}	  	    	    							
			}else if(adv.getSrctype()==2){				  
			    // H5 adverts go through ADHandler as what=4, with number in the bundle.
			    Message mes=new Message();		   
				mes.what=4;
				mes.obj=adv;	   
				Bundle bundle= new Bundle();
				bundle.putInt("number", number);	   
				mes.setData(bundle);
				ADHandler.sendMessage(mes);				  							
			}
		}
	}

	/**
	 * 设置广告对象
	 * @param adv
	 */
	public static void setImageData(Advert adv){
		// Adverts without a tollgate array are ignored. The first trigger time is compared with
		// timer: if it has passed and no image advert has fired yet, it shows at once. Example:
		// tollgate {"10"} arriving at timer 25 shows immediately; arriving at timer 5 waits for
		// settingThread to reach 10.
		if(adv!=null){
			if(adv.getAdtollgate()!=null){
				image_adverts.add(adv);
				imageadtollgate=adv.getAdtollgate();
				imageNumber++;
				if(Integer.parseInt(imageadtollgate[0])<=timer&&imagefirst){
					imagefirst=false;
					imageadtollgate=new String[0];
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(image_adverts!=null&&image_adverts.size()>imageNumber) {
								preparedAdverts(imageNumber,image_adverts.get(imageNumber));
							}
						}
					});

				}

				if(imageStrong) {
					imageStrong=false;
					strongImagePopup();
				}
			}

		}
	}

	public static void setBannerData(Advert adv){
		if(adv!=null){
			if(adv.getAdtollgate()!=null){
				banner_adverts.add(adv);
				banneradtollgate=adv.getAdtollgate();
				bannerNumber++;
				// Same catch-up rule as setImageData, checked against timer.
				if (Integer.parseInt(banneradtollgate[0]) <= timer && bannerfirst) {
					bannerfirst = false;
					banneradtollgate = new String[0];
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							preparedAdverts(bannerNumber, banner_adverts.get(bannerNumber));
						}
					});

				}

				if(bannerStrong) {
					bannerStrong=false;
					strongBannerPopup();
				}
			}

		}
	}

	public static void setCharData(Advert adv){
		if(adv!=null){
			if(adv.getAdtollgate()!=null){
				// A text advert replaces the previous one instead of being appended, so no pointer
				// is kept.
				char_advert=adv;
				charadtollgate=char_advert.getAdtollgate();
				if (Integer.parseInt(charadtollgate[0]) <= timer && textfirst) {
					textfirst = false;
					charadtollgate = new String[0];
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							preparedCharAdverts();
						}
					});
				}
				// A pending strongTextPopup shows the new text advert regardless of its trigger
				// time.
				if(textStrong) {
					textStrong=false;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
				        	preparedCharAdverts();	
						}
					});					
				}	
			}

		}
	}

	public static void setPushData(Advert adv){
		if(adv!=null){
			if(adv.getAdtollgate()!=null){
				push_adverts.add(adv);
				pushadtollgate=adv.getAdtollgate();
				pushNumber++;
				// The push trigger is compared with pushtimer, not timer.
				if(Integer.parseInt(pushadtollgate[0])<=pushtimer&&pushfirst){
					pushfirst=false;
					pushadtollgate=new String[0];
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							preparedPushAdverts(push_adverts.get(pushNumber),pushNumber);
						}
					});
				}
			}
		}
	}

	public static void strongImagePopup() {
		try {
			if(image_adverts.size()>0) {
				// Picks a random index in [0, size). The advert shows only if adsdkid is non-zero
				// and its adevent array is longer than the index; for example, index 2 needs at
				// least 3 entries.
				final int index=(int) (Math.random()*image_adverts.size());
				Advert adv = image_adverts.get(index);
				if(adv.getAdsdkid()!=0&&adv.getAdevent()!=null&&adv.getAdevent().length>index&&activity!=null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							preparedAdverts(index,image_adverts.get(index));
						}
					});
				}
			}else {
				// With no adverts yet, settings are requested and the flag makes setImageData show
				// one on arrival.
				SettingUtil.get_setting(activity, 0,sdkInfos,"image");
				imageStrong=true;	
			}
		}catch(Exception e1) {
			
		}
	}

	public static void strongTextPopup() {
		try {
	          if(char_advert!=null){
			        // Only a text advert with adsdkid 3 is shown. Without one, the flag makes
			        // setCharData show it once fetched.
			        if(char_advert.getAdsdkid()==3){
						showCharAdverts();
			        }
		          }else{
			      textStrong=true;
			      SettingUtil.get_setting(activity, 0,sdkInfos,"text");
		          }
		 }catch(Exception e1){		
	    }
	}

	public static void strongBannerPopup() {
		try {
			if(banner_adverts.size()>0) {
				// Same random pick and adevent length rule as strongImagePopup, applied to banner
				// adverts.
				final int index=(int) (Math.random()*banner_adverts.size());
				Advert adv = banner_adverts.get(index);
				if(adv.getAdsdkid()!=0&&adv.getAdevent()!=null&&adv.getAdevent().length>index&&activity!=null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							preparedAdverts(index,banner_adverts.get(index));
						}
					});
				}
			}else {
				// setBannerData clears this flag and calls strongBannerPopup again once banner
				// settings arrive.
				bannerStrong=true;
				SettingUtil.get_setting(activity, 0,sdkInfos,"banner");
			}
		}catch(Exception e1) {
			
		}
	}
}
