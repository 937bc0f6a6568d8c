package com.qy.bravatro.util;

/**
 * <p>description：文件管理器</p>
 * */
public class FileManager{
	
	/**
	 * 游戏文件保存路径
	 * */
	public static String getSaveFilePath() {
		// With an SD card the returned path ends in "/", otherwise it does not, so callers
		// appending a file name get different results.
		if (CommonUtil.hasSDCard()){
			return CommonUtil.getRootFilePath() + "com.geniuseoe2012/files/";
		}else{
			return CommonUtil.getRootFilePath() + "com.geniuseoe2012/files";
		}
	}

	
}
