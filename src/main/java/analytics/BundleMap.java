/*
 * Collects key-value pairs in an ArrayMap and copies them into an Android Bundle, choosing the
 * typed put method from each value's runtime class. Callers fill the public values map directly,
 * then call build or toBundle. Each call returns a new Bundle. A value whose class matches no
 * branch, including null, is left out of that Bundle.
 */
package analytics;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.ArrayMap;

import java.io.Serializable;
import java.util.ArrayList;

public class BundleMap {

    /**
     * ArrayMap's values() iterates in index order, so the i-th element of its array belongs to the
     * same entry as keyAt(i).
     */
    public ArrayMap<String, Object> values = new ArrayMap<>();

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        for(int i = 0;i<this.values.values().size();i++) {
            Object obj = this.values.values().toArray()[i];
            // The order of checks matters: Integer, String, the arrays and ArrayList are all
            // Serializable, so they must be tested before the Serializable branch or they would
            // all go through putSerializable.
            if(obj instanceof Integer) {
                bundle.putInt(this.values.keyAt(i), (Integer) this.values.values().toArray()[i]);
            } else if(obj instanceof String) {
                bundle.putString(this.values.keyAt(i), (String) this.values.values().toArray()[i]);
            } else if(obj instanceof Boolean) {
                bundle.putBoolean(this.values.keyAt(i), (Boolean) this.values.values().toArray()[i]);
            } else if(obj instanceof Float) {
                bundle.putFloat(this.values.keyAt(i), (Float) this.values.values().toArray()[i]);
            } else if(obj instanceof Double) {
                bundle.putDouble(this.values.keyAt(i), (Double) this.values.values().toArray()[i]);
            } else if(obj instanceof int[]) {
                bundle.putIntArray(this.values.keyAt(i), (int[]) this.values.values().toArray()[i]);
            } else if(obj instanceof String[]) {
                bundle.putStringArray(this.values.keyAt(i), (String[]) this.values.values().toArray()[i]);
            } else if(obj instanceof ArrayList) {
                // Any ArrayList is stored with putStringArrayList, whatever its element type.
                bundle.putStringArrayList(this.values.keyAt(i), (ArrayList) this.values.values().toArray()[i]);
            } else if(obj instanceof float[]) {
                bundle.putFloatArray(this.values.keyAt(i), (float[]) this.values.values().toArray()[i]);
            } else if(obj instanceof Serializable) {
                bundle.putSerializable(this.values.keyAt(i), (Serializable) this.values.values().toArray()[i]);
            } else if(obj instanceof Parcelable) {
                bundle.putParcelable(this.values.keyAt(i), (Parcelable) this.values.values().toArray()[i]);
            } else if(obj instanceof Parcelable) {
                bundle.putParcelableArray(this.values.keyAt(i), (Parcelable[]) this.values.values().toArray()[i]);
            }
        }
        return bundle;
    }

    /**
     * Same result as toBundle.
     */
    public Bundle build() {
        return toBundle();
    }
}
