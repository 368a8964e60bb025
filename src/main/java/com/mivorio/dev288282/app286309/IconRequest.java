/*
 * One queued icon load: resId indexes the icon array and target receives the drawable.
 */
package com.mivorio.dev288282.app286309;

final class IconRequest {

    final IconLoader loader;
    public int resId;
    public DrawableTarget target;

    private IconRequest(IconLoader iconLoader) {
        this.loader = iconLoader;
    }

    IconRequest(IconLoader iconLoader, byte b) {
        this(iconLoader);
    }
}
