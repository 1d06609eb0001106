/*
 * Fills one row of a recent-games list with the title, time, court name, distance, and applied and
 * maximum people counts, copied from a GameListBean. initView inflates the row and binds its
 * annotated views, which refreshView then writes, so binding must happen first.
 */
package cn.quavavio.quavavio.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GameListBean;
import cn.quavavio.quavavio.util.UIUtils;

import com.joooonho.SelectableRoundedImageView;

public class GameRecentHolder extends BaseHolder<GameListBean> {

    private Context context;
    private Resources resources;

    @Bind(R.id.item_list_recent_game_title)    TextView title;
    @Bind(R.id.item_list_recent_game_time)    TextView time;
    @Bind(R.id.item_list_recent_game_court_name)    TextView courtName;
    @Bind(R.id.item_list_recent_game_distance)    TextView distance;
    @Bind(R.id.item_list_recent_game_image)    SelectableRoundedImageView image;
    @Bind(R.id.item_list_recent_game_apply_people)    TextView applyPeople;
    @Bind(R.id.item_list_recent_game_max_people)    TextView maxPeople;

    public GameRecentHolder(Context context, int position) {
        super(context);
        this.context = context;
    }

    @Override
    public View initView(Context context) {
        View convertView =  UIUtils.inflate(context,R.layout.item_list_recent_game);
        // Binding right after inflating gives every @Bind field its view before refreshView can
        // touch it.
        ButterKnife.bind(this,convertView);

        resources = convertView.getContext().getResources();

        return convertView;
    }

    @Override
    public void refreshView(GameListBean data) {
        // No formatting happens here; each bean value is shown as it comes.
        title.setText(data.getTitle());
        time.setText(data.getTime());
        courtName.setText(data.getCourtName());
        distance.setText(data.getDistance());
        applyPeople.setText(data.getApplyPeople());
        maxPeople.setText(data.getMaxPeople());
        // The image does not depend on the item: every row shows the same drawable.
        image.setImageResource(R.drawable.scenery4);
    }
}
