// Stands in for Tink's AES-CMAC Mac primitive (tink-android, not on the class path).
package primitives;

import com.google.crypto.tink.mac.AesCmacKey;

/** The MAC primitive made from an AES-CMAC key. */
public final class CmacPrimitive {
    public final AesCmacKey key;

    public CmacPrimitive(AesCmacKey key) {
        this.key = key;
    }
}
