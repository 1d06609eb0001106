/*
 * Renders a dynamics post body as a vertical stack of child views, one per content entry, in list
 * order. Image entries load a resized picture and text entries render HTML. Video entries show a
 * cover image that opens the video screen when tapped. Every constructor runs init, which sets the
 * vertical orientation and 16dp side margins.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.DynamicsDetailBean;
import cn.quavavio.quavavio.ui.DynamicVideoActivity;
import cn.quavavio.quavavio.util.GlideUtils;

import java.util.List;

public class DynamicComposingView extends LinearLayout {
    public DynamicComposingView(Context context) {
        super(context);
        init(context);
    }

    public DynamicComposingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicComposingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Context mContext;

    private void init(Context context) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Converts 16dp to pixels for the current screen, e.g. 32px at a density of 2.0.
        int dpInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        lp.setMargins(dpInPx, 0, dpInPx, 0);
        setLayoutParams(lp);
    }

    /**
     * Appends to any existing children without clearing them, so calling it twice shows both
     * lists; entries of any other type add nothing.
     */
    public void setContent(List<DynamicsDetailBean.ListEntity.FormatContentEntity> content) {
        for (final DynamicsDetailBean.ListEntity.FormatContentEntity entity : content) {
            if ("image".equals(entity.getType())) {
                ImageView image = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.dynamic_composing_image, this, false);
                // A fixed imageView2 suffix with w 600, h 1280 and q 75 is appended to every image
                // source URL.
                GlideUtils.loadImage(entity.getSrc()+"?imageView2/1/w/600/h/1280/q/75",image);
                addView(image);
            } else if ("text".equals(entity.getType())) {
                View text = LayoutInflater.from(mContext).inflate(R.layout.dynamic_composing_text, this, false);
                ((TextView) text).setText(Html.fromHtml(entity.getContent()));
                addView(text);
            } else if ("video".equals(entity.getType())) {
                View video = LayoutInflater.from(mContext).inflate(R.layout.dynamic_composing_video, this, false);
                ImageView videoImage = (ImageView) video.findViewById(R.id.dynamic_composing_video_image);
                GlideUtils.loadImage(entity.getImage(),videoImage);
                addView(video);
                // entity is final, so each listener captures its own entry; the video source
                // travels in the intent's type field rather than as an extra.
                videoImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, DynamicVideoActivity.class);
                        intent.setType(entity.getSrc());
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }
}
