package com.mivorio.dev288282.app286309;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    /**
     * Prefix of the manager's actions and broadcasts; the manager's extras use the separate EXTRA
     * prefix.
     */
    private static final String PM = "com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.";
    private static final String EXTRA = "com.mivorio.dev288282.app286309.PlaylistManager.extra.";

    private Application app;
    private ShadowApplication shadowApp;
    private AudioService service;
    private Radio39702 radio;
    private ActivityController<Radio39702> screen;
    private HttpServer server;
    private ServiceController<Radio39702_PlaylistManager> managerController;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // The station addresses are settings at localhost:8041, so the stand-in server takes that port
        server = HttpServer.create(new InetSocketAddress("localhost", 8041), 0);
        server.createContext("/", exchange -> {
            // Serves the file at the request path under stubs/www with status 200.
            byte[] body = Files.readAllBytes(new File("stubs/www" + exchange.getRequestURI().getPath()).toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        service = Robolectric.buildService(AudioService.class).create().get();
        // Binding returns the real service's binder, so the screen and the test share one player.
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
        shadowApp.declareComponentUnbindable(new ComponentName(app, AudioCacheService.class));
        // Opening already expands and saves the playlist, which later tests count on.
        radio = open();
    }

    @After
    public void tearDown() {
        if (server != null)
            server.stop(0);
        // Its "running" flag is static, and statics outlive a test
        if (managerController != null)
            managerController.destroy();
    }

    @Test
    public void listsOneRowPerStationAndTapPlaysStationTwo() {
        String[] titles = radio.getResources().getStringArray(R.array.Radio39702_track_titles);
        ListView list = radio.getListView();
        // One list row for each station title.
        assertEquals(titles.length, list.getAdapter().getCount());
        assertEquals("Radio Two", ((AudioItem) list.getAdapter().getItem(1)).getTitle());

        playStationTwo();

        // The service plays entry 1 of R.array.Radio39702_track_files.
        assertEquals(station(1), service.getCurrentItem().getUri());
        assertTrue(service.isPlaying());
        assertEquals("Radio Two", text(R.id.track_title));
        assertEquals(View.VISIBLE, radio.findViewById(R.id.pause).getVisibility());
        assertEquals(View.GONE, radio.findViewById(R.id.play).getVisibility());
        // 2100 ms of virtual playback reads as 0:02 once the position update has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("0:02", text(R.id.time_current));
    }

    @Test
    public void pauseAndStopButtonsAct() {
        playStationTwo();
        radio.findViewById(R.id.pause).performClick();
        // The pause command only reaches the service when deliver hands it over.
        deliver();
        assertTrue(service.isPaused());
        assertEquals(View.VISIBLE, radio.findViewById(R.id.play).getVisibility());

        radio.findViewById(R.id.stop).performClick();
        deliver();
        assertTrue(service.isStopped());
        // Stop resets the clock to 0:00 and clears the title.
        assertEquals("0:00", text(R.id.time_current));
        assertEquals("", text(R.id.track_title));
    }

    @Test
    public void menuSetsShuffleAndRepeatOnPlaylistAndService() {
        // onOptionsItemSelected returns true for an item it handled.
        assertTrue(radio.onOptionsItemSelected(menuItem(R.id.repeat_mode_all)));
        radio.onOptionsItemSelected(menuItem(R.id.shuffle_mode_on));

        assertEquals(PlaylistMode.SHUFFLE, radio.playlist.getPlaylistMode());
        assertEquals(PlaylistMode.SHUFFLE, service.getPlaylistMode());
        assertEquals(RepeatMode.ALL_TRACKS, service.repeatMode);
        // Both modes are stored in the shared preferences file named here.
        android.content.SharedPreferences prefs = app.getSharedPreferences("com.mivorio.dev288282.app286309.AudioActivity", Context.MODE_PRIVATE);
        assertEquals("SHUFFLE", prefs.getString("PLAYLIST_MODE", null));
        assertEquals("ALL_TRACKS", prefs.getString("REPEAT_MODE", null));
    }

    @Test
    public void indicatorsTurnShuffleOffAgainAndCycleRepeat() {
        View shuffle = new View(radio);
        shuffle.setId(R.id.indicator_shuffle_box);
        View repeat = new View(radio);
        repeat.setId(R.id.indicator_repeat_box);
        List<Object> modes = new ArrayList<>();
        // Two shuffle clicks turn it on and then off again.
        for (int i = 0; i < 2; i++) {
            radio.onClick(shuffle);
            modes.add(radio.getPlaylistMode());
        }
        // Three repeat clicks cycle ONE_TRACK, ALL_TRACKS, OFF.
        for (int i = 0; i < 3; i++) {
            radio.onClick(repeat);
            modes.add(service.repeatMode);
        }
        assertEquals(List.of(PlaylistMode.SHUFFLE, PlaylistMode.SEQUENTIAL, RepeatMode.ONE_TRACK, RepeatMode.ALL_TRACKS, RepeatMode.OFF), modes);
    }

    @Test
    public void trackInfoShowsTheStationsServerStatus() throws Exception {
        // Context item for row 1 with group 6, which this test uses to ask for track info.
        radio.onContextItemSelected(contextItem(6, 1));
        // The status page is fetched away from the main thread, so the test polls until the info
        // is shown.
        waitFor(() -> radio.showingTrackInfo);

        assertTrue(radio.trackInfoTitle.startsWith("Radio Two"));
        assertTrue(radio.trackInfoTitle.endsWith("Bach - Air on the G String"));
        assertEquals("Server is online.\nListeners: 5 (4 unique)\nPeak listeners: 17\nMax listeners: 50\nBitrate: 192 kbit/s",
                radio.trackInfoShoutcast.replace(System.getProperty("line.separator"), "\n"));
    }

    @Test
    public void trackInfoWithServerDownSaysUnable() throws Exception {
        // With the server down the fetch fails, and the screen shows a toast instead of the info.
        server.stop(0);
        radio.onContextItemSelected(contextItem(6, 1));
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(radio.getString(R.string.unable_to_get_track_info), ShadowToast.getTextOfLatestToast());
        assertFalse(radio.showingTrackInfo);
    }

    @Test
    public void shareSendsListeningToStationTitle() {
        radio.onContextItemSelected(contextItem(4, 1));

        // Share starts an ACTION_SEND activity whose text is R.string.listening_to filled with the
        // station's title.
        Intent sent = shadowOf(radio).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(radio.getString(R.string.listening_to, "Radio Two"), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void screenExpandsThePlsStationSavesItAndLoadsItWhenReopened() {
        // The first open in setUp found no saved playlist, so it expanded and saved one; this
        // closes it and opens again.
        screen.pause().stop().destroy();
        radio = open();

        // The second open loads the saved playlist and saves it once more.
        assertEquals(List.of("PLAYLIST_NOT_LOADED", "PLAYLIST_EXPANDED", "PLAYLIST_SAVED", "PLAYLIST_LOADED", "PLAYLIST_SAVED"), managerAnswers());
        // Station 3's .pls entry has been replaced by the stream address it lists.
        assertEquals("http://localhost:8041/radio3/stream.wav", ((AudioItem) radio.getListView().getAdapter().getItem(2)).getUri());
    }

    @Test
    public void refreshWhileAStationPlaysKeepsItPlayingAndMarked() {
        MenuBuilder menu = new MenuBuilder(radio);
        radio.onCreateOptionsMenu(menu);
        playStationTwo();
        Playlist before = radio.playlist;

        // Refresh returns true, and deliver runs the manager work it started.
        assertTrue(radio.onOptionsItemSelected(menu.findItem(R.id.refresh)));
        deliver();

        // A new playlist object replaces the old one while playback continues.
        assertNotSame(before, radio.playlist);
        assertTrue(service.isPlaying());
        // Row 1 still shows its icon, so the playing station stays marked after the refresh.
        assertEquals(View.VISIBLE, radio.getListAdapter().getView(1, null, radio.getListView()).findViewById(R.id.row_icon).getVisibility());
    }

    @Test
    public void gotoCurrentStationSelectsThePlayingRow() {
        radio.onOptionsItemSelected(menuItem(R.id.goto_current_track));
        // With nothing playing, going to the current station only shows a toast.
        assertEquals(radio.getString(R.string.no_current_track), ShadowToast.getTextOfLatestToast());
        // Clearing the toasts lets the later null check see only new ones.
        ShadowToast.reset();

        playStationTwo();
        radio.onOptionsItemSelected(menuItem(R.id.goto_current_track));
        // Idling lets the posted list selection run.
        idle();

        assertEquals(1, radio.getListView().getSelectedItemPosition());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void cancelMeetingAnExpansionAnswersOnce() {
        Radio39702_PlaylistManager manager = manager();
        // CANCEL arrives before EXPAND, so the expansion is cut short.
        manager.onStartCommand(new Intent(PM + "action.CANCEL"), 0, 1);
        expand(manager);

        // The first three answers come from opening the screen in setUp; the cancelled expansion
        // adds a single ERROR.
        assertEquals(List.of("PLAYLIST_NOT_LOADED", "PLAYLIST_EXPANDED", "PLAYLIST_SAVED", "ERROR"), managerAnswers());
        assertEquals(PlaylistStatus.CANCELLED_EXPANDING, Radio39702_PlaylistManager.readStatus(radio));
    }

    @Test
    public void resavedPlaylistKeepsItsAgeAndExpires() throws Exception {
        Radio39702_PlaylistManager manager = manager();
        expand(manager);
        // The saved file becomes at least 50 ms old.
        Thread.sleep(50);
        // A one-day maximum age loads the file.
        manager.onHandleIntent(load(86400000L));
        // Saving the loaded playlist again must keep the age it already had.
        manager.onHandleIntent(new Intent(PM + "action.SAVE").putExtra(EXTRA + "FILENAME", "Radio39702_playlist.json"));

        // A 40 ms maximum age rejects the file as STALE; it would pass if the resave had reset its
        // age.
        manager.onHandleIntent(load(40L));
        assertEquals(PM + "broadcast.PLAYLIST_NOT_LOADED", lastBroadcast().getAction());
        assertEquals("STALE", lastBroadcast().getStringExtra(EXTRA + "STATUS"));
    }

    @Test
    public void nextWrapsOnlyWhenAskedOrRepeatingAll() {
        Playlist playlist = radio.playlist;
        playlist.setCurrentIndex(2);
        // At the last index an automatic advance fails when repeat is off.
        assertFalse(playlist.next(TrackChangeReason.AUTOMATIC));
        playlist.setCurrentIndex(2);
        // A manual advance wraps from the last index to 0.
        assertTrue(playlist.next(TrackChangeReason.MANUAL));
        assertEquals(0, playlist.getCurrentIndex());
        playlist.setRepeatMode(RepeatMode.ALL_TRACKS);
        playlist.setCurrentIndex(2);
        // With ALL_TRACKS even an automatic advance wraps to 0.
        assertTrue(playlist.next(TrackChangeReason.AUTOMATIC));
        assertEquals(0, playlist.getCurrentIndex());
    }

    // Helpers

    private void playStationTwo() {
        // A 60-second source keeps station two playing through each test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(station(1)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ListView list = radio.getListView();
        // Tapping row 1 starts the play command, which deliver then hands to the service.
        shadowOf(list).performItemClick(1);
        deliver();
    }

    /** Opens the screen and runs what it starts. */
    private Radio39702 open() {
        screen = Robolectric.buildActivity(Radio39702.class).setup();
        deliver();
        return screen.get();
    }

    /** Hands the intents the screen started to the audio service and the playlist manager, as the system would. */
    private void deliver() {
        idle();
        // Keeps taking started service intents until none are left, idling after each so new ones
        // can be started.
        for (Intent intent; (intent = shadowApp.getNextStartedService()) != null; idle()) {
            if (AudioService.class.getName().equals(intent.getComponent().getClassName()))
                service.onStartCommand(intent, 0, 1);
            else if (Radio39702_PlaylistManager.class.getName().equals(intent.getComponent().getClassName())) {
                // Each intent goes to a newly created manager, which is destroyed straight after,
                // as happens when an intent service finishes.
                manager().onHandleIntent(intent);
                managerController.destroy();
            }
        }
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds, draining the main looper each round.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private String station(int index) {
        return radio.getResources().getStringArray(R.array.Radio39702_track_files)[index];
    }

    private String text(int id) {
        return ((TextView) radio.findViewById(id)).getText().toString();
    }

    private com.actionbarsherlock.view.MenuItem menuItem(int id) {
        // Only the id matters to onOptionsItemSelected here, so the other fields stay empty.
        return new ActionMenuItem(radio, 0, id, 0, 0, "");
    }

    private RoboMenuItem contextItem(int group, int position) {
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        return item;
    }

    private Radio39702_PlaylistManager manager() {
        // The controller is kept so that tearDown or deliver can destroy the manager.
        managerController = Robolectric.buildService(Radio39702_PlaylistManager.class).create();
        return managerController.get();
    }

    private Intent load(long maxAge) {
        return new Intent(PM + "action.LOAD")
                .putExtra(EXTRA + "FILENAME", "Radio39702_playlist.json")
                .putExtra(EXTRA + "MAX_AGE_MILLISECS", maxAge);
    }

    /** The screen's own request: a header-only playlist handed over, then EXPAND with the four arrays. */
    private void expand(Radio39702_PlaylistManager manager) {
        radio.expandPlaylist();
        Intent intent;
        // Skips the services the screen started first, such as handing over the header-only
        // playlist, until the EXPAND request comes.
        do
            intent = shadowApp.getNextStartedService();
        while (!(PM + "action.EXPAND").equals(intent.getAction()));
        manager.onHandleIntent(intent);
    }

    /** The playlist manager's broadcasts so far, by action name. */
    private List<String> managerAnswers() {
        List<String> answers = new ArrayList<>();
        for (Intent intent : shadowApp.getBroadcastIntents()) {
            if (intent.getAction().startsWith(PM + "broadcast."))
                answers.add(intent.getAction().substring(PM.length() + 10));
        }
        return answers;
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowApp.getBroadcastIntents();
        // Fails with an index error if nothing was broadcast.
        return sent.get(sent.size() - 1);
    }
}
