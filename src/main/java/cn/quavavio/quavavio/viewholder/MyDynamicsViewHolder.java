/*
 * Binds one timeline post row held in a reused list item view: the constructor looks up each child
 * view once, installs the play-button and media-player listeners, and callers then push each
 * post's fields through the setters. Video playback moves through states across the cover image,
 * play button, progress bar and FensterVideoView. setVideoUrl must be called before the play
 * button is tapped. Tapping starts muted playback and shows the spinner, buffering hides cover and
 * spinner, and completion or error restores cover and play button. Tags are rebuilt per post as
 * clickable TextViews that open a tag screen.
 */
package cn.quavavio.quavavio.viewholder;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.TagBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.ui.DynamicsTagActivity;
import cn.quavavio.quavavio.util.DateStringUtils;
import cn.quavavio.quavavio.util.ImageLoaderHelper;

import com.velvodor.fenster.view.FensterVideoView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 动态列表ViewHolder
 *
 */
public class MyDynamicsViewHolder {
    /**
     * Taken from the row view; used for resources, for inflating tag views and for starting the
     * tag activity.
     */
    private Context mContext;

    private AvatarView mImageAvatar;
    private TextView mTextUsername;
    private TextView mTextTime;
    private TextView mTextContent;

    private View mScrollView;
    private LinearLayout mLinearLayout;

    private View mButtonComments;
    private View mButtonLike;
    private TextView mTextComments;
    private TextView mTextLike;
    private ImageView mIconLike;

    private View mButtonCard;
    private View mButtonMore;

    /**
     * Bound to the 'hot' icon view; shown or hidden by setTagVisible.
     */
    private View mTag;

    /**
     * Video block: mVideoContent wraps the whole area, mVideoImage is the cover and mProgressBar
     * the loading spinner; showVideoImageAndButton and showProgressBar switch their visibility
     * together.
     */
    private View mVideoContent;
    private ImageView mVideoImage;
    private View mButtonPlay;
    private FensterVideoView mVideoView;
    private ProgressBar mProgressBar;
    /**
     * Exposed through getVideoClick so the caller can attach its own handling; this class sets no
     * listener on it.
     */
    private View mVideoClick;

    private View mTagsScroll;
    private LinearLayout mTagsHolder;

    private View mIconBeg;//求

    private LayoutInflater mLayoutInflater;

    /**
     * Format string from R.string.tag_format, loaded once here and applied to each tag's text in
     * setTagsHolder.
     */
    private String tagFormat;
    private int mTextColor;//id为-1和-2的标签字体颜色

    private String mStrHasCommented;

    /**
     * URL handed to the video view when the play button is tapped; set per row by setVideoUrl and
     * null until then.
     */
    private String mVideoUrl;

    public static MyDynamicsViewHolder newInstance(View convertView) {
        return new MyDynamicsViewHolder(convertView);
    }

    /**
     * findViewById returns null when the inflated layout has no view with that id; most setters
     * below guard against that.
     */
    public MyDynamicsViewHolder(View convertView) {
        this.mContext = convertView.getContext();
        this.mImageAvatar = (AvatarView) convertView.findViewById(R.id.fragment_timeline_new_image_avatar);
        this.mTextUsername = (TextView) convertView.findViewById(R.id.fragment_timeline_new_text_username);
        this.mTextTime = (TextView) convertView.findViewById(R.id.fragment_timeline_new_text_time);
        this.mTextContent = (TextView) convertView.findViewById(R.id.fragment_timeline_new_text_content);

        this.mScrollView = convertView.findViewById(R.id.fragment_timeline_new_scroll_view);
        this.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.fragment_timeline_new_linear_layout);

        this.mButtonComments = convertView.findViewById(R.id.fragment_timeline_new_button_comments);
        this.mButtonLike = convertView.findViewById(R.id.fragment_timeline_new_button_like);
        this.mTextComments = (TextView) convertView.findViewById(R.id.fragment_timeline_new_text_comments);
        this.mTextLike = (TextView) convertView.findViewById(R.id.fragment_timeline_new_text_like);
        this.mIconLike = (ImageView) convertView.findViewById(R.id.fragment_timeline_new_icon_like);

        this.mButtonCard = convertView.findViewById(R.id.fragment_timeline_new_button_card);
        this.mButtonMore = convertView.findViewById(R.id.fragment_timeline_new_button_more);

