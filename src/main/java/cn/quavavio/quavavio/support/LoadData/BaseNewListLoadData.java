/*
 * Loads a paged list from the server and reports each outcome to the inherited message methods. A
 * refresh requests the first-page URL registered for this loader's type. A later page requests
 * AppContent.ROOT plus the stored next link. The JSON reply is parsed into the bean class given to
 * the constructor. Its items are appended to the inherited mItems, and its next and refresh links
 * replace mNext and mRefresh for the following call.
 */
package cn.quavavio.quavavio.support.LoadData;

import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.quavavio.quavavio.bean.BaseNewListBean;
import cn.quavavio.quavavio.bean.BaseNewListItems;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

public abstract class BaseNewListLoadData<B extends BaseNewListBean, T extends BaseNewListItems>
        extends BaseListLoadData<T> {
    /**
     * Maps each list type to the URL of that list's first page; only the entry for mType is read.
     */
    private ArrayMap<Integer, String> mTypeUrl;
    /**
     * Class the JSON reply is parsed into; its items and links drive the list and the paging.
     */
    private Class<? extends BaseNewListBean> mCls;
    private int mType;
    /**
     * Holds the most recently requested URL and is overwritten on every load.
     */
    protected String url;

    public BaseNewListLoadData(Handler handler, int type, Class<? extends BaseNewListBean> cls,
                               ArrayMap<Integer, String> typeUrl) {
        super(handler);
        mCls = cls;
        mTypeUrl = typeUrl;
        mType = type;
    }

    @Override
    public void load(final boolean isRefresh) {
        if (isRefresh) {
            url = mTypeUrl.get(mType);
        } else {
            // Concatenation means the stored next link is treated as a path relative to
            // AppContent.ROOT.
            url = AppContent.ROOT + mNext;
        }
        trueLoad(isRefresh, url);
    }

    /**
     * Subclasses can call this directly to request a URL of their own choosing and still get the
     * same parse and message handling.
     */
    protected void trueLoad(final boolean isRefresh, String requestUrl) {
        VolleyHelper.get(requestUrl, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                if (isRefresh) {
                    // The list is cleared before parsing, so a refresh whose reply fails to parse
                    // leaves the list empty and sends an error.
                    mItems.clear();
                }
                try {
                    B bean1 = (B) Class.forName(mCls.getName()).newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // A null parse result falls to the error branch instead of touching the list.
                B bean = (B) JSON.parseObject(response, mCls);
                if (bean != null) {
                    /*
                     * 加载成功
					 */
                    mItems.addAll(bean.getItems());
                    // mNext is stored even when empty, so a later non-refresh load would request
                    // ROOT alone.
                    mNext = bean.getLinks().getNext();
                    mRefresh = bean.getLinks().getRefresh();
                    // An empty next link marks the last page: the items are kept, but load-all is
                    // sent instead of success.
                    if (!TextUtils.isEmpty(bean.getLinks().getNext())) {
						/*
						 * 请求到了 不为空
						 */
                        sendSuccessDifferentMessage(isRefresh);
                    } else {
						/*
						 * 请求到了 为空，已加载全部
						 */
                        sendLoadAllMessage();
                    }
                } else {
					/*
					 * 解析得为空，请求错误
					 */
                    sendErrorDifferentMessage(isRefresh);
                }
            }

            @Override
            public void error(VolleyError error) {
				/*
				 * 没请求到，错误
				 */
                sendErrorDifferentMessage(isRefresh);
            }
        });
    }

}
