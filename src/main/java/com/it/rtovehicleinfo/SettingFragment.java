/*
 * Shows three rows under a toolbar with an up arrow: rate the app, share its store link, and open
 * the list of other apps. Each row gets an OnClickListener that carries an action code from
 * BaseInterface. onClicked picks the intent from that code, so the code given to each row and the
 * switch cases must match.
 */
package com.it.rtovehicleinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.it.rtovehicleinfo.utils.BaseInterface;
import com.it.rtovehicleinfo.utils.OnClickListener;

/**
 * The More apps screen, started by HomeActivity: rate this app, share it, or see the other apps.
 */
public class SettingFragment extends AppCompatActivity implements BaseInterface, OnClickListener.OnClickCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_setting);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.more_apps));

        // ITEM is passed only as the tag. onClicked never reads the tag and switches on the code
        // alone.
        findViewById(R.id.tv_rate_app).setOnClickListener(new OnClickListener(RATE_APP, this, ITEM));
        findViewById(R.id.tv_share_app).setOnClickListener(new OnClickListener(SHARE, this, ITEM));
        findViewById(R.id.tv_more_apps).setOnClickListener(new OnClickListener(CODE, this, ITEM));
    }

    /**
     * position is the menu action code of the row.
     */
    @Override
    public void onClicked(View view, int position, String tag) {
        // RATE_APP and SHARE must be compile-time constants to be case labels. CODE, and any other
        // code, falls to default and opens the more-apps link.
        switch (position) {
            case RATE_APP:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_link))));
                break;
            case SHARE:
                // Sharing sends the same store link as rating, as plain text, through a chooser so
                // the user picks the target app.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_link));
                startActivity(Intent.createChooser(share, getString(R.string.share_app)));
                break;
            default:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.see_more_app_link))));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow finishes the screen. Every item still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
