/*
 * Shows an image ad in a non-focusable PopupWindow. init moves to the UI thread, and show builds a
 * layout holding the bitmap and a close button sized from the ad width. Placement is passed on to
 * CreateCharPopupWindowHelp. Tapping the image runs click and dismisses the popup, while the close
 * button only dismisses it. click is shared with the full-screen image ad: it records the package,
 * logs the click, and then opens the link, opens DownLoadActivity, or starts a download, depending
 * on the advert's flags.
 */
package com.selnovio.plat.alibs.help;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selnovio.plat.alibs.activity.DownLoadActivity;
import com.selnovio.plat.alibs.bean.Advert;
import com.selnovio.plat.alibs.database.ApplicationNameDao;
import com.selnovio.plat.alibs.utils.DatabaseUtil;
import com.selnovio.plat.alibs.utils.DownClass;
import com.selnovio.plat.alibs.utils.GetResourceIdSelf;
import com.selnovio.plat.alibs.utils.SettingUtil;

/**
 * 图片广告弹窗帮助类：按广告尺寸显示图片和关闭按钮，位置同文字广告
 */
public class CreatePopupWindowHelp {
	/**
	 * Kept as a field so both click listeners can dismiss the popup built in show. Each call to
	 * show replaces it.
	 */
	private PopupWindow popupWindow;

	/** 在工作线程调用：弹窗在主线程创建和显示 */
	public void init(final Activity activity, final Advert advert, final Bitmap bitmap, final int number) {
		// Views must be created on the main thread, which lets init be called from the picture
		// download thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				show(activity, advert, bitmap, number);
			}
		});
	}

	private void show(final Activity activity, final Advert advert, Bitmap bitmap, final int number) {
		String packName = activity.getPackageName();
		View menuView = LayoutInflater.from(activity).inflate(GetResourceIdSelf.getResourceIdByName(packName, "layout", "iga_show_picd_layout"), null);
		RelativeLayout layout = (RelativeLayout) menuView.findViewById(GetResourceIdSelf.getResourceIdByName(packName, "id", "iga_show_picad_layout"));
		layout.setVisibility(View.VISIBLE);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// When adwh has at least two entries, it overrides the bitmap's size. Integer.parseInt
		// throws NumberFormatException on a non-numeric entry.
		String[] adwh = advert.getAdwh();
		if (adwh != null && adwh.length > 1) {
			width = Integer.parseInt(adwh[0]);
			height = Integer.parseInt(adwh[1]);
		}
		ImageView picture = new ImageView(activity);
		// FIT_XY stretches the bitmap to exactly width by height, ignoring its aspect ratio.
		picture.setScaleType(ImageView.ScaleType.FIT_XY);
		picture.setImageBitmap(bitmap);
		layout.addView(picture, new RelativeLayout.LayoutParams(width, height));
		ImageView close = new ImageView(activity);
		close.setImageResource(GetResourceIdSelf.getResourceIdByName(packName, "drawable", "iga_advert_close"));
		// The close button is a square one eighth of the ad width, for example 64 px for a 512 px
		// ad, pinned to the top right.
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(width / 8, width / 8);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(close, closeParams);

		// With focusable false, key presses and touches outside the popup still go to the
		// activity.
		popupWindow = new PopupWindow(menuView, width, height, false);
		picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(activity, advert, number);
				popupWindow.dismiss();
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// The text-ad helper receives the finished popup and decides where it goes on screen.
		CreateCharPopupWindowHelp.setPopupWindowPosition(activity, advert, popupWindow);
	}

	/**
	 * 点击图片广告：记录、打点，打开链接（clicktype 1）或下载应用
	 */
	static void click(Activity activity, Advert advert, int number) {
		// DatabaseUtil.insert skips adverts with no package name and packages already stored.
		DatabaseUtil.insert(activity, advert);
		// Event code 2 marks a click in the log request.
		SettingUtil.show_log(activity, 2, ApplicationNameDao.getApplicationInfos(advert));
		// clicktype 1 wins over super_download. Otherwise a non-zero super_download routes to
		// DownLoadActivity with the push number, and anything else downloads the app directly.
		if (advert.getClicktype() == 1) {
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(advert.getAdurl()));
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(it);
		} else if (advert.getSuper_download() != 0) {
			Intent intent = new Intent(activity, DownLoadActivity.class);
			intent.putExtra("pushNumber", number);
			activity.startActivity(intent);
		} else {
			DownClass.downloadApp(activity, advert, null);
		}
	}
}
