/*
 * Starts the secondary screens directly, without going through home: the in-app web page, the
 * road-sign list and the more-apps screen. It also checks the file provider. Each screen is built
 * with Robolectric.buildActivity and checked through its views and the intents it starts. The
 * provider check writes a file and reads it back through a content URI.
 */
package com.it.rtovehicleinfo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** The screens that the home tiles open, and the file provider. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void detailShowsTheTitleAndLoadsTheUrlInApp() {
        // The extras use the same keys, url and Title, that the home tiles pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("url", "https://parivahan.gov.in/rcdlstatus/?pur_cd=101")
                .putExtra("Title", "RTO VEHICLE LICENCE INFO");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();

        assertEquals("RTO VEHICLE LICENCE INFO", ((Toolbar) activity.findViewById(R.id.toolbar_detail)).getTitle());
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        assertEquals("https://parivahan.gov.in/rcdlstatus/?pur_cd=101", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // A WebViewClient must be set so that links stay in the app.
        assertTrue(shadowOf(webView).getWebViewClient() != null);
    }

    @Test
    public void roadSignsListHeadersAndSignsUnderTheirToolbar() {
        RoadSignActivity activity = Robolectric.buildActivity(RoadSignActivity.class).setup().get();

        assertEquals(activity.getString(R.string.road_signs_in_india),
                ((Toolbar) activity.findViewById(R.id.toolbar_sign)).getTitle());
        ListView listView = (ListView) activity.findViewById(R.id.listView);
        ListAdapter adapter = listView.getAdapter();
        // There are 55 rows, three of them headers whose image is GONE. Every other row must show
        // the drawable at the same index of prgmImages.
        assertEquals(55, adapter.getCount());

        int headers = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            ImageView image = (ImageView) row.findViewById(R.id.list_image);
            if (image.getVisibility() == View.GONE) {
                headers++;
            } else {
                // getCreatedFromResId gives the drawable's resource id, so row i must use
                // prgmImages[i], with headers counted in the index.
                assertEquals(RoadSignActivity.prgmImages[i], shadowOf(image.getDrawable()).getCreatedFromResId());
            }
        }
        assertEquals(3, headers);
        View header = adapter.getView(38, null, listView);
        assertEquals("Cautionary Signs", ((TextView) header.findViewById(R.id.list_text)).getText().toString());
        // Row 0's view is passed back as the recycled view for row 1. A reused view must therefore
        // have its image made visible again and its text replaced.
        View stop = adapter.getView(1, adapter.getView(0, null, listView), listView);
        assertEquals(View.VISIBLE, stop.findViewById(R.id.list_image).getVisibility());
        assertEquals("Stop", ((TextView) stop.findViewById(R.id.list_text)).getText().toString());

        // A home menu item finishes the screen, as the toolbar's up arrow would.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingRowsRateShareAndShowMoreApps() {
        SettingFragment activity = Robolectric.buildActivity(SettingFragment.class).setup().get();

        activity.findViewById(R.id.tv_rate_app).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(activity.getString(R.string.app_link), rate.getDataString());

        activity.findViewById(R.id.tv_share_app).performClick();
        // Share is wrapped in a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.app_link), share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.tv_more_apps).performClick();
        assertEquals(activity.getString(R.string.see_more_app_link),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void fileProviderSharesTheAppsFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("plate".getBytes(UTF_8));
        }

        // The authority must match the provider declared for the app. The files directory is
        // exposed under the path name files.
        Uri uri = FileProvider.getUriForFile(context, "com.it.rtovehicleinfo.provider", file);

        assertEquals("content://com.it.rtovehicleinfo.provider/files/note.txt", uri.toString());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // The file is 5 bytes, so a single read into a 16-byte buffer returns all of it.
            byte[] bytes = new byte[16];
            assertEquals("plate", new String(bytes, 0, in.read(bytes), UTF_8));
        }
    }
}
