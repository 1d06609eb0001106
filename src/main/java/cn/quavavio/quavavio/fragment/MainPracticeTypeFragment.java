/*
 * Shows one paged list of practice items in a pull-to-refresh list, fetched from one of two
 * endpoints chosen by the integer type given to newInstance. Type 0 requests the album endpoint
 * with only a page parameter and opens PracticeListActivity on tap; any other type requests the
 * tagged list endpoint and opens PracticeDetailActivity. The first page loads when the view is
 * created with an empty list, pulling down reloads page 1 and replaces the items, and scrolling
 * near the end appends the next page. mPage, mMaxPage and mIsLoading are shared by the scroll
 * listener and the network callbacks so scrolling starts no overlapping page requests and a failed
 * page increment is rolled back.
 */
package cn.quavavio.quavavio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.PracticeAdapter;
import cn.quavavio.quavavio.bean.PracticeBean;
import cn.quavavio.quavavio.ui.PracticeDetailActivity;
import cn.quavavio.quavavio.ui.PracticeListActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class MainPracticeTypeFragment extends Fragment implements PtrHandler, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private Activity mActivity;
    private PtrClassicFrameLayout mPtr;
    private ListView mListView;
    private PracticeAdapter mAdapter;
    /**
     * Backing list handed to the adapter in onCreate; load changes it in place and then notifies
     * the adapter, so replacing it with another list would detach it from what the adapter shows.
     */
    private ArrayList<PracticeBean.ListEntity> mItems;
    private String mUrl;
    private int mType;
    /**
     * Page most recently requested; starts at 1, is incremented before a load-more request and is
     * decremented again if that request fails.
     */
    private  int mPage = 1;
    /**
     * Last page reported by the server; it is 0 until a response arrives, so the mPage != mMaxPage
     * check in onScroll passes before the first answer.
     */
    private int mMaxPage;
    /**
     * Set from the start of a request until its callback runs; onScroll starts no further page
     * while it is true.
     */
    private boolean mIsLoading;

    public static MainPracticeTypeFragment newInstance(int type) {
        MainPracticeTypeFragment fragment = new MainPracticeTypeFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mItems = new ArrayList<>();
        // Needs the arguments Bundle that newInstance sets; a fragment created another way has
        // none to read.
        mType = getArguments().getInt("type");
        // type 0 is the album list, everything else is a video list
        mAdapter = new PracticeAdapter(mItems, mType == 0 ? 0 : 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_practice_type, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPtr = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_practice_ptr);
        mListView = (ListView) view.findViewById(R.id.fragment_practice_list_view);
        mListView.setAdapter(mAdapter);
        mPtr.setPtrHandler(this);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        // Analytics event name is "Study" followed by "DVD" for type 0 or by the type number, so
        // type 3 gives "Study3".
        StringBuilder builder = new StringBuilder("Study");
        if (mType == 0) builder.append("DVD");
        else builder.append(mType);
        MobclickAgent.onEvent(mActivity, builder.toString());
        // Skips the request when items are still held from an earlier view of this same fragment
        // instance.
        if (mItems.isEmpty()) load(true, mPage);
    }

    /**
     * With isReload true the list is cleared before the response is added; with false the response
     * is appended and, on failure, the caller's mPage increment is undone.
     */
    private void load(final boolean isReload, int page) {
        mIsLoading = true;
        if (mType == 0) {
            // For page 2 this adds page=2; the other branch also adds tag with the type number.
            mUrl = Uri.parse(AppContent.PRACTICE_ALBUM_LIST).buildUpon().appendQueryParameter("page", page + "").build().toString();
        } else {
            mUrl = Uri.parse(AppContent.PRACTICE_LIST_TYPE).buildUpon().appendQueryParameter("page", page + "").appendQueryParameter("tag", mType + "").build().toString();
        }
        VolleyHelper.get(mUrl, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                mIsLoading = false;
                mPtr.refreshComplete();
                PracticeBean b = JSON.parseObject(response, PracticeBean.class);
                // A null parse or any status other than 200 is handled like a network error.
                if (b == null || b.getStatusCode() != 200) {
                    if (!isReload) mPage--;
                    MyToast.showConnectError();
                } else {
                    if (isReload) mItems.clear();
                    mItems.addAll(b.getList());
                    mAdapter.notifyDataSetChanged();
                }
                // mMaxPage is updated from any response that parsed, even one whose status was not
                // 200.
                if (b != null) mMaxPage = b.getMaxPage();
            }
            @Override
            public void error(VolleyError error) {
                mIsLoading = false;
                if (!isReload) mPage--;
                mPtr.refreshComplete();
                MyToast.showConnectError();
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        // Pull-to-refresh may start only when the list is at its top, as decided by the library's
        // default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resets paging so the reload asks for page 1 and replaces the whole list.
        mPage = 1;
        load(true, mPage);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page when no request runs, the last page is not reached, more than five
        // items are held, and the last visible row is the last item or the third from last; with
        // 20 items and rows 10 to 17 visible, 10 + 8 = 18 = 20 - 2 triggers it.
        if (!mIsLoading && mPage != mMaxPage && mItems.size() > 5 &&
                (((firstVisibleItem + visibleItemCount) == totalItemCount - 2) || ((firstVisibleItem + visibleItemCount) == totalItemCount))) {
            mPage++;
            load(false, mPage);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Album items pass their document id as "aid" along with the title; other types pass it as
        // "id" with the from_type value as "kfts".
        if (mType == 0) {
            Intent intent = new Intent(mActivity, PracticeListActivity.class);
            intent.putExtra("aid", mItems.get(position).getDocument_id());
            intent.putExtra("title", mItems.get(position).getTitle());
            startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, PracticeDetailActivity.class);
            intent.putExtra("id", mItems.get(position).getDocument_id());
            intent.putExtra("kfts", mItems.get(position).getFrom_type());
            startActivity(intent);
        }
    }
}
