/*
 * Downloads the file named in each start request on a shared OkHttp client and writes it to the
 * app's storage folder. When that download ends or fails, the service stops with that start id.
 * Passing the start id means a download that finishes early does not stop the service while a
 * later request is still running.
 */
package com.telnotix.driver.OSS;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telnotix.driver.constants.UrlConstant;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

/**
 * 下载新版本：把 "url" 的文件下载到 UrlConstant.SDCARD_PATH 下，文件名为 "app_name".apk，下载结束后停止。
 */
public class UpdateService extends Service {
	private static final OkHttpClient client = new OkHttpClient();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// The target file is fixed before the request starts, so the callback writes to the name
		// given in this intent.
		final File file = new File(UrlConstant.SDCARD_PATH, intent.getStringExtra("app_name") + ".apk");
		Request request = new Request.Builder().url(intent.getStringExtra("url")).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				stopSelf(startId);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				if (response.isSuccessful()) {
					// Creates the storage folder if it does not exist yet, before the file is
					// opened.
					file.getParentFile().mkdirs();
					BufferedSink sink = Okio.buffer(Okio.sink(file));
					// Streams the body straight to disk instead of holding the whole package in
					// memory.
					sink.writeAll(response.body().source());
					sink.close();
				}
				response.body().close();
				stopSelf(startId);
			}
		});
		// If the process is killed, the service is not restarted and the download is not retried.
		return START_NOT_STICKY;
	}
}
