/*
 * Mutable track record tied to an AudioCacheStore. Its text fields start as empty strings and
 * children as an empty list, so none of them is null after construction.
 */
package com.mivorio.dev288282.app286309;

import java.util.ArrayList;
import java.util.List;

final class TrackInfo {

    final AudioCacheStore dataStore;
    String name;
    String location;
    String key;
    String description;
    List children;

    private TrackInfo(AudioCacheStore store) {
        this.dataStore = store;
        this.name = "";
        this.location = "";
        this.key = "";
        this.description = "";
        this.children = new ArrayList<Object>();
    }

    TrackInfo(AudioCacheStore store, byte b) {
        this(store);
    }

}
