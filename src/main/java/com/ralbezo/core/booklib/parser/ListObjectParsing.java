/*
 * Parses an answer whose data is a JSON array: loadbase fills the common fields, then each array
 * item is converted to cls.
 */
package com.ralbezo.core.booklib.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * data为数组的接口返回数据
 */
public class ListObjectParsing<T> extends BaseParsing {

    private List<T> data = null;

    public List<T> getData() {
        return data;
    }

    /**
     * 解析接口返回的json，data数组的每一项按cls转换。
     * data不是数组时为null，code和message仍然按返回的值。
     */
    @SuppressWarnings("unchecked")
    public void loadjson(String json, Class<?> cls) {
        // Cleared first so a failed load never leaves the previous list behind.
        data = null;
        JSONObject obj = loadbase(json);
        // obj is null when loadbase rejected the text; a missing or JSON-null data key also
        // returns early.
        if (obj == null || obj.get("data") == null) {
            return;
        }
        try {
            data = (List<T>) JSON.parseArray(obj.getString("data"), cls);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
    }
}
