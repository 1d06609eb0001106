/*
 * A square video tile that shows a cover image and a play button, then plays a muted video in
 * place when the button is tapped. A tap runs playVideo, which loads the stored URI and shows the
 * spinner over the cover. The media player's prepared, buffering, completion and error callbacks
 * then move the tile between stopped, preparing and playing. setVideoState alone decides which of
 * image, spinner and play button are visible.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.ImageLoaderHelper;
import cn.quavavio.quavavio.util.MyToast;

public class TimelineVideoView extends SquareFrameLayout implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        View.OnClickListener,
        MediaPlayer.OnErrorListener{
    private TextureVideoView mVideoView;
    private ImageView mImage;
    private View mPlay;
    private ProgressBar mProgress;
    private Uri mUri;
    /**
     * These values only select a case in setVideoState; they carry no meaning beyond being
     * distinct.
     */
    private static final int STATE_STOP = 101;
    private static final int STATE_PREPARE = 102;
    private static final int STATE_PLAYING = 103;

    public TimelineVideoView(Context context) {
        super(context);
        init(context);
    }

    public TimelineVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimelineVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The layout is inflated without attaching and then added. The initial stopped state is
     * applied before the listeners are registered, so the tile starts by showing the cover and the
     * play button.
     */
    private void init(Context context){
        View view = LayoutInflater.from(context)
                .inflate(R.layout.timeline_video_view, this, false);
        addView(view);
        mVideoView = (TextureVideoView)view.findViewById(R.id.timeline_video_view_video);
        mImage = (ImageView)view.findViewById(R.id.timeline_video_view_image);
        mProgress = (ProgressBar)view.findViewById(R.id.timeline_video_view_progress);
        mPlay = view.findViewById(R.id.timeline_video_view_play);

        setVideoState(STATE_STOP);
        mPlay.setOnClickListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
    }

    private void setVideoState(int state){
        switch(state){
            case STATE_STOP:
                mImage.setVisibility(View.VISIBLE);
                mProgress.setVisibility(GONE);
                mPlay.setVisibility(View.VISIBLE);
                break;
            case STATE_PREPARE:
                mImage.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                mPlay.setVisibility(GONE);
                break;
            case STATE_PLAYING:
                mImage.setVisibility(GONE);
                mProgress.setVisibility(GONE);
                mPlay.setVisibility(GONE);
                break;
        }
    }

    /**
     * Only stores the parsed URI, and nothing loads until playVideo runs, so this must be called
     * first.
     */
    public void setVideoUrl(String url){
        mUri = Uri.parse(url);
    }
    public void setImageUrl(String url) {
        ImageLoaderHelper.getInstance().getImageLoader().displayImage(url, mImage);
    }

    /**
     * Stopping first ends any earlier playback before the new URI is set, so a repeated tap starts
     * from a fresh load.
     */
    public void playVideo(){
        mVideoView.stopPlayback();
        mVideoView.setVideoURI(mUri, null);
        setVideoState(STATE_PREPARE);
    }

    public void stopVideo(){
        mVideoView.stopPlayback();
        setVideoState(STATE_STOP);
    }

    /**
     * Mutes the player and only now registers for buffering updates, so the switch to the playing
     * state waits until the player is prepared.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setVolume(0f, 0f);
        mp.setOnBufferingUpdateListener(this);
    }

    /**
     * Any buffering update, at any percentage, is taken as the sign to hide the cover. Later
     * updates just apply the same state again.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        setVideoState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setVideoState(STATE_STOP);
    }

    /**
     * Stops playback, resets the tile to stopped and shows a toast. Returning true reports the
     * error as handled.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopVideo();
        MyToast.showShortToast(R.string.timeline_video_view_error);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.timeline_video_view_play:
                playVideo();
                break;
        }

    }
}
