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

    /**
     * Needs at least one argument; only the first descriptor is read, and a null one yields empty
     * metadata.
     */
    private static AudioMetadata loadMetadata(AssetFileDescriptor... fdParams) {
        MediaMetadataBuilder builder;
        if (fdParams[0] != null) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                AssetFileDescriptor fileDescriptor = fdParams[0];
                mediaMetadataRetriever.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                // MediaMetadataRetriever keys: 7 is title, 2 artist, 13 album artist, 1 album, 8
                // year, 9 duration in milliseconds as text, 6 genre.
                builder = new MediaMetadataBuilder().setTitle(mediaMetadataRetriever.extractMetadata(7));
                // Artist falls back to album artist when the artist tag is absent.
                builder = builder.setArtist(mediaMetadataRetriever.extractMetadata(2) != null ? mediaMetadataRetriever.extractMetadata(2) : mediaMetadataRetriever.extractMetadata(13));
                return builder.setAlbum(mediaMetadataRetriever.extractMetadata(1)).setYear(mediaMetadataRetriever.extractMetadata(8)).setDuration(mediaMetadataRetriever.extractMetadata(9)).setGenre(mediaMetadataRetriever.extractMetadata(6)).build();
            }
            catch (IllegalArgumentException illegalArgumentException) {
                illegalArgumentException.printStackTrace();
            }
            catch (RuntimeException runtimeException) {
                runtimeException.printStackTrace();
            }
            finally {
                // The finally block releases the retriever whether extraction succeeded or threw.
                try { mediaMetadataRetriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
            }
        }
        return AudioMetadata.empty();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadMetadata((AssetFileDescriptor) params[0]);
    }

    /**
     * Dropping the callback keeps a cancelled task from reporting results.
     */
    @Override
    protected final void onCancelled() {
        this.callback = null;
    }

    @Override
    protected final void onPostExecute(Object object) {
        AudioMetadata audioMetadata = (AudioMetadata)object;
        // Results reach the callback only if the task was not cancelled and a callback is still
        // set.
        if (!this.isCancelled() && this.callback != null) {
            this.callback.onMetadataLoaded(audioMetadata);
        }
    }
}
