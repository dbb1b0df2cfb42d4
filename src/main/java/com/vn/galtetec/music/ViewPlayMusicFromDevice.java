/*
 * A LinearLayout with play and pause buttons, a percent seek bar and a scrolling lyric text, bound
 * to one PlayMusicFromDevice at a time. setUrl releases any earlier player and creates a new one
 * whose listener swaps the two buttons and turns each position report into a bar value from 0 to
 * 100. Releasing the bar seeks by that percent, and the buttons call play and pause on the current
 * player. The IShowAdd listener gets showAdd when a report falls on 30, 70 or 100 percent, and
 * exit releases the player.
 */
package com.vn.galtetec.music;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vn.galtetec.base.I.IShowAdd;
import com.vn.galtetec.common.VMLog;
import com.vn.galtetec.hatru.R;

/**
 * 
 * @category : view thông tin bài hát
 * 
 */
public class ViewPlayMusicFromDevice extends LinearLayout {
	private static final String TAG = "ViewPlayMusicFromDevice";
	private Context context;
	private SeekBar mybar;
	private PlayMusicFromDevice playMusicFromDevice;
	private View layout;
	private ImageView btnPause;
	private ImageView btnPlay;
	private TextView tvLyric;

	/**
	 * Receives the showAdd calls made from position reports; may be null.
	 */
	private IShowAdd listener;

	public void setListener(IShowAdd listenner) {
		this.listener = listenner;
	}

	public ViewPlayMusicFromDevice(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ViewPlayMusicFromDevice(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewPlayMusicFromDevice(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout to it, so the lookups below find
		// the same children.
		layout = layoutInflater.inflate(R.layout.view_play_mucsic, this);

		btnPause = (ImageView) layout.findViewById(R.id.view_play_mucsic_btn_pause);
		btnPlay = (ImageView) layout.findViewById(R.id.view_play_mucsic_btn_play);
		btnPause.setOnClickListener(pause);
		btnPlay.setOnClickListener(play);

		tvLyric = (TextView) layout.findViewById(R.id.view_play_mucsic_tv_lyric);
		tvLyric.setMovementMethod(new ScrollingMovementMethod());
		Typeface face = Typeface.createFromAsset(context.getAssets(), "UVNMuaThu.TTF");
		tvLyric.setTypeface(face);

		mybar = (SeekBar) findViewById(R.id.seekBar1);
		// The range 0..100 matches the percent that PlayMusicFromDevice.seek accepts.
		mybar.setMax(100);

		mybar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A seek happens only when the drag ends, not on every progress change.
				seekPhanTram(seekBar.getProgress());
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
	}

	/**
	 * set Url
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		// The earlier player is released first; its onDestroy resets the buttons and the bar
		// before the new one is built.
		destroy();

		showViewPause();
		// The constructor prepares the file but does not start playback; the play button starts
		// it.
		playMusicFromDevice = new PlayMusicFromDevice(context, url,
				new PlayMusicFromDevice.PlayMusicFromDeviceListener() {

					@Override
					public void PlayMusicFromDeviceListener_onStart() {
						// The bar returns to 0 on every start, a resume after pause included,
						// until the next report up to a second later.
						mybar.setProgress(0);
						showViewPlay();
					}

					@Override
					public void PlayMusicFromDeviceListener_onPause() {
						showViewPause();
					}

					@Override
					public void PlayMusicFromDeviceListener_onInfor(int nDuration) {
					}

					@Override
					public void PlayMusicFromDeviceListener_onError() {
					}

					@Override
					public void PlayMusicFromDeviceListener_onEnd() {
						showViewPause();
					}

					@Override
					public void PlayMusicFromDeviceListener_onDestroy() {
						showViewDestroy();
					}

					@Override
					public void PlayMusicFromDeviceListener_onCreate() {
					}

					@Override
					public void PlayMusicFromDeviceListener_onTimeRun(int nGiay, int nDuration) {
						VMLog.e(TAG, "time=" + nGiay + "/" + nDuration);
						// Example: position 73500 of 245000 gives 7350000 / 245000 = 30, which
						// calls showAdd; a percent span longer than a second can call it more than
						// once, and a duration of 0 throws ArithmeticException, so the bar is set
						// to 0.
						int ti = nGiay * 100;

						try {
							int per = ti / nDuration;
							if (per == 30 || per == 70 || per == 100) {
								if (listener != null) {
									listener.showAdd();
								}
							}
							mybar.setProgress(per);
						} catch (Exception e) {
							mybar.setProgress(0);
						}

					}
				});
	}

	/***
	 * show view pause
	 */
	protected void showViewPause() {
		if (btnPause != null)
			btnPause.setVisibility(GONE);
		if (btnPlay != null)
			btnPlay.setVisibility(VISIBLE);
	}

	/**
	 * show view play
	 */
	protected void showViewPlay() {
		if (btnPause != null)
			btnPause.setVisibility(View.VISIBLE);
		if (btnPlay != null)
			btnPlay.setVisibility(View.GONE);
	}

	private View.OnClickListener play = new View.OnClickListener() {
		public void onClick(View arg0) {
			if (playMusicFromDevice != null)
				playMusicFromDevice.play();
		}

	};

	private View.OnClickListener pause = new View.OnClickListener() {

		public void onClick(View arg0) {
			if (playMusicFromDevice != null)
				playMusicFromDevice.pause();
		}

	};

	private void seekPhanTram(int nPhanTram) {
		if (playMusicFromDevice != null) {
			playMusicFromDevice.seek(nPhanTram);
		}
	}

	private void seekTime(int nTime) {
		if (playMusicFromDevice != null) {
			playMusicFromDevice.seekByTime(nTime);
		}
	}

	protected void showViewDestroy() {
		showViewPause();
		mybar.setProgress(0);
	}

	/**
	 * Always returns true after releasing the player.
	 */
	public boolean exit() {
		destroy();
		return true;
	}

	private void destroy() {
		if (playMusicFromDevice != null) {
			playMusicFromDevice.destroy();
			// With the field cleared, the buttons and the seek bar do nothing until the next
			// setUrl.
			playMusicFromDevice = null;
		}
	}

	public void actionCallRinging() {
	}

	public void CallOfHook() {
	}

	/**
	 * set lyric
	 * 
	 * @param lyric
	 */
	public void setLyric(String lyric) {
		if (lyric != null) {
			// A literal backslash followed by n in the text becomes a real line break.
			lyric = lyric.replace("\\n", "\n");
			// Each '...' and '!!!' is reduced to a marker plus one mark, so the run gets one break
			// after it rather than one per mark; for example 'Oh... no!' ends as 'Oh...\n no!\n'.
			lyric = lyric.replace("...", "###.");
			lyric = lyric.replace("!!!", "@@@!");
			lyric = lyric.replace("!", "!\n");
			lyric = lyric.replace("?", "?\n");
			lyric = lyric.replace(".", ".\n");
			// Restores the hidden runs after all breaks are inserted; each marker stands before its
			// kept mark, so it gives back the other two.
			lyric = lyric.replace("###", "..");
			lyric = lyric.replace("@@@", "!!");
			tvLyric.setText(lyric);
		}
	}
}
