/*
 * One game line in a match detail: up to two names per side, the two scores with the higher one
 * colored red, a session label and an optional divider. The constructors lead to init, which
 * inflates custom_match_rank_detail_item into this vertical LinearLayout and binds the fields.
 * Callers then fill the line through setters that do not depend on each other and can run in any
 * order.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;

public class MatchRankDetailItem extends LinearLayout {
    @Bind(R.id.cmrdi_left_name1)
    TextView leftName1;

    @Bind(R.id.cmrdi_left_name2)
    TextView leftName2;

    @Bind(R.id.cmrdi_left_score)
    TextView leftScore;

    @Bind(R.id.cmrdi_right_score)
    TextView rightScore;

    @Bind(R.id.cmrdi_right_name1)
    TextView rightName1;

    @Bind(R.id.cmrdi_right_name2)
    TextView rightName2;

    @Bind(R.id.cmrdi_divider)
    View divider;

    @Bind(R.id.cmrdi_session)
    TextView session;

    public MatchRankDetailItem(Context context) {
        this(context, null);
    }

    public MatchRankDetailItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchRankDetailItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        View view = inflate(getContext(), R.layout.custom_match_rank_detail_item, this);
        // inflate with a root returns that root, so view is this item, and binding it fills this
        // object's fields.
        ButterKnife.bind(view);

    }

    public void setNameLine1(String left, String right) {
        leftName1.setText(left);
        rightName1.setText(right);
    }

    /**
     * The visibility of both second-line views depends only on the right name: an empty right name
     * hides the left one too, even when the left text is not empty.
     */
    public void setNameLine2(String left, String right) {
        rightName2.setText(right);
        leftName2.setText(left);

        leftName2.setVisibility(TextUtils.isEmpty(right)? GONE : VISIBLE);
        rightName2.setVisibility(TextUtils.isEmpty(right)? GONE : VISIBLE);

    }
    /**
     * The larger score turns red_500 and the other text_black_secondary. Example: 21 against 18
     * makes the left red and the right grey; on a tie both stay grey.
     */
    public void setScore(int left, int right) {
        leftScore.setText(left+"");
        rightScore.setText(right+"");

        leftScore.setTextColor(left> right? getResources().getColor(R.color.red_500) : getResources().getColor(R.color.text_black_secondary));
        rightScore.setTextColor(right> left? getResources().getColor(R.color.red_500) : getResources().getColor(R.color.text_black_secondary));
    }

    /**
     * Example: 3 is shown as "/3".
     */
    public void setSession(int s){
        session.setText("/"+s);
    }

    /**
     * GONE, not INVISIBLE, so a line without a divider gives up the divider's space.
     */
    public void setHasDivider(boolean hasDivider){
        divider.setVisibility(hasDivider? VISIBLE : GONE);
    }
}
