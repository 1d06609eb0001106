/*
 * Builds query strings for the list at AppContent.APPOINTMENT and parses its JSON into
 * GetActivityBean items. BaseProtocol calls getParams before the request and parseData after it.
 * getParams stores isLoadMore in a field so that parseData knows which kind of request it is
 * handling. A refresh saves the server's timestamp and maxPage in the settings preferences. Later
 * load-more calls read them back, so paging stays tied to that timestamp and stops after the last
 * page.
 */
package cn.quavavio.quavavio.http.protocol;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GetActivityBean;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.StringCheckUtil;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;

import java.util.ArrayList;

public class FilterAppointmentFragmentProtocol extends BaseProtocol<ArrayList<GetActivityBean.ItemsEntity>> {
    /**
     * Written by getParams and read by parseData, so one instance must not run two requests that
     * overlap.
     */
    private boolean isLoadMore;
    @Override
    public ArrayList<GetActivityBean.ItemsEntity> parseData(String json) {
        GetActivityBean getActivityBean = JSON.parseObject(json, GetActivityBean.class);
        ArrayList<GetActivityBean.ItemsEntity> items = null;//使用的是转换后的结果
        if (getActivityBean!=null){
            if (!isLoadMore) {//如果不是加载更多
                int maxPage = getActivityBean.getMaxPage();
                long timestamp = getActivityBean.getTimestamp();
                // Only a refresh overwrites the saved paging state; a load-more keeps the values
                // from the last refresh.
                BaseApplication.getApplication().getSettingSP().edit().putLong("appointment_index_timestamp", timestamp).commit();
                BaseApplication.getApplication().getSettingSP().edit().putInt("appointment_index_maxpage", maxPage).commit();
            }
            items = (ArrayList<GetActivityBean.ItemsEntity>) getActivityBean.getItems();
        }
        return items;
    }

    @Override
    public String getParams(int page, boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        String params=null;
        long current = System.currentTimeMillis();
        // If no refresh has been parsed yet, timestamp falls back to the current time and maxPage
        // to 0, so a load-more of page 1 is refused.
        long timestamp = BaseApplication.getApplication().getSettingSP().getLong("appointment_index_timestamp", current);
        int maxPage = BaseApplication.getApplication().getSettingSP().getInt("appointment_index_maxpage", 0);
        AMapLocation aMapLocation = BaseApplication.getApplication().getLocation();
        String city_code = "010";
        double longitude = 116.284066;
        double latitude = 40.118931;
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            longitude = aMapLocation.getLongitude();
            latitude = aMapLocation.getLatitude();
            if (StringCheckUtil.isEmpty(aMapLocation.getCityCode())) {
                city_code = "010";
            } else {
                city_code = aMapLocation.getCityCode();
            }
        }
        if (isLoadMore){//加载更多
            //不能直接加载,对page数进行限制
            if (page<=maxPage){
                // Example: with maxPage 3 saved, page 3 sends page and timestamp with the
                // location. Page 4 shows the toast and leaves params null, so BaseProtocol sends
                // no request and returns null.
                params = "?page=" + page + "&timestamp=" + timestamp + "&location[coordinates][]=" + longitude + "&location[coordinates][]=" + latitude + "&location[type]=Point&city_code=" + city_code + "&sort=2";
            }else{
                MyToast.showShortToast(R.string.common_string_no_more_data);//没有更多数据
            }
        }else {//刷新数据
            // A refresh sends only location, city code and sort, with no page or timestamp, so the
            // server returns the first page and fresh paging values.
            params = "?location[coordinates][]=" + longitude + "&location[coordinates][]=" + latitude + "&location[type]=Point&city_code=" + city_code + "&sort=2";
        }
        return params;

    }

    @Override
    public String requestUrl() {
        return AppContent.APPOINTMENT;
    }
}
