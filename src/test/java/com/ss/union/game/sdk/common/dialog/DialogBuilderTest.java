/*
 * Checks MainDialog's page stack with a minimal BaseFragment that only counts initView calls and
 * shows a plain TextView. Showing a page through DialogBuilder opens the dialog with that page.
 * navigation pushes a second page and hides the first, back pops it and shows the first again, and
 * back on the last page removes the dialog. idle moves the main looper 500 ms after each step, so
 * fragment transactions and view creation run before the asserts.
 */
package com.ss.union.game.sdk.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DialogBuilderTest {

    /**
     * initArgument returns true for any bundle, and inits lets the test check that each page's
     * view setup ran exactly once.
     */
    public static class Page extends BaseFragment {
        int inits;

        @Override
        public boolean initArgument(Bundle bundle) {
            return true;
        }

        @Override
        public void initView() {
            inits++;
        }

        @Override
        public void initData() {
        }

        @Override
        public void initListener() {
        }

        @Override
        public void loadData() {
        }

        @Override
        public View getContentView() {
            return new TextView(getContext());
        }

        @Override
        public String getLayoutId() {
            return "";
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void showsPageInMainDialogAndNavigatesBack() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        Page first = new Page();
        Page second = new Page();

        new DialogBuilder(first).setCancelable(true).show();
        idle();
        MainDialog dialog = first.getDialog();
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        // A count of 1 shows that the first page's view was set up exactly once when the dialog
        // opened.
        assertEquals(1, first.inits);
        assertNotNull(first.getView());

        first.navigation(second);
        idle();
        assertEquals(2, dialog.getFragments().size());
        assertTrue(first.isHidden());
        // The second page must have been set up once when it was pushed, and it must offer a back
        // step because a page lies under it.
        assertEquals(1, second.inits);
        assertTrue(second.canShowBack());

        second.back();
        idle();
        assertEquals(1, dialog.getFragments().size());
        assertFalse(first.isHidden());

        // the only page left closes the dialog
        first.back();
        idle();
        // isAdded being false means the dialog fragment has left its manager, which is more than
        // just having its window hidden.
        assertFalse(dialog.isAdded());
    }
}
