/*
 * Covers the suggestion screen. It fetches the app feed from FeedServer, drops this app's own
 * entry, and caches the raw JSON in AppSession. Each app is listed with Open or Install, depending
 * on whether it is on the device. Offline it falls back to the cache, or goes straight to
 * HomeActivity when there is none.
 */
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
import android.view.View;
import android.view.ViewGroup;

import com.it.rtovehicleinfo.utils.AppSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeSuggestionTest {
    @Rule
    public final TestSupport.FeedServer feedServer = new TestSupport.FeedServer();

    @Test
    public void onlineListsTheFeedWithoutThisAppAndCachesIt() throws Exception {
        HomeSuggestion activity = TestSupport.start(HomeSuggestion.class);

        // The loader is a ProgressDialog, and it is already dismissed once start has idled the
        // looper and the feed is shown.
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader instanceof ProgressDialog);
        assertFalse(loader.isShowing());
        List<View> rows = TestSupport.rows(activity);
        assertEquals(2, rows.size());
        assertEquals("Bank Information", text(rows.get(0), R.id.tv_class_name));
        assertEquals("Install", text(rows.get(0), R.id.tv_button));
        assertEquals("GST Calculator", text(rows.get(1), R.id.tv_class_name));
        // The whole feed text is cached, OWN included. Filtering applies only to the rows.
        assertEquals(TestSupport.FEED, new AppSession(activity).getAdd());
        assertTrue(TestSupport.requested.contains("/apps.json"));
        // Picasso fetches icons on its own threads, so the test waits for bank.png rather than
        // checking at once.
        TestSupport.awaitRequest("/bank.png");
    }

    @Test
    public void installedAppOpensAndMissingAppOpensItsStorePage() {
        // Installing with a launcher filter lets the package manager find a launch intent, which
        // turns that row's button into Open.
        TestSupport.install("com.it.gstcalculator");
        HomeSuggestion activity = TestSupport.start(HomeSuggestion.class);
        List<View> rows = TestSupport.rows(activity);

        assertEquals("Open", text(rows.get(1), R.id.tv_button));
        rows.get(1).findViewById(R.id.tv_button).performClick();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.it.gstcalculator", launch.getComponent().getPackageName());

        // Clicking the row of an app not on the device opens app_link_url followed by its package
        // id.
        rows.get(0).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.app_link_url) + "com.it.bankinformation",
                store.getDataString());
    }

    @Test
    public void continueOpensHomeAndSeeMoreOpensTheStore() {
        HomeSuggestion activity = TestSupport.start(HomeSuggestion.class);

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
        // The middle entry has no name or icon, and parsing stops there. BANK is kept and GST
        // after it is lost.
        TestSupport.feed = "[" + TestSupport.BANK + ",{\"id\":\"9\",\"app_id\":\"com.x\"}," + TestSupport.GST + "]";

        List<View> rows = TestSupport.rows(TestSupport.start(HomeSuggestion.class));

        assertEquals(1, rows.size());
        assertEquals("Bank Information", text(rows.get(0), R.id.tv_class_name));
    }

    @Test
    public void offlineListsTheCachedFeed() {
        // With no network, the cached feed alone fills the list.
        new AppSession(RuntimeEnvironment.getApplication()).setAdd("[" + TestSupport.GST + "]");
        TestSupport.goOffline();

        List<View> rows = TestSupport.rows(TestSupport.start(HomeSuggestion.class));

        assertEquals(1, rows.size());
        assertEquals("GST Calculator", text(rows.get(0), R.id.tv_class_name));
    }

    @Test
    public void offlineWithoutCacheGoesStraightHome() {
        TestSupport.goOffline();

        HomeSuggestion activity = TestSupport.start(HomeSuggestion.class);

        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Nothing is written to the cache when the screen leaves without a feed.
        assertNull(new AppSession(activity).getAdd());
    }

    @Test
    public void favouritesKeepTheCachedFeed() {
        // Favourite ids are a set kept apart from the feed. Adding 1 and 2 then removing 1 leaves
        // only 2, and the cached feed is unchanged.
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        session.setAdd(TestSupport.FEED);
        session.setFavIds("1");
        session.setFavIds("2");
        session.removeFavIds("1");

        assertEquals(TestSupport.FEED, session.getAdd());
        assertEquals(Collections.singleton("2"), session.getFavIds());
    }
}
