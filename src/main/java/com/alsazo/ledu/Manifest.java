/*
 * Exposes the app's push SDK permission name as a string constant.
 */
package com.alsazo.ledu;

public final class Manifest {
    public static final class permission {
        /**
         * 接收该AppSDK消息推送的权限
         */
        public static final String ledu="getui.permission.GetuiService.com.alsazo.ledu";
    }
}
