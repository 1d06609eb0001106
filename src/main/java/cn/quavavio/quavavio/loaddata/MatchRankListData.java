/*
 * Ranking list loader built on the generic paged base loader with the MatchRankListBean type. A
 * gender filter is stored by setParams and added to the URL only on refresh requests; load-more
 * URLs pass through unchanged.
 */
package cn.quavavio.quavavio.loaddata;

import android.net.Uri;
import android.os.Handler;
import android.support.v4.util.ArrayMap;

import cn.quavavio.quavavio.bean.MatchRankListBean;
import cn.quavavio.quavavio.support.LoadData.BaseNewListLoadData;

/**
 * 赛事排名列表 一级列表
 */
public class MatchRankListData extends BaseNewListLoadData<MatchRankListBean,MatchRankListBean.ItemsEntity> {

    private String mGender;

    public MatchRankListData(Handler handler,int requestType, ArrayMap<Integer, String> typeUrl) {
        super(handler,requestType, MatchRankListBean.class, typeUrl);
    }

    /**
     * Stores the filter and immediately starts a refresh, so each call reloads from the first
     * request.
     */
    public void setParams(String gender){
        mGender = gender;
        load(true);
    }

    @Override
    protected void trueLoad(boolean isRefresh, String u) {
        super.trueLoad(isRefresh,isRefresh ? Uri.parse(u).buildUpon().appendQueryParameter("gender", mGender).build().toString():u);
    }
}
