package com.calvetec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.NetworkClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import guide.GuideManager;
import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.core.home.HomeActivity;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import server.ReplacementServer;

/** Starts the replacement server once and points the app's API client at it. */
public final class AppTestSupport {

    private static ReplacementServer server;

    private AppTestSupport() {
    }

    public static synchronized void startServer() throws IOException {
        if (server == null) {
            server = ReplacementServer.start(0);
            System.setProperty(NetworkClient.BASE_URL_PROPERTY, server.baseUrl());
        }
    }

    public static ReplacementServer server() {
        return server;
    }

    /** Android knows the app's icon from its manifest; Robolectric's package manager is told it here. */
    public static void installAppIcon() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(app.getApplicationInfo().icon));
    }

    /**
     * The home screen on the given tab, as the app opens it once its SDK has started; the process keeps one, an
     * earlier test's is gone.
     */
    public static HomeActivity openHome(String tab) throws ReflectiveOperationException {
        idleUntil(NounSDK::isInitSuccess);
        Field kept = HomeActivity.class.getDeclaredField("activityRef");
        kept.setAccessible(true);
        kept.set(null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab", tab);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        installAppIcon();
        return home;
    }

    /**
     * Android's permission dialog for a request the screen made: the user allows or denies every permission it
     * names. False when the intent is not a permission request.
     */
    public static boolean answerPermissions(Activity screen, Intent request, boolean allow) {
        if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction())) {
            return false;
        }
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(screen.getApplication()).grantPermissions(names);
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return true;
    }

    /**
     * The LG init asks for its runtime permissions on the first screen the app shows: the user allows them, and the
     * init runs on to its end.
     */
    public static void allowInitPermissions(Activity screen) {
        Application app = RuntimeEnvironment.getApplication();
        idleUntil(() -> !SDKInitController.isInitializing() || shadowOf(app).peekNextStartedActivity() != null);
        if (SDKInitController.isInitializing()) {
            answerPermissions(screen, shadowOf(app).getNextStartedActivity(), true);
        }
        idleUntil(() -> !SDKInitController.isInitializing());
    }

    /** Ends the LG init that the app's start began, on a plain screen when it still waits for one. */
    public static void finishLgInit() {
        if (SDKInitController.isInitializing()) {
            allowInitPermissions(Robolectric.buildActivity(Activity.class).setup().get());
        }
    }

    /** The activities started since the last call, in the order they were started. */
    public static List<Intent> takeStartedActivities() {
        List<Intent> started = new ArrayList<>(); // Robolectric hands the latest first
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(0, next);
        }
        return started;
    }

    /** Forgets the guides shown so far: the guide manager keeps them for the whole process. */
    public static void resetGuides() throws ReflectiveOperationException {
        Field dismissed = GuideManager.class.getDeclaredField("dismissedGuides");
        dismissed.setAccessible(true);
        ((List<?>) dismissed.get(null)).clear();
    }

    /** Lets answers still on their way from an earlier test's app start arrive first. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds; background requests need real time. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("condition not reached in 10 s");
    }

    /** The view under the given one that shows the text, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
