/*
 * Drives HomeActivity under Robolectric, covering three areas. The first is which banner shows for
 * a given screen height. The second is the tiles that open lookups and other screens. The third is
 * the back-key paths, which depend on network state and the cached suggestion feed. Each test
 * starts a fresh activity through TestSupport.start, and changes network state only by calling
 * goOffline before that start. Screens that open behind a loader are checked only after the main
 * looper is idled.
 */
package com.it.rtovehicleinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.it.rtovehicleinfo.utils.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static int visibility(HomeActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** The next screen started from the application context, as the tiles do. */
    private static String nextFromApplication() {
        // Those starts are recorded on the application's shadow, not the activity's, so
        // shadowOf(activity) would not see them. Each call also takes the returned intent off the
        // queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp")
    public void showsVersionAndTheSmallBannerOnShortScreens() {
        HomeActivity activity = TestSupport.start(HomeActivity.class);

        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.VISIBLE, visibility(activity, R.id.adView1));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.adView));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.adView2));
    }

    @Test
    @Config(qualifiers = "w400dp-h1200dp")
    public void middleScreensShowAdView() {
        HomeActivity activity = TestSupport.start(HomeActivity.class);

        assertEquals(View.VISIBLE, visibility(activity, R.id.adView));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.adView1));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.adView2));
    }

    @Test
    @Config(qualifiers = "w400dp-h1400dp")
    public void tallScreensShowAdView2EvenOffline() {
        // Going offline first shows that the height rule does not depend on the network.
        TestSupport.goOffline();
        HomeActivity activity = TestSupport.start(HomeActivity.class);

        assertEquals(View.VISIBLE, visibility(activity, R.id.adView2));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.adView));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.adView1));
    }

    @Test
    public void licenceAndVehicleTilesOpenTheirLookups() {
        HomeActivity activity = TestSupport.start(HomeActivity.class);

        // The licence and vehicle tiles start DetailActivity straight from the activity, each
        // passing the url and Title extras that DetailActivity reads.
        activity.findViewById(R.id.layout_licence).performClick();
        Intent licence = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), licence.getComponent().getClassName());
        assertEquals("https://parivahan.gov.in/rcdlstatus/?pur_cd=101", licence.getStringExtra("url"));
        assertEquals("RTO VEHICLE LICENCE INFO", licence.getStringExtra("Title"));

        activity.findViewById(R.id.layout_vehicle).performClick();
        Intent vehicle = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), vehicle.getComponent().getClassName());
        assertEquals("https://parivahan.gov.in/rcdlstatus/?pur_cd=102", vehicle.getStringExtra("url"));
        assertEquals("RTO VEHICLE INFO", vehicle.getStringExtra("Title"));
    }

    @Test
    public void roadSignsOnlineWaitForTheInterstitialBehindTheLoader() {
        HomeActivity activity = TestSupport.start(HomeActivity.class);

        // Online, the road-signs tile puts up a ProgressDialog at once.
        activity.findViewById(R.id.tv_trafic_rule).performClick();
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader instanceof ProgressDialog);
        assertTrue(loader.isShowing());

        // Idling the main looper runs the work queued behind the loader. Only then is the loader
        // dismissed and RoadSignActivity started.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loader.isShowing());
        assertEquals(RoadSignActivity.class.getName(), nextFromApplication());
    }

    @Test
    public void roadSignsOfflineOpenAtOnce() {
        TestSupport.goOffline();
        HomeActivity activity = TestSupport.start(HomeActivity.class);

        // Offline there is no loader step: the next screen has already started when the click
        // returns.
        activity.findViewById(R.id.tv_trafic_rule).performClick();

        assertEquals(RoadSignActivity.class.getName(), nextFromApplication());
    }

    @Test
    public void moreAppsOpensTheSettingScreenAfterTheInterstitial() {
        HomeActivity activity = TestSupport.start(HomeActivity.class);

        // The more-apps tile takes the same loader-then-start path as road signs and ends in
        // SettingFragment.
        activity.findViewById(R.id.tv_more_app).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(SettingFragment.class.getName(), nextFromApplication());
    }

    @Test
    public void backOnlineOrWithACachedFeedOpensTheExitScreen() {
        HomeActivity online = TestSupport.start(HomeActivity.class);
        // Online, back opens the exit screen and finishes home without asking.
        online.onBackPressed();
        assertEquals(HomeSuggestionExit.class.getName(),
                shadowOf(online).getNextStartedActivity().getComponent().getClassName());
        assertTrue(online.isFinishing());

        // Offline, a feed saved through AppSession is enough to take the same path as online.
        TestSupport.goOffline();
        new AppSession(RuntimeEnvironment.getApplication()).setAdd(TestSupport.FEED);
        HomeActivity cached = TestSupport.start(HomeActivity.class);
        cached.onBackPressed();
        assertEquals(HomeSuggestionExit.class.getName(),
                shadowOf(cached).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cached.isFinishing());
    }

    @Test
    public void backOfflineWithoutCacheAsksFirst() {
        TestSupport.goOffline();
        HomeActivity activity = TestSupport.start(HomeActivity.class);

        // Offline with nothing cached, back shows a confirmation dialog instead of leaving.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exit", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(R.string.exit_app_message),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // No screen is started while the dialog is up.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // No only closes the dialog and leaves the activity running, so back can ask again.
        dialog.findViewById(R.id.tv_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second back builds a new dialog, which is fetched again through getLatestDialog. Yes
        // on it finishes the activity.
        activity.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.tv_yes).performClick();
        assertFalse(again.isShowing());
        assertTrue(activity.isFinishing());
    }
}
