/*
 * Keeps small app settings and the saved user account in one private SharedPreferences file,
 * reached through a lazily created single instance. Each setter writes its key with commit(),
 * which writes synchronously, and the matching getter reads the same key with a fixed default. A
 * value that was never set therefore reads as that default: 0 for counters, false for the shortcut
 * and agreement flags, true for the two first-run flags, and "0" or "" for strings.
 */
package com.ralbezo.core.booklib.utility.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbezo.core.booklib.bean.UserInfo;

/**
 * 读取shareprefrence信息
 *
 */
public class LocalData {

    /**
     * This field is public, so other code can read or edit the same file directly, and any key it
     * writes must avoid the keys used here.
     */
    public final SharedPreferences RES_TYPE_LIST;
    private static final String RESOURCE = "ledu";
    private static final String IS_FIRST_OPEN = "isfirstopen";
    public static final String RECOMMEND = "recommend";
    private static LocalData accessor = null;

    private LocalData(Context context) {
        RES_TYPE_LIST = context.getSharedPreferences(RESOURCE, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context opens the file, and contexts passed later are ignored in favor
     * of the existing instance.
     */
    public static LocalData getInstance(Context context) {
        if (accessor == null) {
            accessor = new LocalData(context);
        }
        return accessor;
    }

    /**
     * The three progress values are independent integers under keys pro1 to pro3, and each reads 0
     * until it is first set.
     */
    public void setProgress1(int pro) {
        RES_TYPE_LIST.edit().putInt("pro1", pro).commit();
    }

    public int getProgress1() {
        return RES_TYPE_LIST.getInt("pro1", 0);
    }

    public void setProgress2(int pro) {
        RES_TYPE_LIST.edit().putInt("pro2", pro).commit();
    }

    public int getProgress2() {
        return RES_TYPE_LIST.getInt("pro2", 0);
    }

    public void setProgress3(int pro) {
        RES_TYPE_LIST.edit().putInt("pro3", pro).commit();
    }

    public int getProgress3() {
        return RES_TYPE_LIST.getInt("pro3", 0);
    }

    /**
     * 设置是否创建快捷方式
     *
     * @param isauto true 是 fasle 否
     */
    public boolean setCreateShortCut(boolean isauto) {

        // Returns the commit result, so false means the flag was not written.
        SharedPreferences.Editor editor = RES_TYPE_LIST.edit();
        editor.putBoolean("CreateShortCut", isauto);
        return editor.commit();

    }

    /**
     * 获取是否已创建快捷方式
     *
     * @return true 是 false 否
     */
    public boolean getIsCreateShortCut() {
        return RES_TYPE_LIST.getBoolean("CreateShortCut", false);
    }

    /**
     * 存储用户账号信息
     *
     * @return true 保存成功 false 保存失败
     */
    public boolean setUser(UserInfo userInfo) {
        // This stays false if commit fails or if userInfo is null, because the resulting
        // NullPointerException is caught before anything is written.
        boolean issuccess = false;
        try {
            // All three fields go into one editor and one commit, so they are saved together.
            SharedPreferences.Editor editor = RES_TYPE_LIST.edit();
            editor.putString("UserID", userInfo.getUserID());
            editor.putString("UserPWD", userInfo.getUserPass());
            editor.putString("NickName", userInfo.getNickName());
            issuccess = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return issuccess;
    }

    /**
     * 获取当前保存的用户信息
     *
     * @return 用户信息
     */
    public UserInfo getUser() {
        // A UserInfo is always returned, and with nothing saved its id is "0" while the password
        // and nick name are empty.
        UserInfo userInfo = new UserInfo();
        try {
            userInfo.setUserID(RES_TYPE_LIST.getString("UserID", "0"));
            userInfo.setUserPass(RES_TYPE_LIST.getString("UserPWD", ""));
            userInfo.setNickName(RES_TYPE_LIST.getString("NickName", ""));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * 设置启动标记
     *
     * @param tagname 标记名
     */
    public void setStarttag(String tagname) {
        // This overwrites any earlier tag, and getStarttag returns an empty string until one is
        // set.
        RES_TYPE_LIST.edit().putString("starttag", tagname).commit();
    }

    /**
     * 获取启动标记
     *
     * @return 当前标记
     */
    public String getStarttag() {
        return RES_TYPE_LIST.getString("starttag", "");
    }

    /**
     * 设置阅读性别
     *
     * @param readsex 阅读性别
     */
    public void setReadSex(String readsex) {
        RES_TYPE_LIST.edit().putString("readsex", readsex).commit();
    }

    /**
     * 获取阅读性别
     *
     * @return 阅读性别
     */
    public String getReadSex() {
        return RES_TYPE_LIST.getString("readsex", "");
    }

    /**设置是否首次打开
     *
     *
     *@param index  是否首次打开
     */
    public void setIsFirstOpen(Boolean index){  RES_TYPE_LIST.edit().putBoolean(IS_FIRST_OPEN,index).commit(); }
    /** 得到是否首次打开
     *
     *
     *@return 是否首次打开
     */
    public Boolean getIsFirstOpen(){  return RES_TYPE_LIST.getBoolean(IS_FIRST_OPEN, true); }
    /**设置打开次数
     *
     *
     *@param index  打开次数
     */
    public void setOpenIndex(int index){  RES_TYPE_LIST.edit().putInt("index",index).commit(); }
    /** 得到打开次数
     *
     *
     *@return 打开次数
     */
    public Integer getOpenIndex(){  return RES_TYPE_LIST.getInt("index", 0); }

    /**
     *
     * 设置app是否首次运行
     * @param firstrun  true 首次运行, false 非首次运行
     *
     */
    public void setAppisFirstRun(boolean firstrun){
        // This uses a different key from isfirstopen, so the two first-run flags are set and read
        // independently.
        RES_TYPE_LIST.edit().putBoolean("isFirstRun",firstrun).commit();
    }

    /**
     *
     * 返回app是否首次运行
     *
     * @return  true 首次运行, false 非首次运行
     */
    public Boolean getAppisFirstRun(){
        // The default is true, so a fresh install reads as a first run until false is written.
        return RES_TYPE_LIST.getBoolean("isFirstRun",true);
    }

    /**
     * 设置开机同意免责声明
     * @param agree true 同意 false 拒绝
     */
    public void setAgreementAgree(boolean agree){  RES_TYPE_LIST.edit().putBoolean("agree",agree).commit(); }

    /**
     * 得到开机同意免责声明
     * @return true 同意 false 拒绝
     */
    public Boolean getAgreementAgree(){  return RES_TYPE_LIST.getBoolean("agree", false); }

    /**
     * 设置推荐阅读
     * @param recommend 推荐阅读
     */
    public void setRecommend(int recommend){  RES_TYPE_LIST.edit().putInt(RECOMMEND,recommend).commit(); }

    /**
     * 得到推荐阅读
     * @return 推荐阅读
     */
    public Integer getRecommend(){  return RES_TYPE_LIST.getInt(RECOMMEND, 0); }
}
