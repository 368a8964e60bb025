package com.mivorio.dev288282.app286309;

final class DeleteResultCallback
implements DeleteResultListener {

    final AudioCacheService service;
    final String name;
    final String fileName;

    DeleteResultCallback(AudioCacheService audioCacheService, String location, String fileName) {
        this.service = audioCacheService;
        this.name = location;
        this.fileName = fileName;
    }

    /**
     * On success the item is marked not cached and READY before the deletion is announced.
     */
    @Override
    public final void onResult(boolean deleted) {
        if (deleted) {
            this.service.cache.setCached(this.name, false);
            this.service.cache.setStatus(this.name, CacheState.READY);
            this.service.sendDeleted(this.name, this.fileName);
            return;
        }
        // On failure the cache entry is left unchanged and an error naming the file is sent.
        this.service.sendErrorMessage(this.name, this.service.getString(R.string.unable_to_delete_file, this.fileName));
    }
}
