/*
 * Reads a JSON reply's "url" into manager.streamUrl and tells the listener whether that worked.
 */
package app.network;

import java.util.Objects;

import retrofit2.Response;
import retrofit2.Callback;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import app.callback.FlagCallback;

public class StreamUrlCallback implements Callback<ResponseBody> {

    public final AdManager manager;
    public final FlagCallback listener;

    public StreamUrlCallback(AdManager manager, FlagCallback listener) {
        this.manager   = manager;
        this.listener  = listener;
    }

    @Override
    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            Objects.requireNonNull(manager);
            // A null body (from a non-2xx reply) or a missing "url" throws, which leaves streamUrl
            // at its previous value and reports false.
            String data = response.body().string();
            JSONObject urlJson = new JSONObject(data);
            manager.streamUrl = urlJson.getString("url");
            if (listener != null) {
                listener.acceptFlag(true);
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
