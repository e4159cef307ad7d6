// Stand-in for the Xiaomi MiPush SDK (not served by any registry): no push service, does nothing.
package com.xiaomi.mipush.sdk;

import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage {
    private String command;
    private long resultCode = -1;
    private final List<String> commandArguments = new ArrayList<String>();

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }
}
