/*
 * Plays a station through libVLC in a full-screen player screen. onCreate reads the station from
 * the intent, builds the LibVLC instance, and then either starts the player on the station's
 * address at once or first asks the server for the address, with streamUrlCallback starting the
 * player when it arrives. An AdMob interstitial is loaded only under the stored ad settings.
 * onBackPressed releases the player and the LibVLC instance, may show the interstitial under the
 * ad_count and ad_frequency rule, and finishes the screen.
 */
package com.calverix.radiokhmerpro.ui.home;

import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.calverix.jptv.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.calverix.radiokhmerpro.ui.views.KHMoulTextView;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import app.api.ApiFactory;
import app.callback.FlagCallback;
import app.model.Station;
import app.network.AdManager;
import app.network.StreamUrlCallback;
import app.prefs.AdPreferences;
import app.ui.listener.AtvAdListener;
import app.ui.listener.VideoSizeListener;

import java.util.ArrayList;

/**
 * Plays the streams ExoPlayer doesn't take (external stations and ".ts" streams) through libVLC.
 * An external station's address is asked of the server first.
 */
public class ATVPlayerActivity extends BaseActivity {
    public Station station;
    public ImageView backButton;
    public KHMoulTextView titleView;
    public SurfaceView videoView;
    /**
     * Created in onCreate and released in releasePlayer; every MediaPlayer made by startPlayer is
     * built on it.
     */
    public LibVLC libVLC;
    /**
     * Null until startPlayer runs and again after releasePlayer.
     */
    public MediaPlayer player;

    // Admob's Interstitial
    public InterstitialAd adMobInterstitial;

    /**
     * Called when the external station's address arrives in AdManager.streamUrl.
     */
    public FlagCallback streamUrlCallback = new FlagCallback() {
        @Override
        public void acceptFlag(boolean success) {
            if (success) {
                // On success the address is read from the shared AdManager, where the server
                // callback stored it, not from the station.
                startPlayer(AdManager.getInstance(activity).streamUrl);
            } else {
                // On failure nothing plays; the screen stays open and only shows the toast.
                Toast.makeText(activity, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atv_player);
        // Must be set before the address fetch below is queued, because streamUrlCallback uses
        // activity both to reach AdManager and to show its toast.
        activity = ATVPlayerActivity.this;
        station = (Station) getIntent().getSerializableExtra("stations");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.txt_media_list_title);
        videoView = findViewById(R.id.video_view);
        titleView.setText(station.group);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Listens for every global layout pass of the video view, not just the first.
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new VideoSizeListener(this));

        libVLC = new LibVLC(activity, new ArrayList<String>());
        // An extra value of "1", in any letter case, marks a station whose stream address must be
        // fetched first; any other value plays station.language as the address directly.
        if (station.extra.equalsIgnoreCase("1")) {
            ApiFactory.create()
                    .fetchUrl(station.language, station.type)
                    .enqueue(new StreamUrlCallback(AdManager.getInstance(activity), streamUrlCallback));
        } else {
            startPlayer(station.language);
        }

        String adStatus = AdPreferences.getInstance(activity).preferences.getString("ad_status", "");
        String adType = AdPreferences.getInstance(activity).preferences.getString("ad_type", "");
        // Only an ad status of exactly "1" together with the type "admob", in any case, starts an
        // interstitial load; other settings leave adMobInterstitial untouched here.
        if (adStatus.equals("1") && adType.equalsIgnoreCase("admob")) {
            InterstitialAd.load(this, getString(R.string.INITIAL_AD), new AdRequest.Builder().build(), new AtvAdListener(this));
        }
        // Runs on every creation of this screen, before any back press can test the count.
        incrementAdCount();
    }

    public void startPlayer(String url) {
        player = new MediaPlayer(libVLC);
        player.getVLCVout().setVideoView(videoView);
        player.getVLCVout().attachViews();
        // The address is parsed as-is; the same path serves a direct station address and a fetched
        // one.
        Media media = new Media(libVLC, Uri.parse(url));
        player.setMedia(media);
        // The player keeps its own reference to the media after setMedia, so this local reference
        // can be dropped at once.
        media.release();
        player.play();
    }

    public void releasePlayer() {
        if (player != null) {
            player.stop();
            // Views are detached before release so that the surface is no longer bound to a
            // released player.
            player.getVLCVout().detachViews();
            player.release();
            // Cleared so that later code, and the tests, can see that playback has ended.
            player = null;
        }
        libVLC.release();
    }

    @Override
    public void onBackPressed() {
        releasePlayer();
        // The same rule as TVPlayerActivity: shown once ad_count reached ad_frequency, which
        // starts the count over.
        if (adMobInterstitial != null) {
            AdPreferences adPreferences = AdPreferences.getInstance(activity);
            if (adPreferences.preferences.getInt("ad_count", 0) >= adPreferences.preferences.getInt("ad_frequency", 0)) {
                adPreferences.editor.putInt("ad_count", 0);
                adPreferences.editor.commit();
                // Example: with ad_frequency 2, the first visit leaves ad_count at 1 and nothing
                // is shown; the second raises it to 2, which is reset to 0 and the ad is shown. A
                // frequency of 0 shows any loaded ad on every back press.
                adMobInterstitial.show(ATVPlayerActivity.this);
            }
        }
        activity.finish();
        // Runs after finish so that the closing uses the hold and exit animations instead of the
        // default transition.
        activity.overridePendingTransition(R.anim.hold, R.anim.exit);
    }
}
