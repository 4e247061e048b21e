/*
 * Carries a failed request's response code and message to callbacks. It wraps an Exception instead
 * of extending Throwable, so it is passed around rather than thrown.
 */
package com.telnotix.okhttp;

import java.io.Serializable;

/**
 * 自定义网络返回结果统一异常类
 */
public class HttpException implements Serializable {

    private static final long serialVersionUID = 1L;
    private Exception ex;
    private int responseCode;


    public HttpException() {
        super();
        ex = new Exception();
    }

    public HttpException(int responseCode) {
        super();
        this.responseCode = responseCode;
        // For example, code 404 produces the message "404 error!".
        ex = new Exception(responseCode + " error!");
    }

    public HttpException(int responseCode, String detailMessage) {
        super();
        this.responseCode = responseCode;
        ex = new Exception(detailMessage);
    }

    public HttpException(Exception ex) {
        super();
        // When built from a caught exception the code is -1; the no-argument constructor leaves it
        // at 0.
        this.responseCode = -1;
        this.ex = ex;
    }

    public String getMessage() {
        return ex.getMessage();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

}
