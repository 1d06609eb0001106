/*
 * Drives the dynamic detail screen under Robolectric against the TestServer stub. Each test seeds
 * rows with post and row, signs in, opens the screen with open, acts through views and helpers
 * (send, clickGroup, longPress, pickInDialog), then checks both the widgets and the rows the
 * screen wrote to the store. The helpers read the activity's private fields mIsLoading and
 * mComments by reflection, so renaming those fields breaks them. Loads and writes finish
 * asynchronously, so most checks poll with TestServer.waitUntil rather than asserting at once.
 * Several tests switch sign-in on a screen that is already open and expect its later requests to
 * go out as the new user.
 */
package cn.quavavio.quavavio.dynamicsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.ui.DynamicsDetailActivity;
import cn.quavavio.quavavio.ui.MyDynamicsActivityTemp;
import stubserver.Store;

/** A dynamic's detail: the post, likes, comments and replies, coach reviews, delete/report, copy/save. */
@RunWith(RobolectricTestRunner.class)
public class DynamicsDetailTest {

    static {
        // Runs once when the class loads, before any test builds an activity; the returned root
        // string is not needed here.
        TestServer.root();
    }

    /** A new dynamic in the store (the Dynamics area's table): uid's post with the given fields. */
    public static String post(String uid, String json) {
        // The {ROOT} placeholder becomes the stub's root, so an image entry such as
        // {url:'{ROOT}/files/dynamic-court.png'} points at a file the stub serves; fastjson
        // accepts the single-quoted, unquoted-key JSON the tests write.
        JSONObject row = JSON.parseObject(json.replace("{ROOT}", TestServer.root()));
        Store store = TestServer.store();
        // Ids come from the store's counter for the dynamics table, so every call makes a distinct
        // post; the caller's JSON cannot set uid or document_id because these puts overwrite them.
        row.put("document_id", store.nextId("dynamics", "document_id"));
        row.put("uid", uid);
        row.put("created_at", String.valueOf(Store.now()));
        // The list fields default to empty arrays only when the caller left them out, so a post
        // given two images keeps both.
        for (String field : new String[]{"images", "tags", "format_content"}) {
            row.putIfAbsent(field, new com.alibaba.fastjson.JSONArray());
        }
        // is_format_content defaults to the number 0 but if_beg_reveal to the string "0"; the
        // coach tests pass '1' as a string to turn reviews on.
        row.putIfAbsent("is_format_content", 0);
        row.putIfAbsent("if_beg_reveal", "0");
        // The id is read back from the stored row and is what tests pass to open and use as did or
        // content_id in related rows.
        return store.insert("dynamics", row).getString("document_id");
    }

    /**
     * Inserts the JSON as given, with no {ROOT} substitution and no ids or timestamps added, so
     * callers that need a known id set id and document_id themselves (for example 't' plus the
     * post id).
     */
    static JSONObject row(String table, String json) {
        return TestServer.store().insert(table, JSON.parseObject(json));
    }

    /** The detail as a feed row opens it, once the post and its comments are in. */
    public static DynamicsDetailActivity open(String did) {
        // The same extras a feed row passes; position is always 0 here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicsDetailActivity.class)
                .putExtra("id", did).putExtra("position", 0);
        DynamicsDetailActivity a = Robolectric.buildActivity(DynamicsDetailActivity.class, intent).setup().get();
        View list = a.findViewById(R.id.activity_dynamics_detail_list_comments);
        // setup() has already run the lifecycle, but the post and comments arrive later; waiting
        // for a visible list and a false mIsLoading means callers start from a fully loaded
        // thread.
        TestServer.waitUntil(() -> list.getVisibility() == View.VISIBLE && !(Boolean) ReflectionHelpers.getField(a, "mIsLoading"));
        return a;
    }

    static ExpandableListView list(Activity a) {
        return a.findViewById(R.id.activity_dynamics_detail_list_comments);
    }

    /** The group whose comment text is this (groups are titles and top-level comments). */
    static int group(Activity a, String comment) {
        // mComments is indexed like the adapter's groups, title rows included, so the index found
        // here is directly a group position; with duplicate texts the first match wins.
        List<cn.quavavio.quavavio.bean.DynamicsCommentsListBean.ListBean> comments = ReflectionHelpers.getField(a, "mComments");
        for (int g = 0; g < comments.size(); g++) {
            if (comment.equals(comments.get(g).getComment())) {
                return g;
            }
        }
        // A missing comment fails the test with its text rather than yielding a bad index.
        throw new AssertionError("no comment " + comment);
    }

