/*
 * Shows one finished-match standings row: a rank badge, one or two players with avatars and
 * nicknames, a win/loss record and a points total. Each constructor leads to the three-argument
 * one, whose init inflates item_match_rank_list into this FrameLayout, binds the fields and hides
 * mHide. Callers then pass a GoldInfoEntity to setData, which fills the row and shows the partner
 * block only when a partner user exists.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.MatchFinishDetailBean;
import cn.quavavio.quavavio.bean.MatchRecentListBean;

public class MatchFinishChampionView extends FrameLayout {
    @Bind(R.id.item_match_rank_list_rank)
    TextView mRank;
    @Bind(R.id.item_match_rank_list_avatar)
    AvatarView mAvatar1;
    @Bind(R.id.item_match_rank_list_nickname)
    TextView mName1;
    @Bind(R.id.item_match_rank_list_avatar2)
    AvatarView mAvatar2;
    @Bind(R.id.item_match_rank_list_nickname2)
    TextView mName2;
    @Bind(R.id.item_match_rank_list_holder2)
    View mPartnerHolder;
    @Bind(R.id.item_match_rank_list_win)
    TextView mRecorder;
    @Bind(R.id.item_match_rank_list_champion)
    TextView mScore;
    @Bind(R.id.item_match_rank_list_score)
    View mHide;
    public MatchFinishChampionView(Context context) {
        this(context,null);
    }

    public MatchFinishChampionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchFinishChampionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated with this as its parent, so the returned view is this frame, and
        // binding it finds the row's children.
        View view = inflate(getContext(), R.layout.item_match_rank_list, this);
        ButterKnife.bind(this,view);
        // mHide stays GONE for the life of the view, because setData never makes it visible.
        mHide.setVisibility(GONE);
    }

    /**
     * A null entity leaves the row as it was. isChampion picks ic_rank1 when true and ic_rank2
     * when false. user1 is read without a null check, so the entity must carry a user.
     */
    public void setData(MatchFinishDetailBean.GoldInfoEntity entity, boolean isChampion){
        if(entity != null){
            MatchRecentListBean.MatchUserEntity user1 = entity.getUser();
            MatchRecentListBean.MatchUserEntity user2 = entity.getPartner_user();
            mRank.setBackgroundResource(isChampion? R.drawable.ic_rank1 : R.drawable.ic_rank2);
            mAvatar1.setAvatar(user1.getGravatar(),user1.getIs_special_user(),user1.getIs_vip(),user1.getUid());
            mName1.setText(user1.getNickname());
            // Both branches set visibility, so filling the view again for a single player hides a
            // partner that an earlier call showed.
            if(user2 != null ){
                mPartnerHolder.setVisibility(VISIBLE);
                mAvatar2.setAvatar(user2.getGravatar(),user2.getIs_special_user(),user2.getIs_vip(),user2.getUid());
                mName2.setText(user2.getNickname());
            }else {
                mPartnerHolder.setVisibility(GONE);
            }
            // Example: 3 wins and 1 loss render as "3胜1负". The points are turned into text by
            // string concatenation.
            mRecorder.setText(String.format("%d胜%d负", entity.getWin_count(), entity.getLose_count()));
            mScore.setText(entity.getPoints() + "");
        }
    }

}
