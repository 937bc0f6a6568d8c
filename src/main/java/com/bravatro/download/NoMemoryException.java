/*
 * A DownloadException subclass whose constructor only hands its detail message to the superclass.
 */
package com.bravatro.download;

public class NoMemoryException  extends DownloadException{

	
	
	private static final long serialVersionUID = 1L;

	public NoMemoryException(String detailMessage) {
		super(detailMessage);
	}

}
