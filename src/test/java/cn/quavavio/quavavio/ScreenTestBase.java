package cn.quavavio.quavavio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Waiting for what a screen of fragments shows, for the test bases of the areas that swap fragments in one activity. */
public abstract class ScreenTestBase {

    static {
        TestServer.root();
    }

    /** The view with the id in the fragment of the tag, once it is there. */
    public static View in(FragmentActivity a, String tag, int id) {
        TestServer.waitUntil(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null && f.getView().findViewById(id) != null;
        });
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
    }

    /** The view of the dialog fragment of the tag, once it shows. */
    public static View dialog(FragmentActivity a, String tag) {
        TestServer.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    public static void waitText(View v, String text) {
        TestServer.waitUntil(() -> text.equals(text(v)));
    }

    public static void waitToast(String text) {
        TestServer.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static Intent started(Activity a) {
        TestServer.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The platform fragment of the tag (the date and time pickers), once it shows. */
    public static android.app.Fragment shown(Activity a, String tag) {
        TestServer.waitUntil(() -> a.getFragmentManager().findFragmentByTag(tag) != null
                && a.getFragmentManager().findFragmentByTag(tag).getView() != null);
        return a.getFragmentManager().findFragmentByTag(tag);
    }

    /** Picks the one picture of the gallery (the picker's folder) from the grid's add cell. */
    public static void addPhoto(Activity a, GridView grid) throws Exception {
        File folder = a.getExternalFilesDir("picker");
        folder.mkdirs();
        try (InputStream png = ScreenTestBase.class.getClassLoader().getResourceAsStream("files/appointment-court.png")) {
            Files.copy(png, new File(folder, "court.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        int cells = grid.getAdapter().getCount();
        grid.getAdapter().getView(cells - 1, null, grid).findViewById(R.id.item_publish_grid_view_image).performClick();
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
        shadowOf(a).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Assert.assertEquals(cells + 1, grid.getAdapter().getCount());
    }
}
