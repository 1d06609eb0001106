/*
 * Shows news entries in a ListView, one item_fragment_news_rv row per entry. The row's
 * NewsRecyclerViewHolder is kept in the view tag, so recycled rows skip inflation and view
 * lookups.
 */
package cn.quavavio.quavavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.NewsBean;
import cn.quavavio.quavavio.viewholder.NewsRecyclerViewHolder;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {

    private ArrayList<NewsBean.ListEntity> mItems;
    private android.content.Context mContext;

    public NewsAdapter(android.content.Context context, ArrayList<NewsBean.ListEntity> items) {
        this.mItems = items;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which also keeps getView from being called with no data.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsRecyclerViewHolder vh ;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_news_rv,parent,false);
            vh = NewsRecyclerViewHolder.newInstance(convertView);
            convertView.setTag(vh);
        } else {
            vh = (NewsRecyclerViewHolder) convertView.getTag();
        }
        vh.setImage(mItems.get(position).getImage());
        vh.setTextTitle(mItems.get(position).getTitle());
        vh.setDesc(mItems.get(position).getIntroduction());
        vh.setComment(mItems.get(position).getComments_num());
        // The exclusive flag is true only when if_exclusive equals 1; 0 or any other number passes
        // false.
        vh.setSource(mItems.get(position).getSource(),mItems.get(position).getIf_exclusive()==1);
        vh.setWatch(mItems.get(position).getView_num());
        return convertView;

    }
}
