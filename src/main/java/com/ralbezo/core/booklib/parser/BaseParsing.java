/*
 * Reads the common code, message and recomop of an API answer from JSON text; loadbase resets them
 * on each call and hands back the parsed object for subclasses to read data from.
 */
package com.ralbezo.core.booklib.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.utility.StringUtils;

import java.io.Serializable;

/**
 * 接口返回数据的公共部分，每个接口都返回：
 * {"code":0,"message":"","data":...,"recomop":{"RecomText":"","RecomOp":"","OpPara":""}}
 * code：0 成功；1 失败，message为提示；777 提示message；888 提示message并执行recomop
 * 没有加载过或者没有返回数据时code为1，message为网络提示，调用方走失败分支。
 * 作为数据类型使用时（ObjectParsing<BaseParsing>）表示接口只返回公共部分。
 */
public class BaseParsing implements Serializable {
    private static final long serialVersionUID = -2405972419136420958L;

    //没有返回数据时的提示
    public static final String NoResponseMessage = "没有连接到网络或者网络信号不好，请稍后再试";
    //返回的数据无法解析时的提示
    public static final String BadResponseMessage = "数据解析出错了，请稍后再试";

    private int code = 1;
    private String message = NoResponseMessage;
    private BookShelfTopRecom recomop = null;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public BookShelfTopRecom getRecomop() {
        return recomop;
    }

    /**
     * 解析公共部分，返回整个json对象；json为空或不是接口格式时返回null，code置为1
     */
    protected JSONObject loadbase(String json) {
        // Reset first so a reused parser never keeps the previous answer's values when this json
        // fails.
        code = 1;
        message = NoResponseMessage;
        recomop = null;
        if (StringUtils.isNullOrEmpty(json)) {
            return null;
        }
        JSONObject obj;
        try {
            // Any fastjson exception, such as text that is not a JSON object, becomes a null obj.
            obj = JSON.parseObject(json.trim());
        } catch (Exception e) {
            obj = null;
        }
        // A parseable object without a code key is rejected, leaving code at 1.
        if (obj == null || !obj.containsKey("code")) {
            message = BadResponseMessage;
            return null;
        }
        try {
            // A value that cannot convert to int, e.g. "abc", throws before code is assigned, so
            // code stays 1.
            code = obj.getIntValue("code");
        } catch (Exception e) {
            message = BadResponseMessage;
            return null;
        }
        // A missing message becomes an empty string, not NoResponseMessage, since the answer
        // itself parsed.
        message = obj.containsKey("message") ? obj.getString("message") : "";
        //888时带有需要执行的推荐操作
        try {
            // Parsed only when recomop is a JSON object; a string, array or null leaves it null.
            if (obj.get("recomop") instanceof JSONObject) {
                recomop = JSON.parseObject(obj.getString("recomop"), BookShelfTopRecom.class);
            }
        } catch (Exception e) {
            recomop = null;
        }
        return obj;
    }
}
