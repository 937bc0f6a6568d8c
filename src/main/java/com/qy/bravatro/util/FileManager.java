package com.qy.bravatro.util;

/**
 * <p>description：文件管理器</p>
 * */
public class FileManager{
	
	/**
	 * 游戏文件保存路径
	 * */
	public static String getSaveFilePath() {
		// Both paths end in "/", so callers append a file name.
		if (CommonUtil.hasSDCard()){
			return CommonUtil.getRootFilePath() + "com.geniuseoe2012/files/";
		}else{
			return CommonUtil.getRootFilePath() + "com.geniuseoe2012/files/";
		}
	}

	
}
