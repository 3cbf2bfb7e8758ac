// Stands in for Tink's com.google.crypto.tink.mac.HmacKey (tink-android, not on the class path).
package com.google.crypto.tink.mac;

import com.google.crypto.tink.Key;

/** An HMAC key. */
public final class HmacKey extends Key {
}
