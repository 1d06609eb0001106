/*
 * Shows one hot-timeline advertisement entry as an image with a title and, when the image is
 * tapped, opens a detail screen chosen from the entry's link-type fields. newInstance puts the
 * entry into the argument bundle, onCreate reads it back into mItem, and onViewCreated looks up
 * the image and title views before calling setItem to bind them. setItem does nothing until both
 * the entry and the image view are present, so binding can only take effect after the view exists.
 */
package cn.quavavio.quavavio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.TimelineHotADsBean;
import cn.quavavio.quavavio.ui.ADDetailActivity;
import cn.quavavio.quavavio.ui.DynamicsDetailActivity;
import cn.quavavio.quavavio.ui.NewsDetailActivity;
import cn.quavavio.quavavio.ui.PracticeDetailActivity;
import cn.quavavio.quavavio.util.GlideUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class TimelineHotHeaderADFragment extends Fragment
{
    private ImageView mImageView;
    private TextView mTextTitle;
    /**
     * Entry shown by this fragment; set in onCreate from the arguments and read again by the click
     * listener when the image is tapped.
     */
    private TimelineHotADsBean.ListEntity mItem;

    public static TimelineHotHeaderADFragment newInstance(TimelineHotADsBean.ListEntity item)
    {
        TimelineHotHeaderADFragment f = new TimelineHotHeaderADFragment();
        Bundle args = new Bundle();
        // Stored under the "item" key in the arguments so the framework can hand the entry back
        // when it recreates the fragment; the entry must be Serializable for this call.
        args.putSerializable("item", item);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Relies on the fragment having been built with newInstance; the key read here must match
        // the one written there.
        mItem = (TimelineHotADsBean.ListEntity) getArguments().getSerializable("item");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_timeline_hot_header_ad, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mImageView = (ImageView) view.findViewById(R.id.fragment_timeline_hot_header_ad_image);
        mTextTitle = (TextView) view.findViewById(R.id.fragment_timeline_hot_header_ad_title);
        // Bound here rather than in onCreate because the image and title views only exist once
        // inflation has finished.
        setItem();
    }

    public void setItem()
    {
        // Makes calls made before the view is created do nothing; mTextTitle is not checked
        // separately because onViewCreated assigns it together with mImageView.
        if(mItem != null && mImageView != null)
        {
            new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.image_default)
                    .showImageOnFail(R.drawable.image_default)
                    .displayer(new FadeInBitmapDisplayer(100))
                    .build();
            GlideUtils.loadImage(mItem.getImage(), mImageView);
            mTextTitle.setText(mItem.getTitle());
            mImageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(mItem != null)
                    {
                        // An outer link type of "1" takes priority and opens the ad page with
                        // title, image, URL, share flag and an empty content string; otherwise the
                        // inner link type picks the screen, with "1" for dynamics and "2" for
                        // practice.
                        if(mItem.getUrl_type().equals("1"))
                        {
                            Intent intent = new Intent(mImageView.getContext(), ADDetailActivity.class);
                            intent.putExtra("title", mItem.getTitle());
                            intent.putExtra("image", mItem.getImage());
                            intent.putExtra("URL", mItem.getUrl());
                            intent.putExtra("share", mItem.getIf_share());
                            intent.putExtra("content", "");
                            mImageView.getContext().startActivity(intent);
                        }
                        else if(mItem.getInner_url_type().equals("1"))
                        {
                            Intent intent = new Intent(mImageView.getContext(), DynamicsDetailActivity.class);
                            intent.putExtra("id", mItem.getInner_id());
                            mImageView.getContext().startActivity(intent);
                        }
                        else if(mItem.getInner_url_type().equals("2"))
                        {
                            Intent intent = new Intent(mImageView.getContext(), PracticeDetailActivity.class);
                            intent.putExtra("id", mItem.getInner_id());
                            mImageView.getContext().startActivity(intent);
                        }
                        else
                        {
                            // Fallback for every other inner link type; unlike the dynamics and
                            // practice screens, the news screen also receives the title, the image
                            // and an empty content string besides the id.
                            Intent intent = new Intent(mImageView.getContext(), NewsDetailActivity.class);
                            intent.putExtra("id", mItem.getInner_id());
                            intent.putExtra("content", "");
                            intent.putExtra("title", mItem.getTitle());
                            intent.putExtra("image", mItem.getImage());
                            mImageView.getContext().startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Nothing extra is saved here; the entry comes back through the argument bundle when the
        // fragment is recreated.
        super.onSaveInstanceState(outState);
    }
}
