package com.it.rtovehicleinfo;

import static com.it.rtovehicleinfo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.it.rtovehicleinfo.utils.AppSession;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.security.Permission;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeSuggestionExitTest {
    private static HttpServer server;

    @BeforeClass
    public static void startFeed() throws Exception {
        server = TestSupport.startFeed();
    }

    @AfterClass
    public static void stopFeed() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        TestSupport.feed = TestSupport.FEED;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private HomeSuggestionExit start() {
        HomeSuggestionExit activity = Robolectric.buildActivity(HomeSuggestionExit.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<View> rows(HomeSuggestionExit activity) {
        return TestSupport.rows((RecyclerView) activity.findViewById(R.id.rv_suggestion));
    }

    private static class ExitTrapped extends SecurityException {
        final int status;

        ExitTrapped(int status) {
            this.status = status;
        }
    }

    /** Clicks the view and asserts that the app ends the process, trapping System.exit. */
    private static void assertEndsProcess(View view) {
        SecurityManager before = System.getSecurityManager();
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
            fail("the process was not ended");
        } catch (ExitTrapped exit) {
            assertEquals(1, exit.status);
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void onlineListsTheFeedWithoutThisAppWithBanner() {
        HomeSuggestionExit activity = start();

        List<View> rows = rows(activity);
        assertEquals(2, rows.size());
        assertEquals("Bank Information", text(rows.get(0), R.id.tv_class_name));
        assertEquals("GST Calculator", text(rows.get(1), R.id.tv_class_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.s_adView).getVisibility());
        assertEquals(TestSupport.FEED, new AppSession(activity).getAdd());
    }

    @Test
    public void offlineListsTheCacheWithoutBanner() {
        new AppSession(RuntimeEnvironment.getApplication()).setAdd("[" + TestSupport.OWN + "," + TestSupport.GST + "]");
        TestSupport.goOffline();

        HomeSuggestionExit activity = start();

        List<View> rows = rows(activity);
        assertEquals(1, rows.size());
        assertEquals("GST Calculator", text(rows.get(0), R.id.tv_class_name));
        assertEquals(View.GONE, activity.findViewById(R.id.s_adView).getVisibility());
    }

    @Test
    public void rateUsOpensTheStorePageThenEndsTheProcess() {
        HomeSuggestionExit activity = start();

        assertEndsProcess(activity.findViewById(R.id.tv_rate_us));

        assertEquals(activity.getString(R.string.app_link),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void yesEndsTheProcess() {
        assertEndsProcess(start().findViewById(R.id.tv_yes));
    }

    @Test
    public void noGoesHomeAndBackStays() {
        HomeSuggestionExit activity = start();

        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.tv_no).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
