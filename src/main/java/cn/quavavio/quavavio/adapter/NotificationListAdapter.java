/*
 * Lists notifications in a ListView whose rows depend on a type string fixed at construction.
 * "reply" shows the reply text and hides the like icon, and any other type shows the like icon
 * instead. Each row also shows either the text or the image of the user's own content, plus the
 * avatar, time, nickname and gender. Items arrive through setItems rather than the constructor, so
 * the list is empty until then.
 */
package cn.quavavio.quavavio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.NotificationListBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.GenderView;
import cn.quavavio.quavavio.util.DateStringUtils;
import cn.quavavio.quavavio.util.ImageLoaderHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class NotificationListAdapter extends BaseAdapter{

    private ArrayList<NotificationListBean.ListEntity> mItems;
    private String mType;
    /**
     * Options for the content thumbnail: the default drawable shows while loading, on failure and
     * for an empty URI, and loaded images are cached in memory and on disk.
     */
    private DisplayImageOptions mImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .showImageOnFail(R.drawable.image_default)
            .showImageOnLoading(R.drawable.image_default)
            .showImageForEmptyUri(R.drawable.image_default)
            .build();
    private DisplayImageOptions mAvatarOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .showImageOnFail(R.drawable.image_default)
            .showImageOnLoading(R.drawable.image_default)
            .showImageForEmptyUri(R.drawable.image_default)
            .build();

    /**
     * getView compares mType with equals, so a non-null value is needed.
     */
    public NotificationListAdapter(String type) {
        this.mType = type;
    }
    @Override
    public int getCount() {
        // The list is null until setItems is called, and a null list counts as empty.
        return mItems != null ? mItems.size(): 0;
    }

    @Override
    public Object getItem(int position) {
        return mItems !=null? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_list, parent,false);
            holder.mImageAvatar = (AvatarView) convertView.findViewById(R.id.item_notification_image_avatar);
            holder.mTextUsername = (TextView) convertView.findViewById(R.id.item_notification_text_username);
            holder.mTextContent = (TextView) convertView.findViewById(R.id.item_notification_text_content);
            holder.mTextMyContent = (TextView) convertView.findViewById(R.id.item_notification_text_content);
            holder.mImageMyContent = (ImageView) convertView.findViewById(R.id.item_notification_image_my_content);
            holder.mTextMyContent = (TextView) convertView.findViewById(R.id.item_notification_text_my_content);
            holder.mTextTime = (TextView) convertView.findViewById(R.id.item_notification_text_time);
            holder.mIconLike = (ImageView) convertView.findViewById(R.id.item_notification_icon_like);
            holder.mIconGender = (GenderView) convertView.findViewById(R.id.item_notification_icon_gender);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is an exact, case-sensitive match: "Reply" or any other value takes the like
        // branch.
        if (mType.equals("reply")) {
            // Both views are set in each branch because a recycled row may come from the other
            // state.
            holder.mTextContent.setVisibility(View.VISIBLE);
            holder.mIconLike.setVisibility(View.GONE);

            holder.mTextContent.setText(mItems.get(position).getComment());
        } else {
            holder.mTextContent.setVisibility(View.GONE);
            holder.mIconLike.setVisibility(View.VISIBLE);
        }
        // Text is chosen only when content is non-null and image is exactly the empty string.
        // Example: content "hi" with image "" shows the text, while content "hi" with a URL or a
        // null image loads the image instead.
        if (mItems.get(position).getContent() != null && "".equals(mItems.get(position).getImage())) {
            holder.mTextMyContent.setVisibility(View.VISIBLE);
            holder.mImageMyContent.setVisibility(View.GONE);
            holder.mTextMyContent.setText(mItems.get(position).getContent());
        } else {
            holder.mTextMyContent.setVisibility(View.GONE);
            holder.mImageMyContent.setVisibility(View.VISIBLE);
            // A null or empty URI shows the default drawable through the options' empty-URI
            // setting.
            ImageLoaderHelper.getInstance().getImageLoader().displayImage(mItems.get(position).getImage(),holder.mImageMyContent,mImageOptions,new SimpleImageLoadingListener());
        }

        holder.mImageAvatar.setAvatar(mItems.get(position).getGravatar(),mItems.get(position).getIs_special_user(),mItems.get(position).getIs_vip(),mItems.get(position).getUid());
        holder.mTextTime.setText(DateStringUtils.getTime(mItems.get(position).getCreated_at()));
        holder.mTextUsername.setText(mItems.get(position).getNickname());
        // Only gender "1" counts as male; anything else, including null, passes false.
        holder.mIconGender.setIsMale("1".equals(mItems.get(position).getGender()));
        return convertView;
    }

    /**
     * Replaces the list reference without notifying; call notifyDataSetChanged afterwards so the
     * ListView rebinds its rows.
     */
    public void setItems(ArrayList<NotificationListBean.ListEntity> items) {
        this.mItems = items;
    }

    /**
     * Caches each inflated row's views once, so rebinding skips findViewById.
     */
    class ViewHolder {

        private AvatarView mImageAvatar;
        private TextView mTextUsername;
        private TextView mTextContent;
        private TextView mTextMyContent;
        private ImageView mImageMyContent;
        private TextView mTextTime;
        private ImageView mIconLike;
        private GenderView mIconGender;
    }
}
