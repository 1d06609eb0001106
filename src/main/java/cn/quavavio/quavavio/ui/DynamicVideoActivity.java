/*
 * Plays one video in a QCloudVideoView whose source URL arrives in the Intent's type field.
 * initPlayer sets up brightness, top bar, back button and key listeners, and registers a callback
 * with the shared PlayerConfig before the video info is set. Toggling fullscreen switches
 * orientation and the window fullscreen flag. onDestroy removes the callback only if it is still
 * the registered one.
 */
package cn.quavavio.quavavio.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.BaseActivity;

import com.qcloud.player.CallBack;
import com.qcloud.player.PlayerConfig;
import com.qcloud.player.VideoInfo;
import com.qcloud.player.ui.QCloudVideoView;

public class DynamicVideoActivity extends BaseActivity {

    private QCloudVideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamics_video);
        mVideoView= (QCloudVideoView) findViewById(R.id.activity_dynamics_video_view);
        // Runs before setVideoInfo so the listeners and callback are in place before the view
        // receives its source.
        initPlayer();
        String[] streamNames = {"高清"};
        // The source array is parallel to streamNames: one label, one source taken from the Intent
        // type.
        String[] mSrc = {getIntent().getType()};
        int mStartTime = 0;
        VideoInfo mVideoInfo = new VideoInfo("QuavaVio", streamNames, mSrc, mStartTime, -1);
        mVideoView.setVideoInfo(mVideoInfo, true);
        mVideoView.hideController();
    }

    private void initPlayer() {
        mVideoView.setEnableBrightnessControll(this, true);
        //设置进入全屏模式的监听器
        mVideoView.setOnToggleFullscreenListener(new QCloudVideoView.OnToggleFullscreenListener() {
            @Override
            public void onToggleFullscreen(boolean isFullscreen) {
                // Delegates so orientation and window flags follow the player's fullscreen state.
                updateVideoView(isFullscreen);
            }
        });
        mVideoView.setEnableTopBar(true);
        mVideoView.setEnableBackButton(this, true);

        mVideoView.setOnKeyUpListener(new QCloudVideoView.OnKeyUpListener() {
            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {
                return false;
            }
        });

        mVideoView.setOnKeyLongPressListener(new QCloudVideoView.OnKeyLongPressListener() {
            @Override
            public boolean onKeyLongPress(int keyCode, KeyEvent event) {
                return false;
            }
        });

        mVideoView.setOnKeyMultipleListener(new QCloudVideoView.OnKeyMultipleListener() {
            @Override
            public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
                return false;
            }
        });

        //设置回调函数
        PlayerConfig.g().registerCallback(callBack);
    }

    private void updateVideoView(boolean isFullscreen) {
        // true requests landscape and adds FLAG_FULLSCREEN; false requests portrait and clears the
        // flag.
        if (isFullscreen) {
            //设置为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //设置为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Initialised when the activity object is constructed, before onCreate, so it is non-null when
     * initPlayer registers it. Only EVENT_PLAY_START acts, showing the controller with argument 5;
     * every other event branch is empty.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onEvent(int playEvent, String msg, VideoInfo mVideoInfo) {
            if (playEvent == CallBack.EVENT_PLAY_START) {
                mVideoView.showController(5);
            }
            if (playEvent == CallBack.EVENT_PLAY_STOP) {
            }
            if (playEvent == CallBack.EVENT_PLAY_COMPLETE) {
            }
            if (playEvent == CallBack.EVENT_PLAY_PAUSE) {
            }
            if (playEvent == CallBack.EVENT_PLAY_RESUME) {
            }
            if (playEvent == CallBack.EVENT_PLAY_ERROR) {
            }
            if (playEvent == CallBack.EVENT_PLAY_EXIT) {
            }
        }
    };

    @Override
    protected void onDestroy() {
        // PlayerConfig.g() is shared, so the callback is cleared only while it is still this
        // activity's, leaving another registrant's callback untouched.
        if (PlayerConfig.g().getCallBack() == callBack) {
            PlayerConfig.g().registerCallback(null);
        }
        super.onDestroy();
    }
}
