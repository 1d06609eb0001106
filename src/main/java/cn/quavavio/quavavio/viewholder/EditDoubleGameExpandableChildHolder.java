/*
 * Shows one doubles match in a battle-report edit list: four players with avatars and names, two
 * on side A and two on side B, plus each side's score. initView inflates the row and lets
 * ButterKnife fill the annotated fields. refreshView then writes a GameBattleBean into them, so
 * binding must happen first.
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

/**
 * Desc: 编辑战报中战报双打记录Holder
 */
public class EditDoubleGameExpandableChildHolder extends BaseHolder<GameBattleBean> {

    /**
     * The fields are package-private because the binder in this package assigns them directly;
     * making them private would break that.
     */
    @Bind(R.id.item_list_game_double_edit_avatarA1)
    AvatarView avatarA1;
    @Bind(R.id.item_list_game_double_edit_avatarA2)
    AvatarView avatarA2;
    @Bind(R.id.item_list_game_double_edit_avatarB1)
    AvatarView avatarB1;
    @Bind(R.id.item_list_game_double_edit_avatarB2)
    AvatarView avatarB2;
    @Bind(R.id.item_list_game_double_edit_nameA1)
    TextView nameA1;
    @Bind(R.id.item_list_game_double_edit_nameA2)
    TextView nameA2;
    @Bind(R.id.item_list_game_double_edit_nameB1)
    TextView nameB1;
    @Bind(R.id.item_list_game_double_edit_nameB2)
    TextView nameB2;
    @Bind(R.id.item_list_game_double_edit_scoreA)
    TextView scoreA;
    @Bind(R.id.item_list_game_double_edit_scoreB)
    TextView scoreB;

    private boolean mIsAddView;
    private GameBattleBean gameBattleBean;
    private Context mContext;
    public EditDoubleGameExpandableChildHolder(Context context, boolean isLastChild, int childPosition) {
        super(context);
        mContext = context;
        // Whether this child is the last in its group is kept as the add-view flag.
        mIsAddView = isLastChild;
    }

    @Override
    public View initView(Context context) {
        View itemView = UIUtils.inflate(context, R.layout.item_list_game_double_edit);
        // Binding here fills the fields before refreshView reads them; without it every field is
        // null.
        ButterKnife.bind(this,itemView);
        return itemView;
    }

    @Override
    public void refreshView(GameBattleBean data) {
        gameBattleBean = data;
        // All four users in the bean must be non-null, or this throws NullPointerException.
        nameA1.setText(data.getUser_a1().getNickname());
        nameA2.setText(data.getUser_a2().getNickname());
        nameB1.setText(data.getUser_b1().getNickname());
        nameB2.setText(data.getUser_b2().getNickname());

        // Appending "" sends text to setText. An int passed alone would be read as a resource id.
        scoreA.setText(data.getScore_a()+"");
        scoreB.setText(data.getScore_b()+"");
        avatarA1.setAvatar(data.getUser_a1().getGravatar(),data.getUser_a1().getIs_special_user(),data.getUser_a1().getIs_vip(), data.getUser_a1().getUid());
        avatarA2.setAvatar(data.getUser_a2().getGravatar(),data.getUser_a2().getIs_special_user(),data.getUser_a2().getIs_vip(), data.getUser_a2().getUid());
        avatarB1.setAvatar(data.getUser_b1().getGravatar(),data.getUser_b1().getIs_special_user(),data.getUser_b1().getIs_vip(), data.getUser_b1().getUid());
        avatarB2.setAvatar(data.getUser_b2().getGravatar(),data.getUser_b2().getIs_special_user(),data.getUser_b2().getIs_vip(), data.getUser_b2().getUid());

    }
}
