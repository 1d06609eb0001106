/*
 * Holds and binds the widgets of one timeline row for a post that is still being published. The
 * constructor looks up every child view once, caches the inflater, tag format string, highlight
 * colour and "has commented" tag text, and hides the video cover and play button. The adapter then
 * calls the setters to fill text, toggle sections and rebuild the tag row. The progress bar and
 * republish button are shown one at a time, and the adapter attaches its own listeners through the
 * exposed getters.
 */
package cn.quavavio.quavavio.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.TagBean;
import cn.quavavio.quavavio.customview.AvatarView;

import com.velvodor.fenster.view.FensterVideoView;

import java.util.List;

public class TimelineNewPublishRecyclerViewHolder extends RecyclerView.ViewHolder {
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
    private View mProgressBar;
    private View mButtonRepublish;
    private View mVideoContent;
    private ImageView mVideoImage;
    private View mButtonPlay;
    private FensterVideoView mVideoView;
    private View mTagsScroll;
    private LinearLayout mTagsHolder;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private String tagFormat;
    private int mTextColor;
    private String mStrHasCommented;

    /**
     * Private so holders are built only through newInstance; itemView is the inflated row, and its
     * context is kept for inflating tags and reading resources.
     */
    private TimelineNewPublishRecyclerViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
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
        mProgressBar = itemView.findViewById(R.id.item_publish_progress_bar);
        mButtonRepublish = itemView.findViewById(R.id.item_publish_button_republish);

        // Both buttons get the full_alpha colour resource as their background when the holder is
        // created, not on each bind.
        mButtonLike.setBackgroundResource(R.color.full_alpha);
        mButtonComments.setBackgroundResource(R.color.full_alpha);

        mVideoContent=itemView.findViewById(R.id.item_fragment_timeline_new_video_content);
        mVideoImage= (ImageView) itemView.findViewById(R.id.item_fragment_timeline_new_image_video);
        mButtonPlay=itemView.findViewById(R.id.item_fragment_timeline_new_play);
        mVideoView= (FensterVideoView) itemView.findViewById(R.id.item_fragment_timeline_new_video_view);


        mTagsScroll = itemView.findViewById(R.id.item_fragment_timeline_new_tags_scroll);
        mTagsHolder = (LinearLayout) itemView.findViewById(R.id.item_fragment_timeline_new_tags_holder);

        // Resources are read once per holder so that setTagsHolder does not look them up again for
        // every tag on every rebind.
        mLayoutInflater = LayoutInflater.from(mContext);
        tagFormat = mContext.getString(R.string.tag_format);
        mTextColor = mContext.getResources().getColor(R.color.orange_600);
        mStrHasCommented = mContext.getString(R.string.tag_has_commented);

        // The cover image and play button start hidden, and nothing in this class makes them
        // visible again; only the whole video container is toggled, by setVideoContentShow.
        hideVideoWidget();
    }

    /**
     * The argument is the row view itself, passed straight to the constructor, not the
     * RecyclerView parent.
     */
    public static TimelineNewPublishRecyclerViewHolder newInstance(View parent) {
        return new TimelineNewPublishRecyclerViewHolder(parent);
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
     * Null or zero-length content hides the text view instead of showing an empty line; for
     * example "" gives GONE and "hi" gives VISIBLE with that text.
     */
    public void setTextContent(String content) {
        if (mTextContent != null) {
            if (content != null && content.length() != 0) {//不为空
                mTextContent.setVisibility(View.VISIBLE);
                mTextContent.setText(content);
            } else
                mTextContent.setVisibility(View.GONE);
        }
    }


    public View getButtonMore() {
        return mButtonMore;
    }

    /**
     * The two views are mutually exclusive: true shows the progress bar and hides republish, and
     * false does the reverse. Unlike the text setters it has no null check, so the row layout must
     * contain both views.
     */
    public void setProgressBarVisiable(boolean visiable) {
        if (visiable) {
            mProgressBar.setVisibility(View.VISIBLE);
            mButtonRepublish.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mButtonRepublish.setVisibility(View.VISIBLE);
        }
    }


    public View getButtonRepublish() {
        return mButtonRepublish;
    }


    public void setScrollViewVisible(int viewVisible) {
        if (mScrollView != null) {
            mScrollView.setVisibility(viewVisible);
        }
    }



    public LinearLayout getLinearLayout() {
        return mLinearLayout != null ? mLinearLayout : null;
    }


    public Context getContext() {
        return mContext;
    }

    /**
     * Toggles only the outer video container between VISIBLE and GONE; with no container in the
     * layout the call does nothing.
     */
    public void setVideoContentShow(boolean show) {
        if (mVideoContent!=null){
            if (show){
                mVideoContent.setVisibility(View.VISIBLE);

            }else {
                mVideoContent.setVisibility(View.GONE);
            }
        }

    }


    private void hideVideoWidget(){

        if (mVideoImage!=null){
            mVideoImage.setVisibility(View.GONE);
        }

        if (mButtonPlay!=null){
            mButtonPlay.setVisibility(View.GONE);
        }
    }

    public FensterVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Rebuilds the tag row from scratch on every bind. A null or empty list leaves the holder
     * empty and the scroll GONE, while a list of two tags shows the scroll with two chips.
     */
    public void setTagsHolder(List<TagBean> tagList) {
        // Clearing first matters because holders are recycled; without it, chips from the
        // previously bound item would stay and new ones would be appended after them.
        mTagsHolder.removeAllViews();
        if (tagList != null && !tagList.isEmpty()) {
            mTagsScroll.setVisibility(View.VISIBLE);
            for (TagBean tag : tagList) {
                // Inflating with a null root drops the chip layout's own layout_ attributes, so
                // the holder's default LinearLayout params apply when it is added.
                TextView t = (TextView) mLayoutInflater.inflate(R.layout.tag_text, null);
                t.setText(String.format(tagFormat, tag.getTag()));
                // Calling equals on the cached string means a tag whose text is null simply does
                // not match, and is not highlighted.
                if (mStrHasCommented.equals(tag.getTag())) {
                    t.setTextColor(mTextColor);
                }
                mTagsHolder.addView(t);
            }
        } else {
            mTagsScroll.setVisibility(View.GONE);
        }
    }
}
