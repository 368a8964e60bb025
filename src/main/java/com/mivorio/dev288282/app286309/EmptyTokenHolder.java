/*
 * Holds an EmptyToken created once, when this class is first initialised.
 */
package com.mivorio.dev288282.app286309;

final class EmptyTokenHolder {

    public static final EmptyToken INSTANCE;

    static {
        INSTANCE = new EmptyToken((byte) 0);
    }

}
