/*
 * Parses an answer whose data is a single value: loadbase fills the common fields, then data is
 * converted to cls or kept as raw text.
 */
package com.ralbezo.core.booklib.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * data为一个对象的接口返回数据
 */
public class ObjectParsing<T> extends BaseParsing {

    private T data = null;

    public T getData() {
        return data;
    }

    /**
     * Lets a caller set data directly; the next loadjson call clears it.
     */
    public void setData(T data) {
        this.data = data;
    }

    /**
     * 解析接口返回的json，data按cls转换成对象；cls为null时data按字符串保存。
     * data无法转换时为null，code和message仍然按返回的值。
     */
    @SuppressWarnings("unchecked")
    public void loadjson(String json, Class<?> cls) {
        data = null;
        JSONObject obj = loadbase(json);
        if (obj == null || obj.get("data") == null) {
            return;
        }
        try {
            if (cls == null) {
                // getString returns data as text, so an object such as {"a":1} stays that JSON
                // string.
                data = (T) obj.getString("data");
            } else {
                data = (T) JSON.parseObject(obj.getString("data"), cls);
            }
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
    }
}
