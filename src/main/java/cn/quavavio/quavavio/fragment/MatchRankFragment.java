/*
 * Shows one user's league record: a header with nickname, avatar and gender, two blocks of singles
 * and doubles figures, and three tabbed pages below. init reads uid and ft from the arguments made
 * by newInstance, and bindView builds the pages and wires the tabs to the pager. load fetches the
 * user detail over HTTP, and bindData copies the parsed bean into the views. ButterKnife injects
 * the views in inflateView and releases them in onDestroyView, so bindData only runs while a view
 * exists.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.ViewPagerTabAdapter;
import cn.quavavio.quavavio.bean.MatchUserDetailBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.GenderView;
import cn.quavavio.quavavio.support.fragment.BaseNormalFragment;
import cn.quavavio.quavavio.ui.MatchDetailActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.ArrayList;

public class MatchRankFragment extends BaseNormalFragment<MatchUserDetailBean,MatchDetailActivity> {

    @Bind(R.id.fragment_match_rank_tab_title)
    TextView tabTitle;
    @Bind(R.id.fragment_match_rank_tab)
    TabLayout tabLayout;
    @Bind(R.id.fragment_match_rank_view_pager)
    ViewPager viewPager;
    @Bind(R.id.fragment_match_rank_username)
    TextView username;
    @Bind(R.id.fragment_match_rank_avatar)
    AvatarView avatar;
    @Bind(R.id.fragment_match_rank_gender)
    GenderView gender;

    @Bind(R.id.fragment_match_rank_single)
    TextView singleRank;
    @Bind(R.id.fragment_match_rank_single_score)
    TextView singleScore;
    @Bind(R.id.fragment_match_rank_single_champion)
    TextView singleChampion;
    @Bind(R.id.fragment_match_rank_single_session)
    TextView singleSession;
    @Bind(R.id.fragment_match_rank_single_win)
    TextView singleWin;
    @Bind(R.id.fragment_match_rank_single_win_rate)
    TextView singleWinRate;

    @Bind(R.id.fragment_match_rank_doubles)
    TextView doublesRank;
    @Bind(R.id.fragment_match_rank_doubles_score)
    TextView doublesScore;
    @Bind(R.id.fragment_match_rank_double_champion)
    TextView doublesChampion;
    @Bind(R.id.fragment_match_rank_double_session)
    TextView doublesSession;
    @Bind(R.id.fragment_match_rank_double_win)
    TextView doublesWin;
    @Bind(R.id.fragment_match_rank_double_win_rate)
    TextView doublesWinRate;

    /**
     * Child pages handed to the pager adapter; the list is created empty in init and filled in
     * bindView.
     */
    private ArrayList<Fragment> mFragments;
    /**
     * Both values come from the arguments set by newInstance. They are passed unchanged to each
     * child page, and mUid also goes into the request URL.
     */
    private String mUid;
    private int mFT;

    /**
     * Arguments go in a Bundle rather than a constructor so the system can rebuild the fragment
     * with the same uid and ft after recreation.
     */
    public static MatchRankFragment newInstance(String uid,int ft){

        MatchRankFragment fragment = new MatchRankFragment();
        Bundle b = new Bundle();
        b.putString("uid",uid);
        b.putInt("ft",ft);
        fragment.setArguments(b);

        return fragment;

    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        mFragments = new ArrayList<>();
        // getArguments is read without a null check, so the fragment must be created through
        // newInstance.
        mUid = getArguments().getString("uid");
        mFT = getArguments().getInt("ft");
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = SomeUtils.inflate(R.layout.fragment_match_rank,container);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void bindView(View view, @Nullable Bundle savedInstanceState) {

        // An ft of 27 picks the match_history_exploit title; any other value shows my_match.
        tabTitle.setText(mFT == 27 ? R.string.match_history_exploit : R.string.my_match);

        // The three pages and the three titles below are built in matching order: all, singles,
        // doubles.
        mFragments.add(MatchRankDetailFragment.newInstance(mUid,mFT,MatchRankDetailFragment.TYPE_ALL));
        mFragments.add(MatchRankDetailFragment.newInstance(mUid,mFT,MatchRankDetailFragment.TYPE_SINGLE));
        mFragments.add(MatchRankDetailFragment.newInstance(mUid,mFT,MatchRankDetailFragment.TYPE_DOUBLES));

        ArrayList<String> titles = new ArrayList<>();
        titles.add(SomeUtils.getString(R.string.match_all));
        titles.add(SomeUtils.getString(R.string.match_single));
        titles.add(SomeUtils.getString(R.string.match_doubles));

        viewPager.setAdapter(ViewPagerTabAdapter.newInstance(getChildFragmentManager(),mFragments,titles));
        // setupWithViewPager fills its tabs from the pager's adapter, which is why the adapter is
        // set first.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void load() {

        VolleyHelper.get(AppContent.MATCH_USER_DETAIL + "?uid=" + mUid, new VolleyHelper.Callback() {

            @Override
            public void success(String response) {

                // mBean is the inherited data field; it is stored even when the view is already
                // gone.
                mBean = JSON.parseObject(response, MatchUserDetailBean.class);
                // The response can arrive after onDestroyView has nulled the bound views, so
                // bindData is skipped in that case.
                if (getView() != null) {
                    bindData();
                }

            }

            @Override
            public void error(VolleyError error) {

                // On failure the previous bean and views are left as they were.
                MyToast.showConnectError();

            }

        });

    }

    @Override
    public void bindData() {

        MatchUserDetailBean.InfoEntity info = mBean.getInfo();
        // If the response has no info, the views keep whatever they showed before.
        if (info != null) {

            username.setText(info.getNickname());
            avatar.setAvatar(info.getGravatar(),info.getIs_special_user(),info.getIs_vip(),info.getUid());
            gender.setIsMale(info.getGender());

            // Prefixing an empty string passes text to setText, so a numeric value is shown as
            // text rather than read as a string resource id.
            singleRank.setText("" + info.getLeague_singles_ranking());
            singleScore.setText("" + info.getLeague_singles_points());
            singleChampion.setText("" + info.getLeague_singles_gold_number());
            singleSession.setText("" + info.getLeague_singles_number());
            singleWin.setText("" + info.getLeague_singles_win_number());
            // The rate is a fraction: 0.6667 times 100 is 66.67, which %.0f rounds to 67, shown as
            // 67%.
            singleWinRate.setText(String.format("%.0f",info.getLeague_singles_winning_percentage()*100) + "%");

            doublesRank.setText("" + info.getLeague_doubles_ranking());
            doublesScore.setText("" + info.getLeague_doubles_points());
            doublesChampion.setText("" + info.getLeague_doubles_gold_number());
            doublesSession.setText("" + info.getLeague_doubles_number());
            doublesWin.setText("" + info.getLeague_doubles_win_number());
            doublesWinRate.setText(String.format("%.0f",info.getLeague_doubles_winning_percentage()*100) + "%");

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every injected view field so the fragment holds no references to the destroyed
        // layout.
        ButterKnife.unbind(this);
    }

}
