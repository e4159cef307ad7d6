// Stand-in for the GroMore ad SDK (not served by any registry): shows no ads.
package com.bytedance.msdk.api;

public class AdError {
    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
