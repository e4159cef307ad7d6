/*
 * Posts ongoing notifications with custom RemoteViews on a single channel and group. The expected
 * order is constructor, then init, then notifyRemoteViews. init stores the channel and group ids
 * and, on Android O and later, creates the group and the channel. notifyRemoteViews builds a fresh
 * NotificationCompat.Builder from those stored ids, attaches the views and posts under the given
 * id. That id is kept so cancelCurrentNotification can cancel the last posted notification. The
 * ChannelBuilder is either passed in or filled with defaults the first time a channel is created,
 * and it is reused afterwards.
 */
package com.ralbezo.core.booklib.utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ralbezo.core.booklib.bean.ChannelBuilder;

public class NotificationUtility {
    private Context context;
    private NotificationManager notificationManager;
    private String channelId;
    private NotificationChannel notificationChannel;
    private NotificationCompat.Builder builder;
    private Notification notification;
    /**
     * Last id passed to notifyNotification; before any post it is 0, so cancelCurrentNotification
     * then cancels id 0.
     */
    private int notificationId;
    private String channelGroupId;
    private ChannelBuilder channelBuilder;

    public NotificationUtility(Context context) {
        this(context, null);
    }

    public NotificationUtility(Context context, ChannelBuilder builder) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.channelBuilder = builder;
    }

    private void createChannel(String groupId, String id, String name) {
        // These defaults apply only when no ChannelBuilder was given: default importance, no Do
        // Not Disturb bypass, no badge, no sound, public lock-screen visibility, green light and
        // no vibration.
        if (channelBuilder == null) {
            channelBuilder = new ChannelBuilder(groupId, id, name, NotificationManager.IMPORTANCE_DEFAULT)
                    .setByPassDnd(false)
                    .setChannelGroupId(groupId)
                    .setShowBadge(false)
                    .setSoundUri(null)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setLightColor(Color.GREEN)
                    .setVibrate(null);
        }
        // Group and channel id are overwritten on every call, even on a caller-supplied builder,
        // so init's arguments win. A supplied builder keeps its own channel name, because the name
        // argument is used only for the defaults.
        channelBuilder.setChannelGroupId(groupId).setChannelId(id);
        notificationChannel = channelBuilder.build();
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Must run before notifyRemoteViews, because builderNotification reads channelId and
     * channelGroupId; below Android O it only stores them.
     */
    public void init(String channelId, String channelName, String groupId, String groupName) {
        this.channelId = channelId;
        channelGroupId = groupId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannelGroup(groupId, groupName);
            createChannel(groupId, channelId, channelName);
        }
    }

    public void createChannelGroup(String groupId, String groupName) {
        NotificationChannelGroup group = new NotificationChannelGroup(groupId, groupName);
        channelGroupId = groupId;
        notificationManager.createNotificationChannelGroup(group);
    }

    public void notifyRemoteViews(RemoteViews remoteViews, int notifyId, PendingIntent pendingIntent, int largeIcon, int smallIcon, String contentTitle, String contentText, int priortiy, boolean isSound, boolean isVibrate, boolean isLight) {
        builderNotification(pendingIntent, largeIcon, smallIcon, contentTitle, contentText, priortiy, isSound, isVibrate, isLight);
        builder.setContent(remoteViews);
        notifyNotification(notifyId);
    }

    public void cancelNoti(int notiId) {
        notificationManager.cancel(notiId);
    }

    public void cancelCurrentNotification() {
        notificationManager.cancel(notificationId);
    }

    public void cancelAll() {
        notificationManager.cancelAll();
    }

    private void builderNotification(PendingIntent pendingIntent, int largeIcon, int smallIcon, String contentTitle, String contentText, int priortiy, boolean isSound, boolean isVibrate, boolean isLight) {
        // A new builder per call keeps the content, icons and intents of an earlier notification
        // from carrying over.
        builder = new NotificationCompat.Builder(context, channelId);
        builder.setTicker("");
        builder.setSubText("");
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        // -1 is the marker for "no icon", and it is checked for both icons.
        if (smallIcon != -1) {
            builder.setSmallIcon(smallIcon);
        }
        builder.setGroup(channelGroupId);
        builder.setChannelId(channelId);

        if (largeIcon != -1) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
        }
        builder.setContentIntent(pendingIntent); //设置通知栏点击意图
        builder.setAutoCancel(false); //点击后不取消Notification
        builder.setWhen(System.currentTimeMillis()); //设置通知时间
        builder.setOngoing(true); //设置为常驻通知
        builder.setPriority(priortiy); //设置该通知优先级
        // The flags combine into one mask; for example, sound plus lights gives DEFAULT_SOUND |
        // DEFAULT_LIGHTS = 1 | 4 = 5.
        int defaults = 0;
        if (isSound) defaults |= Notification.DEFAULT_SOUND;
        if (isVibrate) defaults |= Notification.DEFAULT_VIBRATE;
        if (isLight) defaults |= Notification.DEFAULT_LIGHTS;
        builder.setDefaults(defaults);
    }

    private void notifyNotification(int notiId) {
        this.notificationId = notiId;
        notification = builder.build();
        //显示通知栏
        notificationManager.notify(notificationId, notification);
    }
}
