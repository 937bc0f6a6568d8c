/*
 * A DownloadException subtype that only passes its message to the parent constructor.
 */
package com.bravatro.download;

/**
 * 下载的文件已经存在时抛出的异常
 */
public class FileAlreadyExistException extends DownloadException {

	private static final long serialVersionUID = 1L;

	public FileAlreadyExistException(String str) {
		super(str);
	}
}
