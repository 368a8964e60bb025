/*
 * Performs the same relay as the receiver's listener but is bound directly to the service: the
 * status message goes first, then the callback, which is read afresh on each change.
 */
package com.mivorio.dev288282.app286309;

final class ServiceCacheListener implements CacheListener {

    final AudioCacheService service;

    ServiceCacheListener(AudioCacheService audioCacheService) {
        this.service = audioCacheService;
    }

    @Override
    public final void onStatusChanged(String item, CacheState newStatus) {
        this.service.sendStatusChange(item, newStatus);
        if (this.service.callback != null) {
            this.service.callback.onStatusChanged(item, newStatus);
        }
    }
}
