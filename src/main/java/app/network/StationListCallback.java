/*
 * Parses one group's station list into manager.items, caches the body under a per-group key and
 * reports success to the listener. A reply whose "status" is not 1, an unparseable body and a
 * network error all report false, and none of them reads from a cache.
 */
package app.network;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.Callback;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.FlagCallback;
import app.model.Station;
import app.prefs.AdPreferences;

public class StationListCallback implements Callback<ResponseBody> {

    public final AdManager manager;
    public final FlagCallback listener;
    public final String cacheKey;

    public StationListCallback(AdManager manager, String cacheKey, final FlagCallback listener) {
        this.manager   = manager;
        this.listener  = listener;
        this.cacheKey  = cacheKey;
    }

    @Override
    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // items is swapped for a fresh list before parsing, so a failure leaves it empty or
            // partly filled, and lists handed out earlier are not changed.
            manager.items = new ArrayList<>();
            String data = response.body().string();
            JSONObject stationsJson = new JSONObject(data);
            if (stationsJson.getInt("status") == 1) {
                JSONArray jsonArray = stationsJson.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object   = jsonArray.getJSONObject(i);
                    // Entries that parseStation rejects (null) are skipped silently and do not
                    // fail the whole reply.
                    Station station     = AdManager.parseStation(manager, object);
                    if (station != null) {
                        manager.items.add(station);
                    }
                }

                AdPreferences preferences = AdPreferences.getInstance(manager.activity);
                // The key is "data" plus the group id, so id "12" is stored under "data12", one
                // entry per group.
                preferences.putString("data" + cacheKey, data);

                if (listener != null) {
                    listener.acceptFlag(true);
                }
            } else {
                if (listener != null) {
                    listener.acceptFlag(false);
                }
            }
        } catch (Exception ignored) {
            if (listener != null) {
                listener.acceptFlag(false);
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
        if (listener != null) {
            listener.acceptFlag(false);
        }
    }
}
