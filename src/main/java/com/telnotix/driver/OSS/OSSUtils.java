/*
 * Sends a local image with an HTTP PUT to the storage base address plus a key built from the user
 * id and image type. The outcome goes to the caller's Handler as a message. The request runs
 * asynchronously on a shared OkHttp client, and the Handler delivers the message on its own
 * thread.
 */
package com.telnotix.driver.OSS;

import android.content.Context;
import android.os.Handler;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.telnotix.driver.config.AppSettings;

import java.io.File;
import java.io.IOException;

/**
 * 上传图片到文件存储（AppSettings.OSSURL + 文件名）。
 * 结果发给调用者的 Handler：what=1，obj=文件名，上传成功；what=2 上传失败。
 */
public class OSSUtils {
	/**
	 * One client is shared by every instance so connections and threads are reused.
	 */
	private static final OkHttpClient client = new OkHttpClient();
	private Handler handler;

	public OSSUtils(Context context, Handler handler) {
		this.handler = handler;
	}

	/**
	 * @param type "1" 头像，"2" 驾驶证，"3" 行驶证
	 */
	public void upload(String userId, String type, String localPath, String ext) {
		// Type "2" maps to "card", "3" maps to "driver", and anything else, including "1", maps to
		// "icon". For example, user 42 with type "3" gives the key driver_42_driver.
		final String key = "driver_" + userId + "_" + ("2".equals(type) ? "card" : "3".equals(type) ? "driver" : "icon");
		Request request = new Request.Builder().url(AppSettings.OSSURL + key)
				.put(RequestBody.create(MediaType.parse("image/" + ext), new File(localPath))).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				handler.sendEmptyMessage(2);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// The body is closed before the status check because only the status code is used.
				response.body().close();
				if (response.isSuccessful()) {
					handler.obtainMessage(1, key).sendToTarget();
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		});
	}
}
