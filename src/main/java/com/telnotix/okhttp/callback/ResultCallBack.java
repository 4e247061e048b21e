package com.telnotix.okhttp.callback;

import com.telnotix.okhttp.HttpException;
import com.squareup.okhttp.Request;

/**
 * 请求结果回调
 */
public interface ResultCallBack {
//    请求成功
    void onResponse(int requestCode,Object response);
//    请求失败
    void onError(int resultCode,Request request,HttpException exception);
}
