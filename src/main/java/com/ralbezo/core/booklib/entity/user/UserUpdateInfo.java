/*
 * Two string fields with getters and setters, both starting empty rather than null, so a page can
 * show them before they are filled.
 */
package com.ralbezo.core.booklib.entity.user;

import java.io.Serializable;

/**
 * FileName：UserUpdateInfo
 * Description：用户资料修改页的当前信息(昵称、手机号)
 */
public class UserUpdateInfo implements Serializable {
    /**
     * 昵称
     */
    private String NickName = "";

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    /**
     * 绑定的手机号
     */
    private String Phone = "";

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }
}
