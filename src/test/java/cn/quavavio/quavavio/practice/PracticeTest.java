/*
 * Robolectric tests cover the practice tab, an album's video list and the practice detail page
 * against TestServer's seeded practices, learners and comments. The detail() helper opens a detail
 * page with an id and a from-type, as list rows do, and returns only once the title has loaded.
 * Other helpers read list titles, read the player's stream URLs through its private videoInfo
 * field and count learned rows per user. Two tests change the store (an extra practice, new
 * comments) and check what the server stored, and one of them removes its row in finally so later
 * tests do not see it.
 */
package cn.quavavio.quavavio.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qcloud.player.PlayerConfig;
import com.qcloud.player.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.adapter.ViewPagerTabAdapter;
import cn.quavavio.quavavio.bean.PracticeBean;
import cn.quavavio.quavavio.fragment.MainPracticeFragment;
import cn.quavavio.quavavio.ui.ADDetailActivity;
import cn.quavavio.quavavio.ui.DynamicsLikeListActivity;
import cn.quavavio.quavavio.ui.MainActivity;
import cn.quavavio.quavavio.ui.PracticeDetailActivity;
import cn.quavavio.quavavio.ui.PracticeListActivity;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * Read once at class load; every expected stream and page URL is built under it.
     */
    private static final String ROOT = TestServer.root();

    /** A practice opened as its list rows open it (id, from_type), once its detail has come. */
    private static PracticeDetailActivity detail(String id, String fromType) {
        // MainActivity does this at start.
        PlayerConfig.init(RuntimeEnvironment.getApplication(), "1");
        // Sends the id and the from-type under the keys the list rows use.
        PracticeDetailActivity detail = Robolectric.buildActivity(PracticeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PracticeDetailActivity.class)
                        .putExtra("id", id).putExtra(PracticeDetailActivity.KEY_FROM_TYPE_STR, fromType)).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.activity_practice_detail_text_title);
        // A non-empty title means the detail answer has been applied to the page.
        TestServer.waitUntil(() -> title.getText().length() > 0);
        return detail;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item has to be a PracticeBean.ListEntity, or the cast fails.
            titles.add(((PracticeBean.ListEntity) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> streams(PracticeDetailActivity detail) {
        VideoInfo info = ReflectionHelpers.getField(detail.findViewById(R.id.activity_practice_video_view), "videoInfo");
        return Arrays.asList(info.getStreamUrls());
    }

    private static int learned(String tid, String uid) {
        int count = 0;
        for (JSONObject row : TestServer.store().where("practice_learns", "tid", tid)) {
            // Counts only this user's rows, so a learned record saved twice shows up as 2.
            count += uid.equals(row.getString("uid")) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void practiceTabShowsTheAlbumsAndATabPerServerType() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the fragment transaction, so the fragment can be found by its class-name
        // tag.
        main.findViewById(R.id.activity_main_tab_practice).performClick();
        ShadowLooper.idleMainLooper();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(MainPracticeFragment.class.getName());
        TabLayout tabs = (TabLayout) tab.getView().findViewById(R.id.toolbar_fragment_main_news_tab);
        // Four tabs: the album tab first, then one tab per type the server returns.
        TestServer.waitUntil(() -> tabs.getTabCount() == 4);
        assertEquals("专辑", tabs.getTabAt(0).getText());
        assertEquals("正手", tabs.getTabAt(1).getText());
        ViewPagerTabAdapter pages = (ViewPagerTabAdapter) ((ViewPager) tab.getView().findViewById(R.id.fragment_main_news_view_pager)).getAdapter();
        ListView albums = (ListView) pages.getItem(0).getView().findViewById(R.id.fragment_practice_list_view);
        // The seeded store has two albums.
        TestServer.waitUntil(() -> albums.getAdapter().getCount() == 2);
        assertEquals("[网球入门十课, 双打战术]", titles(albums).toString());

        // Selecting the tab and idling lets that page create its view before it is read.
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        ListView forehand = (ListView) pages.getItem(1).getView().findViewById(R.id.fragment_practice_list_view);
        TestServer.waitUntil(() -> forehand.getAdapter().getCount() > 0);
        assertEquals("[正手入门第一课]", titles(forehand).toString());

        // The first album opens its list with aid "1" and its title.
        albums.performItemClick(null, 0, 0);
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(PracticeListActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("1", album.getStringExtra("aid"));
        assertEquals("网球入门十课", album.getStringExtra("title"));
    }

    @Test
    public void anAlbumListsItsVideosNewestFirst() {
        PracticeListActivity album = Robolectric.buildActivity(PracticeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PracticeListActivity.class)
                        .putExtra("aid", "1").putExtra("title", "网球入门十课")).setup().get();
        assertEquals("网球入门十课", text(album.getWindow().getDecorView(), R.id.toolbar_basic_title));
        ListView list = (ListView) album.findViewById(R.id.activity_practice_list_list_view);
        TestServer.waitUntil(() -> list.getAdapter().getCount() > 0);
        // Newest first: the later video comes above "正手入门第一课".
        assertEquals("[单反的引拍, 正手入门第一课]", titles(list).toString());
        // Position 1 is the older video, id "1", opened with kfts "0".
        list.performItemClick(null, 1, 1);
        Intent video = shadowOf(album).getNextStartedActivity();
        assertEquals(PracticeDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1", video.getStringExtra("id"));
        assertEquals("0", video.getStringExtra("kfts"));
    }

    @Test
    public void watchingAPracticePlaysItsPartsAndRecordsItLearnedOnce() {
        // The second seeded user, uid 1002, whose learned records are counted below.
        TestServer.signIn("13800000002");
        PracticeDetailActivity detail = detail("1", "0");
        assertEquals("正手入门第一课", text(detail.getWindow().getDecorView(), R.id.activity_practice_detail_text_title));
        ViewGroup content = (ViewGroup) detail.findViewById(R.id.activity_practice_detail_text_content);
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().startsWith("这一课讲正手"));
        ViewGroup parts = (ViewGroup) detail.findViewById(R.id.activity_practice_detail_holder_videos);
        // This practice has two parts.
        assertEquals(2, parts.getChildCount());
        assertEquals("分解动作", text(parts.getChildAt(1), R.id.activity_practice_detail_holder_video_text));

        detail.findViewById(R.id.activity_practice_paly).performClick();
        // Play loads the first part, sd stream first and then hd.
        assertEquals(Arrays.asList(ROOT + "/files/practice-1-1-sd.mp4", ROOT + "/files/practice-1-1-hd.mp4"), streams(detail));
        View playing = parts.getChildAt(0).findViewById(R.id.custom_practice_play_view_text);
        assertEquals(View.VISIBLE, playing.getVisibility());
        // Tapping the second part loads its streams and clears the playing mark on the first part.
        parts.getChildAt(1).performClick();
        assertEquals(Arrays.asList(ROOT + "/files/practice-1-2-sd.mp4", ROOT + "/files/practice-1-2-hd.mp4"), streams(detail));
        assertEquals(View.GONE, playing.getVisibility());
        // Playing is recorded as learned once for this user.
        TestServer.waitUntil(() -> learned("1", "1002") == 1);

        // Opened again: still learned once. The server answers in turn, so once a later video is
        // recorded the second visit's request has been answered too.
        detail("1", "0");
        detail("2", "0");
        TestServer.waitUntil(() -> learned("2", "1002") == 1);
        // The second visit added no second row.
        assertEquals(1, learned("1", "1002"));
    }

    @Test
    public void theMobileDataWarningShowsOffWiFiUntilToldNotTo() {
        detail("2", "0");
        // Off Wi-Fi, opening a video page shows the mobile-data warning.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // The negative button stores a choice in "setting"; after it, opening the page again shows
        // no new dialog.
        warning.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Number of dialogs shown so far, used to prove that no later opening adds one.
        int shown = ShadowDialog.getShownDialogs().size();
        detail("2", "0");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Clears that stored choice, so only the Wi-Fi state below can keep the warning away.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().clear().commit();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network suppresses the warning even without the stored choice.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        detail("2", "0");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aThirdPartyVideoPlaysItsOneStreamAndLinksToItsSite() {
        // From-type "1" marks a video from another site.
        PracticeDetailActivity detail = detail("3", "1");
        assertEquals("视频来源：优酷", text(detail.getWindow().getDecorView(), R.id.activity_practice_detail_header_title));
        detail.findViewById(R.id.activity_practice_paly).performClick();
        // That source has a single stream, not an sd/hd pair.
        assertEquals(Arrays.asList(ROOT + "/files/practice-3.mp4"), streams(detail));
        detail.findViewById(R.id.activity_practice_detail_header_title).performClick();
        Intent site = shadowOf(detail).getNextStartedActivity();
        assertEquals(ADDetailActivity.class.getName(), site.getComponent().getClassName());
        // The header link opens the source's page in ADDetailActivity through the "URL" extra.
        assertEquals(ROOT + "/files/practice-3.html", site.getStringExtra("URL"));
    }

    @Test
    public void aPracticeWithoutVideosOpensAndThePlayKeyWaitsForOne() {
        // An ordered JSONObject holding an empty videos array; the try/finally deletes it even
        // when an assertion fails.
        TestServer.store().insert("practices", new JSONObject(true).fluentPut("document_id", "99").fluentPut("tag", "9")
                .fluentPut("title", "步法练习").fluentPut("content", "先看文字。").fluentPut("videos", new JSONArray()));
        try {
            PracticeDetailActivity detail = detail("99", "0");
            // With no videos, the page shows the service error toast but still opens.
            assertEquals(detail.getString(R.string.toast_service_error), ShadowToast.getTextOfLatestToast());
            View video = detail.findViewById(R.id.activity_practice_video_view);
            // The play/pause key leaves the play button visible, since there is nothing to play.
            video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
            assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_practice_paly).getVisibility());
        } finally {
            TestServer.store().delete("practices", "document_id", "99");
        }
    }

    @Test
    public void theAvatarRowOpensWhoLearnedThePractice() {
        PracticeDetailActivity detail = detail("1", "0");
        // Counted from the store before the page shows them, so the label and the list can be
        // checked against it.
        int learners = TestServer.store().where("practice_learns", "tid", "1").size();
        ViewGroup avatars = (ViewGroup) detail.findViewById(R.id.activity_practice_detail_holder_avatars);
        TestServer.waitUntil(() -> avatars.getChildCount() > 0);
        assertEquals(learners + "人学过", text(detail.getWindow().getDecorView(), R.id.activity_practice_detail_text_like_count));

        // The last child of the avatar row opens the list of learners.
        avatars.getChildAt(avatars.getChildCount() - 1).performClick();
        Intent who = shadowOf(detail).getNextStartedActivity();
        assertEquals(DynamicsLikeListActivity.TYPE_PRACTICE, who.getType());
        DynamicsLikeListActivity list = Robolectric.buildActivity(DynamicsLikeListActivity.class, who).setup().get();
        assertEquals("学过的人", text(list.getWindow().getDecorView(), R.id.toolbar_basic_title));
        // The list view sits two levels down inside the pull-to-refresh view.
        ListView rows = (ListView) ((ViewGroup) ((ViewGroup) list.findViewById(R.id.activity_dynamics_like_list_list_view))
                .getChildAt(0)).getChildAt(0);
        // The pull-to-refresh list holds a spinner row above and below the learners.
        TestServer.waitUntil(() -> rows.getAdapter().getCount() == learners + 2);
    }

    @Test
    public void commentAndReplyOnAPractice() {
        // Signs in uid 1001, the author the stored comment is checked against.
        TestServer.signIn("13800000001");
        PracticeDetailActivity detail = detail("1", "0");
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.activity_practice_list_comments);
        TestServer.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        detail.findViewById(R.id.include_my_navigation_button_comment).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_practice_holder_comments).getVisibility());
        // A top-level comment is stored with father_id "0".
        JSONObject mine = send(detail, "练了一下午");
        assertEquals("0", mine.getString("father_id"));
        assertEquals("1001", mine.getString("uid"));

        // The seeded comment of 网球之星张 is now the second.
        assertEquals("练了一下午", text(list.getExpandableListAdapter().getGroupView(0, true, null, list), R.id.activity_dynamics_comments_content));
        // a comment the server doesn't take goes back in the box, and the user is told
        TextView input = (TextView) detail.findViewById(R.id.activity_practice_input_comments);
        // Writes to practice_comments fail inside this block; the test waits until the page puts
        // the text back in the box.
        TestServer.failingWrites("practice_comments", () -> {
            input.setText("没发出去");
            detail.findViewById(R.id.activity_practice_button_publish).performClick();
            TestServer.waitUntil(() -> "没发出去".equals(input.getText().toString()));
        });
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // Group 1 is the seeded comment, now second; its flat position is what the list click
        // needs.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
        list.performItemClick(null, flat, 0);
        // Clicking a comment sets up a reply, shown in the input's hint.
        assertEquals("回复：网球之星张", ((TextView) detail.findViewById(R.id.activity_practice_input_comments)).getHint().toString());
        JSONObject reply = send(detail, "谢谢分享");
        // The reply points at comment 1 and at its author, uid 1003.
        assertEquals("1", reply.getString("father_id"));
        assertEquals("1003", reply.getString("buid"));
    }

    /** Sends the text from the input bar; the row the server stored. */
    private static JSONObject send(PracticeDetailActivity detail, String text) {
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.activity_practice_list_comments);
        TextView input = (TextView) detail.findViewById(R.id.activity_practice_input_comments);
        // Read before sending, so the wait below ends only when the new row appears in the list.
        int count = list.getCount();
        input.setText(text);
        detail.findViewById(R.id.activity_practice_button_publish).performClick();
        TestServer.waitUntil(() -> list.getCount() > count);
        List<JSONObject> rows = TestServer.store().list("practice_comments");
        // Takes the last stored row as the new one, which relies on the store listing rows in
        // insertion order.
        return rows.get(rows.size() - 1);
    }

    @Test
    public void sharingAPracticeSendsItsLink() {
        PracticeDetailActivity detail = detail("1", "0");
        detail.findViewById(R.id.include_my_navigation_button_share).performClick();
        ShadowLooper.idleMainLooper();
        // Idling above lets the share dialog fragment be added, so it can be found by its tag.
        DialogFragment share = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("PDASD");
        share.getDialog().findViewById(R.id.dialog_share_wechat).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // The started intent is a chooser that wraps the send intent in EXTRA_INTENT.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the practice's link for id 1.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://share.sportsapp.example/train/tr-detail?id=1"));
        assertEquals("示范", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
