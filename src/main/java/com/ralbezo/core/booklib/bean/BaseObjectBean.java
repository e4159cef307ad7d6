package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

/**
 * Envelope of every object answer of the web API: {"code":0,"message":"...","data":{...}}.
 * code 0 means success; message is the text to show otherwise.
 */
public class BaseObjectBean<T> implements Serializable {

    private int code;
    private String message;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
