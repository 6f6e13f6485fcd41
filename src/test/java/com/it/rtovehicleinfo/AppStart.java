/*
 * Launches the suggestion screen through the package's launcher intent and polls until its list
 * has an adapter. It then prints the short name of the started screen, and each row's app name
 * with its button text.
 */
package com.it.rtovehicleinfo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as a launcher would, waits for the suggestion feed and prints
 * each row. Not a test: run it with `mvn -q test -Dtest=AppStart` while the feed stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.it.rtovehicleinfo");
        // setup drives the activity through create, start and resume before the list is looked up.
        HomeSuggestion activity = Robolectric.buildActivity(HomeSuggestion.class, launch).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_suggestion);
        // Polls up to 100 times at 100 ms, about ten seconds. Each round idles the main looper so
        // results posted by background work land and can set the adapter.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Started " + launch.getComponent().getShortClassName());
        for (View row : TestSupport.rows(list)) {
            System.out.println(TestSupport.text(row, R.id.tv_class_name) + " [" + TestSupport.text(row, R.id.tv_button) + "]");
        }
    }
}
