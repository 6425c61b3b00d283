/*
 * Shows one station group on a screen that hosts StationsFragment for the list and keeps a mini
 * player bar in step with PlayerService. onCreate reads the intent extras, installs the fragment,
 * binds the bar's views to one shared click listener, and loads the layout banner when the stored
 * ad_status is "1". Between onResume and onPause two local broadcast receivers listen for the PLAY
 * and PAUSE actions. PLAY refreshes the whole bar through trackTitleChange, while PAUSE only swaps
 * the button icon. The bar reads the shared AdManager playlist and currentIndex and keeps no
 * playback state of its own.
 */
package com.calverix.radiokhmerpro.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calverix.jptv.R;
import com.calverix.radiokhmerpro.services.PlayerService;
import com.calverix.radiokhmerpro.ui.views.KHBTextView;
import com.calverix.radiokhmerpro.ui.views.KHMoulTextView;
import com.calverix.radiokhmerpro.ui.views.KHTextView;

import app.model.KeyValue;
import app.model.Station;
import app.network.AdManager;
import app.prefs.AdPreferences;

/**
 * Lists the stations of one group with a mini player bar that is shown only while PlayerService is
 * playing. It expects the intent extras "stations" (its group is the title) and "types" (passed
 * to the list fragment).
 */
public class MediaListActivity extends BaseActivity {

    public ImageView backButton;
    public KHMoulTextView titleText;
    public KeyValue types;
    public Station station;
    public LinearLayout bottomLayout;
    public LinearLayout playerLayout;
    public ImageView stationImage;
    public KHBTextView nameText;
    public KHTextView playerTitleText;
    public ImageButton prevButton;
    public ImageButton playButton;
    public ImageButton nextButton;
    /**
     * One listener serves all four buttons by comparing the clicked view's identity; the prev,
     * play and next buttons hand off to previous(), playPause() and next().
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == backButton)
                onBackPressed();
            if (v == prevButton)
                previous();
            if (v == playButton)
                playPause();
            if (v == nextButton)
                next();
        }
    };
    /**
     * Bound and loaded only when ad_status is "1"; otherwise it stays null.
     */
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_list);

        // Set before anything below reads activity, such as AdPreferences.getInstance here and
        // finish in onBackPressed.
        activity = this;

        // The casts are unchecked, and station must be non-null because its group is read a few
        // lines below.
        station = (Station) getIntent().getSerializableExtra("stations");
        types = (KeyValue) getIntent().getSerializableExtra("types");

        backButton = findViewById(R.id.btn_back);
        titleText = findViewById(R.id.txt_media_list_title);
        titleText.setText(station.group);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace rather than add, so the content container holds just this one StationsFragment,
        // built from the types extra.
        ft.replace(R.id.content, StationsFragment.newInstance(types));
        ft.commit();

        bottomLayout = findViewById(R.id.layout_bottom);
        playerLayout = findViewById(R.id.layout_player);
        stationImage = findViewById(R.id.img_station);
        nameText = findViewById(R.id.txt_name);
        playerTitleText = findViewById(R.id.txt_player_title);
        prevButton = findViewById(R.id.img_prev);
        playButton = findViewById(R.id.img_play);
        nextButton = findViewById(R.id.img_next);

        // Selecting the title is what lets a single-line text view run its marquee, if the layout
        // sets one.
        titleText.setSelected(true);
        backButton.setOnClickListener(clickListener);
        prevButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);

        // Without a stored "1" under ad_status, no banner request is made.
        String status = AdPreferences.getInstance(activity).preferences.getString("ad_status", "");
        if (status.equals("1")) {
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Brings the player bar in line with PlayerService: visible with a pause icon while playing,
     * hidden otherwise. All three bar views read AdManager.playlist at currentIndex, so that index
     * must be in range whenever playback is running.
     */
    public final void trackTitleChange() {
        if (PlayerService.isPlaying()) {
            bottomLayout.setVisibility(View.VISIBLE);
            playerLayout.setVisibility(View.VISIBLE);
            playButton.setImageResource(android.R.drawable.ic_media_pause);

            // The image, name and title come from the current entry's getTrimmedTitle(), group and
            // url respectively.
            com.bumptech.glide.Glide.with(activity).load(AdManager.playlist.get(AdManager.currentIndex).getTrimmedTitle()).into(stationImage);
            nameText.setText(AdManager.playlist.get(AdManager.currentIndex).group);
            playerTitleText.setText(AdManager.playlist.get(AdManager.currentIndex).url);
        } else {
            bottomLayout.setVisibility(View.GONE);
            playerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Each unregister sits in its own try, so a failure on the first still lets the second run
        // and super.onDestroy() is always reached.
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(playReceiver);
        } catch (Exception e) {
            e.toString();
        }

        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(pauseReceiver);
        } catch (Exception e) {
            e.toString();
        }
        super.onDestroy();
    }

    public BroadcastReceiver playReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            trackTitleChange();
        }
    };

    public BroadcastReceiver pauseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the icon changes; the bar stays visible until the next trackTitleChange call
            // hides it.
            playButton.setImageResource(android.R.drawable.ic_media_play);
        }
    };

    @Override
    public void onResume() {
        // Registered here and removed in onPause, so broadcasts sent while the screen is in the
        // background are not received.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(playReceiver,
                new IntentFilter("com.calverix.radiokhmerpro.PLAY"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(pauseReceiver,
                new IntentFilter("com.calverix.radiokhmerpro.PAUSE"));
        // Called after registering, so a PLAY or PAUSE missed while paused is shown now.
        trackTitleChange();
        super.onResume();
    }

    @Override
    public void onPause() {
        // onResume registers both receivers again and brings the bar up to date.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(playReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(pauseReceiver);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition right after finish sets the animations for this closing
        // transition: hold for the screen underneath, exit for this one.
        activity.finish();
        activity.overridePendingTransition(R.anim.hold, R.anim.exit);
    }
}
