package app.api;

import e.c.d.w.k_2;

import app.network.UserAgentInterceptor;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.Proxy;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import k.b0;
import k.c0;
import k.x;

import okhttp3.OkHttpClient;

/**
 * Builds the ApiService proxy on top of one shared, lazily created instance.
 */
public class ApiFactory
{
    /**
     * Each call returns a new proxy, but every proxy uses the instance built on the first call.
     */
    public static ApiService create() {
        c0 retrofit;
        // The shared client instance is built once and cached
        synchronized (e.c.b.d.b.b.class) {
            if (e.c.b.d.b.b.a_4 == null) {
                i.b.a interceptor = new i.b.a();
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                // Read and connect timeouts are both one minute.
                TimeUnit unit = TimeUnit.MINUTES;
                clientBuilder.readTimeout(1L, unit);
                clientBuilder.connectTimeout(1L, unit);
                // The agent value is read only once, when the shared instance is built, so later
                // changes are not seen.
                String agentKey = k_2.a().b("jp_agent_key");
                clientBuilder.addNetworkInterceptor(new UserAgentInterceptor(agentKey));
                clientBuilder.addInterceptor(interceptor);
                // NO_PROXY makes requests bypass any proxy configured on the device.
                clientBuilder.proxy(Proxy.NO_PROXY);
                c0.a retrofitBuilder = new c0.a();
                // Relative endpoint paths in ApiService resolve against this base address.
                retrofitBuilder.a("https://tvserver.example/");
                OkHttpClient client = clientBuilder.build();
                Objects.requireNonNull(client, "client == null");
                retrofitBuilder.b = client;
                e.c.b.d.b.b.a_4 = retrofitBuilder.b();
            }
            retrofit = e.c.b.d.b.b.a_4;
        }
        // Validate the service interface before creating the proxy
        if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Breadth-first walk over ApiService and every interface it extends, rejecting any with
        // type parameters.
        ArrayDeque deque = new ArrayDeque<>(1);
        deque.add(ApiService.class);
        while (!deque.isEmpty()) {
            Class type = (Class) deque.removeFirst();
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
        // Eagerly load service methods when the client is configured to do so
        if (retrofit.g) {
            x platform = x.c;
            for (Method method : ApiService.class.getDeclaredMethods()) {
                if (!(platform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.b(method);
                }
            }
        }
        // A fresh proxy is made per call; only the shared instance underneath is reused.
        return (ApiService) java.lang.reflect.Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class},
                new b0(retrofit, ApiService.class));
    }
}
