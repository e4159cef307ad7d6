package com.ralbezo.core.booklib.utility;

import com.ralbezo.core.booklib.webservice.HttpUtil;

/**
 * NetStatus' network checks, plus the plain GET of HttpUtil.
 */
public class NetUtility extends NetStatus {

    /**
     * The body of a GET on url, or null when the request fails or the status is not 200.
     */
    public static String request_get(String url) {
        return HttpUtil.request_get(url);
    }
}
