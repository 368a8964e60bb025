/*
 * Implements Parcelable.Creator for SlidingPanel.SavedState: each parcel becomes a new SavedState,
 * passing the byte 0 that its constructor takes beside the parcel. newArray supplies correctly
 * typed arrays.
 */
package com.mivorio.dev288282.app286309;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The CREATOR of SlidingPanel.SavedState.
 */
final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return new SlidingPanel.SavedState(in, (byte) 0);
    }

    @Override
    public Object[] newArray(int size) {
        return new SlidingPanel.SavedState[size];
    }
}
