/*
 * Shows practice entries in a ListView in one of two layouts, chosen for the whole adapter by the
 * type passed in. TYPE_ALBUM draws image tiles with a new-badge, and TYPE_NORMAL reuses the news
 * row. Each layout keeps its own view holder in the row's tag. Normal rows whose from_type is "1"
 * get a click handler on the source label that opens ADDetailActivity with the entry's title and
 * URL.
 */
package cn.quavavio.quavavio.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.PracticeBean;
import cn.quavavio.quavavio.ui.ADDetailActivity;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.viewholder.NewsRecyclerViewHolder;
import cn.quavavio.quavavio.viewholder.PracticeAlbumViewHolder;

import java.util.ArrayList;

public class PracticeAdapter extends BaseAdapter {

    private ArrayList<PracticeBean.ListEntity> mItems;
    /**
     * Must be TYPE_ALBUM or TYPE_NORMAL, because it is returned as the view type for every row and
     * ListView requires types below getViewTypeCount.
     */
    private int mType;
    private Activity mActivity;

    public static final int TYPE_ALBUM = 0;
    public static final int TYPE_NORMAL = 1;

    public PracticeAdapter(ArrayList<PracticeBean.ListEntity> items, int type) {
        this.mItems = items;
        this.mType = type;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public int getViewTypeCount() {
        // With two types, ListView keeps album rows and news rows in separate recycling pools and
        // never hands a row of one layout to the other branch.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mType;
    }

    @Override
    public Object getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_ALBUM) {
            PracticeAlbumViewHolder vh ;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_practice_album,parent,false);
                vh = PracticeAlbumViewHolder.newInstance(convertView);
                convertView.setTag(vh);
            } else {
                vh = (PracticeAlbumViewHolder) convertView.getTag();
            }
            vh.setImage(mItems.get(position).getImage());
            // The new-badge shows only when is_new equals 1.
            vh.showOrHideIcon(1 == mItems.get(position).getIs_new());
        } else {
            final NewsRecyclerViewHolder vh ;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_news_rv,parent,false);
                vh = NewsRecyclerViewHolder.newInstance(convertView);
                convertView.setTag(vh);
            } else {
                vh = (NewsRecyclerViewHolder) convertView.getTag();
            }
            vh.setImage(mItems.get(position).getImage());
            vh.setWatch(SomeUtils.formatNumber(mItems.get(position).getView_num()));
            vh.setComment(SomeUtils.formatNumber(mItems.get(position).getComments_num()));
            vh.setTextTitle(mItems.get(position).getTitle());
            vh.setDesc(mItems.get(position).getIntroduction());
            // from_type "0" gets the exclusive label and flag; every other value, including null,
            // gets the second fixed label with the flag off.
            vh.setSource("0".equals(mItems.get(position).getFrom_type()) ? "独家" : "优酷", "0".equals(mItems.get(position).getFrom_type()));
            // Only "1" gets a click handler, so a value other than "0" or "1" shows the second
            // label but ignores taps.
            if ("1".equals(mItems.get(position).getFrom_type())) {
                vh.getSource().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position and parent are read when the tap happens, so whatever entry
                        // sits at that index in mItems at click time supplies the title and URL.
                        Intent intent = new Intent(parent.getContext(), ADDetailActivity.class);
                        intent.putExtra("title",mItems.get(position).getTitle());
                        intent.putExtra("URL",mItems.get(position).getThird_url());
                        parent.getContext().startActivity(intent);
                    }
                });
            } else {
                // a recycled row may still carry the listener of another item
                vh.getSource().setOnClickListener(null);
            }
        }
        return convertView;

    }
}
