/*
 * Reports the device's connectivity through the Android ConnectivityManager and TelephonyManager
 * services; each static method takes a Context and queries afresh, with no cached state. Two
 * separate families of result codes coexist. getActiveNetworkType returns NETWORK_WIFI,
 * NETWORK_MOBILE or NO_NETWORK. getNetWorkType returns WIFI, NETWORK_2G/3G/4G, NETWORK_UNKNOWN or
 * NETWORK_NO, and getNetWorkTypeName turns those into labels. The proxy path chains
 * isNetworkAvailable and getActiveNetworkType, then matches the mobile network's extra info
 * against wapType to pick a fixed HttpHost.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.apache.http.HttpHost;

/**
 * 判断网络状态
 */
public class NetStatus {

    /**
     * Codes returned by getActiveNetworkType; they do not overlap the getNetWorkType codes below,
     * so compare each result only against its own family.
     */
    public static final int NETWORK_WIFI = 57345;
    public static final int NETWORK_MOBILE = 57346;
    public static final int NO_NETWORK = 57347;
    /**
     * Codes returned by getNetWorkType and mapped to labels in getNetWorkTypeName; WIFI belongs to
     * this family, not to NETWORK_WIFI.
     */
    public static final int NETWORK_NO = -1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_UNKNOWN = 5;
    public static final int WIFI = 1;
    /**
     * Extra mobile subtype values matched in getNetWorkType next to the TelephonyManager
     * constants: GSM counts as 2G, TD_SCDMA as 3G and IWLAN as 4G.
     */
    private static final int NETWORK_TYPE_GSM = 16;
    private static final int NETWORK_TYPE_TD_SCDMA = 17;
    private static final int NETWORK_TYPE_IWLAN = 18;

    /**
     * Names compared case-insensitively with the mobile network's extra info; getProxyHttpHost
     * picks a proxy by position in this array, so reordering changes which host each name gets.
     */
    private static final String[] wapType = {"cmwap", "Uniwap", "ctwap", "3gwap"};

    public NetStatus() {
        super();
    }

