/*
 * Runs the main screen. It checks the install source and a Remote Config fetch, then loads the
 * channel list and shows one pager page per channel, with a bottom player bar. onCreate binds the
 * views and the shared click listener and registers two local receivers. It then chains installer
 * check, fetchAndActivate, connectivity check and the getTypes request, whose result reaches
 * channelsCallback through AdConfigCallback. The bar is driven by PlayerService.isPlaying and by
 * AdManager's static playlist and currentIndex. Exiting takes two back presses within one second.
 */
package com.calverix.radiokhmerpro.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.calverix.jptv.R;
import com.calverix.radiokhmerpro.services.PlayerService;
import com.calverix.radiokhmerpro.ui.views.InfoView;
import com.calverix.radiokhmerpro.ui.views.KHBTextView;
import com.calverix.radiokhmerpro.ui.views.KHTextView;
import app.network.AdConfigCallback;
import app.network.AdManager;
import app.callback.FlagCallback;
import app.callback.PairCallback;
import app.model.KeyValue;
import app.api.ApiFactory;
import com.calverix.radiokhmerpro.util.DialogHelper;
import app.ui.adapter.StationPagerAdapter;
import app.ui.listener.ExitDialogListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MainActivity extends BaseActivity {

    public ImageView menuButton;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public InfoView infoView;

    public LinearLayout bottomLayout, playerLayout;
    public ImageView stationImage;
    public KHBTextView stationNameText;
    public KHTextView playerTitleText;
    public ImageButton prevButton, playButton, nextButton;

    public List<KeyValue> channels;
    public StationPagerAdapter pagerAdapter;

    /**
     * One listener serves all four controls and matches the clicked view by identity against the
     * fields. It only works after onCreate has assigned them. The checks are separate ifs, but a
     * view can equal at most one field.
     */
    public View.OnClickListener controlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == prevButton) {
                previous();
            }
            if (view == playButton) {
                playPause();
            }
            if (view == nextButton) {
                next();
            }
            if (view == menuButton) {
                ((DrawerLayout) findViewById(R.id.drawer)).openDrawer(GravityCompat.START);
            }
        }
    };

    /**
     * Runs when the channel request finishes. The loading view is hidden whether or not it
     * succeeded.
     */
    public FlagCallback channelsCallback = new FlagCallback() {
        @Override
        public void acceptFlag(boolean success) {
            infoView.hide();
            if (success) {
                int serverVersion = AdManager.getInstance(activity).version;
                // 8 is this build's version code
                if (8 < serverVersion) {
                    DialogHelper.show(activity, "New Version Available!", "Please update app to the latest version to get it work properly.", new ExitDialogListener(MainActivity.this));
                }

                channels = AdManager.getInstance(activity).channels;
                // The tab strip is shown only for two or more channels. Otherwise it keeps its
                // layout visibility.
                if (channels.size() > 1) {
                    tabLayout.setVisibility(View.VISIBLE);
                }
                // channels refers to AdManager's own list, so this shuffle reorders that list in
                // place.
                Collections.shuffle(channels);
                // The adapter gets the shuffled list, so page and tab order can differ between
                // launches.
                pagerAdapter = new StationPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, channels);
                viewPager.setAdapter(pagerAdapter);
                // A limit equal to the channel count keeps every page fragment alive once created.
                // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible one is resumed.
                viewPager.setOffscreenPageLimit(channels.size());
                viewPager.setCurrentItem(0);
                // Comes after setAdapter so the tabs are built from the adapter just set.
                tabLayout.setupWithViewPager(viewPager);
            } else {
                // On failure no adapter is set, so the pager stays empty and the info view shows
                // the message.
                infoView.showMessage("\u554f\u984c\u304c\u767a\u751f\u3057\u307e\u3057\u305f");
            }
        }
    };

    /**
     * Handles every update the same way. While PlayerService is playing, the bar is filled from
     * playlist at currentIndex. If that lookup or any view call throws, control falls through and
     * the bar is hidden, as when playback has stopped.
     */
    public BroadcastReceiver playerUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Read once before the try. The state used is the service's state at the moment of the
            // broadcast, not anything carried in the intent.
            boolean playback = PlayerService.isPlaying();
            try {
                if (playback) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    playerLayout.setVisibility(View.VISIBLE);
                    playButton.setImageResource(android.R.drawable.ic_media_pause);
                    // Glide is given whatever getTrimmedTitle returns for the current entry as the
                    // image source.
                    Glide.with(activity).
                            load(AdManager.playlist.get(AdManager.currentIndex).getTrimmedTitle()).
                            into(stationImage);
                    stationNameText.setText(AdManager.playlist.get(AdManager.currentIndex).name);
                    playerTitleText.setText(AdManager.playlist.get(AdManager.currentIndex).title);
                    // Returning here is the only way to keep the bar visible. Every other path
                    // ends in the two GONE calls below.
                    return;
                }
            } catch (Exception ignored) {
            }
            bottomLayout.setVisibility(View.GONE);
            playerLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Only swaps the button icon to play. The bar stays visible until the next PLAY update decides
     * otherwise.
     */
    public BroadcastReceiver pauseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            playButton.setImageResource(android.R.drawable.ic_media_play);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Same object BaseActivity stored, kept so the anonymous callbacks below can use it as
        // their Context.
        activity = MainActivity.this;
        menuButton = findViewById(R.id.btn_menu);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        infoView = findViewById(R.id.info_view);
        //bottom view
        bottomLayout = findViewById(R.id.layout_bottom);
        playerLayout = findViewById(R.id.layout_player);
        stationImage = findViewById(R.id.img_station);
        stationNameText = findViewById(R.id.txt_name);
        playerTitleText = findViewById(R.id.txt_player_title);
        prevButton = findViewById(R.id.img_prev);
        playButton = findViewById(R.id.img_play);
        nextButton = findViewById(R.id.img_next);
        menuButton.setOnClickListener(controlClickListener);
        prevButton.setOnClickListener(controlClickListener);
        playButton.setOnClickListener(controlClickListener);
        nextButton.setOnClickListener(controlClickListener);
        // Registered once here and removed in onDestroy, so the bar follows the player while the
        // screen is in the background too.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(playerUpdateReceiver,
                new IntentFilter("com.calverix.radiokhmerpro.PLAY"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(pauseReceiver,
                new IntentFilter("com.calverix.radiokhmerpro.PAUSE"));

        // Only these two installer package names pass. A null installer, as for a package with no
        // recorded installer, fails too and gets the update dialog instead of loading anything.
        ArrayList allowedInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        boolean allow = (installer != null && allowedInstallers.contains(installer));

        if (allow) {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            // The listener is tied to this activity, so the Tasks API drops it if the activity
            // stops before the fetch completes.
            remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(MainActivity.this,
                            new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(@NonNull Task<Boolean> task) {
                                    boolean ready = task.isSuccessful();
                                    // A failed fetch shows the same no-internet dialog as a
                                    // missing connection. Both dialogs finish the activity from
                                    // their button callback.
                                    if (ready) {
                                        boolean isConnected = DialogHelper.isConnected(activity);
                                        if (isConnected) {
                                            infoView.showLoading();
                                            final AdManager adManager = AdManager.getInstance(activity);
                                            // Replaced with a new empty list before each request,
                                            // so the list channelsCallback reads comes only from
                                            // this request.
                                            adManager.channels = new ArrayList<>();
                                            // Read after fetchAndActivate has completed, so the
                                            // value comes from the config just activated when that
                                            // succeeded.
                                            String jpAuthKey = FirebaseRemoteConfig.getInstance().getString("jp_auth_key");

                                            ApiFactory.create()
                                                    .getTypes(jpAuthKey, "1")
                                                    .enqueue(new AdConfigCallback(adManager, channelsCallback));

                                        } else {
                                            DialogHelper.show(activity, "No Internet!", "The device is not connected to the internet\nKhmer TV cannot get any data.", new PairCallback() {
                                                @Override
                                                public void acceptPair(Object dialog, Object button) {
                                                    activity.finish();
                                                }
                                            });
                                        }
                                    } else {
                                        DialogHelper.show(activity, "No Internet!", "The device is not connected to the internet\nKhmer TV cannot get any data.", new PairCallback() {
                                            @Override
                                            public void acceptPair(Object dialog, Object button) {
                                                activity.finish();
                                            }
                                        });
                                    }
                                }
                            });

        } else {
            DialogHelper.show(activity, "New Version Available!", "Please update app to the latest version to get it work properly.", new ExitDialogListener(MainActivity.this));
        }
    }

    /**
     * True for 1000 ms after a first back press. A second press inside that window ends the
     * process.
     */
    public boolean exitPending = false;
    public Toast exitToast = null;

    @Override
    public void onBackPressed() {

        if (exitPending) {
            // Ends the whole process with status 0 rather than only finishing the activity, so
            // onPause and onDestroy are not reached.
            System.exit(0);
        } else {
            exitPending = true;
            // Reuses one toast across presses and creates a new one when none exists or the old
            // one has no view.
            if (exitToast == null || exitToast.getView() == null) {
                exitToast = Toast.makeText(MainActivity.this, "Press again to exit", Toast.LENGTH_SHORT);
            } else {
                exitToast.setText("Press again to exit");
            }

            exitToast.show();
            // A Handler made with no arguments uses the current thread's looper, here the main
            // thread. The reset therefore runs on the same thread that reads exitPending.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 1000);
        }
    }

    @Override
    public void onDestroy() {
        // Each receiver is unregistered in its own try, so a failure on the first does not skip
        // the second. Both exceptions are swallowed.
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).
                    unregisterReceiver(playerUpdateReceiver);
        } catch (Exception e) {
            e.toString();
        }
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).
                    unregisterReceiver(pauseReceiver);
        } catch (Exception e) {
            e.toString();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Cancels a pending exit toast when the screen pauses, so it does not stay over another
        // screen.
        if (exitToast != null) {
            exitToast.cancel();
        }
        super.onPause();
    }
}
