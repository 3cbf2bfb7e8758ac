// Stands in for an internal function type of Tink (com.google.crypto.tink:tink-android, not on the class path).
package com.google.crypto.tink.internal;

/** Holder of a Tink functional interface. */
public final class n_2 {
    /** A Tink function type; no method is called through it here. */
    public interface a_2 {
    }
}
