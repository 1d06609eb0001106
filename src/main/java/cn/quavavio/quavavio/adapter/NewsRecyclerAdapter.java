/*
 * Feeds news entries into a RecyclerView through the header/item/footer adapter base, which tracks
 * which rows are items and supplies them by position through getItem. Each item row inflates the
 * news layout and gets the entry's image, title and introduction. The footer row shows a
 * loading-more layout, and tapping a row opens NewsDetailActivity with that entry's fields as
 * extras.
 */
package cn.quavavio.quavavio.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.NewsBean;
import cn.quavavio.quavavio.ui.NewsDetailActivity;
import cn.quavavio.quavavio.viewholder.BaseFooterViewHolder;
import cn.quavavio.quavavio.viewholder.NewsRecyclerViewHolder;

import com.karumi.headerrecyclerview.HeaderRecyclerViewAdapter;

public class NewsRecyclerAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, String, NewsBean.ListEntity, String>
{
    /**
     * Used to build the Intent and start the detail activity from the click handler.
     */
    private Context mContext;
    public NewsRecyclerAdapter(Context context)
    {
        mContext = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType)
    {
        // This adapter builds no header holder; only item and footer rows are inflated.
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType)
    {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving the RecyclerView to attach it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_news_rv, parent, false);
        return NewsRecyclerViewHolder.newInstance(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loading_more, parent, false);
        return new BaseFooterViewHolder(view);
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {

    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int i)
    {
        NewsRecyclerViewHolder newsViewHolder = (NewsRecyclerViewHolder) viewHolder;

        newsViewHolder.setImage(getItem(i).getImage());
        newsViewHolder.setTextTitle(getItem(i).getTitle());
        newsViewHolder.setDesc(getItem(i).getIntroduction());

        // The listener is replaced on every bind, so a recycled holder opens the entry it was last
        // bound to; i is captured from this bind and getItem is read again when the tap happens.
        newsViewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                // Sends the document id, title, image and introduction under the keys id, title,
                // image and content.
                intent.putExtra("id", getItem(i).getDocument_id());
                intent.putExtra("title", getItem(i).getTitle());
                intent.putExtra("image", getItem(i).getImage());
                intent.putExtra("content", getItem(i).getIntroduction());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {

    }
}
