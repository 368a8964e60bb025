package com.mivorio.dev288282.app286309;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AudioCacheService with its FileDownloader, AudioCacheSaver and AudioCacheLoader, against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class AudioCacheTest {
    /**
     * Shared prefix of the app's action, broadcast and extra names.
     */
    private static final String P = "com.mivorio.dev288282.app286309.";
    /**
     * Count of one; the cancel test or tearDown releases it, so the slow handler never waits past
     * its test.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private String base;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Maps the request path onto stubs/www; a missing file gets 404 with an HTML body, so the
        // downloader sees an error rather than audio.
        server.createContext("/", ex -> {
            File file = new File("stubs/www", ex.getRequestURI().getPath());
            boolean found = file.isFile();
            byte[] body = found ? Files.readAllBytes(file.toPath()) : "<html>not found</html>".getBytes();
            ex.getResponseHeaders().set("Content-Type", found ? "audio/wav" : "text/html");
            ex.sendResponseHeaders(found ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        // Sends part of the file, then waits for the test before sending the rest.
        server.createContext("/slow.wav", ex -> {
            ex.getResponseHeaders().set("Content-Type", "audio/wav");
            // Length 0 selects chunked encoding, so the body can go out in two parts with no size
            // up front.
            ex.sendResponseHeaders(200, 0);
            OutputStream out = ex.getResponseBody();
            out.write(new byte[1000]);
            // The flush pushes the first 1000 bytes to the client, letting the downloader report
            // DOWNLOADING while it waits for the rest.
            out.flush();
            try {
                // The wait is capped at 10 seconds, so the handler still ends if the latch is
                // never released.
                release.await(10, TimeUnit.SECONDS);
                out.write(new byte[1000]);
            } catch (Exception ignored) {
            }
            ex.close();
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        // Releases the slow handler before the server stops, so its exchange can close.
        release.countDown();
        server.stop(0);
    }

    @Test
    public void downloadStoresServedBytesThenReportsAlreadyInCache() throws Exception {
        AudioCacheService cache = Robolectric.buildService(AudioCacheService.class).create().get();
        String uri = download(cache, "cache_tone.wav");

        // One download walks through exactly these three statuses, in this order.
        assertEquals(Arrays.asList("QUEUED", "DOWNLOADING", "DOWNLOADED"), statuses());
        assertArrayEquals(Files.readAllBytes(new File("stubs/www/cache_tone.wav").toPath()),
                Files.readAllBytes(new File(cache.getFilePath(uri)).toPath()));
        // No worker is run and no wait is made, so ALREADY_IN_CACHE is broadcast from within
        // onStartCommand itself.
        command(cache, "DOWNLOAD", uri);
        assertTrue(sent("ALREADY_IN_CACHE"));
    }

    @Test
    public void deleteRemovesTheCachedFile() throws Exception {
        AudioCacheService cache = Robolectric.buildService(AudioCacheService.class).create().get();
        String uri = download(cache, "cache_tone.wav");
        File file = new File(cache.getFilePath(uri));

        // Deletion is asynchronous, so the test waits for DELETED before it checks the file and
        // the index.
        command(cache, "DELETE", uri);
        await(() -> sent("DELETED"));
        assertFalse(file.exists());
        assertFalse(cache.isCached(uri));
    }

    @Test
    public void missingAddressGivesError() throws Exception {
        AudioCacheService cache = Robolectric.buildService(AudioCacheService.class).create().get();
        // The server answers 404 for this path, which the cache reports as ERROR and records as
        // the uri's state.
        command(cache, "DOWNLOAD", base + "missing.wav");
        runNextService();

        await(() -> sent("ERROR"));
        assertEquals(CacheState.ERROR, cache.getStatus(base + "missing.wav"));
    }

    @Test
    public void cancelDuringDownloadGivesCancelled() throws Exception {
        AudioCacheService cache = Robolectric.buildService(AudioCacheService.class).create().get();
        String uri = base + "slow.wav";
        command(cache, "DOWNLOAD", uri);
        // The worker is kept so that the cancel command it is sent can reach the same instance.
        Service downloader = runNextService();
        await(() -> statuses().contains("DOWNLOADING"));

        cache.cancelDownload(uri);
        // cancelDownload starts a further command for the worker; start id 2 hands it to the
        // instance whose download is still running.
        downloader.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        // Releasing the second half lets the read loop continue and notice the cancel.
        release.countDown();
        await(() -> statuses().contains("CANCELLED"));
        // A cancelled download leaves no partial file at the uri's cache path.
        assertFalse(new File(cache.getFilePath(uri)).exists());
    }

    @Test
    public void savedCacheIsKnownToAFreshService() throws Exception {
        AudioCacheService first = Robolectric.buildService(AudioCacheService.class).create().get();
        String uri = download(first, "cache_tone.wav");
        // SAVE_CACHE writes the cache index through the saver worker, which confirms with SAVED.
        first.onStartCommand(new Intent(P + "AudioCache.action.SAVE_CACHE"), 0, 1);
        runNextService();
        await(() -> sent("SAVED"));

        AudioCacheService fresh = Robolectric.buildService(AudioCacheService.class).create().get();
        // A new service starts with an empty index until LOAD_CACHE reads the saved one back.
        assertFalse(fresh.isCached(uri));
        fresh.onStartCommand(new Intent(P + "AudioCache.action.LOAD_CACHE"), 0, 1);
        runNextService();
        await(() -> sent("LOADED"));
        assertTrue(fresh.isCached(uri));
    }

    /**
     * Downloads one stub file through the worker and returns its full address once DOWNLOADED has
     * been broadcast.
     */
    private String download(AudioCacheService cache, String name) throws Exception {
        String uri = base + name;
        command(cache, "DOWNLOAD", uri);
        runNextService();
        await(() -> sent("DOWNLOADED"));
        return uri;
    }

    private static void command(AudioCacheService cache, String action, String uri) {
        // Action and FROM_URI extra are built from the shared prefix; the flags are 0 and the
        // start id is 1.
        cache.onStartCommand(new Intent(P + "AudioCache.action." + action).putExtra(P + "extra.FROM_URI", uri), 0, 1);
    }

    /** Starts the service the app last asked for, as the platform would; IntentService work runs on its own thread. */
    private Service runNextService() throws Exception {
        Intent intent = shadowOf(app).getNextStartedService();
        // The worker's class comes from the intent's component name, so whichever worker the cache
        // chose is the one that runs.
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        // The started intent is passed along, so the worker sees the same action and extras.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    private List<Intent> broadcasts() {
        // Returns a copy, so callers iterate a snapshot while the worker thread may still be
        // broadcasting.
        return new ArrayList<>(shadowOf(app).getBroadcastIntents());
    }

    private boolean sent(String action) {
        return broadcasts().stream().anyMatch(i -> (P + "AudioCache.broadcast." + action).equals(i.getAction()));
    }

    private List<String> statuses() {
        List<String> list = new ArrayList<>();
        for (Intent i : broadcasts())
            if ((P + "AudioCache.broadcast.STATUS_CHANGE").equals(i.getAction()))
                list.add(i.getStringExtra(P + "extra.STATUS"));
        return list;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, draining the main looper each round so
        // that posted broadcasts arrive; the final assert fails the test on a timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
