/*
 * Runs one file deletion on a background thread and delivers the result on the UI thread to a
 * DeleteResultListener.
 */
package com.mivorio.dev288282.app286309;

import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes the file at the given path off the main thread, checks that it is gone and hands the
 * result to the listener.
 */
final class FileDeleteTask extends AsyncTask<String, Void, Boolean> {

    final DeleteResultListener listener;

    FileDeleteTask(DeleteResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected final Boolean doInBackground(String... paths) {
        File file = new File(paths[0]);
        file.delete();
        // Success means the file is absent afterwards, so a path that never existed also reports
        // true.
        return !file.exists();
    }

    @Override
    protected final void onPostExecute(Boolean deleted) {
        listener.onResult(deleted);
    }
}
