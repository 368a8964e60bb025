/*
 * Drives the feed list screens and the reader through Robolectric against an in-process HttpServer
 * on a free port. The server serves stubs/www and rewrites the port in feed XML; missing files,
 * directories and MISSING are answered with 404. Opening a list queues an RssService intent on the
 * shadow application. runService takes that intent, moves its URL onto the live port, runs it
 * synchronously and idles the main looper, so the spinner, the adapter contents, thumbnails and
 * reader pages can be checked right after. The last test opens each list class and pairs it with
 * the intent it starts.
 */
package com.mivorio.dev288282.app286309;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The feed lists and the reader. The feed URL settings point at localhost:8041; the test serves
 * stubs/www on a free port (with that port in the feeds' own addresses) and runs the RssService
 * intent each screen starts with that port put into its URL.
 */
@RunWith(RobolectricTestRunner.class)
public class RssScreensTest {
    /** Served as 404, so one entry ("Listener call-in results") has no stored thumbnail. */
    private static final String MISSING = "/rss-thumb2.bin";
    /**
     * Created and started in serve for each test, and port() reads it, so port() is only valid
     * after serve has run.
     */
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File("stubs/www" + path);
            // The path keeps its leading slash, so it is compared with MISSING as it stands, and
            // isFile also rejects directories.
            boolean found = file.isFile() && !path.equals(MISSING);
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            // port() is read per request, so the rewrite always uses the port this server is bound
            // to.
            if (path.endsWith(".xml"))
                body = new String(body, "UTF-8").replace("localhost:8041", "localhost:" + port()).getBytes("UTF-8");
            // No image/* type: on the JVM, URL.getContent() turns those into an ImageProducer, where
            // Android (and EntryWriter) expects an InputStream.
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".xml") ? "text/xml" : "application/octet-stream");
            // A length of -1 tells HttpServer that no body follows; the zero-length write after it
            // adds nothing.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            exchange.getResponseBody().write(body);
            // No try-with-resources here, so this close is what ends the exchange; without it the
            // client would wait for more.
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private int port() {
        return server.getAddress().getPort();
    }

    private static <T extends Activity> T open(Class<T> type) {
        // setup runs create, start, resume and visible, so any refresh that onCreate or onResume
        // starts is already queued when this returns.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Runs the next RssService intent the app started against the test server. */
    private void runService() {
        // Takes one intent off the started-service queue; with nothing queued it is null and the
        // test fails on the next line.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RssService.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("URL").replace(":8041/", ":" + port() + "/");
        // Copying the started intent keeps its other extras, such as the channel id, and replaces
        // only the URL; the service then runs on the test thread.
        Robolectric.buildService(RssService.class).create().get().onHandleIntent(new Intent(started).putExtra("URL", url));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int spinner(Activity activity) {
        return activity.findViewById(R.id.pull_refresh_progress).getVisibility();
    }

    private static String title(Rss41805 list, int index) {
        // The adapter item is the cursor moved to that row, so the title comes from the row at
        // index.
        Cursor cursor = (Cursor) list.getListAdapter().getItem(index);
        return cursor.getString(cursor.getColumnIndexOrThrow("title"));
    }

    /**
     * Relies on a fresh list with no data starting a refresh on open, which runService then
     * consumes.
     */
    private Rss41805 loadedList() {
        Rss41805 list = open(Rss41805.class);
        runService();
        return list;
    }

    @Test
    public void emptyListRefreshesOnOpenAndFillsNewestFirst() {
        Rss41805 list = open(Rss41805.class);
        assertEquals(View.VISIBLE, spinner(list));
        runService();
        assertEquals(View.GONE, spinner(list));
        assertEquals(4, list.getListAdapter().getCount());
        assertEquals("Summer concert series announced", title(list, 0));
        // The list is newest first, so the oldest entry, the one RssDataTest checks first, is at
        // index 3 of 4.
        assertEquals("Station adds a late-night jazz hour", title(list, 3));
        // With data and a refresh date, opening again starts no refresh.
        open(Rss41805.class);
        // null means the second open queued no RssService intent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void menuRefreshRunsServiceAgainAndSpinnerStops() {
        Rss41805 list = loadedList();
        shadowOf(list).clickMenuItem(R.id.refresh);
        // The menu click queues a new intent, which the next runService takes.
        assertEquals(View.VISIBLE, spinner(list));
        runService();
        assertEquals(View.GONE, spinner(list));
        assertEquals(4, list.getListAdapter().getCount());
    }

    @Test
    public void pullingDownPastTheHeaderRefreshes() {
        Rss41805 list = loadedList();
        View widget = list.findViewById(R.id.pull_refresh_list);
        long t = SystemClock.uptimeMillis();
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        // A press at y 10 dragged to 400 moves 390 pixels, far enough past the header to trigger a
        // refresh.
        float[] ys = { 10, 40, 400, 400 };
        for (int i = 0; i < actions.length; i++)
            widget.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 50, ys[i], 0));
        assertEquals(View.VISIBLE, spinner(list));
        runService();
        assertEquals(View.GONE, spinner(list));
    }

    @Test
    public void rowsShowStoredThumbnailOrDefault() throws Exception {
        Rss41805 list = loadedList();
        ListView listView = list.getListView();
        ImageView stored = null;
        ImageView fallback = null;
        // Rows 1 and 3 are entries 0 and 2 (row 0 is the header); thumbnails load in the background.
        for (int i = 0; i < 50 && (stored == null || !hasBitmap(stored)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Views are looked up again each pass because the list can rebind its rows while
            // loading.
            stored = (ImageView) listView.getChildAt(1).findViewById(R.id.thumbnail);
            fallback = (ImageView) listView.getChildAt(3).findViewById(R.id.thumbnail);
        }
        assertTrue(hasBitmap(stored));
        // A bitmap that did not come from the default resource is the downloaded thumbnail.
        assertNotEquals(R.drawable.rss_feed_default, shadowOf(stored.getDrawable()).getCreatedFromResId());
        // Entry 2 is the one whose thumbnail is served as 404, so it keeps the default drawable.
        assertEquals(R.drawable.rss_feed_default, shadowOf(fallback.getDrawable()).getCreatedFromResId());
    }

    private static boolean hasBitmap(ImageView view) {
        // The default drawable is also checked by resource id above, since a bitmap alone does not
        // tell the two apart.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    /** Taps list row 2 (the second entry) and opens the reader it asks for. */
    private RSSClassicContentActivity openReaderOnRow2() {
        Rss41805 list = loadedList();
        // Position 2 is the second entry because the header takes position 0; no view and id 0 are
        // passed.
        list.getListView().performItemClick(null, 2, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The reader gets exactly the intent the list started, so it opens on what the tap chose.
        return Robolectric.buildActivity(RSSClassicContentActivity.class, intent).setup().get();
    }

    private static WebView page(RSSClassicContentActivity reader, int position) {
        WebViewPager pager = (WebViewPager) reader.findViewById(R.id.content_pager);
        // instantiateItem gives the fragment for that page, and its view must already exist, which
        // is why callers idle the looper first.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return (WebView) fragment.getView().findViewById(R.id.content_web_view);
    }

    @Test
    public void tappedEntryOpensInReaderAndSwipeShowsTheNext() {
        RSSClassicContentActivity reader = openReaderOnRow2();
        shadowOf(Looper.getMainLooper()).idle();
        WebViewPager pager = (WebViewPager) reader.findViewById(R.id.content_pager);
        // Page 1 is the second entry: row 2 minus the header row.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shadowOf(page(reader, 1)).getLastLoadDataWithBaseURL().data.contains("Transmitter maintenance on Sunday"));
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 2 is the third entry, the one with the missing thumbnail.
        assertTrue(shadowOf(page(reader, 2)).getLastLoadDataWithBaseURL().data.contains("Listener call-in results"));
    }

    @Test
    public void tappedLinkInContentGoesToBrowser() {
        RSSClassicContentActivity reader = openReaderOnRow2();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = page(reader, 1);
        // Keeps the feed's own 8041 address; nothing is fetched, only the started intent is
        // checked.
        String link = "http://localhost:8041/rss41805/item3.html";
        ShadowWebView shadow = shadowOf(web);
        // The anchor hit result is set before the client is called, so the client treats the load
        // as a tapped link.
        shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, link);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
    }

    @Test
    public void eachFeedListOpensOnItsOwnFeed() {
        Class<?>[] lists = { Rss41805.class, Rss41806.class, Rss41807.class, Rss41808.class, Rss41809.class,
                Rss41810.class, Rss61891.class, Rss61892.class, Rss61893.class, Rss61894.class };
        Set<String> urls = new HashSet<>();
        for (Class<?> type : lists) {
            // Each open queues one intent, which is taken in the same pass, so each intent pairs
            // with the list that started it.
            RSSActivityBase list = (RSSActivityBase) open(type.asSubclass(Activity.class));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // The URL is compared before runService would rewrite it, so it must match getFeedUrl
            // exactly.
            assertEquals(list.getFeedUrl(), started.getStringExtra("URL"));
            assertNotNull(list.findViewById(R.id.pull_refresh_list));
            urls.add(list.getFeedUrl());
        }
        // Ten distinct URLs from ten classes means no two lists share a feed.
        assertEquals(10, urls.size());
    }
}
