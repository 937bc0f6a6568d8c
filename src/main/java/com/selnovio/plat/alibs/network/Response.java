/*
 * Turns ad-server JSON into adverts and settings kept in ADSDK's static fields.
 * analyticalScreenJSON parses an ad setting reply, starts a background download for each ad's
 * picture or HTML page, and hands each advert to the setter for the requested ad type; toAdvert
 * and toArray map the fields. analyticalUpdateJSON stores the update fields. When an update is
 * requested, it shows a dialog on the UI thread that downloads the new package through
 * AsyncDownLoadManager and opens the file when done.
 */
package com.selnovio.plat.alibs.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnovio.plat.alibs.activity.ADSDK;
import com.selnovio.plat.alibs.bean.Advert;
import com.selnovio.plat.alibs.bean.SDKInfos;
import com.selnovio.plat.alibs.download.AsyncDownLoadManager;
import com.selnovio.plat.alibs.download.H5DownloadTask;
import com.selnovio.plat.alibs.download.WebResource;
import com.selnovio.plat.alibs.utils.DownloadUtils;
import com.selnovio.plat.alibs.utils.GetResourceIdSelf;
import com.selnovio.plat.alibs.utils.PicDownloadThreadself;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**解析服务器返回的数据*/
public class Response {
	/**
	 * Overwritten by each picture ad in a reply, so it only refers to the most recently started
	 * thread.
	 */
	public static PicDownloadThreadself pic;
	public static H5DownloadTask h5DownloadTask;

	/**解析广告设置，开始预加载图片或 H5 页面，交给对应类型的广告*/
	public static void analyticalScreenJSON(Context context, String json, SDKInfos sdkInfos, String type) {
		// The raw reply is logged first, and only when ADSDK.showLog is on.
		showLog(json);
		try {
			JSONObject obj = new JSONObject(json);
			if ("push".equals(type)) {
				// For push replies, the next config time is the push timer plus nextconfig, which
				// is 0 when absent. For example, pushtimer 100 and nextconfig 30 give 130.
				ADSDK.getnextconfig = ADSDK.pushtimer + obj.optInt("nextconfig", 0);
			}
			JSONArray adverts = obj.optJSONArray("adverts");
			// A missing adverts array means no ads, no downloads and no setter calls.
			for (int i = 0; adverts != null && i < adverts.length(); i++) {
				Advert adv = toAdvert(adverts.getJSONObject(i));
				// srctype 1 downloads src as a picture into the cache folder and needs sdkInfos
				// for its path. srctype 2 downloads an HTML page with its resources. Other values
				// start no download.
				if (adv.getSrctype() == 1 && sdkInfos != null) {
					// The cache file is named by md5, or "ad" plus the id when md5 is empty; for
					// example, adid 42 gives ad42.
					String name = "".equals(adv.getMd5()) ? "ad" + adv.getAdid() : adv.getMd5();
					adv.setDownloadPicPath(sdkInfos.getPicCacheDirPath() + "/" + name);
					// The ad's index in the reply goes to the picture thread along with the
					// advert.
					pic = new PicDownloadThreadself(adv.getSrc(), adv.getDownloadPicPath(), i, adv);
					pic.start();
				} else if (adv.getSrctype() == 2) {
					h5DownloadTask = new H5DownloadTask(adv.getList_downloadH5(), adv.getSrc(), adv);
					h5DownloadTask.start();
				}
				// When several ads carry openapp, the last non-empty one is kept.
				if (!"".equals(adv.getOpenapp())) {
					ADSDK.openapp = adv.getOpenapp();
				}
				// type selects the ADSDK setter. An unknown type still parses and downloads but
				// hands the ads to no setter.
				if ("image".equals(type)) {
					ADSDK.setImageData(adv);
				} else if ("text".equals(type)) {
					ADSDK.setCharData(adv);
				} else if ("banner".equals(type)) {
					ADSDK.setBannerData(adv);
				} else if ("push".equals(type)) {
					ADSDK.setPushData(adv);
				}
			}
		} catch (JSONException e) {
			showLog("广告设置解析失败");
		}
	}

