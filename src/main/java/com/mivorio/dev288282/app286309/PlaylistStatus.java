/*
 * The manager's load, expand and save phases, each with running, done and error values, and cancel
 * values for the first two.
 */
package com.mivorio.dev288282.app286309;

/**
 * Status of the playlist manager, persisted by name under STATUS and sent in its broadcasts.
 */
public enum PlaylistStatus {
    UNKNOWN, LOADING, FRESH, STALE, NOT_FOUND, ERROR_LOADING, CANCELLED_LOADING,
    EXPANDING, EXPANDED, ERROR_EXPANDING, CANCELLED_EXPANDING, SAVING, SAVED, ERROR_SAVING
}
