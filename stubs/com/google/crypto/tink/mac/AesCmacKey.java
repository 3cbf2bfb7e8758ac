// Stands in for Tink's com.google.crypto.tink.mac.AesCmacKey (tink-android, not on the class path).
package com.google.crypto.tink.mac;

import com.google.crypto.tink.Key;

/** An AES-CMAC key. */
public final class AesCmacKey extends Key {
}
