/*
 * Plays the video from the playUrl extra in a VideoView, locked to landscape and full screen, with
 * the playTitle extra as its title. The loading view stays until the player is prepared; an empty
 * url or a player error hides it and shows the message view instead. Pausing saves the position
 * and resuming seeks back to it. Reaching the end or pressing back finishes the screen.
 */
package com.sina.sinaraider.video;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.sina.sinaraider.activity.BaseActivity;
import com.sina.sinaraider.support.R;

/**
 * Plays an article's video full screen in landscape (extras playUrl, playTitle), with the
 * platform's play controls; a video that can't play says so.
 */
public class SinaGameVideoLandscapeActivity extends BaseActivity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

	private VideoView videoView;
	private View loadingView;
	private TextView messageView;
	/**
	 * Playback position in milliseconds, saved in onPause; 0 means there is nothing to restore.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Full screen hides the status bar, and keep-screen-on stops the display from sleeping
		// during playback.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.newclasses_video_landscape);
		videoView = (VideoView) findViewById(R.id.video_view);
		loadingView = findViewById(R.id.video_loading);
		messageView = (TextView) findViewById(R.id.video_message);
		String title = getIntent().getStringExtra("playTitle");
		((TextView) findViewById(R.id.video_title)).setText(title == null ? "" : title);
		String url = getIntent().getStringExtra("playUrl");
		// Without a url no listeners or source are set, so nothing plays and only the message
		// shows.
		if (TextUtils.isEmpty(url)) {
			showMessage();
			return;
		}
		videoView.setMediaController(new MediaController(this));
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}

	void showMessage() {
		loadingView.setVisibility(View.GONE);
		messageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		showMessage();
		// Returning true marks the error as handled, so the platform shows no error dialog of its
		// own and onCompletion is not called.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		position = videoView.getCurrentPosition();
		videoView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume the position is still 0, so the start from onCreate is left alone;
		// after a pause at, say, 42000 ms, playback seeks back there and starts again.
		if (position > 0) {
			videoView.seekTo(position);
			videoView.start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Stops playback before finishing, so the player is released at once rather than when
			// the activity is torn down.
			videoView.stopPlayback();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
