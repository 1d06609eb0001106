/*
 * Drives the news tab, article detail and news search screens under Robolectric against the
 * TestServer stub. newsTab builds the main activity and switches to the news tab, page selects a
 * type's tab and waits until its list holds enough articles, and titles reads only
 * NewsBean.ListEntity items, so header rows such as the slideshow are never counted. article opens
 * the detail screen with an id and a fallback title; the comment tests then go through send,
 * groupText and last, which read the comment list and the news_comments table. Network results
 * arrive asynchronously, so checks poll with TestServer.waitUntil.
 */
package cn.quavavio.quavavio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.adapter.ViewPagerTabAdapter;
import cn.quavavio.quavavio.bean.NewsBean;
import cn.quavavio.quavavio.fragment.MainNewsFragment;
import cn.quavavio.quavavio.ui.MainActivity;
import cn.quavavio.quavavio.ui.NewsDetailActivity;
import cn.quavavio.quavavio.ui.SearchNewsActivity;
import cn.quavavio.quavavio.ui.SignInActivity;

import in.srain.cube.views.ptr.PtrFrameLayoutWithSearchBar;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    static {
        // Runs once when the class loads, before any activity is built.
        TestServer.root();
    }

    /** The main screen with its news tab showing; the news tab host. */
    private static Fragment newsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_tab_news).performClick();
        // Flushes the tab click's fragment transaction, so the fragment tagged with its class name
        // can be found.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentByTag(MainNewsFragment.class.getName());
    }

    /** The list of the news tab's page at position, once it shows at least min rows. */
    private static ListView page(Fragment tab, int position, int min) {
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.fragment_main_news_view_pager);
        // The type pages arrive in their own answer; until the pager has more pages than position,
        // getTabAt(position) would have no tab to select.
        TestServer.waitUntil(() -> pager.getAdapter().getCount() > position);
        ((TabLayout) tab.getView().findViewById(R.id.toolbar_fragment_main_news_tab)).getTabAt(position).select();
        ShadowLooper.idleMainLooper();
        // The page's list is reached through the fragment the pager adapter holds at that
        // position.
        ListView list = (ListView) ((ViewPagerTabAdapter) pager.getAdapter()).getItem(position).getView()
                .findViewById(R.id.fragment_news_list_view);
        TestServer.waitUntil(() -> titles(list).size() >= min);
        return list;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Skips any item that is not an article, so headers never appear in the count.
            if (list.getAdapter().getItem(i) instanceof NewsBean.ListEntity) {
                titles.add(((NewsBean.ListEntity) list.getAdapter().getItem(i)).getTitle());
            }
        }
        return titles;
    }

    private static NewsDetailActivity article(String id) {
        // The title extra is what the screen should keep if the article fails to load.
        return Robolectric.buildActivity(NewsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewsDetailActivity.class).putExtra("id", id).putExtra("title", "从列表来的标题")).setup().get();
    }

    @Test
    public void newsTabShowsTheFeedWithItsSlideshowAndAPagePerType() {
        Fragment tab = newsTab();
        // Page 0 is the all-types feed; its first article is also the first list row after the
        // header.
        ListView feed = page(tab, 0, 4);
        assertEquals("青少年网球夏令营报名开始", titles(feed).get(0));
        ViewPager slideshow = (ViewPager) feed.findViewById(R.id.header_fragment_timeline_hot_ad_vp);
        // The slideshow is a header inside the list, hence found through the list view; it should
        // hold two slides.
        TestServer.waitUntil(() -> slideshow.getAdapter() != null && slideshow.getAdapter().getCount() == 2);
        TabLayout tabs = (TabLayout) tab.getView().findViewById(R.id.toolbar_fragment_main_news_tab);
        // the types come in an answer of their own
        TestServer.settle();
        assertEquals(4, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("技术", tabs.getTabAt(3).getText());
        List<String> technique = titles(page(tab, 3, 1));
        assertEquals("[正手击球的三个要点]", technique.toString());

        // The first row under the slideshow opens its article.
        feed.performItemClick(null, 1, 1);
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra("id"));
        assertEquals("青少年网球夏令营报名开始", intent.getStringExtra("title"));
        // The search bar above the feed opens the news search.
        ((PtrFrameLayoutWithSearchBar) feed.getParent()).getSearchBar().performClick();
        assertEquals(SearchNewsActivity.class.getName(),
                shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTheFeedsSlideshowRowOpensNoArticle() {
        Fragment tab = newsTab();
        ListView feed = page(tab, 0, 4);
        // Position 0 is the slideshow header, so no activity starts.
        feed.performItemClick(null, 0, 0);
        assertNull(shadowOf(tab.getActivity()).getNextStartedActivity());
    }

    @Test
    public void aTypePagesOnFromTheFirstPagesNewestItem() {
        // Twelve articles of type 2 with rising created_at, so a newest-first page 1 shows the ten
        // newest.
        for (int i = 1; i <= 12; i++) {
            JSONObject row = new JSONObject();
            row.put("document_id", "9" + i);
            row.put("tid", "2");
            row.put("title", "球拍评测 " + i);
            row.put("introduction", "");
            row.put("from_type", 1);
            row.put("created_at", 1600000000 + i);
            TestServer.store().insert("news", row);
        }
        ListView gear = page(newsTab(), 2, 10);
        assertEquals(10, titles(gear).size());
        // Published after page 1 came: page 2 must neither show it nor repeat a row.
        JSONObject later = new JSONObject();
        later.put("document_id", "900");
        later.put("tid", "2");
        later.put("title", "新到的球拍");
        later.put("introduction", "");
        later.put("created_at", 1700150000);
        TestServer.store().insert("news", later);
        // Moving to the last of the ten rows triggers loading the next page.
        gear.setSelection(9);
        TestServer.waitUntil(() -> titles(gear).size() > 10);
        // 13 rows in all, ending with the oldest seeded article, and without the late one: page 2
        // carried on from where page 1 ended.
        assertEquals(13, titles(gear).size());
        assertEquals("球拍评测 1", titles(gear).get(12));
        assertFalse(titles(gear).contains("新到的球拍"));
    }

    @Test
    public void articleShowsWhatTheServerHoldsWithItsCommentsBelow() {
        // The view count is read before opening; opening the article should add exactly one.
        int views = TestServer.store().find("news", "document_id", "3").getIntValue("view_num");
        NewsDetailActivity detail = article("3");
        TextView title = (TextView) detail.findViewById(R.id.activity_news_detail_text_title);
        TestServer.waitUntil(() -> "正手击球的三个要点".contentEquals(title.getText()));
        // The body goes to the WebView through loadDataWithBaseURL, and the shadow keeps the last
        // data passed.
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.activity_news_detail_web)).getLastLoadDataWithBaseURL().data
                .contains("正手击球先转体引拍"));
        assertEquals(views + 1, TestServer.store().find("news", "document_id", "3").getIntValue("view_num"));

        // The comments button moves the pager to page 1; back returns to page 0 instead of closing
        // the screen.
        detail.findViewById(R.id.activity_news_detail_comments).performClick();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.activity_news_detail_pager);
        assertEquals(1, pager.getCurrentItem());
        TestServer.waitUntil(() -> "评论 0".contentEquals(((TextView) detail.findViewById(R.id.fragment_news_comments_text_comments_count)).getText()));
        detail.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void anArticleTheServerLacksKeepsTheListsTitle() {
        // No article 404 exists in the store, so the load fails: a toast is shown and the title
        // keeps the one from the intent.
        NewsDetailActivity detail = article("404");
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("从列表来的标题", ((TextView) detail.findViewById(R.id.activity_news_detail_text_title)).getText().toString());
    }

    @Test
    public void commentReplyAndDeleteMyCommentOnAnArticle() {
        TestServer.signIn("13800000001");
        NewsDetailActivity detail = article("1");
        detail.findViewById(R.id.activity_news_detail_write_comment).performClick();
        ShadowLooper.idleMainLooper();
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.fragment_news_comments_listview);
        TestServer.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        int before = TestServer.store().where("news_comments", "nid", "1").size();

        // group -1 sends a top-level comment: father_id "0", by uid 1001, and it shows first in
        // the list.
        send(detail, -1, -1, "决赛去现场看");
        JSONObject mine = last();
        assertEquals("0", mine.getString("father_id"));
        assertEquals("1001", mine.getString("uid"));
        assertEquals("决赛去现场看", groupText(list, 0, R.id.activity_dynamics_comments_content));
        // a comment the server doesn't take goes back in the box, and the user is told
        TextView input = (TextView) detail.findViewById(R.id.fragment_news_comments_input_comments);
        // Writes to news_comments fail only inside the lambda; the text must return to the box.
        TestServer.failingWrites("news_comments", () -> {
            input.setText("没发出去");
            detail.findViewById(R.id.fragment_news_comments_button_publish).performClick();
            TestServer.waitUntil(() -> "没发出去".equals(input.getText().toString()));
        });
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());

        // A reply to 李教练's comment (now the second), then one to the reply beneath it: both are
        // filed under that comment and answer the writer of what was tapped.
        assertEquals("回复：李教练", send(detail, 1, -1, "一起去"));
        assertEquals("1", last().getString("father_id"));
        assertEquals("1002", last().getString("buid"));
        // Replying to child 0 (the reply just sent by 1001) files under the same comment, but buid
        // becomes 1001.
        assertEquals("回复：小王爱网球", send(detail, 1, 0, "好的"));
        assertEquals("1", last().getString("father_id"));
        assertEquals("1001", last().getString("buid"));
        assertEquals(before + 3, TestServer.store().where("news_comments", "nid", "1").size());

        // Long-press on group 0, the user's own comment; the first action of the resulting dialog
        // deletes it.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(flat), flat, 0);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        TestServer.waitUntil(() -> TestServer.store().find("news_comments", "document_id", mine.get("document_id")) == null);
        // the list shows it once the answer is back
        TestServer.waitUntil(() -> "李教练".equals(groupText(list, 0, R.id.activity_dynamics_comments_username)));
    }

    /** Taps the comment (child -1) or reply to answer (group -1: none), sends text; the hint it showed. */
    private static String send(Activity detail, int group, int child, String text) {
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.fragment_news_comments_listview);
        TextView input = (TextView) detail.findViewById(R.id.fragment_news_comments_input_comments);
        if (group >= 0) {
            // A negative child taps the group row, otherwise the reply; the flat position is what
            // performItemClick takes.
            int flat = list.getFlatListPosition(child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                    : ExpandableListView.getPackedPositionForChild(group, child));
            list.performItemClick(list.getChildAt(flat), flat, 0);
        }
        // The hint is read after the tap, since the tap is what sets it; String.valueOf turns a
        // missing hint into "null".
        String hint = String.valueOf(input.getHint());
        int count = list.getCount();
        input.setText(text);
        detail.findViewById(R.id.fragment_news_comments_button_publish).performClick();
        // getCount counts flat rows, replies included, so any new comment or reply raises it.
        TestServer.waitUntil(() -> list.getCount() > count);
        return hint;
    }

    private static String groupText(ExpandableListView list, int group, int id) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        // getChildAt counts from the first visible row, hence the subtraction; this only works
        // while the group is on screen.
        return ((TextView) list.getChildAt(flat - list.getFirstVisiblePosition()).findViewById(id)).getText().toString();
    }

    private static JSONObject last() {
        List<JSONObject> rows = TestServer.store().list("news_comments");
        // Takes the final row of the table as the one just written.
        return rows.get(rows.size() - 1);
    }

    @Test
    public void signedOutCommentingGoesToSignIn() {
        NewsDetailActivity detail = article("2");
        detail.findViewById(R.id.activity_news_detail_write_comment).performClick();
        ShadowLooper.idleMainLooper();
        ((TextView) detail.findViewById(R.id.fragment_news_comments_input_comments)).setText("没登录");
        detail.findViewById(R.id.fragment_news_comments_button_publish).performClick();
        // Signed out, publishing opens sign-in and writes no comment.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(TestServer.store().where("news_comments", "nid", "2").isEmpty());
    }

    @Test
    public void searchFindsNewsByKeywordAndSaysWhenNothingMatches() {
        SearchNewsActivity search = Robolectric.buildActivity(SearchNewsActivity.class).setup().get();
        TextView box = (TextView) search.findViewById(R.id.toolbar_search_users_title);
        TextView tips = (TextView) search.findViewById(R.id.activity_search_users_text_view);
        // The result list sits two container levels inside the view with this id.
        ListView list = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup)
                search.findViewById(R.id.activity_search_users_list_view)).getChildAt(0)).getChildAt(0);
        assertEquals("搜索资讯", tips.getText().toString());
        // Typing alone starts the search; no button is pressed.
        box.setText("正手");
        TestServer.waitUntil(() -> titles(list).size() == 1);
        assertEquals("正手击球的三个要点", titles(list).get(0));
        // Position 1 opens the only result, article 3.
        list.performItemClick(null, 1, 1);
        assertEquals("3", shadowOf(search).getNextStartedActivity().getStringExtra("id"));

        // Clearing the box empties the results and brings back the prompt; a keyword with no match
        // shows the not-found message.
        box.setText("");
        TestServer.waitUntil(() -> titles(list).isEmpty());
        assertEquals("搜索资讯", tips.getText().toString());
        box.setText("冰球");
        TestServer.waitUntil(() -> "没有找到相关资讯".contentEquals(tips.getText()));
    }
}
