package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

/**
 * Answer of userlogin and userautologin: the user, an operation to run after login (userRecom),
 * and the seconds and timer page of the long-read benefit (changdu).
 */
public class UserLoginBean implements Serializable {

    private UserInfo userInfo;
    private BookShelfTopRecom userRecom;
    private String changduSeconds = "0";
    private String changduURL = "";

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public BookShelfTopRecom getUserRecom() {
        return userRecom;
    }

    public void setUserRecom(BookShelfTopRecom userRecom) {
        this.userRecom = userRecom;
    }

    public String getChangduSeconds() {
        return changduSeconds;
    }

    public void setChangduSeconds(String changduSeconds) {
        this.changduSeconds = changduSeconds;
    }

    public String getChangduURL() {
        return changduURL;
    }

    public void setChangduURL(String changduURL) {
        this.changduURL = changduURL;
    }
}
