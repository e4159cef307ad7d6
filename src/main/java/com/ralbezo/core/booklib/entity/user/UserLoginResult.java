/*
 * Serializable holder for what a login returns, filled and read through plain setters and getters
 * with no checks; until set, the two object fields are null, ChangduSeconds is 0 and ChangduURL is
 * an empty string.
 */
package com.ralbezo.core.booklib.entity.user;

import com.ralbezo.core.booklib.entity.BookShelfTopRecom;

import java.io.Serializable;

/**
 * 用户登录后返回的信息实体
 */

public class UserLoginResult implements Serializable {
    /**
     * The field shares the UserInfo type's name: in expressions, as in the setter body, the name
     * means this field, while in declarations it still means the type.
     */
    private UserInfo UserInfo = null;
    private BookShelfTopRecom UserRecom = null;
    private int ChangduSeconds = 0;
    private String ChangduURL = "";

    public UserLoginResult(){

    }

    public UserInfo getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        UserInfo = userInfo;
    }

    public BookShelfTopRecom getUserRecom() {
        return UserRecom;
    }

    public void setUserRecom(BookShelfTopRecom userRecom) {
        UserRecom = userRecom;
    }

    public int getChangduSeconds() {
        return ChangduSeconds;
    }

    public void setChangduSeconds(int changduSeconds) {
        ChangduSeconds = changduSeconds;
    }

    public String getChangduURL() {
        return ChangduURL;
    }

    public void setChangduURL(String changduURL) {
        ChangduURL = changduURL;
    }
}
