/*
 * Shows one hot-timeline ad entry as an image with a title, and opens a detail screen when the
 * image is tapped. newInstance and setItem are the paths that build the content: a view made
 * through a constructor alone has no children until setItem runs. On a tap, the image logs an
 * analytics event and then picks the target screen from the entry's url type fields. The chosen
 * screen gets the entry's inner id or its link data as intent extras.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.TimelineHotADsBean;
import cn.quavavio.quavavio.ui.ADDetailActivity;
import cn.quavavio.quavavio.ui.DynamicsDetailActivity;
import cn.quavavio.quavavio.ui.NewsDetailActivity;
import cn.quavavio.quavavio.ui.PracticeDetailActivity;
import cn.quavavio.quavavio.util.GlideUtils;

import com.umeng.analytics.MobclickAgent;

public class ADView extends FrameLayout{
    private TimelineHotADsBean.ListEntity mItem;
    private Context mContext;
    private TextView mText;
    private ImageView mImage;
    /**
     * Binds the item before returning, so the view already has its layout inflated and its image
     * load started.
     */
    public static ADView newInstance(Context context,TimelineHotADsBean.ListEntity item){
        ADView adView = new ADView(context);
        adView.setItem(item);
        return adView;
    }
    public ADView(Context context) {
        this(context,null);
    }

    public ADView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    /**
     * Only keeps the context here; the children are created later in init.
     */
    public ADView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

    }
    /**
     * The item is stored before init because init reads mItem right away for the image and title.
     */
    public void setItem(TimelineHotADsBean.ListEntity item){
        mItem = item;
        init();
    }

    private void init(){
        // With this as the root, the layout's children are attached to this view and the returned
        // view is this view itself, so the lookups below search those children.
        View view = inflate(getContext(), R.layout.fragment_timeline_hot_header_ad,this);
        mImage = (ImageView) view.findViewById(R.id.fragment_timeline_hot_header_ad_image);
        mText = (TextView) view.findViewById(R.id.fragment_timeline_hot_header_ad_title);
        GlideUtils.loadImage(mItem.getImage(),mImage);
        mText.setText(mItem.getTitle());
        mImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItem != null) {
                    MobclickAgent.onEvent(mImage.getContext(), "CyclePic");
                    // url_type "1" is checked first and takes precedence over inner_url_type, e.g.
                    // url_type "1" with inner type "2" still opens ADDetailActivity with the link,
                    // title, image, share flag and an empty content extra.
                    if ("1".equals(mItem.getUrl_type())) {//链接 1
                        Intent adIntent = new Intent(mImage.getContext(), ADDetailActivity.class);
                        adIntent.putExtra("title", mItem.getTitle());
                        adIntent.putExtra("image", mItem.getImage());
                        adIntent.putExtra("URL", mItem.getUrl());
                        adIntent.putExtra("share", mItem.getIf_share());
                        adIntent.putExtra("content", "");
                        mImage.getContext().startActivity(adIntent);
                    } else if ("1".equals(mItem.getInner_url_type())) {//动态 1
                        Intent dynamicsI = new Intent(mImage.getContext(), DynamicsDetailActivity.class);
                        dynamicsI.putExtra("id", mItem.getInner_id());
                        mImage.getContext().startActivity(dynamicsI);
                    } else if ("2".equals(mItem.getInner_url_type())) {//练习 2
                        Intent task = new Intent(mImage.getContext(), PracticeDetailActivity.class);
                        task.putExtra("id", mItem.getInner_id());
                        mImage.getContext().startActivity(task);
                    } else {//资讯
                        Intent intent = new Intent(mImage.getContext(), NewsDetailActivity.class);
                        intent.putExtra("id", mItem.getInner_id());
                        intent.putExtra("content", "");
                        intent.putExtra("title", mItem.getTitle());
                        intent.putExtra("image", mItem.getImage());
                        mImage.getContext().startActivity(intent);
                    }
                }
            }
        });
    }
}
