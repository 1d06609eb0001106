/*
 * Builds query strings for the list at AppContent.MY_APPOINTMENT and parses its JSON into
 * GetActivityBean items. getParams records the request mode for parseData. A refresh stores the
 * response's timestamp and maxPage under the AppContent my-appointment keys, and load-more calls
 * read them back. Unlike the filtered lists, it sends no location parameters.
 */
package cn.quavavio.quavavio.http.protocol;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GetActivityBean;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MyToast;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class MyAppointmentFragmentProtocol extends BaseProtocol<ArrayList<GetActivityBean.ItemsEntity>> {
    /**
     * Set in getParams and read in parseData for the same request.
     */
    private boolean isLoadMore;
    @Override
    public ArrayList<GetActivityBean.ItemsEntity> parseData(String json) {
        GetActivityBean getMyActivityBean = JSON.parseObject(json, GetActivityBean.class);
        ArrayList<GetActivityBean.ItemsEntity> items = null;
        if (getMyActivityBean!=null){
            if (!isLoadMore){//如果不是加载更多则进行存储, 否则跳过
                //取出maxPage
                int maxPage = getMyActivityBean.getMaxPage();
                //取出timestamp
                long timestamp = getMyActivityBean.getTimestamp();
                // Skipped on load-more, so the values from the first page stay in force across all
                // later pages.
                BaseApplication.getApplication().getSettingSP().edit().putLong(AppContent.MYAPPOINTMENT_INDEX_TIMESTAMP, timestamp).commit();
                BaseApplication.getApplication().getSettingSP().edit().putInt(AppContent.MYAPPOINTMENT_INDEX_MAXPAGE, maxPage).commit();
            }
            items = (ArrayList<GetActivityBean.ItemsEntity>) getMyActivityBean.getItems();
        }
        return items;
    }

    @Override
    public String getParams(int page, boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        String params= null;
        long current = System.currentTimeMillis();
        // Before any refresh has been parsed, these fall back to now and 0, which blocks every
        // load-more page from 1 upward.
        long timestamp = BaseApplication.getApplication().getSettingSP().getLong(AppContent.MYAPPOINTMENT_INDEX_TIMESTAMP, current);
        int maxPage = BaseApplication.getApplication().getSettingSP().getInt(AppContent.MYAPPOINTMENT_INDEX_MAXPAGE, 0);
        if (isLoadMore){//加载更多
            //防止有越界的情况
            if (page<=maxPage){
                // For example, page 2 with a stored timestamp t gives ?page=2&timestamp=t appended
                // to the request URL.
                params = "?page=" + page + "&timestamp=" + timestamp;
            }else{
                MyToast.showShortToast(R.string.common_string_no_more_data);//没有更多数据
            }

        }else {//刷新数据
            // An empty string, not null, so BaseProtocol still sends the request, to the bare URL
            // plus any keywords.
            params = "";
        }
        return params;
    }

    @Override
    public String requestUrl() {
        return AppContent.MY_APPOINTMENT;
    }

}
