/*
 * Binds a special topic entry in the hot timeline and turns a tap on its image into navigation.
 * setItem stores the entry that onClick reads later, while the title and image setters only fill
 * the views. A tap logs a "SpecialAct" analytics event, then picks the detail screen from the
 * entry's url type and inner url type.
 */
package cn.quavavio.quavavio.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.DynamicsHotBean;
import cn.quavavio.quavavio.ui.ADDetailActivity;
import cn.quavavio.quavavio.ui.DynamicsDetailActivity;
import cn.quavavio.quavavio.ui.NewsDetailActivity;
import cn.quavavio.quavavio.ui.PracticeDetailActivity;
import cn.quavavio.quavavio.util.GlideUtils;

import com.umeng.analytics.MobclickAgent;

public class TimelineHotTopicsViewHolder implements View.OnClickListener {
    private TextView mTextTitle;
    private ImageView mImage;
    private DynamicsHotBean.ItemsEntity mItem;

    public static TimelineHotTopicsViewHolder newInstance(View view) {
        return new TimelineHotTopicsViewHolder(view);
    }

    private TimelineHotTopicsViewHolder(View view) {
        mTextTitle = (TextView) view.findViewById(R.id.item_timeline_hot_special_topic_title);
        mImage = (ImageView) view.findViewById(R.id.item_timeline_hot_special_topic_image);
        mImage.setOnClickListener(this);
    }

    /**
     * Must be called before a tap; until then onClick does nothing.
     */
    public void setItem(DynamicsHotBean.ItemsEntity item) {
        this.mItem = item;
    }

    public void setTitle(String title) {
        mTextTitle.setText(title);
    }

    public void setImage(String imageUrl) {
        // Loads through GlideUtils, unlike the other holders here, which use the Universal Image
        // Loader.
        GlideUtils.loadImage(imageUrl, mImage);
    }

    @Override
    public void onClick(View v) {
        if (mItem != null) {
            MobclickAgent.onEvent(v.getContext(),"SpecialAct");
            // Only a url_type of exactly "1" opens the web address in ADDetailActivity, with
            // title, image and share flag. Any other value, null included, falls through to the
            // inner routing below.
            if ("1".equals(mItem.getUrl_type())) {
                //站外
                Intent intent = new Intent(mImage.getContext(), ADDetailActivity.class);
                intent.putExtra("title", mItem.getTitle());
                intent.putExtra("image", mItem.getImage());
                intent.putExtra("URL", mItem.getUrl());
                intent.putExtra("share", mItem.getIf_share());
                intent.putExtra("content", "");
                mImage.getContext().startActivity(intent);
            } else {
                // Prefixing "" turns the inner type into a string, whatever its type. Example: an
                // inner type of 2 becomes "2" and opens PracticeDetailActivity, with "id" set to
                // the inner id as a string. Any type other than 1 or 2 opens NewsDetailActivity.
                if ("1".equals("" + mItem.getInner_url_type())) {
                    //动态
                    Intent intent = new Intent(mImage.getContext(), DynamicsDetailActivity.class);
                    intent.putExtra("id", "" + mItem.getInner_id());
                    mImage.getContext().startActivity(intent);
                } else if ("2".equals("" + mItem.getInner_url_type())) {
                    //练习
                    Intent intent = new Intent(mImage.getContext(), PracticeDetailActivity.class);
                    intent.putExtra("id", "" + mItem.getInner_id());
                    mImage.getContext().startActivity(intent);
                } else {
                    //新闻
                    Intent intent = new Intent(mImage.getContext(), NewsDetailActivity.class);
                    intent.putExtra("id", mItem.getInner_id());
                    intent.putExtra("content", "");
                    intent.putExtra("title", mItem.getTitle());
                    intent.putExtra("image", mItem.getImage());
                    mImage.getContext().startActivity(intent);
                }
            }
        }
    }
}
