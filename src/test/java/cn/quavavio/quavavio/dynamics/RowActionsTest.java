/*
 * Drives the feed screens under Robolectric against the stub server's store, checking that a row's
 * like, share, delete and report buttons change both the visible row and the stored tables. Each
 * test seeds or picks a dynamic, opens MainActivity signed in or signed out, and finds the row by
 * its id. It then clicks and polls with TestServer.waitUntil until the store or the list shows the
 * change. Dialogs are located by fragment tag, so one is read only after its fragment has been
 * added; share opens the sheet holding the share entry and the delete-or-report entry.
 */
package cn.quavavio.quavavio.dynamics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.fragment.TimelineHotFragment;
import cn.quavavio.quavavio.fragment.TimelineNewFragment;
import cn.quavavio.quavavio.ui.MainActivity;
import cn.quavavio.quavavio.ui.SignInActivity;
import stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Like, share, delete and report from a row of the newest feed. */
@RunWith(RobolectricTestRunner.class)
public class RowActionsTest {

    /**
     * One handle on the stub server's tables, read after each action to check what the app
     * actually sent, not only what the screen shows.
     */
    private static final Store STORE = TestServer.store();

    /**
     * Casts the found view to TextView, so an id naming another kind of view fails with
     * ClassCastException, and an id missing under view fails with NullPointerException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean likedBy(String did, String uid) {
        // True when any dynamic_likes row for this did has the given uid; equals is called on the
        // argument, so a like row without a uid simply doesn't match.
        return STORE.where("dynamic_likes", "did", did).stream().anyMatch(like -> uid.equals(like.getString("uid")));
    }

    /** The dialog shown under this tag, once it shows. */
    private static DialogFragment dialog(MainActivity main, String tag) {
        // The fragment may not be added yet right after the click, so the tag is polled until it
        // resolves; the cast then fails if the tag names a fragment that isn't a DialogFragment.
        TestServer.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Opens the share sheet of the row: its share, delete or report button. */
    private static DialogFragment share(MainActivity main, ListView list, String did) {
        // The row's more button opens the sheet, and dialog waits until the fragment under TNASP
        // exists.
        Feeds.row(list, did).findViewById(R.id.fragment_timeline_new_button_more).performClick();
        return dialog(main, "TNASP");
    }

    @Test
    public void aLikeFromARowCountsAndStaysOnReloadAndAnUnlikeTakesItBack() {
        String did = Feeds.insert("1001", "点个赞吧");
        MainActivity main = Feeds.main("13800000003");
        TimelineNewFragment page = Feeds.page(main, TimelineNewFragment.class);
        ListView list = Feeds.list(page);
        View row = Feeds.row(list, did);
        // The count is asserted right after the click with no wait, while the stored like under
        // uid 1003, the id the signed-in account is expected to have, is polled for afterwards.
        row.findViewById(R.id.fragment_timeline_new_button_like).performClick();
        assertEquals("1", text(row, R.id.fragment_timeline_new_text_like));
        TestServer.waitUntil(() -> likedBy(did, "1003"));

        // The first item object is kept so the refresh is detected by identity: the wait ends once
        // position 0 holds a different object, meaning the data was reloaded.
        Object shown = Feeds.items(list).get(0);
        page.onRefresh();
        TestServer.waitUntil(() -> Feeds.items(list).get(0) != shown);
        // The row view is looked up again because the reload may have rebound or replaced the old
        // one.
        row = Feeds.row(list, did);
        assertEquals("1", text(row, R.id.fragment_timeline_new_text_like));
        // A second click on a liked row unlikes it: the count goes back to 0 and the stored like
        // disappears.
        row.findViewById(R.id.fragment_timeline_new_button_like).performClick();
        assertEquals("0", text(row, R.id.fragment_timeline_new_text_like));
        TestServer.waitUntil(() -> !likedBy(did, "1003"));
    }

    @Test
    public void signedOutALikeAsksToSignIn() {
        // Passing null leaves nobody signed in; the hot feed's first row is used as it is.
        MainActivity main = Feeds.main(null);
        ListView list = Feeds.list(Feeds.page(main, TimelineHotFragment.class));
        String did = Feeds.ids(list).get(0);
        Feeds.row(list, did).findViewById(R.id.fragment_timeline_new_button_like).performClick();
        // Instead of liking, the click starts SignInActivity, seen as the shadow's next started
        // intent.
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDynamicIsSharedWithItsLinkThroughTheSharePlatform() {
        MainActivity main = Feeds.main("13800000001");
        ListView list = Feeds.list(Feeds.page(main, TimelineNewFragment.class));
        String did = Feeds.ids(list).get(0);
        DialogFragment sheet = share(main, list, did);
        sheet.getDialog().findViewById(R.id.dialog_dynamics_share_wechat).performClick();
        // The started intent is a chooser; the real ACTION_SEND intent is carried inside it as
        // EXTRA_INTENT, and its text must end with the detail path for this did.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/dynamic/dy-detail?id=" + did));
    }

    @Test
    public void myOwnDynamicIsDeletedAfterAskingAndLeavesTheFeeds() {
        // The dynamic is inserted under uid 1001 and viewed by the account expected to own it, so
        // the sheet's report slot should carry the delete label.
        String did = Feeds.insert("1001", "马上删除");
        MainActivity main = Feeds.main("13800000001");
        ListView list = Feeds.list(Feeds.page(main, TimelineNewFragment.class));
        DialogFragment sheet = share(main, list, did);
        // One text view serves both cases, the delete label on one's own dynamic and the report
        // label on others', so this pins which one is shown.
        assertEquals(main.getString(R.string.dialog_share_text_delete), text(sheet.getDialog().getWindow().getDecorView(),
                R.id.dialog_dynamics_share_report_text));
        sheet.getDialog().findViewById(R.id.dialog_dynamics_share_report_icon).performClick();
        // Deleting asks first; only the positive button of the TNADDAD dialog sends the delete.
        AlertDialog ask = (AlertDialog) dialog(main, "TNADDAD").getDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row has to leave the list, and the dynamics table has to lose the document.
        TestServer.waitUntil(() -> !Feeds.ids(list).contains(did));
        assertNull(STORE.find("dynamics", "document_id", did));
    }

    @Test
    public void someoneElsesDynamicIsReportedOnce() {
        String did = Feeds.insert("1001", "不当内容");
        // Viewed by a different account from the author's, so the same slot should read as report.
        MainActivity main = Feeds.main("13800000002");
        ListView list = Feeds.list(Feeds.page(main, TimelineNewFragment.class));
        DialogFragment sheet = share(main, list, did);
        assertEquals(main.getString(R.string.dialog_share_text_report), text(sheet.getDialog().getWindow().getDecorView(),
                R.id.dialog_dynamics_share_report_text));
        sheet.getDialog().findViewById(R.id.dialog_dynamics_share_report_icon).performClick();
        DialogFragment report = dialog(main, "TNAAD");
        report.getDialog().findViewById(R.id.dialog_dynamics_report_button_report).performClick();
        // Waiting for the DDARS dialog to appear marks the report as finished before the table is
        // counted.
        dialog(main, "DDARS");
        assertEquals(1, STORE.where("dynamic_reports", "did", did).size());

        // a second time the button says so and sends nothing
        share(main, list, did).getDialog().findViewById(R.id.dialog_dynamics_share_report_icon).performClick();
        // The second try shows a new fragment under the same TNAAD tag, so the wait needs one that
        // exists and is not the first report fragment.
        TestServer.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("TNAAD") != report
                && main.getSupportFragmentManager().findFragmentByTag("TNAAD") != null);
        TextView button = (TextView) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TNAAD")).getDialog().findViewById(R.id.dialog_dynamics_report_button_report);
        assertEquals(main.getString(R.string.dialog_dynamics_report_button_has_reported), button.getText().toString());
        // performClick returns false when no click listener ran, so the has-reported button does
        // nothing when tapped.
        assertFalse(button.performClick());
    }
}
