package com.calvetec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.NetworkClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import guide.GuideManager;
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