    static String groupText(Activity a, int g, int id) {
        ExpandableListView list = list(a);
        // Builds a fresh group view from the adapter instead of reading an on-screen row, so it
        // works even when that row is not laid out.
        return ((TextView) list.getExpandableListAdapter().getGroupView(g, true, null, list).findViewById(id)).getText().toString();
    }

    static void clickGroup(Activity a, int g, int child) {
        ExpandableListView list = list(a);
        // A child of -1 taps the group itself (the comment); otherwise it taps a reply under it.
        // The packed position is turned into a flat one because performItemClick counts every
        // visible row.
        long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(g) : ExpandableListView.getPackedPositionForChild(g, child);
        list.performItemClick(null, list.getFlatListPosition(packed), 0);
    }

    static void longPress(Activity a, int g) {
        ExpandableListView list = list(a);
        // Calls the list's long-click listener directly with a null view; only the position
        // matters to the screen's handler here.
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
    }

    /**
     * Does not wait: callers poll the store or the list for the outcome.
     */
    public static void send(Activity a, String text) {
        ((EditText) a.findViewById(R.id.activity_dynamics_input_comments)).setText(text);
        a.findViewById(R.id.activity_dynamics_button_publish).performClick();
    }

    /** Taps the first entry of the list dialog shown under this tag. */
    static void pickInDialog(DynamicsDetailActivity a, String tag) {
        // The dialog fragment shows up asynchronously. Position 0 is the first action, which the
        // tests use for copy, save, delete of one's own comment or report of another's, depending
        // on the dialog.
        TestServer.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        dialog.getListView().performItemClick(null, 0, 0);
    }

