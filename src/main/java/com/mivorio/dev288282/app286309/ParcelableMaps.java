package com.mivorio.dev288282.app286309;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Helper class for reading and writing Parcelable map objects. To read/write multiple types of
 * Parcelable objects, Parcelables are stored in a Bundle, which provides the type marshaling.
 */
public final class ParcelableMaps {
    
    /**
     * Shared zero-length array, so an empty map writes no key entries.
     */
    private static final String[] EMPTY_KEYS = new String[0];
    
    /**
     * Read map of strings to parcelables.
     */
    public static Map readStringMap(Parcel in, Class valueClass) {
        Map map = new HashMap();
        if (in != null) {
            // Keys are read before the bundle, matching the order writeStringMap writes them.
            // Reordering either side breaks decoding. A null parcel yields an empty map.
            String[] keys = in.createStringArray();
            // The value class's loader lets the bundle rebuild values of that type.
            Bundle valuesBundle = in.readBundle(valueClass.getClassLoader());
            for (String key : keys) {
                Parcelable value = valuesBundle.getParcelable(key);
                // Throws ClassCastException if a stored value is not a valueClass instance.
                map.put(key, valueClass.cast(value));
            }
        }
        return map;
    }
    
    /**
     * Write map of strings to parcelables.
     */
    public static void writeStringMap(Map map, Parcel out) {
        if (map != null && map.size() > 0) {
            Set keys = map.keySet();
            Bundle valuesBundle = new Bundle();
            for (String key : (Set<String>) keys) {
                Parcelable value = (Parcelable) map.get(key);
                valuesBundle.putParcelable(key, value);
            }
            out.writeStringArray((String[]) keys.toArray(new String[keys.size()]));
            out.writeBundle(valuesBundle);
        } else {
            // A null or empty map still writes both an empty key array and an empty bundle, so the
            // reader always finds two entries.
            out.writeStringArray(EMPTY_KEYS);
            out.writeBundle(Bundle.EMPTY);
        }
    }
}
