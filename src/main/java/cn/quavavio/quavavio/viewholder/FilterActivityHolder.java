/*
 * Fills one activity card in a filtered list from a server item: cover image, title, sign-ups
 * against capacity, start time, place, distance and price, plus a full or expired badge. initView
 * inflates the card and looks up each view once. refreshView then writes a new item into those
 * same views, so it must follow initView and can be called again for each item the card shows.
 * Text formats come from string resources read through the card's context.
 */
package cn.quavavio.quavavio.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GetActivityBean;
import cn.quavavio.quavavio.util.ImageLoaderHelper;
import cn.quavavio.quavavio.util.StringCheckUtil;
import cn.quavavio.quavavio.util.UIUtils;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FilterActivityHolder extends BaseHolder<GetActivityBean.ItemsEntity> {
    public FilterActivityHolder(Context context, int position) {
        super(context);
    }

    /**
     * At most one badge shows: markFilled when the item is full, otherwise markInvalid when it is
     * overdue.
     */
    private ImageView markFilled,markInvalid;
    private SelectableRoundedImageView image;
    private TextView title;
    private TextView applyPeople;
    private TextView time;
    private TextView courtName;
    private TextView distance;
    private TextView price;

    private Resources resources;

    /**
     * The item most recently passed to refreshView.
     */
    private GetActivityBean.ItemsEntity mData;

    @Override
    public View initView(Context context) {
        View convertView =  UIUtils.inflate(context,R.layout.item_list_appointment);
        // Kept so refreshView can read format strings without another context lookup.
        resources = convertView.getContext().getResources();

        image = (SelectableRoundedImageView) convertView.findViewById(R.id.item_list_appointment_image);
        title = (TextView) convertView.findViewById(R.id.item_appointment_list_text_title);
        applyPeople = (TextView) convertView.findViewById(R.id.item_appointment_list_text_people);
        time = (TextView) convertView.findViewById(R.id.item_appointment_list_text_time);
        courtName = (TextView) convertView.findViewById(R.id.item_appointment_list_text_place);
        distance = (TextView) convertView.findViewById(R.id.item_appointment_list_distance);
        price = (TextView) convertView.findViewById(R.id.item_appointment_list_text_price);

        markFilled = (ImageView) convertView.findViewById(R.id.item_list_appointment_filled);
        markInvalid = (ImageView) convertView.findViewById(R.id.item_list_appointment_invalid);

        return convertView;
    }

    @Override
    public void refreshView(GetActivityBean.ItemsEntity data) {//data是服务器返回的 json 对象解析出来的 javabean 对象

        mData = data;

        // Full wins over overdue: an item flagged both ways shows only the filled badge. Each
        // branch sets both badges, so a reused card never keeps a badge from its previous item.
        if(1 == data.getIs_full()){
            markFilled.setVisibility(View.VISIBLE);
            markInvalid.setVisibility(View.GONE);
        } else {
            markFilled.setVisibility(View.GONE);
            if (1 == data.getIs_overdue()) {
                markInvalid.setVisibility(View.VISIBLE);
            } else {
                markInvalid.setVisibility(View.GONE);
            }
        }

        data.getUser();


        // With an empty image URL the loader is not called, and the view shows the default
        // drawable. The same default drawable is shown while loading, for an empty URI and on
        // failure.
        if(!StringCheckUtil.isEmpty(data.getImage())) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_appointment_default_normal)
                    .showImageForEmptyUri(R.drawable.ic_appointment_default_normal)
                    .showImageOnFail(R.drawable.ic_appointment_default_normal)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
            // The loader is given the image URL with a fixed query suffix appended, together with
            // the options built above.
            ImageLoaderHelper.getInstance().getImageLoader().displayImage(data.getImage()+ "?imageView2/1/w/600/h/600/q/75" ,image, options);
        } else {
            // Cancelling first stops a load still running for a previous item on this same view
            // from replacing the default drawable set next.
            ImageLoaderHelper.getInstance().getImageLoader().cancelDisplayTask(image);
            image.setImageResource(R.drawable.ic_appointment_default_normal);
        }
        title.setText(data.getTitle());
        // The format string takes the sign-up count in its first slot and the maximum in its
        // second.
        applyPeople.setText(String.format(resources.getString(R.string.common_string_num1_ratio_num2),data.getWillnum(),data.getMax_people()));
        final SimpleDateFormat df = new SimpleDateFormat(resources.getString(R.string.format_string_year_month_day_24hour_min));
        // The stamp is in seconds. The L suffix makes the product a long, so a stamp such as
        // 1600000000 becomes 1600000000000 ms instead of wrapping past 2147483647.
        Date d = new Date(data.getStart_unixstamp()*1000L);
        time.setText(df.format(d));
        courtName.setText(data.getLocation_name());
        distance.setText(String.format(resources.getString(R.string.common_string_distance_kilometer),data.getDistance()));
        // The price line is the currency symbol from resources followed by the item's price_show
        // text.
        price.setText((String.format(resources.getString(R.string.common_string_symbol_rmb))) + data.getPrice_show());
    }
}
