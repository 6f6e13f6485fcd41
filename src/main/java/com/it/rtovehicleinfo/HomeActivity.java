/*
 * Runs the home screen. Two entries open DetailActivity with a lookup URL and a title as extras.
 * Two more open RoadSignActivity or SettingFragment, and when a network is available they show a
 * full-screen interstitial ad first. onCreate picks one of three banner views by screen height.
 * Back presses pop the fragment back stack, then lead to HomeSuggestionExit when online or when
 * AppSession holds saved data, and otherwise to a yes/no exit dialog; mInterstitialAd is shared
 * between onClick and showInterstitial.
 */
package com.it.rtovehicleinfo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.it.rtovehicleinfo.utils.AppSession;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The two lookup URLs differ only in the pur_cd query value; onClick hands one of them to
     * DetailActivity as the "url" extra.
     */
    private static final String URL_LICENCE = "https://parivahan.gov.in/rcdlstatus/?pur_cd=101";
    private static final String URL_VEHICLE = "https://parivahan.gov.in/rcdlstatus/?pur_cd=102";
    /**
     * Created anew on each call to dialogExit; the Yes and No listeners dismiss whichever instance
     * this field holds when they are clicked.
     */
    Dialog dialogExit;
    /**
     * Three banner slots from the layout; by the end of onCreate at most one of them still holds a
     * loaded, undestroyed ad.
     */
    private AdView mAdView,mAdView1,mAdView2;
    /**
     * Replaced on every Road Signs or More Apps tap; showInterstitial reads this field, so it
     * refers to the most recently created ad.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        TextView tvVehicle = (TextView) findViewById(R.id.layout_vehicle);
        tvVehicle.setOnClickListener(this);
        TextView tvLicence = (TextView) findViewById(R.id.layout_licence);
        tvLicence.setOnClickListener(this);
        TextView tvTrafficRule = (TextView) findViewById(R.id.tv_trafic_rule);
        tvTrafficRule.setOnClickListener(this);
        TextView tvMoreApp = (TextView) findViewById(R.id.tv_more_app);
        tvMoreApp.setOnClickListener(this);
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        // getAppVersionName yields an empty string when the package lookup fails, leaving just
        // "Version " on screen.
        tvVersion.setText("Version "+getAppVersionName());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Height is in raw pixels, not dp, so the banner choice below depends on the device's
        // physical resolution.
        int height = metrics.heightPixels;

        Log.e("height", "" + height);
        mAdView= (AdView) findViewById(R.id.adView);
        mAdView1= (AdView) findViewById(R.id.adView1);
        mAdView2= (AdView) findViewById(R.id.adView2);
        // Hidden up front; only the height>=1300 branch below makes it visible.
        mAdView2.setVisibility(View.INVISIBLE);

        // Pick the banner that fits the screen height
        if (isNetworkAvailable()) {
            mAdView1.setVisibility(View.VISIBLE);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mAdView1.loadAd(adRequest1);
            // Example: online at height 1200, adView1 is loaded, then destroyed and hidden here,
            // and adView is loaded instead; the block below keeps adView2 hidden. At height 900,
            // adView1 remains the banner.
            if(height>=1100 && height<1300){
                mAdView1.destroy();
                Log.e("1", "anu");
                mAdView1.setVisibility(View.INVISIBLE);
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }

        } else {
            // Offline below 1300 pixels no banner is shown; offline at 1300 or more, the block
            // below still requests adView2.
            mAdView.setVisibility(View.INVISIBLE);
            mAdView1.setVisibility(View.INVISIBLE);
        }
        // Runs whether or not a network is present. Example: online at height 1400, adView1 was
        // loaded above, then both adView and adView1 are destroyed here and adView2 is loaded.
        if(height>=1300){

            Log.e("2", "anu");
            mAdView.destroy();
            mAdView.setVisibility(View.INVISIBLE);
            mAdView1.destroy();
            mAdView1.setVisibility(View.INVISIBLE);
            mAdView2.setVisibility(View.VISIBLE);
            AdRequest adRequest2 = new AdRequest.Builder().build();
            mAdView2.loadAd(adRequest2);
        }else {
            mAdView2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_licence:
                // The licence and vehicle taps differ only in the URL and title extras handed to
                // DetailActivity.
                Intent intent = new Intent(HomeActivity.this, DetailActivity.class);
                intent.putExtra("url", URL_LICENCE);
                intent.putExtra("Title", "RTO VEHICLE LICENCE INFO");
                startActivity(intent);
                break;
            case R.id.layout_vehicle:
                Intent intentVehicle = new Intent(HomeActivity.this, DetailActivity.class);
                intentVehicle.putExtra("url", URL_VEHICLE);
                intentVehicle.putExtra("Title", "RTO VEHICLE INFO");
                startActivity(intentVehicle);
                break;
            case R.id.tv_trafic_rule:
                if (isNetworkAvailable()) {
                    // ProgressDialog.show already displays the dialog; the custom loader layout
                    // then replaces its content, and setCancelable(false) keeps it up until one of
                    // the ad callbacks dismisses it.
                    final ProgressDialog mProgressDialog = ProgressDialog.show(this, null, null);
                    mProgressDialog.setContentView(R.layout.progress_loader_new);
                    mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    // A new interstitial is built per tap and navigation happens only in its
                    // callbacks: after the ad is closed, or right away when loading fails.
                    mInterstitialAd = new InterstitialAd(HomeActivity.this);
                    mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                    AdRequest adRequest2 = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest2);
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent intent = new Intent(getApplicationContext(), RoadSignActivity.class);
                            startActivity(intent);

                        }

                        @Override
                        public void onAdLoaded() {
                            // showInterstitial shows the ad only when isLoaded reports true;
                            // RoadSignActivity then starts from onAdClosed.
                            showInterstitial();
                            mProgressDialog.dismiss();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // On failure the loader is dismissed and navigation proceeds without
                            // an ad.
                            mProgressDialog.dismiss();
                            Intent intent = new Intent(getApplicationContext(), RoadSignActivity.class);
                            startActivity(intent);
                        }
                    });

                } else {
                    // Offline there is no ad step, so the screen opens directly.
                    Intent intentSign = new Intent(getApplicationContext(), RoadSignActivity.class);
                    startActivity(intentSign);
                }
                break;
            case R.id.tv_more_app:
                // Same ad-then-navigate flow as the Road Signs entry, ending in SettingFragment
                // instead.
                if (isNetworkAvailable()) {
                    final ProgressDialog mProgressDialog = ProgressDialog.show(this, null, null);
                    mProgressDialog.setContentView(R.layout.progress_loader_new);
                    mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    mInterstitialAd = new InterstitialAd(HomeActivity.this);
                    mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent intent = new Intent(getApplicationContext(), SettingFragment.class);
                            startActivity(intent);

                        }

                        @Override
                        public void onAdLoaded() {
                            showInterstitial();
                            mProgressDialog.dismiss();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            mProgressDialog.dismiss();
                            Intent intentSetting = new Intent(getApplicationContext(), SettingFragment.class);
                            startActivity(intentSetting);
                        }
                    });
                } else {
                    Intent intentSetting = new Intent(getApplicationContext(), SettingFragment.class);
                    startActivity(intentSetting);
                }

                break;

        }

    }

    /**
     * Reads versionName from the package manager; a NameNotFoundException is printed and the empty
     * default is returned.
     */
    private String getAppVersionName() {
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        Log.i(getClass().getName(), "onBackPressed fragmentManager.getBackStackEntryCount() : " + fragmentManager.getBackStackEntryCount());

        // Back first unwinds fragments on the back stack; the exit flow runs only once it is
        // empty.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            // getAdd returns the suggestion response saved by HomeSuggestion; when it is present,
            // the exit screen is reached even without a network.
            AppSession session = new AppSession(this);
            if (isNetworkAvailable()) {
                Intent intent = new Intent(HomeActivity.this, HomeSuggestionExit.class);
                startActivity(intent);
                // finish removes the home screen so the exit screen takes its place.
                finish();

            } else {
                if (session.getAdd() != null) {
                    Intent intent = new Intent(HomeActivity.this, HomeSuggestionExit.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Offline with nothing saved, the user confirms the exit in a dialog instead.
                    dialogExit(HomeActivity.this, getResources().getString(R.string.exit_app), getResources().getString(R.string.exit_app_message));
                }

            }
        }


    }

    /**
     * Builds and shows a transparent, title-less dialog from the dialog_yes_no layout. Yes
     * dismisses it and finishes this activity, No only dismisses it, and a touch outside cancels
     * it.
     */
    public void dialogExit(Context context, String title, String message) {

        dialogExit = new Dialog(context);
        Window window = dialogExit.getWindow();
        dialogExit.setCanceledOnTouchOutside(true);
        // requestWindowFeature has to come before setContentView; Android throws if a feature is
        // requested after content is set.
        dialogExit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogExit.setContentView(R.layout.dialog_yes_no);
        // WRAP_CONTENT sizes the window to its layout rather than the default dialog width.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvMessage = (TextView) window.findViewById(R.id.tv_message);
        tvMessage.setText("" + message);
        // Lets a long message scroll inside its TextView.
        tvMessage.setMovementMethod(new ScrollingMovementMethod());
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvYes = (TextView) window.findViewById(R.id.tv_yes);
        tvYes.setText(context.getResources().getString(R.string.yes));
        TextView tvNo = (TextView) window.findViewById(R.id.tv_no);
        tvNo.setText(context.getResources().getString(R.string.no));
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogExit.dismiss();
                finish();
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogExit.dismiss();

            }
        });
        if (dialogExit != null) {
            if (!dialogExit.isShowing()) {
                dialogExit.show();
            }
        }

    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network or any exception, such as a null ConnectivityManager, gives false.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected())
                return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Swaps the fragment in the given container without a back-stack entry, so onBackPressed will
     * not pop it. commitAllowingStateLoss permits the commit even after state is saved, though the
     * change can be lost if the activity is later restored.
     */
    public void replaceFragmentWithoutBackStack(int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
    }

    /**
     * Called only from onAdLoaded, after onClick has assigned mInterstitialAd; an ad that is not
     * loaded is skipped, and the caller dismisses the loader either way.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

}
