/*
 * Holds what the Robolectric tests share: JSON feed entries, a local HTTP server that returns the
 * current feed text for any path, and helpers. The helpers start an activity, go offline, install
 * a package and lay out a suggestion list. The server thread and the test thread both touch feed
 * and requested, which is why one is volatile and the other synchronized. Tests that let the app
 * reach the feed use FeedServer as a JUnit Rule.
 */
package com.it.rtovehicleinfo;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Shared by the tests: the suggestion feed on the port R.string.url names, and device set-up. */
final class TestSupport {
    static final String BANK = "{\"id\":\"1\",\"app_id\":\"com.it.bankinformation\",\"name\":\"Bank Information\",\"icon\":\"bank.png\"}";
    /**
     * OWN carries this app's own package, which the app leaves out of its lists.
     */
    static final String OWN = "{\"id\":\"2\",\"app_id\":\"com.it.rtovehicleinfo\",\"name\":\"Own\",\"icon\":\"own.png\"}";
    static final String GST = "{\"id\":\"3\",\"app_id\":\"com.it.gstcalculator\",\"name\":\"GST Calculator\",\"icon\":\"gst.png\"}";
    static final String FEED = "[" + BANK + "," + OWN + "," + GST + "]";

    /**
     * Tests may replace feed before starting an activity. before resets it to FEED.
     */
    static volatile String feed = FEED;
    static final List<String> requested = Collections.synchronizedList(new ArrayList<>());

    /**
     * Serves {@link #feed} for every path while a test runs, recording the paths asked for, and
     * runs the app's AsyncTasks at once, so their results wait on the main looper.
     */
    static final class FeedServer extends ExternalResource {
        private HttpServer server;

        @Override
        protected void before() throws Exception {
            // Resetting here keeps one test's feed or request log from leaking into the next.
            feed = FEED;
            requested.clear();
            // Robolectric quits background loopers after each test, so Picasso's singleton from an
            // earlier test can no longer fetch: let the app make a new one.
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            // Binds on localhost at the port the app's feed url uses. A backlog of 0 takes the
            // system default.
            server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
            server.createContext("/", exchange -> {
                requested.add(exchange.getRequestURI().getPath());
                byte[] body = feed.getBytes(UTF_8);
                // The length is the byte count, not the character count, so multi-byte text is
                // still sent whole.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }

        @Override
        protected void after() {
            // Stopping with no delay frees the port for the next test's server.
            server.stop(0);
        }
    }

    /** Starts the activity and lets the main looper run what it queued. */
    static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        // Idling runs work the activity posted during start, such as a fetched result, before the
        // test looks at any views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits up to five seconds for the feed server to be asked for a path. */
    static void awaitRequest(String path) throws InterruptedException {
        // Up to 50 rounds of 100 ms. Polling is needed because Picasso fetches on threads the
        // looper does not control.
        for (int i = 0; i < 50 && !requested.contains(path); i++) {
            Thread.sleep(100);
        }
        assertTrue(path + " not requested", requested.contains(path));
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the active network, so any code asking the ConnectivityManager for it gets null.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Installs a package with a launcher activity, as the package manager sees an installed app. */
    static void install(String packageName) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without the launcher filter, the package manager would not give a launch intent for the
        // package.
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Lays out the suggestion list of the activity and returns its rows. */
    static List<View> rows(Activity activity) {
        return rows((RecyclerView) activity.findViewById(R.id.rv_suggestion));
    }

    /** Lays the list out and returns its rows. */
    static List<View> rows(RecyclerView list) {
        // A RecyclerView creates child views only when laid out. 480 by 4000 px is tall enough for
        // every row of these small feeds to be attached.
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        // Only attached children are returned, in on-screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private TestSupport() {
    }
}
