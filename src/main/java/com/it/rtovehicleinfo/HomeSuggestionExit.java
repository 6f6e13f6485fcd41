/*
 * Shows an exit screen listing suggested apps, with rate-us, stay and quit buttons. onCreate calls
 * initView, which wires the views and then picks a data source. When a network is connected it
 * starts HomeSuggestionTask to fetch a JSON list in the background. Offline, it parses the list
 * last saved in AppSession, or goes straight to HomeActivity if nothing is saved. parsData fills
 * the shared subjectDtoList, and setRecyclerView then marks each entry as installed or not and
 * binds it to the adapter, so parsing must finish first. Tapping a row either launches the
 * installed app or opens its link.
 */
package com.it.rtovehicleinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.rtovehicleinfo.adapter.SuggestionListAdapter;
import com.it.rtovehicleinfo.dto.SubjectDto;
import com.it.rtovehicleinfo.utils.AppConstants;
import com.it.rtovehicleinfo.utils.AppSession;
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

public class HomeSuggestionExit extends AppCompatActivity implements AppConstants, View.OnClickListener {

    private RecyclerView mRecyclerView;
    /**
     * Shared by parsData, setRecyclerView and the row click callback. It is created empty in
     * initView before any parse runs, so parsing only ever appends to it.
     */
    private List<SubjectDto> subjectDtoList;
    private SuggestionListAdapter suggestionListAdapter;
    AdView mAdView;
    private AppSession appSession;
    private TextView tvSeeMore;
    private Animation animation;
    TextView tvRateUs;
    TextView tvNo;
    TextView tvYes;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_suggestion_exit);

        // AppSession holds the raw JSON of the last fetch that returned a body: it is written in
        // onPostExecute and read back on the offline path.
        appSession = new AppSession(this);
        animation = AnimationUtils.loadAnimation(this, R.anim.translate);

        initView();
        // The bounce runs on tvRateUs only after initView, because that field is first assigned
        // there.
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);

        tvRateUs.startAnimation(myAnim);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_suggestion);
        tvRateUs = (TextView) findViewById(R.id.tv_rate_us);
        tvNo = (TextView) findViewById(R.id.tv_no);
        tvYes = (TextView) findViewById(R.id.tv_yes);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));


        mAdView = (AdView) findViewById(R.id.s_adView);
        subjectDtoList = new ArrayList<>();

        tvSeeMore = (TextView) findViewById(R.id.tv_more_app);
        tvSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.see_more_app_link)));
                startActivity(intent);
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        // Online, the task fetches and parses a fresh list and the banner ad is loaded. Offline,
        // the cached raw JSON is parsed on the main thread and the ad view is hidden.
        if (isNetworkAvailable()) {
            new HomeSuggestionTask().execute();
            addView();
        } else {
            // offline: fall back to the last cached suggestion list
            if (appSession.getAdd() != null) {
                parsData(appSession.getAdd());
                setRecyclerView();
                mAdView.setVisibility(View.GONE);
            } else {
                // With no network and nothing cached there is nothing to list, so this screen is
                // replaced by HomeActivity.
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }
        }
        // Registered in every branch, including after finish() above, so the three labels always
        // route to onClick.
        tvRateUs.setOnClickListener(this);
        tvNo.setOnClickListener(this);
        tvYes.setOnClickListener(this);
    }

    /**
     * Binds the banner view, requests an ad and makes the view visible; only the online path calls
     * this.
     */
    private void addView() {
        mAdView = (AdView) findViewById(R.id.s_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the launcher activity of another package. Returns false and starts nothing when the
     * package manager has no launch intent for that package name.
     */
    public static boolean openAnotherApp(Context context, String packageName) {
        Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (i == null) {
            return false;
        }
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(i);
        return true;
    }

    /**
     * Counts a package as installed exactly when it has a launch intent, the same test
     * openAnotherApp uses, so a row marked installed can be launched.
     */
    protected boolean isAppInstalled(String uri) {
        return getPackageManager().getLaunchIntentForPackage(uri) != null;
    }

    /**
     * True only when an active network exists and reports itself connected; no active network, or
     * any exception from the lookup, yields false.
     */
    public boolean isNetworkAvailable() {
        boolean networkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                networkAvailable = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return networkAvailable;
    }

    /**
     * Left empty, so the back key does nothing and the user must leave through one of the labels
     * handled in onClick.
     */
    @Override
    public void onBackPressed() {
    }

    private void loadfragment() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        // Rate-us opens the app link and then ends the process; no returns to HomeActivity and
        // closes this screen; yes exits the process.
        switch (view.getId()) {
            case R.id.tv_rate_us:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getResources().getString(R.string.app_link)));
                startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                break;

            case R.id.tv_no:
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;

            case R.id.tv_yes:
                System.exit(1);
                break;

            default:
                break;
        }
    }

    /**
     * Passed to the adapter, where position indexes subjectDtoList. Installed apps, as flagged by
     * setRecyclerView, are launched by their app id; all others open the link built in parsData.
     */
    private OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {

        @Override
        public void onClicked(View view, int position, String tag) {

            if (subjectDtoList != null) {
                if (subjectDtoList.get(position).isAppInstall()) {
                    openAnotherApp(HomeSuggestionExit.this, subjectDtoList.get(position).getAppId());
                } else {
                    String link = subjectDtoList.get(position).getClassLink();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Connects with default settings and returns the whole body. Lines are appended without
     * separators because readLine strips line breaks. Any Exception or Error is logged and turned
     * into a null result rather than thrown.
     */
    public String doRequestAndExecute(String serviceUrl) throws IOException {
        String response = null;

        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            Log.i(getClass().getName(), "serviceUrl : " + serviceUrl);
            URL url = new URL(serviceUrl);
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();

            inputStream = urlConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream));

            String line;
            StringBuffer buffer = new StringBuffer();
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }
            response = buffer.toString();

            bufferedReader.close();
            Log.i(getClass().getName(), "Response : " + response);
        } catch (Error error) {
            error.printStackTrace();
            response = null;
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        } finally {
            try {
                urlConnection.disconnect();
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return response;
    }

    /**
     * Expects a JSON array of objects, each with id, app_id, name and icon. The link is the
     * app_link_url string with app_id appended, so app_id "a.b" gives that prefix followed by
     * "a.b". Bad JSON, a null response or a missing key throws and is caught, which keeps the
     * entries added before the failure.
     */
    private void parsData(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                jsonObject.getString("id");
                String appId = jsonObject.getString("app_id");
                String name = jsonObject.getString("name");
                String icon = jsonObject.getString("icon");
                SubjectDto subjectDto = new SubjectDto(name, getResources().getString(R.string.app_link_url) + appId, icon, appId);
                Log.e(getClass().getName(), "==============" + appId + "------------com.it.rtovehicleinfo");
                // skip this app itself
                if (!"com.it.rtovehicleinfo".equals(appId))
                    subjectDtoList.add(subjectDto);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after parsData. It refreshes each entry's install flag from the package manager,
     * then builds a new adapter over the same list and sets the fall-down animation used when rows
     * are laid out.
     */
    public void setRecyclerView() {

        for (int i = 0; i < subjectDtoList.size(); i++) {
            if (isAppInstalled(subjectDtoList.get(i).getAppId()))
                subjectDtoList.get(i).setAppInstall(true);
            else
                subjectDtoList.get(i).setAppInstall(false);
        }


        suggestionListAdapter = new SuggestionListAdapter(HomeSuggestionExit.this, subjectDtoList, onItemClickCallback);
        mRecyclerView.setAdapter(suggestionListAdapter);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(HomeSuggestionExit.this, R.anim.layout_animation_fall_down);
        mRecyclerView.setLayoutAnimation(controller);
        mRecyclerView.setNestedScrollingEnabled(true);
        suggestionListAdapter.notifyDataSetChanged();
    }

    /**
     * onPreExecute blocks the screen with a loader. doInBackground downloads and parses on a
     * worker thread. onPostExecute, back on the main thread, dismisses the loader and binds the
     * list.
     */
    class HomeSuggestionTask extends AsyncTask<String, String, String> {
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressDialog.show(HomeSuggestionExit.this, null, null);
            // Swaps the dialog's content for the loader layout on a transparent window. With
            // cancel turned off, back cannot dismiss it before onPostExecute.
            mProgressDialog.setContentView(R.layout.progress_loader_new);
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = "";
            String serviceUrl = getResources().getString(R.string.url);
            try {
                // After a failed request this is null. parsData then throws inside its own catch,
                // so the list stays empty and null reaches onPostExecute.
                response = doRequestAndExecute(serviceUrl);
                parsData(response);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            mProgressDialog.dismiss();
            // Binds even after a failure, which then shows an empty list.
            setRecyclerView();
            // The raw response becomes the offline fallback on the next visit; after a failed
            // request (null) the last saved one is kept.
            if (s != null)
                appSession.setAdd(s);
        }
    }
}
