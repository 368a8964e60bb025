/*
 * Stateless marker; code outside the class must use the package-private byte constructor.
 */
package com.mivorio.dev288282.app286309;

public final class EmptyToken {

    private EmptyToken() {
    }

    EmptyToken(byte b) {
        this();
    }

}
