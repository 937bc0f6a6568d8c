/*
 * Shows an image advert in a WebView that ShowADActivityUtils.initView builds from the clicktype
 * and picadwh extras and from the Advert that pushNumber selects in ADSDK.image_adverts.
 */
package com.selnovio.plat.alibs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.selnovio.plat.alibs.bean.Advert;
import com.selnovio.plat.alibs.utils.ShowADActivityUtils;

@SuppressLint("NewApi")
public class ShowADActivity extends Activity{
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		final String loadingmode = intent.getStringExtra("loadingmode");
		int pushNumber = intent.getIntExtra("pushNumber", 0);
		Advert advert = ADSDK.image_adverts.get(pushNumber);
		String src = intent.getStringExtra("src");
		final String clicktype = intent.getStringExtra("clicktype");
		String[] picadwhs = intent.getStringArrayExtra("picadwh");
		ShowADActivityUtils showADActivityUtils = new ShowADActivityUtils();
		WebView webView = showADActivityUtils.initView(this, clicktype, picadwhs, advert);
		// Mode "1" loads the advert's page by its md5; any other mode, including a missing extra,
		// loads src, and nothing loads when src is null or empty.
		if ("1".equals(loadingmode)) {
			showADActivityUtils.loadPage(this, webView, advert.getMd5());
		}else {
			if (src!=null&&!"".equals(src)) {
				webView.loadUrl(src);
			}
		}
	}
	
}
