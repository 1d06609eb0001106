/*
 * Fetches one page of private-teacher list entries near the device's last known location and
 * merges them into the item list inherited from BaseListLoadData. Each load call builds a query
 * from the AMap location and the current page counter, then issues a Volley GET. The callback
 * fills mItems and reports the outcome through the base class's message senders, which go to the
 * handler passed at construction.
 */
package cn.quavavio.quavavio.loaddata;

import android.net.Uri;
import android.os.Handler;

import cn.quavavio.quavavio.bean.PrivateTeacherBean;
import cn.quavavio.quavavio.support.LoadData.BaseListLoadData;
import cn.quavavio.quavavio.util.AMapLocationListenerImpl;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

public class PrivateTeacherLoadData extends BaseListLoadData<PrivateTeacherBean.ItemsEntity> {


    public PrivateTeacherLoadData(Handler handler) {
        super(handler);
    }

    @Override
    public void load(final boolean isRefresh) {
        Double longitude = AMapLocationListenerImpl.newInstance().getAmapLocation().getLongitude();
        Double latitude = AMapLocationListenerImpl.newInstance().getAmapLocation().getLatitude();

        String cityCode = AMapLocationListenerImpl.newInstance().getAmapLocation().getCityCode();


        // Coordinates are sent as a repeated key, longitude first and latitude second, which is
        // the GeoJSON Point order named by location[type]. Swapping the two appends would send the
        // position reversed.
        String url = Uri.parse(AppContent.PRIVATE_TEACHER_LIST).buildUpon()
                .appendQueryParameter("city_code", cityCode)
                .appendQueryParameter("location[coordinates][]", "" + longitude)
                .appendQueryParameter("location[coordinates][]", "" + latitude)
                .appendQueryParameter("location[type]", "Point")
                .appendQueryParameter("page", "" + mPage)
                .build().toString();
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // A refresh drops the old entries as soon as any successful HTTP response arrives,
                // before the status code is checked.
                if (isRefresh)
                    mItems.clear();
                PrivateTeacherBean privateTeacherBean = JSON.parseObject(response, PrivateTeacherBean.class);
                if (privateTeacherBean.getStatusCode() == 0) {
                    mItems.addAll(privateTeacherBean.getItems());
                    // On the last page (for example currentPage 3 of maxPage 3), a load-all
                    // message is sent instead of a plain success.
                    if (privateTeacherBean.getCurrentPage() == privateTeacherBean.getMaxPage())
                        sendLoadAllMessage();
                    else
                        sendSuccessDifferentMessage(isRefresh);
                    // The page only advances after a status-0 response, so a failed request
                    // retries the same page on the next load.
                    mPage++;
                } else {
                    sendErrorDifferentMessage(isRefresh);
                }
            }

            @Override
            public void error(VolleyError error) {
                sendErrorDifferentMessage(isRefresh);
            }
        });
    }
}
