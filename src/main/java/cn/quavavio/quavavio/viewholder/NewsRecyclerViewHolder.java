/*
 * Holds the views of one news list row and fills them through setters that the adapter calls for
 * each bound item. The image url gets a fixed resize query, and the source text is colored by
 * whether it is exclusive.
 */
package cn.quavavio.quavavio.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.GlideUtils;

/**
 * 资讯列表的ViewHolder
 *
 */
public class NewsRecyclerViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private ImageView mImageView;
    private TextView mTextTitle;
    private TextView mTextSource;
    private TextView mTextComment;
    private TextView mTextWatch;
    private TextView mTextDesc;

    public static NewsRecyclerViewHolder newInstance(View itemView) {
        return new NewsRecyclerViewHolder(itemView);
    }

    public NewsRecyclerViewHolder(View itemView) {
        super(itemView);
        this.mContext = itemView.getContext();
        this.mImageView = (ImageView) itemView.findViewById(R.id.fragment_news_image);
        this.mTextTitle = (TextView) itemView.findViewById(R.id.fragment_news_text_title);
        this.mTextSource = (TextView) itemView.findViewById(R.id.fragment_news_text_source);
        this.mTextComment = (TextView) itemView.findViewById(R.id.fragment_news_text_comment);
        this.mTextWatch = (TextView) itemView.findViewById(R.id.fragment_news_text_watch);
        this.mTextDesc = (TextView) itemView.findViewById(R.id.fragment_news_text_desc);
    }

    public void setImage(String url) {
        // A fixed resize query is appended before loading through GlideUtils; since it starts with
        // '?', the url is expected to carry no query string of its own.
        GlideUtils.loadImage(url+"?imageView2/1/w/640/h/640/q/75",mImageView);
    }

    public void setTextTitle(String title) {
        if (mTextTitle != null) {
            mTextTitle.setText(title);
        }
    }

    public void setSource(String source, boolean isExclusive) {
        if (mTextSource != null) {
            // Colors are ARGB ints: exclusive sources get opaque 0xFF00A2E6, others black at alpha
            // 0x42, about 26% opacity.
            mTextSource.setTextColor(isExclusive ? 0xFF00A2E6 : 0x42000000);
            mTextSource.setText(source);
        }
    }

    public void setComment(String comment) {
        if (mTextComment != null) {
            mTextComment.setText(comment);
        }
    }

    public void setWatch(String watch) {
        if (mTextWatch != null) {
            mTextWatch.setText(watch);
        }
    }

    public void setDesc(String desc) {
        if (mTextDesc != null) {
            mTextDesc.setText(desc);
        }
    }

    /**
     * Gives the caller the source view itself for changes beyond text and color.
     */
    public TextView getSource() {
        return mTextSource;
    }
}