    /**
     * 是否有网络连接可用
     *
     * @param ctx
     * @return
     */
    public static boolean isNetworkAvailable(Context ctx) {
        boolean result = false;
        // Any exception, such as a null ConnectivityManager, leaves the result false; a network
        // that exists but is not connected also gives false.
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取当前活动网络连接类型
     *
     * @param ctx
     * @return
     */
    public static int getActiveNetworkType(Context ctx) {
        int type;
        try {
            ConnectivityManager conn = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network getActiveNetworkInfo returns null, so this throws and the
            // catch yields NO_NETWORK; every type name other than "MOBILE" (in any case) is
            // reported as NETWORK_WIFI.
            type = ((conn.getActiveNetworkInfo().getTypeName()).equalsIgnoreCase("MOBILE") ? NETWORK_MOBILE : NETWORK_WIFI);
        } catch (Exception e) {
            e.printStackTrace();
            type = NO_NETWORK;
        }
        return type;
    }

    public static HttpHost getWapProxy(Context ctx) {
        HttpHost host = null;
        ConnectivityManager conn = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null is returned unless a connection is up and reported as mobile; the extra info of
        // getNetworkInfo(0) then selects the proxy, and a name not in wapType also yields null.
        if (isNetworkAvailable(ctx) && getActiveNetworkType(ctx) == NETWORK_MOBILE) {
            // WAP
            NetworkInfo mobInfo = conn.getNetworkInfo(0);
            String currentWapTypeName = mobInfo.getExtraInfo();
            host = getProxyHttpHost(currentWapTypeName);
        }
        return host;
    }

    /**
     * Null input or a name matching no wapType entry returns null; entries 0, 1 and 3 all lead to
     * the same host on port 80, and entry 2 leads to a different one.
     */
    private static HttpHost getProxyHttpHost(String currents) {
        if (wapType[0].equalsIgnoreCase(currents)) {
            return getChinaMobileWapProxy();
        } else if (wapType[1].equalsIgnoreCase(currents)) {
            return getChinaUnicomWapProxy();
        } else if (wapType[2].equalsIgnoreCase(currents)) {
            return getChinaTelecomWapProxy();
        } else if (wapType[3].equalsIgnoreCase(currents)) {
            return getChinaUnicom3GWapProxy();
        }
        return null;
    }

    private static HttpHost getChinaMobileWapProxy() {
        HttpHost proxy = new HttpHost("10.0.0.172", 80);
        return proxy;

    }

    private static HttpHost getChinaUnicomWapProxy() {
        HttpHost proxy = new HttpHost("10.0.0.172", 80);
        return proxy;

    }

    private static HttpHost getChinaTelecomWapProxy() {
        HttpHost proxy = new HttpHost("10.0.0.200", 80);
        return proxy;

    }

    private static HttpHost getChinaUnicom3GWapProxy() {
        HttpHost proxy = new HttpHost("10.0.0.172", 80);
        return proxy;

    }

    /**
     * 判断当前上网类型
     *
     * @return boolean
     */
    public static boolean wapConnected(Context ctx) {
        boolean result = false;
        ConnectivityManager conn = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Same check as getWapProxy without its isNetworkAvailable call; a missing active network
        // already gives NO_NETWORK here and so false.
        if (getActiveNetworkType(ctx) == NETWORK_MOBILE) {
            NetworkInfo mobInfo = conn.getNetworkInfo(0);
            String currentWapTypeName = mobInfo.getExtraInfo();

            // True as soon as the extra info equals any wapType entry ignoring case; for example
            // "CMWAP" matches "cmwap".
            for (int i = 0; i < wapType.length; i++) {
                if (wapType[i].equalsIgnoreCase(currentWapTypeName)) {
                    return true;
                }
            }
            return result;
        } else {
            return result;
        }
    }

    public static boolean isWiFiActive(Context inContext) {
        // Uses the application context for the service lookup, then returns true if any listed
        // network has the type name exactly "WIFI" and is connected; unlike getActiveNetworkType,
        // this match is case-sensitive.
        Context context = inContext.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns WIFI, NETWORK_2G, NETWORK_3G, NETWORK_4G, NETWORK_UNKNOWN,
     * or NETWORK_NO when there is no connection.
     *
     * @param context
     * @return
     */
    public static int getNetWorkType(Context context) {
        int netType;

        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo ni = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as present here, whereas isNetworkAvailable
        // requires it to be connected.
        if (ni != null && ni.isConnectedOrConnecting()) {
            switch (ni.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    netType = WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    // Mobile subtypes map to a generation; any subtype not listed falls to the
                    // default branch, which checks the subtype name instead.
                    switch (ni.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 50-100 kbps
                        case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 14-64 kbps
                        case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64 kbps
                        case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
                        case TelephonyManager.NETWORK_TYPE_IDEN: // ~ 14-64 kbps
                        case NETWORK_TYPE_GSM: // ~ 50-100 kbps
                            netType = NETWORK_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-1000 kbps
                        case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 600-1400 kbps
                        case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 400-1000 kbps
                        case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
                        case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 700-1700 Kbps
                        case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 1-23 Mbps
                        case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 400-7000 kbps

                        case NETWORK_TYPE_TD_SCDMA: // ~ 400-7000 kbps
                            netType = NETWORK_3G;
                            break;
                        // These two subtypes sit in a separate group but also give NETWORK_3G.
                        case TelephonyManager.NETWORK_TYPE_EHRPD: // ~ 1-2 Mbps
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netType = NETWORK_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE: // ~10+ Mbps
                        case NETWORK_TYPE_IWLAN:
                            netType = NETWORK_4G;
                            break;
                        default:
                            String subtypeName = ni.getSubtypeName();
                            // Example: an unlisted subtype whose name is "wcdma" gives NETWORK_3G;
                            // any other name gives NETWORK_UNKNOWN.
                            if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                    || subtypeName.equalsIgnoreCase("WCDMA")
                                    || subtypeName.equalsIgnoreCase("CDMA2000")) {
                                netType = NETWORK_3G;
                            } else {
                                netType = NETWORK_UNKNOWN;
                            }
                            break;
                    }
                    break;
                default:
                    // Active networks that are neither Wi-Fi nor mobile are reported as
                    // NETWORK_UNKNOWN.
                    netType = NETWORK_UNKNOWN;
                    break;
            }
        } else {
            netType = NETWORK_NO;
        }
        return netType;
    }

    /**
     * @param context
     * @return
     */
    public static String getNetWorkTypeName(Context context) {
        // NETWORK_UNKNOWN has no case below, so it keeps this initial "unknown" label, as would
        // any other unexpected code.
        String name = "unknown";
        int type = getNetWorkType(context);
        switch (type) {
            case WIFI:
                name = "wifi";
                break;
            case NETWORK_2G:
                name = "2g";
                break;
            case NETWORK_3G:
                name = "3g";
                break;
            case NETWORK_4G:
                name = "4g";
                break;
            case NETWORK_NO:
                name = "no_network";
                break;
        }
        return name;
    }


    public static String getNetworkOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Null when the telephony service is unavailable; otherwise whatever operator name the
        // TelephonyManager reports.
        if (tm != null) {
            String name = tm.getNetworkOperatorName();
            return name;
        }
        return null;
    }
}
