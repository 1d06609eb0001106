/*
 * Wraps Android's MediaPlayer in a FrameLayout that draws onto a SurfaceView and adds a playback
 * controller, a stream-picker list, volume and brightness bars, a title bar and swipe gestures.
 * Playback begins only once a VideoInfo is set and the surface exists: setVideoInfo and
 * surfaceCreated each call play when the other condition already holds, and surfaceDestroyed
 * releases the player. play prepares a new MediaPlayer asynchronously under a load timeout, and
 * onPrepared wires the controller and restores the saved position. Public controls go through
 * mediaPlayerControl, which enforces the VideoInfo duration limit that a 200 ms Handler poll also
 * checks.
 */
package com.qcloud.player.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qcloud.player.CallBack;
import com.qcloud.player.PlayerConfig;
import com.qcloud.player.VideoInfo;
import com.qcloud.player.util.PlayerUtils;

import java.io.IOException;

public class QCloudVideoView extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnSeekCompleteListener {

    private static final String LOG_TAG = "QCloudVideoView";
    /**
     * Ten seconds in milliseconds: the jump that one horizontal scroll event in the middle third
     * of the view seeks forward or backward.
     */
    private static final int TIME_OFFSET = 10 * 1000;
    /**
     * Step on the 1..100 brightness scale per left-area scroll event; onScroll fires many times in
     * one swipe, so a single swipe usually moves several steps.
     */
    private static final int BRIGHTNESS_DELTA = 5;
    /**
     * Milliseconds after prepareAsync before MSG_LOAD_TIME_OUT reports a timeout; onPrepared,
     * onError and stopPlayback each cancel it.
     */
    private static final int LOAD_TIME_LIMIT = 30 * 1000;
    /**
     * Brightness scale for the seek bar and setBrightness; values are clamped into
     * [BRIGHTNESS_MIN, BRIGHTNESS_MAX] and divided by BRIGHTNESS_MAX, so the window brightness
     * written is never below 0.01.
     */
    public static final int BRIGHTNESS_MAX = 100;
    public static final int BRIGHTNESS_MIN = 1;

    /**
     * Posted by play with a LOAD_TIME_LIMIT delay; only reports an event and does not stop the
     * player.
     */
    private static final int MSG_LOAD_TIME_OUT = 1;
    /**
     * Drives the duration-limit poll: posted by start and by onPrepared in autoplay, re-posted
     * every 200 ms while playing, removed by pause and stopPlayback.
     */
    private static final int MSG_UPDATE_POSITION = 2;

    private Context context;

    private View rootView;
    private FrameLayout videoSurfaceContainer;
    private SurfaceView videoSurface;

    private TextView backButton;
    private View streamSelectView;
    private ListView streamSelectListView;
    private AudioManager audioManager;
    /**
     * Highest STREAM_MUSIC index; also the volume seek bar's max, so bar progress maps one to one
     * onto the stream volume.
     */
    private int maxVolume;
    private SeekBar volumeController;
    /**
     * Cached STREAM_MUSIC volume, re-read from AudioManager before every step so changes made
     * outside this view are picked up.
     */
    private int currentVolume;
    /**
     * About 5% of maxVolume, at least 1: a max of 15 gives 1, a max of 100 gives 5.
     */
    private int volumeOffset;

    private View settingView;

    private ImageView actionButton;

    private View brightnessControllerContainer;
    private SeekBar brightnessController;

    /**
     * Null before play, after stopPlayback, and when setDataSource fails, which is why most
     * callers check it first.
     */
    private MediaPlayer player;
    private StreamSelectAdapter streamSelectAdapter;

    private VideoInfo videoInfo;
    /**
     * When false, onPrepared pauses right after starting and then sets it true, so later
     * re-prepares (stream switch, surface recreation) resume playing.
     */
    private boolean autoStart;
    /**
     * Shared by the back button and brightness control; setEnableBackButton and
     * setEnableBrightnessControll both overwrite it, so the last call wins.
     */
    private Activity outActivity;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnKeyDownListener onKeyDownListener;
    private OnKeyLongPressListener onKeyLongPressListener;
    private OnKeyMultipleListener onKeyMultipleListener;
    private OnKeyUpListener onKeyUpListener;
    private OnToggleFullscreenListener onToggleFullscreenListener;
    /**
     * Both flags are cleared in play; whichever of onPrepared and onVideoSizeChanged runs second
     * sees the other flag set and seeks to the saved position, so the restore works in either
     * callback order.
     */
    private boolean videoSizeIsSet = false;
    private boolean mediaPlayerIsPrepared = false;
    /**
     * Only a flag; flipping it changes no layout here, the OnToggleFullscreenListener is expected
     * to react.
     */
    private boolean isFullscreen;
    /**
     * Last percentage from onBufferingUpdate, handed to the controller through
     * getBufferPercentage.
     */
    private int bufferPercent;
    private VideoControllerView controller;
    private boolean isShowingView = false;
    /**
     * True from play until onPrepared; exposed to the controller through isLoading.
     */
    private boolean isloading = false;
    private boolean enableBrightnessControll = false;
    private boolean isStreamSelectViewShown = false;

    /**
     * Gates the scroll gestures only; single taps toggle the controller and title bar regardless.
     */
    private boolean enableGesture = false;

