/*
 * Holds the state shared with IconLoaderTask: the request queue, the drawable cache, a handler for
 * deliveries, and weak references to the context and the icon TypedArray. The worker thread wraps
 * loaderTask, while this class manages the typed array's lifetime by recycling it and obtaining it
 * again from resources.
 */
package com.mivorio.dev288282.app286309;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * This class handles asynchronously loading icons and providing them to the specified targets.
 * It also maintains a cache so that previously loaded icons can be optionally provided immediately.
 */
public final class IconLoader {

    /**
     * Created on the constructing thread, so the deliveries the task posts here run on that
     * thread's looper.
     */
    final Handler handler = new Handler();
    final IconLoaderTask loaderTask = new IconLoaderTask(this, (byte) 0);
    WeakReference contextRef = null;
    /**
     * Held weakly, so the task can detect a collected array and obtain it again through
     * refreshResources.
     */
    WeakReference typedArrayRef = null;
    private int iconArrayResId = 0;
    Thread thread = new Thread(loaderTask);
    final DrawableCache cache;
    final ArrayList requests;

    IconLoader(DrawableCache cache, Context context) {
        this.cache = cache;
        this.requests = new ArrayList();
        this.iconArrayResId = R.array.activity_000_icons;
        this.contextRef = new WeakReference(context);
        Resources resources = context.getResources();
        if (resources != null) {
            this.typedArrayRef = new WeakReference(resources.obtainTypedArray(R.array.activity_000_icons));
        }
    }

    public final void recycleTypedArray() {
        TypedArray typedArray;
        // Recycles the array only while it is still reachable; a cleared reference is left alone.
        if (this.typedArrayRef != null && (typedArray = (TypedArray) this.typedArrayRef.get()) != null) {
            typedArray.recycle();
        }
    }
    
    public final void refreshResources(Resources res) {
        // The previous array is recycled before a new one is obtained from res.
        this.recycleTypedArray();
        if (res != null) {
            this.typedArrayRef = new WeakReference(res.obtainTypedArray(this.iconArrayResId));
        }
    }

}
