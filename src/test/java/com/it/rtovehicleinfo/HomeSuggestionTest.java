package com.it.rtovehicleinfo;

import static com.it.rtovehicleinfo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeSuggestionTest {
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
        // The fetch runs at once, so its result is queued on the main looper by the time it idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private HomeSuggestion start() {
        HomeSuggestion activity = Robolectric.buildActivity(HomeSuggestion.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<View> rows(HomeSuggestion activity) {
        return TestSupport.rows((RecyclerView) activity.findViewById(R.id.rv_suggestion));
    }

    @Test
    public void onlineListsTheFeedWithoutThisAppAndCachesIt() throws Exception {
        HomeSuggestion activity = start();

        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader instanceof ProgressDialog);
        assertFalse(loader.isShowing());
        List<View> rows = rows(activity);
        assertEquals(2, rows.size());
        assertEquals("Bank Information", text(rows.get(0), R.id.tv_class_name));
        assertEquals("Install", text(rows.get(0), R.id.tv_button));
        assertEquals("GST Calculator", text(rows.get(1), R.id.tv_class_name));
        assertEquals(TestSupport.FEED, new AppSession(activity).getAdd());
        assertTrue(TestSupport.requested.contains("/apps.json"));
        TestSupport.awaitRequest("/bank.png");
    }

    @Test
    public void installedAppOpensAndMissingAppOpensItsStorePage() {
        TestSupport.install("com.it.gstcalculator");
        HomeSuggestion activity = start();
        List<View> rows = rows(activity);

        assertEquals("Open", text(rows.get(1), R.id.tv_button));
        rows.get(1).findViewById(R.id.tv_button).performClick();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.it.gstcalculator", launch.getComponent().getPackageName());

        rows.get(0).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.app_link_url) + "com.it.bankinformation",
                store.getDataString());
    }

    @Test
    public void continueOpensHomeAndSeeMoreOpensTheStore() {
        HomeSuggestion activity = start();

        activity.findViewById(R.id.tv_more_app).performClick();
        assertEquals(activity.getString(R.string.see_more_app_link),
                shadowOf(activity).getNextStartedActivity().getDataString());
        // The rows hold an rl_data of their own: Continue is the one directly in the screen's root.
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.rv_suggestion).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.rl_data) {
                root.getChildAt(i).performClick();
            }
        }
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void entryMissingAKeyEndsTheListKeepingThoseBefore() {
        TestSupport.feed = "[" + TestSupport.BANK + ",{\"id\":\"9\",\"app_id\":\"com.x\"}," + TestSupport.GST + "]";

        List<View> rows = rows(start());

        assertEquals(1, rows.size());
        assertEquals("Bank Information", text(rows.get(0), R.id.tv_class_name));
    }

    @Test
    public void offlineListsTheCachedFeed() {
        new AppSession(RuntimeEnvironment.getApplication()).setAdd("[" + TestSupport.GST + "]");
        TestSupport.goOffline();

        List<View> rows = rows(start());

        assertEquals(1, rows.size());
        assertEquals("GST Calculator", text(rows.get(0), R.id.tv_class_name));
    }

    @Test
    public void offlineWithoutCacheGoesStraightHome() {
        TestSupport.goOffline();

        HomeSuggestion activity = start();

        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(new AppSession(activity).getAdd());
    }
}
