/*
 * Collects image URLs from the intent into mUrls, builds one full-screen ImageView per URL and
 * shows them in a ViewPager opened at the "position" extra. The intent type chooses which list
 * type to read, since the two kinds of caller send different beans; both are reduced to their
 * getUrl() strings. Each page closes the activity on tap, and onPageSelected keeps the index label
 * in step with the pager.
 */
package cn.quavavio.quavavio.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.TimelineHotADAdapter;
import cn.quavavio.quavavio.bean.DynamicsDetailBean;
import cn.quavavio.quavavio.bean.ImageBean;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图: the images of the intent full screen, one page each, opened at "position"; swipe to
 * move between them, tap to close. "images" is a Serializable list of
 * DynamicsDetailBean.ListEntity.ImagesEntity, or, when the intent's type is "GameDetailActivity",
 * a Parcelable list of ImageBean. An all-digit url is a drawable resource id.
 */
public class PhotoPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Index label; left as laid out when there are fewer than two images.
     */
    private TextView mTextIndex;
    /**
     * Same order and length as the pages, so a page index is also an index into this list.
     */
    private List<String> mUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        ViewPager viewPager = (ViewPager) findViewById(R.id.activity_photo_preview_pager);
        mTextIndex = (TextView) findViewById(R.id.activity_photo_preview_index);

        mUrls = new ArrayList<>();
        // Only this exact type string selects the Parcelable list; any other type, or none, reads
        // the Serializable list.
        if ("GameDetailActivity".equals(getIntent().getType())) {
            ArrayList<ImageBean> images = getIntent().getParcelableArrayListExtra("images");
            if (images != null) {
                for (ImageBean image : images) {
                    mUrls.add(image.getUrl());
                }
            }
        } else {
            // Unchecked cast to a list of ImagesEntity; a missing extra leaves mUrls empty and the
            // pager with no pages.
            List<DynamicsDetailBean.ListEntity.ImagesEntity> images =
                    (List<DynamicsDetailBean.ListEntity.ImagesEntity>) getIntent().getSerializableExtra("images");
            if (images != null) {
                for (DynamicsDetailBean.ListEntity.ImagesEntity image : images) {
                    mUrls.add(image.getUrl());
                }
            }
        }

        ArrayList<ImageView> pages = new ArrayList<>();
        for (String url : mUrls) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A URL of digits only, such as "123", goes to setImageResource(123); anything else,
            // null included, goes to Glide.
            if (url != null && url.matches("\\d+")) {
                imageView.setImageResource(Integer.parseInt(url));
            } else {
                GlideUtils.loadImage(url, imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            pages.add(imageView);
        }
        viewPager.setAdapter(new TimelineHotADAdapter<>(pages));
        viewPager.addOnPageChangeListener(this);
        int position = getIntent().getIntExtra("position", 0);
        // An out-of-range position, such as 5 with three images or -1, is ignored and the pager
        // stays on page 0.
        if (position >= 0 && position < pages.size()) {
            viewPager.setCurrentItem(position);
        }
        // Called by hand because the listener is not told about the starting page; opened at
        // position 2 of 3 images, the label gets 3 and 3.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // One image needs no "1/1".
        if (mUrls.size() > 1) {
            // Position is zero-based, so page 0 of 4 images formats with 1 and 4.
            mTextIndex.setText(getString(R.string.activity_photo_preview_index, position + 1, mUrls.size()));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
