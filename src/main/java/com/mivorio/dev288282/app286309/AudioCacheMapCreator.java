/*
 * Parcelable creator that rebuilds an AudioCacheMap from a parcel and supplies AudioCacheMap
 * arrays of the requested length.
 */
package com.mivorio.dev288282.app286309;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioCacheMapCreator
implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AudioCacheMap(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int newItemCount) {
        return new AudioCacheMap[newItemCount];
    }
}
