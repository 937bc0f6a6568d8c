/*
 * Runs a blocking HTTP GET with 8 second connect and read timeouts and returns the body decoded as
 * UTF-8. A non-200 status and any exception both return an empty string, so an error looks the
 * same as an empty body to callers.
 */
package com.selnovio.plat.alibs.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**网络访问*/
public class Access {

	/**GET 请求，失败时返回 ""*/
	public static String accessNetwork(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			in.close();
			// Decoding happens after all bytes are read, so a multi-byte character split across
			// two 4 KB reads stays intact.
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			if (conn != null) {
				// Runs on every path, including the early empty return for a non-200 status.
				conn.disconnect();
			}
		}
	}
}
