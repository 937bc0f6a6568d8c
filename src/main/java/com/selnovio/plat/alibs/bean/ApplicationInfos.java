/*
 * Mutable holder for an advert's identifiers and display settings, a subset of the fields Advert
 * carries, with one getter and setter per field. Int fields read 0 and String fields read null
 * until set.
 */
package com.selnovio.plat.alibs.bean;

public class ApplicationInfos {

    private int type;
    /**
     * Kept as an int here, although Advert stores adlibid as a String.
     */
    private int adlibid;
    private String adtypes;
    private int adtype;
    private int adid;
    private String adcl;
    private String adpt;
    private String adan;
    private String addl;
    private String adds;
    private int adsdkid;
    /**
     * Like the other int fields, srctype cannot tell an unset value apart from a real 0.
     */
    private int srctype;
    
	public int getSrctype() {
		return srctype;
	}
	public void setSrctype(int srctype) {
		this.srctype = srctype;
	}
	public String getAdds() {
		return adds;
	}
	public void setAdds(String adds) {
		this.adds = adds;
	}
	public String getAddl() {
		return addl;
	}
	public void setAddl(String addl) {
		this.addl = addl;
	}
	public String getAdcl() {
		return adcl;
	}
	public void setAdcl(String adcl) {
		this.adcl = adcl;
	}
	public String getAdan() {
		return adan;
	}
	public void setAdan(String adan) {
		this.adan = adan;
	}
	public int getAdlibid() {
		return adlibid;
	}
	public void setAdlibid(int adlibid) {
		this.adlibid = adlibid;
	}
	public String getAdtypes() {
		return adtypes;
	}
	public void setAdtypes(String adtypes) {
		this.adtypes = adtypes;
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
	public int getAdid() {
		return adid;
	}
	public void setAdid(int adid) {
		this.adid = adid;
	}
	public int getAdsdkid() {
		return adsdkid;
	}
	public void setAdsdkid(int adsdkid) {
		this.adsdkid = adsdkid;
	}
	public String getAdpt() {
		return adpt;
	}
	public void setAdpt(String adpt) {
		this.adpt = adpt;
	}
    
}
