/*
 * Callbacks for a download: success, integer progress updates, and failure reported as an
 * HttpException.
 */
package com.telnotix.okhttp.callback;

import com.telnotix.okhttp.HttpException;

public interface DownLoadCallBack {
//    下载成功
    void onDownLoadSuccess();
//    下载失败
    void onDownLoadFail(HttpException exception);
//    下载中
    void onDownLoading(int progress);
}
