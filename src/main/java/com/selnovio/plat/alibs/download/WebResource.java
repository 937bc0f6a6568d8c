/*
 * Serializable record for one download: its URL, local path and file name, plus an id and an
 * attached object.
 */
package com.selnovio.plat.alibs.download;

import java.io.Serializable;

public class WebResource implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 下载URL地址 **/
	public String url;
	/** 下载到本机保存的路径（含文件名） **/
	public String filePath;
	/** 下载到本机时保存的文件名 **/
	public String fileName;

	public long id;
	
	public Object taget = null;
}
