/*
 * Binds one card in the hot timeline list. The constructor looks up the avatar, picture, text and
 * icon views once, and the setters update them for each item. Most setters check their view for
 * null first, so a layout without that id just leaves the field unset. Images load asynchronously
 * through the shared Universal Image Loader. The card view is handed out so callers can attach
 * their own handling.
 */
package cn.quavavio.quavavio.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.ImageLoaderHelper;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class TimelineHotRecyclerViewHolder extends RecyclerView.ViewHolder {
    private ImageView mImageAvatar;
    private TextView mTextComments;
    private TextView mTextLike;
    private ImageView mImageNews;
    private TextView mTextUsername;
    private View mCardView;
    private ImageView mIconVip;
    private ImageView mIconLike;
    private ImageView mIconType;
    private View mIconPlay;

    private TimelineHotRecyclerViewHolder(View itemView) {
        super(itemView);
        mImageAvatar = (ImageView) itemView.findViewById(R.id.fragment_timeline_hot_image_avatar);
        mTextComments = (TextView) itemView.findViewById(R.id.fragment_timeline_hot_text_comments);
        mTextLike = (TextView) itemView.findViewById(R.id.fragment_timeline_hot_text_like);
        mImageNews = (ImageView) itemView.findViewById(R.id.fragment_timeline_hot_image_news);
        mTextUsername = (TextView) itemView.findViewById(R.id.fragment_timeline_hot_text_username);
        mCardView = itemView.findViewById(R.id.fragment_timeline_hot_card_view);
        mIconVip = (ImageView) itemView.findViewById(R.id.fragment_timeline_hot_icon_vip);
        mIconLike = (ImageView) itemView.findViewById(R.id.fragment_timeline_hot_icon_like);
        mIconType = (ImageView) itemView.findViewById(R.id.fragment_timeline_hot_icon_type);
        mIconPlay = itemView.findViewById(R.id.fragment_timeline_hot_icon_play);

    }

    public static TimelineHotRecyclerViewHolder newInstance(View itemView) {
        return new TimelineHotRecyclerViewHolder(itemView);
    }

    public void setTextUsername(String str) {
        if (mTextUsername != null) {
            mTextUsername.setText(str);
        }
    }

    /**
     * Uses GONE, so a hidden VIP icon also frees its layout space.
     */
    public void setVipVisible(boolean show) {
        if (show) {
            mIconVip.setVisibility(View.VISIBLE);
        } else {
            mIconVip.setVisibility(View.GONE);
        }
    }

    public void setTextComments(String str) {
        if (mTextComments != null) {
            mTextComments.setText(str);
        }
    }

    public void setTextLike(String str) {
        if (mTextLike != null) {
            mTextLike.setText(str);
        }
    }

    public View getCardView() {
        return mCardView;
    }

    /**
     * The anonymous subclass overrides nothing, so it behaves like a plain
     * SimpleImageLoadingListener and reacts to no load event.
     */
    public void setImageAvatar(String url) {
        if (mImageAvatar != null) {
            ImageLoaderHelper.getInstance().getImageLoader().displayImage(url, mImageAvatar, new SimpleImageLoadingListener() {
            });
        }
    }

    public void setImageNews(String url) {
        if (mImageNews != null) {
            ImageLoaderHelper.getInstance().getImageLoader().displayImage(url, mImageNews, new SimpleImageLoadingListener());
        }
    }

    /**
     * Swaps the drawable rather than the visibility: true shows the liked icon, false the unliked
     * one.
     */
    public void setIconLike(boolean hasLiked) {
        if (mIconLike != null) {
            if (hasLiked) {
                mIconLike.setImageResource(R.drawable.ic_timeline_hot_like);
            } else {
                mIconLike.setImageResource(R.drawable.ic_timeline_hot_unlike);
            }
        }
    }

    /**
     * A boolean switch between VISIBLE and GONE, so a hidden type icon takes no space.
     */
    public void setIconType(boolean show) {
        if (mIconType != null) {
            if (show) {
                mIconType.setVisibility(View.VISIBLE);
            } else {
                mIconType.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE and
     * passes it straight through, unlike the boolean setters above.
     */
    public void showIconPlay(int isVisible) {
        if (mIconPlay != null) {
            mIconPlay.setVisibility(isVisible);
        }
    }
}
