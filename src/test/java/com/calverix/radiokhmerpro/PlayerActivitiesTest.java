/*
 * Drives the two player screens under Robolectric. TVPlayerActivity is checked for muted start and
 * mute toggling, restarting a failing stream on a new player, full-screen rotation hiding the
 * toolbar and ad areas, and the ad_count and ad_frequency rule for interstitials.
 * ATVPlayerActivity is checked for playing a direct ".ts" address and for resolving an external
 * station through the server before it plays. Ad settings are written to AdPreferences before each
 * activity is built, because the activities read them in onCreate.
 */
package com.calverix.radiokhmerpro;

import static com.calverix.radiokhmerpro.TestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import com.calverix.jptv.R;
import com.calverix.radiokhmerpro.ui.home.ATVPlayerActivity;
import com.calverix.radiokhmerpro.ui.home.TVPlayerActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.model.Station;
import app.network.AdManager;
import app.prefs.AdPreferences;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivitiesTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
    }

    private static Intent play(Station station) {
        // Both player activities read the station from the "stations" extra.
        return new Intent().putExtra("stations", station);
    }

    private static void ads(String status, String type, int frequency) {
        AdPreferences preferences = AdPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        preferences.putString("ad_status", status);
        preferences.putString("ad_type", type);
        // The frequency is an int, so it goes through the editor directly; putString only covers
        // strings.
        preferences.editor.putInt("ad_frequency", frequency).commit();
    }

    private static int iconOf(android.widget.ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theTvPlayerPlaysTheStationsStreamMutedAndTheMuteButtonToggles() throws Exception {
        Station station = TestEnv.station("News 1", "news-1.m3u8", "0");
        TVPlayerActivity activity = Robolectric.buildActivity(TVPlayerActivity.class, play(station)).setup().get();

        assertEquals("News 1", activity.titleView.getText().toString());
        waitUntil(() -> activity.player.getPlaybackState() == Player.STATE_READY);
        assertEquals(station.language, activity.player.getCurrentMediaItem().playbackProperties.uri.toString());
        // Playback starts muted at volume 0; each mute click flips between 0 and 1 and swaps the
        // icon to match.
        assertEquals(0f, activity.player.getVolume(), 0f);
        assertEquals(View.INVISIBLE, activity.prevButton.getVisibility());
        assertEquals(View.INVISIBLE, activity.progressLayout.getVisibility());

        activity.muteIcon.performClick();
        assertEquals(1f, activity.player.getVolume(), 0f);
        assertEquals(R.drawable.ic_volume_up, iconOf(activity.muteIcon));
        activity.muteIcon.performClick();
        assertEquals(0f, activity.player.getVolume(), 0f);
        assertEquals(R.drawable.ic_volume_off, iconOf(activity.muteIcon));

        activity.onBackPressed();
        // Back releases the player, which is why the field is null by the time the activity is
        // finishing.
        assertNull(activity.player);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailingStreamRestartsOnANewPlayerAndReleasesTheOldOne() throws Exception {
        // This address cannot play as a stream, so the player fails and the activity replaces it.
        Station station = TestEnv.station("Broken", "segment.vtt", "0");
        TVPlayerActivity activity = Robolectric.buildActivity(TVPlayerActivity.class, play(station)).setup().get();
        Player first = activity.player;
        Thread playback = activity.player.getPlaybackLooper().getThread();

        waitUntil(() -> activity.player != first);
        // The old player's playback thread ends only once that player is released, so waiting for
        // it proves the release took place.
        waitUntil(() -> !playback.isAlive());
        activity.onBackPressed();
    }

    @Test
    public void theFullscreenButtonTurnsTheScreenAndTheTurnHidesOrShowsToolbarAndAds() {
        ads("1", "facebook", 3);
        ActivityController<TVPlayerActivity> controller = Robolectric.buildActivity(TVPlayerActivity.class, play(TestEnv.station("News 1", "news-1.m3u8", "0"))).setup();
        TVPlayerActivity activity = controller.get();

        activity.fullscreenIcon.performClick();
        // The click only requests landscape; Robolectric does not rotate the screen by itself, so
        // the test supplies the new configuration to trigger the toolbar and ad changes.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        assertEquals(View.GONE, activity.topAdLayout.getVisibility());
        assertEquals(View.GONE, activity.bottomAdLayout.getVisibility());
        assertEquals(R.drawable.ic_fullscreen_exit, iconOf(activity.fullscreenIcon));

        activity.fullscreenIcon.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(portrait);
        // Turning back to portrait restores the toolbar and both ad areas to visible.
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        assertEquals(View.VISIBLE, activity.topAdLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.bottomAdLayout.getVisibility());
        controller.get().onBackPressed();
    }

    @Test
    public void backShowsTheInterstitialOnlyOnceTheCountReachesTheFrequencyAndStartsItOver() {
        // Trace with frequency 2: the first activity's creation takes ad_count to 1, below 2, so
        // back shows nothing; the second takes it to 2, so back shows the ad and resets the count
        // to 0.
        ads("1", "admob", 2);
        Intent intent = play(TestEnv.station("News 1", "news-1.m3u8", "0"));
        AdPreferences preferences = AdPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication());

        TVPlayerActivity first = Robolectric.buildActivity(TVPlayerActivity.class, intent).setup().get();
        InterstitialAd firstAd = first.adMobInterstitial;
        first.onBackPressed();
        assertFalse(firstAd.shown);
        assertEquals(1, preferences.preferences.getInt("ad_count", 0));

        TVPlayerActivity second = Robolectric.buildActivity(TVPlayerActivity.class, intent).setup().get();
        InterstitialAd secondAd = second.adMobInterstitial;
        second.onBackPressed();
        assertTrue(secondAd.shown);
        assertEquals(0, preferences.preferences.getInt("ad_count", 0));
    }

    @Test
    public void withNoInterstitialIdsTheFacebookInterstitialNeverLoadsNorShows() {
        // With frequency 0, any loaded ad would show on back, so a false shown flag here can only
        // come from the ad never loading, while the count still rises to 1.
        ads("1", "facebook", 0);
        TVPlayerActivity activity = Robolectric.buildActivity(TVPlayerActivity.class, play(TestEnv.station("News 1", "news-1.m3u8", "0"))).setup().get();

        assertFalse(activity.fbInterstitial.isAdLoaded());
        activity.onBackPressed();
        assertFalse(activity.fbInterstitial.shown);
        assertEquals(1, AdPreferences.getInstance(activity).preferences.getInt("ad_count", 0));
    }

    @Test
    public void theVlcPlayerPlaysATsStreamAndResolvesAnExternalStationFirst() throws Exception {
        Station ts = TestEnv.station("Movies 3", "movies-3.ts", "0");
        ATVPlayerActivity direct = Robolectric.buildActivity(ATVPlayerActivity.class, play(ts)).setup().get();
        assertEquals("Movies 3", direct.titleView.getText().toString());
        assertTrue(direct.player.isPlaying());
        assertEquals(ts.language, direct.player.getMedia().getUri().toString());
        // The layout pass runs on idle; after it, the VLC output window is as wide as the display
        // and as tall as the video view's measured height.
        TestEnv.idle();
        android.view.Display display = direct.getWindowManager().getDefaultDisplay();
        assertEquals(display.getWidth(), direct.player.getVLCVout().windowWidth);
        assertEquals(direct.videoView.getMeasuredHeight(), direct.player.getVLCVout().windowHeight);
        direct.onBackPressed();
        // Back clears the player and finishes the screen, as in the TV player.
        assertNull(direct.player);
        assertTrue(direct.isFinishing());

        Station external = new Station("302", "Movies 2", TestEnv.base + "resolve/movies-2", "movies", "", "", "hls", "1");
        ATVPlayerActivity resolved = Robolectric.buildActivity(ATVPlayerActivity.class, play(external)).setup().get();
        // The address arrives from an asynchronous server call, so the player only exists once
        // that call returns; then the stored address and the playing media's address must both be
        // the resolved stream.
        waitUntil(() -> resolved.player != null);
        String stream = TestEnv.base + "streams/movies-2.m3u8";
        assertEquals(stream, AdManager.getInstance(resolved).streamUrl);
        assertEquals(stream, resolved.player.getMedia().getUri().toString());
        assertTrue(resolved.player.isPlaying());
    }
}
