// Stand-in for the qcloud player SDK's VideoControllerView (not served by any registry): a bar at
// the bottom of the player, built in code, with play/pause, a seek bar with the time, the stream
// name (tap to choose another) and a full-screen button.
package com.qcloud.player.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class VideoControllerView extends LinearLayout {

    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int position);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();

        boolean enableToggleFullScreen();

        void hideTopBar();

        boolean isLoading();
    }

    private static final int SEEK_MAX = 1000;

    private final ImageButton mPausePlay;
    private final SeekBar mSeekBar;
    private final TextView mTime;
    private final TextView mStreamName;
    private final ImageButton mFullScreen;
    private MediaPlayerControl mPlayer;
    private ViewGroup mAnchor;
    private int mSeekBarrier = -1;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        mPausePlay = new ImageButton(context);
        mPausePlay.setBackgroundColor(Color.TRANSPARENT);
        mPausePlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                updatePausePlay();
            }
        });
        addView(mPausePlay);
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(SEEK_MAX);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            /** A seek past the barrier stops at the barrier. */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int position = (int) ((long) mPlayer.getDuration() * seekBar.getProgress() / SEEK_MAX);
                mPlayer.seekTo(mSeekBarrier >= 0 ? Math.min(position, mSeekBarrier) : position);
                setProgress();
            }
        });
        addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTime = new TextView(context);
        mTime.setTextColor(Color.WHITE);
        addView(mTime);
        mStreamName = new TextView(context);
        mStreamName.setTextColor(Color.WHITE);
        mStreamName.setPadding(16, 0, 16, 0);
        addView(mStreamName);
        mFullScreen = new ImageButton(context);
        mFullScreen.setBackgroundColor(Color.TRANSPARENT);
        mFullScreen.setImageResource(android.R.drawable.ic_menu_crop);
        mFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.toggleFullScreen();
            }
        });
        addView(mFullScreen);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    /** The bar sits at the bottom of the anchor once shown. */
    public void setAnchorView(RelativeLayout anchor) {
        mAnchor = anchor;
    }

    /** Hides itself after timeout ms, or stays when timeout is 0. */
    public void show(int timeout) {
        if (mAnchor == null) {
            return;
        }
        if (getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mAnchor.addView(this, params);
        }
        setVisibility(VISIBLE);
        setProgress();
        updatePausePlay();
        updateFullScreen();
        removeCallbacks(mHide);
        if (timeout > 0) {
            postDelayed(mHide, timeout);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getParent() != null && getVisibility() == VISIBLE;
    }

    public void setProgress() {
        if (mPlayer == null) {
            mSeekBar.setProgress(0);
            return;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        mSeekBar.setProgress(duration > 0 ? (int) ((long) SEEK_MAX * position / duration) : 0);
        mSeekBar.setSecondaryProgress(mPlayer.getBufferPercentage() * SEEK_MAX / 100);
        mTime.setText(time(position) + "/" + time(duration));
    }

    public void updatePausePlay() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mPausePlay.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void updateFullScreen() {
        mFullScreen.setVisibility(mPlayer != null && mPlayer.enableToggleFullScreen() ? VISIBLE : GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mPausePlay.setEnabled(enabled);
        mSeekBar.setEnabled(enabled);
        mFullScreen.setEnabled(enabled);
    }

    public void setStreamSelectListener(OnClickListener listener) {
        mStreamName.setOnClickListener(listener);
    }

    public void setCurrentStreamName(String name) {
        mStreamName.setText(name);
    }

    /** The furthest position (ms) a seek may reach; -1 for none. */
    public void setSeekBarrier(int position) {
        mSeekBarrier = position;
    }

    private static String time(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
