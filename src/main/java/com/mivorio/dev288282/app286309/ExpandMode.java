/*
 * Names the only way a playlist is expanded.
 */
package com.mivorio.dev288282.app286309;

/**
 * How a playlist is expanded; the radio only expands automatically (on load failure or refresh).
 */
public enum ExpandMode {
    AUTOMATIC
}
