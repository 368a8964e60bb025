/*
 * Handles the result of deleting the file for one cache entry, which is identified by its uri.
 */
package com.mivorio.dev288282.app286309;

final class DeleteResultCallback
implements DeleteResultListener {

    final AudioCacheService service;
    final String uri;
    final String filePath;

    DeleteResultCallback(AudioCacheService audioCacheService, String uri, String filePath) {
        this.service = audioCacheService;
        this.uri = uri;
        this.filePath = filePath;
    }

    @Override
    public final void onResult(boolean deleted) {
        // On success the entry is marked uncached and READY before the service announces the
        // deletion, so anything reading the cache then sees the new state.
        if (deleted) {
            this.service.cache.setCached(this.uri, false);
            this.service.cache.setStatus(this.uri, CacheState.READY);
            this.service.sendDeleted(this.uri, this.filePath);
            return;
        }
        // On failure the cache is left unchanged and an error naming the file path is sent
        // instead.
        this.service.sendErrorMessage(this.uri, this.service.getString(R.string.unable_to_delete_file, this.filePath));
    }
}
