/*
 * Searches private teachers by keyword near the device's current location and shows the results in
 * a pull-to-refresh list. Typing, the keyboard's search action, the search button and pull-down
 * each reset mPageNum to 1 and call search with isRefresh true, which replaces the list. Pull-up
 * raises mPageNum and appends the next page. When a reply arrives it is checked against the input
 * at that moment. Afterwards setTips shows a hint or an empty-result message whenever mItems is
 * empty.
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
import cn.quavavio.quavavio.adapter.SearchPrivateTeacherAdapter;
import cn.quavavio.quavavio.bean.PrivateTeacherBean;
import cn.quavavio.quavavio.util.AMapLocationListenerImpl;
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

public class SearchPTActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private View mButtonBack;
	private EditText mEditText;
	private View mButtonSearch;
	private PullToRefreshListView mListView;
	private SearchPrivateTeacherAdapter mAdapter;
	/**
	 * Passed to the adapter at creation. search only clears and appends to it in place, never
	 * reassigns it, and then notifies the adapter.
	 */
	private List<PrivateTeacherBean.ItemsEntity> mItems;
	private TextView mTextView;
	private String mUrl;
	/**
	 * Page number of the most recent request. Every refresh path resets it to 1 and pull-up raises
	 * it.
	 */
	private int mPageNum = 1;
	private PrivateTeacherBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_users);

		mButtonBack = findViewById(R.id.toolbar_search_users_back);
		mEditText = (EditText) findViewById(R.id.toolbar_search_users_title);
		mButtonSearch = findViewById(R.id.toolbar_search_users_right);
		mTextView = (TextView) findViewById(R.id.activity_search_users_text_view);
		mListView = (PullToRefreshListView) findViewById(R.id.activity_search_users_list_view);

		/*初始化ListView*/
		mItems = new ArrayList<>();
		mAdapter = new SearchPrivateTeacherAdapter(mItems);
		// BOTH enables pull-down, which refreshes from page 1 through onPullDownToRefresh, and
		// pull-up, which loads the next page through onPullUpToRefresh.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);

		mEditText.setHint(R.string.activity_search_pt_hint);
		mButtonBack.setOnClickListener(this);
		mButtonSearch.setOnClickListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list counts its header row in the position, so the first
				// teacher arrives as 1 and is shifted to mItems index 0.
				position = position - 1;
				startActivity(PrivateTeacherDetailActivity.getStartIntent(
						"6", "" + mItems.get(position).getId(), null, position, 0, null));
			}
		});

		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = true;

				// Only the search action is consumed. Returning false for other actions leaves
				// them to the editor's default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mPageNum = 1;
					search(true, mPageNum);
				} else {
					handled = false;
				}

				return handled;
			}
		});

		// Every text change starts a new page-1 request, one per keystroke. Replies for a keyword
		// that no longer matches the input are ignored.
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mPageNum = 1;
				search(true, mPageNum);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Shows the initial hint, since both the list and the input start empty.
		setTips();
		/*自动隐藏软键盘*/
		SomeUtils.autoHideInput(findViewById(R.id.activity_search_users_content),
				(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
	}

	@Override
	public void onClick(View v) {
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

	/********************************
	 * 描述：加载列表数据
	 * 参数：@param isRefresh 是否为刷新操作
	 * 参数：@param pageNum 请求页码
	 ********************************/
	private void search(final boolean isRefresh, final int pageNum) {
		// Captured once per request so the reply can be matched against whatever the input holds
		// when it arrives.
		final String keyword = getInputText();
		Double longitude = AMapLocationListenerImpl.newInstance().getAmapLocation().getLongitude();
		Double latitude = AMapLocationListenerImpl.newInstance().getAmapLocation().getLatitude();
		String cityCode = AMapLocationListenerImpl.newInstance().getAmapLocation().getCityCode();

		// The coordinates key is appended twice, longitude first and then latitude, so only the
		// order of the two calls tells the values apart.
		mUrl = Uri.parse(AppContent.PRIVATE_TEACHER_LIST).buildUpon()
				.appendQueryParameter("keyword", keyword)
				.appendQueryParameter("page", "" + pageNum)
				.appendQueryParameter("city_code", cityCode)
				.appendQueryParameter("location[coordinates][]", "" + longitude)
				.appendQueryParameter("location[coordinates][]", "" + latitude)
				.appendQueryParameter("location[type]", "Point")
				.build().toString();
		VolleyHelper.get(mUrl, new VolleyHelper.Callback() {
			@Override
			public void success(String string) {
				// Ends the pull indicator even for a reply that is then discarded, possibly while
				// a newer request is still pending.
				mListView.onRefreshComplete();
				// For example, typing "ab" sends a request for "a" and then one for "ab". The "a"
				// reply arrives while the input reads "ab" and is dropped.
				if (!keyword.equals(getInputText())) return;
				bean = JSON.parseObject(string, PrivateTeacherBean.class);
				// Both 200 and 0 count as success. A failed status clears the list only for a
				// refresh; a failed page load leaves the shown items and mPageNum as they were.
				if (bean.getStatusCode() == 200 || bean.getStatusCode() == 0) {
					if (isRefresh) mItems.clear();
					mItems.addAll(bean.getItems());
					mAdapter.notifyDataSetChanged();
				} else if (isRefresh) {
					mItems.clear();
					mAdapter.notifyDataSetChanged();
				}
				/*提示信息是否显示*/
				setTips();
			}

			@Override
			public void error(VolleyError volleyError) {
				// On a network error the list stays as it was. The pull indicator and the tip are
				// updated, and a failed page load gives its page number back.
				mListView.onRefreshComplete();
				// Rolls back only if no newer action has changed mPageNum. If a pull-up to page 3
				// fails, mPageNum goes from 3 to 2; if a refresh has since set it to 1, it stays
				// 1.
				if (!isRefresh && pageNum == mPageNum) mPageNum = pageNum - 1;
				/*提示信息是否显示*/
				setTips();
			}
		});
	}

	/********************************
	 * 描述：获取输入内容
	 * 返回：@return输入的内容或空字符串
	 * *******************************/
	private String getInputText() {
		// Trimmed, so input of only spaces searches with an empty keyword.
		return mEditText.getText().toString().trim();
	}

	/********************************
	 * 描述：用户向下拉刷新
	 * 参数：@param refreshView
	 * *******************************/
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPageNum = 1;
		search(true, mPageNum);
	}

	/********************************
	 * 描述：用户向上拉加载
	 * 参数：@param refreshView
	 * *******************************/
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Raised before the request is sent; the error path lowers it again if this page fails.
		mPageNum += 1;  //更新页码
		search(false, mPageNum);
	}

	/********************************
	 * 描述：根据搜索控件情况决定提示视图是否显示
	 * *******************************/
	private void setTips() {
		// Tests the untrimmed text, so input of only spaces shows the empty-result message rather
		// than the default hint.
		if (mItems == null || mItems.size() == 0) {
			//设置提示是否显示
			if (mEditText.getText().toString().length() == 0) {
				//输入框为空，默认提示
				mTextView.setText(getString(R.string.activity_search_pt_hint));
			} else {
				//搜索结果为空
				mTextView.setText(getString(R.string.activity_search_pt_hint_result_null));
			}
			mTextView.setVisibility(View.VISIBLE);
		} else {
			mTextView.setVisibility(View.GONE);
		}
	}
}
