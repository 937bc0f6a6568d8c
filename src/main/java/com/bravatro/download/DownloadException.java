package com.bravatro.download;

/**
 * A download failure with a detail message.
 */
public class DownloadException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Thrown by DownloadTask for an unexpected HTTP status or a body that ends early.
	 */
	public DownloadException(String detailMessage) {
		super(detailMessage);
	}
}
