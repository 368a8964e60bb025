/*
 * Gathers settings through chained setters, then build() turns the four string arrays into
 * AudioItems and wraps them in a Playlist stamped with the current time. Entries naming .pls or
 * .m3u files are expanded over HTTP. A volatile TaskState is shared between build, cancel() and
 * the is* queries, so another thread can stop the loop between entries and watch progress. Setters
 * must run before build, which ends in DONE, ERROR or CANCELLED. readArrays reads resources
 * through the Context given to the first constructor.
 */
package com.mivorio.dev288282.app286309;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds a Playlist. The screen names it by path "folder/id" (the folder also prefixes the
 * R.array.<folder>_track_* arrays); with setActivity the items are read from those arrays at
 * once, without it only the playlist's header is built for the manager to fill. The manager gives
 * id and name, the header values and the four arrays through setStrings. Entries that are playlist
 * files (.pls, .m3u) are fetched and replaced by the first stream address they list, so build()
 * must then run off the UI thread.
 */
final class PlaylistExpander {

    /**
     * Used for both the connect and the read limit of each playlist-file fetch.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    private Context context;
    private Activity activity;
    private String id = "";
    private String name = "";
    private String root = "";
    private String origin = "";
    private int flags;
    private ExpandMode mode = ExpandMode.AUTOMATIC;
    private PlaylistMode playlistMode = PlaylistMode.SEQUENTIAL;
    private RepeatMode repeatMode = RepeatMode.OFF;
    private String[] files, titles, descriptions, types;

    /**
     * Volatile so that a cancel() from another thread is seen by the build loop at its next check.
     */
    private volatile TaskState state = TaskState.PENDING;

    PlaylistExpander(Context context) {
        this.context = context;
    }

