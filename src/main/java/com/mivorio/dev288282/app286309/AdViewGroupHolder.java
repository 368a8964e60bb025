package com.mivorio.dev288282.app286309;

/**
 * Holder handed to AdNetwork.showIn along with the ViewGroup that would host the ad; no member of
 * it is used.
 */
public interface AdViewGroupHolder {
}
