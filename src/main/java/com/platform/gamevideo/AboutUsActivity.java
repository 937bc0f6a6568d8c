/*
 * Shows the About screen. The header's back button closes the activity, the app name and version
 * strings from AppUtil appear on two lines, and the icon drawable is converted to a Bitmap for the
 * ImageView. onResume and onPause pair the Umeng page and session calls with matching IgaUtil
 * calls, so each resume has a pause that closes it.
 */
package com.platform.gamevideo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.platform.units.AppUtil;
import com.platform.units.IgaUtil;
import com.umeng.analytics.MobclickAgent;

public class AboutUsActivity extends Activity {
	private TextView tv_back_title;
	private ImageButton img_btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, because Android throws
		// once content has been added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏掉标题
		setContentView(R.layout.aboutusact);

		// 返回
		tv_back_title=(TextView) this.findViewById(R.id.tv_title);
		tv_back_title.setText("关于");
		img_btn_back = (ImageButton) this.findViewById(R.id.ibtn_back);
		img_btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String version = AppUtil.getAppVersionName(this);
		String appName = AppUtil.getAppNameFromPackageName(this, getPackageName());
		TextView aboutus_appname = (TextView) findViewById(R.id.aboutus_appname);
		// Example: name "Video" and version "1.2" render as "Video" on one line and " v1.2" on the
		// next.
		aboutus_appname.setText(appName+"\r\n v" + version);
		ImageView aboutus_img = (ImageView) findViewById(R.id.aboutus_img);
		
		Bitmap bitmap = AppUtil.drawableToBitmap(AppUtil.getIconDrawable(this, getPackageName()));

		aboutus_img.setImageBitmap(bitmap);
	}

	  @Override
	  public void onResume() {
	        super.onResume();
	        // This page name must match the one passed to onPageEnd in onPause so Umeng can pair
	        // the two calls.
	        MobclickAgent.onPageStart("AboutUsActivity"); //统计页面
	        MobclickAgent.onResume(this);
	        IgaUtil.initIgaOtherAct_OnResume(this);
	    }
	    @Override
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPageEnd("AboutUsActivity");
	        MobclickAgent.onPause(this);
	        IgaUtil.initIgaOtherAct_OnPause(this);
	    }

}
