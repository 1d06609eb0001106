/*
 * Wraps the image and overlay icon of one practice-ground album cell; instances come only from
 * newInstance, since the constructor is private.
 */
package cn.quavavio.quavavio.viewholder;

import android.view.View;
import android.widget.ImageView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.ImageLoaderHelper;

/**
 * 练场图片列表ViewHolder
 *
 */
public class PracticeAlbumViewHolder {
    private ImageView mImage;
    private View mIcon;

    private PracticeAlbumViewHolder(View parent) {
        this.mImage = (ImageView) parent.findViewById(R.id.item_fragment_practice_album_image);
        this.mIcon = parent.findViewById(R.id.item_fragment_practice_album_icon);
    }

    public static PracticeAlbumViewHolder newInstance(View parent) {
        return new PracticeAlbumViewHolder(parent);
    }

    /**
     * Loads asynchronously through the shared ImageLoader; mImage and mIcon are used unchecked, so
     * the cell layout must contain both ids.
     */
    public void setImage(String imgUrl) {
        ImageLoaderHelper.getInstance().getImageLoader().displayImage(imgUrl, mImage);
    }

    public void showOrHideIcon(boolean showOrHide) {
        mIcon.setVisibility(showOrHide ? View.VISIBLE : View.GONE);
    }
}
