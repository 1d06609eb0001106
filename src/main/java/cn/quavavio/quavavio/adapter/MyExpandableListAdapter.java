/*
 * Drives an expandable list of game rounds, one group per round. A group's children are that
 * round's battles followed by one extra add-battle row. Battle rows use a single-game or
 * double-game holder, chosen by the flag given at construction, and the add row uses its own
 * holder. Two child view types keep the two kinds apart when views are recycled. Group views write
 * the current expanded state into the round bean before binding it.
 */
package cn.quavavio.quavavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import cn.quavavio.quavavio.bean.GameBattleBean;
import cn.quavavio.quavavio.bean.GameRoundBean;
import cn.quavavio.quavavio.viewholder.AddBattleHolder;
import cn.quavavio.quavavio.viewholder.BaseHolder;
import cn.quavavio.quavavio.viewholder.EditDoubleGameExpandableChildHolder;
import cn.quavavio.quavavio.viewholder.EditSingleGameExpandableChildHolder;
import cn.quavavio.quavavio.viewholder.GameEditGroupHolder;

import java.util.List;

/**
 * 自定义群组内容视图ExpandableListView适配器
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<GameRoundBean> rounds; // 群组数据源(哪一轮、胜负轮轮名)
    /**
     * Must have an entry for each round index, since children are looked up by group position.
     */
    private List<List<GameBattleBean>> battles; // 子项数据源(这一轮的场次)
    private boolean mIsSingleGame;

    public MyExpandableListAdapter(Context context, boolean isSingleGame, List<GameRoundBean> rounds, List<List<GameBattleBean>> battles) {
        this.context = context;
        mIsSingleGame = isSingleGame;
        this.rounds = rounds;
        this.battles = battles;
        inflater = LayoutInflater.from(context);
    }

    // 获取"任意指定分组id的组数据"
    @Override
    public Object getGroup(int groupPosition) {
        return rounds.get(groupPosition);
    }

    // 获取分组的个数
    @Override
    public int getGroupCount() {
        return rounds == null ? 0 : rounds.size();
    }

    // 获取"指定组位置的组ID"
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    // 获取"指定显示组和组数据的视图对象"
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GameEditGroupHolder groupHolder;
        if (convertView == null) {
            groupHolder = new GameEditGroupHolder(context, groupPosition, groupPosition == getGroupCount() - 1);
        } else {
            // A reused view is expected to carry its holder as the tag.
            groupHolder = (GameEditGroupHolder) convertView.getTag();
        }
        // The expanded state is stored on the bean so the holder can draw from it.
        rounds.get(groupPosition).setExpanded(isExpanded);
        groupHolder.setData(rounds.get(groupPosition));
        return groupHolder.getItemView();
    }

    // 最后一个子项为添加对战(1)，其余为对战(0)
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Example: a round with 3 battles has 4 children; positions 0 to 2 are type 0 battles and
        // position 3 is type 1, the add row.
        return childPosition == getChildrenCount(groupPosition) - 1 ? 1 : 0;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    // 获取某一个组中包含的子节点的个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // A null battle list gives 0 children and no add row; otherwise the add row is always
        // counted on top of the battles.
        return battles.get(groupPosition) == null ? 0 : battles.get(groupPosition).size() + 1;
    }

    // 指定分组id和子项id得到的子项数据
    @Override
    public GameBattleBean getChild(int groupPosition, int childPosition) {
        // Only valid for battle positions; the add row's index is one past the end of the list,
        // and getChildView never asks for it.
        return battles.get(groupPosition).get(childPosition);
    }

    // 获取子项视图id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    // 获取"指定组id对应的子项的视图"(这个最复杂，关系到组的子项的显示)
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Because getChildTypeCount is 2, the list hands back a convertView of the same type, so
        // the cast tag is the matching kind of holder.
        BaseHolder holder;
        if (getChildType(groupPosition, childPosition) == 0) {
            if (convertView == null) {
                if (mIsSingleGame) {
                    holder = new EditSingleGameExpandableChildHolder(context, isLastChild, childPosition);
                } else {
                    holder = new EditDoubleGameExpandableChildHolder(context, isLastChild, childPosition);
                }
            } else {
                holder = (BaseHolder) convertView.getTag();
            }
        } else {
            if (convertView == null) {
                holder = new AddBattleHolder(context);
            } else {
                holder = (BaseHolder) convertView.getTag();
            }
        }

        // The add row has no data and is returned as built.
        if (getChildType(groupPosition, childPosition) == 0) {
            holder.setData(getChild(groupPosition, childPosition));
        }

        return holder.getItemView();
    }

    @Override
    public boolean hasStableIds() {
        // Ids are only positions, so they do not stay stable when the data changes.
        return false;
    }

    // 子节点是否可选中，如果设置了setOnChildClickListener
    // 让视图支持响应单击，此处必须返回为true
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
