/*
 * Lets the radio hold any metadata fetch by one type and cancel it.
 */
package com.mivorio.dev288282.app286309;

/**
 * A running track-info fetch (MetadataLoadTask, PathMetadataTask, UrlMetadataTask), kept by the
 * radio so it can cancel it; AsyncTask supplies cancel.
 */
interface MetadataTask {
    boolean cancel(boolean mayInterruptIfRunning);
}
