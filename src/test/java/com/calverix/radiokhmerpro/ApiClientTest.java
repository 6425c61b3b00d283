/*
 * Exercises the Retrofit service from ApiFactory against real HTTP. The first test runs the form
 * posts synchronously against the configured test server and checks the keys it needs. The second
 * test uses a MockWebServer to check the request that fetchUrl sends, and checks how
 * StreamUrlCallback reports success or failure and what it stores in AdManager.streamUrl.
 */
package com.calverix.radiokhmerpro;

import static com.calverix.radiokhmerpro.TestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiFactory;
import app.api.ApiService;
import app.network.AdManager;
import app.network.StreamUrlCallback;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
    }

    @Test
    public void theFormPostsReachTheConfiguredServerWithTheConfigsKeys() throws Exception {
        ApiService api = ApiFactory.create();

        // The right auth key returns three groups under "data"; a wrong key returns a body without
        // "data" at all, not an empty array.
        JSONObject config = new JSONObject(api.getTypes("local-auth-key", "1").execute().body().string());
        assertEquals(3, config.getJSONArray("data").length());
        assertFalse(new JSONObject(api.getTypes("wrong", "1").execute().body().string()).has("data"));
        JSONObject stations = new JSONObject(api.getTvChannel("local-access-key", "2").execute().body().string());
        assertEquals(1, stations.getInt("status"));
        assertEquals(7, stations.getJSONArray("data").length());
    }

    @Test
    public void fetchUrlSendsTheAgentAndTypeAndTheCallbackKeepsTheUrl() throws Exception {
        MockWebServer server = new MockWebServer();
        // The mock server answers requests in the order they arrive, so the first fetch gets the
        // address and the second gets a body with no url.
        server.enqueue(new MockResponse().setBody("{\"url\":\"http://127.0.0.1/live.m3u8\"}"));
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        // A null context is enough here, since the callback only writes streamUrl on the manager.
        AdManager manager = new AdManager(null);
        AtomicReference<Boolean> result = new AtomicReference<>();

        ApiFactory.create().fetchUrl(server.url("/resolve/one").toString(), "movies").enqueue(new StreamUrlCallback(manager, result::set));
        // enqueue returns at once and the result arrives on another thread, so the test polls
        // until the callback has set the reference.
        waitUntil(() -> result.get() != null);
        assertTrue(result.get());
        assertEquals("http://127.0.0.1/live.m3u8", manager.streamUrl);
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("/resolve/one", request.getPath());
        assertEquals("movies", request.getHeader("type"));
        // The path comes from the full URL passed as the first argument, and the type travels as a
        // "type" header rather than as a form field.
        assertEquals("JPTV-Local/1.0", request.getHeader("User-Agent"));

        // Reset so the wait below waits for the second callback instead of passing on the first
        // result.
        result.set(null);
        ApiFactory.create().fetchUrl(server.url("/resolve/two").toString(), "movies").enqueue(new StreamUrlCallback(manager, result::set));
        waitUntil(() -> result.get() != null);
        assertFalse(result.get());
        // A failed answer reports false and keeps the earlier address, so a stale address stays in
        // streamUrl.
        assertEquals("http://127.0.0.1/live.m3u8", manager.streamUrl);
        server.shutdown();
    }
}
