/*
 * Builds the request for the stadium list on the court-selection screen and parses its JSON reply
 * into a list of stadium items. One lazily created instance is shared, and the search keyword
 * lives in a static field that every newInstance call overwrites. getParams takes the city code
 * from the app's current location and falls back to "010" when there is no usable fix. A refresh
 * sends only the city code, while load-more also appends the keyword. The endpoint is the fixed
 * STADIUM address from AppContent.
 */
package cn.quavavio.quavavio.http.protocol;

import cn.quavavio.quavavio.bean.GetStadiumBean;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.LogUtils;
import cn.quavavio.quavavio.util.StringCheckUtil;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;

import java.util.ArrayList;

/**
 * 选择场馆fragment的网络实现
 */

public class SelectCourtFragmentProtocol extends BaseProtocol<ArrayList<GetStadiumBean.ItemsEntity>> {
    private static SelectCourtFragmentProtocol selectCourtFragmentProtocol;
    /**
     * Static and shared by the single instance, so getKeywords always sees whatever the most
     * recent newInstance call stored.
     */
    private static String keywords;

    private SelectCourtFragmentProtocol() {

    }

    //懒汉模式实现单例模式
    public static SelectCourtFragmentProtocol newInstance(String keywords) {
        // Assigned before the null check, so every call updates the keyword even when the instance
        // already exists.
        SelectCourtFragmentProtocol.keywords = keywords;
        if (selectCourtFragmentProtocol == null) {
            synchronized (SelectCourtFragmentProtocol.class) {
                if (selectCourtFragmentProtocol == null) {
                    selectCourtFragmentProtocol = new SelectCourtFragmentProtocol();
                }

            }

        }
        return selectCourtFragmentProtocol;
    }


    @Override
    public ArrayList<GetStadiumBean.ItemsEntity> parseData(String result) {
        // A null parse result gives null. Otherwise the bean's item list is returned as is, and
        // that list may itself be null.
        GetStadiumBean getStadiumBean = JSON.parseObject(result, GetStadiumBean.class);
        if (getStadiumBean != null) {
            return getStadiumBean.getItems();
        } else {
            return null;
        }
    }

    @Override
    public String getParams(int page, boolean loadmore) {
        String params = "";
        long timestamp = BaseApplication.getApplication().getSettingSP().getLong(AppContent.COURSE_INDEX_TIMESTAMP, System.currentTimeMillis());
        int max_page = BaseApplication.getApplication().getSettingSP().getInt(AppContent.COURSE_INDEX_MAXPAGE, 0);
        //获取定位信息
        AMapLocation location = BaseApplication.getApplication().getLocation();
        // The default is kept when there is no location, when its error code is non-zero, or when
        // it reports an empty city code.
        String city_code = "010";
        if (location != null) {
            if (location.getErrorCode() == 0) {
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                if (StringCheckUtil.isEmpty(location.getCityCode())) {
                    city_code = "010";
                } else {
                    city_code = location.getCityCode();

                }
                LogUtils.e("longitude : " + longitude + "; latitude : " + latitude + "; city_code : " + city_code);
            }
        }
        // Example: city code "021" and keyword "a b" give "?city_code=021" on refresh and
        // "?city_code=021&keywords=a%20b" on load-more.
        if (!loadmore) {
            //刷新
            params = "?city_code=" + city_code;

        } else {
            params = "?city_code=" + city_code + getKeywords();

        }

        return params;
    }

    @Override
    protected String getKeywords() {

        // The keyword is URL-encoded; a null keyword is sent as the text "null".
        return "&keywords=" + Uri.encode(keywords);
    }

    @Override
    public String requestUrl() {
        return AppContent.STADIUM;
    }
}
