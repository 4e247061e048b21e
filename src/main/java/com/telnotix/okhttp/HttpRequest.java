/*
 * Holds only the address that HttpUtil.sendGetRequest fetches with a GET.
 */
package com.telnotix.okhttp;

/**
 * GET 请求：要取的地址
 */
public class HttpRequest {
    private final String url;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
