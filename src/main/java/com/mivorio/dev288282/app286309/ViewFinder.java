/*
 * Looks up a view by id under a root view, treating id 0 as no view and returning null without
 * searching the tree.
 */
package com.mivorio.dev288282.app286309;

import android.view.View;

public final class ViewFinder {

    /**
     * The view with the given id at or under root, or null when the id is 0 or no view has it.
     */
    static View findContainer(View root, int id) {
        return id != 0 ? root.findViewById(id) : null;
    }
}
