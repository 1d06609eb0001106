/*
 * Holds and binds one timeline row for a published post: author avatar, gender, name, time, text,
 * like and comment counts, icons, a tag row and an inline video player. The flags mHasText and
 * mHasTag are written by setTextContent and the tag setters, and each of those then calls
 * setShowOrHideTextHolder, so the shared text holder is hidden only when both are false. For
 * video, the adapter calls setVideoContentShow, setVideoImage and setVideoUrl while binding; the
 * play button's listener later reads the stored URL. The cover, play button and progress bar are
 * switched together by showVideoImageAndButton and showProgressBar.
 */
package cn.quavavio.quavavio.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.TagBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.GenderView;
import cn.quavavio.quavavio.ui.DynamicsTagActivity;
import cn.quavavio.quavavio.util.GlideUtils;

import com.velvodor.fenster.view.FensterVideoView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TimelineNewRecyclerViewHolder extends RecyclerView.ViewHolder {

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
    private View mTag;
    private View mVideoContent;
    private ImageView mVideoImage;
    private View mButtonPlay;
    private FensterVideoView mVideoView;
    private ProgressBar mProgressBar;
    private View mVideoClick;
    private View mTagsScroll;
    private LinearLayout mTagsHolder;
    private View mTextHolder;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private String tagFormat;
    private int mTextColor;
    private String mStrHasCommented;
    /**
     * Both flags start false and keep the value from the last bind until the matching setter runs
     * again; only setShowOrHideTextHolder reads them.
     */
    private boolean mHasTag;
    private boolean mHasText;
    /**
     * Read only by the play button listener, so it must be set for the current item before the
     * user taps play.
     */
    private String mVideoUrl;
    private GenderView mIconGender;
    private View mIconBeg;

    /**
     * Private so holders are built only through newInstance. All child lookups happen here once,
     * and the play listener is attached once per holder rather than on every bind.
     */
    private TimelineNewRecyclerViewHolder(View itemView) {
        super(itemView);
        mContext=itemView.getContext();
        mIconGender= (GenderView) itemView.findViewById(R.id.fragment_timeline_new_icon_gender);
        mImageAvatar = (AvatarView) itemView.findViewById(R.id.fragment_timeline_new_image_avatar);
        mTextUsername = (TextView) itemView.findViewById(R.id.fragment_timeline_new_text_username);
        mTextTime = (TextView) itemView.findViewById(R.id.fragment_timeline_new_text_time);
        mTextContent = (TextView) itemView.findViewById(R.id.fragment_timeline_new_text_content);
        mScrollView = itemView.findViewById(R.id.fragment_timeline_new_scroll_view);
        mLinearLayout = (LinearLayout) itemView.findViewById(R.id.fragment_timeline_new_linear_layout);

        //评论和点赞
        mButtonComments = itemView.findViewById(R.id.fragment_timeline_new_button_comments);
        mButtonLike = itemView.findViewById(R.id.fragment_timeline_new_button_like);
        mTextComments = (TextView) itemView.findViewById(R.id.fragment_timeline_new_text_comments);
        mTextLike = (TextView) itemView.findViewById(R.id.fragment_timeline_new_text_like);
        mIconLike = (ImageView) itemView.findViewById(R.id.fragment_timeline_new_icon_like);
        mButtonCard=itemView.findViewById(R.id.fragment_timeline_new_button_card);
        //更多
        mButtonMore = itemView.findViewById(R.id.fragment_timeline_new_button_more);
        mTag = itemView.findViewById(R.id.fragment_timeline_new_icon_hot);

        mVideoContent=itemView.findViewById(R.id.item_fragment_timeline_new_video_content);
        mVideoImage= (ImageView) itemView.findViewById(R.id.item_fragment_timeline_new_image_video);
        mButtonPlay=itemView.findViewById(R.id.item_fragment_timeline_new_play);
        mVideoView= (FensterVideoView) itemView.findViewById(R.id.item_fragment_timeline_new_video_view);
        mProgressBar= (ProgressBar) itemView.findViewById(R.id.item_fragment_timeline_new_progress_bar);

        mVideoClick=itemView.findViewById(R.id.item_fragment_timeline_new_video_click);

        mTagsScroll = itemView.findViewById(R.id.item_fragment_timeline_new_tags_scroll);
        mTagsHolder = (LinearLayout) itemView.findViewById(R.id.item_fragment_timeline_new_tags_holder);

        mTextHolder=itemView.findViewById(R.id.fragment_timeline_new_text_holder);

        mLayoutInflater = LayoutInflater.from(mContext);
        tagFormat = mContext.getString(R.string.tag_format);
        mTextColor = mContext.getResources().getColor(R.color.orange_600);
        mStrHasCommented = mContext.getString(R.string.tag_has_commented);
        mIconBeg=itemView.findViewById(R.id.fragment_timeline_new_icon_beg);

        // The video view is drawn in a hardware layer for the life of the holder.
        mVideoView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Reads mVideoUrl when clicked, not when attached, so the same listener plays whatever URL
        // the latest bind stored.
        mButtonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a video is already playing is ignored, so playback does not restart.
                if (mVideoView != null && !mVideoView.isPlaying()) {
                    // Any earlier playback state is cleared before the new source is set and
                    // started.
                    mVideoView.stopPlayback();
                    mVideoView.setVideo(mVideoUrl, 0);
                    mVideoView.start();
                    mButtonPlay.setVisibility(View.GONE);
                    // Shows the spinner with the cover still visible while the stream loads; for
                    // an http URL both stay up until other code hides them.
                    showProgressBar(true);
                    // non-http (local) video: hide the loading indicator and cover right away
                    if (mVideoUrl!=null&&!"http".equals(mVideoUrl.substring(0,4))) {
                        showProgressBar(false);
                    }
                }
            }
        });


    }

    /**
     * The argument is the row view itself, passed straight to the constructor, not the
     * RecyclerView parent.
     */
    public static TimelineNewRecyclerViewHolder newInstance(View parent) {
        return new TimelineNewRecyclerViewHolder(parent);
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
            mTextTime.setText(time);
        }
    }

    /**
     * Null or empty content hides the text view and clears mHasText. If the layout has no text
     * view, mHasText keeps its previous value, but the holder is still recomputed.
     */
    public void setTextContent(String content) {
        if (mTextContent != null) {
            if (content != null && content.length() != 0) {//不为空
                mTextContent.setVisibility(View.VISIBLE);
                mTextContent.setText(content);
                mHasText = true;
            } else {
                mTextContent.setVisibility(View.GONE);
                mHasText = false;
            }
        }
        // Must run after mHasText is updated, so a post with no text and no tags collapses the
        // text holder.
        setShowOrHideTextHolder();
    }

    public TextView getTextContent() {
        return mTextContent;
    }

    public void setScrollViewVisible(int viewVisible) {
        if (mScrollView != null) {
            mScrollView.setVisibility(viewVisible);
        }
    }

    public View getButtonLike() {
        return mButtonLike;
    }

    public void setTextLike(String likes) {
        if (mTextLike != null) {
            mTextLike.setText(likes);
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

    /**
     * Picks the liked or unliked drawable for the like icon; it does nothing if the icon is
     * missing from the layout.
     */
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

    /**
     * Shows or hides the view found by the hot-icon id; it does nothing if the view is missing
     * from the layout.
     */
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
     * When the container exists, playback is always stopped first, so a recycled row does not keep
     * playing the previous item's video whichever way show goes.
     */
    public void setVideoContentShow(boolean show) {

        if (mVideoContent!=null){
            mVideoView.stopPlayback();
            if (show){
                mVideoContent.setVisibility(View.VISIBLE);
            }else {
                mVideoContent.setVisibility(View.GONE);
            }

            // Passing the same flag sets the overlay state: true gives cover plus play button, and
            // false gives cover plus spinner.
            showVideoImageAndButton(show);
        }

    }

    /**
     * Loads the cover from the given path into the cover image through GlideUtils.
     */
    public void setVideoImage(String path){
        if (mVideoImage!=null){
            GlideUtils.loadImage(path, mVideoImage);
        }
    }

    public FensterVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * The cover image ends up VISIBLE in both branches; only the play button and spinner swap. It
     * checks the cover and play button for null, but not mProgressBar.
     */
    public void showVideoImageAndButton(boolean show){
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
     * The spinner and cover move together: true shows both while loading, and false hides both so
     * the video view underneath is seen.
     */
    public void showProgressBar(boolean show){
        if (mProgressBar!=null){
            if (show){
                mProgressBar.setVisibility(View.VISIBLE);
                mVideoImage.setVisibility(View.VISIBLE);
            }else {
                mProgressBar.setVisibility(View.GONE);
                mVideoImage.setVisibility(View.GONE);
            }
        }
    }

    public View getVideoClick() {
        return mVideoClick;
    }


    /**
     * Rebuilds the tag row and updates mHasTag. For example, one tag with id "-1" gives a visible
     * scroll, one orange chip and mHasTag true, while null or an empty list gives an empty, GONE
     * scroll and mHasTag false.
     */
    public void setTagsHolder(List<TagBean> tagList) {
        // Clearing first matters because holders are recycled; without it, chips from the previous
        // item would stay and new ones would be appended.
        mTagsHolder.removeAllViews();
        if (tagList != null && !tagList.isEmpty()) {
            mTagsScroll.setVisibility(View.VISIBLE);
            mHasTag = true;
            for (final TagBean tag : tagList) {
                TextView t = (TextView) mLayoutInflater.inflate(R.layout.tag_text, null);
                t.setText(String.format(tagFormat, tag.getTag()));
                // Only ids exactly "-1" or "-2" get the cached orange colour; any other id,
                // including null, keeps the chip's default colour.
                if ("-1".equals(tag.getId())||"-2".equals(tag.getId())) {
                    t.setTextColor(mTextColor);
                }

                // The loop variable is final so each listener captures its own tag. A click logs
                // the "TheLabel" analytics event, then opens DynamicsTagActivity with that tag's
                // id and text as the "id" and "tag" extras.
                t.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext,"TheLabel");
                        Intent intent = new Intent(mContext, DynamicsTagActivity.class);
                        intent.putExtra("id", tag.getId());
                        intent.putExtra("tag", tag.getTag());
                        mContext.startActivity(intent);
                    }
                });

                mTagsHolder.addView(t);
            }
        } else {
            mTagsScroll.setVisibility(View.GONE);
            mHasTag = false;
        }
        setShowOrHideTextHolder();
    }

    /**
     * Same body as setTagsHolder: the same highlight rule, click target and mHasTag update.
     */
    public void setHotTagsHolder(List<TagBean> tagList) {
        mTagsHolder.removeAllViews();
        if (tagList != null && !tagList.isEmpty()) {
            mTagsScroll.setVisibility(View.VISIBLE);
            mHasTag = true;
            for (final TagBean tag : tagList) {
                TextView t = (TextView) mLayoutInflater.inflate(R.layout.tag_text, null);
                t.setText(String.format(tagFormat, tag.getTag()));
                if ("-1".equals(tag.getId())||"-2".equals(tag.getId())) {
                    t.setTextColor(mTextColor);
                }

                t.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext,"TheLabel");
                        Intent intent = new Intent(mContext, DynamicsTagActivity.class);
                        intent.putExtra("id", tag.getId());
                        intent.putExtra("tag", tag.getTag());
                        mContext.startActivity(intent);
                    }
                });

                mTagsHolder.addView(t);
            }
        } else {
            mTagsScroll.setVisibility(View.GONE);
            mHasTag = false;
        }
        setShowOrHideTextHolder();
    }

    /**
     * Also the same body as setTagsHolder, so a change to tag behaviour has to be made in all
     * three methods.
     */
    public void setFollowTagsHolder(List<TagBean> tagList) {
        mTagsHolder.removeAllViews();
        if (tagList != null && !tagList.isEmpty()) {
            mTagsScroll.setVisibility(View.VISIBLE);
            mHasTag = true;
            for (final TagBean tag : tagList) {
                TextView t = (TextView) mLayoutInflater.inflate(R.layout.tag_text, null);
                t.setText(String.format(tagFormat, tag.getTag()));
                if ("-1".equals(tag.getId())||"-2".equals(tag.getId())) {
                    t.setTextColor(mTextColor);
                }

                t.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext,"TheLabel");
                        Intent intent = new Intent(mContext, DynamicsTagActivity.class);
                        intent.putExtra("id", tag.getId());
                        intent.putExtra("tag", tag.getTag());
                        mContext.startActivity(intent);
                    }
                });

                mTagsHolder.addView(t);
            }
        } else {
            mTagsScroll.setVisibility(View.GONE);
            mHasTag = false;
        }
        setShowOrHideTextHolder();
    }

    /**
     * Only stores the URL; nothing is loaded until the play button is tapped.
     */
    public void setVideoUrl(String videoUrl){
        mVideoUrl=videoUrl;
    }

    /**
     * Dereferences mIconBeg without a null check, so the row layout must contain that view.
     */
    public void setShowOrHideIconBeg(boolean show){
        mIconBeg.setVisibility(show?View.VISIBLE:View.GONE);
    }

    public void setIconGender(boolean isMale){
        if (mIconGender!=null){
            mIconGender.setIsMale(isMale);
        }
    }

    /**
     * Shared by setTextContent and the tag setters, so it always reflects the latest values of
     * both flags.
     */
    private void setShowOrHideTextHolder() {
        // The holder is GONE only when there are no tags and no text; for example, tags without
        // text still give VISIBLE.
        mTextHolder.setVisibility((!mHasTag && !mHasText) ? View.GONE : View.VISIBLE);
    }
}
