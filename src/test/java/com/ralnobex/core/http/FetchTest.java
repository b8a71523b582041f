/*
 * Runs Fetch against a JDK HttpServer on a free loopback port. The handler records each request's
 * body and exchange, then answers with the current status and answer, which a test may change
 * before it calls Fetch. App.URL and App.TOKEN point Fetch at this server. Fetch answers
 * asynchronously, so each test polls with await, which also drains the main looper so posted
 * callbacks can run.
 */
package com.ralnobex.core.http;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralnobex.core.App;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Fetch against a small in-test HTTP server that records each request and answers a set body. */
@RunWith(RobolectricTestRunner.class)
public class FetchTest {

    private HttpServer server;
    /**
     * Copy-on-write lists because the server's handler thread adds to them while the test thread
     * reads.
     */
    private final List<HttpExchange> requests = new CopyOnWriteArrayList<>();
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    /**
     * volatile because the test thread writes these and the handler thread reads them; the default
     * code "0000" is the one isCode lets through.
     */
    private volatile String answer = "{\"code\":\"0000\",\"data\":{}}";
    private volatile int status = 200;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back to build App.URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is read before the reply is sent; bodies and requests share indexes, so
            // bodies.get(i) belongs to requests.get(i).
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            requests.add(exchange);
            byte[] out = answer.getBytes(UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        App.URL = "http://127.0.0.1:" + server.getAddress().getPort();
        App.TOKEN = "tk";
        // App's statics outlive a test, so the activity left by an earlier test is cleared here.
        App.currentActivity = null;
    }

    @After
    public void stopServer() {
        server.stop(0);
        App.TOKEN = "";
    }

    /**
     * GET sends the params as a query with the client_type and token headers; paging from the
     * binder replaces a same-named param; run(callback) refills the params, run() sends them again.
     */
    @Test
    public void getSendsQueryAndHeaders() throws Exception {
        List<JSONObject> results = new ArrayList<>();
        Fetch fetch = new Fetch(results::add);
        fetch.url = "/app/material/materialAppPageList";
        fetch.method = "get";
        fetch.setBinder(new Fetch.Binder() {
            @Override public int getCurrent() { return 2; }
            @Override public int getPageSize() { return 20; }
        });
        // "stale" is missing from both queries below, so run(callback) replaces the params rather
        // than adding to them.
        fetch.put("stale", 1);
        // current=9 is sent as current=2: the binder's paging overrides a param of the same name.
        fetch.run(f -> f.put("materialType", 15).put("current", 9));
        await(() -> results.size() == 1);
        // run() with no callback resends the same params, so both requests must match the checks
        // below.
        fetch.run();
        await(() -> results.size() == 2);

        for (HttpExchange request : requests) {
            assertEquals("GET", request.getRequestMethod());
            assertEquals("/app/material/materialAppPageList", request.getRequestURI().getPath());
            // Compared as a set because the query's param order is not fixed.
            assertEquals(new HashSet<>(Arrays.asList("materialType=15", "current=2", "pageSize=20")), query(request));
            assertEquals("2", request.getRequestHeaders().getFirst("client_type"));
            assertEquals("tk", request.getRequestHeaders().getFirst("token"));
        }
        assertEquals("0000", results.get(0).getString("code"));

        Fetch bare = new Fetch(results::add);
        bare.url = "/app/version/checkUpdate";
        // Upper-case "GET" works like "get" above.
        bare.method = "GET";
        bare.run();
        await(() -> results.size() == 3);
        // requests.get(2) is the third request; with no params the URI has no query at all, not an
        // empty one.
        assertNull(requests.get(2).getRequestURI().getRawQuery());
    }

    /** POST sends the params as a JSON body. */
    @Test
    public void postSendsJsonBody() throws Exception {
        List<JSONObject> results = new ArrayList<>();
        Fetch fetch = new Fetch(results::add);
        fetch.url = "/draft/save";
        fetch.method = "POST";
        JSONObject draft = new JSONObject();
        draft.put("id", 7);
        draft.put("videos", new JSONArray(Arrays.asList("a", "b")));
        fetch.putAll(draft).run();
        await(() -> results.size() == 1);

        HttpExchange request = requests.get(0);
        assertEquals("POST", request.getRequestMethod());
        assertEquals("/draft/save", request.getRequestURI().getPath());
        assertTrue(request.getRequestHeaders().getFirst("Content-Type").startsWith("application/json"));
        // The parsed body must equal the whole draft, nested array included.
        assertEquals(draft, JSON.parseObject(bodies.get(0)));
    }

    /** With isCode (the default) only "0000" reaches the callback, else complete gets false; without it any answer does. */
    @Test
    public void isCodeGatesTheCallbackOnCode0000() throws Exception {
        answer = "{\"code\":\"0001\",\"msg\":\"no\"}";
        List<Object> coded = new CopyOnWriteArrayList<>();
        Fetch strict = new Fetch(coded::add);
        strict.url = "/vip/checkFun";
        strict.method = "POST";
        strict.setComplete(coded::add);
        strict.run();
        // After the first entry arrives the looper is drained once more, so any late callback
        // would show up before the list is compared with just false.
        await(() -> coded.size() == 1);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(false), coded);

        List<Object> any = new CopyOnWriteArrayList<>();
        // The second argument false turns off the "0000" check, so the "0001" answer reaches the
        // callback.
        Fetch loose = new Fetch(any::add, false);
        loose.url = "/vip/checkFun";
        loose.method = "POST";
        loose.setComplete(any::add);
        loose.run();
        // Two entries: the answer JSON goes to the callback first, then complete gets true.
        await(() -> any.size() == 2);
        assertEquals("no", ((JSONObject) any.get(0)).getString("msg"));
        assertEquals(true, any.get(1));
    }

    /** A download the server answers 404 reports a failure and leaves no file behind. */
    @Test
    public void downloadOfAMissingFileFails() throws Exception {
        status = 404;
        answer = "not found";
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        List<Object> events = new CopyOnWriteArrayList<>();
        Fetch.download(App.URL + "/files/none.lic", dir.getPath(), "none.lic", new Fetch.OnDownloadListener() {
            @Override public void onDownloadSuccess(File file) { events.add(file); }
            @Override public void onDownloading(int progress) { }
            @Override public void onDownloadFailed(Exception e) { events.add(e); }
        });
        await(() -> !events.isEmpty());
        // The first event is the message, so a failure shows what arrived instead of an exception.
        assertTrue(String.valueOf(events.get(0)), events.get(0) instanceof Exception);
        // Besides failing, the download must not leave a partial file in the cache directory.
        assertFalse(new File(dir, "none.lic").exists());
    }

    private static Set<String> query(HttpExchange request) {
        return new HashSet<>(Arrays.asList(request.getRequestURI().getRawQuery().split("&")));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // A 10 s limit; each loop drains the main looper so callbacks posted there run, then
        // sleeps 10 ms so the server's thread can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
