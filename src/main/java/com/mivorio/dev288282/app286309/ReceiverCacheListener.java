/*
 * Relays a cache status change through the receiver's service: first as the service's own status
 * message, then to the service's callback if one is set at that moment.
 */
package com.mivorio.dev288282.app286309;

final class ReceiverCacheListener
implements CacheListener {

    final AudioCacheService.AudioCacheLoaderReceiver receiver;

    ReceiverCacheListener(AudioCacheService.AudioCacheLoaderReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onStatusChanged(String item, CacheState newStatus) {
        this.receiver.service.sendStatusChange(item, newStatus);
        if (this.receiver.service.callback != null) {
            this.receiver.service.callback.onStatusChanged(item, newStatus);
        }
    }
}
