/*
 * Robolectric tests for AudioService, SoundboardService, ManagedMediaPlayer and
 * SetRingtoneService. Commands go in through onStartCommand, and outcomes are read from broadcast
 * extras and from the services' getters. The main looper's virtual clock drives preparation,
 * playback progress and end of track, so every send idles 200 ms. Each station address is
 * registered with ShadowMediaPlayer before any player asks for it.
 */
package com.mivorio.dev288282.app286309;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** AudioService driven as the radio screen drives it, over the three stations of R.array.Radio39702_track_*. */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
    static final String P = "com.mivorio.dev288282.app286309.";

    Context app;
    String[] files;
    String[] titles;
    AudioService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();
        files = res.getStringArray(R.array.Radio39702_track_files);
        files[2] = files[2].replace(".pls", ".wav"); // the stream that Radio Three's playlist lists
        titles = res.getStringArray(R.array.Radio39702_track_titles);
        for (String file : files) {
            // Each source lasts 5000 ms and becomes ready 100 ms after prepareAsync.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(5000, 100));
        }
        service = Robolectric.buildService(AudioService.class).create().get();
        // Every test starts from the same three-station playlist.
        service.setPlaylist(playlist());
    }

    Playlist playlist() {
        Resources res = app.getResources();
        // Builds the playlist from the four parallel resource arrays, using the edited files
        // array.
        return new PlaylistExpander("Radio39702/test", "Radio").setRoot("Radio39702")
                .setStrings(files, titles, res.getStringArray(R.array.Radio39702_track_descriptions),
                        res.getStringArray(R.array.Radio39702_track_types)).build();
    }

    void send(AudioService target, String action, int index) {
        Intent intent = new Intent(action);
        // A negative index sends no TRACK_INDEX extra, so the command acts on the current track.
        if (index >= 0) intent.putExtra(P + "extra.TRACK_INDEX", index);
        target.onStartCommand(intent, 0, 1);
        // 200 ms of virtual time covers the 100 ms preparation delay, so a play command is already
        // Playing on return.
        idle(200);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The values of one extra in the broadcasts of one action, in order. */
    List<String> sent(String action, String extra) {
        List<String> values = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // String.valueOf lets enum and string extras compare alike; a missing extra shows up
            // as "null".
            if ((P + "broadcast." + action).equals(intent.getAction())) values.add(String.valueOf(intent.getExtras().get(P + "extra." + extra)));
        }
        return values;
    }

    String lastState() {
        List<String> states = sent("STATE_CHANGED", "STATE");
        // Fails with an index error if no state change was broadcast.
        return states.get(states.size() - 1);
    }

    @Test
    public void playIndexPreparesPlaysAndAdvances() {
        send(service, service.getPlayAction(), 1);
        // Exactly two state changes for one play, and one now-playing text naming station 1.
        assertEquals(List.of("Preparing", "Playing"), sent("STATE_CHANGED", "STATE"));
        assertEquals(List.of(titles[1]), sent("NOW_PLAYING_TEXT_CHANGED", "NOW_PLAYING_TEXT"));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        int first = service.getPosition();
        // 1500 ms of virtual playback moves the position forward and sends at least one
        // POSITION_CHANGED.
        idle(1500);
        assertTrue(service.getPosition() > first);
        assertTrue(!sent("POSITION_CHANGED", "SEEK_POSITION").isEmpty());
    }

    @Test
    public void pauseThenPlayResumes() {
        send(service, service.getPlayAction(), 1);
        send(service, service.getPauseAction(), -1);
        assertEquals("Paused", lastState());
        send(service, service.getPlayAction(), -1);
        assertEquals("Playing", lastState());
        // Resuming sends no second now-playing text, because the track did not change.
        assertEquals(1, sent("NOW_PLAYING_TEXT_CHANGED", "NOW_PLAYING_TEXT").size());
    }

    @Test
    public void nextPlaysFollowingStation() {
        send(service, service.getPlayAction(), 1);
        send(service, service.getNextAction(), -1);
        // Next from index 1 moves to index 2 and starts it at once.
        assertEquals(files[2], service.getCurrentItem().getUri());
        assertEquals("Playing", lastState());
    }

    @Test
    public void endOfLastTrackStopsWhenRepeatIsOff() {
        service.setRepeatMode(RepeatMode.OFF);
        send(service, service.getPlayAction(), 2);
        // 200 ms plus 6000 ms passes the 5000 ms end; track 2 is last and repeat is off, so
        // playback stops.
        idle(6000);
        assertEquals(PlaybackState.Stopped, service.getState());
    }

    @Test
    public void endOfTrackReplaysItUnderOneTrack() {
        service.setRepeatMode(RepeatMode.ONE_TRACK);
        send(service, service.getPlayAction(), 2);
        // 100 ms of preparation plus 5000 ms of playback reaches the end, so the same track is
        // prepared and played again.
        idle(5100);
        assertEquals(List.of("Preparing", "Playing", "Preparing", "Playing"), sent("STATE_CHANGED", "STATE"));
        assertEquals(files[2], service.getCurrentItem().getUri());
    }

    @Test
    public void failingSourceReportsErrorAndStops() {
        // setDataSource now throws for station 0, so playing it fails before preparing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(files[0]), new IOException("no route"));
        send(service, service.getPlayAction(), 0);
        assertEquals("Stopped", lastState());
        // The error text is the R.string.audio_error_playing format filled with the station's
        // title.
        assertEquals(List.of(app.getString(R.string.audio_error_playing, titles[0])), sent("ERROR", "ERROR_MESSAGE"));
    }

    @Test
    public void transientFocusLossPausesAndGainResumes() {
        send(service, service.getPlayAction(), 0);
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener comes from the service's last audio focus request, so the test can play the
        // system's part.
        AudioManager.OnAudioFocusChangeListener listener = shadowOf(audioManager).getLastAudioFocusRequest().listener;
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals("Paused", lastState());
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals("Playing", lastState());
    }

    @Test
    public void soundboardPlayOnPlayingSoundRestartsIt() {
        SoundboardService soundboard = Robolectric.buildService(SoundboardService.class).create().get();
        soundboard.setPlaylist(playlist());
        send(soundboard, soundboard.getPlayAction(), 0);
        // 2000 ms at Playing puts the position at 2000 or more.
        idle(2000);
        assertTrue(soundboard.getPosition() >= 2000);
        send(soundboard, soundboard.getPlayAction(), 0);
        // Playing the same sound again restarts it from the beginning instead of resuming.
        assertTrue(soundboard.getPosition() < 1000);
        assertEquals(PlaybackState.Playing, soundboard.getState());
    }

    @Test
    public void soundboardPlayResumesPausedUrlSound() {
        SoundboardService soundboard = Robolectric.buildService(SoundboardService.class).create().get();
        // The URL action carries its address as the intent's data, not as a track index.
        soundboard.onStartCommand(new Intent(P + "soundboard.action.URL", Uri.parse(files[0])), 0, 1);
        idle(1200);
        assertEquals("Playing", lastState());
        send(soundboard, soundboard.getPauseAction(), -1);
        assertEquals("Paused", lastState());
        int paused = soundboard.getPosition();
        send(soundboard, soundboard.getPlayAction(), -1);
        assertEquals("Playing", lastState());
        // Pause keeps the position, and the later play continues from it.
        assertTrue(paused >= 1000 && soundboard.getPosition() >= paused);
    }

    @Test
    public void recreatedPlayerDropsTheLastStreamsPosition() throws IOException {
        ManagedMediaPlayer player = new ManagedMediaPlayer();
        player.setDataSource(files[0]);
        player.prepareAsync();
        idle(200);
        player.seekTo(3000);
        // Seeks into the first stream, then recreates the player so that the next source starts
        // fresh.
        player.recreatePlayer();
        player.setDataSource(files[1]);
        // The new source reports 0, not the old stream's 3000.
        assertEquals(0, player.getCurrentPosition());
    }

    /** Robolectric's own MediaStore provider stands for the platform's. */
    @Test
    public void setRingtoneStoresSoundAndMakesItTheDefault() throws IOException {
        // Registers Robolectric's MediaStore provider so inserts and reads of ringtones have
        // somewhere to go.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        for (int type : new int[] {RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM}) {
            File file = new File(app.getCacheDir(), "sound" + type + ".wav");
            Files.write(file.toPath(), ("sound " + type).getBytes());
            assertEquals("RINGTONE_SET", setRingtone(file, type));
            // Opens whatever default the ringtone manager now holds for this type and compares its
            // bytes with the file.
            try (InputStream in = app.getContentResolver().openInputStream(RingtoneManager.getActualDefaultRingtoneUri(app, type))) {
                assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
            }
        }
        // A file that does not exist ends in an ERROR broadcast.
        assertEquals("ERROR", setRingtone(new File(app.getCacheDir(), "missing.wav"), RingtoneManager.TYPE_ALARM));
    }

    String setRingtone(File file, int type) {
        String prefix = P + "SetRingtoneService.";
        Intent intent = new Intent(app, SetRingtoneService.class).putExtra(prefix + "RINGTONE_TYPE", type)
                .putExtra(prefix + "AUDIO_ITEM", new AudioItem(file.getPath(), file.getName(), "", SourceType.FILE));
        // handleIntent runs the work on the test thread, so the broadcast exists on return.
        Robolectric.buildIntentService(SetRingtoneService.class, intent).create().handleIntent();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Strips the service's prefix from the last broadcast action, leaving a short result such
        // as RINGTONE_SET.
        return sent.get(sent.size() - 1).getAction().substring(prefix.length());
    }
}
