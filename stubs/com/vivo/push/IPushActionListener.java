// Stand-in for the vivo push SDK (not served by any registry): no push service, turning push on fails.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
