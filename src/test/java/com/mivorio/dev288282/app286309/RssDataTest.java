/*
 * Runs feed refreshes through RssService against the sample feeds in stubs/www and checks what
 * ends up in the entries provider. Before each test an HttpServer on a free port serves those
 * files and rewrites the feeds' localhost:8041 addresses to its own port. Each refresh calls
 * onHandleIntent directly on the test thread for channel 7, then idles the main looper so posted
 * work such as toasts has run before the assertions. The remaining tests call EntryValues,
 * EnclosureRule and EntryWriter by hand, check the service's worker thread after destroy, and
 * check how DateUtil output sorts.
 */
package com.mivorio.dev288282.app286309;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.a.a.a.c;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Feed refresh through RssService against the sample feeds of stubs/www, served in-process. */
@RunWith(RobolectricTestRunner.class)
public class RssDataTest {
    /**
     * Every broadcast the tests expect is this prefix plus FEED_STARTING or FEED_PROCESSED.
     */
    private static final String ACTION = "com.mivorio.dev288282.app286309.intent.action.";
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, so tests never depend on 8041 being free; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        base = "http://localhost:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            // Dropping the leading slash turns "/rss41805.xml" into "rss41805.xml", which is
            // resolved under stubs/www relative to the working directory.
            String name = exchange.getRequestURI().getPath().substring(1);
            Path file = Paths.get("stubs/www", name);
            // A missing file is answered with status 200 and a non-XML body, so "not-a-feed"
            // reaches the parser and fails there rather than failing on HTTP.
            byte[] body = Files.exists(file) ? Files.readAllBytes(file) : "This is not XML".getBytes(StandardCharsets.UTF_8);
            if (name.endsWith(".xml")) // the feeds name their thumbnails at the README's port
                body = new String(body, StandardCharsets.UTF_8).replace("http://localhost:8041/", base).getBytes(StandardCharsets.UTF_8);
            // Not image/png: the JVM's URL.getContent() turns that into an ImageProducer, Android's into a stream.
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".xml") ? "text/xml" : "application/octet-stream");
            // The length is taken after the rewrite because the live port can have a different
            // number of digits than 8041, which changes the body length.
            exchange.sendResponseHeaders(200, body.length);
            // Closing the body stream ends the exchange, so the client sees a complete response.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    private void refresh(String url) {
        refresh(url, false);
    }

    private void refresh(String url, boolean removeOld) {
        // channel_id 7 is what assertStored filters on, so every row these tests inspect comes
        // from this extra.
        Intent intent = new Intent(app, RssService.class).putExtra("URL", url).putExtra("CHANNEL_ID", 7L).putExtra("MEDIA_SUPPORT", true)
                .putExtra("REMOVE_ITEMS_NOT_IN_FEED", removeOld);
        // Calling onHandleIntent directly skips the IntentService queue, so download, parse and
        // storage are finished when this returns.
        Robolectric.buildService(RssService.class, intent).create().get().onHandleIntent(intent);
        // Runs work the service posted to the main thread, such as toasts, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs one feed and checks its first item (oldest) and the row count. */
    private void assertStored(String feed, int count, String title, String link, String summary, String pubdate, String thumb) throws Exception {
        refresh(base + feed);
        List<String> actions = new ArrayList<>();
        // getBroadcastIntents holds every broadcast since the test began, so an extra broadcast,
        // such as one from a failed refresh, makes the list comparison fail.
        for (Intent sent : shadowOf(app).getBroadcastIntents())
            actions.add(sent.getAction());
        assertEquals(Arrays.asList(ACTION + "FEED_STARTING", ACTION + "FEED_PROCESSED"), actions);
        // Sorting by the pubdate text puts the oldest row first, which works only because stored
        // dates are "yyyy-MM-dd HH:mm:ss" strings that sort in time order.
        try (Cursor c = app.getContentResolver().query(EntriesContract.entriesUri, null, "channel_id=?", new String[] { "7" }, "pubdate")) {
            assertEquals(count, c.getCount());
            c.moveToFirst();
            assertEquals(title, c.getString(c.getColumnIndexOrThrow("title")));
            assertEquals(link, c.getString(c.getColumnIndexOrThrow("link")));
            assertEquals(summary, c.getString(c.getColumnIndexOrThrow("summary")));
            assertEquals(pubdate, c.getString(c.getColumnIndexOrThrow("pubdate")));
            // The stored thumb is the absolute URL after the server's rewrite, so it is compared
            // as base plus the file name.
            assertEquals(base + thumb, c.getString(c.getColumnIndexOrThrow("thumb")));
            // the downloaded thumbnail is saved (through entries/<id>) in the row's _data file
            assertTrue(new File(c.getString(c.getColumnIndexOrThrow("_data"))).length() > 0);
        }
    }

    @Test
    public void rss20FeedStoresOneRowPerItem() throws Exception {
        assertStored("rss41805.xml", 4, "Station adds a late-night jazz hour", base + "rss41805/item1.html",
                "Morning Radio News: Station adds a late-night jazz hour. Read more on the station site.", "2024-03-01 08:30:00", "rss-thumb1.bin");
    }

    @Test
    public void atomFeedStoresOneRowPerEntry() throws Exception {
        // The Atom sample yields 3 rows, and its oldest entry links to entry1.html.
        assertStored("rss41807.xml", 3, "Behind the microphone", base + "rss41807/entry1.html",
                "Studio Blog: Behind the microphone. Read more on the station site.", "2024-03-01 08:15:00", "rss-thumb1.bin");
    }

    @Test
    public void rss10FeedStoresOneRowPerItem() throws Exception {
        // The RSS 1.0 sample yields 3 rows, and its oldest item is dated in February.
        assertStored("rss41808.xml", 3, "Sunny spells expected", base + "rss41808/item1.html",
                "Local Weather: Sunny spells expected. Read more on the station site.", "2024-02-25 07:00:00", "rss-thumb1.bin");
    }

    @Test
    public void refreshUpdatesStoredItemsInsteadOfAddingThem() {
        refresh(base + "rss41806.xml");
        // A second pass over the same 3 items must leave 3 rows, so items already stored are
        // matched and updated rather than inserted again.
        refresh(base + "rss41806.xml");
        assertEquals(3, storedRows());
    }

    private int storedRows() {
        try (Cursor c = app.getContentResolver().query(EntriesContract.entriesUri, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void removingOldItemsWaitsForARefreshThatWorked() {
        refresh(base + "rss41806.xml");
        ContentValues old = new ContentValues();
        old.put("last_update", "2024-01-01 00:00:00");
        // With no selection, every stored row gets an old last_update, so all 3 would count as
        // stale on the next refresh that removes old items.
        app.getContentResolver().update(EntriesContract.entriesUri, old, null, null);
        // This refresh fails to parse, so the stale rows must survive it: still 3.
        refresh(base + "not-a-feed", true);
        assertEquals(3, storedRows());
        refresh(base + "rss41805.xml", true);
        // This refresh works, so the 3 stale rows go and its 4 new ones stay: 3 + 4 − 3 = 4.
        assertEquals(4, storedRows());
    }

    /** An image enclosure without url leaves no thumbnail; an https link under an xml:base stays as it is. */
    @Test
    public void entryWithoutThumbnailAndWithSecureLinkIsStored() {
        EntryValues entry = new EntryValues(app.getContentResolver(), 7L, false, true);
        entry.put("title", "Secure post");
        entry.put("xmlbase", "http://localhost:8041/blog/");
        entry.put("link", "https://localhost:8041/blog/post1.html");
        // Attribute indexes follow the listed names: 0 is "type", 1 is "url", 2 is "length".
        EnclosureRule enclosure = new EnclosureRule(null, c.ATTRIBUTE, "/rss/channel/item/enclosure", "type", "url", "length");
        // Index 0 delivers the type, and index 1 then delivers a null url, as a parser would for
        // an enclosure without that attribute.
        enclosure.a(0, "image/png", entry);
        enclosure.a(1, null, entry);
        // false is the end tag of the item, which is the call expected to write the single row
        // checked below.
        new EntryWriter(new FeedRules(), c.TAG, "/rss/channel/item").a(false, entry);
        try (Cursor c = app.getContentResolver().query(EntriesContract.entriesUri, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("https://localhost:8041/blog/post1.html", c.getString(c.getColumnIndexOrThrow("link")));
        }
    }

    @Test
    public void destroyedServiceEndsItsWorkerThread() throws Exception {
        // Threads are snapshotted first so the worker can be found as the only new thread with
        // IntentService's thread name.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ServiceController<RssService> service = Robolectric.buildService(RssService.class).create();
        Thread worker = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().equals("IntentService[RssService]")).findFirst().get();
        service.destroy();
        // The 2-second timeout makes a thread that is still running fail the assert instead of
        // hanging the test.
        worker.join(2000);
        assertFalse(worker.isAlive());
    }

    @Test
    public void unreachableHostShowsToast() {
        // The .invalid top-level domain is reserved and never resolves, so this always exercises
        // the host-lookup failure.
        refresh("http://feeds.unreachable.invalid/rss.xml");
        assertEquals(app.getString(R.string.unable_to_resolve_host), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void documentThatIsNotXmlShowsToast() {
        refresh(base + "not-a-feed");
        assertEquals(app.getString(R.string.error_parsing_xml), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedDatesSortAsTextInTimeOrder() {
        // The two instants are 30 minutes apart, even though the later input names an earlier
        // calendar day, so comparing the raw inputs would give the wrong order.
        String early = DateUtil.formatDisplayDate("2024-03-05T05:00:00+01:00"); // 04:00 UTC
        String late = DateUtil.formatDisplayDate("Mon, 04 Mar 2024 23:30:00 -0500"); // 04:30 UTC next day
        assertTrue(early.compareTo(late) < 0);
        assertTrue(RelativeDateFormatter.parseDate(early).before(RelativeDateFormatter.parseDate(late)));
        // The current date must come out in the same sortable text form as stored dates for this
        // comparison to mean "earlier".
        assertTrue(late.compareTo(RelativeDateFormatter.getCurrentDate()) < 0);
    }
}
