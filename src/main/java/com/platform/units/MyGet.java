package com.platform.units;

import com.selnovio.plat.alibs.network.Access;

/**
 * HTTP GET of a text resource.
 */
public class MyGet {

    /**
     * Returns the body as UTF-8 text, or null on any failure (callers test null).
     */
    public static String getResult(String url) {
        String body = Access.accessNetwork(url);
        // Access gives an empty string on failure, and that becomes null here, so an empty body
        // from a 200 answer also reads as failure.
        return "".equals(body) ? null : body;
    }
}
