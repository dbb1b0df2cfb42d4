package com.vn.galtetec.music;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;

import java.io.IOException;

/**
 * class phát nhaccj từ link
 * 
 */
public class PlayMusicFromUrl {
	/**
	 * Overwritten by the constructor's link before any use.
	 */
	private String sLink = "http://dl-hq.mp3.zdn.vn/AAAFQD8Ux3jSBsp6n1/9852df250828b5b574753dc7e54da7f8/531c48b9/2012/09/22/c/c/ccc0a60780dbe64deaedc23a7f115a64.mp3?filename=Lang Nghe Nuoc Mat - Mr Siro.mp3";

	/**
	 * intialStage true means no prepared source, so play() must run Player. playPause tracks the
	 * requested play state.
	 */
	private boolean intialStage = true;
	private boolean playPause;
	private MediaPlayer mediaPlayer;
	private TimeRunAudioStream timeRunAudioStream;
	/**
	 * The Player task while it buffers, else null.
	 */
	private Player player;

	private Context context;
	private PlayMusicFromUrlListener listener;
	private int nDuration = 0;

	public PlayMusicFromUrl(Context context, String link, PlayMusicFromUrlListener playUrl) {
		this.context = context;
		this.listener = playUrl;
		sLink = link;
		khoiTaoMedia();
	}

	/**
	 * khởi tạo media
	 */
	private void khoiTaoMedia() {
		// No data source is set yet. Player sets and prepares it on the first play().
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		if (listener != null)
			listener.PlayMusicFromUrlListener_onCreate();
	}

	/**
	 * play
	 */
	public void play() {
		// After destroy() the player is null, so it is rebuilt here to let play() and pause() keep
		// working.
		if (mediaPlayer == null) {
			khoiTaoMedia();
		}
		if (!playPause) {

			if (intialStage) {
				// Preparation runs in Player, off the main thread. In this case onStart comes from
				// onPostExecute, not from here. While Player still buffers, no second one starts.
				if (player == null) {
					player = new Player();
					player.execute(sLink);
				}
			} else {
				if (!mediaPlayer.isPlaying()) {
					mediaPlayer.start();
					runCountTime();
				}

				if (listener != null)
					listener.PlayMusicFromUrlListener_onStart();
			}
			// Set even while buffering, so that Player starts playback when it is ready.
			playPause = true;

		}
	}

	/**
	 * pause
	 */
	public void pause() {
		if (mediaPlayer == null) {
			khoiTaoMedia();
		}
		if (playPause) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				if (listener != null)
					listener.PlayMusicFromUrlListener_onPause();
			}
			playPause = false;

		}
		stopCountTime();
	}

	/**
	 * destroy
	 */
	public void destroy() {
		// A Player still buffering is cancelled, so that it does not start the released player.
		if (player != null) {
			player.cancel(false);
			player = null;
		}
		intialStage = true;
		playPause = false;
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		stopCountTime();

		if (listener != null)
			listener.PlayMusicFromUrlListener_onDestroy();
	}

	/**
	 * tình sơ lần thông báo dữu liệu thời gian hiện tại
	 */
	private void runCountTime() {
		if (mediaPlayer != null) {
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
		stopCountTime();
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
			// Only the position is passed here, not the duration.
			if (listener != null && mediaPlayer != null)
				listener.PlayMusicFromUrlListener_onTimeRun(mediaPlayer.getCurrentPosition());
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
		// nDuration stays 0 until preparation succeeds, so before then any seek only calls play().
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
				// Divides before multiplying, so the target is truncated to whole hundredths of
				// nDuration.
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
	public interface PlayMusicFromUrlListener {
		/**
		 * PlayMusicFromUrlListener_onCreate
		 */
		public void PlayMusicFromUrlListener_onCreate();

		/**
		 * PlayMusicFromUrlListener_onStart listener
		 */
		public void PlayMusicFromUrlListener_onStart();

		/**
		 * PlayMusicFromUrlListener_onPause
		 */
		public void PlayMusicFromUrlListener_onPause();

		/**
		 * PlayMusicFromUrlListener_onDestroy
		 */
		public void PlayMusicFromUrlListener_onDestroy();

		/**
		 * PlayMusicFromUrlListener_onEnd
		 */
		public void PlayMusicFromUrlListener_onEnd();

		/**
		 * PlayMusicFromUrlListener_onError
		 */
		public void PlayMusicFromUrlListener_onError();

		/**
		 * lấy nduration
		 * 
		 * @param nduration
		 */
		public void PlayMusicFromUrlListener_onInfor(int nduration);

		/**
		 * PlayMusicFromUrlListener_onFinishBuffer
		 */
		public void PlayMusicFromUrlListener_onFinishBuffer();

		/**
		 * PlayMusicFromUrlListener_onTimeRun(int nGiay)
		 */
		public void PlayMusicFromUrlListener_onTimeRun(int nGiay);
	}

	/**
	 * class thông báo việc tải dữ liêụ
	 * 
	 */
	class Player extends AsyncTask<String, Void, Boolean> {

		private ProgressDialog progress;

		public Player() {
			progress = new ProgressDialog(context);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean prepared;
			// The player of this task, even if destroy() releases it meanwhile.
			MediaPlayer mediaPlayer = PlayMusicFromUrl.this.mediaPlayer;
			try {

				// setDataSource needs the Idle state, which a new player has and which completion
				// restores through reset().
				mediaPlayer.setDataSource(params[0]);

				// Completion resets the player, so the next play() runs Player again on the same
				// instance.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer arg0) {
						intialStage = true;
						playPause = false;
						if (listener != null)
							listener.PlayMusicFromUrlListener_onEnd();
						stopCountTime();
						mediaPlayer.stop();
						mediaPlayer.reset();
					}
				});
				// prepare() blocks while the stream buffers, which is why this runs in
				// doInBackground.
				mediaPlayer.prepare();
				prepared = true;
			} catch (IllegalArgumentException e) {
				Log.d("IllegarArgument", e.getMessage());
				prepared = false;
				e.printStackTrace();
			} catch (SecurityException e) {
				prepared = false;
				e.printStackTrace();
			} catch (IllegalStateException e) {
				prepared = false;
				e.printStackTrace();
			} catch (IOException e) {
				prepared = false;
				e.printStackTrace();
			}
			// False for any caught failure, and onPostExecute then tears the player down.
			return prepared;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			player = null;
			if (progress.isShowing())
				progress.cancel();
			Log.d("Prepared", "//" + result);
			// On success, playback starts first unless pause() came while buffering. Then the
			// duration is read and the listener is notified in the order onInfor, onFinishBuffer,
			// onStart. intialStage clears last.
			if (result) {
				if (playPause) {
					mediaPlayer.start();

					runCountTime();
				}

				nDuration = mediaPlayer.getDuration();
				if (listener != null) {
					listener.PlayMusicFromUrlListener_onInfor(nDuration);
					listener.PlayMusicFromUrlListener_onFinishBuffer();
					if (playPause)
						listener.PlayMusicFromUrlListener_onStart();
				}
				intialStage = false;
			} else {

				// destroy() releases the player and fires onDestroy before onError. The next
				// play() builds a fresh player.
				intialStage = true;
				playPause = false;
				destroy();
				if (listener != null)
					listener.PlayMusicFromUrlListener_onError();
			}

		}

		@Override
		protected void onCancelled(Boolean result) {
			if (progress.isShowing())
				progress.cancel();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Shown on the main thread before the background work starts, and cancelled in
			// onPostExecute.
			progress.setMessage("Buffering...");
			progress.show();
		}
	}

}
