// Stand-in for the MobTech SMSSDK phone verification (not served by any registry): verification is not available.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
