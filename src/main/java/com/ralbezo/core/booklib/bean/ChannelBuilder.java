/*
 * Collects notification channel settings through chainable setters, each returning this, and turns
 * them into a NotificationChannel in build. The constructor sets group, id, name and importance;
 * every other setting starts off, zero or null. build reads the fields once per call, so setters
 * called afterwards do not change a channel already returned. NotificationChannel exists only from
 * Android O, so callers must check the SDK level before calling build.
 */
package com.ralbezo.core.booklib.bean;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.net.Uri;
import android.os.Build;

/**
 * Collects the settings of a notification channel and builds it (Android O and later).
 */
public class ChannelBuilder {

    private String channelGroupId;
    private String channelId;
    private String channelName;
    /**
     * Passed straight to the NotificationChannel constructor, which takes the NotificationManager
     * importance constants.
     */
    private int importance;
    private boolean byPassDnd = false;
    /**
     * Zero means not set: build calls setLightColor only for a non-zero value.
     */
    private int lightColor = 0;
    private boolean showBadge = false;
    private boolean enableLight = false;
    private boolean enableSound = false;
    private boolean enableVibrate = false;
    /**
     * The default 0 goes to setLockscreenVisibility as is; among the Notification constants, 0 is
     * VISIBILITY_PRIVATE.
     */
    private int visibility = 0;
    private Uri soundUri = null;
    /**
     * When null, build sets no vibration pattern, so the channel keeps its own.
     */
    private long[] vibrate = null;

    public ChannelBuilder(String groupId, String id, String name, int importance) {
        this.channelGroupId = groupId;
        this.channelId = id;
        this.channelName = name;
        this.importance = importance;
    }

    public ChannelBuilder setChannelGroupId(String channelGroupId) {
        this.channelGroupId = channelGroupId;
        return this;
    }

    public ChannelBuilder setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public ChannelBuilder setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public ChannelBuilder setByPassDnd(boolean byPassDnd) {
        this.byPassDnd = byPassDnd;
        return this;
    }

    public ChannelBuilder setLightColor(int lightColor) {
        this.lightColor = lightColor;
        return this;
    }

    public ChannelBuilder setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
        return this;
    }

    public ChannelBuilder setEnableLight(boolean enableLight) {
        this.enableLight = enableLight;
        return this;
    }

    public ChannelBuilder setEnableSound(boolean enableSound) {
        this.enableSound = enableSound;
        return this;
    }

    public ChannelBuilder setEnableVibrate(boolean enableVibrate) {
        this.enableVibrate = enableVibrate;
        return this;
    }

    public ChannelBuilder setVisibility(int visibility) {
        this.visibility = visibility;
        return this;
    }

    public ChannelBuilder setSoundUri(Uri soundUri) {
        this.soundUri = soundUri;
        return this;
    }

    public ChannelBuilder setVibrate(long[] vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    /**
     * Sound stays off unless enabled; a null group id leaves the channel outside any group.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public NotificationChannel build() {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        // An empty string is treated like null, so setGroup runs only for a non-empty id.
        if (channelGroupId != null && channelGroupId.length() > 0) {
            channel.setGroup(channelGroupId);
        }
        channel.setBypassDnd(byPassDnd);
        channel.setShowBadge(showBadge);
        channel.enableLights(enableLight);
        if (lightColor != 0) {
            channel.setLightColor(lightColor);
        }
        channel.enableVibration(enableVibrate);
        if (vibrate != null) {
            channel.setVibrationPattern(vibrate);
        }
        // Even with sound enabled, a null soundUri still passes null, so audible sound needs both
        // setEnableSound(true) and a uri. The attributes argument is always null.
        channel.setSound(enableSound ? soundUri : null, null);
        channel.setLockscreenVisibility(visibility);
        return channel;
    }
}
