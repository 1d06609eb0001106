/*
 * Searches users by keyword, lists them in a pull-to-refresh list, and opens a user's dynamics
 * page on tap. Typing, the keyboard's search action, the search button and pull-down request page
 * 1 and replace the list. Pull-up requests the next page and appends it. Each request remembers
 * its URL and compares it with mUrl when the reply arrives, so only the latest request updates the
 * list, the page counter and the tips.
 */
package cn.quavavio.quavavio.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.MyFollowAdapter;
import cn.quavavio.quavavio.bean.MyFollowBean;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchUsersActivity extends BaseActivity implements View.OnClickListener,
    PullToRefreshBase.OnRefreshListener2<ListView> {
  private View mButtonBack;
  private EditText mEditText;
  private View mButtonSearch;
  private PullToRefreshListView mListView;
  private MyFollowAdapter mAdapter;
  /**
   * Passed to the adapter at creation. search only clears or appends to it in place, followed by
   * notifyDataSetChanged.
   */
  private List<MyFollowBean.ListEntity> mItems;
  private TextView mTextView;
  /**
   * URL of the latest request. The callbacks compare their own URL with it to spot stale replies.
   */
  private String mUrl;
  /**
   * Page last requested, starting at 1; a failed pull-up steps it back.
   */
  private int mPageNum = 1;
  private MyFollowBean bean;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_users);

    mButtonBack = findViewById(R.id.toolbar_search_users_back);
    mEditText = (EditText) findViewById(R.id.toolbar_search_users_title);
    mButtonSearch = findViewById(R.id.toolbar_search_users_right);
    mTextView = (TextView) findViewById(R.id.activity_search_users_text_view);
    mListView = (PullToRefreshListView) findViewById(R.id.activity_search_users_list_view);

    /*初始化ListView*/
    mItems = new ArrayList<>();
    mAdapter = new MyFollowAdapter(this, mItems);
    mListView.setMode(PullToRefreshBase.Mode.BOTH);
    mListView.setAdapter(mAdapter);
    mListView.setOnRefreshListener(this);

    mButtonBack.setOnClickListener(this);
    mButtonSearch.setOnClickListener(this);

    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list counts its header row in the position, so the first user
        // arrives as 1 and maps to mItems index 0.
        position = position - 1;
        startActivity(MyDynamicsActivityTemp.getStartIntent(mItems.get(position).getUid(),
            mItems.get(position).getIs_vip()));
      }
    });

    mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = true;

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          mPageNum = 1;
          search(true, mPageNum);
        } else {
          // Other editor actions return false and are left to the default handling.
          handled = false;
        }

        return handled;
      }
    });

    // Every change to the text starts a page-1 request. Any earlier request still in flight
    // becomes stale once mUrl changes.
    mEditText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        mPageNum = 1;
        search(true, mPageNum);
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });

    // Shows the default hint while the list and the input are empty.
    setTips();
    /*自动隐藏软键盘*/
    SomeUtils.autoHideInput(findViewById(R.id.activity_search_users_content),
        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.toolbar_search_users_back:
        finish();  //返回上一页
        break;
      case R.id.toolbar_search_users_right:
        mPageNum = 1;
        search(true, mPageNum);
        break;
      default:
        break;
    }
  }

  /******************************
   * 描述：加载列表数据
   * 参数：@param isRefresh 是否为刷新操作
   * 参数：@param pageNum 请求页码
   * ***************************/
  private void search(final boolean isRefresh, int pageNum) {
    // The keyword is read at call time. The URL alone identifies a request, so two requests with
    // the same keyword and page build equal URLs.
    mUrl = Uri.parse(AppContent.SEARCH_USERS)
        .buildUpon()
        .appendQueryParameter("keyword", getInputText())
        .appendQueryParameter("page", "" + pageNum)
        .build()
        .toString();
    // Snapshot of this request's URL, since the next search call overwrites mUrl. An older reply
    // whose URL equals the latest one, such as a repeated page-1 search for the same text, still
    // passes the check; for a refresh this does no harm because the list is cleared first.
    final String requestUrl = mUrl;
    VolleyHelper.get(mUrl, new VolleyHelper.Callback() {
      @Override public void success(String string) {
        // A reply to an older request than the latest one is dropped. Otherwise the pull
        // indicator is ended first, on success as on error.
        if (!requestUrl.equals(mUrl)) return;
        mListView.onRefreshComplete();
        bean = JSON.parseObject(string, MyFollowBean.class);
        // Only 200 counts as success. A failed status clears the list on a refresh and leaves it
        // unchanged on a page load, without stepping mPageNum back.
        if (bean.getStatusCode() == 200) {
          if (isRefresh) mItems.clear();
          mItems.addAll(bean.getList());
          mAdapter.notifyDataSetChanged();
        } else if (isRefresh) {
          mItems.clear();
          mAdapter.notifyDataSetChanged();
        }
        /*提示信息是否显示*/
        setTips();
      }

      @Override public void error(VolleyError volleyError) {
        if (!requestUrl.equals(mUrl)) return;
        // A failed page load gives its page back. For example, a pull-up from 2 to 3 fails,
        // mPageNum returns to 2, and the next pull-up asks for page 3 again.
        if (!isRefresh) mPageNum -= 1;
        mListView.onRefreshComplete();
        /*提示信息是否显示*/
        setTips();
      }
    });
  }

  /******************************
   * 描述：获取输入内容
   * 返回：@return输入的内容或空字符串
   * ***************************/
  private String getInputText() {
    // Trimmed, so input of only spaces searches with an empty keyword.
    return mEditText.getText().toString().trim();
  }

  /******************************
   * 描述：用户向下拉刷新
   * 参数：@param refreshView
   * ***************************/
  @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    mPageNum = 1;
    search(true, mPageNum);
  }

  /******************************
   * 描述：用户向上拉加载
   * 参数：@param refreshView
   * ***************************/
  @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    // Advanced before the URL is built, so search sends the new page number.
    mPageNum += 1;  //更新页码
    search(false, mPageNum);
  }

  /******************************
   * 描述：根据搜索控件情况决定提示视图是否显示
   * ***************************/
  private void setTips() {
    // Checks the untrimmed text, so input of only spaces gives the empty-result message rather
    // than the default hint.
    if (mItems == null || mItems.size() == 0) {
      //设置提示是否显示
      if (mEditText.getText().toString().length() == 0) {
        //输入框为空，默认提示
        mTextView.setText(getString(R.string.activity_search_users_hint));
      } else {
        //搜索结果为空
        mTextView.setText(getString(R.string.activity_search_users_tips_result_null));
      }
      mTextView.setVisibility(View.VISIBLE);
    } else {
      mTextView.setVisibility(View.GONE);
    }
  }
}
