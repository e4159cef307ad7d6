// Stand-in for the GroMore ad SDK (not served by any registry): shows no ads.
package com.bytedance.msdk.api.v2;

import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;

import java.util.List;

public class GMPreloadRequestInfo {
    public GMPreloadRequestInfo(GMAdSlotBase adSlot, List<String> primeRitList) {
    }
}
