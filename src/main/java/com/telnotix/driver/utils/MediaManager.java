/*
 * Wraps one MediaPlayer that all playSound calls reuse. Each call resets the player, sets the
 * listeners and prepares asynchronously, then playback starts in onPrepared. Any listener given to
 * setOnPlayStartListener is told at that moment. After release() the field is null, so playSound
 * must not be called again.
 */
package com.telnotix.driver.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

/**
 * 货源语音备注的播放：从网络地址准备好后开始播放，开始时通知 onPlayStartListener（用来刷新进度条）。
 */
public class MediaManager {

	public MediaPlayer mPlayer;
	private onPlayStartListener playStartListener;

	public MediaManager() {
		mPlayer = new MediaPlayer();
	}

	public void setOnPlayStartListener(onPlayStartListener listener) {
		this.playStartListener = listener;
	}

	/**
	 * 从头播放 url；播完（或出错）时调用 onCompletionListener。img、vw 是调用页面的语音按钮，由它的监听恢复。
	 */
	public void playSound(Context context, String url, OnCompletionListener onCompletionListener, ImageView img, View vw) {
		// reset() returns a reused player to its idle state, which setDataSource requires.
		mPlayer.reset();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnCompletionListener(onCompletionListener);
		// prepareAsync does not block, so start() can only happen here once preparation finishes.
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				if (playStartListener != null) {
					playStartListener.onPlayStart();
				}
			}
		});
		try {
			mPlayer.setDataSource(context, Uri.parse(url));
			mPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			// If the source cannot be set, the completion listener is called at once so the caller
			// can restore its button.
			onCompletionListener.onCompletion(mPlayer);
		}
	}

	public void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	public void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	public interface onPlayStartListener {
		void onPlayStart();
	}
}