        this.mTag = convertView.findViewById(R.id.fragment_timeline_new_icon_hot);

        this.mVideoContent = convertView.findViewById(R.id.item_fragment_timeline_new_video_content);
        this.mVideoImage = (ImageView) convertView.findViewById(R.id.item_fragment_timeline_new_image_video);
        this.mButtonPlay = convertView.findViewById(R.id.item_fragment_timeline_new_play);
        this.mVideoView = (FensterVideoView) convertView.findViewById(R.id.item_fragment_timeline_new_video_view);
        this.mProgressBar = (ProgressBar)convertView.findViewById(R.id.item_fragment_timeline_new_progress_bar);
        this.mVideoClick=convertView.findViewById(R.id.item_fragment_timeline_new_video_click);

        this.mTagsScroll = convertView.findViewById(R.id.item_fragment_timeline_new_tags_scroll);
        this.mTagsHolder = (LinearLayout) convertView.findViewById(R.id.item_fragment_timeline_new_tags_holder);

        this.mIconBeg = convertView.findViewById(R.id.fragment_timeline_new_icon_beg);

        this.mLayoutInflater = LayoutInflater.from(this.mContext);

        this.tagFormat = this.mContext.getString(R.string.tag_format);
        this.mTextColor = this.mContext.getResources().getColor(R.color.orange_600);

        mStrHasCommented=mContext.getString(R.string.tag_has_commented);

