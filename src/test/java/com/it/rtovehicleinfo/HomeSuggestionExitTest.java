/*
 * Checks the exit screen shown after home: which feed rows it lists online and offline, whether
 * its banner shows, and what its three buttons do. Rate us and Yes end the process through
 * System.exit. The test traps that call with a temporary SecurityManager so the JVM running the
 * tests survives. The feed comes from the local server in TestSupport.FeedServer.
 */
package com.it.rtovehicleinfo;

import static com.it.rtovehicleinfo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.it.rtovehicleinfo.utils.AppSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeSuggestionExitTest {
    @Rule
    public final TestSupport.FeedServer feedServer = new TestSupport.FeedServer();

    /**
     * Extends SecurityException so that checkExit can throw it out of System.exit, carrying the
     * requested status back to the test.
     */
    private static class ExitTrapped extends SecurityException {
        final int status;

        ExitTrapped(int status) {
            this.status = status;
        }
    }

    /** Clicks the view and asserts that the app ends the process, trapping System.exit. */
    private static void assertEndsProcess(View view) {
        SecurityManager before = System.getSecurityManager();
        // checkPermission is left empty so every other check passes. Only exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitTrapped(status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            view.performClick();
            // fail throws an AssertionError, which the catch below does not match, so a click that
            // never exits fails the test.
            fail("the process was not ended");
        } catch (ExitTrapped exit) {
            assertEquals(1, exit.status);
        } finally {
            // The old manager is restored in finally, so later tests and the runner can exit
            // normally whether or not the click exited.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void onlineListsTheFeedWithoutThisAppWithBanner() {
        HomeSuggestionExit activity = TestSupport.start(HomeSuggestionExit.class);

        List<View> rows = TestSupport.rows(activity);
        // The feed holds three entries. OWN carries this app's package and is dropped, leaving two
        // rows in feed order.
        assertEquals(2, rows.size());
        assertEquals("Bank Information", text(rows.get(0), R.id.tv_class_name));
        assertEquals("GST Calculator", text(rows.get(1), R.id.tv_class_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.s_adView).getVisibility());
        assertEquals(TestSupport.FEED, new AppSession(activity).getAdd());
    }

    @Test
    public void offlineListsTheCacheWithoutBanner() {
        // The cache is written before going offline. OWN is filtered out of it just as from a live
        // feed, so one row remains.
        new AppSession(RuntimeEnvironment.getApplication()).setAdd("[" + TestSupport.OWN + "," + TestSupport.GST + "]");
        TestSupport.goOffline();

        HomeSuggestionExit activity = TestSupport.start(HomeSuggestionExit.class);

        List<View> rows = TestSupport.rows(activity);
        assertEquals(1, rows.size());
        assertEquals("GST Calculator", text(rows.get(0), R.id.tv_class_name));
        // Offline the banner is GONE, not merely invisible.
        assertEquals(View.GONE, activity.findViewById(R.id.s_adView).getVisibility());
    }

    @Test
    public void rateUsOpensTheStorePageThenEndsTheProcess() {
        HomeSuggestionExit activity = TestSupport.start(HomeSuggestionExit.class);

        assertEndsProcess(activity.findViewById(R.id.tv_rate_us));

        // The store intent is recorded before the exit, so it can still be read after the exit is
        // trapped.
        assertEquals(activity.getString(R.string.app_link),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void yesEndsTheProcess() {
        assertEndsProcess(TestSupport.start(HomeSuggestionExit.class).findViewById(R.id.tv_yes));
    }

    @Test
    public void noGoesHomeAndBackStays() {
        HomeSuggestionExit activity = TestSupport.start(HomeSuggestionExit.class);

        // Back is ignored here: the screen stays open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.tv_no).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
