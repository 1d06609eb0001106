/*
 * Loads one finished match's detail by id and turns it into a list for the adapter. The parsed
 * content is the first element, followed by blank ContentEntity objects that only pad the list
 * length. Every success replaces mItems completely, so there is no paging, and isRefresh only
 * picks which message is sent.
 */
package cn.quavavio.quavavio.loaddata;

import android.os.Handler;

import cn.quavavio.quavavio.bean.MatchFinishDetailBean;
import cn.quavavio.quavavio.support.LoadData.BaseListLoadData;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.ArrayList;

public class MatchFinishDetailData extends BaseListLoadData<MatchFinishDetailBean.ContentEntity> {

    private int mId;

    public MatchFinishDetailData(Handler handler,int id) {
        super(handler);
        mId = id;
    }



    @Override
    public void load(boolean isRefresh) {
        // The id is appended straight onto the end of the URL, not as a named parameter.
        VolleyHelper.get(AppContent.MATCH_FINISH_DETAIL+mId, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                MatchFinishDetailBean bean = JSON.parseObject(response,MatchFinishDetailBean.class);
                // A reply that fails to parse, or has no content, is reported as an error.
                if (bean == null || bean.getContent() == null) {
                    sendErrorDifferentMessage(isRefresh);
                    return;
                }
                ArrayList<MatchFinishDetailBean.ContentEntity> beanList = new ArrayList<MatchFinishDetailBean.ContentEntity>();
                beanList.add(bean.getContent());
                // Example: 3 battles give size 7, so 3 + 7 = 10 blanks and 11 items in all. No
                // battles, or a null list, give 5 blanks and 6 items.
                int size;
                if (bean.getContent().getBattles() != null && !bean.getContent().getBattles().isEmpty()){
                    size = 7;
                }else {
                    size = 5;
                }

                int battleCount = bean.getContent().getBattles() != null ? bean.getContent().getBattles().size() : 0;
                for(int i = 0; i < battleCount + size; i++ ){
                    beanList.add(new MatchFinishDetailBean.ContentEntity());
                }
                // Clear then addAll, so the list is replaced rather than extended, even on a
                // load-more call.
                mItems.clear();
                mItems.addAll(beanList);
                sendSuccessDifferentMessage(isRefresh);
            }

            @Override
            public void error(VolleyError error) {
                sendErrorDifferentMessage(isRefresh);
            }
        });
    }
}
