/*
 * Snapshot of a Playlist for storage and back. The Playlist constructor copies its header, current
 * index and items, and write serialises those fields to a stream as one JSON object. load fills
 * the same fields from a file in the app's private storage. The volatile state field is shared
 * with whoever drives the load, so a CANCELLED set from another thread while load runs is kept.
 */
package com.mivorio.dev288282.app286309;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved playlist (Radio39702_playlist.json in the app's files), as UTF-8 JSON:
 * {"timestamp":ms, "id", "name", "root", "origin", "flags", "mode", "currentIndex",
 * "items":[{"uri", "title", "description", "type"}]}.
 */
final class PlaylistFile {

    /**
     * Volatile because load may run on one thread while another sets or reads the state.
     */
    volatile TaskState state = TaskState.PENDING;
    /** When the playlist was built, not when it was written. */
    long timestamp;

    String id = "";
    String name = "";
    String root = "";
    String origin = "";
    int flags;
    ExpandMode mode = ExpandMode.AUTOMATIC;
    /**
     * -1 means no current item. It is also the value load uses when the key is absent.
     */
    int currentIndex = -1;
    /** Null until loaded or given a playlist. */
    List<AudioItem> items;

    PlaylistFile() {
    }

    PlaylistFile(Playlist playlist) {
        timestamp = playlist.timestamp;
        id = playlist.getId();
        name = playlist.getName();
        root = playlist.getRoot();
        origin = playlist.getOrigin();
        flags = playlist.getFlags();
        mode = playlist.getMode();
        currentIndex = playlist.getCurrentIndex();
        // The list is new, but the AudioItem objects in it are the playlist's own.
        items = new ArrayList<AudioItem>();
        for (int i = 0; i < playlist.size(); i++)
            items.add(playlist.getItem(i));
    }

    /** True when loaded content holds no station. */
    boolean isEmpty() {
        // False while items is null, so a file that was never loaded does not count as empty.
        return items != null && items.isEmpty();
    }

    /**
     * Reads the file from the app's files. A missing file throws FileNotFoundException, and
     * unreadable content an IOException; either leaves the state ERROR.
     */
    void load(Context context, String filename) throws FileNotFoundException, IOException {
        state = TaskState.RUNNING;
        try {
            // A missing file throws FileNotFoundException here; the IOException branch below marks
            // ERROR and rethrows it unchanged.
            InputStream in = context.openFileInput(filename);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                // The whole file is read into memory, because JSONObject parses complete text.
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1)
                    bytes.write(buffer, 0, count);
            } finally {
                in.close();
            }
            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
            // timestamp, id and items are required and get* throws when they are missing. The
            // other keys are optional: optString gives "" and optInt gives 0.
            timestamp = json.getLong("timestamp");
            id = json.getString("id");
            name = json.optString("name");
            root = json.optString("root");
            origin = json.optString("origin");
            flags = json.optInt("flags");
            // An unknown mode name throws IllegalArgumentException, which is reported below as a
            // bad file.
            mode = ExpandMode.valueOf(json.optString("mode", ExpandMode.AUTOMATIC.name()));
            currentIndex = json.optInt("currentIndex", -1);
            JSONArray array = json.getJSONArray("items");
            // Items are collected locally and assigned only once all of them parse. The header
            // fields above are already overwritten by then.
            List<AudioItem> loaded = new ArrayList<AudioItem>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                loaded.add(new AudioItem(item.getString("uri"), item.optString("title"),
                        item.optString("description"), SourceType.valueOf(item.getString("type"))));
            }
            items = loaded;
            // A CANCEL arriving meanwhile keeps its state
            if (state == TaskState.RUNNING)
                state = TaskState.DONE;
        } catch (JSONException | IllegalArgumentException e) {
            // JSON errors and unknown enum names become an IOException that names the file.
            state = TaskState.ERROR;
            throw new IOException("Bad playlist file " + filename, e);
        } catch (IOException e) {
            state = TaskState.ERROR;
            throw e;
        }
    }

    /**
     * items must be non-null, as after the Playlist constructor or a load. The stream is neither
     * flushed nor closed here.
     */
    void write(DataOutputStream out) throws IOException {
        try {
            JSONArray array = new JSONArray();
            for (AudioItem item : items) {
                array.put(new JSONObject()
                        .put("uri", item.getUri())
                        .put("title", item.getTitle())
                        .put("description", item.getExtra())
                        .put("type", item.getType().name()));
            }
            JSONObject json = new JSONObject()
                    .put("timestamp", timestamp)
                    .put("id", id)
                    .put("name", name)
                    .put("root", root)
                    .put("origin", origin)
                    .put("flags", flags)
                    .put("mode", mode.name())
                    .put("currentIndex", currentIndex)
                    .put("items", array);
            // One UTF-8 write with no length prefix, so the file holds exactly the JSON text that
            // load parses.
            out.write(json.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
