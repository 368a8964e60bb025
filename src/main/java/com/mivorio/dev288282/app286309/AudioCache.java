/*
 * Declares a string-keyed cache of audio entries in which each key carries a status, a progress
 * value, a file path and a cached flag. Status changes go to a listener set through setCallback.
 */
package com.mivorio.dev288282.app286309;

// Interface for an audio cache map with status callback support
public interface AudioCache {
    
    public CacheItem getItem(String key);

    public String getCacheFolder();
    
    public void setCallback(CacheListener callback);
    
    public boolean contains(String key);
    public boolean isCached(String key);
    public void setProgress(String key, int progress);
    /**
     * Sets progress and status for one key in a single call rather than two separate ones.
     */
    public void setItemState(String key, int progress, CacheState state);
    public void setStatus(String key, CacheState status);
    public void setFilePath(String key, String filePath);
    public void setCached(String key, boolean cached);
    public CacheState getStatus(String key);
    public String getFilePath(String key);
    public String getFileName(String key);
    public String createFilePath(String location);

}
