/*
 * Pages a user's course or appointment entries, ten per page, from the endpoint chosen by mType.
 * The first page sends timestamp "0"; later pages send the timestamp saved from the previous
 * successful reply. Statuses 200 and 0 both count as success. On success a refresh clears and
 * refills the list, mPage advances, and empty, load-all or success is reported. Any other reply or
 * a network failure reports an error and keeps both mPage and the list.
 */
package cn.quavavio.quavavio.loaddata;

import android.net.Uri;
import android.os.Handler;

import cn.quavavio.quavavio.bean.DynamicsHotBean;
import cn.quavavio.quavavio.bean.MyDynamicsCourseBean;
import cn.quavavio.quavavio.support.LoadData.BaseListLoadData;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

/**
 * 我的动态_约场
 */
public class MyDynamicsCourseData extends BaseListLoadData<DynamicsHotBean.ItemsEntity> {

    /**
     * Passed to the constructor; any value other than TYPE_COURSE selects the appointment
     * endpoint.
     */
    public  static final int TYPE_COURSE = 0x00;//课程
    public  static final int TYPE_APPOINTMENT = 0x01;//约场

    private String mUid;
    /**
     * Holds the timestamp from the last successful reply and is sent with every page after the
     * first.
     */
    private String mTimestamp;
    private int mType = TYPE_COURSE;

    public MyDynamicsCourseData(Handler handler, String uid, int type) {
        super(handler);
        mUid = uid;
        mType = type;

    }

    @Override
    public void load(boolean isRefresh) {
        String url = Uri.parse(mType == TYPE_COURSE ? AppContent.MY_DYNAMICS_COURSE : AppContent.MY_DYNAMICS_APPOINTMENT).buildUpon()
                .appendQueryParameter("uid", mUid)
                .appendQueryParameter("page", String.valueOf(mPage))
                .appendQueryParameter("pagesize", "10")
                .appendQueryParameter("timestamp", mPage > 1 ? mTimestamp : "0")
                .build().toString();
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                MyDynamicsCourseBean bean = JSON.parseObject(response, MyDynamicsCourseBean.class);
                if (bean != null && (bean.getStatusCode() == 200 || bean.getStatusCode() == 0)) {
                    // Saved only from a parsed response whose status counts as success.
                    mTimestamp = bean.getTimestamp();
                }
                if (bean != null && (bean.getStatusCode() == 200 || bean.getStatusCode() == 0)) {
                    // Cleared only after a successful reply, so a failed refresh keeps the old
                    // entries on screen.
                    if (isRefresh) {
                        mItems.clear();
                    }
                    if (bean.getItems() == null || bean.getItems().size() == 0) {
                        if (isRefresh) {
                            sendEmptyMessage();
                        } else {
                            sendLoadAllMessage();
                        }
                    } else {
                        mItems.addAll(bean.getItems());
                        sendSuccessDifferentMessage(isRefresh);
                    }
                    // Advances even after an empty page.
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
