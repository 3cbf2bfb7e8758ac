// Stands in for Tink's com.google.crypto.tink.Key (tink-android, not on the class path).
package com.google.crypto.tink;

/** A Tink key. */
public abstract class Key {
}
