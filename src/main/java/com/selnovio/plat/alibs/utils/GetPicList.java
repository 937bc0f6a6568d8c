/*
 * Turns one Advert into a list holding at most one RecommendItem for display. The item is built
 * only when the advert has a non-empty URL, which also serves as its Pid. Each optional field is
 * copied only when set, meaning a non-empty string or a non-zero number, and flag 1 adds clicktype
 * and downloadPicPath. If the shared AllDownList already holds a downloading item with the same
 * Pid, that item replaces the new one. An installed package that is not being downloaded gets
 * status 11. Any exception is swallowed and the list built so far is returned.
 */
package com.selnovio.plat.alibs.utils;

import android.content.Context;

import com.bravatro.download.AllDownList;
import com.bravatro.utilmy.RecommendItem;
import com.selnovio.plat.alibs.bean.Advert;

import java.util.ArrayList;
import java.util.List;

public class GetPicList {

	public static List<RecommendItem> getListData(final Context context,
			int flag, Advert ads) {
		AllDownList allDownList = AllDownList.getInstance();
		List<RecommendItem> listData = new ArrayList<RecommendItem>();
		try {
			{
				if (ads.getAdurl() != null && !"".equals(ads.getAdurl())) {
					RecommendItem hi = new RecommendItem();
					hi.Pid = ads.getAdurl();
					/** 广告图标 **/
					if (ads.getIcon() != null && !"".equals(ads.getIcon())) {
						hi.Img = ads.getIcon();
					}
					/** 广告规格id **/
					if (ads.getAdpt() != null && !"".equals(ads.getAdpt())) {
						hi.adpt = ads.getAdpt();
					}
					if (ads.getAdtypes() != null
							&& !"".equals(ads.getAdtypes())) {
						hi.adtypes = ads.getAdtypes();
					}

					/** 广告记录id **/
					if (ads.getAdid() != 0) {
						hi.adid = ads.getAdid();
					}

					/** 广告id **/
					if (ads.getAdlibid() != null && ads.getAdlibid().matches("\\d+")) {
						// Only all-digit ids are parsed; a digit string beyond int range still
						// throws, and the catch below then returns an empty list.
						hi.adlibid = Integer.parseInt(ads.getAdlibid());
					}

					/** 广告类型编号 **/
					if (ads.getType() != 0) {
						hi.type = ads.getType();
					}

					/** sdk接入id */
					if (ads.getAdsdkid() != 0) {
						hi.adsdkid = ads.getAdsdkid();
					}

					if (ads.getAdtype() != 0) {
						hi.adtype = ads.getAdtype();
					}

					if (ads.getAdds() != null && !"".equals(ads.getAdds())) {
						hi.adds = ads.getAdds();
					}

					if (ads.getAddl() != null && !"".equals(ads.getAddl())) {
						hi.addl = ads.getAddl();
					}

					if (ads.getAdcl() != null && !"".equals(ads.getAdcl())) {
						hi.adcl = ads.getAdcl();
					}

					if (ads.getAdan() != null && !"".equals(ads.getAdan())) {
						hi.adan = ads.getAdan();
					}

					/** 广告名称 **/
					if (ads.getPname() != null && !"".equals(ads.getPname())) {
						hi.PName = ads.getPname();
						hi.ItemName = ads.getPname();
					} else {
						// Without a pname, the same fixed text fills both PName and ItemName.
						hi.PName = "daydayUp";
						hi.ItemName = "daydayUp";
					}

					/** 文件的包名 **/
					if (ads.getPackagename() != null
							&& !"".equals(ads.getPackagename())) {
						hi.PackageName = ads.getPackagename();
					}
					// ItemId is the adid as text, so adid 42 gives "42", and an adid of 0 skipped
					// above still gives "0".
					hi.ItemId = ads.getAdid() + "";
					hi.XingJi = "1";
					if (flag == 1) {
						hi.clicktype = ads.getClicktype() + "";
						hi.downloadPicPath = ads.getDownloadPicPath();
					}
					hi.Downcount = "";
					hi.FileSize = "";
					hi.Version = "";
					hi.VersionCode = "";
					hi.Description = "";
					// reuse the item already being downloaded for the same url
					for (int j = 0; j < allDownList.downloadingItems.size(); j++) 
					{
						RecommendItem rein = allDownList.downloadingItems.get(j);
						// If several downloading items share the Pid, the last one in the list
						// wins.
						if (rein.Pid.equals(hi.Pid)) 
						{
							hi = rein;
						}
					}
					if (hi.PackageName != null
							&& !"".equals(hi.PackageName)) {
						// A live download keeps its own status.
						if (DownClass.appIsInstall(context,
								hi.PackageName) && !allDownList.downloadingItems.contains(hi)) {
							hi.status = 11;
						}
					}
					listData.add(hi);
				}
			}
		} catch (Exception e) {
		}
		return listData;
	}
}
