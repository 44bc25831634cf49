/*
 * Holds one server answer as Gson fills it: an int code, a message that getMessage returns, and a
 * data payload typed by the call.
 */
package com.pelbera.wefunbbs.net;

/**
 * 服务器统一返回格式: code (200 成功), msg, data
 */
public class BaseReponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setdata(T data) {
        this.data = data;
    }
}
