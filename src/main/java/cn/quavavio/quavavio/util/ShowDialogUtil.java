package cn.quavavio.quavavio.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class ShowDialogUtil {

    /**
     * Shows the dialog unless it is showing already. State loss is allowed, so a dialog shown
     * from a network callback after the screen was saved does not crash.
     */
    public static void showDialog(DialogFragment dialog, FragmentManager fm, String tag) {
        if (dialog.isAdded()) {
            return;
        }
        fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }
}
