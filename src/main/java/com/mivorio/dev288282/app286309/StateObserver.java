/*
 * Declares no methods; ManagedMediaPlayer holds a private field of this type.
 */
package com.mivorio.dev288282.app286309;

public interface StateObserver {
}
