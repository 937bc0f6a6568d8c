/*
 * Builds and shows a floating text ad for one Advert as soon as the helper is constructed. The
 * constructor inflates a layout looked up by name, fills in the ad text, sizes the window and
 * wires the click and close listeners. It then starts a worker thread to fetch the icon. Only when
 * that icon loads does the handler place the window through setPopupWindowPosition, so a failed
 * icon fetch leaves the ad unshown. Clicking the text runs download(), which then dismisses the
 * window, and every dismissal of a showing window triggers ADSDK.preLoading.
 */
package com.selnovio.plat.alibs.help;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravatro.utilmy.RecommendItem;
import com.selnovio.plat.alibs.activity.ADSDK;
import com.selnovio.plat.alibs.activity.DownLoadActivity;
import com.selnovio.plat.alibs.bean.Advert;
import com.selnovio.plat.alibs.database.ApplicationNameDao;
import com.selnovio.plat.alibs.utils.DatabaseUtil;
import com.selnovio.plat.alibs.utils.DownClass;
import com.selnovio.plat.alibs.utils.GetPicList;
import com.selnovio.plat.alibs.utils.GetResourceIdSelf;
import com.selnovio.plat.alibs.utils.SettingUtil;
import com.selnovio.plat.alibs.utils.ToolsUtilSelf;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 文字广告弹窗帮助类
 * 
 * */
public class CreateCharPopupWindowHelp {

	// 上下文
	private Activity mActivity;
	// 广告
	private Advert mAdvert;

	/**
	 * Each helper keeps its own window, so an ad's close button closes that ad's window.
	 */
	public PopupWindow popupWindow;
	// 弹窗的宽高
	private int picheight;
	private int picwidth;