    PlaylistExpander(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** "folder/id": the folder becomes the root, the id also names the playlist. */
    PlaylistExpander setPlaylistPath(String path) {
        // For example, "news/main" gives root "news" with id and name "main". "main" has no slash,
        // so the root is "" and id and name are "main".
        int slash = path.lastIndexOf('/');
        root = slash == -1 ? "" : path.substring(0, slash);
        id = name = path.substring(slash + 1);
        return this;
    }

    PlaylistExpander setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    PlaylistExpander setExpandMode(ExpandMode mode) {
        // Alias of setMode.
        return setMode(mode);
    }

    PlaylistExpander setPlaylistMode(PlaylistMode playlistMode) {
        this.playlistMode = playlistMode;
        return this;
    }

    PlaylistExpander setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    PlaylistExpander setActivityClassName(String className) {
        // Alias of setOrigin: the class name becomes the playlist's origin.
        return setOrigin(className);
    }

    PlaylistExpander setRoot(String root) {
        this.root = root;
        return this;
    }

    PlaylistExpander setOrigin(String origin) {
        this.origin = origin;
        return this;
    }

    PlaylistExpander setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    PlaylistExpander setMode(ExpandMode mode) {
        this.mode = mode;
        return this;
    }

    /** One item per index of files; the other arrays must be at least as long. */
    PlaylistExpander setStrings(String[] files, String[] titles, String[] descriptions, String[] types) {
        this.files = files;
        this.titles = titles;
        this.descriptions = descriptions;
        this.types = types;
        return this;
    }

    /**
     * Null when cancelled, when the arrays are missing or shorter than the file list, or when no
     * item is left.
     */
    Playlist build() {
        // A cancel that came before build wins: it returns null and leaves the state CANCELLED.
        if (state == TaskState.CANCELLED)
            return null;
        state = TaskState.RUNNING;
        List<AudioItem> items = new ArrayList<AudioItem>();
        // Reading the arrays replaces anything given earlier through setStrings. Missing arrays
        // are an error.
        if (activity != null && !readArrays(context.getResources(), context.getPackageName())) {
            state = TaskState.ERROR;
            return null;
        }
        // With no file list, the Playlist is built with an empty item list and this is not an
        // error.
        if (files != null) {
            // Longer title, description or type arrays are allowed; entries past files.length are
            // ignored.
            if (titles.length < files.length || descriptions.length < files.length || types.length < files.length) {
                state = TaskState.ERROR;
                return null;
            }
            for (int i = 0; i < files.length && state != TaskState.CANCELLED; i++) {
                SourceType type;
                try {
                    // Type names are trimmed and matched case-insensitively, so " stream " gives
                    // STREAM. Any unknown name falls back to FILE.
                    type = SourceType.valueOf(types[i].trim().toUpperCase(Locale.US));
                } catch (IllegalArgumentException e) {
                    type = SourceType.FILE;
                }
                // When a playlist file cannot be resolved, only that entry is dropped, not the
                // whole build.
                String file = isPlaylistFile(files[i]) ? resolve(files[i]) : files[i];
                if (file != null)
                    items.add(new AudioItem(file, titles[i], descriptions[i], type));
            }
            // If every entry was dropped, including an empty file list, the build fails; when a
            // cancel emptied it, the state stays CANCELLED.
            if (items.isEmpty() && state != TaskState.CANCELLED)
                state = TaskState.ERROR;
        }
        // A cancel during the loop discards the items already collected.
        if (state == TaskState.CANCELLED || state == TaskState.ERROR)
            return null;
        state = TaskState.DONE;
        Playlist playlist = new Playlist(id, name, root, origin, flags, mode, items, System.currentTimeMillis());
        playlist.setPlaylistMode(playlistMode);
        playlist.setRepeatMode(repeatMode);
        return playlist;
    }

    private boolean readArrays(Resources resources, String packageName) {
        // With root "news" this looks up R.array.news_track_files and its three siblings.
        // getIdentifier returns 0 for a name that does not exist.
        int filesId = resources.getIdentifier(root + "_track_files", "array", packageName);
        int titlesId = resources.getIdentifier(root + "_track_titles", "array", packageName);
        int descriptionsId = resources.getIdentifier(root + "_track_descriptions", "array", packageName);
        int typesId = resources.getIdentifier(root + "_track_types", "array", packageName);
        if (filesId == 0 || titlesId == 0 || descriptionsId == 0 || typesId == 0)
            return false;
        setStrings(resources.getStringArray(filesId), resources.getStringArray(titlesId),
                resources.getStringArray(descriptionsId), resources.getStringArray(typesId));
        return true;
    }

    static boolean isPlaylistFile(String file) {
        // Lower-casing makes ".PLS" and ".M3U" count as well.
        String path = file.toLowerCase(Locale.US);
        int query = path.indexOf('?');
        if (query != -1)
            path = path.substring(0, query);
        return path.endsWith(".pls") || path.endsWith(".m3u");
    }

    /**
     * The first stream address of a .pls ("File1=...") or .m3u (a line that is not a comment),
     * resolved against the playlist's address; null when it cannot be read or lists none.
     */
    private static String resolve(String playlistUrl) {
        try {
            URL url = new URL(playlistUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.toLowerCase(Locale.US).matches("file\\d+=.+"))
                        line = line.substring(line.indexOf('=') + 1).trim();
                    else if (line.startsWith("#") || line.startsWith("[") || line.contains("=") || line.length() == 0)
                        continue;
                    reader.close();
                    return new URL(url, line).toString();
                }
                reader.close();
            } finally {
                // The connection is released on every path, including the early return above.
                connection.disconnect();
            }
        } catch (IOException e) {
            // Bad URLs, timeouts and read errors are only logged; the caller then drops the entry.
            e.printStackTrace();
        }
        return null;
    }

    boolean isRunning() {
        return state == TaskState.RUNNING;
    }

    boolean isPending() {
        return state == TaskState.PENDING;
    }

    boolean isCancelled() {
        return state == TaskState.CANCELLED;
    }

    /** Stops a running build between entries; build() then returns null. */
    void cancel() {
        // This also marks a pending expander, so a later build() returns null at once.
        state = TaskState.CANCELLED;
    }
}
