/*
 * Recent-match list loader on the generic paged base loader. setParams stores a league type and an
 * NTRP range, then refreshes. Both filters are added only to refresh URLs, and load-more URLs go
 * through as given.
 */
package cn.quavavio.quavavio.loaddata;

import android.net.Uri;
import android.os.Handler;
import android.support.v4.util.ArrayMap;

import cn.quavavio.quavavio.bean.MatchRecentListBean;
import cn.quavavio.quavavio.support.LoadData.BaseNewListLoadData;

/**
 * 赛事首页列表
 */
public class MatchRecentListData extends BaseNewListLoadData<MatchRecentListBean,MatchRecentListBean.ItemsEntity> {

    private String mLeagueType;
    private String mNtrpRange;

    public MatchRecentListData(Handler handler, int requestType, ArrayMap<Integer, String> typeUrl) {
        super(handler,requestType, MatchRecentListBean.class, typeUrl);
    }

    /**
     * Both values are stored together before load(true), so the refresh always sees the pair just
     * set.
     */
    public void setParams(String leagueType,String ntrpRange){
        mLeagueType = leagueType;
        mNtrpRange = ntrpRange;
        load(true);
    }

    @Override
    protected void trueLoad(boolean isRefresh, String u) {
        // Example: with "A" and "3-4", a refresh URL gains league_type=A&ntrpRange=3-4, while
        // load-more keeps u exactly as given.
        super.trueLoad(isRefresh,isRefresh ? Uri.parse(u)
                .buildUpon()
                .appendQueryParameter("league_type", mLeagueType)
                .appendQueryParameter("ntrpRange", mNtrpRange)
                .build().toString() : u);
    }
}
