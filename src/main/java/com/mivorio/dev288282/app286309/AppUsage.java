/*
 * Immutable value object: both fields are final and set once in the constructor, with no null
 * checks.
 */
package com.mivorio.dev288282.app286309;

import android.content.ComponentName;

/**
 * One use of an app in the share history: which app, and how much the use weighs.
 */
final class AppUsage {

    final ComponentName component;
    final float weight;

    AppUsage(ComponentName component, float weight) {
        this.component = component;
        this.weight = weight;
    }
}
