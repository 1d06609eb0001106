/*
 * Shows the finished-match detail for the id given to newInstance: title, date, location, a
 * champion and runner-up pair, a list of battle rows, an image pager and a sticky header for the
 * battle section. It fills the BaseNormalFragment hooks: init reads the id, bindView finishes the
 * view setup the annotations don't cover, load fetches JSON into mBean, and bindData fills the
 * views from it. mListener, a MatchDetailActivity from the base class, serves as the Context for
 * the views built here and is told whether to show an edit button. Tapping the title opens
 * GameDetailActivity for this id.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.TimelineHotADAdapter;
import cn.quavavio.quavavio.bean.MatchFinishDetailBean;
import cn.quavavio.quavavio.bean.MatchRecentListBean;
import cn.quavavio.quavavio.customview.IndicatorView;
import cn.quavavio.quavavio.customview.MatchFinishChampionView;
import cn.quavavio.quavavio.customview.MatchFinishListView;
import cn.quavavio.quavavio.support.fragment.BaseNormalFragment;
import cn.quavavio.quavavio.ui.GameDetailActivity;
import cn.quavavio.quavavio.ui.MatchDetailActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.DateStringUtils;
import cn.quavavio.quavavio.util.GlideUtils;
import cn.quavavio.quavavio.util.ListUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.ArrayList;

public class MatchFinishDetailFragment extends BaseNormalFragment<MatchFinishDetailBean, MatchDetailActivity> implements View.OnClickListener {
    @Bind(R.id.item_match_end_holder_title)
    View mHolderTitle;
    @Bind(R.id.item_match_end_title)
    TextView mTitle;
    @Bind(R.id.item_match_end_date)
    TextView mDate;
    @Bind(R.id.item_match_end_location)
    TextView mLocation;

    @Bind(R.id.fragment_match_detail_holder_images)
    View mHolderImages;
    @Bind(R.id.item_match_end_view_pager)
    ViewPager mViewPager;
    @Bind(R.id.item_match_end_indicator_view)
    IndicatorView mIndicatorView;

    TextView mDividerImages;
    @Bind(R.id.fragment_match_detail_champion)
    MatchFinishChampionView mChampion;
    @Bind(R.id.fragment_match_detail_runnerup)
    MatchFinishChampionView mRunnerup;
    TextView mDividerChampion;

    TextView mDividerClash;
    @Bind(R.id.fragment_match_detail_holder_list)
    LinearLayout mHolderList;
    @Bind(R.id.fragment_match_detail_divider_clash_sticky)
    View mStickyClash;
    @Bind(R.id.fragment_match_detail_divider_clash_sticky_text)
    TextView mStickyText;
    @Bind(R.id.fragment_match_detail_scroll_view)
    ScrollView mScrollView;
    private int mId;
    /**
     * Allocated once in bindView and refilled with the clash divider's screen position on every
     * scroll change; index 1 holds the y coordinate.
     */
    private int[] clashLocation;
    /**
     * Compared with the content's league type when the activity is told to show its edit button.
     */
    private final String MATCH_TYPE_SINGLES = "singles";
    private final String MATCH_TYPE_DOUBLES = "doubles";

    public static MatchFinishDetailFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        MatchFinishDetailFragment fragment = new MatchFinishDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        mId = getArguments().getInt("id");
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return SomeUtils.inflate(R.layout.fragment_match_detail, container);
    }

    @Override
    public void bindView(View view, @Nullable Bundle savedInstanceState) {
        mDividerImages = (TextView) view.findViewById(R.id.fragment_match_detail_divider_images);
        mDividerChampion = (TextView) view.findViewById(R.id.fragment_match_detail_divider_champion);
        mDividerClash = (TextView) view.findViewById(R.id.fragment_match_detail_divider_clash);
        mDividerImages.setText(R.string.match_detail_images);
        mDividerChampion.setText(R.string.match_detail_champion);
        mDividerClash.setText(R.string.match_detail_clash);
        mStickyText.setText(R.string.match_detail_clash);
        clashLocation = new int[2];
        // The sticky header starts hidden; the scroll listener added in bindData shows it once the
        // clash divider reaches the top of the scroll view.
        mStickyClash.setVisibility(View.GONE);
    }

    @Override
    public void load() {
        // The match id is appended directly to the base URL. Errors show the connect-error toast,
        // and the layout stays unfilled.
        VolleyHelper.get(AppContent.MATCH_FINISH_DETAIL + mId, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                mBean = JSON.parseObject(response, MatchFinishDetailBean.class);
                // bindData runs only when the parse gave a bean with content, so it reads
                // getContent() without checks; a response without content leaves the views empty
                // and shows no toast.
                if (mBean != null && mBean.getContent() != null) bindData();
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showConnectError();
            }
        });
    }

    @Override
    public void bindData() {
        MatchFinishDetailBean.ContentEntity data = mBean.getContent();
        mTitle.setText(data.getTitle());
        // The timestamp is in seconds; multiplying by 1000L does the arithmetic in long, so
        // 1,500,000,000 s becomes 1,500,000,000,000 ms with no int overflow.
        mDate.setText(DateStringUtils.getDate(data.getStart_unixstamp() * 1000L));
        mLocation.setText(data.getLocation_name());
        // Without gold and silver data the champion divider and both champion views are hidden.
        if (data.getGoldsilver() != null) {
            mChampion.setData(data.getGoldsilver().getGold_info(), true);
            mRunnerup.setData(data.getGoldsilver().getSilver_info(), false);
        } else {
            mDividerChampion.setVisibility(View.GONE);
            mRunnerup.setVisibility(View.GONE);
            mChampion.setVisibility(View.GONE);
        }
        // Editors, images and the title click are all set up inside the else branch, so a match
        // with no battles gets none of them.
        if (data.getBattles() == null || data.getBattles().isEmpty()) {
            mHolderList.setVisibility(View.GONE);
        } else {
            mHolderList.setVisibility(View.VISIBLE);
            for (final MatchRecentListBean.BattlesEntity battle : data.getBattles()) {
                // Each battle row is built with mListener as its Context and appended in the order
                // the response lists them.
                MatchFinishListView view = new MatchFinishListView(mListener);
                view.setData(battle);
                mHolderList.addView(view);
            }
            final int[] scrollLocation = new int[2];
            // The scroll view's screen position is read once here, and the listener keeps
            // comparing against this fixed y.
            mScrollView.getLocationOnScreen(scrollLocation);
            // show the sticky clash header once the clash divider scrolls past the top
            mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    mDividerClash.getLocationOnScreen(clashLocation);
                    // When the divider's top y is at or above the scroll view's top, say a divider
                    // at 300 with the scroll view at 320, the sticky copy shows; below it the copy
                    // is hidden.
                    if (clashLocation[1] <= scrollLocation[1]) {
                        mStickyClash.setVisibility(View.VISIBLE);
                    } else {
                        mStickyClash.setVisibility(View.GONE);
                    }
                }
            });

            // The edit button is requested only if the current uid is among the editors, with the
            // second argument true for a singles league; a non-empty list without that uid leads
            // to no showEidtButton call at all.
            if(!ListUtils.isListEmpty(mBean.getContent().getEditors())) {
                for (String uid : mBean.getContent().getEditors()) {
                    if (uid.equals(BaseApplication.getApplication().getUid())) {
                        mListener.showEidtButton(true, MATCH_TYPE_SINGLES.equals(mBean.getContent().getLeague_type()));
                        break;
                    }
                }
            }else{
                mListener.showEidtButton(false, false);
            }

            if (data.getAlbum() != null && !data.getAlbum().isEmpty()) {
                mHolderImages.setVisibility(View.VISIBLE);
                ArrayList<ImageView> imageViews = new ArrayList<>();
                // One LayoutParams instance is shared by all images, each set to fill its pager
                // page and centre-cropped.
                ViewGroup.LayoutParams pLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                for (MatchFinishDetailBean.ImagesEntity bean : data.getAlbum()) {
                    ImageView img = new ImageView(mListener);
                    img.setLayoutParams(pLayout);
                    img.setAdjustViewBounds(true);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GlideUtils.loadImage(bean.getUrl(), img);
                    imageViews.add(img);
                }
                TimelineHotADAdapter<ImageView> adAdapter = new TimelineHotADAdapter<>(imageViews);
                mViewPager.setAdapter(adAdapter);
                // The indicator is attached to the pager after its adapter holding the album
                // images has been set.
                mIndicatorView.setIndicatorView(mViewPager);
            } else {
                mHolderImages.setVisibility(View.GONE);
            }
            mHolderTitle.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the game detail with tag "tnl" and this match id; the other arguments are fixed
        // values.
        startActivity(GameDetailActivity.getStartIntent("tnl", mId, -1, 0, -1, null));
    }
}
