/*
 * Empty package-private class that declares no fields or methods.
 */
package com.mivorio.dev288282.app286309;

final class AudioCacheStore {
}
