/*
 * Plays one audio file from a path with a looping MediaPlayer and reports its state to a
 * PlayMusicFromDeviceListener. The constructor prepares the player at once through khoiTaoMedia,
 * which tries the path directly and falls back to a file descriptor; on success it sends the
 * duration and then onCreate. play and pause toggle playPause, and while playing a chain of
 * CountDownTimers reports the position about once a second. intialStage marks a player that must
 * be set up again, after a failed setup or a completion, and play rebuilds it before starting.
 */
package com.vn.galtetec.music;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Environment;

import com.vn.galtetec.common.VMLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PlayMusicFromDevice {
	private static final String TAG = "PlayMusicFromDevice";
	/**
	 * Replaced by the constructor's link before any use.
	 */
	private String sPath = Environment.getExternalStorageDirectory() + File.separator + "SongDownload" + File.separator + "Anh_Khong_Doi_Qua_ZW69ZAWC.mp3";

	/**
	 * True while the player is not prepared; in that state seeks only call play, and play runs
	 * setup again first.
	 */
	private boolean intialStage = true;
	/**
	 * True from play until pause or completion; it stops repeated play or pause calls from acting
	 * twice.
	 */
	private boolean playPause;
	private MediaPlayer mediaPlayer;
	private TimeRunAudioStream timeRunAudioStream;

	private Context context;
	private PlayMusicFromDeviceListener listener;
	/**
	 * Duration in milliseconds from the last successful prepare; it stays 0 if setup fails, so any
	 * seek time above 0 then only calls play.
	 */
	private int nDuration = 0;

	public PlayMusicFromDevice(Context context, String link, PlayMusicFromDeviceListener playMusic) {
		this.context = context;
		this.listener = playMusic;
		sPath = link;
		// Setup runs inside the constructor, so the listener may get onInfor and onCreate, or
		// onError, before the constructor returns.
		khoiTaoMedia();
	}

	/**
	 * khởi tạo media
	 */
	private void khoiTaoMedia() {
		// A player left by a failed setup or by completion is released before it is replaced.
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		intialStage = true;
		playPause = false;
		try {
			VMLog.e(TAG, "spath=" + sPath);
			try {
				mediaPlayer.setDataSource(sPath);
				mediaPlayer.setLooping(true);
				mediaPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				// reset returns the player to its idle state, so setDataSource may be called again
				// with the descriptor.
				mediaPlayer.reset();
				FileInputStream fis = new FileInputStream(sPath);
				mediaPlayer.setDataSource(fis.getFD());
				// The stream is closed once setDataSource has returned with its descriptor, before
				// prepare runs.
				fis.close();
				mediaPlayer.setLooping(true);
				mediaPlayer.prepare();
			}

			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer arg0) {
					// Completion marks the player for rebuilding and resets it, so the next play
					// runs khoiTaoMedia again and starts from the beginning.
					intialStage = true;
					playPause = false;
					if (listener != null)
						listener.PlayMusicFromDeviceListener_onEnd();
					stopCountTime();
					mediaPlayer.stop();
					mediaPlayer.reset();
				}
			});

			nDuration = mediaPlayer.getDuration();
			// Cleared only when prepare succeeded; any exception below skips it, so setup is
			// retried on the next play.
			intialStage = false;
			if (listener != null) {
				listener.PlayMusicFromDeviceListener_onInfor(nDuration);
				listener.PlayMusicFromDeviceListener_onCreate();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			if (listener != null)
				listener.PlayMusicFromDeviceListener_onError();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (listener != null)
				listener.PlayMusicFromDeviceListener_onError();
		} catch (IOException e) {
			e.printStackTrace();
			if (listener != null)
				listener.PlayMusicFromDeviceListener_onError();
		}
	}

	/**
	 * play
	 */
	public void play() {
		// A call while already playing does nothing, so onStart is not sent twice.
		if (!playPause) {

			if (intialStage) {
				khoiTaoMedia();
			}
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				runCountTime();
			}

			if (listener != null)
				listener.PlayMusicFromDeviceListener_onStart();
			playPause = true;

		}
	}

	/**
	 * pause
	 */
	public void pause() {
		if (playPause) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				if (listener != null)
					listener.PlayMusicFromDeviceListener_onPause();
			}
			playPause = false;

		}
		// The timer is stopped even when playPause was already false.
		stopCountTime();
	}

	/**
	 * destroy
	 */
	public void destroy() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		stopCountTime();

		if (listener != null)
			listener.PlayMusicFromDeviceListener_onDestroy();
	}

	/**
	 * tình sơ lần thông báo dữu liệu thời gian hiện tại
	 */
	private void runCountTime() {
		if (mediaPlayer != null) {
			// The first report comes at the next whole second of the position, then every 1000 ms.
			// For example, position 2300 gives a 700 ms wait, and a whole second 1000 ms.
			int nGiay = mediaPlayer.getCurrentPosition() % 1000;
			startRun(1000 - nGiay);
		}
	}

	/**
	 * bắt đầu đếm tiếp
	 * 
	 * @param time
	 */
	private void startRun(int time) {
		// Cancelling first keeps a single timer chain alive.
		stopCountTime();
		// The interval equals the whole span, so onTick has no work and onFinish fires once per
		// span.
		timeRunAudioStream = new TimeRunAudioStream(time, time);
		timeRunAudioStream.start();
	}

	/**
	 * dừng đếm thời gian chạy bài hát
	 */
	private void stopCountTime() {
		if (timeRunAudioStream != null) {
			timeRunAudioStream.cancel();
		}
		timeRunAudioStream = null;
	}

	/**
	 * TimeRunAudioStream
	 * 
	 */
	private class TimeRunAudioStream extends CountDownTimer {

		public TimeRunAudioStream(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (listener != null && mediaPlayer != null){
				listener.PlayMusicFromDeviceListener_onTimeRun(mediaPlayer.getCurrentPosition(), nDuration);
			}
			// Each finish starts the next 1000 ms timer, so reports go on until stopCountTime
			// cancels the chain.
			startRun(1000);

		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

	}

	/**
	 * seekTo
	 * 
	 * @param time
	 */
	public void seekByTime(int time) {
		// time is in milliseconds and must lie in 0..nDuration; out of range or before setup, the
		// call only resumes playback.
		if (time >= 0 && time <= nDuration) {
			if (mediaPlayer != null && !intialStage) {
				mediaPlayer.seekTo(time);
				if (!playPause)
					play();
			} else
				play();
		} else
			play();
	}

	/**
	 * seek theo tỉ lệ phần trăm
	 * 
	 * @param nTyLePhanTram
	 */
	public void seek(int nTyLePhanTram) {
		if (nTyLePhanTram >= 0 && nTyLePhanTram <= 100) {
			if (mediaPlayer != null && !intialStage) {
				// Example: nDuration 245678 and 50 percent give (245678 / 100) * 50 = 2456 * 50 =
				// 122800 ms, since the integer division drops the remainder first.
				mediaPlayer.seekTo((nDuration / 100) * nTyLePhanTram);

				if (!playPause)
					play();
			} else
				play();
		} else
			play();
	}

	/**
	 * 
	 * @category interface
	 * 
	 */
	public interface PlayMusicFromDeviceListener {
		/**
		 * PlayMusicFromDeviceListener_onCreate
		 */
		public void PlayMusicFromDeviceListener_onCreate();

		/**
		 * PlayMusicFromDeviceListener_onStart listener
		 */
		public void PlayMusicFromDeviceListener_onStart();

		/**
		 * PlayMusicFromDeviceListener_onPause
		 */
		public void PlayMusicFromDeviceListener_onPause();

		/**
		 * PlayMusicFromDeviceListener_onDestroy
		 */
		public void PlayMusicFromDeviceListener_onDestroy();

		/**
		 * PlayMusicFromDeviceListener_onEnd
		 */
		public void PlayMusicFromDeviceListener_onEnd();

		/**
		 * PlayMusicFromDeviceListener_onError
		 */
		public void PlayMusicFromDeviceListener_onError();

		/**
		 * lấy nDuration
		 * 
		 * @param nDuration
		 */
		public void PlayMusicFromDeviceListener_onInfor(int nDuration);

		/**
		 * PlayMusicFromDevice_onTimeRun
		 * 
		 * @param nGiay
		 * @param durazion
		 */
		public void PlayMusicFromDeviceListener_onTimeRun(int nGiay, int durazion);
	}

}
