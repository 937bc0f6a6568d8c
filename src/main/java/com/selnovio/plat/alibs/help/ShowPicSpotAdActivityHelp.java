/*
 * Fills an activity with a full-screen image ad decoded from the advert's downloaded picture, with
 * a close button in the top-right corner. A tap on the image with clicktype other than 1 and a
 * non-zero super_download records the ad, logs the click and hands off to CreateDownload, keeping
 * the activity open. Any other tap uses the shared image-ad click handling and then closes the
 * activity. Closing clears ShowPicSpotAdActivity.instance before finishing.
 */
package com.selnovio.plat.alibs.help;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selnovio.plat.alibs.bean.Advert;
import com.selnovio.plat.alibs.database.ApplicationNameDao;
import com.selnovio.plat.alibs.utils.DatabaseUtil;
import com.selnovio.plat.alibs.utils.GetResourceIdSelf;
import com.selnovio.plat.alibs.utils.SettingUtil;
import com.selnovio.plat.alibs.window.CreateDownload;
import com.selnovio.plat.alibs.window.ShowPicSpotAdActivity;

/**
 * 全屏图片广告：图片和关闭按钮，点击图片同图片弹窗，强制下载时在本页显示下载进度
 */
public class ShowPicSpotAdActivityHelp {

	public void initView(final Activity activity, final Advert advert) {
		FrameLayout layout = new FrameLayout(activity);
		ImageView picture = new ImageView(activity);
		picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// decodeFile returns null when the file is missing or cannot be decoded. The image is then
		// empty but still clickable.
		picture.setImageBitmap(BitmapFactory.decodeFile(advert.getDownloadPicPath()));
		layout.addView(picture, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		ImageView close = new ImageView(activity);
		close.setImageResource(GetResourceIdSelf.getResourceIdByName(activity.getPackageName(), "drawable", "iga_advert_close"));
		// The close button's side is one eighth of the screen width, for example 135 px on a 1080
		// px wide display.
		int size = activity.getResources().getDisplayMetrics().widthPixels / 8;
		layout.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
		activity.setContentView(layout);

		// Passed on to click, where it reaches DownLoadActivity as pushNumber. It is 0 when the
		// intent carries none.
		final int number = activity.getIntent().getIntExtra("pushNumber", 0);
		picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (advert.getClicktype() != 1 && advert.getSuper_download() != 0) {
					// 在本页上弹出下载进度，完成后打开安装并关闭本页
					DatabaseUtil.insert(activity, advert);
					SettingUtil.show_log(activity, 2, ApplicationNameDao.getApplicationInfos(advert));
					// Unlike the other tap paths, this one leaves the activity open while
					// CreateDownload runs.
					new CreateDownload(activity, advert);
					return;
				}
				CreatePopupWindowHelp.click(activity, advert, number);
				close(activity);
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close(activity);
			}
		});
	}

	private static void close(Activity activity) {
		// Cleared before finish, so the static reference no longer holds this activity.
		ShowPicSpotAdActivity.instance = null;
		activity.finish();
	}
}
