/*
 * Backs a ListView of message categories. Each row's view type equals its position, so each row
 * recycles only its own earlier view. getView maps a row position to a list index, reusing the
 * holder stored in the view's tag when one exists. It then fills in the type, time, text and count
 * for that item.
 */
package cn.quavavio.quavavio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.MessageListBean;
import cn.quavavio.quavavio.util.DateStringUtils;
import cn.quavavio.quavavio.viewholder.MessageListViewHolder;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
  private List<MessageListBean> mItems;
  /**
   * Indexed by position, so a list longer than five items makes getItemViewType throw.
   */
  private int[] type = {0, 1, 2, 3, 4};

  public MessageAdapter(List<MessageListBean> items) {
    mItems = items;
  }

  @Override public int getCount() {
    return mItems.size();
  }

  @Override public int getViewTypeCount() {
    return 5;
  }

  @Override public int getItemViewType(int position) {
    return type[position];
  }

  @Override public Object getItem(int position) {
    return mItems.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    MessageListViewHolder vh;
    int itemPosition = 0;
    // rows 2, 3 and 4 show the items in a different order
    switch (position){
      case 2:
        itemPosition = 3;
        break;
      case 3:
        itemPosition = 4;
        break;
      case 4:
        itemPosition = 2;
        break;
      default:
        itemPosition = position;
    }
    if (convertView == null) {
      convertView =
          LayoutInflater.from(parent.getContext())
              .inflate(R.layout.item_activity_message_list, parent, false);
      vh = MessageListViewHolder.newInstance(convertView);
      convertView.setTag(vh);
    } else {
      vh = (MessageListViewHolder) convertView.getTag();
    }
    // The type follows the row position, not the remapped index: row 2 gets type 2 but shows the
    // item at index 3.
    vh.setType(getItemViewType(position));
    // A zero creation time gives an empty label. Otherwise the number is turned into a string
    // before being formatted.
    vh.setTime(mItems.get(itemPosition).getCreated_at() != 0 ?
            DateStringUtils.getTime(mItems.get(itemPosition).getCreated_at() + "") : "");
    vh.setMessage(mItems.get(itemPosition).getText());
    vh.setIconNoti(mItems.get(itemPosition).getNums());
    return convertView;
  }
}
