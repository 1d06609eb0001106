/*
 * Follows a dynamic's links from its detail into other screens: the like avatars, tag chips,
 * photos and videos. Each click is checked through the intent the detail started, and next
 * rebuilds that intent as a real activity so the new screen can be inspected too. Before each test
 * a ShadowMediaPlayer entry is registered for the video url so players given it can prepare and
 * play; played reads the MediaPlayer a view keeps in a private field to confirm the source it
 * received. The last test fakes the network type and drives the list's scroll listener directly to
 * see rows autoplay only on wifi.
 */
package cn.quavavio.quavavio.dynamicsdetail;

import static cn.quavavio.quavavio.dynamicsdetail.DynamicsDetailTest.open;
import static cn.quavavio.quavavio.dynamicsdetail.DynamicsDetailTest.post;
import static cn.quavavio.quavavio.dynamicsdetail.DynamicsDetailTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.customview.TextureVideoView;
import cn.quavavio.quavavio.ui.DynamicVideoActivity;
import cn.quavavio.quavavio.ui.DynamicsLikeListActivity;
import cn.quavavio.quavavio.ui.DynamicsTagActivity;
import cn.quavavio.quavavio.ui.PhotoPreviewActivity;

import com.qcloud.player.PlayerConfig;
import com.qcloud.player.ui.QCloudVideoView;
import com.velvodor.fenster.view.FensterVideoView;

/** Who liked a dynamic, a tag's dynamics, photos full screen, videos inline and full screen. */
@RunWith(RobolectricTestRunner.class)
public class DynamicsMediaTest {

    static {
        // Called once as the class loads, before VIDEO is built from the same root.
        TestServer.root();
    }

    /**
     * Served from the stub server's files; the same string is posted as video_url and registered
     * with the media shadow, so the two match.
     */
    private static final String VIDEO = TestServer.root() + "/files/dynamic-forehand.mp4";

    @Before
    public void videosPlayHere() {
        // Robolectric's media shadow needs an entry per data source before a player can use it;
        // this one gives a 60000 ms duration and a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The screen the activity started, built from the intent it started it with. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next intent started from the given activity, asserts its target class, then
        // builds and sets up that class from the same intent, extras included.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, pre-order: the root is tested first, then each child subtree in order,
        // returning the first match or null.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static DataSource played(Object view, String field) {
        // Reads the private MediaPlayer field by name and asks its shadow which data source it was
        // given.
        MediaPlayer player = ReflectionHelpers.getField(view, field);
        return shadowOf(player).getDataSource();
    }

    @Test
    public void likeAvatarsOpenTheListOfWhoLiked() {
        String did = post("1001", "{content:'新鞋'}");
        row("dynamic_likes", "{did:'" + did + "', uid:'1002'}");
        row("dynamic_likes", "{did:'" + did + "', uid:'1003'}");
        Activity detail = open(did);
        ViewGroup avatars = detail.findViewById(R.id.activity_dynamics_detail_holder_avatars);
        // With two seeded likes the avatar holder is awaited at 3 children, and the child at index
        // 2 is the one clicked to open the list.
        TestServer.waitUntil(() -> avatars.getChildCount() == 3);
        avatars.getChildAt(2).performClick();

        DynamicsLikeListActivity likes = next(detail, DynamicsLikeListActivity.class);
        ListView list = find(likes.findViewById(R.id.activity_dynamics_like_list_list_view), ListView.class);
        // The liker list is awaited at 4 adapter entries, and position 1 is checked as the first
        // liker's row, with name and label.
        TestServer.waitUntil(() -> list.getAdapter().getCount() == 4);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("网球之星张", ((TextView) first.findViewById(R.id.activity_dynamics_like_list_text_username)).getText().toString());
        assertEquals("职业球员", ((TextView) first.findViewById(R.id.activity_dynamics_like_list_text_vip)).getText().toString());
    }

    @Test
    public void aTagChipListsTheDynamicsOfThatTag() {
        // nanoTime keeps the tag id unique per run, so dynamics other tests left in the store
        // can't join this tag's list.
        String tag = "{id:'" + System.nanoTime() + "', tag:'截击'}";
        String did = post("1001", "{content:'网前截击', tags:[" + tag + "]}");
        post("1003", "{content:'截击步伐', tags:[" + tag + "]}");
        post("1003", "{content:'无关'}");
        Activity detail = open(did);
        ((ViewGroup) detail.findViewById(R.id.activity_dynamics_detail_tags_holder)).getChildAt(0).performClick();

        DynamicsTagActivity tagged = next(detail, DynamicsTagActivity.class);
        ListView list = find(tagged.findViewById(R.id.activity_dynamics_tag_list_view), ListView.class);
        // Two dynamics carry the tag and one doesn't; the tag list is awaited at 4 entries, and
        // position 1 must be the later post by 1003.
        TestServer.waitUntil(() -> list.getAdapter().getCount() == 4);
        View newest = list.getAdapter().getView(1, null, list);
        assertEquals("截击步伐", ((TextView) newest.findViewById(R.id.fragment_timeline_new_text_content)).getText().toString());
    }

