/*
 * Serializable holder for one splash screen, filled through setters. Every string starts empty and
 * the recommendation starts null, so a reader must handle a splash with no tap action.
 */
package com.ralbezo.core.booklib.entity;

import java.io.Serializable;

/**
 * 闪屏数据
 */
public class SplashInfo implements Serializable {
    private static final long serialVersionUID = 6094837126631519384L;
    //闪屏图片地址
    private String SplashImg = "";
    //开始时间 yyyy-MM-dd HH:mm
    private String BeginTime = "";
    //结束时间 yyyy-MM-dd HH:mm
    private String EndTime = "";
    //显示的秒数
    private String DisplayTime = "";
    //点击闪屏执行的推荐
    private BookShelfTopRecom SplashRecom = null;

    public String getSplashImg() {
        return SplashImg;
    }

    public void setSplashImg(String splashImg) {
        SplashImg = splashImg;
    }

    /**
     * Begin and end are kept as text, so deciding whether the splash is current means parsing them
     * in the format the field comments give.
     */
    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    /**
     * Kept as text as well; a caller that needs the seconds has to parse it.
     */
    public String getDisplayTime() {
        return DisplayTime;
    }

    public void setDisplayTime(String displayTime) {
        DisplayTime = displayTime;
    }

    public BookShelfTopRecom getSplashRecom() {
        return SplashRecom;
    }

    public void setSplashRecom(BookShelfTopRecom splashRecom) {
        SplashRecom = splashRecom;
    }
}
