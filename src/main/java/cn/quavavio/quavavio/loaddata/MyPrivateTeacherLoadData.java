/*
 * Pages the private-teacher list, sending the page number and a timestamp with each request. A
 * refresh resets the timestamp to 0, and every successful reply replaces it with the server's
 * value for the next page. A status of 0 is the only success. An empty refresh is reported as
 * empty, and reaching the server's maxPage is reported as fully loaded.
 */
package cn.quavavio.quavavio.loaddata;

import android.net.Uri;
import android.os.Handler;

import cn.quavavio.quavavio.bean.MyPrivateTeacherBean;
import cn.quavavio.quavavio.support.LoadData.BaseListLoadData;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

public class MyPrivateTeacherLoadData extends BaseListLoadData<MyPrivateTeacherBean.ItemsEntity> {

    private int mTimestamp;

    public MyPrivateTeacherLoadData(Handler handler) {
        super(handler);
    }

    @Override
    public void load(boolean isRefresh) {
        if(isRefresh){
            // A refresh starts over with timestamp 0 rather than the value from the last page.
            mTimestamp = 0;
        }
        String url = Uri.parse(AppContent.MY_PRIVATE_TEACHER_LIST).buildUpon()
                .appendQueryParameter("page", "" + mPage)
                .appendQueryParameter("timestamp", "" + mTimestamp)
                .build().toString();
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // Cleared before the reply is checked, so a refresh that fails still empties the
                // list.
                if (isRefresh) {
                    mItems.clear();
                }
                MyPrivateTeacherBean bean = JSON.parseObject(response,MyPrivateTeacherBean.class);
                if(bean.getStatusCode() == 0){
                    mTimestamp = bean.getTimestamp();
                    mItems.addAll(bean.getItems());
                    if(isRefresh && mItems.size() == 0){
                        sendEmptyMessage();
                    }else if(mPage == bean.getMaxPage()){
                        sendLoadAllMessage();
                    }else {
                        sendSuccessDifferentMessage(isRefresh);
                    }
                    // Advances only on a 0 status; errors leave mPage so the same page is asked
                    // for again.
                    mPage ++;
                }else {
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
