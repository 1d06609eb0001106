/*
 * Shows one news article on the first page of a two-page vertical pager and its comment list on
 * the second. onCreate reads the intent into fields, wires the pager and starts load(), which
 * fetches NEWS_DETAIL plus the id and replaces the list-supplied title, image and introduction
 * with the server's. The response and the article page's view can arrive in either order, so
 * showArticle() is called from both sides and fills nothing until mArticleView is set; whichever
 * comes second paints the page. The comments fragment is caught in instantiateItem so the
 * write-comment button can open its input.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.NewsDetailInfoBean;
import cn.quavavio.quavavio.customview.VerticalViewPager;
import cn.quavavio.quavavio.dialog.SharePlatformDialog;
import cn.quavavio.quavavio.fragment.NewsCommentsFragment;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.DateStringUtils;
import cn.quavavio.quavavio.util.GlideUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShareUtils;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 资讯详情. Extras: "id" (String or int), and from lists "title", "image" and "content" (the
 * introduction), shown until the article arrives; "clear" true (from a push) marks its notices
 * read. The article is the first page of a vertical pager, its comments the second.
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Boolean extra key; only when it is true does onCreate mark this article's notices read
     * before loading.
     */
    public static final String INTENT_CLEAR = "clear";

    /**
     * Never null after onCreate: a missing "id" becomes "", which is then appended as it is to
     * NEWS_DETAIL, the share link and the comments fragment.
     */
    private String mId;
    /**
     * Start as the list's extras (any may be null) and are overwritten by a successful load; mTime
     * and mCommentsCount stay null until then and are shown as "" and "0".
     */
    private String mTitle, mImage, mIntroduction, mTime, mCommentsCount;
    /**
     * The article's HTML, null until it arrives.
     */
    private String mHtml;
    private VerticalViewPager mViewPager;
    /**
     * Set by the adapter, not by getItem, so it also points at a fragment restored after the
     * activity was recreated; null until page 1 is instantiated.
     */
    private NewsCommentsFragment mCommentsFragment;
    /**
     * The article page's root view; while it is null, showArticle() returns without touching any
     * view.
     */
    private View mArticleView;
    /**
     * Used both by the share dialog and by onActivityResult, so the SSO result reaches the same
     * controller the share started from.
     */
    private UMSocialService mUMSocialService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        CustomToolBar.custom(this, R.string.activity_news_detail_title);
        // Callers pass the id as a String or as an int.
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("id");
        // An int extra 42 and a String extra "42" both give "42".
        mId = id == null ? "" : String.valueOf(id);
        mTitle = getIntent().getStringExtra("title");
        mImage = getIntent().getStringExtra("image");
        mIntroduction = getIntent().getStringExtra("content");
        mUMSocialService = ShareUtils.newInstance(this).getController();

        mViewPager = (VerticalViewPager) findViewById(R.id.activity_news_detail_pager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // mId is read when the pager first asks for the page, so it has to be set before
                // the adapter is attached, as the lines above do.
                return position == 0 ? new ArticleFragment() : NewsCommentsFragment.newInstance(mId);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Also reached for a fragment the manager restored, which getItem never made.
                Object fragment = super.instantiateItem(container, position);
                // Only page 1 needs a reference; page 0 reaches the activity itself through
                // bindArticle.
                if (position == 1) {
                    mCommentsFragment = (NewsCommentsFragment) fragment;
                    mCommentsFragment.setViewPager(mViewPager);
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // Fixed at two pages; onClick and onBackPressed use the indexes 0 and 1 directly.
                return 2;
            }
        });

        if (getIntent().getBooleanExtra(INTENT_CLEAR, false)) {
            // Uses the same mId as the request, so with no id extra it is called with "".
            SomeUtils.clearNormal("3", mId);
        }
        // Started after the pager is set up, so a quick response finds the fields ready and, if
        // the page is already bound, fills it.
        load();
    }

    private void load() {
        VolleyHelper.get(AppContent.NEWS_DETAIL + mId, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                NewsDetailInfoBean bean = JSON.parseObject(response, NewsDetailInfoBean.class);
                // An unparsable body, a code other than 200 or a missing info keeps the
                // placeholder page built from the extras and only shows the connection toast.
                if (bean == null || bean.getStatusCode() != 200 || bean.getInfo() == null) {
                    MyToast.showConnectError();
                    return;
                }
                NewsDetailInfoBean.InfoEntity info = bean.getInfo();
                mTitle = info.getTitle();
                mImage = info.getImage();
                mIntroduction = info.getIntroduction();
                // A missing content becomes "" instead of staying null, because a non-null mHtml
                // is what tells showArticle() to stop showing the introduction.
                mHtml = info.getContent() == null ? "" : info.getContent();
                mTime = info.getCreated_at();
                mCommentsCount = info.getComments_num();
                // If the article page has no view yet this returns at once, and bindArticle()
                // repaints from these fields later.
                showArticle();
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showConnectError();
            }
        });
    }

    /**
     * Called by the article page once its view is made.
     */
    private void bindArticle(View view) {
        // Stored before showArticle() so its null check passes; a page view made again after
        // recreation calls this again and rebinds.
        mArticleView = view;
        view.findViewById(R.id.activity_news_detail_write_comment).setOnClickListener(this);
        view.findViewById(R.id.activity_news_detail_comments).setOnClickListener(this);
        view.findViewById(R.id.activity_news_detail_share).setOnClickListener(this);
        showArticle();
    }

    private void showArticle() {
        if (mArticleView == null) {
            return;
        }
        ((TextView) mArticleView.findViewById(R.id.activity_news_detail_text_title)).setText(mTitle);
        ((TextView) mArticleView.findViewById(R.id.activity_news_detail_text_time))
                .setText(mTime == null ? "" : DateStringUtils.getTime(mTime));
        ImageView image = (ImageView) mArticleView.findViewById(R.id.activity_news_detail_image);
        // With no image the view is hidden instead of left as an empty box, and Glide is only
        // asked when there is a URL.
        image.setVisibility(TextUtils.isEmpty(mImage) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(mImage)) {
            GlideUtils.loadImage(mImage, image);
        }
        // Before load, an introduction "A & B" is HTML-escaped to "A &amp; B" and shows as plain
        // text; once the article arrives its HTML is loaded unescaped, even when it is "".
        String html = mHtml != null ? mHtml : mIntroduction == null ? "" : TextUtils.htmlEncode(mIntroduction);
        ((WebView) mArticleView.findViewById(R.id.activity_news_detail_web))
                .loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        ((TextView) mArticleView.findViewById(R.id.activity_news_detail_comments)).setText(
                getString(R.string.activity_news_detail_comments, mCommentsCount == null ? "0" : mCommentsCount));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_news_detail_write_comment:
                // Moves to page 1 first; the input is opened only if the comments fragment exists
                // yet.
                mViewPager.setCurrentItem(1);
                if (mCommentsFragment != null) {
                    mCommentsFragment.showInput();
                }
                break;
            case R.id.activity_news_detail_comments:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.activity_news_detail_share:
                // An empty or null introduction falls back to the title as the share summary.
                String summary = TextUtils.isEmpty(mIntroduction) ? mTitle : mIntroduction;
                // The shared address carries mId, so an article opened without an id is shared
                // with an empty id.
                ShowDialogUtil.showDialog(SharePlatformDialog.getInstance(false, mUMSocialService, mTitle, summary,
                        "http://share.sportsapp.example/news/ne-detail?id=" + mId, mImage), getSupportFragmentManager(), "NDASD");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // From the comments back to the article first.
        if (mViewPager.getCurrentItem() == 1) {
            // On the comments page Back returns to the article; only on page 0 does it finish the
            // activity.
            mViewPager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the UMeng SSO handler registered for this request code, if there
        // is one, so a sign-in started from the share dialog can complete.
        super.onActivityResult(requestCode, resultCode, data);
        //SSO授权回调
        UMSsoHandler ssoHandler = mUMSocialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * The article page: its views are filled by the activity.
     */
    public static class ArticleFragment extends Fragment {

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Not attached to the container here; the pager adds the view itself.
            return inflater.inflate(R.layout.activity_news_detail_article, container, false);
        }

        /**
         * The host has to be a NewsDetailActivity, because getActivity() is cast to it to hand the
         * view over.
         */
        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ((NewsDetailActivity) getActivity()).bindArticle(view);
        }
    }
}
