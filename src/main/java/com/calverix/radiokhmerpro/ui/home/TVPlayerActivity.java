/*
 * Plays one station's HLS stream full-width in an ExoPlayer view and surrounds it with banner and
 * interstitial ads from either AdMob or Facebook, chosen by the stored "ad_type" preference.
 * onCreate reads the Station from the intent, wires views and click listeners, starts the player
 * muted, then loads ads only when the stored "ad_status" is "1". The player field is shared by
 * startPlayer, mute, onBackPressed and onDestroy; the back path and onDestroy release it and set
 * it to null, so later calls must tolerate a null player. Leaving through back may show the loaded
 * interstitial once the stored ad count reaches the stored frequency.
 */
package com.calverix.radiokhmerpro.ui.home;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calverix.jptv.R;
import com.calverix.radiokhmerpro.ui.views.KHMoulTextView;

import app.model.Station;
import app.network.AdManager;
import app.prefs.AdPreferences;
import app.ui.listener.InterstitialListener;
import app.ui.listener.OrientationClickListener;
import app.ui.listener.TvAdListener;
import app.ui.listener.VolumeClickListener;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class TVPlayerActivity extends BaseActivity implements Player.EventListener {
    /**
     * Public constant with no use inside this class.
     */
    public static final int DEFAULT_INDEX = 0;
    public Toolbar toolbar;
    public Station station;
    public ImageView backButton;
    public KHMoulTextView titleView;
    public LinearLayout bottomLayout;
    public PlayerView playerView;
    public FrameLayout contentFrame;
    public ImageView fullscreenIcon;
    public LinearLayout bottomAdLayout;
    public LinearLayout topAdLayout;
    public ImageView muteIcon;
    public LinearLayout progressLayout;
    public LinearLayout prevButton;
    public LinearLayout rewindButton;
    public LinearLayout toggleButton;
    public LinearLayout fastButton;
    public LinearLayout nextButton;
    /**
     * Starts empty and is filled from preferences in onCreate; any value other than "admob",
     * compared ignoring case, takes the Facebook path in both onCreate and onBackPressed.
     */
    public String adType = "";
    /**
     * Created by startPlayer and replaced by a fresh instance on each stream error; null after
     * onBackPressed or onDestroy releases it.
     */
    public SimpleExoPlayer player;
    // Facebook's Interstitial
    public InterstitialAd fbInterstitial;

    // Admob's Interstitial
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;

    /**
     * Builds a new player for the URL parsed from station.language, treating it as HLS, and binds
     * it to playerView; needs activity, station and playerView already set, so onCreate calls it
     * only after those assignments.
     */
    public void startPlayer() {
        SimpleExoPlayer.Builder playerBuilder;
        DefaultHttpDataSource.Factory dataSourceFactory;
        Uri url;
        dataSourceFactory = new DefaultHttpDataSource.Factory();
        // Requests carry the user agent string that ExoPlayer's Util builds from the app context
        // and the name "JPTV".
        dataSourceFactory.setUserAgent(Util.getUserAgent(
                activity, "JPTV"));
        url = Uri.parse(station.language);
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        mediaItemBuilder.setUri(url);
        HlsMediaSource videoSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(
                mediaItemBuilder.build());
        playerBuilder = new SimpleExoPlayer.Builder(activity);
        player = playerBuilder.build();
        player.setPlayWhenReady(true);
        // Passing true resets the position, so a restarted player begins from the stream's default
        // position rather than resuming.
        player.setMediaSources(Collections.singletonList(videoSource), true);
        player.prepare();
        playerView.setPlayer(player);
        playerView.setUseController(true);

        // Playback starts with volume 0, so the stream plays silently until the mute icon's
        // listener changes the volume.
        player.setVolume(0);
        // Callbacks without own handling forward to the listener's default implementation
        player.addListener(new Player.EventListener() {
            // The new player built by the recursive call gets its own copy of this listener, so
            // every later error restarts again; the restarted player is also muted.
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Restart playback whenever the stream fails
                player.release();
                startPlayer();
            }

            @Override
            public void onAvailableCommandsChanged(Player.Commands availableCommands) {
                Player.EventListener.super.onAvailableCommandsChanged(availableCommands);
            }

            @Override
            public void onEvents(Player player, Player.Events events) {
                Player.EventListener.super.onEvents(player, events);
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                Player.EventListener.super.onIsLoadingChanged(isLoading);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                Player.EventListener.super.onMediaItemTransition(mediaItem, reason);
            }

            @Override
            public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
                Player.EventListener.super.onMediaMetadataChanged(mediaMetadata);
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                Player.EventListener.super.onPlayWhenReadyChanged(playWhenReady, reason);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.EventListener.super.onPlaybackStateChanged(playbackState);
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                Player.EventListener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onStaticMetadataChanged(List metadataList) {
                Player.EventListener.super.onStaticMetadataChanged(metadataList);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
        // Worked case: with ad_frequency 3, an ad_count of 3 or more resets the count to 0 and
        // shows the ad, while 2 skips it; with both keys absent both default to 0, so 0 >= 0 shows
        // the ad whenever one is ready.
        if (this.adType.equalsIgnoreCase("admob")) {
            // The AdMob branch only checks for a non-null ad, while the Facebook branch below also
            // requires isAdLoaded.
            if(this.adMobInterstitial != null){
                int adCount = AdPreferences.getInstance(activity).preferences.getInt("ad_count", 0);
                int adFrequency = AdPreferences.getInstance(activity).preferences.getInt("ad_frequency", 0);
                if (adCount >= adFrequency) {
                    AdPreferences adPreferences = AdPreferences.getInstance(activity);
                    adPreferences.editor.putInt("ad_count", 0);
                    // commit writes synchronously, so the reset count is stored before the
                    // activity finishes.
                    adPreferences.editor.commit();
                    this.adMobInterstitial.show(TVPlayerActivity.this);
                }
            }
        } else {
            if (this.fbInterstitial != null && this.fbInterstitial.isAdLoaded()) {
                int adCount = AdPreferences.getInstance(activity).preferences.getInt("ad_count", 0);
                int adFrequency = AdPreferences.getInstance(activity).preferences.getInt("ad_frequency", 0);
                if (adCount >= adFrequency) {
                    AdPreferences adPreferences = AdPreferences.getInstance(activity);
                    adPreferences.editor.putInt("ad_count", 0);
                    adPreferences.editor.commit();
                    this.fbInterstitial.show();
                }
            }
        }
        // Finishing runs even when an interstitial was just shown; the hold and exit animations
        // replace the default transition.
        activity.finish();
        activity.overridePendingTransition(R.anim.hold, R.anim.exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tv_player);
        activity = TVPlayerActivity.this;
        // Callers must put a Station under the extra key "stations"; without it station is null
        // and the title line below throws.
        station = (Station) getIntent().getSerializableExtra("stations");

        // Keeps the display awake for as long as this window is shown, since video watching
        // involves no touches.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.toolbar = findViewById(R.id.tool_bar);
        this.backButton = findViewById(R.id.btn_back);
        this.titleView = findViewById(R.id.txt_media_list_title);
        this.titleView.setText(this.station.group);

        this.bottomLayout = findViewById(R.id.layout_bottom);
        this.contentFrame = findViewById(R.id.content);
        this.playerView = findViewById(R.id.player_view);

        this.bottomAdLayout = findViewById(R.id.layout_ad_bottom);
        this.topAdLayout = findViewById(R.id.layout_ad_top);

        this.bottomLayout.setVisibility(View.GONE);

        // These three controls are looked up inside playerView because they belong to the player's
        // controller layout, not the activity layout.
        this.fullscreenIcon = playerView.findViewById(R.id.exo_fullscreen_icon);
        this.muteIcon = playerView.findViewById(R.id.exo_mute_icon);
        this.progressLayout = playerView.findViewById(
                R.id.layout_progress);

        this.prevButton = findViewById(R.id.prev);
        this.rewindButton = findViewById(R.id.rew);
        this.toggleButton = findViewById(R.id.toggle);
        // Play and pause are only found as locals and get no listeners here.
        LinearLayout playButton = findViewById(R.id.play);
        LinearLayout pauseButton = findViewById(R.id.pause);
        this.fastButton = findViewById(R.id.fast);
        this.nextButton = findViewById(R.id.next);

        // Read before the ad setup below and before onBackPressed, both of which branch on it.
        this.adType = AdPreferences.getInstance(activity).preferences.getString("ad_type", "");

        backButton.setOnClickListener(backClickListener);
        muteIcon.setOnClickListener(new VolumeClickListener(this));
        fullscreenIcon.setOnClickListener(new OrientationClickListener(this));

        // Playback starts before any ad loads, so slow ad requests do not delay the stream.
        startPlayer();

        String adStatus = AdPreferences.getInstance(activity).preferences.getString("ad_status", "");
        // Any value other than exactly "1", including the empty default, hides both ad containers
        // instead.
        if (adStatus.equals("1")) {
            if (this.adType.equalsIgnoreCase("admob")) {
                AdView mAdView = new AdView(activity);
                mAdView.setAdUnitId("");
                // Both AdMob banners use LARGE_BANNER and each gets its own request.
                mAdView.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);

                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

                bottomAdLayout.addView(mAdView);

                AdView mAdViewTop = new AdView(activity);
                mAdViewTop.setAdUnitId("");
                mAdViewTop.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);

                AdRequest adRequestTop = new AdRequest.Builder().build();
                mAdViewTop.loadAd(adRequestTop);

                topAdLayout.addView(mAdViewTop);

                AdRequest interstitialRequest = new AdRequest.Builder().build();

                // The loaded interstitial is delivered to TvAdListener, which receives this
                // activity.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this,
                        getString(R.string.INITIAL_AD),
                        interstitialRequest,
                        new TvAdListener(this));
            } else {
                // Facebook banner and rectangle ids come from AdManager's random pickers; the top
                // slot gets a 50-high banner and the bottom slot a 250-high rectangle.
                com.facebook.ads.AdView adViewTop = new com.facebook.ads.AdView(activity,
                        AdManager.getInstance(activity).randomBannerId(), AdSize.BANNER_HEIGHT_50);
                adViewTop.loadAd();
                topAdLayout.addView(adViewTop);

                com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity,
                        AdManager.getInstance(activity).randomRectangleId(), AdSize.RECTANGLE_HEIGHT_250);
                adView.loadAd();
                bottomAdLayout.addView(adView);

                // Pick a random interstitial id; stays empty if none is available
                AdManager adManager = AdManager.getInstance(activity);
                String interstitialId = "";
                try {
                    Random random = new Random();
                    List<String> interstitialIds = adManager.interstitialIds;
                    // nextInt(size) yields an index from 0 to size-1, e.g. 0, 1 or 2 for three
                    // ids; an empty list makes nextInt throw and a null list fails on size, both
                    // caught below.
                    interstitialId = interstitialIds.get(random.nextInt(interstitialIds.size()));
                } catch (Exception e) {
                }

                this.fbInterstitial = new InterstitialAd(this,
                        interstitialId);
                // The ad listener is InterstitialListener bound to this activity; onBackPressed
                // shows this ad only once isAdLoaded reports true.
                this.fbInterstitial.loadAd(
                        fbInterstitial.buildLoadAdConfig()
                                .withAdListener(new InterstitialListener(this))
                                .build());
            }
        } else {
            bottomAdLayout.setVisibility(View.GONE);
            topAdLayout.setVisibility(View.GONE);
        }

        // The stream is treated as live, so seeking controls and progress are hidden from the
        // start.
        this.showLive(true);

        // Called once per creation of this screen, after all setup.
        incrementAdCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
    }

    /**
     * Comparing with backButton makes the handler act only for that view even if it is attached
     * elsewhere.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == backButton)
                onBackPressed();
        }
    };

    /**
     * The activity's own listener callbacks all have empty bodies; playback reactions live in the
     * anonymous listener built in startPlayer.
     */
    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {

    }

    @Override
    public void onEvents(Player player, Player.Events events) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            mute();
        } catch (Exception e) {

        }
    }

    /**
     * Sets both the volume and the icon, so the icon matches the silent state; requires a non-null
     * player and muteIcon.
     */
    public void mute() {
        player.setVolume(0);
        muteIcon.setImageResource(R.drawable.ic_volume_off);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onStaticMetadataChanged(List<Metadata> metadataList) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    /**
     * The toggle control is hidden in both modes.
     */
    public void showLive(boolean live) {
        this.toggleButton.setVisibility(View.GONE);
        if (live) {
            // Live streams hide seeking controls and progress
            this.prevButton.setVisibility(View.INVISIBLE);
            this.rewindButton.setVisibility(View.INVISIBLE);
            this.fastButton.setVisibility(View.INVISIBLE);
            this.nextButton.setVisibility(View.INVISIBLE);
            this.progressLayout.setVisibility(View.INVISIBLE);
        } else {
            // The non-live branch only shows progress; it does not make the seeking buttons
            // visible again after a live call hid them.
            this.progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Other orientation values change nothing, so the current layout stays as is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.fullscreenIcon.setImageResource(R.drawable.ic_fullscreen_exit);
            this.toolbar.setVisibility(View.GONE);
            this.topAdLayout.setVisibility(View.GONE);
            this.bottomAdLayout.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.fullscreenIcon.setImageResource(R.drawable.ic_fullscreen);
            this.toolbar.setVisibility(View.VISIBLE);
            this.topAdLayout.setVisibility(View.VISIBLE);
            this.bottomAdLayout.setVisibility(View.VISIBLE);
        }
    }
}
