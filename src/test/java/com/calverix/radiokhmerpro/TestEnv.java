package com.calverix.radiokhmerpro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import com.calverix.radiokhmerpro.services.PlayerService;

import app.model.Station;
import app.network.AdManager;
import tvserver.TvServer;

/**
 * What every test starts from: the TV server's replacement from stubs/ on 127.0.0.1 (started once,
 * as the API client keeps its first base address), the settings that point the app at it, and the
 * app's shared state cleared.
 */
public final class TestEnv {
    public static final String CONFIG = "stubs/remote-config.properties";
    public static String base;

    public static void setUp() throws IOException {
        if (base == null) {
            HttpServer server = TvServer.start(0, Paths.get("stubs/tvserver/data"), Paths.get(CONFIG));
            base = TvServer.base(server);
            System.setProperty("api.base.url", base);
        }
        useConfig(CONFIG);
        AdManager.instance = null;
        AdManager.playlist = new ArrayList<>();
        AdManager.currentIndex = 0;
        AdManager.playbackStarted = false;
        PlayerService.player = null;
    }

    /**
     * Points the Remote Config stand-in at the file (null: none) and activates its values.
     */
    public static void useConfig(String file) {
        if (file == null)
            System.clearProperty("remoteconfig.file");
        else
            System.setProperty("remoteconfig.file", file);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    /**
     * The test's own call: the app counts as installed from the Play Store.
     */
    public static void allowInstall() {
        Application app = RuntimeEnvironment.getApplication();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
    }

    /**
     * A station as the server's list gives it (see AdManager.parseStation), playing the server's
     * stream of that name.
     */
    public static Station station(String title, String stream, String external) {
        return new Station("1", title, base + "streams/" + stream, "news", "", base + "images/logo.png", "hls", external);
    }

    /**
     * Lets the main looper and the clock run, a little at a time, until the condition holds.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
