/*
 * Shows a list of suggested apps before the home screen. Online, HomeSuggestionTask downloads a
 * JSON array from the url string resource off the main thread. parsData turns it into SubjectDto
 * entries in subjectDtoList, and onPostExecute binds the RecyclerView and saves the raw text in
 * AppSession. Offline, the saved text is parsed instead, and with nothing saved the screen jumps
 * straight to HomeActivity. Taps either launch an installed app or open its link, and the continue
 * area leads to HomeActivity and finishes this screen.
 */
package com.it.rtovehicleinfo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.rtovehicleinfo.adapter.SuggestionListAdapter;
import com.it.rtovehicleinfo.dto.SubjectDto;
import com.it.rtovehicleinfo.utils.AppSession;
import com.it.rtovehicleinfo.utils.BaseInterface;
import com.it.rtovehicleinfo.utils.OnClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeSuggestion extends AppCompatActivity implements BaseInterface {
    private RecyclerView mRecyclerView;
    /**
     * Bound to the rl_data RelativeLayout, which serves as the continue button.
     */
    private RelativeLayout tvContinue;
    private TextView tvSeeMore;
    /**
     * Holds the last saved suggestion response, so the list can be rebuilt offline; HomeActivity
     * checks the same value on back press.
     */
    private AppSession appSession;
    /**
     * Filled by parsData and read by setRecyclerView and the click callback; parsData only
     * appends, so each parse adds to what is already there.
     */
    private List<SubjectDto> subjectDtoList;
    private AdView mAdView;
    private SuggestionListAdapter suggestionListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_suggestion);
        appSession = new AppSession(this);
        initView();
    }

    private void initView() {
        subjectDtoList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_suggestion);
        // Nested scrolling stays off until setRecyclerView attaches an adapter and turns it on.
        mRecyclerView.setNestedScrollingEnabled(false);
        tvContinue = (RelativeLayout) findViewById(R.id.rl_data);
        tvSeeMore = (TextView) findViewById(R.id.tv_more_app);
        tvSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getResources().getString(R.string.see_more_app_link)));
                startActivity(intent);
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeSuggestion.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // Online, the banner request and the download start together; the list stays empty until
        // the task finishes.
        if (isNetworkAvailable()) {
            new HomeSuggestionTask().execute();
            addView();
        } else {
            if (appSession.getAdd() != null) {
                // Offline, the saved response is parsed and bound on the main thread.
                parsData(appSession.getAdd());
                setRecyclerView();
            } else {
                // No network and no saved data leaves nothing to list, so the home screen opens
                // directly.
                Intent intent = new Intent(HomeSuggestion.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }

        }

    }

    /**
     * Loads and reveals the banner; it is called only on the online path.
     */
    @SuppressLint("WrongViewCast")
    private void addView() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setVisibility(View.VISIBLE);
    }

    /**
     * Downloads and parses in the background, then binds the list and saves the response on the
     * main thread; onPostExecute runs after doInBackground, so subjectDtoList is complete before
     * the adapter reads it.
     */
    class HomeSuggestionTask extends AsyncTask<String, String, String> {

        /**
         * Non-cancelable loader shown for the whole task and dismissed in onPostExecute.
         */
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressDialog.show(HomeSuggestion.this, null, null);
            mProgressDialog.setContentView(R.layout.progress_loader_new);
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();


        }

        @Override
        protected String doInBackground(String... strings) {
            String urlS = getResources().getString(R.string.url);

            // Stays "" only if the request throws. doRequestAndExecute catches its own failures
            // and returns null, so onPostExecute may receive null, which it does not save.
            String result = "";
            try {
                result = doRequestAndExecute(urlS);
                // parsData catches its own failures, so a bad or null response leaves the list as
                // far as it was filled instead of reaching the outer catch.
                parsData(result);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }


        @Override
        protected void onPostExecute(String s) {
            mProgressDialog.dismiss();
            setRecyclerView();
            // The raw response is saved for offline use; after a failed request (null) the last
            // saved one is kept.
            if (s != null)
                appSession.setAdd(s);

        }
    }

    /**
     * Starts the given package's launcher activity; returns false without starting anything when
     * the package manager has no launch intent for it.
     */
    public static boolean openAnotherApp(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(intent);
        return true;
    }

    /**
     * Counts an app as installed only when it has a launch intent, so an installed package without
     * a launcher activity reports false.
     */
    protected boolean isAppInstalled(String uri) {
        PackageManager pm = getPackageManager();
        return pm.getLaunchIntentForPackage(uri) != null;
    }

    /**
     * Performs a default GET and joins the response lines with their line breaks dropped. Any
     * Exception or Error is printed and the method returns null instead of throwing; the finally
     * block disconnects and closes the stream.
     */
    public String doRequestAndExecute(String serviceUrl) throws IOException {
        String output = null;
        HttpURLConnection myConnection = null;
        InputStream responseStream = null;
        try {
            Log.i(getClass().getName(), "serviceUrl : " + serviceUrl);
            URL url = new URL(serviceUrl);
            myConnection = (HttpURLConnection) url.openConnection();
            myConnection.connect();
            responseStream = myConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream));
            StringBuffer buffer = new StringBuffer();
            String temp;
            while ((temp = reader.readLine()) != null) {
                buffer.append(temp);
            }
            reader.close();
            output = buffer.toString();
            Log.i(getClass().getName(), "Response : " + output);
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                myConnection.disconnect();
                if (responseStream != null)
                    responseStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return output;
    }

    /**
     * Expects a JSON array of objects, each with string fields id, app_id, name and icon. A
     * missing field or malformed text throws, the exception is printed, and entries added before
     * it are kept.
     */
    private void parsData(String result) {
        try {
            JSONArray result_object_arr = new JSONArray(result);
            for (int i = 0; i < result_object_arr.length(); i++) {
                JSONObject obj = result_object_arr.getJSONObject(i);
                String id = obj.getString("id");
                String app_id = obj.getString("app_id");
                String name = obj.getString("name");
                String icon = obj.getString("icon");
                // The link is the app_link_url resource with app_id appended; app_id also serves
                // as the package name for install checks and launching.
                SubjectDto subjectDto = new SubjectDto(name, getResources().getString(R.string.app_link_url) + app_id, icon, app_id);
                Log.e(getClass().getName(), "==============" + app_id + "------------" + getClass().getPackage());
                String packageName = getClass().getPackage().toString();
                // Package.toString gives "package " plus the package name, so an entry whose
                // app_id is com.it.rtovehicleinfo, or any substring of it such as com.it, is left
                // out of the list.
                if (!packageName.contains(app_id)) {
                    subjectDtoList.add(subjectDto);

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    private OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(View view, int position, String tag) {
            // position comes from the adapter built over this same list, so it indexes
            // subjectDtoList directly.
            if (subjectDtoList != null) {
                // The install flag was set when setRecyclerView last ran and is not rechecked on
                // click.
                if (subjectDtoList.get(position).isAppInstall()) {
                    openAnotherApp(HomeSuggestion.this, subjectDtoList.get(position).getAppId());
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(subjectDtoList.get(position).getClassLink()));
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Refreshes every entry's install flag, then replaces the adapter, so each call rebinds the
     * whole list with the fall-down layout animation.
     */
    public void setRecyclerView() {
        for (int i = 0; i < subjectDtoList.size(); i++) {
            if (isAppInstalled(subjectDtoList.get(i).getAppId())) {
                subjectDtoList.get(i).setAppInstall(true);
            } else {
                subjectDtoList.get(i).setAppInstall(false);
            }
        }
        suggestionListAdapter = new SuggestionListAdapter(HomeSuggestion.this, subjectDtoList, onItemClickCallback);
        mRecyclerView.setAdapter(suggestionListAdapter);
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        mRecyclerView.setLayoutAnimation(controller);
        // Turned on once data is attached, reversing the setting made in initView.
        mRecyclerView.setNestedScrollingEnabled(true);
        suggestionListAdapter.notifyDataSetChanged();

    }

    /**
     * Same check as HomeActivity's: true only for an active, connected network, and false for a
     * null network or any exception.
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

}
