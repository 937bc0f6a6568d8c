/*
 * Shows a splash advert: a full-screen WebView loads a locally stored HTML page named by the md5
 * extra, and a rounded "秒 | 跳过" box in the top-right corner counts down from 5. onCreate builds
 * the layout and WebView first and only then calls loadPage, which needs the WebView to exist. The
 * countdown runs in an AsyncTask that posts each tick to the main thread. When the count reaches
 * zero, or the box is tapped, close clears the stored splash state and finishes. Pages can call
 * into the app through the AndroidDownH5 JavaScript object.
 */
package com.selnovio.plat.alibs.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovio.plat.alibs.download.FileUtil;
import com.selnovio.plat.alibs.help.H5AdHelper;

import java.io.File;
import java.io.IOException;

/**
 * 开机广告显示
 */
public class SplashAdActivity extends Activity {
	
	private WebView webview ;
	/**
	 * Seconds left; the background countdown reads it and runnables on the main thread lower it.
	 */
	private int time = 5 ;
	/**
	 * Created when the class is first initialized on the main thread, so runnables posted through
	 * it run there and may touch views.
	 */
	private static final Handler mHandler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = this.getContentView(this, this);
		this.setContentView(view);
		loadPage();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void loadPage(){
		Intent intent = getIntent();
		String md5 = intent.getStringExtra("md5");
		if (webview!=null) {
	            // Blanking first means a missing or rejected file leaves the view empty rather
	            // than stale; a missing md5 extra gives the name "null.html".
	            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		}
		File file = new File(FileUtil.FILE_ROOT+md5+".html");
        // The canonical-path check rejects an md5 such as "../x" whose page would resolve outside
        // FILE_ROOT.
        if ( file.exists() && isInsideRoot(file) ) {
        	webview.loadUrl("file://"+FileUtil.FILE_ROOT+md5+".html");
		}
        /**设置点击外部不消失*/
        setFinishOnTouchOutside(false);
	}

	private static boolean isInsideRoot(File file) {
		try {
			String root = new File(FileUtil.FILE_ROOT).getCanonicalPath();
			// Adding the separator keeps a root of /a/ads from matching a sibling such as
			// /a/ads2/p.html.
			String prefix = root.endsWith(File.separator) ? root : root + File.separator;
			return file.getCanonicalPath().startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	public View getContentView(Activity activity, Context context){
		return this.getLoadingLayout(activity, context) ;
	}
	
	
	private RelativeLayout getLoadingLayout(Activity activity , Context context){
		RelativeLayout.LayoutParams layout_param = null ;
		RelativeLayout layout = new RelativeLayout(context);
		layout_param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layout_param);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.GRAY);
		
		webview = new WebView(context);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webview.setLayoutParams(param);
        
        //设置 WebView 支持 JavaScript 脚本
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setBackgroundColor(0);
        
        //设置 WebView 绑定 Android 本地对象为 JavaScript 全局变量
        webview.addJavascriptInterface(new JavaScriptInterface(), "AndroidDownH5");
        
        //设置 WebChromClient
        webview.setWebChromeClient(new WebChromeClient());
		
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		RelativeLayout time_layout = new RelativeLayout(context) ;
		RelativeLayout.LayoutParams time_param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		time_param.addRule(RelativeLayout.ALIGN_TOP, layout.getId());
		time_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, layout.getId());
		time_param.setMargins(0, 5, 5, 0);
		time_layout.setLayoutParams(time_param);
		
		// Corner radius in pixels, chosen by exact screen width: 240 gives 6, 320 gives 8, 720
		// gives 16, 1080 gives 20, and any other width, such as 480, keeps 12.
		int num = 12 ;
		WindowManager wm = activity.getWindowManager() ;
		int displaySize = wm.getDefaultDisplay().getWidth();
		switch ( displaySize) {
		case 240:
			num = 6 ;
			break;
		case 320:
			num = 8 ;
			break;
		case 720:
			num = 16 ;
			break;
			case 1080:
				num = 20 ;
				break;
		}
		float[] outerRadii = new float[]{num, num, num, num,num, num, num,num };
		ShapeDrawable drawable = new ShapeDrawable();
	    drawable.setShape(new RoundRectShape(outerRadii, null, null));
	    drawable.getPaint().setColor(Color.argb(180, 255, 255, 255));
		time_layout.setBackgroundDrawable(drawable);
		
		TextView time_view = new TextView(context);
		time_view.setText(time + "秒 | 跳过");
		time_view.setTextColor(Color.BLACK);
		time_view.setPadding(5, 5, 5, 5);
		time_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				close() ;
			}
		});

		// The box is a fifth of the screen width, e.g. 216 px at 1080. Text size and margins step
		// up with width bands: 480 gives size 12 with 2 px margins.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displaySize / 5
				, RelativeLayout.LayoutParams.WRAP_CONTENT) ;
		if( displaySize <=320){
			
			time_view.setTextSize(11) ;
			params.topMargin = 1 ;
			params.rightMargin = 1 ;
		}else if( displaySize > 320 && displaySize <=480 ){
			
			time_view.setTextSize(12) ;
			params.topMargin = 2 ;
			params.rightMargin = 2 ;
		}else if( displaySize > 480 && displaySize <=720 ){
			
			time_view.setTextSize(13) ;
			params.topMargin = 3 ;
			params.rightMargin = 3 ;
		}else if( displaySize > 720 ){
			
			time_view.setTextSize(14) ;
			params.topMargin = 4 ;
			params.rightMargin = 4 ;
		}
		time_layout.addView(time_view , params);
		
		TimeCountDownTask countDown = new TimeCountDownTask(time_view) ;
		countDown.execute();
		
		layout.addView(webview);
		layout.addView(time_layout) ;
		
		return layout ;
	}
	
	final class JavaScriptInterface {
        
        public JavaScriptInterface() {
        }
        
        @JavascriptInterface
        public void downloadH5App(int adlibid,String adUrl ,String iconUrl,String pName,String packageName){
        	// The annotation makes this callable from page script as AndroidDownH5.downloadH5App
        	// on API 17 and above; the five arguments go unchanged to H5AdHelper with this
        	// activity.
        	new H5AdHelper().executedH5Download(SplashAdActivity.this, adlibid, adUrl, iconUrl, pName, packageName);
        }
    }
	
	/**
	 * 关闭
	 */
	private void close(){
		// Setting prepared to false and md5 to empty in the screenAdvert preferences clears the
		// stored splash state; commit writes it synchronously before finish.
		SharedPreferences sharedPreferences = getSharedPreferences("screenAdvert", MODE_PRIVATE) ;
		SharedPreferences.Editor editor = sharedPreferences.edit() ;
		editor.putBoolean("prepared", false) ;
		editor.putString("md5", "") ;
		editor.commit() ;
		finish() ;
	}
	
	/**
	 * 倒计时显示
	 */
	private class TimeCountDownTask extends AsyncTask<Integer, Integer, Integer> {

		TextView timeView ;
		
		TimeCountDownTask(TextView time_view){
			this.timeView = time_view ;
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
			
			try {
				// A tap on 跳过 finishes the screen and ends the countdown too.
				while ( time>0 && !isFinishing() ) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							timeView.setText(time + "秒 | 跳过");
							time-- ;
						}
					});
					Thread.sleep(1000);
				}
				// The count is lowered on the main thread, so it may pass below 0.
				if ( time<=0 && !isFinishing() ) {
					close() ;
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		
			return time;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
		}
		
	}
}
