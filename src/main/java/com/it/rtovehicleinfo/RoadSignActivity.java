/*
 * Shows a list of Indian road signs grouped under section headers, with a banner ad when online.
 * Two parallel static arrays give each row's drawable and label. onCreate pairs them index by
 * index into Sign objects for CustomAdapter, and the toolbar's up arrow closes the activity.
 */
package com.it.rtovehicleinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.rtovehicleinfo.adapter.CustomAdapter;
import com.it.rtovehicleinfo.dto.Sign;

import java.util.ArrayList;
import java.util.List;

public class RoadSignActivity extends AppCompatActivity {

    private Context context;
    private ListView lv;
    private ArrayList prgmName;
    AdView adView;

    //  id of road signs (0 marks a section header)
    public static int[] prgmImages = {0, R.drawable.stop, R.drawable.give_way, R.drawable.no_straight_ahead, R.drawable.no_entry, R.drawable.one_way_traffic_a, R.drawable.one_way_traffic_b,
            R.drawable.no_vehicle_in_both_direction, R.drawable.all_motor_veh_proh, R.drawable.no_motorcycles, R.drawable.no_bicycles, R.drawable.no_heavy_veh, R.drawable.no_bullock_carts,
            R.drawable.no_pedestrians, R.drawable.no_left_turn, R.drawable.no_right_turn, R.drawable.no_u_turn, R.drawable.no_overtaking, R.drawable.speed_limit, R.drawable.weight_limit,
            R.drawable.height_limit, R.drawable.length_limit, R.drawable.alex_weight_limit, R.drawable.horn_prohibited, R.drawable.end_of_all_restriction, R.drawable.no_parking, R.drawable.no_stoping, R.drawable.turn_left, R.drawable.turn_right, R.drawable.proceed_straight_ahead,
            R.drawable.keep_left, R.drawable.keep_right, R.drawable.turn_left_ahead, R.drawable.turn_right_ahead, R.drawable.turn_left_or_proc_straight_ahead, R.drawable.turn_right_or_proc_straight_ahead, R.drawable.roundabout, R.drawable.bicyvles_only, 0,
            R.drawable.left_curve, R.drawable.right_curve, R.drawable.narrow_bridge, R.drawable.narrow_road, R.drawable.roundabout_ahead, R.drawable.traffic_signals_ahead, R.drawable.level_crossing_with_barrier_ahead,
            R.drawable.level_crossing_without_barrier_ahead, R.drawable.uneven_road, R.drawable.single_level_crossing, R.drawable.multiple_level_crossing, R.drawable.level_crossing_countdown150,
            R.drawable.level_crossing_countdown100, R.drawable.level_crossing_countdown50, 0, R.drawable.parking};

    //  name of road signs

    public static String[] prgmNameList = {"Mandatory Signs", "Stop", "Give way", "No straight ahead", "No entry", "One-way traffic", "One-way traffic",
            "No vehicles in both directions", "All motor vehicles prohibited", "No motorcycles", "No bicycles", "No heavy vehicles",
            "No bullock carts", "No pedestrians", "No left turn", "No right turn", "No U-turn", "No overtaking", "Speed limit", "Weight limit",
            "Height limit", "Length limit", "Axle weight limit", "Horn prohibited", "End of all restrictions", "No parking", "No stopping",
            "Turn left", "Turn right", "Proceed straight ahead", "Keep left", "Keep right", "Turn left ahead", "Turn right ahead",
            "Turn left or proceed straight ahead", "Turn right or proceed straight ahead", "Roundabout", "Bicycles only",
            "Cautionary Signs", "Left curve", "Right curve", "Narrow bridge", "Narrow road", "Roundabout ahead", "Traffic signals ahead", "Level crossing with barrier ahead",
            "Level crossing without barrier ahead", "Uneven road", "Single level crossing", "Multiple level crossing", "Level crossing countdown (150m)",
            "Level crossing countdown (100 m)", "Level crossing countdown (50 m)", "Information Signs", "Parking"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_sign);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_sign);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        // Enabling Up / Back navigation
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.road_signs_in_india));


        // The banner is requested only when a network is connected; otherwise it is set to GONE so
        // it takes no layout space.
        adView = (AdView) findViewById(R.id.adView);
        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        List<Sign> list = new ArrayList<Sign>();
        // Rows are built only if the arrays have equal length. On a mismatch a toast is shown and
        // the list stays empty, so no label is shown beside the wrong image.
        if (prgmNameList.length == prgmImages.length) {
            for (int i = 0; i < prgmNameList.length; i++) {
                list.add(new Sign(prgmImages[i], prgmNameList[i]));
            }
        } else {
            Toast.makeText(this, "Conflict array size", Toast.LENGTH_SHORT).show();
        }

        lv = (ListView) findViewById(R.id.listView);
        lv.setAdapter(new CustomAdapter(this, list));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home. It finishes the activity,
        // then still falls through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The same test HomeSuggestionExit uses: true only for an active, connected network, with any
     * exception counted as offline.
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
}
