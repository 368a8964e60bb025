/*
 * A Binder handed to clients that bind from the same process, so they can call the Service object
 * directly instead of going through interprocess calls.
 */
package com.mivorio.dev288282.app286309;

import android.app.Service;
import android.os.Binder;

/** Hands a bound client the local service itself. */
public final class ServiceBinder extends Binder {
    private final Service service;

    public ServiceBinder(Service service) {
        this.service = service;
    }

    public final Service getService() {
        return this.service;
    }
}
