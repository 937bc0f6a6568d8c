/*
 * Mutable holder for one advert's settings, kept as plain fields with a getter and setter each and
 * no logic. Other code fills and reads it: ShowADActivity uses its md5 to pick the stored page,
 * and DownLoadActivity hands a whole instance to DownLoadActivityUtil. Unset object fields read
 * null and unset int fields read 0; prepared is the exception and starts as false.
 */
package com.selnovio.plat.alibs.bean;

import java.util.List;

/**
 * 
 * 广告类
 * 
 */
public class Advert{
    private int adid;
    private String downloadPicPath; // 下载图片路径
    private String[] adtollgate;
    private String[] adevent; // 事件采集
    private String adtypes; // 是否支持多选
    private String adan; // 按照小时为单位
    private String adcl; // 拉活界面展示位置
    private String adpt; // 拉活界面展示位置
    private String addl; // 当日显示总次数
    private String adds; // 拉活点击次数
    /**
     * When loadingmode is "1", ShowADActivity passes this value to ShowADActivityUtils.loadPage to
     * choose the page to show.
     */
    private String md5;
    private String openapp;
    private String icon;
    private String pname;
    private String packagename;
    /**
     * Held as a String here, while ApplicationInfos stores adlibid as an int and the AndroidDownH5
     * script call takes it as an int, so moving the value between them needs a conversion.
     */
    private String adlibid;
    private String adurl;
    private String lo;
    private String src;
    private String jarurl;
    /**
     * Array fields are stored and returned by reference, so changing elements through a getter's
     * result changes this object.
     */
    private String[] adwh;
    private int clicktype;
    private int sendicon;
    private int adtype;
    private int type;
    private int loadingmode;
    private int srctype;
    private int adsdkid;
    private int super_download;
    /**
     * Boxed Boolean: setPrepared accepts null, after which getPrepared returns null, and unboxing
     * that into a boolean throws NullPointerException.
     */
    private Boolean prepared = false; // 是否准备好显示"完成"
    /**
     * Null until setList_downloadH5 is called; the list is kept as given, so adding to the list
     * that getList_downloadH5 returns changes this advert.
     */
    private List<String> list_downloadH5 ;
    public	String getMd5() {
		return md5;
	}
	public	void setMd5(String md5) {
		this.md5 = md5;
	}
	public	String getAdds() {
		return adds;
	}
	public	void setAdds(String adds) {
		this.adds = adds;
	}
	public	String getAddl() {
		return addl;
	}
	public	void setAddl(String addl) {
		this.addl = addl;
	}
	public	String getAdcl() {
		return adcl;
	}
	public	void setAdcl(String adcl) {
		this.adcl = adcl;
	}
	public	String getAdan() {
		return adan;
	}
	public	void setAdan(String adan) {
		this.adan = adan;
	}
	public	String getJarurl() {
		return jarurl;
	}
	public	void setJarurl(String jarurl) {
		this.jarurl = jarurl;
	}
	public	String getAdpt() {
		return adpt;
	}
	public	void setAdpt(String adpt) {
		this.adpt = adpt;
	}
	public	String getAdtypes() {
		return adtypes;
	}
	public	void setAdtypes(String adtypes) {
		this.adtypes = adtypes;
	}
	public	String getDownloadPicPath() {
		return downloadPicPath;
	}
	public	void setDownloadPicPath(String downloadPicPath) {
		this.downloadPicPath = downloadPicPath;
	}
	public	int getSuper_download() {
		return super_download;
	}
	public	void setSuper_download(int super_download) {
		this.super_download = super_download;
	}
	public	String getLo() {
		return lo;
	}
	public	void setLo(String lo) {
		this.lo = lo;
	}
	public	int getClicktype() {
		return clicktype;
	}
	public	void setClicktype(int clicktype) {
		this.clicktype = clicktype;
	}
	public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public String getAdlibid() {
		return adlibid;
	}
	public void setAdlibid(String adlibid) {
		this.adlibid = adlibid;
	}
	public String getPackagename() {
		return packagename;
	}
	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}
	public	String getIcon() {
        return icon;
    }

    public	void setIcon(String icon) {
        this.icon = icon;
    }

    public	String getPname() {
        return pname;
    }

    public	void setPname(String pname) {
        this.pname = pname;
    }

    public String[] getAdtollgate() {
        return adtollgate;
    }

    public void setAdtollgate(String[] adtollgate) {
        this.adtollgate = adtollgate;
    }

    public String[] getAdevent() {
        return adevent;
    }

    public void setAdevent(String[] adevent) {
        this.adevent = adevent;
    }

    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public	String getOpenapp() {
        return openapp;
    }

    public	void setOpenapp(String openapp) {
        this.openapp = openapp;
    }

    public String[] getAdwh() {
        return adwh;
    }

    public void setAdwh(String[] adwh) {
        this.adwh = adwh;
    }

	public int getAdsdkid() {
		return adsdkid;
	}
	public void setAdsdkid(int adsdkid) {
		this.adsdkid = adsdkid;
	}
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getSendicon() {
        return sendicon;
    }
    public void setSendicon(int sendicon) {
        this.sendicon = sendicon;
    }
	public String getSrc() {
		return src;
	}
	public void setSrc(String src) {
		this.src = src;
	}
	public String getAdurl() {
		return adurl;
	}
	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}
	public int getSrctype() {
		return srctype;
	}
	public void setSrctype(int srctype) {
		this.srctype = srctype;
	}
	public int getLoadingmode() {
		return loadingmode;
	}
	public void setLoadingmode(int loadingmode) {
		this.loadingmode = loadingmode;
	}
	public List<String> getList_downloadH5() {
		return list_downloadH5;
	}
	public void setList_downloadH5(List<String> list_downloadH5) {
		this.list_downloadH5 = list_downloadH5;
	}
	public Boolean getPrepared() {
		return prepared;
	}
	public void setPrepared(Boolean rrepared) {
		this.prepared = rrepared;
	}

    
}
