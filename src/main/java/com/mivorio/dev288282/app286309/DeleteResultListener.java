/*
 * Callback through which FileDeleteTask reports on the UI thread whether the deletion worked.
 */
package com.mivorio.dev288282.app286309;

/**
 * Receives the outcome of a FileDeleteTask: true when the file is gone.
 */
interface DeleteResultListener {
    public void onResult(boolean deleted);
}
