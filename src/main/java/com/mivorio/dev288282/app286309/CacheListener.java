/*
 * Notified with an entry key and its new cache state whenever that state changes.
 */
package com.mivorio.dev288282.app286309;

public interface CacheListener {
    public void onStatusChanged(String key, CacheState status);
}
