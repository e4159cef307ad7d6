/*
 * Describes one reading-coin voucher: its ID, value, unit, name and texts, time, status, display
 * color, a usage progress bar and an optional action. Numbers default to 0 and texts to empty
 * strings, except the unit, which has its own default text, and ShowProgress, which starts at 1.
 * It is a plain bean, so callers read these fields to build the voucher display.
 */
package com.ralbezo.core.booklib.entity.user;

import com.ralbezo.core.booklib.entity.BookShelfTopRecom;

import java.io.Serializable;

/**
 * FileName：ShuBiQuanInfo
 * Description：书币抵额券的信息
 */

public class ShuBiQuanInfo implements Serializable {
    /**
     * 书币券ID
     */
    private int QuanID=0;

    /**
     * An int that starts at 0 when no ID has been set.
     */
    public int getQuanID() {
        return QuanID;
    }

    public void setQuanID(int quanID) {
        QuanID = quanID;
    }

    /**
     * 书币券面值
     */
    private int QuanMoney=0;

    /**
     * Stored as an int; the setter accepts any value, negative ones included.
     */
    public int getQuanMoney() {
        return QuanMoney;
    }

    public void setQuanMoney(int quanMoney) {
        QuanMoney = quanMoney;
    }

    /**
     * 书币券单位
     */
    private String QuanUnit="阅读币";

    /**
     * Defaults to the built-in unit text rather than an empty string.
     */
    public String getQuanUnit() {
        return QuanUnit;
    }

    public void setQuanUnit(String quanUnit) {
        QuanUnit = quanUnit;
    }

    /**
     * 书币券名称
     */
    private String QuanName="";

    public String getQuanName() {
        return QuanName;
    }

    public void setQuanName(String quanName) {
        QuanName = quanName;
    }

    /**
     * 书币券方向,赠送还是购买
     */
    private String QuanDescription="";

    /**
     * Empty string by default; the text is stored as given.
     */
    public String getQuanDescription() {
        return QuanDescription;
    }

    public void setQuanDescription(String quanDescription) {
        QuanDescription = quanDescription;
    }

    /**
     * 具体使用条件
     */
    private String QuanCondition="";

    public String getQuanCondition() {
        return QuanCondition;
    }

    public void setQuanCondition(String quanCondition) {
        QuanCondition = quanCondition;
    }

    /**
     * 书币券来源
     */
    private String QuanIntro="";

    public String getQuanIntro() {
        return QuanIntro;
    }

    public void setQuanIntro(String quanIntro) {
        QuanIntro = quanIntro;
    }

    /**
     * 获取时间
     */
    private String QuanTime="";

    /**
     * Time is kept as a string and not parsed, so its format is whatever the setter was given.
     */
    public String getQuanTime() {
        return QuanTime;
    }

    public void setQuanTime(String quanTime) {
        QuanTime = quanTime;
    }

    /**
     * 书币券状态
     */
    private int QuanStatus=0;

    /**
     * Int status starting at 0; the meaning of each code is not defined in this class.
     */
    public int getQuanStatus() {
        return QuanStatus;
    }

    public void setQuanStatus(int quanStatus) {
        QuanStatus = quanStatus;
    }

    /**
     * 书币券字体颜色
     */
    private String QuanColor="";

    public String getQuanColor() {
        return QuanColor;
    }

    public void setQuanColor(String quanColor) {
        QuanColor = quanColor;
    }

    /**
     * 书币券使用进度是否显示
     */
    private int ShowProgress=1;

    /**
     * Defaults to 1, while Progress and the other ints default to 0.
     */
    public int getShowProgress() {
        return ShowProgress;
    }

    public void setShowProgress(int showProgress) {
        ShowProgress = showProgress;
    }

    /**
     * 书币券使用进度百分比
     */
    private int Progress=0;

    /**
     * The setter does not clamp, so setProgress(150) stores 150 and setProgress(-5) stores -5; any
     * range limit is up to callers.
     */
    public int getProgress() {
        return Progress;
    }

    public void setProgress(int progress) {
        Progress = progress;
    }

    /**
     * 书币券使用进度标题
     */
    private String ProgressTitle="";

    public String getProgressTitle() {
        return ProgressTitle;
    }

    public void setProgressTitle(String progressTitle) {
        ProgressTitle = progressTitle;
    }

    /**
     * 书币券使用进度Text
     */
    private String ProgressText="";

    public String getProgressText() {
        return ProgressText;
    }

    public void setProgressText(String progressText) {
        ProgressText = progressText;
    }

    /**
     * 书币券的操作
     */
    private BookShelfTopRecom QuanAction=null;

    /**
     * Null by default, so a voucher without an action leaves it unset.
     */
    public BookShelfTopRecom getQuanAction() {
        return QuanAction;
    }

    public void setQuanAction(BookShelfTopRecom quanAction) {
        QuanAction = quanAction;
    }
}
