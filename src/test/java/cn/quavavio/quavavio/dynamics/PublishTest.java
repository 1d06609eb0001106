/*
 * Publishes dynamics through the main screen's publish button under Robolectric. choose opens the
 * media dialog, and forResult builds whichever screen was started for a result, lets the test fill
 * it in and feeds its result back to the caller. After that, the tests wait for the row to appear
 * in the store and at the top of the newest feed. Content strings carry System.nanoTime, so rows
 * from earlier runs cannot match. Network loss is simulated by clearing the shadow
 * ConnectivityManager's active network.
 */
package cn.quavavio.quavavio.dynamics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.duanqu.qupai.recorder.RecordActivity;
import com.zbar.lib.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.fragment.TimelineNewFragment;
import cn.quavavio.quavavio.ui.MainActivity;
import cn.quavavio.quavavio.ui.PCEditActivity;
import cn.quavavio.quavavio.ui.PublishActivity;
import cn.quavavio.quavavio.ui.PublishVideoActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.MultiClickUtil;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Publishing from the timeline's publish button, and the PC-edit code. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    private static final Store STORE = TestServer.store();

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Waits until a fragment with this tag has been added before casting it.
        TestServer.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The publish button, then the media dialog's item (0 photo, 1 video, 2 PC). */
    private static void choose(MainActivity main, int item) {
        // the button ignores a tap within 0.8 s of the last one (by the clock, which a test starts at 0.1 s)
        MultiClickUtil.isMultiClick("");
        // Idling the main looper for one second moves the clock past the 0.8 s window, so the
        // following tap is not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.toolbar_timeline_publish).performClick();
        // Item 0 is photo, 1 is video and 2 is PC, as the choose doc lists them.
        clickItem(dialog(main, "TFPCMD"), item);
    }

    private static void clickItem(DialogFragment dialog, int item) {
        ListView items = ((AlertDialog) dialog.getDialog()).getListView();
        // Clicks the list item with a view built by the adapter, passing the index as both
        // position and id.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
    }

    /** Builds the screen the caller started for a result, and hands its result back. */
    private static <T extends Activity> T forResult(Activity caller, Class<T> type, Callback<T> use) {
        // Takes the next intent started for a result and checks it targets the expected screen
        // before building that screen.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, started.intent).setup().get();
        use.run(screen);
        // The callback has already run, so whatever result code and intent the screen set are
        // delivered to the caller's onActivityResult.
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    private interface Callback<T> {
        void run(T screen);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns the first of the user's dynamics with exactly this content, or null; tests poll it
     * until it is non-null.
     */
    private static JSONObject published(String uid, String content) {
        for (JSONObject row : STORE.where("dynamics", "uid", uid)) {
            if (content.equals(row.getString("content"))) {
                return row;
            }
        }
        return null;
    }

    private static void copy(String resource, File to) throws IOException {
        // Creates the target folder first, because FileOutputStream does not create missing parent
        // folders.
        to.getParentFile().mkdirs();
        try (InputStream in = PublishTest.class.getClassLoader().getResourceAsStream(resource);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read returns -1 at the end of the resource.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    @Test
    public void aPhotoDynamicWithATagAndTheCoachFlagIsUploadedAndShowsFirstInTheNewestFeed() throws IOException {
        MainActivity main = Feeds.main("13800000001");
        ListView list = Feeds.list(Feeds.page(main, TimelineNewFragment.class));
        // Puts a PNG from the test resources into the app's external picker folder before the
        // picker screen is built.
        copy("files/dynamic-rally.png", new File(main.getExternalFilesDir("picker"), "court.png"));
        String content = "新拍的球场 " + System.nanoTime();
        // Tag index 1 matches the checkbox at child 1 that the test checks below.
        JSONObject tag = STORE.list("dynamic_tags").get(1);
        choose(main, 0);
        forResult(main, PublishActivity.class, publish -> {
            // nothing to publish: the app's own message
            publish.findViewById(R.id.toolbar_publish_right).performClick();
            assertEquals(publish.getString(R.string.activity_publish_dialog_content_empty), ((TextView) dialog(publish, "PABAEC")
                    .getDialog().findViewById(android.R.id.message)).getText().toString());

            LinearLayout tags = (LinearLayout) publish.findViewById(R.id.activity_publish_tag_holder);
            // Waits until there is one checkbox per stored tag, so child 1 corresponds to tag
            // index 1.
            TestServer.waitUntil(() -> tags.getChildCount() == STORE.list("dynamic_tags").size());
            ((CheckBox) tags.getChildAt(1)).setChecked(true);
            ((CheckBox) publish.findViewById(R.id.activity_publish_coach_check)).setChecked(true);
            type(publish, R.id.activity_publish_input_content, content);
            GridView grid = (GridView) publish.findViewById(R.id.activity_publish_grid_view);
            // Tapping the first grid cell's image opens the dialog whose item 1 starts the image
            // picker, and the picker's result is returned untouched.
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_publish_grid_view_image).performClick();
            clickItem(dialog(publish, "PGVAPCPSD"), 1);
            forResult(publish, MultiImageSelectorActivity.class, picker -> { });
            // Once the picker's result is received, the grid grows from its one cell to two.
            assertEquals(2, grid.getAdapter().getCount());
            publish.findViewById(R.id.toolbar_publish_right).performClick();
        });

        TestServer.waitUntil(() -> published("1001", content) != null);
        JSONObject row = published("1001", content);
        // Checking the coach box is stored as if_beg_reveal "1".
        assertEquals("1", row.getString("if_beg_reveal"));
        assertEquals(tag, row.getJSONArray("tags").getJSONObject(0));
        String url = row.getJSONArray("images").getJSONObject(0).getString("url");
        // The last path segment of the image URL is the stored file's key, and that file must
        // belong to the publisher.
        assertEquals("1001", STORE.find("files", "key", url.substring(url.lastIndexOf('/') + 1)).getString("uid"));
        // The published dynamic must become the first item of the newest feed.
        TestServer.waitUntil(() -> row.getString("document_id").equals(Feeds.items(list).get(0).getDocument_id()));
    }

    @Test
    public void aRecordedVideoIsUploadedAndPublished() throws IOException {
        MainActivity main = Feeds.main("13800000002");
        ListView list = Feeds.list(Feeds.page(main, TimelineNewFragment.class));
        // Creates the clip file in the app's external recorder folder before the recorder screen
        // is built.
        File clip = new File(main.getExternalFilesDir("recorder"), "clip.mp4");
        clip.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(clip)) {
            out.write("a recorded clip".getBytes(StandardCharsets.UTF_8));
        }
        String content = "发球慢动作 " + System.nanoTime();
        choose(main, 1);
        forResult(main, RecordActivity.class, recorder -> { });
        forResult(main, PublishVideoActivity.class, publish -> {
            // The video publish screen receives AppContent.VIDEOPATH as its "uri" extra.
            assertEquals(AppContent.VIDEOPATH, publish.getIntent().getStringExtra("uri"));
            type(publish, R.id.activity_publish_video_input_content, content);
            publish.findViewById(R.id.toolbar_publish_right).performClick();
        });

        TestServer.waitUntil(() -> published("1002", content) != null);
        String url = published("1002", content).getString("video_url");
        // The uploaded video is looked up by the key in its URL's last segment and must be stored
        // as video/mp4.
        assertEquals("video/mp4", STORE.find("files", "key", url.substring(url.lastIndexOf('/') + 1)).getString("mime"));
        String did = published("1002", content).getString("document_id");
        TestServer.waitUntil(() -> did.equals(Feeds.items(list).get(0).getDocument_id()));
        // The video area in the dynamic's own row must be visible.
        assertEquals(View.VISIBLE, Feeds.row(list, did).findViewById(R.id.item_fragment_timeline_new_video_content).getVisibility());
    }

    @Test
    public void aDynamicThatFailedToPublishIsRetriedOrDiscarded() {
        MainActivity main = Feeds.main("13800000003");
        ListView list = Feeds.list(Feeds.page(main, TimelineNewFragment.class));
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored after each offline publish.
        NetworkInfo online = network.getActiveNetworkInfo();
        String retried = "断网时发的 " + System.nanoTime();
        String discarded = "不要了 " + System.nanoTime();
        for (String content : new String[]{retried, discarded}) {
            // A null active network makes the device offline for this publish.
            shadowOf(network).setActiveNetworkInfo(null);
            choose(main, 0);
            forResult(main, PublishActivity.class, publish -> {
                type(publish, R.id.activity_publish_input_content, content);
                publish.findViewById(R.id.toolbar_publish_right).performClick();
            });
            // a failed row with its retry button
            assertEquals(content, Feeds.items(list).get(0).getContent());
            View row = list.getAdapter().getView(0, null, list);
            // A failed row shows its retry button and hides the progress bar.
            assertEquals(View.VISIBLE, row.findViewById(R.id.item_publish_button_republish).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.item_publish_progress_bar).getVisibility());
            // The network is restored before the retry, so the resend can reach the server.
            shadowOf(network).setActiveNetworkInfo(online);
            if (content.equals(retried)) {
                // The retry must create the store row, and the dynamic must then take the top of
                // the feed.
                row.findViewById(R.id.item_publish_button_republish).performClick();
                TestServer.waitUntil(() -> published("1003", retried) != null);
                String did = published("1003", retried).getString("document_id");
                TestServer.waitUntil(() -> did.equals(Feeds.items(list).get(0).getDocument_id()));
            } else {
                // Discarding goes through the row's more button and the positive button of dialog
                // "TNADDADD".
                row.findViewById(R.id.fragment_timeline_new_button_more).performClick();
                ((AlertDialog) dialog(main, "TNADDADD").getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // After the failed row leaves the top, the store must still hold no dynamic with
                // that content.
                TestServer.waitUntil(() -> !content.equals(Feeds.items(list).get(0).getContent()));
                assertNull(published("1003", discarded));
            }
        }
    }

    @Test
    public void ofTwoFailedDynamicsTheRetriedOneIsSent() {
        MainActivity main = Feeds.main("13800000003");
        ListView list = Feeds.list(Feeds.page(main, TimelineNewFragment.class));
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        String first = "先发的 " + System.nanoTime();
        String second = "后发的 " + System.nanoTime();
        // Both publishes happen while offline, so both end up as failed rows.
        shadowOf(network).setActiveNetworkInfo(null);
        for (String content : new String[]{first, second}) {
            choose(main, 0);
            forResult(main, PublishActivity.class, publish -> {
                type(publish, R.id.activity_publish_input_content, content);
                publish.findViewById(R.id.toolbar_publish_right).performClick();
            });
        }
        shadowOf(network).setActiveNetworkInfo(online);
        // the newest failed row is on top; retrying it sends that one
        assertEquals(second, Feeds.items(list).get(0).getContent());
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_publish_button_republish).performClick();
        TestServer.waitUntil(() -> published("1003", second) != null);
        // Only the tapped row is resent, and the other failed dynamic never reaches the store.
        assertNull(published("1003", first));
    }

    @Test
    public void aScannedCodeLetsThePcEditForMe() throws IOException {
        MainActivity main = Feeds.main("13800000001");
        // The code is unique per run, so the pc_edits lookup below cannot hit a row from an
        // earlier run.
        String code = "pc-" + System.nanoTime();
        // Writes the code into the app's external scanner folder before CaptureActivity is
        // created.
        File file = new File(main.getExternalFilesDir("scanner"), "code.txt");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(code.getBytes(StandardCharsets.UTF_8));
        }
        choose(main, 2);
        Intent scan = shadowOf(main).getNextStartedActivity();
        // The scanner is only created, not set up fully, before its next started activity is read.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).create().get();
        // The intent the scanner started is used to build the PC edit screen.
        PCEditActivity edit = Robolectric.buildActivity(PCEditActivity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.activity_pc_edit_button_confirm).performClick();
        // Confirming finishes the screen, and the test waits for that before checking the store.
        TestServer.waitUntil(edit::isFinishing);
        // The stored edit for this code must belong to the signed-in user 1001.
        assertEquals("1001", STORE.find("pc_edits", "code", code).getString("uid"));
    }
}
