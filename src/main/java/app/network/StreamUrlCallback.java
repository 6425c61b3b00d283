package app.network;

import java.util.ArrayList;
import java.util.Objects;

import k.a0;
import k.f_2;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import app.callback.FlagCallback;

public class StreamUrlCallback implements f_2<ResponseBody> {

    public final AdManager manager;
    public final FlagCallback listener;

    public StreamUrlCallback(AdManager manager, FlagCallback listener) {
        this.manager   = manager;
        this.listener  = listener;
    }

    @Override
    public void a(k.d_2<ResponseBody> call, a0<ResponseBody> response) {
        try {
            new ArrayList<>();
            // A null manager throws here, and the catch turns that into a false result.
            Objects.requireNonNull(manager);
            String data = response.b.string();
            JSONObject urlJson = new JSONObject(data);
            // A missing "url" throws before assignment, so streamUrl keeps its previous value and
            // false is reported.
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
    public void b(k.d_2<ResponseBody> call, Throwable t) {
        // On a transport failure streamUrl is left unchanged.
        if (listener != null) {
            listener.acceptFlag(false);
        }
    }
}
