// Stands in for Tink's PrimitiveConstructor (com.google.crypto.tink:tink-android, not on the class path).
package com.google.crypto.tink.internal;

import java.security.GeneralSecurityException;

import com.google.crypto.tink.Key;

/** Holder of Tink's primitive construction function. */
public final class PrimitiveConstructor {
    /** Builds a primitive from a key. */
    public interface PrimitiveConstructionFunction {
        Object constructPrimitive(Key key) throws GeneralSecurityException;
    }
}
