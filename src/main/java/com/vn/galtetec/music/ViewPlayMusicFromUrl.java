/*
 * A compound LinearLayout that inflates a player layout holding play and pause image buttons and a
 * scrollable lyric text view. setUrl swaps in a new PlayMusicFromUrl for the given URL, releasing
 * any previous one first. That player's listener keeps the buttons in step with playback: on start
 * only pause shows, and on pause, end or destroy only play shows. Button clicks go to the current
 * player and do nothing before setUrl or after exit. setLyric breaks the lyric text into lines at
 * sentence marks.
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
import android.widget.TextView;

import com.vn.galtetec.hatru.R;

public class ViewPlayMusicFromUrl extends LinearLayout {

	private static final String TAG = "ViewPlayMusicFromUrl";
	/**
	 * Kept from the constructor; initView uses it for the inflater and assets, and setUrl passes
	 * it to each new player.
	 */
	private Context context;
	private View layoutView;
	private ImageView btnPause, btnPlay;
	private TextView tvLyric;
	/**
	 * The current player; it is null before the first setUrl and after destroy, so the click
	 * handlers check it.
	 */
	private PlayMusicFromUrl playMusicFromUrl;

	public ViewPlayMusicFromUrl(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewPlayMusicFromUrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewPlayMusicFromUrl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Each constructor calls this after super(). Inflating with this view as parent attaches the
	 * layout's children to it, so the lookups below search this view.
	 */
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutView = layoutInflater.inflate(R.layout.view_play_mucsic, this);

		btnPause = (ImageView) layoutView.findViewById(R.id.view_play_mucsic_btn_pause);
		btnPlay = (ImageView) layoutView.findViewById(R.id.view_play_mucsic_btn_play);
		// The play and pause fields are set by field initializers, which run after super() and
		// before the constructor body, so they are non-null here.
		btnPause.setOnClickListener(pause);
		btnPlay.setOnClickListener(play);

		tvLyric = (TextView) layoutView.findViewById(R.id.view_play_mucsic_tv_lyric);
		// Lets long lyrics scroll inside the text view rather than being cut off.
		tvLyric.setMovementMethod(new ScrollingMovementMethod());
		Typeface face = Typeface.createFromAsset(context.getAssets(), "UVNMuaThu.TTF");
		tvLyric.setTypeface(face);
	}

	public void setUrl(String url) {
		// Releases the old player before replacing it, so two players never run for this view.
		destroy();
		playMusicFromUrl = new PlayMusicFromUrl(context, url, new PlayMusicFromUrl.PlayMusicFromUrlListener() {

			@Override
			public void PlayMusicFromUrlListener_onTimeRun(int nTime) {

			}

			@Override
			public void PlayMusicFromUrlListener_onStart() {
				// While playing, only the pause button is visible.
				showViewPlay();

			}

			@Override
			public void PlayMusicFromUrlListener_onPause() {
				showViewPause();
			}

			@Override
			public void PlayMusicFromUrlListener_onInfor(int nDuration) {

			}

			@Override
			public void PlayMusicFromUrlListener_onFinishBuffer() {

			}

			@Override
			public void PlayMusicFromUrlListener_onError() {

			}

			@Override
			public void PlayMusicFromUrlListener_onEnd() {
				// A finished track shows the play button again, as a pause does.
				showViewPause();

			}

			@Override
			public void PlayMusicFromUrlListener_onDestroy() {
				showViewDestroy();
			}

			@Override
			public void PlayMusicFromUrlListener_onCreate() {

			}
		});

	}

	private OnClickListener play = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (playMusicFromUrl != null)
				playMusicFromUrl.play();
		}
	};
	private OnClickListener seekPhanTram = new OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};
	private OnClickListener seekTime = new OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};
	private OnClickListener pause = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (playMusicFromUrl != null)
				playMusicFromUrl.pause();
		}
	};

	/**
	 * The null checks guard against a callback arriving before initView has found the buttons.
	 */
	protected void showViewPause() {
		if (btnPause != null)
			btnPause.setVisibility(View.GONE);
		if (btnPlay != null)
			btnPlay.setVisibility(View.VISIBLE);
	}

	protected void showViewPlay() {
		if (btnPause != null)
			btnPause.setVisibility(View.VISIBLE);
		if (btnPlay != null)
			btnPlay.setVisibility(View.GONE);
	}

	protected void showViewDestroy() {
		showViewPause();
	}

	/**
	 * Always reports true after releasing the player, even when none was set.
	 */
	public boolean exit() {
		destroy();
		return true;
	}

	private void destroy() {
		if (playMusicFromUrl != null) {
			playMusicFromUrl.destroy();
			// Cleared so later clicks are ignored and a second destroy does nothing.
			playMusicFromUrl = null;
		}
	}

	public void setLyric(String lyric) {
		if (lyric != null) {
			// A literal backslash-n becomes a real line break, and a break is added after each
			// '.', '!' and '?', e.g. "Hi. Yes?" becomes "Hi.\n Yes?\n". "..." and "!!!" are first
			// swapped for ### and @@@ markers so they are not split dot by dot. The markers are
			// restored below to the two marks that stand before the kept one.
			String stext = lyric.replace("\\n", "\n").replace("...", "###.").replace("!!!", "@@@!").replace("!", "!\n").replace("?", "?\n").replace(".", ".\n");
			tvLyric.setText(stext.replace("###", "..").replace("@@@", "!!"));
		}
	}
}
