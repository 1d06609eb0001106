/*
 * Binds a hot-feed appointment item to its row and opens the appointment screen when the row is
 * tapped. The constructor finds the child views and registers the click. setItem stores the item
 * and fills the views. onClick copies the id and coordinates of the stored item into a new
 * activity bean, so setItem must run before any tap.
 */
package cn.quavavio.quavavio.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.DynamicsHotBean;
import cn.quavavio.quavavio.bean.GetActivityBean;
import cn.quavavio.quavavio.ui.AppointmentActivity;
import cn.quavavio.quavavio.util.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Desc: 动态模块中约战的view holder
 */
public class DynamicHotAppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView image;
    private TextView title;
    private TextView applyPeople;
    private TextView time;
    private TextView courtName;
    private TextView distance;
    private TextView price;
    /**
     * The last bound item; onClick reads it.
     */
    private DynamicsHotBean.ItemsEntity mItem;

    public DynamicHotAppViewHolder(View convertView) {
        super(convertView);

        convertView.setOnClickListener(this);
        image = (ImageView) convertView.findViewById(R.id.item_list_appointment_image);
        title = (TextView) convertView.findViewById(R.id.item_appointment_list_text_title);
        applyPeople = (TextView) convertView.findViewById(R.id.item_appointment_list_text_people);
        time = (TextView) convertView.findViewById(R.id.item_appointment_list_text_time);
        courtName = (TextView) convertView.findViewById(R.id.item_appointment_list_text_place);
        distance = (TextView) convertView.findViewById(R.id.item_appointment_list_distance);
        price = (TextView) convertView.findViewById(R.id.item_appointment_list_text_price);
        convertView.findViewById(R.id.include_space_margin_top).setVisibility(View.VISIBLE);
    }

    public void setItem(DynamicsHotBean.ItemsEntity item) {
        this.mItem = item;
        item.getUser();

        // Appends an image-processing query (w 600, h 600, q 75) to the image URL before loading
        // it.
        GlideUtils.loadImage(item.getImage()+ "?imageView2/1/w/600/h/600/q/75", image);
        title.setText(item.getTitle());
        // Shows sign-ups over capacity, for example 3 and 8 give "3/8".
        applyPeople.setText(item.getWillnum()+"/"+item.getMax_people());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The stamp is in seconds. Multiplying by 1000L gives milliseconds in long arithmetic, so
        // 1500000000 becomes 1500000000000 with no int overflow.
        Date d = new Date(item.getStart_unixstamp()*1000L);
        time.setText(format.format(d));
        courtName.setText(item.getLocation_name());
        distance.setText(item.getDistance()+"km");
        price.setText("￥"+item.getPrice_show());

    }

    @Override
    public void onClick(View v) {
        GetActivityBean.ItemsEntity itemsEntity = new GetActivityBean.ItemsEntity();
        // The document id is parsed as an integer. A null or non-numeric id throws
        // NumberFormatException.
        itemsEntity.setDocument_id(Integer.valueOf(mItem.getDocument_id()));
        itemsEntity.setLongitude(mItem.getLongitude());
        itemsEntity.setLatitude(mItem.getLatitude());
        // Opens the appointment screen from the row's own context with the "fromtimeline" source
        // tag.
        v.getContext().startActivity(AppointmentActivity.createStartIntent("fromtimeline",itemsEntity));
    }
}
