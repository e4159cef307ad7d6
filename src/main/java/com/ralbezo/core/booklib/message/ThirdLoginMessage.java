/*
 * Serializable holder whose constructor copies an int event code and five strings (opensite,
 * unionid, nickname, headimg, sex) into public fields, which stay writable after construction.
 */
package com.ralbezo.core.booklib.message;

import java.io.Serializable;

public class ThirdLoginMessage implements Serializable {
    public int eventcode;
    public String opensite;
    public String unionid;
    public String nickname;
    public String headimg;
    public String sex;
    public ThirdLoginMessage(int eventcode,String opensite,String unionid
    ,String nickname,String headimg,String sex){
        this.eventcode = eventcode;
        this.opensite = opensite;
        this.unionid = unionid;
        this.nickname = nickname;
        this.headimg = headimg;
        this.sex = sex;
    }
}
