/*
 * Pages through one user's timeline posts, ten per page, passing both the viewed uid and the
 * current user's uid. A successful refresh clears the list, and for a VIP it puts a locally made
 * item of type 1 at the top. An empty page reports empty on refresh and load-all on load-more.
 * mPage advances after every successful reply, and errors leave it alone.
 */
package cn.quavavio.quavavio.loaddata;

import android.net.Uri;
import android.os.Handler;

import cn.quavavio.quavavio.bean.TimelineNewBean;
import cn.quavavio.quavavio.support.LoadData.BaseListLoadData;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

/**
 * 我的动态_动态
 */
public class MyDynamicTimelineData extends BaseListLoadData<TimelineNewBean.ListEntity> {
    private String mUid;
    /**
     * Only decides whether a refresh inserts the type-1 item at the top.
     */
    private boolean mIsVip;
    private String mPrivateTeacherInfo;

    public MyDynamicTimelineData(Handler handler, String uid, boolean isVip) {
        super(handler);
        mUid = uid;
        mIsVip = isVip;
    }

    @Override
    public void load(boolean isRefresh) {
        String url = Uri.parse(AppContent.MY_DYNAMICS).buildUpon()
                .appendQueryParameter("uid", mUid)
                .appendQueryParameter("my_uid", BaseApplication.getApplication().getUid())
                .appendQueryParameter("page", String.valueOf(mPage))
                .appendQueryParameter("pagesize", "10")
                .build().toString();
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                TimelineNewBean bean = JSON.parseObject(response, TimelineNewBean.class);
                if (bean != null && bean.getStatusCode().equals("200")) {
                    if (isRefresh) {
                        mItems.clear();
                    if (isRefresh && mIsVip){
                        // Item type 1 marks a row made here rather than from the server. It is
                        // added before the page's entries, so it stays first.
                        TimelineNewBean.ListEntity item = new TimelineNewBean.ListEntity();
                        item.setItemType(1);
                        mItems.add(0,item);
                    }
                    }
                    // On an empty refresh the empty message is sent even though a VIP item may
                    // already be in mItems.
                    if (bean.getList() == null || bean.getList().size() == 0) {
                        if (isRefresh) {
                            sendEmptyMessage();
                        } else {
                            sendLoadAllMessage();
                        }
                    } else {
                        mItems.addAll(bean.getList());
                        sendSuccessDifferentMessage(isRefresh);
                    }
                    // Advances even after an empty page, so the next load-more asks for the
                    // following page.
                    mPage++;
                } else if (bean != null && mPage == 1 && "-1".equals(bean.getStatusCode()) && "获取失败".equals(bean.getStatusInfo())) {
                    // A -1 status with that exact message on the first page counts as an empty
                    // list rather than an error.
                    sendEmptyMessage();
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
