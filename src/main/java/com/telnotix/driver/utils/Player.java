/*
 * Holds one MediaPlayer that each playUrl call resets and reuses. prepare() runs synchronously, so
 * playUrl blocks its thread until the source is ready. An IOException is only logged, and then
 * nothing plays.
 */
package com.telnotix.driver.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 语音备注列表的播放器：播放一个文件或网络地址。
 */
public class Player {

	public MediaPlayer mediaPlayer;

	public Player() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	public void playUrl(String url) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}

	public void destroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
