/*
 * Drives MainActivity under Robolectric against the test server that TestEnv configures. The tests
 * cover the start-up checks (installer, network, config fetch and its cached fallback, server
 * version), the tabs built from the channel groups, the drawer, the double back press to exit, and
 * the bottom bar's commands to PlayerService and its response to the player's broadcasts. Each
 * test starts from TestEnv.setUp, and the shared AdManager state is set directly where a test
 * needs a particular case.
 */
package com.calverix.radiokhmerpro;

import static com.calverix.radiokhmerpro.TestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.calverix.jptv.R;
import com.calverix.radiokhmerpro.services.PlayerService;
import com.calverix.radiokhmerpro.ui.home.MainActivity;
import com.calverix.radiokhmerpro.ui.home.StationsFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.model.Station;
import app.network.AdConfigCallback;
import app.network.AdManager;
import app.prefs.AdPreferences;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
    }

    /**
     * Collected into a set, so the tab order is not checked, only which names appear.
     */
    private static Set<String> tabNames(MainActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < tabs.getTabCount(); i++)
            names.add(tabs.getTabAt(i).getText().toString());
        return names;
    }

    /**
     * Clicks the positive button of the most recent alert, lets the main looper run the click, and
     * expects the activity to be finishing, which is the end of every start-up error path.
     */
    private static void assertDialogFinishes(MainActivity activity, String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAnAllowedInstallerTheUpdateDialogFinishesTheApp() {
        // Without TestEnv.allowInstall the installer check fails first, so the update dialog
        // appears before any network call.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertDialogFinishes(activity, "New Version Available!");
    }

    @Test
    public void fromAnAllowedInstallerTheTabsCarryTheServersChannelGroups() throws Exception {
        TestEnv.allowInstall();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The channel groups load asynchronously, so the test waits for the third tab before it
        // compares the names.
        waitUntil(() -> tabNames(activity).size() == 3);
        assertEquals(Set.of("News", "Sports", "Movies"), tabNames(activity));
        assertEquals(View.VISIBLE, activity.tabLayout.getVisibility());
        StationsFragment page = (StationsFragment) activity.pagerAdapter.getItem(0);
        // Each page gets its channel group as the "types" argument, in the same order as
        // activity.channels.
        assertEquals(activity.channels.get(0), page.getArguments().getSerializable("types"));
        SharedPreferences preferences = AdPreferences.getInstance(activity).preferences;
        // The ad settings returned by the server are written to AdPreferences as part of loading
        // the channels.
        assertEquals("1", preferences.getString("ad_status", ""));
        assertEquals("facebook", preferences.getString("ad_type", ""));
        assertEquals(3, preferences.getInt("ad_frequency", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aFailedFetchOrNoNetworkShowsNoInternetAndItsButtonFinishes() {
        TestEnv.allowInstall();
        // A null config makes the fetch fail, which ends in the same "No Internet!" dialog as
        // having no network at all.
        TestEnv.useConfig(null);
        assertDialogFinishes(Robolectric.buildActivity(MainActivity.class).setup().get(), "No Internet!");

        TestEnv.useConfig(TestEnv.CONFIG);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the config restored but no active network, the dialog appears without any request
        // being made.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertDialogFinishes(Robolectric.buildActivity(MainActivity.class).setup().get(), "No Internet!");
    }

    @Test
    public void aFailedConfigCallFallsBackToTheCachedConfigElseShowsTheError() throws Exception {
        TestEnv.allowInstall();
        File wrongKey = folder.newFile("wrong-key.properties");
        // The copied config differs only by a prefix on the auth key, so the server rejects the
        // config call while everything else stays valid.
        Files.writeString(wrongKey.toPath(), Files.readString(new File(TestEnv.CONFIG).toPath()).replace("jp_auth_key=", "jp_auth_key=wrong-"));
        TestEnv.useConfig(wrongKey.getPath());

        MainActivity uncached = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing cached, the failure shows as the info overlay's message text, not as a
        // dialog.
        TextView message = uncached.infoView.messageText;
        waitUntil(() -> message.isShown());
        assertEquals("\u554f\u984c\u304c\u767a\u751f\u3057\u307e\u3057\u305f", message.getText().toString());

        // Clearing the static instance makes the next activity start with a new AdManager instead
        // of the one left by the first activity.
        AdManager.instance = null;
        // The cached body under "data" has two groups and ad status "0", so the tabs and the
        // stored status must come from this cache when the call fails again.
        AdPreferences.getInstance(uncached).putString("data",
                "{\"ad_status\":\"0\",\"ad\":2,\"data\":[{\"id\":\"7\",\"name\":\"Cached A\",\"logo\":\"\"},{\"id\":\"8\",\"name\":\"Cached B\",\"logo\":\"\"}]}");
        MainActivity cached = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> tabNames(cached).size() == 2);
        assertEquals(Set.of("Cached A", "Cached B"), tabNames(cached));
        assertEquals("0", AdPreferences.getInstance(cached).preferences.getString("ad_status", ""));

        // A body whose groups parse but which lacks "version": only the cached groups remain.
        AdManager manager = AdManager.getInstance(cached);
        manager.channels = new ArrayList<>();
        // onResponse is called directly and runs synchronously, so the assertions need no wait.
        new AdConfigCallback(manager, null).onResponse(null, Response.success(ResponseBody.create(null,
                "{\"ad\":2,\"data\":[{\"id\":\"1\",\"name\":\"News\",\"logo\":\"\"}]}")));
        assertEquals(2, manager.channels.size());
        assertEquals("Cached A", manager.channels.get(0).value);
    }

    @Test
    public void aServerVersionAboveEightShowsTheUpdateDialog() throws Exception {
        TestEnv.allowInstall();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> tabNames(activity).size() == 3);

        // Version 8 is the boundary: no dialog appears; version 9 is the first value that raises
        // the update dialog.
        AdManager.getInstance(activity).version = 8;
        activity.channelsCallback.acceptFlag(true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AdManager.getInstance(activity).version = 9;
        activity.channelsCallback.acceptFlag(true);
        assertDialogFinishes(activity, "New Version Available!");
    }

    @Test
    public void theMenuButtonOpensTheDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer);

        activity.menuButton.performClick();
        // The slide moves on each frame's draw, which the host doesn't run: run its step instead.
        for (int frame = 0; frame < 60; frame++) {
            // Sixty steps of 16 ms each give the slide about a second of simulated time to finish.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void theFirstBackPressAsksForASecondWithinASecond() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The first press only arms the exit: it shows the toast and sets exitPending, and one
        // second of looper time clears it again.
        activity.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.exitPending);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.exitPending);
    }

    @Test
    public void theBarsButtonsSendPlayUntilAdsAreReadyThenToggle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.playButton.performClick();
        // With an empty playlist the play button starts no service at all.
        assertNull(shadowOf(activity).getNextStartedService());

        AdManager.playlist.add(TestEnv.station("News 1", "news-1.m3u8", "0"));
        activity.playButton.performClick();
        // Once the playlist has a station, the first press sends PLAY; after playbackStarted is
        // set, the same button sends TOGGLE.
        assertEquals("action.ACTION_PLAY", shadowOf(activity).getNextStartedService().getAction());
        AdManager.playbackStarted = true;
        activity.playButton.performClick();
        assertEquals("action.ACTION_TOGGLE", shadowOf(activity).getNextStartedService().getAction());
        activity.nextButton.performClick();
        assertEquals("action.ACTION_NEXT", shadowOf(activity).getNextStartedService().getAction());
        activity.prevButton.performClick();
        assertEquals("action.ACTION_PREVIOUS", shadowOf(activity).getNextStartedService().getAction());
    }

    @Test
    public void theBarFollowsThePlayersBroadcasts() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Station station = TestEnv.station("News 1", "news-1.m3u8", "0");
        AdManager.playlist.add(station);
        // The service is created and started with PLAY for the playlist's one station; the
        // activity learns of it only through the player's broadcasts.
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, new Intent("action.ACTION_PLAY")).create().startCommand(0, 1);

        waitUntil(() -> activity.bottomLayout.getVisibility() == View.VISIBLE);
        assertEquals(station.name, activity.stationNameText.getText().toString());
        // While the station plays the bar shows the pause icon; after a TOGGLE it shows the play
        // icon.
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(activity.playButton.getDrawable()).getCreatedFromResId());

        service.get().onStartCommand(new Intent("action.ACTION_TOGGLE"), 0, 2);
        TestEnv.idle();
        assertEquals(android.R.drawable.ic_media_play, shadowOf(activity.playButton.getDrawable()).getCreatedFromResId());
        service.destroy();
    }
}
