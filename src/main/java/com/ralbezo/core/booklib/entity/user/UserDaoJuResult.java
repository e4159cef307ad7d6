/*
 * Carries the result of using an item: two prompt actions, a success flag, a flag for showing the
 * reward, and the new values for reading time, coins, download rights, points and draw count, all
 * as strings. Fields are public and also have getters and setters.
 */
package com.ralbezo.core.booklib.entity.user;

import com.ralbezo.core.booklib.entity.BookShelfTopRecom;

import java.io.Serializable;

/**
 * FileName：UserDaoJuResult
 * Description：关于使用道具后的返回结果
 */
public class UserDaoJuResult implements Serializable
{
    /**
     * 获取点击道具后的提示
     */
    private BookShelfTopRecom bookshelf=null;

    /**
     * Both prompt fields start as null and can be set independently.
     */
    public BookShelfTopRecom getBookshelf() {
        return bookshelf;
    }

    public void setBookshelf(BookShelfTopRecom bookshelf) {
        this.bookshelf = bookshelf;
    }

    /**
     * 获取点击道具后的提示
     */
    private BookShelfTopRecom bookshelf2=null;

    public BookShelfTopRecom getBookshelf2() {
        return bookshelf2;
    }

    public void setBookshelf2(BookShelfTopRecom bookshelf2) {
        this.bookshelf2 = bookshelf2;
    }

    /**
     * 成功后新的长读时间
     */
    public String ChangDuAdd;

    /**
     * This and the other new-value strings below have no initializer, so they are null until set;
     * they are not parsed here.
     */
    public String getChangDuAdd() {
        return ChangDuAdd;
    }

    public void setChangDuAdd(String changDuAdd) {
        ChangDuAdd = changDuAdd;
    }

    /**
     * 成功后新的阅读币
     */
    public String YueDuBiAdd;

    public String getYueDuBiAdd() {
        return YueDuBiAdd;
    }

    public void setYueDuBiAdd(String yueDuBiAdd) {
        YueDuBiAdd = yueDuBiAdd;
    }

    /**
     * 成功后新的下载权益
     */
    public String XiaZaiAdd;

    public String getXiaZaiAdd() {
        return XiaZaiAdd;
    }

    public void setXiaZaiAdd(String xiaZaiAdd) {
        XiaZaiAdd = xiaZaiAdd;
    }

    /**
     * 成功后新的积分
     */
    public String JiFenAdd;

    public String getJiFenAdd() {
        return JiFenAdd;
    }

    public void setJiFenAdd(String jiFenAdd) {
        JiFenAdd = jiFenAdd;
    }

    /**
     * 使用道具是否成功
     */
    public boolean IsSuccess;

    /**
     * Defaults to false; the getter isSuccess and setter setSuccess drop the "Is" prefix, so
     * JavaBeans tools see a property named "success" rather than "IsSuccess".
     */
    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean success) {
        IsSuccess = success;
    }

    /**
     * 是否显示中奖励信息
     */
    public boolean IsDisplayGift;

    /**
     * Same naming pattern as IsSuccess: the property is seen as "displayGift", and it defaults to
     * false.
     */
    public boolean isDisplayGift() {
        return IsDisplayGift;
    }

    public void setDisplayGift(boolean displayGift) {
        IsDisplayGift = displayGift;
    }

    /**
     * 成功后新的抽奖次数
     */
    public String ChouJiangAdd;

    /**
     * Null until set, like the other new-value strings.
     */
    public String getChouJiangAdd() {
        return ChouJiangAdd;
    }

    public void setChouJiangAdd(String chouJiangAdd) {
        ChouJiangAdd = chouJiangAdd;
    }

}
