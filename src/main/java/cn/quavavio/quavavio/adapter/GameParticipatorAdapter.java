/*
 * Lists UserInfoBean participants in a RecyclerView, each row showing an avatar, a nickname and an
 * optional phone number. setFilter replaces the list outright and redraws every row. animateTo
 * morphs the list into a new one by running removals, then additions, then moves through
 * removeItem, addItem and moveItem. Each of those calls mutates mList and sends RecyclerView a
 * matching notify call.
 */
package cn.quavavio.quavavio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.UserInfoBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.util.StringCheckUtil;

import java.util.ArrayList;
import java.util.List;

public class GameParticipatorAdapter extends RecyclerView.Adapter<GameParticipatorAdapter.ViewHolder> {

    /**
     * Starts as the caller's own list, so removals, insertions and moves edit that list until
     * setFilter swaps in a private copy.
     */
    List<UserInfoBean> mList;

    Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_list_game_participator_avatar)
        AvatarView avatar;
        @Bind(R.id.item_list_game_participator_name)
        TextView name;
        @Bind(R.id.item_list_game_participator_phone)
        TextView phone;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public GameParticipatorAdapter(List<UserInfoBean> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_list_game_participator, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserInfoBean bean = mList.get(position);
        holder.avatar.setAvatar(bean.getGravatar(), bean.getIs_special_user() + "", bean.getIs_vip() + "", bean.getUid() + "");
        holder.name.setText(bean.getNickname());
        // Visibility is set in both branches because holders are reused. A row left GONE after an
        // empty phone would otherwise stay hidden for a later participant who has one.
        if (StringCheckUtil.isEmpty(bean.getPhone())) {
            holder.phone.setVisibility(View.GONE);
        } else {
            holder.phone.setVisibility(View.VISIBLE);
            holder.phone.setText(bean.getPhone());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public UserInfoBean getItem(int position) {
        return mList.get(position);
    }

    public void setFilter(List<UserInfoBean> peoples) {
        // Copies into a fresh list and refreshes every row without per-item animations.
        mList = new ArrayList<>();
        mList.addAll(peoples);
        notifyDataSetChanged();
    }

    public void animateTo(List<UserInfoBean> peoples) {
        applyAndAnimateRemovals(peoples);
        applyAndAnimateAdditions(peoples);
        applyAndAnimateMovedItems(peoples);
    }

    private void applyAndAnimateRemovals(List<UserInfoBean> peoples) {
        // Walks backwards so removing index i never shifts an index still to be visited.
        // Membership is decided by UserInfoBean equality through contains.
        for (int i = mList.size() - 1; i >= 0; i--) {
            final UserInfoBean people = mList.get(i);
            if (!peoples.contains(people)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<UserInfoBean> peoples) {
        // Inserts each missing item at its target index. Example: mList [A,C] with target [A,B,C]
        // inserts B at 1, giving [A,B,C].
        for (int i = 0, count = peoples.size(); i < count; i++) {
            final UserInfoBean people = peoples.get(i);
            if (!mList.contains(people)) {
                addItem(i, people);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<UserInfoBean> peoples) {
        // Example: mList [B,A] with target [A,B]. At toPosition 1, B is found at 0 and moved,
        // giving [A,B]. At toPosition 0, A is already in place.
        for (int toPosition = peoples.size() - 1; toPosition >= 0; toPosition--) {
            final UserInfoBean people = peoples.get(toPosition);
            final int fromPosition = mList.indexOf(people);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public UserInfoBean removeItem(int position) {
        final UserInfoBean people = mList.remove(position);
        notifyItemRemoved(position);
        return people;
    }

    public void addItem(int position, UserInfoBean people) {
        mList.add(position, people);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Removing and then inserting at toPosition handles both directions, because add indexes
        // the shortened list. Example: [A,B,C] moving 0 to 2 gives [B,C,A].
        final UserInfoBean people = mList.remove(fromPosition);
        mList.add(toPosition, people);
        notifyItemMoved(fromPosition, toPosition);
    }
}
