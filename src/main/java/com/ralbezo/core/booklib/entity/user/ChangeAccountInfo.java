/*
 * Carries the outcome of moving or merging an account: a temporary-user flag, a need-to-confirm
 * flag and the message to show when confirming. Fields are public and also have getters and
 * setters.
 */
package com.ralbezo.core.booklib.entity.user;

import java.io.Serializable;

/**
 * FileName：ChangeAccountInfo
 * Description：转移或合并账号后等结果信息
 */
public class ChangeAccountInfo implements Serializable {
    /**
     * 是否是临时用户
     */
    public int IsTempUser=0;
    /**
     * 是否需要确认
     */
    public int NeedComfirm =0;
    /**
     * 确认时的提示信息
     */
    public String ComfirmMessage="";

    /**
     * The flag is an int that defaults to 0; this class stores any value without checking it.
     */
    public int getIsTempUser() {
        return IsTempUser;
    }

    public void setIsTempUser(int isTempUser) {
        IsTempUser = isTempUser;
    }

    /**
     * Same int flag form as IsTempUser.
     */
    public int getNeedComfirm() {
        return NeedComfirm;
    }

    public void setNeedComfirm(int needComfirm) {
        NeedComfirm = needComfirm;
    }

    public String getComfirmMessage() {
        return ComfirmMessage;
    }

    public void setComfirmMessage(String comfirmMessage) {
        ComfirmMessage = comfirmMessage;
    }
}