    @Test
    public void aPhotoOpensFullScreenAtThatPhoto() {
        // Three images; clicking the second opens the preview on item 1, with a 2/3 counter,
        // one-based position over the count.
        String did = post("1001", "{content:'三张图', images:[{url:'{ROOT}/files/dynamic-court.png'},"
                + "{url:'{ROOT}/files/dynamic-ball.png'},{url:'{ROOT}/files/dynamic-court.png'}]}");
        Activity detail = open(did);
        ((ViewGroup) detail.findViewById(R.id.activity_dynamics_detail_holder_images)).getChildAt(1).performClick();

        PhotoPreviewActivity preview = next(detail, PhotoPreviewActivity.class);
        ViewPager pager = preview.findViewById(R.id.activity_photo_preview_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.activity_photo_preview_index)).getText().toString());
    }

    @Test
    public void aVideoPlaysInlineWithItsControlAndFullScreen() {
        String did = post("1002", "{content:'正手', video_url:'" + VIDEO + "'}");
        Activity detail = open(did);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_dynamics_detail_holder_video).getVisibility());
        TextureVideoView inline = find(detail.findViewById(R.id.activity_dynamics_detail_holder_video_view), TextureVideoView.class);
        // The inline view's private mPlayer must hold the posted url; it starts playing by itself,
        // and the controller's pause button toggles between pause and play.
        assertEquals(DataSource.toDataSource(VIDEO), played(inline, "mPlayer"));
        TestServer.waitUntil(inline::isPlaying);
        detail.findViewById(R.id.video_controller_pause).performClick();
        assertFalse(inline.isPlaying());
        detail.findViewById(R.id.video_controller_pause).performClick();
        assertTrue(inline.isPlaying());

        // composed content: text, image and a video that opens full screen
        String composed = post("1003", "{content:'集锦', is_format_content:1, format_content:[{type:'text', content:'<b>决赛</b>'},"
                + "{type:'image', src:'{ROOT}/files/dynamic-court.png'}, {type:'video', src:'" + VIDEO + "', image:'{ROOT}/files/dynamic-ball.png'}]}");
        // With is_format_content set, the three format_content parts render as three views in
        // order and the plain text view is hidden; the text part's markup is dropped, leaving only
        // the words.
        Activity post = open(composed);
        ViewGroup content = post.findViewById(R.id.activity_dynamics_detail_format_content);
        assertEquals(3, content.getChildCount());
        assertEquals("决赛", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, post.findViewById(R.id.activity_dynamics_detail_text_content).getVisibility());
        content.getChildAt(2).findViewById(R.id.dynamic_composing_video_image).performClick();
        // Initialised before next builds the full-screen activity, which sets it up at once.
        PlayerConfig.init(RuntimeEnvironment.getApplication(), "test");
        DynamicVideoActivity full = next(post, DynamicVideoActivity.class);
        QCloudVideoView video = full.findViewById(R.id.activity_dynamics_video_view);
        SurfaceHolder holder = find(video, SurfaceView.class).getHolder();
        // Each callback registered with the fake surface holder is told surfaceCreated by hand,
        // standing in for the surface appearing; after that the player holds the video and starts.
        for (SurfaceHolder.Callback callback : shadowOf(find(video, SurfaceView.class)).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertEquals(DataSource.toDataSource(VIDEO), played(video, "player"));
        MediaPlayer player = ReflectionHelpers.getField(video, "player");
        TestServer.waitUntil(player::isPlaying);
    }

    @Test
    public void listVideosPlayByThemselvesOnlyOnWifi() {
        // A unique tag id so only this test's dynamic is listed, awaited at 3 adapter entries.
        String tag = String.valueOf(System.nanoTime());
        post("1002", "{content:'发球', video_url:'" + VIDEO + "', tags:[{id:'" + tag + "', tag:'发球'}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicsTagActivity.class)
                .putExtra("id", tag).putExtra("tag", "发球");
        DynamicsTagActivity tagged = Robolectric.buildActivity(DynamicsTagActivity.class, intent).setup().get();
        ListView list = find(tagged.findViewById(R.id.activity_dynamics_tag_list_view), ListView.class);
        TestServer.waitUntil(() -> list.getAdapter().getCount() == 3);
        // the window lays the row out (a size of the test's own would be undone by its next layout,
        // which binds the row again and so stops its video)
        TestServer.waitUntil(() -> find(list, FensterVideoView.class) != null);
        FensterVideoView row = find(list, FensterVideoView.class);
        View play = list.findViewById(R.id.item_fragment_timeline_new_play);
        // The list's scroll listener is taken from its private field and called directly, so the
        // test decides when a scroll comes to rest.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        ConnectivityManager cm = (ConnectivityManager) tagged.getSystemService(Context.CONNECTIVITY_SERVICE);

        // First a mobile connection: a scroll that settles must leave the row's video stopped and
        // its play overlay visible.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // First visible item 1, one visible item, 3 in total, followed by the idle state, as if
        // the scroll ended there.
        scroll.onScroll(list, 1, 1, 3);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Passes through waitUntil once with a condition already true before the checks that
        // nothing started.
        TestServer.waitUntil(() -> true);
        assertFalse(row.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());

        // The same scroll on wifi starts the row's video and hides the play overlay.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        scroll.onScroll(list, 1, 1, 3);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestServer.waitUntil(row::isPlaying);
        assertEquals(View.GONE, play.getVisibility());
    }
}
