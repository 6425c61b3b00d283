/*
 * Holds the ad and channel configuration in one shared instance that the network callbacks fill in
 * place. AdConfigCallback sets channels, the four ad-id lists and version from the server and
 * caches the body. loadFromCache rebuilds channels from that cache. getStations requests one
 * group's stations, which StationListCallback turns into items through parseStation. The random*Id
 * methods then pick ad ids from the filled lists. playlist, currentIndex and playbackStarted are
 * static, so they are shared by the class rather than by any instance.
 */
package app.network;

import android.app.Activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.ApiFactory;
import app.callback.FlagCallback;
import app.model.KeyValue;
import app.model.Station;
import app.prefs.AdPreferences;

public class AdManager {

    /**
     * Set lazily by getInstance and kept for the life of the process.
     */
    public static AdManager instance;

    public static int currentIndex;
    public static boolean playbackStarted;
    public static List<Station> playlist = new ArrayList<>();

    public Activity activity;
    public List<KeyValue> channels;
    public List<Station> items;
    public String streamUrl;

    public List<String> interstitialIds;
    public List<String> bannerIds;
    public List<String> rectangleIds;
    public List<String> fullscreenIds;

    public int version;

    /**
     * Reads the body stored under "data"; an absent or empty value reports false. Otherwise it
     * rewrites ad_status and ad_frequency and appends channels. ad_type, version and the ad-id
     * lists are not touched here and keep their current values.
     */
    public static void loadFromCache(AdManager adManager, final FlagCallback listener) {
        AdPreferences preferencesObj = AdPreferences.getInstance(adManager.activity);
        String data = preferencesObj.preferences.getString("data", "");
        if (data.equalsIgnoreCase("")) {
            if (listener != null) {
                listener.acceptFlag(false);
            }
        } else {
            try {
                JSONObject adsJson = new JSONObject(data);

                String ad_status        = adsJson.optString("ad_status");
                AdPreferences preferences = AdPreferences.getInstance(adManager.activity);
                preferences.editor.putString("ad_status", ad_status);
                preferences.editor.commit();

                // If this throws, ad_status has already been committed, and the listener gets
                // false.
                int frequency = adsJson.getInt("ad");
                AdPreferences adPreferences = AdPreferences.getInstance(adManager.activity);
                adPreferences.editor.putInt("ad_frequency", frequency);
                adPreferences.editor.commit();

                JSONArray jsonArray = adsJson.getJSONArray("data");
                // Channels added before a bad entry stay in the list when the catch reports false.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object       = jsonArray.getJSONObject(i);
                    String id               = object.getString("id");
                    String name             = object.getString("name");
                    String logo             = object.getString("logo");

                    KeyValue news = new KeyValue(id, name, logo);
                    adManager.channels.add(news);
                }

                if (listener != null) {
                    listener.acceptFlag(true);
                }
            } catch (Exception ignored) {
                if (listener != null) {
                    listener.acceptFlag(false);
                }
            }
        }
    }

    /**
     * Returns null if any required field is missing: id, title, image, type, external or the url
     * field. StationListCallback skips such entries. category and subcategory fall back to "". The
     * null check on adManager sits outside the try, so a null manager throws to the caller.
     */
    public static Station parseStation(AdManager adManager, JSONObject object) {
        Objects.requireNonNull(adManager);
        Station station = null;
        try {
            String id           = object.getString("id");
            String title        = object.getString("title");
            String category     = object.optString("category");
            String subcategory  = object.optString("subcategory");
            String image        = object.getString("image");
            String type         = object.getString("type");
            // The JSON key holding the stream address is not fixed: it is the remote-config value
            // of "url_key", so changing that value changes which field is read.
            String url          = object.getString(FirebaseRemoteConfig.getInstance().getString("url_key"));
            String external     = object.getString("external");

            station = new Station(id, title, url, category, subcategory, image, type, external);
        } catch (Exception ignored) { }
        return station;
    }

    public AdManager(Activity activity) {
        this.activity           = activity;
        this.channels           = new ArrayList<>();
        this.items              = new ArrayList<>();
        this.streamUrl          = "";
        this.interstitialIds    = new ArrayList<>();
        this.bannerIds          = new ArrayList<>();
        this.rectangleIds       = new ArrayList<>();
        this.fullscreenIds      = new ArrayList<>();

        this.version            = 0;
    }

    /**
     * Only the first call's activity is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static AdManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new AdManager(activity);
        }
        return instance;
    }

    /**
     * Asks the server for the stations of the group with this id; StationListCallback fills items
     * and caches the body under "data" followed by the id.
     */
    public void getStations(String id, FlagCallback listener) {
        // The access key comes from remote config and is sent along with the group id.
        String accessKey = FirebaseRemoteConfig.getInstance().getString("jp_access_key");
        ApiFactory.create()
                .getTvChannel(accessKey, id)
                .enqueue(new StationListCallback(this, id, listener));
    }

    /**
     * Picks uniformly among the banner ids; with three ids, nextInt(3) yields 0, 1 or 2. An empty
     * list makes nextInt(0) throw, which is caught, so "" is returned.
     */
    public String randomBannerId() {
        String id = "";
        try {
            Random rand = new Random();
            id = bannerIds.get(rand.nextInt(bannerIds.size()));
        } catch (Exception ignored) { }
        return id;
    }

    /**
     * Works like randomBannerId over the rectangle ids, returning "" when there are none.
     */
    public String randomRectangleId() {
        String id = "";
        try {
            Random rand = new Random();
            id = rectangleIds.get(rand.nextInt(rectangleIds.size()));
        } catch (Exception ignored) { }
        return id;
    }
}
