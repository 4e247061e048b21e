/*
 * Sends requests through one shared OkHttp client, built on first use with fixed timeouts, and
 * reports each reply on the main thread. POST and GET both go through enqueue, which reads the
 * body off the main thread. It then posts either the text or an HttpException to the callback,
 * together with the caller's connectedId.
 */
package com.telnotix.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.telnotix.okhttp.callback.ResultCallBack;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求：把 JSON 作为请求体 POST 给服务器，结果在主线程回调。
 */
public class HttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static HttpUtil mInstance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HttpUtil() {
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
    }

    /**
     * Synchronized so that threads calling at the same moment get the same instance.
     */
    public static synchronized HttpUtil getInstance() {
        if (mInstance == null) {
            mInstance = new HttpUtil();
        }
        return mInstance;
    }

    public void sendRequest(int connectedId, String url, String params, ResultCallBack callBack) {
        // params goes out unchanged as a JSON request body.
        enqueue(connectedId, new Request.Builder().url(url).post(RequestBody.create(JSON, params)).build(), callBack);
    }

    public void sendGetRequest(int connectedId, HttpRequest params, ResultCallBack callBack) {
        enqueue(connectedId, new Request.Builder().url(params.getUrl()).build(), callBack);
    }

    private void enqueue(final int connectedId, final Request request, final ResultCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                // OkHttp's own failed request is passed on; connectedId lets the caller tell apart
                // replies that share one callback.
                deliverError(connectedId, failed, new HttpException(e), callBack);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx status becomes an HttpException carrying the code; the body is closed
                // because it is not read.
                if (!response.isSuccessful()) {
                    response.body().close();
                    deliverError(connectedId, request, new HttpException(response.code()), callBack);
                    return;
                }
                // Read on OkHttp's thread because string() does network reads; only the finished
                // text crosses to the main thread.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResponse(connectedId, body);
                    }
                });
            }
        });
    }

    private void deliverError(final int connectedId, final Request request, final HttpException e, final ResultCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(connectedId, request, e);
            }
        });
    }
}
