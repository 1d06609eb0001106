package cn.quavavio.quavavio.adapter;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.dialog.PublishCheckPhotoSourceDialog;
import cn.quavavio.quavavio.util.GlideUtils;
import cn.quavavio.quavavio.util.ShowDialogUtil;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 发布时选择的图片: one cell per picked image (a local path or a URL) with a delete mark, then an
 * "add" cell while fewer than MAX_COUNT are picked. The add cell opens the camera/gallery choice;
 * the host gets the result (101 camera, 102 gallery) and adds it to the same list. The list is
 * the caller's own, so a delete here removes the item from it.
 */
public class PublishGridViewAdapter<T> extends BaseAdapter {
    public static final int MAX_COUNT = 9;
    private FragmentManager mFragmentManager;
    private DelItemCallBack mDelItemCallBack;
    private List<T> mItems;

    /**
     * Told the image (path or URL) that was deleted from the grid.
     */
    public interface DelItemCallBack {
        void delItemNotify(String url);
    }

    public PublishGridViewAdapter(FragmentManager fm) {
        this(fm, null);
    }

    public PublishGridViewAdapter(FragmentManager fm, DelItemCallBack delItemCallBack) {
        mFragmentManager = fm;
        mDelItemCallBack = delItemCallBack;
    }

    public void setItems(List<T> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    private int getImageCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public int getCount() {
        int count = getImageCount();
        return count < MAX_COUNT ? count + 1 : count;
    }

    @Override
    public Object getItem(int position) {
        return position < getImageCount() ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_grid_view, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.item_publish_grid_view_image);
        View delete = convertView.findViewById(R.id.item_publish_grid_view_delete);
        if (position < getImageCount()) {
            final String url = String.valueOf(mItems.get(position));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.loadImage(url, image);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItems.remove(position);
                    notifyDataSetChanged();
                    if (mDelItemCallBack != null) {
                        mDelItemCallBack.delItemNotify(url);
                    }
                }
            });
            image.setOnClickListener(null);
            image.setContentDescription(parent.getContext().getString(R.string.item_publish_grid_view_image));
        } else {
            Glide.clear(image);
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setImageResource(android.R.drawable.ic_menu_add);
            image.setContentDescription(parent.getContext().getString(R.string.item_publish_grid_view_add));
            delete.setVisibility(View.GONE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowDialogUtil.showDialog(PublishCheckPhotoSourceDialog.newInstance(MAX_COUNT - getImageCount()),
                            mFragmentManager, "PGVAPCPSD");
                }
            });
        }
        return convertView;
    }
}
