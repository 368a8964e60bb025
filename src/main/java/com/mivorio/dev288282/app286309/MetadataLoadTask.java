/*
 * AsyncTask that reads tags from an asset file descriptor on a background thread and hands the
 * resulting AudioMetadata to a callback on the main thread, unless the task was cancelled. Runtime
 * failures during extraction yield AudioMetadata.empty() instead of an exception.
 */
package com.mivorio.dev288282.app286309;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

public final class MetadataLoadTask
extends AsyncTask
implements MetadataTask {

    private MetadataCallback callback;

    public MetadataLoadTask(MetadataCallback callback) {
        this.callback = callback;
    }

    private static AudioMetadata loadMetadata(AssetFileDescriptor... fdParams) {
        MediaMetadataBuilder builder;
        // A null descriptor skips extraction and returns empty metadata.
        if (fdParams[0] != null) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                AssetFileDescriptor fileDescriptor = fdParams[0];
                // The offset and length restrict reading to the asset's own byte range within the
                // file.
                mediaMetadataRetriever.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                builder = new MediaMetadataBuilder().setTitle(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
                // Artist falls back to the album artist when the artist tag is absent. The other
                // fields are passed on as the raw strings the retriever returns.
                builder = builder.setArtist(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) != null ? mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) : mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST));
                return builder.setAlbum(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)).setYear(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR)).setDuration(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)).setGenre(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE)).build();
            }
            catch (IllegalArgumentException illegalArgumentException) {
                illegalArgumentException.printStackTrace();
            }
            catch (RuntimeException runtimeException) {
                runtimeException.printStackTrace();
            }
            finally {
                // The retriever is released on every path, including after a successful return.
                try { mediaMetadataRetriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
            }
        }
        return AudioMetadata.empty();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Only the first parameter is used.
        return loadMetadata((AssetFileDescriptor) params[0]);
    }

    @Override
    protected final void onCancelled() {
        // Clearing the callback releases it once the task is cancelled.
        this.callback = null;
    }

    @Override
    protected final void onPostExecute(Object object) {
        AudioMetadata audioMetadata = (AudioMetadata)object;
        if (!this.isCancelled() && this.callback != null) {
            this.callback.onMetadataLoaded(audioMetadata);
        }
    }
}
