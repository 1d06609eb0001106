/*
 * Shows one singles match inside an expandable edit list: the two players' names, avatars and
 * scores, with side A and side B. initView inflates the row layout and binds the six annotated
 * views, and refreshView then fills them from a GameBattleBean. initView must therefore run before
 * refreshView.
 */
package cn.quavavio.quavavio.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GameBattleBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.util.UIUtils;

public class EditSingleGameExpandableChildHolder extends BaseHolder<GameBattleBean> {
    private Context mContext;
    private boolean mIsAddView;
    private GameBattleBean gameBattleBean;

    public EditSingleGameExpandableChildHolder(Context context, boolean mIsAddView, int childPosition) {
        super(context);
        mContext = context;
        this.mIsAddView = mIsAddView;
    }

    @Bind(R.id.item_list_game_single_edit_avatar_a1)    AvatarView avatarA1;
    @Bind(R.id.item_list_game_single_edit_avatar_b1)    AvatarView avatarB1;

    @Bind(R.id.item_list_game_single_edit_name_a1)    TextView nameA1;
    @Bind(R.id.item_list_game_single_edit_name_b1)    TextView nameB1;

    @Bind(R.id.item_list_game_single_edit_score_a1)    TextView scoreA1;
    @Bind(R.id.item_list_game_single_edit_score_b1)    TextView scoreB1;

    @Override
    public View initView(Context context) {
        View convertView =  UIUtils.inflate(context,R.layout.item_list_game_single_edit);
        // Fills the @Bind fields from the freshly inflated layout; until this runs they are null
        // and refreshView would fail on them.
        ButterKnife.bind(this,convertView);
        return convertView;
    }

    @Override
    public void refreshView(GameBattleBean data) {
        // Keeps the bean most recently shown by this row.
        gameBattleBean = data;
        nameA1.setText(data.getUser_a1().getNickname());
        nameB1.setText(data.getUser_b1().getNickname());
        // Appending "" turns the score into text; if the score is an int, handing it straight to
        // setText would make it be read as a string resource id.
        scoreA1.setText(data.getScore_a() + "");
        scoreB1.setText(data.getScore_b() + "");

        // Both users must be non-null. Each avatar gets that player's image, special-user flag,
        // VIP flag and uid.
        avatarA1.setAvatar(data.getUser_a1().getGravatar(),data.getUser_a1().getIs_special_user(),data.getUser_a1().getIs_vip(),data.getUser_a1().getUid());

        avatarB1.setAvatar(data.getUser_b1().getGravatar(),data.getUser_b1().getIs_special_user(),data.getUser_b1().getIs_vip(),data.getUser_b1().getUid());

    }
}