        // Tapping play loads mVideoUrl from position 0, starts playback and switches to the
        // loading state (cover kept, play button hidden, spinner shown) until the buffering
        // listener from prepareVideo hides the cover.
        mButtonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView != null) {
                    mVideoView.setVideo(mVideoUrl, 0);
                    mVideoView.start();
                    mButtonPlay.setVisibility(View.GONE);
                    showVideoImageAndButton(false);
                }
            }
        });

        // Must run after mVideoView is assigned above, because it registers listeners on that
        // view.
        prepareVideo();
    }

    public AvatarView getAvatar() {
        return mImageAvatar;
    }

    public View getButtonCard() {
        return mButtonCard;
    }

    public void setTextUsername(String username) {
        if (mTextUsername != null) {
            mTextUsername.setText(username);
        }
    }

    public void setTextTime(String time) {
        if (mTextTime != null) {
            // The raw time string is reformatted by DateStringUtils.getTime before display.
            mTextTime.setText(DateStringUtils.getTime(time));
        }
    }

    public void setTextContent(String content) {
        if (mTextContent != null) {
            // Null or empty content sets the view to GONE so it takes no space; any other text
            // makes it VISIBLE again, which matters when the view is reused after a row with no
            // text.
            if (null == content || 0 == content.length()) {
                mTextContent.setVisibility(View.GONE);
            } else {
                mTextContent.setVisibility(View.VISIBLE);
                mTextContent.setText(content);
            }
        }
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it directly.
     */
    public void setScrollViewVisible(int viewVisible) {
        if (mScrollView != null) {
            mScrollView.setVisibility(viewVisible);
        }
    }

    public View getButtonLike() {
        return mButtonLike;
    }

    public void setTextLike(String like) {
        if (mTextLike != null) {
            mTextLike.setText(like);
        }
    }

    public void setTextComments(String comments) {
        if (mTextComments != null) {
            mTextComments.setText(comments);
        }
    }

    public View getButtonMore() {
        return mButtonMore;
    }

    public void setIconLike(boolean isLiked) {
        if (mIconLike != null) {
            if (isLiked) {
                mIconLike.setImageResource(R.drawable.ic_timeline_hot_like);
            } else {
                mIconLike.setImageResource(R.drawable.ic_timeline_hot_unlike);
            }
        }
    }

    public LinearLayout getLinearLayout() {
        return mLinearLayout != null ? mLinearLayout : null;
    }

    public void setTagVisible(boolean show) {
        if (mTag != null) {
            if (show) {
                mTag.setVisibility(View.VISIBLE);
            } else {
                mTag.setVisibility(View.GONE);
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    public View getButtonComments() {
        return mButtonComments;
    }

    /**
     * Playback is stopped on every call, whether showing or hiding, so rebinding a row stops any
     * video it was playing; the cover and play button then follow the show flag.
     */
    public void setVideoContentShow(boolean show) {
        if (mVideoContent != null) {
            mVideoView.stopPlayback();
            if (show) {
                mVideoContent.setVisibility(View.VISIBLE);
            } else {
                mVideoContent.setVisibility(View.GONE);
            }
            showVideoImageAndButton(show);
        }
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    /**
     * Loads the cover asynchronously through the shared image loader; the listener passed is the
     * no-op base listener.
     */
    public void setVideoImage(String path) {
        if (mVideoImage != null) {
            ImageLoaderHelper.getInstance().getImageLoader().displayImage(path, mVideoImage,
                    new SimpleImageLoadingListener());
        }
    }

    public FensterVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * true gives the idle state: cover and play button visible, spinner hidden. false gives the
     * loading state: cover still visible, play button hidden, spinner shown. mProgressBar is used
     * unchecked once cover and button exist.
     */
    public void showVideoImageAndButton(boolean show) {
        if (mVideoImage != null && mButtonPlay != null) {
            if (show) {
                mVideoImage.setVisibility(View.VISIBLE);
                mButtonPlay.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            } else {
                mVideoImage.setVisibility(View.VISIBLE);
                mButtonPlay.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike showVideoImageAndButton, hiding here also hides the cover, uncovering the video
     * surface beneath it; the buffering listener calls this with false once data arrives.
     */
    public void showProgressBar(boolean show){
        if (mProgressBar != null) {
            if (show) {
                mProgressBar.setVisibility(View.VISIBLE);
                mVideoImage.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
                mVideoImage.setVisibility(View.GONE);
            }
        }
    }

    public View getVideoClick(){
        return mVideoClick;
    }

    /**
     * Registers three media-player listeners once per holder; they act on this holder's views, so
     * they keep serving whichever post is bound later.
     */
    private void prepareVideo() {
        if (mVideoView != null) {
            getVideoView().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // 静音播放
                    mp.setVolume(0, 0);

                    // The buffering listener is attached only after preparation; its first
                    // callback hides spinner and cover, and later callbacks repeat the same hide.
                    mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(MediaPlayer mp, int percent) {
                            showProgressBar(false);
                        }
                    });
                }
            });

            // Playback end returns the row to its idle state so the video can be started again
            // from the play button.
            getVideoView().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    showVideoImageAndButton(true);
                }
            });

            getVideoView().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true tells MediaPlayer the error is handled, so the completion
                    // listener is not called. The cover and play button come back so the user can
                    // retry.
                    showVideoImageAndButton(true);
                    return true;
                }
            });
        }
    }

    /**
     * Old tag views are removed first because the holder is rebound to different posts, and
     * without this tags would pile up. A null or empty list hides the whole tag strip. Tags with
     * id "-1" or "-2" get the orange color; others keep the layout's color.
     */
    public void setTagsHolder(List<TagBean> tagList) {
        mTagsHolder.removeAllViews();
        if (tagList != null && !tagList.isEmpty()) {
            mTagsScroll.setVisibility(View.VISIBLE);
            for (final TagBean tag : tagList) {
                // Inflated with a null parent, so layout parameters on the tag layout's root are
                // not applied and addView uses the holder's defaults.
                TextView tagView = (TextView) mLayoutInflater.inflate(R.layout.tag_text, null);
                tagView.setText(String.format(tagFormat, tag.getTag()));
                if ("-1".equals(tag.getId()) || "-2".equals(tag.getId())) {
                    tagView.setTextColor(mTextColor);
                }
                // The click logs the analytics event "TheLabel", then opens DynamicsTagActivity
                // with the tag's id and text as extras "id" and "tag"; the final loop variable
                // gives each listener its own tag.
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext,"TheLabel");
                        Intent intent=new Intent(mContext,DynamicsTagActivity.class);
                        intent.putExtra("id",tag.getId());
                        intent.putExtra("tag",tag.getTag());
                        mContext.startActivity(intent);
                    }
                });
                mTagsHolder.addView(tagView);
            }
        } else {
            mTagsScroll.setVisibility(View.GONE);
        }
    }

    /**
     * mIconBeg is used without a null check, so the row layout must contain that view.
     */
    public void setShowOrHideIconBeg(boolean show) {
        mIconBeg.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
