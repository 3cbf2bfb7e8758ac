package analytics;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.ArrayMap;

import java.io.Serializable;
import java.util.ArrayList;

public class BundleMap {

    public ArrayMap<String, Object> values = new ArrayMap<>();

    public Bundle toBundle() {
        Bundle b = new Bundle();
        for(int i = 0;i<this.values.values().size();i++) {
            Object obj = this.values.values().toArray()[i];
            if(obj instanceof Integer) {
                b.putInt(this.values.keyAt(i), (Integer) this.values.values().toArray()[i]);
            } else if(obj instanceof String) {
                b.putString(this.values.keyAt(i), (String) this.values.values().toArray()[i]);
            } else if(obj instanceof Boolean) {
                b.putBoolean(this.values.keyAt(i), (Boolean) this.values.values().toArray()[i]);
            } else if(obj instanceof Float) {
                b.putFloat(this.values.keyAt(i), (Float) this.values.values().toArray()[i]);
            } else if(obj instanceof Double) {
                b.putDouble(this.values.keyAt(i), (Double) this.values.values().toArray()[i]);
            } else if(obj instanceof int[]) {
                b.putIntArray(this.values.keyAt(i), (int[]) this.values.values().toArray()[i]);
            } else if(obj instanceof String[]) {
                b.putStringArray(this.values.keyAt(i), (String[]) this.values.values().toArray()[i]);
            } else if(obj instanceof ArrayList) {
                b.putStringArrayList(this.values.keyAt(i), (ArrayList) this.values.values().toArray()[i]);
            } else if(obj instanceof float[]) {
                b.putFloatArray(this.values.keyAt(i), (float[]) this.values.values().toArray()[i]);
            } else if(obj instanceof Serializable) {
                b.putSerializable(this.values.keyAt(i), (Serializable) this.values.values().toArray()[i]);
            } else if(obj instanceof Parcelable) {
                b.putParcelable(this.values.keyAt(i), (Parcelable) this.values.values().toArray()[i]);
            } else if(obj instanceof Parcelable) {
                b.putParcelableArray(this.values.keyAt(i), (Parcelable[]) this.values.values().toArray()[i]);
            }
        }
        return b;
    }

    public Bundle build() {
        return toBundle();
    }
}
