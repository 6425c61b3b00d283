/*
 * Loads the ad and channel configuration from the server reply into an AdManager and reports the
 * outcome through a FlagCallback. The body is parsed in a fixed order: ad settings go into
 * AdPreferences, channels are appended to the manager's channels, then version and the optional
 * ad-id lists are set. The raw body is cached last. Any parse error or network failure hands
 * control to AdManager.loadFromCache, which rebuilds channels from that cached body and calls the
 * listener itself.
 */
package app.network;

import retrofit2.Response;
import retrofit2.Callback;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.FlagCallback;
import app.model.KeyValue;
import app.prefs.AdPreferences;

public class AdConfigCallback implements Callback<ResponseBody> {

    public final FlagCallback listener;
    public final AdManager adManager;

    public AdConfigCallback(AdManager adManager, final FlagCallback listener) {
        this.adManager  = adManager;
        this.listener   = listener;
    }

    @Override
    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // For a non-2xx reply Retrofit gives a null body, so this throws and control drops to
            // the catch, which falls back to the cached config.
            String data = response.body().string();
            JSONObject adsJson  = new JSONObject(data);

            // ad_status and ad_type are read with optString, so missing keys store "" instead of
            // failing; from "ad" onward the getX calls throw on a missing or mistyped key.
            String ad_status    = adsJson.optString("ad_status");
            AdPreferences preferences = AdPreferences.getInstance(adManager.activity);
            preferences.editor.putString("ad_status", ad_status);
            preferences.editor.putString("ad_type", adsJson.optString("ad_type"));
            preferences.editor.commit();

            int frequency = adsJson.getInt("ad");
            AdPreferences adPreferences = AdPreferences.getInstance(adManager.activity);
            adPreferences.editor.putInt("ad_frequency", frequency);
            adPreferences.editor.commit();

            JSONArray jsonArray = adsJson.getJSONArray("data");

            // Each entry must carry id, name and logo; entries are appended to the manager's
            // channels rather than replacing them.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object       = jsonArray.getJSONObject(i);
                String id               = object.getString("id");
                String name             = object.getString("name");
                String logo             = object.getString("logo");

                KeyValue news = new KeyValue(id, name, logo);
                adManager.channels.add(news);
            }
            // version is required: if it is missing, the throw comes after the channels were
            // filled, and control goes to the cache path.
            adManager.version = adsJson.getInt("version");

            // The "ads" block and each of its four arrays are optional; an absent one leaves that
            // id list as it was, and every element present is read as a string and appended.
            JSONObject adIdsJson = adsJson.optJSONObject("ads");
            if (adIdsJson != null) {
                JSONArray bannersArr = adIdsJson.optJSONArray("banners");
                if (bannersArr != null) {
                    for (int i = 0; i < bannersArr.length(); i++) {
                        adManager.bannerIds.add(bannersArr.getString(i));
                    }
                }

                JSONArray interstitailsArr = adIdsJson.optJSONArray("interstitails");
                if (interstitailsArr != null) {
                    for (int i = 0; i < interstitailsArr.length(); i++) {
                        adManager.interstitialIds.add(interstitailsArr.getString(i));
                    }
                }

                JSONArray rectangleArr = adIdsJson.optJSONArray("rectangles");
                if (rectangleArr != null) {
                    for (int i = 0; i < rectangleArr.length(); i++) {
                        adManager.rectangleIds.add(rectangleArr.getString(i));
                    }
                }

                JSONArray fullscreenArr = adIdsJson.optJSONArray("fullscreens");
                if (fullscreenArr != null) {
                    for (int i = 0; i < fullscreenArr.length(); i++) {
                        adManager.fullscreenIds.add(fullscreenArr.getString(i));
                    }
                }
            }
            // The body is cached only after every required field parsed, so loadFromCache later
            // reads a body that once got this far.
            AdPreferences dataPreferences = AdPreferences.getInstance(adManager.activity);
            dataPreferences.editor.putString("data", data);
            dataPreferences.editor.commit();

            if (listener != null) {
                listener.acceptFlag(true);
            }
        } catch (Exception ignored) {
            // Entries added before the failure are dropped, so only the cached channels remain.
            adManager.channels.clear();
            AdManager.loadFromCache(adManager, listener);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
        // Network errors such as no connection go straight to the cached copy, without clearing
        // channels first.
        AdManager.loadFromCache(adManager, listener);
    }
}
