/*
 * One app entry carrying listing details, download progress and ad reporting fields. It travels
 * between components as a Parcelable, so writeToParcel and the Parcel constructor must handle the
 * same fields in the same order; a field added to one but not the other shifts every later read.
 * Pid is the ORMLite id column and the sole key for equals and for copy's match check.
 * PackageName, PName, status, downloadSize, downloadPercent and totalSize are the other persisted
 * columns. The Context, layout, image view and ResolveInfo live in memory only and are never
 * parcelled.
 */
package com.bravatro.utilmy;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.j256.ormlite.field.DatabaseField;

public class RecommendItem implements Parcelable {
	@DatabaseField(columnName = "PackageName")
	public String PackageName;
	public String Img;
	@DatabaseField(columnName = "PName")
	public String PName;

	@DatabaseField(columnName = "Pid",id=true)
	public String Pid;
	public String Downcount;
	public String Proicon;
	public String FileSize;
	public String Description;
	public long parentSize;
	public String Version;
	public String VersionCode;
	public String ItemName;
	public String ItemId;
	public String XingJi;
	public String logo;

	@DatabaseField(columnName = "status")
	public int status = -1;

	@DatabaseField(columnName = "downloadSize")
	public long downloadSize;// 下载多大，瞬时变化

	@DatabaseField(columnName = "downloadPercent")
	public int downloadPercent;// 已经下载的百分比,瞬时变化

	public long downTime;

	
	@DatabaseField(columnName = "totalSize")
	public long totalSize = -1;// 总大小
	
	



	public String clicktype;
	public String downloadPicPath;//下载链接
	public String BigPicture;//大图
	public String adpt;
	public String adtypes;


	public int adid;
	public int adlibid;//关键词拍卖id
	public int type;
	public int adsdkid;//媒体ID
	public int adtype; //加载物料渠道
	public String adds;//展示后上报地址
	public String addl;//下载按钮点击上报地址
	public String adcl;//广告内容点击上报地址
	public String adan;//品牌
	public int srctype;

	private Context context;
	private LinearLayout layout;
	private ImageView imageView;
	private ResolveInfo info;

	public RecommendItem(Context context) {
		super();
		this.context = context;
	}

	public RecommendItem() {
		super();
	}

	public RecommendItem(ResolveInfo info) {
		super();
		ActivityInfo aInfo = info.activityInfo;
		// The package name and the activity class name are joined with no separator, so "com.a"
		// and "com.a.Main" give "com.a.com.a.Main"; setInfo builds it the same way.
		PackageName = aInfo.packageName + aInfo.name;
		this.info = info;
	}



	public void setInfo(ResolveInfo info) {
		this.info = info;
		ActivityInfo aInfo = info.activityInfo;
		PackageName = aInfo.packageName + aInfo.name;
	}

