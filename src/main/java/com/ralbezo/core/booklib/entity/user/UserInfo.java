/*
 * Serializable holder of a user's id, password and nickname. The id starts as "0" and the other
 * two start as empty strings.
 */
package com.ralbezo.core.booklib.entity.user;

import java.io.Serializable;

/**
 * 用户信息，UserID为"0"时表示没有登录
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 2297106338469735174L;
    /**
     * A freshly built object therefore counts as not logged in until an id is set.
     */
    private String userID = "0";
    private String userPass = "";
    private String nickName = "";

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserPass() {
        return userPass;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
