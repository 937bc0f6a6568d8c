/*
 * Turns JSON text into RecommendItem lists and reads a download URL from a JSON object. Both list
 * parsers use appIsInstall to mark installed packages with status 11. getHotItems1 also swaps a
 * parsed item for the live entry with the same Pid in the shared AllDownList downloading list, so
 * the returned list shows current progress. Bad top-level JSON yields an empty list, and a bad
 * entry ends parsing with the earlier entries kept.
 */
package com.bravatro.utilmy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bravatro.download.AllDownList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendList {


	private static AllDownList allDownList;
	

	/**
	 * 解析专题页面推荐的item
	 * 
	 * @param strings
	 * @param context
	 * @return
	 */
	public static List<RecommendItem> getheaderViewItem(String strings,Context context) {
		allDownList = AllDownList.getInstance();
		List<RecommendItem> headItems = new ArrayList<RecommendItem>();
		JSONArray json;
		try {
			json = new JSONArray(strings);
		} catch (Exception e1) {
			return headItems;
		}
		 
		try {
			for (int i = 0;  i< json.length(); i++) {
				JSONObject jso = json.getJSONObject(i);
				// Unlike getHotItems1, this parser keeps the Context on each item, reads
				// BigPicture, and never swaps in entries from the downloading list.
				RecommendItem item = new RecommendItem(context);
				item.Img = jso.getString("Img");
				item.PName = jso.getString("PName");
				item.PackageName = jso.getString("PackageName");
				item.ItemName =jso.getString("ItemName");
				item.Downcount = jso.getString("Downcount");
				// The JSON keys are Xingji and Itemid, not the field spellings; any missing key
				// makes getString throw, which ends the loop.
				item.XingJi = jso.getString("Xingji");
				item.Pid = jso.getString("Pid");
				item.FileSize =jso.getString("FileSize");
				item.Version =jso.getString("Version");
				item.VersionCode =jso.getString("VersionCode");
				item.ItemId=jso.getString("Itemid");
				item.Description =jso.getString("Description");
				item.BigPicture =jso.getString("BigPicture");
				if (appIsInstall(context, item.PackageName)) {
					item.status = 11;
				}
				headItems.add(item);
			}
		} catch (Exception e) {
			// stop at the first malformed item and keep what was parsed so far
		}
		return headItems;
	}

	/**
	 * 解析热门专题item
	 * 
	 * @param strings
	 * @param context
	 * @return
	 */
	public static List<RecommendItem> getHotItems1(String strings,Context context) {
		allDownList = AllDownList.getInstance();
		List<RecommendItem> headItems = new ArrayList<RecommendItem>();
		JSONArray json;
		try {
			json = new JSONArray(strings);
		} catch (JSONException|NullPointerException e1) {
			return headItems;
		}
		 
		try {
			for (int i = 0;  i< json.length(); i++) {
				JSONObject jso = json.getJSONObject(i);
				RecommendItem item = new RecommendItem();
				item.Img = jso.getString("Img");
				item.PName = jso.getString("PName");
				item.PackageName = jso.getString("PackageName");
				item.ItemName =jso.getString("ItemName");
				item.Downcount = jso.getString("Downcount");
				item.XingJi = jso.getString("Xingji");
				item.Pid = jso.getString("Pid");
				item.FileSize =jso.getString("FileSize");
				item.Version =jso.getString("Version");
				item.VersionCode =jso.getString("VersionCode");
				item.ItemId=jso.getString("Itemid");
				item.Description =jso.getString("Description");
				for (int j = 0; j <allDownList.downloadingItems.size() ; j++) {
					RecommendItem rein=	allDownList.downloadingItems.get(j);
					// If several downloading entries share the Pid, the last one wins; the result
					// then holds that very object, so its live status and progress show through.
					if(rein.Pid.equals(item.Pid)){
						item=rein;		
					}
				}
				// A live download keeps its own status.
				if (appIsInstall(context, item.PackageName) && !allDownList.downloadingItems.contains(item)) {
					item.status = 11;
				}
				headItems.add(item);
			}
		} catch (JSONException|NullPointerException e) {
			// stop at the first malformed item and keep what was parsed so far
		}
		return headItems;
	}

	public static boolean appIsInstall(Context context, String pkgname) {
		
		boolean bRet = false;
		PackageManager packageManager = context.getPackageManager();
		PackageInfo pkgInfo = null;

		// getPackageInfo throws for a package that is not installed; the broad catch turns that
		// and any other failure into false.
		try {

			pkgInfo = packageManager.getPackageInfo(pkgname, 0);

		} catch (Exception e) {
			// not installed
		}
		if (null != pkgInfo) {
			bRet = true;
		} else {
			bRet = false;
		}
		return bRet;
	}

	/**
	 * 从json中取出下载地址, 失败时返回"0"
	 * @param json
	 * @return
	 */
	public static String Get_Download_Url(String json) {

		String download_url = "0";

		try {
			JSONObject obj2 = new JSONObject(json);
			// getString also returns non-string values in string form, so a numeric Filemappath of
			// 5 yields "5".
			download_url = obj2.getString("Filemappath");
			
			Log.e("================", "==+++" + download_url);
		} catch (JSONException e) {

			return download_url;
		}

		return download_url;
	}
	

}
