/*
 * Intent action strings for the download broadcasts and service, plus an empty URL constant.
 */
package com.bravatro.utilmy;

public class Constant {

	public static String FIRST_RECEIVER_ACTION = "com.feilufeilu.download.DownReceiverService";
	public static final String SECOND_RECEIVER_ACTION = "com.feilufeilu.download.XiaZaiFragment";

	public static final String SERVICE_ACTION = "com.feilufeilu.download.DownloadService";
	
	public static final String APP_XIAZAI_URL= "";
}