    /**
     * Consulted by showTopBar alone; hideTopBar and toggleTopBar act whatever its value.
     */
    private boolean enableTopBar = false;

    /**
     * Still false when init runs, so the back button starts hidden until setEnableBackButton turns
     * it on.
     */
    private boolean enableBackButton = false;

    /**
     * Zero until onVideoSizeChanged; onMeasure resizes the surface container only when both are
     * positive.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    private View titleBar;

    /**
     * Set by surfaceCreated so that setVideoInfo can start play immediately instead of waiting for
     * the surface.
     */
    private boolean isSurfaceCreated = false;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Looked up per message, so a callback registered later in PlayerConfig still receives
            // events.
            CallBack callBack = PlayerConfig.g().getCallBack();
            switch (msg.what) {
                case MSG_LOAD_TIME_OUT:
                    if (callBack != null) {
                        callBack.onEvent(CallBack.EVENT_LOAD_TIME_OUT, "time out", videoInfo);
                    }
                    break;
                case MSG_UPDATE_POSITION:
                    if (mediaPlayerControl != null) {
                        int pos = mediaPlayerControl.getCurrentPosition();
                        // A negative durationAllow means no limit; otherwise reaching it ends
                        // playback. Example: durationAllow 60000 and pos 60150 take this branch,
                        // while pos 59800 re-arms the poll.
                        if (videoInfo == null ||
                                ((videoInfo.getDurationAllow() >= 0) && (videoInfo.getDurationAllow() <= pos))) {
                            // Seeking to 0 never trips the limit, start then pause leaves the
                            // player paused at the beginning, and pause removes the
                            // MSG_UPDATE_POSITION that start just queued, ending the poll.
                            mediaPlayerControl.seekTo(0);
                            mediaPlayerControl.start();
                            mediaPlayerControl.pause();

                            if (controller != null) {
                                controller.setProgress();
                                controller.updatePausePlay();
                            }

                            if (callBack != null) {
                                callBack.onEvent(CallBack.EVENT_PLAY_POSITION_OUT_OF_BOUND, "position out of bound", videoInfo);
                            }
                        } else {
                            // The poll re-arms only while playing; after a pause it resumes when
                            // start posts the message again.
                            if (mediaPlayerControl.isPlaying()) {
                                handler.sendEmptyMessageDelayed(MSG_UPDATE_POSITION, 200L);
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener onBrightnessControllerChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Does nothing unless brightness control is enabled and an activity is set.
            setBrightness(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    private SeekBar.OnSeekBarChangeListener onVolumeControllerChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The bar's max is maxVolume, so progress is written straight as the stream index;
            // flag 0 shows no system volume UI.
            currentVolume = seekBar.getProgress();
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    private OnClickListener onStreamSelectButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The controller is hidden first so it does not cover the stream list.
            controller.hide();
            showStreamSelectView();
        }
    };
    /**
     * Bridge the controller calls into; the view's own public playback methods also route through
     * it, so the duration limit and events apply to both.
     */
    private VideoControllerView.MediaPlayerControl mediaPlayerControl = new VideoControllerView.MediaPlayerControl() {

        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return true;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }

        @Override
        public int getBufferPercentage() {
            return bufferPercent;
        }

        @Override
        public int getCurrentPosition() {
            // Any exception, such as a null or released player, is swallowed and reported as
            // position 0.
            int pos = 0;
            try {
                pos = player.getCurrentPosition();
            } catch (Exception e) {
            }

            return pos;
        }

        @Override
        public int getDuration() {
            // Zero until prepared; seekTo then clamps every target to 0, so seeking before
            // onPrepared lands at the start.
            if (player != null && mediaPlayerIsPrepared) {
                return player.getDuration();
            } else {
                return 0;
            }
        }

        @Override
        public boolean isPlaying() {
            if (player != null) {
                return player.isPlaying();
            } else {
                return false;
            }

        }

        @Override
        public void pause() {
            PlayerUtils.log(Log.DEBUG,LOG_TAG,"video pause");

            // Acts only while playing: saves the position into videoInfo for a later re-prepare,
            // stops the limit poll and fires the pause event.
            if (player != null && player.isPlaying()) {
                videoInfo.setCurrentPosition(player.getCurrentPosition());
                player.pause();
                if (handler != null) {
                    handler.removeMessages(MSG_UPDATE_POSITION);
                }
                CallBack callBack = PlayerConfig.g().getCallBack();
                if (callBack != null) {
                    callBack.onEvent(CallBack.EVENT_PLAY_PAUSE, "video paused", videoInfo);
                }
            }
        }

        @Override
        public void seekTo(int position) {
            if (videoInfo != null && player != null) {
                // Clamp into [0, duration]: with duration 120000, -500 becomes 0 and 130000
                // becomes 120000.
                if (position < 0) {
                    position = 0;
                }
                int duration = getDuration();
                if (position > duration) {
                    position = duration;
                }

                int durationAllow = videoInfo.getDurationAllow();
                // Example: durationAllow 30000 and target 45000 rewind to 0 paused and fire the
                // out-of-bound event; the recursive seekTo(0) stops after one level because 0
                // never exceeds a non-negative limit.
                if (durationAllow >= 0 && durationAllow < position) {
                    PlayerUtils.log(Log.DEBUG,LOG_TAG,"seekTo: position out of bound");
                    seekTo(0);
                    start();
                    pause();

                    if (controller != null) {
                        controller.setProgress();
                        controller.updatePausePlay();
                    }

                    CallBack callBack = PlayerConfig.g().getCallBack();
                    if (callBack != null) {
                        callBack.onEvent(CallBack.EVENT_PLAY_POSITION_OUT_OF_BOUND, "position out of bound", videoInfo);
                    }
                } else {
                    player.seekTo(position);
                }
            }
        }

        @Override
        public void start() {
            // The resume event fires before the player starts. Without a player (before play(),
            // or after stopPlayback()) there is nothing to start. Posting MSG_UPDATE_POSITION
            // starts the duration-limit poll.
            if (player == null) {
                return;
            }
            CallBack callBack = PlayerConfig.g().getCallBack();
            if (callBack != null) {
                callBack.onEvent(CallBack.EVENT_PLAY_RESUME, "video resumed", videoInfo);
            }

            player.start();
            if (handler != null) {
                handler.sendEmptyMessage(MSG_UPDATE_POSITION);
            }
        }

        @Override
        public boolean isFullScreen() {
            return isFullscreen;
        }

        @Override
        public void toggleFullScreen() {
            // Only flips the flag and notifies the listener; the controller reads the new state
            // through isFullScreen.
            if (isFullscreen) {
                isFullscreen = false;
            } else {
                isFullscreen = true;
            }

            if (onToggleFullscreenListener != null) {
                onToggleFullscreenListener.onToggleFullscreen(isFullscreen);
            }
        }

        @Override
        public boolean isLoading() {
            return isloading;
        }

        @Override
        public boolean enableToggleFullScreen() {
            return true;
        }

        @Override
        public void hideTopBar() {
            // Qualified with QCloudVideoView.this; an unqualified call would resolve to this
            // method and recurse.
            QCloudVideoView.this.hideTopBar();
        }
    };
    /**
     * Ties the player to the surface's lifetime: creation starts play when a VideoInfo is waiting,
     * destruction releases the player so a later surfaceCreated re-prepares from the saved
     * position.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            PlayerUtils.log(Log.DEBUG,LOG_TAG,"surfaceChanged");

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            PlayerUtils.log(Log.DEBUG,LOG_TAG,"surfaceCreated");

            isSurfaceCreated = true;

            if (videoInfo != null) {

                PlayerUtils.log(Log.DEBUG,LOG_TAG,"surfaceCreated: videoInfo != null");

                play(holder);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

            PlayerUtils.log(Log.DEBUG,LOG_TAG,"surfaceDestroyed");

            if (player != null) {
                if (player.isPlaying()) {
                    // Only a playing player's position is saved here; a paused one already stored
                    // it in pause.
                    videoInfo.setCurrentPosition(player.getCurrentPosition());
                }
                stopPlayback();
            }
        }
    };

    /**
     * Field initializers run after the super constructor, so getContext() is already set here.
     */
    private GestureDetector mGestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets the detector keep the gesture and deliver later
            // scroll and tap callbacks.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            if (!enableGesture) {
                return;
            }

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Controller and title bar each flip based on their own visibility, and an open stream
            // list is closed.
            toggleController();
            toggleTopBar();

            if (isStreamSelectViewShown) {
                hideStreamSelectView();
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!enableGesture) {
                return false;
            }

            // Splits the root view into thirds; with left 0, right 900 and width 900, the
            // boundaries are 300 and 600.
            int l = rootView.getLeft();
            int r = rootView.getRight();
            int leftBoundry, rightBoundry;
            leftBoundry = l + rootView.getWidth() / 3;
            rightBoundry = r - rootView.getWidth() / 3;

            float x1 = e1.getX();
            float x2 = e2.getX();

            // ignore scrolls that leave the root view
            if (x1 < l || x1 >= r || x2 < l || x2 >= r ||
                    e2.getY() < rootView.getTop() || e2.getY() >= rootView.getBottom()) {

                return false;
            }

            // Start and current x must both lie in one third, so a swipe from x=250 to x=320
            // crosses 300 and is ignored.
            if (x1 < leftBoundry && x2 < leftBoundry) {
                handleScrollOnLeftArea(e1, e2, distanceX, distanceY);
                return true;
            } else if (x1 >= leftBoundry && x1 < rightBoundry && x2 >= leftBoundry && x2 < rightBoundry) {
                handleScrollOnMiddleArea(e1, e2, distanceX, distanceY);
                return true;
            } else if (x1 >= rightBoundry && x2 >= rightBoundry) {
                handleScrollOnRightArea(e1, e2, distanceX, distanceY);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (!enableGesture) {
                return;
            }

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!enableGesture) {
                return false;
            }

            return false;
        }
    });

    public QCloudVideoView(Context context) {
        this(context, null);
    }

    public QCloudVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QCloudVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the layout, finds its parts by resource name, and wires the surface callback,
     * controller, stream list, volume and brightness bars, and buttons.
     */
    private void init(Context ctx) {
        context = ctx;
        isFullscreen = false;

        mVideoHeight = mVideoWidth = 0;

        LayoutInflater inflater = LayoutInflater.from(context);

        //add rootView
        rootView = inflater.inflate(PlayerUtils.getResourceIdByName("layout", "qcloud_player_video_view"), null);
        // rootView was inflated without a parent, so its fill-parent params are supplied here.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);

        // The lookups on this work only after rootView has been added as a child.
        videoSurfaceContainer = (FrameLayout) findViewById(PlayerUtils.getResourceIdByName("id","qcloud_player_video_surface_container"));

        videoSurface = (SurfaceView) findViewById(PlayerUtils.getResourceIdByName("id","qcloud_player_video_surface"));
        SurfaceHolder videoHolder = videoSurface.getHolder();
        videoHolder.addCallback(surfaceCallback);

        // The controller is not attached yet; onPrepared gives it the player bridge and anchors it
        // to rootView.
        controller = new VideoControllerView(context);
        controller.setStreamSelectListener(onStreamSelectButtonClickListener);

        streamSelectView = findViewById(PlayerUtils.getResourceIdByName("id","qcloud_player_select_stream_container"));
        streamSelectListView = (ListView) streamSelectView.findViewById(PlayerUtils.getResourceIdByName("id","qcloud_player_select_streams_list"));
        streamSelectAdapter = new StreamSelectAdapter(context);
        streamSelectListView.setAdapter(streamSelectAdapter);
        // Picking a row closes the list and switches; switchStream ignores the row already
        // playing.
        streamSelectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideStreamSelectView();
                switchStream(position);
            }
        });

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeController = (SeekBar) findViewById(PlayerUtils.getResourceIdByName("id","qcloud_player_volume_controller"));
        volumeController.setMax(maxVolume);
        // Example: maxVolume 15 gives 1, maxVolume 100 gives 5.
        volumeOffset = maxVolume < 20 ? 1 : maxVolume / 20;
        updateVolumeController();
        volumeController.setOnSeekBarChangeListener(onVolumeControllerChangeListener);

        brightnessControllerContainer = findViewById(PlayerUtils.getResourceIdByName("id","qcloud_player_brightness_controller_container"));
        brightnessControllerContainer.setVisibility(View.GONE);
        brightnessController = (SeekBar) findViewById(PlayerUtils.getResourceIdByName("id","qcloud_player_brightness_controller"));
        brightnessController.setMax(BRIGHTNESS_MAX);
        // Fallback when the system setting is missing, giving an initial progress of 1.
        float brightness = 0.01f;
        try {
            // SCREEN_BRIGHTNESS runs 0..255; 128 gives 0.502, which becomes progress 50.
            brightness = (1.0f * Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS))
                    / 255.0f;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // The listener is attached after this, so the initial progress does not change the window
        // brightness.
        brightnessController.setProgress((int) (brightness * BRIGHTNESS_MAX));
        brightnessController.setOnSeekBarChangeListener(onBrightnessControllerChangeListener);

        titleBar = findViewById(PlayerUtils.getResourceIdByName("id","qcloud_player_title_bar"));
        settingView = findViewById(PlayerUtils.getResourceIdByName("id", "qcloud_player_settings_container"));
        actionButton = (ImageView)findViewById(PlayerUtils.getResourceIdByName("id","qcloud_player_action_btn"));
        // The action button swaps the controller and title bar out for the settings panel.
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.hide();
                titleBar.setVisibility(View.GONE);
                settingView.setVisibility(View.VISIBLE);

            }
        });

        backButton = (TextView) findViewById(PlayerUtils.getResourceIdByName("id","qcloud_player_back_text"));
        backButton.setVisibility(enableBackButton ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves fullscreen first; otherwise it finishes outActivity, or the context
                // if that is an Activity.
                if (isFullscreen) {
                    toggleFullscreen();
                } else if (outActivity != null) {
                    outActivity.finish();
                } else if (context instanceof Activity) {
                    ((Activity)context).finish();
                }
            }
        });

        // Asks for focus so that key events such as the volume keys can reach onKeyDown.
        requestFocus();
        setLongClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no video size yet, getDefaultSize gives the spec size except under UNSPECIFIED,
        // where it gives 0.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);

        if ((mVideoWidth > 0) && (mVideoHeight > 0)) {
            // Cross-multiplied aspect check without floats: with 1080x1080 available and a
            // 1920x1080 video, 1920*1080 > 1080*1080, so height becomes 1080*1080/1920 = 607.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }

            {
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                layoutParams.height = LayoutParams.MATCH_PARENT;
                layoutParams.width = LayoutParams.MATCH_PARENT;
                rootView.setLayoutParams(layoutParams);

            }

            {
                // Only the surface container gets the fitted size; rootView stays fill-parent so
                // overlays cover the whole view.
                ViewGroup.LayoutParams lp = videoSurfaceContainer.getLayoutParams();
                lp.height = height;
                lp.width = width;
                videoSurfaceContainer.setLayoutParams(lp);

            }
        }

        setMeasuredDimension(width, height);

        // super.onMeasure then measures children with the updated container params and sets the
        // final measured size itself.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Any earlier player is stopped first; invalid info fires EVENT_PLAY_ERROR and leaves
     * videoInfo null so surfaceCreated will not play. Valid info plays now if the surface exists,
     * otherwise when it is created.
     */
    public void setVideoInfo(VideoInfo info, boolean autoStart) {
        if (videoInfo != null) {
            stopPlayback();
        }

        videoInfo = info;
        this.autoStart = autoStart;

        try {
            VideoInfo.validate(videoInfo);
        } catch (IllegalArgumentException e) {
            PlayerUtils.log(Log.ERROR,LOG_TAG,"Illegal video info : " + e.getMessage());
            CallBack callBack = PlayerConfig.g().getCallBack();
            if (callBack != null) {
                callBack.onEvent(CallBack.EVENT_PLAY_ERROR, e.getMessage(), videoInfo);
            }
            videoInfo = null;
            return;
        }

        controller.setCurrentStreamName(videoInfo.getDefaultStreamName());
        // Passes durationAllow so the controller can also apply the limit to seek-bar drags.
        controller.setSeekBarrier(videoInfo.getDurationAllow());

        PlayerUtils.log(Log.DEBUG,LOG_TAG,"setVideoInfo:" + " isSurfaceCreated=" + isSurfaceCreated);

        if (isSurfaceCreated) {
            play(videoSurface.getHolder());
        }
    }

    public boolean isEnableTopBar() {
        return enableTopBar;
    }

    public void setEnableTopBar(boolean enableTopBar) {
        this.enableTopBar = enableTopBar;
    }

    public boolean isEnableBackButton() {
        return enableBackButton;
    }

    /**
     * Also sets outActivity, which brightness control shares; the visibility change is applied
     * immediately.
     */
    public void setEnableBackButton(Activity outActivity, boolean enableBackButton) {
        this.outActivity = outActivity;
        this.enableBackButton = enableBackButton;

        if (backButton != null) {
            backButton.setVisibility(enableBackButton ? View.VISIBLE : View.GONE);
        }
    }

    public int getCurrentPosition() {
        return mediaPlayerControl == null ? 0 : mediaPlayerControl.getCurrentPosition();
    }

    /**
     * Goes through the bridge, so it is a no-op unless the player is playing.
     */
    public void puase() {
        if (mediaPlayerControl != null) {
            mediaPlayerControl.pause();
        }
    }

    /**
     * Through start: fires the resume event and restarts the duration poll; no-op without a
     * player.
     */
    public void resume() {
        if (mediaPlayerControl != null) {
            mediaPlayerControl.start();
        }
    }

    public int getDuration() {
        return mediaPlayerControl == null ? 0 : mediaPlayerControl.getDuration();
    }

    public void seekTo(int position) {
        if (mediaPlayerControl != null) {
            mediaPlayerControl.seekTo(position);
        }
    }

    public void togglePlay() {
        if (mediaPlayerControl != null) {
            if (mediaPlayerControl.isPlaying()) {
                mediaPlayerControl.pause();
            } else {
                mediaPlayerControl.start();
            }
        }
    }

    public void showController(int timeout) {
        if (controller != null) {
            controller.show(timeout);
        }
    }

    public void hideController() {
        if (controller != null) {
            controller.hide();
        }
    }

    /**
     * Flips the controller based on its own visibility.
     */
    public void toggleController() {
        if (controller != null) {
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show(0);
            }
        }
    }

    /**
     * Unlike hideTopBar and toggleTopBar, showing honors enableTopBar; all three close the
     * settings panel.
     */
    public void showTopBar() {
        if (enableTopBar && titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            if (settingView != null) {
                settingView.setVisibility(View.GONE);
            }
        }
    }

    public void hideTopBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
            if (settingView != null) {
                settingView.setVisibility(View.GONE);
            }
        }
    }

    public void toggleTopBar() {
        if (titleBar != null) {
            if (titleBar.getVisibility() == View.VISIBLE) {
                titleBar.setVisibility(View.GONE);
            } else {
                titleBar.setVisibility(View.VISIBLE);
            }

            if (settingView != null) {
                settingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * seekTo clamps the sum: at 115000 of a 120000 ms video, forward(10000) lands at 120000.
     */
    public void forward(int millisecond) {
        if (mediaPlayerControl != null) {
            int pos = mediaPlayerControl.getCurrentPosition();
            mediaPlayerControl.seekTo(pos + millisecond);
        }
    }

    /**
     * seekTo clamps at 0, so backward(10000) from 4000 lands at 0.
     */
    public void backward(int milisecond) {
        if (mediaPlayerControl != null) {
            int pos = mediaPlayerControl.getCurrentPosition();
            mediaPlayerControl.seekTo(pos - milisecond);
        }
    }

    public void toggleFullscreen() {
        if (mediaPlayerControl != null) {
            mediaPlayerControl.toggleFullScreen();
        }
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    /**
     * Re-reads the system volume, writes it plus volumeOffset, then re-syncs the bar; setting the
     * bar's progress also runs its listener, which writes the same value back.
     */
    public void increaseVolume() {
        if (audioManager != null) {
            updateCurrentVolume();
            PlayerUtils.log(Log.DEBUG,LOG_TAG,"currentVolume=" + currentVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + volumeOffset, 0);
            updateVolumeController();
        }
    }

    public void decreaseVolume() {
        if (audioManager != null) {
            updateCurrentVolume();
            PlayerUtils.log(Log.DEBUG,LOG_TAG,"currentVolume=" + currentVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - volumeOffset, 0);
            updateVolumeController();
        }
    }

    /**
     * Also sets outActivity, which setBrightness needs for window attributes; the bar container's
     * visibility follows the flag.
     */
    public void setEnableBrightnessControll(Activity activity, boolean enabled) {
        outActivity = activity;
        enableBrightnessControll = enabled;
        if (enabled) {
            brightnessControllerContainer.setVisibility(View.VISIBLE);
        } else {
            brightnessControllerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Steps from the current window brightness; setBrightness clamps, so 98 becomes 100 rather
     * than 103.
     */
    public void increaseBrightness() {
        if (enableBrightnessControll && outActivity != null) {
            int brightness = getBrightness();
            setBrightness(brightness + BRIGHTNESS_DELTA);
        }
    }

    public void decreaseBrightness() {
        if (enableBrightnessControll && outActivity != null) {
            int brightness = getBrightness();
            setBrightness(brightness - BRIGHTNESS_DELTA);
        }
    }

    /**
     * Changes only outActivity's window brightness, not the system setting: 40 becomes
     * screenBrightness 0.4, and out-of-range inputs are clamped first.
     */
    public void setBrightness(int brightness) {
        if (enableBrightnessControll && outActivity != null) {
            PlayerUtils.log(Log.DEBUG,LOG_TAG,"setBrightness: brightness=" + brightness);

            WindowManager.LayoutParams layout = outActivity.getWindow().getAttributes();

            if (brightness < BRIGHTNESS_MIN) {
                brightness = BRIGHTNESS_MIN;
            }

            if (brightness > BRIGHTNESS_MAX) {
                brightness = BRIGHTNESS_MAX;
            }

            layout.screenBrightness = 1.0f * brightness / BRIGHTNESS_MAX;
            outActivity.getWindow().setAttributes(layout);

            if (brightnessController != null) {
                brightnessController.setProgress(brightness);
            }
        }
    }

    public int getBrightness() {
        if (enableBrightnessControll && outActivity != null) {
            // A negative screenBrightness means the window follows the system value, which is then
            // read from Settings and scaled from 0..255.
            float brightness = outActivity.getWindow().getAttributes().screenBrightness;

            if (brightness < 0) {
                try {
                    brightness = (1.0f * Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS))
                            / 255.0f;
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // 0.4 becomes 40; returns 0 when the control is disabled or no activity is set.
            return (int) (brightness * BRIGHTNESS_MAX);
        } else {
            return 0;
        }
    }

    public void setEnableGesture(boolean enableGesture) {
        this.enableGesture = enableGesture;
    }

    public boolean getEnableGesture() {
        return enableGesture;
    }

    /**
     * Offline, only a toast is shown and no player is created. Otherwise flags are reset and the
     * controller disabled before a new player is prepared on the given holder.
     */
    private void play(SurfaceHolder holder) {
        boolean isNetworkAvailable = PlayerUtils.isNetworkAvailable();
        if (!isNetworkAvailable) {
            Toast.makeText(context, PlayerUtils.getResourceIdByName("string","qcloud_player_network_connection_failed"), Toast.LENGTH_LONG).show();
            return;
        }


        videoSizeIsSet = false;
        mediaPlayerIsPrepared = false;

        if (controller != null) {
            controller.setEnabled(false);
            controller.setProgress();
        }
        isloading = true;
        // A setDataSource IOException is reported through onError, and the player is released
        // without preparing.
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            player.setDataSource(this.context, Uri.parse(videoInfo.getCurrentStreamUrl()));
        } catch (IOException e) {
            e.printStackTrace();
            // onError is called directly so the same error event and listener path runs as for
            // asynchronous failures.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            player.release();
            player = null;
            return;
        }
        // Listeners are attached only after setDataSource succeeds.
        player.setOnPreparedListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        player.setOnInfoListener(this);
        player.setOnSeekCompleteListener(this);

        // The display is set before prepareAsync so decoding can render into the surface.
        player.setDisplay(holder);
        player.prepareAsync();

        // Armed last, after prepareAsync was issued.
        handler.sendEmptyMessageDelayed(MSG_LOAD_TIME_OUT, LOAD_TIME_LIMIT);
    }

    public boolean isPlaying() {
        return mediaPlayerControl == null ? false : mediaPlayerControl.isPlaying();
    }

    /**
     * Captures the position, releases the player, clears both messages and fires EVENT_PLAY_STOP;
     * the position is written to videoInfo only when a global callback is registered.
     */
    public void stopPlayback() {
        if (player != null) {
            // Read before release, because afterwards the bridge can only return 0.
            int pos = mediaPlayerControl.getCurrentPosition();

            // stop, reset, then release; player is nulled so later calls see no player.
            player.stop();
            player.reset();
            player.release();
            player = null;

            if (handler != null) {
                handler.removeMessages(MSG_UPDATE_POSITION);
                handler.removeMessages(MSG_LOAD_TIME_OUT);
            }

            CallBack callBack = PlayerConfig.g().getCallBack();
            if (callBack != null) {
                videoInfo.setCurrentPosition(pos);
                callBack.onEvent(CallBack.EVENT_PLAY_STOP, "video stopped", videoInfo);
            }
        }
    }

    private void updateCurrentVolume() {
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private void updateVolumeController() {
        updateCurrentVolume();
        if (volumeController != null) {
            volumeController.setProgress(currentVolume);
        }
    }

    /**
     * Accepts only an in-range index that differs from the current stream: with three streams and
     * stream 1 playing, 3 and 1 are ignored. It saves the position, restarts on the new URL, and
     * onPrepared or onVideoSizeChanged seeks back to it.
     */
    public void switchStream(int streamNum) {
        PlayerUtils.log(Log.INFO,LOG_TAG,"switchStream: stream=" + streamNum);
        if (streamNum >= 0 && videoInfo != null && streamNum < videoInfo.getStreamUrls().length
                && streamNum != videoInfo.getCurrentStream()) {
            videoInfo.setCurrentStream(streamNum);
            videoInfo.setCurrentPosition(player.getCurrentPosition());
            controller.setCurrentStreamName(videoInfo.getStreamNames()[streamNum]);
            // Refreshes the list so the new current stream is highlighted.
            streamSelectAdapter.notifyDataSetChanged();

            stopPlayback();
            play(videoSurface.getHolder());
        }
    }

    //region stream select
    private void showStreamSelectView() {
        // Opening the list hides the title bar; setItemsCanFocus lets rows take focus.
        streamSelectView.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.GONE);
        streamSelectListView.setItemsCanFocus(true);
        isStreamSelectViewShown = true;
    }

    private void hideStreamSelectView() {
        streamSelectView.setVisibility(View.GONE);
        isStreamSelectViewShown = false;
    }

    //endregion

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches go to the gesture detector, and its result decides whether the event is
        // consumed.
        return mGestureDetector.onTouchEvent(event);
    }

    //region gesture

    private void handleScrollOnLeftArea(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is previous y minus current y, so an upward scroll is positive and brightens;
        // zero counts as a decrease, and each event is one step regardless of distance.
        if (distanceY > 0) {
            increaseBrightness();
        } else {
            decreaseBrightness();
        }
    }

    private void handleScrollOnRightArea(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Same direction rule as the left area: upward raises the volume by one step per event.
        if (distanceY > 0) {
            increaseVolume();
        } else {
            decreaseVolume();
        }
    }

    private void handleScrollOnMiddleArea(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX below 0 means the finger moved right, seeking forward 10 s; zero counts as
        // backward.
        if (distanceX < 0) {
            forward(TIME_OFFSET);
        } else {
            backward(TIME_OFFSET);
        }
    }

    //endregion gesture

    public void setOnKeyDownListener(OnKeyDownListener listener) {
        onKeyDownListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PlayerUtils.log(Log.DEBUG,LOG_TAG,"onKeyDown keyCode=" + keyCode);

        boolean ret = true;

        // Volume keys are always handled here and consumed; other keys go to the listener, which
        // replaces the default handling when set.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                decreaseVolume();
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                increaseVolume();
                break;
            default:
                ret = (onKeyDownListener != null ? onKeyDownListener.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event));
                break;
        }

        return ret;
    }

    public void setOnKeyLongPressListener(OnKeyLongPressListener listener) {
        onKeyLongPressListener = listener;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A set listener fully replaces the default handling and its result is returned.
        return (onKeyLongPressListener != null ? onKeyLongPressListener.onKeyLongPress(keyCode, event) : super.onKeyLongPress(keyCode, event));
    }

    public void setOnKeyMultipleListener(OnKeyMultipleListener listener) {
        onKeyMultipleListener = listener;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return (onKeyMultipleListener != null ? onKeyMultipleListener.onKeyMultiple(keyCode, repeatCount, event) : super.onKeyMultiple(keyCode, repeatCount, event));
    }

    public void setOnKeyUpListener(OnKeyUpListener listener) {
        onKeyUpListener = listener;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return (onKeyUpListener != null ? onKeyUpListener.onKeyUp(keyCode, event) : super.onKeyUp(keyCode, event));
    }

    //region MediaPlayer delegate
    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    /**
     * Marks the player ready, wires the controller, starts playback, restores the saved position
     * and applies autoStart before firing EVENT_PLAY_START and the listener.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        PlayerUtils.log(Log.DEBUG,LOG_TAG,"onPrepared is called");

        handler.removeMessages(MSG_LOAD_TIME_OUT);

        mediaPlayerIsPrepared = true;
        isloading = false;
        controller.setMediaPlayer(mediaPlayerControl);
        // The layout's root must be a RelativeLayout for this cast to succeed.
        controller.setAnchorView((RelativeLayout) rootView);
        controller.setEnabled(true);

        player.start();
        PlayerUtils.log(Log.DEBUG,LOG_TAG,"player.start()");
        // Only when the video size is already known; otherwise onVideoSizeChanged performs this
        // seek.
        if (videoSizeIsSet) {
            player.seekTo(videoInfo.getCurrentPosition());
        }

        // Playback is always started first; without autoStart it is paused at once, and the flag
        // flips so later re-prepares play.
        if (!autoStart) {
            player.pause();
            autoStart = true;
        } else {
            if (handler != null) {
                // The duration poll starts only in the autoplay branch; a paused start begins it
                // later through start.
                handler.sendEmptyMessage(MSG_UPDATE_POSITION);
            }
        }

        controller.setProgress();
        controller.updatePausePlay();
        controller.updateFullScreen();
        // After loading, the controller and top bar are hidden until the user taps.
        controller.hide();
        hideTopBar();

        CallBack callBack = PlayerConfig.g().getCallBack();
        if (callBack != null) {
            callBack.onEvent(CallBack.EVENT_PLAY_START, "video start", videoInfo);
        }

        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mp);
        }
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        CallBack callBack = PlayerConfig.g().getCallBack();
        if (callBack != null) {
            callBack.onEvent(CallBack.EVENT_PLAY_COMPLETE, "play complete", videoInfo);
        }

        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(mp);
        }
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.onVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        PlayerUtils.log(Log.DEBUG,LOG_TAG,"onVideoSizeChanged called");

        // Stored size comes from the player, while the callback's width and height decide
        // validity.
        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();

        if (width == 0 || height == 0) {
            PlayerUtils.log(Log.DEBUG,LOG_TAG,"invalid video width(" + width + ") or height(" + height + ")");
        } else {
            // A real size marks it set, and if already prepared, seeks to the saved position.
            videoSizeIsSet = true;
            if (mediaPlayerIsPrepared) {
                player.seekTo(videoInfo.getCurrentPosition());
            }
        }

        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
        }
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener onBufferingUpdateListener) {
        this.onBufferingUpdateListener = onBufferingUpdateListener;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    /**
     * Maps known codes to names for the message; unmatched codes show "!". Example: what 1 and
     * extra -1004 give "what:1,MEDIA_ERROR_UNKNOWN extra:-1004,MEDIA_ERROR_IO". Returns true when
     * no listener is set or the listener returns true, telling MediaPlayer the error was handled
     * so it skips onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        String errorWhat = "!", errorExtra = "!";

        switch (what) {
            case 1:
                errorWhat = "MEDIA_ERROR_UNKNOWN";
                break;
            case 100:
                errorWhat = "MEDIA_ERROR_SERVER_DIED";
                break;
            default:
                break;
        }

        switch (extra) {
            case -1004:
                errorExtra = "MEDIA_ERROR_IO";
                break;
            case -1007:
                errorExtra = "MEDIA_ERROR_MALFORMED";
                break;
            case -1010:
                errorExtra = "MEDIA_ERROR_UNSUPPORTED";
                break;
            case -110:
                errorExtra = "MEDIA_ERROR_TIMED_OUT";
                break;
            default:
                break;
        }
        String msg = String.format("what:%d,%s extra:%d,%s", what, errorWhat, extra, errorExtra);
        PlayerUtils.log(Log.INFO,LOG_TAG,"onErrorListener " + msg);
        // An error cancels the pending load timeout so no timeout event follows it.
        handler.removeMessages(MSG_LOAD_TIME_OUT);

        CallBack callBack = PlayerConfig.g().getCallBack();
        if (callBack != null) {
            callBack.onEvent(CallBack.EVENT_PLAY_ERROR, msg, videoInfo);
        }

        boolean ret = false;

        if (onErrorListener == null || onErrorListener.onError(mp, what, extra)){
            ret = true;
        }

        return ret;
    }

    public void setOnInfoListener(OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        PlayerUtils.log(Log.INFO,LOG_TAG,"onInfo: what=" + what + " extra=" + extra);

        // Reports the info as unhandled unless a listener handles it.
        return (onInfoListener != null && onInfoListener.onInfo(mp, what, extra));
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener) {
        this.onSeekCompleteListener = onSeekCompleteListener;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete(mp);
        }
    }

    //endregion

    public void setOnToggleFullscreenListener(OnToggleFullscreenListener listener) {
        onToggleFullscreenListener = listener;
    }

    //region interface
    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }


    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }


    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }


    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }


    /**
     * Its result decides what onError returns to MediaPlayer.
     */
    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }


    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }


    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnKeyDownListener {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }


    public interface OnKeyLongPressListener {
        boolean onKeyLongPress(int keyCode, KeyEvent event);
    }


    public interface OnKeyMultipleListener {
        boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);
    }


    public interface OnKeyUpListener {
        boolean onKeyUp(int keyCode, KeyEvent event);
    }

    /**
     * Receives the new fullscreen flag after each toggle; the view itself changes no layout.
     */
    public interface OnToggleFullscreenListener {
        void onToggleFullscreen(boolean isFullscreen);
    }
    //endregion

    class StreamSelectAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;

        public StreamSelectAdapter(Context context) {
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return videoInfo == null ? 0 : videoInfo.getStreamNames().length;
        }

        @Override
        public Object getItem(int position) {
            return videoInfo.getStreamNames()[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Inflates and tags a holder only for fresh rows; recycled rows reuse the stored
            // holder.
            if (convertView == null) {
                convertView = layoutInflater.inflate(PlayerUtils.getResourceIdByName("layout","qcloud_player_select_streams_list_item"), null);
                holder = new ViewHolder();
                holder.streamName = (TextView) convertView.findViewById(PlayerUtils.getResourceIdByName("id","qcloud_player_stream_name"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String streamName = (String) getItem(position);
            holder.streamName.setText(streamName);

            // The playing stream gets the highlight color and every other row the normal color, so
            // recycled rows never keep a stale highlight.
            if (position == videoInfo.getCurrentStream()) {
                holder.streamName.setTextColor(QCloudVideoView.this.getResources().getColor(PlayerUtils.getResourceIdByName("color","qcloud_player_stream_name_playing")));
            } else {
                holder.streamName.setTextColor(QCloudVideoView.this.getResources().getColor(PlayerUtils.getResourceIdByName("color","qcloud_player_stream_name_normal")));
            }

            return convertView;
        }

        class ViewHolder {
            public TextView streamName;
        }
    }
}