	/**
	 * optInt gives 0 and optString gives "" for absent keys. The exception is adlibid, which stays
	 * null when absent.
	 */
	private static Advert toAdvert(JSONObject jso) throws JSONException {
		Advert adv = new Advert();
		adv.setAdid(jso.optInt("adid"));
		adv.setAdtollgate(toArray(jso.optJSONArray("adtollgate")));
		adv.setAdevent(toArray(jso.optJSONArray("adevent")));
		adv.setAdwh(toArray(jso.optJSONArray("adwh")));
		adv.setAdsdkid(jso.optInt("adsdkid"));
		adv.setSrctype(jso.optInt("srctype"));
		adv.setClicktype(jso.optInt("clicktype"));
		adv.setSuper_download(jso.optInt("super_download"));
		adv.setLoadingmode(jso.optInt("loadingmode"));
		adv.setType(jso.optInt("type"));
		adv.setAdtype(jso.optInt("adtype"));
		adv.setLo(jso.optString("lo"));
		adv.setSrc(jso.optString("src"));
		adv.setMd5(jso.optString("md5"));
		adv.setAdurl(jso.optString("adurl"));
		adv.setPname(jso.optString("pname"));
		adv.setPackagename(jso.optString("packagename"));
		adv.setIcon(jso.optString("icon"));
		adv.setAdlibid(jso.optString("adlibid", null));
		adv.setAdds(jso.optString("adds"));
		adv.setAdcl(jso.optString("adcl"));
		adv.setAddl(jso.optString("addl"));
		adv.setAdtypes(jso.optString("adtypes"));
		adv.setAdpt(jso.optString("adpt"));
		adv.setAdan(jso.optString("adan"));
		adv.setOpenapp(jso.optString("openapp"));
		// Always becomes a list, empty when the key is missing.
		String[] h5 = toArray(jso.optJSONArray("list_downloadH5"));
		List<String> list = new ArrayList<String>();
		for (int i = 0; h5 != null && i < h5.length; i++) {
			list.add(h5[i]);
		}
		adv.setList_downloadH5(list);
		return adv;
	}

	/**
	 * Returns null rather than an empty array when the key is missing. Each entry is read with
	 * getString.
	 */
	private static String[] toArray(JSONArray array) throws JSONException {
		if (array == null) {
			return null;
		}
		String[] values = new String[array.length()];
		for (int i = 0; i < values.length; i++) {
			values[i] = array.getString(i);
		}
		return values;
	}

	public static void showLog(String log) {
		if (ADSDK.showLog) {
			Log.v(ADSDK.TAG, log);
		}
	}

	/**解析更新信息，需要更新时弹出更新对话框*/
	public static void analyticalUpdateJSON(final Activity activity, String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// Stored in ADSDK even when no dialog follows. Missing keys give "" or 0.
			ADSDK.request = obj.optString("request");
			ADSDK.mode = obj.optInt("mode");
			ADSDK.content = obj.optString("content");
			ADSDK.noticetype = obj.optInt("noticetype");
			ADSDK.updateUrl = obj.optString("updateUrl");
		} catch (JSONException e) {
			showLog("更新信息解析失败");
			return;
		}
		// A dialog appears only when request is exactly "1" and an update URL is present.
		if ("1".equals(ADSDK.request) && !"".equals(ADSDK.updateUrl)) {
			// runOnUiThread lets this be called from the worker thread that fetched the JSON.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showUpdateDialog(activity);
				}
			});
		}
	}

	private static void showUpdateDialog(final Activity activity) {
		final String packName = activity.getPackageName();
		View view = LayoutInflater.from(activity).inflate(GetResourceIdSelf.getResourceIdByName(packName, "layout", "iga_dialog_layout"), null);
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// Back presses and outside touches cannot close the dialog. Only the cancel button or a
		// finished download dismisses it.
		dialog.setCancelable(false);
		((TextView) view.findViewById(GetResourceIdSelf.getResourceIdByName(packName, "id", "iga_content_tv"))).setText(ADSDK.content);
		final ProgressBar progressBar = (ProgressBar) view.findViewById(GetResourceIdSelf.getResourceIdByName(packName, "id", "iga_load_progress_bar"));
		final TextView percent = (TextView) view.findViewById(GetResourceIdSelf.getResourceIdByName(packName, "id", "iga_percent_tv"));
		final Button confirm = (Button) view.findViewById(GetResourceIdSelf.getResourceIdByName(packName, "id", "iga_confirm_dialog_but"));
		Button cancel = (Button) view.findViewById(GetResourceIdSelf.getResourceIdByName(packName, "id", "iga_cancel_dialog_but"));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled during the download so repeated taps don't start parallel downloads
				// into the same file. onError enables it again.
				confirm.setEnabled(false);
				progressBar.setVisibility(View.VISIBLE);
				percent.setVisibility(View.VISIBLE);
				final WebResource resource = new WebResource();
				resource.url = ADSDK.updateUrl;
				// The trailing slash is required because the manager appends fileName directly.
				// The package file is named after the host package.
				resource.filePath = DownloadUtils.createSDDir().getAbsolutePath() + "/";
				resource.fileName = packName + ".apk";
				// A fresh manager is made per tap. Dismissing with cancel leaves this download
				// running, and its callbacks still arrive on the main thread.
				AsyncDownLoadManager.getAsyncManager(activity).addDownTask(resource, new AsyncDownLoadManager.OnDownLoadListener() {
					@Override
					public void onUpdateDownLoadProgress(WebResource webResource, int progress) {
						progressBar.setProgress(progress);
						percent.setText(progress + "%");
					}

					@Override
					public void onFinishDownLoad(WebResource webResource) {
						dialog.dismiss();
						// Opens the file by the enclosing resource's path, the same object the
						// callback receives as webResource.
						DownloadUtils.openFile(activity, new File(resource.filePath + resource.fileName));
					}

					@Override
					public void onError(String error) {
						percent.setText(error);
						confirm.setEnabled(true);
					}
				});
			}
		});
		dialog.show();
	}
}
