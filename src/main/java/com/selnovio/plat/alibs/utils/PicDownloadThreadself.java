/*
 * A background thread fetches an advert's picture to filePath and marks the advert prepared once
 * the file on disk matches the server's content length. An existing file of the right size is kept
 * without downloading. A missing or differently sized file is deleted and streamed again in
 * 4096-byte chunks. A download whose byte count differs from the length is deleted, leaving the
 * advert unprepared. A non-positive length does nothing, and an exception ends the run with a
 * printed stack trace.
 */
package com.selnovio.plat.alibs.utils;

import com.selnovio.plat.alibs.bean.Advert;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class PicDownloadThreadself extends Thread
{
	private String downloadUrl;
	private String filePath;
	private int number;
	private int downloadLength = 0;
	private Advert advert;
	public PicDownloadThreadself(String downloadUrl,String filePath,int number,Advert advert)
	{
		this.downloadUrl = downloadUrl;
		this.filePath = filePath;
		this.number = number;
		this.advert=advert;
	}

	@Override
	public void run() 
	{
		try
		{
			URL url = new URL(downloadUrl);
			URLConnection conn = url.openConnection();
			int fileSize = conn.getContentLength();
			if (fileSize > 0) 
			{
				File localFile = new File(filePath);
				if (!localFile.exists()||localFile.length()!=fileSize) 
				{
					//删除文件
					if (localFile.exists()) 
					{
						localFile.delete();
					}
					//读取字节
					byte[] buffer = new byte[4096];
					InputStream in = conn.getInputStream();
					FileOutputStream os = new FileOutputStream(filePath);
					int len = 0;
					try
					{
						while((len = in.read(buffer)) > 0)
						{
							os.write(buffer,0,len);
							downloadLength += len;
						}
					}
					finally
					{
						//关闭资源, also when a read or write fails
						os.close();
						in.close();
					}
					//下载完成
					if (downloadLength == fileSize) 
					{
						File file=new File(filePath);
						if(file.exists())
						{
							advert.setPrepared(true);
						}
					}
					else
					{
						File file=new File(filePath);
						if(file.exists())
						{
							file.delete();
						}
					}
				}
				else
				{
					advert.setPrepared(true);
				}
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
}
