/*
 * Generic envelope for list answers. T is the element type of data, and code, message and data are
 * filled through the setters.
 */
package com.ralbezo.core.booklib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope of the list answers of the web API: {"code":0,"message":"...","data":[...]}.
 */
public class BaseArrayBean<T> implements Serializable {

    private int code;
    private String message;
    /**
     * No default, so data is null when the answer carries no list; check it before iterating.
     */
    private List<T> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
