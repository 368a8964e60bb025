/*
 * Keeps per-key cache entries in a HashMap guarded by the instance lock. A Parcel and a
 * DataOutputStream both get the same layout: a count, then for each entry the key, path, cached
 * flag, state name and progress. Readers get CacheItem.empty() for unknown keys, while every
 * setter goes through entry() and creates one. The download folder is static, so it is shared by
 * all instances once init has run.
 */
package com.mivorio.dev288282.app286309;

import android.content.Context;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The audio cache kept in memory: items by key (the item URI). Setting a value on an unknown key
 * creates its entry. Travels between the services as a Parcelable and is stored by AudioCacheSaver.
 */
public class AudioCacheMap implements AudioCache, Parcelable {

    static final AudioCacheMap EMPTY = new AudioCacheMap();

    public static final Parcelable.Creator CREATOR = new AudioCacheMapCreator();

    /** Folder of the downloaded files, set by init(Context). */
    private static String cacheFolder = "";

    /**
     * Guarded by this: every access is synchronized or happens in entry(), which is only called
     * with the lock held.
     */
    private final Map<String, CacheItem> items = new HashMap<String, CacheItem>();
    /**
     * Not synchronized; setStatus reads it once, after releasing the lock.
     */
    private CacheListener callback;

    public AudioCacheMap() {
    }

    /**
     * Parcel counterpart of read: fields come in the order writeToParcel wrote them, with the
     * cached flag as an int, 1 for true. The byte is ignored.
     */
    AudioCacheMap(Parcel parcel, byte unused) {
        int count = parcel.readInt();
        for (int i = 0; i < count; i++) {
            CacheItem item = new CacheItem();
            String key = parcel.readString();
            item.path = parcel.readString();
            item.cached = parcel.readInt() != 0;
            item.state = CacheState.valueOf(parcel.readString());
            item.progress = parcel.readInt();
            items.put(key, item);
        }
    }

    /**
     * Picks the download folder: the app's external music folder, else its internal files folder.
     */
    static void init(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to internal storage.
        if (dir == null)
            dir = context.getFilesDir();
        cacheFolder = dir.getPath();
    }

    /**
     * Expects the layout that write produces; a truncated stream throws EOFException and an
     * unknown state name throws IllegalArgumentException from valueOf.
     */
    static AudioCacheMap read(DataInputStream in) throws IOException {
        AudioCacheMap map = new AudioCacheMap();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            CacheItem item = new CacheItem();
            String key = in.readUTF();
            item.path = in.readUTF();
            item.cached = in.readBoolean();
            item.state = CacheState.valueOf(in.readUTF());
            item.progress = in.readInt();
            map.items.put(key, item);
        }
        return map;
    }

    /**
     * Synchronized so entries cannot change mid-write, which would make the written count disagree
     * with the entries that follow.
     */
    synchronized void write(DataOutputStream out) throws IOException {
        out.writeInt(items.size());
        for (Map.Entry<String, CacheItem> entry : items.entrySet()) {
            CacheItem item = entry.getValue();
            out.writeUTF(entry.getKey());
            out.writeUTF(item.path);
            out.writeBoolean(item.cached);
            out.writeUTF(item.state.name());
            out.writeInt(item.progress);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public synchronized void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(items.size());
        for (Map.Entry<String, CacheItem> entry : items.entrySet()) {
            CacheItem item = entry.getValue();
            parcel.writeString(entry.getKey());
            parcel.writeString(item.path);
            parcel.writeInt(item.cached ? 1 : 0);
            parcel.writeString(item.state.name());
            parcel.writeInt(item.progress);
        }
    }

    /**
     * Get-or-create used by every setter; callers must hold the lock.
     */
    private CacheItem entry(String key) {
        CacheItem item = items.get(key);
        if (item == null) {
            item = new CacheItem();
            items.put(key, item);
        }
        return item;
    }

    @Override
    public synchronized CacheItem getItem(String key) {
        CacheItem item = items.get(key);
        // Unknown keys get the shared empty item rather than null, so isCached, getStatus and
        // getFilePath need no null check of their own.
        return (item != null) ? item : CacheItem.empty();
    }

    @Override
    public String getCacheFolder() {
        return cacheFolder;
    }

    @Override
    public void setCallback(CacheListener callback) {
        this.callback = callback;
    }

    @Override
    public synchronized boolean contains(String key) {
        return items.containsKey(key);
    }

    @Override
    public boolean isCached(String key) {
        return getItem(key).cached;
    }

    @Override
    public synchronized void setProgress(String key, int progress) {
        entry(key).progress = progress;
    }

    @Override
    public void setItemState(String key, int progress, CacheState state) {
        // Progress is set before state, so a listener told of the new state can already read the
        // new progress.
        setProgress(key, progress);
        setStatus(key, state);
    }

    /**
     * The callback hears of the new state only when it differs from the old one.
     */
    @Override
    public void setStatus(String key, CacheState status) {
        boolean changed;
        synchronized (this) {
            CacheItem item = entry(key);
            changed = item.state != status;
            item.state = status;
        }
        // The callback runs after the lock is released, so listener code never holds this map's
        // lock.
        if (changed && callback != null)
            callback.onStatusChanged(key, status);
    }

    @Override
    public synchronized void setFilePath(String key, String filePath) {
        entry(key).path = filePath;
    }

    @Override
    public synchronized void setCached(String key, boolean cached) {
        entry(key).cached = cached;
    }

    @Override
    public CacheState getStatus(String key) {
        return getItem(key).state;
    }

    @Override
    public String getFilePath(String key) {
        return getItem(key).path;
    }

    /**
     * The last path segment with unsafe characters replaced, prefixed by the hash of the whole
     * location so that equal names from different places do not collide.
     */
    @Override
    public String getFileName(String key) {
        String name = key;
        int query = name.indexOf('?');
        if (query >= 0)
            name = name.substring(0, query);
        // For a key ending in /a b.mp3?x=1, the query is cut, the segment after the last slash is
        // a b.mp3, and the space becomes an underscore, giving a_b.mp3. With no slash, lastIndexOf
        // gives -1 and the whole name is kept.
        name = name.substring(name.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        // The hash covers the query too, so two addresses that differ only in their query get
        // different files.
        return Integer.toHexString(key.hashCode()) + "_" + name;
    }

    @Override
    public String createFilePath(String location) {
        // Uses the static folder set by init, so init must run first.
        return getCacheFolder() + "/" + getFileName(location);
    }
}
