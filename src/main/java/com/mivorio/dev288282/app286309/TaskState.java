/*
 * Lists the five states a background task can report, from PENDING to its possible outcomes.
 */
package com.mivorio.dev288282.app286309;

/**
 * State of a background task (playlist file load/save, playlist expansion).
 */
public enum TaskState {
    PENDING, RUNNING, DONE, ERROR, CANCELLED
}
