/*
 * Builds the client for ApiService. The first call to create constructs one Retrofit instance
 * under the class lock and caches it. Every call then checks that ApiService, and any interface it
 * extends, is an interface with no type parameters, and returns a new proxy from that shared
 * instance. The HTTP client underneath gets one-minute timeouts, a user-agent interceptor, logging
 * and direct connections.
 */
package app.api;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.network.UserAgentInterceptor;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.Proxy;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

public class ApiFactory
{
    /**
     * Read and written only inside the ApiFactory.class lock, which also makes the built instance
     * visible to later callers on other threads.
     */
    private static Retrofit cached;

    public static ApiService create() {
        Retrofit retrofit;
        // The shared client instance is built once and cached
        synchronized (ApiFactory.class) {
            if (cached == null) {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.readTimeout(1L, TimeUnit.MINUTES);
                clientBuilder.connectTimeout(1L, TimeUnit.MINUTES);
                // This is read only during the first build, so remote-config values fetched
                // afterwards never reach this client.
                String agentKey = FirebaseRemoteConfig.getInstance().getString("jp_agent_key");
                clientBuilder.addNetworkInterceptor(new UserAgentInterceptor(agentKey));
                clientBuilder.addInterceptor(interceptor);
                clientBuilder.proxy(Proxy.NO_PROXY);
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                // Retrofit rejects a base URL whose path lacks a trailing slash, so an overriding
                // api.base.url must end in a slash.
                retrofitBuilder.baseUrl(System.getProperty("api.base.url", "https://tvserver.example/"));
                OkHttpClient client = clientBuilder.build();
                retrofitBuilder.client(client);
                cached = retrofitBuilder.build();
            }
            retrofit = cached;
        }
        // Validate the service interface before creating the proxy
        if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Walks breadth-first over ApiService and its superinterfaces; ApiService extends none, so
        // the loop runs once and passes.
        ArrayDeque<Class<?>> deque = new ArrayDeque<>(1);
        deque.add(ApiService.class);
        while (!deque.isEmpty()) {
            Class<?> type = deque.removeFirst();
            if (type.getTypeParameters().length != 0) {
                StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                message.append(type.getName());
                if (type != ApiService.class) {
                    message.append(" which is an interface of ");
                    message.append(ApiService.class.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(deque, type.getInterfaces());
        }
        return retrofit.create(ApiService.class);
    }
}
