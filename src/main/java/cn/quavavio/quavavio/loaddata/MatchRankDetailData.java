/*
 * Pages through match records for one user and league type, fetching from one of two endpoints
 * chosen by mFT. Each successful page is appended. On refresh, an optional blank header entry goes
 * to index 0. mPage then advances, and the base class is told whether the list is empty, has more
 * pages or is fully loaded. A failed or non-200 reply sends an error and leaves mPage alone, so
 * the next attempt asks for the same page.
 */
package cn.quavavio.quavavio.loaddata;

import android.net.Uri;
import android.os.Handler;

import cn.quavavio.quavavio.bean.MatchRecentListBean;
import cn.quavavio.quavavio.support.LoadData.BaseListLoadData;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

/**
 * 赛事排名列表 二级列表
 */
public class MatchRankDetailData extends BaseListLoadData<MatchRecentListBean.ItemsEntity> {
    /**
     * Sent as the leagueType parameter on every request.
     */
    private String mType = "";
    private String mUid;
    /**
     * 27 selects MATCH_HISTORY; any other value selects MATCH_MY.
     */
    private int mFT;
    /**
     * Set only by the second constructor; the first leaves it false, so no header is inserted.
     */
    private boolean mHasHeader;

    public MatchRankDetailData(Handler handler,int ft ,String uid, String type) {
        super(handler);
        mType = type;
        mUid = uid;
        mFT = ft;
    }

    public MatchRankDetailData(Handler handler,int ft ,String uid, String type ,boolean hasHeader) {
        super(handler);
        mType = type;
        mUid = uid;
        mFT = ft;
        mHasHeader = hasHeader;
    }

    @Override
    public void load(boolean isRefresh) {
        String url = Uri.parse(mFT == 27 ? AppContent.MATCH_HISTORY :AppContent.MATCH_MY)
                .buildUpon()
                .appendQueryParameter("page", "" + mPage)
                .appendQueryParameter("uid", mUid)
                .appendQueryParameter("leagueType", mType)
                .build().toString();
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // The list is cleared before the reply is checked, so a refresh that fails still
                // empties it.
                if (isRefresh) {
                    mItems.clear();
                }
                MatchRecentListBean bean = JSON.parseObject(response, MatchRecentListBean.class);
                if (bean != null && bean.getStatusCode() == 200) {
                    if (bean.getItems() != null) {
                        mItems.addAll(bean.getItems());
                    }

                    // The header is added only when real items arrived, so an empty first page
                    // still reaches sendEmptyMessage instead of showing a lone header.
                    if (mHasHeader && isRefresh && !mItems.isEmpty()){
                        mItems.add(0,new MatchRecentListBean.ItemsEntity());
                    }
                    // mPage advances before the check. Example: maxPage 3. After page 1, mPage is
                    // 2, so more remain. After page 3, mPage is 4, so everything is loaded.
                    mPage++;
                    if (mItems.isEmpty()) {
                        sendEmptyMessage();
                    } else if (bean.getMaxPage() >= mPage) {
                        sendSuccessDifferentMessage(isRefresh);
                    } else {
                        sendLoadAllMessage();
                    }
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
