/*
 * Renders one battle of a finished match as a vertical row: the round number, the winning side's
 * nicknames, the losing side's nicknames, the score and the accumulated points. The constructors
 * lead to init, which sets the layout and background of this LinearLayout, then inflates
 * item_match_end_list into it and binds the fields. setData then copies a BattlesEntity onto those
 * fields. Each side may have one or two players, and the second nickname view is shown or hidden
 * to match.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.MatchRecentListBean;

public class MatchFinishListView extends LinearLayout {
    @Bind(R.id.item_match_end_list_rank)
    TextView mRound;
    @Bind(R.id.item_match_end_list_winner_nickname1)
    TextView mWinNickname1;
    @Bind(R.id.item_match_end_list_winner_nickname2)
    TextView mWinNickname2;
    @Bind(R.id.item_match_end_list_loser_nickname1)
    TextView mLoseNickname1;
    @Bind(R.id.item_match_end_list_loser_nickname2)
    TextView mLoseNickname2;
    @Bind(R.id.item_match_end_list_score)
    TextView mScore;
    @Bind(R.id.item_match_end_list_accumulate)
    TextView mAccumulate;

    public MatchFinishListView(Context context) {
        this(context,null);
    }

    public MatchFinishListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchFinishListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Gravity, background and orientation are set on the container itself, because inflate adds
     * the layout as its children.
     */
    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.grey_white_1000);
        setOrientation(VERTICAL);
        View view = inflate(getContext(), R.layout.item_match_end_list, this);
        ButterKnife.bind(this,view);
    }

    /**
     * A null entity leaves the earlier content in place. user_a1 and user_b1 are read without null
     * checks, so both sides need a first player. Example: score_a 21 and score_b 15 render as "21
     * : 15".
     */
    public void setData(MatchRecentListBean.BattlesEntity entity){
        if(entity != null){
            mRound.setText(entity.getRound_number()+"");
            mWinNickname1.setText(entity.getUser_a1().getNickname());
            // The explicit VISIBLE means that a view filled again after a one-player side shows
            // the second name once more.
            if(entity.getUser_a2() != null){
                mWinNickname2.setVisibility(VISIBLE);
                mWinNickname2.setText(entity.getUser_a2().getNickname());
            }else {
                mWinNickname2.setVisibility(GONE);
            }
            mLoseNickname1.setText(entity.getUser_b1().getNickname());
            if(entity.getUser_b2() != null){
                mLoseNickname2.setVisibility(VISIBLE);
                mLoseNickname2.setText(entity.getUser_b2().getNickname());
            }else {
                mLoseNickname2.setVisibility(GONE);
            }
            mScore.setText(String.format("%d : %d", entity.getScore_a(), entity.getScore_b()));
            mAccumulate.setText(entity.getPoints()+"");
        }
    }
}
