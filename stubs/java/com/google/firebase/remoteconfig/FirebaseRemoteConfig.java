package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config, which no registry here serves. Its "server" is the
 * properties file that the system property remoteconfig.file names (stubs/remote-config.properties
 * ships one): fetchAndActivate() reads and activates its values, and fails when it can't read it.
 */
public class FirebaseRemoteConfig
{
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance()
    {
        return INSTANCE;
    }

    public Task<Boolean> fetchAndActivate()
    {
        String file = System.getProperty("remoteconfig.file");
        if (file == null)
            return Tasks.forException(new IllegalStateException("remoteconfig.file is not set"));
        Properties fetched = new Properties();
        try (Reader reader = new FileReader(file)) {
            fetched.load(reader);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (active) {
            active.clear();
            active.putAll(fetched);
        }
        return Tasks.forResult(true);
    }

    /**
     * "" for a key that the active values don't hold.
     */
    public String getString(String key)
    {
        synchronized (active) {
            return active.getProperty(key, "");
        }
    }
}
