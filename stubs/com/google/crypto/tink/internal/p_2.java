// Stands in for Tink's PrimitiveConstructor (com.google.crypto.tink:tink-android, not on the class path).
package com.google.crypto.tink.internal;

import java.security.GeneralSecurityException;

import crypto.CryptoKey;

/** Holder of Tink's primitive construction function. */
public final class p_2 {
    /** Builds a primitive from a key (PrimitiveConstructionFunction). */
    public interface a_2 {
        Object a(CryptoKey key) throws GeneralSecurityException;
    }
}
