/*
 * Launches the app through its launcher intent and follows the policy dialog of SplashActivity.
 * Agreeing leads to MainActivity, cancelling twice finishes the open activities, and an earlier
 * agreement skips the dialog on the next launch. Each step reads the started intent itself and
 * builds the next activity with Robolectric.
 */
package com.mirorix.calligraphy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.mirorix.calligraphy.activity.SplashActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: the launcher intent opens SplashActivity; agreeing to the policy leads to MainActivity. */
public class StartAppTest extends AppTest {
    /**
     * Resolves the launcher intent within the app's own package and asserts that the first match
     * is SplashActivity, then sets that activity up with the same intent.
     */
    private SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private MainActivity reachMain(SplashActivity splash) {
        // Advances the main looper clock by 2.5 s, so anything the splash screen posted within
        // that delay has run before the next intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = nextActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Robolectric records the started intent but does not create the activity, so MainActivity
        // is built from the recorded intent.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Collects, depth first, the text of every shown TextView that is not empty, Button and other
     * subclasses included. A view that is not shown ends the walk for its whole subtree.
     */
    private static void visibleTexts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) visibleTexts(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void agreeingOpensMainWithTheHomePlates() {
        SplashActivity splash = launch();
        Dialog policy = ShadowDialog.getLatestDialog();
        click(policy.findViewById(R.id.tv_confirm));
        MainActivity main = reachMain(splash);
        List<String> texts = new ArrayList<>();
        waitFor(() -> {
            // Cleared on each poll, so texts from an earlier, partly loaded view tree cannot
            // satisfy the check.
            texts.clear();
            visibleTexts(main.getWindow().getDecorView(), texts);
            return texts.contains("书法课程");
        });
        assertTrue(texts.contains("文房用品"));
        // Printed only as an aid when reading the test output.
        System.out.println("MainActivity shows: " + texts);
    }

    @Test
    public void refusingThenExitingFinishesEveryActivity() {
        SplashActivity splash = launch();
        click(ShadowDialog.getLatestDialog().findViewById(com.mirorix.mbsf.R.id.tv_cancel));
        // Another activity is started after the first cancel, and the latest dialog is then the
        // second prompt; its cancel must finish both that activity and the splash screen.
        Activity other = start(com.mirorix.calligraphy.activity.ComplainActivity.class, null);
        Dialog refused = ShadowDialog.getLatestDialog();
        click(refused.findViewById(com.mirorix.mbsf.R.id.tv_cancel));
        assertTrue(splash.isFinishing());
        assertTrue(other.isFinishing());
        // No activity is started after the refusal.
        assertNull(nextActivity(splash));
    }

    @Test
    public void aSecondStartAfterAgreeingSkipsTheDialog() {
        SplashActivity first = launch();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        reachMain(first);
        // Clears the recorded dialogs, so the check below sees only what the second launch shows.
        ShadowDialog.reset();
        SplashActivity second = launch();
        Dialog latest = ShadowDialog.getLatestDialog();
        // The second launch shows either no dialog or one without the agree button.
        assertTrue(latest == null || latest.findViewById(R.id.tv_confirm) == null);
        assertNotNull(reachMain(second));
    }
}