	/**
	 * Fields are copied into a new item, whose Pid is null, or into an item with an equal Pid.
	 * status, Downcount, Version, VersionCode and BigPicture are never copied.
	 */
	public void copy(RecommendItem another) {

		if (Pid == null || Pid.equals(another.Pid)) {

			PackageName = another.PackageName;
			Img = another.Img;
			PName = another.PName;
			Pid = another.Pid;
			Proicon = another.Proicon;
			FileSize = another.FileSize;
			Description = another.Description;
			parentSize = another.parentSize;
			downloadSize = another.downloadSize;
			downloadPercent = another.downloadPercent;
			downTime = another.downTime;
			totalSize = another.totalSize;
			ItemName = another.ItemName;
			ItemId = another.ItemId;
			XingJi = another.XingJi;
			logo = another.logo;
			clicktype = another.clicktype;
			downloadPicPath = another.downloadPicPath;
			adpt = another.adpt;
			adtypes = another.adtypes;
			adid = another.adid;
			adlibid = another.adlibid;
			type = another.type;
			adsdkid = another.adsdkid;
			adtype = another.adtype;
			adds = another.adds;
			addl = another.addl;
			adcl = another.adcl;
			adan = another.adan;
			srctype = another.srctype;
		}
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; BigPicture and the Context are
	 * not carried, so both are null after unparcelling.
	 */
	public RecommendItem(Parcel source) {
		super();
		PackageName = source.readString();
		Img = source.readString();
		PName = source.readString();
		Pid = source.readString();
		Downcount = source.readString();
		Proicon = source.readString();
		FileSize = source.readString();
		Description = source.readString();
		parentSize = source.readLong();
		Version = source.readString();
		VersionCode = source.readString();
		status = source.readInt();
		downloadSize = source.readLong();
		downloadPercent = source.readInt();
		downTime = source.readLong();
		totalSize = source.readLong();
		ItemName = source.readString();
		ItemId = source.readString();
		XingJi = source.readString();
		logo = source.readString();
		clicktype = source.readString();
		downloadPicPath = source.readString();
		adpt = source.readString();
		adtypes = source.readString();
		adid = source.readInt();
		adlibid = source.readInt();
		type = source.readInt();
		adsdkid = source.readInt();
		adtype = source.readInt();
		adds = source.readString();
		addl = source.readString();
		adcl = source.readString();
		adan = source.readString();
		srctype = source.readInt();

	}

	/**
	 * The new item's Pid is still null when copy runs, so every copied field is taken, while
	 * status keeps its initial -1 whatever the source holds.
	 */
	public RecommendItem(RecommendItem resolve) {

		this.copy(resolve);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RecommendItem)) {
			return false;
		} else {
			RecommendItem r = (RecommendItem) o;
			return r.Pid.equals(this.Pid);
		}
	}

	@Override
	public String toString() {
		return "Resolve [PackageName=" + PackageName + ", Img=" + Img
				+ ", PName=" + PName + ", Pid=" + Pid + ", Downcount="
				+ Downcount + ", Proicon=" + Proicon + ", FileSize="
				+ FileSize + ", Description=" + Description + ", parentSize="
				+ parentSize + ", Version=" + Version + ", VersionCode="
				+ VersionCode + ", status=" + status + ", downloadSize="
				+ downloadSize + ", downloadPercent=" + downloadPercent
				+ ", downTime=" + downTime + ", totalSize=" + totalSize
				+ ", ItemName=" + ItemName + ", ItemId=" + ItemId + ", XingJi="
				+ XingJi + ", logo=" + logo + ", info=" + info + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(PackageName);
		dest.writeString(Img);
		dest.writeString(PName);
		dest.writeString(Pid);
		dest.writeString(Downcount);
		dest.writeString(Proicon);
		dest.writeString(FileSize);
		dest.writeString(Description);
		dest.writeLong(parentSize);
		dest.writeString(Version);
		dest.writeString(VersionCode);
		dest.writeInt(status);
		dest.writeLong(downloadSize);
		dest.writeInt(downloadPercent);
		dest.writeLong(downTime);
		dest.writeLong(totalSize);
		dest.writeString(ItemName);
		dest.writeString(ItemId);
		dest.writeString(XingJi);
		dest.writeString(logo);
		dest.writeString(clicktype);
		dest.writeString(downloadPicPath);
		dest.writeString(adpt);
		dest.writeString(adtypes);
		dest.writeInt(adid);
		dest.writeInt(adlibid);
		dest.writeInt(type);
		dest.writeInt(adsdkid);
		dest.writeInt(adtype);
		dest.writeString(adds);
		dest.writeString(addl);
		dest.writeString(adcl);
		dest.writeString(adan);
		dest.writeInt(srctype);
		

	}
	
	/**
	 * Android uses this to rebuild items and arrays from a Parcel, for example for
	 * getParcelableExtra in UpdateUiReceiver.
	 */
	public static final Parcelable.Creator<RecommendItem> CREATOR = new Creator<RecommendItem>() {

		@Override
		public RecommendItem[] newArray(int size) {
			return new RecommendItem[size];
		}

		@Override
		public RecommendItem createFromParcel(Parcel source) {
			return new RecommendItem(source);
		}
	};

}
