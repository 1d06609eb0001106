/*
 * Walks a first run through the walkthrough screen. The sign-up button must start SignUpActivity,
 * and the sign-in button SignInActivity, which the test fills in and submits. A successful sign-in
 * must finish the walkthrough, and the screen started next must in turn start MainActivity,
 * leaving uid "1001" in the application.
 */
package cn.quavavio.quavavio.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.util.BaseApplication;

/** The first-run walkthrough, then sign up or sign in. */
@RunWith(RobolectricTestRunner.class)
public class WalkthroughActivityTest {

    static {
        TestServer.root();
    }

    @Test
    public void signingInFromTheWalkthroughClosesItAndOpensTheMainScreen() {
        // the first run: no main screen lives (an earlier test's may still be set)
        MainActivity.sInstance = null;
        WalkthroughActivity walkthrough = AppStartTest.start(new Intent(RuntimeEnvironment.getApplication(),
                WalkthroughActivity.class));
        walkthrough.findViewById(R.id.activity_walkthrough_button_sign_up).performClick();
        assertEquals(SignUpActivity.class.getName(),
                shadowOf(walkthrough).getNextStartedActivity().getComponent().getClassName());
        walkthrough.findViewById(R.id.activity_walkthrough_button_sign_in).performClick();
        // Robolectric only records started intents, so the test turns each one into a live
        // activity itself.
        SignInActivity signIn = AppStartTest.start(AppStartTest.nextStarted());
        ((EditText) signIn.findViewById(R.id.activity_sign_in_input_phone_number)).setText("13800000001");
        ((EditText) signIn.findViewById(R.id.activity_sign_in_input_password)).setText("player123");
        signIn.findViewById(R.id.activity_sign_in_button).performClick();
        // Sign-in waits on the test server, so the finish is polled rather than checked at once.
        TestServer.waitUntil(walkthrough::isFinishing);
        AppStartTest.start(AppStartTest.nextStarted());
        assertEquals(MainActivity.class.getName(), AppStartTest.nextStarted().getComponent().getClassName());
        assertEquals("1001", BaseApplication.getApplication().getUid());
    }
}
