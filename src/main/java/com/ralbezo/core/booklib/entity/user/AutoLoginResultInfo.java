/*
 * Carries the result of an automatic login: the user info, a user benefit action, the benefit time
 * in seconds as text and a URL. It is a plain holder with no logic and, unlike the other user
 * entities here, does not implement Serializable.
 */
package com.ralbezo.core.booklib.entity.user;

import com.ralbezo.core.booklib.entity.BookShelfTopRecom;

/**
 * FileName：AutoLoginResultInfo
 * Description：自动登录的结果
 */
public class AutoLoginResultInfo {
    /**
     * 用户信息
     */
    private UserInfo UserInfo=null;

    /**
     * Null until set.
     */
    public com.ralbezo.core.booklib.entity.user.UserInfo getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(com.ralbezo.core.booklib.entity.user.UserInfo userInfo) {
        UserInfo = userInfo;
    }

    /**
     * 用户权益
     */
    private BookShelfTopRecom UserRecom=null;

    public BookShelfTopRecom getUserRecom() {
        return UserRecom;
    }

    public void setUserRecom(BookShelfTopRecom userRecom) {
        UserRecom = userRecom;
    }

    /**
     * 长读权益的秒数
     */
    private String ChangduSeconds="0";

    /**
     * Seconds are kept as a string that defaults to "0"; nothing here checks that it holds a
     * number, so callers parse it themselves.
     */
    public String getChangduSeconds() {
        return ChangduSeconds;
    }

    public void setChangduSeconds(String changduSeconds) {
        ChangduSeconds = changduSeconds;
    }

    /**
     * 迷你计时器URL地址
     */
    private String ChangduURL="";

    /**
     * Empty string by default, never null unless set to null.
     */
    public String getChangduURL() {
        return ChangduURL;
    }

    public void setChangduURL(String changduURL) {
        ChangduURL = changduURL;
    }
}
