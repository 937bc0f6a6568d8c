/*
 * Shows an HTML ad in a PopupWindow anchored at the top of ADSDK.activity's window, with a close
 * button over the ad, and loads the page from a local file. initView inflates a layout by name
 * from the host package, creates and shows the popup at the ad's size, and returns the WebView
 * that loadPage then fills. Page JavaScript reaches downloadH5App through the AndroidDownH5
 * bridge, which passes the download to H5AdHelper.
 */
package com.selnovio.plat.alibs.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selnovio.plat.alibs.activity.ADSDK;
import com.selnovio.plat.alibs.bean.Advert;
import com.selnovio.plat.alibs.download.FileUtil;
import com.selnovio.plat.alibs.help.H5AdHelper;

import java.io.File;

/**互动广告展示弹出页面*/
@SuppressLint("ClickableViewAccessibility")
public class ShowH5PopupWindowUtils {
    private RelativeLayout relativeLayout;
    /**
     * Created only when both ad dimensions are present and non-zero; the close button dismisses
     * it.
     */
    private PopupWindow popupWindow;

    /**初始化弹出界面*/
    @SuppressLint("SetJavaScriptEnabled")
    public WebView initView(final Activity showADActivity, String clicktype, String[] picadwhs, Advert advert){
        final String packName = showADActivity.getPackageName();
        // Layout and view ids are looked up by name in the host package, and the ad views are
        // added into the inflated layout's RelativeLayout.
        int picad_h5_picd_layout = GetResourceIdSelf.getResourceIdByName(packName, "layout", "iga_show_picd_layout");
        View menuView = LayoutInflater.from(showADActivity).inflate(picad_h5_picd_layout, null);
        int picad_layoutId = GetResourceIdSelf.getResourceIdByName(packName, "id", "iga_show_picad_layout");

        relativeLayout = (RelativeLayout) menuView.findViewById(picad_layoutId);
        WebView webview = new WebView(showADActivity);

        Button btn = new Button(showADActivity);
        String btnbgId = "drawable";
        int iga_advert_close = GetResourceIdSelf.getResourceIdByName(packName, btnbgId, "iga_advert_close");
        btn.setBackgroundResource(iga_advert_close);

        RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        if(picadwhs != null){
            if(picadwhs.length>1){
                WindowManager wm = showADActivity.getWindowManager();
                @SuppressWarnings("deprecation")
                int width = wm.getDefaultDisplay().getWidth();
                @SuppressWarnings("deprecation")
                int height = wm.getDefaultDisplay().getHeight();

                int picwidth = Integer.parseInt(picadwhs[0]);
                int picheight = Integer.parseInt(picadwhs[1]);

                if(picwidth!=0 && picheight!=0){
                    // The popup takes exactly the ad's pixel size and is created non-focusable.
                    popupWindow = new PopupWindow(menuView, picwidth, picheight, false);

                    // Any exception from showing the popup is ignored, and the views are still
                    // built and returned.
                    try {
                        popupWindow.showAtLocation(ADSDK.activity.getWindow().getDecorView(),Gravity.CENTER_HORIZONTAL|Gravity.TOP, 
                                0, 0);
					} catch (Exception e) {
					}
                    
                    param3 = new RelativeLayout.LayoutParams(picwidth, picheight);
                    // The close button is a square of one-eleventh the ad width, capped at the ad
                    // height. A 550x40 ad gets 40 px because 550/11 = 50 exceeds 40, while a
                    // 550x100 ad gets 50 px.
                    if(picwidth/11>picheight){
                        param4 = new RelativeLayout.LayoutParams(picheight, picheight);
                    }else{
                        param4 = new RelativeLayout.LayoutParams(picwidth/11, picwidth/11);
                    }
                    // For top:0 no margins are set, so both views stay at the layout's top-left.
                    // Otherwise the margins centre them against the screen size, e.g. a 600x400 ad
                    // on 1080x1920 gets left 240 and top 760.
                    if(!"top:0".equals(advert.getLo())){
                        param3.setMargins(width/2-picwidth/2, height/2-picheight/2, 0, 0);
                        param4.setMargins(width/2-picwidth/2, height/2-picheight/2, 0, 0);
                    }
                }
            }
        }

        webview.getSettings().setJavaScriptEnabled(true);
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.setLayoutParams(param3);
        webview.addJavascriptInterface(new JavaScriptInterface(showADActivity,clicktype,advert), "AndroidDownH5");
        webview.setWebChromeClient(new WebChromeClient());

        // Also switches the hosting activity's window to full screen.
        showADActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        relativeLayout.addView(webview,  param3);
        relativeLayout.addView(btn,  param4);

        // Closing dismisses only the popup; the activity stays.
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	popupWindow.dismiss();
            }
        });
        return webview;
    }

    /**加载弹出页面*/
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void loadPage(final Activity showADActivity, WebView webView, String md5){
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        }
        // Loads md5.html from FileUtil.FILE_ROOT only if it exists; the blank load above clears
        // old content first.
        File fui = new File(FileUtil.FILE_ROOT + md5 + ".html");
        if(fui.exists()){
            webView.loadUrl("file://" + FileUtil.FILE_ROOT + md5+".html");
        }
        // Keeps the activity open when the user touches outside its window.
        showADActivity.setFinishOnTouchOutside(false);
    }

    /**
     * Each download call from the page builds a fresh H5AdHelper with the stored advert and click
     * type.
     */
    final class JavaScriptInterface {
        private final Activity showADActivity;
        private final String clicktype;
        private final Advert advert;

        public JavaScriptInterface(Activity showADActivity, String clicktype, Advert advert) {
            this.showADActivity = showADActivity;
            this.clicktype = clicktype;
            this.advert = advert;
        }

        /**下载Apk*/
        @JavascriptInterface
        public void  downloadH5App(final int adlibid, final String adUrl, final String iconUrl, final String pName, final String packageName){
            new H5AdHelper(advert, clicktype).executedH5Download(showADActivity, adlibid, adUrl, iconUrl, pName, packageName);
        }
    }
}
