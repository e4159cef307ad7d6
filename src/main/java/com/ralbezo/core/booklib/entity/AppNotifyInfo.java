/*
 * Holds one notification as received. Its text fields start as empty strings and its extra data
 * and recommendation start as null, so readers must check those two. It is Serializable, and so is
 * its nested NotifyDataInfo, so the whole object can be written out. The two static methods report
 * that a notification number was shown or clicked, each on a new thread that calls
 * UserDataService, and they skip the report when the number is not set.
 */
package com.ralbezo.core.booklib.entity;

import android.content.Context;

import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.webservice.UserDataService;

import java.io.Serializable;

/**
 * 应用通知
 * NotifyType：footnotify 底部通知，topnotify 顶部通知，picnotify 图片通知，message 提示，其他打开通知页面
 */
public class AppNotifyInfo implements Serializable {
    /**
     * Fixed id, so serialized objects stay readable while the class changes only in compatible
     * ways.
     */
    private static final long serialVersionUID = -3817407150925342176L;
    //通知编号
    private String NotifyNO = "";
    private String NotifyType = "";
    private String NotifyTitle = "";
    private String NotifyContent = "";
    //通知的图片和显示时间
    private NotifyDataInfo NotifyData = null;
    //点击通知执行的推荐
    private BookShelfTopRecom NotifyRecom = null;
    //推送方式：1 通知栏消息（点击执行推荐），其他为透传消息（显示通知）
    private String PushType = "";

    public String getPushType() {
        return PushType;
    }

    public void setPushType(String pushType) {
        PushType = pushType;
    }

    public String getNotifyNO() {
        return NotifyNO;
    }

    public void setNotifyNO(String notifyNO) {
        NotifyNO = notifyNO;
    }

    public String getNotifyType() {
        return NotifyType;
    }

    public void setNotifyType(String notifyType) {
        NotifyType = notifyType;
    }

    public String getNotifyTitle() {
        return NotifyTitle;
    }

    public void setNotifyTitle(String notifyTitle) {
        NotifyTitle = notifyTitle;
    }

    public String getNotifyContent() {
        return NotifyContent;
    }

    public void setNotifyContent(String notifyContent) {
        NotifyContent = notifyContent;
    }

    public NotifyDataInfo getNotifyData() {
        return NotifyData;
    }

    public void setNotifyData(NotifyDataInfo notifyData) {
        NotifyData = notifyData;
    }

    public BookShelfTopRecom getNotifyRecom() {
        return NotifyRecom;
    }

    public void setNotifyRecom(BookShelfTopRecom notifyRecom) {
        NotifyRecom = notifyRecom;
    }

    /**
     * 上报通知已经显示，在后台线程中请求；通知编号为空时不上报
     */
    public static void ReportNotificationDisplay(final Context ctx, final String notifyno) {
        // StringUtils.isNotNull decides what counts as set; when it says no, no thread is started.
        if (!StringUtils.isNotNull(notifyno)) {
            return;
        }
        // The report runs on its own thread, so the caller does not wait for it even on the UI
        // thread. Nothing comes back, so the caller never learns whether it worked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserDataService.ReportNotifyDisplay(ctx, notifyno);
            }
        }).start();
    }

    /**
     * 上报通知已经点击，在后台线程中请求；通知编号为空时不上报
     */
    public static void ReportNotificationClick(final Context ctx, final String notifyno) {
        // Same guard and threading as the display report.
        if (!StringUtils.isNotNull(notifyno)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserDataService.ReportNotifyClick(ctx, notifyno);
            }
        }).start();
    }

    /**
     * 通知的附加数据
     */
    public static class NotifyDataInfo implements Serializable {
        /**
         * This class keeps its own fixed id because it is serialized inside its outer
         * notification.
         */
        private static final long serialVersionUID = 1566432279081416358L;
        //图片地址
        private String picurl = "";
        //显示的秒数
        private String displaytime = "";

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getDisplaytime() {
            return displaytime;
        }

        public void setDisplaytime(String displaytime) {
            this.displaytime = displaytime;
        }
    }
}
