// Stand-in for the vivo push SDK (not served by any registry): no push service, turning push on fails.
package com.vivo.push.model;

public class UnvarnishedMessage {
    private String message;

    public String getMessage() {
        return message;
    }
}
