/*
 * Runs a full app start under Robolectric and prints, rather than asserts, what each screen and
 * dialog shows. start() builds the splash, then runs up to eight rounds. Each round waits until
 * the current screen finishes, a new activity start is queued, or five seconds pass. It then takes
 * every queued start intent and either answers it as a permission request or builds the named
 * activity, which becomes the next round's screen. After that the main looper's clock moves one
 * second at a time for five seconds, and each newly shown dialog still on screen is printed.
 * print, findTabs and collect walk a window's view tree to turn it into text lines.
 */
package com.calvetec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.base.init.provider.LGSDKInitContentProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as Android would (README: the start command): the application from the manifest,
 * the launcher activity, then every activity it starts, printing what each screen shows; the user allows the
 * permissions the app asks for. Then the last screens' clock runs for a few seconds, printing each dialog shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Starts the shared test server once for the class, before any activity is built.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void start() throws Exception {
        // Android creates the manifest's providers at start; Robolectric leaves that to the caller.
        Robolectric.setupContentProvider(LGSDKInitContentProvider.class, "com.calvetec.lgsdk.initprovider");
        AppTestSupport.installAppIcon();
        // setup() carries the splash through create, start and resume, so its window has views to
        // print.
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        // Eight rounds at most bound the chain of started activities, so screens that keep
        // starting others cannot loop forever.
        for (int i = 0; i < 8; i++) {
            // A fixed copy for the lambda, because screen is reassigned inside the inner loop and
            // cannot be captured.
            Activity current = screen;
            // Each round's limit is wall-clock time: a screen that neither finishes nor starts
            // anything ends its round after 5000 ms.
            long end = System.currentTimeMillis() + 5_000;
            AppTestSupport.idleUntil(() -> current.isFinishing() || System.currentTimeMillis() > end
                    || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            List<Intent> started = AppTestSupport.takeStartedActivities();
            // An empty list means the round ended by finish or timeout with nothing new, so the
            // whole chain stops here.
            if (started.isEmpty()) {
                break;
            }
            for (Intent next : started) {
                // A true result means the intent was taken as a permission request and answered
                // with true, so there is no screen to build and screen stays the activity that
                // asked.
                if (AppTestSupport.answerPermissions(screen, next, true)) {
                    System.out.println("PERMISSIONS asked and allowed: " + Arrays.toString(
                            next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
                    continue;
                }
                Class<? extends Activity> type;
                try {
                    // Loads the component's class by name; asSubclass throws ClassCastException if
                    // that class is not an Activity, which fails the test.
                    type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    System.out.println("SCREEN " + next.getComponent().getClassName() + " (not in the build yet)");
                    continue;
                }
                // Built with the started intent so the new activity sees its extras; it is the
                // screen the next round watches.
                screen = Robolectric.buildActivity(type, next).setup().get();
                // A condition true from the start keeps this wait as short as possible while still
                // passing through idleUntil before printing.
                AppTestSupport.idleUntil(() -> true);
                print(screen);
            }
        }
        // Carries over between seconds, so dialogs already handled in an earlier second are not
        // printed again.
        int printed = 0;
        for (int second = 0; second < 5; second++) {
            // The 200 ms wall-clock wait gives work off the main thread time to post its results
            // before the looper's clock moves.
            long end = System.currentTimeMillis() + 200;
            AppTestSupport.idleUntil(() -> System.currentTimeMillis() > end); // background answers arrive
            // idleFor moves the paused main looper's clock one second and runs what falls due, so
            // the loop covers five simulated seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (; printed < shown.size(); printed++) {
                if (!shown.get(printed).isShowing()) {
                    continue; // closed again before the user could see it (a page moved off the splash)
                }
                List<String> texts = new ArrayList<>();
                collect(shown.get(printed).getWindow().getDecorView(), texts);
                System.out.println("DIALOG at " + (second + 1) + " s: " + shown.get(printed).getClass().getName() + " " + texts);
            }
        }
        System.out.println("LG SDK init succeeded: " + SDKInitController.isInitSucceeded());
    }

    /**
     * Prints the class name, then the tab titles if the window holds a TabLayout, with the
     * selected one marked by a leading *, then the visible texts; tabs A and B with B selected
     * print as [A, *B].
     */
    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("SCREEN " + activity.getClass().getName());
        List<String> tabs = new ArrayList<>();
        TabLayout tabLayout = findTabs(activity.getWindow().getDecorView());
        for (int i = 0; tabLayout != null && i < tabLayout.getTabCount(); i++) {
            tabs.add((tabLayout.getSelectedTabPosition() == i ? "*" : "") + tabLayout.getTabAt(i).getText());
        }
        if (!tabs.isEmpty()) {
            System.out.println("  tabs: " + tabs);
        }
        System.out.println("  texts: " + texts);
    }

    /**
     * Depth-first search that returns the first TabLayout met in child order, or null when the
     * tree has none.
     */
    private static TabLayout findTabs(View view) {
        if (view instanceof TabLayout) {
            return (TabLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TabLayout found = findTabs(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Adds the text of each visible, on-screen, non-empty TextView in depth-first order. A hidden
     * or off-screen view prunes its whole subtree, and TabLayouts are skipped because print lists
     * their titles separately.
     */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect()) || view instanceof TabLayout) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
