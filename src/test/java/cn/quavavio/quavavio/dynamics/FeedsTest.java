/*
 * Checks the timeline's hot, newest and follow feeds against the test server's store. The test
 * rebuilds from the store's rows the order each feed should show and compares it with the ids the
 * list displays. Shared helpers page a list by calling its scroll listener directly through
 * reflection, score rows by likes, comments and an editor's boost, and sort rows newest first. The
 * hot-feed tests also click cards, tiles and ads. They read the next started activity from the
 * Robolectric shadow to see which screen or page each one opens.
 */
package cn.quavavio.quavavio.dynamics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.bean.DynamicsHotBean;
import cn.quavavio.quavavio.bean.GetCourseBean;
import cn.quavavio.quavavio.customview.AutoScrollViewPager;
import cn.quavavio.quavavio.fragment.TimelineFollowFragment;
import cn.quavavio.quavavio.fragment.TimelineHotFragment;
import cn.quavavio.quavavio.fragment.TimelineNewFragment;
import cn.quavavio.quavavio.ui.ADDetailActivity;
import cn.quavavio.quavavio.ui.DynamicsDetailActivity;
import cn.quavavio.quavavio.ui.MainActivity;
import stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three feeds of the timeline and what their cards open. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    /**
     * Rows that tests insert stay in the store, so each test derives its expected ids from the
     * store's current content rather than from fixed lists.
     */
    private static final Store STORE = TestServer.store();

    /** Scrolls the list to where its page loads more, and waits for the rows to grow. */
    private static void loadMore(ListView list, int visibleLeft) throws Exception {
        // mOnScrollListener is private in AbsListView, so reflection is used to call whatever
        // listener the page installed without any real scrolling.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        // The onScroll call passes firstVisibleItem 0, visibleItemCount before - visibleLeft and
        // totalItemCount before. With 12 rows and visibleLeft 2, 10 rows count as visible and 2
        // lie beyond them; visibleLeft 0 puts the view exactly at the end.
        int before = list.getAdapter().getCount();
        ((AbsListView.OnScrollListener) field.get(list)).onScroll(list, 0, before - visibleLeft, before);
        TestServer.waitUntil(() -> list.getAdapter().getCount() > before);
    }

    /**
     * Hotness is 2 × likes + comments + add_hot. For example, 3 likes, 1 comment and add_hot 0
     * give 2·3 + 1 + 0 = 7.
     */
    private static long hotness(JSONObject row) {
        String did = row.getString("document_id");
        return 2 * STORE.where("dynamic_likes", "did", did).size() + STORE.where("dynamic_comments", "did", did).size()
                + row.getLongValue("add_hot");
    }

    /** The store's dynamics, newest first. */
    private static List<JSONObject> newest() {
        List<JSONObject> rows = STORE.list("dynamics");
        // The sort is ascending by created_at, then by document_id read as a number, and the
        // reversed() turns the whole chain around. That gives newest first, with the larger id
        // first among dynamics created in the same second.
        rows.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("created_at"))
                .thenComparingLong(r -> r.getLongValue("document_id")).reversed());
        return rows;
    }

    private static List<String> ids(List<JSONObject> rows) {
        return rows.stream().map(r -> r.getString("document_id")).collect(Collectors.toList());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void hotFeedShowsTheAdsTheCardsAtTheirSlotsAndTheDynamicsByHotness() throws Exception {
        MainActivity main = Feeds.main("13800000001");
        TimelineHotFragment hot = Feeds.page(main, TimelineHotFragment.class);
        ListView list = Feeds.list(hot);
        List<String> opened = new ArrayList<>();
        AutoScrollViewPager ads = (AutoScrollViewPager) hot.getView().findViewById(R.id.header_fragment_timeline_hot_ad_vp);
        TestServer.waitUntil(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == STORE.list("timeline_ads").size());

        List<JSONObject> cards = STORE.list("hot_cards");
        // Keeps paging, two rows from the end each time, until the list holds every dynamic in the
        // store plus every hot card.
        while (Feeds.items(list).size() < STORE.list("dynamics").size() + cards.size()) {
            loadMore(list, 2);
        }
        List<JSONObject> rows = newest();
        // List.sort is stable, so dynamics with equal hotness keep the newest-first order that
        // newest() gave them.
        rows.sort(Comparator.comparingLong(FeedsTest::hotness).reversed());
        // Feeds.ids keeps only rows of objectType "dynamic", so the cards interleaved in the list
        // do not affect this comparison.
        assertEquals(ids(rows), Feeds.ids(list));

        // each card in the layout of its objectType, opening its screen
        List<DynamicsHotBean.ItemsEntity> items = Feeds.items(list);
        for (JSONObject card : cards) {
            // slot indexes the header-free item list.
            int slot = card.getIntValue("slot");
            DynamicsHotBean.ItemsEntity item = items.get(slot);
            assertEquals(card.getString("objectType"), item.getObjectType());
            // slot + 1 is the adapter position of that item, assuming the hot list has exactly one
            // header view.
            View row = list.getAdapter().getView(slot + 1, null, list);
            String title = card.getString("title");
            switch (item.getObjectType()) {
                // Ad cards only have their title checked, and continue skips the click below, so
                // they add nothing to opened.
                case "ad":
                    assertEquals(title, text(row, R.id.item_timeline_hot_special_topic_title));
                    continue;
                case "userRecommendationList":
                    assertEquals(STORE.find("users", "uid", item.getUsers().get(0).getUid()).getString("nickname"),
                            text(row, R.id.item_timeline_hot_special_users_name1));
                    // For a user recommendation card, the click goes to the first user's avatar
                    // rather than the whole row.
                    row = row.findViewById(R.id.item_timeline_hot_special_users_image1);
                    break;
                case "activity":
                    assertEquals(STORE.find("activities", "document_id", card.get("document_id")).getString("title"),
                            text(row, R.id.item_appointment_list_text_title));
                    break;
                case "course":
                    assertEquals(STORE.find("courses", "document_id", card.get("document_id")).getString("title"),
                            text(row, R.id.item_list_course_title));
                    break;
                default:
                    assertEquals(card.getJSONObject("user").getString("nickname"), text(row, R.id.item_list_private_teacher_text_username));
            }
            row.performClick();
            // getNextStartedActivity consumes the intent it returns, so each click reads the
            // intent that click started.
            Intent started = shadowOf(main).getNextStartedActivity();
            opened.add(started.getComponent().getShortClassName());
            if ("course".equals(item.getObjectType())) {
                // A course card must pass the course item as a serializable extra whose
                // document_id matches the card's.
                assertEquals(card.getIntValue("document_id"),
                        ((GetCourseBean.ItemsEntity) started.getSerializableExtra("courseItem")).getDocument_id());
            }
        }
        // and the four tiles
        for (int tile : new int[]{R.id.header_fragment_timeline_hot_navigation_private_teach, R.id.header_fragment_timeline_hot_navigation_course,
                R.id.header_fragment_timeline_hot_navigation_appointment, R.id.header_fragment_timeline_hot_navigation_match}) {
            // Each navigation tile is clicked in the array's order and appends one screen name
            // after the card entries.
            hot.getView().findViewById(tile).performClick();
            opened.add(shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        }
        // The first four names come from the non-ad cards in the order the store lists them. The
        // last four come from the tiles in the order they were clicked.
        assertEquals(Arrays.asList(".ui.MyDynamicsActivityTemp", ".ui.AppointmentActivity", ".ui.CourseActivity",
                ".ui.PrivateTeacherDetailActivity", ".ui.PrivateTeacherListActivity", ".ui.CourseActivity",
                ".ui.AppointmentActivity", ".ui.TempActivity"), opened);
        // Position 1 is the first row after the single header, which should hold the hottest
        // dynamic.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals(rows.get(0).getString("content"), text(first, R.id.fragment_timeline_new_text_content));

        // an editor's push brings the last dynamic to the top on refresh
        JSONObject last = rows.get(rows.size() - 1);
        // A boost of 10000 is meant to outweigh any likes-and-comments score, so the least hot
        // dynamic should move to the top.
        last.put("add_hot", 10000);
        try {
            // The finally block resets add_hot to 0 even if the wait for the reordered list fails.
            hot.onRefresh();
            TestServer.waitUntil(() -> last.getString("document_id").equals(Feeds.ids(list).get(0)));
        } finally {
            last.put("add_hot", 0);
        }
    }

    @Test
    public void newestFeedShowsTheNewestFirstAndItsPagesStayPutWhileDynamicsArePublished() throws Exception {
        // Tops the store up to at least 12 dynamics, so the newest feed needs more than its first
        // page of 10.
        while (STORE.list("dynamics").size() < 12) {
            Feeds.insert("1002", "第" + STORE.list("dynamics").size() + "条");
        }
        List<String> expected = ids(newest());
        ListView list = Feeds.list(Feeds.page(Feeds.main(null), TimelineNewFragment.class));
        // The first page holds the 10 newest dynamics.
        assertEquals(expected.subList(0, 10), Feeds.ids(list));

        // A dynamic published after the first page has loaded must neither shift nor repeat rows
        // on the next page.
        Feeds.insert("1003", "刚发布的");
        loadMore(list, 0);
        // With 12 dynamics before the insert, the expected list is all 12 of them, and the newly
        // inserted 13th is not among them.
        assertEquals(expected.subList(0, Math.min(20, expected.size())), Feeds.ids(list));
    }

    @Test
    public void followFeedShowsOnlyTheDynamicsOfThePeopleIFollow() {
        // Makes sure user 1003 follows 1001, inserting the follow only when it is missing so that
        // repeated runs add no duplicate.
        if (STORE.where("follows", "uid", "1003").stream().noneMatch(f -> "1001".equals(f.getString("fuid")))) {
            STORE.insert("follows", JSONObject.parseObject("{\"uid\":\"1003\",\"fuid\":\"1001\"}"));
        }
        // The new dynamic by 1002 is expected only if 1003 follows 1002, since the filter below
        // keys on the stored follows.
        Feeds.insert("1002", "不关注的人发的");
        List<String> followed = STORE.where("follows", "uid", "1003").stream().map(f -> f.getString("fuid"))
                .collect(Collectors.toList());
        List<JSONObject> rows = newest();
        // Keeps the dynamics whose author is one of the followed uids, preserving the newest-first
        // order.
        rows.removeIf(r -> !followed.contains(r.getString("uid")));

        ListView list = Feeds.list(Feeds.page(Feeds.main("13800000003"), TimelineFollowFragment.class));
        // Only the first page of at most 10 rows is compared.
        assertEquals(ids(rows).subList(0, Math.min(10, rows.size())), Feeds.ids(list));
    }

    @Test
    public void topicCardsAndAdsOpenTheirWebPageOrTheDynamicTheyName() throws IOException {
        MainActivity main = Feeds.main(null);
        TimelineHotFragment hot = Feeds.page(main, TimelineHotFragment.class);
        ListView list = Feeds.list(hot);
        List<DynamicsHotBean.ItemsEntity> items = Feeds.items(list);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Each ad row either opens its web page (url_type "1") or opens the dynamic named by
            // its inner_id.
            if ("ad".equals(items.get(i).getObjectType())) {
                // i + 1 skips the hot list's header row.
                list.getAdapter().getView(i + 1, null, list).findViewById(R.id.item_timeline_hot_special_topic_image).performClick();
                Intent intent = shadowOf(main).getNextStartedActivity();
                if ("1".equals(items.get(i).getUrl_type())) {
                    // the topic's web page
                    assertEquals(ADDetailActivity.class.getName(), intent.getComponent().getClassName());
                    WebView web = (WebView) Robolectric.buildActivity(ADDetailActivity.class, intent).setup().get()
                            .findViewById(R.id.activity_ad_detail_webview);
                    String url = shadowOf(web).getLastLoadedUrl();
                    assertEquals(items.get(i).getUrl(), url);
                    // Fetches the URL over the network and reads the whole body as one token (the
                    // \A delimiter), then checks that it contains the ad's title.
                    assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next()
                            .contains(items.get(i).getTitle()));
                } else {
                    assertEquals(DynamicsDetailActivity.class.getName(), intent.getComponent().getClassName());
                    assertEquals(String.valueOf(items.get(i).getInner_id()), intent.getStringExtra("id"));
                }
                opened.add(items.get(i).getUrl_type());
            }
        }
        // Both branches must have run, so the list needs at least one ad of each url type.
        assertTrue(opened.contains("1") && opened.contains("0"));

        // the carousel's in-app ad
        AutoScrollViewPager ads = (AutoScrollViewPager) hot.getView().findViewById(R.id.header_fragment_timeline_hot_ad_vp);
        // Waits until the carousel has more than one page.
        TestServer.waitUntil(() -> ads.getAdapter() != null && ads.getAdapter().getCount() > 1);
        // The ad whose inner_url_type is "1" is expected to open the dynamic named by its
        // inner_id.
        JSONObject ad = STORE.find("timeline_ads", "inner_url_type", "1");
        // Only the pages the pager currently has as children are searched, and the one whose title
        // matches is clicked.
        for (int i = 0; i < ads.getChildCount(); i++) {
            if (ad.getString("title").equals(text(ads.getChildAt(i), R.id.fragment_timeline_hot_header_ad_title))) {
                ads.getChildAt(i).findViewById(R.id.fragment_timeline_hot_header_ad_image).performClick();
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ad.getString("inner_id"), intent.getStringExtra("id"));
    }
}
