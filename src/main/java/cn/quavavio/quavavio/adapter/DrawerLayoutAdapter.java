/*
 * Renders the drawer menu from an array in which each enum entry becomes an icon-and-text row and
 * each null entry becomes a divider. Two view types keep the two layouts apart, so the ListView
 * hands back only a matching recycled view. Rows cache their icon and text views in a ViewHolder
 * stored as the view's tag.
 */
package cn.quavavio.quavavio.adapter;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.support.DrawerItems;

public class DrawerLayoutAdapter extends BaseAdapter {

    /**
     * Null slots mark divider positions; the array is used as given, and its length is the row
     * count.
     */
    private DrawerItems[] mItems;

    public DrawerLayoutAdapter(DrawerItems[] items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        // Counts divider slots too, so positions line up one-to-one with array indexes.
        return mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must match the two values returned by getItemViewType, or recycled views of the wrong layout
     * would be passed to getView.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, items {AddFriend, null, Setting} give types 0, 1, 0.
        return getItem(position) != null ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Item rows are inflated once and reused through the tag; checking the type first keeps a
        // divider view from being cast to ViewHolder.
        if (getItemViewType(position) == 0) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawer_layout, parent, false);
                vh = ViewHolder.newInstance(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Each listed case sets both icon and text; an enum value with no case here leaves the
            // recycled row's previous icon and text in place.
            switch ((DrawerItems) getItem(position)) {
                case AddFriend:
                    vh.setIcon(R.drawable.ic_drawer_add);
                    vh.setText(R.string.drawer_layout_add_friend);
                    break;
                case Follow:
                    vh.setIcon(R.drawable.ic_drawer_follow);
                    vh.setText(R.string.drawer_layout_follow);
                    break;
                case Dynamics:
                    vh.setIcon(R.drawable.ic_drawer_dynamics);
                    vh.setText(R.string.drawer_layout_dynamics);
                    break;
                case Wallet:
                    vh.setIcon(R.drawable.ic_drawer_wallet);
                    vh.setText(R.string.drawer_layout_wallet);
                    break;
                case Orders:
                    vh.setIcon(R.drawable.ic_drawer_orders);
                    vh.setText(R.string.drawer_layout_orders);
                    break;
                case Appointment:
                    vh.setIcon(R.drawable.ic_drawer_appointment);
                    vh.setText(R.string.drawer_layout_appointment);
                    break;
                case Teacher:
                    vh.setIcon(R.drawable.ic_drawer_teacher);
                    vh.setText(R.string.drawer_layout_teacher);
                    break;
                case Class:
                    vh.setIcon(R.drawable.ic_drawer_class);
                    vh.setText(R.string.drawer_layout_class);
                    break;
                case Match:
                    vh.setIcon(R.drawable.ic_drawer_match);
                    vh.setText(R.string.drawer_layout_match);
                    break;
                case Service:
                    vh.setIcon(R.drawable.ic_drawer_service);
                    vh.setText(R.string.drawer_layout_service);
                    break;
                case Setting:
                    vh.setIcon(R.drawable.ic_drawer_setting);
                    vh.setText(R.string.drawer_layout_setting);
                    break;
            }
        } else {
            // Divider rows carry no data, so a recycled divider is returned unchanged.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawer_divider, parent, false);
            }
        }
        return convertView;
    }


    /**
     * Looks up the icon and text views once when a row is inflated, so later binds skip
     * findViewById.
     */
    public static class ViewHolder {
        private ImageView mIcon;
        private TextView mText;

        public static ViewHolder newInstance(View view) {
            return new ViewHolder(view);
        }

        private ViewHolder(View view) {
            mIcon = (ImageView) view.findViewById(R.id.item_drawer_layout_icon);
            mText = (TextView) view.findViewById(R.id.item_drawer_layout_text);
        }

        public void setIcon(@DrawableRes int resId) {
            mIcon.setImageResource(resId);
        }

        public void setText(@StringRes int resId) {
            mText.setText(resId);
        }
    }
}
