/*
 * A video player frame that stacks a full-size TextureVideoView, a bottom controller bar and a
 * centered loading overlay holding a preview image. The bar has a pause button, a seek bar and
 * time text. Playback control goes through the MediaPlayerControl passed to setPlayer, which is
 * used without a null check, so it must be set before the bar is shown or its buttons are used. A
 * Handler drives the bar: SHOW_PROGRESS refreshes it about once a second while it is visible and
 * playing, and FADE_OUT hides it after a timeout.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.ImageLoaderHelper;

import java.util.Formatter;
import java.util.Locale;

public class VideoHolder extends RelativeLayout {
    /**
     * Milliseconds the controller stays visible after show() before FADE_OUT hides it.
     */
    private static final int sDefaultTimeout = 3000;
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    private MediaController.MediaPlayerControl mPlayer;
    private TextureVideoView mVideoView;
    private Context mContext;
    private View mProgressBar;
    private View mVideoLoad;
    private View mControllerView;
    private SeekBar mSeekbar;
    private TextView mTime;
    private ImageButton mButtonPause;
    /**
     * mDragging stops setProgress from moving the seek bar under the user's finger. mIsShowing
     * mirrors the bar's visibility and starts true because the bar is added visible.
     */
    private boolean mDragging ,mIsShowing;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    private int mDuration;
    private ImageView mViewPreview;
    /**
     * Each SHOW_PROGRESS schedules the next one on the next whole second of playback. For example,
     * at position 2350 ms the delay is 1000 - 350 = 650 ms. The loop stops once the bar is hidden
     * or playback isn't playing, and show() starts it again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                case SHOW_PROGRESS:
                    int pos = setProgress();
                    if (mIsShowing && mPlayer.isPlaying()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    };
    public VideoHolder(Context context) {
        this(context, null);
    }

    public VideoHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = getContext();
        init();
    }

    /**
     * Child order sets drawing order: the video at the back, then the controller bar, then the
     * loading overlay on top. Taps on the video view toggle the bar.
     */
    private void init() {
        mVideoView = new TextureVideoView(getContext());
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVideoView.setLayoutParams(lp);
        mVideoView.setVideoController(this);
        addView(mVideoView);
        addView(getControllerView());
        addView(getViewLoad());

        mVideoView.setOnTouchListener(new TouchListener());

    }

    /**
     * The preview image is loaded from a URL derived from the video URI. Once the video is
     * prepared, playback starts and the loading overlay shows until the first buffering update
     * hides it.
     */
    public void setVideoUri(Uri uri) {
        mVideoView.setVideoURI(uri);
        if(mViewPreview != null && uri != null) {
            ImageLoaderHelper.getInstance().getImageLoader().displayImage(uri.toString() + "?vframe/jpg/offset/1", mViewPreview);
        }
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mVideoView.start();
                showVideoLoad(true);
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        showVideoLoad(false);
                    }
                });
            }
        });

    }

    public void stop(){
        mVideoView.stopPlayback();
    }

    private View getControllerView(){
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        mControllerView = LayoutInflater.from(mContext).inflate(R.layout.video_controller, null);
        mControllerView.setLayoutParams(lp);
        initControllerView(mControllerView);
        mIsShowing = true;
        return  mControllerView;
    }

    private void initControllerView(View view) {
        mButtonPause = (ImageButton)view.findViewById(R.id.video_controller_pause);
        mSeekbar = (SeekBar)view.findViewById(R.id.video_controller_progress);
        mTime = (TextView)view.findViewById(R.id.video_controller_time);
        mButtonPause.setOnClickListener(mPauseListener);
        if (mSeekbar != null) {
            if (mSeekbar instanceof SeekBar) {
                SeekBar seeker = mSeekbar;
                seeker.setOnSeekBarChangeListener(mSeekListener);
            }
            // The seek bar works on a fixed 0 to 1000 scale, whatever the video length, so
            // setProgress and the seek listener convert to and from milliseconds.
            mSeekbar.setMax(1000);
        }
    }


    private View getViewLoad(){
        mVideoLoad = LayoutInflater.from(mContext).inflate(R.layout.video_progress, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        mVideoLoad.setLayoutParams(lp);
        mProgressBar = mVideoLoad.findViewById(R.id.video_progress_bar);
        mViewPreview = (ImageView) mVideoLoad.findViewById(R.id.video_progress_image_view);
        return mVideoLoad;
    }

    private void showVideoLoad(boolean show){
        if(mVideoLoad != null) {
            if (show) {
                mVideoLoad.setVisibility(View.VISIBLE);

            } else {
                mVideoLoad.setVisibility(View.GONE);
            }
        }

    }

    public void setPlayer(MediaController.MediaPlayerControl player) {
        mPlayer = player;
    }

    public boolean getIsShowing(){
        return mIsShowing;
    }

    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * A timeout of 0 leaves the bar up with no fade. Any other value cancels a pending fade and
     * schedules a new one. Each call also sends a SHOW_PROGRESS to restart the refresh loop.
     */
    public void show(int timeout) {
        if (!mIsShowing) {
            mControllerView.setVisibility(View.VISIBLE);
            setProgress();
            if (mButtonPause != null) {
                mButtonPause.requestFocus();
            }
            mIsShowing = true;
        }
        updatePausePlay();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        Message msg = mHandler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * Removing SHOW_PROGRESS ends the refresh loop. A pending FADE_OUT is left in the queue and
     * then finds the bar already hidden.
     */
    public void hide() {
        if (mIsShowing) {
            mHandler.removeMessages(SHOW_PROGRESS);
            mControllerView.setVisibility(View.GONE);
            mIsShowing = false;
        }
    }

    /**
     * Returns the position in ms, or 0 with nothing updated while no player is set or the user is
     * dragging. For example, 45000 of 180000 gives 1000 * 45000 / 180000 = 250 on the bar. In int
     * arithmetic, 1000 * position would pass the limit beyond 2147483 ms. The buffer percentage
     * times 10 fits the same scale.
     */
    public int setProgress() {
        int position  = 0;
        if (mPlayer == null || mDragging) {
            return position;
        }
        position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        mDuration = duration;
        if (mSeekbar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                mSeekbar.setProgress((int) pos);
            }
            int percent = mPlayer.getBufferPercentage();
            mSeekbar.setSecondaryProgress(percent * 10);
        }
        if (mTime != null)
            mTime.setText(String.format("%s/%s" ,stringForTime(position) ,stringForTime(duration)));
        return position;
    }

    /**
     * Formats ms as text: 65000 gives 01:05, and 3725000 gives 1:02:05, because hours appear only
     * when nonzero. The builder is cleared first because the Formatter appends to it on every
     * call.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d"
                    , hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d"
                    , minutes, seconds).toString();
        }
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise, so the button shows the
     * action a tap will take.
     */
    private void updatePausePlay() {
        if (mControllerView == null || mButtonPause == null)
            return;
        if (mPlayer.isPlaying()) {
            mButtonPause.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            mButtonPause.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    private void doPauseResume() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (mButtonPause != null) {
            mButtonPause.setEnabled(enabled);
        }
        if (mSeekbar != null) {
            mSeekbar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    public TextureVideoView getVideoView(){
        return mVideoView;
    }

    /**
     * A tap that ends on the video toggles the bar, and a cancelled gesture hides it. Returning
     * true consumes every event, so the video view's own touch handling doesn't receive them.
     */
    class TouchListener implements OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (mIsShowing) {
                        hide();
                    } else {
                        show();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    hide();
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        public void onClick(View v) {
            doPauseResume();
            show();
        }
    };

    /**
     * While dragging, the bar is held visible for an hour and the refresh loop is stopped, so it
     * can't move the thumb.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            show(3600000);

            mDragging = true;
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        // Seeks on every user move, converting back from the 0 to 1000 scale: duration 90000 and
        // progress 250 give 22500 ms. The time text uses the duration saved by the last
        // setProgress.
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            long duration = mPlayer.getDuration();
            long newposition = (duration * progress) / 1000L;
            mPlayer.seekTo( (int) newposition);
            if (mTime != null)
                mTime.setText(String.format("%s/%s" ,stringForTime((int) newposition) ,stringForTime(mDuration)));
        }

        // Clearing mDragging first lets setProgress read the real position again. show() restores
        // the default fade, and the final send restarts the refresh loop.
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            setProgress();
            updatePausePlay();
            show();

            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };
}
