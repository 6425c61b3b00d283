/*
 * Drives PlayerService in Robolectric through action strings passed to onStartCommand, system
 * broadcasts, media keys and audio focus changes, and checks the static state it shares with
 * AdManager (playlist, currentIndex, playbackStarted) and its static player. TestEnv.setUp clears
 * that state, so the three stations are added after it. Recorded local PLAY and PAUSE broadcasts
 * signal that playback became ready or paused.
 */
package com.calverix.radiokhmerpro;

import static com.calverix.radiokhmerpro.TestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calverix.jptv.R;
import com.calverix.radiokhmerpro.services.PlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.network.AdManager;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the receiver on the main looper in arrival order; tests clear it just before the
     * step they check, so the earlier PLAY is not compared.
     */
    private final List<String> broadcasts = new ArrayList<>();
    private ServiceController<PlayerService> controller;
    private PlayerService service;

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
        // Stations News 1 to News 3 sit at indices 0 to 2; the wrap-around test depends on there
        // being exactly three.
        for (int i = 1; i <= 3; i++)
            AdManager.playlist.add(TestEnv.station("News " + i, "news-" + i + ".m3u8", "0"));
        BroadcastReceiver recorder = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter("com.calverix.radiokhmerpro.PLAY");
        filter.addAction("com.calverix.radiokhmerpro.PAUSE");
        // Only broadcasts sent through LocalBroadcastManager reach this receiver; the system
        // broadcasts sent with app.sendBroadcast below do not.
        LocalBroadcastManager.getInstance(app).registerReceiver(recorder, filter);
        // create() runs onCreate only and delivers no start command, so commands come from
        // command() calling onStartCommand directly.
        controller = Robolectric.buildService(PlayerService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private void command(String action) {
        // Flags 0 and start id 1 for every command; idling the main looper afterwards runs
        // whatever the command posted, so assertions see its effect.
        service.onStartCommand(new Intent(app, PlayerService.class).setAction(action), 0, 1);
        TestEnv.idle();
    }

    private String playing() {
        // Reads the URI of the player's current item; the static player must exist, so call this
        // only after a command has started playback.
        return PlayerService.player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    private void playUntilReady() throws Exception {
        command("action.ACTION_PLAY");
        // waitUntil polls for up to 500 steps of 10 ms, so readiness must arrive within about five
        // seconds.
        waitUntil(() -> broadcasts.contains("com.calverix.radiokhmerpro.PLAY"));
    }

    @Test
    public void playStartsTheQueuedStationAndReadyPostsTheForegroundNotification() throws Exception {
        AdManager.currentIndex = 1;
        playUntilReady();

        assertEquals(AdManager.playlist.get(1).language, playing());
        assertTrue(PlayerService.isPlaying());
        assertTrue(AdManager.playbackStarted);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        List<String> actions = new ArrayList<>();
        for (Notification.Action action : notification.actions)
            actions.add(action.title.toString());
        assertEquals(List.of("Previous", "Pause", "Next", "Close"), actions);
    }

    @Test
    public void nextAndPreviousWrapAroundAndNeedANetwork() {
        // Trace: from index 2, NEXT wraps to 0, and PREVIOUS from 0 wraps back to 2.
        AdManager.currentIndex = 2;
        command("action.ACTION_NEXT");
        assertEquals(0, AdManager.currentIndex);
        assertEquals(AdManager.playlist.get(0).language, playing());
        command("action.ACTION_PREVIOUS");
        assertEquals(2, AdManager.currentIndex);
        assertEquals(AdManager.playlist.get(2).language, playing());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NEXT is refused: the index stays 2 and the no-connection string
        // appears as a toast instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        command("action.ACTION_NEXT");
        assertEquals(2, AdManager.currentIndex);
        assertEquals(app.getString(R.string.err_internet_not_conn), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toggleAndStopSendPause() throws Exception {
        playUntilReady();
        broadcasts.clear();

        command("action.ACTION_TOGGLE");
        assertFalse(PlayerService.isPlaying());
        // A toggle while playing pauses and sends exactly one PAUSE; the next toggle resumes.
        assertEquals(List.of("com.calverix.radiokhmerpro.PAUSE"), broadcasts);
        command("action.ACTION_TOGGLE");
        assertTrue(PlayerService.isPlaying());

        broadcasts.clear();
        // STOP also sends PAUSE, and in addition sets the static player to null and clears
        // playbackStarted.
        command("action.ACTION_STOP");
        assertEquals(List.of("com.calverix.radiokhmerpro.PAUSE"), broadcasts);
        assertNull(PlayerService.player);
        assertFalse(PlayerService.isPlaying());
        assertFalse(AdManager.playbackStarted);
    }

    @Test
    public void theEndOfAStreamMovesOnToTheNextStation() throws Exception {
        playUntilReady();

        // Moves the main looper's clock 11 seconds ahead; the wait below expects the end of the
        // first station's stream to advance currentIndex from 0 to 1 and start that station.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitUntil(() -> AdManager.currentIndex == 1);
        assertEquals(AdManager.playlist.get(1).language, playing());
    }

    @Test
    public void aCallNoisyAudioAndLostFocusPauseOnlyWhilePlaying() throws Exception {
        playUntilReady();
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        Intent noisy = new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener from the service's last audio focus request, taken after playback became
        // ready.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;

        app.sendBroadcast(ringing);
        TestEnv.idle();
        assertFalse(PlayerService.isPlaying());
        command("action.ACTION_TOGGLE");
        app.sendBroadcast(noisy);
        TestEnv.idle();
        assertFalse(PlayerService.isPlaying());
        // A second noisy broadcast while paused must leave playback paused rather than toggle it
        // back on.
        app.sendBroadcast(noisy);
        TestEnv.idle();
        assertFalse(PlayerService.isPlaying());
        command("action.ACTION_TOGGLE");
        // Called directly and asserted without idling, so the pause must happen within the
        // callback.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(PlayerService.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(PlayerService.isPlaying());
    }

    @Test
    public void mediaButtonsBecomeServiceCommands() {
        // Parallel arrays: key i must start the service with action i; play/pause and the headset
        // hook both map to TOGGLE.
        int[] keys = {KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_STOP};
        String[] actions = {"action.ACTION_NEXT", "action.ACTION_TOGGLE", "action.ACTION_TOGGLE", "action.ACTION_PREVIOUS", "action.ACTION_STOP"};
        for (int i = 0; i < keys.length; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keys[i])));
            TestEnv.idle();
            // Pops the next service start Robolectric recorded, so each iteration checks exactly
            // the start its key caused.
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(actions[i], started.getAction());
            assertEquals(PlayerService.class.getName(), started.getComponent().getClassName());
        }
        // A key release is not turned into a command, so no service start is recorded.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT)));
        TestEnv.idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
