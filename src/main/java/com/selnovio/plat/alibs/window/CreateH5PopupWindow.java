/*
 * Builds a WebView ad popup through ShowH5PopupWindowUtils and then fills it. Loading mode 1 loads
 * a page keyed by the advert's md5 value. Any other mode loads the advert's src URL directly, and
 * does nothing when src is empty.
 */
package com.selnovio.plat.alibs.window;

import android.app.Activity;
import android.webkit.WebView;

import com.selnovio.plat.alibs.bean.Advert;
import com.selnovio.plat.alibs.utils.ShowH5PopupWindowUtils;

/**
 * 新建H5 的图片广告
 * 
 *
 */
public class CreateH5PopupWindow {
	
	public CreateH5PopupWindow(Activity mActivity,Advert mAdvert) {
		
		ShowH5PopupWindowUtils mH5PopupWindowUtils = new ShowH5PopupWindowUtils();
		String clicktype=mAdvert.getClicktype()+"";
		WebView mWebView=mH5PopupWindowUtils.initView(mActivity,clicktype,mAdvert.getAdwh(),mAdvert); //初始化内容信息
		if(mAdvert.getLoadingmode()==1){
			String file_pthn=mAdvert.getMd5();
			mH5PopupWindowUtils.loadPage(mActivity, mWebView,file_pthn);//加载
		}else{//直接打开
			String src = mAdvert.getSrc();
			if(src!=null&&!"".equals(src)){
				mWebView.loadUrl(src);
			}
		}
	}
}