    static int likeIcon(Activity a) {
        ImageView like = a.findViewById(R.id.include_dynamics_navigation_button_like);
        // The shadow remembers the resource id a drawable was inflated from, which is what is
        // compared with the R.drawable ids.
        return shadowOf(like.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailShowsThePostAndTheLikeStaysOnReload() {
        // Two images and one tag should render as two and one children in their holders.
        String did = post("1001", "{content:'底线对拉一小时', tags:[{id:'31',tag:'底线'}],"
                + "images:[{url:'{ROOT}/files/dynamic-court.png'},{url:'{ROOT}/files/dynamic-ball.png'}]}");
        // One existing like by uid 1002, not by the account signed in below, so the screen starts
        // at count 1 and the unliked icon.
        row("dynamic_likes", "{did:'" + did + "', uid:'1002'}");
        TestServer.signIn("13800000003");
        DynamicsDetailActivity a = open(did);
        assertEquals("底线对拉一小时", ((TextView) a.findViewById(R.id.activity_dynamics_detail_text_content)).getText().toString());
        assertEquals("小王爱网球", ((TextView) a.findViewById(R.id.activity_dynamics_detail_text_username)).getText().toString());
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.activity_dynamics_detail_holder_images)).getChildCount());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.activity_dynamics_detail_tags_holder)).getChildCount());
        TextView likes = a.findViewById(R.id.activity_dynamics_detail_text_like_count);
        TestServer.waitUntil(() -> "1".equals(likes.getText().toString()));
        assertEquals(R.drawable.ic_dynamics_detail_unliked, likeIcon(a));

        // Liking adds a row (two in all) and updates both the count and the icon.
        a.findViewById(R.id.include_dynamics_navigation_button_like).performClick();
        TestServer.waitUntil(() -> "2".equals(likes.getText().toString()));
        assertEquals(R.drawable.ic_dynamics_detail_liked, likeIcon(a));
        assertEquals(2, TestServer.store().where("dynamic_likes", "did", did).size());

        // A fresh activity shows the liked icon only if the state comes back from the server;
        // unliking then deletes just this user's row, leaving the seeded one.
        DynamicsDetailActivity again = open(did);
        TestServer.waitUntil(() -> likeIcon(again) == R.drawable.ic_dynamics_detail_liked);
        again.findViewById(R.id.include_dynamics_navigation_button_like).performClick();
        TestServer.waitUntil(() -> likeIcon(again) == R.drawable.ic_dynamics_detail_unliked);
        assertEquals(1, TestServer.store().where("dynamic_likes", "did", did).size());
    }

    @Test
    public void commentThenRepliesShowUnderTheirThread() {
        String did = post("1001", "{content:'周末约球'}");
        TestServer.signIn("13800000003");
        DynamicsDetailActivity a = open(did);
        View publish = a.findViewById(R.id.activity_dynamics_button_publish);
        // The comment button reveals the input holder.
        a.findViewById(R.id.include_dynamics_navigation_button_comment).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_dynamics_holder_comments).getVisibility());
        // a blank comment can't be published
        assertFalse(publish.isClickable());
        ((EditText) a.findViewById(R.id.activity_dynamics_input_comments)).setText("   ");
        // Whitespace-only text also leaves publish disabled.
        assertFalse(publish.isClickable());

        send(a, "我也去");
        TestServer.waitUntil(() -> TestServer.store().where("dynamic_comments", "did", did).size() == 1);
        // One top-level comment plus the title groups makes three groups.
        TestServer.waitUntil(() -> list(a).getExpandableListAdapter().getGroupCount() == 3);
        int thread = group(a, "我也去");
        assertEquals("网球之星张", groupText(a, thread, R.id.activity_dynamics_comments_username));
        // a comment the server doesn't take goes back in the box, and the user is told
        EditText input = (EditText) a.findViewById(R.id.activity_dynamics_input_comments);
        // Writes to dynamic_comments fail only while the lambda runs; seeing the text reappear in
        // the box shows the failed comment was put back.
        TestServer.failingWrites("dynamic_comments", () -> {
            send(a, "没发出去");
            TestServer.waitUntil(() -> "没发出去".equals(input.getText().toString()));
        });
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());

        // the author replies to the comment, then the commenter to that reply: both in the thread
        TestServer.signIn("13800000001");
        // The same screen now acts as the post's author; tapping the thread's group aims the next
        // send at its commenter, as the hint shows.
        clickGroup(a, thread, -1);
        assertEquals("回复：网球之星张", ((EditText) a.findViewById(R.id.activity_dynamics_input_comments)).getHint().toString());
        send(a, "好的");
        TestServer.waitUntil(() -> list(a).getExpandableListAdapter().getChildrenCount(thread) == 1);
        TestServer.signIn("13800000003");
        // Tapping child 0 (the author's reply) answers that reply; the row is still filed under
        // the top comment, as father_id shows below.
        clickGroup(a, thread, 0);
        send(a, "不见不散");
        TestServer.waitUntil(() -> list(a).getExpandableListAdapter().getChildrenCount(thread) == 2);

        String top = TestServer.store().find("dynamic_comments", "comment", "我也去").getString("id");
        JSONObject last = TestServer.store().find("dynamic_comments", "comment", "不见不散");
        assertEquals(top, last.getString("father_id"));
        // buid is the writer of the reply that was tapped (uid 1001), not the top commenter.
        assertEquals("1001", last.getString("buid"));
        // Reopening shows the thread as the server returns it: two replies, the second with its
        // writer's name.
        DynamicsDetailActivity again = open(did);
        ExpandableListView list = list(again);
        int reloaded = group(again, "我也去");
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(reloaded));
        View reply = list.getExpandableListAdapter().getChildView(reloaded, 1, true, null, list);
        assertEquals("小王爱网球", ((TextView) reply.findViewById(R.id.activity_dynamics_comments_reply_by_username)).getText().toString());
    }

    @Test
    public void aDynamicWhoseReviewsFailToLoadStillTakesComments() {
        String did = post("1001", "{content:'周末约球'}");
        // a review the server can't read (it has no id): the reviews' list fails
        row("dynamic_coach_comments", "{content_id:'" + did + "', father_id:'0', uid:'1002', comment:'读不出的点评'}").remove("id");
        TestServer.signIn("13800000003");
        DynamicsDetailActivity a = open(did);
        send(a, "我也去");
        TestServer.waitUntil(() -> TestServer.store().find("dynamic_comments", "comment", "我也去") != null);
        // Lets outstanding requests, the failing reviews' one included, finish before the check.
        TestServer.settle();
        assertEquals("网球之星张", groupText(a, group(a, "我也去"), R.id.activity_dynamics_comments_username));
        // Removes the seeded review from the store at the end of the test.
        TestServer.store().delete("dynamic_coach_comments", "comment", "读不出的点评");
    }

    @Test
    public void onlyCoachesReviewAndOnlyCoachesOrTheAuthorReply() {
        // if_beg_reveal '1' turns on coach reviews for this post.
        String did = post("1001", "{content:'请教练看看反手', if_beg_reveal:'1'}");
        TestServer.signIn("13800000002");
        DynamicsDetailActivity coach = open(did);
        TextView button = coach.findViewById(R.id.include_dynamics_navigation_button_comment);
        // A coach sees the review prompt on the comment button, and what they send goes to
        // dynamic_coach_comments.
        assertEquals(coach.getString(R.string.activity_dynamic_hint_coach_comments), button.getText().toString());
        button.performClick();
        send(coach, "引拍早一点");
        TestServer.waitUntil(() -> list(coach).getExpandableListAdapter().getGroupCount() == 3);
        assertEquals(1, TestServer.store().where("dynamic_coach_comments", "content_id", did).size());
        // The review lands at group 1, the coach section right after the first group.
        assertEquals(1, group(coach, "引拍早一点"));

        // another player comments normally and may not reply to the review
        TestServer.signIn("13800000003");
        DynamicsDetailActivity player = open(did);
        assertEquals("写评论...", ((TextView) player.findViewById(R.id.include_dynamics_navigation_button_comment)).getText().toString());
        // A player who is neither coach nor author gets the dialog under this tag instead of a
        // reply box.
        clickGroup(player, 1, -1);
        TestServer.waitUntil(() -> player.getSupportFragmentManager().findFragmentByTag("DDABADC") != null);

        TestServer.signIn("13800000001");
        DynamicsDetailActivity author = open(did);
        // The author may reply to the review; the reply becomes its child, with father_id set to
        // the review's id.
        clickGroup(author, 1, -1);
        send(author, "谢谢教练");
        TestServer.waitUntil(() -> list(author).getExpandableListAdapter().getChildrenCount(1) == 1);
        JSONObject reply = TestServer.store().find("dynamic_coach_comments", "comment", "谢谢教练");
        assertEquals(TestServer.store().find("dynamic_coach_comments", "comment", "引拍早一点").getString("id"), reply.getString("father_id"));
        assertEquals(2, TestServer.store().where("dynamic_coach_comments", "content_id", did).size());
    }

    @Test
    public void aReplyToACoachReviewShowsTheAvatarOfWhoReplied() {
        String did = post("1001", "{content:'发球抛球总是偏', if_beg_reveal:'1'}");
        Store store = TestServer.store();
        // The reply's id is drawn only after the review row is in, so the two ids differ.
        String review = store.nextId("dynamic_coach_comments", "id");
        row("dynamic_coach_comments", "{id:'" + review + "', document_id:'" + review + "', content_id:'" + did
                + "', uid:'1002', father_id:'0', comment:'抛球手臂伸直', created_at:'" + Store.now() + "'}");
        String reply = store.nextId("dynamic_coach_comments", "id");
        row("dynamic_coach_comments", "{id:'" + reply + "', document_id:'" + reply + "', content_id:'" + did
                + "', uid:'1001', father_id:'" + review + "', comment:'收到', created_at:'" + Store.now() + "'}");
        TestServer.signIn("13800000003");
        DynamicsDetailActivity a = open(did);
        ExpandableListView list = list(a);
        // Child 0 of the review is the author's reply; tapping its avatar should open the profile
        // of uid 1001, the replier, not the reviewer 1002.
        View child = list.getExpandableListAdapter().getChildView(group(a, "抛球手臂伸直"), 0, true, null, list);
        child.findViewById(R.id.avatar_view_avatar).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertTrue(profile != null);
        assertEquals("1001", profile.getStringExtra(MyDynamicsActivityTemp.KEY_UID));
    }

    @Test
    public void deleteMyCommentsReportOthersOnce() {
        String did = post("1001", "{content:'新球拍到了', if_beg_reveal:'1'}");
        // Ids carry a letter prefix plus the post id, so they are unique and can be looked up
        // afterwards.
        String theirs = row("dynamic_comments", "{id:'t" + did + "', document_id:'t" + did + "', did:'" + did
                + "', uid:'1003', father_id:'0', comment:'真好看'}").getString("id");
        row("dynamic_comments", "{id:'m" + did + "', document_id:'m" + did + "', did:'" + did + "', uid:'1001', father_id:'0', comment:'谢谢'}");
        String review = row("dynamic_coach_comments", "{id:'r" + did + "', document_id:'r" + did + "', content_id:'" + did
                + "', uid:'1002', father_id:'0', comment:'线床偏软'}").getString("id");
        TestServer.signIn("13800000001");
        DynamicsDetailActivity a = open(did);

        // The author's own comment: the first action deletes it, and four groups remain once the
        // list is redrawn.
        longPress(a, group(a, "谢谢"));
        pickInDialog(a, "DDADCD");
        TestServer.waitUntil(() -> TestServer.store().find("dynamic_comments", "id", "m" + did) == null);
        TestServer.waitUntil(() -> a.getString(R.string.activity_dynamic_toast_delete_comment_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, list(a).getExpandableListAdapter().getGroupCount());

        // Another user's comment: the first action reports it. A second report is answered with
        // the repeat toast and adds no row, leaving one report for that cid.
        longPress(a, group(a, "真好看"));
        pickInDialog(a, "DDADCD");
        TestServer.waitUntil(() -> a.getString(R.string.activity_dynamic_toast_report_comment_success).equals(ShadowToast.getTextOfLatestToast()));
        longPress(a, group(a, "真好看"));
        pickInDialog(a, "DDADCD");
        TestServer.waitUntil(() -> a.getString(R.string.activity_dynamic_toast_report_coach_comment_repeat).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, TestServer.store().where("comment_reports", "cid", theirs).size());
        // The author can report a coach review too; that report is stored under the review's id.
        longPress(a, group(a, "线床偏软"));
        pickInDialog(a, "DDADCD");
        TestServer.waitUntil(() -> TestServer.store().where("comment_reports", "cid", review).size() == 1);

        // the coach deletes the review
        TestServer.signIn("13800000002");
        // The coach who wrote the review can delete it from a newly opened screen.
        DynamicsDetailActivity coach = open(did);
        longPress(coach, group(coach, "线床偏软"));
        pickInDialog(coach, "DDADCD");
        TestServer.waitUntil(() -> TestServer.store().find("dynamic_coach_comments", "id", review) == null);
        TestServer.waitUntil(() -> coach.getString(R.string.activity_dynamic_toast_delete_coach_comment_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aReviewWrittenAfterDeletingOneStaysInTheCoachSection() {
        String did = post("1001", "{content:'发球抛球不稳', if_beg_reveal:'1'}");
        String review = row("dynamic_coach_comments", "{id:'d" + did + "', document_id:'d" + did + "', content_id:'" + did
                + "', uid:'1002', father_id:'0', comment:'抛球再高些'}").getString("id");
        TestServer.signIn("13800000002");
        DynamicsDetailActivity coach = open(did);
        longPress(coach, group(coach, "抛球再高些"));
        pickInDialog(coach, "DDADCD");
        TestServer.waitUntil(() -> TestServer.store().find("dynamic_coach_comments", "id", review) == null);
        // With its only review gone the list drops to two groups.
        TestServer.waitUntil(() -> list(coach).getExpandableListAdapter().getGroupCount() == 2);

        coach.findViewById(R.id.include_dynamics_navigation_button_comment).performClick();
        send(coach, "手腕放松");
        TestServer.waitUntil(() -> list(coach).getExpandableListAdapter().getGroupCount() == 3);
        // A new review still goes to group 1, the coach section, and not after the comments.
        assertEquals(1, group(coach, "手腕放松"));
    }

    @Test
    public void copyTheTextAndSaveAnImage() {
        String did = post("1001", "{content:'复制这段话', images:[{url:'{ROOT}/files/dynamic-court.png'}]}");
        DynamicsDetailActivity a = open(did);
        a.findViewById(R.id.activity_dynamics_detail_text_content).performLongClick();
        // Long-pressing the text opens the copy dialog; its first action puts the text on the
        // clipboard.
        pickInDialog(a, "DDACTAD");
        ClipboardManager clipboard = a.getSystemService(ClipboardManager.class);
        assertEquals("复制这段话", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        File folder = new File(AppContent.IMAGE_DOWNLOAD_PATH);
        // Earlier runs may have left files in the download folder, so the new file is found by
        // comparing with this snapshot (empty if the folder does not yet exist).
        List<String> before = folder.exists() ? Arrays.asList(folder.list()) : new ArrayList<>();
        ((LinearLayout) a.findViewById(R.id.activity_dynamics_detail_holder_images)).getChildAt(0).performLongClick();
        pickInDialog(a, "DDADIAD");
        // Exactly one file should appear; it is checked to be a non-empty .jpg and to have its
        // path in the toast.
        TestServer.waitUntil(() -> folder.exists() && folder.list().length == before.size() + 1);
        for (File saved : folder.listFiles()) {
            if (!before.contains(saved.getName())) {
                assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);
                assertTrue(ShadowToast.getTextOfLatestToast().contains(saved.getPath()));
            }
        }
    }
}
