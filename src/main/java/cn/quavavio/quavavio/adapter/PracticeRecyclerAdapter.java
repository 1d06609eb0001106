/*
 * Feeds practice entries into a RecyclerView through the header/item/footer adapter base, binding
 * title, comment count, learn count and image into each item row. Only the holder's button, not
 * the whole row, starts PracticeDetailActivity, and it passes just the entry's document id under
 * the key "id". The footer row uses the shared loading-more layout.
 */
package cn.quavavio.quavavio.adapter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.PracticeBean;
import cn.quavavio.quavavio.ui.PracticeDetailActivity;
import cn.quavavio.quavavio.viewholder.BaseFooterViewHolder;
import cn.quavavio.quavavio.viewholder.PracticeRecyclerViewHolder;

import com.karumi.headerrecyclerview.HeaderRecyclerViewAdapter;

public class PracticeRecyclerAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, String, PracticeBean.ListEntity, String>
{
    /**
     * Serves both as the Intent's context and as the caller that starts the detail screen.
     */
    private AppCompatActivity mActivity;

    public PracticeRecyclerAdapter(AppCompatActivity activity)
    {
        mActivity = activity;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_practice_rv, parent, false);
        return PracticeRecyclerViewHolder.newInstance(view);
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
        PracticeRecyclerViewHolder practiceHolder = (PracticeRecyclerViewHolder) viewHolder;

        practiceHolder.setTitle(getItem(i).getTitle());
        practiceHolder.setCommentsCount(getItem(i).getComments_num());
        practiceHolder.setLearnCount(getItem(i).getLearn_count());

        practiceHolder.setImage(getItem(i).getImage());

        // Set afresh on each bind, so a recycled holder's button drops the previous entry's
        // listener; position i is captured here and the item is looked up again when the button is
        // tapped.
        practiceHolder.getButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(mActivity, PracticeDetailActivity.class);
                intent.putExtra("id", getItem(i).getDocument_id());
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {

    }
}
