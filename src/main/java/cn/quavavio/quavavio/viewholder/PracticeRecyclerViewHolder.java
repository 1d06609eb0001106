/*
 * Binds one practice list row. The constructor looks up an image, three text views and a button
 * once, and the setters write into them on each bind. Every setter skips its work when the lookup
 * returned null, which happens when the inflated layout lacks that id, so one holder works with
 * layouts that leave out some of these views.
 */
package cn.quavavio.quavavio.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.ImageLoaderHelper;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PracticeRecyclerViewHolder extends RecyclerView.ViewHolder {
    private ImageView mImage;
    private TextView mTextTitle;
    private TextView mTextLearn;
    private TextView mTextComments;
    private View mButton;

    private PracticeRecyclerViewHolder(View itemView) {
        super(itemView);
        mImage = (ImageView) itemView.findViewById(R.id.item_fragment_practice_rv_image);
        mTextTitle = (TextView) itemView.findViewById(R.id.item_fragment_practice_rv_title);
        mTextLearn = (TextView) itemView.findViewById(R.id.item_fragment_practice_rv_learn);
        mTextComments = (TextView) itemView.findViewById(R.id.item_fragment_practice_rv_comments);
        mButton = itemView.findViewById(R.id.item_fragment_practice_rv_button);
    }

    /**
     * The constructor is private, so this factory is the only way to build a holder. It takes the
     * already inflated row view.
     */
    public static PracticeRecyclerViewHolder newInstance(View itemView) {
        return new PracticeRecyclerViewHolder(itemView);
    }

    public void setTitle(String title) {
        if (mTextTitle != null) {
            mTextTitle.setText(title);
        }
    }

    public void setLearnCount(String learnCount) {
        if (mTextLearn != null) {
            mTextLearn.setText(learnCount);
        }
    }

    public void setCommentsCount(String commentsCount) {
        if (mTextComments != null) {
            mTextComments.setText(commentsCount);
        }
    }

    /**
     * Loads the URL asynchronously through the shared Universal Image Loader instance. The plain
     * SimpleImageLoadingListener reacts to no load event.
     */
    public void setImage(String url) {
        if (mImage != null) {
            ImageLoaderHelper.getInstance().getImageLoader().displayImage(url, mImage, new SimpleImageLoadingListener());
        }
    }

    /**
     * Returns the view as found, which may be null. The holder attaches no listener to it itself.
     */
    public View getButton() {
        return mButton;
    }

    public ImageView getImage() {
        return mImage;
    }
}
