/*
 * Mutable holder for device, app and screen details plus a list of per-SDK entries, with one
 * getter and setter per field and no logic of its own. Its fields include device identifiers such
 * as IMEI, IMSI, MAC address and Android ID, as well as the current package and app name, network
 * type and screen width and height. Nothing is validated, so any field may read null or 0.
 */
package com.selnovio.plat.alibs.bean;

import java.util.ArrayList;

public class SDKInfos {

    private int type;
    private int adtype;
    private int adsdkid;
    private String androidId;
    private String adpt;
    /**
     * Held only as a path string; nothing here checks that the directory exists.
     */
    private String picCacheDirPath;
    private String gameId;
    private String channelId;
    private String gameVersion;
    private String phoneModel;
    private String systemVersion;
    private String imei;
    private String imsi;
    private String currentPackageName;
    private String MAC;
    private String appname;
    private String nettype;
    /**
     * Boxed Boolean that starts as null, so getIsDebug returns null until setIsDebug runs, and
     * unboxing that result into a boolean throws NullPointerException.
     */
    private Boolean isDebug;
    private String rpath;
    /**
     * Plain ints with no unit or range enforced here; unset values read 0.
     */
    private int phoneWidth;
    private int phoneHeight;
    /**
     * An int rather than a boolean, so any value can be stored; it reads 0 until set.
     */
    private int vertical;
    /**
     * Stored and returned by reference, so edits to the array after setAdtollgate, or through
     * getAdtollgate, change this object's state.
     */
    private String[] adtollgate;
    /**
     * The caller's list is kept as given, not copied. getInfos returns that same list, so adding
     * or removing entries through either reference changes what this object holds.
     */
    private ArrayList<SDKInfo> infos;
    
    public String getAndroidId() {
		return androidId;
	}
	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}
	public String getAdpt() {
		return adpt;
	}
	public void setAdpt(String adpt) {
		this.adpt = adpt;
	}
	public String getPicCacheDirPath() {
		return picCacheDirPath;
	}
	public void setPicCacheDirPath(String picCacheDirPath) {
		this.picCacheDirPath = picCacheDirPath;
	}
	public String getGameVersion() {
		return gameVersion;
	}
	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}
	public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getCurrentPackageName() {
        return currentPackageName;
    }

    public void setCurrentPackageName(String currentPackageName) {
        this.currentPackageName = currentPackageName;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getNettype() {
        return nettype;
    }

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    public Boolean getIsDebug() {
        return isDebug;
    }

    public void setIsDebug(Boolean isDebug) {
        this.isDebug = isDebug;
    }

    public int getPhoneWidth() {
        return phoneWidth;
    }

    public void setPhoneWidth(int phoneWidth) {
        this.phoneWidth = phoneWidth;
    }

    public int getPhoneHeight() {
        return phoneHeight;
    }

    public void setPhoneHeight(int phoneHeight) {
        this.phoneHeight = phoneHeight;
    }

    public ArrayList<SDKInfo> getInfos() {
        return infos;
    }

    public void setInfos(ArrayList<SDKInfo> infos) {
        this.infos = infos;
    }

    public String getRpath() {
        return rpath;
    }

    public void setRpath(String rpath) {
        this.rpath = rpath;
    }

    public String[] getAdtollgate() {
        return adtollgate;
    }

    public void setAdtollgate(String[] adtollgate) {
        this.adtollgate = adtollgate;
    }

    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAdsdkid() {
        return adsdkid;
    }

    public void setAdsdkid(int adsdkid) {
        this.adsdkid = adsdkid;
    }

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	public int getVertical() {
		return vertical;
	}
	public void setVertical(int vertical) {
		this.vertical = vertical;
	}    
    
}
