package com.ralbezo.core.booklib.utility;

import android.content.Context;

/**
 * SignUtils' request signing for the Retrofit API, whose base URL already holds the host.
 */
public class SignUtility extends SignUtils {

    /**
     * The path part of SignUtils.GetRequestUrl: version/mediacode/opname/encodedpara, and with
     * isdynamicapi also userid/appkey/timestamp/token. A null oppara is sent as "blank".
     */
    public static String GetRequestParams(Context ctx, Boolean isdynamicapi, String opname, String oppara) {
        return GetRequestUrl(ctx, isdynamicapi, "", opname, oppara);
    }
}
