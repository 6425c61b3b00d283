/*
 * Loads the stations for one media type, mixes ad entries into the list and shows them in a
 * three-column grid, with banner ads above and below it. onCreate captures the host activity and
 * the KeyValue argument. onCreateView binds the views, starts the first load and builds either
 * AdMob or Facebook banners depending on the stored ad_type. loadStations asks the shared
 * AdManager for the type's stations, and stationsCallback finishes the work by stopping the
 * refresh spinner, reversing AdManager.items, inserting ad entries and installing a fresh layout
 * manager and adapter. Pull-to-refresh is wired through RefreshListener, which is given this
 * fragment.
 */
package com.calverix.radiokhmerpro.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calverix.jptv.R;
import com.calverix.radiokhmerpro.ui.views.InfoView;

import app.callback.FlagCallback;
import app.model.KeyValue;
import app.model.Station;
import app.network.AdManager;
import app.prefs.AdPreferences;
import app.ui.adapter.StationsAdapter;
import app.ui.listener.RefreshListener;
import app.ui.listener.StationSpanLookup;

import java.util.Collections;
import java.util.List;

public class StationsFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public KeyValue mediaType;
    public GridLayoutManager gridLayoutManager;
    public StationsAdapter adapter;
    public View rootView;
    public RecyclerView recyclerView;

    /**
     * Bundle key shared by newInstance, which writes the argument, and onCreate, which reads it
     * back.
     */
    private static final String ARG_PARAM = "types";
    public List<Station> stations;
    public InfoView infoView;
    public LinearLayout adBottomLayout;
    public LinearLayout adTopLayout;
    public String adType = "";
    public SwipeRefreshLayout swipeRefreshLayout;
    public Activity activity;

    public StationsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 the media type to list.
     * @return A new instance of fragment StationsFragment.
     */
    public static StationsFragment newInstance(KeyValue param1) {
        StationsFragment fragment = new StationsFragment();
        Bundle args = new Bundle();
        // The argument Bundle is kept by the framework, so the media type survives the fragment
        // being recreated.
        args.putSerializable(ARG_PARAM, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_stations, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        infoView = rootView.findViewById(R.id.info_view);
        adBottomLayout = rootView.findViewById(R.id.layout_ad_bottom);
        adTopLayout = rootView.findViewById(R.id.layout_ad_top);

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));

        // When ads are on, any value other than admob (case ignored) leads to the Facebook banner
        // branch below.
        adType = AdPreferences.getInstance(activity).preferences.getString("ad_type", "");

        // infoView must already be bound above, because loadStations(true) shows its loading
        // state.
        loadStations(true);

        String status = AdPreferences.getInstance(activity).preferences.getString("ad_status", "");
        // For any ad_status other than "1", both ad containers are hidden instead.
        if (status.equals("1")) {
            if (adType.equalsIgnoreCase("admob")) {
                AdView bottomAdView = new AdView(activity);
                bottomAdView.setAdUnitId("");
                bottomAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                AdRequest bottomRequest = new AdRequest.Builder().build();
                bottomAdView.loadAd(bottomRequest);
                adBottomLayout.addView(bottomAdView);

                AdView topAdView = new AdView(activity);
                topAdView.setAdUnitId("");
                topAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                AdRequest topRequest = new AdRequest.Builder().build();
                topAdView.loadAd(topRequest);
                adTopLayout.addView(topAdView);
            } else {
                // Each Facebook banner draws its own id from randomBannerId(), so the top and
                // bottom ids may differ.
                final com.facebook.ads.AdView topAdView = new com.facebook.ads.AdView(activity,
                        AdManager.getInstance(activity).randomBannerId(), AdSize.BANNER_HEIGHT_50);
                topAdView.loadAd();
                adTopLayout.addView(topAdView);

                final com.facebook.ads.AdView bottomAdView = new com.facebook.ads.AdView(activity,
                        AdManager.getInstance(activity).randomBannerId(), AdSize.BANNER_HEIGHT_50);
                bottomAdView.loadAd();
                adBottomLayout.addView(bottomAdView);
            }
        } else {
            adBottomLayout.setVisibility(View.GONE);
            adTopLayout.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment onCreate runs before onCreateView, so activity is set by the time the view code
        // reads preferences and builds ads.
        activity = getActivity();

        if (getArguments() != null) {
            mediaType = (KeyValue) getArguments().getSerializable(ARG_PARAM);
        }
    }

    /**
     * reset true shows the loading indicator, while false just hides the info view; either way the
     * result arrives later through stationsCallback.
     */
    public final void loadStations(boolean reset) {
        if (reset) {
            infoView.showLoading();
        } else {
            infoView.hide();
        }

        AdManager stationManager = AdManager.getInstance(activity);
        // mediaType.key needs mediaType to be set, which only happens when the types argument was
        // supplied.
        stationManager.getStations(mediaType.key, stationsCallback);
    }

    public FlagCallback stationsCallback = new FlagCallback() {
        @Override
        public void acceptFlag(boolean flag) {
            // The spinner and info view are cleared for both outcomes, before the flag is checked.
            swipeRefreshLayout.setRefreshing(false);
            infoView.hide();
            if (flag) {
                // No copy is made: stations refers to the AdManager.items list, so the reverse and
                // the inserts below change that list in place.
                stations = AdManager.getInstance(activity).items;
                Collections.reverse(stations);
                // Ad placeholders are inserted from the highest position down so earlier indices stay valid
                if (stations.size() > 12) {
                    // The last constructor flag is true for the two rectangle entries and false
                    // for the banner entry.
                    stations.add(12, new Station(AdManager.getInstance(activity).randomRectangleId(), "",
                            "", true, true));
                }
                if (stations.size() > 6) {
                    stations.add(6, new Station(AdManager.getInstance(activity).randomBannerId(), "", "",
                            true, false));
                }

                if (stations.size() > 3) {
                    stations.add(3, new Station(AdManager.getInstance(activity).randomRectangleId(), "",
                            "", true, true));
                }
                // A new manager and adapter are built on every successful load and replace the
                // previous ones; StationSpanLookup is given the fragment itself to size items
                // across the three columns.
                gridLayoutManager = new GridLayoutManager(activity, 3);
                recyclerView.setLayoutManager(gridLayoutManager);
                adapter = new StationsAdapter(activity, stations, mediaType);
                gridLayoutManager.setSpanSizeLookup(new StationSpanLookup(StationsFragment.this));
                recyclerView.setAdapter(adapter);
            } else {
                infoView.showMessage("No Data");
            }
        }
    };
}
