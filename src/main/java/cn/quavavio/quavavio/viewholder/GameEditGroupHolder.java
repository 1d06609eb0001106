/*
 * Shows the header of one round in an expandable game-edit list: the round number as 第…轮次 text and
 * an arrow that reflects whether the round is open. initView inflates the header and binds both
 * views, and refreshView reads the round bean each time the header is redrawn.
 */
package cn.quavavio.quavavio.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GameRoundBean;
import cn.quavavio.quavavio.util.NumberFormatUtils;
import cn.quavavio.quavavio.util.SomeUtils;

public class GameEditGroupHolder extends BaseHolder<GameRoundBean> {

    @Bind(R.id.item_expandable_group_edit_game_round)    TextView round;
    @Bind(R.id.item_expandable_group_edit_game_round_arrow)    ImageView arrow;

    public GameEditGroupHolder(Context context, int groupPosition, boolean isLastGroup) {
        super(context);
    }

    @Override
    public View initView(Context context) {
        // SomeUtils.inflate takes the layout id first and the context second, the reverse of the
        // UIUtils.inflate calls in the other holders.
        View layout = SomeUtils.inflate(R.layout.item_expandable_group_edit_game,context);
        ButterKnife.bind(this,layout);
        return layout;
    }

    @Override
    public void refreshView(GameRoundBean roundBean) {
        round.setText(String.format("第%s轮次", NumberFormatUtils.formatInteger(roundBean.getRound_number())));

        // The arrow follows the bean's expanded flag: the collapse icon while the round is open,
        // the expand icon while it is closed.
        if(roundBean.isExpanded()){
            arrow.setImageResource(R.drawable.ic_expandable_textview_collapse);
        } else {
            arrow.setImageResource(R.drawable.ic_expandable_textview_expand);
        }
    }
}
