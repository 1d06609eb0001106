/*
 * Builds query strings for the list at AppContent.COURSER and parses its JSON into GetCourseBean
 * items, as a BaseProtocol subclass. BaseProtocol runs getParams, then the request, then
 * parseData. getParams saves the isLoadMore flag for parseData to read. A refresh stores the
 * server's timestamp and maxPage under the AppContent course keys. Load-more requests reuse those
 * values to page against the same timestamp, and they stop sending requests once the page passes
 * maxPage.
 */
package cn.quavavio.quavavio.http.protocol;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GetCourseBean;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.StringCheckUtil;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;

import java.util.ArrayList;

public class FilterCourseFragmentProtocol extends BaseProtocol<ArrayList<GetCourseBean.ItemsEntity>> {
    /**
     * Carries the mode from getParams to parseData, so the order of calls within one getData call
     * matters and overlapping requests on one instance would mix them up.
     */
    private boolean isLoadMore;

    @Override
    public ArrayList<GetCourseBean.ItemsEntity> parseData(String json) {
        GetCourseBean getCoursesBean = JSON.parseObject(json, GetCourseBean.class);
        ArrayList<GetCourseBean.ItemsEntity> items=null;

        if (getCoursesBean!=null){
            if (!isLoadMore){//当是第一次进入,即不是加载更多的时候,要取出并存储page=0时候的Timestamp,Maxpage
                //先取到timestamp,maxPage
                long timestamp = getCoursesBean.getTimestamp();
                // Saved only here, on a refresh, and read back by getParams for every later
                // load-more.
                int maxPage = getCoursesBean.getMaxPage();
                //先把timestamp,maxPage存储起来, 供给加载更多使用
                BaseApplication.getApplication().getSettingSP().edit().putLong(AppContent.COURSE_INDEX_TIMESTAMP, timestamp).commit();
                BaseApplication.getApplication().getSettingSP().edit().putInt(AppContent.COURSE_INDEX_MAXPAGE, maxPage).commit();
            }
            items = (ArrayList<GetCourseBean.ItemsEntity>) getCoursesBean.getItems();
        }
        return items;
    }

    @Override
    public String getParams(int page, boolean isLoadMore) {
        this.isLoadMore = isLoadMore;

        String params=null;
        long current = System.currentTimeMillis();
        // With nothing saved yet, these default to the current time and 0, so no load-more request
        // is built until a refresh has been parsed.
        long timestamp = BaseApplication.getApplication().getSettingSP().getLong(AppContent.COURSE_INDEX_TIMESTAMP, current);
        int maxPage = BaseApplication.getApplication().getSettingSP().getInt(AppContent.COURSE_INDEX_MAXPAGE, 0);
        AMapLocation aMapLocation = BaseApplication.getApplication().getLocation();
        String city_code = "010";//city_code的默认值为北京
        double longitude = 116.284066;
        double latitude = 40.118931;
        //如果可以获取到当前位置信息,就使用当前位置信息中的值进行请求
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {//定位成功
            longitude = aMapLocation.getLongitude();
            latitude = aMapLocation.getLatitude();
            // The city code is used only when StringCheckUtil.isEmpty says it is not empty;
            // otherwise the preset one is kept.
            if (StringCheckUtil.isEmpty(aMapLocation.getCityCode())){
                city_code="010";
            }else {
                city_code = aMapLocation.getCityCode();
            }
        }
        if (isLoadMore){//加载更多
            //不能直接加载,对page数进行限制
            if (page<=maxPage){
                // Example: with maxPage 2 saved, page 2 builds this query. Page 3 takes the else
                // branch: it shows the toast and returns null, so no request is sent and getData
                // returns null.
                params = "?page=" + page + "&timestamp=" + timestamp + "&location[coordinates][]=" + longitude + "&location[coordinates][]=" + latitude + "&location[type]=Point&city_code=" + city_code + "&sort=2";
            }else{
                MyToast.showShortToast(R.string.common_string_no_more_data);//没有更多数据
            }
        }else {//刷新数据
            // The first page omits page and timestamp; the response to this request supplies the
            // values that later load-more calls use.
            params=  "?location[coordinates][]=" + longitude + "&location[coordinates][]=" + latitude + "&location[type]=Point&city_code=" + city_code + "&sort=2";
        }
        return params;
    }

    @Override
    public String requestUrl() {
        return AppContent.COURSER;
    }
}