	// 图标加载完成后显示弹窗
	Handler handler = new Handler() {
		// Runs on the looper of the thread that constructed the helper, so construction must
		// happen on a thread with a Looper. The message content is ignored, and any exception
		// thrown while positioning is swallowed, which leaves the window hidden.
		public void handleMessage(Message msg) {
			try {
				setPopupWindowPosition(mActivity, mAdvert, popupWindow);
			} catch (Exception e) {

			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 文字广告弹窗帮助类
	 * 
	 * @param mActivity
	 *            上下文
	 * @param mAdvert
	 *            广告
	 * */
	public CreateCharPopupWindowHelp(Activity mActivity, Advert mAdvert) {
		this.mActivity = mActivity;
		this.mAdvert = mAdvert;
		// Creating the helper is enough to start loading; with a null advert, popupWindow stays
		// null and stopMc_dismissPor does nothing.
		show();
	}

	private void show() {
		if (mAdvert != null)
			openPopupwindow();

	}

	// 加载popupwindow弹窗+不设焦点&外部可以点击+外部不会隐藏窗口的
	private void openPopupwindow() {
		// The layout and view ids are resolved by name within the host package rather than through
		// R constants, so these resource names must exist there.
		int resourceId = GetResourceIdSelf.getResourceIdByName(
				mActivity.getPackageName(), "layout",
				"iga_show_picd_layout");
		View menuView = LayoutInflater.from(mActivity).inflate(
				resourceId, null);

		int picad_layoutId = GetResourceIdSelf.getResourceIdByName(mActivity
				.getPackageName(), "id",
				"iga_show_charad_layout");// 布局
		final RelativeLayout show_picad_layout = (RelativeLayout) menuView
				.findViewById(picad_layoutId);

		int charad_charId = GetResourceIdSelf.getResourceIdByName(mActivity
				.getPackageName(), "id",
				"iga_show_charad_char");// 内容文字ID
		final TextView show_AdChar = (TextView) menuView
				.findViewById(charad_charId);

		int picad_pic_icon = GetResourceIdSelf.getResourceIdByName(mActivity
				.getPackageName(), "id",
				"iga_show_charad_char_icon");// 图标ID
		final ImageView show_charad_char_icon = (ImageView) menuView
				.findViewById(picad_pic_icon);

		int picad_pic_close = GetResourceIdSelf.getResourceIdByName(mActivity
				.getPackageName(), "id",
				"iga_show_charad_char_close");// 关闭图标ID
		ImageView show_picad_pic_close = (ImageView) menuView
				.findViewById(picad_pic_close);

		show_picad_layout.setVisibility(View.VISIBLE);

		// 加载内容
		String text = mAdvert.getSrc();
		// The text is capped at 13 characters, so a 20-character source shows only its first 13;
		// getSrc() must not be null.
		if (text.length() > 13) {
			text = text.substring(0, 13);
		}
		show_AdChar.setText(text);

		// With UNSPECIFIED specs the text view measures at its natural size, and that size becomes
		// the window's width and height.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		show_AdChar.measure(w, h);
		picheight = show_AdChar.getMeasuredHeight();
		picwidth = show_AdChar.getMeasuredWidth();

		// The last argument, false, makes the window non-focusable, so the activity keeps input
		// focus.
		popupWindow = new PopupWindow(menuView, picwidth, picheight, false);
		show_AdChar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 下载广告
				download();
			}
		});

		show_picad_pic_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				stopMc_dismissPor();
			}
		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (ADSDK.isdebug)
					Log.v(ADSDK.TAG, "文字广告被关闭");
			}
		});



		// 加载图标，成功后显示
		new Thread(new Runnable() {
			// The network fetch runs off the constructing thread; a connect timeout of 6000 ms
			// bounds the wait.
			@Override
			public void run() {
				try {
					URL url = new URL(mAdvert.getIcon());
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(6000);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					conn.connect();
					int code = conn.getResponseCode();
					// Only a 200 response with a decodable image leads to showing; any other code,
					// or a null bitmap, leaves the ad hidden.
					if (code == 200) {
						InputStream is = conn.getInputStream();
						Bitmap bitmap = BitmapFactory.decodeStream(is);
						is.close();
						if (bitmap != null) {
							show_charad_char_icon.setImageBitmap(bitmap);
							// Showing is handed to the handler so that it happens on the handler's
							// thread and only after the icon is set.
							handler.sendEmptyMessage(0);
						}
					}
					conn.disconnect();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 点击后下载广告
	 * */
	private void download() {
		// Without a network connection only a toast appears and the window stays open.
		if (ToolsUtilSelf.isNetConnected(mActivity)) {
			List<RecommendItem> list = GetPicList.getListData(mActivity, 1,
					mAdvert);
			if (list != null && list.size() > 0) {
				RecommendItem recommendItem = list.get(0);
				// A clicktype of "1" treats Pid as a URI and opens it with ACTION_VIEW; a
				// non-numeric clicktype throws.
				if (Integer.parseInt(recommendItem.clicktype) == 1) {
					Uri uri = Uri.parse(recommendItem.Pid);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mActivity.startActivity(it);
				} else {
					// Clearing lo mutates the shared Advert object itself.
					mAdvert.setLo("");// 设置广告位置为空，在显示下载界面广告不显示
					// A super_download of 0 downloads directly through DownClass; any other value
					// opens DownLoadActivity with pushNumber -1.
					if (mAdvert.getSuper_download() == 0) {// 当前为普通下载
						DownClass.downloadApp(mActivity, mAdvert, recommendItem);
					} else {// 当前为下载界面下载
						Intent intent = new Intent(mActivity,
								DownLoadActivity.class);
						intent.putExtra("pushNumber", -1);
						mActivity.startActivity(intent);
					}
				}

				// 添加到数据库
				DatabaseUtil.insert(mActivity, mAdvert);
				// 广告包名打点
				SettingUtil.show_log(mActivity, 2, ApplicationNameDao
						.getApplicationInfos(mAdvert));
			}
			// Once online, the window is dismissed even when no item was returned.
			stopMc_dismissPor();
		} else {
			Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 关闭popupwindow，并预加载
	 * */
	public void stopMc_dismissPor() {
		// Preloading happens only when the window was actually showing, so repeated calls preload
		// just once.
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				// 关闭
				popupWindow.dismiss();
				// 预加载
				ADSDK.preLoading(mActivity.getApplicationContext());
			}
		}
	}

	/**
	 * lo is one "side:offset" or two pairs joined by a comma, vertical (top/bom) first, then
	 * horizontal (left/right). "top:20,left:10" places it 10 px from the left and 20 px from the
	 * top. Empty, unknown or mismatched sides fall back to setdefault(). The picture popup places
	 * itself by the same rule.
	 */
	static void setPopupWindowPosition(Activity mActivity, Advert mAdvert, PopupWindow popupWindow) {
		// lo must not be null, since split is called on it directly.
		String lo = mAdvert.getLo();
		String[] los = lo.split(",");
		// A single pair centres on the other axis; for example "bom:30" is horizontally centred
		// and 30 px from the bottom. A missing or non-numeric offset throws, and the handler's
		// catch swallows it.
		if (los.length == 1) {
			String[] split = los[0].split(":");
			if ("".equals(lo)) {
				setdefault(mActivity, mAdvert, popupWindow);
			} else if (lo.equals("mid:0")) {
				popupWindow.showAtLocation(mActivity.getWindow()
						.getDecorView(), Gravity.CENTER, 0, 0);
			} else if (split[0].equals("top")) {
				popupWindow.showAtLocation(mActivity.getWindow()
						.getDecorView(), Gravity.CENTER_HORIZONTAL
						| Gravity.TOP, 0,
						Integer.parseInt(split[1]));
			} else if (split[0].equals("bom")) {
				popupWindow.showAtLocation(mActivity.getWindow()
						.getDecorView(), Gravity.CENTER_HORIZONTAL
						| Gravity.BOTTOM, 0, Integer.parseInt(split[1]));
			} else if (split[0].equals("left")) {
				popupWindow.showAtLocation(mActivity.getWindow()
						.getDecorView(), Gravity.LEFT
						| Gravity.CENTER_VERTICAL, Integer
						.parseInt(split[1]), 0);
			} else if (split[0].equals("right")) {
				popupWindow.showAtLocation(mActivity.getWindow()
						.getDecorView(), Gravity.RIGHT
						| Gravity.CENTER_VERTICAL, Integer
						.parseInt(split[1]), 0);
			} else {
				setdefault(mActivity, mAdvert, popupWindow);
			}
		} else {
			// With more than two pairs only the first two are read; for example
			// "top:5,left:3,right:9" is treated as "top:5,left:3".
			String[] split_1 = los[0].split(":");
			String[] split_2 = los[1].split(":");
			// los.length==2
			if (split_1[0].equals("top") && split_2[0].equals("left")) {
				popupWindow.showAtLocation(mActivity.getWindow()
						.getDecorView(), Gravity.LEFT | Gravity.TOP,
						Integer.parseInt(split_2[1]), Integer
								.parseInt(split_1[1]));
			} else if (split_1[0].equals("top")
					&& split_2[0].equals("right")) {
				popupWindow.showAtLocation(mActivity.getWindow()
						.getDecorView(), Gravity.RIGHT | Gravity.TOP,
						Integer.parseInt(split_2[1]), Integer
								.parseInt(split_1[1]));
			} else if (split_1[0].equals("bom")
					&& split_2[0].equals("left")) {
				popupWindow.showAtLocation(mActivity.getWindow()
						.getDecorView(),
						Gravity.LEFT | Gravity.BOTTOM, Integer
								.parseInt(split_2[1]), Integer
								.parseInt(split_1[1]));
			} else if (split_1[0].equals("bom")
					&& split_2[0].equals("right")) {
				// For example, "bom:40,right:12" gives an x offset of 12 from the right edge and a
				// y offset of 40 from the bottom.
				popupWindow.showAtLocation(mActivity.getWindow()
						.getDecorView(), Gravity.RIGHT
						| Gravity.BOTTOM, Integer
						.parseInt(split_2[1]), Integer
						.parseInt(split_1[1]));
			} else {
				setdefault(mActivity, mAdvert, popupWindow);
			}

		}
		// This debug message is logged after every branch, including the fallbacks.
		if (ADSDK.isdebug)
			Log.v(ADSDK.TAG, "文字广告展示成功");
	}

	// 默认显示位置
	private static void setdefault(Activity mActivity, Advert mAdvert, PopupWindow popupWindow) {
		// A srctype of 3 pins the window to the top centre; every other srctype centres it.
		if (mAdvert.getSrctype() == 3) {
			// 上面
			popupWindow.showAtLocation(
					mActivity.getWindow().getDecorView(),
					Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
		} else {
			// 居中显示
			popupWindow.showAtLocation(
					mActivity.getWindow().getDecorView(), Gravity.CENTER,
					0, 0);
		}
	}

}
