/*
 * Feeds a ListView-style widget with official message rows. getView inflates item_official_msg
 * only when no recycled row is given and caches its three TextViews in a ViewHolder stored as the
 * row's tag. It then fills them from the list handed over by setItems. Until a list is set the
 * count is zero, so no rows are drawn.
 */
package cn.quavavio.quavavio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.OfficialMsgBean;
import cn.quavavio.quavavio.util.DateStringUtils;

import java.util.ArrayList;

/**
 * Official messages: title, time and text of each.
 */
public class OfficialMsgAdapter extends BaseAdapter {

    /**
     * Null until setItems is called; getCount reports zero in that state, so getView is not asked
     * for any row.
     */
    private ArrayList<OfficialMsgBean.ListEntity> mItems;

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and looked up only when there is nothing to recycle. The holder
        // is kept as the view's tag, so later calls skip the three findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_official_msg, parent, false);
            holder = new ViewHolder();
            holder.mTextTitle = (TextView) convertView.findViewById(R.id.item_official_msg_title);
            holder.mTextTime = (TextView) convertView.findViewById(R.id.item_official_msg_time);
            holder.mTextContent = (TextView) convertView.findViewById(R.id.item_official_msg_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OfficialMsgBean.ListEntity item = mItems.get(position);
        holder.mTextTitle.setText(item.getTitle());
        // A missing creation time is shown as empty text, so a null value never reaches
        // DateStringUtils.getTime.
        holder.mTextTime.setText(item.getCreated_at() == null ? "" : DateStringUtils.getTime(item.getCreated_at()));
        holder.mTextContent.setText(item.getInform());
        return convertView;
    }

    /**
     * Keeps the list itself, so the caller changes it and calls notifyDataSetChanged.
     */
    public void setItems(ArrayList<OfficialMsgBean.ListEntity> items) {
        mItems = items;
    }

    private static class ViewHolder {
        private TextView mTextTitle;
        private TextView mTextTime;
        private TextView mTextContent;
    }
}
