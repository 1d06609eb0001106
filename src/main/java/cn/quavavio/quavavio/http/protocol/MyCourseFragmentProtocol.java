/*
 * Builds query strings for the list at AppContent.MY_COURSER and parses its JSON into
 * GetCourseBean items. getParams saves the request mode in a field, and parseData reads it to
 * decide whether to store paging state. A refresh writes the timestamp and maxPage under the
 * AppContent my-course keys; load-more reads them to pick the page and pin the timestamp. No
 * location parameters are sent.
 */
package cn.quavavio.quavavio.http.protocol;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GetCourseBean;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MyToast;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class MyCourseFragmentProtocol extends BaseProtocol<ArrayList<GetCourseBean.ItemsEntity>> {
    /**
     * Written by getParams and read by parseData, so the two must run in that order for each
     * request.
     */
    private boolean isLoadMore;
    @Override
    public ArrayList<GetCourseBean.ItemsEntity> parseData(String json) {
        GetCourseBean getMyCourseBean = JSON.parseObject(json, GetCourseBean.class);
        ArrayList<GetCourseBean.ItemsEntity> items=null;//使用的是转换后的结果
        if (getMyCourseBean!=null){
            if (!isLoadMore){//首次或刷新进入,则进行存储, 否则跳过
                //取出MaxPage
                int maxPage = getMyCourseBean.getMaxPage();
                //取出Timestamp
                long timestamp = getMyCourseBean.getTimestamp();
                // Each value goes in with its own synchronous commit.
                BaseApplication.getApplication().getSettingSP().edit().putLong(AppContent.MYCOURSE_INDEX_TIMESTAMP, timestamp).commit();
                BaseApplication.getApplication().getSettingSP().edit().putInt(AppContent.MYCOURSE_INDEX_MAXPAGE, maxPage).commit();
            }
            items =(ArrayList<GetCourseBean.ItemsEntity>) getMyCourseBean.getItems();
        }
        return items;
    }


    @Override
    public String getParams(int page, boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        String params=null;
        long timestamp;
        int maxPage;
        long current = System.currentTimeMillis();
        // Falls back to the current time when no refresh has been stored yet.
        timestamp = BaseApplication.getApplication().getSettingSP().getLong(AppContent.MYCOURSE_INDEX_TIMESTAMP, current);
         //maxPage从SharedPreferences中取, 有可能是第一次进行请求,此时SharedPreferences中没有存储过maxPage,给maxPage一个初始值0, 在请求结束后再进行存储
        maxPage = BaseApplication.getApplication().getSettingSP().getInt(AppContent.MYCOURSE_INDEX_MAXPAGE, 0);
        if (isLoadMore){//加载更多
            //防止有越界的情况
            if (page<=maxPage){
                // Example: with maxPage 4 saved, page 4 yields ?page=4&timestamp=… and page 5
                // yields the toast and a null result, so no request is sent.
                params = "?page=" + page + "&timestamp=" + timestamp;
            }else{
                MyToast.showShortToast(R.string.common_string_no_more_data);//没有更多数据
            }
        }else {//刷新数据
            // Empty rather than null: BaseProtocol sends no request when params is null, but an
            // empty string still requests the first page.
            params = "";
        }
        return params;
    }

    @Override
    public String requestUrl() {
        return AppContent.MY_COURSER;
    }
}
